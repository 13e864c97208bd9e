package unnamed;

import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.CustomObjectForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;

/**
 * Objects of custom types (BGM_CUSTOM_OBJECTS) in the catalogs of their type.
 */
public class CustomObjectManager {

	static final String OBJECTS = "SELECT O.*, C.CATALOG_TYPE_ID FROM BGM_CUSTOM_OBJECTS O LEFT JOIN BGM_CATALOG C ON C.CATALOG_ID = O.CATALOG_ID WHERE 1 = 1";

	public UserDetails userDetails;

	/**
	 * The objects of the last search, whose key values applyCategory lines up.
	 */
	private List<CustomObject> searchResult = new ArrayList<CustomObject>();

	public CustomObjectManager() {
	}

	public CustomObjectManager(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}

	static CustomObject toObject(ResultSet rs) throws SQLException {
		CustomObject o = new CustomObject();
		o.setId(rs.getInt("CUSTOM_OBJECT_ID"));
		o.setName(rs.getString("CUSTOM_OBJECT_NAME"));
		o.setDescription(rs.getString("DESCRIPTION"));
		o.setCatalogId(rs.getInt("CATALOG_ID"));
		o.setCatalogTypeId(rs.getInt("CATALOG_TYPE_ID"));
		o.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
		o.setAuditHistory(BGTermService.audit(rs));
		return o;
	}

