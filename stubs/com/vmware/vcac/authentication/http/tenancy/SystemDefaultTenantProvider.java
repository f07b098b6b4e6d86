package com.vmware.vcac.authentication.http.tenancy;

import com.vmware.vcac.authentication.context.Tenant;

/**
 * Stand-in for the sign-in service's system (default) tenant.
 */
public interface SystemDefaultTenantProvider {

    Tenant getSystemTenant();
}
