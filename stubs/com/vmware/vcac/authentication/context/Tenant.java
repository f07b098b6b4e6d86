package com.vmware.vcac.authentication.context;

/**
 * Stand-in for the sign-in service's tenant.
 */
public class Tenant {

    private final String id;

    public Tenant(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
