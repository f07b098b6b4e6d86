/*
 * Calls each declared method of RegistryCatalogConfiguration by reflection and requires that
 * together they return every RegistryCatalog constant exactly once.
 */
package com.vmware.vcac.core.componentregistry.rest.client.registry;

import static org.junit.Assert.assertEquals;

import com.vmware.vcac.platform.data.services.RegistryCatalog;

import java.lang.reflect.Method;
import java.util.EnumSet;
import java.util.Set;

import org.junit.Test;

public class RegistryCatalogConfigurationTest {

    @Test
    public void eachClientHasItsOwnCatalogEntry() throws Exception {
        RegistryCatalogConfiguration configuration = new RegistryCatalogConfiguration();
        Set<RegistryCatalog> entries = EnumSet.noneOf(RegistryCatalog.class);
        for (Method getter : RegistryCatalogConfiguration.class.getDeclaredMethods()) {
            // invoke passes no arguments, so a declared method with parameters would make this
            // throw.
            entries.add((RegistryCatalog) getter.invoke(configuration));
        }
        assertEquals(EnumSet.allOf(RegistryCatalog.class), entries);
        // Equal counts together with a full set rule out two methods returning the same constant.
        assertEquals(RegistryCatalog.values().length, RegistryCatalogConfiguration.class.getDeclaredMethods().length);
        assertEquals(RegistryCatalog.COMPONENT_REGISTRY_SERVICE, configuration.getComponentRegitryService());
    }
}
