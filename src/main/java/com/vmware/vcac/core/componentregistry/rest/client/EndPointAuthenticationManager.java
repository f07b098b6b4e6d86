package com.vmware.vcac.core.componentregistry.rest.client;

import com.vmware.vcac.authentication.context.RequestSecurityContext;
import com.vmware.vcac.authentication.context.RequestSecurityContextProvider;
import com.vmware.vcac.authentication.context.Tenant;
import com.vmware.vcac.authentication.http.spring.oauth2.OAuthToken;
import com.vmware.vcac.authentication.http.tenancy.SystemDefaultTenantProvider;
import com.vmware.vcac.authentication.http.tenancy.TenancyContext;
import com.vmware.vcac.authentication.http.tenancy.TenancyContextHolder;
import com.vmware.vcac.authentication.sts.SsoEndpoint;
import com.vmware.vcac.authentication.sts.TokenService;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceInfo;
import com.vmware.vcac.platform.rest.client.authentication.Authentication;
import com.vmware.vcac.platform.rest.client.authentication.oauth2.OAuth2AccessTokenAuthentication;
import com.vmware.vcac.platform.security.scope.ScopeAwareTokenManager;
import com.vmware.vcac.platform.security.scope.ThreadLocalScopeHolder;
import com.vmware.vcac.platform.security.scope.TokenHolder;
import com.vmware.vcac.platform.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

/**
 * Builds Authentication objects for calls to other services. The tenant comes from activeTenant
 * and the SSO endpoint from the endpoint factory. Every public builder first requires a configured
 * token service.
 */
public class EndPointAuthenticationManager {

    private static final Logger logger = LoggerFactory.getLogger(EndPointAuthenticationManager.class);

    private final RestClientEndPointFactory componentRegistryClientFactory;
    private final SystemDefaultTenantProvider systemTenantProvider;
    private RequestSecurityContextProvider<?> securityContextProvider;
    private final TokenService<?> tokenService;
    private ScopeAwareTokenManager tokenManager;

    public EndPointAuthenticationManager(RestClientEndPointFactory componentRegistryClientFactory, SystemDefaultTenantProvider systemTenantProvider, TokenService<?> tokenService) {
        this.componentRegistryClientFactory = componentRegistryClientFactory;
        this.systemTenantProvider = systemTenantProvider;
        this.tokenService = tokenService;
    }

    public Authentication localSolutionAuthentication() {
        // A null tenant id makes activeTenant resolve the tenant from the current context.
        return localSolutionAuthentication(null);
    }

    public Authentication localSolutionAuthentication(String tenantId) {

        // Fails with a plain RuntimeException if the token service is not configured; the message
        // matches CERT_HANDLE_NOT_INITIALIZED.
        if (!isConfigured()) {
            throw new RuntimeException("SolutionUserCertificateHandle not initialized.");
        }

        Tenant tenant = activeTenant(tenantId);

        return tokenService.localSolutionAuthentication(tenant, getSsoEndPoint());
    }

    public Authentication localSolutionAuthenticationInDefaultTenant() {
        if (!isConfigured()) {
            throw new RuntimeException("SolutionUserCertificateHandle not initialized.");
        }

        // Always uses the system tenant, whatever the current context holds.
        Tenant tenant = this.systemTenantProvider.getSystemTenant();

        return tokenService.localSolutionAuthentication(tenant, getSsoEndPoint());
    }

    /**
     * Helper method to create a {@link Authentication} based on the
     * {@link ServiceInfo} of service acting as delegator.
     *
     * @param tenantId id of tenant where resolution of {@link ServiceInfo} can take place
     * @param serviceInfo Non <code>null</code> {@link ServiceInfo} instance which
     *                    identifies the service to act on behalf of.
     * @return Non <code>null</code> instance of {@link Authentication} to be used by
     *         {@link RestClient} performing calls on behalf of a different (delegate) service.
     */
    public Authentication localSolutionAuthenticationWithDelegationFor(String tenantId, ServiceInfo serviceInfo) {
        if (!isConfigured()) {
            throw new RuntimeException("SolutionUserCertificateHandle not initialized.");
        }

        Tenant tenant = activeTenant(tenantId);

        // serviceInfo must not be null here; its owner id is read without a check.
        return tokenService.localSolutionAuthenticationWithDelegationFor(tenant, serviceInfo.getOwnerId(), getSsoEndPoint());
    }

    /**
     * Helper method to create a {@link Authentication} based on the
     * {@link ServiceInfo} of service acting as delegator. The
     * {@link Authentication} will be created in context of a default tenant.
     *
     * @param serviceInfo Non <code>null</code> {@link ServiceInfo} instance which
     *                    identifies the service to act on behalf of.
     * @return Non <code>null</code> instance of {@link Authentication} to be used by
     *         {@link RestClient} performing calls on behalf of a different (delegate) service.
     */
    public Authentication localSolutionAuthenticationInDefaultTenantWithDelegationFor(ServiceInfo serviceInfo) {
        if (!isConfigured()) {
            throw new RuntimeException("SolutionUserCertificateHandle not initialized.");
        }

        Tenant tenant = systemTenantProvider.getSystemTenant();
        return tokenService.localSolutionAuthenticationWithDelegationFor(tenant, serviceInfo.getOwnerId(), getSsoEndPoint());
    }

