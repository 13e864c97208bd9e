/*
 * Holds the metadata of one database column: physical and logical names, type and size, key and
 * nullability flags, defaults, profiling figures and ten free-form user fields, mostly as plain
 * getter and setter pairs. Attaching a DBTable copies the table's declaration path into the
 * column. Through the table's environment type, the table also decides which fields take part in
 * equals and hashCode. Extended properties, indexes and valid code values live in copy-on-write
 * lists whose add methods drop an existing match before appending, so each add acts as an
 * insert-or-replace. createCopy builds a detached duplicate through the setters rather than
 * through clone.
 */
package com.ads.mm.db.dao;

import com.ads.api.beans.kv.KeyValue;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.util.ApplicationConstants;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * This class represents a column in a database table.
 */
public class DBColumn extends DBComponent {
    private DBTable table;
    /**
     * Starts from the shared default name in ApplicationConstants rather than null, so a column
     * made with the no-argument constructor already has a name for toString and equality; the
     * String constructor overwrites it.
     */
    private String columnName = ApplicationConstants.DEFAULT_COLUMN_NAME;
    private String datatype;
    private String storageType;
    private String length;
    private String precision;
    private String dbDefaultValue;
    private String etlDefaultValue;
    private boolean identityFlag;
    private String definition;
    private String createdBy;
    private Calendar createdDatetime;
    private String lastModifiedBy;
    private Calendar lastModifiedDatetime;
    private boolean nullableFlag;
    private String minimumValue;
    private String maximumValue;
    private String percentNullValue;
    private String scale;
    private boolean primaryKeyFlag;
    private boolean naturalKeyFlag;
    private boolean foreignKeyFlag;
    private String foreignKeyTableName;
    private String foreignKeyColumnName;
    private String dataDomain;
    private String physicalColumnName;
    private String logicalColumnName;
    private boolean sdiFlag;
    private String sdiDescription;
    private int sdiClassificationId;
    private boolean valid;
    /**
     * Position of the column among its siblings. It shows in toString as the [C-n] tag and is
     * compared by equals, so two columns that differ only in order are not equal.
     */
    private int insertOrder = 0;
    private String columnComments;
    private String userDefined1;
    private String userDefined2;
    private String userDefined3;
    private String userDefined4;
    private String userDefined5;
    private String referenceId;
    private String foreignReferenceId;
    private String prefix;
    private String primaryKeyName;
    private String foreignKeyName;
    /**
     * New columns are element-typed until setEntityBaseType says otherwise; createCopy carries the
     * type across.
     */
    private DBTable.EntityBaseType entityBaseType = DBTable.EntityBaseType.ENTITY_ELEMENT;
    /**
     * Each column gets its own helper when constructed, but createCopy hands this same instance to
     * the copy, so the two share it afterwards.
     */
    private DBOperationHelper dbOperationHelper = new DBOperationHelper();
    private Object userData;
    /**
     * Defaults to "Y". setUsedInGapAnalysis, the only other writer, turns null or blank input into
     * "Y", so this field is never null or blank.
     */
    private String usedInGapAnalysis = "Y";
    private String transName;
    private String psudoCode;
    private String intendedDesc;
    private String transformationScope;
    private String userDefined6;
    private String userDefined7;
    private String userDefined8;
    private String userDefined9;
    private String userDefined10;
    private String fileStartingPosition;
    private String columnAlias;

    private String columnClass;
    private String businessKeyFlag;
    /**
     * Starts as INVALIDATE and changes only through setDBOperation; createCopy passes the current
     * value to the copy.
     */
    private DBEnvironment.DBOperation dbOperation = DBEnvironment.DBOperation.INVALIDATE;
    private int stcmId;
    private String isPublished;
    /**
     * Defaults to "S" and is compared by equals in every environment; createCopy does not carry
     * it, so a copy holds this default.
     */
    private String metadataSource = "S";

    private boolean elnExpanded = false;

