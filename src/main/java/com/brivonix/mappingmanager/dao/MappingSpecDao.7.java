package com.brivonix.mappingmanager.dao;

import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import unnamed.SqlQueryLoader;

public class MappingSpecDao {

    private static final Logger logger = Logger.getLogger(MappingSpecDao.class);
    private CommonDao commonDao = new CommonDao();
    private Timestamp dateTime = CommonDao.getDateTime();

    /**
     * These tables are static, so every instance and every call shares them. Each lookup refills
     * its table before reading it, and a put on an existing key replaces the earlier value.
     */
    private static HashMap dataTypeMap = new HashMap();
    private static HashMap cache = new HashMap();
    private static HashMap cacheByName = new HashMap();
    private static HashMap mapNameCache =new HashMap();
    private static HashMap columnCache = new HashMap();
    private static  HashMap indexCache = new HashMap();

    /**
     * Reads the Informatica pseudocode of a transformation by its name.
     */
    private static String getPseudoCode(String TransName) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String infPseudoCode = null;
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = conn.prepareStatement(SqlQueryLoader.load("com.brivonix.mappingmanager.dao.mappingspecdao.slttransformationwhrname"));
            pstmt.setString(1, TransName);
            rs = pstmt.executeQuery();
            // If several rows match, the value from the last row read is kept. If no row matches,
            // the result is null.
            while (rs.next()) {
                infPseudoCode = rs.getString("INFORMATICA_PSEUDOCODE");
            }
        } catch (SQLException ex) {
            logger.log(Priority.ERROR, "Exception Occured during getting PsuedoCode "
                    + " : getPsuedoCode with transName : " + TransName, ex);

        } finally {
            // This runs on both the success and the error path, so the statement, result set and
            // connection are handed back to the pool every time.
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return infPseudoCode;
    }

    /**
     * Replaces each listed punctuation character with an underscore and keeps every other
     * character, so "a.b(c)" becomes "a_b_c_". An existing underscore stays an underscore. An
     * empty name gives an empty string.
     */
    public String replaceMapName(String name) {

        StringBuilder sb = new StringBuilder();
        StringCharacterIterator itr = new StringCharacterIterator(name);

        for (char ch = itr.current(); ch != StringCharacterIterator.DONE; ch = itr.next()) {
            if (ch == '.') {
                sb.append("_");
            } else if (ch == '\\') {
                sb.append("_");
            } else if (ch == '*') {
                sb.append("_");
            } else if (ch == '?') {
                sb.append("_");
            } else if (ch == '+') {
                sb.append("_");
            } else if (ch == '&') {
                sb.append("_");
            } else if (ch == ':') {
                sb.append("_");
            } else if (ch == '_') {
                sb.append("_");
            } else if (ch == '}') {
                sb.append("_");
            } else if (ch == '[') {
                sb.append("_");
            } else if (ch == ']') {
                sb.append("_");
            } else if (ch == '(') {
                sb.append("_");
            } else if (ch == ')') {
                sb.append("_");
            } else if (ch == '^') {
                sb.append("_");
            } else if (ch == '$') {
                sb.append("_");
            } else if (ch == '=') {
                sb.append("_");
            } else if (ch == '@') {
                sb.append("_");
            } else if (ch == '#') {
                sb.append("_");
            } else if (ch == '%') {
                sb.append("_");
            } else if (ch == '>') {
                sb.append("_");
            } else if (ch == '<') {
                sb.append("_");
            } else if (ch == '!') {
                sb.append("_");
            } else if (ch == '~') {
                sb.append("_");
            } else if (ch == '`') {
                sb.append("_");
            } else if (ch == ',') {
                sb.append("_");
            } else if (ch == '|') {
                sb.append("_");
            } else if (ch == '/') {
                sb.append("_");
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Looks up the JDBC type code of a data type for the given database type.
     * Unrecognised database types are treated as Oracle.
     *
     * @param dataType column data type
     * @param dbType database type
     * @return type code, or null if the data type is not known
     */
    private String getJdbcTypeCode(String dataType, String dbType) {
        String typeCode = null;

        // dbType is compared ignoring case, and a null dbType throws NullPointerException. Oracle,
        // SQL Server and the fallback use helper tables; the other database types fill their own
        // table inline.
        if (dbType.equalsIgnoreCase("db2")) {



            dataTypeMap.put("bigint", "-5");
            dataTypeMap.put("char for bit data", "-2");
            dataTypeMap.put("unsupported", "-7");
            dataTypeMap.put("char", "1");
            dataTypeMap.put("timestamp", "9");
            dataTypeMap.put("decimal", "3");
            dataTypeMap.put("double", "8");
            dataTypeMap.put("float", "");
            dataTypeMap.put("integer", "4");
            dataTypeMap.put("blob", "-4");
            dataTypeMap.put("long", "-1");
            dataTypeMap.put("clob", "-1");
            // A later put replaces an earlier one for the same key, so after this block decimal
            // reads 2, timestamp 11, smallint -6 and blob -3.
            dataTypeMap.put("decimal", "2");
            dataTypeMap.put("real", "7");
            dataTypeMap.put("smallint", "5");
            dataTypeMap.put("time", "10");
            dataTypeMap.put("timestamp", "11");
            dataTypeMap.put("smallint", "-6");
            dataTypeMap.put("blob", "-3");
            dataTypeMap.put("varchar", "12");
            dataTypeMap.put("nchar", "-8");
            dataTypeMap.put("nclob", "-10");
            dataTypeMap.put("nvarchar", "-9");
            dataTypeMap.put("StageType", "DSDB2");
            dataTypeMap.put("PStageType", "DSDB2PX");
            typeCode = lookupTypeCode(dataTypeMap, dataType);

        } else if (dbType.equalsIgnoreCase("informix")) {


            cache.put("int8", "-5");
            cache.put("byte", "-2");
            cache.put("boolean", "-7");
            cache.put("char", "1");
            cache.put("date", "9");
            cache.put("decimal", "3");
            cache.put("double", "8");
            cache.put("float", "");
            cache.put("integer", "4");
            cache.put("byte", "-4");
            cache.put("text", "-1");
            cache.put("decimal", "2");
            cache.put("real", "7");
            cache.put("smallint", "5");
            cache.put("datetime", "10");
            cache.put("", "-6");
            cache.put("byte", "-3");
            cache.put("varchar", "12");
            cache.put("nchar", "-8");
            cache.put("", "-10");
            cache.put("nvarchar", "-9");
            cache.put("StageType", "Informix");
            cache.put("PStageType", "Informix");
            typeCode = lookupTypeCode(cache, dataType);


        } else if (dbType.equalsIgnoreCase("oracle")) {
            typeCode = getOracleTypeCode(dataType);
        } else if (dbType.equalsIgnoreCase("sybase")) {
            indexCache.put("", "-5");
            indexCache.put("binary", "-2");
            indexCache.put("bit", "-7");
            indexCache.put("char", "1");
            indexCache.put("nchar", "1");
            indexCache.put("datetime", "9");
            indexCache.put("decimal", "3");
            indexCache.put("double", "8");
            indexCache.put("float", "");
            indexCache.put("int", "4");
            indexCache.put("", "-4");
            indexCache.put("text", "-1");
            indexCache.put("numeric", "2");
            indexCache.put("real", "7");
            indexCache.put("smallint", "5");

            indexCache.put("datetime", "10");
            indexCache.put("datetime", "11");

            indexCache.put("tinyint", "-6");
            indexCache.put("", "-3");
            indexCache.put("varchar", "12");
            indexCache.put("nchar", "-8");
            indexCache.put("ntext", "-10");
            indexCache.put("nvarchar", "-9");
            indexCache.put("StageType", "Sybase");
            indexCache.put("PStageType", "PxSybase");
            typeCode = lookupTypeCode(indexCache, dataType);


        } else if (dbType.equalsIgnoreCase("sqlserver")) {
            typeCode = getSqlServerTypeCode(dataType);
        } else if (dbType.equalsIgnoreCase("Teradata")) {


            columnCache.put("", "-5");
            columnCache.put("byte", "-2");
            columnCache.put("byteint", "-7");
            columnCache.put("char", "1");

            columnCache.put("date", "9");
            columnCache.put("decimal", "3");

            columnCache.put("", "8");
            columnCache.put("float", "");
            columnCache.put("integer", "4");
            columnCache.put("", "-4");
            columnCache.put("long varchar", "-1");

            columnCache.put("", "2");

            columnCache.put("", "7");
            columnCache.put("smallint", "5");

            columnCache.put("", "10");
            columnCache.put("timestamp", "11");
            columnCache.put("", "-6");
            columnCache.put("", "-3");
            columnCache.put("varchar", "12");
            columnCache.put("nchar", "-8");
            columnCache.put("longnvarchar", "-10");
            columnCache.put("nvarchar", "-9");
            columnCache.put("StageType", "Teradata");
            columnCache.put("PStageType", "PxTeradata");
            typeCode = lookupTypeCode(columnCache, dataType);

        } else if (dbType.equalsIgnoreCase("CSV")) {
            // CSV uses the same table as SQL Server.
            typeCode = getSqlServerTypeCode(dataType);
        } else {
            // Any other database type, including a name spelled differently from the branches
            // above, uses the Oracle table.
            typeCode = getOracleTypeCode(dataType);
        }
        return typeCode;
    }

    /**
     * *
     *
     * @param map Map
     * @param dataType DATATYPE
     * @return string type code
     */
    private static String lookupTypeCode(HashMap map, String dataType) {
        // Matches the data type against every key, ignoring case, and keeps the value of the last
        // match. No match, or an empty table, gives null. A null data type throws
        // NullPointerException. The keys StageType and PStageType hold stage names, so a data type
        // equal to either of them returns a stage name instead of a type code.
        String typeCode = null;
        Set keys = map.keySet();
        for (java.lang.String mapDataType : (Set<String>) keys) {
            if (dataType.equalsIgnoreCase(mapDataType)) {
                typeCode = (String) map.get(mapDataType);
            }
        }
        return typeCode;
    }

    /**
     * *
     *
     * @param dataType colDataType
     * @return string type code
     */
    private String getOracleTypeCode(String dataType) {
        String typeCode = null;
        // Number is put several times and only the last put, 5, is kept, so an Oracle number
        // column resolves to 5 on every call.
        cacheByName.put("number", "-5");
        cacheByName.put("", "-2");
        cacheByName.put("", "-7");
        cacheByName.put("char", "1");
        cacheByName.put("date", "9");
        cacheByName.put("number", "8");
        cacheByName.put("number", "3");
        cacheByName.put("number", "4");
        cacheByName.put("number", "");
        cacheByName.put("blob", "-4");
        cacheByName.put("clob", "-1");
        cacheByName.put("long", "-1");
        cacheByName.put("number", "2");
        cacheByName.put("number", "7");
        cacheByName.put("number", "5");
        cacheByName.put("date", "10");
        cacheByName.put("timestamp", "11");
        cacheByName.put("", "-6");
        cacheByName.put("blob", "-3");
        cacheByName.put("varchar2", "12");
        cacheByName.put("varchar", "12");
        cacheByName.put("nchar", "-8");
        cacheByName.put("nclob", "-10");
        cacheByName.put("nvarchar2", "-9");
        cacheByName.put("StageType", "ORAOCI9");
        cacheByName.put("PStageType", "PxOracle");
        typeCode = lookupTypeCode(cacheByName, dataType);

        return typeCode;
    }

    /**
     *
     *
     * @param dataType colDataType
     * @return string
     */
    private String getSqlServerTypeCode(String dataType) {
        String typeCode = null;
        mapNameCache.put("bigint", "-5");
        mapNameCache.put("binary", "-2");
        mapNameCache.put("bit", "-7");
        mapNameCache.put("char", "1");
        mapNameCache.put("datetime", "9");
        mapNameCache.put("decimal", "3");
        mapNameCache.put("", "8");
        mapNameCache.put("float", "");
        mapNameCache.put("integer", "4");
        mapNameCache.put("image", "-4");
        mapNameCache.put("text", "-1");
        mapNameCache.put("decimal", "2");
        mapNameCache.put("real", "7");
        mapNameCache.put("smallint", "5");
        mapNameCache.put("datetime", "10");
        mapNameCache.put("datetime", "11");
        mapNameCache.put("smallint", "-6");
        mapNameCache.put("varbinary", "-3");
        mapNameCache.put("varchar", "12");
        mapNameCache.put("nchar", "-8");
        mapNameCache.put("ntext", "-10");
        mapNameCache.put("nvarchar", "-9");
        mapNameCache.put("StageType", "SQLBLK7");
        mapNameCache.put("PStageType", "Pxsqlsvr");
        typeCode = lookupTypeCode(mapNameCache, dataType);

        return typeCode;
    }

   
    /**
     * Reads the target table from the first entry, so an empty list throws
     * IndexOutOfBoundsException. A target column already seen, compared case-sensitively, is
     * skipped in both the column list and the placeholder list, so their counts stay equal. The
     * whole statement, table name included, is uppercased: columns a and b on table t give "INSERT
     * INTO T(A,B) VALUES ( ? ,?);".
     */
    private static String buildInsertSql(List vecMappingSpec) {
        StringBuffer sf = new StringBuffer("INSERT INTO ");
        MappingSpecificationVo mappingSpecificationVo = (MappingSpecificationVo) vecMappingSpec.get(0);

        sf.append(mappingSpecificationVo.getTargetTable() + "(");
        List l = new ArrayList();
        List l1 = new ArrayList();
        for (int i = 0; i < vecMappingSpec.size(); i++) {
            MappingSpecificationVo vo = (MappingSpecificationVo) vecMappingSpec.get(i);
            if (!l.contains(vo.getTargetColumn())) {
                if (i < vecMappingSpec.size() - 1) {
                    sf.append(vo.getTargetColumn().toUpperCase() + ",");
                } else {
                    sf.append(vo.getTargetColumn().toUpperCase() + ")");
                }
                l.add(vo.getTargetColumn());
            }
        }
        sf.append(" VALUES (");
        for (int i = 0; i < vecMappingSpec.size(); i++) {
            MappingSpecificationVo vo = (MappingSpecificationVo) vecMappingSpec.get(i);
            if (!l1.contains(vo.getTargetColumn())) {
                if (i < vecMappingSpec.size() - 1) {
                    sf.append(" ? " + ",");
                } else {
                    sf.append("?);");
                }
                l1.add(vo.getTargetColumn());
            }
        }

        return sf.toString().toUpperCase();
    }

    /**
     * There is no WHERE clause, so the statement applies to every row of the target table.
     * Duplicate columns are skipped the same way as in the insert builder, and an empty list
     * throws IndexOutOfBoundsException. Columns a and b on table t give "UPDATE T SET A = ? ,B = ?
     * ;".
     */
    private static String buildUpdateSql(List vecMappingSpec) {
        StringBuffer sf = new StringBuffer("UPDATE ");
        MappingSpecificationVo mapSpecVO = (MappingSpecificationVo) vecMappingSpec.get(0);

        sf.append(mapSpecVO.getTargetTable() + " SET ");
        List l = new ArrayList();// skips duplicate target columns

        for (int i = 0; i < vecMappingSpec.size(); i++) {
            MappingSpecificationVo vo = (MappingSpecificationVo) vecMappingSpec.get(i);
            if (!l.contains(vo.getTargetColumn())) {
                if (i < vecMappingSpec.size() - 1) {
                    sf.append(vo.getTargetColumn().toUpperCase() + " = ? " + ",");
                } else {
                    sf.append(vo.getTargetColumn().toUpperCase() + " = ? ;");
                }
                l.add(vo.getTargetColumn());
            }
        }

        return sf.toString().toUpperCase();
    }

    /**
     * Only the first entry's target table is read, and the statement removes every row. An empty
     * list throws IndexOutOfBoundsException.
     */
    private static String buildDeleteSql(List vecSql) {
        StringBuffer sf = new StringBuffer("DELETE FROM ");
        MappingSpecificationVo mapSpecVO = (MappingSpecificationVo) vecSql.get(0);
        sf.append(mapSpecVO.getTargetTable() + ";");

        return sf.toString().toUpperCase();
    }

    /**
     * Each new column is written as its name, data type and length, and the whole statement is
     * uppercased. A varchar column a of length 10 and a number column b of length 5 on table t
     * give "CREATE TABLE T ( A VARCHAR(10 ) ,B NUMBER(5 )) ;". Duplicate columns are skipped, and
     * an empty list throws IndexOutOfBoundsException.
     */
    private static String buildCreateTableSql(List vecSql) {
        StringBuffer sf = new StringBuffer("CREATE TABLE ");
        MappingSpecificationVo mapSpecVO = (MappingSpecificationVo) vecSql.get(0);
        sf.append(mapSpecVO.getTargetTable() + " ( ");
        List l = new ArrayList();
        for (int i = 0; i < vecSql.size(); i++) {
            MappingSpecificationVo vo = (MappingSpecificationVo) vecSql.get(i);

            if (!l.contains(vo.getTargetColumn())) {
                if (i < vecSql.size() - 1) {
                    sf.append(vo.getTargetColumn().toUpperCase() + " " + vo.getTgtColDataType() + "(" + vo.getTgtColLength() + " ) ,");
                } else {
                    sf.append(vo.getTargetColumn().toUpperCase() + " " + vo.getTgtColDataType() + "(" + vo.getTgtColLength() + " )) ;");
                }
                l.add(vo.getTargetColumn());
            }
        }
        return sf.toString().toUpperCase();
    }
}
