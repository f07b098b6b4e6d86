package com.vmware.vcac.platform.rest.data.logging;

/**
 * Stand-in for the platform's logger resource: the level of a logger category in a service type.
 */
public class LoggerEntity {

    private String serviceTypeId;
    private String category;
    private LoggerLevel level;

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public LoggerLevel getLevel() {
        return level;
    }

    public void setLevel(LoggerLevel level) {
        this.level = level;
    }
}
