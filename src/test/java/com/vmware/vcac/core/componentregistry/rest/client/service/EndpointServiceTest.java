/*
 * Exercises EndpointService against a fresh registry: paging, reading endpoints by id or by full
 * URI, and updates and removals through the same client. It also shows how its cache hides a
 * change made through a client rooted at another host name. Further tests cover endpoint types,
 * counting the endpoints of a type, the default endpoint of a type (null for an unknown type), and
 * the SSO and identity-token endpoints.
 */
package com.vmware.vcac.core.componentregistry.rest.client.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vmware.vcac.componentregistry.rest.stubs.EndPoint;
import com.vmware.vcac.componentregistry.rest.stubs.EndPointType;
import com.vmware.vcac.componentregistry.server.RegistryServer;
import com.vmware.vcac.core.componentregistry.rest.client.RegistryTestBase;

import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.data.domain.PageRequest;

public class EndpointServiceTest extends RegistryTestBase {

    @Test
    public void readsCachedEndPointsListsUpdatesAndRemovesThem() {
        EndpointService endpoints = clients.getEndpointService();
        register("catalog", "catalog-type", endPoint("api", "http://catalog/"), endPoint("ui", "http://ui/"));
        // One entry per page; the URL check below shows it is the api endpoint.
        EndPoint api = endpoints.getAllEndPoints(PageRequest.of(0, 1)).getContent().get(0);
        assertEquals(2, endpoints.getAllEndPoints(PageRequest.of(0, 5)).getContent().size());
        // Fetched by the URI "endpoints/<id>" resolved against the server instead of by bare id.
        assertEquals("http://catalog/", endpoints.getEndPoint(server.getUri().resolve("endpoints/" + api.getId())).getUrl());
        EndPoint changed = endPoint("api", "http://catalog/v2/");
        changed.setId(api.getId());
        // Updated through the localhost client, so this client's cached copy still shows the old
        // URL on the next line.
        new EndpointService(otherHostClient()).updateEndPoint(changed);
        assertEquals("http://catalog/", endpoints.getEndPoint(api.getId()).getUrl());

        api.setUrl("http://catalog/v3/");
        // An update through this client also refreshes its own cache, so the v3 URL reads back.
        endpoints.updateEndPoint(api);
        assertEquals("http://catalog/v3/", endpoints.getEndPoint(api.getId()).getUrl());
        endpoints.removeEndPoint(api.getId());
        // After removal, a read by id gives null rather than an error.
        assertNull(endpoints.getEndPoint(api.getId()));
    }

    @Test
    public void listsEndPointTypesTheirEndPointsAndDefaults() {
        EndpointService endpoints = clients.getEndpointService();
        register("catalog", "catalog-type", endPoint("api", "http://catalog/"), endPoint("ui", "http://ui/"));
        register("portal", "portal-type", endPoint("api", "http://portal/"));
        // Types come back as api then ui, with api listed once though two services use it.
        assertEquals("[api, ui]", endpoints.getAllEndpointTypes(PageRequest.of(0, 5)).stream()
                .map(EndPointType::getTypeId).collect(Collectors.toList()).toString());
        // Both catalog and portal have an api endpoint, so the total is 2.
        assertEquals(2, endpoints.getAllEndPointsForEndPointType(PageRequest.of(0, 5), "api").getTotalElements());
        // Catalog registered its api endpoint first, and that one is the default.
        assertEquals("http://catalog/", endpoints.getDefaultEndPointForEndPointType("api").getUrl());
        assertNull(endpoints.getDefaultEndPointForEndPointType("none"));
    }

    @Test
    public void readsTheSsoAndIdentityTokenEndPoints() {
        register("sso", "sso-type", endPoint(RegistryServer.SSO_TYPE, "https://sso/", "cert"),
                endPoint(RegistryServer.IDENTITY_TOKEN_TYPE, "https://sso/token/"));
        // The SSO endpoint carries a trust, "cert", while the identity-token endpoint carries none
        // and is still returned.
        assertEquals("https://sso/", clients.getEndpointService().getSsoEndPoint().getUrl());
        assertEquals("https://sso/token/", clients.getEndpointService().getIdentityTokenServiceEndPoint().getUrl());
    }
}
