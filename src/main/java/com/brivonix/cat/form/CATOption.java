package com.brivonix.cat.form;

/**
 * Form-side model of one option in a CAT form. It holds layout, style, event-handler text and
 * audit fields, all as plain values with no checks. editable, visible and both catOption flags
 * start true, so a fresh instance is shown and enabled until told otherwise.
 */
public class CATOption {
	
	/**
	 * Both ids stay 0 until set. Nothing here tells an unset id from a real 0.
	 */
	private int catId;
	private int catOptionId;
	private String catOptionName;
	private String catOptionTitle;
	private String catOptionType;
	private String catOptionSystemBased;
	private String catOptionDefaultValue; 
	/**
	 * editable/visible and catOptionEnable/catOptionVisible are separate fields. Setting one pair
	 * never changes the other.
	 */
	private boolean editable = true;
	private boolean visible = true;
	private boolean allowDisabling = false;
	/**
	 * Starts at 1, not 0. It is a float, so an option can get an order such as 1.5 between two
	 * others without renumbering.
	 */
	private float catOptionOrder = 1;
	private String catOptionControlStyle;
	/**
	 * The style is kept both as a plain string and as a JSON string. The setters never sync them,
	 * so callers must keep the two in step.
	 */
	private String catOptionControlStyleJSON;
	private String catOptionLabelStyle;
	private String catOptionLabelStyleJSON;
	private boolean catOptionEnable = true;
	private boolean catOptionVisible = true;
	private String catOptionList;
	private String catformproperties;
	private String catOptionWidth;
	private String catOptionProperties;
	private String catOptionHtmlString;
	private String createdBy;
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;
	/**
	 * Off by default. Only the flag is stored here; nothing in this class masks any value.
	 */
	private boolean maskField = false;
	private String catOptionHeight;
	/**
	 * Primitive int, so it is 0 when never set. No range is enforced.
	 */
	private int fileLimit;
	private boolean showTimer = false;
	/**
	 * Free text with no parsing or validation. A bad pattern only shows up where the value is
	 * used.
	 */
	private String dateFormat;
	private boolean showUploadButton = false;
	private boolean showClearButton = false;
	private boolean enableMultiSelection = false;
	private boolean loadTable = false;
	private boolean loadView = false;
	private boolean loadSynonym = false;
	private String metaDataSelectionDataView;
	/**
	 * Text, not a number, so any numeric comparison must parse it first.
	 */
	private String loadLevel;
	private String displayMode;
	private boolean mandatory = false;
	private String format;
	/**
	 * The on* fields hold handler text as given and copy it in and out unchanged.
	 */
	private String onClick;
	private String onChange;
	private String onFocus;
	private String onSelect;
	private String onBlur;
	/**
	 * Stored verbatim, with no check that it compiles as a regular expression.
	 */
	private String sampleRegExValue;
	
