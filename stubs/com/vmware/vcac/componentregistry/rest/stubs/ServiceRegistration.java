package com.vmware.vcac.componentregistry.rest.stubs;

/**
 * Stand-in for the registry's registration request: the service to register.
 */
public class ServiceRegistration {

    private ServiceInfo serviceInfo;

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }
}
