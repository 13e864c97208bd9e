/*
 * Reads and writes custom forms and their object links through EnvironmentProcedures SQL helpers,
 * with toForm and toScope mapping result rows to beans. A form's links and its field key-values
 * are stored apart from the form row, so deleteForm clears the links and fields before the row
 * itself. saveObjectScope deletes a scoped object's old link before inserting the new one, so the
 * object ends up linked to a single form. createForm, updateForm and deleteForm set the status
 * flag from the new id or the affected row count, while the scope writers report success without
 * checking rows.
 */
package unnamed;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Custom forms (ADS_FORMS) and the objects they apply to (ADS_OBJECT_TO_OBJECT_SCOPE rows with
 * OBJECT_TYPE_ID = ADS_FORM, OBJECT_ID = FORM_ID). A form's fields are key-values of the form
 * object (ADS_KEY_VALUE, objectTypeId ADS_FORM).
 */
public class ADSFormOperations {

	/**
	 * Parsed once at class load; a non-numeric ADS_FORM_ID would fail class initialisation.
	 */
	static final int FORM_TYPE = Integer.parseInt(AMMObjectTypes.ADS_FORM_ID);

	/**
	 * FORM_DEFINITION is read through EnvironmentProcedures.text into baseFormName, and createForm
	 * writes baseFormName back into that column.
	 */
	static ADSForm toForm(ResultSet rs) throws SQLException {
		ADSForm form = new ADSForm(rs.getInt("FORM_ID"), rs.getString("FORM_NAME"));
		form.setDescription(rs.getString("FORM_DESCRIPTION"));
		form.setBaseFormName(EnvironmentProcedures.text(rs, "FORM_DEFINITION"));
		form.getAuditVo().setCreatedBy(rs.getString("CREATED_BY")).setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		return form;
	}

	static ADSObjectToObjectScope toScope(ResultSet rs) throws SQLException {
		ADSObjectToObjectScope scope = new ADSObjectToObjectScope();
		scope.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
		scope.setObjectId(rs.getString("OBJECT_ID"));
		scope.setScopeObjectTypeId(rs.getString("SCOPE_OBJECT_TYPE_ID"));
		scope.setScopeObjectId(rs.getString("SCOPE_OBJECT_ID"));
		return scope;
	}

	static List<ADSObjectToObjectScope> scopes(int formId) {
		return EnvironmentProcedures.query("SELECT * FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?", ADSFormOperations::toScope, FORM_TYPE,
				formId);
	}

	/**
	 * Success when a form of that name exists.
	 */
	public static RequestStatus checkFormExists(String formName) {
		// Any non-null FORM_ID counts as found; the flag and the message both follow that single
		// test.
		boolean exists = EnvironmentProcedures.string("SELECT FORM_ID FROM ADS_FORMS WHERE FORM_NAME = ?", formName) != null;
		return new RequestStatus(exists, exists ? "Form exists" : "Form not found");
	}

	/**
	 * Stores a new form; its id is the status's id.
	 */
	public static RequestStatus createForm(ADSForm form) {
		// OBJECT_TYPE_ID is always FORM_TYPE, whatever the bean holds; an id of 0 or below is
		// reported as failure.
		int id = EnvironmentProcedures.insert("INSERT INTO ADS_FORMS (FORM_NAME, FORM_DESCRIPTION, OBJECT_TYPE_ID, FORM_DEFINITION, CREATED_BY, CREATED_DATE_TIME, "
				+ "LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME) VALUES (?,?,?,?,?,?,?,?)", form.getFormName(), form.getDescription(), FORM_TYPE, form.getBaseFormName(),
				form.getAuditVo().getCreatedBy(), EnvironmentProcedures.now(), form.getAuditVo().getLastModifiedBy(), EnvironmentProcedures.now());
		RequestStatus status = new RequestStatus(id > 0, id > 0 ? "Form created" : "Form not created");
		status.setId(String.valueOf(id));
		// The bean gets the id even on failure; saveObjectScopes fills blank scope object ids from
		// it, so for a new form createForm must run first.
		form.setFormId(id);
		return status;
	}

	public static RequestStatus updateForm(ADSForm form) {
		// Only the name, description and modifier change; the definition, type and creator stay as
		// stored, and zero matched rows is reported as not found.
		int n = EnvironmentProcedures.update("UPDATE ADS_FORMS SET FORM_NAME = ?, FORM_DESCRIPTION = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE FORM_ID = ?",
				form.getFormName(), form.getDescription(), form.getAuditVo().getLastModifiedBy(), EnvironmentProcedures.now(), form.getFormId());
		RequestStatus status = new RequestStatus(n > 0, n > 0 ? "Form updated" : "Form not found");
		status.setId(String.valueOf(form.getFormId()));
		return status;
	}

