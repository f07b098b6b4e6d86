/*
 * Checks the REST client that AbstractServiceFactoryBean hands out for an endpoint type. It
 * resolves the type's default endpoint when a call needs it, not when it is created. So a call
 * made before any registration fails with ENDPOINT_NOT_FOUND, and the same client works once an
 * endpoint is registered; equals and hashCode are answered by identity.
 */
package com.vmware.vcac.core.componentregistry.rest.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vmware.vcac.authentication.context.Tenant;
import com.vmware.vcac.authentication.sts.TokenService;
import com.vmware.vcac.core.componentregistry.rest.client.service.StatusService;
import com.vmware.vcac.platform.rest.client.RestClient;

import org.junit.Test;

public class SolutionRestClientManagerTest extends RegistryTestBase {

    /**
     * The caller's part: a factory bean of a service that talks to the default endpoint of a type.
     */
    private static class StatusServiceFactoryBean extends AbstractServiceFactoryBean<StatusService> {

        StatusServiceFactoryBean(SolutionRestClientManager restClientManager) {
            // "status-api" is the endpoint type that the bean's client resolves.
            super(restClientManager, "status-api");
        }

        @Override
        public Class<?> getObjectType() {
            return StatusService.class;
        }

        @Override
        protected StatusService createInstance() {
            // The StatusService gets the bean's resolving client, so it reaches whichever endpoint
            // is the default when it sends.
            return new StatusService(getRestClient());
        }
    }

    private StatusServiceFactoryBean factoryBean() {
        RestClientEndPointFactory endPointFactory = new RestClientEndPointFactory(provider);
        // The endpoint factory and the authentication manager both point at the per-test registry;
        // the token service is built configured.
        return new StatusServiceFactoryBean(new SolutionRestClientManager(endPointFactory,
                new EndPointAuthenticationManager(endPointFactory, () -> new Tenant("system"), new TokenService<>(true))));
    }

    @Test
    public void theProxyLooksUpTheDefaultEndPointOfItsTypeOnEveryCall() throws Exception {
        StatusServiceFactoryBean factoryBean = factoryBean();
        RestClient proxy = factoryBean.getRestClient();
        try {
            // appendToRoot(null) needs the root URI, so it triggers the lookup, which finds no
            // endpoint yet.
            proxy.appendToRoot(null);
            fail("no endpoint of the type yet");
        } catch (EndpointException e) {
            assertEquals(EndpointException.ERROR_TYPE.ENDPOINT_NOT_FOUND, e.getType());
            // The service type reads 'null' because SolutionRestClientManager throws with the
            // endpoint type only.
            assertEquals("Couldn't find endpoint for service type 'null' and endpoint type 'status-api'", e.getMessage());
            assertTrue(e.toString(), e.toString().endsWith("EndpointException(ENDPOINT_NOT_FOUND): " + e.getMessage()));
        }

        // The registry itself answers for the endpoint type, under another host name.
        String url = "http://localhost:" + server.getUri().getPort() + "/";
        // The endpoint URL is the registry's own address, so the StatusService calls below reach
        // the server.
        String id = register("status", "status-type", endPoint("status-api", url));
        // The same client now resolves to that URL, so the earlier failed lookup was not kept.
        assertEquals(url, proxy.appendToRoot(null).toString());
        // The registry reports the service just registered as REGISTERED.
        assertEquals("REGISTERED", factoryBean.createInstance().getCurrentStatus(id).getStatus());
    }

    @Test
    public void theProxysEqualsAndHashCodeLookUpNoClient() {
        StatusServiceFactoryBean factoryBean = factoryBean();
        RestClient proxy = factoryBean.getRestClient();
        // Equality is by identity: a second getRestClient call gives a distinct client, and
        // hashCode equals identityHashCode, all without a registered endpoint.
        assertTrue(proxy.equals(proxy));
        assertTrue(!proxy.equals(factoryBean.getRestClient()));
        assertEquals(System.identityHashCode(proxy), proxy.hashCode());
    }
}
