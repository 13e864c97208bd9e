package unnamed;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Builds custom forms for pages: a form's fields are the key-values of the form object, grouped by
 * their component (the form section), each field as a map of its properties (order, visibility,
 * mandatory, regularExpression ...).
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ADSFormHandler {

	public UserDetails userDetails;
	public final ADSFormOperations formDao = new ADSFormOperations();

	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * The form applied to the scoped object, or else the form of that name, with its fields; a new
	 * empty form of that name when there is neither.
	 */
	public ADSForm getForm(ADSObjectToObjectScope scope, String formName) {
		ADSForm form = ADSFormOperations.findForm(scope.getObjectTypeId(), scope.getScopeObjectId(), scope.getScopeObjectTypeId());
		if (form == null)
			form = EnvironmentProcedures.first("SELECT * FROM ADS_FORMS WHERE FORM_NAME = ?", ADSFormOperations::toForm, formName);
		if (form == null) {
			form = new ADSForm(0, formName);
			form.setFormFields(new LinkedHashMap<String, Map<String, Map<String, Object>>>());
			return form;
		}
		return loadFormFields(form);
	}

	public ADSForm createForm(ADSObjectToObjectScope scope, String formName) {
		return getForm(scope, formName);
	}

	/**
	 * Sets the form's fields from its key-values: section (component) to field key to properties.
	 */
	public ADSForm loadFormFields(ADSForm form) {
		KeyValue query = new KeyValue();
		query.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
		query.setObjectId(String.valueOf(form.getFormId()));
		Map<String, Map<String, Map<String, Object>>> fields = new LinkedHashMap<String, Map<String, Map<String, Object>>>();
		for (KeyValue kv : new KeyValueManager(userDetails).getKeyValues(query)) {
			String section = kv.getComponent() == null || kv.getComponent().isEmpty() ? "FIELDS" : kv.getComponent();
			fields.computeIfAbsent(section, k -> new LinkedHashMap<String, Map<String, Object>>()).put(kv.getKey(), mapper.convertValue(kv, Map.class));
		}
		form.setFormFields(fields);
		return form;
	}

	/**
	 * Replaces the form's stored fields with those of the given form.
	 */
	public RequestStatus updateFormFields(ADSForm form) {
		new KeyValueDao().deleteKeyValues(Arrays.asList(form.getFormId()), AMMObjectTypes.ADS_FORM_ID, null, false);
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		for (Map.Entry<String, Map<String, Map<String, Object>>> section : form.getFormFields().entrySet())
			for (Map.Entry<String, Map<String, Object>> field : section.getValue().entrySet()) {
				KeyValue kv = mapper.convertValue(field.getValue(), KeyValue.class);
				kv.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
				kv.setObjectId(String.valueOf(form.getFormId()));
				kv.setKey(field.getKey());
				kv.setComponent(section.getKey());
				keyValues.add(kv);
			}
		return ADSFormOperations.saveFormFields(keyValues, userDetails);
	}

	/**
	 * The fields of the sections whose name contains the given type ("TABLE", "COLUMN"); all
	 * fields when no section does.
	 */
	public Map<String, Map<String, Object>> getFormProperties(Map<String, Map<String, Map<String, Object>>> formFields, String type) {
		Map<String, Map<String, Object>> properties = new LinkedHashMap<String, Map<String, Object>>();
		if (formFields == null)
			return properties;
		for (Map.Entry<String, Map<String, Map<String, Object>>> section : formFields.entrySet())
			if (section.getKey().toUpperCase().contains(type.toUpperCase()))
				properties.putAll(section.getValue());
		if (properties.isEmpty())
			return buildFieldsMap(formFields);
		return properties;
	}

	/**
	 * All fields of all sections by field key.
	 */
	public static Map<String, Map<String, Object>> buildFieldsMap(Map<String, Map<String, Map<String, Object>>> formFields) {
		Map<String, Map<String, Object>> fields = new LinkedHashMap<String, Map<String, Object>>();
		if (formFields != null)
			for (Map<String, Map<String, Object>> section : formFields.values())
				fields.putAll(section);
		return fields;
	}

	/**
	 * Adds the user-defined fields (number to value) as fields named prefix + number.
	 */
	public static void copyFieldsWithPrefix(Map userFields, Map fieldsMap, String prefix) {
		for (Object key : userFields.keySet()) {
			Map<String, Object> field = new LinkedHashMap<String, Object>();
			field.put("key", prefix + key);
			field.put("value", userFields.get(key));
			field.put("visibility", 1);
			fieldsMap.put(prefix + key, field);
		}
	}

	/**
	 * Sets the "value" of each field named like a property of the bean to that property's value.
	 */
	static void populate(Object bean, Map fieldsMap) {
		Map<String, Object> values = mapper.convertValue(bean, Map.class);
		for (Object key : fieldsMap.keySet())
			if (values.containsKey(key) && fieldsMap.get(key) instanceof Map)
				((Map) fieldsMap.get(key)).put("value", values.get(key));
	}

	public static void populateTableFields(TablesVo table, Map fieldsMap) {
		populate(table, fieldsMap);
	}

	public static void populateColumnFields(TableColumnVo column, Map fieldsMap) {
		populate(column, fieldsMap);
	}
}
