/*
 * Reads a CWM XMI file with Commons Digester and turns its catalog into a DBSystem holding one
 * DBEnvironment, with every table placed under the default schema name. createEnvironment
 * dispatches on the format version, and only v1_1 reaches buildEnvironment. buildEnvironment walks
 * each schema's tables and creates tables, columns, comments and key flags. It keeps maps keyed by
 * CWM reference ids so later steps can find these objects, then calls resolveForeignKeys to turn
 * key ids into column and table names and applyDataTypes to turn type ids into type names and
 * lengths. Any exception while parsing or building makes the result null.
 */
package com.ads.mm.xml.cwm;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.xml.cwm.v1_1.Catalog;
import com.ads.mm.xml.cwm.v1_1.Column;
import com.ads.mm.xml.cwm.v1_1.Content;
import com.ads.mm.xml.cwm.v1_1.Description;
import com.ads.mm.xml.cwm.v1_1.FKStructuralFeature;
import com.ads.mm.xml.cwm.v1_1.ForeignKey;
import com.ads.mm.xml.cwm.v1_1.PKStructuralFeature;
import com.ads.mm.xml.cwm.v1_1.PrimaryKey;
import com.ads.mm.xml.cwm.v1_1.SQLDistinctType;
import com.ads.mm.xml.cwm.v1_1.SQLSimpleType;
import com.ads.mm.xml.cwm.v1_1.Schema;
import com.ads.mm.xml.cwm.v1_1.Table;
import com.ads.mm.xml.cwm.v1_1.XMI;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.digester.Digester;

/**
 * CWM utility to extract a copy of a physical data model from a CWM file.
 */
public class CWMUtil {

    private static final Logger logger = Logger.getLogger(CWMUtil.class.getName());

    public static enum Version {

        v1_0,
        v1_1
    }

    //Entry point to convert CWM to an DBEnvironment collection with DBSystem, DBEnvironment, DBTable, and DBColumns
    public static DBEnvironment createEnvironment(int systemId, String name, String createdBy, String absoluteFileName, Version version, boolean allTablesCompareOption, List<String> tableList) {
    	DBEnvironment environment = null;
        // Only v1_1 is built; v1_0 falls through to the default branch, so the caller gets null.
        switch (version) {
            case v1_1:
                environment = buildEnvironment(systemId, name, createdBy, absoluteFileName, allTablesCompareOption, tableList);
                break;
            default:
                break;
        }
        return environment;
    }