	/**
	 * @return the displayMode
	 */
	public String getDisplayMode() {
		return displayMode;
	}
	/**
	 * @param displayMode the displayMode to set
	 */
	public void setDisplayMode(String displayMode) {
		this.displayMode = displayMode;
	}
	/**
	 * @return the enableMultiSelection
	 */
	public boolean isEnableMultiSelection() {
		return enableMultiSelection;
	}
	/**
	 * @param enableMultiSelection the enableMultiSelection to set
	 */
	public void setEnableMultiSelection(boolean enableMultiSelection) {
		this.enableMultiSelection = enableMultiSelection;
	}
	/**
	 * @return the loadTable
	 */
	public boolean isLoadTable() {
		return loadTable;
	}
	/**
	 * @param loadTable the loadTable to set
	 */
	public void setLoadTable(boolean loadTable) {
		this.loadTable = loadTable;
	}
	/**
	 * @return the loadView
	 */
	public boolean isLoadView() {
		return loadView;
	}
	/**
	 * @param loadView the loadView to set
	 */
	public void setLoadView(boolean loadView) {
		this.loadView = loadView;
	}
	/**
	 * @return the loadSynonym
	 */
	public boolean isLoadSynonym() {
		return loadSynonym;
	}
	/**
	 * @param loadSynonym the loadSynonym to set
	 */
	public void setLoadSynonym(boolean loadSynonym) {
		this.loadSynonym = loadSynonym;
	}
	/**
	 * @return the metaDataSelectionDataView
	 */
	public String getMetaDataSelectionDataView() {
		return metaDataSelectionDataView;
	}
	/**
	 * @param metaDataSelectionDataView the metaDataSelectionDataView to set
	 */
	public void setMetaDataSelectionDataView(String metaDataSelectionDataView) {
		this.metaDataSelectionDataView = metaDataSelectionDataView;
	}
	/**
	 * @return the loadLevel
	 */
	public String getLoadLevel() {
		return loadLevel;
	}
	/**
	 * @param loadLevel the loadLevel to set
	 */
	public void setLoadLevel(String loadLevel) {
		this.loadLevel = loadLevel;
	}
	/**
	 * @return the showUploadButton
	 */
	public boolean isShowUploadButton() {
		return showUploadButton;
	}
	/**
	 * @param showUploadButton the showUploadButton to set
	 */
	public void setShowUploadButton(boolean showUploadButton) {
		this.showUploadButton = showUploadButton;
	}
	/**
	 * @return the showClearButton
	 */
	public boolean isShowClearButton() {
		return showClearButton;
	}
	/**
	 * @param showClearButton the showClearButton to set
	 */
	public void setShowClearButton(boolean showClearButton) {
		this.showClearButton = showClearButton;
	}
	/**
	 * @return the dateFormat
	 */
	public String getDateFormat() {
		return dateFormat;
	}
	/**
	 * @param dateFormat the dateFormat to set
	 */
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
	/**
	 * @return the showTimer
	 */
	public boolean isShowTimer() {
		return showTimer;
	}
	/**
	 * @param showTimer the showTimer to set
	 */
	public void setShowTimer(boolean showTimer) {
		this.showTimer = showTimer;
	}
	/**
	 * @return the fileLimit
	 */
	public int getFileLimit() {
		return fileLimit;
	}
	/**
	 * @param fileLimit the fileLimit to set
	 */
	public void setFileLimit(int fileLimit) {
		this.fileLimit = fileLimit;
	}
	/**
	 * @return the catOptionHeight
	 */
	public String getCatOptionHeight() {
		return catOptionHeight;
	}
	/**
	 * @param catOptionHeight the catOptionHeight to set
	 */
	public void setCatOptionHeight(String catOptionHeight) {
		this.catOptionHeight = catOptionHeight;
	}
	/**
	 * @return the maskField
	 */
	public boolean isMaskField() {
		return maskField;
	}
	/**
	 * @param maskField the maskField to set
	 */
	public void setMaskField(boolean maskField) {
		this.maskField = maskField;
	}
	/**
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return createdBy;
	}
	/**
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	/**
	 * @return the createdDateTime
	 */
	public String getCreatedDateTime() {
		return createdDateTime;
	}
	/**
	 * @param createdDateTime the createdDateTime to set
	 */
	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}
	/**
	 * @return the lastModifiedBy
	 */
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	/**
	 * @param lastModifiedBy the lastModifiedBy to set
	 */
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}
	/**
	 * @return the lastModifiedDateTime
	 */
	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}
	/**
	 * @param lastModifiedDateTime the lastModifiedDateTime to set
	 */
	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}
	/**
	 * @return the catOptionHtmlString
	 */
	public String getCatOptionHtmlString() {
		return catOptionHtmlString;
	}
	/**
	 * @param catOptionHtmlString the catOptionHtmlString to set
	 */
	public void setCatOptionHtmlString(String catOptionHtmlString) {
		this.catOptionHtmlString = catOptionHtmlString;
	}
	/**
	 * @return the catOptionProperties
	 */
	public String getCatOptionProperties() {
		return catOptionProperties;
	}
	/**
	 * @param catOptionProperties the catOptionProperties to set
	 */
	public void setCatOptionProperties(String catOptionProperties) {
		this.catOptionProperties = catOptionProperties;
	}
	/**
	 * @return the catOptionWidth
	 */
	public String getCatOptionWidth() {
		return catOptionWidth;
	}
	/**
	 * @param catOptionWidth the catOptionWidth to set
	 */
	public void setCatOptionWidth(String catOptionWidth) {
		this.catOptionWidth = catOptionWidth;
	}
	/**
	 * @return the catformproperties
	 */
	public String getCatformproperties() {
		return catformproperties;
	}
	/**
	 * @param catformproperties the catformproperties to set
	 */
	public void setCatformproperties(String catformproperties) {
		this.catformproperties = catformproperties;
	}
	
	
	/**
	 * @return the catOptionControlStyle
	 */
	public String getCatOptionControlStyle() {
		return catOptionControlStyle;
	}
	/**
	 * @param catOptionControlStyle the catOptionControlStyle to set
	 */
	public void setCatOptionControlStyle(String catOptionControlStyle) {
		this.catOptionControlStyle = catOptionControlStyle;
	}
	/**
	 * @return the catOptionControlStyleJSON
	 */
	public String getCatOptionControlStyleJSON() {
		return catOptionControlStyleJSON;
	}
	/**
	 * @param catOptionControlStyleJSON the catOptionControlStyleJSON to set
	 */
	public void setCatOptionControlStyleJSON(String catOptionControlStyleJSON) {
		this.catOptionControlStyleJSON = catOptionControlStyleJSON;
	}
	/**
	 * @return the catOptionLabelStyle
	 */
	public String getCatOptionLabelStyle() {
		return catOptionLabelStyle;
	}
	/**
	 * @param catOptionLabelStyle the catOptionLabelStyle to set
	 */
	public void setCatOptionLabelStyle(String catOptionLabelStyle) {
		this.catOptionLabelStyle = catOptionLabelStyle;
	}
	/**
	 * @return the catOptionLabelStyleJSON
	 */
	public String getCatOptionLabelStyleJSON() {
		return catOptionLabelStyleJSON;
	}
	/**
	 * @param catOptionLabelStyleJSON the catOptionLabelStyleJSON to set
	 */
	public void setCatOptionLabelStyleJSON(String catOptionLabelStyleJSON) {
		this.catOptionLabelStyleJSON = catOptionLabelStyleJSON;
	}
	/**
	 * @return the catOptionEnable
	 */
	public boolean isCatOptionEnable() {
		return catOptionEnable;
	}
	/**
	 * @param catOptionEnable the catOptionEnable to set
	 */
	public void setCatOptionEnable(boolean catOptionEnable) {
		this.catOptionEnable = catOptionEnable;
	}
	/**
	 * @return the catOptionVisible
	 */
	public boolean isCatOptionVisible() {
		return catOptionVisible;
	}
	/**
	 * @param catOptionVisible the catOptionVisible to set
	 */
	public void setCatOptionVisible(boolean catOptionVisible) {
		this.catOptionVisible = catOptionVisible;
	}
	/**
	 * @return the catOptionList
	 */
	public String getCatOptionList() {
		return catOptionList;
	}
	/**
	 * @param catOptionList the catOptionList to set
	 */
	public void setCatOptionList(String catOptionList) {
		this.catOptionList = catOptionList;
	}
	/**
	 * @return the catOptionName
	 */
	public String getCatOptionName() {
		return catOptionName;
	}
	/**
	 * @param catOptionName the catOptionName to set
	 */
	public void setCatOptionName(String catOptionName) {
		this.catOptionName = catOptionName;
	}
	/**
	 * @return the catOptionTitle
	 */
	public String getCatOptionTitle() {
		return catOptionTitle;
	}
	/**
	 * @param catOptionTitle the catOptionTitle to set
	 */
	public void setCatOptionTitle(String catOptionTitle) {
		this.catOptionTitle = catOptionTitle;
	}
	/**
	 * @return the catOptionType
	 */
	public String getCatOptionType() {
		return catOptionType;
	}
	/**
	 * @param catOptionType the catOptionType to set
	 */
	public void setCatOptionType(String catOptionType) {
		this.catOptionType = catOptionType;
	}		
	/**
	 * @return the catOptionId
	 */
	public int getCatOptionId() {
		return catOptionId;
	}
	/**
	 * @param catOptionId the catOptionId to set
	 */
	public void setCatOptionId(int catOptionId) {
		this.catOptionId = catOptionId;
	}
	/**
	 * @return the catId
	 */
	public int getCatId() {
		return catId;
	}
	/**
	 * @param catId the catId to set
	 */
	public void setCatId(int catId) {
		this.catId = catId;
	}
	/**
	 * @return the catOptionSystemBased
	 */
	public String getCatOptionSystemBased() {
		return catOptionSystemBased;
	}
	/**
	 * @param catOptionSystemBased the catOptionSystemBased to set
	 */
	public void setCatOptionSystemBased(String catOptionSystemBased) {
		this.catOptionSystemBased = catOptionSystemBased;
	}
	/**
	 * @return the catOptionDefaultValue
	 */
	public String getCatOptionDefaultValue() {
		return catOptionDefaultValue;
	}
	/**
	 * @param catOptionDefaultValue the catOptionDefaultValue to set
	 */
	public void setCatOptionDefaultValue(String catOptionDefaultValue) {
		this.catOptionDefaultValue = catOptionDefaultValue;
	}
	/**
	 * @return the editable
	 */
	public boolean isEditable() {
		return editable;
	}
	/**
	 * @param editable the editable to set
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	/**
	 * @return the visible
	 */
	public boolean isVisible() {
		return visible;
	}
	/**
	 * @param visible the visible to set
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	/**
	 * @return the allowDisabling
	 */
	public boolean isAllowDisabling() {
		return allowDisabling;
	}
	/**
	 * @param allowDisabling the allowDisabling to set
	 */
	public void setAllowDisabling(boolean allowDisabling) {
		this.allowDisabling = allowDisabling;
	}
	/**
	 * @return the catOptionOrder
	 */
	public float getCatOptionOrder() {
		return catOptionOrder;
	}
	/**
	 * @param catOptionOrder the catOptionOrder to set
	 */
	public void setCatOptionOrder(float catOptionOrder) {
		this.catOptionOrder = catOptionOrder;
	}
	/**
	 * @return the mandatory
	 */
	public boolean isMandatory() {
		return mandatory;
	}
	/**
	 * @param mandatory the mandatory to set
	 */
	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
	/**
	 * @return the format
	 */
	public String getFormat() {
		return format;
	}
	/**
	 * @param format the format to set
	 */
	public void setFormat(String format) {
		this.format = format;
	}
	/**
	 * @return the onClick
	 */
	public String getOnClick() {
		return onClick;
	}
	/**
	 * @param onClick the onClick to set
	 */
	public void setOnClick(String onClick) {
		this.onClick = onClick;
	}
	/**
	 * @return the onChange
	 */
	public String getOnChange() {
		return onChange;
	}
	/**
	 * @param onChange the onChange to set
	 */
	public void setOnChange(String onChange) {
		this.onChange = onChange;
	}
	/**
	 * @return the onFocus
	 */
	public String getOnFocus() {
		return onFocus;
	}
	/**
	 * @param onFocus the onFocus to set
	 */
	public void setOnFocus(String onFocus) {
		this.onFocus = onFocus;
	}
	/**
	 * @return the onSelect
	 */
	public String getOnSelect() {
		return onSelect;
	}
	/**
	 * @param onSelect the onSelect to set
	 */
	public void setOnSelect(String onSelect) {
		this.onSelect = onSelect;
	}
	/**
	 * @return the onBlur
	 */
	public String getOnBlur() {
		return onBlur;
	}
	/**
	 * @param onBlur the onBlur to set
	 */
	public void setOnBlur(String onBlur) {
		this.onBlur = onBlur;
	}
	/**
	 * @return the sampleRegExValue
	 */
	public String getSampleRegExValue() {
		return sampleRegExValue;
	}
	/**
	 * @param sampleRegExValue the sampleRegExValue to set
	 */
	public void setSampleRegExValue(String sampleRegExValue) {
		this.sampleRegExValue = sampleRegExValue;
	}	
}
