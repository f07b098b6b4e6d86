package com.vmware.vcac.authentication.http.tenancy;

import com.vmware.vcac.authentication.context.Tenant;

/**
 * Stand-in for the sign-in service's tenancy context of a request.
 */
public interface TenancyContext {

    Tenant getTenant();
}
