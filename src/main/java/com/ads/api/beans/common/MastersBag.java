/*
 * Keeps one process-wide, in-memory cache of lookup lists, each stored under a MasterTypes key as
 * two maps: "ID" maps an id string to its display name and "NAME" maps the name back to its id.
 * The static initializer fills the cache on first use of the class by running the reload methods;
 * a few lists are hard-coded and the rest are read from services, repositories and DAOs. Each
 * reload method builds fresh maps, swaps in its cache entry, catches exceptions and reports the
 * outcome in a RequestStatus rather than throwing. The lookup methods read the cache and fall back
 * to "-1", null or "" when an entry is absent. The BGM and DQ score loaders find their source type
 * id through the MASTER_DEFINITION_TYPES entry, so that entry must be stored first;
 * reloadMasterDefinitionTypes stores it and then calls those loaders itself.
 */
package com.ads.api.beans.common;

import com.ads.businessglossary.form.CustomTypeForm;
import com.cs.cmm.admin.systables.form.HistoryType;
import com.cs.cmm.admin.systables.form.MigrationStatus;
import com.brivonix.resourcemanager.vo.LandingModule;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.ArtifactKeyValueService;
import unnamed.CustomNodeManager;
import unnamed.DataStewardHelper;
import unnamed.ExtendableTestCaseService;
import unnamed.HistoryTypeDao;
import unnamed.LandingModuleRepository;
import unnamed.MigrationStatusRepository;
import unnamed.SdiClassificationLookup;
import unnamed.TestCaseGridSupport;

/**
 * Common place to store all mdm masters locally
 *
 */
public class MastersBag {

	/**
	 * Keys of the cache. getMasterType matches strings to these constant names ignoring case and
	 * falls back to NONE. Every constant except NONE has a loader in this class, so NONE never has
	 * an entry and lookups with it always take the fallback path.
	 */
	public enum MasterTypes {

		TEST_CASE_VALIDATAION_STEP,
		AMM_OBJECT_TYPES,
		TEST_CASE_STATUS,
		TEST_CASE_TYPES,
		TEST_CASE_PRIORITY,
		BGM_TERM_STATUS,
		BGM_TERM_CLASSIFICATION_TYPES,
		BGM_TERM_OBJECT_TYPES,
		BGM_TERM_DATA_COLLECTION_TYPES,
		BGM_TERM_MEANING_CATEGORY_TYPES,
		DATA_STEWARDS,
		CHART_TYPES,
		REQM_SPECIFICATION_STATUS,
		DOCUMENT_STATUS,
		MASTER_DEFINITION_TYPES,
		SDI_CLASSIFICATIONS,
		BGM_CRITICALITY,
		BGM_RELATIONSHIP,
		RM_MIGRATION_STATUS,
		HISTORY_TYPES,
		MODULES,
		SM_DQ_SCORE_TYPES,
		BGM_CUSTOM_NODES,
		NONE
	}

	/**
	 * Static Map holding all needed data
	 */
	private static final LinkedHashMap<MastersBag.MasterTypes, HashMap<String, LinkedHashMap<String, String>>> masterDataCache = new LinkedHashMap<MastersBag.MasterTypes, HashMap<String, LinkedHashMap<String, String>>>();

	/**
	 * Only reloadBGMRelationship writes to this logger; the other loaders print the stack trace of
	 * a caught exception instead.
	 */
	private static Logger logger = Logger.getLogger(MastersBag.class);

	static {
		/**
		 * Populate all master objects types.
		 */
		reloadAMMObjectTypes();
		// These loads run once, during class initialization, in the listed order. Each returned
		// RequestStatus is ignored here, so a loader that fails leaves its type absent (or stale)
		// until it is called again.
		reloadModules();
		// Stewards are loaded here and again by reloadMasterDefinitionTypes at the end of this
		// block, so on startup this loader runs twice.
		reloadDataStewards();
		reloadSDIClassifications();
		reloadRMMigrationStatus();
		reloadHistoryTypes();
		reloadTestCaseValidataionSteps();
		reloadTestCaseStatus();
		reloadDocumentStatus();
		reloadTestCaseTypes();
		reloadTestCasePriority();
		// This call fills ApplicationConstants.TRANS_ETLS and puts nothing into the cache.
		reloadTransformationETLs();
		reloadChartTypes();
		reloadREQMSpecificationStatus();
		// Kept last: it stores MASTER_DEFINITION_TYPES and then runs the BGM, steward and DQ score
		// loaders, which look up their type ids in that entry. BGM_CUSTOM_NODES is not loaded by
		// this block; it gets an entry only when reloadBGMCustomNodes is called.
		reloadMasterDefinitionTypes();
	}