    /**
     * Each stream over these lists walks a snapshot taken when it starts, so the add methods can
     * remove entries while streaming over the same list; the getters hand out the live lists, so
     * changes made through them show here directly.
     */
    private List<KeyValue> extendedProperties = new CopyOnWriteArrayList<>();
    private List<DBIndex> columnIndexes = new CopyOnWriteArrayList<>();
    private List<CodeVo> validValues = new CopyOnWriteArrayList<>();
    /**
     * Starts as an empty string rather than null, as does expandedLogicalName below.
     */
    private String associatedBusinessTerm = "";
    private int associatedBusinessTermId;
    private String expandedLogicalName = "";
    /**
     * Filled from the table by setTable. A later setDeclarationPath call replaces it, and a path
     * the table receives after attachment is not picked up here.
     */
    private String declarationPath;
    private String includeInDataProfile;
    private String dataProfileJobState;
    private String dataProfileJobFailReason;
    private Calendar dataProfileStartDate;
    private Calendar dataProfileEndDate;
    private int dataProfileScoreId;
    private long rowCount;

    public DBColumn() {
    }

    /**
     * Sets only the name; a null argument replaces the ApplicationConstants default with null.
     */
    public DBColumn(String name) {
        this.columnName = name;
    }

    /**
     * Jackson skips this property when serializing a column, so the JSON for a column carries no
     * table.
     */
    @JsonIgnore
    public DBTable getTable() {
        return table;
    }

