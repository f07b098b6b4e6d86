package com.vmware.vcac.platform.security.scope;

/**
 * Stand-in for the platform's store of tokens by scope.
 */
public interface ScopeAwareTokenManager {

    /**
     * @return the token stored for the scope, or null.
     */
    TokenHolder loadTokenForScope(String scope);
}
