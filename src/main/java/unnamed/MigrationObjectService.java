/*
 * Stores release objects in RM_MIGRATION_OBJECT and drives the promotion of mapping release
 * objects between release manager environments. Writes bind the 22 CONTENT columns from content(),
 * and with() extends them by the trailing parameters each statement needs; reads run the joined
 * SELECT and turn each row into a MigrationObject with read. createMigrationObject,
 * updateMigrationObject, changeStatus and deleteMigrationObject log to AuditLogger only after
 * their writes succeed. Promotion works on the comma list of colon-separated entries parsed by
 * mapEntries: lock and environment checks read MAPPING_SPECIFICATION, savePromotedEnvironments
 * keeps RM_ENVIRONMENT_PROMOTION, promoteMapping rewrites the mapping's system references, and
 * updatePromotedMap repoints the release object.
 */
package unnamed;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.cs.cmm.admin.systables.form.Environment;
import com.cs.cmm.projects.dao.MigrationObject;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The release objects (RM_MIGRATION_OBJECT) of the releases: files, mappings, codesets and code
 * maps that migrate from one release manager environment to another, and the promotion of their
 * mappings. A mapping to promote travels as "projectId:subjectId:mapId:mapName:version:
 * migrationObjectId:fromEnvironmentId", several separated by commas.
 */
public class MigrationObjectService {

	private static final Logger logger = Logger.getLogger(MigrationObjectService.class);

	/**
	 * The LEFT JOINs keep objects whose type, status or environments are missing, with null names.
	 * RM_ENVIRONMENT is joined twice, as F for the from environment and E for the to environment,
	 * and read picks up their names and types through the aliases.
	 */
	private static final String SELECT = "SELECT O.*, T.MIGRATIONOBJECTTYPENAME, S.MIGRATION_STATUS_NAME, F.ENVIRONMENTNAME AS FROM_ENV_NAME, F.ENVIRONMENT_TYPE AS FROM_ENV_TYPE, "
			+ "E.ENVIRONMENTNAME AS TO_ENV_NAME, E.ENVIRONMENT_TYPE AS TO_ENV_TYPE FROM RM_MIGRATION_OBJECT O "
			+ "LEFT JOIN RM_MIGRATION_OBJECT_TYPE T ON T.MIGRATIONOBJECTTYPEID = O.MIGRATIONOBJECTTYPEID "
			+ "LEFT JOIN RM_MIGRATION_STATUS S ON S.MIGRATION_STATUS_ID = O.MIGRATION_STATUS_ID "
			+ "LEFT JOIN RM_ENVIRONMENT F ON F.ENVIRONMENTID = O.MIGRATION_FROM_ENV_ID LEFT JOIN RM_ENVIRONMENT E ON E.ENVIRONMENTID = O.MIGRATION_TO_ENV_ID";

	/**
	 * The 22 placeholders must stay in the same order as the array built by content(); adding a
	 * column means adding its value at the same position there, or every later value binds to the
	 * wrong column.
	 */
	private static final String CONTENT = "MIGRATIONOBJECTNAME = ?, MIGRATIONOBJECTDESCRIPTION = ?, MIGRATIONOBJECTTYPEID = ?, MIGRATION_OBJECT_OWNER = ?, LIVE_DATE = ?, "
			+ "LIVE_TIME = ?, MIGRATION_DATE = ?, MIGRATION_TIME = ?, MIGRATION_FROM_ENV_ID = ?, MIGRATION_TO_ENV_ID = ?, FROM_DSN = ?, FROM_IP = ?, TO_DSN = ?, TO_IP = ?, "
			+ "EMAILS = ?, MAP_ID = ?, MAP_NAME = ?, MM_PROJECT_ID = ?, SUBJECT_ID = ?, MAP_VERSION = ?, VERSION_LABEL = ?, CREATION_TYPE = ?";

	private static int objectTypeId() {
		return Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
	}

	private static Object[] content(MigrationObject o) {
		// Live and migration dates pass through ReleaseService.toDate; the times and all other
		// values are bound as held.
		return new Object[] { o.getMigrationObjectName(), o.getMigrationObjectDescription(), o.getMigrationObjectTypeId(), o.getMigrationObjectOwner(),
				ReleaseService.toDate(o.getMigrationObjectLiveDate()), o.getMigrationObjectLiveTime(), ReleaseService.toDate(o.getMigrationObjectMigrationDate()),
				o.getMigrationObjectMigrationTime(), o.getMigrationObjectMigrationFromId(), o.getMigrationObjectMigrationToId(), o.getMigrationObjectFromDSN(),
				o.getMigrationObjectFromIP(), o.getMigrationObjectToDSN(), o.getMigrationObjectToIP(), o.getEmails(), o.getMappingId(), o.getMapName(), o.getProjectId(),
				o.getSubjectId(), o.getVersion(), o.getVersionLabel(), o.getMigrationobjectcreationtype() };
	}

