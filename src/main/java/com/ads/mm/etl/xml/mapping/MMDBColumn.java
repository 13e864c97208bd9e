/*
 * Models one database column in the mapping tree: its name, type sizes, key and nullability flags,
 * and per-mapping data about the transformations that feed it. addTransformation groups
 * transformations by mapping id, and MMDBSystem.fillCopyColumnDependencies later reads those
 * groups to set the copy-column flag and the per-mapping copy and derived counts stored here. Most
 * string properties are stored as given, but scale is normalised and key flags can be parsed from
 * strings. The nested AppendedColumn turns newline-separated multi-value fields into one key-value
 * row per column line, and replicateToken pads or trims separator-delimited lists.
 */
package com.ads.mm.etl.xml.mapping;

import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/*****************************************************************************************
 * MMDBColumn
 * 
 * DB Column definitions
 ******************************************************************************************/
public class MMDBColumn extends MMUUID implements Cloneable{

	//{{ Member Variables
	private static int preserveCount = 0;
	private String id;
	private String columnName;    
	private String dataType;
	private String length;
	private String precision;
	private String scale;
	private String defaultValue;
	private String definitionComments;
	private boolean primaryKeyFlag;
	private boolean foreignKeyFlag;
	private String foreignKeyTable;
	private String foreignKeyColumn;
	private String identityFlag;
	private String nullableFlag;
	private String percentNullValue;
	private String naturalKeyFlag;
	private String minValue;
	private String maxValue;
	/**
	 * Set to true by MMDBSystem.fillCopyColumnDependencies when some mapping has more than one
	 * transformation into this column; false until then.
	 */
	private boolean copyColumnRequired = false;
	/**
	 * Keyed by mapping id: the number of transformations with a blank business rule, that is,
	 * plain copies, for that mapping.
	 */
	private HashMap<String, Integer> copyColumnCounts = new HashMap<String, Integer>();
	/**
	 * Keyed by mapping id: the number of transformations with a non-blank business rule for that
	 * mapping.
	 */
	private HashMap<String, Integer> copyDerivedColumnCounts = new HashMap<String, Integer>();
	private MMDBTable parentTable;
	private MMMappingUtil mappingUtil;
	/**
	 * Maps a mapping id to the ordered transformations that target this column. addTransformation
	 * creates entries on first use.
	 */
	private HashMap<String, MMMappingTransformationMap> transformationsMap = new HashMap<String, MMMappingTransformationMap>();
	private boolean orphanFlag = false; //{{ For Orphan Columns
	private String columnClass;
	private boolean businessKeyFlag;
	private String logicalColumnName;
	private String columnAlias;
	private String columnComments;
	private boolean sdiFlag;
	private String sdiDescription;
	private String xPath;
	//}}
	//}}

	//{{ Constructors
	public MMDBColumn(MMMappingUtil mappingUtil, String columnName){
		super(mappingUtil);
		this.mappingUtil = mappingUtil;
		// Going through setColumnName instead of assigning the field keeps uniqueName equal to the
		// column name from construction on.
		setColumnName(columnName);
	}
	//}}

