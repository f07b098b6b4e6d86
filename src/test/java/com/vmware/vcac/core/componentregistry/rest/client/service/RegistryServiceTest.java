/*
 * Exercises RegistryService. Registration works from a ServiceInfo, from a ServiceRegistration, or
 * with the stored service returned. Reads go by id or by URI, and the cache does not learn of
 * removals made through another host name. The tests also cover updating, unregistering, paging,
 * and reading and adding a service's endpoints. The last test captures System.err to check the
 * warnings logServiceInfo prints for incomplete input.
 */
package com.vmware.vcac.core.componentregistry.rest.client.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vmware.vcac.componentregistry.rest.stubs.EndPoint;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceInfo;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceRegistration;
import com.vmware.vcac.core.componentregistry.rest.client.RegistryTestBase;
import com.vmware.vcac.platform.rest.data.PagedResources;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;

import org.junit.Test;
import org.springframework.data.domain.PageRequest;

public class RegistryServiceTest extends RegistryTestBase {

    @Test
    public void registersServicesWithTheirEndPoints() {
        RegistryService registry = clients.getRegistryService();
        String id = registry.register(serviceInfo("catalog", "catalog-type", endPoint("api", "http://catalog/")));
        // The stored service keeps the endpoint it was registered with.
        assertEquals("http://catalog/", registry.getService(id).getEndPoints().get(0).getUrl());

        ServiceRegistration registration = new ServiceRegistration();
        registration.setServiceInfo(serviceInfo("portal", "portal-type"));
        // register also accepts a ServiceRegistration wrapping the ServiceInfo, and returns the
        // new id.
        assertEquals("portal", registry.getService(registry.register(registration)).getName());

        // registerAndLoadService returns the stored service, so its id is already set.
        ServiceInfo loaded = registry.registerAndLoadService(serviceInfo("inventory", "inventory-type"));
        assertEquals("inventory", registry.getService(loaded.getId()).getName());
    }

    @Test
    public void readsCachedServicesUpdatesUnregistersAndPagesThem() {
        RegistryService registry = clients.getRegistryService();
        String id = register("catalog", "catalog-type");
        register("portal", "portal-type");
        URI uri = server.getUri().resolve("services/" + id);
        // Read by the full URI "services/<id>" resolved against the server.
        assertEquals("catalog", registry.getService(uri).getName());

        // Unregistered through another host name, so this client's cache is not told.
        new RegistryService(otherHostClient()).unregister(id);
        // The cached copy still answers after the removal made through the other host name.
        assertEquals("catalog", registry.getService(id).getName());

        // The server no longer lists catalog, so portal is the only entry on the page; paging is
        // not answered from the cache.
        String portalId = registry.getAllServices(PageRequest.of(0, 5)).getContent().get(0).getId();
        ServiceInfo portal = registry.getService(portalId);
        portal.setName("new portal");
        registry.updateService(portal);
        assertEquals("new portal", registry.getService(portalId).getName());
        registry.unregister(portalId);
        // Unregistering through this client drops its cached entry too, so the read gives null.
        assertNull(registry.getService(portalId));

        register("inventory", "inventory-type");
        register("network", "network-type");
        // Page 1 of size 1 is the second remaining service, network; the total of 2 counts
        // inventory and network, since catalog and portal are gone.
        PagedResources<ServiceInfo> page = registry.getAllServices(PageRequest.of(1, 1));
        assertEquals("network", page.getContent().get(0).getName());
        assertEquals(2, page.getTotalElements());
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesToUnregisterABlankId() {
        // A one-space id counts as blank and is refused with IllegalArgumentException.
        clients.getRegistryService().unregister(" ");
    }

    @Test
    public void listsReadsAndCreatesTheEndPointsOfAService() {
        RegistryService registry = clients.getRegistryService();
        String id = register("catalog", "catalog-type", endPoint("api", "http://catalog/"), endPoint("ui", "http://ui/"));
        assertEquals(2, registry.getAllEndPointsForService(id, PageRequest.of(0, 5)).getContent().size());
        // An endpoint is read by service id and endpoint type id.
        assertEquals("http://catalog/", registry.getEndPoint(id, "api").getUrl());

        // A second api endpoint for the same service; reading by type now gives this new one.
        URI uri = registry.createEndPointForService(id, "api", endPoint("api", "http://catalog/v2/"));
        assertEquals("http://catalog/v2/", registry.getEndPoint(id, "api").getUrl());
        // The returned URI ends in endpoints/<id>, so stripping everything up to that part leaves
        // the id.
        assertEquals(registry.getEndPoint(id, "api").getId(), uri.toString().replaceAll(".*/endpoints/", ""));
    }

    @Test
    public void logsWhatAServiceInfoRegisters() {
        ServiceInfo noEndPoints = serviceInfo("catalog", "catalog-type");
        // new EndPoint() has no type, which triggers the missing-type warning; the second endpoint
        // is logged with its type and URL.
        ServiceInfo untypedEndPoint = serviceInfo("portal", "portal-type", new EndPoint(), endPoint("api", "http://portal/"));
        ServiceInfo noType = serviceInfo("inventory", null);
        // serviceInfo always sets a ServiceType, even for a null id, so it is cleared by hand
        // here.
        noType.setServiceType(null);
        String log = logOf(() -> {
            // A null argument yields the "must not be null" warning.
            RegistryService.logServiceInfo(null);
            RegistryService.logServiceInfo(noType);
            RegistryService.logServiceInfo(noEndPoints);
            RegistryService.logServiceInfo(untypedEndPoint);
        });
        assertTrue(log, log.contains("serviceInfo must not be null"));
        assertTrue(log, log.contains("must have a serviceType defined"));
        assertTrue(log, log.contains("at least one endPoint"));
        assertTrue(log, log.contains("service endPoint should have a serviceType defined"));
        assertTrue(log, log.contains("endPoint:[endPointType: api, endPointUrl: http://portal/"));
        // The typeless service's name never appears in the log.
        assertTrue(log, !log.contains("name: inventory"));
    }

    private static String logOf(Runnable logging) {
        // The original stream is kept so that it can be restored afterwards.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer before it is read.
        System.setErr(new PrintStream(out, true));
        try {
            logging.run();
        } finally {
            // Restored in finally, so a throwing call cannot leave System.err redirected for later
            // tests.
            System.setErr(err);
        }
        return out.toString();
    }
}
