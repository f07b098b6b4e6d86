package com.vmware.vcac.platform.rest.client;

import java.net.URI;

import org.springframework.web.client.RestTemplate;

/**
 * Stand-in for the platform's REST client: a RestTemplate rooted at one URL, whose requests carry
 * the client's authentication. Instances come from {@link RestClientFactory}.
 */
public interface RestClient {

    /**
     * @return the RestTemplate that sends this client's requests.
     */
    RestTemplate getRestTemplate();

    /**
     * @param path a path relative to the root, or null for the root itself.
     * @return the absolute URI of the path.
     */
    URI appendToRoot(String path);

    /**
     * Posts the body to the path and returns the response body.
     */
    default <T> T post(String path, Object body, Class<T> responseType) {
        return getRestTemplate().postForObject(appendToRoot(path), body, responseType);
    }
}
