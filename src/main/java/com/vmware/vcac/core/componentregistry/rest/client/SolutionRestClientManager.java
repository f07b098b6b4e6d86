package com.vmware.vcac.core.componentregistry.rest.client;

import com.vmware.vcac.componentregistry.rest.stubs.EndPoint;
import com.vmware.vcac.platform.rest.client.RestClient;
import com.vmware.vcac.platform.rest.client.RestClientFactory;
import com.vmware.vcac.platform.rest.client.authentication.Authentication;

/**
 * Makes REST clients rooted at the registry's default endpoint of an endpoint type, authenticated
 * as the local solution user.
 */
public class SolutionRestClientManager {

    private final RestClientEndPointFactory endPointFactory;
    private final EndPointAuthenticationManager authenticationManager;

    public SolutionRestClientManager(RestClientEndPointFactory endPointFactory,
            EndPointAuthenticationManager authenticationManager) {
        this.endPointFactory = endPointFactory;
        this.authenticationManager = authenticationManager;
    }

    public RestClient restClientForSolutionUserByType(String endPointTypeId) {
        Authentication authentication = authenticationManager.localSolutionAuthentication();
        EndPoint endPoint = endPointFactory.getEndPointService(authentication)
                .getDefaultEndPointForEndPointType(endPointTypeId);
        if (endPoint == null) {
            // The lookup is by endpoint type alone, so no service type is known.
            throw new EndpointException(EndpointException.ERROR_TYPE.ENDPOINT_NOT_FOUND, null, endPointTypeId);
        }
        return new RestClientFactory(endPoint.getURI()).newRestClient(authentication);
    }
}
