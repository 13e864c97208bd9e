/*
 * Exposes Mapping Manager operations as string-returning service methods covering projects,
 * subjects, mappings, specification rows, publishing, locking, cloning, merging, moving, export
 * and upload. Each public method passes its user name, password and output format to call, which
 * gets a session token through WebServiceSession and applies one MappingManagerUtil operation to a
 * util built on that token. The format f is handed over twice, to the session call and to the
 * operation itself, so both see the same format. The class keeps no fields, so its methods share
 * no state and can be called in any order.
 */
package unnamed;

import com.ads.api.util.MappingManagerUtil;

import java.util.Date;

/**
 * The Mapping Manager web service for a caller given by user name and password (see
 * WebServiceSession), through MappingManagerUtil and so through its permission checks. Beans and
 * lists come as JSON; node types are named (MM_PROJECT, MM_SUBJECT) or given by object type id.
 */
public class MappingManagerBackend {

	/**
	 * Each time WebServiceSession.call runs the lambda with a token, a new MappingManagerUtil is
	 * built on that token, so no util object is carried from one request to the next. Whatever
	 * string work returns is what the lambda hands back to WebServiceSession.call. Every public
	 * method below goes through here; none builds a util or handles credentials itself.
	 */
	static String call(String userName, String password, String outputFormat, java.util.function.Function<MappingManagerUtil, String> work) {
		return WebServiceSession.call(userName, password, outputFormat, token -> work.apply(new MappingManagerUtil(token)));
	}

	public String createProject(String u, String p, String f, String project) {
		return call(u, p, f, m -> m.createProjectAs(project, f));
	}

	public String getProject(String u, String p, String f, int projectId) {
		return call(u, p, f, m -> m.getProjectAs(projectId, f));
	}

	/**
	 * Same util method name as getProject, but the String argument selects the by-name overload of
	 * getProjectAs instead of the int id one; keep the types distinct when changing either
	 * signature.
	 */
	public String getProjectByName(String u, String p, String f, String projectName) {
		return call(u, p, f, m -> m.getProjectAs(projectName, f));
	}

	public String getProjectId(String u, String p, String f, String projectName) {
		return call(u, p, f, m -> m.getProjectIdAs(projectName, f));
	}

	public String getProjects(String u, String p, String f) {
		return call(u, p, f, m -> m.getProjectsAs(f));
	}

	public String getProjectDocuments(String u, String p, String f, int projectId) {
		return call(u, p, f, m -> m.getProjectDocumentsAs(projectId, f));
	}

	public String updateProject(String u, String p, String f, String project) {
		return call(u, p, f, m -> m.updateProjectAs(project, f));
	}

	public String deleteProject(String u, String p, String f, int projectId) {
		return call(u, p, f, m -> m.deleteProjectAs(projectId, f));
	}

	/**
	 * Unlike getProjects, which calls the one-argument getProjectsAs, this passes the depth string
	 * into the two-argument overload, ahead of the format.
	 */
	public String getProjectsWithDepth(String u, String p, String f, String depth) {
		return call(u, p, f, m -> m.getProjectsAs(depth, f));
	}

	public String baselineProject(String u, String p, String f, int projectId, String versionLabel, String description) {
		return call(u, p, f, m -> m.baselineProjectAs(projectId, versionLabel, description, f));
	}

	public String createSubject(String u, String p, String f, String subject) {
		return call(u, p, f, m -> m.createSubjectAs(subject, f));
	}

	/**
	 * Differs from createSubject, which takes a whole subject bean string; here the project id,
	 * parent subject id and name are passed as separate values.
	 */
	public String createSubjectByName(String u, String p, String f, int projectId, int parentSubjectId, String subjectName) {
		return call(u, p, f, m -> m.createSubjectAs(projectId, parentSubjectId, subjectName, f));
	}

	/**
	 * Same as createSubjectByName plus a description, which selects the five-argument
	 * createSubjectAs overload.
	 */
	public String createSubjectWithDescription(String u, String p, String f, int projectId, int parentSubjectId, String subjectName, String description) {
		return call(u, p, f, m -> m.createSubjectAs(projectId, parentSubjectId, subjectName, description, f));
	}

	public String getSubject(String u, String p, String f, int projectId, int parentSubjectId, String subjectName) {
		return call(u, p, f, m -> m.getSubjectAs(projectId, parentSubjectId, subjectName, f));
	}

