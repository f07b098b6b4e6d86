/*
 * Holds type tokens that let the registry clients deserialize generic collection responses. Java
 * erases generic arguments at runtime, so each constant is an anonymous ParameterizedTypeReference
 * subclass whose superclass keeps the full type. The class is package-private, and its constants
 * are built once and reused by the paged get calls of this package's services.
 */
package com.vmware.vcac.core.componentregistry.rest.client.service;

import com.vmware.vcac.componentregistry.rest.stubs.EndPoint;
import com.vmware.vcac.componentregistry.rest.stubs.EndPointType;
import com.vmware.vcac.componentregistry.rest.stubs.EndPointTypeExtension;
import com.vmware.vcac.componentregistry.rest.stubs.EndPointTypeSpec;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceInfo;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceStatus;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceType;
import com.vmware.vcac.platform.rest.data.PagedResources;
import com.vmware.vcac.platform.rest.data.Resources;

import org.springframework.core.ParameterizedTypeReference;

class ReferenceTypes {
   /**
    * ParameterizedTypeReference is abstract, so the trailing braces create the subclass that
    * captures PagedResources of EndPoint.
    */
   static final ParameterizedTypeReference<PagedResources<EndPoint>> ENDPOINT_REFERENCE = 
           new ParameterizedTypeReference<PagedResources<EndPoint>>() {};
   /**
    * Uses Resources rather than PagedResources, so responses read with it carry no page metadata;
    * ServiceType below does the same.
    */
   static final ParameterizedTypeReference<Resources<EndPointType>> ENDPOINT_TYPE_REFERENCE = 
           new ParameterizedTypeReference<Resources<EndPointType>>() {};
   static final ParameterizedTypeReference<PagedResources<ServiceInfo>> SERVICE_INFO_REFERENCE = 
           new ParameterizedTypeReference<PagedResources<ServiceInfo>>() {};
   static final ParameterizedTypeReference<PagedResources<ServiceStatus>> SERVICE_STATUS_REFERENCE = 
           new ParameterizedTypeReference<PagedResources<ServiceStatus>>() {};
   static final ParameterizedTypeReference<Resources<ServiceType>> SERVICE_TYPE_REFERENCE = 
           new ParameterizedTypeReference<Resources<ServiceType>>() {};
   static final ParameterizedTypeReference<PagedResources<EndPointTypeSpec>> ENDPOINT_TYPE_SPEC_REFERENCE = 
           new ParameterizedTypeReference<PagedResources<EndPointTypeSpec>>() {};
   static final ParameterizedTypeReference<PagedResources<EndPointTypeExtension>> ENDPOINT_TYPE_EXTENSION_REFERENCE =
           new ParameterizedTypeReference<PagedResources<EndPointTypeExtension>>() {};
}
