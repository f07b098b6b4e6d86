package com.vmware.vcac.core.componentregistry.rest.client;

import com.vmware.vcac.core.componentregistry.rest.client.service.EndpointService;
import com.vmware.vcac.core.componentregistry.rest.client.service.Registry;
import com.vmware.vcac.core.componentregistry.rest.client.service.RegistryService;
import com.vmware.vcac.core.componentregistry.rest.client.service.ServiceLookup;
import com.vmware.vcac.platform.config.ComponentRegistryConnectionInfoProvider;
import com.vmware.vcac.platform.rest.client.RestClient;
import com.vmware.vcac.platform.rest.client.RestClientFactory;
import com.vmware.vcac.platform.rest.client.authentication.Authentication;

import org.springframework.util.Assert;

/**
 * This class provides access to the Component Registry REST services.
 * The authentication to access the registry can be passed in the constructor
 * or set later.
 *
 * If the authentication needs to be updated afterwards, call the corresponding setter.
 * All cached data held in {@code ComponentRegistryClientFactory} will be cleared
 * and queries will be made against the updated {@code Authentication}.
 *
 */
@Deprecated
public class ComponentRegistryClientFactory {
    /**
     * The three services all wrap restClient and are cached; setAuthentication clears them
     * together so none keeps a client built with old credentials.
     */
    private final RestClientFactory factory;
    private Authentication authentication;
    private RestClient restClient;
    private RegistryService registryService;
    private EndpointService endpointService;
    private ServiceLookup serviceLookup;

    public ComponentRegistryClientFactory(ComponentRegistryConnectionInfoProvider registryConfigurationProvider) {
        this(registryConfigurationProvider, null);
    }

    public ComponentRegistryClientFactory(
            ComponentRegistryConnectionInfoProvider registryConfigurationProvider, Authentication authentication) {
        Assert.notNull(registryConfigurationProvider, "'componentRegistryUrl' must not be null.");
        this.factory = RestClientEndPointFactory.createSslRestClientFactory(registryConfigurationProvider);

        // This can be null, but is enforced in getRestClient().
        this.authentication = authentication;
    }

    /**
     *
     * @return Registry
     */
    public Registry getRegistry() {
        // Returns the cached RegistryService, so it is also replaced after setAuthentication.
        return getRegistryService();
    }

    /**
     *
     * @return RegistryService
     */
    public RegistryService getRegistryService() {
        // Built lazily on first use; this throws IllegalStateException until an authentication is
        // set.
        if (registryService == null) {
            registryService = new RegistryService(getRestClient());
        }
        return registryService;
    }

    /**
     *
     * @return EndpointService
     */
    public EndpointService getEndpointService() {
        if (endpointService == null) {
            endpointService = new EndpointService(getRestClient());
        }
        return endpointService;
    }

    /**
     *
     * @return ServiceLookup
     */
    public ServiceLookup getServiceLookup() {
        if (serviceLookup == null) {
            serviceLookup = new ServiceLookup(getRestClient());
        }
        return serviceLookup;
    }

    /**
     * Get the restClient instance which is used to call API. If no authentication was provided
     * from the constructor, please call <code>setAuthentication</code> before getting the instance.
     * @return the client to access component registry.
     */
    protected synchronized RestClient getRestClient() {
        // One client per authentication; it is rebuilt only after setAuthentication has cleared
        // it.
        if (restClient == null) {
            if (this.authentication == null) {
                throw new IllegalStateException("'authentication' must not be null.");
            }
            restClient = factory.newRestClient(this.authentication);
        }
        return restClient;
    }

    /**
     * Update the authentication information with new authentication object.
     * All cached data held in {@code ComponentRegistryClientFactory} will be cleared and related future
     * queries will be made against the updated {@code Authentication}.
     * @param authentication the authentication to access component registry.
     */
    public void setAuthentication(Authentication authentication) {
        // A null value is accepted here; the next getter then fails in getRestClient.
        this.authentication = authentication;
        // Services hold a reference to the old client, so they are dropped as well as the client
        // itself.
        this.restClient = null;
        this.serviceLookup = null;
        this.endpointService = null;
        this.registryService = null;
    }
}
