package com.vmware.vcac.platform.rest.client.services;

import com.vmware.vcac.platform.rest.client.RestClient;

import java.net.URI;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Stand-in for the platform's base of REST services: requests to paths relative to the client's
 * root, where a get of an unknown resource (404) gives null.
 */
public abstract class AbstractService {

    private final RestClient restClient;

    protected AbstractService(RestClient restClient) {
        this.restClient = restClient;
    }

    protected <T> T get(String url, Class<T> type, Object... uriVariables) {
        try {
            return getRestTemplate().getForObject(root() + url, type, uriVariables);
        } catch (HttpClientErrorException.NotFound e) {
            return null;
        }
    }

    /**
     * Gets one page; the page number and size are sent as the query parameters page and size.
     */
    protected <T> T get(String url, Pageable pageable, ParameterizedTypeReference<T> type) {
        URI uri = UriComponentsBuilder.fromUriString(root() + url)
                .queryParam("page", pageable.getPageNumber())
                .queryParam("size", pageable.getPageSize()).build().toUri();
        try {
            return getRestTemplate().exchange(uri, HttpMethod.GET, null, type).getBody();
        } catch (HttpClientErrorException.NotFound e) {
            return null;
        }
    }

    protected void put(String url, Object body, Object... uriVariables) {
        getRestTemplate().put(root() + url, body, uriVariables);
    }

    /**
     * @return the location of the created resource.
     */
    protected URI post(String url, Object body) {
        return getRestTemplate().postForLocation(root() + url, body);
    }

    protected void delete(String url) {
        getRestTemplate().delete(root() + url);
    }

    /**
     * @return the part of the uri after the prefix.
     */
    protected String extractEntityId(String uri, String prefix) {
        return uri.substring(uri.lastIndexOf(prefix) + prefix.length());
    }

    protected RestTemplate getRestTemplate() {
        return restClient.getRestTemplate();
    }

    protected RestClient getRestClient() {
        return restClient;
    }

    private String root() {
        return restClient.appendToRoot(null).toString();
    }
}
