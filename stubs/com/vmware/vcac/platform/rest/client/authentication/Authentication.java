package com.vmware.vcac.platform.rest.client.authentication;

import org.springframework.http.HttpHeaders;

/**
 * Stand-in for the platform's client authentication: what a request carries to prove who sends it.
 */
public interface Authentication {

    void applyTo(HttpHeaders headers);
}
