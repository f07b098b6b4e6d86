package com.vmware.vcac.core.componentregistry.rest.client.service;

import com.vmware.vcac.componentregistry.rest.stubs.EndPoint;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceInfo;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceRegistration;
import com.vmware.vcac.platform.rest.client.RestClient;
import com.vmware.vcac.platform.rest.data.PagedResources;

import java.net.URI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Pageable;
import org.springframework.util.Assert;

/**
 * Service for handling {@link ServiceInfo}'s and associated {@link EndPoint}'s.
 * 
 */
public class RegistryService extends BaseRegistryService implements Registry {

    protected static final Logger logger = LoggerFactory
            .getLogger(RegistryService.class);

    private static final String SERVICE_URL = "services/";
    private static final String END_POINT_URL = "endpoints/";

    public RegistryService(RestClient restClient) {
        super(restClient);
    }

    @Override
    public String register(ServiceInfo serviceInfo) {
        logServiceInfo(serviceInfo);
        // Evicts the cached entry keyed by service type id before posting, so a later lookup by
        // that type id fetches the new registration.
        removeServiceInfoFromCache(serviceInfo.getServiceTypeId());
        URI serviceUri = post(SERVICE_URL, serviceInfo);
        // The new id is taken from the location URI the POST returns, relative to SERVICE_URL.
        return extractEntityId(serviceUri.toString(), SERVICE_URL);
    }

    /**
     * Registers through the "registration/" sub-resource. The wrapper itself must not be null, but
     * its ServiceInfo may be. Logging copes with a null ServiceInfo, and cache eviction is skipped
     * for it.
     */
    public String register(ServiceRegistration serviceRegistration) {
        Assert.notNull(serviceRegistration,
                "'serviceRegistration' should not be null");
        logServiceInfo(serviceRegistration.getServiceInfo());

        if (serviceRegistration.getServiceInfo() != null) {
            removeServiceInfoFromCache(serviceRegistration.getServiceInfo()
                    .getServiceTypeId());
        }

        URI serviceUri = post(SERVICE_URL + "registration/",
                serviceRegistration);
        // The prefix must match the one posted to, or the extracted id will not line up with the
        // returned location.
        return extractEntityId(serviceUri.toString(), SERVICE_URL
                + "registration/");
    }

    @Override
    public void unregister(String serviceId) {
        // Spring's Assert.hasText throws IllegalArgumentException for null, empty or
        // whitespace-only ids, before the cache or the server is touched.
        Assert.hasText(serviceId, "'serviceId' may not be null or emtpy.");
        // The cache is cleared before the delete, so a failing delete still leaves no cached copy
        // behind.
        removeServiceInfoFromCache(serviceId);
        delete(SERVICE_URL + serviceId);
    }

    @Override
    public void updateService(ServiceInfo serviceInfo) {
        logServiceInfo(serviceInfo);
        // Id for ServiceInfo, as opposed to serviceTypeId that is used in
        // register.
        removeServiceInfoFromCache(serviceInfo.getId());
        put(SERVICE_URL + serviceInfo.getId(), serviceInfo);
    }

    /**
     * Register a new {@link ServiceInfo} and load the entire service object.
     * 
     * @param serviceInfo ServiceInfo object
     * @return ServiceInfo object
     */
    public ServiceInfo registerAndLoadService(ServiceInfo serviceInfo) {
        // Unlike register, nothing is evicted here. The loaded object is cached under the id
        // extracted from the returned location.
        logServiceInfo(serviceInfo);
        URI serviceUri = post(SERVICE_URL, serviceInfo);
        return getService(serviceUri);
    }

    /**
     * Return the list of ServiceInfo objects
     * 
     * @param pageable
     *            object containing the page and size to retrieve
     * @return PagedResources object containing the list of ServiceInfo objects
     */
    public PagedResources<ServiceInfo> getAllServices(Pageable pageable) {
        // Paged listings go straight to the server and are not cached.
        return get(SERVICE_URL, pageable, ReferenceTypes.SERVICE_INFO_REFERENCE);
    }

    @Override
    public ServiceInfo getService(String serviceId) {
        // On a miss the service is fetched and cached under the id. A null result is not stored,
        // so an unknown id is requested again on every call.
        ServiceInfo serviceInfo = getServiceInfoFromCache(serviceId);
        if (serviceInfo == null) {
            serviceInfo = get(SERVICE_URL + serviceId, ServiceInfo.class);
            putServiceInfoInCache(serviceId, serviceInfo);
        }
        return serviceInfo;
    }

