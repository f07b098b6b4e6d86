package com.vmware.vcac.authentication.sts;

import java.net.URI;

/**
 * Stand-in for the sign-in service's SSO endpoint: where tokens are issued.
 */
public class SsoEndpoint {

    private final URI uri;

    public SsoEndpoint(URI uri) {
        this.uri = uri;
    }

    public URI getUri() {
        return uri;
    }
}