    /**
     * The table must be non-null, since its declaration path is read straight away. Attaching a
     * table can also switch the field set used by equals and hashCode, so the column's hash may
     * change here.
     */
    public void setTable(DBTable table) {
        this.table = table;

        // The column takes over the declaration path of its table.
        this.setDeclarationPath(table.getDeclarationPath());
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public String getStorageType() {
        return storageType;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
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

    public String getDBDefaultValue() {
        return dbDefaultValue;
    }

    public void setDBDefaultValue(String defaultValue) {
        this.dbDefaultValue = defaultValue;
    }

    public String getETLDefaultValue() {
        return etlDefaultValue;
    }

    public void setETLDefaultValue(String defaultValue) {
        this.etlDefaultValue = defaultValue;
    }

    public boolean isIdentityFlag() {
        return identityFlag;
    }

    public void setIdentityFlag(boolean identityFlag) {
        this.identityFlag = identityFlag;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Calendar getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(Calendar createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public Calendar getLastModifiedDatetime() {
        return lastModifiedDatetime;
    }

    public void setLastModifiedDatetime(Calendar lastModifiedDatetime) {
        this.lastModifiedDatetime = lastModifiedDatetime;
    }

    public boolean isNullableFlag() {
        return nullableFlag;
    }

    public void setNullableFlag(boolean isNullable) {
        this.nullableFlag = isNullable;
    }

    public String getMinimumValue() {
        return minimumValue;
    }

    public void setMinimumValue(String minimumValue) {
        this.minimumValue = minimumValue;
    }

    public String getMaximumValue() {
        return maximumValue;
    }

    public void setMaximumValue(String maximumValue) {
        this.maximumValue = maximumValue;
    }

    public String getPercentNullValue() {
        return percentNullValue;
    }

    public void setPercentNullValue(String percentNullValue) {
        this.percentNullValue = percentNullValue;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public boolean isPrimaryKeyFlag() {
        return primaryKeyFlag;
    }

    public void setPrimaryKeyFlag(boolean primaryKeyFlag) {
        this.primaryKeyFlag = primaryKeyFlag;
    }

    public boolean isNaturalKeyFlag() {
        return naturalKeyFlag;
    }

    public void setNaturalKeyFlag(boolean naturalKeyFlag) {
        this.naturalKeyFlag = naturalKeyFlag;
    }

    public boolean isForeignKeyFlag() {
        return foreignKeyFlag;
    }

    public void setForeignKeyFlag(boolean foreignKeyFlag) {
        this.foreignKeyFlag = foreignKeyFlag;
    }

    public String getForeignKeyTableName() {
        return foreignKeyTableName;
    }

    public void setForeignKeyTableName(String foreignKeyTableName) {
        this.foreignKeyTableName = foreignKeyTableName;
    }

    public String getForeignKeyColumnName() {
        return foreignKeyColumnName;
    }

    public void setForeignKeyColumnName(String foreignKeyColumnName) {
        this.foreignKeyColumnName = foreignKeyColumnName;
    }

    public String getDataDomain() {
        return dataDomain;
    }

    public void setDataDomain(String dataDomain) {
        this.dataDomain = dataDomain;
    }

    public String getLogicalColumnName() {
        return logicalColumnName;
    }

    public void setLogicalColumnName(String columnName) {
        this.logicalColumnName = columnName;
    }

    public boolean isSdiFlag() {
        return sdiFlag;
    }

    public void setSdiFlag(boolean sdiFlag) {
        this.sdiFlag = sdiFlag;
    }

    public String getSdiDescription() {
        return sdiDescription;
    }

    public void setSdiDescription(String sdiDescription) {
        this.sdiDescription = sdiDescription;
    }

    public int getSDIClassificationId() {
        return sdiClassificationId;
    }

    public void setSDIClassificationId(int sdiClassificationId) {
        this.sdiClassificationId = sdiClassificationId;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean isValid) {
        this.valid = isValid;
    }

    public int getInsertOrder() {
        return insertOrder;
    }

    public void setInsertOrder(int insertOrder) {
        this.insertOrder = insertOrder;
    }

    public String getColumnComments() {
        return columnComments;
    }

    public void setColumnComments(String columnComments) {
        this.columnComments = columnComments;
    }

    public String getUserDefined1() {
        return userDefined1;
    }

    public void setUserDefined1(String userDefined1) {
        this.userDefined1 = userDefined1;
    }

    public String getUserDefined2() {
        return userDefined2;
    }

    public void setUserDefined2(String userDefined2) {
        this.userDefined2 = userDefined2;
    }

    public String getUserDefined3() {
        return userDefined3;
    }

    public void setUserDefined3(String userDefined3) {
        this.userDefined3 = userDefined3;
    }

    public String getUserDefined4() {
        return userDefined4;
    }

    public void setUserDefined4(String userDefined4) {
        this.userDefined4 = userDefined4;
    }

    public String getUserDefined5() {
        return userDefined5;
    }

    public void setUserDefined5(String userDefined5) {
        this.userDefined5 = userDefined5;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getForeignReferenceId() {
        return foreignReferenceId;
    }

    public void setForeignReferenceId(String foreignReferenceId) {
        this.foreignReferenceId = foreignReferenceId;
    }

    public DBTable.EntityBaseType getEntityBaseType() {
        return entityBaseType;
    }

    public void setEntityBaseType(DBTable.EntityBaseType entityType) {
        this.entityBaseType = entityType;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPrimaryKeyName() {
        return primaryKeyName;
    }

    public void setPrimaryKeyName(String primaryKeyName) {
        this.primaryKeyName = primaryKeyName;
    }

    public String getForeignKeyName() {
        return foreignKeyName;
    }

    public void setForeignKeyName(String foreignKeyName) {
        this.foreignKeyName = foreignKeyName;
    }

    /**
     * Returns the user data for this column.
     * 
     * @return the user data object.
     */
    public Object getUserData() {
        return userData;
    }

    /**
     * Sets the user data for this column.
     * 
     * @param userData the object containing user data.
     */
    public void setUserData(Object userData) {
        this.userData = userData;
    }

    /**
     * Returns the operation helper of this column.
     * 
     * @return the DBOperationHelper object.
     */
    public DBOperationHelper getDBOperationHelper() {
        return dbOperationHelper;
    }

    /**
     * Sets the operation helper of this column.
     * 
     * @param helper - the DBOperationHelper to set.
     */
    public void setDBOperationHelper(DBOperationHelper helper) {
        this.dbOperationHelper = helper;
    }

    public String getUsedInGapAnalysis() {
        return usedInGapAnalysis;
    }

    /**
     * Normalises empty input to the default: null, "" or "   " store "Y", while any other text,
     * such as "N" or " N ", is stored as given without trimming.
     */
    public void setUsedInGapAnalysis(String gapAnalysis) {
        if (gapAnalysis == null || gapAnalysis.trim().length() == 0) {
            this.usedInGapAnalysis = "Y";
        } else {
            this.usedInGapAnalysis = gapAnalysis;
        }
    }

    /**
     * @return the transName
     */
    public String getTransName() {
        return transName;
    }

    /**
     * @return the psudoCode
     */
    public String getPsudoCode() {
        return psudoCode;
    }

    /**
     * @return the intendedDesc
     */
    public String getIntendedDesc() {
        return intendedDesc;
    }

    /**
     * @param transName the transName to set
     */
    public void setTransName(String transName) {
        this.transName = transName;
    }

    /**
     * @param psudoCode the psudoCode to set
     */
    public void setPsudoCode(String psudoCode) {
        this.psudoCode = psudoCode;
    }

    /**
     * @param intendedDesc the intendedDesc to set
     */
    public void setIntendedDesc(String intendedDesc) {
        this.intendedDesc = intendedDesc;
    }

    /**
     * @return the transformationScope
     */
    public String getTransformationScope() {
        return transformationScope;
    }

    /**
     * @param dbOperationHelper the dbOperationHelper to set
     */
    public void setDbOperationHelper(DBOperationHelper dbOperationHelper) {
        this.dbOperationHelper = dbOperationHelper;
    }

    /**
     * @param userDefined10 the userDefined10 to set
     */
    public void setUserDefined10(String userDefined10) {
        this.userDefined10 = userDefined10;
    }

    /**
     * @param userDefined6 the userDefined6 to set
     */
    public void setUserDefined6(String userDefined6) {
        this.userDefined6 = userDefined6;
    }

    /**
     * @param userDefined7 the userDefined7 to set
     */
    public void setUserDefined7(String userDefined7) {
        this.userDefined7 = userDefined7;
    }

    /**
     * @param userDefined8 the userDefined8 to set
     */
    public void setUserDefined8(String userDefined8) {
        this.userDefined8 = userDefined8;
    }

    /**
     * @param userDefined9 the userDefined9 to set
     */
    public void setUserDefined9(String userDefined9) {
        this.userDefined9 = userDefined9;
    }

    /**
     * @param transformationScope the transformationScope to set
     */
    public void setTransformationScope(String transformationScope) {
        this.transformationScope = transformationScope;
    }

    /**
     * @return the fileStartingPosition
     */
    public String getFileStartingPosition() {
        return fileStartingPosition;
    }

    /**
     * @param fileStartingPosition the fileStartingPosition to set
     */
    public void setFileStartingPosition(String fileStartingPosition) {
        this.fileStartingPosition = fileStartingPosition;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public DBOperationHelper getDbOperationHelper() {
        return dbOperationHelper;
    }

    public String getUserDefined10() {
        return userDefined10;
    }

    public String getUserDefined6() {
        return userDefined6;
    }

    public String getUserDefined7() {
        return userDefined7;
    }

    public String getUserDefined8() {
        return userDefined8;
    }

    public String getUserDefined9() {
        return userDefined9;
    }

    public String getColumnAlias() {
        return columnAlias;
    }

    public void setColumnAlias(String columnAlias) {
        this.columnAlias = columnAlias;
    }

    public String getColumnClass() {
        return columnClass;
    }

    public void setColumnClass(String columnClass) {
        this.columnClass = columnClass;
    }

    public String getBusinessKeyFlag() {
        return businessKeyFlag;
    }

    public void setBusinessKeyFlag(String businessKeyFlag) {
        this.businessKeyFlag = businessKeyFlag;
    }

    public DBEnvironment.DBOperation getDBOperation() {
        return dbOperation;
    }

    public void setDBOperation(DBEnvironment.DBOperation operation) {
        this.dbOperation = operation;
    }

    /**
     * Builds a label preceded by a newline and six spaces: for insertOrder 3 and name "AMOUNT" it
     * returns "\n      [C-3] AMOUNT", and a null name prints as "null".
     */
    @Override
    public String toString() {
        StringBuilder returnString = new StringBuilder();
        returnString.append("\n      [C-").append(insertOrder).append("] ").append(getColumnName());
        return returnString.toString();
    }

    public int getSTCMId() {
        return stcmId;
    }

    public void setSTCMId(int stcmId) {
        this.stcmId = stcmId;
    }

    public String getIsPublished() {
        return isPublished;
    }

    public void setIsPublished(String isPublished) {
        this.isPublished = isPublished;
    }

    public String getMetadataSource() {
        return metadataSource;
    }

    /**
     * Accepts any value, null included; because equals compares this field, changing the source
     * changes equality and the hash.
     */
    public void setMetadataSource(String source) {
        this.metadataSource = source;
    }

    /**
     * Two columns are equal exactly when the fields hashed by hashCode match, so any field added to
     * or dropped from hashCode changes equality as well.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // Any DBColumn, subclass instances included, is compared field by field; every other type
        // is unequal.
        if (obj instanceof DBColumn) {
            // Arrays.equals compares element by element with equals, boxing the boolean and int
            // fields, and arrays of different lengths never match. A column under Excel or ERWin
            // builds 43 values, while one under any other environment, or with no table, builds
            // 33. Those two never match even when every field they share agrees.
            if (Arrays.equals(((DBColumn) obj).hashedFields(), this.hashedFields())) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Objects.hash receives the array as its varargs array, so this equals Arrays.hashCode
        // over the same fields and columns accepted by equals hash alike. The fields are mutable
        // and the set depends on the attached table, so the hash moves whenever a compared field
        // or the table's environment changes; a column should not be changed while it is a key in
        // a hash-based collection.
        return Objects.hash(hashedFields());
    }

    /**
     * No branch includes storageType, prefix, foreignReferenceId, the key names, the audit fields,
     * the three lists or the profiling fields, so those never affect equality. A field meant to
     * count must be added to each branch that should compare it.
     */
    private Object[] hashedFields() {
        // For Excel the list also carries userDefined1 through userDefined10, 43 values in all.
        if (resolveDatabaseType() == DBEnvironment.DatabaseType.Excel) {
            return new Object[] {columnName, datatype, length, precision, dbDefaultValue, etlDefaultValue, identityFlag,
                    definition, nullableFlag, minimumValue, maximumValue, percentNullValue, scale, primaryKeyFlag,
                    naturalKeyFlag, foreignKeyFlag, foreignKeyTableName, foreignKeyColumnName, dataDomain,
                    logicalColumnName, sdiFlag, sdiDescription, valid, columnComments, referenceId, usedInGapAnalysis,
                    fileStartingPosition, columnAlias, columnClass, businessKeyFlag,
                    userDefined1, userDefined2, userDefined3, userDefined4, userDefined5,
                    userDefined6, userDefined7, userDefined8, userDefined9, userDefined10,
                    insertOrder, metadataSource, physicalColumnName};
        } else if (resolveDatabaseType() == DBEnvironment.DatabaseType.ERWin
                || resolveDatabaseType() == DBEnvironment.DatabaseType.ERWin9) {
            // ERWin and ERWin9 use exactly the same 43 values as Excel.
            return new Object[] {columnName, datatype, length, precision, dbDefaultValue, etlDefaultValue, identityFlag,
                    definition, nullableFlag, minimumValue, maximumValue, percentNullValue, scale, primaryKeyFlag,
                    naturalKeyFlag, foreignKeyFlag, foreignKeyTableName, foreignKeyColumnName, dataDomain,
                    logicalColumnName, sdiFlag, sdiDescription, valid, columnComments, referenceId, usedInGapAnalysis,
                    fileStartingPosition, columnAlias, columnClass, businessKeyFlag,
                    userDefined1, userDefined2, userDefined3, userDefined4, userDefined5,
                    userDefined6, userDefined7, userDefined8, userDefined9, userDefined10,
                    insertOrder, metadataSource, physicalColumnName};
        } else {
            // Every other environment, including None when no table is attached, leaves out the
            // ten user-defined fields. Two columns differing only in userDefined3 are equal here
            // but unequal under Excel.
            return new Object[] {columnName, datatype, length, precision, dbDefaultValue, etlDefaultValue, identityFlag,
                    definition, nullableFlag, minimumValue, maximumValue, percentNullValue, scale, primaryKeyFlag,
                    naturalKeyFlag, foreignKeyFlag, foreignKeyTableName, foreignKeyColumnName, dataDomain,
                    logicalColumnName, sdiFlag, sdiDescription, valid, columnComments, referenceId, usedInGapAnalysis,
                    fileStartingPosition, columnAlias, columnClass, businessKeyFlag,
                    insertOrder, metadataSource, physicalColumnName};
        }
    }

    /**
     * Returns None when the table is unset or the lookup throws an exception, since the exception
     * is caught here; None then selects the 33-value set in hashedFields.
     */
    private DBEnvironment.DatabaseType resolveDatabaseType() {
        try {
            return this.getTable().getEnvironment().getEnvironmentType();
        } catch (Exception e) {
            return DBEnvironment.DatabaseType.None;
        }
    }

    public DBColumn createCopy() {
        // The copy starts detached: it has no table and so no declaration path. storageType,
        // physicalColumnName, metadataSource, sdiClassificationId, the business-term and profiling
        // fields, rowCount and elnExpanded keep their defaults, as do the marked flag and steward
        // name from DBComponent. The three lists start empty.
        DBColumn copyColumn = new DBColumn(this.columnName);
        copyColumn.setDatatype(this.getDatatype());
        copyColumn.setPrefix(this.getPrefix());
        copyColumn.setEntityBaseType(this.getEntityBaseType());
        copyColumn.setLength(this.getLength());
        copyColumn.setPrecision(this.getPrecision());
        copyColumn.setDBDefaultValue(this.getDBDefaultValue());
        copyColumn.setETLDefaultValue(this.getETLDefaultValue());
        copyColumn.setIdentityFlag(this.identityFlag);
        copyColumn.setDefinition(this.definition);
        copyColumn.setNullableFlag(this.nullableFlag);
        copyColumn.setMinimumValue(this.minimumValue);
        copyColumn.setMaximumValue(this.maximumValue);
        copyColumn.setPercentNullValue(this.percentNullValue);
        copyColumn.setScale(this.scale);
        copyColumn.setPrimaryKeyFlag(this.primaryKeyFlag);
        copyColumn.setNaturalKeyFlag(this.naturalKeyFlag);
        copyColumn.setForeignKeyFlag(this.foreignKeyFlag);
        copyColumn.setForeignKeyTableName(this.foreignKeyTableName);
        copyColumn.setForeignKeyColumnName(this.foreignKeyColumnName);
        copyColumn.setDataDomain(this.dataDomain);
        copyColumn.setLogicalColumnName(this.logicalColumnName);
        copyColumn.setSdiFlag(this.sdiFlag);
        copyColumn.setSdiDescription(this.sdiDescription);
        copyColumn.setValid(this.valid);
        copyColumn.setInsertOrder(this.insertOrder);
        copyColumn.setColumnComments(this.columnComments);
        copyColumn.setUserDefined1(this.userDefined1);
        copyColumn.setUserDefined2(this.userDefined2);
        copyColumn.setUserDefined3(this.userDefined3);
        copyColumn.setUserDefined4(this.userDefined4);
        copyColumn.setUserDefined5(this.userDefined5);
        copyColumn.setUserDefined6(this.userDefined6);
        copyColumn.setUserDefined7(this.userDefined7);
        copyColumn.setUserDefined8(this.userDefined8);
        copyColumn.setUserDefined9(this.userDefined9);
        copyColumn.setUserDefined10(this.userDefined10);
        copyColumn.setReferenceId(this.referenceId);
        copyColumn.setForeignReferenceId(this.foreignReferenceId);
        copyColumn.setPrimaryKeyName(this.primaryKeyName);
        copyColumn.setForeignKeyName(this.foreignKeyName);
        // The helper and the userData object pass by reference, so the copy shares them with the
        // original.
        copyColumn.setDbOperationHelper(this.dbOperationHelper);
        copyColumn.setUserData(this.userData);
        copyColumn.setUsedInGapAnalysis(this.usedInGapAnalysis);
        copyColumn.setTransName(this.transName);
        copyColumn.setPsudoCode(this.psudoCode);
        copyColumn.setIntendedDesc(this.intendedDesc);
        copyColumn.setTransformationScope(this.transformationScope);
        copyColumn.setFileStartingPosition(this.fileStartingPosition);
        copyColumn.setColumnAlias(this.columnAlias);
        copyColumn.setColumnClass(this.columnClass);
        copyColumn.setBusinessKeyFlag(this.businessKeyFlag);
        copyColumn.setDBOperation(this.dbOperation);
        copyColumn.setSTCMId(this.stcmId);
        copyColumn.setIsPublished(this.isPublished);
        copyColumn.setCreatedBy(this.createdBy);
        // Calendar instances are shared, not duplicated, so changing one in place shows in both
        // columns.
        copyColumn.setCreatedDatetime(this.createdDatetime);
        copyColumn.setLastModifiedBy(this.lastModifiedBy);
        copyColumn.setLastModifiedDatetime(this.lastModifiedDatetime);

        return copyColumn;
    }

    /**
     * Returns the live list, so entries a caller adds through it skip the key de-duplication that
     * addExtendedProperty applies.
     */
    public List<KeyValue> getExtendedProperties() {
        return extendedProperties;
    }

    /**
     * Merges rather than replaces. Each entry goes through addExtendedProperty, so keys already
     * present but absent from the argument survive, and when the argument repeats a key ignoring
     * case the last one wins. Returns this for chaining; a null list throws.
     */
    public DBColumn setExtendedProperties(List<KeyValue> extendedProperties) {
        for (KeyValue keyValue : extendedProperties) {
            this.addExtendedProperty(keyValue);
        }
        return this;
    }

    /**
     * Keys match ignoring case, so adding key "Owner" after "OWNER" removes the old entry and
     * appends the new one at the end of the list.
     */
    public DBColumn addExtendedProperty(KeyValue keyValue) {
        // Every entry whose key matches is removed, not just the first; removing inside forEach
        // leaves the stream's snapshot untouched.
        this.extendedProperties.stream().filter(kv -> kv.getKey()
                .equalsIgnoreCase(keyValue.getKey()))
                .forEach(ep -> extendedProperties.remove(ep));
        this.extendedProperties.add(keyValue);
        return this;
    }

    public List<DBIndex> getColumnIndexes() {
        return columnIndexes;
    }

    /**
     * Stores the caller's list itself in place of the copy-on-write default. Later addColumnIndex
     * calls then modify that same list, so it must support removal and addition.
     */
    public DBColumn setColumnIndexes(List<DBIndex> indexes) {
        this.columnIndexes = indexes;
        return this;
    }

    /**
     * Case-insensitive name lookup that returns any match, or null when none matches. indexName
     * must be non-null, and indexes with a null name never match.
     */
    public DBIndex getColumnIndex(String indexName) {
        return this.columnIndexes.stream().filter(ep -> indexName.equalsIgnoreCase(ep.getName())).findAny().orElse(null);
    }

    /**
     * Replaces by name: an existing index whose name equals the new index's trimmed name, ignoring
     * case, is removed before the new one is appended, so " IDX_A " replaces "idx_a". When the new
     * index has no name, nothing is removed and it is simply appended.
     */
    public DBColumn addColumnIndex(DBIndex index) {
        this.columnIndexes.stream()
                .filter(ep -> index.getName() != null && index.getName().trim().equalsIgnoreCase(ep.getName()))
                .forEach(ep -> columnIndexes.remove(ep));
        columnIndexes.add(index);
        return this;
    }

    public List<CodeVo> getValidValues() {
        return validValues;
    }

    /**
     * Stores the caller's list directly in place of the copy-on-write default; later
     * addValidValues calls modify that list.
     */
    public void setValidValues(List<CodeVo> validValues) {
        this.validValues = validValues;
    }

    /**
     * Insert-or-replace for code values: at most one existing match is removed before the new
     * entry is appended, so any further duplicates already in the list stay.
     */
    public DBColumn addValidValues(CodeVo codeVo) {
        // An entry matches when both code ids are non-empty and equal. It also matches when its
        // codeset id is blank or equal to the new one and its code name, code value, system
        // environment name and system name all equal the new entry's. A stored entry with a blank
        // codeset id therefore matches a new "CS1" entry carrying the same name, value and system
        // names. Comparisons are case-sensitive, and code ids must be non-null since equals is
        // called on them.
        CodeVo match = this.validValues.stream().filter(
                c -> (!c.getCodeId().equals("") && !codeVo.getCodeId().equals("") && c.getCodeId().equals(codeVo.getCodeId()))
                        || (StringUtils.isBlank(c.getCodesetId()) || c.getCodesetId().equals(codeVo.getCodesetId())) && c.getCodeName().equals(codeVo.getCodeName())
                                && c.getCodeValue().equals(codeVo.getCodeValue()) && c.getSystemEnvName().equals(codeVo.getSystemEnvName())
                                && c.getSystemName().equals(codeVo.getSystemName()))
                .findAny().orElse(null);

        if (match != null) {
            this.validValues.remove(match);
        }

        this.validValues.add(codeVo);
        return this;
    }

    /**
     * Exact, case-sensitive id match. Entries with a null id are skipped, and a null argument
     * finds nothing, giving null.
     */
    public CodeVo getCodeValueById(String codeId) {
        return this.validValues.stream().filter(c -> (c.getCodeId() != null && c.getCodeId().equals(codeId))).findAny().orElse(null);
    }

    /**
     * Stored names and values are trimmed before a case-insensitive compare, but the arguments are
     * not. ("status", "a") finds an entry stored as " Status " with value "A ", while (" status",
     * "a") does not. codeValue must be non-null.
     */
    public CodeVo getCodeValue(String codeName, String codeValue) {
        return this.validValues.stream().filter(c -> (c.getCodeName() != null && c.getCodeName().trim().equalsIgnoreCase(codeName) && codeValue.equalsIgnoreCase(c.getCodeValue().trim())))
                .findAny().orElse(null);
    }

    public String getExpandedLogicalName() {
        return expandedLogicalName;
    }

    public void setExpandedLogicalName(String expandedLogicalName) {
        this.expandedLogicalName = expandedLogicalName;
    }

    public String getAssociatedBusinessTerm() {
        return associatedBusinessTerm;
    }

    public void setAssociatedBusinessTerm(String associatedBusinessTerm) {
        this.associatedBusinessTerm = associatedBusinessTerm;
    }

    public int getAssociatedBusinessTermId() {
        return associatedBusinessTermId;
    }

    public void setAssociatedBusinessTermId(int associatedBusinessTermId) {
        this.associatedBusinessTermId = associatedBusinessTermId;
    }

    public boolean isElnExpanded() {
        return elnExpanded;
    }

    public void setElnExpanded(boolean elnExpanded) {
        this.elnExpanded = elnExpanded;
    }

    public String getDeclarationPath() {
        return declarationPath;
    }

    public void setDeclarationPath(String declarationPath) {
        this.declarationPath = declarationPath;
    }

    public String getPhysicalColumnName() {
        return physicalColumnName;
    }

    public void setPhysicalColumnName(String physicalColumnName) {
        this.physicalColumnName = physicalColumnName;
    }

    /**
     * Jackson leaves this and the profiling job state, fail reason and start and end dates out
     * when serializing; the score id and row count getters carry no such annotation.
     */
    @JsonIgnore
    public String getIncludeInDataProfile() {
        return includeInDataProfile;
    }

    public void setIncludeInDataProfile(String includeInDataProfile) {
        this.includeInDataProfile = includeInDataProfile;
    }

    @JsonIgnore
    public String getDataProfileJobState() {
        return dataProfileJobState;
    }

    public void setDataProfileJobState(String jobState) {
        this.dataProfileJobState = jobState;
    }

    @JsonIgnore
    public String getDataProfileJobFailReason() {
        return dataProfileJobFailReason;
    }

    public void setDataProfileJobFailReason(String jobFailReason) {
        this.dataProfileJobFailReason = jobFailReason;
    }

    @JsonIgnore
    public Calendar getDataProfileStartDate() {
        return dataProfileStartDate;
    }

    public void setDataProfileStartDate(Calendar startDate) {
        this.dataProfileStartDate = startDate;
    }

    @JsonIgnore
    public Calendar getDataProfileEndDate() {
        return dataProfileEndDate;
    }

    public void setDataProfileEndDate(Calendar endDate) {
        this.dataProfileEndDate = endDate;
    }

    public int getDataProfileScoreId() {
        return dataProfileScoreId;
    }

    public void setDataProfileScoreId(int dataProfileScoreId) {
        this.dataProfileScoreId = dataProfileScoreId;
    }

    public long getRowCount() {
        return rowCount;
    }

    public void setRowCount(long rowCount) {
        this.rowCount = rowCount;
    }
}
