/*
 * Reads and writes the repository rows behind System Manager environments and system documents,
 * and keeps the files those environments use on disk. Most methods build one SQL statement and
 * pass it with its parameters to the EnvironmentProcedures helpers; only ids runs its own
 * PreparedStatement on a connection the caller supplies. Environments are located by system and
 * environment name through getEnvironmentIds, so adding, editing, deleting and storing files all
 * go through that lookup and act on the lowest matching SCE_ID. Model files sit under
 * APP_PATH/SM_MODEL_FILES/<id> and XML data files in a folder named after the environment. Each
 * stored file name is written back to the environment row.
 */
package unnamed;

import com.ads.api.beans.common.Document;
import com.ads.forms.SystemDocumentForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Repository look-ups of the System Manager data files and the objects behind them: the ids of an
 * environment's tables and columns (whose key-values go with them) and the workflow of an object.
 */
public class DataFileXsdExporter {

	private static final Logger logger = Logger.getLogger(DataFileXsdExporter.class);

	/**
	 * Ids from the query, run on the caller's connection; a reusable one (as KeyValueDao.deleteKeyValues
	 * takes it) stays open for the caller, another is closed afterwards.
	 */
	static List<Integer> ids(String sql, String systemId, String environmentName, Connection con, boolean reUsable) {
		// Rows are added in the order the query returns them, so a query matching nothing gives an
		// empty list, not null.
		List<Integer> ids = new ArrayList<Integer>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// A non-numeric systemId throws NumberFormatException after the statement exists; the
			// finally block still hands it to closeQuietly.
			ps = con.prepareStatement(sql);
			ps.setInt(1, Integer.parseInt(systemId));
			ps.setString(2, environmentName);
			rs = ps.executeQuery();
			while (rs.next())
				ids.add(rs.getInt(1));
		} catch (SQLException e) {
			// The SQLException is logged, then rethrown unchecked with the same message and the
			// original as cause, so callers need no throws clause.
			logger.log(Priority.ERROR, "Reading the object ids of environment " + environmentName + " failed", e);
			throw new IllegalStateException("Reading the object ids of environment " + environmentName + " failed", e);
		} finally {
			// For a reusable connection, null goes in the connection's place, so only the result
			// set and statement are handed over for closing.
			EnvironmentProcedures.closeQuietly(rs, ps, reUsable ? null : con);
		}
		return ids;
	}

	/**
	 * STM_IDs of the tables of the environment.
	 */
	public List<Integer> getTableKeyValueIds(String systemId, String environmentName, Connection con, boolean reUsable) {
		// The two parameters bind in order: the numeric system id first, then the environment
		// name.
		return ids("SELECT STM_ID FROM " + EnvironmentProcedures.TAB + " WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ?", systemId, environmentName, con, reUsable);
	}

	/**
	 * STCM_IDs of the columns of the environment.
	 */
	public List<Integer> getColumnKeyValueIds(String systemId, String environmentName, Connection con, boolean reUsable) {
		return ids("SELECT STCM_ID FROM " + EnvironmentProcedures.COL + " WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ?", systemId, environmentName, con, reUsable);
	}

	/**
	 * The workflow (WF_ID) the object is assigned to, or null.
	 */
	public String getWorkflowGroupId(String objectId, String objectTypeId) throws DaoException {
		try {
			// Only assignments with VALID = 1 count, and both ids are parsed to int before the
			// query runs.
			return EnvironmentProcedures.string("SELECT WF_ID FROM ADS_WORKFLOW_ASSIGNMENT WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ? AND VALID = 1",
					Integer.parseInt(objectId), Integer.parseInt(objectTypeId));
		} catch (NumberFormatException e) {
			// A parse failure becomes the checked DaoException, whose message names both inputs so
			// either bad value can be spotted.
			throw new DaoException("Invalid object id " + objectId + " or type " + objectTypeId);
		}
	}

	/**
	 * Sends a data file of an XSD environment as a download. The files of an environment are kept
	 * in its folder, APP_PATH + environment name (request parameter envName) + separator; only the
	 * file name of dataFileName counts.
	 *
	 * @throws java.io.FileNotFoundException when no such file is in the environment's folder
	 */
	public void exportDataFileXsd(String dataFileName, javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
			throws java.io.IOException {
		// The environment comes from the request parameter, not from an argument, so a caller
		// without envName gets FileNotFoundException.
		String environmentName = request.getParameter("envName");
		if (dataFileName == null || dataFileName.trim().isEmpty() || environmentName == null || environmentName.trim().isEmpty())
			throw new java.io.FileNotFoundException("No data file or environment given");
		// The trimmed name is appended to APP_PATH with no separator added here: envName " Dev "
		// gives the folder APP_PATH + "Dev".
		java.io.File folder = new com.brivonix.util.SaferFile(com.brivonix.util.ApplicationUtil.APP_PATH + environmentName.trim());
		// getName keeps only the last path element, so "../other/data.xml" is looked up as
		// "data.xml" inside the folder.
		java.io.File file = new java.io.File(folder, new java.io.File(dataFileName.trim()).getName());
		// Canonical paths resolve links and "..", so a name resolving outside the folder is
		// refused; so is a directory or a missing file.
		if (!file.getCanonicalFile().toPath().startsWith(folder.getCanonicalFile().toPath()) || !file.isFile())
			throw new java.io.FileNotFoundException("Data file not found: " + file.getName());
		// Headers and length are set before any bytes go out, because they cannot change once the
		// body has started.
		response.setContentType("application/download");
		// Double quotes are removed from the name so they cannot end the quoted filename value
		// early.
		response.setHeader("Content-Disposition", "attachment;filename=\"" + file.getName().replace("\"", "") + "\"");
		response.setContentLength((int) file.length());
		// try-with-resources closes the file stream even if copying fails; the response stream
		// stays open for the container and is only flushed.
		try (java.io.InputStream in = new java.io.FileInputStream(file)) {
			org.apache.commons.io.IOUtils.copy(in, response.getOutputStream());
		}
		response.getOutputStream().flush();
	}

	/* ---------------------------------------------------------------- environments */

	static final String ENV = EnvironmentProcedures.ENV;

	static String systemName(String systemId) {
		// The id is converted with toInt before binding, so the query always compares numbers.
		return EnvironmentProcedures.string("SELECT SYSTEM_NAME FROM " + EnvironmentProcedures.SYS + " WHERE SYSTEM_ID = ?", EnvironmentProcedures.toInt(systemId));
	}

	public static String getSystemName(String systemId) throws DaoException {
		// Same result as systemName, exposed publicly with the DaoException signature callers
		// expect.
		return systemName(systemId);
	}

	/** The id (SCE_ID) of the environment of the system (by name), or null. */
	public static String getEnvironmentId(String systemName, String environmentName) {
		List<Integer> ids = getEnvironmentIds(systemName, environmentName);
		// Because getEnvironmentIds sorts by SCE_ID, the lowest id among same-named environments
		// is the one returned.
		return ids.isEmpty() ? null : String.valueOf(ids.get(0));
	}

	/** The ids of every environment of the system (by name or id) with the name, archived versions included. */
	public static List<Integer> getEnvironmentIds(String systemName, String environmentName) {
		// The system may be given by name or by id: "12" matches SYSTEM_ID 12 through the cast,
		// and also a system literally named "12".
		return EnvironmentProcedures.ints("SELECT E.SCE_ID FROM " + ENV + " E JOIN " + EnvironmentProcedures.SYS
				+ " S ON S.SYSTEM_ID = E.SYSTEM_ID WHERE (S.SYSTEM_NAME = ? OR CAST(S.SYSTEM_ID AS VARCHAR(20)) = ?) AND E.SYSTEM_ENVIRONMENT_NAME = ? ORDER BY E.SCE_ID",
				systemName, systemName, environmentName);
	}

	public static List getAllEnvNames(String systemId) throws DaoException {
		// A raw List of environment names, sorted alphabetically.
		return EnvironmentProcedures.strings("SELECT SYSTEM_ENVIRONMENT_NAME FROM " + ENV + " WHERE SYSTEM_ID = ? ORDER BY SYSTEM_ENVIRONMENT_NAME",
				EnvironmentProcedures.toInt(systemId));
	}

	/**
	 * Thirty-five columns whose order must match environmentValues exactly; the insert binds them
	 * with marks(35), and the edit splits this string to pair each column with values[i].
	 */
	static final String ENV_COLUMNS = "SYSTEM_ENVIRONMENT_NAME, SYSTEM_ENVIRONMENT_TYPE, SERVER_PLATFORM, SERVER_OS_VERSION, SPECIAL_APPROVAL_INSTRUCTIONS, IP_ADDRESS, PORT, "
			+ "DBMS_NAME, DBMS_INSTANCE_SCHEMA, ENVIRONMENT_INTENDED_USE_DESC, ENVIRONMENT_NOTES, DATABASE_TYPE, DATABASE_DRIVER, USER_NAME, PASSWORD, DATABASE_URL, "
			+ "DATABASE_DOMAIN, FILE_MGMT_SYSTEM_TYPE, FILE_LOCATION, PRODUCTION_SYSTEM_ID, PRODUCTION_ENVIRONMENT_NAME, SYSTEM_NUMBER, CLIENT, DESTINATION, "
			+ "FIELD_DELIMITER, ROW_DELIMITER, SAP_MANUAL_TABLES, DATABASE_OPTIONS, AUTHENTICATION_TYPE, KERBEROS_PRINCIPAL, SSH_PORT, DATA_STEWARD_NAME, "
			+ "IS_DATA_STEWARD_CHECKED, DQ_SCORE_ID, DATA_FILE_NAME";

	static Object[] environmentValues(com.ads.forms.SystemEnvironmentForm f, String dataFileName) {
		// Positions line up one to one with ENV_COLUMNS; the name is trimmed, so a null name
		// throws NullPointerException, and the steward checkbox is stored as 1 or 0.
		return new Object[] { f.getSysEnvironmentName().trim(), f.getSysEnvironmentType(), f.getServerPlatForm(), f.getServerOSVersion(),
				f.getSpecialApprovalContvyInstructions(), f.getIpAddress(), f.getPort(), f.getDBMSName(), f.getDBMSInstanceSchema(), f.getEnvIntendedUseDescr(),
				f.getEnvironmentNotes(), f.getDataBaseType(), f.getDriverName(), f.getUserName(), f.getSecretCode(), f.getUrl(), f.getDbDomain(), f.getFileMgtSysType(),
				f.getFileLocation(), f.getProdSystemId(), f.getProdEnvName(), f.getSystemNumber(), f.getClient(), f.getDestination(), f.getFieldDelimiter(),
				f.getRowDelimiter(), f.getSapManualTables(), f.getDatabaseOptions(), f.getAuthenticationType(), f.getKerberosPrincipal(), f.getSshPort(),
				f.getDataStewardName(), f.isDataStewardChecked() ? 1 : 0, f.getDataProfileScoreId(), dataFileName };
	}

	/**
	 * Stores a new environment of the form's system (its secret code already encoded) with the
	 * data file, when one is given, as its model file; the new id is the status's id.
	 */
	public RequestStatus addSystemEnvironment(com.ads.forms.SystemEnvironmentForm form, byte[] dataFile, String dataFileName) throws DaoException {
		String systemName = systemName(form.getSystemId());
		// A duplicate trimmed name or an unknown system returns a failed status without inserting
		// anything.
		if (systemName == null || getEnvironmentId(systemName, form.getSysEnvironmentName().trim()) != null)
			return new RequestStatus(false, "Environment " + form.getSysEnvironmentName() + " already exists or its system is unknown");
		List<Object> values = new ArrayList<Object>(java.util.Arrays.asList(environmentValues(form, dataFileName)));
		// Final order: system id at index 0, the 35 form values, creator and creation time, then
		// version, label and visibility, 41 values for the 41 placeholders.
		values.add(0, EnvironmentProcedures.toInt(form.getSystemId()));
		values.add(form.getCreatedBy());
		values.add(EnvironmentProcedures.now());
		// the version, its label and the visibility that the new environment form posts; a new environment is the Active version
		values.addAll(java.util.Arrays.asList(form.getVersion(), form.getVersionLabel(), form.getVisibility()));
		// PASSWORD_ENCRYPTED is fixed at 1 and ENVIRONMENT_STATUS at 'Active' in the SQL itself;
		// an id of zero or less is treated as failure below.
		int id = EnvironmentProcedures.insert("INSERT INTO " + ENV + " (SYSTEM_ID, " + ENV_COLUMNS + ", PASSWORD_ENCRYPTED, CREATED_BY, CREATED_DATETIME, "
				+ "VERSION, VERSION_LABEL, VISIBILITY, ENVIRONMENT_STATUS) VALUES (?, " + EnvironmentProcedures.marks(35) + ", 1, ?, ?, ?, ?, ?, 'Active')", values.toArray());
		// The model file is only written once the insert has produced an id, since that id names
		// its folder.
		if (id > 0 && dataFile != null && dataFileName != null && !dataFileName.isEmpty())
			storeModelFile(id, dataFileName, dataFile);
		RequestStatus status = new RequestStatus(id > 0, id > 0 ? "Environment created" : "Environment not created");
		status.setId(String.valueOf(id));
		status.setUserObject(String.valueOf(id)); // SystemManagerEnvironments.saveSystemEnvironment answers the new id from the user object
		return status;
	}

	/**
	 * Updates the environment once named oldName (the form's secret code already encoded; an
	 * empty one keeps the stored password) and, when given, its data file.
	 */
	public boolean editSystemEnvironment(com.ads.forms.SystemEnvironmentForm form, String oldName, byte[] dataFile, String dataFileName) throws DaoException {
		// The system id is passed where a name is expected; the lookup also matches the id as
		// text, so this finds the environment.
		String id = getEnvironmentId(form.getSystemId(), oldName);
		if (id == null)
			return false;
		// An empty file name becomes null so that the loop below leaves DATA_FILE_NAME out of the
		// update.
		Object[] values = environmentValues(form, dataFileName == null || dataFileName.isEmpty() ? null : dataFileName);
		StringBuilder set = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		// Splitting on comma plus whitespace gives 35 names, so columns[i] pairs with values[i].
		String[] columns = ENV_COLUMNS.split(",\\s*");
		for (int i = 0; i < columns.length; i++) {
			// PASSWORD and DATA_FILE_NAME keep their stored values when the form gives null or "":
			// an empty secret code leaves PASSWORD out of the SET clause, while other null fields
			// overwrite their columns.
			if (("PASSWORD".equals(columns[i]) || "DATA_FILE_NAME".equals(columns[i])) && (values[i] == null || "".equals(values[i])))
				continue;
			// Every clause ends in ", ", which the LAST_MODIFIED_BY clause after it absorbs, so no
			// trailing comma remains.
			set.append(columns[i]).append(" = ?, ");
			params.add(values[i]);
		}
		// Falls back to the creator when no modifier is set, so LAST_MODIFIED_BY is only null when
		// both are.
		params.add(form.getLastModifiedBy() != null ? form.getLastModifiedBy() : form.getCreatedBy());
		params.add(EnvironmentProcedures.now());
		// The id goes last to match the WHERE placeholder after the two audit columns.
		params.add(EnvironmentProcedures.toInt(id));
		boolean updated = EnvironmentProcedures.update("UPDATE " + ENV + " SET " + set + "LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE SCE_ID = ?", params.toArray()) > 0;
		// The new file replaces the old only after the row update succeeded.
		if (updated && dataFile != null && dataFileName != null && !dataFileName.isEmpty())
			storeModelFile(EnvironmentProcedures.toInt(id), dataFileName, dataFile);
		return updated;
	}

	/** Renames the environment where its tables, columns and mapping specifications carry the name. */
	public static boolean updateSysEnviNames(String newName, String oldName, int systemId) throws DaoException {
		// An unchanged or null new name returns true without any SQL.
		if (newName == null || newName.equals(oldName))
			return true;
		// The four updates run in turn and their row counts are ignored, so the method returns
		// true even when nothing matched.
		EnvironmentProcedures.update("UPDATE " + EnvironmentProcedures.TAB + " SET SYSTEM_ENV_NAME = ? WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ?", newName, systemId, oldName);
		EnvironmentProcedures.update("UPDATE " + EnvironmentProcedures.COL + " SET SYSTEM_ENV_NAME = ? WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ?", newName, systemId, oldName);
		// Mapping specifications store the system by name, so the name is fetched before updating
		// their source and target columns.
		String system = systemName(String.valueOf(systemId));
		EnvironmentProcedures.update("UPDATE MAPPING_SPECIFICATION SET SRC_SYSTEM_ENVIRONMENT_NAME = ? WHERE SRC_SYSTEM_NAME = ? AND SRC_SYSTEM_ENVIRONMENT_NAME = ?", newName, system, oldName);
		EnvironmentProcedures.update("UPDATE MAPPING_SPECIFICATION SET TGT_SYSTEM_ENVIRONMENT_NAME = ? WHERE TGT_SYSTEM_NAME = ? AND TGT_SYSTEM_ENVIRONMENT_NAME = ?", newName, system, oldName);
		return true;
	}

	public boolean deleteSystemEnvironment(String systemName, String environmentName) throws DaoException {
		String id = getEnvironmentId(systemName, environmentName);
		// Only the lowest SCE_ID of that name is deleted; other rows with the same name stay.
		return id != null && EnvironmentProcedures.update("DELETE FROM " + ENV + " WHERE SCE_ID = ?", EnvironmentProcedures.toInt(id)) > 0;
	}

	public static boolean deleteAllSystemEnvironments(String systemName, String environmentName) throws DaoException {
		List<Integer> ids = getEnvironmentIds(systemName, environmentName);
		// Removes every matching row at once, with one placeholder per id, e.g. three ids give IN
		// (?, ?, ?).
		return !ids.isEmpty() && EnvironmentProcedures.update("DELETE FROM " + ENV + " WHERE SCE_ID IN (" + EnvironmentProcedures.marks(ids.size()) + ")", ids.toArray()) > 0;
	}

	/** "true" when no mapping specification uses the environment, else "false". */
	public static String isEnvironmentEligibleToDelete(String systemName, String environmentName) throws DaoException {
		// COUNT(*) gives one row; an empty list is still treated as zero uses.
		List<Integer> used = EnvironmentProcedures.ints("SELECT COUNT(*) FROM MAPPING_SPECIFICATION WHERE (SRC_SYSTEM_NAME = ? AND SRC_SYSTEM_ENVIRONMENT_NAME = ?) "
				+ "OR (TGT_SYSTEM_NAME = ? AND TGT_SYSTEM_ENVIRONMENT_NAME = ?)", systemName, environmentName, systemName, environmentName);
		// The answer is the text "true" or "false", not a boolean.
		return String.valueOf(used.isEmpty() || used.get(0) == 0);
	}

	/** The production environment of each environment that names one: "system`environment" by SCE_ID. */
	public static HashMap<String, String> getAllProdEnvDetails() throws DaoException {
		HashMap<String, String> details = new HashMap<String, String>();
		// Keys are SCE_IDs read as strings; rows with a null or empty production name are skipped,
		// and e.g. SCE_ID 7 pointing at system 3, environment "PROD", gives "7" to "3`PROD".
		for (Object[] r : EnvironmentProcedures.query("SELECT SCE_ID, PRODUCTION_SYSTEM_ID, PRODUCTION_ENVIRONMENT_NAME FROM " + ENV
				+ " WHERE PRODUCTION_ENVIRONMENT_NAME IS NOT NULL AND PRODUCTION_ENVIRONMENT_NAME <> ''", rs -> new Object[] { rs.getString(1), rs.getString(2), rs.getString(3) }))
			details.put((String) r[0], r[1] + "`" + r[2]);
		return details;
	}

	/* ---------------------------------------------------------------- model and data files */

	/** Where the model (data) file of an environment is kept: APP_PATH/SM_MODEL_FILES/<id>/<name>. */
	static File modelFileDirectory(int environmentId) {
		// With id 42 the folder is APP_PATH + separator + "SM_MODEL_FILES" + separator + "42",
		// with no trailing separator.
		return new File(ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "SM_MODEL_FILES" + ApplicationUtil.AMM_FILE_SEPERATOR + environmentId);
	}

	static void storeModelFile(int environmentId, String fileName, byte[] content) {
		// Only the last path element of the given name is used, so the file always lands directly
		// in the environment's folder.
		String name = new File(fileName).getName();
		File directory = modelFileDirectory(environmentId);
		try {
			// Every file already in the folder is deleted first, so each environment keeps a
			// single model file; failed deletes are not reported.
			directory.mkdirs();
			File[] old = directory.listFiles();
			for (int i = 0; old != null && i < old.length; i++)
				old[i].delete();
			// The database records the name only after the bytes were written, so a failed write
			// leaves MODEL_FILE_NAME unchanged.
			Files.write(new File(directory, name).toPath(), content);
			EnvironmentProcedures.update("UPDATE " + ENV + " SET MODEL_FILE_NAME = ? WHERE SCE_ID = ?", name, environmentId);
		} catch (IOException e) {
			logger.log(Priority.ERROR, "The model file of environment " + environmentId + " could not be stored", e);
			// The IOException is logged and rethrown unchecked, keeping the method free of a
			// throws clause.
			throw new UncheckedIOException("The model file of environment " + environmentId + " could not be stored", e);
		}
	}

	/** Keeps the uploaded model file of the environment (system id and environment name of the VO). */
	public static void addModelFile(SystemEnvironmentVO environment) {
		// The environment is found by system and name; nothing happens when it is unknown or no
		// file was uploaded, and a missing name defaults to "model".
		String id = getEnvironmentId(environment.getSystemId(), environment.getSysEnvironmentName());
		if (id != null && environment.getModelFile() != null)
			storeModelFile(EnvironmentProcedures.toInt(id), environment.getModelFileName() != null ? environment.getModelFileName() : "model", environment.getModelFile());
	}

	/** Keeps the data file (an XSD's XML data) of the environment. */
	public static void addXSDDataFile(SystemEnvironmentVO environment) {
		String id = getEnvironmentId(environment.getSystemId(), environment.getSysEnvironmentName());
		if (id != null && environment.getData() != null) {
			// The XML data file is kept in the environment's folder under DATA_FILE_NAME, where XmlPathResolver finds it.
			String name = new File(environment.getDataFileName() != null ? environment.getDataFileName() : "data.xml").getName();
			// The environment name is used as given, without trimming, unlike the folder
			// exportDataFileXsd builds.
			File directory = new File(ApplicationUtil.APP_PATH + environment.getSysEnvironmentName() + ApplicationUtil.AMM_FILE_SEPERATOR);
			try {
				directory.mkdirs();
				// Writing replaces a file of the same name; other files in the folder are left in
				// place.
				Files.write(new File(directory, name).toPath(), environment.getData());
				EnvironmentProcedures.update("UPDATE " + ENV + " SET DATA_FILE_NAME = ? WHERE SCE_ID = ?", name, EnvironmentProcedures.toInt(id));
			} catch (IOException e) {
				logger.log(Priority.ERROR, "The XML data file of environment " + id + " could not be stored", e);
				throw new java.io.UncheckedIOException(e);
			}
		}
	}

	/** The stored model file of the environment, or null. */
	public static File getModelFile(int environmentId) {
		// Null is returned when no name is stored or the file is no longer on disk.
		String name = EnvironmentProcedures.string("SELECT MODEL_FILE_NAME FROM " + ENV + " WHERE SCE_ID = ?", environmentId);
		File file = name == null ? null : new File(modelFileDirectory(environmentId), name);
		return file != null && file.isFile() ? file : null;
	}

	/* ---------------------------------------------------------------- system documents (SYSTEM_DOCUMENTS) */

	static SystemDocumentVO toSystemDocumentVo(ResultSet rs) throws SQLException {
		// Every column is read as a string, ids and dates included, because the VO setters take
		// text.
		SystemDocumentVO d = new SystemDocumentVO();
		d.setSysDocId(rs.getString("SYSTEM_DOC_ID"));
		d.setSysId(rs.getString("SYSTEM_ID"));
		d.setSysDocName(rs.getString("DOC_NAME"));
		d.setSysDocType(rs.getString("DOC_TYPE"));
		d.setProDocOwner(rs.getString("DOC_OWNER"));
		d.setProjectDocObject(rs.getString("DOC_OBJECT"));
		d.setSysDocIntededUseDescr(rs.getString("DOC_INTENDED_USE_DESCR"));
		d.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));
		d.setApprovalReqdFlag(rs.getString("APPROVAL_REQD_FLAG"));
		d.setApprovedBy(rs.getString("APPROVED_BY"));
		d.setAprovalDateTime(rs.getString("APROVAL_DATETIME"));
		d.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
		d.setCreatedBy(rs.getString("CREATED_BY"));
		d.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
		d.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		d.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
		return d;
	}

	/**
	 * Documents of object type 1, or with none set; the trailing space lets callers append "AND
	 * ..." directly.
	 */
	static final String SYSTEM_DOCS = "SELECT * FROM SYSTEM_DOCUMENTS WHERE (OBJECT_TYPE_ID IS NULL OR OBJECT_TYPE_ID = 1) ";

	public static RequestStatus addSystemDocuments(SystemDocumentForm f) throws DaoException {
		// OBJECT_ID is filled with the system id too and OBJECT_TYPE_ID fixed at 1, so SYSTEM_DOCS
		// finds the row; thirteen values fill thirteen placeholders.
		int id = EnvironmentProcedures.insert("INSERT INTO SYSTEM_DOCUMENTS (SYSTEM_ID, OBJECT_ID, OBJECT_TYPE_ID, DOC_NAME, DOC_TYPE, DOC_OWNER, DOC_OBJECT, DOC_INTENDED_USE_DESCR, "
				+ "DOCUMENT_STATUS, APPROVAL_REQD_FLAG, APPROVED_BY, OBJECT_DOC_LINK, CREATED_BY, CREATED_DATETIME) VALUES (?, ?, 1, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				EnvironmentProcedures.toInt(f.getSystemId()), EnvironmentProcedures.toInt(f.getSystemId()), f.getSysDocName(), f.getSysDocType(), f.getSysDocOwner(),
				f.getSystemDocObject(), f.getSysDocIntededUseDescr(), f.getDocumentStatus(), f.getApprovalReqdFlag(), f.getApprovedBy(), f.getDocumentLink(),
				f.getCreatedBy(), EnvironmentProcedures.now());
		RequestStatus status = new RequestStatus(id > 0, id > 0 ? "Document added" : "Document not added");
		status.setId(String.valueOf(id));
		return status;
	}

	public static boolean updateSystemDocument(SystemDocumentForm f) throws DaoException {
		// COALESCE keeps the stored DOC_OBJECT when the form sends null; every other field is
		// overwritten, even with null.
		return EnvironmentProcedures.update("UPDATE SYSTEM_DOCUMENTS SET DOC_NAME = ?, DOC_TYPE = ?, DOC_OWNER = ?, DOC_OBJECT = COALESCE(?, DOC_OBJECT), DOC_INTENDED_USE_DESCR = ?, "
				+ "DOCUMENT_STATUS = ?, APPROVAL_REQD_FLAG = ?, APPROVED_BY = ?, OBJECT_DOC_LINK = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE SYSTEM_DOC_ID = ?",
				f.getSysDocName(), f.getSysDocType(), f.getSysDocOwner(), f.getSystemDocObject(), f.getSysDocIntededUseDescr(), f.getDocumentStatus(),
				f.getApprovalReqdFlag(), f.getApprovedBy(), f.getDocumentLink(), f.getLastModifiedBy(), EnvironmentProcedures.now(),
				EnvironmentProcedures.toInt(f.getSysDocId())) > 0;
	}

	public static boolean deleteSystemDoc(String systemId, String documentId) throws DaoException {
		// Both ids must match, so a document id belonging to another system deletes nothing.
		return EnvironmentProcedures.update("DELETE FROM SYSTEM_DOCUMENTS WHERE SYSTEM_ID = ? AND SYSTEM_DOC_ID = ?", EnvironmentProcedures.toInt(systemId),
				EnvironmentProcedures.toInt(documentId)) > 0;
	}

	public static List getAllSystemDocuments(String systemId) throws DaoException {
		// A raw List of SystemDocumentVO, sorted by document name.
		return EnvironmentProcedures.query(SYSTEM_DOCS + "AND SYSTEM_ID = ? ORDER BY DOC_NAME", DataFileXsdExporter::toSystemDocumentVo, EnvironmentProcedures.toInt(systemId));
	}

	public static SystemDocumentVO getSystemDocById(String documentId) throws DaoException {
		SystemDocumentVO d = EnvironmentProcedures.first("SELECT * FROM SYSTEM_DOCUMENTS WHERE SYSTEM_DOC_ID = ?", DataFileXsdExporter::toSystemDocumentVo,
				EnvironmentProcedures.toInt(documentId));
		// A missing document gives an empty VO instead of null, so callers can read its getters
		// directly.
		return d != null ? d : new SystemDocumentVO();
	}

	/** Fills the form from the stored document. */
	public static SystemDocumentForm getSystemDocDetailsById(String documentId, SystemDocumentForm form) throws DaoException {
		SystemDocumentVO d = getSystemDocById(documentId);
		try {
			// BeanUtils copies the properties whose names match on both beans; reflection failures
			// become DaoException.
			org.apache.commons.beanutils.BeanUtils.copyProperties(form, d);
		} catch (ReflectiveOperationException e) {
			throw new DaoException(e);
		}
		// These four properties have different names on the form and the VO, so they are copied by
		// hand.
		form.setSysDocId(d.getSysDocId());
		form.setSystemId(d.getSysId());
		form.setSysDocOwner(d.getProDocOwner());
		form.setSystemDocObject(d.getProjectDocObject());
		return form;
	}

	/** The stored file (or link) of the document. */
	public static String getSystemDocURL(String systemId, String documentId) throws DaoException {
		// The stored file wins; the link is returned only when DOC_OBJECT is null.
		return EnvironmentProcedures.string("SELECT COALESCE(DOC_OBJECT, OBJECT_DOC_LINK) FROM SYSTEM_DOCUMENTS WHERE SYSTEM_ID = ? AND SYSTEM_DOC_ID = ?",
				EnvironmentProcedures.toInt(systemId), EnvironmentProcedures.toInt(documentId));
	}

	public static boolean isDocNameExist(String documentName, int systemId) throws DaoException {
		// Names match without regard to case, so "Spec" and "SPEC" count as the same document.
		return !EnvironmentProcedures.ints("SELECT SYSTEM_DOC_ID FROM SYSTEM_DOCUMENTS WHERE SYSTEM_ID = ? AND UPPER(DOC_NAME) = UPPER(?)", systemId, documentName).isEmpty();
	}

	static Document toDocument(ResultSet rs) throws SQLException {
		// The approval flag is true only for "Y" in either case; any other value, or null, gives
		// false.
		return new Document().setDocumentId(rs.getInt("SYSTEM_DOC_ID")).setDocumentName(rs.getString("DOC_NAME")).setDocumentType(rs.getString("DOC_TYPE"))
				.setDocumentOwner(rs.getString("DOC_OWNER")).setDocumentObject(rs.getString("DOC_OBJECT")).setDocumentIntendedPurpose(rs.getString("DOC_INTENDED_USE_DESCR"))
				.setDocumentStatus(rs.getString("DOCUMENT_STATUS")).setDocumentLink(rs.getString("OBJECT_DOC_LINK"))
				.setApprovalRequired("Y".equalsIgnoreCase(rs.getString("APPROVAL_REQD_FLAG"))).setDocumentApprovedBy(rs.getString("APPROVED_BY"));
	}

	public static RequestStatus addDocuments(int systemId, List<Document> documents) {
		// One insert per document, with results unchecked and no CREATED_BY set.
		for (Document d : documents)
			EnvironmentProcedures.insert("INSERT INTO SYSTEM_DOCUMENTS (SYSTEM_ID, OBJECT_ID, OBJECT_TYPE_ID, DOC_NAME, DOC_TYPE, DOC_OWNER, DOC_OBJECT, DOC_INTENDED_USE_DESCR, "
					+ "DOCUMENT_STATUS, APPROVAL_REQD_FLAG, APPROVED_BY, OBJECT_DOC_LINK, CREATED_DATETIME) VALUES (?, ?, 1, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", systemId, systemId,
					d.getDocumentName(), d.getDocumentType(), d.getDocumentOwner(), d.getDocumentObject(), d.getDocumentIntendedPurpose(), d.getDocumentStatus(),
					d.isApprovalRequired() ? "Y" : "N", d.getDocumentApprovedBy(), d.getDocumentLink(), EnvironmentProcedures.now());
		// Always reports success, counting every document handed in.
		return new RequestStatus(true, documents.size() + " document(s) added");
	}

	/** Success when the system has a document of the name (the version is not kept). */
	public static RequestStatus isSystemDocumentExist(int systemId, String documentName, int version) {
		Document d = getDocument(systemId, documentName);
		return new RequestStatus(d != null, d != null ? "Document " + documentName + " exists" : "Document " + documentName + " does not exist");
	}

	public static Document getDocument(int systemId, String documentName) {
		// The name must match exactly, case included; null when none matches.
		return EnvironmentProcedures.first(SYSTEM_DOCS + "AND SYSTEM_ID = ? AND DOC_NAME = ?", DataFileXsdExporter::toDocument, systemId, documentName);
	}

	public static RequestStatus deleteSystemDocument(int systemId, String documentName) {
		// Deletes every document of that name in the system; n counts how many rows went.
		int n = EnvironmentProcedures.update("DELETE FROM SYSTEM_DOCUMENTS WHERE SYSTEM_ID = ? AND DOC_NAME = ?", systemId, documentName);
		return new RequestStatus(n > 0, n > 0 ? "Document deleted" : "Document not found");
	}
}
