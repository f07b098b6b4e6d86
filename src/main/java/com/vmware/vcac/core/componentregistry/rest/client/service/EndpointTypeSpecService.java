/*
 * Manages endpoint type specs on the registry under endpoints/types/specs/: lookup, paged listing,
 * creation, update and delete, none of which use the inherited cache.
 */
package com.vmware.vcac.core.componentregistry.rest.client.service;

import com.vmware.vcac.componentregistry.rest.stubs.EndPointTypeSpec;
import com.vmware.vcac.platform.rest.client.RestClient;
import com.vmware.vcac.platform.rest.data.PagedResources;

import java.net.URI;

import org.springframework.data.domain.Pageable;

public class EndpointTypeSpecService extends BaseRegistryService {

	private final static String ENDPOINT_TYPE_SPEC_URL = "endpoints/types/specs/";
	
	public EndpointTypeSpecService(RestClient restClient) {
		super(restClient);
	}

	public EndPointTypeSpec getEndpointTypeSpec(String id) {
		return get(ENDPOINT_TYPE_SPEC_URL + id, EndPointTypeSpec.class);
	}

	public PagedResources<EndPointTypeSpec> getAll(Pageable pageable) {
		return get(ENDPOINT_TYPE_SPEC_URL,
				pageable,
				ReferenceTypes.ENDPOINT_TYPE_SPEC_REFERENCE);
	}
	
	public String create(EndPointTypeSpec spec) {
		// The POST returns the new resource's URI. Its id is recovered by extracting the part that
		// follows the specs URL, and callers use that id for later get, update or delete calls.
		URI uri = post(ENDPOINT_TYPE_SPEC_URL, spec);
		return extractEntityId(uri.toString(), ENDPOINT_TYPE_SPEC_URL);
	}
	
	public void update(EndPointTypeSpec spec) {
		put(ENDPOINT_TYPE_SPEC_URL + spec.getId(), spec);
	}
	
	public void deleteEndpointTypeSpec(String id) {
		delete(ENDPOINT_TYPE_SPEC_URL + id);
	}
}
