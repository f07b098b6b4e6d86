package com.vmware.vcac.componentregistry.rest.stubs;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the registry's link resolve request: the endpoint type ids to resolve.
 */
public class LinkResolveRequest {

    private List<String> links = new ArrayList<>();

    public List<String> getLinks() {
        return links;
    }

    public void setLinks(List<String> links) {
        this.links = links;
    }
}
