package com.vmware.vcac.authentication.context;

/**
 * Stand-in for the sign-in service's security context of a request.
 */
public interface RequestSecurityContext {

    Tenant getCurrentTenant();
}
