/*
 * Gives Spring factory beans that extend this class a RestClient proxy that holds no client of its
 * own. On every method call, the proxy asks the SolutionRestClientManager for the client of the
 * configured endpoint type, so each call uses whatever client the manager returns at that moment.
 */
package com.vmware.vcac.core.componentregistry.rest.client;

import com.vmware.vcac.platform.rest.client.RestClient;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.util.ClassUtils;

public abstract class AbstractServiceFactoryBean<T> extends AbstractFactoryBean<T> {

    private final SolutionRestClientManager restClientManager;
    private final String endpointTypeId;

    public AbstractServiceFactoryBean(SolutionRestClientManager restClientManager, String endpointTypeId) {
        this.restClientManager = restClientManager;
        this.endpointTypeId = endpointTypeId;
    }

    protected RestClient getRestClient() {
        // The proxy implements the interfaces Spring's ClassUtils finds for RestClient, loaded
        // through this bean's class loader, which is what makes the cast below valid.
        Class<?>[] ifcs = ClassUtils.getAllInterfacesForClass(RestClient.class, getClass().getClassLoader());
        return (RestClient) Proxy.newProxyInstance(getClass().getClassLoader(), ifcs, new RestClientInvocationHandler());
    }

    private class RestClientInvocationHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // equals and hashCode use the proxy's own identity instead of being forwarded, so
            // these calls never trigger a client lookup.
            if (method.getName().equals("equals"))
                return (proxy == args[0]);
            if (method.getName().equals("hashCode"))
                return System.identityHashCode(proxy);
            // Every other method, toString included, resolves a client first, so a failing lookup
            // surfaces on that call.
            RestClient restClient = restClientManager.restClientForSolutionUserByType(endpointTypeId);
            try {
                return method.invoke(restClient, args);
            }
            catch (InvocationTargetException ex)
                {
                // Throws the exception the target method raised instead of the reflection wrapper,
                // so callers see the same exceptions as with a direct call.
                throw ex.getTargetException();
                }
        }
    }
}
