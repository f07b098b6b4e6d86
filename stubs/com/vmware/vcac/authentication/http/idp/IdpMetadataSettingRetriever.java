package com.vmware.vcac.authentication.http.idp;

import com.vmware.identity.websso.client.IDPConfiguration;
import com.vmware.vcac.componentregistry.rest.stubs.EndPoint;

/**
 * Stand-in for the sign-in service's source of identity provider settings.
 */
public interface IdpMetadataSettingRetriever {

    IDPConfiguration getIdPConfiguration(String tenant);

    EndPoint getSsoEndpoint();
}
