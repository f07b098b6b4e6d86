/*
 * Reads service status records from the registry through the RestClient given to the base class: a
 * paged listing of all statuses, a paged listing of current statuses, and one current status
 * fetched by service id.
 */
package com.vmware.vcac.core.componentregistry.rest.client.service;

import com.vmware.vcac.componentregistry.rest.stubs.ServiceStatus;
import com.vmware.vcac.platform.rest.client.RestClient;
import com.vmware.vcac.platform.rest.client.services.AbstractService;
import com.vmware.vcac.platform.rest.data.PagedResources;

import org.springframework.data.domain.Pageable;

/**
 * Service for retrieving {@link ServiceStatus} objects.
 */
public class StatusService extends AbstractService {

    public static final String STATUS_URL = "services/status/";
    /**
     * Current statuses live under the plain status path, so both paths share the
     * "services/status/" prefix.
     */
    public static final String CURENT_STATUS_URL = "services/status/current/";
    
    public StatusService(RestClient restClient) {
        super(restClient);
    }

    public PagedResources<ServiceStatus> getListOfServicesStatuses(
            Pageable pageable) {
        return get(STATUS_URL, pageable, ReferenceTypes.SERVICE_STATUS_REFERENCE); 
    }

    public PagedResources<ServiceStatus> getCurrentServicesStatuses(
            Pageable pageable) {
       return get(CURENT_STATUS_URL, pageable, ReferenceTypes.SERVICE_STATUS_REFERENCE);  
    }

    public ServiceStatus getCurrentStatus(String serviceId) {
        // The id is appended as given after the trailing slash, so "abc" requests
        // services/status/current/abc.
        return get(CURENT_STATUS_URL + serviceId, ServiceStatus.class);
    }

}