	//{{ Getter/Setter Methods
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
		//{{ Also make it the unique name
		this.uniqueName = this.columnName;
		//}}
	}
	//}}

	//{{ Override Methods
	public String toString(){
		StringBuilder buffer = new StringBuilder();
		toString(buffer);
		
		String result = buffer.toString();
		
		return result;
	}
	//}}

	public void toString(StringBuilder buffer) {
		// Prints the id in brackets, so in MMColumnMap output each entry shows both the map key
		// and this id.
		buffer.append("[").append(this.getId()).append("]");
		buffer.append(": UUID: ").append(this.getUUID()).append(", Column Name: ").append(this.getColumnName());
	}

	//{{ Getter/Setter
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public String getPrecision() {
		return precision;
	}
	public void setPrecision(String precision) {
		this.precision = precision;
	}
	public String getScale() {
		return scale;
	}
	public void setScale(String scale) {
		// Null or whitespace-only input becomes "0". Other values are stored untrimmed, so " 2 "
		// stays " 2 ".
		if (scale != null){
			if (scale.trim().length() > 0){
				this.scale = scale;
			}else{
				this.scale = "0";
			}
		}else{
			this.scale = "0";
		}
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public String getDefinitionComments() {
		return definitionComments;
	}
	public void setDefinitionComments(String definitionComments) {
		this.definitionComments = definitionComments;
	}
	public String getIdentityFlag() {
		return identityFlag;
	}
	public void setIdentityFlag(String identityFlag) {
		this.identityFlag = identityFlag;
	}
	public boolean isNullableFlag() {
		// Parses the stored string through ApplicationUtil, with false passed as the default. The
		// raw string stays available through getNullableFlag.
		boolean result = ApplicationUtil.parseBoolean(this.nullableFlag, false);
		return result;
	}
	public String getNullableFlag() {
		return nullableFlag;
	}
	public void setNullableFlag(String nullableFlag) {
		this.nullableFlag = nullableFlag;
	}

	public String getPercenNullValue() {
		return percentNullValue;
	}
	public void setPercenNullValue(String percenNullValue) {
		this.percentNullValue = percenNullValue;
	}
	public String getNaturalKeyFlag() {
		return naturalKeyFlag;
	}
	public void setNaturalKeyFlag(String naturalKeyFlag) {
		this.naturalKeyFlag = naturalKeyFlag;
	}
	public String getMinValue() {
		return minValue;
	}
	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}
	public String getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}
	public MMMappingUtil getMappingUtil() {
		return mappingUtil;
	}
	public void setMappingUtil(MMMappingUtil mappingUtil) {
		this.mappingUtil = mappingUtil;
	}
	/**
	 * preserveCount is static, so a single value is shared by every column instance, not kept per
	 * map or per mapping.
	 */
	public static int getPreserveCount() {
		return preserveCount;
	}
	public static void setPreserveCount(int preserveCount) {
		MMDBColumn.preserveCount = preserveCount;
	}
	public int getPreservedId(int count){
		// Adds an offset to the numeric id. Id "7" with count 100 gives 107; an id that
		// ApplicationUtil cannot parse counts as 0, giving just 100.
		int result = ApplicationUtil.parseInt(this.getId(), 0) + count;
		return result;
	}
	public MMDBTable getParentTable() {
		return parentTable;
	}
	public void setParentTable(MMDBTable parentTable) {
		this.parentTable = parentTable;
	}
	@Override
	protected Object clone() throws CloneNotSupportedException {
		Object result = null;
		result = super.clone();
		return result;
	}
	public boolean isOrphanFlag() {
		return orphanFlag;
	}
	public void setOrphanFlag(boolean orphanFlag) {
		this.orphanFlag = orphanFlag;
	}
	public HashMap<String, MMMappingTransformationMap> getTransformationsMap() {
		return transformationsMap;
	}
	/**
	 * Get's the transformations based on mapping ID.  
	 * @param mappingId 
	 * @return MMMappingTransformationMap. may return null, if there are none. 
	 */
	public MMMappingTransformationMap getTransformations(String mappingId) {
		MMMappingTransformationMap result = this.transformationsMap.get(mappingId);
		return result;
	}
	public void addTransformation(MMMapping mapping, MMMappingTransformation transformation){
		// Keys by the mapping's id, so transformations from the same mapping build up in one list
		// in call order. The first call for a mapping creates that list, bound to the mapping.
		MMMappingTransformationMap transformationMap = this.transformationsMap.get(mapping.getMappindId());
		if (transformationMap == null){
			transformationMap = new MMMappingTransformationMap(mapping);
			this.transformationsMap.put(mapping.getMappindId(), transformationMap);
		}
		transformationMap.add(transformation);
	}
	public boolean isCopyColumnRequired() {
		return this.copyColumnRequired;
	}
	public void setCopyColumnRequired(boolean copyColumnRequired) {
		this.copyColumnRequired = copyColumnRequired;
	}
	public int getCopyColumnCount(String mappingId) {
		// Returns 0 for a mapping that was never counted, so callers cannot tell a missing entry
		// from a stored count of zero.
		Integer result =  copyColumnCounts.get(mappingId);
		if (result != null){
			return result.intValue();
		}else{
			return 0;
		}
	}
	public void setCopyColumnCount(String mappingId, int count) {
		// Overwrites any earlier count for the same mapping.
		this.copyColumnCounts.put(mappingId, count);
	}
	/**
	 * Get the transformation. Expects there to be only one.
	 * @param mappingId
	 * @return Will return empty transformation, if there are no valid transformation available. Garenteed to return valid non-null value. 
	 */
	public MMMappingTransformation getTransformation(String mappingId) {
		MMMappingTransformation result = null;
		MMMappingTransformationMap transformationMap = this.transformationsMap.get(mappingId);
		if (transformationMap != null){
			// Returns only the first transformation in the list; any others registered for the
			// same mapping are ignored here.
			result = transformationMap.get(0);
		}else{
			result =  MMMappingTransformation.getEmptyTransformation();
		}
		return result;
	}

	public int getCopyDerviedColumnCount(String mappingId) {
		Integer result =  copyDerivedColumnCounts.get(mappingId);
		if (result != null){
			return result.intValue();
		}else{
			return 0;
		}
	}
	public void setCopyDerviedColumnCount(String mappingId, int count) {
		this.copyDerivedColumnCounts.put(mappingId, count);
	}
	/**
	 * Gets the index of the transformation for this mapping. 
	 * @param mappingId
	 * @param transformation
	 */
	public int getTransformationIndex(String mappingId, MMMappingTransformation transformation) {
		int result = -1;
		MMMappingTransformationMap transformationMap = this.transformationsMap.get(mappingId);
		// Compares by reference (==), not equals, so a distinct but equal transformation gives -1.
		// Expects a list to exist for mappingId, as addTransformation creates.
		for(int i=0; i<transformationMap.size(); i++){
			if (transformationMap.get(i) == transformation){
				result = i;
				break;
			}
		}
		return result;
	}
	/**
	 * Finds the first column that is valid. There are times when we have null columns in the list. 
	 * @param columns
	 * @return null when there is no valid column, column otherwise. 
	 */
	public static MMDBColumn findFirstValidColumn(ArrayList<MMDBColumn> columns) {
		MMDBColumn result = null;
		// Example: for [null, a column named "  ", a column named "ID"] the result is the "ID"
		// column. A null or empty list, or one holding only such entries, returns null.
		if (columns != null && columns.size() != 0){
			for(MMDBColumn temp : columns){
				if (temp == null){
					continue;
				}
				if (temp.getColumnName() == null || temp.getColumnName().trim().length() <= 0){
					continue;
				}
				result = temp;
				break;
			}
		}
		return result;
	}
	public boolean isPrimaryKey() {
		return primaryKeyFlag;
	}
	public void setPrimaryKeyFlag(String primaryKeyFlag) {
		// The string form delegates to ApplicationUtil.parseBooleanPossible; the boolean overload
		// stores the value directly.
		this.primaryKeyFlag = ApplicationUtil.parseBooleanPossible(primaryKeyFlag);
	}
	public void setPrimaryKeyFlag(boolean primaryKeyFlag) {
		this.primaryKeyFlag = primaryKeyFlag;
	}
	public boolean isforeignKey() {
		return foreignKeyFlag;
	}
	public void setForeignKeyFlag(String foreignKeyFlag) {
		this.foreignKeyFlag = ApplicationUtil.parseBooleanPossible(foreignKeyFlag);
	}
	public void setForeignKeyFlag(boolean foreignKeyFlag) {
		this.foreignKeyFlag = foreignKeyFlag;
	}
	public String getForeignKeyTable() {
		return foreignKeyTable;
	}
	public void setForeignKeyTable(String foreignKeyTable) {
		this.foreignKeyTable = foreignKeyTable;
	}
	public String getForeignKeyColumn() {
		return foreignKeyColumn;
	}
	public void setForeignKeyColumn(String foreignKeyColumn) {
		this.foreignKeyColumn = foreignKeyColumn;
	}
	public String getColumnClass() {
		return columnClass;
	}
	public void setColumnClass(String columnClass) {
		this.columnClass = columnClass;
	}
	public boolean isBusinessKeyFlag() {
		return businessKeyFlag;
	}
	public void setBusinessKeyFlag(boolean businessKeyFlag) {
		this.businessKeyFlag = businessKeyFlag;
	}
	public String getLogicalColumnName() {
		return logicalColumnName;
	}
	public void setLogicalColumnName(String logicalColumnName) {
		this.logicalColumnName = logicalColumnName;
	}
	public String getColumnAlias() {
		return columnAlias;
	}
	public void setColumnAlias(String columnAlias) {
		this.columnAlias = columnAlias;
	}
	public String getColumnComments() {
		return columnComments;
	}
	public void setColumnComments(String columnComments) {
		this.columnComments = columnComments;
	}
	public boolean isSDIFlag() {
		return sdiFlag;
	}
	public void setSDIFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}
	public String getSDIDescription() {
		return sdiDescription;
	}
	public void setSDIDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}
	public String getXPath() {
		return xPath;
	}
	public void setXPath(String xPath) {
		this.xPath = xPath;
	}
	//}}
	
	/**
	 * Representation of an appended column. 
	 *
	 */
	public static class AppendedColumn{
		/**
		 * parseColumns reads each of these fields as newline-separated values, one per column
		 * line.
		 */
		private String systemName;
		private String environmentName;
		private String tableName;
		private String columnName;
		private String dataType;
		private String length;
		private String precision;
		private String scale;
		
		public AppendedColumn(String systemName
				, String environmentName
				, String tableName
				, String columnName
				, String dataType
				, String length
				, String precision
				, String scale
				){
			this.systemName = systemName;
			this.environmentName = environmentName;
			this.tableName = tableName;
			this.columnName = columnName;
			this.dataType = dataType;
			this.length = length;
			this.precision = precision;
			this.scale = scale;
		}
		public String getSystemName() {
			return systemName;
		}
		public void setSystemName(String systemName) {
			this.systemName = systemName;
		}
		public String getEnvironmentName() {
			return environmentName;
		}
		public void setEnvironmentName(String environmentName) {
			this.environmentName = environmentName;
		}
		public String getTableName() {
			return tableName;
		}
		public void setTableName(String tableName) {
			this.tableName = tableName;
		}
		public String getColumnName() {
			return columnName;
		}
		public void setColumnName(String columnName) {
			this.columnName = columnName;
		}
		public String getDataType() {
			return dataType;
		}
		public void setDataType(String dataType) {
			this.dataType = dataType;
		}
		public String getLength() {
			return length;
		}
		public void setLength(String length) {
			this.length = length;
		}
		public String getPrecision() {
			return precision;
		}
		public void setPrecision(String precision) {
			this.precision = precision;
		}
		public String getScale() {
			return scale;
		}
		public void setScale(String scale) {
			this.scale = scale;
		}
		/**
		 * Replicates the value.
		 * A positive count appends the first token that many times; a negative count removes that many tokens from the end.
		 */
		public static String replicateToken(String original, String tokenSeperator, int numColumns) {
			StringBuilder buffer = null;
			// A count of 0 leaves buffer null, so the original string comes back unchanged.
			if (numColumns > 0){
				buffer = new StringBuilder();
				// split takes a regular expression, so a separator such as "|" or "." splits
				// differently from its literal text. original must be non-null whenever the count
				// is not 0.
				String[] tokens = original.split(tokenSeperator);
				String firstValue = "";
				if (tokens.length > 0){
					firstValue = tokens[0];
				}
				// Keeps the whole original and appends the first token count times. For example,
				// "a,b,c" with "," and 2 gives "a,b,c,a,a".
				buffer.append(original);
				for(int i=0; i<numColumns; i++){
					buffer.append(tokenSeperator).append(firstValue);
				}
			}else if(numColumns < 0){
				//{{ Remove tokens
				numColumns = -numColumns; // Positive
				buffer = new StringBuilder();
				String[] tokens = original.split(tokenSeperator);
				// Keeps the first (token count minus numColumns) tokens, joined by the separator.
				// For example, "a,b,c" with -1 gives "a,b". Removing as many tokens as exist, or
				// more, makes max 0 or less and gives an empty string.
				int max = tokens.length - numColumns;
				
				for(int i=0; i<max; i++){
					buffer.append(tokens[i]);
					
					// Adds the separator only between kept tokens, so the result has no trailing
					// separator.
					if ((i+1) < max){
						buffer.append(tokenSeperator);
					}
				}
				//}}
			}
			if (buffer == null){
				return original;
			}else{
				String result = buffer.toString();
				return result;
			}
		}

		public static ArrayList<HashMap<String, String>> parseColumns(AppendedColumn value) {
			//{{ Get the values
			String systemName = value.getSystemName();
			String environmentName = value.getEnvironmentName();
			String tableName = value.getTableName();
			String columnName = value.getColumnName();
			String dataType = value.getDataType();
			String length = value.getLength();
			String precision = value.getPrecision();
			String scale = value.getScale();
			//}}

			//{{ Set default values
			String systemName_value = systemName == null ? "" : systemName.trim();
			String envName_value = environmentName == null ? "" : environmentName.trim();
			String tableName_value = tableName == null ? "" : tableName.trim();
			String colName_value = columnName == null ? "" : columnName.trim();
			String dataType_value = dataType == null ? "varchar" : dataType.trim();
			String length_value = length == null ? "0" : length.trim();
			String precision_value = precision == null ? "0" : precision.trim();
			String scale_value = scale == null ? "0" : scale.trim();
			//}}

			ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String,String>>();

			//{{ Table Name and Column Name are mandatory
			if (tableName_value.equals("") || colName_value.equals("")){
				return result;
			}
			//}}

			//{{ Columns Value
			StringTokenizer systemTokens = new StringTokenizer(systemName == null ? "" : systemName, "\n");
			StringTokenizer envTokens = new StringTokenizer(environmentName == null ? "" : environmentName, "\n");
			StringTokenizer tableTokens = new StringTokenizer(tableName, "\n");
			StringTokenizer colTokens = new StringTokenizer(columnName, "\n");
			StringTokenizer datatypeTokens = new StringTokenizer(dataType == null ? "" : dataType, "\n");
			StringTokenizer lengthTokens = new StringTokenizer(length == null ? "" : length, "\n");
			StringTokenizer precisionTokens = new StringTokenizer(precision == null ? "" : precision, "\n");
			StringTokenizer scaleTokens = new StringTokenizer(scale == null ? "" : scale, "\n");
			//}}
			
			//{{ Parse the Tokens and assemble the key
			while(colTokens.hasMoreTokens()){
				HashMap<String, String> columnValues = new HashMap<String, String>();
				String tempSystemName = null;
				String tempEnvName = null;
				String tempTableName = null;
				String tempColName = null;
				String tempDataType = null;
				String tempLength = null;
				String tempPrecision = null;
				String tempScale = null;

				// When a field has fewer lines than the column field, later rows reuse its whole
				// trimmed value. For example, table "T" with columns "A\nB" gives two rows, both
				// with TABLE_NAME "T". A null data type gives varchar, but an empty non-null data
				// type gives "".
				tempSystemName = systemTokens.hasMoreTokens() ? systemTokens.nextToken() : systemName_value;
				tempEnvName = envTokens.hasMoreTokens() ? envTokens.nextToken() : envName_value;
				tempTableName = tableTokens.hasMoreTokens() ? tableTokens.nextToken() : tableName_value;
				tempColName = colTokens.hasMoreTokens() ? colTokens.nextToken() : colName_value;
				tempDataType = datatypeTokens.hasMoreTokens() ? datatypeTokens.nextToken() : dataType_value;
				tempLength = lengthTokens.hasMoreTokens() ? lengthTokens.nextToken() : length_value;
				tempPrecision = precisionTokens.hasMoreTokens() ? precisionTokens.nextToken() : precision_value;
				tempScale = scaleTokens.hasMoreTokens() ? scaleTokens.nextToken() : scale_value;

				tempSystemName = tempSystemName == null ? "" : tempSystemName.trim();
				tempEnvName = tempEnvName == null ? "" : tempEnvName.trim();
				tempTableName = tempTableName == null ? "" : tempTableName.trim();
				tempColName = tempColName == null ? "" : tempColName.trim();
				tempDataType = tempDataType == null ? "" : tempDataType.trim();
				tempLength = tempLength == null ? "" : tempLength.trim();
				tempPrecision = tempPrecision == null ? "" : tempPrecision.trim();
				tempScale = tempScale == null ? "" : tempScale.trim();
				
				// The key names are literal and must match whatever reads these maps,
				// PRECSION_NAME included.
				columnValues.put("SYSTEM_NAME", tempSystemName);
				columnValues.put("ENVIRONMENT_NAME", tempEnvName);
				columnValues.put("TABLE_NAME", tempTableName);
				columnValues.put("COLUMN_NAME", tempColName);
				columnValues.put("DATATYPE_NAME", tempDataType);
				columnValues.put("LENGTH_NAME", tempLength);
				columnValues.put("PRECSION_NAME", tempPrecision);
				columnValues.put("SCALE_NAME", tempScale);
				
				result.add(columnValues);
			}
			//}}
			return result;
		}
		
		
	}

}
