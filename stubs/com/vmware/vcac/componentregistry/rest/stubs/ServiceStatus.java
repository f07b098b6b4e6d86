package com.vmware.vcac.componentregistry.rest.stubs;

/**
 * Stand-in for the registry's service status resource: what last happened to a service.
 */
public class ServiceStatus {

    private String serviceId;
    private String status;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
