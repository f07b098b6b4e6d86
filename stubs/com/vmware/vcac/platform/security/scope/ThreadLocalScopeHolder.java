package com.vmware.vcac.platform.security.scope;

/**
 * Stand-in for the platform's holder of the current thread's scope.
 */
public final class ThreadLocalScopeHolder {

    private static final ThreadLocal<String> SCOPE = new ThreadLocal<>();

    private ThreadLocalScopeHolder() {
    }

    public static String getScope() {
        return SCOPE.get();
    }

    public static void setScope(String scope) {
        SCOPE.set(scope);
    }
}
