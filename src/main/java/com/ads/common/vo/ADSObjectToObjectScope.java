/*
 * Links one object, given by a type id and an id, to a scope object given by a type id and a
 * single id, and can also carry a list of integer scope ids. All ids are Strings except that list,
 * and the class has no logic beyond get and set.
 */
package com.ads.common.vo;

import java.util.ArrayList;
import java.util.List;

public class ADSObjectToObjectScope 
{
    private String objectTypeId;
    private String objectId;
    private String scopeObjectTypeId;
    private String scopeObjectId;
    /**
     * Starts as an empty ArrayList, so getScopeObjectIds is non-null unless null is set; the
     * setter replaces the list reference.
     */
    private List<Integer> scopeObjectIds = new ArrayList<Integer>();

    public ADSObjectToObjectScope() 
    {
    }

    /**
     * Leaves scopeObjectIds as the empty list.
     */
    public ADSObjectToObjectScope(String objectTypeId, String objectId, String scopeObjectTypeId, String scopeObjectId) {
        this.objectTypeId = objectTypeId;
        this.objectId = objectId;
        this.scopeObjectTypeId = scopeObjectTypeId;
        this.scopeObjectId = scopeObjectId;
    }
    
    public String getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(String objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getScopeObjectTypeId() {
        return scopeObjectTypeId;
    }

    public void setScopeObjectTypeId(String scopeObjectTypeId) {
        this.scopeObjectTypeId = scopeObjectTypeId;
    }

    public String getScopeObjectId() {
        return scopeObjectId;
    }

    public void setScopeObjectId(String scopeObjectId) {
        this.scopeObjectId = scopeObjectId;
    }

    public List<Integer> getScopeObjectIds() {
        return scopeObjectIds;
    }

    public void setScopeObjectIds(List<Integer> scopeObjectIds) {
        this.scopeObjectIds = scopeObjectIds;
    }

  
}