    /* Uses Digester to read the XMI file.
     * 1. Create system
     * 2. Create environment, and put it on the system.
     * 3. Create the tables and build the map. Then add the columns to the tables.
     */
    private static DBEnvironment buildEnvironment(int systemId, String environmentName, String createdBy, String fileName, boolean allTables, List tableList) {

        // The environment is created before parsing; null is returned when reading fails.
        DBSystem apdSystem = new DBSystem(systemId);
        DBEnvironment apdEnvironment = new DBEnvironment(environmentName);
        apdEnvironment.setRefreshedBy(createdBy);
        apdSystem.addEnvironment(apdEnvironment);

        // One Calendar instance serves as both the created and the last-modified time of every
        // table and column, so they all share the same timestamp object.
        Calendar lastModifiedDatetime;
        lastModifiedDatetime = Calendar.getInstance();
        String lastModifiedBy = createdBy;
        Calendar createdDatetime = lastModifiedDatetime;

        Digester digester = new Digester();
        digester.setValidating(false);
        // Registers the rules that build the XMI object tree, which parse returns as its root.
        XMI.populateDigester(digester);
        final SaferFile fromFile = new SaferFile(
                fileName);
        try {
            //Do not resolve external entities while parsing.
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The cast expects an XMI root. A parse error or a failed cast goes to the catch at
            // the end, which turns it into a null result.
            final XMI xmi = (XMI) digester.parse(fromFile);

            //Table & columns definitions maps for comments update.
            HashMap<String, DBTable> tableDefinitions = new HashMap<String, DBTable>();
            // Columns are keyed by their CWM reference id, because descriptions, primary keys and
            // foreign keys all refer to columns by that id; the map spans every table read so far.
            // pkColumnHolder groups key columns by primary key id for resolveForeignKeys.
            HashMap<String, DBColumn> columnDefinitions = new HashMap<String, DBColumn>();
            //A temporary pk columns holder
            HashMap<String, ArrayList<DBColumn>> pkColumnHolder = new HashMap<String, ArrayList<DBColumn>>();
            //Go through the XMI and fill tables/columns roughly

            //Catalog (Schema will be just hardcoded to the default schema name)
            final Content content = xmi.getContent();
            // Without content or a catalog nothing is read, and the environment comes back with no
            // tables and no type conversion.
            final Catalog catalog = content != null ? content.getCatalog() : null;
            if (catalog != null) {
                Iterator schemaIterator = catalog.getSchemas().iterator();
                while (schemaIterator.hasNext()) {
                    final Schema schema = (Schema) schemaIterator.next();
                    for (final Table cwmTable : schema.getTables()) {
                        if (cwmTable != null) {
                            //When comparing all tables, mark the listed ones as checked.
                            String existenceFlag = "";

                            // In all-tables mode every table is kept; tables named in tableList
                            // get the checked attribute string as their existence value, and the
                            // others get an empty string.
                            if (allTables && tableList != null && tableList.contains(cwmTable.getName())) {
                                existenceFlag = "checked=\"1\" ";
                            }
                            //if CWM is not all tables (selected Tables), and the table is not in the list, process next one.
                            if (!allTables && tableList != null && !tableList.contains(cwmTable.getName())) {
                                continue;
                            }
                            // Insert order restarts at 1 for each table, so columns are numbered
                            // 1, 2, 3 in the order the CWM lists them.
                            int position = 1;
                            DBTable table = new DBTable(cwmTable.getName());
                            table.setReferenceId(cwmTable.getId());
                            table.setCreatedBy(createdBy);
                            table.setLastModifiedBy(lastModifiedBy);
                            table.setCreatedDateTime(createdDatetime);
                            table.setLastModifiedDateTime(lastModifiedDatetime);

                            table.setExistence(existenceFlag);
                            // In all-tables mode only tables are created, not columns, so
                            // columnDefinitions stays empty and the comment, key and type steps
                            // below find no columns to update.
                            if (!allTables) {
                                for (final Column cwmColumn : cwmTable.getColumns()) {
                                    if (cwmColumn != null) {
                                        DBColumn column = new DBColumn(cwmColumn.getName());
                                        column.setReferenceId(cwmColumn.getId());
                                        column.setCreatedBy(createdBy);
                                        column.setLastModifiedBy(lastModifiedBy);
                                        column.setCreatedDatetime(createdDatetime);
                                        column.setLastModifiedDatetime(lastModifiedDatetime);

                                        // At this point the datatype holds the CWM type reference
                                        // id; applyDataTypes later replaces it with a type name
                                        // when that id is known.
                                        column.setDatatype(cwmColumn.getType());
                                        column.setLength(cwmColumn.getLength() + "");
                                        column.setPrecision(cwmColumn.getPrecision() + "");
                                        column.setScale(cwmColumn.getScale() + "");
                                        // A column whose isNullable value is null throws here, and
                                        // the outer catch then returns null for the whole file;
                                        // any value other than columnNullable means not nullable.
                                        column.setNullableFlag(cwmColumn.getIsNullable().equals("columnNullable") ? true : false);

                                        column.setInsertOrder(position++);
                                        table.addColumn(column);
                                        columnDefinitions.put(column.getReferenceId(), column);
                                    }
                                }
                            }
                            apdEnvironment.addSchema(ApplicationConstants.DEFAULT_SCHEMA_NAME, table);
                            // The table is registered before its descriptions are read, so a
                            // description whose model element is this table's own id finds it.
                            tableDefinitions.put(table.getReferenceId(), table);

                            //Handle Table Level Comments
                            String id = null;
                            // Each description's model element is tried first as a table id and
                            // then as a column id; a table match skips the column lookup through
                            // continue. Bodies are escaped for the grid before they are stored.
                            for (final Description cwmDescription : cwmTable.getDescriptions()) {
                                if (cwmDescription != null) {
                                    id = cwmDescription.getModelElement();
                                    DBTable theTable = tableDefinitions.get(id);
                                    if (theTable != null) {
                                        theTable.setTableDefinitionComments(ApplicationUtil.escapeCharsInDTHMLGridHTML(cwmDescription.getBody()));
                                        theTable.setTableComments(ApplicationUtil.escapeCharsInDTHMLGridHTML(cwmDescription.getBody()));
                                        continue;
                                    }
                                    //Column Level Comments
                                    DBColumn theColumn = columnDefinitions.get(id);
                                    if (theColumn != null) {
                                        theColumn.setColumnComments(ApplicationUtil.escapeCharsInDTHMLGridHTML(cwmDescription.getBody()));
                                    }
                                }
                            }
                            //PK Columns Flags & prepare a temp PK Map. 
                            String pkColumnRef;
                            // Both branches first flag the listed structural features as key
                            // columns; they differ in what they record in pkColumnHolder.
                            for (final PrimaryKey cwmPrimaryKey : cwmTable.getPrimaryKeys()) {
                                if (cwmPrimaryKey != null) {
                                    pkColumnRef = cwmPrimaryKey.getFeature();
                                    //Handle PK already listed
                                    for (PKStructuralFeature ipk : cwmPrimaryKey.getStructuralFeatures()) {
                                        DBColumn theColumn = columnDefinitions.get(ipk.getIdref());
                                        if (theColumn != null) {
                                            theColumn.setPrimaryKeyFlag(true);
                                        }
                                    }
                                    // With no single feature reference, each listed column is
                                    // appended to the list kept under this key's id, which builds
                                    // a multi-column key; the key name is not set on these
                                    // columns.
                                    if (pkColumnRef == null) {
                                        for (PKStructuralFeature ipk : cwmPrimaryKey.getStructuralFeatures()) {
                                            //Collect the key's columns under its id
                                            DBColumn theColumn = columnDefinitions.get(ipk.getIdref());
                                            if (theColumn != null) {
                                                ArrayList<DBColumn> pkColumnList = pkColumnHolder.get(cwmPrimaryKey.getId());
                                                if (pkColumnList == null) {
                                                    pkColumnList = new ArrayList<DBColumn>();
                                                }
                                                pkColumnList.add(theColumn);
                                                pkColumnHolder.put(cwmPrimaryKey.getId(), pkColumnList);
                                            }
                                        }
                                    } else {
                                        // With a single feature reference, that column gets the
                                        // key name and becomes a one-element list under the key
                                        // id, replacing any earlier list for that id.
                                        DBColumn theColumn = columnDefinitions.get(pkColumnRef);
                                        if (theColumn != null) {
                                            theColumn.setPrimaryKeyFlag(true);
                                            theColumn.setPrimaryKeyName(cwmPrimaryKey.getName());
                                            ArrayList<DBColumn> pkColumnList = new ArrayList<DBColumn>();
                                            pkColumnList.add(theColumn);
                                            pkColumnHolder.put(cwmPrimaryKey.getId(), pkColumnList);
                                        }
                                    }
                                }
                            }

                            //FK Columns Flags.
                            for (ForeignKey cwmForeignKey : cwmTable.getForeignKeys()) {
                                if (cwmForeignKey != null) {
                                    String pkIdRef = cwmForeignKey.getFeature();
                                    // The foreign key column name temporarily holds the unique key
                                    // id, which is a key into pkColumnHolder; resolveForeignKeys
                                    // later replaces it with a real column name.
                                    if (pkIdRef == null) {
                                        for (FKStructuralFeature fkPro : cwmForeignKey.getStructuralFeatures()) {
                                            DBColumn theColumn = columnDefinitions.get(fkPro.getIdref());
                                            if (theColumn != null) {
                                                theColumn.setForeignKeyFlag(true);
                                                theColumn.setForeignKeyName(cwmForeignKey.getName());
                                                theColumn.setForeignKeyColumnName(cwmForeignKey.getUniqueKey());
                                            }
                                        }
                                    } else {
                                        // A single feature reference flags only that column, with
                                        // the same temporary unique key id.
                                        DBColumn theColumn = columnDefinitions.get(pkIdRef);
                                        if (theColumn != null) {
                                            theColumn.setForeignKeyFlag(true);
                                            theColumn.setForeignKeyName(cwmForeignKey.getName());
                                            theColumn.setForeignKeyColumnName(cwmForeignKey.getUniqueKey());
                                        }

                                    }
                                }
                            }
                        }
                    }
                }

                //Foreign Key Post Process. Go through the columns, and lookup key map. If not found, clear the FK column name.
                resolveForeignKeys(columnDefinitions, pkColumnHolder);

                //Collect the simple and distinct data types.

                HashMap<String, CWMDataType> generalTypes = new HashMap<String, CWMDataType>();
                // Simple types are collected before distinct types so that a distinct type can
                // find its base in the map; content cannot be null here, because a catalog was
                // found.
                for (final SQLSimpleType simpleCwmDatatype : xmi.getContent().getSQLSimpleTypes()) {
                    if (simpleCwmDatatype != null) {
                        CWMDataType simpleDatatype = new CWMDataType();
                        simpleDatatype.id = simpleCwmDatatype.getId();
                        simpleDatatype.name = simpleCwmDatatype.getName();
                        simpleDatatype.length = new StringBuilder().append(simpleCwmDatatype.getCharacterMaximumLength()).toString();

                        //Following are not implemented.
                        String typenumber = new StringBuilder().append(simpleCwmDatatype.getTypeNumber()).toString();
                        boolean visibility = Boolean.parseBoolean(simpleCwmDatatype.getVisibility());
                        String characterOctetLength = new StringBuilder().append(simpleCwmDatatype.getCharacterOctetLength()).toString();
                        generalTypes.put(simpleDatatype.id, simpleDatatype);
                    }
                }

                for (final SQLDistinctType distinctCwmDatatype : xmi.getContent().getSQLDistinctTypes()) {
                    if (distinctCwmDatatype != null) {
                        CWMDataType distinctDatatype = new CWMDataType();
                        distinctDatatype.kind = CWMDataType.Type.SQLDynamicType;
                        distinctDatatype.id = distinctCwmDatatype.getId();
                        distinctDatatype.name = distinctCwmDatatype.getName();
                        distinctDatatype.sqlSimpleType = distinctCwmDatatype.getSqlSimpleType();

                        //Following are not implemented.
                        String typenumber = new StringBuilder().append(distinctCwmDatatype.getTypeNumber()).toString();
                        boolean visibility = Boolean.parseBoolean(distinctCwmDatatype.getVisibility());

                        //Link to the simple type it is based on, if known.
                        CWMDataType baseType = generalTypes.get(distinctDatatype.sqlSimpleType);
                        // The base is looked up by the distinct type's sqlSimpleType reference
                        // among the types collected so far. When none is found, baseType stays
                        // null and applyDataTypes leaves columns of that type unchanged.
                        if (baseType != null) {
                            distinctDatatype.baseType = baseType;
                        }
                        generalTypes.put(distinctDatatype.id, distinctDatatype);
                    }
                }
                // Types are applied only after both loops have run, because a column may refer to
                // either kind of type by id.
                applyDataTypes(apdEnvironment, generalTypes);
            }
        } catch (Exception e) {
            // A file that fails partway returns null rather than a partial environment.
            e.printStackTrace();
            return null;
        }
        return apdEnvironment;
    }