	static List<CustomObject> objects(String tail, List<Object> params, boolean keyValues) {
		List<CustomObject> objects = EnvironmentProcedures.query(OBJECTS + tail, CustomObjectManager::toObject, params.toArray());
		Map<Integer, Object[]> catalogs = BGTermService.catalogs();
		for (CustomObject o : objects) {
			String path = BGTermService.catalogPath(o.getCatalogId(), catalogs);
			o.setHierarchy(path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
			if (keyValues)
				o.setKeyValues(ArtifactKeyValueService.getKeyValues(String.valueOf(o.getId()), String.valueOf(o.getObjectTypeId())));
		}
		return objects;
	}

	/**
	 * Adds the object; the new id is the status' user object. The connection arguments are not
	 * used: the object is written on a pooled connection.
	 */
	public RequestStatus save(Connection connection, boolean isConnectionReUsable, CustomObject object) {
		if (isCustomObjectExists(String.valueOf(object.getCatalogId()), object.getName(), "-1").isRequestSuccess())
			return new RequestStatus(false, "An object of that name already exists");
		int id = EnvironmentProcedures.insert("INSERT INTO BGM_CUSTOM_OBJECTS (OBJECT_TYPE_ID, CATALOG_ID, CUSTOM_OBJECT_NAME, DESCRIPTION, CREATED_BY, CREATED_DATETIME) "
				+ "VALUES (?,?,?,?,?,?)", object.getObjectTypeId(), object.getCatalogId(), object.getName(), object.getDescription(), userId(), EnvironmentProcedures.now());
		object.setId(id);
		RequestStatus<Integer> status = new RequestStatus<Integer>(id > 0, id > 0 ? "Object saved" : "Object not saved");
		status.setUserObject(id);
		return status;
	}

	/**
	 * Updates the object's name and description; its id is the status' user object.
	 */
	public RequestStatus update(Connection connection, boolean isConnectionReUsable, CustomObject object) {
		int n = EnvironmentProcedures.update("UPDATE BGM_CUSTOM_OBJECTS SET CUSTOM_OBJECT_NAME = ?, DESCRIPTION = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = ? "
				+ "WHERE CUSTOM_OBJECT_ID = ?", object.getName(), object.getDescription(), userId(), EnvironmentProcedures.now(), object.getId());
		RequestStatus<Integer> status = new RequestStatus<Integer>(n > 0, n > 0 ? "Object updated" : "Object not found");
		status.setUserObject(object.getId());
		return status;
	}

	/**
	 * The object with its key values; null when there is none.
	 */
	public static CustomObject getCustomObject(int customObjectId) {
		List<Object> params = new ArrayList<Object>();
		params.add(customObjectId);
		List<CustomObject> objects = objects(" AND O.CUSTOM_OBJECT_ID = ?", params, true);
		return objects.isEmpty() ? null : objects.get(0);
	}

	/**
	 * Success when another object of that name (ignoring case) is in the catalog.
	 */
	public static RequestStatus isCustomObjectExists(String categoryId, String name, String customObjectId) {
		int n = EnvironmentProcedures.ints("SELECT COUNT(*) FROM BGM_CUSTOM_OBJECTS WHERE CATALOG_ID = ? AND UPPER(CUSTOM_OBJECT_NAME) = ? AND CUSTOM_OBJECT_ID <> ?",
				EnvironmentProcedures.toInt(categoryId), name == null ? "" : name.trim().toUpperCase(), EnvironmentProcedures.toInt(customObjectId)).get(0);
		return new RequestStatus(n > 0, n > 0 ? "Object already exists" : "Object does not exist");
	}

	/**
	 * The objects of the form's type in its catalog and below (-1: all catalogs), filtered and
	 * paged as the criteria ask (all when null), with their key values.
	 */
	public List<CustomObject> searchCustomObjects(CustomObjectForm form, JSONObject criteria) {
		List<Object> params = new ArrayList<Object>();
		params.add(form.getObjectTypeId());
		String tail = " AND O.OBJECT_TYPE_ID = ?" + (form.getCatalogId() > 0 ? BGTermService.in("O.CATALOG_ID", BGTermService.subtree(form.getCatalogId()), params) : "");
		tail += BGTermService.filters("O.CUSTOM_OBJECT_NAME", criteria, params) + " ORDER BY O.CUSTOM_OBJECT_NAME";
		searchResult = objects(tail + BGTermService.page(criteria, params), params, true);
		return searchResult;
	}

	/**
	 * The objects of the type in the criteria ("objectTypeId", in catalogs of "catalogTypeId"
	 * unless -1), of the "SelectedLetter", the page from rowCount (all when pageSize is 0).
	 */
	public List<CustomObject> searchAllCustomObjects(JSONObject criteria, int pageSize, long rowCount) {
		JSONObject c = new JSONObject(criteria.toString()).put("pageSize", pageSize).put("rowCount", rowCount);
		List<Object> params = new ArrayList<Object>();
		params.add(EnvironmentProcedures.toInt(c.optString("objectTypeId", "-1")));
		String tail = " AND O.OBJECT_TYPE_ID = ?";
		int catalogTypeId = EnvironmentProcedures.toInt(c.optString("catalogTypeId", "-1"));
		if (catalogTypeId > 0) {
			params.add(catalogTypeId);
			tail += " AND C.CATALOG_TYPE_ID = ?";
		}
		tail += BGTermService.filters("O.CUSTOM_OBJECT_NAME", c, params) + " ORDER BY O.CUSTOM_OBJECT_NAME";
		searchResult = objects(tail + BGTermService.page(c, params), params, true);
		return searchResult;
	}

	/**
	 * The keys of the key values of the objects in a catalog ("Category": with the catalogs
	 * below it; otherwise the catalog only).
	 */
	public static List<KeyValue> lookupCategory(String categoryId, String scope) {
		int id = EnvironmentProcedures.toInt(categoryId);
		List<Integer> catalogIds = "Category".equalsIgnoreCase(scope) ? BGTermService.subtree(id) : java.util.Arrays.asList(id);
		List<KeyValue> keys = new ArrayList<KeyValue>();
		if (catalogIds.isEmpty())
			return keys;
		List<Object> params = new ArrayList<Object>();
		String where = BGTermService.in("O.CATALOG_ID", catalogIds, params);
		for (String key : EnvironmentProcedures.strings("SELECT DISTINCT KV.KEY_NAME FROM ADS_KEY_VALUE KV JOIN BGM_CUSTOM_OBJECTS O ON KV.OBJECT_ID = "
				+ "CAST(O.CUSTOM_OBJECT_ID AS VARCHAR(100)) AND KV.OBJECT_TYPE_ID = CAST(O.OBJECT_TYPE_ID AS VARCHAR(50)) WHERE 1 = 1" + where + " ORDER BY KV.KEY_NAME",
				params.toArray()))
			keys.add(new KeyValue(key));
		return keys;
	}

	/**
	 * Gives every object of the last search exactly the given keys, in their order: its value of
	 * each key, empty where it has none, so that the objects line up as grid columns.
	 */
	public void applyCategory(List<KeyValue> keys) {
		for (CustomObject o : searchResult) {
			List<KeyValue> aligned = new ArrayList<KeyValue>();
			for (String key : BGTermService.keyNames(keys)) {
				KeyValue value = new KeyValue(key, "");
				for (KeyValue kv : o.getKeyValues())
					if (key.equals(kv.getKey()))
						value = kv;
				aligned.add(value);
			}
			o.setKeyValues(aligned);
		}
	}

	/**
	 * The report of one object.
	 */
	public Workbook buildCustomObjectWorkbook(String customObjectId, String entityTitle) {
		CustomObject object = getCustomObject(EnvironmentProcedures.toInt(customObjectId));
		List<CustomObject> objects = new ArrayList<CustomObject>();
		if (object != null)
			objects.add(object);
		return new CatalogWorkbookBuilder().buildCatalogSheet(object == null ? -1 : object.getCatalogTypeId(), object == null ? -1 : object.getObjectTypeId(),
				new XSSFWorkbook(), objects, entityTitle);
	}

	/**
	 * The report of every object of the type in the catalogs of the category type.
	 */
	public Workbook buildAllCatalogWorkbook(int catalogsTypeId, int categoryTypeId, int objectTypeId, String entityTitle) {
		List<Object> params = new ArrayList<Object>();
		params.add(objectTypeId);
		params.add(categoryTypeId);
		List<CustomObject> objects = objects(" AND O.OBJECT_TYPE_ID = ? AND C.CATALOG_TYPE_ID = ? ORDER BY O.CUSTOM_OBJECT_NAME", params, false);
		return new CatalogWorkbookBuilder().buildCatalogSheet(catalogsTypeId, objectTypeId, new XSSFWorkbook(), objects, entityTitle);
	}

	/**
	 * The report of the objects the alphabetical view shows (all pages).
	 */
	public Workbook buildAlphabeticalWorkbook(JSONObject criteria, String entityTitle) {
		List<CustomObject> objects = searchAllCustomObjects(criteria, 0, 0);
		int objectTypeId = EnvironmentProcedures.toInt(criteria.optString("objectTypeId", "-1"));
		int catalogTypeId = EnvironmentProcedures.toInt(criteria.optString("catalogTypeId", "-1"));
		if (catalogTypeId <= 0 && !objects.isEmpty())
			catalogTypeId = objects.get(0).getCatalogTypeId();
		return new CatalogWorkbookBuilder().buildCatalogSheet(catalogTypeId, objectTypeId, new XSSFWorkbook(), objects, entityTitle);
	}
}
