package com.ads.tm.alm.helper;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One field of an ALM entity, as the ALM REST JSON holds it: {"Name": "name", "values": [{"value": "x"}]}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Field {

    @JsonProperty("Name")
    private String name;

    @JsonProperty("values")
    private List<Value> values = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<Value> getValues() {
        return values;
    }
}
