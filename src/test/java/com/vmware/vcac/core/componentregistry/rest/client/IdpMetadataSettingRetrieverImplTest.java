/*
 * Checks that IdpMetadataSettingRetrieverImpl turns the registry's SSO endpoint into an IDP
 * configuration for a tenant. It also checks that an SSO endpoint with no SSL trust is refused in
 * two places: by the retriever with IllegalStateException, and by RestClientEndPointFactory with
 * an EndpointException of type NO_SSL_CERT.
 */
package com.vmware.vcac.core.componentregistry.rest.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.vmware.identity.websso.client.IDPConfiguration;
import com.vmware.vcac.componentregistry.server.RegistryServer;

import org.junit.Test;

public class IdpMetadataSettingRetrieverImplTest extends RegistryTestBase {

    @Test
    public void buildsTheIdpConfigurationFromTheRegistrysSsoEndPoint() {
        register("sso", "sso-type", endPoint(RegistryServer.SSO_TYPE, "https://sso/", "cert1", "cert2"));
        IDPConfiguration configuration = new IdpMetadataSettingRetrieverImpl(new RestClientEndPointFactory(provider))
                .getIdPConfiguration("acme");
        assertEquals("acme", configuration.getTenant());
        assertEquals("https://sso/", configuration.getUri().toString());
        // With two trusts, "cert1" and "cert2", the configuration carries the first.
        assertEquals("cert1", configuration.getCertificate());
    }

    @Test
    public void refusesAnSsoEndPointWithoutSslTrust() {
        // No trust strings are passed, so the endpoint's trust list is empty.
        register("sso", "sso-type", endPoint(RegistryServer.SSO_TYPE, "https://sso/"));
        RestClientEndPointFactory endPointFactory = new RestClientEndPointFactory(provider);
        try {
            new IdpMetadataSettingRetrieverImpl(endPointFactory).getSsoEndpoint();
            fail("an SSO endpoint without SSL trust");
        } catch (IllegalStateException expected) {
        }
        try {
            endPointFactory.getSsoEndPointWhenAvailable();
            fail("an SSO endpoint without SSL trust");
        } catch (EndpointException e) {
            assertEquals(EndpointException.ERROR_TYPE.NO_SSL_CERT, e.getType());
            assertEquals("No SSL certificate for the EndPoint.", e.getMessage());
        }
    }
}
