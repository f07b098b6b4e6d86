package com.vmware.vcac.core.componentregistry.rest.client.service;

import com.vmware.vcac.componentregistry.rest.stubs.EndPoint;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceInfo;
import com.vmware.vcac.platform.rest.client.support.LruCache;
import com.vmware.vcac.platform.rest.data.PagedResources;
import com.vmware.vcac.platform.util.ObjectUtil;

import java.lang.ref.SoftReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides local caching mechanism for ServiceInfo and EndPoint objects. The caching is LRU with a maximum of 
 * 10 services, 5 service collections and 20 endpoints cached at any given time.
 */
public class ServiceEndpointCacheManager {
    /**
     * Each instance is reachable only through soft references, and so are its three maps, so the
     * garbage collector may drop any of them at any time. Callers must treat every miss as normal
     * and reload from the server.
     */
    private static final Logger logger = LoggerFactory
            .getLogger(ServiceEndpointCacheManager.class);
    
    private final static int MAX_NUMBER_OF_CACHED_SERVICES            = 10;
    private final static int MAX_NUMBER_OF_CACHED_SERVICE_COLLECTIONS = 5;
    private final static int MAX_NUMBER_OF_CACHED_ENDPOINTS           = 20;
    /**
     * Shared key for a null URI or a URI without a host. The deprecated getInstance() always lands
     * here.
     */
    private final static String EMPTY_HOST = "-";

    /**
     * Per-host map of cache managers.
     */
    private static final ConcurrentHashMap<String, SoftReference<ServiceEndpointCacheManager> > cacheManagers =
        new ConcurrentHashMap<String, SoftReference<ServiceEndpointCacheManager> >();
    
    private SoftReference<Map<String, EndPoint>>                        cachedEndPoints;
    private SoftReference<Map<String, ServiceInfo>>                     cachedServiceInfos;
    private SoftReference<Map<String, PagedResources<ServiceInfo>>>     cachedPagedResources;

    private ServiceEndpointCacheManager() {        
    }

    /**
     * Deprecated. Use getInstance(registryUri).
     */
    @Deprecated
    public static ServiceEndpointCacheManager getInstance() {
        return getInstance(null);
    }

    /**
     * Returns a snapshot. Managers whose soft reference has been cleared are skipped.
     */
    public static Collection<ServiceEndpointCacheManager> getCacheManagers() {
        final List<ServiceEndpointCacheManager> result =
            new ArrayList<ServiceEndpointCacheManager>(cacheManagers.size());
        for (final SoftReference<ServiceEndpointCacheManager> softRef : cacheManagers.values()) {
            final ServiceEndpointCacheManager cacheManager;
            if (softRef != null && (cacheManager = softRef.get()) != null) {
                result.add(cacheManager);
            }
        }
        return result;
    }

    /**
     * Get the instance for the specified registry service URI.
     */
    public static ServiceEndpointCacheManager getInstance(URI registryUri) {
        // Only the host is used, so registries on the same host but on different ports or paths
        // share one manager.
        final String hostKey = registryUri == null
            ? EMPTY_HOST
            : (registryUri.getHost() == null ? EMPTY_HOST :  registryUri.getHost());

        // Locks the map so the lookup and the creation happen as one step. Concurrent callers for
        // one host then get the same instance while it is still reachable.
        synchronized (cacheManagers) {
            final SoftReference<ServiceEndpointCacheManager> softRef = cacheManagers.get(hostKey);
            ServiceEndpointCacheManager cacheManager;
            // A cleared reference is treated like an absent one and replaced with a fresh, empty
            // manager.
            if (softRef == null || (cacheManager = softRef.get()) == null) {
                cacheManager = new ServiceEndpointCacheManager();
                cacheManagers.put(hostKey, new SoftReference<ServiceEndpointCacheManager>(cacheManager));
            }
            return cacheManager;
        }
    }

    /**
     * Add EndPoint to cache using id for endPoint and serviceId combination
     * and endPointTypeId as keys to the cached endpoints.
     * 
     * @param key
     *            String id or serviceId.endPointTypeId
     * @param endPoint
     *            EndPoint object
     */
    synchronized public void putEndPointInCache(String key, EndPoint endPoint) {
        // Null keys and null endpoints are ignored silently.
        if ( key == null || endPoint == null ) {
            return;
        }
        Map<String, EndPoint> endPoints = getCachedEndPoints();
        
        endPoints.put(key, endPoint);
        // The endpoint is also stored under its own id, so it can be found either way. Doing so
        // takes two of the 20 LRU slots.
        if (endPoint.getId() != null && !key.equals(endPoint.getId())) {
            endPoints.put(endPoint.getId(), endPoint);
        }
    }
    
    /**
     * Retrieve cached EndPoint from cache.
     * 
     * @param key
     *            String id or serviceId.endPointTypeId
     * @return EndPoint object
     */
    synchronized public EndPoint getEndPointFromCache(String key) {
        return getCachedEndPoints().get(key);
    }
    
