package com.ads.mm.db.dao;

import com.ads.mm.db.dao.DBTable.TableType;
import com.brivonix.util.ApplicationConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Groups a schema's tables, views and synonyms into three separate maps, each keyed by declaration
 * path or reference id depending on which add method filed the entry.
 */
public class DBSchema
{
    /**
     * Null only after the no-argument constructor or a null passed to the setter; the one-argument
     * constructor substitutes the default name.
     */
    private String schemaName;
    
    /** A map of tables (key = table declaration path or reference id, value = table object). */
    private final HashMap<String, DBTable> tableMap = new LinkedHashMap<String, DBTable>();
    
    /** A map of views (key = view declaration path or reference id, value = view object). */
    private final HashMap<String, DBTable> viewMap = new LinkedHashMap<String, DBTable>();

    /** A map of synonyms (key = synonym declaration path or reference id, value = synonym object). */
    private final HashMap<String, DBTable> synonymMap = new LinkedHashMap<String, DBTable>();
    
    private DBEnvironment environment;
    
    
    /**
     * Creates an empty DBSchema.
     */
    public DBSchema()
    {
        this.schemaName = null;
    }
    
    
    /**
     * Creates an DBSchema for the specified schema name.
     * 
     * @param schemaName Name of the schema.
     */
    public DBSchema(String schemaName) {
        if (schemaName == null) {
            schemaName = ApplicationConstants.DEFAULT_SCHEMA_NAME;
        }
        this.schemaName = schemaName;
    }
    
    
    /**
     * Each list is a new copy, so changing a returned list leaves the schema untouched.
     */
    public HashMap<TableType, List<DBTable>> getAllLists() {
        HashMap<TableType, List<DBTable>> map = new HashMap<>();
        map.put(TableType.TABLE, new ArrayList<>(tableMap.values()));
        map.put(TableType.VIEW, new ArrayList<>(viewMap.values()));
        map.put(TableType.SYNONYM, new ArrayList<>(synonymMap.values()));
        return map;
    }
    
    
    public String getSchemaName() {
        return this.schemaName;
    }
    
    
    /**
     * Sets the name for this schema.
     * 
     * @param schemaName Name of the schema.
     */
    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }
    
    
    /**
     * Returns a map of tables where the key is the table's declaration path (or reference id) and value is the table object.
     * 
     * @return {@link HashMap}
     */
    public HashMap<String, DBTable> getTableMap() {
        // Returns the live map, so puts made through it skip the environment wiring and counting
        // done by addTable.
        return tableMap;
    }
    
    
    /**
     * Returns the table object stored under the specified key.
     * 
     * @param tableName Key of the table.
     * @return {@link DBTable}
     */
    public DBTable getTable(String tableName) {
        return tableMap.get(tableName);
    }

    
    /**
     * Returns a list of tables.
     * 
     * @return {@link List}
     */
    public List<DBTable> getTables() {
        return new ArrayList<DBTable>(tableMap.values());
    }
    
    
    /**
     * Returns a map of views where the key is the view's declaration path (or reference id) and value is the view object.
     * 
     * @return {@link HashMap}
     */
    public HashMap<String, DBTable> getViewMap() {
        return viewMap;
    }
    
    
    /**
     * Returns the view object stored under the specified key.
     * 
     * @param viewName Key of the view.
     * @return {@link DBTable}
     */
    public DBTable getView(String viewName) {
        return viewMap.get(viewName);
    }

    
    /**
     * Returns a list of views.
     * 
     * @return {@link List}
     */
    public List<DBTable> getViews() {
        return new ArrayList<DBTable>(viewMap.values());
    }    
    
    
    /**
     * Returns a map of synonyms where the key is the synonym's declaration path (or reference id) and value is the synonym object.
     * 
     * @return {@link HashMap}
     */
    public HashMap<String, DBTable> getSynonymMap() {
        return synonymMap;
    }
    
    
    /**
     * Returns the synonym object stored under the specified key.
     * 
     * @param synonymName Key of the synonym.
     * @return {@link DBTable}
     */
    public DBTable getSynonym(String synonymName) {
        return synonymMap.get(synonymName);
    }

    
    /**
     * Returns a list of synonyms.
     * 
     * @return {@link List}
     */
    public List<DBTable> getSynonyms() {
        return new ArrayList<DBTable>(synonymMap.values());
    }    
    
    
    /**
     * A null table type throws NullPointerException at the switch. The default branch cannot be
     * reached while TableType has only these three constants.
     */
    public DBTable getTable(TableType tableType, String tableName) {
        switch (tableType) {
            case TABLE:
                return tableMap.get(tableName);
            case VIEW:
                return viewMap.get(tableName);
            case SYNONYM:
                return synonymMap.get(tableName);
            default:
                return null;
        }
    }
    
    /**
     * Adds a table to this schema, keyed by its declaration path.
     *
     * @param dbTable {@link DBTable}
     */
    public void addTable(DBTable dbTable) {
        if (dbTable == null) {
            return;
        }
        // Overwrites any environment the table already had, with null too when this schema has
        // none yet.
        dbTable.setEnvironment(getEnvironment());
        TableType tableType = dbTable.getTableType();
        // A null table type throws here, after the table's environment has already been replaced.
        // An existing entry under the same key is replaced, yet the environment count below still
        // goes up.
        switch (tableType) {
            case TABLE:
                tableMap.put(dbTable.getDeclarationPath(), dbTable);
                break;
                
            case VIEW:
                viewMap.put(dbTable.getDeclarationPath(), dbTable);
                break;
        
            case SYNONYM:
                synonymMap.put(dbTable.getDeclarationPath(), dbTable);
                break;
                
        
        }
        if (getEnvironment() != null) {
            getEnvironment().incrementTableCount(dbTable);
        }
    }

    /**
     * Adds a table to this schema, keyed by its reference id.
     *
     * @param dbTable {@link DBTable}
     */
    public void addTableByReferenceId(DBTable dbTable) {
        // Same filing as addTable, but keyed by reference id, so a table with a null reference id
        // lands under the null key.
        if (dbTable == null) {
            return;
        }
        dbTable.setEnvironment(getEnvironment());
        TableType tableType = dbTable.getTableType();
        switch (tableType) {
            case TABLE:
                tableMap.put(dbTable.getReferenceId(), dbTable);
                break;
                
            case VIEW:
                viewMap.put(dbTable.getReferenceId(), dbTable);
                break;
        
            case SYNONYM:
                synonymMap.put(dbTable.getReferenceId(), dbTable);
                break;
                
        
        }
        if (getEnvironment() != null) {
            getEnvironment().incrementTableCount(dbTable);
        }
    }
    
    
    /**
     * Returns a list of table objects based on the input array of table types.
     *
     * @param tableTypes Array of table types.
     * @return {@link List} of {@link DBTable}
     */
    public List<DBTable> getTables(TableType[] tableTypes) {
        // Null gives null, an empty array gives an empty list, and a type named twice adds its
        // entries twice.
        if (tableTypes == null) {
            return null;
        }
        List<DBTable> list = new ArrayList<DBTable>();
        for (TableType tableType : tableTypes) {
            switch (tableType) {
                case TABLE:
                    list.addAll(tableMap.values());
                    break;
                    
                case VIEW:
                    list.addAll(viewMap.values());
                    break;
            
                case SYNONYM:
                    list.addAll(synonymMap.values());
                    break;
            }
        }
        return list;
    }

    
    /**
     * Adds table(s) to this schema.
     *
     * @param dbTables Collection of tables.
     */
    public void addTables(Collection<DBTable> dbTables) {
        // A null collection throws; null elements are skipped by addTable.
        for (DBTable dbTable : dbTables) {
            addTable(dbTable);
        }
    }
    
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[S] ").append(getSchemaName()).append(" => ");
        // Lists tables first, then views, then synonyms.
        for (DBTable dbTable: getTables(new TableType[] { TableType.TABLE, TableType.VIEW, TableType.SYNONYM })) {
            sb.append("\n").append(dbTable.toString());
        }
        return sb.toString();
    }

    
    public @JsonIgnore DBEnvironment getEnvironment() {
        return environment;
    }


    public void setEnvironment(DBEnvironment dbEnvironment) {
        this.environment = dbEnvironment;
    }
        
}
