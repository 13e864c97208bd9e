/*
 * Lists, saves and deletes the codeset manager's publish environments and reports which codeset
 * and code-mapping versions were published to each, through CodesetDao statements. The two history
 * readers map result columns one to one onto the history beans, and use the publish time as both
 * the publish date and the effective date. The published-map lookups pass a WHERE and ORDER BY
 * tail to CodeMappingService.maps and choose the tail by whether a category or a name was given.
 */
package unnamed;

import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CsmCodemapPublishHistory;
import com.brivonix.codesetmanager.vo.CsmCodesetPublishHistory;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.exceptions.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The publish environments of the codeset manager (CSM_PUBLISH_ENVIRONMENTS) and what was
 * published to them (CSM_CODESET_PUBLISH_HISTORY, CSM_CODEMAP_PUBLISH_HISTORY). Failures are
 * logged and give empty lists or false.
 */
public class PublishEnvHelper {

	private static final Logger logger = Logger.getLogger(PublishEnvHelper.class);

	public static List getEnvironments() {
		try {
			return CodesetDao.getAllPublishEnvironments();
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception Occured in getEnvironments", e);
			return new ArrayList<CsmPublishEnvironments>();
		}
	}

	/**
	 * getPublishEnvironments and getEnvList are instance aliases of getEnvironments and return the
	 * same list.
	 */
	public List getPublishEnvironments() {
		return getEnvironments();
	}

	public List getEnvList() {
		return getEnvironments();
	}

	/**
	 * Adds the environment (id 0) or renames it.
	 */
	public static boolean saveEnvironment(CsmPublishEnvironments environment) {
		try {
			// An id of 0 or below means a new environment: it is inserted with the CREATED_*
			// columns; any other id is updated with the MODIFIED_* columns. The name is trimmed in
			// both cases, so it must not be null, and getModifiedBy supplies the user for both.
			if (environment.getEnvironmentId() <= 0)
				return CodesetDao.insert("INSERT INTO CSM_PUBLISH_ENVIRONMENTS (ENVIRONMENT_NAME, CREATED_BY, CREATED_DATE_TIME) VALUES (?,?,?)",
						environment.getEnvironmentName().trim(), environment.getModifiedBy(), CodesetDao.now()) > 0;
			// False also when no row has that id.
			return CodesetDao.update("UPDATE CSM_PUBLISH_ENVIRONMENTS SET ENVIRONMENT_NAME = ?, MODIFIED_BY = ?, MODIFIED_DATE_TIME = ? WHERE ENVIRONMENT_ID = ?",
					environment.getEnvironmentName().trim(), environment.getModifiedBy(), CodesetDao.now(), environment.getEnvironmentId()) > 0;
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception Occured in saveEnvironment", e);
			return false;
		}
	}

	/**
	 * Deletes the environment when nothing was published to it.
	 */
	public static boolean deleteEnvironment(CsmPublishEnvironments environment) {
		try {
			int id = environment.getEnvironmentId();
			// Each count is compared as text with "0". Any history row in either table blocks the
			// delete and returns false, the same result as a failed delete.
			if (!"0".equals(CodesetDao.value("SELECT COUNT(*) FROM CSM_CODESET_PUBLISH_HISTORY WHERE ENVIRONMENT_ID = ?", id))
					|| !"0".equals(CodesetDao.value("SELECT COUNT(*) FROM CSM_CODEMAP_PUBLISH_HISTORY WHERE ENVIRONMENT_ID = ?", id)))
				return false;
			return CodesetDao.update("DELETE FROM CSM_PUBLISH_ENVIRONMENTS WHERE ENVIRONMENT_ID = ?", id) > 0;
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception Occured in deleteEnvironment", e);
			return false;
		}
	}

	/**
	 * The codeset versions published to the environment, latest first.
	 */
	public static List getPublishCodesets(String environmentId) {
		List<CsmCodesetPublishHistory> list = new ArrayList<CsmCodesetPublishHistory>();
		try {
			// The LEFT JOIN keeps codesets without a category, whose category fields are then
			// null; the inner join drops history rows whose codeset row is gone.
			for (Map<String, String> row : CodesetDao.rows("SELECT H.CODESET_ID, H.CODESET_VERSION, H.PUBLISHED_BY, H.PUBLISHED_DATE_TIME, CS.CODESET_NAME, "
					+ "CS.CATEGORY_ID, C.CATEGORY_NAME FROM CSM_CODESET_PUBLISH_HISTORY H JOIN CSM_CODESET CS ON CS.CODESET_ID = H.CODESET_ID LEFT JOIN "
					+ "CSM_CATEGORY C ON C.CATEGORY_ID = CS.CATEGORY_ID WHERE H.ENVIRONMENT_ID = ? ORDER BY H.PUBLISHED_DATE_TIME DESC",
					CodesetDao.toInt(environmentId))) {
				CsmCodesetPublishHistory history = new CsmCodesetPublishHistory();
				history.setCodesetId(row.get("CODESET_ID"));
				history.setCodesetVersion(row.get("CODESET_VERSION"));
				history.setCodesetPublishBy(row.get("PUBLISHED_BY"));
				history.setCodesetPublishDate(row.get("PUBLISHED_DATE_TIME"));
				// The publish time serves as the effective date too.
				history.setCodesetEffectDt(row.get("PUBLISHED_DATE_TIME"));
				history.setCodesetName(row.get("CODESET_NAME"));
				history.setCodesetCatId(row.get("CATEGORY_ID"));
				history.setCategoryName(row.get("CATEGORY_NAME"));
				list.add(history);
			}
		} catch (DaoException e) {
			// A failure partway through still returns the rows already read.
			logger.log(Priority.ERROR, "Exception Occured in getPublishCodesets", e);
		}
		return list;
	}

