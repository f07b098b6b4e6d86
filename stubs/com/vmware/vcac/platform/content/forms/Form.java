package com.vmware.vcac.platform.content.forms;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the platform's form: the fields of an endpoint of one type, with their values.
 */
public class Form {

    private String typeId;
    private Map<String, String> values = new LinkedHashMap<>();

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public Map<String, String> getValues() {
        return values;
    }

    public void setValues(Map<String, String> values) {
        this.values = values;
    }
}
