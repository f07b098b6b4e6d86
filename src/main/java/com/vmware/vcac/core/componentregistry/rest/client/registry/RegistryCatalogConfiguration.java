/*
 * Gathers the RegistryCatalog constants that component registry clients look up, and hands each
 * one out through its own no-argument getter. The class holds no fields, so every instance answers
 * the same way and each getter returns the same constant on every call. The methods follow the
 * JavaBean getter pattern, so a property lookup by name, such as authentication or eventLog,
 * resolves to the matching getter. Adding a client means adding a getter here that returns its
 * constant.
 */
package com.vmware.vcac.core.componentregistry.rest.client.registry;

import com.vmware.vcac.platform.data.services.RegistryCatalog;

/**
 * This class contains the catalog information of all component registry clients.
 *
 */
public class RegistryCatalogConfiguration {

   /**
    * The property name that bean-style lookups see comes from the method name, not from the
    * constant, so renaming a getter breaks callers that resolve it by name even though the
    * returned value stays the same.
    */
   public RegistryCatalog getAuthentication() {
      return RegistryCatalog.AUTHENTICATION_SERVICE;
   }

   public RegistryCatalog getAuthorization() {
      return RegistryCatalog.AUTHORIZATION_SERVICE;
   }

   public RegistryCatalog getBranding() {
      return RegistryCatalog.BRANDING_SERVICE;
   }

   public RegistryCatalog getPortal() {
      return RegistryCatalog.PORTAL_SERVICE;
   }

   public RegistryCatalog getCatalog() {
      return RegistryCatalog.CATALOG_SERVICE;
   }

   public RegistryCatalog getInventory() {
      return RegistryCatalog.INVENTORY_SERVICE;
   }

   public RegistryCatalog getEventLog() {
      return RegistryCatalog.EVENTLOG_SERVICE;
   }

   public RegistryCatalog getEventBroker() {
      return RegistryCatalog.EVENTBROKER_SERVICE;
   }
   
   public RegistryCatalog getLifecycle() {
      return RegistryCatalog.LIFECYCLE_SERVICE;
   }
   
   public RegistryCatalog getNotification() {
      return RegistryCatalog.NOTIFICATION_SERVICE;
   }
   
   /**
    * From here on several property names carry a Service suffix (pluginService,
    * propertiesService), while earlier ones such as portal do not; callers must use each name
    * exactly as its getter spells it.
    */
   public RegistryCatalog getPluginService() {
     return RegistryCatalog.PLUGIN_SERVICE;
   }

   public RegistryCatalog getPropertiesService() {
     return RegistryCatalog.PROPERTIES_SERVICE;
   }
	
   public RegistryCatalog getWorkItem() {
      return RegistryCatalog.WORK_ITEM_SERVICE;
   }
   
	public RegistryCatalog getApprovalService() {
		return RegistryCatalog.APPROVAL_SERVICE;
	}

	public RegistryCatalog getAdvancedDesignerService() {
		return RegistryCatalog.ADVANCED_DESIGNER_SERVICE;
	}
	public RegistryCatalog getO11nGatewayService() {
		return RegistryCatalog.O11N_GATEWAY_SERVICE;
	}

    public RegistryCatalog getContentManagementService() {
        return RegistryCatalog.CONTENT_MANAGEMENT_SERVICE;
    }
   
   public RegistryCatalog getIaasProxyProvider() {
      return RegistryCatalog.IAAS_PROXY_PROVIDER;
   }
   
   public RegistryCatalog getManagementService() {
      return RegistryCatalog.MANAGEMENT_SERVICE;
   }

   public RegistryCatalog getIdentityService() {
      return RegistryCatalog.IDENTITY_SERVICE;
   }

   /**
    * Its bean property is componentRegitryService, spelled as the method is.
    */
   public RegistryCatalog getComponentRegitryService() {
      return RegistryCatalog.COMPONENT_REGISTRY_SERVICE;
   }
   
   public RegistryCatalog getReleaseManagementService() {
     return RegistryCatalog.RELEASE_MANAGEMENT_SERVICE;
   }
   
   public RegistryCatalog getReservationService() {
      return RegistryCatalog.RESERVATION_SERVICE;
   }
   
   public RegistryCatalog getNetworkService() {
      return RegistryCatalog.NETWORK_SERVICE;
   }

   public RegistryCatalog getIPAMService() {
       return RegistryCatalog.IPAM_SERVICE;
   }

   public RegistryCatalog getSoftwareService() {
      return RegistryCatalog.SOFTWARE_SERVICE;
   }
   
   public RegistryCatalog getCompositionService() {
       return RegistryCatalog.COMPOSITION_SERVICE;
   }

   public RegistryCatalog getFormsService() {
       return RegistryCatalog.FORMS_SERVICE;
   }

   public RegistryCatalog getContainerService() {
      return RegistryCatalog.CONTAINER_SERVICE;
   }

   public RegistryCatalog getShellUIApp() {
      return RegistryCatalog.SHELL_UI_APP;
   }
   
   public RegistryCatalog getEndpointConfigurationService() {
      return RegistryCatalog.ENDPOINT_CONFIGURATION_SERVICE;
   }
   
}
