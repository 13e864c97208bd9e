/*
 * Jackson binding for one element of an "entities" array, collecting its "Fields" array into a
 * list and skipping other keys.
 */
package com.ads.tm.alm.helper;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Entity {
    @JsonProperty("Fields")
    private List<Field> fields = new ArrayList<>();

    public List<Field> getFields() {
        return fields;
    }
}
