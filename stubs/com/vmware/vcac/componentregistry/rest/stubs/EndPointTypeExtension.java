package com.vmware.vcac.componentregistry.rest.stubs;

/**
 * Stand-in for the registry's endpoint type extension resource.
 */
public class EndPointTypeExtension {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