	/**
	 * Deletes the form with its scopes and fields.
	 */
	public static RequestStatus deleteForm(ADSForm form) {
		// Links and key-values are cleared before the row; the status reflects only the final
		// delete, so an id without a row still loses its links and fields but reports not found.
		EnvironmentProcedures.update("DELETE FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?", FORM_TYPE, form.getFormId());
		new KeyValueDao().deleteKeyValues(Arrays.asList(form.getFormId()), AMMObjectTypes.ADS_FORM_ID, null, false);
		int n = EnvironmentProcedures.update("DELETE FROM ADS_FORMS WHERE FORM_ID = ?", form.getFormId());
		return new RequestStatus(n > 0, n > 0 ? "Form deleted" : "Form not found");
	}

	/**
	 * Links the form (scope object id) to the scoped object; the object is first unlinked from any
	 * other form.
	 */
	public static RequestStatus saveObjectScope(ADSObjectToObjectScope scope) {
		// A missing scope or object id returns success without writing; the type ids must be
		// numeric strings, or Integer.parseInt throws NumberFormatException.
		if (scope == null || scope.getObjectId() == null || scope.getObjectId().isEmpty())
			return new RequestStatus(true, "No scope given");
		// Removes every link of this type for the scoped object, whichever form it pointed to; for
		// example, object 42 linked to form 3 and then saved with form 5 ends up linked only to
		// form 5.
		EnvironmentProcedures.update("DELETE FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = ? AND SCOPE_OBJECT_TYPE_ID = ? AND SCOPE_OBJECT_ID = ?",
				Integer.parseInt(scope.getObjectTypeId()), Integer.parseInt(scope.getScopeObjectTypeId()), scope.getScopeObjectId());
		EnvironmentProcedures.update("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_TYPE_ID, OBJECT_ID, SCOPE_OBJECT_TYPE_ID, SCOPE_OBJECT_ID, CREATED_DATETIME) "
				+ "VALUES (?,?,?,?,?)", Integer.parseInt(scope.getObjectTypeId()), Integer.parseInt(scope.getObjectId()), Integer.parseInt(scope.getScopeObjectTypeId()),
				scope.getScopeObjectId(), EnvironmentProcedures.now());
		return new RequestStatus(true, "Scope saved");
	}

	public RequestStatus saveObjectScopes(ADSForm form) {
		// A blank object id takes the form's id and a blank type takes the form type; a later
		// scope for the same object replaces an earlier one, and the message counts list entries
		// rather than rows.
		for (ADSObjectToObjectScope scope : form.getObjToObjScopes()) {
			if (scope.getObjectId() == null || scope.getObjectId().isEmpty())
				scope.setObjectId(String.valueOf(form.getFormId()));
			if (scope.getObjectTypeId() == null || scope.getObjectTypeId().isEmpty())
				scope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
			saveObjectScope(scope);
		}
		return new RequestStatus(true, form.getObjToObjScopes().size() + " scopes saved");
	}

	/**
	 * Stores the form's scopes (used when a form is carried over to a copied object).
	 */
	public RequestStatus saveForm(ADSForm form) {
		return saveObjectScopes(form);
	}

	/**
	 * Unlinks the scoped objects (scope object id and ids) from their forms.
	 */
	public static RequestStatus deleteByScope(ADSObjectToObjectScope scope) throws java.sql.SQLException {
		// Merges the single id and the id list without repeats, comparing as strings; for example,
		// "7" plus [7, 9] gives ["7", "9"].
		List<String> ids = new ArrayList<String>();
		if (scope.getScopeObjectId() != null)
			ids.add(scope.getScopeObjectId());
		for (Integer id : scope.getScopeObjectIds())
			if (!ids.contains(String.valueOf(id)))
				ids.add(String.valueOf(id));
		List<Object> params = new ArrayList<Object>();
		params.add(Integer.parseInt(scope.getObjectTypeId()));
		params.add(Integer.parseInt(scope.getScopeObjectTypeId()));
		params.addAll(ids);
		// The IN list gets one placeholder per collected id, after the two type parameters;
		// success is always reported, with the deleted row count in the message.
		int n = EnvironmentProcedures.update("DELETE FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = ? AND SCOPE_OBJECT_TYPE_ID = ? AND SCOPE_OBJECT_ID IN ("
				+ EnvironmentProcedures.marks(ids.size()) + ")", params.toArray());
		return new RequestStatus(true, n + " scopes removed");
	}

