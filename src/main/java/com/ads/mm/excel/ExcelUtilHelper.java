/*
 * Maps header names to column positions: each public int field starts at -1 and is set to the
 * zero-based column index of a header whose text is exactly the field's name. loadHeaderPositions
 * reads the names from the first row of the first sheet of a spreadsheet file, and
 * loadDelimitedPositions reads them from one delimited string. Both look fields up by reflection
 * and skip names that match no field. Neither resets the fields first, so a name missing from a
 * later header keeps the position it got earlier.
 */
package com.ads.mm.excel;

import com.brivonix.util.SaferFile;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Helper that maps header names to column positions by setting the public field of the same name.
 */
public class ExcelUtilHelper {

    /**
     * A value of -1 means no header with this exact name was seen; any of these fields can still
     * be -1 after loading, so callers must check before using one as a column index.
     */
    public int TABLE_NAME = -1;
    public int TABLE_DEF = -1;
    public int TABLE_COMMENTS = -1;
    public int LOGICAL_TABLE_NAME = -1;
    public int COLUMN_NAME = -1;
    public int COL_DEF = -1;
    public int LOGICAL_COLUMN_NAME = -1;
    public int COL_DATATYPE = -1;
    public int COL_DATA_DOMAIN = -1;
    public int COL_LENGTH = -1;
    public int COL_PRECISION = -1;
    public int COL_DB_DEFAULT_VALUE = -1;
    public int COL_ETL_DEFAULT_VALUE = -1;
    public int COL_IDENTITY_FLAG = -1;
    public int COL_NULLABLE_FLAG = -1;
    public int MIN_VALUE = -1;
    public int MAX_VALUE = -1;
    public int PERCENT_NULL_VALUE = -1;
    public int COL_SCALE = -1;
    public int PRIMARY_KEY_FLAG = -1;
    public int NATURAL_KEY_FLAG = -1;
    public int FOREIGN_KEY_FLAG = -1;
    public int FK_TABLE_NAME = -1;
    public int FK_COLUMN_NAME = -1;
    public int SDI_FLAG = -1;
    public int SDI_DESCRIPTION = -1;
    public int COLUMN_COMMENTS = -1;
    public int COLUMN_USER_DEFINITION1 = -1;
    public int COLUMN_USER_DEFINITION2 = -1;
    public int COLUMN_USER_DEFINITION3 = -1;
    public int COLUMN_USER_DEFINITION4 = -1;
    public int COLUMN_USER_DEFINITION5 = -1;
    public int COLUMN_USER_DEFINITION6 = -1;
    public int COLUMN_USER_DEFINITION7 = -1;
    public int COLUMN_USER_DEFINITION8 = -1;
    public int COLUMN_USER_DEFINITION9 = -1;
    public int COLUMN_USER_DEFINITION10 = -1;
    public int TABLE_USER_DEFINITION1 = -1;
    public int TABLE_USER_DEFINITION2 = -1;
    public int TABLE_USER_DEFINITION3 = -1;
    public int TABLE_USER_DEFINITION4 = -1;
    public int TABLE_USER_DEFINITION5 = -1;
    public int TABLE_USER_DEFINITION6 = -1;
    public int TABLE_USER_DEFINITION7 = -1;
    public int TABLE_USER_DEFINITION8 = -1;
    public int TABLE_USER_DEFINITION9 = -1;
    public int TABLE_USER_DEFINITION10 = -1;
    public int TABLE_USED_IN_GAP_ANALYTSIS = -1;
    public int COLUMN_USED_IN_GAP_ANALYSIS = -1;
    public int TRANSF_NAME = -1;
    public int PSUEDO_CODE = -1;
    public int TRANSF_USE_DESCR = -1;
    public int FILE_TYPE = -1;
    public int FILE_STARTING_POSITION = -1;

    //Generic ones
    public int TABLE_CLASS = -1;
    public int TABLE_ALIAS = -1;
    public int COLUMN_CLASS = -1;
    public int COLUMN_ALIAS = -1;
    public int BUSINESS_KEY_FLAG = -1;

    public final void loadHeaderPositions(String header) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(new SaferFile(header));
            Workbook workbook = WorkbookFactory.create(in);
            Sheet sheet = workbook.getSheetAt(0);
            Row firstRow = sheet.getRow(0);
            // The cell iterator skips undefined cells, so the position comes from getColumnIndex
            // rather than a loop counter: with headers only in columns A and C, the name in C
            // still gets 2.
            Iterator f = firstRow.cellIterator();
            Class<?> cls = ExcelUtilHelper.class;
            while (f.hasNext()) {
                Cell c = (Cell) f.next();
                String fieldName = c.getStringCellValue();
                try {
                    // getField matches exactly, case-sensitively and only public fields, so a
                    // padded name such as "TABLE_NAME " throws NoSuchFieldException, which is
                    // ignored below; a name repeated in the row keeps the last column.
                    Field fld = cls.getField(fieldName);
                    if (fld != null) {
                        fld.setInt(this, c.getColumnIndex());
                    }
                } catch (NoSuchFieldException e) {
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(ExcelUtilHelper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            // Other failures, such as a sheet with no first row, are only logged, and fields set
            // before the failure keep their new values.
            Logger.getLogger(ExcelUtilHelper.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    Logger.getLogger(ExcelUtilHelper.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * If the delimited header and positions are already known this could be used.
     * @param header
     * @param delim
     */
    public final void loadDelimitedPositions(String header, String delim) {
        if (header == null) {
            return;
        }
        // split treats delim as a regular expression, so a delimiter such as | or . must be
        // escaped. Each element's array index becomes the position: "TABLE_NAME,,COLUMN_NAME" with
        // "," gives TABLE_NAME 0 and COLUMN_NAME 2, while trailing empty elements are dropped.
        String[] headerElements = header.split(delim);
        Class<?> cls = ExcelUtilHelper.class;
        for (int i = 0; i < headerElements.length; i++) {
            String fieldName = headerElements[i];
            try {
                // Every exception, including one for an unknown name, is ignored, so an unmatched
                // element simply leaves its field unchanged.
                Field fld = cls.getField(fieldName);
                if (fld != null) {
                    fld.setInt(this, i);
                }
            } catch (Exception x) {
            }
        }
    }
}
