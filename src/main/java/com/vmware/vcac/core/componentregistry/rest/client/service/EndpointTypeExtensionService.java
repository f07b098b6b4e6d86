/*
 * Manages endpoint type extensions on the registry under endpoints/types/extensions/: lookup by
 * id, paged listing, upsert and delete, none of which use the inherited cache.
 */
package com.vmware.vcac.core.componentregistry.rest.client.service;

import com.vmware.vcac.componentregistry.rest.stubs.EndPointTypeExtension;
import com.vmware.vcac.platform.rest.client.RestClient;
import com.vmware.vcac.platform.rest.data.PagedResources;

import org.springframework.data.domain.Pageable;

public class EndpointTypeExtensionService extends BaseRegistryService {

	private final static String ENDPOINT_TYPE_EXTENSION_URL = "endpoints/types/extensions/";
	
	public EndpointTypeExtensionService(RestClient restClient) {
		super(restClient);
	}

	public EndPointTypeExtension getEndPointTypeExtension(String id) {
		return get(ENDPOINT_TYPE_EXTENSION_URL + id, EndPointTypeExtension.class);
	}

	public PagedResources<EndPointTypeExtension> getAll(Pageable pageable) {
		return get(ENDPOINT_TYPE_EXTENSION_URL,
				pageable,
				ReferenceTypes.ENDPOINT_TYPE_EXTENSION_REFERENCE);
	}
	
	public void createOrUpdate(EndPointTypeExtension extension) {
		// The target URL is built from the extension's own id, so the extension must carry its id
		// before this call; a PUT to that URL both creates and replaces.
		put(ENDPOINT_TYPE_EXTENSION_URL + extension.getId(), extension);
	}

	public void deleteEndPointTypeExtension(String id) {
		delete(ENDPOINT_TYPE_EXTENSION_URL + id);
	}
}
