package com.vmware.vcac.core.componentregistry.rest.client.service;

import com.vmware.vcac.componentregistry.rest.stubs.EndPoint;
import com.vmware.vcac.componentregistry.rest.stubs.EndPointType;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceInfo;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceType;
import com.vmware.vcac.platform.rest.client.RestClient;
import com.vmware.vcac.platform.rest.data.PagedResources;

import java.util.Collection;

import org.springframework.data.domain.Pageable;

/**
 * Service to retrieve {@link ServiceType}'s and associated {@link EndPointType}'s.
 */
public class ServiceLookup extends BaseRegistryService {
    private static final String SERVICE_TYPES_URL   = "services/types";
    private static final String ENDPOINT_TYPES_URL  = "endpoints/types";

    public ServiceLookup(RestClient restClient) {
        super(restClient);
    }

    public Collection<ServiceType> getAllServiceTypes(Pageable pageable) {
        // Only the content is kept, so the paging metadata of the response is dropped.
        return get(SERVICE_TYPES_URL
                , pageable
                , ReferenceTypes.SERVICE_TYPE_REFERENCE)
                .getContent();
    }

    public PagedResources<ServiceInfo> getAllServicesPerServiceType(Pageable pageable, String serviceTypeId) {
        return get(SERVICE_TYPES_URL + "/" + serviceTypeId
                , pageable
                , ReferenceTypes.SERVICE_INFO_REFERENCE);
    }

    public ServiceInfo getDefaultServiceForServiceType(String serviceTypeId) {
        // The default service is cached under the service type id. RegistryService.register evicts
        // by that same id before posting a new registration. A null response is not cached.
        ServiceInfo serviceInfo = getServiceInfoFromCache(serviceTypeId);
        if (serviceInfo == null) {
            serviceInfo = get(SERVICE_TYPES_URL + "/" + serviceTypeId
                            + "/default"
                    , ServiceInfo.class);
            putServiceInfoInCache(serviceTypeId, serviceInfo);
        }
        return serviceInfo;
    }

    public PagedResources<EndPoint> getAllEndPointsForServiceType(
            Pageable pageable, String serviceTypeId) {
        return get(SERVICE_TYPES_URL + "/" + serviceTypeId + "/endpoints"
                , pageable
                , ReferenceTypes.ENDPOINT_REFERENCE);
    }

    /**
     * Method to retrieve a list of endpoint types for a given service type.
     * @param pageable
     * @param serviceTypeId
     * @return a list of endpointtypes
     */
    public Collection<EndPointType> getAllEndPointTypesForServiceType(
            Pageable pageable, String serviceTypeId) {
        // The URL has the form services/types/<serviceTypeId>/endpoints/types.
        return get(SERVICE_TYPES_URL + "/" + serviceTypeId + "/" + ENDPOINT_TYPES_URL
                , pageable
                , ReferenceTypes.ENDPOINT_TYPE_REFERENCE).getContent();
    }

    /**
     * Method to retrieve a list of endpoint instances for a given service type and endpoint type.
     * @param pageable
     * @param serviceTypeId
     * @param endpointTypeId
     * @return a list of endpoint instances.
     */
    public PagedResources<EndPoint> getAllEndPointInstancesForServiceTypeAndEndPointType(
            Pageable pageable, String serviceTypeId, String endpointTypeId) {
        // The URL has the form services/types/<serviceTypeId>/endpoints/<endpointTypeId>.
        return get(SERVICE_TYPES_URL + "/" + serviceTypeId + "/endpoints/" + endpointTypeId
                , pageable
                , ReferenceTypes.ENDPOINT_REFERENCE);
    }
}
