/*
 * A plain JSON bean of three string properties.
 */
package com.vmware.vcac.componentregistry.rest.stubs;

/**
 * Stand-in for the registry's service type resource.
 */
public class ServiceType {

    private String serviceTypeId;
    private String productId;
    private String typeId;

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
