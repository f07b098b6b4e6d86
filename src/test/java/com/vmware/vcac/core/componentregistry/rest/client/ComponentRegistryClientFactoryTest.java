/*
 * Checks that a ComponentRegistryClientFactory built from the connection info alone refuses to
 * hand out clients until setAuthentication is called. After that, getRegistryService and
 * getRegistry give the same RegistryService, and a new one is built once the authentication is
 * replaced; the registered service stays readable through the rebuilt client.
 */
package com.vmware.vcac.core.componentregistry.rest.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.vmware.vcac.core.componentregistry.rest.client.service.RegistryService;
import com.vmware.vcac.platform.rest.client.authentication.oauth2.OAuth2AccessTokenAuthentication;

import org.junit.Test;

public class ComponentRegistryClientFactoryTest extends RegistryTestBase {

    @Test
    public void buildsTheClientsOnceAnAuthenticationIsSetAndAnewAfterItChanges() {
        // Only the provider is passed, unlike the base class's clients field, so no authentication
        // is set yet.
        ComponentRegistryClientFactory factory = new ComponentRegistryClientFactory(provider);
        try {
            factory.getServiceLookup();
            fail("a client without authentication");
        } catch (IllegalStateException expected) {
        }

        factory.setAuthentication(new OAuth2AccessTokenAuthentication("first"));
        RegistryService registryService = factory.getRegistryService();
        assertSame(registryService, factory.getRegistry());
        String id = registryService.register(serviceInfo("catalog", "catalog-type", endPoint("api", "http://catalog/")));
        assertEquals(id, factory.getServiceLookup().getDefaultServiceForServiceType("catalog-type").getId());
        assertEquals("http://catalog/", factory.getEndpointService().getDefaultEndPointForEndPointType("api").getUrl());

        factory.setAuthentication(new OAuth2AccessTokenAuthentication("second"));
        // assertNotSame shows that changing the token rebuilds the client rather than reusing it.
        assertNotSame(registryService, factory.getRegistry());
        assertEquals("catalog", factory.getRegistryService().getService(id).getName());
    }
}
