package com.vmware.vcac.authentication.sts;

import com.vmware.vcac.authentication.context.Tenant;
import com.vmware.vcac.platform.rest.client.authentication.Authentication;
import com.vmware.vcac.platform.rest.client.authentication.oauth2.OAuth2AccessTokenAuthentication;
import com.vmware.vcac.platform.security.scope.TokenHolder;

/**
 * Stand-in for the sign-in (STS) token service. It signs nobody in: each authentication it hands
 * out is a bearer token that only names what it was asked for, as
 * {@code [caller token>]tenant/owner@sso-uri}. It is configured only when built so.
 *
 * @param <T> the type of the tokens of the real service.
 */
public class TokenService<T> {

    private final boolean configured;

    public TokenService(boolean configured) {
        this.configured = configured;
    }

    public boolean isConfigured() {
        return configured;
    }

    public Authentication localSolutionAuthentication(Tenant tenant, SsoEndpoint ssoEndpoint) {
        return localSolutionAuthenticationWithDelegationFor(tenant, null, ssoEndpoint);
    }

    public Authentication localSolutionAuthenticationWithDelegationFor(Tenant tenant, String ownerId,
            SsoEndpoint ssoEndpoint) {
        return new OAuth2AccessTokenAuthentication(tokenFor(tenant, ownerId, ssoEndpoint));
    }

    public Authentication propagatingAuthenticationWithDelegationFor(TokenHolder tokenHolder, String ownerId,
            SsoEndpoint ssoEndpoint) {
        return new OAuth2AccessTokenAuthentication(
                tokenHolder.getToken() + ">" + tokenFor(tokenHolder.getTenant(), ownerId, ssoEndpoint));
    }

    private static String tokenFor(Tenant tenant, String ownerId, SsoEndpoint ssoEndpoint) {
        return tenant.getId() + "/" + ownerId + "@" + (ssoEndpoint == null ? null : ssoEndpoint.getUri());
    }
}