	/**
	 * The code mapping versions published to the environment, latest first.
	 */
	public static List getPublishCodemaps(String environmentId) {
		List<CsmCodemapPublishHistory> list = new ArrayList<CsmCodemapPublishHistory>();
		try {
			// Same joins as the codeset history, here on CSM_MAPPING_DETAILS: maps without a
			// category are kept, and history rows without a map row are dropped.
			for (Map<String, String> row : CodesetDao.rows("SELECT H.CSM_MAP_ID, H.MAP_VERSION, H.PUBLISHED_BY, H.PUBLISHED_DATE_TIME, M.CSM_MAP_NAME, "
					+ "M.CATEGORY_ID, C.CATEGORY_NAME FROM CSM_CODEMAP_PUBLISH_HISTORY H JOIN CSM_MAPPING_DETAILS M ON M.CSM_MAP_ID = H.CSM_MAP_ID LEFT JOIN "
					+ "CSM_CATEGORY C ON C.CATEGORY_ID = M.CATEGORY_ID WHERE H.ENVIRONMENT_ID = ? ORDER BY H.PUBLISHED_DATE_TIME DESC",
					CodesetDao.toInt(environmentId))) {
				CsmCodemapPublishHistory history = new CsmCodemapPublishHistory();
				history.setMapId(row.get("CSM_MAP_ID"));
				history.setMapVersion(row.get("MAP_VERSION"));
				history.setMapPublishBy(row.get("PUBLISHED_BY"));
				history.setMapPublishDate(row.get("PUBLISHED_DATE_TIME"));
				history.setMapEffectDt(row.get("PUBLISHED_DATE_TIME"));
				history.setMapName(row.get("CSM_MAP_NAME"));
				history.setCategoryId(row.get("CATEGORY_ID"));
				history.setCategoryName(row.get("CATEGORY_NAME"));
				list.add(history);
			}
		} catch (DaoException e) {
			// As with codesets, a failure partway returns the rows read so far.
			logger.log(Priority.ERROR, "Exception Occured in getPublishCodemaps", e);
		}
		return list;
	}

	/**
	 * The published current versions of the code mappings of the vo's category (every category
	 * when it has none).
	 */
	public List getPublishedMaps(CodesetMapVO vo) {
		try {
			// A category id of 0 or below lists every category. COALESCE treats a null IS_ARCHIVED
			// as not archived, so only current versions appear.
			return vo.getCategoryId() > 0
					? CodeMappingService.maps("WHERE M.PUBLISH_FLAG = 'Y' AND COALESCE(M.IS_ARCHIVED, 'N') <> 'Y' AND M.CATEGORY_ID = ? ORDER BY M.CSM_MAP_NAME",
							vo.getCategoryId())
					: CodeMappingService.maps("WHERE M.PUBLISH_FLAG = 'Y' AND COALESCE(M.IS_ARCHIVED, 'N') <> 'Y' ORDER BY M.CSM_MAP_NAME");
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception Occured in getPublishedMaps", e);
			return new ArrayList<CodesetMapVO>();
		}
	}

	/**
	 * The published archived versions of the vo's code mapping (by name), or of every code
	 * mapping when it has no name.
	 */
	public List getOldPublishedMaps(CodesetMapVO vo) {
		try {
			// A blank name counts as no name; a given name is trimmed and matched exactly.
			// IS_ARCHIVED must be 'Y' here, so rows with a null flag are left out, and the newest
			// version comes first.
			boolean named = vo.getMapName() != null && !"".equals(vo.getMapName().trim());
			return named
					? CodeMappingService.maps("WHERE M.PUBLISH_FLAG = 'Y' AND M.IS_ARCHIVED = 'Y' AND M.CSM_MAP_NAME = ? ORDER BY M.CSM_MAP_VERSION DESC",
							vo.getMapName().trim())
					: CodeMappingService.maps("WHERE M.PUBLISH_FLAG = 'Y' AND M.IS_ARCHIVED = 'Y' ORDER BY M.CSM_MAP_NAME, M.CSM_MAP_VERSION DESC");
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception Occured in getOldPublishedMaps", e);
			return new ArrayList<CodesetMapVO>();
		}
	}
}
