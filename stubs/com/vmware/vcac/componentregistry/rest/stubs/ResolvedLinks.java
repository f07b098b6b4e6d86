package com.vmware.vcac.componentregistry.rest.stubs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the registry's resolved links: the URL of each endpoint type id that resolved.
 */
public class ResolvedLinks {

    private Map<String, String> links = new LinkedHashMap<>();

    public Map<String, String> getLinks() {
        return links;
    }

    public void setLinks(Map<String, String> links) {
        this.links = links;
    }
}
