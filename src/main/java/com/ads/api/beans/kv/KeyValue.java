package com.ads.api.beans.kv;

import com.ads.api.beans.common.AuditHistory;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One key value (extended property) of an object: its key, value, UI type and display settings,
 * its child values (the options of a list type, or the entries of a group) and the user data that
 * the grids read. It is read and written as JSON, so unknown properties are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KeyValue {

	/**
	 * How a value is edited. toString gives the name stored in KV_TYPE ("Combo Box"), name() the
	 * constant's name.
	 */
	public enum UIType {
		// list types: the value is one of the key's options
		LIST("List"),
		COMBOBOX("Combo Box"),
		RADIO("Radio"),
		COLORPICKER("Color Picker"),
		// typed in
		TEXTBOX("Text Box"),
		TEXT("Text"),
		TEXTEDITOR("Text Editor"),
		EDITOR("Number"),
		CALENDER("Date Picker"),
		CHECKBOX("Check Box"),
		ACHECKBOX("Boolean"),
		// lookups: the value is picked from values that a master configuration fetches
		LOOKUP("Lookup"),
		LOOKUP_REF("Lookup Reference"),
		PICKNCHOOSE("Pick and Choose"),
		DYNAMIC_PICKNCHOOSE("Dynamic Pick and Choose"),
		AUTOCOMPLETE("Auto Complete"),
		COMBO("Combo"),
		COMBO_REF("Combo Reference");

		private final String type;

		UIType(String type) {
			this.type = type;
		}

		/**
		 * Finds the type by its stored name or its constant name, ignoring case. A null or unknown
		 * name gives TEXTBOX, the type that any value can be shown in.
		 */
		public static UIType getType(String type) {
			if (type != null) {
				for (UIType uiType : values()) {
					if (uiType.type.equalsIgnoreCase(type.trim()) || uiType.name().equalsIgnoreCase(type.trim()))
						return uiType;
				}
			}
			return TEXTBOX;
		}

		@Override
		public String toString() {
			return type;
		}
	}

	/**
	 * Flags of DISPLAY_POLICY. Each is a distinct bit, so a policy holds several, OR'ed, and is
	 * tested with APIConstants.isTypeFound.
	 */
	public enum DisplayPolicy {
		CONSOLIDATE(1),
		EXPAND(2);

		private final int flag;

		DisplayPolicy(int flag) {
			this.flag = flag;
		}

		public int toInt() {
			return flag;
		}

		/**
		 * Gives the flag of the named policy, ignoring case; a null or unknown name gives 0 (no
		 * flag).
		 */
		public static int parse(String name) {
			if (name != null) {
				for (DisplayPolicy policy : values()) {
					if (policy.name().equalsIgnoreCase(name.trim()))
						return policy.flag;
				}
			}
			return 0;
		}
	}

	/** Database id (KV_ID). */
	private int id;
	/** Key name. */
	private String key;
	/** Value shown for the key. */
	private String value;
	/** Object the key belongs to. */
	private String objectId;
	/** Type of that object (an AMMObjectTypes id). */
	private String objectTypeId;
	private String parentObjectId;
	private String parentObjectTypeId;
	/** Path of the parent key, "" for a root key. */
	private String parentKey;
	/** UI type as stored (KV_TYPE). */
	private String type;
	private UIType uIType;
	private String keyStyle;
	private String valueStyle;
	private String objectStyle;
	private float order;
	/** JSON text of the component options. */
	private String component;
	private String defaultValue;
	private String selectedValue;
	private String description;
	private boolean mandatory;
	private boolean enabled;
	private boolean published;
	private boolean systemBased;
	private String regularExpression;
	private int fieldLength;
	private int processingOrder;
	private int loadonStartup;
	private int visibility;
	private int formProperty;
	private int gridProperty;
	private int pivoTable;
	private int objectLevel;
	/** Id of the object whose values this key refers to. */
	private String valueRefId;
	/** DisplayPolicy flags, OR'ed. */
	private int displayPolicy;
	private boolean consolidated;
	private boolean expand;
	/** Grid cell type that shows the value. */
	private String cellType;
	/** "VIEW" or "EDIT". */
	private String mode;
	/** Whether values are rendered for an HTML page. */
	private boolean html;
	private boolean htmlDisabled;
	private boolean formatRefValues;
	private boolean fromParent;
	private boolean fromChild;
	private boolean fetchOnlyParent;
	/** Id of the key this key depends on. */
	private int parentId;
	private int childId;
	private List<?> dependencies;
	private AuditHistory auditHistory;
	/** Stored configuration of a lookup key. */
	private MasterConfig configObject;
	/** Configuration resolved for display. */
	private MasterConfigDetails masterConfig;
	/** Outcome of the last save of this key. */
	private RequestStatus requestStatus;
	/** Child key values. */
	private List<KeyValue> keyValues = new ArrayList<>();
	/** Child key values set aside to be saved with this key. */
	private List<KeyValue> subKeyValues = new ArrayList<>();
	/** Values sent with the key to the client, by name. */
	private Map<String, Object> userData = new LinkedHashMap<>();

	public KeyValue() {
	}

	public KeyValue(String key) {
		this.key = key;
	}

	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getObjectStyle() {
		return objectStyle;
	}

	public void setObjectStyle(String objectStyle) {
		this.objectStyle = objectStyle;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getParentObjectId() {
		return parentObjectId;
	}

	public void setParentObjectId(String parentObjectId) {
		this.parentObjectId = parentObjectId;
	}

	public String getParentObjectTypeId() {
		return parentObjectTypeId;
	}

	public void setParentObjectTypeId(String parentObjectTypeId) {
		this.parentObjectTypeId = parentObjectTypeId;
	}

	public String getParentKey() {
		return parentKey;
	}

	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public UIType getUIType() {
		return uIType;
	}

	public void setUIType(UIType uIType) {
		this.uIType = uIType;
	}

	public String getKeyStyle() {
		return keyStyle;
	}

	public void setKeyStyle(String keyStyle) {
		this.keyStyle = keyStyle;
	}

	public String getValueStyle() {
		return valueStyle;
	}

	public void setValueStyle(String valueStyle) {
		this.valueStyle = valueStyle;
	}

	public float getOrder() {
		return order;
	}

	public void setOrder(float order) {
		this.order = order;
	}

	public String getComponent() {
		return component;
	}

	public void setComponent(String component) {
		this.component = component;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getSelectedValue() {
		return selectedValue;
	}

	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean getMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public boolean isSystemBased() {
		return systemBased;
	}

	public void setSystemBased(boolean systemBased) {
		this.systemBased = systemBased;
	}

	public String getRegularExpression() {
		return regularExpression;
	}

	public void setRegularExpression(String regularExpression) {
		this.regularExpression = regularExpression;
	}

	public int getFieldLength() {
		return fieldLength;
	}

	public void setFieldLength(int fieldLength) {
		this.fieldLength = fieldLength;
	}

	public int getProcessingOrder() {
		return processingOrder;
	}

	public void setProcessingOrder(int processingOrder) {
		this.processingOrder = processingOrder;
	}

	public int getLoadonStartup() {
		return loadonStartup;
	}

	public void setLoadonStartup(int loadonStartup) {
		this.loadonStartup = loadonStartup;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public int getFormProperty() {
		return formProperty;
	}

	public void setFormProperty(int formProperty) {
		this.formProperty = formProperty;
	}

	public int getGridProperty() {
		return gridProperty;
	}

	public void setGridProperty(int gridProperty) {
		this.gridProperty = gridProperty;
	}

	public int getPivoTable() {
		return pivoTable;
	}

	public void setPivoTable(int pivoTable) {
		this.pivoTable = pivoTable;
	}

	public int getObjectLevel() {
		return objectLevel;
	}

	public void setObjectLevel(int objectLevel) {
		this.objectLevel = objectLevel;
	}

	public String getValueRefId() {
		return valueRefId;
	}

	public void setValueRefId(String valueRefId) {
		this.valueRefId = valueRefId;
	}

	public int getDisplayPolicy() {
		return displayPolicy;
	}

	public void setDisplayPolicy(int displayPolicy) {
		this.displayPolicy = displayPolicy;
	}

	public boolean isConsolidated() {
		return consolidated;
	}

	public void setConsolidated(boolean consolidated) {
		this.consolidated = consolidated;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	public String getCellType() {
		return cellType;
	}

	public void setCellType(String cellType) {
		this.cellType = cellType;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public boolean isHtml() {
		return html;
	}

	public void setHtml(boolean html) {
		this.html = html;
	}

	public boolean isHtmlDisabled() {
		return htmlDisabled;
	}

	public void setHtmlDisabled(boolean htmlDisabled) {
		this.htmlDisabled = htmlDisabled;
	}

	public boolean isFormatRefValues() {
		return formatRefValues;
	}

	public void setFormatRefValues(boolean formatRefValues) {
		this.formatRefValues = formatRefValues;
	}

	public boolean isFromParent() {
		return fromParent;
	}

	public void setFromParent(boolean fromParent) {
		this.fromParent = fromParent;
	}

	public boolean isFromChild() {
		return fromChild;
	}

	public void setFromChild(boolean fromChild) {
		this.fromChild = fromChild;
	}

	public boolean isFetchOnlyParent() {
		return fetchOnlyParent;
	}

	public void setFetchOnlyParent(boolean fetchOnlyParent) {
		this.fetchOnlyParent = fetchOnlyParent;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getChildId() {
		return childId;
	}

	public void setChildId(int childId) {
		this.childId = childId;
	}

	public List<?> getDependencies() {
		return dependencies;
	}

	public void setDependencies(List<?> dependencies) {
		this.dependencies = dependencies;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	@JsonIgnore
	public MasterConfig getConfigObject() {
		return configObject;
	}

	public void setConfigObject(MasterConfig configObject) {
		this.configObject = configObject;
	}

	public MasterConfigDetails getMasterConfig() {
		return masterConfig;
	}

	public void setMasterConfig(MasterConfigDetails masterConfig) {
		this.masterConfig = masterConfig;
	}

	public RequestStatus getRequestStatus() {
		return requestStatus;
	}

	public void setRequestStatus(RequestStatus requestStatus) {
		this.requestStatus = requestStatus;
	}

	public List<KeyValue> getKeyValues() {
		return keyValues;
	}

	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}

	public List<KeyValue> getSubKeyValues() {
		return subKeyValues;
	}

	public void setSubKeyValues(List<KeyValue> subKeyValues) {
		this.subKeyValues = subKeyValues;
	}

	/**
	 * Adds a child key value.
	 */
	public void addKeyValue(KeyValue keyValue) {
		if (keyValues == null)
			keyValues = new ArrayList<>();
		keyValues.add(keyValue);
	}

	/**
	 * Gives the first child whose key is the given key, or null.
	 */
	public KeyValue getKeyValue(String key) {
		if (keyValues != null) {
			for (KeyValue keyValue : keyValues) {
				if (keyValue.getKey() != null && keyValue.getKey().equals(key))
					return keyValue;
			}
		}
		return null;
	}

	public Map<String, Object> getUserData() {
		return userData;
	}

	public void setUserData(Map<String, Object> userData) {
		this.userData = userData;
	}

	/**
	 * Sets one user data entry, replacing an earlier one of the same name.
	 */
	public void addUserData(String name, Object data) {
		userData.put(name, data);
	}

	/**
	 * Removes from this key's user data every entry that the given key value carries (all of them
	 * when it is this key itself).
	 */
	public void removeUserData(KeyValue keyValue) {
		userData.keySet().removeAll(new ArrayList<>(keyValue.getUserData().keySet()));
	}
}
