/*
 * Jackson 1.x binding for a JSON object whose "entities" array becomes a list of Entity, skipping
 * unknown keys.
 */
package com.ads.tm.alm.helper;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Entities {
    @JsonProperty("entities")
    private List<Entity> entities = new ArrayList<>();

    public List<Entity> getEntities() {
        return entities;
    }
}
