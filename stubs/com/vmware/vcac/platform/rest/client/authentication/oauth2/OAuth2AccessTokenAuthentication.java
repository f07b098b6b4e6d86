package com.vmware.vcac.platform.rest.client.authentication.oauth2;

import com.vmware.vcac.platform.rest.client.authentication.Authentication;

import org.springframework.http.HttpHeaders;

/**
 * Stand-in for the platform's OAuth2 authentication: requests carry the access token as a bearer
 * token.
 */
public class OAuth2AccessTokenAuthentication implements Authentication {

    private final String accessToken;

    public OAuth2AccessTokenAuthentication(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public void applyTo(HttpHeaders headers) {
        headers.setBearerAuth(accessToken);
    }
}
