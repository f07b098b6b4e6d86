package com.vmware.identity.websso.client;

import java.net.URI;

/**
 * Stand-in for the web SSO client's identity provider configuration: the tenant, the provider's
 * URI and the certificate it is trusted by.
 */
public class IDPConfiguration {

    private final String tenant;
    private final URI uri;
    private final String certificate;

    public IDPConfiguration(String tenant, URI uri, String certificate) {
        this.tenant = tenant;
        this.uri = uri;
        this.certificate = certificate;
    }

    public String getTenant() {
        return tenant;
    }

    public URI getUri() {
        return uri;
    }

    public String getCertificate() {
        return certificate;
    }
}
