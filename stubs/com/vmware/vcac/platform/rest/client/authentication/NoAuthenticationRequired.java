package com.vmware.vcac.platform.rest.client.authentication;

import org.springframework.http.HttpHeaders;

/**
 * Stand-in for the platform's anonymous authentication: requests carry no credentials.
 */
public final class NoAuthenticationRequired implements Authentication {

    public static final NoAuthenticationRequired INSTANCE = new NoAuthenticationRequired();

    private NoAuthenticationRequired() {
    }

    @Override
    public void applyTo(HttpHeaders headers) {
    }
}
