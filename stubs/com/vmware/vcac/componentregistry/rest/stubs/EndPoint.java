/*
 * A JSON bean whose derived getters are kept out of JSON and give null for a null url or an empty
 * trust list.
 */
package com.vmware.vcac.componentregistry.rest.stubs;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the registry's endpoint resource: where a service answers for one endpoint type,
 * and the SSL certificates it is trusted by, the first being the default.
 */
public class EndPoint {

    private String id;
    private String url;
    private EndPointType endPointType;
    private String serviceInfoId;
    private List<String> sslTrusts = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @JsonIgnore
    public URI getURI() {
        return url == null ? null : URI.create(url);
    }

    public EndPointType getEndPointType() {
        return endPointType;
    }

    public void setEndPointType(EndPointType endPointType) {
        this.endPointType = endPointType;
    }

    public String getServiceInfoId() {
        return serviceInfoId;
    }

    public void setServiceInfoId(String serviceInfoId) {
        this.serviceInfoId = serviceInfoId;
    }

    public List<String> getSslTrusts() {
        return sslTrusts;
    }

    public void setSslTrusts(List<String> sslTrusts) {
        this.sslTrusts = sslTrusts;
    }

    @JsonIgnore
    public String getDefaultSslCertificate() {
        return sslTrusts.isEmpty() ? null : sslTrusts.get(0);
    }
}
