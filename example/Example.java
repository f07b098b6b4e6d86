/*
 * Builds a service description in memory, sends it to the registry through the factory's registry
 * service, then reads it back three ways: by the id that registration returns, through the
 * endpoint service's default for the endpoint type, and through the service lookup's default for
 * the service type. All three clients come from one factory that sends no credentials.
 */
import com.vmware.vcac.componentregistry.rest.stubs.EndPoint;
import com.vmware.vcac.componentregistry.rest.stubs.EndPointType;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceInfo;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceType;
import com.vmware.vcac.core.componentregistry.rest.client.ComponentRegistryClientFactory;
import com.vmware.vcac.platform.rest.client.authentication.NoAuthenticationRequired;

/**
 * Registers a service with one endpoint in the registry at the URL given, and reads them back.
 */
public class Example {

    public static void main(String[] args) {
        // The registry URL is args[0], read each time the factory calls the supplier; with no
        // argument that call throws ArrayIndexOutOfBoundsException.
        ComponentRegistryClientFactory clients =
                new ComponentRegistryClientFactory(() -> args[0], NoAuthenticationRequired.INSTANCE);

        ServiceType serviceType = new ServiceType();
        serviceType.setServiceTypeId("catalog");
        EndPointType endPointType = new EndPointType();
        endPointType.setTypeId("catalog-api");
        endPointType.setProtocol("REST");
        EndPoint endPoint = new EndPoint();
        endPoint.setEndPointType(endPointType);
        endPoint.setUrl("http://localhost:9000/catalog/");
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.setName("catalog-service");
        serviceInfo.setServiceType(serviceType);
        serviceInfo.getEndPoints().add(endPoint);

        // register returns the new service's id, which the next line uses to fetch the stored
        // copy.
        String id = clients.getRegistryService().register(serviceInfo);
        ServiceInfo service = clients.getRegistryService().getService(id);
        System.out.println("service " + service.getId() + ": " + service.getName());
        // Both lookups go by the type ids set above, "catalog-api" and "catalog"; a null result
        // from either makes the following println throw NullPointerException.
        EndPoint api = clients.getEndpointService().getDefaultEndPointForEndPointType("catalog-api");
        System.out.println("endpoint " + api.getId() + ": " + api.getUrl());
        ServiceInfo catalog = clients.getServiceLookup().getDefaultServiceForServiceType("catalog");
        System.out.println("default catalog service: " + catalog.getName());
    }
}
