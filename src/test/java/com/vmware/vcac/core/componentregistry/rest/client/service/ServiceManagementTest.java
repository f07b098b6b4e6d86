/*
 * Checks three clients built on RegistryTestBase's restClient(). They cover link resolution for a
 * tenant, logger levels set per service type or for all types at once, and the status history of
 * services.
 */
package com.vmware.vcac.core.componentregistry.rest.client.service;

import static org.junit.Assert.assertEquals;

import com.vmware.vcac.componentregistry.rest.stubs.LinkResolveRequest;
import com.vmware.vcac.core.componentregistry.rest.client.RegistryTestBase;
import com.vmware.vcac.platform.rest.data.logging.LoggerLevel;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.springframework.data.domain.PageRequest;

public class ServiceManagementTest extends RegistryTestBase {

    @Test
    public void resolvesLinksForATenant() {
        register("catalog", "catalog-type", endPoint("api", "http://catalog/{tenant}/"));
        LinkResolveRequest request = new LinkResolveRequest();
        // none has no endpoint, so it is left out of the result rather than mapped to null; the
        // {tenant} placeholder in the url is filled with acme.
        request.setLinks(Arrays.asList("api", "none"));
        assertEquals(Collections.singletonMap("api", "http://catalog/acme/"),
                new LinkResolveService(restClient()).resolveLinks("acme", request).getLinks());
    }

    @Test
    public void readsAndSetsLoggerLevels() {
        LoggerManagementService loggers = new LoggerManagementService(restClient());
        register("catalog", "catalog-type");
        register("portal", "portal-type");
        // A category never set reads as INFO; setting it for catalog-type leaves portal-type
        // unchanged.
        assertEquals(LoggerLevel.INFO, loggers.getLoggerEntity("catalog-type", "http").getLevel());
        loggers.setLevel("catalog-type", "http", LoggerLevel.DEBUG);
        assertEquals(LoggerLevel.DEBUG, loggers.getLoggerEntity("catalog-type", "http").getLevel());
        assertEquals(LoggerLevel.INFO, loggers.getLoggerEntity("portal-type", "http").getLevel());
        // The two-argument setLevel applies to every registered service type at once and overrides
        // the DEBUG set before.
        loggers.setLevel("http", LoggerLevel.WARN);
        assertEquals(LoggerLevel.WARN, loggers.getLoggerEntity("catalog-type", "http").getLevel());
        assertEquals(LoggerLevel.WARN, loggers.getLoggerEntity("portal-type", "http").getLevel());
    }

    @Test
    public void readsServiceStatuses() {
        StatusService statuses = new StatusService(restClient());
        String catalog = register("catalog", "catalog-type");
        String portal = register("portal", "portal-type");
        // Two registrations, one update and one unregistration make four history entries, but only
        // catalog still has a current status because portal is gone.
        clients.getRegistryService().updateService(clients.getRegistryService().getService(catalog));
        clients.getRegistryService().unregister(portal);
        assertEquals(4, statuses.getListOfServicesStatuses(PageRequest.of(0, 10)).getTotalElements());
        assertEquals(1, statuses.getCurrentServicesStatuses(PageRequest.of(0, 10)).getTotalElements());
        assertEquals("UPDATED", statuses.getCurrentStatus(catalog).getStatus());
    }
}
