package com.vmware.vcac.platform.config;

/**
 * Stand-in for the platform's registry connection settings: where the component registry is.
 */
public interface ComponentRegistryConnectionInfoProvider {

    /**
     * @return the registry's root URL, http or https.
     */
    String getComponentRegistryUrl();
}
