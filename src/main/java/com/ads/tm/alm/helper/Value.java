/*
 * Jackson binding that keeps the string read from a JSON "value" property and skips any other
 * keys.
 */
package com.ads.tm.alm.helper;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Value {

    /**
     * Deserialization fills this field through its own annotation, because the class has no setter
     * and the getter is marked ignored.
     */
    @JsonProperty("value")
    private String value;

    /**
     *
     * @return
     * The value
     */
    @JsonIgnore
    public String getValue() {
        return value;
    }


}