	public String getSubjectById(String u, String p, String f, int subjectId) {
		return call(u, p, f, m -> m.getSubjectAs(subjectId, f));
	}

	public String getSubjects(String u, String p, String f, String projectName) {
		return call(u, p, f, m -> m.getSubjectsAs(projectName, f));
	}

	public String getSubjectsByProjectId(String u, String p, String f, int projectId) {
		return call(u, p, f, m -> m.getSubjectsAs(projectId, f));
	}

	/**
	 * The parameters arrive as parentNodeId, subjectName, nodeType, but the util takes
	 * parentNodeId, nodeType, subjectName; the swap is deliberate in this call and must be kept if
	 * either side changes.
	 */
	public String getSubjectIdByName(String u, String p, String f, int parentNodeId, String subjectName, String nodeType) {
		return call(u, p, f, m -> m.getSubjectIdAs(parentNodeId, nodeType, subjectName, f));
	}

	public String getSubjectId(String u, String p, String f, String projectName, String subjectName) {
		return call(u, p, f, m -> m.getSubjectIdAs(projectName, subjectName, f));
	}

	public String updateSubject(String u, String p, String f, String subject) {
		return call(u, p, f, m -> m.updateSubjectAs(subject, f));
	}

	public String deleteSubject(String u, String p, String f, int subjectId) {
		return call(u, p, f, m -> m.deleteSubjectAs(subjectId, f));
	}

	public String createMapping(String u, String p, String f, String mapping) {
		return call(u, p, f, m -> m.createMappingAs(mapping, f));
	}

	public String createMappingWithSpecifications(String u, String p, String f, String mapping, boolean withSpecifications) {
		return call(u, p, f, m -> m.createMappingAs(mapping, withSpecifications, f));
	}

	/**
	 * The first of three getMappingAs-by-id methods; this one passes only the id and format, while
	 * the next two add the specification and document flags in turn.
	 */
	public String getMappingById(String u, String p, String f, int mappingId) {
		return call(u, p, f, m -> m.getMappingAs(mappingId, f));
	}

	public String getMappingWithSpecifications(String u, String p, String f, int mappingId, boolean withSpecifications) {
		return call(u, p, f, m -> m.getMappingAs(mappingId, withSpecifications, f));
	}

	/**
	 * Both flags are passed in the order withSpecifications then withDocuments; the same order is
	 * used by all four getMappingsIn…As lookups below.
	 */
	public String getMappingComplete(String u, String p, String f, int mappingId, boolean withSpecifications, boolean withDocuments) {
		return call(u, p, f, m -> m.getMappingAs(mappingId, withSpecifications, withDocuments, f));
	}

	public String getMappingsBySubjectName(String u, String p, String f, String subjectName, boolean withSpecifications, boolean withDocuments) {
		return call(u, p, f, m -> m.getMappingsInSubjectAs(subjectName, withSpecifications, withDocuments, f));
	}

	public String getMappingsBySubjectId(String u, String p, String f, int subjectId, boolean withSpecifications, boolean withDocuments) {
		return call(u, p, f, m -> m.getMappingsInSubjectAs(subjectId, withSpecifications, withDocuments, f));
	}

	public String getMappingsByProjectId(String u, String p, String f, int projectId, boolean withSpecifications, boolean withDocuments) {
		return call(u, p, f, m -> m.getMappingsInProjectAs(projectId, withSpecifications, withDocuments, f));
	}

	public String getMappingsByProjectName(String u, String p, String f, String projectName, boolean withSpecifications, boolean withDocuments) {
		return call(u, p, f, m -> m.getMappingsInProjectAs(projectName, withSpecifications, withDocuments, f));
	}

	/**
	 * mappingIds is passed as one string to getMappingsAs, not parsed here, and the two flags
	 * follow it as in the lookups above.
	 */
	public String getMappingsWithMapIds(String u, String p, String f, String mappingIds, boolean withSpecifications, boolean withDocuments) {
		return call(u, p, f, m -> m.getMappingsAs(mappingIds, withSpecifications, withDocuments, f));
	}

	/**
	 * As in getSubjectIdByName, the caller's order nodeId, mappingName, nodeType becomes nodeId,
	 * nodeType, mappingName for the util.
	 */
	public String getMappingIdByName(String u, String p, String f, int nodeId, String mappingName, String nodeType) {
		return call(u, p, f, m -> m.getMappingIdAs(nodeId, nodeType, mappingName, f));
	}

