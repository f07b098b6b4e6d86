/*
 * Resolves links for one tenant by posting a request to that tenant's links resource.
 */
package com.vmware.vcac.core.componentregistry.rest.client.service;

import com.vmware.vcac.componentregistry.rest.stubs.LinkResolveRequest;
import com.vmware.vcac.componentregistry.rest.stubs.ResolvedLinks;
import com.vmware.vcac.platform.rest.client.RestClient;

public class LinkResolveService extends BaseRegistryService {
   private static final String LINK_RESOLVER_URL_PREFIX = "api/tenants/";
   private static final String LINK_RESOLVER_URL_SUFFIX = "/links";
   
   public LinkResolveService(RestClient restClient) {
      super(restClient);
   }

   public ResolvedLinks resolveLinks(String tenant, LinkResolveRequest req) {
      String url = LINK_RESOLVER_URL_PREFIX + tenant + LINK_RESOLVER_URL_SUFFIX;
      // Example: tenant t1 gives api/tenants/t1/links. The rest client's post reads the body as
      // ResolvedLinks, whereas the inherited post returns a URI.
      return getRestClient().post(url, req, ResolvedLinks.class);
   }
}