    /**
     * Replaces each column's datatype id with a readable name and length. A simple type supplies
     * its own name and maximum character length, and a distinct type supplies those of its base
     * type. For example, a column with type id T1 whose simple type is named VARCHAR with length
     * 50 becomes VARCHAR with length "50", overwriting the length read from the column itself. Ids
     * with no map entry, and distinct types with no base, are left as they were.
     */
    private static void applyDataTypes(DBEnvironment environment, HashMap<String, CWMDataType> generalTypes) {
        Iterator tableIterator = environment.getTableMap().values().iterator();
        while (tableIterator.hasNext()) {
            DBTable table = (DBTable) tableIterator.next();
            for (DBColumn column : table.getColumnMap().values()) {
                CWMDataType cwmdt = generalTypes.get(column.getDatatype());
                if (cwmdt != null) {
                    if (cwmdt.kind == CWMDataType.Type.SQLSimpleType) {
                        column.setDatatype(cwmdt.name);
                        column.setLength(cwmdt.length);
                    } else {
                        CWMDataType ntyp = cwmdt.baseType;
                        if (ntyp != null) {
                            column.setDatatype(ntyp.name);
                            column.setLength(ntyp.length);
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns each foreign key column's temporary unique key id into the names of the referenced
     * column and table, using the key lists gathered while reading primary keys. A key with one
     * column is used directly: if the id pk7 maps to column ID of table CUSTOMER, the foreign key
     * column gets column ID and table CUSTOMER. A longer key is matched by the foreign key
     * column's own name, so LINE_NO in a key of ORDER_ID and LINE_NO picks LINE_NO. When nothing
     * matches, the column name is cleared to an empty string but the foreign key flag stays set.
     */
    private static void resolveForeignKeys(HashMap<String, DBColumn> columnDefinitions, HashMap<String, ArrayList<DBColumn>> pkColumns) {
        DBColumn pkColumn;
        for (DBColumn kColumn : columnDefinitions.values()) {
            if (kColumn.isForeignKeyFlag()) {
                ArrayList<DBColumn> pkColumnList = pkColumns.get(kColumn.getForeignKeyColumnName());
                if (pkColumnList != null) {
                    //Keys with more than one column are matched by column name.
                    if (pkColumnList.size() == 1) {
                        pkColumn = pkColumnList.get(0);
                        kColumn.setForeignKeyColumnName(pkColumn.getColumnName());
                        kColumn.setForeignKeyTableName(pkColumn.getTable().getTableName());
                    } else {
                        boolean fkAdded = false;
                        for (DBColumn possiblePkColumn : pkColumnList) {
                            if (possiblePkColumn.getColumnName().equals(kColumn.getColumnName())) {
                                fkAdded = true;
                                kColumn.setForeignKeyColumnName(possiblePkColumn.getColumnName());
                                kColumn.setForeignKeyTableName(possiblePkColumn.getTable().getTableName());
                            }
                        }
                        if (!fkAdded) {
                            kColumn.setForeignKeyColumnName("");
                        }
                    }
                } else {
                    kColumn.setForeignKeyColumnName("");
                }
            }
        }
    }
}
