/*
 * Drives an EndPointAuthenticationManager against a registry holding one SSO endpoint, and decodes
 * each Authentication into the bearer token it writes. That token reads tenant/owner@sso-url,
 * prefixed with callertoken> when a caller's token is propagated. The tests trace which tenant
 * wins (explicit id, security context, tenancy context, then "system"), which owner is delegated,
 * when the thread's scope replaces the caller's token, and that a token service built with false
 * refuses every kind of authentication.
 */
package com.vmware.vcac.core.componentregistry.rest.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.vmware.vcac.authentication.context.RequestSecurityContext;
import com.vmware.vcac.authentication.context.RequestSecurityContextProvider;
import com.vmware.vcac.authentication.context.Tenant;
import com.vmware.vcac.authentication.http.spring.oauth2.OAuthToken;
import com.vmware.vcac.authentication.http.tenancy.TenancyContextHolder;
import com.vmware.vcac.authentication.sts.TokenService;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceInfo;
import com.vmware.vcac.componentregistry.server.RegistryServer;
import com.vmware.vcac.platform.rest.client.authentication.Authentication;
import com.vmware.vcac.platform.security.scope.ThreadLocalScopeHolder;
import com.vmware.vcac.platform.security.scope.TokenHolder;

import java.util.Arrays;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.http.HttpHeaders;

public class EndPointAuthenticationManagerTest extends RegistryTestBase {

    private EndPointAuthenticationManager manager;
    /**
     * The owner id is "catalog-owner", the name plus "-owner", which the delegated tokens name.
     */
    private final ServiceInfo catalog = serviceInfo("catalog", "catalog-type");

    @Before
    public void registerSso() {
        // The endpoint carries one SSL trust, "cert". Without it, getSsoEndPointWhenAvailable
        // throws NO_SSL_CERT instead of returning the endpoint.
        register("sso", "sso-type", endPoint(RegistryServer.SSO_TYPE, "https://sso/", "cert"));
        manager = manager(true);
    }

    @After
    public void clearContexts() {
        // Both holders are set through static methods, so clearing them keeps a tenant or scope
        // set in one test from reaching the next.
        TenancyContextHolder.setContext(null);
        ThreadLocalScopeHolder.setScope(null);
    }

    private EndPointAuthenticationManager manager(boolean configured) {
        // The tenant supplier gives the default tenant "system"; the flag builds the token service
        // as configured or not.
        return new EndPointAuthenticationManager(new RestClientEndPointFactory(provider),
                () -> new Tenant("system"), new TokenService<>(configured));
    }

    /**
     * The stand-in token service's token names the tenant, the owner and the SSO endpoint.
     */
    private static String token(Authentication authentication) {
        HttpHeaders headers = new HttpHeaders();
        // The Authentication writes an Authorization header; cutting the "Bearer " prefix leaves
        // the token text that the assertions compare.
        authentication.applyTo(headers);
        return headers.getFirst(HttpHeaders.AUTHORIZATION).substring("Bearer ".length());
    }

    private static RequestSecurityContextProvider<Object> securityContext(Object credentials, RequestSecurityContext context) {
        // Returns fixed credentials and context, so a test decides what the manager sees as the
        // current caller.
        return new RequestSecurityContextProvider<Object>() {
            @Override
            public Object getCredentials() {
                return credentials;
            }

            @Override
            public RequestSecurityContext currentSecurityContext() {
                return context;
            }
        };
    }

    @Test
    public void authenticatesTheLocalSolutionUserThroughTheRegistrysSsoEndPoint() {
        // With no delegation target the owner part is null. Passing catalog makes it
        // catalog-owner, and the default-tenant variant swaps acme for system.
        assertEquals("acme/null@https://sso/", token(manager.localSolutionAuthentication("acme")));
        assertEquals("acme/catalog-owner@https://sso/",
                token(manager.localSolutionAuthenticationWithDelegationFor("acme", catalog)));
        assertEquals("system/catalog-owner@https://sso/",
                token(manager.localSolutionAuthenticationInDefaultTenantWithDelegationFor(catalog)));
    }

