/*
 * Builds a tenant's identity provider configuration from the SSO endpoint recorded in the
 * component registry. getIdPConfiguration takes the endpoint from getSsoEndpoint, which queries
 * the endpoint service and refuses an endpoint without SSL trusts. It then passes the endpoint's
 * URI and default certificate to the inherited doGetIdPConfiguration.
 */
package com.vmware.vcac.core.componentregistry.rest.client;

import com.vmware.identity.websso.client.IDPConfiguration;
import com.vmware.vcac.authentication.http.idp.AbstractIdpMetadataSettingRetriever;
import com.vmware.vcac.authentication.http.idp.IdpMetadataSettingRetriever;
import com.vmware.vcac.componentregistry.rest.stubs.EndPoint;
import com.vmware.vcac.core.componentregistry.rest.client.service.EndpointService;
import com.vmware.vcac.platform.rest.client.authentication.NoAuthenticationRequired;

import org.springframework.util.Assert;

/**
 * The class is Default implementation of IdpMetadataSettingRetriever.
 *
 */
public class IdpMetadataSettingRetrieverImpl extends AbstractIdpMetadataSettingRetriever implements IdpMetadataSettingRetriever {

    private final RestClientEndPointFactory registryClientFactory;

    public IdpMetadataSettingRetrieverImpl(RestClientEndPointFactory registryClientFactory) {
        // A null factory fails here with IllegalArgumentException rather than at the first lookup.
        Assert.notNull(registryClientFactory, "RestClientEndPointFactory is mandatory");
        this.registryClientFactory = registryClientFactory;
    }

    @Override
    public IDPConfiguration getIdPConfiguration(String tenant) {

        // The registry is queried again on every call, because nothing is cached here.
        EndPoint ssoEndPoint = getSsoEndpoint();
        return doGetIdPConfiguration(tenant, ssoEndPoint.getURI(), ssoEndPoint.getDefaultSslCertificate());
    }

    @Override
    public EndPoint getSsoEndpoint() {
        EndPoint ssoEndPoint = getEndpointService().getSsoEndPoint();
        // An endpoint with an empty trust list stops here, before its URI or certificate is read.
        if (ssoEndPoint.getSslTrusts().isEmpty()) {
            throw new IllegalStateException("No SSL certificate for SSO EndPoint.");
        }
        return ssoEndPoint;
    }

    private EndpointService getEndpointService() {
        // The endpoint service is requested with NoAuthenticationRequired rather than any solution
        // or user authentication.
        return registryClientFactory.getEndPointService(NoAuthenticationRequired.INSTANCE);
    }

}
