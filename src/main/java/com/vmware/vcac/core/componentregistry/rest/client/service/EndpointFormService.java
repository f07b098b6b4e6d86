/*
 * Fetches endpoint form definitions from the registry: a blank form for creating an endpoint of a
 * given type, or a filled form for editing an existing endpoint; neither call touches the
 * inherited cache.
 */
package com.vmware.vcac.core.componentregistry.rest.client.service;

import com.vmware.vcac.platform.content.forms.Form;
import com.vmware.vcac.platform.rest.client.RestClient;

public class EndpointFormService extends BaseRegistryService {

    private static final String ENDPOINT_FORMS_URL = "endpoints/forms/";
    private static final String ENDPOINT_FORMS_TYPE_URL = "endpoints/forms/types/";

    public EndpointFormService(RestClient restClient) {
        super(restClient);
    }

    public Form getEndPointNewForm(String typeId) {
        return get(ENDPOINT_FORMS_TYPE_URL + typeId, Form.class);
    }

    public Form getEndPointEditForm(String endPointId) {
        return get(ENDPOINT_FORMS_URL + endPointId, Form.class);
    }
}