	/**
	 * Search for the Object Id
	 *
	 * @param masterType
	 * @param name
	 * @return object id
	 */
	public static String getId(MasterTypes masterType, String name) {
		try {
			// Walks type, then the "NAME" slice, then the name. A type that was never loaded makes
			// the first get return null and the chained call throw, which the catch turns into
			// "-1". A loaded type with an unknown name returns null instead, because a map lookup
			// does not throw. Example: getId(CHART_TYPES, "Donut Chart") gives "3", while
			// getId(CHART_TYPES, "Gantt") gives null.
			return masterDataCache.get(masterType).get("NAME").get(name);
		} catch (Exception e) {
			// "-1" is also the key that reloadBGMTermStatus and reloadBGMCriticality map to "N/A",
			// so feeding this result to getName on those two types yields "N/A".
			return "-1";
		}
	}

	/**
	 * Search for the Object Name
	 *
	 * @param masterType
	 * @param id
	 * @return object name
	 */
	public static String getName(MasterTypes masterType, String id) {
		try {
			// Mirror of getId over the "ID" slice: "-1" when the type is absent, null when the id
			// is unknown. Example: getName(DOCUMENT_STATUS, "2") gives "Ready For Review".
			return masterDataCache.get(masterType).get("ID").get(id);
		} catch (Exception e) {
			return "-1";
		}
	}

	/**
	 * Compares against the enum constant names ignoring case, so "chart_types" gives CHART_TYPES.
	 * Null or unmatched input gives NONE, because equalsIgnoreCase(null) is false for every
	 * constant.
	 */
	public static MasterTypes getMasterType(String masterType) {
		for (MasterTypes masterTypes : MasterTypes.values()) {
			if (masterTypes.toString().equalsIgnoreCase(masterType)) {
				return masterTypes;
			}
		}

		return MasterTypes.NONE;
	}