	/**
	 * The form linked to the scoped object, with its scopes; null when there is none.
	 */
	public static ADSForm findForm(String objectTypeId, String scopeObjectId, String scopeObjectTypeId) {
		// The query has no ORDER BY, so if several links match, which form first returns is not
		// fixed.
		ADSForm form = EnvironmentProcedures.first("SELECT F.* FROM ADS_FORMS F JOIN ADS_OBJECT_TO_OBJECT_SCOPE S ON S.OBJECT_ID = F.FORM_ID AND S.OBJECT_TYPE_ID = ? "
				+ "WHERE S.SCOPE_OBJECT_ID = ? AND S.SCOPE_OBJECT_TYPE_ID = ?", ADSFormOperations::toForm, Integer.parseInt(objectTypeId), scopeObjectId,
				Integer.parseInt(scopeObjectTypeId));
		if (form != null) {
			// Loads only the links between this form and this scoped object, not all of the form's
			// links; objToObjScope is the first of them, or null.
			List<ADSObjectToObjectScope> scopes = EnvironmentProcedures.query("SELECT * FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ? "
					+ "AND SCOPE_OBJECT_ID = ? AND SCOPE_OBJECT_TYPE_ID = ?", ADSFormOperations::toScope, Integer.parseInt(objectTypeId), form.getFormId(), scopeObjectId,
					Integer.parseInt(scopeObjectTypeId));
			form.setObjToObjScopes(scopes);
			form.setObjToObjScope(scopes.isEmpty() ? null : scopes.get(0));
		}
		return form;
	}

	public List<ADSForm> getAllForms() {
		return EnvironmentProcedures.query("SELECT * FROM ADS_FORMS ORDER BY FORM_NAME", ADSFormOperations::toForm);
	}

	/**
	 * The stored form (by id) with its scopes and the ids of the objects it applies to.
	 */
	public ADSForm getFormDetails(ADSForm form) {
		ADSForm stored = EnvironmentProcedures.first("SELECT * FROM ADS_FORMS WHERE FORM_ID = ?", ADSFormOperations::toForm, form.getFormId());
		if (stored == null)
			return form;
		stored.setObjToObjScopes(scopes(stored.getFormId()));
		// One id per link, so an object linked under two scope types appears twice.
		List<String> ids = new ArrayList<String>();
		for (ADSObjectToObjectScope s : stored.getObjToObjScopes())
			ids.add(s.getScopeObjectId());
		stored.setObjectIds(ids);
		return stored;
	}

	/**
	 * Names of the environments in the form's scopes that already belong to another form.
	 */
	public static List<String> getAssociatedEnvironments(ADSForm form) {
		List<String> names = new ArrayList<String>();
		// Runs one query per scope in the bean's list, not per stored link, looking for another
		// form linked to the same environment; the join compares SCE_ID cast to VARCHAR(20) with
		// SCOPE_OBJECT_ID.
		for (ADSObjectToObjectScope scope : form.getObjToObjScopes()) {
			String name = EnvironmentProcedures.string("SELECT E.SYSTEM_ENVIRONMENT_NAME FROM ADS_OBJECT_TO_OBJECT_SCOPE S JOIN " + EnvironmentProcedures.ENV
					+ " E ON CAST(E.SCE_ID AS VARCHAR(20)) = S.SCOPE_OBJECT_ID WHERE S.OBJECT_TYPE_ID = ? AND S.OBJECT_ID <> ? AND S.SCOPE_OBJECT_TYPE_ID = ? "
					+ "AND S.SCOPE_OBJECT_ID = ?", FORM_TYPE, form.getFormId(), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), scope.getScopeObjectId());
			if (name != null)
				names.add(name);
		}
		return names;
	}

	/**
	 * Ids of the objects the form applies to.
	 */
	public static List<String> getAssociatedMetadataIds(ADSForm form) {
		return EnvironmentProcedures.strings("SELECT SCOPE_OBJECT_ID FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?", FORM_TYPE,
				form.getFormId());
	}

	/**
	 * The forms linked to the scoped object as &lt;forms&gt;&lt;form id="" name=""/&gt;...
	 */
	public static String getEnvAssociatedObjectsXML(ADSObjectToObjectScope scope) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><forms>");
		// Form names are XML-escaped for use in attributes; with no linked forms the result is an
		// empty forms element.
		for (ADSForm form : EnvironmentProcedures.query("SELECT F.* FROM ADS_FORMS F JOIN ADS_OBJECT_TO_OBJECT_SCOPE S ON S.OBJECT_ID = F.FORM_ID AND S.OBJECT_TYPE_ID = ? "
				+ "WHERE S.SCOPE_OBJECT_TYPE_ID = ? AND S.SCOPE_OBJECT_ID = ?", ADSFormOperations::toForm, FORM_TYPE, Integer.parseInt(scope.getScopeObjectTypeId()),
				scope.getScopeObjectId()))
			xml.append("<form id=\"").append(form.getFormId()).append("\" name=\"").append(org.apache.commons.lang.StringEscapeUtils.escapeXml(form.getFormName()))
					.append("\"/>");
		return xml.append("</forms>").toString();
	}

	/**
	 * Stores form fields (key-values of the form object) for the user.
	 */
	public static RequestStatus saveFormFields(List<KeyValue> fields, UserDetails userDetails) {
		// A null user stores the key-values under an empty user id; callers must already have set
		// each key-value's object type, id, key and component.
		return new KeyValueDao().insertKeyValue(fields, userDetails != null ? userDetails.getUserId() : "");
	}
}