	/**
	 * Appends trailing parameters: for the edit, the 22 content values are followed by userId and
	 * id, matching LAST_MODIFIED_BY and the WHERE id, 24 in all.
	 */
	private static Object[] with(Object[] values, Object... more) {
		Object[] all = new Object[values.length + more.length];
		System.arraycopy(values, 0, all, 0, values.length);
		System.arraycopy(more, 0, all, values.length, more.length);
		return all;
	}

	private static boolean hasFile(MigrationObject o) {
		// A file replaces the stored one only when both bytes and a non-empty name are given;
		// otherwise the stored file is kept.
		return o.getMigrationObjectFile() != null && o.getMigrationObjectFileName() != null && !o.getMigrationObjectFileName().isEmpty();
	}

	/**
	 * Adds the release object to the release.
	 */
	public RequestStatus createMigrationObject(MigrationObject migrationObject, int releaseId, String userId) {
		try {
			// A positive status id on the object is kept; otherwise the id of status "New" is
			// used.
			int statusId = migrationObject.getMigrationStatus().getMigrationStatusId() > 0 ? migrationObject.getMigrationStatus().getMigrationStatusId() : ReleaseService.statusId("New");
			// Only the key columns are inserted first, to obtain the generated id that the
			// following updates target.
			int id = EnvironmentProcedures.insert("INSERT INTO RM_MIGRATION_OBJECT (RELEASEID, MIGRATION_STATUS_ID, CREATED_BY, CREATED_DATE) VALUES (?, ?, ?, CURRENT_TIMESTAMP)",
					releaseId, statusId, userId);
			try {
				EnvironmentProcedures.update("UPDATE RM_MIGRATION_OBJECT SET " + CONTENT + " WHERE MIGRATIONOBJECTID = ?", with(content(migrationObject), id));
				if (hasFile(migrationObject))
					EnvironmentProcedures.update("UPDATE RM_MIGRATION_OBJECT SET MIGRATIONOBJECTFILENAME = ?, MIGRATIONOBJECTFILE = ? WHERE MIGRATIONOBJECTID = ?",
							migrationObject.getMigrationObjectFileName(), migrationObject.getMigrationObjectFile(), id);
			} catch (Exception e) {
				// If filling the content or file fails, the bare row is deleted and the error
				// rethrown to the outer catch, so the release is not left with an empty object.
				EnvironmentProcedures.update("DELETE FROM RM_MIGRATION_OBJECT WHERE MIGRATIONOBJECTID = ?", id);
				throw e;
			}
			// Audited only once all writes have succeeded; an exception skips straight to the
			// failed status.
			AuditLogger.log(DatabaseUtil.addHistoryTypeId, "Release object " + migrationObject.getMigrationObjectName() + " created", id, objectTypeId(), userId);
			RequestStatus status = new RequestStatus(true, "Release object created");
			status.setId(String.valueOf(id));
			return status;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while creating the release object " + migrationObject.getMigrationObjectName(), e);
			return new RequestStatus(false, e.getMessage());
		}
	}

	/**
	 * Adds one release object per item chosen on the tree, each like the given one. mapType is
	 * "mapping" (items "projectId:subjectId:mapId:mapName:version"), "codeset" or "codemap" (items
	 * "id:name").
	 */
	public RequestStatus createMigrationObjects(MigrationObject migrationObject, int releaseId, String migrationObjectNames, String mapType, String userId) {
		int count = 0;
		for (String item : migrationObjectNames.split(",")) {
			String[] parts = item.split(":");
			// Items with fewer than two colon parts are skipped without being counted or reported.
			if (parts.length < 2)
				continue;
			// An item counts as a mapping only for mapType "mapping" with at least four parts;
			// otherwise the first two parts are id and name. "12:S3:405:OrderMap:1.0" gives
			// project 12, subject "S3", mapping id 405, name and object name OrderMap, and version
			// "1.0". A codeset item "7:Currency" gives mapping id 7, name Currency and project 0.
			boolean mapping = "mapping".equalsIgnoreCase(mapType) && parts.length >= 4;
			// The same object is reused for every item: these fields are overwritten per item,
			// while description, dates, environments and file stay shared by all the created
			// objects.
			migrationObject.setMigrationobjectcreationtype(mapType);
			migrationObject.setMapId(mapping);
			migrationObject.setCodesetId("codeset".equalsIgnoreCase(mapType));
			migrationObject.setCodemapId("codemap".equalsIgnoreCase(mapType));
			migrationObject.setProjectId(mapping ? EnvironmentProcedures.toInt(parts[0]) : 0);
			migrationObject.setSubjectId(mapping ? parts[1] : null);
			migrationObject.setMappingId(EnvironmentProcedures.toInt(mapping ? parts[2] : parts[0]));
			migrationObject.setMapName(mapping ? parts[3] : parts[1]);
			migrationObject.setVersion(mapping && parts.length > 4 ? parts[4] : null);
			migrationObject.setMigrationObjectName(migrationObject.getMapName());
			RequestStatus status = createMigrationObject(migrationObject, releaseId, userId);
			// The first failure is returned at once; objects created for earlier items stay in the
			// release.
			if (!status.isRequestSuccess())
				return status;
			count++;
		}
		return new RequestStatus(true, count + " release objects created");
	}

