/*
 * Contract for registering a service description, which returns a string, and for reading,
 * updating or unregistering a service by id.
 */
package com.vmware.vcac.core.componentregistry.rest.client.service;

import com.vmware.vcac.componentregistry.rest.stubs.ServiceInfo;

public interface Registry {

   String register(ServiceInfo serviceInfo);

   void unregister(String serviceId);

   void updateService(ServiceInfo serviceInfo);

   ServiceInfo getService(String serviceId);
}