	/**
	 * "NAME" in any letter case selects the name-to-id slice; every other value, including "id", a
	 * typo or an empty string, selects the id-to-name slice. The cached map itself is returned, so
	 * a caller that changes it changes the shared cache until that type is reloaded. A null
	 * id_name or an absent type throws inside the try and yields null.
	 */
	public static LinkedHashMap<String, String> getTypeDetails(MasterTypes masterType, String id_name) {
		try {
			if (id_name.equalsIgnoreCase("NAME"))
				return masterDataCache.get(masterType).get("NAME");
			else
				return masterDataCache.get(masterType).get("ID");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Wraps the id-to-name slice so callers get "" rather than null or "-1" when the type or id is
	 * missing. Example: getObjectType(REQM_SPECIFICATION_STATUS, "4") gives "Published", and "9"
	 * gives "".
	 */
	public static String getObjectType(MasterTypes masterType, String id) {
		LinkedHashMap<String, String> result = getTypeDetails(masterType, "ID");
		if (result != null && result.containsKey(id))
			return result.get(id);
		else
			return "";
	}

	/**
	 * Has an empty body; calling it, like calling any static method of the class, makes the JVM
	 * run the static initializer the first time, so the whole cache is loaded at that point.
	 */
	public static void loadMastersBag() {
	}

	/**
	 * Stores the service's two-level map as it is, so the slice keys are whatever the service
	 * returns; the lookups only find data under "ID" and "NAME". A null or empty result keeps the
	 * previous entry.
	 */
	public static RequestStatus reloadAMMObjectTypes() {
		// Each loader starts with the failure text and only the success path calls
		// setRequestSuccess(true) and replaces the message, so an exception or an empty source
		// reports the failure text.
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reload AMM Object Types");

		try {
			ArtifactKeyValueService service = new ArtifactKeyValueService();
			HashMap<String, LinkedHashMap<String, String>> result = service.getAmmObjectTypes();
			if (result != null && !result.isEmpty()) {
				masterDataCache.put(MasterTypes.AMM_OBJECT_TYPES, result);
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Successfully reloaded AMM Object Types");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * Hard-coded list of eight charts written into both maps by hand. Adding a chart needs the
	 * same id and name pair in both maps, or getId and getName stop being inverses. Nothing here
	 * reads a source, so this loader reports success unless a put throws.
	 */
	public static RequestStatus reloadChartTypes() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reload AMM Chart Types");

		try {
			LinkedHashMap<String, String> chartByID = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> chartByName = new LinkedHashMap<String, String>();

			chartByID.put("1", "Pie Chart");
			chartByID.put("2", "Pie 3D Chart");
			chartByID.put("3", "Donut Chart");
			chartByID.put("4", "Bar-Stacked Chart");
			chartByID.put("5", "Bar-Series Chart");
			chartByID.put("6", "Line Chart");
			chartByID.put("7", "Area Chart");
			chartByID.put("8", "Radar Chart");

			chartByName.put("Pie Chart", "1");
			chartByName.put("Pie 3D Chart", "2");
			chartByName.put("Donut Chart", "3");
			chartByName.put("Bar-Stacked Chart", "4");
			chartByName.put("Bar-Series Chart", "5");
			chartByName.put("Line Chart", "6");
			chartByName.put("Area Chart", "7");
			chartByName.put("Radar Chart", "8");

			HashMap<String, LinkedHashMap<String, String>> results = new HashMap<String, LinkedHashMap<String, String>>();
			results.put("ID", chartByID);
			results.put("NAME", chartByName);
			// Both maps are complete before this single put, so the previous entry stays in place
			// until its replacement is ready.
			masterDataCache.put(MasterTypes.CHART_TYPES, results);

			rs.setRequestSuccess(true);
			rs.setStatusMessage("Successfully reloaded Chart Types");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * The validation-step map is read as id to name: each key goes into the ID slice and its value
	 * into the NAME slice. A null map throws at isEmpty and is caught, and an empty one stores
	 * nothing; either way the previous entry remains.
	 */
	public static RequestStatus reloadTestCaseValidataionSteps() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reload Test Case Validation Steps");

		try {
			LinkedHashMap<String, String> testCaseValidationStepID = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> testCaseValidationStepName = new LinkedHashMap<String, String>();

			TestCaseGridSupport support = new TestCaseGridSupport();
			Map<String, String> testCaseValidataionSteps = support.getValidationSteps();
			if (!testCaseValidataionSteps.isEmpty()) {
				for (Entry<String, String> entry : testCaseValidataionSteps.entrySet()) {
					testCaseValidationStepID.put(entry.getKey(), entry.getValue());
					// A repeated name keeps only its last id in the reverse map. Example:
					// {"1":"Check","2":"Check"} leaves "Check" mapped to "2" in NAME while ID
					// still holds both ids.
					testCaseValidationStepName.put(entry.getValue(), entry.getKey());
				}

				HashMap<String, LinkedHashMap<String, String>> result = new HashMap<String, LinkedHashMap<String, String>>();
				result.put("ID", testCaseValidationStepID);
				result.put("NAME", testCaseValidationStepName);
				masterDataCache.put(MasterTypes.TEST_CASE_VALIDATAION_STEP, result);
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Successfully reloaded Test Case Validation Steps");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * Same id-to-name reading as the validation steps; a null map from getTestCaseTypes is caught
	 * as an exception and keeps the previous entry.
	 */
	public static RequestStatus reloadTestCaseTypes() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reload Test Case Types");

		try {
			LinkedHashMap<String, String> testCaseTypesID = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> testCaseTypesName = new LinkedHashMap<String, String>();

			TestCaseGridSupport support = new TestCaseGridSupport();
			Map<String, String> testCaseTypes = support.getTestCaseTypes();
			if (!testCaseTypes.isEmpty()) {
				for (Entry<String, String> entry : testCaseTypes.entrySet()) {
					testCaseTypesID.put(entry.getKey(), entry.getValue());
					testCaseTypesName.put(entry.getValue(), entry.getKey());
				}

				HashMap<String, LinkedHashMap<String, String>> result = new HashMap<String, LinkedHashMap<String, String>>();
				result.put("ID", testCaseTypesID);
				result.put("NAME", testCaseTypesName);
				masterDataCache.put(MasterTypes.TEST_CASE_TYPES, result);
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Successfully reloaded Test Case Types");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * Here each service key goes into the NAME slice, so the priority map is read as name to id.
	 * Example: {"High":"1"} makes getId(TEST_CASE_PRIORITY, "High") return "1" and
	 * getName(TEST_CASE_PRIORITY, "1") return "High". A null map is checked explicitly and keeps
	 * the previous entry.
	 */
	public static RequestStatus reloadTestCasePriority() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reload Test Case Priorities");

		try {
			LinkedHashMap<String, String> testCasePriorityID = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> testCasePriorityName = new LinkedHashMap<String, String>();

			ExtendableTestCaseService service = new ExtendableTestCaseService();
			Map<String, String> testCasePriorities = service.getTestCasePriorities();
			if (testCasePriorities != null && !testCasePriorities.isEmpty()) {
				for (Entry<String, String> entry : testCasePriorities.entrySet()) {
					testCasePriorityName.put(entry.getKey(), entry.getValue());
					testCasePriorityID.put(entry.getValue(), entry.getKey());
				}

				HashMap<String, LinkedHashMap<String, String>> result = new HashMap<String, LinkedHashMap<String, String>>();
				result.put("ID", testCasePriorityID);
				result.put("NAME", testCasePriorityName);
				masterDataCache.put(MasterTypes.TEST_CASE_PRIORITY, result);

				rs.setRequestSuccess(true);
				rs.setStatusMessage("Successfully reloaded Test Case Priorities");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * Same name-to-id reading of the source map as reloadTestCasePriority, with the same null and
	 * empty handling.
	 */
	public static RequestStatus reloadTestCaseStatus() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reload Test Case Status");

		try {
			LinkedHashMap<String, String> testCaseStatusID = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> testCaseStatusName = new LinkedHashMap<String, String>();

			ExtendableTestCaseService service = new ExtendableTestCaseService();
			Map<String, String> testCaseStatuses = service.getTestCaseStatuses();
			if (testCaseStatuses != null && !testCaseStatuses.isEmpty()) {
				for (Entry<String, String> status : testCaseStatuses.entrySet()) {
					testCaseStatusName.put(status.getKey(), status.getValue());
					testCaseStatusID.put(status.getValue(), status.getKey());
				}

				HashMap<String, LinkedHashMap<String, String>> result = new HashMap<String, LinkedHashMap<String, String>>();
				result.put("ID", testCaseStatusID);
				result.put("NAME", testCaseStatusName);
				masterDataCache.put(MasterTypes.TEST_CASE_STATUS, result);
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Successfully reloaded Test Case Status");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * Three hard-coded statuses with ids "1" to "3", kept in the same order in both maps.
	 */
	public static RequestStatus reloadDocumentStatus() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reload Document Status");

		try {
			LinkedHashMap<String, String> docStatusID = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> docStatusName = new LinkedHashMap<String, String>();

			docStatusID.put("1", "InProgress");
			docStatusID.put("2", "Ready For Review");
			docStatusID.put("3", "Approved");

			docStatusName.put("InProgress", "1");
			docStatusName.put("Ready For Review", "2");
			docStatusName.put("Approved", "3");

			HashMap<String, LinkedHashMap<String, String>> result = new HashMap<String, LinkedHashMap<String, String>>();
			result.put("ID", docStatusID);
			result.put("NAME", docStatusName);
			masterDataCache.put(MasterTypes.DOCUMENT_STATUS, result);
			rs.setRequestSuccess(true);
			rs.setStatusMessage("Successfully reloaded Document Status");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * Reads the term statuses filed under the definition type registered as "BGM_GLOSSARY_STATUS",
	 * so MASTER_DEFINITION_TYPES must already be cached; otherwise getId passes "-1", or null for
	 * an unknown name, to the service. A null result throws at isEmpty and is caught.
	 */
	public static RequestStatus reloadBGMTermStatus() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reload BGM Term Status");

		try {
			LinkedHashMap<String, String> termStatusID = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> termStatusName = new LinkedHashMap<String, String>();

			ArtifactKeyValueService service = new ArtifactKeyValueService();
			Map<String, String> statuses = service.getMasterDataByTypeId(MastersBag.getId(MasterTypes.MASTER_DEFINITION_TYPES, "BGM_GLOSSARY_STATUS"));
			if (!statuses.isEmpty()) {
				for (Entry<String, String> statusEntry : statuses.entrySet()) {
					termStatusID.put(statusEntry.getKey(), statusEntry.getValue());
					termStatusName.put(statusEntry.getValue(), statusEntry.getKey());
				}
				// Added after the loop, so this pair wins over any source entry with id "-1" or
				// name "N/A"; a new key lands last in the insertion order, while an existing key
				// keeps its place and only takes the new value.
				termStatusID.put("-1", "N/A");
				termStatusName.put("N/A", "-1");
				HashMap<String, LinkedHashMap<String, String>> result = new HashMap<String, LinkedHashMap<String, String>>();
				result.put("ID", termStatusID);
				result.put("NAME", termStatusName);
				masterDataCache.put(MasterTypes.BGM_TERM_STATUS, result);
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Successfully reloaded BGM Term Status");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * Same flow as reloadBGMTermStatus for the "CRITICALITY" definition type, including the
	 * trailing "-1" and "N/A" pair.
	 */
	public static RequestStatus reloadBGMCriticality() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reload BGM Criticality");

		try {
			LinkedHashMap<String, String> bgmCriticalityID = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> bgmCriticalityName = new LinkedHashMap<String, String>();

			ArtifactKeyValueService service = new ArtifactKeyValueService();
			Map<String, String> statuses = service.getMasterDataByTypeId(MastersBag.getId(MasterTypes.MASTER_DEFINITION_TYPES, "CRITICALITY"));
			if (!statuses.isEmpty()) {
				for (Entry<String, String> statusEntry : statuses.entrySet()) {
					bgmCriticalityID.put(statusEntry.getKey(), statusEntry.getValue());
					bgmCriticalityName.put(statusEntry.getValue(), statusEntry.getKey());
				}
				bgmCriticalityID.put("-1", "N/A");
				bgmCriticalityName.put("N/A", "-1");
				HashMap<String, LinkedHashMap<String, String>> result = new HashMap<String, LinkedHashMap<String, String>>();
				result.put("ID", bgmCriticalityID);
				result.put("NAME", bgmCriticalityName);
				masterDataCache.put(MasterTypes.BGM_CRITICALITY, result);
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Successfully reloaded BGM Criticality");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * Differs from its sibling loaders: there is no empty check, so an empty source still replaces
	 * the entry with empty maps and reports success, after which getId on this type returns null
	 * for every name. Exceptions go to the logger at ERROR level.
	 */
	public static RequestStatus reloadBGMRelationship() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reload BGM Relationship");

		try {
			LinkedHashMap<String, String> bgmRelationshipID = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> bgmRelationshipName = new LinkedHashMap<String, String>();

			ArtifactKeyValueService service = new ArtifactKeyValueService();
			Map<String, String> statuses = service.getMasterDataByTypeId(MastersBag.getId(MasterTypes.MASTER_DEFINITION_TYPES, "RELATIONSHIP"));
			for (Entry<String, String> statusEntry : statuses.entrySet()) {
				bgmRelationshipID.put(statusEntry.getKey(), statusEntry.getValue());
				bgmRelationshipName.put(statusEntry.getValue(), statusEntry.getKey());
			}
			HashMap<String, LinkedHashMap<String, String>> result = new HashMap<String, LinkedHashMap<String, String>>();
			result.put("ID", bgmRelationshipID);
			result.put("NAME", bgmRelationshipName);
			masterDataCache.put(MasterTypes.BGM_RELATIONSHIP, result);
			rs.setRequestSuccess(true);
			rs.setStatusMessage("Successfully reloaded BGM Relationship");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured at MastersBag: reloadBGMRelationship method ", e);
		}

		return rs;
	}

	/**
	 * Reads the "BGM_DATA_CLASSIFICATION_TYPE" definition type into BGM_TERM_CLASSIFICATION_TYPES;
	 * an empty result keeps the previous entry, and no "N/A" pair is added.
	 */
	public static RequestStatus reloadBGMClassificationTypes() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reload BGM Classification Types");

		try {
			LinkedHashMap<String, String> bgmClassificationTypesID = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> bgmClassificationTypesName = new LinkedHashMap<String, String>();

			ArtifactKeyValueService service = new ArtifactKeyValueService();
			Map<String, String> statuses = service.getMasterDataByTypeId(MastersBag.getId(MasterTypes.MASTER_DEFINITION_TYPES, "BGM_DATA_CLASSIFICATION_TYPE"));
			if (!statuses.isEmpty()) {
				for (Entry<String, String> statusEntry : statuses.entrySet()) {
					bgmClassificationTypesID.put(statusEntry.getKey(), statusEntry.getValue());
					bgmClassificationTypesName.put(statusEntry.getValue(), statusEntry.getKey());
				}

				HashMap<String, LinkedHashMap<String, String>> result = new HashMap<String, LinkedHashMap<String, String>>();
				result.put("ID", bgmClassificationTypesID);
				result.put("NAME", bgmClassificationTypesName);
				masterDataCache.put(MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, result);
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Successfully reloaded BGM Classification Types");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * Reads the "BGM_DATA_OBJECT_TYPE" definition type into BGM_TERM_OBJECT_TYPES, with the same
	 * empty handling as the classification loader.
	 */
	public static RequestStatus reloadBGMDataObjectTypes() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reload BGM DataObject Types");

		try {
			LinkedHashMap<String, String> bgmDataObjectTypesID = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> bgmDataObjectTypesName = new LinkedHashMap<String, String>();

			ArtifactKeyValueService service = new ArtifactKeyValueService();
			Map<String, String> statuses = service.getMasterDataByTypeId(MastersBag.getId(MasterTypes.MASTER_DEFINITION_TYPES, "BGM_DATA_OBJECT_TYPE"));
			if (!statuses.isEmpty()) {
				for (Entry<String, String> statusEntry : statuses.entrySet()) {
					bgmDataObjectTypesID.put(statusEntry.getKey(), statusEntry.getValue());
					bgmDataObjectTypesName.put(statusEntry.getValue(), statusEntry.getKey());
				}

				HashMap<String, LinkedHashMap<String, String>> result = new HashMap<String, LinkedHashMap<String, String>>();
				result.put("ID", bgmDataObjectTypesID);
				result.put("NAME", bgmDataObjectTypesName);
				masterDataCache.put(MasterTypes.BGM_TERM_OBJECT_TYPES, result);
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Successfully reloaded BGM DataObject Types");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * Reads the "BGM_DATA_COLLECTION_TYPE" definition type into BGM_TERM_DATA_COLLECTION_TYPES,
	 * with the same empty handling.
	 */
	public static RequestStatus reloadBGMDataCollectionTypes() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reload BGM DataCollection Types");

		try {
			LinkedHashMap<String, String> bgmDataCollectionTypesID = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> bgmDataCollectionTypesName = new LinkedHashMap<String, String>();

			ArtifactKeyValueService service = new ArtifactKeyValueService();
			Map<String, String> statuses = service.getMasterDataByTypeId(MastersBag.getId(MasterTypes.MASTER_DEFINITION_TYPES, "BGM_DATA_COLLECTION_TYPE"));
			if (!statuses.isEmpty()) {
				for (Entry<String, String> statusEntry : statuses.entrySet()) {
					bgmDataCollectionTypesID.put(statusEntry.getKey(), statusEntry.getValue());
					bgmDataCollectionTypesName.put(statusEntry.getValue(), statusEntry.getKey());
				}

				HashMap<String, LinkedHashMap<String, String>> result = new HashMap<String, LinkedHashMap<String, String>>();
				result.put("ID", bgmDataCollectionTypesID);
				result.put("NAME", bgmDataCollectionTypesName);
				masterDataCache.put(MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, result);
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Successfully reloaded BGM DataCollection Types");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * Reads the "BGM_MEANING_CATEGORY_TYPE" definition type into BGM_TERM_MEANING_CATEGORY_TYPES,
	 * with the same empty handling.
	 */
	public static RequestStatus reloadBGMMeaningCategoryTypes() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reload BGM MeaningCategory Types");

		try {
			LinkedHashMap<String, String> bgmMeaningCategoryTypesID = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> bgmMeaningCategoryTypesName = new LinkedHashMap<String, String>();

			ArtifactKeyValueService service = new ArtifactKeyValueService();
			Map<String, String> statuses = service.getMasterDataByTypeId(MastersBag.getId(MasterTypes.MASTER_DEFINITION_TYPES, "BGM_MEANING_CATEGORY_TYPE"));
			if (!statuses.isEmpty()) {
				for (Entry<String, String> statusEntry : statuses.entrySet()) {
					bgmMeaningCategoryTypesID.put(statusEntry.getKey(), statusEntry.getValue());
					bgmMeaningCategoryTypesName.put(statusEntry.getValue(), statusEntry.getKey());
				}

				HashMap<String, LinkedHashMap<String, String>> result = new HashMap<String, LinkedHashMap<String, String>>();
				result.put("ID", bgmMeaningCategoryTypesID);
				result.put("NAME", bgmMeaningCategoryTypesName);
				masterDataCache.put(MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, result);
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Successfully reloaded BGM MeaningCategory Types");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * Steward ids are integers turned into decimal strings, so 42 is stored as "42". There is no
	 * empty check: an empty result replaces the entry with empty maps and reports success. The
	 * catch sets the failure flag and message explicitly.
	 */
	public static RequestStatus reloadDataStewards() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reload DataStewards");

		try {
			LinkedHashMap<String, String> dataStewardID = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> dataStewardName = new LinkedHashMap<String, String>();

			DataStewardHelper stewardService = new DataStewardHelper();
			HashMap<Integer, String> stewards = stewardService.getDataStewards();
			// Iterates a HashMap, so the ID slice follows hash order rather than id order; a null
			// stewards map throws here and lands in the catch.
			for (Integer stewardId : stewards.keySet()) {
				dataStewardID.put(stewardId + "", stewards.get(stewardId));
				dataStewardName.put(stewards.get(stewardId), stewardId + "");
			}

			HashMap<String, LinkedHashMap<String, String>> result = new HashMap<String, LinkedHashMap<String, String>>();
			result.put("ID", dataStewardID);
			result.put("NAME", dataStewardName);
			masterDataCache.put(MasterTypes.DATA_STEWARDS, result);
			rs.setRequestSuccess(true);
			rs.setStatusMessage("Successfully reloaded DataStewards");

		} catch (Exception e) {
			e.printStackTrace();
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Failed tosd reloaded DataStewards");
		}

		return rs;
	}

	/**
	 * SDI classifications are read as id to name; null and empty results are both checked and keep
	 * the previous entry.
	 */
	public static RequestStatus reloadSDIClassifications() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reload SDI Classifications");

		try {
			LinkedHashMap<String, String> classificationID = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> classificationName = new LinkedHashMap<String, String>();

			SdiClassificationLookup service = new SdiClassificationLookup();
			Map<String, String> statuses = service.getSdiClassifications();
			if (statuses != null && !statuses.isEmpty()) {
				for (String classificationEntry : statuses.keySet()) {
					classificationID.put(classificationEntry, statuses.get(classificationEntry));
					classificationName.put(statuses.get(classificationEntry), classificationEntry);
				}

				HashMap<String, LinkedHashMap<String, String>> result = new HashMap<String, LinkedHashMap<String, String>>();
				result.put("ID", classificationID);
				result.put("NAME", classificationName);
				masterDataCache.put(MasterTypes.SDI_CLASSIFICATIONS, result);
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Successfully reloaded SDI Classifications");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * Five hard-coded specification statuses with ids "1" to "5".
	 */
	public static RequestStatus reloadREQMSpecificationStatus() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reload REQM Specification Status");

		try {
			LinkedHashMap<String, String> specStatusMapID = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> specStatusMapName = new LinkedHashMap<String, String>();

			specStatusMapID.put("1", "Pending Review");
			specStatusMapID.put("2", "Pending Approval");
			specStatusMapID.put("3", "Approved");
			specStatusMapID.put("4", "Published");
			specStatusMapID.put("5", "Rejected");

			specStatusMapName.put("Pending Review", "1");
			specStatusMapName.put("Pending Approval", "2");
			specStatusMapName.put("Approved", "3");
			specStatusMapName.put("Published", "4");
			specStatusMapName.put("Rejected", "5");

			HashMap<String, LinkedHashMap<String, String>> result = new HashMap<String, LinkedHashMap<String, String>>();
			result.put("ID", specStatusMapID);
			result.put("NAME", specStatusMapName);
			masterDataCache.put(MasterTypes.REQM_SPECIFICATION_STATUS, result);
			rs.setRequestSuccess(true);
			rs.setStatusMessage("Successfully reloaded REQM Specification Status");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * The definition types must be stored before the loaders below, because each of them except
	 * reloadDataStewards reads its own type id from this entry through getId. Their statuses are
	 * ignored, so success here only means the definitions themselves were loaded.
	 */
	public static RequestStatus reloadMasterDefinitionTypes() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reload Master Definition Types");

		try {
			ArtifactKeyValueService service = new ArtifactKeyValueService();
			HashMap<String, LinkedHashMap<String, String>> result = service.getMasterDefinitionTypes();
			if (result != null && !result.isEmpty()) {
				masterDataCache.put(MasterTypes.MASTER_DEFINITION_TYPES, result);
				reloadBGMClassificationTypes();
				reloadBGMDataObjectTypes();
				reloadBGMDataCollectionTypes();
				reloadBGMMeaningCategoryTypes();
				reloadBGMTermStatus();
				reloadDataStewards();
				reloadBGMCriticality();
				reloadBGMRelationship();
				reloadMetadataDQScores();

				rs.setRequestSuccess(true);
				rs.setStatusMessage("Successfully reloaded BGM Term Types");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * Nothing is cached; only a non-null, non-empty string replaces
	 * ApplicationConstants.TRANS_ETLS, otherwise the previous value stays.
	 */
	public static RequestStatus reloadTransformationETLs() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reload Transformation ETLs");

		try {
			ArtifactKeyValueService service = new ArtifactKeyValueService();
			String transETLs = service.getTransformationEtls();
			if (transETLs != null && !transETLs.isEmpty()) {
				ApplicationConstants.TRANS_ETLS = transETLs;
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Successfully reloaded Transformation ETLs");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * Each status id is turned into a string; the map built at the first put holds id to name and
	 * is stored under "ID". A null list from findAll throws at isEmpty and is caught.
	 */
	public static RequestStatus reloadRMMigrationStatus() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reload RM Migration Statuses");

		try {
			LinkedHashMap<String, String> rmMigrationStatusesTableNameId = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> rmMigrationStatusesTableIdName = new LinkedHashMap<String, String>();

			MigrationStatusRepository repository = new MigrationStatusRepository();
			ArrayList<MigrationStatus> rmMigrationStatuses = repository.findAll();
			if (!rmMigrationStatuses.isEmpty()) {
				for (MigrationStatus rmMigrationStatus : rmMigrationStatuses) {
					rmMigrationStatusesTableNameId.put(rmMigrationStatus.getMigrationStatusId() + "", rmMigrationStatus.getMigrationStatusName());
					rmMigrationStatusesTableIdName.put(rmMigrationStatus.getMigrationStatusName(), rmMigrationStatus.getMigrationStatusId() + "");
				}

				HashMap<String, LinkedHashMap<String, String>> result = new HashMap<String, LinkedHashMap<String, String>>();
				result.put("ID", rmMigrationStatusesTableNameId);
				result.put("NAME", rmMigrationStatusesTableIdName);
				masterDataCache.put(MasterTypes.RM_MIGRATION_STATUS, result);
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Successfully reloaded RM Migration Statuses");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * Same id-to-name layout as the migration statuses, built from the history type rows.
	 */
	public static RequestStatus reloadHistoryTypes() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reload History Types");

		try {
			LinkedHashMap<String, String> historyTypeTableNameId = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> historyTypeTableIdName = new LinkedHashMap<String, String>();

			HistoryTypeDao rmHistoryTypes = new HistoryTypeDao();
			ArrayList<HistoryType> historyTypes = rmHistoryTypes.findAll();
			if (!historyTypes.isEmpty()) {
				for (HistoryType historyType : historyTypes) {
					historyTypeTableNameId.put(historyType.getHistoryTypeId() + "", historyType.getHistoryTypeName());
					historyTypeTableIdName.put(historyType.getHistoryTypeName(), historyType.getHistoryTypeId() + "");
				}

				HashMap<String, LinkedHashMap<String, String>> result = new HashMap<String, LinkedHashMap<String, String>>();
				result.put("ID", historyTypeTableNameId);
				result.put("NAME", historyTypeTableIdName);
				masterDataCache.put(MasterTypes.HISTORY_TYPES, result);
				// Runs only after a non-empty load has already replaced the HISTORY_TYPES entry;
				// if it throws, the catch reports failure even though the cache holds the new
				// maps.
				DatabaseUtil.setHistoryTypeIds();
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Successfully reloaded History Types");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * The module key serves as the name and the numeric module id, as a string, as the id. Null
	 * and empty lists keep the previous entry.
	 */
	public static RequestStatus reloadModules() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reload AMM Modules");

		try {
			LinkedHashMap<String, String> modulesByID = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> modulesByNames = new LinkedHashMap<String, String>();

			Collection<LandingModule> moduleList = LandingModuleRepository.findAll();
			if (moduleList != null && !moduleList.isEmpty()) {
				for (LandingModule module : moduleList) {
					modulesByID.put(module.getModuleId() + "", module.getModuleKey());
					modulesByNames.put(module.getModuleKey(), module.getModuleId() + "");
				}

				HashMap<String, LinkedHashMap<String, String>> result = new HashMap<String, LinkedHashMap<String, String>>();
				result.put("ID", modulesByID);
				result.put("NAME", modulesByNames);
				masterDataCache.put(MasterTypes.MODULES, result);
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Successfully reloaded AMM Modules");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * Reads the "SM_DQ_SCORE_TYPE" definition type into SM_DQ_SCORE_TYPES; it runs from
	 * reloadMasterDefinitionTypes, and a null result is caught at isEmpty.
	 */
	public static RequestStatus reloadMetadataDQScores() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reloadMetadataDQScores");
		try {
			LinkedHashMap<String, String> dqScoreID = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> dqScoreName = new LinkedHashMap<String, String>();

			ArtifactKeyValueService service = new ArtifactKeyValueService();
			Map<String, String> statuses = service.getMasterDataByTypeId(MastersBag.getId(MasterTypes.MASTER_DEFINITION_TYPES, "SM_DQ_SCORE_TYPE"));
			if (!statuses.isEmpty()) {
				for (Entry<String, String> statusEntry : statuses.entrySet()) {
					dqScoreID.put(statusEntry.getKey(), statusEntry.getValue());
					dqScoreName.put(statusEntry.getValue(), statusEntry.getKey());
				}
				HashMap<String, LinkedHashMap<String, String>> result = new HashMap<String, LinkedHashMap<String, String>>();
				result.put("ID", dqScoreID);
				result.put("NAME", dqScoreName);
				masterDataCache.put(MasterTypes.SM_DQ_SCORE_TYPES, result);
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Successfully reloaded SM DQ Scores");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rs;
	}
	
	/**
	 * Builds the same two-slice entry for BGM_CUSTOM_NODES from the custom node list, with ids
	 * turned into strings; an empty list keeps the previous entry. The static initializer does not
	 * call this loader.
	 */
	public static RequestStatus reloadBGMCustomNodes() {
		RequestStatus rs = new RequestStatus();
		rs.setStatusMessage("Failed to reloadBGMCustomNodes");
		try {
			LinkedHashMap<String, String> dqScoreID = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> dqScoreName = new LinkedHashMap<String, String>();

			// The custom nodes of the glossary tree are its custom types, enabled or not.
			Map<String, String> statuses = new LinkedHashMap<String, String>();
			// The intermediate map keeps the manager's order; a repeated id keeps its first
			// position but takes the last name seen.
			for (CustomTypeForm customNode : new CustomNodeManager().getCustomNodes(false, "ALL"))
				statuses.put(customNode.getId() + "", customNode.getName());
			if (!statuses.isEmpty()) {
				for (Entry<String, String> statusEntry : statuses.entrySet()) {
					dqScoreID.put(statusEntry.getKey(), statusEntry.getValue());
					dqScoreName.put(statusEntry.getValue(), statusEntry.getKey());
				}
				HashMap<String, LinkedHashMap<String, String>> result = new HashMap<String, LinkedHashMap<String, String>>();
				result.put("ID", dqScoreID);
				result.put("NAME", dqScoreName);
				masterDataCache.put(MasterTypes.BGM_CUSTOM_NODES, result);
				rs.setRequestSuccess(true);
				rs.setStatusMessage("Successfully reloaded BGM Custom Nodes");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rs;
	}
}
