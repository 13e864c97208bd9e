/*
 * Holds one form's identity (id, name, description), its base form's id and name, an int
 * system-based flag, its object type id, object-to-object scope links, a list of object ids, a
 * three-level map of form fields and an audit record. Every setter stores the given reference as
 * is, and every getter returns the stored reference, so lists and maps are shared with callers.
 * toString is the only method with logic.
 */
package com.ads.common.vo;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;

import java.util.List;
import java.util.Map;

public class ADSForm 
{
    private int formId;
    private String formName;
    /**
     * Starts as the empty string, not null, so toString shows Form Type: "" until a base name is
     * set.
     */
    private String baseFormName ="";
    private String description;
    private int baseFormId;
    private int systemBased;
    /**
     * Defaults to the ADS_FORM_ID constant, and setObjectTypeId can replace it.
     */
    private String objectTypeId = AMMObjectTypes.ADS_FORM_ID;
    private ADSObjectToObjectScope objToObjScope;
    private List<ADSObjectToObjectScope> objToObjScopes;
    private List<String> objectIds;
    /**
     * A nested map with String keys at three levels and Object values at the innermost level; it
     * stays null until setFormFields is called.
     */
    private Map<String,Map<String,Map<String, Object>>> formFields;
    /**
     * Created with the object, so getAuditVo returns a record even if setAuditVo is never called.
     */
    private AuditHistory auditVo = new AuditHistory();

    /**
     * Leaves formId at 0, and formName, description and the lists null.
     */
    public ADSForm(){}

    public int getFormId() {
        return formId;
    }

    public ADSForm(int formId) {
        this.formId = formId;
    }

    /**
     * Sets only the id and name; every other field keeps its default.
     */
    public ADSForm(int formId, String formName) {
        this.formId = formId;
        this.formName = formName;
    }
    
    public void setFormId(int formId) {
        this.formId = formId;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getBaseFormName() {
        return baseFormName;
    }

    public void setBaseFormName(String baseFormName) {
        this.baseFormName = baseFormName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getBaseFormId() {
        return baseFormId;
    }

    public void setBaseFormId(int baseFormId) {
        this.baseFormId = baseFormId;
    }

    public int getSystemBased() {
        return systemBased;
    }

    public void setSystemBased(int systemBased) {
        this.systemBased = systemBased;
    }

    public String getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(String objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public ADSObjectToObjectScope getObjToObjScope() {
        return objToObjScope;
    }

    public void setObjToObjScope(ADSObjectToObjectScope objToObjScope) {
        this.objToObjScope = objToObjScope;
    }

    public List<ADSObjectToObjectScope> getObjToObjScopes() {
        return objToObjScopes;
    }

    public void setObjToObjScopes(List<ADSObjectToObjectScope> objToObjScopes) {
        this.objToObjScopes = objToObjScopes;
    }

     public Map<String, Map<String, Map<String,Object>>> getFormFields() {
        return formFields;
    }

    public void setFormFields(Map<String, Map<String, Map<String,Object>>> formFields) {
        this.formFields = formFields;
    }

    public AuditHistory getAuditVo() {
        return auditVo;
    }

    public void setAuditVo(AuditHistory auditVo) {
        this.auditVo = auditVo;
    }

     public List<String> getObjectIds() {
        return objectIds;
    }

    public void setObjectIds(List<String> objectIds) {
        this.objectIds = objectIds;
    }

    @Override
    public String toString()
    {
        // Values go in unescaped, and "&nbsp;" is written literally after the name. For example,
        // "A" with an empty base name gives {Form Name : "A&nbsp;", Form Type: ""}. A null
        // formName prints as null.
        return new StringBuilder("{Form Name : \"").append(formName).append("&nbsp;\", Form Type: \"").append(baseFormName).append("\"}").toString();
    }

}
