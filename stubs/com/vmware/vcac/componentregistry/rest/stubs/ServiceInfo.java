/*
 * A JSON bean; getServiceTypeId is kept out of JSON, reads through serviceType and gives null when
 * that is unset.
 */
package com.vmware.vcac.componentregistry.rest.stubs;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the registry's service resource: a registered service, its type and its endpoints.
 */
public class ServiceInfo {

    private String id;
    private String name;
    private String ownerId;
    private ServiceType serviceType;
    private List<EndPoint> endPoints = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    @JsonIgnore
    public String getServiceTypeId() {
        return serviceType == null ? null : serviceType.getServiceTypeId();
    }

    public List<EndPoint> getEndPoints() {
        return endPoints;
    }

    public void setEndPoints(List<EndPoint> endPoints) {
        this.endPoints = endPoints;
    }
}