	/**
	 * Changes the release object; its file only when a new one is given.
	 */
	public RequestStatus updateMigrationObject(MigrationObject migrationObject, String userId) {
		int id = migrationObject.getMigrationObjectId();
		// Writes all 22 content columns, so fields null on the object are written as null; the
		// file is handled separately below.
		RequestStatus status = ProjectService.write("Release object updated", "UPDATE RM_MIGRATION_OBJECT SET " + CONTENT + ", LAST_MODIFIED_BY = ?, "
				+ "LAST_MODIFIED_DATE = CURRENT_TIMESTAMP WHERE MIGRATIONOBJECTID = ?", with(content(migrationObject), userId, id));
		if (status.isRequestSuccess() && hasFile(migrationObject))
			status = ProjectService.write("Release object updated", "UPDATE RM_MIGRATION_OBJECT SET MIGRATIONOBJECTFILENAME = ?, MIGRATIONOBJECTFILE = ? WHERE MIGRATIONOBJECTID = ?",
					migrationObject.getMigrationObjectFileName(), migrationObject.getMigrationObjectFile(), id);
		// Audited only when the content write and any file write succeeded.
		if (status.isRequestSuccess())
			AuditLogger.log(DatabaseUtil.editHistoryTypeId, "Release object " + migrationObject.getMigrationObjectName() + " updated", id, objectTypeId(), userId);
		return status;
	}

	public RequestStatus validateMigrationObject(MigrationObject migrationObject, String userId) {
		return changeStatus(migrationObject.getMigrationObjectId(), "Validated", userId);
	}

	public RequestStatus confirmMigrationObject(MigrationObject migrationObject, String userId) {
		return changeStatus(migrationObject.getMigrationObjectId(), "Confirmed", userId);
	}

	private RequestStatus changeStatus(int migrationObjectId, String statusName, String userId) {
		// The status id is looked up by name through ReleaseService.statusId; the message reads,
		// for example, "Release object validated".
		RequestStatus status = ProjectService.write("Release object " + statusName.toLowerCase(), "UPDATE RM_MIGRATION_OBJECT SET MIGRATION_STATUS_ID = ?, LAST_MODIFIED_BY = ?, "
				+ "LAST_MODIFIED_DATE = CURRENT_TIMESTAMP WHERE MIGRATIONOBJECTID = ?", ReleaseService.statusId(statusName), userId, migrationObjectId);
		if (status.isRequestSuccess())
			AuditLogger.log(DatabaseUtil.statusChangeHistoryTypeId, "Release object " + statusName.toLowerCase(), migrationObjectId, objectTypeId(), userId);
		return status;
	}

	/**
	 * Deletes the release object.
	 */
	public RequestStatus deleteMigrationObject(int migrationObjectId, String userId) {
		RequestStatus status = ProjectService.write("Release object deleted", "DELETE FROM RM_MIGRATION_OBJECT WHERE MIGRATIONOBJECTID = ?", migrationObjectId);
		if (status.isRequestSuccess()) {
			// The deletion audit and the log run only after the delete succeeded.
			AuditLogger.logDeletion(migrationObjectId, objectTypeId());
			logger.info("Release object " + migrationObjectId + " deleted by " + userId);
		}
		return status;
	}

	/**
	 * The release object of that id, or null.
	 */
	public MigrationObject getMigrationObject(int migrationObjectId) {
		return EnvironmentProcedures.first(SELECT + " WHERE O.MIGRATIONOBJECTID = ?", MigrationObjectService::read, migrationObjectId);
	}

