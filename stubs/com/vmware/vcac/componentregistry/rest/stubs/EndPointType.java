/*
 * A plain JSON bean with two string properties.
 */
package com.vmware.vcac.componentregistry.rest.stubs;

/**
 * Stand-in for the registry's endpoint type resource.
 */
public class EndPointType {

    private String typeId;
    private String protocol;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
