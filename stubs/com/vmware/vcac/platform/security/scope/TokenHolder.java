package com.vmware.vcac.platform.security.scope;

import com.vmware.vcac.authentication.context.Tenant;

/**
 * Stand-in for the platform's token holder: a caller's token and the tenant it belongs to.
 */
public class TokenHolder {

    private final Tenant tenant;
    private final Object token;

    public TokenHolder(Tenant tenant, Object token) {
        this.tenant = tenant;
        this.token = token;
    }

    public Tenant getTenant() {
        return tenant;
    }

    public Object getToken() {
        return token;
    }
}