	/**
	 * Same argument swap as getMappingIdByName, but the util returns the mapping itself rather
	 * than its id.
	 */
	public String getMappingByName(String u, String p, String f, int nodeId, String mappingName, String nodeType) {
		return call(u, p, f, m -> m.getMappingAs(nodeId, nodeType, mappingName, f));
	}

	/**
	 * Here the parameters already follow the util order nodeId, nodeType, mappingName, with the
	 * float version added just before the format.
	 */
	public String getMapping(String u, String p, String f, int nodeId, String nodeType, String mappingName, float version) {
		return call(u, p, f, m -> m.getMappingAs(nodeId, nodeType, mappingName, version, f));
	}

	public String getMappingId(String u, String p, String f, String projectName, String mappingName) {
		return call(u, p, f, m -> m.getMappingIdAs(projectName, mappingName, f));
	}

	public String getMappings(String u, String p, String f, int nodeId, String nodeType) {
		return call(u, p, f, m -> m.getMappingsAs(nodeId, nodeType, f));
	}

	public String getMappingDocuments(String u, String p, String f, int mappingId) {
		return call(u, p, f, m -> m.getMappingDocumentsAs(mappingId, f));
	}

	public String updateMapping(String u, String p, String f, String mapping) {
		return call(u, p, f, m -> m.updateMappingAs(mapping, f));
	}

	public String versionMapping(String u, String p, String f, String mapping) {
		return call(u, p, f, m -> m.versionMappingAs(mapping, f));
	}

	public String deleteMapping(String u, String p, String f, int mappingId) {
		return call(u, p, f, m -> m.deleteMappingAs(mappingId, f));
	}

	/**
	 * versionMode and version are forwarded together with the id; this is the id-based counterpart
	 * of deleteMapByName.
	 */
	public String deleteMappingByMapId(String u, String p, String f, int mappingId, String versionMode, float version) {
		return call(u, p, f, m -> m.deleteMappingAs(mappingId, versionMode, version, f));
	}

	/**
	 * Callers give nodeType before nodeId, while the util takes nodeId before nodeType.
	 */
	public String deleteMapByName(String u, String p, String f, String nodeType, int nodeId, String mappingName, String versionMode, float version) {
		return call(u, p, f, m -> m.deleteMappingAs(nodeId, nodeType, mappingName, versionMode, version, f));
	}

	public String deleteMappings(String u, String p, String f, String mappingIds, String versionMode, float version) {
		return call(u, p, f, m -> m.deleteMappingsAs(mappingIds, versionMode, version, f));
	}

	public String deleteMappingsByNodeType(String u, String p, String f, String nodeType, int nodeId, String versionMode, float version) {
		// Shares deleteMappingsAs with deleteMappingsByListOfMapNames; the fourth argument is the
		// mapping-names string, an empty string here and the caller's mappingNames there, with
		// versionMode before it and version after.
		return call(u, p, f, m -> m.deleteMappingsAs(nodeId, nodeType, versionMode, "", version, f));
	}

	public String deleteMappingsByListOfMapNames(String u, String p, String f, String nodeType, int nodeId, String mappingNames, String versionMode, float version) {
		// Same util call as deleteMappingsByNodeType; only the mapping-names argument differs.
		return call(u, p, f, m -> m.deleteMappingsAs(nodeId, nodeType, versionMode, mappingNames, version, f));
	}

	public String addMappingSpecifications(String u, String p, String f, int mappingId, String rows) {
		return call(u, p, f, m -> m.addMappingSpecificationsAs(mappingId, rows, f));
	}

	public String addMappingSpecification(String u, String p, String f, int mappingId, String row) {
		return call(u, p, f, m -> m.addMappingSpecificationAs(mappingId, row, f));
	}

	public String getMappingSpecifications(String u, String p, String f, int mappingId) {
		return call(u, p, f, m -> m.getMappingSpecificationsAs(mappingId, f));
	}

	/**
	 * The rows of the sequence ids (a JSON array).
	 */
	public String getMappingSpecificationsWithMapSeqIds(String u, String p, String f, String sequenceIds) {
		// The only method that does not forward to a single …As util method: WebServiceSession.ids
		// converts the sequenceIds string, MappingManagerService reads the rows through the same
		// util m, and WebServiceSession.render turns the result into format f.
		return call(u, p, f, m -> WebServiceSession.render(new MappingManagerService(m).getMappingSpecificationRows(WebServiceSession.ids(sequenceIds)), f));
	}

