/*
 * Reads and writes the code values of codesets, running nearly every statement through static
 * helpers of CodesetDao. Reads of code values append a WHERE clause to CODE_SELECT in codes() and
 * map each row with toCodeVo, which also brings in the codeset's name and version and the category
 * through left joins. Writes bind arrays built by insertParams or updateParams, whose order must
 * follow the placeholders of INSERT and UPDATE, and then store extended properties through
 * KeyValueManager once the code id is known. The bulk paths differ: importCodeValues runs in one
 * transaction on its own connection, uploadCodes validates and adds row by row, and runQuery can
 * add values taken from a select. Workbooks are built from IMPORT_HEADERS and importRecord, which
 * keep the same column order.
 */
package unnamed;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Code values of the codesets (CSM_CODE_VALUE). A code value belongs to a codeset and may name the
 * system environment it comes from (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME). Start and end dates
 * travel as "MM/dd/yyyy" text; DELETE_FLAG 'Y' marks a logically deleted value. Extended
 * properties are key values of object type CSM_CODE_VALUE.
 */
public class CodeDao {

	/**
	 * Used by the methods that log and swallow errors (findValidValues, importCodeValues,
	 * refreshCodes) instead of throwing them.
	 */
	private static final Logger logger = Logger.getLogger(CodeDao.class);

	/**
	 * Shared by CODE_SELECT, INSERT and UPDATE, each of which reshapes it by text replacement, so
	 * renaming or adding a field here changes all three statements, and the parameter arrays must
	 * follow.
	 */
	static final String UDF_COLUMNS = "USER_DEFINED_FIELD1, USER_DEFINED_FIELD2, USER_DEFINED_FIELD3, USER_DEFINED_FIELD4, USER_DEFINED_FIELD5, "
			+ "USER_DEFINED_FIELD6, USER_DEFINED_FIELD7, USER_DEFINED_FIELD8, USER_DEFINED_FIELD9, USER_DEFINED_FIELD10";

	/**
	 * The replace turns ", " into ", V." and the leading "V." covers the first field, so
	 * "USER_DEFINED_FIELD1, USER_DEFINED_FIELD2" becomes "V.USER_DEFINED_FIELD1,
	 * V.USER_DEFINED_FIELD2". The trailing space lets codes() append "WHERE ..." directly. The
	 * left joins keep a code value whose codeset or category row is missing, with null names.
	 */
	static final String CODE_SELECT = "SELECT V.CODE_ID, V.CODESET_ID, V.CODE_NAME, V.CODE_VALUE, V.CODE_STND_VALUE, V.CODE_DESC, V.SYSTEM_ID, "
			+ "V.SYSTEM_NAME, V.SYSTEM_ENV_NAME, V.START_DATE, V.END_DATE, V.ACTIVE_FLAG, V.DELETE_FLAG, V." + UDF_COLUMNS.replace(", ", ", V.")
			+ ", V.CREATED_BY, V.CREATED_DATE_TIME, V.LAST_MODIFIED_BY, V.LAST_MODIFIED_DATE_TIME, CS.CODESET_NAME, CS.CODESET_VERSION, CS.CATEGORY_ID, "
			+ "C.CATEGORY_NAME FROM CSM_CODE_VALUE V LEFT JOIN CSM_CODESET CS ON CS.CODESET_ID = V.CODESET_ID "
			+ "LEFT JOIN CSM_CATEGORY C ON C.CATEGORY_ID = CS.CATEGORY_ID ";

	/**
	 * CATEGORY_ID is copied from the codeset row chosen by the last placeholder, so a codeset id
	 * with no CSM_CODESET row inserts nothing. The select list holds 26 placeholders and the WHERE
	 * one more, 27 in all, matching the 27 values insertParams returns.
	 */
	private static final String INSERT = "INSERT INTO CSM_CODE_VALUE (CODESET_ID, CATEGORY_ID, CODE_NAME, CODE_VALUE, CODE_STND_VALUE, CODE_DESC, "
			+ "SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME, START_DATE, END_DATE, ACTIVE_FLAG, DELETE_FLAG, " + UDF_COLUMNS + ", CREATED_BY, "
			+ "CREATED_DATE_TIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME) SELECT ?, CATEGORY_ID, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
			+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? FROM CSM_CODESET WHERE CODESET_ID = ?";

	/**
	 * Replacing "," with " = ?," gives "USER_DEFINED_FIELD1 = ?, ... USER_DEFINED_FIELD9 = ?,
	 * USER_DEFINED_FIELD10", and the next literal adds the last " = ?". DELETE_FLAG, CREATED_BY
	 * and CREATED_DATE_TIME are not set, so updates keep them. The 23 placeholders line up with
	 * updateParams.
	 */
	private static final String UPDATE = "UPDATE CSM_CODE_VALUE SET CODE_NAME = ?, CODE_VALUE = ?, CODE_STND_VALUE = ?, CODE_DESC = ?, SYSTEM_ID = ?, "
			+ "SYSTEM_NAME = ?, SYSTEM_ENV_NAME = ?, START_DATE = ?, END_DATE = ?, ACTIVE_FLAG = ?, " + UDF_COLUMNS.replace(",", " = ?,")
			+ " = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE CODE_ID = ?";

