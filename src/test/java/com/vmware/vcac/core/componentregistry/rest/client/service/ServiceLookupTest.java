/*
 * Drives ServiceLookup against services registered through RegistryTestBase: catalog and catalog2
 * of catalog-type, and portal of portal-type. Between them, catalog-type has three endpoints, two
 * of them of type api.
 */
package com.vmware.vcac.core.componentregistry.rest.client.service;

import static org.junit.Assert.assertEquals;

import com.vmware.vcac.componentregistry.rest.stubs.EndPointType;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceType;
import com.vmware.vcac.core.componentregistry.rest.client.RegistryTestBase;

import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.data.domain.PageRequest;

public class ServiceLookupTest extends RegistryTestBase {

    @Test
    public void looksUpServiceTypesTheirServicesAndEndPoints() {
        ServiceLookup lookup = clients.getServiceLookup();
        // A page of five holds every result here, so totals and listed contents agree.
        PageRequest page = PageRequest.of(0, 5);
        register("catalog", "catalog-type", endPoint("api", "http://catalog/"), endPoint("ui", "http://ui/"));
        register("catalog2", "catalog-type", endPoint("api", "http://catalog2/"));
        register("portal", "portal-type", endPoint("api", "http://portal/"));

        // Types are expected in registration order, each listed once.
        assertEquals("[catalog-type, portal-type]", lookup.getAllServiceTypes(page).stream()
                .map(ServiceType::getServiceTypeId).collect(Collectors.toList()).toString());
        assertEquals(2, lookup.getAllServicesPerServiceType(page, "catalog-type").getTotalElements());
        // The default of a type is expected to be the first one registered, catalog rather than
        // catalog2.
        assertEquals("catalog", lookup.getDefaultServiceForServiceType("catalog-type").getName());
        assertEquals(3, lookup.getAllEndPointsForServiceType(page, "catalog-type").getTotalElements());
        // api is listed once even though two services of the type have an api endpoint.
        assertEquals("[api, ui]", lookup.getAllEndPointTypesForServiceType(page, "catalog-type").stream()
                .map(EndPointType::getTypeId).collect(Collectors.toList()).toString());
        assertEquals(2, lookup.getAllEndPointInstancesForServiceTypeAndEndPointType(page, "catalog-type", "api")
                .getTotalElements());
    }
}
