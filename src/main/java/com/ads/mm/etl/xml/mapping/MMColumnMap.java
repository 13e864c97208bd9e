/*
 * Holds a table's columns in insertion order. Each column is keyed by a numeric string id taken
 * from MMMappingUtil.nextColumnCount(), and that id is also set on the column. Lookup by name does
 * not use the key: it is a linear, case-insensitive scan over the values. Printing walks the same
 * order, writing each key in brackets before the column's own text.
 */
package com.ads.mm.etl.xml.mapping;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

@SuppressWarnings("serial")
public class MMColumnMap extends LinkedHashMap<String, MMDBColumn>
{
    /**
     * Supplies the id counter for new columns and the indent depth used when printing. The same
     * instance is passed to every column created here.
     */
    private MMMappingUtil _mappingUtil;

    public MMColumnMap(MMMappingUtil mappingUtil)
    {
        super();
        _mappingUtil = mappingUtil;
    }

    //{{ Public Methods
    public MMDBColumn findColumn(String columnName)
    {
        MMDBColumn result = null;
        MMDBColumn findColumn = null;
        // Scans values in insertion order and returns the first whose name matches ignoring case,
        // so with duplicate names the earliest added wins. Returns null when nothing matches; a
        // null columnName never matches, since equalsIgnoreCase(null) is false.
        for (Iterator<MMDBColumn> iter = values().iterator(); iter.hasNext();)
        {
            findColumn = iter.next();

            if (findColumn.getColumnName().equalsIgnoreCase(columnName))
            {
                result = findColumn;
                break;
            }
        }

        return result;
    }

    public MMDBColumn addColumn(String columnName)
    {
    	MMDBColumn column = new MMDBColumn(this._mappingUtil, columnName);

        // The id becomes both the column's own id and its map key, so the two stay equal. An
        // existing column with the same name is not checked for, so adding a name twice gives two
        // entries.
        String id = String.valueOf(_mappingUtil.nextColumnCount());
        column.setId(id);

        put(id, column);

        return column;
    }

    /**
     * Add an existing column to the list  
     */
    public MMDBColumn addColumn(MMDBColumn column)
    {
        // Any id the column already had is overwritten. If the same column object is added to two
        // maps, it ends up with the id from the later add, while the earlier map still holds it
        // under its old key.
        String id = String.valueOf(_mappingUtil.nextColumnCount());
        column.setId(id);

        put(id, column);

        return column;
    }
    //}}

    //{{ Override Methods
    public String toString()
    {
        StringBuilder buffer = new StringBuilder();
        toString(buffer);

        String result = buffer.toString();

        return result;
    }

    public void toString(StringBuilder buffer)
    {
        Set<String> keys = keySet();
        MMDBColumn column = null;

        for (Iterator<String> iter = keys.iterator(); iter.hasNext();)
        {
            String key = iter.next();

            column = get(key);

            // Each entry starts on a new line indented by the util's getTableCount() value, then
            // prints as [key] followed by the column's own "[id]: UUID ..." text.
            MMMappingUtil.printTabsInNewLine(buffer, _mappingUtil.getTableCount());
            buffer.append("[").append(key).append("]");

            column.toString(buffer);
        }
    }
    //}}
}