	/**
	 * The objects of the release whose name holds the filter text.
	 */
	public List<MigrationObject> getMigrationObjects(int releaseId, String nameFilter) {
		// The filter is trimmed, wrapped in %, and compared upper-case on both sides; a null or
		// blank filter gives "%%", matching every non-null name. A % or _ typed in the filter acts
		// as a wildcard.
		return EnvironmentProcedures.query(SELECT + " WHERE O.RELEASEID = ? AND UPPER(O.MIGRATIONOBJECTNAME) LIKE UPPER(?) ORDER BY O.MIGRATIONOBJECTNAME",
				MigrationObjectService::read, releaseId, "%" + (nameFilter == null ? "" : nameFilter.trim()) + "%");
	}

	/**
	 * The names of the release's objects, separated by commas.
	 */
	public String getMigrationObjectNames(int releaseId) {
		// Names are joined in name order, giving "A,B" for objects A and B.
		return String.join(",", EnvironmentProcedures.strings("SELECT MIGRATIONOBJECTNAME FROM RM_MIGRATION_OBJECT WHERE RELEASEID = ? ORDER BY MIGRATIONOBJECTNAME", releaseId));
	}

	/**
	 * The id of the release object type of that name, 0 when there is none.
	 */
	public int getMigrationObjectTypeId(String migrationObjectTypeName) {
		List<Integer> ids = EnvironmentProcedures.ints("SELECT MIGRATIONOBJECTTYPEID FROM RM_MIGRATION_OBJECT_TYPE WHERE UPPER(MIGRATIONOBJECTTYPENAME) = UPPER(?)",
				migrationObjectTypeName);
		// The first id found is returned when several types share the name case-insensitively.
		return ids.isEmpty() ? 0 : ids.get(0);
	}

	public String getReleaseDate(int releaseId) {
		return ReleaseService.format(EnvironmentProcedures.first("SELECT RELEASEDATE FROM RM_RELEASE WHERE RELEASEID = ?", rs -> rs.getTimestamp(1), releaseId));
	}

	/**
	 * "Y" when the release object has been promoted to a PROD environment.
	 */
	public String getProdPromotionFlag(int migrationObjectId) {
		String flag = EnvironmentProcedures.string("SELECT PROD_PROMOTED FROM RM_MIGRATION_OBJECT WHERE MIGRATIONOBJECTID = ?", migrationObjectId);
		// A null result is reported as "N".
		return flag == null ? "N" : flag;
	}

	/**
	 * Name (migObjMigrationToEnvName) and type (migObjMigrationToEnvType) of the environment.
	 */
	public Map<String, String> getMigrationToEnvDetails(int environmentId) {
		Map<String, String> details = new HashMap<String, String>();
		Environment environment = new EnvironmentDao().getEnvironment(environmentId);
		// An unknown id leaves both keys present with null values.
		details.put("migObjMigrationToEnvName", environment == null ? null : environment.getEnvironmentName());
		details.put("migObjMigrationToEnvType", environment == null ? null : environment.getEnvironmentType());
		return details;
	}

	/**
	 * Id (migrationObjFromEnvId) and name (migrationObjFromEnvName) of the environment the object
	 * migrates from.
	 */
	public Map<String, String> getMigrationFromEnvDetails(MigrationObject migrationObject) {
		Map<String, String> details = new HashMap<String, String>();
		Environment environment = new EnvironmentDao().getEnvironment(migrationObject.getMigrationObjectMigrationFromId());
		details.put("migrationObjFromEnvId", environment == null ? null : String.valueOf(environment.getEnvironmentId()));
		details.put("migrationObjFromEnvName", environment == null ? null : environment.getEnvironmentName());
		return details;
	}

	public List<Environment> getEnvironments() {
		return new EnvironmentDao().getEnvironments();
	}

	public List<Environment> getSystemEnvironments() {
		return new EnvironmentDao().getSmEnvironments();
	}