    /**
     * Remove cached EndPoints with the given key and all other endpoints, which have the same id property.
     * 
     * @param key
     *            String id or ServiceInfoId.EndPointTypeId
     * @return EndPoint object
     */
    synchronized public EndPoint removeEndPointFromCache (String key) {
        if ( key == null ) {
            return null;
        }
        Map<String, EndPoint> endPoints = getCachedEndPoints();

        // On a miss, the key is treated as an endpoint id, and every entry whose value has that id
        // is purged.
        EndPoint removedEndPoint = endPoints.remove(key);
        if (removedEndPoint == null) {
            removeAllEndPointsWithSameId(key);
            // null already out of the cache
            return null;
        }

        // Remove endpoint, which maps to this ServiceInfo object, with ".endPointType" convention.
        String key2 = removedEndPoint.getEndPointType().getTypeId();
        endPoints.remove(key2);

        // Remove endpoint, which maps to this ServiceInfo object, with service-id.endpoint-id convention.
        key2 = composedKey(removedEndPoint.getServiceInfoId(), removedEndPoint.getEndPointType().getTypeId());
        endPoints.remove(key2);
        
        // Remove endpoint referenced by the id property
        removeAllEndPointsWithSameId(removedEndPoint.getId());

        // The owning ServiceInfo is dropped too, which in turn clears all endpoints tied to that
        // service id.
        removeServiceInfoFromCache(removedEndPoint.getServiceInfoId());

        return removedEndPoint;
    }
    
    /**
     * Add ServiceInfo to cache using the given key and the ServiceInfo id as keys.
     * 
     * @param key
     *            String id or serviceTypeId
     * @param serviceInfo
     *            ServiceInfo object
     */
    synchronized public void putServiceInfoInCache(String key, ServiceInfo serviceInfo) {
        if ( key == null || serviceInfo == null ) {
            return;
        }

        Map<String, ServiceInfo> serviceInfos = getCachedServiceInfos();
        
        // One ServiceInfo is stored under two different keys -- one is the service ID and one 
        // is the given key, e.g. the service_type_id.
        serviceInfos.put(key, serviceInfo);

        // Store the serviceInfo also under its id
        if (serviceInfo.getId() != null && !key.equals(serviceInfo.getId())) {
            serviceInfos.put(serviceInfo.getId(), serviceInfo);
        }

        // A changed ServiceInfo makes the paged list cached for its service type out of date.
        if (serviceInfo.getServiceType() != null) {
            removeServiceInfoPagedResources(serviceInfo.getServiceType()
                    .getServiceTypeId());
        }
    }

    /**
     * Get the service info, keyed by Id or service type id.
     */
    synchronized public ServiceInfo getServiceInfoFromCache(String key) {
        return getCachedServiceInfos().get(key);
    }

    /**
     * Remove service info objects keyed by ServiceInfo id or service type id.
     */
    synchronized public void removeServiceInfoFromCache(String key) {
        if (key == null) {
            return;
        }
        Map<String, ServiceInfo> serviceInfos = getCachedServiceInfos();
        // Because one object sits under several keys, a hit sweeps every entry with the same id or
        // the same service type id. It also clears the endpoints of each removed entry.
        ServiceInfo removedSI = serviceInfos.remove(key);
        if (removedSI != null) {
            clearAssociatedEndPointsFromCache(removedSI.getId());
            for (Iterator<Map.Entry<String, ServiceInfo>> it = serviceInfos
                    .entrySet().iterator(); it.hasNext();) {
                Entry<String, ServiceInfo> entry = it.next();
                ServiceInfo si = entry.getValue();
                if (si == null) {
                    continue;
                }
                if (ObjectUtil.equalObjects(removedSI.getId(), si.getId())) {
                    it.remove();
                    // Since the ServiceInfo was also removed by id,
                    // associated endpoints have to be cleared too.
                    clearAssociatedEndPointsFromCache(si.getId());
                } else if (removedSI.getServiceType() != null
                        && si.getServiceType() != null
                        && ObjectUtil.equalObjects(removedSI.getServiceType()
                                .getServiceTypeId(), si.getServiceType()
                                .getServiceTypeId())) {
                    it.remove();
                    clearAssociatedEndPointsFromCache(si.getId());
                }
            }
        } else {
            // Service was not removed by key. Maybe it was removed by its id.
            clearAssociatedEndPointsFromCache(key);
        }

        // This second pass also catches entries where the key was never stored directly but equals
        // an entry's id or service type id.
        Iterator<Entry<String, ServiceInfo>> entries = serviceInfos.entrySet()
                .iterator();
        while (entries.hasNext()) {
            Entry<String, ServiceInfo> entry = entries.next();
            ServiceInfo si = entry.getValue();
            if (si == null) {
                continue;
            }
            // Normally it already would have been removed by the loop before,
            // but this handles the case where no direct match was found.
            if (key.equals(si.getId())
                    || (si.getServiceType() != null && key.equals(si
                            .getServiceType().getServiceTypeId()))) {
                entries.remove();
                clearAssociatedEndPointsFromCache(si.getId());
            }
        }
    }

