/*
 * Defines an IllegalStateException that carries one of a fixed set of error types, each holding a
 * MessageFormat pattern that the constructor's parameters fill in.
 */
package com.vmware.vcac.core.componentregistry.rest.client;

import java.text.MessageFormat;

public class EndpointException extends IllegalStateException {
    private static final long serialVersionUID = 7100669354720589890L;

    public static enum ERROR_TYPE {
        NO_SSL_CERT("No SSL certificate for the EndPoint."),
        CERT_HANDLE_NOT_INITIALIZED("SolutionUserCertificateHandle not initialized."),
        /**
         * Doubled single quotes are MessageFormat escapes that print one quote.
         */
        ENDPOINT_NOT_FOUND("Couldn''t find endpoint for service type ''{0}'' and endpoint type ''{1}''");

        String message;

        ERROR_TYPE(String message) {
            this.message = message;
        }

        String getMessage(Object... params) {
            return MessageFormat.format(message, params);
        }
    }


    private final ERROR_TYPE type;

    public ERROR_TYPE getType() {
        return type;
    }

    /**
     * Params fill the type's placeholders in order; extra ones are ignored and a missing one stays
     * as its literal {n}.
     */
    EndpointException(ERROR_TYPE type, Object... params) {
        super(type.getMessage(params));
        this.type = type;
    }

    @Override
    public String toString() {
        // The result is the fully qualified class name, then, for example, (NO_SSL_CERT): No SSL
        // certificate for the EndPoint.
        return getClass().getName() + "(" + this.type + "): " + getLocalizedMessage();

    }

}