	/**
	 * Mails the release object's details, with the link to its file, to its e-mail addresses.
	 */
	public RequestStatus sendEmail(MigrationObject migrationObject, String migrationObjectId) {
		// The object is reloaded, so the mailed details are those stored, not the ones on the
		// request object.
		MigrationObject stored = getMigrationObject(EnvironmentProcedures.toInt(migrationObjectId));
		if (stored == null)
			return new RequestStatus(false, "Release object " + migrationObjectId + " not found");
		// Addresses given on the request take precedence; otherwise the stored ones are used.
		String emails = migrationObject.getEmails() != null && !migrationObject.getEmails().trim().isEmpty() ? migrationObject.getEmails() : stored.getEmails();
		if (emails == null || emails.trim().isEmpty())
			return new RequestStatus(false, "No e-mail address given");
		EmailContext context = new EmailContext();
		// Addresses may be separated by commas or semicolons; empty pieces are skipped.
		for (String to : emails.split("[,;]"))
			if (!to.trim().isEmpty())
				context.addToEmail(to.trim());
		String subject = new EmailSettingsDao().getEmailSettings().getMigrationObjectSendingSubject();
		// Falls back to "Release Object" when the settings hold no subject, giving for example
		// "Release Object: Q3 loads".
		context.setSubject((subject == null || subject.isEmpty() ? "Release Object" : subject) + ": " + stored.getMigrationObjectName());
		StringBuilder body = new StringBuilder();
		body.append("Release object: ").append(stored.getMigrationObjectName()).append("<br/>");
		body.append("Description: ").append(stored.getMigrationObjectDescription()).append("<br/>");
		body.append("Type: ").append(stored.getMigrationObjectType()).append("<br/>");
		body.append("Status: ").append(stored.getMigrationStatus().getMigrationStatusName()).append("<br/>");
		body.append("Migration: ").append(stored.getMigrationObjectMigrationFrom()).append(" to ").append(stored.getMigrationObjectMigrationTo()).append(" on ")
				.append(stored.getMigrationObjectMigrationDate()).append(' ').append(stored.getMigrationObjectMigrationTime()).append("<br/>");
		body.append("Live: ").append(stored.getMigrationObjectLiveDate()).append(' ').append(stored.getMigrationObjectLiveTime()).append("<br/>");
		// The download link is added only when a file name is stored.
		if (stored.getMigrationObjectFileName() != null) {
			String host;
			try {
				host = InetAddress.getLocalHost().getHostName();
			} catch (UnknownHostException e) {
				// If the local host name cannot be resolved, the link uses "localhost".
				host = "localhost";
			}
			body.append("File: <a href=\"http://").append(host).append(':').append(migrationObject.getServerPortNumber()).append(migrationObject.getProjectContextPath())
					.append("/MigrationObjectDownload.ads?MIGRATIONOBJECTID=").append(stored.getMigrationObjectId()).append("\">").append(stored.getMigrationObjectFileName())
					.append("</a><br/>");
		}
		context.setEmailContent(body.toString());
		return EmailUtil.send(context);
	}

	private static List<String[]> mapEntries(String promoteMapsList) {
		List<String[]> entries = new ArrayList<String[]>();
		// Entries with fewer than four colon parts are dropped; index 2 is the map id and index 3
		// the map name, matching the promotion list format.
		if (promoteMapsList != null)
			for (String entry : promoteMapsList.split(","))
				if (entry.split(":").length >= 4)
					entries.add(entry.split(":"));
		return entries;
	}

