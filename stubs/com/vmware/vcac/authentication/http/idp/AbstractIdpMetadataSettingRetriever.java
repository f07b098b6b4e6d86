package com.vmware.vcac.authentication.http.idp;

import com.vmware.identity.websso.client.IDPConfiguration;

import java.net.URI;

/**
 * Stand-in for the sign-in service's base of identity provider settings: it reads no metadata
 * from the provider and builds the configuration from the values it is given.
 */
public abstract class AbstractIdpMetadataSettingRetriever {

    protected IDPConfiguration doGetIdPConfiguration(String tenant, URI uri, String certificate) {
        return new IDPConfiguration(tenant, uri, certificate);
    }
}