	/**
	 * The time this DAO was made, as SQL Server datetime text, for statements built as text.
	 */
	public String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());

	/**
	 * Column names must match CODE_SELECT's select list. A null ACTIVE_FLAG reads as "Y" and a
	 * null DELETE_FLAG as "N", the same defaults the COALESCE filters in the queries assume. Dates
	 * go through CodesetDao.date with "MM/dd/yyyy", a form that toDate parses back on save.
	 */
	static CodeVo toCodeVo(ResultSet rs) throws SQLException {
		CodeVo vo = new CodeVo();
		vo.setCodeId(rs.getString("CODE_ID"));
		vo.setCodesetId(rs.getString("CODESET_ID"));
		vo.setCodesetName(CodesetDao.str(rs.getString("CODESET_NAME")));
		vo.setCodesetVersion(CodesetDao.str(rs.getString("CODESET_VERSION")));
		vo.setCategoryId(rs.getString("CATEGORY_ID"));
		vo.setCategoryName(rs.getString("CATEGORY_NAME"));
		vo.setCodeName(CodesetDao.str(rs.getString("CODE_NAME")));
		vo.setCodeValue(CodesetDao.str(rs.getString("CODE_VALUE")));
		vo.setCodeStndValue(CodesetDao.str(rs.getString("CODE_STND_VALUE")));
		vo.setDescription(CodesetDao.str(rs.getString("CODE_DESC")));
		vo.setSystemId(CodesetDao.str(rs.getString("SYSTEM_ID")));
		vo.setSystemName(CodesetDao.str(rs.getString("SYSTEM_NAME")));
		vo.setSystemEnvName(CodesetDao.str(rs.getString("SYSTEM_ENV_NAME")));
		vo.setStartDate(CodesetDao.date(rs, "START_DATE", "MM/dd/yyyy"));
		vo.setEndDate(CodesetDao.date(rs, "END_DATE", "MM/dd/yyyy"));
		vo.setActiveFlag(rs.getString("ACTIVE_FLAG") == null ? "Y" : rs.getString("ACTIVE_FLAG"));
		vo.setDeleteFlag(rs.getString("DELETE_FLAG") == null ? "N" : rs.getString("DELETE_FLAG"));
		vo.setUserDefinedField1(CodesetDao.str(rs.getString("USER_DEFINED_FIELD1")));
		vo.setUserDefinedField2(CodesetDao.str(rs.getString("USER_DEFINED_FIELD2")));
		vo.setUserDefinedField3(CodesetDao.str(rs.getString("USER_DEFINED_FIELD3")));
		vo.setUserDefinedField4(CodesetDao.str(rs.getString("USER_DEFINED_FIELD4")));
		vo.setUserDefinedField5(CodesetDao.str(rs.getString("USER_DEFINED_FIELD5")));
		vo.setUserDefinedField6(CodesetDao.str(rs.getString("USER_DEFINED_FIELD6")));
		vo.setUserDefinedField7(CodesetDao.str(rs.getString("USER_DEFINED_FIELD7")));
		vo.setUserDefinedField8(CodesetDao.str(rs.getString("USER_DEFINED_FIELD8")));
		vo.setUserDefinedField9(CodesetDao.str(rs.getString("USER_DEFINED_FIELD9")));
		vo.setUserDefinedField10(CodesetDao.str(rs.getString("USER_DEFINED_FIELD10")));
		vo.setCreatedBy(rs.getString("CREATED_BY"));
		vo.setCreatedDate(CodesetDao.auditDate(rs, "CREATED_DATE_TIME"));
		vo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		vo.setLastModifiedDate(CodesetDao.auditDate(rs, "LAST_MODIFIED_DATE_TIME"));
		return vo;
	}

	/**
	 * The where text is appended after the joins, so it must begin with "WHERE" or "ORDER BY" and
	 * carry one ? for each entry of params, in the same order.
	 */
	static List<CodeVo> codes(String where, Object... params) throws DaoException {
		return CodesetDao.query(CODE_SELECT + where, CodeDao::toCodeVo, params);
	}

	/**
	 * "MM/dd/yyyy", "yyyy-MM-dd" or epoch milliseconds as a timestamp; null for blank text.
	 */
	static Timestamp toDate(String text) {
		// Blank and null both give null, so a cleared date stores SQL NULL.
		if (text == null || "".equals(text.trim()))
			return null;
		String t = text.trim();
		try {
			// The separator picks the pattern: text with "/" is read month first, text with "-"
			// year first, and anything else as epoch milliseconds. A negative millisecond count
			// contains "-" and so goes to the yyyy-MM-dd branch. Any parse failure becomes an
			// unchecked IllegalArgumentException, which reaches callers such as addCode without
			// being declared.
			if (t.contains("/"))
				return new Timestamp(new SimpleDateFormat("MM/dd/yyyy").parse(t).getTime());
			if (t.contains("-"))
				return new Timestamp(new SimpleDateFormat("yyyy-MM-dd").parse(t).getTime());
			return new Timestamp(Long.parseLong(t));
		} catch (ParseException | NumberFormatException e) {
			throw new IllegalArgumentException("Invalid date: " + text, e);
		}
	}

	/**
	 * Keeps only the first character, upper-cased, so "yes" and "y" both store "Y" and " no "
	 * stores "N". Null or blank text gives the fallback. Any other first letter passes through
	 * unchanged, so "true" stores "T".
	 */
	private static String flag(String flag, String fallback) {
		return flag == null || "".equals(flag.trim()) ? fallback : flag.trim().substring(0, 1).toUpperCase();
	}

	/**
	 * The insert parameters of a code value, ending with its codeset id.
	 */
	private static Object[] insertParams(CodeVo vo, String userId) {
		// One timestamp serves both created and last-modified, so a new row has equal audit times.
		// The code value fills both CODE_VALUE and CODE_STND_VALUE. The codeset id appears first,
		// as the inserted column, and last, for the WHERE of the INSERT's select.
		Timestamp now = CodesetDao.now();
		return new Object[] { CodesetDao.toInt(vo.getCodesetId()), vo.getCodeName(), CodesetDao.str(vo.getCodeValue()), CodesetDao.str(vo.getCodeValue()),
				CodesetDao.str(vo.getDescription()), CodesetDao.toInt(vo.getSystemId()), CodesetDao.str(vo.getSystemName()),
				CodesetDao.str(vo.getSystemEnvName()), toDate(vo.getStartDate()), toDate(vo.getEndDate()), flag(vo.getActiveFlag(), "Y"),
				flag(vo.getDeleteFlag(), "N"), vo.getUserDefinedField1(), vo.getUserDefinedField2(), vo.getUserDefinedField3(), vo.getUserDefinedField4(),
				vo.getUserDefinedField5(), vo.getUserDefinedField6(), vo.getUserDefinedField7(), vo.getUserDefinedField8(), vo.getUserDefinedField9(),
				vo.getUserDefinedField10(), userId, now, userId, now, CodesetDao.toInt(vo.getCodesetId()) };
	}

	/**
	 * The code id comes last, for WHERE CODE_ID = ?. The modifier is taken from the value object
	 * as it is, while the modified time is set here.
	 */
	private static Object[] updateParams(CodeVo vo) {
		return new Object[] { vo.getCodeName(), CodesetDao.str(vo.getCodeValue()), CodesetDao.str(vo.getCodeValue()), CodesetDao.str(vo.getDescription()),
				CodesetDao.toInt(vo.getSystemId()), CodesetDao.str(vo.getSystemName()), CodesetDao.str(vo.getSystemEnvName()), toDate(vo.getStartDate()),
				toDate(vo.getEndDate()), flag(vo.getActiveFlag(), "Y"), vo.getUserDefinedField1(), vo.getUserDefinedField2(), vo.getUserDefinedField3(),
				vo.getUserDefinedField4(), vo.getUserDefinedField5(), vo.getUserDefinedField6(), vo.getUserDefinedField7(), vo.getUserDefinedField8(),
				vo.getUserDefinedField9(), vo.getUserDefinedField10(), vo.getLastModifiedBy(), CodesetDao.now(), CodesetDao.toInt(vo.getCodeId()) };
	}

	/**
	 * Replaces the extended properties of the code value (key values of object type
	 * CSM_CODE_VALUE).
	 */
	private static void saveExtendedProperties(CodeVo vo) {
		// A null or empty property list leaves the stored properties untouched; only a non-empty
		// list reaches KeyValueManager. The code id must already be set, as addCode does before
		// calling this, because it is the owner key.
		if (vo.getExtendedProperties() == null || vo.getExtendedProperties().isEmpty())
			return;
		KeyValue owner = new KeyValue();
		owner.setObjectId(vo.getCodeId());
		owner.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
		new KeyValueManager().addKeyValues(owner, vo.getExtendedProperties());
	}

	/**
	 * Uses the same owner key as saveExtendedProperties, so the properties read here are the ones
	 * written there.
	 */
	private static List<KeyValue> extendedProperties(String codeId) {
		KeyValue owner = new KeyValue();
		owner.setObjectId(codeId);
		owner.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
		return new KeyValueManager().getObjectKeyValues(owner);
	}

	/**
	 * Through the COALESCE, rows with no DELETE_FLAG count as not deleted.
	 */
	public List findAllCodes() throws DaoException {
		return codes("WHERE COALESCE(V.DELETE_FLAG, 'N') <> 'Y' ORDER BY V.CODESET_ID, V.CODE_ID");
	}

	/**
	 * The codeset's code values that are not deleted; a non-empty search text keeps those whose
	 * name, value or description contains it.
	 */
	public List findCodes(String codesetId, String search) throws DaoException {
		// A blank search falls back to the plain codeset query with no LIKE terms.
		if (search == null || "".equals(search.trim()))
			return codes("WHERE V.CODESET_ID = ? AND COALESCE(V.DELETE_FLAG, 'N') <> 'Y' ORDER BY V.CODE_ID", CodesetDao.toInt(codesetId));
		// Both sides are upper-cased, so the match ignores case, and the % on each side turns
		// "abc" into "%ABC%", a contains match. Characters such as % or _ in the search keep their
		// LIKE meaning.
		String like = "%" + search.trim().toUpperCase() + "%";
		return codes("WHERE V.CODESET_ID = ? AND COALESCE(V.DELETE_FLAG, 'N') <> 'Y' AND (UPPER(V.CODE_NAME) LIKE ? OR UPPER(V.CODE_VALUE) LIKE ? "
				+ "OR UPPER(V.CODE_DESC) LIKE ?) ORDER BY V.CODE_ID", CodesetDao.toInt(codesetId), like, like, like);
	}

	/**
	 * activeOnly adds a filter in which a null ACTIVE_FLAG counts as active, matching the default
	 * in toCodeVo.
	 */
	public List findCodes(String codesetId, boolean activeOnly) throws DaoException {
		return codes("WHERE V.CODESET_ID = ? AND COALESCE(V.DELETE_FLAG, 'N') <> 'Y'" + (activeOnly ? " AND COALESCE(V.ACTIVE_FLAG, 'Y') = 'Y'" : "")
				+ " ORDER BY V.CODE_ID", CodesetDao.toInt(codesetId));
	}

	/**
	 * An id that matches no row gives an empty CodeVo rather than null, so callers test
	 * getCodeId() to tell a hit from a miss.
	 */
	public CodeVo findCodeById(String codeId) throws DaoException {
		List<CodeVo> list = codes("WHERE V.CODE_ID = ?", CodesetDao.toInt(codeId));
		return list.isEmpty() ? new CodeVo() : list.get(0);
	}

	/**
	 * The code value with its extended properties.
	 */
	public CodeVo findCodeValueById(String codeValueId) throws DaoException {
		// Only a found code value, one with a non-null id, triggers the lookup of extended
		// properties.
		CodeVo vo = findCodeById(codeValueId);
		if (vo.getCodeId() != null)
			vo.setExtendedProperties(extendedProperties(vo.getCodeId()));
		return vo;
	}

	/**
	 * Database errors are swallowed here and give the same empty CodeVo as a missing id.
	 */
	public static CodeVo getCodeById(String codeId) {
		try {
			return new CodeDao().findCodeById(codeId);
		} catch (DaoException e) {
			return new CodeVo();
		}
	}

	/**
	 * The code values of a codeset (by id) that are not deleted.
	 */
	public List<CodeVo> findCodesByCodesetName(String codesetId) throws DaoException {
		// Ordered by CODE_ID, which is the row order of the exported and template workbooks built
		// from this list.
		return codes("WHERE V.CODESET_ID = ? AND COALESCE(V.DELETE_FLAG, 'N') <> 'Y' ORDER BY V.CODE_ID", CodesetDao.toInt(codesetId));
	}

	/**
	 * The id count sizes the IN list, so ids and placeholders stay in step. There is no ORDER BY,
	 * so rows come back in whatever order the database returns.
	 */
	public List<CodeVo> findCodesByIds(List<String> codeIds) throws DaoException {
		Integer[] ids = CodesetDao.intIds(codeIds);
		return codes("WHERE V.CODE_ID IN (" + CodesetDao.marks(ids.length) + ")", (Object[]) ids);
	}

	/**
	 * The codeset id is appended after the ids because its placeholder follows the IN list. A code
	 * id that belongs to another codeset is left out of the result.
	 */
	public List<CodeVo> findCodesForCodeset(String codesetId, String[] codeIds) throws DaoException {
		Integer[] ids = CodesetDao.intIds(Arrays.asList(codeIds));
		List<Object> params = new ArrayList<Object>(Arrays.asList(ids));
		params.add(CodesetDao.toInt(codesetId));
		return codes("WHERE V.CODE_ID IN (" + CodesetDao.marks(ids.length) + ") AND V.CODESET_ID = ?", params.toArray());
	}

	/**
	 * Only an explicit 'Y' counts here, the complement of the COALESCE filter the other queries
	 * use.
	 */
	public List<CodeVo> findLogicallyDeletedCodes(String codesetId) throws DaoException {
		return codes("WHERE V.CODESET_ID = ? AND V.DELETE_FLAG = 'Y' ORDER BY V.CODE_ID", CodesetDao.toInt(codesetId));
	}

	/**
	 * Sorted by name and then value, unlike the CODE_ID order of the other codeset queries.
	 */
	public List<CodeVo> findSortedCodes(String codesetId) throws DaoException {
		return codes("WHERE V.CODESET_ID = ? AND COALESCE(V.DELETE_FLAG, 'N') <> 'Y' ORDER BY V.CODE_NAME, V.CODE_VALUE", CodesetDao.toInt(codesetId));
	}

	/**
	 * Unlike findCodes, no % is added, so the match covers the whole field unless the search
	 * string carries its own wildcards: "ABC" finds only values equal to it ignoring case, while
	 * "%ABC%" finds those containing it. All codesets are searched, sorted by codeset name and
	 * then code name.
	 */
	public List<CodeVo> searchCodeValues(CodeVo vo) throws DaoException {
		String like = CodesetDao.str(vo.getSearchString()).toUpperCase();
		return codes("WHERE COALESCE(V.DELETE_FLAG, 'N') <> 'Y' AND (UPPER(V.CODE_NAME) LIKE ? OR UPPER(V.CODE_VALUE) LIKE ? OR UPPER(V.CODE_DESC) LIKE ?) "
				+ "ORDER BY CS.CODESET_NAME, V.CODE_NAME", like, like, like);
	}

	/**
	 * Environments by "systemName:environmentName", each with its sub environments (none are
	 * kept in the repository, so the lists are empty).
	 */
	private static Map<String, ArrayList<String>> systemEnvs(String where) throws DaoException {
		// A LinkedHashMap keeps the query's sort order. Two rows with the same system and
		// environment name collapse to one key.
		Map<String, ArrayList<String>> map = new LinkedHashMap<String, ArrayList<String>>();
		for (Map<String, String> row : CodesetDao.rows("SELECT S.SYSTEM_NAME, E.SYSTEM_ENVIRONMENT_NAME FROM SYSTEM_DEFINITION_DETAILS S "
				+ "JOIN ACTIVE_SYS_CON_ENVIRONMENTS E ON E.SYSTEM_ID = S.SYSTEM_ID " + where + " ORDER BY S.SYSTEM_NAME, E.SYSTEM_ENVIRONMENT_NAME"))
			map.put(row.get("SYSTEM_NAME") + ":" + row.get("SYSTEM_ENVIRONMENT_NAME"), new ArrayList<String>());
		return map;
	}

	/**
	 * The environments that are not marked inactive.
	 */
	public Map<String, ArrayList<String>> findSystemEnvs() throws DaoException {
		// Through the COALESCE a null status counts as active, so only the exact text 'Inactive'
		// is left out.
		return systemEnvs("WHERE COALESCE(E.ENVIRONMENT_STATUS, '') <> 'Inactive'");
	}

	/**
	 * An empty where leaves the join unfiltered, so inactive environments are included.
	 */
	public Map<String, ArrayList<String>> findAllSystemEnvs() throws DaoException {
		return systemEnvs("");
	}

	/**
	 * Clears the system, environment and system id of the code value.
	 */
	public void updateSystemName(String codeId) throws DaoException {
		// Of the audit columns only the modified time changes; LAST_MODIFIED_BY keeps its old
		// value.
		CodesetDao.update("UPDATE CSM_CODE_VALUE SET SYSTEM_NAME = '', SYSTEM_ENV_NAME = '', SYSTEM_ID = 0, LAST_MODIFIED_DATE_TIME = ? WHERE CODE_ID = ?",
				CodesetDao.now(), CodesetDao.toInt(codeId));
	}

	/**
	 * Adds the code value and sets its new id on it and on the status.
	 */
	public RequestStatus addCode(CodeVo vo) throws DaoException {
		// The creator fills both the created-by and last-modified-by columns. The new id must be
		// set on vo before saveExtendedProperties, which keys the properties on it. An id of zero
		// or below is reported as a failed create, yet that id still goes on the status.
		int id = CodesetDao.insert(INSERT, insertParams(vo, vo.getCreatedBy()));
		vo.setCodeId(String.valueOf(id));
		saveExtendedProperties(vo);
		RequestStatus status = new RequestStatus(id > 0, id > 0 ? "Code value created" : "Create failed");
		status.setId(String.valueOf(id));
		return status;
	}

	/**
	 * Extended properties are saved whatever the row count, so they are written even when no row
	 * has this CODE_ID.
	 */
	public RequestStatus updateCode(CodeVo vo) throws DaoException {
		int n = CodesetDao.update(UPDATE, updateParams(vo));
		saveExtendedProperties(vo);
		RequestStatus status = new RequestStatus(n > 0, n > 0 ? "Code value updated" : "Update failed");
		status.setId(vo.getCodeId());
		return status;
	}

	/**
	 * Adds an empty, active code value to the codeset and returns its id ("" on failure).
	 */
	public String createCodeValueRow(String codesetId) {
		// Code value, description and dates stay null when passed to insertParams. Through flag()
		// the row becomes active ("Y") and not deleted ("N").
		CodeVo vo = new CodeVo();
		vo.setCodesetId(codesetId);
		vo.setCodeName("");
		try {
			return addCode(vo).getId();
		} catch (DaoException e) {
			return "";
		}
	}

	/**
	 * Adds a code value given as "codesetId~codeName~codeValue~description[~system`env`systemId]"
	 * and returns its id ("" on failure).
	 */
	public String createCodeValue(String data) {
		// The -1 limit keeps trailing empty fields, so "5~Name~~" gives four fields with an empty
		// value and description. A field missing from the end gets "".
		String[] fields = data.split("~", -1);
		CodeVo vo = new CodeVo();
		vo.setCodesetId(fields[0]);
		vo.setCodeName(fields.length > 1 ? fields[1] : "");
		vo.setCodeValue(fields.length > 2 ? fields[2] : "");
		vo.setDescription(fields.length > 3 ? fields[3] : "");
		// The system part is split without a limit, so trailing empties are dropped: "Sys`Dev`12"
		// sets all three, but "Sys`Dev`" yields two parts and then no system is set at all.
		if (fields.length > 4 && fields[4].split("`").length == 3) {
			String[] system = fields[4].split("`");
			vo.setSystemName(system[0]);
			vo.setSystemEnvName(system[1]);
			vo.setSystemId(system[2]);
		}
		try {
			return addCode(vo).getId();
		} catch (DaoException e) {
			return "";
		}
	}

	/**
	 * Column order of every import and export workbook. importRecord must list its values in this
	 * same order, and createImportResultsWorkbook relies on CODESET_NAME coming first.
	 */
	private static final List<String> IMPORT_HEADERS = Arrays.asList("CODESET_NAME", "CODE_NAME", "CODE_VALUE", "CODE_DESCRIPTION", "SYSTEM_NAME",
			"SYSTEM_ENV_NAME", "ACTIVE_FLAG", "DELETE_FLAG", "START_DATE", "END_DATE", "USER_DEFINED_FIELD1", "USER_DEFINED_FIELD2", "USER_DEFINED_FIELD3",
			"USER_DEFINED_FIELD4", "USER_DEFINED_FIELD5", "USER_DEFINED_FIELD6", "USER_DEFINED_FIELD7", "USER_DEFINED_FIELD8", "USER_DEFINED_FIELD9",
			"USER_DEFINED_FIELD10");

	/**
	 * Arrays.asList returns a fixed-size list, so callers copy it before adding a column, as
	 * createImportResultsWorkbook does.
	 */
	private static List<String> importRecord(CodeVo code) {
		return Arrays.asList(code.getCodesetName(), code.getCodeName(), code.getCodeValue(), code.getDescription(), code.getSystemName(),
				code.getSystemEnvName(), code.getActiveFlag(), code.getDeleteFlag(), code.getStartDate(), code.getEndDate(), code.getUserDefinedField1(),
				code.getUserDefinedField2(), code.getUserDefinedField3(), code.getUserDefinedField4(), code.getUserDefinedField5(),
				code.getUserDefinedField6(), code.getUserDefinedField7(), code.getUserDefinedField8(), code.getUserDefinedField9(),
				code.getUserDefinedField10());
	}

	/**
	 * The header line of the code values import workbook.
	 */
	public String fetchCodeValuesTemplate() throws DaoException {
		// Joins the headers with commas, as in "CODESET_NAME,CODE_NAME,...", without building a
		// workbook.
		return String.join(",", IMPORT_HEADERS);
	}

	/**
	 * The import workbook: its headers and, when the request names a codeset (codeset_Id), that
	 * codeset's values to edit.
	 */
	public Workbook createCodeValuesTemplate(HttpServletRequest request) throws DaoException {
		// A missing or blank codeset_Id gives a workbook with headers only.
		List<List<String>> records = new ArrayList<List<String>>();
		String codesetId = request.getParameter("codeset_Id");
		if (codesetId != null && !"".equals(codesetId.trim()))
			for (CodeVo code : findCodesByCodesetName(codesetId))
				records.add(importRecord(code));
		return CodesetDao.workbook("Code Values", IMPORT_HEADERS, records);
	}

	/**
	 * Uses the same layout as the template, so an exported workbook can be edited and uploaded
	 * back.
	 */
	public Workbook exportCodeValues(String codesetId) throws DaoException {
		List<List<String>> records = new ArrayList<List<String>>();
		for (CodeVo code : findCodesByCodesetName(codesetId))
			records.add(importRecord(code));
		return CodesetDao.workbook("Code Values", IMPORT_HEADERS, records);
	}

	/**
	 * The rows of an import with the result of each; the codeset name column only for a codesets
	 * import (importStyle "importCodesets").
	 */
	public Workbook createImportResultsWorkbook(List<CodeVo> codes, String importStyle) throws DaoException {
		// The style name is matched ignoring case. Starting both sublists at 1 drops the
		// CODESET_NAME column from the headers and from each record alike, keeping them aligned,
		// and RESULT then becomes the last column.
		boolean withCodeset = "importCodesets".equalsIgnoreCase(importStyle);
		List<String> headers = new ArrayList<String>(IMPORT_HEADERS.subList(withCodeset ? 0 : 1, IMPORT_HEADERS.size()));
		headers.add("RESULT");
		List<List<String>> records = new ArrayList<List<String>>();
		for (CodeVo code : codes) {
			List<String> record = new ArrayList<String>(importRecord(code).subList(withCodeset ? 0 : 1, IMPORT_HEADERS.size()));
			record.add(code.getResultOfImport());
			records.add(record);
		}
		return CodesetDao.workbook("Import Result", headers, records);
	}

	/**
	 * Runs a select on the repository and returns its rows as lists of text, the column labels
	 * first. In "insert" mode the rows' first three columns are also added as the name, value and
	 * description of code values of the codeset with the given name.
	 */
	public List runQuery(String insertQueryMode, String sql, String codeSetName) throws DaoException {
		// Only the leading keyword is checked, after trimming and upper-casing, so "select ..."
		// passes and any other statement throws before anything runs.
		if (!sql.trim().toUpperCase().startsWith("SELECT"))
			throw new DaoException("Only a select can be run");
		List<List<String>> result = new ArrayList<List<String>>();
		// The header is taken from the first row's keys, so an empty result has no header row at
		// all, and later rows are expected to have the same columns in the same order.
		for (Map<String, String> row : CodesetDao.rows(sql)) {
			if (result.isEmpty())
				result.add(new ArrayList<String>(row.keySet()));
			result.add(new ArrayList<String>(row.values()));
		}
		if ("insert".equalsIgnoreCase(insertQueryMode)) {
			// MAX picks the highest id among the active codesets with that name; when none match,
			// codesetId is null.
			String codesetId = CodesetDao.value("SELECT MAX(CODESET_ID) FROM CSM_CODESET WHERE CODESET_NAME = ? AND CODESET_STATUS = ?", codeSetName,
					CodesetDao.ACTIVE);
			// Math.min skips the header row when there is one and gives an empty sublist when
			// result is empty. A one-column row uses its value as both name and code value. A
			// DaoException from any add stops the loop, and the rows added before it stay added.
			for (List<String> row : result.subList(Math.min(1, result.size()), result.size())) {
				CodeVo vo = new CodeVo();
				vo.setCodesetId(codesetId);
				vo.setCodeName(row.get(0));
				vo.setCodeValue(row.size() > 1 ? row.get(1) : row.get(0));
				vo.setDescription(row.size() > 2 ? row.get(2) : "");
				addCode(vo);
			}
		}
		return result;
	}

	/**
	 * The code values of the codesets by codeset id; only the active ones when asked.
	 */
	public Map<Integer, List<CodeValue>> findValidValues(List<Integer> codesetIds, boolean activeOnly) {
		// The LinkedHashMap keeps the order in which codesets first appear in the CODE_ID sort. A
		// codeset with no matching values gets no key rather than an empty list.
		Map<Integer, List<CodeValue>> map = new LinkedHashMap<Integer, List<CodeValue>>();
		try {
			// Each code's codeset id string is parsed back to an Integer to form the map key.
			for (CodeVo code : codes("WHERE V.CODESET_ID IN (" + CodesetDao.marks(codesetIds.size()) + ") AND COALESCE(V.DELETE_FLAG, 'N') <> 'Y'"
					+ (activeOnly ? " AND COALESCE(V.ACTIVE_FLAG, 'Y') = 'Y'" : "") + " ORDER BY V.CODE_ID", codesetIds.toArray()))
				map.computeIfAbsent(Integer.valueOf(code.getCodesetId()), k -> new ArrayList<CodeValue>())
						.add(CodeHelper.copyCodeVoToCodeValue(code, new CodeValue(), false));
		} catch (DaoException e) {
			// Errors are logged and whatever was collected so far is returned, possibly empty, so
			// callers cannot tell a failure from having no values.
			logger.log(Priority.ERROR, "Exception Occured in findValidValues", e);
		}
		return map;
	}

	/**
	 * Adds code values from the columns of a database scan (see CodeHelper.saveCodes) to the
	 * codeset, first removing its values when overRide is set. Returns "false" when it worked,
	 * "true" on an error.
	 */
	public String importCodeValues(List codeNames, List codeValues, List systemEnvNames, List activeFlags, List descriptions, String userId,
			String codesetId, List systemNames, List systemIds, boolean overRide, HashMap userDefinedFields) {
		// The starting auto-commit mode is kept so the finally block can put the connection back
		// in the mode it came in.
		Connection con = null;
		boolean autoCommit = true;
		try {
			con = ADSConnectionPool.getConnection();
			autoCommit = con.getAutoCommit();
			con.setAutoCommit(false);
			// The delete runs inside the same transaction, so a failing row rolls the delete back
			// too and the old values stay.
			if (overRide)
				CodesetDao.update(con, "DELETE FROM CSM_CODE_VALUE WHERE CODESET_ID = ?", CodesetDao.toInt(codesetId));
			// codeNames sets the row count. Any other list that is shorter gives "" (or "Y" for
			// the active flag) at the missing positions, and entries past the row count are
			// ignored.
			for (int i = 0; i < codeNames.size(); i++) {
				CodeVo vo = new CodeVo();
				vo.setCodesetId(codesetId);
				vo.setCodeName((String) codeNames.get(i));
				vo.setCodeValue(i < codeValues.size() ? (String) codeValues.get(i) : "");
				vo.setDescription(i < descriptions.size() ? (String) descriptions.get(i) : "");
				vo.setActiveFlag(i < activeFlags.size() ? (String) activeFlags.get(i) : "Y");
				vo.setSystemName(i < systemNames.size() ? (String) systemNames.get(i) : "");
				vo.setSystemEnvName(i < systemEnvNames.size() ? (String) systemEnvNames.get(i) : "");
				vo.setSystemId(i < systemIds.size() ? (String) systemIds.get(i) : "");
				vo.setStartDate(cell(userDefinedFields, "Start Date", i));
				vo.setEndDate(cell(userDefinedFields, "End Date", i));
				vo.setUserDefinedField1(cell(userDefinedFields, "User Defined Field1", i));
				vo.setUserDefinedField2(cell(userDefinedFields, "User Defined Field2", i));
				vo.setUserDefinedField3(cell(userDefinedFields, "User Defined Field3", i));
				vo.setUserDefinedField4(cell(userDefinedFields, "User Defined Field4", i));
				vo.setUserDefinedField5(cell(userDefinedFields, "User Defined Field5", i));
				vo.setUserDefinedField6(cell(userDefinedFields, "User Defined Field6", i));
				vo.setUserDefinedField7(cell(userDefinedFields, "User Defined Field7", i));
				vo.setUserDefinedField8(cell(userDefinedFields, "User Defined Field8", i));
				vo.setUserDefinedField9(cell(userDefinedFields, "User Defined Field9", i));
				vo.setUserDefinedField10(cell(userDefinedFields, "User Defined Field10", i));
				CodesetDao.update(con, INSERT, insertParams(vo, userId));
			}
			// The result is inverted: "false" means every row was committed.
			con.commit();
			return "false";
		} catch (SQLException | RuntimeException e) {
			logger.log(Priority.ERROR, "Exception Occured in importCodeValues", e);
			if (con != null)
				try {
					con.rollback();
				} catch (SQLException ex) {
					logger.log(Priority.ERROR, "Exception Occured in importCodeValues", ex);
				}
			return "true";
		} finally {
			// The mode is restored before the release, whether or not the import worked.
			if (con != null)
				try {
					con.setAutoCommit(autoCommit);
				} catch (SQLException ex) {
					logger.log(Priority.ERROR, "Exception Occured in importCodeValues", ex);
				}
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * A missing column, or a list shorter than index, gives "". Elements are cast to String, so a
	 * non-text element throws ClassCastException, which importCodeValues catches.
	 */
	private static String cell(Map columns, String column, int index) {
		List values = (List) columns.get(column);
		return values != null && index < values.size() ? (String) values.get(index) : "";
	}

	/**
	 * Adds the rows of a code values workbook (keys as CodeExcelReader gives them) to the codeset,
	 * first removing its values when overRide is set. A row with no code name, or with a value, name
	 * or date that CodeHelper.validateCode refuses, or that repeats a stored value, is not added; it
	 * comes back in the result list with the reason. The flag is true when nothing failed to save.
	 */
	public MessageVo uploadCodes(ArrayList<Hashtable<String, String>> rows, String userName, String codesetId, boolean overRide) throws DaoException {
		// Each row is added through addCode on its own, so rows saved before a failure stay saved.
		MessageVo message = new MessageVo();
		List<CodeVo> results = new ArrayList<CodeVo>();
		CodeHelper helper = new CodeHelper();
		// This delete takes effect before any row is checked, so rows that then fail leave the
		// codeset with fewer values.
		if (overRide)
			CodesetDao.update("DELETE FROM CSM_CODE_VALUE WHERE CODESET_ID = ?", CodesetDao.toInt(codesetId));
		// Read after the delete, so with overRide the duplicate check starts from an empty list.
		List<CodeVo> existing = findCodesByCodesetName(codesetId);
		boolean flag = true;
		for (Hashtable<String, String> row : rows) {
			CodeVo vo = new CodeVo();
			vo.setCodesetId(codesetId);
			vo.setCodesetName(row.get("CODESET_NAME"));
			// The workbook's CODE_STND_VALUE column becomes the code value. Trimming keeps stray
			// spaces from defeating the validation and the duplicate check.
			vo.setCodeName(CodesetDao.str(row.get("CODE_NAME")).trim());
			vo.setCodeValue(CodesetDao.str(row.get("CODE_STND_VALUE")).trim());
			vo.setDescription(CodesetDao.str(row.get("CODE_DESC")));
			vo.setSystemName(CodesetDao.str(row.get("SYSTEM_NAME")).trim());
			vo.setSystemEnvName(CodesetDao.str(row.get("SYSTEM_ENV_NAME")).trim());
			vo.setSystemId(row.get("SYSTEM_ID"));
			vo.setActiveFlag(flag(row.get("ACTIVE_FLAG"), "Y"));
			vo.setDeleteFlag(flag(row.get("DELETE_FLAG"), "N"));
			vo.setStartDate(CodesetDao.str(row.get("START_DATE")).trim());
			vo.setEndDate(CodesetDao.str(row.get("END_DATE")).trim());
			vo.setUserDefinedField1(row.get("USER_DEFINED_FIELD1"));
			vo.setUserDefinedField2(row.get("USER_DEFINED_FIELD2"));
			vo.setUserDefinedField3(row.get("USER_DEFINED_FIELD3"));
			vo.setUserDefinedField4(row.get("USER_DEFINED_FIELD4"));
			vo.setUserDefinedField5(row.get("USER_DEFINED_FIELD5"));
			vo.setUserDefinedField6(row.get("USER_DEFINED_FIELD6"));
			vo.setUserDefinedField7(row.get("USER_DEFINED_FIELD7"));
			vo.setUserDefinedField8(row.get("USER_DEFINED_FIELD8"));
			vo.setUserDefinedField9(row.get("USER_DEFINED_FIELD9"));
			vo.setUserDefinedField10(row.get("USER_DEFINED_FIELD10"));
			vo.setCreatedBy(userName);
			vo.setLastModifiedBy(userName);
			// The checks run in order and stop at the first failure. Only the duplicate scan runs
			// on through the whole list, comparing name, value, system and environment while
			// ignoring case.
			String error = null;
			if ("".equals(vo.getCodeName()) || !helper.validateCode(vo.getCodeName(), "CodeName"))
				error = "FAILED TO IMPORT - CODE_NAME IS EMPTY OR NOT VALID";
			else if (!helper.validateCode(vo.getCodeValue(), "CodeValue"))
				error = "FAILED TO IMPORT - CODE_VALUE IS NOT VALID";
			else if (!helper.validateCode(vo.getStartDate(), "StartDate") || !helper.validateCode(vo.getEndDate(), "EndDate"))
				error = "FAILED TO IMPORT - START_DATE OR END_DATE IS NOT VALID";
			else
				for (CodeVo code : existing)
					if (code.getCodeName().equalsIgnoreCase(vo.getCodeName()) && code.getCodeValue().equalsIgnoreCase(vo.getCodeValue())
							&& code.getSystemName().equalsIgnoreCase(vo.getSystemName()) && code.getSystemEnvName().equalsIgnoreCase(vo.getSystemEnvName()))
						error = "FAILED TO IMPORT - DUPLICATE CODE VALUE";
			if (error == null) {
				// A saved row joins existing, so a later row of the same upload that repeats it is
				// caught as a duplicate. The continue keeps saved rows out of results.
				try {
					addCode(vo);
					existing.add(vo);
					continue;
				} catch (DaoException | RuntimeException e) {
					// Only a save failure clears flag; rows refused by validation or as duplicates
					// are reported but leave flag true.
					flag = false;
					error = "FAILED TO IMPORT - " + e.getMessage();
				}
			}
			vo.setResultOfImport(error);
			results.add(vo);
		}
		message.setFlag(flag);
		message.setResultList(results);
		return message;
	}

	/**
	 * Marks the code values as not deleted again.
	 */
	public boolean restoreCodes(List<String> codeIds, String userId, String versionId) throws DaoException {
		// The parameters follow the statement: modifier and time first, then the ids for the IN
		// list.
		Integer[] ids = CodesetDao.intIds(codeIds);
		List<Object> params = new ArrayList<Object>(Arrays.asList(userId, CodesetDao.now()));
		params.addAll(Arrays.asList(ids));
		return CodesetDao.update("UPDATE CSM_CODE_VALUE SET DELETE_FLAG = 'N', LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE CODE_ID IN ("
				+ CodesetDao.marks(ids.length) + ")", params.toArray()) > 0;
	}

	/**
	 * Removes the code values for good.
	 */
	public void deleteCodesByIds(List<String> codeIds) throws DaoException {
		// Unlike the DELETE_FLAG mark that restoreCodes clears, this removes the rows; their
		// extended properties are not touched.
		Integer[] ids = CodesetDao.intIds(codeIds);
		CodesetDao.update("DELETE FROM CSM_CODE_VALUE WHERE CODE_ID IN (" + CodesetDao.marks(ids.length) + ")", (Object[]) ids);
	}

	/**
	 * Removes the code values of the given codesets.
	 */
	public RequestStatus deleteCodeValues(List<Integer> codesetIds) {
		// Reports success even when n is 0, as in "0 code value(s) deleted" for codesets with no
		// values; only a database error gives false.
		try {
			int n = CodesetDao.update("DELETE FROM CSM_CODE_VALUE WHERE CODESET_ID IN (" + CodesetDao.marks(codesetIds.size()) + ")", codesetIds.toArray());
			return new RequestStatus(true, n + " code value(s) deleted");
		} catch (DaoException e) {
			return new RequestStatus(false, e.getMessage());
		}
	}

	/**
	 * True when the codeset is assigned to an object (valid values of a column or table), or when
	 * that cannot be checked.
	 */
	public boolean isCodesetUsed(String codesetId) {
		// A failed lookup counts as used, so callers that refuse to change a used codeset also
		// refuse when the check cannot run.
		try {
			return CodesetDao.value("SELECT CODESET_ID FROM ADS_OBJECT_CODESETS WHERE CODESET_ID = ?", CodesetDao.toInt(codesetId)) != null;
		} catch (DaoException e) {
			return true;
		}
	}

	/**
	 * Marks the code values of the given codesets (CodesetVo or ids) inactive.
	 */
	public void refreshCodes(List codesets) {
		// Elements that are CodesetVo give their id; any other element goes to intIds as it is.
		List<Object> ids = new ArrayList<Object>();
		for (Object o : codesets)
			ids.add(o instanceof CodesetVo ? ((CodesetVo) o).getCodesetId() : o);
		Integer[] codesetIds = CodesetDao.intIds(ids);
		List<Object> params = new ArrayList<Object>();
		// The time goes first because its placeholder comes before the IN list.
		params.add(CodesetDao.now());
		params.addAll(Arrays.asList(codesetIds));
		try {
			CodesetDao.update("UPDATE CSM_CODE_VALUE SET ACTIVE_FLAG = 'N', LAST_MODIFIED_DATE_TIME = ? WHERE CODESET_ID IN (" + CodesetDao.marks(codesetIds.length)
					+ ")", params.toArray());
		} catch (DaoException e) {
			// Errors are only logged, so the caller gets no sign that the codes stayed active.
			logger.log(Priority.ERROR, "Exception Occured in refreshCodes", e);
		}
	}

	/**
	 * Adds the code values on the caller's connection, committing when asked.
	 */
	public RequestStatus insertCodeValues(List<CodeVo> codeValues, Connection conn, boolean commit) throws DaoException {
		// Each id is set on its value before that value's extended properties are saved, as in
		// addCode. The caller owns the connection and it is not closed here. With auto-commit on,
		// each row is committed as it goes, whatever commit says.
		try {
			for (CodeVo vo : codeValues) {
				vo.setCodeId(String.valueOf(CodesetDao.insert(conn, INSERT, insertParams(vo, vo.getCreatedBy()))));
				saveExtendedProperties(vo);
			}
			// Commit is skipped while auto-commit is on, since JDBC refuses an explicit commit in
			// that mode.
			if (commit && !conn.getAutoCommit())
				conn.commit();
			return new RequestStatus(true, codeValues.size() + " code value(s) added");
		} catch (SQLException e) {
			throw new DaoException(e);
		}
	}

	/**
	 * Updates the code values on the caller's connection, committing when asked.
	 */
	public RequestStatus updateCodeValuesWithConnection(List<CodeVo> codeValues, Connection conn, boolean commit) throws DaoException {
		// The connection and commit rules match insertCodeValues. Row counts are not checked, so a
		// value with no matching CODE_ID still counts in the success message.
		try {
			for (CodeVo vo : codeValues) {
				CodesetDao.update(conn, UPDATE, updateParams(vo));
				saveExtendedProperties(vo);
			}
			if (commit && !conn.getAutoCommit())
				conn.commit();
			return new RequestStatus(true, codeValues.size() + " code value(s) updated");
		} catch (SQLException e) {
			throw new DaoException(e);
		}
	}

	/**
	 * Updates the code values (with their extended properties when asked). The user object maps
	 * "UPDATE_FAILED_IDS" to the ids that could not be saved, when there are any.
	 */
	public RequestStatus updateCodes(List<CodeVo> codeValues, boolean copyExtendedProperties) {
		// Each value is saved on its own, so one failure does not stop the rest.
		List<String> failed = new ArrayList<String>();
		for (CodeVo vo : codeValues) {
			try {
				// A count of zero, meaning no row has that CODE_ID, counts as a failure just as an
				// exception does. Properties are copied only for rows that were updated.
				if (CodesetDao.update(UPDATE, updateParams(vo)) == 0)
					failed.add(vo.getCodeId());
				else if (copyExtendedProperties)
					saveExtendedProperties(vo);
			} catch (DaoException | RuntimeException e) {
				failed.add(vo.getCodeId());
			}
		}
		// Success only when nothing failed. For example, 5 values with 2 failures give "3 code
		// value(s) updated" and false.
		RequestStatus<Map<String, String>> status = new RequestStatus<Map<String, String>>(failed.isEmpty(),
				(codeValues.size() - failed.size()) + " code value(s) updated");
		if (!failed.isEmpty()) {
			Map<String, String> userObject = new HashMap<String, String>();
			// failed.toString() renders as "[12, 15]", so readers of the map get bracketed text,
			// not a list.
			userObject.put("UPDATE_FAILED_IDS", failed.toString());
			status.setUserObject(userObject);
		}
		return status;
	}
}
