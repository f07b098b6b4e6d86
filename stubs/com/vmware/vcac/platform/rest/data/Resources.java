package com.vmware.vcac.platform.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's resource collection: a list of resources as JSON.
 */
public class Resources<T> {

    private List<T> content = new ArrayList<>();

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }
}
