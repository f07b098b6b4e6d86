package com.vmware.vcac.platform.rest.data.logging;

/**
 * Stand-in for the platform's logger levels.
 */
public enum LoggerLevel {
    TRACE, DEBUG, INFO, WARN, ERROR
}
