package com.vmware.vcac.core.componentregistry.rest.client;

import com.vmware.vcac.authentication.sts.SsoEndpoint;
import com.vmware.vcac.componentregistry.rest.stubs.EndPoint;
import com.vmware.vcac.core.componentregistry.rest.client.service.EndpointService;
import com.vmware.vcac.platform.config.ComponentRegistryConnectionInfoProvider;
import com.vmware.vcac.platform.rest.client.RestClientFactory;
import com.vmware.vcac.platform.rest.client.authentication.Authentication;
import com.vmware.vcac.platform.rest.client.authentication.NoAuthenticationRequired;

import java.net.URI;

/**
 * Makes REST clients rooted at the component registry that the connection info names, and reads
 * the registry's SSO endpoint.
 */
public class RestClientEndPointFactory {

    private final RestClientFactory restClientFactory;

    public RestClientEndPointFactory(ComponentRegistryConnectionInfoProvider registryConfigurationProvider) {
        this.restClientFactory = createSslRestClientFactory(registryConfigurationProvider);
    }

    /**
     * @return a factory of clients rooted at the registry URL, https or http.
     */
    public static RestClientFactory createSslRestClientFactory(
            ComponentRegistryConnectionInfoProvider registryConfigurationProvider) {
        return new RestClientFactory(URI.create(registryConfigurationProvider.getComponentRegistryUrl()));
    }

    public EndpointService getEndPointService(Authentication authentication) {
        return new EndpointService(restClientFactory.newRestClient(authentication));
    }

    /**
     * The SSO endpoint is read without credentials, since they are issued by that endpoint.
     * @return the registry's SSO endpoint, or null while the registry has none.
     */
    public SsoEndpoint getSsoEndPointWhenAvailable() {
        EndPoint ssoEndPoint = getEndPointService(NoAuthenticationRequired.INSTANCE).getSsoEndPoint();
        if (ssoEndPoint == null) {
            return null;
        }
        if (ssoEndPoint.getSslTrusts().isEmpty()) {
            throw new EndpointException(EndpointException.ERROR_TYPE.NO_SSL_CERT);
        }
        return new SsoEndpoint(ssoEndPoint.getURI());
    }
}