    @Test
    public void takesTheTenantFromTheIdTheSecurityContextTheTenancyContextOrTheSystem() {
        // With no security context provider and no tenancy context, the tenant falls back to the
        // supplier's "system".
        assertEquals("system/null@https://sso/", token(manager.localSolutionAuthentication()));
        TenancyContextHolder.setContext(() -> new Tenant("tenancy"));
        // A blank id, " ", counts as none, so the tenancy context's tenant is used.
        assertEquals("tenancy/null@https://sso/", token(manager.localSolutionAuthentication(" ")));
        manager.setSecurityContextProvider(securityContext(null, null));
        // A provider whose context is null is passed over in favour of the tenancy context.
        assertEquals("tenancy/null@https://sso/", token(manager.localSolutionAuthentication()));
        manager.setSecurityContextProvider(securityContext(null, () -> new Tenant("context")));
        // A non-null security context outranks the tenancy context.
        assertEquals("context/null@https://sso/", token(manager.localSolutionAuthentication()));
        // An explicit id outranks both contexts.
        assertEquals("acme/null@https://sso/", token(manager.localSolutionAuthentication("acme")));
        // The default-tenant method ignores the id and both contexts.
        assertEquals("system/null@https://sso/", token(manager.localSolutionAuthenticationInDefaultTenant()));
    }

    @Test
    public void propagatesTheScopedTokenOrTheCallersAndKeepsTheOAuthTokenOfStsService() {
        // The caller's credentials "caller" go in front of the tenant, as caller>context.
        manager.setSecurityContextProvider(securityContext("caller", () -> new Tenant("context")));
        // The token manager answers only for the scope named "scope"; every other scope gets null.
        manager.setTokenManager(scope -> scope.equals("scope") ? new TokenHolder(new Tenant("scoped"), "scoped-token") : null);
        // No scope is set yet, so the caller's credentials and the context's tenant are used.
        assertEquals("caller>context/catalog-owner@https://sso/", token(manager.propagatingAuthenticationWithDelegationFor(catalog)));
        ThreadLocalScopeHolder.setScope("other");
        // Scope "other" gets null from the token manager, so the caller's token stays; a null
        // target leaves the owner null.
        assertEquals("caller>context/null@https://sso/", token(manager.propagatingAuthenticationWithDelegationFor(null)));
        ThreadLocalScopeHolder.setScope("scope");
        // Scope "scope" yields a TokenHolder, whose token and tenant replace the caller's and the
        // context's.
        assertEquals("scoped-token>scoped/catalog-owner@https://sso/",
                token(manager.propagatingAuthenticationWithDelegationFor(catalog)));

        ServiceInfo sts = serviceInfo("sts-service", "sts-type");
        // A plain string token is delegated to sts-service like to any other service.
        assertEquals("scoped-token>scoped/sts-service-owner@https://sso/",
                token(manager.propagatingAuthenticationWithDelegationFor(sts)));
        // Once the holder carries an OAuthToken, the sts-service target gets that token unchanged,
        // with no tenant or owner around it.
        manager.setTokenManager(scope -> new TokenHolder(new Tenant("scoped"), new OAuthToken("oauth")));
        assertEquals("oauth", token(manager.propagatingAuthenticationWithDelegationFor(sts)));
        // A holder with a null token still yields a delegated token, its caller part printed as
        // null.
        manager.setTokenManager(scope -> new TokenHolder(new Tenant("scoped"), null));
        assertEquals("null>scoped/sts-service-owner@https://sso/", token(manager.propagatingAuthenticationWithDelegationFor(sts)));
    }

    @Test
    public void refusesEveryAuthenticationWhileTheTokenServiceIsNotConfigured() {
        EndPointAuthenticationManager notConfigured = manager(false);
        // All five entry points, the propagating one included, must fail with the same message.
        for (Supplier<Authentication> authentication : Arrays.<Supplier<Authentication>>asList(
                notConfigured::localSolutionAuthentication,
                notConfigured::localSolutionAuthenticationInDefaultTenant,
                () -> notConfigured.localSolutionAuthenticationWithDelegationFor("acme", catalog),
                () -> notConfigured.localSolutionAuthenticationInDefaultTenantWithDelegationFor(catalog),
                () -> notConfigured.propagatingAuthenticationWithDelegationFor(catalog))) {
            try {
                authentication.get();
                fail("authenticated without a configured token service");
            } catch (RuntimeException e) {
                assertEquals("SolutionUserCertificateHandle not initialized.", e.getMessage());
            }
        }
    }
}