    /**
     * Remove the cache entries for the ServiceInfo and the ServiceType.
     */
    synchronized public void removeServiceInfoFromCache(String serviceId, String serviceTypeId) {
        // Clears both keys and the type's paged list, and additionally empties the whole endpoint
        // cache, not just that service's endpoints.
        logger.debug("Removing local cache for ServiceInfo with id [{}] and serviceTypeid [{}].", serviceId, serviceTypeId);
        removeServiceInfoFromCache(serviceId);
        removeServiceInfoFromCache(serviceTypeId);
        removeServiceInfoPagedResources(serviceTypeId);  
        getCachedEndPoints().clear();
    }

    /**
     * Cache the paged resources of ServiceInfo objects under the given key.
     * @param key
     * @param pagedResources
     */
    synchronized public void putServiceInfoPagedResources(String key, PagedResources<ServiceInfo> pagedResources) {
        if ( key == null ) {
            return;
        }
        // The value is stored without a null check, unlike the other put methods.
        getCachedPagedResources().put(key, pagedResources);
    }

    synchronized public PagedResources<ServiceInfo> getServiceInfoPagedResources(String key) {
        if ( key == null ) {
            return null;
        }
        return getCachedPagedResources().get(key);
    }

    synchronized public void removeServiceInfoPagedResources(String key) {
        getCachedPagedResources().remove(key);
    }

    /**
     * Reset local cache for all stored objects (EndPoint, ServiceInfo).
     */
    synchronized public void resetCaches() {
        getCachedEndPoints().clear();
        getCachedServiceInfos().clear();
        getCachedPagedResources().clear();
    }
    
    /**
     * Endpoints.exists checks are done, based on the 'id' property of the endpoint.
     * In case of the update scenario this can result in cache inconsistencies.
     * Clean up this structure to ensure no wrong endpoints are returned for new instances
     * of the same Endpoint.
     * @param endpointId
     */
    private void removeAllEndPointsWithSameId (String endpointId) {
        if ( endpointId == null ) {
            return;
        }
        // Linear scan, bounded by the 20-entry endpoint cap.
        for (Iterator<Entry<String, EndPoint>>iter = getCachedEndPoints().entrySet().iterator(); iter.hasNext();) {
            Entry <String, EndPoint> entry = iter.next();
            if ((entry.getValue() != null) && (endpointId.equals(entry.getValue().getId()))) {
                iter.remove();
            }
        }
    }

    /**
     * Undo the association between the endpoints and the service after a service was removed.
     * This is not so essential if the service cache is also cleared. But when triggering the
     * removal of the ServiceInfo object this can be required.
     * @param serviceId
     */
    private void clearAssociatedEndPointsFromCache(String serviceId) {
        if (serviceId == null) {
            return;
        }

        for (Iterator<Entry<String, EndPoint>> iter = getCachedEndPoints()
                .entrySet().iterator(); iter.hasNext();) {
            Entry<String, EndPoint> entry = iter.next();
            EndPoint ep = entry.getValue();
            if (ep != null && serviceId.equals(ep.getServiceInfoId())) {
                iter.remove();
            }
        }
    }

    String composedKey(String serviceId, String endPointTypeId) {
        // Null parts become the text "null". For example, null and "rest" give "null.rest".
        return serviceId + '.' + endPointTypeId;
    }

    @SuppressWarnings("unchecked")
    private Map<String, EndPoint> getCachedEndPoints() {
        Map<String, EndPoint> endpoints;
        // Rebuilt empty after a reset or after the garbage collector clears it. The caps are 20
        // endpoints, 10 service infos and 5 paged lists.
        if (cachedEndPoints == null || (endpoints = cachedEndPoints.get()) == null) {
            endpoints = new LruCache<String, EndPoint>(MAX_NUMBER_OF_CACHED_ENDPOINTS);
            cachedEndPoints = new SoftReference<Map<String,EndPoint>>(endpoints);
        }
        return endpoints;
    }

    @SuppressWarnings("unchecked")
    private Map<String, ServiceInfo> getCachedServiceInfos() {
        Map<String, ServiceInfo> serviceInfos;
        if (cachedServiceInfos == null || (serviceInfos = cachedServiceInfos.get()) == null) {
            serviceInfos = new LruCache<String, ServiceInfo>(MAX_NUMBER_OF_CACHED_SERVICES);
            cachedServiceInfos = new SoftReference<Map<String,ServiceInfo>>(serviceInfos);
        }
        return serviceInfos;
    }

    @SuppressWarnings("unchecked")
    private Map<String, PagedResources<ServiceInfo>> getCachedPagedResources() {
        Map<String, PagedResources<ServiceInfo>> result;
        if (cachedPagedResources == null || (result = cachedPagedResources.get()) == null) {
            result = new LruCache<String, PagedResources<ServiceInfo>>(MAX_NUMBER_OF_CACHED_SERVICE_COLLECTIONS);
            cachedPagedResources = new SoftReference<Map<String,PagedResources<ServiceInfo>>>(result);
        }
        return result;
    }
}
