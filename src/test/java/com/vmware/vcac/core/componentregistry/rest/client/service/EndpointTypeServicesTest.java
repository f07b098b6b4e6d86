/*
 * Checks three clients built on a raw REST client. EndpointFormService gives the form for a new
 * endpoint of a type and the form for editing a stored one. EndpointTypeExtensionService and
 * EndpointTypeSpecService create, read, list and delete their records, and any record that does
 * not exist reads back as null rather than raising an error.
 */
package com.vmware.vcac.core.componentregistry.rest.client.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vmware.vcac.componentregistry.rest.stubs.EndPoint;
import com.vmware.vcac.componentregistry.rest.stubs.EndPointTypeExtension;
import com.vmware.vcac.componentregistry.rest.stubs.EndPointTypeSpec;
import com.vmware.vcac.core.componentregistry.rest.client.RegistryTestBase;
import com.vmware.vcac.platform.content.forms.Form;

import org.junit.Test;
import org.springframework.data.domain.PageRequest;

public class EndpointTypeServicesTest extends RegistryTestBase {

    @Test
    public void givesTheFormsForANewAndAnExistingEndPoint() {
        EndpointFormService forms = new EndpointFormService(restClient());
        register("catalog", "catalog-type", endPoint("api", "http://catalog/"));
        Form newForm = forms.getEndPointNewForm("api");
        assertEquals("api", newForm.getTypeId());
        // A new form has no url value yet; the edit form below carries the stored endpoint's url.
        assertNull(newForm.getValues().get("url"));
        EndPoint api = clients.getEndpointService().getDefaultEndPointForEndPointType("api");
        assertEquals("http://catalog/", forms.getEndPointEditForm(api.getId()).getValues().get("url"));
        // An unknown type gives null rather than an empty form.
        assertNull(forms.getEndPointNewForm("none"));
    }

    @Test
    public void createsReadsListsAndDeletesExtensions() {
        EndpointTypeExtensionService extensions = new EndpointTypeExtensionService(restClient());
        EndPointTypeExtension extension = new EndPointTypeExtension();
        extension.setId("vsphere");
        extensions.createOrUpdate(extension);
        // The second call with the same id replaces the first, so the total stays 1.
        extensions.createOrUpdate(extension);
        assertEquals("vsphere", extensions.getEndPointTypeExtension("vsphere").getId());
        assertEquals(1, extensions.getAll(PageRequest.of(0, 5)).getTotalElements());
        extensions.deleteEndPointTypeExtension("vsphere");
        assertNull(extensions.getEndPointTypeExtension("vsphere"));
    }

    @Test
    public void createsReadsListsUpdatesAndDeletesSpecs() {
        EndpointTypeSpecService specs = new EndpointTypeSpecService(restClient());
        // An empty spec is accepted, and create returns the id the registry assigns.
        String id = specs.create(new EndPointTypeSpec());
        EndPointTypeSpec spec = specs.getEndpointTypeSpec(id);
        assertEquals(id, spec.getId());
        // Updating an unchanged spec leaves it as the one entry on the first page.
        specs.update(spec);
        assertEquals(id, specs.getAll(PageRequest.of(0, 5)).getContent().get(0).getId());
        specs.deleteEndpointTypeSpec(id);
        assertNull(specs.getEndpointTypeSpec(id));
    }
}
