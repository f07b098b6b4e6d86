package com.vmware.vcac.authentication.http.tenancy;

/**
 * Stand-in for the sign-in service's holder of the current thread's tenancy context.
 */
public final class TenancyContextHolder {

    private static final ThreadLocal<TenancyContext> CONTEXT = new ThreadLocal<>();

    private TenancyContextHolder() {
    }

    public static TenancyContext currentContext() {
        return CONTEXT.get();
    }

    public static void setContext(TenancyContext context) {
        CONTEXT.set(context);
    }
}