	public String updateMappingSpecification(String u, String p, String f, String row) {
		return call(u, p, f, m -> m.updateMappingSpecificationAs(row, f));
	}

	public String updateMappingSpecifications(String u, String p, String f, String rows) {
		return call(u, p, f, m -> m.updateMappingSpecificationsAs(rows, f));
	}

	public String deleteMappingSpecifications(String u, String p, String f, int mappingId) {
		return call(u, p, f, m -> m.deleteMappingSpecificationsAs(mappingId, f));
	}

	public String deleteMappingSpecification(String u, String p, String f, int mappingSequenceId) {
		return call(u, p, f, m -> m.deleteMappingSpecificationAs(mappingSequenceId, f));
	}

	public String deleteMappingSpecificationsWithMapSeqIds(String u, String p, String f, String sequenceIds) {
		// Unlike getMappingSpecificationsWithMapSeqIds, the sequenceIds string is passed
		// unconverted straight to the util.
		return call(u, p, f, m -> m.deleteMappingSpecificationsAs(sequenceIds, f));
	}

	public String deleteMappingSpecificationRow(String u, String p, String f, String row) {
		return call(u, p, f, m -> m.deleteMappingSpecificationRowAs(row, f));
	}

	public String deleteMappingSpecificationRows(String u, String p, String f, String rows) {
		return call(u, p, f, m -> m.deleteMappingSpecificationRowsAs(rows, f));
	}

	public String publishMapping(String u, String p, String f, int mappingId, Date effectiveDate, String changeDescription, String publishNotes) {
		// effectiveDate is forwarded as the java.util.Date received, followed by the change
		// description and publish notes in that order.
		return call(u, p, f, m -> m.publishMappingAs(mappingId, effectiveDate, changeDescription, publishNotes, f));
	}

	public String publishMappingByName(String u, String p, String f, String nodeType, int nodeId, String mappingName, Date effectiveDate, String changeDescription,
			String publishNotes) {
		// The caller's nodeType, nodeId order becomes nodeId, nodeType for the util; the date and
		// both texts follow unchanged.
		return call(u, p, f, m -> m.publishMappingAs(nodeId, nodeType, mappingName, effectiveDate, changeDescription, publishNotes, f));
	}

	public String publishMappings(String u, String p, String f, String mappingIds, Date effectiveDate, String changeDescription, String publishNotes) {
		// mappingIds is forwarded as one string, as in getMappingsWithMapIds and deleteMappings.
		return call(u, p, f, m -> m.publishMappingsAs(mappingIds, effectiveDate, changeDescription, publishNotes, f));
	}

	public String unPublishMap(String u, String p, String f, int mappingId) {
		return call(u, p, f, m -> m.unPublishMapAs(mappingId, f));
	}

	public String unPublishMapByMapName(String u, String p, String f, String nodeType, int nodeId, String mappingName, float version) {
		// The node order is swapped to nodeId, nodeType before the name and version.
		return call(u, p, f, m -> m.unPublishMapAs(nodeId, nodeType, mappingName, version, f));
	}

	public String addMappingDocument(String u, String p, String f, int mappingId, String document) {
		return call(u, p, f, m -> m.addMappingDocumentAs(mappingId, document, f));
	}

	public String addMappingDocumentByMapName(String u, String p, String f, String nodeType, int nodeId, String mappingName, String document) {
		// Same node swap as the other by-name methods; the document string is passed last before
		// the format.
		return call(u, p, f, m -> m.addMappingDocumentAs(nodeId, nodeType, mappingName, document, f));
	}

	public String setMappingLock(String u, String p, String f, int mappingId, boolean lock) {
		return call(u, p, f, m -> m.setMappingLockAs(mappingId, lock, f));
	}

	public String setMappingLockByMapName(String u, String p, String f, String nodeType, int nodeId, String mappingName, boolean lock) {
		// The lock flag follows the node, swapped to id then type, and the mapping name.
		return call(u, p, f, m -> m.setMappingLockAs(nodeId, nodeType, mappingName, lock, f));
	}

