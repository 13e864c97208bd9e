/*
 * Keeps the custom types of the glossary in BGM_CUSTOM_TYPES, mapping each row onto a
 * CustomTypeForm through toCustomType. Adding a type inserts its row, registers two object types
 * whose names carry the new id, and then writes their ids back onto that row. Deleting goes the
 * other way: objects, then catalogs, then the type row, then its object types. Both steps end by
 * calling MastersBag.reloadAMMObjectTypes. Audit columns take the user id of the user details
 * given at construction.
 */
package unnamed;

import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * Custom types of the glossary (BGM_CUSTOM_TYPES). A new type registers two object types
 * (AMM_OBJECT_TYPES, from id 1001 up): one for its objects and one for its catalogs.
 */
public class CustomTypeService {

	public UserDetails userDetails;

	public CustomTypeService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Without user details the CREATED_BY and LAST_MODIFIED_BY columns are written as null.
	 */
	private String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}

	/**
	 * Column names follow the SELECT * of BGM_CUSTOM_TYPES, and the audit fields come from
	 * BGTermService.audit on the same row.
	 */
	static CustomTypeForm toCustomType(ResultSet rs) throws SQLException {
		CustomTypeForm t = new CustomTypeForm();
		t.setId(rs.getInt("CUSTOM_TYPE_ID"));
		t.setName(rs.getString("CUSTOM_TYPE_NAME"));
		t.setEntityTitle(rs.getString("ENTITY_TITLE"));
		t.setDescription(rs.getString("CUSTOM_TYPE_DESCRIPTION"));
		t.setImageIcon(rs.getString("IMAGE_ICON"));
		t.setNodeIcon(rs.getString("NODE_ICON"));
		t.setDocsRequried(rs.getBoolean("DOCS_REQUIRED"));
		t.setEnabled(rs.getBoolean("ENABLED"));
		t.setSystemBased(rs.getBoolean("SYSTEM_BASED"));
		t.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
		t.setCatalogTypeId(rs.getInt("CATALOG_TYPE_ID"));
		t.setCatalogsTypeId(rs.getInt("CATALOGS_TYPE_ID"));
		t.setAuditHistory(BGTermService.audit(rs));
		return t;
	}

	/**
	 * The custom type; null when there is none.
	 */
	public CustomTypeForm getCustomType(int customTypeId) {
		return EnvironmentProcedures.first("SELECT * FROM BGM_CUSTOM_TYPES WHERE CUSTOM_TYPE_ID = ?", CustomTypeService::toCustomType, customTypeId);
	}

	/**
	 * The custom types: all, or only the "ENABLED" or "DISABLED" ones; with systemBasedOnly only
	 * the system based ones.
	 */
	public List<CustomTypeForm> getCustomTypes(boolean systemBasedOnly, String nodesType) {
		// Any other nodesType, including null or "ALL", adds no filter; calling equalsIgnoreCase
		// on the literal keeps a null argument from failing.
		String where = "ENABLED".equalsIgnoreCase(nodesType) ? " AND ENABLED = TRUE" : "DISABLED".equalsIgnoreCase(nodesType) ? " AND ENABLED = FALSE" : "";
		return EnvironmentProcedures.query("SELECT * FROM BGM_CUSTOM_TYPES WHERE 1 = 1" + where + (systemBasedOnly ? " AND SYSTEM_BASED = TRUE" : "")
				+ " ORDER BY CUSTOM_TYPE_NAME", CustomTypeService::toCustomType);
	}

	/**
	 * Success when another custom type (not the one whose objects have the given object type)
	 * has that name, ignoring case.
	 */
	public RequestStatus checkCustomTypeExists(String name, int objectTypeId) {
		// The name is trimmed and upper-cased, and null compares as "". COALESCE turns a missing
		// OBJECT_TYPE_ID into -1. So with objectTypeId -1, as addCustomType passes, only types
		// that have an object type id are counted.
		int n = EnvironmentProcedures.ints("SELECT COUNT(*) FROM BGM_CUSTOM_TYPES WHERE UPPER(CUSTOM_TYPE_NAME) = ? AND COALESCE(OBJECT_TYPE_ID, -1) <> ?",
				name == null ? "" : name.trim().toUpperCase(), objectTypeId).get(0);
		return new RequestStatus(n > 0, n > 0 ? "Custom type already exists" : "Custom type does not exist");
	}

	private static int registerObjectType(String name, String description) {
		// The id is one above the highest id but never below 1001. For example, a highest id of 57
		// gives 1001, a highest id of 1005 gives 1006, and an empty table gives 0 + 1, raised to
		// 1001.
		int id = Math.max(1001, EnvironmentProcedures.ints("SELECT COALESCE(MAX(OBJECT_TYPE_ID), 0) + 1 FROM AMM_OBJECT_TYPES").get(0));
		EnvironmentProcedures.update("INSERT INTO AMM_OBJECT_TYPES (OBJECT_TYPE_ID, OBJECT_TYPE_NAME, OBJECT_TYPE_DESCRIPTION, MODULE_NAME) VALUES (?,?,?,?)", id, name,
				description, "BGM");
		return id;
	}

	/**
	 * Adds the custom type with its object types, and sets the new ids on the form.
	 */
	public RequestStatus addCustomType(CustomTypeForm form) {
		if (form.getName() == null || form.getName().trim().isEmpty())
			return new RequestStatus(false, "Custom type name is required");
		if (checkCustomTypeExists(form.getName(), -1).isRequestSuccess())
			return new RequestStatus(false, "Custom type already exists");
		// The object types are registered only after this insert, because their names need the new
		// id.
		int id = EnvironmentProcedures.insert("INSERT INTO BGM_CUSTOM_TYPES (CUSTOM_TYPE_NAME, ENTITY_TITLE, CUSTOM_TYPE_DESCRIPTION, IMAGE_ICON, NODE_ICON, DOCS_REQUIRED, "
				+ "ENABLED, SYSTEM_BASED, CREATED_BY, CREATED_DATETIME) VALUES (?,?,?,?,?,?,?,?,?,?)", form.getName().trim(), form.getEntityTitle(), form.getDescription(),
				form.getImageIcon(), form.getNodeIcon(), form.isDocsRequried(), form.isEnabled(), form.isSystemBased(), userId(), EnvironmentProcedures.now());
		form.setId(id);
		// For a new id of 12, the object types are named "BGM_CUSTOM_12" and
		// "BGM_CUSTOM_12_CATALOG".
		form.setObjectTypeId(registerObjectType("BGM_CUSTOM_" + id, form.getName().trim()));
		form.setCatalogTypeId(registerObjectType("BGM_CUSTOM_" + id + "_CATALOG", form.getName().trim() + " Catalog"));
		// When the form gives no catalogs type (0 or below), it falls back to the catalog type
		// just registered.
		if (form.getCatalogsTypeId() <= 0)
			form.setCatalogsTypeId(form.getCatalogTypeId());
		EnvironmentProcedures.update("UPDATE BGM_CUSTOM_TYPES SET OBJECT_TYPE_ID = ?, CATALOG_TYPE_ID = ?, CATALOGS_TYPE_ID = ? WHERE CUSTOM_TYPE_ID = ?",
				form.getObjectTypeId(), form.getCatalogTypeId(), form.getCatalogsTypeId(), id);
		MastersBag.reloadAMMObjectTypes();
		RequestStatus<Integer> status = new RequestStatus<Integer>(true, "Custom type added");
		status.setUserObject(id);
		return status;
	}

	/**
	 * Updates the custom type's names, icons and flags.
	 */
	public RequestStatus updateCustomType(CustomTypeForm form) {
		// The stored row supplies the object type id that the name check skips. It also supplies
		// the three type ids copied back onto the form, since the UPDATE below leaves them and
		// SYSTEM_BASED unchanged.
		CustomTypeForm old = getCustomType(form.getId());
		if (old == null)
			return new RequestStatus(false, "Custom type not found");
		if (checkCustomTypeExists(form.getName(), old.getObjectTypeId()).isRequestSuccess())
			return new RequestStatus(false, "Custom type already exists");
		EnvironmentProcedures.update("UPDATE BGM_CUSTOM_TYPES SET CUSTOM_TYPE_NAME = ?, ENTITY_TITLE = ?, CUSTOM_TYPE_DESCRIPTION = ?, IMAGE_ICON = ?, NODE_ICON = ?, "
				+ "DOCS_REQUIRED = ?, ENABLED = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = ? WHERE CUSTOM_TYPE_ID = ?", form.getName(), form.getEntityTitle(),
				form.getDescription(), form.getImageIcon(), form.getNodeIcon(), form.isDocsRequried(), form.isEnabled(), userId(), EnvironmentProcedures.now(), form.getId());
		form.setObjectTypeId(old.getObjectTypeId());
		form.setCatalogTypeId(old.getCatalogTypeId());
		form.setCatalogsTypeId(old.getCatalogsTypeId());
		return new RequestStatus(true, "Custom type updated");
	}

	/**
	 * Deletes the custom type (unless system based) with its objects, catalogs and object types.
	 */
	public RequestStatus deleteCustomType(int customTypeId) {
		CustomTypeForm type = getCustomType(customTypeId);
		if (type == null)
			return new RequestStatus(false, "Custom type not found");
		if (type.isSystemBased())
			return new RequestStatus(false, "A system based custom type cannot be deleted");
		// Each object is deleted through CustomObjectDeleter, with its id read as a string and
		// then parsed. The catalogs and the type row are removed only after that.
		for (String objectId : EnvironmentProcedures.strings("SELECT CUSTOM_OBJECT_ID FROM BGM_CUSTOM_OBJECTS WHERE OBJECT_TYPE_ID = ?", type.getObjectTypeId()))
			new CustomObjectDeleter().delete(Integer.parseInt(objectId));
		new CategoryManager(userDetails).deleteCategories(EnvironmentProcedures.strings("SELECT CATALOG_ID FROM BGM_CATALOG WHERE CATALOG_TYPE_ID = ?",
				type.getCatalogTypeId()));
		EnvironmentProcedures.update("DELETE FROM BGM_CUSTOM_TYPES WHERE CUSTOM_TYPE_ID = ?", customTypeId);
		// Only ids above 1000, the range registerObjectType hands out, are removed from
		// AMM_OBJECT_TYPES; lower ids stay.
		for (Integer typeId : Arrays.asList(type.getObjectTypeId(), type.getCatalogTypeId()))
			if (typeId > 1000)
				EnvironmentProcedures.update("DELETE FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE_ID = ?", typeId);
		MastersBag.reloadAMMObjectTypes();
		return new RequestStatus(true, "Custom type deleted");
	}
}
