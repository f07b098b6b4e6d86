/*
 * Subclasses share a per-test RegistryServer, a connection-info provider that reports its URI, a
 * factory of clients that send no credentials, and raw REST clients. It also gives builders for
 * ServiceInfo and EndPoint values. Setup order matters: the server must exist before the provider
 * and the cache reset ask it for its URI.
 */
package com.vmware.vcac.core.componentregistry.rest.client;

import com.vmware.vcac.componentregistry.rest.stubs.EndPoint;
import com.vmware.vcac.componentregistry.rest.stubs.EndPointType;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceInfo;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceType;
import com.vmware.vcac.componentregistry.server.RegistryServer;
import com.vmware.vcac.core.componentregistry.rest.client.service.ServiceEndpointCacheManager;
import com.vmware.vcac.platform.config.ComponentRegistryConnectionInfoProvider;
import com.vmware.vcac.platform.rest.client.RestClient;
import com.vmware.vcac.platform.rest.client.RestClientFactory;
import com.vmware.vcac.platform.rest.client.authentication.NoAuthenticationRequired;

import java.io.IOException;
import java.net.URI;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;

/**
 * Each test gets a new stand-in registry on a free loopback port and an empty client cache.
 */
public abstract class RegistryTestBase {

    protected RegistryServer server;
    protected ComponentRegistryConnectionInfoProvider provider;
    protected ComponentRegistryClientFactory clients;

    @Before
    public void startRegistry() throws IOException {
        // Port 0 leaves the choice to the server; the provider asks the server for its URI on each
        // call, so every client follows the chosen port.
        server = new RegistryServer(0);
        provider = () -> server.getUri().toString();
        clients = new ComponentRegistryClientFactory(provider, NoAuthenticationRequired.INSTANCE);
        // The cache manager is fetched by the server URI; resetting it keeps entries cached under
        // an earlier server at the same URI out of this test.
        ServiceEndpointCacheManager.getInstance(server.getUri()).resetCaches();
    }

    @After
    public void stopRegistry() {
        // Stopping after each test frees the port and the server for the next setup.
        server.stop();
    }

    protected RestClient restClient() {
        // Built through createSslRestClientFactory, so it is rooted at the provider's URL the same
        // way the production factory roots its clients.
        return RestClientEndPointFactory.createSslRestClientFactory(provider)
                .newRestClient(NoAuthenticationRequired.INSTANCE);
    }

    /**
     * A client of the same registry under another host name, so with a cache of its own.
     */
    protected RestClient otherHostClient() {
        // Tests use it to change the registry while the main client's cached reads stay as they
        // were.
        return new RestClientFactory(URI.create("http://localhost:" + server.getUri().getPort()))
                .newRestClient(NoAuthenticationRequired.INSTANCE);
    }

    protected String register(String name, String serviceTypeId, EndPoint... endPoints) {
        // Registers through the unauthenticated factory and returns the id the registry assigns.
        return clients.getRegistryService().register(serviceInfo(name, serviceTypeId, endPoints));
    }

    public static ServiceInfo serviceInfo(String name, String serviceTypeId, EndPoint... endPoints) {
        ServiceType serviceType = new ServiceType();
        serviceType.setServiceTypeId(serviceTypeId);
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.setName(name);
        // For example, "catalog" gives "catalog-owner", the owner that delegated tokens name.
        serviceInfo.setOwnerId(name + "-owner");
        // A null serviceTypeId still yields a ServiceType object, so a test that wants no type
        // must clear it afterwards.
        serviceInfo.setServiceType(serviceType);
        serviceInfo.getEndPoints().addAll(Arrays.asList(endPoints));
        return serviceInfo;
    }

    public static EndPoint endPoint(String typeId, String url, String... sslTrusts) {
        EndPointType endPointType = new EndPointType();
        endPointType.setTypeId(typeId);
        EndPoint endPoint = new EndPoint();
        endPoint.setEndPointType(endPointType);
        endPoint.setUrl(url);
        // Zero trust strings leave the list empty, which the SSO lookup refuses.
        endPoint.getSslTrusts().addAll(Arrays.asList(sslTrusts));
        return endPoint;
    }
}
