/*
 * Reads and changes logger levels for registry services through templated URLs under
 * services/logging/. It extends AbstractService directly, so it has no endpoint cache, and the
 * trailing arguments of each call fill the URL placeholders in order.
 */
package com.vmware.vcac.core.componentregistry.rest.client.service;

import com.vmware.vcac.platform.rest.client.RestClient;
import com.vmware.vcac.platform.rest.client.services.AbstractService;
import com.vmware.vcac.platform.rest.data.logging.LoggerEntity;
import com.vmware.vcac.platform.rest.data.logging.LoggerLevel;

public class LoggerManagementService extends AbstractService {

   private static final String BASE_URL = "services/logging/";
   private static final String GET_LOGGER_URL = BASE_URL + "{serviceTypeId}/{category}";
   private static final String SET_LEVEL_URL = GET_LOGGER_URL + "/level";
   private static final String SET_LEVEL_TO_ALL_URL = BASE_URL + "{category}/level";

   public LoggerManagementService(RestClient restClient) {
      super(restClient);
   }

   public LoggerEntity getLoggerEntity(String serviceTypeId, String category) {
      return get(GET_LOGGER_URL, LoggerEntity.class, serviceTypeId, category);
   }

   public void setLevel(String serviceTypeId, String category, LoggerLevel loggerLevel) {
      // Example: serviceTypeId s1 and category c1 give services/logging/s1/c1/level. The
      // two-argument overload below uses the template without a service type id.
      put(SET_LEVEL_URL, loggerLevel, serviceTypeId, category);
   }

   public void setLevel(String category, LoggerLevel loggerLevel) {
      put(SET_LEVEL_TO_ALL_URL, loggerLevel, category);
   }
}