	/**
	 * The system environments that the mappings to promote read and write, checked against the
	 * promotion map of the target environment. "distinctEnvSet" holds every "system.environment";
	 * "distinctEnvSetSystemId" those without a promotion in the target environment, as
	 * "system.environment.systemId.sceId" (ids 0 when System Manager does not know it); and each
	 * map id holds [map name, "system.environment.sceId" ...].
	 */
	public Map<String, Object> getDistinctEnvironments(String promoteMapsList, int environmentId, String environmentType) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		Set<String> distinctEnvSet = new LinkedHashSet<String>();
		Set<String> unmapped = new LinkedHashSet<String>();
		for (String[] entry : mapEntries(promoteMapsList)) {
			// Each map's list starts with its name; its system environments follow.
			ArrayList<String> mapEnvironments = new ArrayList<String>();
			mapEnvironments.add(entry[3]);
			// The UNION collects each distinct system and environment the map reads (SRC) or
			// writes (TGT); a pair used on both sides appears once.
			for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT DISTINCT SRC_SYSTEM_NAME AS SYS, SRC_SYSTEM_ENVIRONMENT_NAME AS ENV FROM MAPPING_SPECIFICATION "
					+ "WHERE MAP_ID = ? AND SRC_SYSTEM_NAME IS NOT NULL UNION SELECT DISTINCT TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME FROM MAPPING_SPECIFICATION "
					+ "WHERE MAP_ID = ? AND TGT_SYSTEM_NAME IS NOT NULL", EnvironmentProcedures.toInt(entry[2]), EnvironmentProcedures.toInt(entry[2]))) {
				String system = (String) row.get("SYS");
				String environment = (String) row.get("ENV");
				// Looked up in System Manager by names; a pair it does not know gets system and
				// SCE ids 0.
				Map<String, Object> sce = EnvironmentProcedures.first(EnvironmentDao.SM_SELECT + " WHERE S.SYSTEM_NAME = ? AND E.SYSTEM_ENVIRONMENT_NAME = ?",
						EnvironmentProcedures::rowMap, system, environment);
				int sceId = sce == null ? 0 : ((Number) sce.get("SCE_ID")).intValue();
				int systemId = sce == null ? 0 : ((Number) sce.get("SYSTEM_ID")).intValue();
				distinctEnvSet.add(system + "." + environment);
				mapEnvironments.add(system + "." + environment + "." + sceId);
				// A pair is unmapped when System Manager does not know it, in which case the count
				// query is skipped, or when the target environment has no promotion row for its
				// SCE id. For example, system SALES, environment DEV, system id 3 and SCE id 17
				// give "SALES.DEV.3.17".
				if (sceId == 0 || EnvironmentProcedures.ints("SELECT COUNT(*) FROM RM_ENVIRONMENT_PROMOTION WHERE ENVIRONMENTID = ? AND SCE_ID = ?", environmentId, sceId).get(0) == 0)
					unmapped.add(system + "." + environment + "." + systemId + "." + sceId);
			}
			// Keyed by the map id as text; a map listed twice keeps its last list.
			result.put(entry[2], mapEnvironments);
		}
		// The unmapped pairs are only logged at debug level here; callers get them under
		// distinctEnvSetSystemId.
		logger.debug("Promotion to environment " + environmentId + " (" + environmentType + ") lacks " + unmapped);
		result.put("distinctEnvSet", distinctEnvSet);
		result.put("distinctEnvSetSystemId", unmapped);
		return result;
	}

	/**
	 * "mapId~mapName" of the mappings to promote whose specification is locked.
	 */
	public List<String> getMapSpecLockErrorMapIds(String promoteMapsList) {
		List<String> locked = new ArrayList<String>();
		for (String[] entry : mapEntries(promoteMapsList))
			if (EnvironmentProcedures.ints("SELECT COUNT(*) FROM MAPPING_SPECIFICATION_LOCK WHERE MAP_ID = ? AND ISSPECIFICATION_LOCK = 'Y'", EnvironmentProcedures.toInt(entry[2]))
					.get(0) > 0)
				locked.add(entry[2] + "~" + entry[3]);
		return locked;
	}

	/**
	 * Records, for the target environment, the system environment (promotedEnvs[i]) that each
	 * system environment without a promotion (failedEnvs[i], SCE ids) is promoted to. The message
	 * is "Success", or "Failed" when a failed environment is unknown to System Manager.
	 */
	public RequestStatus savePromotedEnvironments(String rmEnvId, String[] promotedEnvs, String[] failedEnvs, String rmEnvType) {
		// rmEnvType is used only in the log message.
		int environmentId = EnvironmentProcedures.toInt(rmEnvId);
		boolean success = true;
		// failedEnvs[i] pairs with promotedEnvs[i]; elements beyond the shorter array are ignored.
		for (int i = 0; i < failedEnvs.length && i < promotedEnvs.length; i++) {
			int sceId = EnvironmentProcedures.toInt(failedEnvs[i]);
			int promoteSceId = EnvironmentProcedures.toInt(promotedEnvs[i]);
			// A non-positive id marks the result failed, but the remaining pairs are still saved.
			if (sceId <= 0 || promoteSceId <= 0) {
				success = false;
				continue;
			}
			// Updates the existing promotion row and inserts one only when no row changed, so a
			// pair saved again is changed rather than added twice.
			if (EnvironmentProcedures.update("UPDATE RM_ENVIRONMENT_PROMOTION SET PROMOTE_SCE_ID = ? WHERE ENVIRONMENTID = ? AND SCE_ID = ?", promoteSceId, environmentId, sceId) == 0)
				EnvironmentProcedures.update("INSERT INTO RM_ENVIRONMENT_PROMOTION (ENVIRONMENTID, SCE_ID, PROMOTE_SCE_ID) VALUES (?, ?, ?)", environmentId, sceId, promoteSceId);
		}
		logger.info("Promotion map of environment " + rmEnvId + " (" + rmEnvType + ") saved");
		// Saved pairs stay saved even when the result is Failed.
		return new RequestStatus(success, success ? "Success" : "Failed");
	}

	/**
	 * Places the promoted mapping in the target release manager environment: its rows read and
	 * write the system environments that the environment's promotion map names.
	 */
	public boolean promoteMapping(MappingVo mappingVo) {
		// Only promotion entries of the mapping's target environment apply. For each one, the
		// source and target columns naming its system and environment are rewritten to the
		// promoted system id, name and environment; side comes only from the fixed SRC/TGT array.
		for (Environment promotion : new EnvironmentDao().getPromoteEnvMap().values())
			if (promotion.getEnvironmentId() == EnvironmentProcedures.toInt(mappingVo.getMigObjToEnvId()))
				for (String side : new String[] { "SRC", "TGT" })
					EnvironmentProcedures.update("UPDATE MAPPING_SPECIFICATION SET " + side + "_SYSTEM_ID = ?, " + side + "_SYSTEM_NAME = ?, " + side + "_SYSTEM_ENVIRONMENT_NAME = ? "
							+ "WHERE MAP_ID = ? AND " + side + "_SYSTEM_NAME = ? AND " + side + "_SYSTEM_ENVIRONMENT_NAME = ?", promotion.getPromoteSysId(), promotion.getPromoteSysName(),
							promotion.getPromoteSysEnvName(), EnvironmentProcedures.toInt(mappingVo.getMapId()), promotion.getSysName(), promotion.getSysEnvName());
		// The result only tells whether MAPPING_DETAILS had a row for the map; how many
		// specification rows were rewritten does not count.
		return EnvironmentProcedures.update("UPDATE MAPPING_DETAILS SET RM_ENVIRONMENT_ID = ? WHERE MAP_ID = ?", EnvironmentProcedures.toInt(mappingVo.getMigObjToEnvId()),
				EnvironmentProcedures.toInt(mappingVo.getMapId())) > 0;
	}

	/**
	 * Points the release object of the promoted mapping (mappingVo.migObjId) at the new mapping and
	 * its target environment, and records the promotion in its history.
	 */
	public void updatePromotedMap(int fromMapId, MappingVo mappingVo, String fromPath) {
		int migrationObjectId = EnvironmentProcedures.toInt(mappingVo.getMigObjId());
		// PROD_PROMOTED becomes 'Y' only when the environment type, upper-cased, is PROD ("prod"
		// counts). Otherwise the stored flag is kept, so a 'Y' is never reset here. A null type is
		// bound as "" and never matches.
		EnvironmentProcedures.update("UPDATE RM_MIGRATION_OBJECT SET MAP_ID = ?, MAP_VERSION = ?, VERSION_LABEL = ?, MIGRATION_FROM_ENV_ID = ?, MIGRATION_TO_ENV_ID = ?, "
				+ "PROD_PROMOTED = CASE WHEN ? = 'PROD' THEN 'Y' ELSE PROD_PROMOTED END, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE = CURRENT_TIMESTAMP WHERE MIGRATIONOBJECTID = ?",
				EnvironmentProcedures.toInt(mappingVo.getMapId()), mappingVo.getMappingVersion(), mappingVo.getVersionLabel(), EnvironmentProcedures.toInt(mappingVo.getMigObjFromEnvId()),
				EnvironmentProcedures.toInt(mappingVo.getMigObjToEnvId()), mappingVo.getEnvironmentType() == null ? "" : mappingVo.getEnvironmentType().toUpperCase(),
				mappingVo.getLastUpdatedBy(), migrationObjectId);
		// The history entry records the old map id, the source path, and the target subject and
		// environment names.
		AuditLogger.log(DatabaseUtil.executeHistoryTypeId, "Mapping " + mappingVo.getMappingName() + " (" + fromMapId + ") promoted from " + fromPath + " to "
				+ mappingVo.getSubHeirName() + " in environment " + mappingVo.getEnvironmentName(), migrationObjectId, objectTypeId(), mappingVo.getLastUpdatedBy());
	}

	/**
	 * The mapping release objects of the release, for the promotion tree.
	 */
	public List<MigrationObject> getMigrationObjectsForPromotion(String releaseId) {
		// Only objects created as mappings with a positive map id are promotion candidates.
		return EnvironmentProcedures.query(SELECT + " WHERE O.RELEASEID = ? AND O.MAP_ID > 0 AND O.CREATION_TYPE = 'mapping' ORDER BY O.MIGRATIONOBJECTNAME",
				MigrationObjectService::read, EnvironmentProcedures.toInt(releaseId));
	}

	/**
	 * The release object's mapping as it is promoted: names and ids, and promoteMap in the
	 * promotion list format.
	 */
	public Map<String, String> getMigrationObjectForPromotion(String migrationObjectId) {
		Map<String, String> details = new LinkedHashMap<String, String>();
		MigrationObject o = getMigrationObject(EnvironmentProcedures.toInt(migrationObjectId));
		if (o == null)
			return details;
		details.put("migrationObjectId", String.valueOf(o.getMigrationObjectId()));
		details.put("migrationObjectName", o.getMigrationObjectName());
		details.put("projectId", String.valueOf(o.getProjectId()));
		details.put("subjectId", o.getSubjectId());
		details.put("mapId", String.valueOf(o.getMappingId()));
		details.put("mapName", o.getMapName());
		details.put("version", o.getVersion());
		details.put("fromEnvId", String.valueOf(o.getMigrationObjectMigrationFromId()));
		details.put("fromEnvName", o.getMigrationObjectMigrationFrom());
		details.put("toEnvId", String.valueOf(o.getMigrationObjectMigrationToId()));
		details.put("toEnvName", o.getMigrationObjectMigrationTo());
		// Built in the format mapEntries parses: project 12, subject S3, map 405, OrderMap,
		// version 1.0, object 42 and from environment 5 give "12:S3:405:OrderMap:1.0:42:5"; a null
		// subject or version appears as "null".
		details.put("promoteMap", o.getProjectId() + ":" + o.getSubjectId() + ":" + o.getMappingId() + ":" + o.getMapName() + ":" + o.getVersion() + ":"
				+ o.getMigrationObjectId() + ":" + o.getMigrationObjectMigrationFromId());
		return details;
	}

	static MigrationObject read(ResultSet rs) throws SQLException {
		MigrationObject o = new MigrationObject();
		o.setMigrationObjectId(rs.getInt("MIGRATIONOBJECTID"));
		o.setMigrationObjectName(rs.getString("MIGRATIONOBJECTNAME"));
		o.setMigrationObjectDescription(rs.getString("MIGRATIONOBJECTDESCRIPTION"));
		o.setMigrationObjectTypeId(rs.getInt("MIGRATIONOBJECTTYPEID"));
		o.setHiddenmigrationObjectTypeId(o.getMigrationObjectTypeId());
		o.setMigrationObjectType(rs.getString("MIGRATIONOBJECTTYPENAME"));
		o.getMigrationStatus().setMigrationStatusId(rs.getInt("MIGRATION_STATUS_ID"));
		o.getMigrationStatus().setMigrationStatusName(rs.getString("MIGRATION_STATUS_NAME"));
		o.setMigrationObjectOwner(rs.getString("MIGRATION_OBJECT_OWNER"));
		// Dates are turned to text by ReleaseService.format; times are kept as the stored strings.
		o.setMigrationObjectLiveDate(ReleaseService.format(rs.getTimestamp("LIVE_DATE")));
		o.setMigrationObjectLiveTime(rs.getString("LIVE_TIME"));
		o.setMigrationObjectMigrationDate(ReleaseService.format(rs.getTimestamp("MIGRATION_DATE")));
		o.setMigrationObjectMigrationTime(rs.getString("MIGRATION_TIME"));
		o.setMigrationObjectMigrationFromId(rs.getInt("MIGRATION_FROM_ENV_ID"));
		o.setMigrationObjectMigrationFrom(rs.getString("FROM_ENV_NAME"));
		o.setMigrationObjectEnvironmentFrom(rs.getString("FROM_ENV_TYPE"));
		o.setMigrationObjectMigrationToId(rs.getInt("MIGRATION_TO_ENV_ID"));
		o.setMigrationObjectMigrationTo(rs.getString("TO_ENV_NAME"));
		o.setMigrationObjectEnvironmentTo(rs.getString("TO_ENV_TYPE"));
		o.setMigrationObjectFromDSN(rs.getString("FROM_DSN"));
		o.setMigrationObjectFromIP(rs.getString("FROM_IP"));
		o.setMigrationObjectToDSN(rs.getString("TO_DSN"));
		o.setMigrationObjectToIP(rs.getString("TO_IP"));
		o.setEmails(rs.getString("EMAILS"));
		// Only the file name is copied; the file bytes are not put on the object.
		o.setMigrationObjectFileName(rs.getString("MIGRATIONOBJECTFILENAME"));
		o.setMigrationobjectcreationtype(rs.getString("CREATION_TYPE"));
		o.setMappingId(rs.getInt("MAP_ID"));
		// The kind flags follow CREATION_TYPE case-insensitively, as createMigrationObjects sets
		// them.
		o.setMapId("mapping".equalsIgnoreCase(o.getMigrationobjectcreationtype()));
		o.setCodesetId("codeset".equalsIgnoreCase(o.getMigrationobjectcreationtype()));
		o.setCodemapId("codemap".equalsIgnoreCase(o.getMigrationobjectcreationtype()));
		o.setMapName(rs.getString("MAP_NAME"));
		o.setProjectId(rs.getInt("MM_PROJECT_ID"));
		o.setSubjectId(rs.getString("SUBJECT_ID"));
		o.setVersion(rs.getString("MAP_VERSION"));
		o.setVersionLabel(rs.getString("VERSION_LABEL"));
		o.setCreatedBy(rs.getString("CREATED_BY"));
		o.setCreatedDate(ReleaseService.format(rs.getTimestamp("CREATED_DATE")));
		o.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		o.setLastModifiedDate(ReleaseService.format(rs.getTimestamp("LAST_MODIFIED_DATE")));
		return o;
	}
}