	public String cloneMappingWithNewVersion(String u, String p, String f, int mappingId, boolean newVersion, String newName, String targetNodeType, int targetNodeId) {
		// The target node arrives as type then id, but the util takes targetNodeId before
		// targetNodeType; newVersion and newName keep their places.
		return call(u, p, f, m -> m.cloneMappingAs(mappingId, newVersion, newName, targetNodeId, targetNodeType, f));
	}

	public String cloneMappingByName(String u, String p, String f, String nodeType, int nodeId, String mappingName, boolean newVersion, String newName,
			String targetNodeType, int targetNodeId) {
		// Both the source node (nodeId, nodeType) and the target node (targetNodeId,
		// targetNodeType) are reordered to id before type.
		return call(u, p, f, m -> m.cloneMappingAs(nodeId, nodeType, mappingName, newVersion, newName, targetNodeId, targetNodeType, f));
	}

	public String mergeMapping(String u, String p, String f, int sourceId, int targetId, boolean newVersion, String description) {
		// sourceId comes first and targetId second, matching the util, with newVersion and
		// description passed through unchanged.
		return call(u, p, f, m -> m.mergeMappingAs(sourceId, targetId, newVersion, description, f));
	}

	public String mergeMappingByName(String u, String p, String f, String sourceNodeType, int sourceNodeId, String sourceName, String targetNodeType, int targetNodeId,
			String targetName, boolean newVersion, String description) {
		// Each side is reordered to id, type, name; the source triple precedes the target triple,
		// then newVersion and description.
		return call(u, p, f, m -> m.mergeMappingAs(sourceNodeId, sourceNodeType, sourceName, targetNodeId, targetNodeType, targetName, newVersion, description, f));
	}

	public String moveMapping(String u, String p, String f, int mappingId, String targetNodeType, int targetNodeId, boolean replaceExisting, String newName) {
		// The target node is reordered to targetNodeId, targetNodeType, followed by
		// replaceExisting and newName as given.
		return call(u, p, f, m -> m.moveMappingAs(mappingId, targetNodeId, targetNodeType, replaceExisting, newName, f));
	}

	public String moveMappingWithNewMapName(String u, String p, String f, String nodeType, int nodeId, String mappingName, String targetNodeType, int targetNodeId,
			boolean replaceExisting, String newName) {
		// Same reordering as moveMapping, applied to both the source and the target node.
		return call(u, p, f, m -> m.moveMappingAs(nodeId, nodeType, mappingName, targetNodeId, targetNodeType, replaceExisting, newName, f));
	}

	public String exportMappingToExcel(String u, String p, String f, int mappingId, boolean dataOnly, boolean updateStatus) {
		// dataOnly and updateStatus are forwarded in that order, matching the by-name variant
		// below.
		return call(u, p, f, m -> m.exportMappingToExcelAs(mappingId, dataOnly, updateStatus, f));
	}

	public String exportMappingToExcelWithMapName(String u, String p, String f, String nodeType, int nodeId, String mappingName, boolean dataOnly, boolean updateStatus) {
		return call(u, p, f, m -> m.exportMappingToExcelAs(nodeId, nodeType, mappingName, dataOnly, updateStatus, f));
	}

	public String exportAll(String u, String p, String f, String nodeType, int nodeId, String selectionCriteria, String exportOption, boolean dataOnly,
			boolean updateStatus) {
		// The node is reordered to nodeId, nodeType; selectionCriteria and exportOption are passed
		// as given before the two flags.
		return call(u, p, f, m -> m.exportAllAs(nodeId, nodeType, selectionCriteria, exportOption, dataOnly, updateStatus, f));
	}

	public String exportMappingXml(String u, String p, String f, String nodeType, int nodeId, String selectionCriteria) {
		// Uses the same node reordering and selectionCriteria as exportAll, without the export
		// option and flags.
		return call(u, p, f, m -> m.exportMappingXmlAs(nodeId, nodeType, selectionCriteria, f));
	}

	public String uploadMappingByMapId(String u, String p, String f, int mappingId, String importHelper) {
		// The importHelper string is passed unchanged; the next method targets a node instead of a
		// mapping id.
		return call(u, p, f, m -> m.uploadMappingAs(mappingId, importHelper, f));
	}

	public String uploadMapping(String u, String p, String f, int nodeId, String nodeType, String importHelper) {
		// Here the parameters already follow the util order nodeId, nodeType, so no swap is
		// needed.
		return call(u, p, f, m -> m.uploadMappingAs(nodeId, nodeType, importHelper, f));
	}
}
