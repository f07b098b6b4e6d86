package com.vmware.vcac.authentication.context;

/**
 * Stand-in for the sign-in service's access to the current request's security context.
 *
 * @param <T> the type of the credentials.
 */
public interface RequestSecurityContextProvider<T> {

    T getCredentials();

    RequestSecurityContext currentSecurityContext();
}
