/*
 * Exercises the per-host cache manager for registry services and endpoints without any server.
 * Each test starts from the emptied manager for host cache-test, fills it through its put methods
 * and checks, with assertSame and assertNull, what the get, remove and reset methods leave behind.
 * The fixtures are built from RegistryTestBase helpers with ids added, so service s1 of type
 * catalog-type owns endpoint e1 of type api.
 */
package com.vmware.vcac.core.componentregistry.rest.client.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.vmware.vcac.componentregistry.rest.stubs.EndPoint;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceInfo;
import com.vmware.vcac.core.componentregistry.rest.client.RegistryTestBase;
import com.vmware.vcac.platform.rest.data.PagedResources;

import java.net.URI;

import org.junit.Before;
import org.junit.Test;

public class ServiceEndpointCacheManagerTest {

    private ServiceEndpointCacheManager cache;
    /**
     * The api endpoint names s1 as its service, which matches the catalog fixture's id, so
     * removing one can be checked against the other.
     */
    private final ServiceInfo catalog = serviceInfo("s1", "catalog-type");
    private final EndPoint api = endPoint("e1", "s1", "api");

    private static ServiceInfo serviceInfo(String id, String serviceTypeId) {
        // The helper's result also gets its id set, because the tests look services up by s1 or
        // s3.
        ServiceInfo serviceInfo = RegistryTestBase.serviceInfo(id, serviceTypeId);
        serviceInfo.setId(id);
        return serviceInfo;
    }

    private static EndPoint endPoint(String id, String serviceId, String typeId) {
        // The base helper takes a type and a url, and the url is null here; the id and owning
        // service are set afterwards.
        EndPoint endPoint = RegistryTestBase.endPoint(typeId, null);
        endPoint.setId(id);
        endPoint.setServiceInfoId(serviceId);
        return endPoint;
    }

    @Before
    public void emptyCache() {
        // getInstance keys managers by host, so every test gets this same object; without the
        // reset, entries from an earlier test would carry into the next.
        cache = ServiceEndpointCacheManager.getInstance(URI.create("http://cache-test/"));
        cache.resetCaches();
    }

    @Test
    public void keepsOneManagerPerRegistryHost() {
        // Scheme, port and path differ but the host is the same, so the same manager is expected;
        // a relative URI with no host shares the manager of the no-argument getInstance.
        assertSame(cache, ServiceEndpointCacheManager.getInstance(URI.create("https://cache-test:8443/other")));
        assertNotSame(cache, ServiceEndpointCacheManager.getInstance(URI.create("http://other-host/")));
        assertSame(ServiceEndpointCacheManager.getInstance(), ServiceEndpointCacheManager.getInstance(URI.create("/relative")));
    }

    @Test
    public void removesAnEndPointUnderEveryKeyItStandsUnderWithItsService() {
        cache.putServiceInfoInCache("s1", catalog);
        cache.putEndPointInCache("api", api);
        cache.putEndPointInCache(cache.composedKey("s1", "api"), api);
        // The endpoint was put only under api and the composed key, yet it is found by its own id
        // e1 too.
        assertSame(api, cache.getEndPointFromCache("e1"));

        // The literal s1.api stands for composedKey("s1", "api") here; removing it is expected to
        // return the endpoint and drop it under every key, along with its service s1.
        assertSame(api, cache.removeEndPointFromCache("s1.api"));
        assertNull(cache.getEndPointFromCache("api"));
        assertNull(cache.getEndPointFromCache("e1"));
        assertNull(cache.getServiceInfoFromCache("s1"));
    }

    @Test
    public void removesAServiceInfoUnderItsIdAndTypeWithItsEndPoints() {
        // The service is cached under its type id, yet it is found by its own id s1 below.
        cache.putServiceInfoInCache("catalog-type", catalog);
        cache.putEndPointInCache("api", api);
        cache.putEndPointInCache("other", endPoint("e2", "s2", "other"));
        assertSame(catalog, cache.getServiceInfoFromCache("s1"));

        // Removing by service id also drops the type key and the endpoints whose service is s1; e2
        // belongs to s2 and stays.
        cache.removeServiceInfoFromCache("s1");
        assertNull(cache.getServiceInfoFromCache("catalog-type"));
        assertNull(cache.getEndPointFromCache("api"));
        assertNotNull(cache.getEndPointFromCache("other"));

        cache.putServiceInfoInCache("s1", catalog);
        cache.putServiceInfoInCache("s3", serviceInfo("s3", "catalog-type"));
        // Removing by a type id drops every service of that type, here both s1 and s3.
        cache.removeServiceInfoFromCache("catalog-type");
        assertNull(cache.getServiceInfoFromCache("s1"));
        assertNull(cache.getServiceInfoFromCache("s3"));

        cache.putServiceInfoInCache("s1", catalog);
        // Unlike the one-argument removal above, this form is expected to drop the unrelated
        // endpoint other as well.
        cache.removeServiceInfoFromCache("s1", "catalog-type");
        assertNull(cache.getEndPointFromCache("other"));
    }

    @Test
    public void dropsThePagedListOfATypeWhenOneOfItsServicesIsCachedAnewAndResets() {
        // Paged lists are cached per type; caching service s1 of catalog-type drops only that
        // type's list.
        cache.putServiceInfoPagedResources("catalog-type", new PagedResources<>());
        cache.putServiceInfoPagedResources("portal-type", new PagedResources<>());
        cache.putServiceInfoInCache("s1", catalog);
        assertNull(cache.getServiceInfoPagedResources("catalog-type"));
        assertNotNull(cache.getServiceInfoPagedResources("portal-type"));

        cache.putEndPointInCache("api", api);
        cache.resetCaches();
        assertNull(cache.getServiceInfoPagedResources("portal-type"));
        assertNull(cache.getServiceInfoFromCache("s1"));
        assertNull(cache.getEndPointFromCache("api"));
    }
}