    /**
     * Creates authentication wrapper that will use the token from the current security context.
     *
     * @param serviceInfo to whom the caller will identify
     * @return authentication wrapper that will use the current security context token as a base of every call
     */
    public Authentication propagatingAuthenticationWithDelegationFor(ServiceInfo serviceInfo) throws IllegalStateException {
        if (!isConfigured()) {
            throw new RuntimeException("SolutionUserCertificateHandle not initialized.");
        }

        // The token holder is resolved before serviceInfo is examined, so a missing security
        // context fails even for a null serviceInfo.
        TokenHolder tokenHolder = getTokenHolder();
        String serviceName = null;
        String ownerId = null;
        // A null serviceInfo is allowed: name and owner id stay null and the token is renewed with
        // a null owner id.
        if (serviceInfo != null) {
            serviceName = serviceInfo.getName();
            ownerId = serviceInfo.getOwnerId();
        } else {
            logger.warn("service info is not set.");
        }

        // sts-service keeps its current OAuth token instead of a renewed one
        if ("sts-service".equals(serviceName)) {
            logger.debug("Keeping the same token for sts-service");
            Object token = tokenHolder.getToken();
            if (token instanceof OAuthToken) {
                OAuthToken oAuthToken = (OAuthToken) token;
                return new OAuth2AccessTokenAuthentication(oAuthToken.getAccessToken());
            } else {
                // Any token that is not an OAuthToken, or no token, falls through to the renewal below.
                logger.debug("Unexpected token class: {}", token == null ? null : token.getClass());
            }

        }
        logger.debug("Renewing token for {}", serviceName);
        return tokenService.propagatingAuthenticationWithDelegationFor(tokenHolder, ownerId, getSsoEndPoint());
    }


    /**
     * Prefers the token stored for the thread's scope, used only if a token manager is set, a
     * scope is present and a token exists for it. Otherwise it builds a holder from the security
     * context credentials and the active tenant.
     */
    protected TokenHolder getTokenHolder() {
        ScopeAwareTokenManager tokenManager = getTokenManager();
        if (tokenManager  != null) {
            String scope = ThreadLocalScopeHolder.getScope();
            TokenHolder samlTokenHolder = null;
            if (scope != null) {
                samlTokenHolder = tokenManager.loadTokenForScope(scope);
                if (samlTokenHolder != null) {
                    return samlTokenHolder;
                } else {
                    logger.warn("No token found for scope [{}]. Using current security context", scope);
                }
            }
        }

        // Throws IllegalArgumentException if no security context provider was set.
        Assert.notNull(this.securityContextProvider,
                "SecurityContextProvider not set, can't propagate cridentials.");
        Object userToken = this.securityContextProvider.getCredentials();
        Tenant tenant = activeTenant(null);

        return new TokenHolder(tenant, userToken);
    }

    public void setSecurityContextProvider(RequestSecurityContextProvider<?> securityContextProvider) {
        this.securityContextProvider = securityContextProvider;
    }

    /**
     * Determines if the token service has been configured.
     *
     * @return true if the token service is configured.
     */
    public boolean isConfigured() {
        return tokenService.isConfigured();
    }

    /**
     * Resolution order: a non-blank tenant id, then the request security context, then
     * TenancyContextHolder, then the system tenant. A blank id such as "  " counts as absent.
     */
    Tenant activeTenant(String tenantId) {
        Tenant tenant = null;

        if (!StringUtil.isBlank(tenantId)) {
            return new Tenant(tenantId);
        }

        if (null != this.securityContextProvider) {
            RequestSecurityContext currentSecurityContext = this.securityContextProvider.currentSecurityContext();
            if (null != currentSecurityContext) {
                tenant = currentSecurityContext.getCurrentTenant();
            }
        }

        if (null == tenant) {
            TenancyContext tenancyContext = TenancyContextHolder.currentContext();
            if (null != tenancyContext) {
                tenant = tenancyContext.getTenant();
            }
        }

        if (null == tenant) {
            tenant = this.systemTenantProvider.getSystemTenant();
        }

        return tenant;
    }

    private SsoEndpoint getSsoEndPoint() {
        return componentRegistryClientFactory.getSsoEndPointWhenAvailable();
    }

    /**
     * May return null when no token manager was set; getTokenHolder then skips the scoped lookup.
     */
    protected ScopeAwareTokenManager getTokenManager() {
        return tokenManager;
    }

    public void setTokenManager(ScopeAwareTokenManager tokenManager) {
        this.tokenManager = tokenManager;
    }
}
