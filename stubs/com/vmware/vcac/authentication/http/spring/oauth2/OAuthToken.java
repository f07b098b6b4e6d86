package com.vmware.vcac.authentication.http.spring.oauth2;

/**
 * Stand-in for the sign-in service's OAuth token.
 */
public class OAuthToken {

    private final String accessToken;

    public OAuthToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