    /**
     * Return the ServiceInfo object given the serviceURI
     * 
     * @param uri
     *            registered service location
     * 
     * @return ServiceInfo object
     */
    public ServiceInfo getService(URI uri) {
        // The cache key is the id cut out of the URI relative to SERVICE_URL, the same key
        // getService(String) uses.
        String extractedServiceId = extractEntityId(uri.toString(), SERVICE_URL);
        ServiceInfo serviceInfo = getServiceInfoFromCache(extractedServiceId);
        if (serviceInfo == null) {
            // Uses the absolute URI as given rather than a path relative to the client base.
            serviceInfo = getRestTemplate().getForObject(uri, ServiceInfo.class);
            putServiceInfoInCache(extractedServiceId, serviceInfo);
        }
        return serviceInfo;
    }

    /**
     * Get the list of service endpoints for a given service
     * 
     * @param serviceId
     *            service id
     * @param pageable
     *            object containing the page and size to retrieve
     * @return PagedResources object containing the list of service endpoints
     */
    public PagedResources<EndPoint> getAllEndPointsForService(
            String serviceId, Pageable pageable) {

        return get(SERVICE_URL + serviceId + "/" + END_POINT_URL, pageable,
                ReferenceTypes.ENDPOINT_REFERENCE);
    }

    /**
     * Return EndPoint object of a given service
     * 
     * @param serviceId
     *            service id
     * @param endpointType
     *            endpoint type id
     * @return EndPoint object
     */
    public EndPoint getEndPoint(String serviceId, String endpointType) {
        // The key has the form serviceId.endpointType. For example, "s1" and "rest" give
        // "s1.rest".
        String key = composedKey(serviceId, endpointType);

        EndPoint endPoint = getEndPointFromCache(key);
        if (endPoint == null) {
            endPoint = get(SERVICE_URL + serviceId + "/" + END_POINT_URL
                    + endpointType, EndPoint.class);
            putEndPointInCache(key, endPoint);
        }
        return endPoint;
    }

    /**
     * Create an endpoint for a given service.
     * 
     * @param serviceId
     *            service id
     * @param endpointType
     *            endpoint type id
     * @param endpoint
     *            EndPoint object
     * @return URI of the new endpoint
     */
    public URI createEndPointForService(String serviceId, String endpointType,
            EndPoint endpoint) {
        // The endpoint is evicted before creation, so the next getEndPoint call fetches it fresh
        // instead of returning an older instance.
        removeEndPointFromCache(composedKey(serviceId, endpointType));
        return post(SERVICE_URL + serviceId + "/" + END_POINT_URL
                + endpointType, endpoint);
    }

    /**
     * Only logs and never throws. It stops early on a null ServiceInfo, a missing service type or
     * an empty endpoint list. Endpoints without a type are reported and skipped.
     */
    public static void logServiceInfo(ServiceInfo serviceInfo) {
        if (serviceInfo == null) {
            logger.error("IllegalStateError: serviceInfo must not be null during service registration.");
            return;
        }

        if (serviceInfo.getServiceType() == null) {
            logger.error("IllegalStateError: serviceInfo must have a serviceType defined.");
            return;
        } else {
            logger.info(
                    "serviceInfo:[name: {}, solutionUser: {}, productId: {}, typeId: {}]",
                    serviceInfo.getName(), serviceInfo.getOwnerId(),
                    serviceInfo.getServiceType().getProductId(), serviceInfo
                            .getServiceType().getTypeId());
        }

        if (serviceInfo.getEndPoints().isEmpty()) {
            logger.warn("ServiceInfo should have defined at least one endPoint.");
            return;
        } else {
            for (EndPoint endPoint : serviceInfo.getEndPoints()) {
                if (endPoint.getEndPointType() == null) {
                    logger.error("IllegalStateError: service endPoint should have a serviceType defined.");
                    continue;
                }

                logger.info(
                        "endPoint:[endPointType: {}, endPointUrl: {}, endPointProtocol: {}]",
                        endPoint.getEndPointType().getTypeId(), endPoint
                                .getUrl(), endPoint.getEndPointType()
                                .getProtocol());
            }
        }
    }

}
