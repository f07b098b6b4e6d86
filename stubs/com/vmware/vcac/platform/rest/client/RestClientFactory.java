package com.vmware.vcac.platform.rest.client;

import com.vmware.vcac.platform.rest.client.authentication.Authentication;

import java.net.URI;

import org.springframework.web.client.RestTemplate;

/**
 * Stand-in for the platform's REST client factory: it makes clients rooted at one URL (http or
 * https), each sending the given authentication with every request.
 */
public class RestClientFactory {

    private final URI root;

    public RestClientFactory(URI root) {
        String url = root.toString();
        this.root = url.endsWith("/") ? root : URI.create(url + "/");
    }

    public RestClient newRestClient(Authentication authentication) {
        RestTemplate restTemplate = new RestTemplate();
        restTemplate.getInterceptors().add((request, body, execution) -> {
            authentication.applyTo(request.getHeaders());
            return execution.execute(request, body);
        });
        return new RestClient() {
            @Override
            public RestTemplate getRestTemplate() {
                return restTemplate;
            }

            @Override
            public URI appendToRoot(String path) {
                return path == null ? root : root.resolve(path);
            }
        };
    }
}
