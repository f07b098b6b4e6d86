/*
 * Base for registry REST clients that gives each subclass a cache of endpoints and service
 * descriptions, held by a ServiceEndpointCacheManager. The manager is fetched once in the
 * constructor, keyed by the client's root, and every cache method here only forwards to it.
 */
package com.vmware.vcac.core.componentregistry.rest.client.service;

import com.vmware.vcac.componentregistry.rest.stubs.EndPoint;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceInfo;
import com.vmware.vcac.platform.rest.client.RestClient;
import com.vmware.vcac.platform.rest.client.services.AbstractService;

public abstract class BaseRegistryService extends AbstractService {

   private final ServiceEndpointCacheManager cacheManager;

   protected BaseRegistryService(RestClient restClient) {
      super(restClient);
      // appendToRoot(null) yields the client's root address, and that value selects which cache
      // manager instance this service uses.
      cacheManager = ServiceEndpointCacheManager.getInstance(
              restClient.appendToRoot(null));
   }

   protected void putEndPointInCache(String id, EndPoint endPoint) {
      cacheManager.putEndPointInCache(id, endPoint);
   }

   protected EndPoint getEndPointFromCache(String id) {
      return cacheManager.getEndPointFromCache(id);
   }

   /**
    * Remove the endpoint with the given {@code id} from the cache.
    * @param id
    *             - the key the endpoint is cached under.
    * @return the removed endpoint.
    */
   public EndPoint removeEndPointFromCache(String id) {
       return cacheManager.removeEndPointFromCache(id);
   }

   protected void putServiceInfoInCache(String id, ServiceInfo serviceInfo) {
      cacheManager.putServiceInfoInCache(id, serviceInfo);
   }

   protected ServiceInfo getServiceInfoFromCache(String id) {
      return cacheManager.getServiceInfoFromCache(id);
   }

   public void removeServiceInfoFromCache(String id) {
      cacheManager.removeServiceInfoFromCache(id);
   }

   /**
    * Builds one cache key from a service id and an endpoint type id, so that a single entry stands
    * for that pair.
    */
   protected String composedKey(String serviceId, String endPointTypeId) {
      return cacheManager.composedKey(serviceId, endPointTypeId);
   }

   protected ServiceEndpointCacheManager getCacheManager() {
      return cacheManager;
   }
}
