/*
 * Keeps the Mapping Manager's projects, subjects, versioned mappings, specification rows and
 * documents in SQL tables through EnvironmentProcedures, and moves specification rows to and from
 * workbooks, comma separated files and XML. Most public mapping writes call denied() first and
 * then a matching ...Permitted method that does the work, while several reads drop items the user
 * from util does not reach. A mapping's versions share one key (project, subject with 0 for none,
 * upper-cased name), and create, version, clone and delete set or move IS_LATEST within that key
 * so one row can be read as the current version. ROW_COLUMNS and HEADINGS carry rows between table
 * columns, bean properties and sheet headings by position. The ...As methods read JSON into beans,
 * call back through util and render what it returns.
 */
package unnamed;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.APIConstants.SelectionCriteria;
import com.ads.api.beans.common.APIConstants.VersionMode;
import com.ads.api.beans.common.AssignedResource;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The Mapping Manager API behind MappingManagerUtil: projects (PROJECT), subjects
 * (SUBJECT_DETAILS), mappings (MAPPING_DETAILS, one row a version, IS_LATEST marking the current
 * one), their specification rows (MAPPING_SPECIFICATION) and documents (PROJECT_DOCUMENTS,
 * MAPPING_DOCUMENTS). Reads give only the projects the util's user may reach; the writes check the
 * mapping permissions. The ...As forms take beans as JSON and give the result as JSON, or XML when
 * the format names xml.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class MappingManagerService {

	// Used only when the documents of a mapping cannot be read, where the error is logged and an
	// empty list is given instead.
	private static final Logger logger = Logger.getLogger(MappingManagerService.class);

	// Both base queries end in a space so a WHERE clause can be appended directly, as in MAPS +
	// "WHERE MAP_ID = ?".
	static final String MAPS = "SELECT * FROM MAPPING_DETAILS ";
	static final String ROWS = "SELECT * FROM MAPPING_SPECIFICATION ";

	/**
	 * The specification columns kept for a row, with the row's property of each.
	 */
	static final String[][] ROW_COLUMNS = { { "SRC_SYSTEM_ID", "sourceSystemId" }, { "SRC_SYSTEM_NAME", "sourceSystemName" },
			{ "SRC_SYSTEM_ENVIRONMENT_NAME", "sourceSystemEnvironmentName" }, { "SRC_TABLE_NAME", "sourceTableName" }, { "SRC_COLUMN_NAME", "sourceColumnName" },
			{ "SRC_COL_DATATYPE", "sourceColumnDatatype" }, { "SRC_COL_LENGTH", "sourceColumnLength" }, { "SRC_COL_PRECISION", "sourceColumnPrecision" },
			{ "SRC_COL_SCALE", "sourceColumnScale" }, { "SRC_COL_DB_DEFAULT_VALUE", "sourceColumnDBDefaultValue" }, { "SRC_COL_DEF", "sourceColumnDefinition" },
			{ "SRC_COL_IDENTITY_FLAG", "sourceColumnIdentityFlag" }, { "SRC_COL_NULLABLE_FLAG", "sourceColumnNullableFlag" },
			{ "SRC_NATURAL_KEY_FLAG", "sourceNaturalKeyFlag" }, { "SRC_PRIMARY_KEY_FLAG", "sourcePrimaryKeyFlag" }, { "SRC_COLUMN_COMMENTS", "sourceColumnComments" },
			{ "SRC_LOGICAL_COLUMN_NAME", "sourceLogicalColumnName" }, { "SRC_XPATH", "sourceXPath" }, { "TGT_SYSTEM_ID", "targetSystemId" },
			{ "TGT_SYSTEM_NAME", "targetSystemName" }, { "TGT_SYSTEM_ENVIRONMENT_NAME", "targetSystemEnvironmentName" }, { "TGT_TABLE_NAME", "targetTableName" },
			{ "TGT_COLUMN_NAME", "targetColumnName" }, { "TGT_COL_DATATYPE", "targetColumnDatatype" }, { "TGT_COL_LENGTH", "targetColumnLength" },
			{ "TGT_COL_PRECISION", "targetColumnPrecision" }, { "TGT_COL_SCALE", "targetColumnScale" }, { "TGT_COL_ETL_DEFAULT_VALUE", "targetColumnETLDefaultValue" },
			{ "TGT_COL_DEF", "targetColumnDefinition" }, { "TGT_COL_NULLABLE_FLAG", "targetColumnNullableFlag" }, { "TGT_NATURAL_KEY_FLAG", "targetNaturalKeyFlag" },
			{ "TGT_PRIMARY_KEY_FLAG", "targetPrimaryKeyFlag" }, { "TGT_COLUMN_COMMENTS", "targetColumnComments" },
			{ "TGT_LOGICAL_COLUMN_NAME", "targetLogicalColumnName" }, { "TGT_XPATH", "targetXPath" }, { "BUSINESS_RULE", "businessRule" },
			{ "EXTENDED_BUS_RULE", "extendedBusinessRule" }, { "PSUEDO_CODE", "pseudocode" }, { "COL_MAP_COMPLETE_FLAG", "columnMappingCompleteFlag" },
			{ "USER_DEFINATION1", "userDefined1" }, { "USER_DEFINATION2", "userDefined2" }, { "USER_DEFINATION3", "userDefined3" },
			{ "USER_DEFINATION4", "userDefined4" }, { "USER_DEFINATION5", "userDefined5" }, { "USER_DEFINATION6", "userDefined6" },
			{ "USER_DEFINATION7", "userDefined7" }, { "USER_DEFINATION8", "userDefined8" }, { "USER_DEFINATION9", "userDefined9" },
			{ "USER_DEFINATION10", "userDefined10" } };

	/**
	 * The headings of an exported or uploaded sheet, in the order of ROW_COLUMNS.
	 */
	static final String[] HEADINGS = { "Source System Id", "Source System", "Source Environment", "Source Table", "Source Column", "Source Datatype",
			"Source Length", "Source Precision", "Source Scale", "Source Default Value", "Source Definition", "Source Identity", "Source Nullable",
			"Source Natural Key", "Source Primary Key", "Source Comments", "Source Logical Name", "Source XPath", "Target System Id", "Target System",
			"Target Environment", "Target Table", "Target Column", "Target Datatype", "Target Length", "Target Precision", "Target Scale",
			"Target Default Value", "Target Definition", "Target Nullable", "Target Natural Key", "Target Primary Key", "Target Comments",
			"Target Logical Name", "Target XPath", "Business Rule", "Extended Business Rule", "Pseudocode", "Mapping Complete", "User Defined 1",
			"User Defined 2", "User Defined 3", "User Defined 4", "User Defined 5", "User Defined 6", "User Defined 7", "User Defined 8",
			"User Defined 9", "User Defined 10" };

	// Supplies the current user, the permission checks and the denial statuses, and is the object
	// every ...As method calls back into.
	public final MappingManagerUtil util;

	public MappingManagerService(MappingManagerUtil util) {
		this.util = util;
	}

	/* ---------------------------------------------------------------- helpers */

	String user() {
		// A null here reaches CREATED_BY, LAST_MODIFIED_BY and the reach checks as null when util
		// holds no user details.
		return util.getUserDetails() == null ? null : util.getUserDetails().getUserId();
	}

	boolean can(String permission) {
		return ActionSessionManager.hasPermission(util, permission);
	}

	// The id is passed as text, so the same check serves projects, mappings and specification rows
	// (MM_PROJECT, MM_MAPPING, MM_MAPPING_ROW).
	boolean reaches(String objectType, int id) {
		return ActionSessionManager.hasPermission(util, objectType, String.valueOf(id), user());
	}

	/**
	 * Null when the user holds the permission (and reaches the mapping, when one is given), else
	 * the denial.
	 */
	RequestStatus denied(String permission, int mappingId) {
		// A mappingId of 0 or less skips the per-mapping reach check; createMapping passes 0
		// because no mapping exists yet. For example, denied("...mappings.delete", 17) gives null
		// only when the user holds the permission and reaches mapping 17.
		if (can(permission) && (mappingId <= 0 || reaches("MM_MAPPING", mappingId)))
			return null;
		return util.permissionDeniedStatus(permission);
	}

	static RequestStatus status(boolean success, String message, Object userObject) {
		// Every operation returns through here, with the new or affected id, a list of ids or a
		// map as the user object that callers such as mergeMappingPermitted and uploadInto read
		// back.
		RequestStatus status = new RequestStatus(success, message);
		status.setUserObject(userObject);
		return status;
	}

	static String out(Object result, String format) {
		return WebServiceSession.render(result, format);
	}

	static <T> T in(String json, Class<T> type) {
		return WebServiceSession.read(json, type);
	}

	static NodeType node(String nodeType) {
		return WebServiceSession.nodeType(nodeType);
	}

	static Timestamp now() {
		return EnvironmentProcedures.now();
	}

	static Timestamp time(Date date) {
		// Publish history stores the effective date as a Timestamp; a missing date stays null
		// rather than failing.
		return date == null ? null : new Timestamp(date.getTime());
	}

	static AuditHistory audit(ResultSet rs, String created, String modified) {
		// The user columns always have the same names, while the date columns are passed in, so
		// every table read here can share it.
		return new AuditHistory(EnvironmentProcedures.str(rs, "CREATED_BY"), EnvironmentProcedures.time(rs, created), EnvironmentProcedures.str(rs, "LAST_MODIFIED_BY"),
				EnvironmentProcedures.time(rs, modified));
	}

	static String nz(String s) {
		// Beans get "" instead of null so later code can call trim, isEmpty or startsWith on them,
		// as updateSubject does with the stored subject path.
		return s == null ? "" : s;
	}

	/* ---------------------------------------------------------------- projects */

	static Project toProject(ResultSet rs) throws SQLException {
		// Text columns pass through nz, and the node id is the project id as text with type
		// MM_PROJECT, which node-based callers such as place() rely on.
		Project p = new Project();
		p.setProjectId(rs.getInt("PROJ_ID"));
		p.setProjectName(nz(rs.getString("PROJ_NAME")));
		p.setProjectDescription(nz(rs.getString("PROJ_DESCR")));
		p.setProjectCostCenter(nz(rs.getString("PROJ_COST_CENTER")));
		p.setProjectITSponsorFullName(nz(rs.getString("PROJ_IT_SPONSOR_FULL_NAME")));
		p.setProjectBusinessSponsorFullName(nz(rs.getString("PROJ_BUS_SPONSOR_FULL_NAME")));
		p.setProjectOwnerFullName(nz(rs.getString("PROJ_MGR_APP_OWNER_FULL_NAME")));
		p.setProjectAuditHistory(audit(rs, "CREATED_DATE_TIME", "LAST_MODIFIED_DATE_TIME"));
		p.setNodeId(String.valueOf(p.getProjectId()));
		p.setNodeType(NodeType.MM_PROJECT);
		return p;
	}

	static Project findProject(int projectId) {
		// Gives null when no row matches; callers treat null as "project not found".
		return EnvironmentProcedures.first("SELECT * FROM PROJECT WHERE PROJ_ID = ?", MappingManagerService::toProject, projectId);
	}

	public RequestStatus createProject(Project project) {
		// A name of blanks only counts as missing, and the stored name is trimmed below.
		if (project.getProjectName() == null || project.getProjectName().trim().isEmpty())
			return status(false, "Please provide Project Name", null);
		// The check goes through parseProjectId, which compares upper-cased trimmed names, so
		// "Sales" blocks " sales ".
		if (getProjectId(project.getProjectName()) > 0)
			return status(false, "Project " + project.getProjectName() + " already exists", null);
		// Unless unlimited projects are allowed, the count of every project row is compared with
		// the allowed count; with 10 allowed and 10 stored, the eleventh is refused.
		if (!com.brivonix.util.Authorizer.canCreateUnlimitedProjects()
				&& EnvironmentProcedures.ints("SELECT COUNT(*) FROM PROJECT").get(0) >= com.brivonix.util.Authorizer.getAllowedProjectCount())
			return status(false, "New Project cannot be created, as you have exceeded the allowed Project Count. Please contact your System Administrator", null);
		// The key comes from IDGenerator; the code treats a positive result of the insert as the
		// new project id.
		int id = EnvironmentProcedures.insert("INSERT INTO PROJECT (PROJ_ID, PROJ_NAME, PROJ_DESCR, PROJ_COST_CENTER, PROJ_IT_SPONSOR_FULL_NAME, PROJ_BUS_SPONSOR_FULL_NAME, "
				+ "PROJ_MGR_APP_OWNER_FULL_NAME, CREATED_BY, CREATED_DATE_TIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME) VALUES (?,?,?,?,?,?,?,?,?,?,?)",
				(int) IDGenerator.getNextKey(ICCConstants.PROJECT_TYPE), project.getProjectName().trim(), project.getProjectDescription(), project.getProjectCostCenter(), project.getProjectITSponsorFullName(),
				project.getProjectBusinessSponsorFullName(), project.getProjectOwnerFullName(), user(), now(), user(), now());
		// The creating user is added to the project's resources with their own role, only when the
		// insert succeeded.
		if (id > 0)
			EnvironmentProcedures.update("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID, ROLE_ID, CREATED_BY) VALUES (?,?,?,?)", id, user(),
					util.getUserDetails() == null ? null : util.getUserDetails().getRoleId(), user());
		// The caller's bean gets the id even on failure, so a value of 0 or less there marks a
		// project that was not stored.
		project.setProjectId(id);
		return status(id > 0, id > 0 ? "Project created successfully" : "Project not created", id);
	}

	/**
	 * The projects the user reaches, filled as deep as asked: names only, names and ids, details,
	 * details with documents, details with resources.
	 */
	public List<Project> getProjects(boolean names, boolean namesIds, boolean details, boolean documents, boolean resources) {
		// Projects the user does not reach are skipped before any further reads. With names or
		// namesIds the full bean is swapped for a brief one before documents and resources are
		// attached, so those attach to the brief bean, which carries the id only when namesIds is
		// set.
		List<Project> projects = new ArrayList<Project>();
		for (Project p : EnvironmentProcedures.query("SELECT * FROM PROJECT ORDER BY PROJ_NAME", MappingManagerService::toProject)) {
			if (!reaches("MM_PROJECT", p.getProjectId()))
				continue;
			if (names || namesIds) {
				Project brief = new Project();
				brief.setProjectName(p.getProjectName());
				if (namesIds)
					brief.setProjectId(p.getProjectId());
				p = brief;
			}
			if (documents)
				p.setProjectDocuments(getProjectDocuments(p.getProjectId()));
			if (resources)
				p.setProjectResources(getProjectResources(p.getProjectId()));
			projects.add(p);
		}
		return projects;
	}

	static ArrayList<AssignedResource> getProjectResources(int projectId) {
		// Rows come ordered by user id; role and assigned role are "" when stored as null.
		return new ArrayList<AssignedResource>(EnvironmentProcedures.query("SELECT * FROM PROJECT_RESOURCES WHERE PROJ_ID = ? ORDER BY USER_ID",
				rs -> new AssignedResource().setResourceId(rs.getString("USER_ID")).setRoleId(nz(rs.getString("ROLE_ID")))
						.setAssignedRole(nz(rs.getString("ASSIGNED_ROLE"))), projectId));
	}

	public Project getProject(String projectName) {
		// A name that matches no project gives null rather than an empty bean.
		int id = getProjectId(projectName);
		return id > 0 ? getProject(id) : null;
	}

	public Project getProject(int projectId) {
		// Documents are read only when the project exists.
		Project project = findProject(projectId);
		if (project != null)
			project.setProjectDocuments(getProjectDocuments(projectId));
		return project;
	}

	public int getProjectId(String projectName) {
		return parseProjectId(projectName);
	}

	/**
	 * The id of the project of that name (ignoring case); -1 when there is none.
	 */
	public static int parseProjectId(String projectName) {
		// A null name becomes "" so the query still runs and simply finds nothing; with several
		// matches the first id returned is used.
		List<Integer> ids = EnvironmentProcedures.ints("SELECT PROJ_ID FROM PROJECT WHERE UPPER(PROJ_NAME) = ?", projectName == null ? "" : projectName.trim().toUpperCase());
		return ids.isEmpty() ? -1 : ids.get(0);
	}

	public ArrayList<Document> getProjectDocuments(int projectId) {
		return ProjectDataService.getProjectDocuments(projectId);
	}

	public RequestStatus updateProject(Project project) {
		// The name may stay the same or change only in case, because a match on the project's own
		// id is not a clash.
		int other = getProjectId(project.getProjectName());
		if (other > 0 && other != project.getProjectId())
			return status(false, "Project " + project.getProjectName() + " already exists", null);
		// Success is judged by the count of updated rows, so an unknown project id gives a failure
		// status instead of an error.
		int n = EnvironmentProcedures.update("UPDATE PROJECT SET PROJ_NAME = ?, PROJ_DESCR = ?, PROJ_COST_CENTER = ?, PROJ_IT_SPONSOR_FULL_NAME = ?, "
				+ "PROJ_BUS_SPONSOR_FULL_NAME = ?, PROJ_MGR_APP_OWNER_FULL_NAME = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE PROJ_ID = ?",
				project.getProjectName(), project.getProjectDescription(), project.getProjectCostCenter(), project.getProjectITSponsorFullName(),
				project.getProjectBusinessSponsorFullName(), project.getProjectOwnerFullName(), user(), now(), project.getProjectId());
		return status(n > 0, n > 0 ? "Project updated successfully" : "Project " + project.getProjectId() + " not found", project.getProjectId());
	}

	/**
	 * Deletes a project that holds no mappings, with its subjects, documents and resources.
	 */
	public RequestStatus deleteProject(int projectId) {
		// Any version of any mapping blocks the delete, not only current ones.
		if (!EnvironmentProcedures.ints("SELECT MAP_ID FROM MAPPING_DETAILS WHERE PROJECT_ID = ?", projectId).isEmpty())
			return status(false, "Project " + projectId + " has mappings", projectId);
		// Subjects, documents and resources go before the project row, so nothing is left pointing
		// at a project that no longer exists.
		EnvironmentProcedures.update("DELETE FROM SUBJECT_DETAILS WHERE PROJECT_ID = ?", projectId);
		EnvironmentProcedures.update("DELETE FROM PROJECT_DOCUMENTS WHERE PROJ_ID = ?", projectId);
		EnvironmentProcedures.update("DELETE FROM PROJECT_RESOURCES WHERE PROJ_ID = ?", projectId);
		int n = EnvironmentProcedures.update("DELETE FROM PROJECT WHERE PROJ_ID = ?", projectId);
		return status(n > 0, n > 0 ? "Project deleted successfully" : "Project " + projectId + " not found", projectId);
	}

	/**
	 * Labels the current versions of the project's mappings.
	 */
	public static RequestStatus baselineProject(int projectId, String versionLabel, String description, UserDetails userDetails) {
		// Only rows with IS_LATEST = 1 get the label, so earlier versions keep theirs.
		int n = EnvironmentProcedures.update("UPDATE MAPPING_DETAILS SET VERSIONLABEL = ?, CHANGED_DESCRIPTION = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? "
				+ "WHERE PROJECT_ID = ? AND IS_LATEST = 1", versionLabel, description, userDetails == null ? null : userDetails.getUserId(), now(), projectId);
		// Success is reported even when no mapping was labelled; the user object is the count,
		// e.g. 0 for a project with no mappings.
		return status(true, n + " mappings baselined as " + versionLabel, n);
	}

	/* ---------------------------------------------------------------- subjects */

	static Subject toSubject(ResultSet rs) throws SQLException {
		Subject s = new Subject();
		s.setSubjectId(rs.getInt("SUBJECT_ID"));
		s.setSubjectName(nz(rs.getString("SUBJECT_NAME")));
		s.setSubjectDescription(nz(rs.getString("SUBJECT_DESCRIPTION")));
		s.setProjectId(rs.getInt("PROJECT_ID"));
		// getInt reads SQL NULL as 0, so the column is tested with getObject first; a NULL parent
		// becomes -1, the value this class uses for "directly under the project".
		s.setParentSubjectId(rs.getObject("PARENT_SUBJECT_ID") == null ? -1 : rs.getInt("PARENT_SUBJECT_ID"));
		s.setSubjectPath(nz(rs.getString("SUBJECT_PATH")));
		s.setAuditHistory(audit(rs, "CREATED_DATE_TIME", "LAST_MODIFIED_DATE_TIME"));
		s.setNodeId(String.valueOf(s.getSubjectId()));
		s.setNodeType(NodeType.MM_SUBJECT);
		return s;
	}

	public RequestStatus createSubject(Subject subject) {
		return createSubject(subject.getProjectId(), subject.getParentSubjectId(), subject.getSubjectName(), subject.getSubjectDescription());
	}

	/**
	 * A subject under the project (parentSubjectId -1 or 0) or under the parent subject; its name
	 * is unique among its siblings.
	 */
	public RequestStatus createSubject(int projectId, int parentSubjectId, String subjectName, String description) {
		// A name of blanks only counts as missing.
		if (subjectName == null || subjectName.trim().isEmpty())
			return status(false, "Please provide Subject Name", null);
		if (findProject(projectId) == null)
			return status(false, "Project " + projectId + " not found", null);
		// Any parent id of 0 or less becomes -1, the value the sibling lookup in getSubject
		// compares against.
		int parent = parentSubjectId > 0 ? parentSubjectId : -1;
		// The name must be unique among the subject's siblings only, ignoring case; the same name
		// may appear under another parent.
		if (getSubject(projectId, parent, subjectName) != null)
			return status(false, "Subject " + subjectName + " already exists", null);
		// Unless unlimited subjects are allowed, the count of all subject rows across every
		// project is compared with the allowed count.
		if (!com.brivonix.util.Authorizer.canCreateUnlimitedSubjects()
				&& EnvironmentProcedures.ints("SELECT COUNT(*) FROM SUBJECT_DETAILS").get(0) >= com.brivonix.util.Authorizer.getAllowedSubjectCount())
			return status(false, "New Subject cannot be created, as you have exceeded the allowed Subject Count. Please contact your System Administrator", null);
		Subject parentSubject = parent > 0 ? getSubject(parent) : null;
		// A parent from another project is refused, so a subject's path never mixes projects.
		if (parent > 0 && (parentSubject == null || parentSubject.getProjectId() != projectId))
			return status(false, "Parent subject " + parent + " not found in project " + projectId, null);
		// The path is the parent's path, a slash and the trimmed name: under a parent with path
		// "Sales", "Orders" gets "Sales/Orders"; at the top it is just "Orders".
		String path = (parentSubject == null ? "" : parentSubject.getSubjectPath() + "/") + subjectName.trim();
		// A top-level subject is stored with PARENT_SUBJECT_ID -1, which the COALESCE lookups also
		// match.
		int id = EnvironmentProcedures.insert("INSERT INTO SUBJECT_DETAILS (SUBJECT_ID, SUBJECT_NAME, SUBJECT_DESCRIPTION, PROJECT_ID, PARENT_SUBJECT_ID, SUBJECT_PATH, CREATED_BY, "
				+ "CREATED_DATE_TIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME) VALUES (?,?,?,?,?,?,?,?,?,?)", (int) IDGenerator.getNextKey(ICCConstants.SUBJECT_TYPE), subjectName.trim(), description, projectId, parent, path, user(),
				now(), user(), now());
		return status(id > 0, id > 0 ? "Subject created successfully" : "Subject not created", id);
	}

	public static List<Subject> getSubjects(int projectId) {
		// Ordering by path lists a parent before its children, since "Sales" sorts before
		// "Sales/Orders".
		return EnvironmentProcedures.query("SELECT * FROM SUBJECT_DETAILS WHERE PROJECT_ID = ? ORDER BY SUBJECT_PATH, SUBJECT_NAME", MappingManagerService::toSubject, projectId);
	}

	public static Subject getSubject(int subjectId) {
		return EnvironmentProcedures.first("SELECT * FROM SUBJECT_DETAILS WHERE SUBJECT_ID = ?", MappingManagerService::toSubject, subjectId);
	}

	/**
	 * The subject of that name in the project, under the parent subject (-1 or 0: directly under
	 * the project).
	 */
	public static Subject getSubject(int projectId, int parentSubjectId, String subjectName) {
		// COALESCE makes rows with a NULL parent match -1 as well, so top-level subjects are found
		// whichever way they were stored.
		return EnvironmentProcedures.first("SELECT * FROM SUBJECT_DETAILS WHERE PROJECT_ID = ? AND COALESCE(PARENT_SUBJECT_ID, -1) = ? AND UPPER(SUBJECT_NAME) = ?",
				MappingManagerService::toSubject, projectId, parentSubjectId > 0 ? parentSubjectId : -1, subjectName == null ? "" : subjectName.trim().toUpperCase());
	}

	/**
	 * The id of the subject of that name directly under the project or subject; -1 when none.
	 */
	public static int getSubjectId(int parentId, NodeType nodeType, String subjectName) {
		// A node type other than project or subject leaves s null, so the result is -1.
		Subject s = null;
		if (nodeType == NodeType.MM_PROJECT)
			s = getSubject(parentId, -1, subjectName);
		else if (nodeType == NodeType.MM_SUBJECT) {
			Subject parent = getSubject(parentId);
			// The parent subject is looked up first to learn its project, which the sibling query
			// needs.
			s = parent == null ? null : getSubject(parent.getProjectId(), parentId, subjectName);
		}
		return s == null ? -1 : s.getSubjectId();
	}

	public RequestStatus updateSubject(Subject subject) {
		// Only name and description change; project, parent and path come from the stored row.
		Subject stored = getSubject(subject.getSubjectId());
		if (stored == null)
			return status(false, "Subject " + subject.getSubjectId() + " not found", null);
		// The name clash check is among the stored subject's siblings, and a match on the subject
		// itself is allowed.
		Subject same = getSubject(stored.getProjectId(), stored.getParentSubjectId(), subject.getSubjectName());
		if (same != null && same.getSubjectId() != stored.getSubjectId())
			return status(false, "Subject " + subject.getSubjectName() + " already exists", null);
		int n = EnvironmentProcedures.update("UPDATE SUBJECT_DETAILS SET SUBJECT_NAME = ?, SUBJECT_DESCRIPTION = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? "
				+ "WHERE SUBJECT_ID = ?", subject.getSubjectName(), subject.getSubjectDescription(), user(), now(), subject.getSubjectId());
		// After a rename the subject's path and those of its descendants are rewritten; a stored
		// empty path is left alone.
		if (n > 0 && !stored.getSubjectPath().isEmpty()) {
			Subject parent = stored.getParentSubjectId() > 0 ? getSubject(stored.getParentSubjectId()) : null;
			String path = (parent == null ? "" : parent.getSubjectPath() + "/") + nz(subject.getSubjectName()).trim();
			String old = stored.getSubjectPath();
			// The "/" in the prefix test keeps "Sales/OrdersOld" from matching old path
			// "Sales/Orders". With the new name "Sales/Orders2", a child "Sales/Orders/Daily"
			// becomes "Sales/Orders2/Daily", and the subject itself gets "Sales/Orders2".
			for (Subject s : getSubjects(stored.getProjectId()))
				if (s.getSubjectPath().equals(old) || s.getSubjectPath().startsWith(old + "/"))
					EnvironmentProcedures.update("UPDATE SUBJECT_DETAILS SET SUBJECT_PATH = ? WHERE SUBJECT_ID = ?", path + s.getSubjectPath().substring(old.length()),
							s.getSubjectId());
		}
		// Success follows the row count, but the message is the same either way.
		return status(n > 0, "Subject updated successfully", subject.getSubjectId());
	}

	/**
	 * Deletes a subject that holds no mappings and no sub-subjects.
	 */
	public RequestStatus deleteSubject(int subjectId) {
		// Any version of a mapping in the subject, or any child subject, blocks the delete, so
		// removing a subject never leaves orphans under it.
		if (!EnvironmentProcedures.ints("SELECT MAP_ID FROM MAPPING_DETAILS WHERE SUBJECT_ID = ?", subjectId).isEmpty()
				|| !EnvironmentProcedures.ints("SELECT SUBJECT_ID FROM SUBJECT_DETAILS WHERE PARENT_SUBJECT_ID = ?", subjectId).isEmpty())
			return status(false, "Subject " + subjectId + " is not empty", subjectId);
		int n = EnvironmentProcedures.update("DELETE FROM SUBJECT_DETAILS WHERE SUBJECT_ID = ?", subjectId);
		return status(n > 0, n > 0 ? "Subject deleted successfully" : "Subject " + subjectId + " not found", subjectId);
	}

	/* ---------------------------------------------------------------- mappings */

	static Mapping toMapping(ResultSet rs) throws SQLException {
		Mapping m = new Mapping();
		m.setMappingId(rs.getInt("MAP_ID"));
		m.setMappingName(nz(rs.getString("MAP_NAME")));
		m.setMappingSpecVersion(rs.getFloat("MAP_SPEC_VERSION"));
		m.setMappingDescription(nz(rs.getString("MAP_DESCRIPTION")));
		m.setProjectId(rs.getInt("PROJECT_ID"));
		// getInt reads a NULL SUBJECT_ID as 0 and max clamps negatives, so "no subject" is always
		// 0 on a mapping bean, the value the COALESCE(SUBJECT_ID, 0) queries expect.
		m.setSubjectId(Math.max(rs.getInt("SUBJECT_ID"), 0));
		m.setSourceExtractQuery(nz(rs.getString("SOURCE_EXTRACT_QUERY")));
		m.setSourceExtractDescription(nz(rs.getString("SOURCE_EXTRACT_DESCRIPTION")));
		m.setTargetUpdateStrategy(nz(rs.getString("TARGET_UPDATE_STRATEGY")));
		m.setTestDisposition(nz(rs.getString("TEST_DISPOSITION")));
		m.setTestingNotes(nz(rs.getString("TESTING_NOTES")));
		m.setMappingStatus(nz(rs.getString("STATUS")));
		m.setVersionLabel(nz(rs.getString("VERSIONLABEL")));
		m.setChangedDescription(nz(rs.getString("CHANGED_DESCRIPTION")));
		// Flags are stored as 1/0 for IS_PUBLISHED and IS_LATEST but as "Y"/"N" for LOCK_STATUS,
		// read case-insensitively.
		m.setPublished(rs.getInt("IS_PUBLISHED") == 1);
		m.setPublishState(nz(rs.getString("PUBLISH_STATE")));
		m.setLocked("Y".equalsIgnoreCase(rs.getString("LOCK_STATUS")));
		m.setLatest(rs.getInt("IS_LATEST") == 1);
		m.setAuditHistory(audit(rs, "CREATED_DATE_TIME", "LAST_MODIFIED_DATE_TIME"));
		m.setNodeId(String.valueOf(m.getMappingId()));
		m.setNodeType(NodeType.MM_MAPPING);
		return m;
	}

	static Mapping findMapping(int mappingId) {
		return EnvironmentProcedures.first(MAPS + "WHERE MAP_ID = ?", MappingManagerService::toMapping, mappingId);
	}

	/**
	 * The mapping, with its rows and documents when asked.
	 */
	Mapping fill(Mapping m, boolean withSpecifications, boolean withDocuments) {
		// A null mapping passes through unchanged, so callers can pass a lookup result without
		// testing it.
		if (m != null && withSpecifications)
			m.setMappingSpecifications(readRows(m.getMappingId()));
		if (m != null && withDocuments)
			m.setMappingDocuments(getMappingDocuments(m.getMappingId()));
		return m;
	}

	/**
	 * The project and subject (0: none) of a node: a project, or a subject of a project.
	 */
	static int[] place(int nodeId, NodeType nodeType) {
		// Gives {project, subject}: subject 42 in project 7 gives {7, 42}, project 7 gives {7, 0}.
		// Any node type other than MM_SUBJECT is treated as a project id, and null means the node
		// was not found.
		if (nodeType == NodeType.MM_SUBJECT) {
			Subject s = getSubject(nodeId);
			return s == null ? null : new int[] { s.getProjectId(), nodeId };
		}
		return findProject(nodeId) == null ? null : new int[] { nodeId, 0 };
	}

	public RequestStatus createMapping(Mapping mapping) {
		return createMapping(mapping, false);
	}

	/**
	 * A new mapping (version 1) in its project or subject, with its rows when asked; the name is
	 * unique in its place.
	 */
	public RequestStatus createMapping(Mapping mapping, boolean withSpecifications) {
		// The mapping id 0 skips the per-mapping check; the project reach check follows in
		// createMappingPermitted once the project is known.
		RequestStatus denied = denied("com.ads.mm.permission.mm.mappings.add", 0);
		return denied != null ? denied : createMappingPermitted(mapping, withSpecifications);
	}

	/** The work behind the permission check. */
	RequestStatus createMappingPermitted(Mapping mapping, boolean withSpecifications) {
		if (mapping.getMappingName() == null || mapping.getMappingName().trim().isEmpty())
			return status(false, "Please provide Mapping Name", null);
		if (findProject(mapping.getProjectId()) == null)
			return status(false, "Project " + mapping.getProjectId() + " not found", null);
		if (!reaches("MM_PROJECT", mapping.getProjectId()))
			return util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.add");
		// Uniqueness is checked only against current versions in the same project and subject,
		// ignoring case.
		if (latestId(mapping.getProjectId(), mapping.getSubjectId(), mapping.getMappingName()) > 0)
			return status(false, "Mapping " + mapping.getMappingName() + " already exists", null);
		// New mappings start at version 1.0 with the trimmed name.
		int id = insertMapping(mapping, mapping.getProjectId(), mapping.getSubjectId(), mapping.getMappingName().trim(), 1.0f);
		// Rows are added only when asked and present; a null row list with withSpecifications set
		// just creates the mapping.
		if (id > 0 && withSpecifications && mapping.getMappingSpecifications() != null)
			insertRows(id, mapping.getProjectId(), mapping.getMappingSpecifications());
		return status(id > 0, id > 0 ? "Mapping created successfully" : "Mapping not created", id);
	}

	int insertMapping(Mapping m, int projectId, int subjectId, String name, float version) {
		// Every new row starts as status Active, current (IS_LATEST 1), unpublished and unlocked.
		// Callers that add a version of an existing key, such as versionMapping and cloneMapping,
		// clear IS_LATEST on the others before calling this.
		int id = EnvironmentProcedures.insert("INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, MAP_SPEC_VERSION, MAP_DESCRIPTION, PROJECT_ID, SUBJECT_ID, SOURCE_EXTRACT_QUERY, "
				+ "SOURCE_EXTRACT_DESCRIPTION, TARGET_UPDATE_STRATEGY, TEST_DISPOSITION, TESTING_NOTES, STATUS, VERSIONLABEL, CHANGED_DESCRIPTION, IS_LATEST, IS_PUBLISHED, "
				+ "LOCK_STATUS, CREATED_BY, CREATED_DATE_TIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME) VALUES (?,?,?,?,?,?,?,?,?,?,?,'Active',?,?,1,0,'N',?,?,?,?)",
				(int) IDGenerator.getNextKey(ICCConstants.DOCUMENT_TYPE), name,
				version, m.getMappingDescription(), projectId, subjectId > 0 ? subjectId : null, m.getSourceExtractQuery(), m.getSourceExtractDescription(),
				m.getTargetUpdateStrategy(), m.getTestDisposition(), m.getTestingNotes(), m.getVersionLabel(), m.getChangedDescription(), user(), now(), user(), now());
		// A mapping in a subject also gets a SUBJECTMAPPINGS link, which deleteMappingPermitted
		// and moveMappingPermitted remove again.
		if (id > 0 && subjectId > 0)
			EnvironmentProcedures.update("INSERT INTO SUBJECTMAPPINGS (SUBJECT_ID, MAPPING_ID, PROJECT_ID, CREATED_BY) VALUES (?,?,?,?)", subjectId, id, projectId, user());
		return id;
	}

	/**
	 * The id of the current version of the mapping of that name in the place; -1 when none.
	 */
	static int latestId(int projectId, int subjectId, String name) {
		// A negative subject id is clamped to 0, and the name is trimmed and upper-cased, so
		// "orders " finds "Orders".
		List<Integer> ids = EnvironmentProcedures.ints("SELECT MAP_ID FROM MAPPING_DETAILS WHERE PROJECT_ID = ? AND COALESCE(SUBJECT_ID, 0) = ? AND UPPER(MAP_NAME) = ? "
				+ "AND IS_LATEST = 1", projectId, Math.max(subjectId, 0), name == null ? "" : name.trim().toUpperCase());
		return ids.isEmpty() ? -1 : ids.get(0);
	}

	/**
	 * The current versions of the mappings directly in the project or subject.
	 */
	public ArrayList<Mapping> getMappings(int nodeId, NodeType nodeType) {
		// Only mappings directly in the place are listed; for a project node the subject is 0, so
		// mappings inside its subjects are left out. No reach filter is applied here.
		int[] place = place(nodeId, nodeType);
		if (place == null)
			return new ArrayList<Mapping>();
		return new ArrayList<Mapping>(EnvironmentProcedures.query(MAPS + "WHERE PROJECT_ID = ? AND COALESCE(SUBJECT_ID, 0) = ? AND IS_LATEST = 1 ORDER BY MAP_NAME",
				MappingManagerService::toMapping, place[0], place[1]));
	}

	public Mapping getMapping(int mappingId, boolean withSpecifications, boolean withDocuments) {
		return fill(findMapping(mappingId), withSpecifications, withDocuments);
	}

	public Mapping getMapping(int mappingId) {
		return findMapping(mappingId);
	}

	public Mapping getMapping(int nodeId, NodeType nodeType, String mappingName) {
		int id = getMappingId(nodeId, mappingName, nodeType);
		// Resolves the name to the current version first, so this form never returns an older
		// version.
		return id > 0 ? findMapping(id) : null;
	}

	/**
	 * The version of the mapping of that name in the project or subject.
	 */
	public Mapping getMapping(int nodeId, NodeType nodeType, String mappingName, float version) {
		int[] place = place(nodeId, nodeType);
		if (place == null)
			return null;
		// The version is compared as a float, so 2.0f matches a stored 2; the place is resolved
		// first, and an unknown node gives null.
		return EnvironmentProcedures.first(MAPS + "WHERE PROJECT_ID = ? AND COALESCE(SUBJECT_ID, 0) = ? AND UPPER(MAP_NAME) = ? AND MAP_SPEC_VERSION = ?",
				MappingManagerService::toMapping, place[0], place[1], mappingName.trim().toUpperCase(), version);
	}

	public int getMappingId(int nodeId, String mappingName, NodeType nodeType) {
		int[] place = place(nodeId, nodeType);
		// Gives -1 when the node is unknown or no current version of that name is there.
		return place == null ? -1 : latestId(place[0], place[1], mappingName);
	}

	public ArrayList<Mapping> listMappingsInProject(String projectName, boolean withSpecifications, boolean withDocuments) {
		// An unknown project name gives -1, which matches no rows, so the result is an empty list.
		return listMappingsInProject(getProjectId(projectName), withSpecifications, withDocuments);
	}

	/**
	 * The current versions of all the mappings of the project, subjects included.
	 */
	public ArrayList<Mapping> listMappingsInProject(int projectId, boolean withSpecifications, boolean withDocuments) {
		ArrayList<Mapping> list = new ArrayList<Mapping>();
		// Filters on the project only, so mappings inside subjects are included; unlike
		// getMappings(ids) this does not check reach.
		for (Mapping m : EnvironmentProcedures.query(MAPS + "WHERE PROJECT_ID = ? AND IS_LATEST = 1 ORDER BY MAP_NAME", MappingManagerService::toMapping, projectId))
			list.add(fill(m, withSpecifications, withDocuments));
		return list;
	}

	public ArrayList<Mapping> listSubjectMappings(int subjectId, boolean withSpecifications, boolean withDocuments) {
		// Goes through getMappings(ids), so the user's reach filters the result.
		return getMappings(getMappingIdsInSubject(subjectId), withSpecifications, withDocuments);
	}

	static List<Integer> getMappingIdsInSubject(int subjectId) {
		return EnvironmentProcedures.ints("SELECT MAP_ID FROM MAPPING_DETAILS WHERE SUBJECT_ID = ? AND IS_LATEST = 1 ORDER BY MAP_NAME", subjectId);
	}

	/**
	 * The current versions of the mappings of the subjects of that name.
	 */
	public static List<Integer> getMappingIdsInSubject(String subjectName) {
		// Subjects of that name in every project are matched, so the result can span projects.
		return EnvironmentProcedures.ints("SELECT M.MAP_ID FROM MAPPING_DETAILS M JOIN SUBJECT_DETAILS S ON S.SUBJECT_ID = M.SUBJECT_ID WHERE UPPER(S.SUBJECT_NAME) = ? "
				+ "AND M.IS_LATEST = 1 ORDER BY M.MAP_NAME", subjectName == null ? "" : subjectName.trim().toUpperCase());
	}

	public ArrayList<Mapping> getMappings(List<Integer> mappingIds, boolean withSpecifications, boolean withDocuments) {
		ArrayList<Mapping> list = new ArrayList<Mapping>();
		for (Integer id : mappingIds) {
			Mapping m = findMapping(id);
			// Unknown ids and mappings the user does not reach are skipped silently; the others
			// keep the order of the ids.
			if (m != null && reaches("MM_MAPPING", id))
				list.add(fill(m, withSpecifications, withDocuments));
		}
		return list;
	}

	public RequestStatus updateMapping(Mapping mapping) {
		// Needs the edit permission and reach on the mapping being changed.
		RequestStatus denied = denied("com.ads.mm.permission.mm.mapgrid.edit", mapping.getMappingId());
		return denied != null ? denied : updateMappingPermitted(mapping);
	}

	/** The work behind the permission check. */
	RequestStatus updateMappingPermitted(Mapping mapping) {
		Mapping stored = findMapping(mapping.getMappingId());
		if (stored == null)
			return status(false, "Mapping " + mapping.getMappingId() + " not found", null);
		// A locked mapping refuses every change here, including a rename.
		if (stored.isLocked())
			return status(false, "Mapping " + stored.getMappingName() + " is locked", null);
		// The new name is checked among the current versions of the same place; keeping the
		// mapping's own name is not a clash.
		int other = latestId(stored.getProjectId(), stored.getSubjectId(), mapping.getMappingName());
		if (other > 0 && other != stored.getMappingId())
			return status(false, "Mapping " + mapping.getMappingName() + " already exists", null);
		// Renames every version sharing the old key, so the versions stay grouped under one name
		// for versions(), latestId and the version-restoring delete.
		EnvironmentProcedures.update("UPDATE MAPPING_DETAILS SET MAP_NAME = ? WHERE PROJECT_ID = ? AND COALESCE(SUBJECT_ID, 0) = ? AND UPPER(MAP_NAME) = ?",
				mapping.getMappingName(), stored.getProjectId(), stored.getSubjectId(), stored.getMappingName().toUpperCase());
		EnvironmentProcedures.update("UPDATE MAPPING_DETAILS SET MAP_NAME = ?, MAP_DESCRIPTION = ?, SOURCE_EXTRACT_QUERY = ?, SOURCE_EXTRACT_DESCRIPTION = ?, "
				+ "TARGET_UPDATE_STRATEGY = ?, TEST_DISPOSITION = ?, TESTING_NOTES = ?, CHANGED_DESCRIPTION = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? "
				+ "WHERE MAP_ID = ?", mapping.getMappingName(), mapping.getMappingDescription(), mapping.getSourceExtractQuery(), mapping.getSourceExtractDescription(),
				mapping.getTargetUpdateStrategy(), mapping.getTestDisposition(), mapping.getTestingNotes(), mapping.getChangedDescription(), user(), now(),
				mapping.getMappingId());
		// Reports success without checking the update counts, since the mapping was found above.
		return status(true, "Mapping updated successfully", mapping.getMappingId());
	}

	/**
	 * Deletes the mapping version with its rows and documents; the previous version, if any,
	 * becomes the current one.
	 */
	public RequestStatus deleteMapping(int mappingId) {
		// Needs the delete permission and reach on the mapping.
		RequestStatus denied = denied("com.ads.mm.permission.mm.mappings.delete", mappingId);
		return denied != null ? denied : deleteMappingPermitted(mappingId);
	}

	/** The work behind the permission check. */
	RequestStatus deleteMappingPermitted(int mappingId) {
		Mapping m = findMapping(mappingId);
		if (m == null)
			return status(false, "Mapping " + mappingId + " not found", mappingId);
		// Rows, documents and the subject link go before the details row so nothing refers to a
		// missing mapping.
		EnvironmentProcedures.update("DELETE FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", mappingId);
		EnvironmentProcedures.update("DELETE FROM MAPPING_DOCUMENTS WHERE MAP_ID = ?", mappingId);
		EnvironmentProcedures.update("DELETE FROM SUBJECTMAPPINGS WHERE MAPPING_ID = ?", mappingId);
		EnvironmentProcedures.update("DELETE FROM MAPPING_DETAILS WHERE MAP_ID = ?", mappingId);
		// When the current version is deleted, the remaining version of the key with the highest
		// MAP_ID becomes current: with versions 10, 15 and 20 and 20 deleted, 15 is marked. If
		// none remain, the subquery gives NULL and nothing is updated.
		if (m.isLatest())
			EnvironmentProcedures.update("UPDATE MAPPING_DETAILS SET IS_LATEST = 1 WHERE MAP_ID = (SELECT MAX(MAP_ID) FROM MAPPING_DETAILS WHERE PROJECT_ID = ? "
					+ "AND COALESCE(SUBJECT_ID, 0) = ? AND UPPER(MAP_NAME) = ?)", m.getProjectId(), m.getSubjectId(), m.getMappingName().toUpperCase());
		return status(true, "Mapping deleted successfully", mappingId);
	}

	/**
	 * The versions of the mapping (its name and place) that the version mode selects.
	 */
	static List<Integer> versions(Mapping m, VersionMode mode, float version) {
		// Each query matches the mapping's key, so m may be any version of it.
		String where = "WHERE PROJECT_ID = ? AND COALESCE(SUBJECT_ID, 0) = ? AND UPPER(MAP_NAME) = ?";
		if (mode == VersionMode.ALL_VERSIONS)
			return EnvironmentProcedures.ints("SELECT MAP_ID FROM MAPPING_DETAILS " + where, m.getProjectId(), m.getSubjectId(), m.getMappingName().toUpperCase());
		// SPECIFIC_VERSION compares MAP_SPEC_VERSION with the float; any other mode except
		// ALL_VERSIONS falls through to the current version.
		if (mode == VersionMode.SPECIFIC_VERSION)
			return EnvironmentProcedures.ints("SELECT MAP_ID FROM MAPPING_DETAILS " + where + " AND MAP_SPEC_VERSION = ?", m.getProjectId(), m.getSubjectId(),
					m.getMappingName().toUpperCase(), version);
		return EnvironmentProcedures.ints("SELECT MAP_ID FROM MAPPING_DETAILS " + where + " AND IS_LATEST = 1", m.getProjectId(), m.getSubjectId(),
				m.getMappingName().toUpperCase());
	}

	/**
	 * Deletes the versions (by the mode) of each mapping; the user object maps SUCCESS_IDS and
	 * FAILED_IDS to the mapping ids.
	 */
	public RequestStatus deleteMappings(List<Integer> mappingIds, VersionMode versionMode, float version) {
		// Collects the caller's ids, not the version ids, into the two lists.
		List<Integer> done = new ArrayList<Integer>();
		List<Integer> failed = new ArrayList<Integer>();
		for (Integer id : mappingIds) {
			Mapping m = findMapping(id);
			// An unknown id fails at once. Each selected version goes through deleteMapping, so
			// permission and reach are checked per version, and one failure marks the whole id
			// failed. A mode that selects no version leaves ok true, so the id counts as done.
			boolean ok = m != null;
			if (ok)
				for (Integer versionId : versions(m, versionMode, version))
					ok &= deleteMapping(versionId).isRequestSuccess();
			(ok ? done : failed).add(id);
		}
		Map<String, List<Integer>> ids = new HashMap<String, List<Integer>>();
		ids.put(APIConstants.SUCCESS_IDS, done);
		ids.put(APIConstants.FAILED_IDS, failed);
		// With ids [5, 9] and 9 unknown, the user object maps SUCCESS_IDS to [5] and FAILED_IDS to
		// [9] and the status fails.
		return status(failed.isEmpty(), failed.isEmpty() ? "Mappings deleted successfully" : "Mappings not deleted: " + failed, ids);
	}

	public RequestStatus deleteMapping(int nodeId, NodeType nodeType, String mapName, VersionMode versionMode, float version) {
		int id = getMappingId(nodeId, mapName, nodeType);
		// The name resolves to the current version; deleteMappings then widens it to the versions
		// the mode selects.
		if (id <= 0)
			return status(false, "Mapping " + mapName + " not found", null);
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(id);
		return deleteMappings(ids, versionMode, version);
	}

	public RequestStatus deleteMappings(int nodeId, NodeType nodeType, List<String> mapNames, VersionMode versionMode, float version) {
		List<Integer> ids = new ArrayList<Integer>();
		for (String name : mapNames) {
			int id = getMappingId(nodeId, name, nodeType);
			// Every name is resolved before anything is deleted, so one unknown name stops the
			// whole request with nothing removed.
			if (id <= 0)
				return status(false, "Mapping " + name + " not found", null);
			ids.add(id);
		}
		return deleteMappings(ids, versionMode, version);
	}

	public RequestStatus deleteMappings(int nodeId, NodeType nodeType, VersionMode versionMode, float version) {
		List<Integer> ids = new ArrayList<Integer>();
		// Takes only the mappings directly in the place, as getMappings does.
		for (Mapping m : getMappings(nodeId, nodeType))
			ids.add(m.getMappingId());
		return deleteMappings(ids, versionMode, version);
	}

	/**
	 * A new version of the mapping (version + 1, with the rows of the current one) becomes the
	 * current version.
	 */
	public RequestStatus versionMapping(Mapping mapping) {
		Mapping stored = findMapping(mapping.getMappingId());
		if (stored == null)
			return status(false, "Mapping " + mapping.getMappingId() + " not found", null);
		if (stored.isLocked())
			return status(false, "Mapping " + stored.getMappingName() + " is locked", null);
		// The highest version of the key, whatever the version passed in. MAX gives a row even
		// when nothing matches, and getFloat reads NULL as 0.
		List<Float> max = EnvironmentProcedures.query("SELECT MAX(MAP_SPEC_VERSION) FROM MAPPING_DETAILS WHERE PROJECT_ID = ? AND COALESCE(SUBJECT_ID, 0) = ? "
				+ "AND UPPER(MAP_NAME) = ?", rs -> rs.getFloat(1), stored.getProjectId(), stored.getSubjectId(), stored.getMappingName().toUpperCase());
		// Only a non-empty description and label from the caller replace the stored ones; every
		// other field of the new version comes from the stored row.
		if (mapping.getChangedDescription() != null && !mapping.getChangedDescription().isEmpty())
			stored.setChangedDescription(mapping.getChangedDescription());
		if (mapping.getVersionLabel() != null && !mapping.getVersionLabel().isEmpty())
			stored.setVersionLabel(mapping.getVersionLabel());
		// All versions of the key lose IS_LATEST before the insert, which sets it on the new row,
		// so only the new version is current.
		EnvironmentProcedures.update("UPDATE MAPPING_DETAILS SET IS_LATEST = 0 WHERE PROJECT_ID = ? AND COALESCE(SUBJECT_ID, 0) = ? AND UPPER(MAP_NAME) = ?",
				stored.getProjectId(), stored.getSubjectId(), stored.getMappingName().toUpperCase());
		// Versions 1.0 and 2.0 give a new version 3.0.
		int id = insertMapping(stored, stored.getProjectId(), stored.getSubjectId(), stored.getMappingName(), (max.isEmpty() ? 1 : max.get(0)) + 1);
		// Copies the rows of the version that was passed in, which need not be the current one,
		// appending them to the new mapping.
		insertRows(id, stored.getProjectId(), readRows(stored.getMappingId()));
		return status(id > 0, id > 0 ? "Mapping versioned successfully" : "Mapping not versioned", id);
	}

	/* ---------------------------------------------------------------- publishing and locking */

	public RequestStatus publishMapping(int mappingId, Date effectiveDate, String changeDescription, String publishNotes) {
		// Publishing needs the same edit permission as changing the mapping.
		RequestStatus denied = denied("com.ads.mm.permission.mm.mapgrid.edit", mappingId);
		return denied != null ? denied : publishMappingPermitted(mappingId, effectiveDate, changeDescription, publishNotes);
	}

	/** The work behind the permission check. */
	RequestStatus publishMappingPermitted(int mappingId, Date effectiveDate, String changeDescription, String publishNotes) {
		Mapping m = findMapping(mappingId);
		if (m == null)
			return status(false, "Mapping " + mappingId + " not found", mappingId);
		// Sets IS_PUBLISHED and PUBLISH_STATE on this version only.
		EnvironmentProcedures.update("UPDATE MAPPING_DETAILS SET IS_PUBLISHED = 1, PUBLISH_STATE = 'Published', LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? "
				+ "WHERE MAP_ID = ?", user(), now(), mappingId);
		// Each publish also adds a history row, with the version as text and ISPUBLISHED 'Y'; a
		// null effective date is stored as null.
		EnvironmentProcedures.update("INSERT INTO MAPPING_PUBLISH_HISTORY (MAP_ID, MAP_NAME, MAP_SPEC_VERSION, VERSIONLABEL, CHANGED_DESCRIPTION, ISPUBLISHED, "
				+ "PUBLISH_NOTES, USER_NAME, ACTION_DATE, EFFECTIVE_DATE, PROJ_ID) VALUES (?,?,?,?,?,'Y',?,?,?,?,?)", mappingId, m.getMappingName(),
				String.valueOf(m.getMappingSpecVersion()), m.getVersionLabel(), changeDescription, publishNotes, user(), now(), time(effectiveDate), m.getProjectId());
		return status(true, "Mapping published successfully", mappingId);
	}

	public RequestStatus publishMapping(int nodeId, NodeType nodeType, String mapName, Date effectiveDate, String changeDescription, String publishNotes) {
		int id = getMappingId(nodeId, mapName, nodeType);
		return id > 0 ? publishMapping(id, effectiveDate, changeDescription, publishNotes) : status(false, "Mapping " + mapName + " not found", null);
	}

	public RequestStatus unPublishMap(int mappingId) {
		RequestStatus denied = denied("com.ads.mm.permission.mm.mapgrid.edit", mappingId);
		return denied != null ? denied : unPublishMapPermitted(mappingId);
	}

	/** The work behind the permission check. */
	RequestStatus unPublishMapPermitted(int mappingId) {
		Mapping m = findMapping(mappingId);
		// A mapping that is missing or not published gives the same failure.
		if (m == null || !m.isPublished())
			return status(false, "Mapping " + mappingId + " is not published", mappingId);
		EnvironmentProcedures.update("UPDATE MAPPING_DETAILS SET IS_PUBLISHED = 0, PUBLISH_STATE = NULL, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE MAP_ID = ?",
				user(), now(), mappingId);
		// The history row for an unpublish has 'N' and no label, notes or effective date.
		EnvironmentProcedures.update("INSERT INTO MAPPING_PUBLISH_HISTORY (MAP_ID, MAP_NAME, MAP_SPEC_VERSION, ISPUBLISHED, USER_NAME, ACTION_DATE, PROJ_ID) "
				+ "VALUES (?,?,?,'N',?,?,?)", mappingId, m.getMappingName(), String.valueOf(m.getMappingSpecVersion()), user(), now(), m.getProjectId());
		return status(true, "Mapping unpublished successfully", mappingId);
	}

	public RequestStatus unPublishMap(int nodeId, NodeType nodeType, String mapName, float version) {
		// Finds the exact version, so an older, non-current version can be unpublished by name.
		Mapping m = getMapping(nodeId, nodeType, mapName, version);
		return m == null ? status(false, "Mapping " + mapName + " " + version + " not found", null) : unPublishMap(m.getMappingId());
	}

	public RequestStatus setMappingLock(int mappingId, boolean lock) {
		RequestStatus denied = denied("com.ads.mm.permission.mm.mapgrid.edit", mappingId);
		return denied != null ? denied : setMappingLockPermitted(mappingId, lock);
	}

	/** The work behind the permission check. */
	RequestStatus setMappingLockPermitted(int mappingId, boolean lock) {
		// Locking is not itself blocked by a lock, so a locked mapping can always be unlocked here
		// given the permission.
		int n = EnvironmentProcedures.update("UPDATE MAPPING_DETAILS SET LOCK_STATUS = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE MAP_ID = ?",
				lock ? "Y" : "N", user(), now(), mappingId);
		// Success follows the row count; an unknown id gives the not-found message.
		return status(n > 0, n > 0 ? (lock ? "Mapping locked" : "Mapping unlocked") : "Mapping " + mappingId + " not found", mappingId);
	}

	public RequestStatus setMappingLock(int nodeId, NodeType nodeType, String mapName, boolean lock) {
		int id = getMappingId(nodeId, mapName, nodeType);
		return id > 0 ? setMappingLock(id, lock) : status(false, "Mapping " + mapName + " not found", null);
	}

	/* ---------------------------------------------------------------- copies, merges and moves */

	/**
	 * Copies the mapping with its rows into the target project or subject, under the new name
	 * (the same name when none is given); as a new version of a same-named mapping there when
	 * asked.
	 */
	public RequestStatus cloneMapping(int mappingId, boolean newVersion, String newName, int targetNodeId, NodeType targetNodeType, String userId) {
		Mapping source = findMapping(mappingId);
		int[] place = place(targetNodeId, targetNodeType);
		if (source == null || place == null)
			return status(false, source == null ? "Mapping " + mappingId + " not found" : "Target not found", null);
		// The user must reach both the source mapping and the target project; no mapping-level
		// check applies to the target because the copy is new.
		if (!reaches("MM_MAPPING", mappingId) || !reaches("MM_PROJECT", place[0]))
			return util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.copy");
		// A blank or missing new name keeps the source's name.
		String name = newName == null || newName.trim().isEmpty() ? source.getMappingName() : newName.trim();
		int existing = latestId(place[0], place[1], name);
		// A current mapping of that name in the target blocks the copy unless newVersion is set.
		if (existing > 0 && !newVersion)
			return status(false, "Mapping " + name + " already exists in the target", existing);
		float version = 1.0f;
		if (existing > 0) {
			// The copy becomes the next version of the existing one: existing version 2.0 gives
			// 3.0, and the existing row stops being current so only the copy is.
			version = findMapping(existing).getMappingSpecVersion() + 1;
			EnvironmentProcedures.update("UPDATE MAPPING_DETAILS SET IS_LATEST = 0 WHERE MAP_ID = ?", existing);
		}
		// Descriptive fields come from the source mapping, while project, subject, name and
		// version come from the target.
		int id = insertMapping(source, place[0], place[1], name, version);
		// Rows are read from the source and stored under the target's project.
		insertRows(id, place[0], readRows(mappingId));
		return status(id > 0, id > 0 ? "Mapping copied successfully" : "Mapping not copied", id);
	}

	public RequestStatus cloneMapping(int nodeId, NodeType nodeType, String mapName, boolean newVersion, String newName, int targetNodeId, NodeType targetNodeType,
			String userId) {
		int id = getMappingId(nodeId, mapName, nodeType);
		return id > 0 ? cloneMapping(id, newVersion, newName, targetNodeId, targetNodeType, userId) : status(false, "Mapping " + mapName + " not found", null);
	}

	/**
	 * Adds the source's rows to the target (to a new version of it when asked).
	 */
	public RequestStatus mergeMapping(int sourceId, int targetId, boolean newVersion, String description) {
		// Only the target needs the edit permission and reach; the source is only read.
		RequestStatus denied = denied("com.ads.mm.permission.mm.mapgrid.edit", targetId);
		return denied != null ? denied : mergeMappingPermitted(sourceId, targetId, newVersion, description);
	}

	/** The work behind the permission check. */
	RequestStatus mergeMappingPermitted(int sourceId, int targetId, boolean newVersion, String description) {
		Mapping source = findMapping(sourceId);
		Mapping target = findMapping(targetId);
		if (source == null || target == null)
			return status(false, "Mapping " + (source == null ? sourceId : targetId) + " not found", null);
		int id = targetId;
		// With newVersion the target is versioned first and the rows go to that new version.
		if (newVersion) {
			target.setChangedDescription(description);
			RequestStatus versioned = versionMapping(target);
			if (!versioned.isRequestSuccess())
				return versioned;
			// versionMapping puts the new mapping id in the user object, read back here as the id
			// to merge into.
			id = (Integer) versioned.getUserObject();
		}
		// Source rows are appended after the target's existing rows and take the target's project.
		insertRows(id, target.getProjectId(), readRows(sourceId));
		// The description replaces CHANGED_DESCRIPTION even when it is null.
		EnvironmentProcedures.update("UPDATE MAPPING_DETAILS SET CHANGED_DESCRIPTION = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE MAP_ID = ?", description,
				user(), now(), id);
		return status(true, "Mappings merged successfully", id);
	}

	public RequestStatus mergeMapping(int sourceNodeId, NodeType sourceNodeType, String sourceName, int targetNodeId, NodeType targetNodeType, String targetName,
			boolean newVersion, String description) {
		int source = getMappingId(sourceNodeId, sourceName, sourceNodeType);
		int target = getMappingId(targetNodeId, targetName, targetNodeType);
		if (source <= 0 || target <= 0)
			return status(false, "Mapping " + (source <= 0 ? sourceName : targetName) + " not found", null);
		return mergeMapping(source, target, newVersion, description);
	}

	/**
	 * Moves every version of the mapping to the target project or subject, renamed when a name is
	 * given; a same-named mapping there is deleted first when asked, else the move is refused.
	 */
	public RequestStatus moveMapping(int mappingId, int targetNodeId, NodeType targetNodeType, boolean replaceExisting, String newName) {
		// Needs the move permission and reach on the mapping being moved.
		RequestStatus denied = denied("com.ads.mm.permission.mm.mappings.move", mappingId);
		return denied != null ? denied : moveMappingPermitted(mappingId, targetNodeId, targetNodeType, replaceExisting, newName);
	}

	/** The work behind the permission check. */
	RequestStatus moveMappingPermitted(int mappingId, int targetNodeId, NodeType targetNodeType, boolean replaceExisting, String newName) {
		Mapping m = findMapping(mappingId);
		int[] place = place(targetNodeId, targetNodeType);
		if (m == null || place == null)
			return status(false, m == null ? "Mapping " + mappingId + " not found" : "Target not found", null);
		// A blank or missing new name keeps the current name.
		String name = newName == null || newName.trim().isEmpty() ? m.getMappingName() : newName.trim();
		int existing = latestId(place[0], place[1], name);
		// A same-named current mapping in the target that is the mapping itself is no clash, so
		// renaming in place works.
		if (existing > 0 && existing != mappingId) {
			if (!replaceExisting)
				return status(false, "Mapping " + name + " already exists in the target", existing);
			// With replaceExisting every version of the other mapping goes through deleteMappings,
			// with its permission checks, and a failure there stops the move.
			RequestStatus deleted = deleteMappings(java.util.Collections.singletonList(existing), VersionMode.ALL_VERSIONS, 0);
			if (!deleted.isRequestSuccess())
				return deleted;
		}
		// The version list is fetched once, under the old key, before the loop changes name and
		// place.
		for (Integer id : versions(m, VersionMode.ALL_VERSIONS, 0)) {
			EnvironmentProcedures.update("UPDATE MAPPING_DETAILS SET PROJECT_ID = ?, SUBJECT_ID = ?, MAP_NAME = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? "
					+ "WHERE MAP_ID = ?", place[0], place[1] > 0 ? place[1] : null, name, user(), now(), id);
			// Specification rows carry their own project id, which must follow the mapping.
			EnvironmentProcedures.update("UPDATE MAPPING_SPECIFICATION SET PROJ_ID = ? WHERE MAP_ID = ?", place[0], id);
			// The old subject link is dropped and a new one added only when the target is a
			// subject.
			EnvironmentProcedures.update("DELETE FROM SUBJECTMAPPINGS WHERE MAPPING_ID = ?", id);
			if (place[1] > 0)
				EnvironmentProcedures.update("INSERT INTO SUBJECTMAPPINGS (SUBJECT_ID, MAPPING_ID, PROJECT_ID, CREATED_BY) VALUES (?,?,?,?)", place[1], id, place[0], user());
		}
		return status(true, "Mapping moved successfully", mappingId);
	}

	public RequestStatus moveMapping(int nodeId, NodeType nodeType, String mapName, int targetNodeId, NodeType targetNodeType, boolean replaceExisting, String newName) {
		int id = getMappingId(nodeId, mapName, nodeType);
		return id > 0 ? moveMapping(id, targetNodeId, targetNodeType, replaceExisting, newName) : status(false, "Mapping " + mapName + " not found", null);
	}

	/* ---------------------------------------------------------------- specification rows */

	@SneakyThrows
	static MappingSpecificationRow toRow(ResultSet rs) {
		MappingSpecificationRow row = new MappingSpecificationRow();
		row.setMappingSequenceId(rs.getInt("MAP_SEQ_ID"));
		row.setMappingId(rs.getInt("MAP_ID"));
		for (String[] c : ROW_COLUMNS)
			setValue(row, c[1], rs.getString(c[0]));
		return row;
	}

	/**
	 * Sets the row's property from text: numbers parsed (0 when not a number), flags true for
	 * Y, true or 1.
	 */
	@SneakyThrows
	static void setValue(MappingSpecificationRow row, String property, String text) {
		// The property type picks the conversion; "12.0" becomes "12" before parsing, since sheet
		// cells can hold whole numbers as decimals, while "12.5" is left as it is.
		Class<?> type = PropertyUtils.getPropertyType(row, property);
		if (type == int.class)
			PropertyUtils.setProperty(row, property, EnvironmentProcedures.toInt(text == null ? null : text.replaceAll("\\.0+$", "")));
		else if (type == boolean.class)
			PropertyUtils.setProperty(row, property, EnvironmentProcedures.isY(text));
		else
			PropertyUtils.setProperty(row, property, nz(text));
	}

	/**
	 * The row's property as stored text: flags as Y / N.
	 */
	@SneakyThrows
	static String value(MappingSpecificationRow row, String property) {
		// Booleans become Y or N, null stays null and anything else becomes its text, so an int
		// property 12 is stored as "12".
		Object v = PropertyUtils.getProperty(row, property);
		return v instanceof Boolean ? EnvironmentProcedures.yn((Boolean) v) : v == null ? null : String.valueOf(v);
	}

	static String rowColumns() {
		// Each column is prefixed with ", " so the list can follow ROW_ORDER in the insert, e.g.
		// ", SRC_SYSTEM_ID, SRC_SYSTEM_NAME, ...".
		StringBuilder sb = new StringBuilder();
		for (String[] c : ROW_COLUMNS)
			sb.append(", ").append(c[0]);
		return sb.toString();
	}

	ArrayList<MappingSpecificationRow> readRows(int mappingId) {
		// Rows with a DELETE_FLAG set are left out; a NULL flag counts as 0. Order is ROW_ORDER,
		// with the sequence id breaking ties.
		return new ArrayList<MappingSpecificationRow>(EnvironmentProcedures.query(ROWS + "WHERE MAP_ID = ? AND COALESCE(DELETE_FLAG, 0) = 0 ORDER BY ROW_ORDER, MAP_SEQ_ID",
				MappingManagerService::toRow, mappingId));
	}

	/**
	 * Adds the rows to the mapping at its end; gives the new sequence ids.
	 */
	List<Integer> insertRows(int mappingId, int projectId, List<MappingSpecificationRow> rows) {
		List<Integer> ids = new ArrayList<Integer>();
		// New rows continue after the mapping's highest ROW_ORDER: with a maximum of 5, three rows
		// get 6, 7 and 8.
		List<Float> last = EnvironmentProcedures.query("SELECT COALESCE(MAX(ROW_ORDER), 0) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", rs -> rs.getFloat(1), mappingId);
		float order = last.isEmpty() ? 0 : last.get(0);
		// The count must match the columns: four leading columns, one per ROW_COLUMNS entry and
		// three trailing ones; with the 49 entries that is 56 marks.
		String marks = EnvironmentProcedures.marks(ROW_COLUMNS.length + 7);
		for (MappingSpecificationRow row : rows) {
			List<Object> values = new ArrayList<Object>();
			// Values follow the column list exactly: sequence id, mapping id, project id, order,
			// the ROW_COLUMNS values, creator, time and a DELETE_FLAG of 0.
			values.add((int) IDGenerator.getNextKey(ICCConstants.MAPPING_SEQUENCE_TYPE));
			values.add(mappingId);
			values.add(projectId);
			values.add(++order);
			for (String[] c : ROW_COLUMNS)
				values.add(value(row, c[1]));
			values.add(user());
			values.add(now());
			values.add(0);
			int id = EnvironmentProcedures.insert("INSERT INTO MAPPING_SPECIFICATION (MAP_SEQ_ID, MAP_ID, PROJ_ID, ROW_ORDER" + rowColumns() + ", CREATED_BY, CREATED_DATETIME, DELETE_FLAG) "
					+ "VALUES (" + marks + ")", values.toArray());
			// The caller's beans are updated to the stored ids, so the list they passed reflects
			// what was inserted.
			row.setMappingSequenceId(id);
			row.setMappingId(mappingId);
			ids.add(id);
		}
		return ids;
	}

	public RequestStatus addMappingSpecifications(int mappingId, ArrayList<MappingSpecificationRow> rows) {
		Mapping m = findMapping(mappingId);
		if (m == null)
			return status(false, "Mapping " + mappingId + " not found", null);
		// Locked mappings take no new rows; the user object otherwise lists the new sequence ids
		// in input order.
		if (m.isLocked())
			return status(false, "Mapping " + m.getMappingName() + " is locked", null);
		return status(true, rows.size() + " mapping specifications added", insertRows(mappingId, m.getProjectId(), rows));
	}

	public RequestStatus addMappingSpecification(int mappingId, MappingSpecificationRow row) {
		ArrayList<MappingSpecificationRow> rows = new ArrayList<MappingSpecificationRow>();
		rows.add(row);
		return addMappingSpecifications(mappingId, rows);
	}

	public ArrayList<MappingSpecificationRow> getMappingSpecifications(int mappingId) {
		return readRows(mappingId);
	}

	/**
	 * The rows of the mappings (of one project, the key).
	 */
	public List<MappingSpecificationRow> getMappingSpecifications(List<Integer> mappingIds, Integer projectId) {
		// Rows of each id are added in turn, each mapping's rows in their stored order.
		List<MappingSpecificationRow> rows = new ArrayList<MappingSpecificationRow>();
		for (Integer id : mappingIds)
			rows.addAll(readRows(id));
		return rows;
	}

	/**
	 * The rows of the sequence ids that the user may view.
	 */
	public List<MappingSpecificationRow> getMappingSpecificationRows(List<Integer> sequenceIds) {
		// The list return type leaves no status to fill, so a missing view permission is thrown
		// instead.
		if (!can("com.ads.mm.permission.mm.mapgrid.view"))
			throw new IllegalStateException(util.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view"));
		List<MappingSpecificationRow> rows = new ArrayList<MappingSpecificationRow>();
		// Sequence ids the user does not reach are skipped silently; this lookup does not filter
		// on DELETE_FLAG.
		for (Integer id : sequenceIds)
			if (reaches("MM_MAPPING_ROW", id))
				rows.addAll(EnvironmentProcedures.query(ROWS + "WHERE MAP_SEQ_ID = ?", MappingManagerService::toRow, id));
		return rows;
	}

	/**
	 * The mapping ids grouped by the project of each mapping (unknown ids are left out).
	 */
	public static HashMap<Integer, List<Integer>> groupIdsByNode(List<Integer> mappingIds) {
		// A LinkedHashMap keeps projects in first-seen order: ids [3, 8, 4] in projects 1, 2 and 1
		// give {1: [3, 4], 2: [8]}.
		HashMap<Integer, List<Integer>> groups = new LinkedHashMap<Integer, List<Integer>>();
		for (Integer id : mappingIds) {
			Mapping m = findMapping(id);
			if (m != null)
				groups.computeIfAbsent(m.getProjectId(), k -> new ArrayList<Integer>()).add(id);
		}
		return groups;
	}

	public static boolean isValidSequenceId(int mappingSequenceId) {
		return !EnvironmentProcedures.ints("SELECT MAP_SEQ_ID FROM MAPPING_SPECIFICATION WHERE MAP_SEQ_ID = ?", mappingSequenceId).isEmpty();
	}

	public RequestStatus deleteMappingSpecifications(int mappingId) {
		// Removes every row of the mapping, including flagged ones, and reports success even when
		// there were none; the user object is the count.
		int n = EnvironmentProcedures.update("DELETE FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", mappingId);
		return status(true, n + " mapping specifications deleted", n);
	}

	public RequestStatus deleteMappingSpecification(int mappingSequenceId) {
		// The user object is the sequence id whichever way it goes.
		int n = EnvironmentProcedures.update("DELETE FROM MAPPING_SPECIFICATION WHERE MAP_SEQ_ID = ?", mappingSequenceId);
		return status(n > 0, n > 0 ? "Mapping specification deleted" : "Map Sequence Id " + mappingSequenceId + " is Invalid", mappingSequenceId);
	}

	/**
	 * Deletes the rows the user reaches; the user object lists the sequence ids not deleted.
	 */
	public RequestStatus deleteMappingSpecifications(List<Integer> sequenceIds) {
		List<Integer> failed = new ArrayList<Integer>();
		// A row the user does not reach counts as failed without an attempt to delete it.
		for (Integer id : sequenceIds)
			if (!reaches("MM_MAPPING_ROW", id) || !deleteMappingSpecification(id).isRequestSuccess())
				failed.add(id);
		return status(failed.isEmpty(), failed.isEmpty() ? "Mapping specifications deleted" : "Mapping specifications not deleted: " + failed, failed);
	}

	private boolean lockedRow(int sequenceId) {
		// An unknown sequence id, or one whose mapping is gone, counts as not locked.
		List<Integer> ids = EnvironmentProcedures.ints("SELECT MAP_ID FROM MAPPING_SPECIFICATION WHERE MAP_SEQ_ID = ?", sequenceId);
		Mapping m = ids.isEmpty() ? null : findMapping(ids.get(0));
		return m != null && m.isLocked();
	}

	public RequestStatus deleteMappingSpecificationRows(List<MappingSpecificationRow> rows) {
		List<Integer> ids = new ArrayList<Integer>();
		// Only the sequence ids of the beans are used; their other fields are ignored.
		for (MappingSpecificationRow r : rows)
			ids.add(r.getMappingSequenceId());
		return deleteMappingSpecifications(ids);
	}

	public RequestStatus updateMappingSpecifications(List<MappingSpecificationRow> rows) {
		// Built once as "SRC_SYSTEM_ID = ?, SRC_SYSTEM_NAME = ?, ..." with a trailing comma and
		// space, so the modifier columns can follow directly.
		StringBuilder set = new StringBuilder();
		for (String[] c : ROW_COLUMNS)
			set.append(c[0]).append(" = ?, ");
		List<Integer> failed = new ArrayList<Integer>();
		for (MappingSpecificationRow row : rows) {
			// Rows the user does not reach or whose mapping is locked are counted as failed and
			// left unchanged.
			if (!reaches("MM_MAPPING_ROW", row.getMappingSequenceId()) || lockedRow(row.getMappingSequenceId())) {
				failed.add(row.getMappingSequenceId());
				continue;
			}
			// Values follow the SET clause: the ROW_COLUMNS values, modifier and time, then the
			// sequence id for the WHERE.
			List<Object> values = new ArrayList<Object>();
			for (String[] c : ROW_COLUMNS)
				values.add(value(row, c[1]));
			values.add(user());
			values.add(now());
			values.add(row.getMappingSequenceId());
			// A row that matched nothing, such as an unknown sequence id, is also counted as
			// failed.
			if (EnvironmentProcedures.update("UPDATE MAPPING_SPECIFICATION SET " + set + "LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE MAP_SEQ_ID = ?",
					values.toArray()) == 0)
				failed.add(row.getMappingSequenceId());
		}
		// The user object lists the failed sequence ids, empty on success.
		return status(failed.isEmpty(), failed.isEmpty() ? rows.size() + " mapping specifications updated" : "Mapping specifications not found: " + failed, failed);
	}

	/* ---------------------------------------------------------------- documents */

	public static ArrayList<Document> getMappingDocuments(int mappingId) {
		// A read error is logged and an empty list returned, so callers such as fill never see
		// null here.
		try {
			return new ArrayList<Document>(new MappingDataService().getMappingDocuments(String.valueOf(mappingId)));
		} catch (com.brivonix.exceptions.DaoException e) {
			logger.error("Documents of mapping " + mappingId + " not read", e);
			return new ArrayList<Document>();
		}
	}

	/**
	 * Adds the document to the mapping unless it already has one of that name.
	 */
	public RequestStatus addMappingDocument(int mappingId, Document document) {
		if (findMapping(mappingId) == null)
			return status(false, "Mapping " + mappingId + " not found", null);
		MappingDataService data = new MappingDataService();
		// The name check passes -1 as its last argument; an existing name refuses the add.
		if (data.isMappingDocumentExist(mappingId, document.getDocumentName(), -1).isRequestSuccess())
			return status(false, "Document " + document.getDocumentName() + " already exists", null);
		// A document without audit history is stamped with the current user and time for both
		// creation and change.
		if (document.getAuditHistory() == null)
			document.setAuditHistory(new AuditHistory(user(), now(), user(), now()));
		List<Document> documents = new ArrayList<Document>();
		documents.add(document);
		return data.addMappingDocuments(mappingId, documents);
	}

	public RequestStatus addMappingDocument(int nodeId, NodeType nodeType, String mapName, Document document) {
		int id = getMappingId(nodeId, mapName, nodeType);
		return id > 0 ? addMappingDocument(id, document) : status(false, "Mapping " + mapName + " not found", null);
	}

	/* ---------------------------------------------------------------- export */

	public static ArrayList getProjectMappingList(int projectId) {
		// Lists every version of each mapping, ordered by name and then version; the subject form
		// below does the same.
		return new ArrayList<Integer>(EnvironmentProcedures.ints("SELECT MAP_ID FROM MAPPING_DETAILS WHERE PROJECT_ID = ? ORDER BY MAP_NAME, MAP_SPEC_VERSION", projectId));
	}

	public static ArrayList getSubjectMappingList(int subjectId) {
		return new ArrayList<Integer>(EnvironmentProcedures.ints("SELECT MAP_ID FROM MAPPING_DETAILS WHERE SUBJECT_ID = ? ORDER BY MAP_NAME, MAP_SPEC_VERSION", subjectId));
	}

	/**
	 * The mappings of the ids the user reaches.
	 */
	public ArrayList<Mapping> loadMappings(ArrayList mappingIds, boolean withSpecifications, boolean withDocuments) {
		List<Integer> ids = new ArrayList<Integer>();
		// Each id goes through its text form, so Integer, Long and numeric strings all work;
		// anything else throws NumberFormatException.
		for (Object id : mappingIds)
			ids.add(Integer.valueOf(String.valueOf(id)));
		return getMappings(ids, withSpecifications, withDocuments);
	}

	static boolean selected(Mapping m, SelectionCriteria criteria) {
		// Null or ALL selects every mapping, ACTIVE only current versions, and any other criterion
		// only versions that are not current.
		return criteria == null || criteria == SelectionCriteria.ALL || (criteria == SelectionCriteria.ACTIVE) == m.isLatest();
	}

	static File exportFile(String prefix, String extension) throws java.io.IOException {
		// Characters other than letters, digits, "_" and "-" in the prefix become "_"; the file is
		// created in the default temporary directory.
		return File.createTempFile(prefix.replaceAll("[^A-Za-z0-9_-]", "_") + "_", extension);
	}

	static void writeRows(Sheet sheet, List<MappingSpecificationRow> rows, boolean dataOnly) {
		// The heading row is written unless dataOnly, so data starts on the first or second row.
		int r = 0;
		if (!dataOnly) {
			Row heading = sheet.createRow(r++);
			for (int c = 0; c < HEADINGS.length; c++)
				heading.createCell(c).setCellValue(HEADINGS[c]);
		}
		for (MappingSpecificationRow row : rows) {
			Row line = sheet.createRow(r++);
			// Cells follow ROW_COLUMNS order, which lines them up under HEADINGS; null values are
			// written as "".
			for (int c = 0; c < ROW_COLUMNS.length; c++)
				line.createCell(c).setCellValue(nz(value(row, ROW_COLUMNS[c][1])));
		}
	}

	static String sheetName(Mapping m, int index) {
		// The index prefix keeps sheet names distinct when mapping names repeat, and characters
		// Excel forbids in sheet names become "_": the third mapping "Orders/Daily" gives
		// "3_Orders_Daily". Names are cut to Excel's limit of 31 characters.
		String name = (index + "_" + m.getMappingName()).replaceAll("[\\[\\]*/\\\\?:]", "_");
		return name.length() > 31 ? name.substring(0, 31) : name;
	}

	/**
	 * Writes the mappings (those the criteria select) into one workbook: each mapping on its own
	 * sheet, or all rows on one sheet for EXPORT_INTO_SINGLE_SHEET; gives the file's path.
	 */
	@SneakyThrows
	public static String exportMappings(ArrayList<Mapping> mappings, SelectionCriteria criteria, String exportOption, boolean dataOnly, boolean updateStatus,
			String userId) {
		File file = exportFile("mappings", ".xlsx");
		try (Workbook wb = new XSSFWorkbook(); OutputStream os = new FileOutputStream(file)) {
			// Any option other than EXPORT_INTO_SINGLE_SHEET, compared ignoring case, gives one
			// sheet per mapping.
			boolean single = APIConstants.ExportOption.EXPORT_INTO_SINGLE_SHEET.toString().equalsIgnoreCase(exportOption);
			List<MappingSpecificationRow> all = new ArrayList<MappingSpecificationRow>();
			int index = 0;
			for (Mapping m : mappings) {
				if (!selected(m, criteria))
					continue;
				// Rows already on the bean are used as they are; otherwise they are read by
				// ROW_ORDER.
				List<MappingSpecificationRow> rows = m.getMappingSpecifications() != null ? m.getMappingSpecifications()
						: EnvironmentProcedures.query(ROWS + "WHERE MAP_ID = ? ORDER BY ROW_ORDER", MappingManagerService::toRow, m.getMappingId());
				if (single)
					all.addAll(rows);
				else
					writeRows(wb.createSheet(sheetName(m, ++index)), rows, dataOnly);
			}
			// The workbook always gets at least one sheet: when nothing was selected in
			// multi-sheet mode an empty "Mappings" sheet is written.
			if (single || wb.getNumberOfSheets() == 0)
				writeRows(wb.createSheet("Mappings"), all, dataOnly);
			// Both the workbook and the stream are closed by the try block after the write.
			wb.write(os);
		}
		return file.getAbsolutePath();
	}

	/**
	 * Writes the rows of the mapping into a workbook; gives the file's path.
	 */
	@SneakyThrows
	public static String exportMappingDetailsToExcel(MappingVo mapDetails, boolean dataOnly, boolean updateStatus, boolean withSummary, boolean withDocuments,
			String userId) {
		if (mapDetails == null || mapDetails.getMapId() == null)
			return null;
		// The mapping id is text on the value object and is parsed here; text that is not a number
		// throws.
		Mapping m = findMapping(Integer.parseInt(mapDetails.getMapId().trim()));
		if (m == null)
			return null;
		ArrayList<Mapping> one = new ArrayList<Mapping>();
		one.add(m);
		return exportMappings(one, SelectionCriteria.ALL, APIConstants.ExportOption.EXPORT_INTO_MULTIPLE_SHEET.toString(), dataOnly, updateStatus, userId);
	}

	public RequestStatus exportMappingToExcel(int nodeId, NodeType nodeType, String mapName, boolean dataOnly, String userId) {
		int id = getMappingId(nodeId, mapName, nodeType);
		// An id the user does not reach gives the same "not found" status as a missing one.
		if (id <= 0 || !reaches("MM_MAPPING", id))
			return status(false, "Mapping " + mapName + " not found", null);
		ArrayList<Mapping> one = new ArrayList<Mapping>();
		// Rows are filled before export so exportMappings uses the bean's rows rather than
		// querying again.
		one.add(fill(findMapping(id), true, false));
		Map<String, String> file = new HashMap<String, String>();
		// The path is handed back in a map under OUTPUT_FILE_PATH.
		file.put("OUTPUT_FILE_PATH", exportMappings(one, SelectionCriteria.ALL, APIConstants.ExportOption.EXPORT_INTO_MULTIPLE_SHEET.toString(), dataOnly, false, userId));
		return status(true, "Mapping Exported Successfully", file);
	}

	/**
	 * Writes the mappings of the project or subject (those the criteria select), with their rows,
	 * as XML into a file.
	 */
	@SneakyThrows
	public RequestStatus exportMappingXml(NodeType nodeType, int nodeId, SelectionCriteria criteria) {
		// Every version in the place is listed; loadMappings drops what the user does not reach
		// and the criteria choose among the rest.
		ArrayList ids = nodeType == NodeType.MM_SUBJECT ? getSubjectMappingList(nodeId) : getProjectMappingList(nodeId);
		ArrayList<Mapping> mappings = new ArrayList<Mapping>();
		for (Mapping m : loadMappings(ids, true, false))
			if (selected(m, criteria))
				mappings.add(m);
		File file = exportFile("mappings", ".xml");
		// The list is rendered as XML and written as UTF-8 to a new temporary file.
		java.nio.file.Files.write(file.toPath(), out(mappings, "XML").getBytes(java.nio.charset.StandardCharsets.UTF_8));
		Map<String, String> path = new HashMap<String, String>();
		path.put("OUTPUT_FILE_PATH", file.getAbsolutePath());
		return status(true, mappings.size() + " mappings exported", path);
	}

	/* ---------------------------------------------------------------- upload */

	public Mapping getMappingForUpload(int mappingId, boolean withSpecifications, boolean withDocuments) {
		// The same as getMapping with both flags.
		return getMapping(mappingId, withSpecifications, withDocuments);
	}

	/**
	 * The rows of the upload's file: a workbook (its named sheet, else the first) or comma
	 * separated text, with the headings of an export in the first line.
	 */
	@SneakyThrows
	static List<MappingSpecificationRow> readUpload(MappingImportHelper helper) {
		List<List<String>> lines = new ArrayList<List<String>>();
		// Each line is split on commas outside double quotes, keeping empty trailing fields:
		// a,"b,c",d gives a, "b,c" and d. Outer quotes are stripped later.
		if (helper.getImportFileType() == MappingImportHelper.ImportFileType.MM_CSV) {
			for (String line : java.nio.file.Files.readAllLines(new File(helper.getFilePath()).toPath()))
				lines.add(java.util.Arrays.asList(line.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1)));
		} else {
			try (Workbook wb = WorkbookFactory.create(new File(helper.getFilePath()))) {
				// A named sheet that does not exist falls back to the first sheet.
				Sheet sheet = helper.getSheetName() != null && wb.getSheet(helper.getSheetName()) != null ? wb.getSheet(helper.getSheetName()) : wb.getSheetAt(0);
				DataFormatter formatter = new DataFormatter();
				for (Row row : sheet) {
					List<String> cells = new ArrayList<String>();
					// DataFormatter gives each cell's shown text and missing cells become "".
					// getLastCellNum is one past the last cell and -1 for an empty row, which
					// gives no cells.
					for (int c = 0; c < row.getLastCellNum(); c++)
						cells.add(row.getCell(c) == null ? "" : formatter.formatCellValue(row.getCell(c)));
					lines.add(cells);
				}
			}
		}
		List<MappingSpecificationRow> rows = new ArrayList<MappingSpecificationRow>();
		// An empty file yields no rows rather than failing on a missing heading line.
		if (lines.isEmpty())
			return rows;
		List<String> headings = java.util.Arrays.asList(HEADINGS);
		// The first line gives the headings, so the file's columns may be in any order and columns
		// with unknown headings are ignored.
		List<String> first = lines.get(0);
		for (List<String> line : lines.subList(1, lines.size())) {
			MappingSpecificationRow row = new MappingSpecificationRow();
			boolean any = false;
			for (int c = 0; c < first.size() && c < line.size(); c++) {
				// A heading must equal one of HEADINGS exactly after trimming and removing quotes,
				// case included: "Target Table" at index 21 fills targetTableName.
				int column = headings.indexOf(first.get(c).trim().replace("\"", ""));
				String text = line.get(c).trim().replaceAll("^\"|\"$", "");
				// Empty cells are skipped, so the property keeps the bean's default.
				if (column >= 0 && !text.isEmpty()) {
					setValue(row, ROW_COLUMNS[column][1], text);
					any = true;
				}
			}
			// Lines with no filled, recognised cell, such as blank lines at the end, are dropped.
			if (any)
				rows.add(row);
		}
		return rows;
	}

	/**
	 * Loads the rows of the upload into the mapping, replacing its rows when asked.
	 */
	public RequestStatus uploadMapping(Mapping mapping, MappingImportHelper helper) {
		if (mapping == null)
			return status(false, "Mapping not found", null);
		// Only workbook and comma separated uploads are read here.
		if (helper.getImportFileType() != MappingImportHelper.ImportFileType.XLSX && helper.getImportFileType() != MappingImportHelper.ImportFileType.MM_CSV)
			return status(false, "Import type " + helper.getImportFileType() + " is not supported for an existing mapping", null);
		// The file is read before anything is deleted, so a file that cannot be read leaves the
		// stored rows in place.
		List<MappingSpecificationRow> rows = readUpload(helper);
		if (helper.isReplaceExisting()) {
			Mapping stored = findMapping(mapping.getMappingId());
			// The lock is checked only when replacing, using the stored mapping rather than the
			// bean passed in.
			if (stored != null && stored.isLocked())
				return status(false, "Mapping " + stored.getMappingName() + " is locked", null);
			deleteMappingSpecifications(mapping.getMappingId());
		}
		// The new rows are appended after whatever remains, under the bean's project; the user
		// object lists their sequence ids.
		return status(true, rows.size() + " rows uploaded", insertRows(mapping.getMappingId(), mapping.getProjectId(), rows));
	}

	/**
	 * Creates the mapping named in the upload (or the file's name) in the project or subject, or
	 * loads into the current one of that name, from a workbook or comma separated file.
	 */
	public RequestStatus uploadMapping(int nodeId, NodeType nodeType, MappingImportHelper helper) {
		// The node is resolved to project and subject first, so an unknown node fails before the
		// file type is checked.
		int[] place = place(nodeId, nodeType);
		if (place == null)
			return status(false, "Invalid node details", null);
		if (helper.getImportFileType() != MappingImportHelper.ImportFileType.XLSX && helper.getImportFileType() != MappingImportHelper.ImportFileType.MM_CSV)
			return status(false, "Import type " + helper.getImportFileType() + " is not supported", null);
		return uploadInto(place[0], place[1], helper);
	}

	RequestStatus uploadInto(int projectId, int subjectId, MappingImportHelper helper) {
		// Without a mapping name the file name minus its last extension is used:
		// "/tmp/Orders.v2.xlsx" gives "Orders.v2".
		String name = helper.getMappingName() != null && !helper.getMappingName().trim().isEmpty() ? helper.getMappingName().trim()
				: new File(helper.getFilePath()).getName().replaceAll("\\.[^.]*$", "");
		int id = latestId(projectId, subjectId, name);
		// A name with no current version is created through createMapping, with its add permission
		// and reach checks, and the new id is taken from its user object.
		if (id <= 0) {
			Mapping m = new Mapping();
			m.setMappingName(name);
			m.setProjectId(projectId);
			m.setSubjectId(subjectId);
			RequestStatus created = createMapping(m);
			if (!created.isRequestSuccess())
				return created;
			id = (Integer) created.getUserObject();
		} else if (helper.isReplaceExisting()) {
			// When rows will be replaced in an existing mapping, the edit permission on it is
			// checked here first.
			RequestStatus denied = denied("com.ads.mm.permission.mm.mapgrid.edit", id);
			if (denied != null)
				return denied;
		}
		// The mapping is read again so uploadMapping gets the stored project id.
		return uploadMapping(findMapping(id), helper);
	}

	/**
	 * The upload of mappings kept in an earlier database's files (LEGACY_DB) into the project (and
	 * subject, -1: none): read as an export workbook.
	 */
	public RequestStatus uploadMapping(int projectId, int subjectId, MappingImportHelper helper) {
		MappingImportHelper workbook = new MappingImportHelper();
		// The upload is read as a workbook whatever type the caller gave, with the other settings
		// copied over.
		workbook.setImportFileType(MappingImportHelper.ImportFileType.XLSX);
		workbook.setFilePath(helper.getFilePath());
		workbook.setSheetName(helper.getSheetName());
		workbook.setMappingName(helper.getMappingName());
		workbook.setReplaceExisting(helper.isReplaceExisting());
		// A subject of -1 (none) becomes 0, the value the mapping lookups use for "no subject".
		return uploadInto(projectId, Math.max(subjectId, 0), workbook);
	}

	/* ---------------------------------------------------------------- the ...As forms */

	public String createProjectAs(String project, String format) {
		// The JSON is read into a bean, the call goes through util, and the result is rendered in
		// the format asked; the other ...As methods follow the same pattern.
		return out(util.createProject(in(project, Project.class)), format);
	}

	public String getProjectAs(int projectId, String format) {
		return out(util.getProject(projectId), format);
	}

	public String getProjectAs(String projectName, String format) {
		return out(util.getProject(projectName), format);
	}

	public String getProjectIdAs(String projectName, String format) {
		return out(util.getProjectId(projectName), format);
	}

	public String getProjectsAs(String format) {
		return out(util.getProjects(), format);
	}

	public String getProjectsAs(String depth, String format) {
		// The depth text is turned into a Node.Depth before the call.
		return out(util.getProjects(Node.Depth.getDepth(depth)), format);
	}

	public String getProjectDocumentsAs(int projectId, String format) {
		return out(util.getProjectDocuments(projectId), format);
	}

	public String updateProjectAs(String project, String format) {
		return out(util.updateProject(in(project, Project.class)), format);
	}

	public String deleteProjectAs(int projectId, String format) {
		return out(util.deleteProject(projectId), format);
	}

	public String createSubjectAs(String subject, String format) {
		return out(util.createSubject(in(subject, Subject.class)), format);
	}

	public String createSubjectAs(int projectId, int parentSubjectId, String subjectName, String description, String format) {
		return out(util.createSubject(projectId, parentSubjectId, subjectName, description), format);
	}

	public String getSubjectAs(int projectId, int parentSubjectId, String subjectName, String format) {
		return out(util.getSubject(projectId, parentSubjectId, subjectName), format);
	}

	public String getSubjectAs(int subjectId, String format) {
		return out(util.getSubject(subjectId), format);
	}

	public String getSubjectsAs(String projectName, String format) {
		return out(util.getSubjects(projectName), format);
	}

	public String getSubjectsAs(int projectId, String format) {
		return out(util.getSubjects(projectId), format);
	}

	public String getSubjectIdAs(int parentId, String subjectName, String nodeType, String format) {
		// node() turns the node type text into a NodeType; the ...As forms that name a node all
		// use it.
		return out(util.getSubjectId(parentId, node(nodeType), subjectName), format);
	}

	public String getSubjectIdAs(String projectName, String subjectName, String format) {
		return out(util.getSubjectId(projectName, subjectName), format);
	}

	public String updateSubjectAs(String subject, String format) {
		return out(util.updateSubject(in(subject, Subject.class)), format);
	}

	public String deleteSubjectAs(int subjectId, String format) {
		return out(util.deleteSubject(subjectId), format);
	}

	public String createMappingAs(String mapping, String format) {
		return out(util.createMapping(in(mapping, Mapping.class)), format);
	}

	public String createMappingAs(String mapping, boolean withSpecifications, String format) {
		return out(util.createMapping(in(mapping, Mapping.class), withSpecifications), format);
	}

	public String getMappingAs(int mappingId, String format) {
		return out(util.getMapping(mappingId), format);
	}

	public String getMappingAs(int mappingId, boolean withSpecifications, String format) {
		return out(util.getMapping(mappingId, withSpecifications), format);
	}

	public String getMappingAs(int mappingId, boolean withSpecifications, boolean withDocuments, String format) {
		return out(util.getMapping(mappingId, withSpecifications, withDocuments), format);
	}

	public String getMappingAs(int nodeId, String mappingName, String nodeType, String format) {
		return out(util.getMapping(nodeId, node(nodeType), mappingName), format);
	}

	public String getMappingAs(int nodeId, String nodeType, String mappingName, float version, String format) {
		return out(util.getMapping(nodeId, node(nodeType), mappingName, version), format);
	}

	public String getMappingsInSubjectAs(String subjectName, boolean withSpecifications, boolean withDocuments, String format) {
		return out(util.getMappingsInSubject(subjectName, withSpecifications, withDocuments), format);
	}

	public String getMappingsInSubjectAs(int subjectId, boolean withSpecifications, boolean withDocuments, String format) {
		return out(util.getMappingsInSubject(subjectId, withSpecifications, withDocuments), format);
	}

	public String getMappingsInProjectAs(int projectId, boolean withSpecifications, boolean withDocuments, String format) {
		return out(util.getMappingsInProject(projectId, withSpecifications, withDocuments), format);
	}

	public String getMappingsInProjectAs(String projectName, boolean withSpecifications, boolean withDocuments, String format) {
		return out(util.getMappingsInProject(projectName, withSpecifications, withDocuments), format);
	}

	/**
	 * The mappings of the ids (a JSON array).
	 */
	public String getMappingsAs(String mappingIds, boolean withSpecifications, boolean withDocuments, String format) {
		return out(util.getMappings(WebServiceSession.ids(mappingIds), withSpecifications, withDocuments), format);
	}

	public String getMappingsAs(int nodeId, String nodeType, String format) {
		return out(util.getMappings(nodeId, node(nodeType)), format);
	}

	public String getMappingIdAs(int nodeId, String mappingName, String nodeType, String format) {
		return out(util.getMappingId(nodeId, mappingName, node(nodeType)), format);
	}

	public String getMappingIdAs(String projectName, String mappingName, String format) {
		return out(util.getMappingId(projectName, mappingName), format);
	}

	public String getMappingDocumentsAs(int mappingId, String format) {
		return out(util.getMappingDocuments(mappingId), format);
	}

	public String updateMappingAs(String mapping, String format) {
		return out(util.updateMapping(in(mapping, Mapping.class)), format);
	}

	public String deleteMappingAs(int mappingId, String format) {
		return out(util.deleteMapping(mappingId), format);
	}

	public String deleteMappingAs(int mappingId, String versionMode, float version, String format) {
		// The version mode text is turned into a VersionMode before the call.
		return out(util.deleteMapping(mappingId, VersionMode.getVersionMode(versionMode), version), format);
	}

	public String deleteMappingAs(int nodeId, String nodeType, String mappingName, String versionMode, float version, String format) {
		return out(util.deleteMapping(nodeId, node(nodeType), mappingName, VersionMode.getVersionMode(versionMode), version), format);
	}

	/**
	 * Deletes the mappings of the ids (a JSON array).
	 */
	public String deleteMappingsAs(String mappingIds, String versionMode, float version, String format) {
		return out(util.deleteMappings(WebServiceSession.ids(mappingIds), VersionMode.getVersionMode(versionMode), version), format);
	}

	/**
	 * Deletes the mappings of the names (a JSON array) in the project or subject.
	 */
	public String deleteMappingsAs(int nodeId, String nodeType, String mapNames, float version, String format) {
		// This form always deletes current versions; the version number is passed on but the mode
		// does not use it.
		return out(util.deleteMappings(nodeId, node(nodeType), WebServiceSession.names(mapNames), VersionMode.CURRENT_VERSION, version), format);
	}

	public String deleteMappingsAs(int nodeId, String nodeType, String versionMode, String mapNames, float version, String format) {
		// Missing or blank names delete the selected versions of every mapping directly in the
		// place; otherwise only the named ones.
		return out(mapNames == null || mapNames.trim().isEmpty() ? util.deleteMappings(nodeId, node(nodeType), VersionMode.getVersionMode(versionMode), version)
				: util.deleteMappings(nodeId, node(nodeType), WebServiceSession.names(mapNames), VersionMode.getVersionMode(versionMode), version), format);
	}

	public String addMappingSpecificationsAs(int mappingId, String rows, String format) {
		// The JSON list of rows is read and copied into an ArrayList before the call.
		return out(util.addMappingSpecifications(mappingId, new ArrayList<MappingSpecificationRow>(WebServiceSession.readList(rows, MappingSpecificationRow.class))), format);
	}

	public String addMappingSpecificationAs(int mappingId, String row, String format) {
		return out(util.addMappingSpecification(mappingId, in(row, MappingSpecificationRow.class)), format);
	}

	public String getMappingSpecificationsAs(int mappingId, String format) {
		return out(util.getMappingSpecifications(mappingId), format);
	}

	/**
	 * The rows of the mappings of the ids (a JSON array).
	 */
	public String getMappingSpecificationsAs(String mappingIds, String format) {
		return out(util.getMappingSpecifications(WebServiceSession.ids(mappingIds)), format);
	}

	public String deleteMappingSpecificationsAs(int mappingId, String format) {
		return out(util.deleteMappingSpecifications(mappingId), format);
	}

	/**
	 * Deletes the rows of the sequence ids (a JSON array).
	 */
	public String deleteMappingSpecificationsAs(String sequenceIds, String format) {
		return out(util.deleteMappingSpecifications(WebServiceSession.ids(sequenceIds)), format);
	}

	public String deleteMappingSpecificationAs(int mappingSequenceId, String format) {
		return out(util.deleteMappingSpecification(mappingSequenceId), format);
	}

	public String deleteMappingSpecificationRowAs(String row, String format) {
		return out(util.deleteMappingSpecificationRow(in(row, MappingSpecificationRow.class)), format);
	}

	public String deleteMappingSpecificationRowsAs(String rows, String format) {
		// The rows are read as a list, and only their sequence ids decide what is deleted.
		return out(util.deleteMappingSpecificationRows(WebServiceSession.readList(rows, MappingSpecificationRow.class)), format);
	}

	public String updateMappingSpecificationAs(String row, String format) {
		return out(util.updateMappingSpecification(in(row, MappingSpecificationRow.class)), format);
	}

	public String updateMappingSpecificationsAs(String rows, String format) {
		return out(util.updateMappingSpecifications(WebServiceSession.readList(rows, MappingSpecificationRow.class)), format);
	}

	public String baselineProjectAs(int projectId, String versionLabel, String description, String format) {
		return out(util.baselineProject(projectId, versionLabel, description), format);
	}

	public String versionMappingAs(String mapping, String format) {
		return out(util.versionMapping(in(mapping, Mapping.class)), format);
	}

	public String exportMappingToExcelAs(int mappingId, boolean dataOnly, boolean updateStatus, String format) {
		return out(util.exportMappingToExcel(mappingId, dataOnly, updateStatus), format);
	}

	public String exportMappingToExcelAs(int nodeId, String nodeType, String mapName, boolean dataOnly, boolean updateStatus, String format) {
		return out(util.exportMappingToExcel(nodeId, node(nodeType), mapName, dataOnly, updateStatus), format);
	}

	public String exportAllAs(int nodeId, String nodeType, String selectionCriteria, String exportOption, boolean dataOnly, boolean updateStatus, String format) {
		// Selection criteria and export option arrive as text and are turned into their enum
		// values before the call.
		return out(util.exportAll(nodeId, node(nodeType), SelectionCriteria.getSelectionCriteria(selectionCriteria), APIConstants.ExportOption.getExportOption(exportOption),
				dataOnly, updateStatus), format);
	}

	public String exportMappingXmlAs(int nodeId, String nodeType, String selectionCriteria, String format) {
		return out(util.exportMappingXml(nodeId, node(nodeType), SelectionCriteria.getSelectionCriteria(selectionCriteria)), format);
	}

	public String cloneMappingAs(int mappingId, boolean newVersion, String newName, int targetNodeId, String targetNodeType, String format) {
		return out(util.cloneMapping(mappingId, newVersion, newName, targetNodeId, node(targetNodeType)), format);
	}

	public String cloneMappingAs(int nodeId, String nodeType, String mapName, boolean newVersion, String newName, int targetNodeId, String targetNodeType,
			String format) {
		return out(util.cloneMapping(nodeId, node(nodeType), mapName, newVersion, newName, targetNodeId, node(targetNodeType)), format);
	}

	public String mergeMappingAs(int sourceId, int targetId, boolean newVersion, String description, String format) {
		return out(util.mergeMapping(sourceId, targetId, newVersion, description), format);
	}

	public String mergeMappingAs(int sourceNodeId, String sourceNodeType, String sourceName, int targetNodeId, String targetNodeType, String targetName,
			boolean newVersion, String description, String format) {
		return out(util.mergeMapping(sourceNodeId, node(sourceNodeType), sourceName, targetNodeId, node(targetNodeType), targetName, newVersion, description), format);
	}

	public String moveMappingAs(int mappingId, int targetNodeId, String targetNodeType, boolean replaceExisting, String newName, String format) {
		return out(util.moveMapping(mappingId, targetNodeId, node(targetNodeType), replaceExisting, newName), format);
	}

	public String moveMappingAs(int nodeId, String nodeType, String mapName, int targetNodeId, String targetNodeType, boolean replaceExisting, String newName,
			String format) {
		return out(util.moveMapping(nodeId, node(nodeType), mapName, targetNodeId, node(targetNodeType), replaceExisting, newName), format);
	}

	public String publishMappingAs(int mappingId, Date effectiveDate, String changeDescription, String publishNotes, String format) {
		return out(util.publishMapping(mappingId, effectiveDate, changeDescription, publishNotes), format);
	}

	public String publishMappingAs(int nodeId, String nodeType, String mapName, Date effectiveDate, String changeDescription, String publishNotes, String format) {
		return out(util.publishMapping(nodeId, node(nodeType), mapName, effectiveDate, changeDescription, publishNotes), format);
	}

	/**
	 * Publishes the mappings of the ids (a JSON array).
	 */
	public String publishMappingsAs(String mappingIds, Date effectiveDate, String changeDescription, String publishNotes, String format) {
		// The effective date arrives as a Date object while the ids arrive as JSON text.
		return out(util.publishMappings(WebServiceSession.ids(mappingIds), effectiveDate, changeDescription, publishNotes), format);
	}

	public String unPublishMapAs(int mappingId, String format) {
		return out(util.unPublishMap(mappingId), format);
	}

	public String unPublishMapAs(int nodeId, String nodeType, String mapName, float version, String format) {
		return out(util.unPublishMap(nodeId, node(nodeType), mapName, version), format);
	}

	public String setMappingLockAs(int mappingId, boolean lock, String format) {
		return out(util.setMappingLock(mappingId, lock), format);
	}

	public String setMappingLockAs(int nodeId, String nodeType, String mapName, boolean lock, String format) {
		return out(util.setMappingLock(nodeId, node(nodeType), mapName, lock), format);
	}

	public String addMappingDocumentAs(int mappingId, String document, String format) {
		return out(util.addMappingDocument(mappingId, in(document, Document.class)), format);
	}

	public String addMappingDocumentAs(int nodeId, String nodeType, String mapName, String document, String format) {
		return out(util.addMappingDocument(nodeId, node(nodeType), mapName, in(document, Document.class)), format);
	}

	public String uploadMappingAs(int mappingId, String importHelper, String format) {
		// The import settings, file path included, arrive as JSON and are read into a
		// MappingImportHelper.
		return out(util.uploadMapping(mappingId, in(importHelper, MappingImportHelper.class)), format);
	}

	public String uploadMappingAs(int nodeId, String nodeType, String importHelper, String format) {
		return out(util.uploadMapping(nodeId, node(nodeType), in(importHelper, MappingImportHelper.class)), format);
	}
}
