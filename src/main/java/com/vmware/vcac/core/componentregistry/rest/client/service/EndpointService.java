/*
 * Reads and writes registry endpoints over REST, with a read-through cache from the base class in
 * front of single-endpoint lookups. A lookup checks the cache under its key, and only on a miss
 * calls the server and stores the result under that same key. Three kinds of key share one cache:
 * endpoint ids, endpoint type ids for default endpoints, and the fixed SSO and identity token type
 * URLs. Writes evict the endpoint's id before calling the server, so the next lookup fetches a
 * fresh copy.
 */
package com.vmware.vcac.core.componentregistry.rest.client.service;

import com.vmware.vcac.componentregistry.rest.stubs.EndPoint;
import com.vmware.vcac.componentregistry.rest.stubs.EndPointType;
import com.vmware.vcac.platform.rest.client.RestClient;
import com.vmware.vcac.platform.rest.data.PagedResources;
import com.vmware.vcac.platform.rest.data.Resources;

import java.net.URI;
import java.util.Collection;

import org.springframework.data.domain.Pageable;

public class EndpointService extends BaseRegistryService {

   private static final String ENDPOINT_URL = "endpoints/";
   public static final String ENDPOINT_TYPE_URL = "endpoints/types";
   public static final String SSO_ENDPOINT_TYPE_URL = "endpoints/types/sso";
   public static final String IDENTITY_TOKEN_ENDPOINT_TYPE_URL = "endpoints/types/identity/token";

   public EndpointService(RestClient restClient) {
      super(restClient);
   }

   public void removeEndPoint(String id) {
      // Because the entry is evicted first, a later getEndPoint misses the cache and asks the
      // server, whether or not the delete succeeded.
      removeEndPointFromCache(id);
      delete(ENDPOINT_URL + id);
   }

   public void updateEndPoint(EndPoint ep) {
      removeEndPointFromCache(ep.getId());
      put(ENDPOINT_URL + ep.getId(), ep);
   }

   public PagedResources<EndPoint> getAllEndPoints(Pageable pageable) {
      return get(ENDPOINT_URL, pageable, ReferenceTypes.ENDPOINT_REFERENCE);
   }
   
   public EndPoint getEndPoint(String id) {
      EndPoint endPoint = getEndPointFromCache(id);
      if (endPoint == null) {
         endPoint = get(ENDPOINT_URL + id, EndPoint.class);
         putEndPointInCache(id, endPoint);
      }

      return endPoint;
   }

   public EndPoint getEndPoint(URI uri) {
      // The id extracted from the URI text relative to endpoints/ is the cache key, so this method
      // shares entries with getEndPoint(String) whenever the extracted id matches.
      String epId = extractEntityId(uri.toString(), ENDPOINT_URL);
      EndPoint endPoint = getEndPointFromCache(epId);
      if (endPoint == null) {
         // The URI is used as given, through the rest template, rather than being built from the
         // client's root.
         endPoint = getRestTemplate().getForObject(uri, EndPoint.class);
         putEndPointInCache(epId, endPoint);
      }

      return endPoint;
   }
   
   public Collection<EndPointType> getAllEndpointTypes(Pageable pageable) {
      Resources<EndPointType> endPointTypes = get(ENDPOINT_TYPE_URL, pageable, ReferenceTypes.ENDPOINT_TYPE_REFERENCE);
      // Only the content is returned; any link data carried by the Resources wrapper is dropped.
      return endPointTypes.getContent();
   }

   public PagedResources<EndPoint> getAllEndPointsForEndPointType(Pageable pageable,
           String typeId) {
       return get(ENDPOINT_TYPE_URL + "/" + typeId, pageable, ReferenceTypes.ENDPOINT_REFERENCE);
   }
   
   public EndPoint getDefaultEndPointForEndPointType(String typeId) {
      // The result is cached under the bare type id, in the same cache that holds entries keyed by
      // endpoint id.
      EndPoint endPoint = getEndPointFromCache(typeId);
      if (endPoint == null) {
         endPoint = get(ENDPOINT_TYPE_URL + "/" + typeId + "/default", EndPoint.class);
         putEndPointInCache(typeId, endPoint);
      }

      return endPoint;
   }
   
   /**
    * Get the SSO end point. It is cached locally using the fixed SSO type URL as the key.
    * @return the SSO end point.
    */
   public EndPoint getSsoEndPoint() {
      EndPoint endPoint = getEndPointFromCache(SSO_ENDPOINT_TYPE_URL);
      if (endPoint == null) {
         endPoint = get(SSO_ENDPOINT_TYPE_URL, EndPoint.class);
         putEndPointInCache(SSO_ENDPOINT_TYPE_URL, endPoint);
      }
      return endPoint;
   }

   /**
    * Get the Identity Token Service end point. It is cached locally using the fixed
    *  Identity Token type URL as the key.
    * @return the Identity Token Service end point.
    */
   public EndPoint getIdentityTokenServiceEndPoint() {
      EndPoint endPoint = getEndPointFromCache(IDENTITY_TOKEN_ENDPOINT_TYPE_URL);
      if (endPoint == null) {
         endPoint = get(IDENTITY_TOKEN_ENDPOINT_TYPE_URL, EndPoint.class);
         putEndPointInCache(IDENTITY_TOKEN_ENDPOINT_TYPE_URL, endPoint);
      }
      return endPoint;
   }
}
