package unnamed;

import com.ads.forms.ProjectDocumentForm;
import com.ads.forms.ProjectForm;
import com.ads.forms.ProjectUserForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.ProjectVo;
import com.brivonix.util.Authorizer;
import com.brivonix.util.RequestStatus;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONObject;

/**
 * Projects (PROJECT), their users (PROJECT_RESOURCES) and documents (PROJECT_DOCUMENTS). A
 * database error is thrown as DaoException.
 */
public class ProjectDao {

	/**
	 * Public so other classes can log through it; the two static helpers below use it when they
	 * swallow an exception.
	 */
	public static final Logger logger = Logger.getLogger(ProjectDao.class);

	/**
	 * The thirteen columns here line up one to one with the thirteen placeholders and arguments of
	 * the insert in addProject, so adding a column means adding a ? and a value there too;
	 * toDetails also reads each column by name.
	 */
	private static final String PROJECT_COLUMNS = "PROJ_ID, PROJ_NAME, PROJ_DESCR, PROJ_COST_CENTER, PROJ_IT_SPONSOR_FULL_NAME, PROJ_BUS_SPONSOR_FULL_NAME, "
			+ "PROJ_MGR_APP_OWNER_FULL_NAME, PROJ_ETL, SHOW_NULL_VALUE, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME";

	private static final String DOCUMENT_COLUMNS = "PROJ_DOC_ID, PROJ_ID, PROJ_DOC_NAME, PROJ_DOC_TYPE, PROJ_DOC_OWNER, PROJ_DOC_INTEDED_USE_DESCR, APPROVAL_REQD_FLAG, "
			+ "APPROVED_BY, APROVAL_DATETIME, DOCUMENT_STATUS, OBJECT_DOC_LINK, CREATED_BY, CREATED_DATE_TIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME";

	/**
	 * Checks run in a fixed order: the licence limit first, then name uniqueness, and only then
	 * the insert. With an allowed count of 10 and 10 projects stored, the call returns status 500
	 * without checking the name.
	 */
	public RequestStatus addProject(ProjectDetailsVo project) throws DaoException {
		RequestStatus status = new RequestStatus();
		if (!Authorizer.canCreateUnlimitedProjects() && count("SELECT COUNT(*) FROM PROJECT") >= Authorizer.getAllowedProjectCount()) {
			status.setRequestSuccess(false);
			status.setStatusNumber(500);
			status.setStatusMessage("New Project cannot be created, as you have exceeded the allowed Project Count. Please contact your System Administrator");
			return status;
		}
		// A name match returns -100, so a caller can tell a duplicate name apart from the limit
		// failure.
		if (getprojectId(project.getProjName()) != null) {
			status.setRequestSuccess(false);
			status.setStatusNumber(-100);
			status.setStatusMessage("Create failed! Project Name already exists : " + project.getProjName());
			return status;
		}
		// The id comes from the caller and is not generated here. The last-modified columns start
		// as the creator and the current time.
		update("INSERT INTO PROJECT (" + PROJECT_COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", Integer.parseInt(project.getProjId()),
				project.getProjName(), project.getProjDescr(), project.getProjCostCenter(), project.getProjItSponsorFullName(), project.getProjBusSponsorFullName(),
				project.getProjMgrAppOwnerFullName(), project.getProjectETL(), project.getShowNullValue(), project.getCreatedBy(), CommonDao.getDateTime(),
				project.getCreatedBy(), CommonDao.getDateTime());
		status.setRequestSuccess(true);
		status.setId(project.getProjId());
		return status;
	}

	/**
	 * True only when a row with that id was changed; the created columns are never touched.
	 */
	public boolean updateProject(ProjectDetailsVo project) throws DaoException {
		return update("UPDATE PROJECT SET PROJ_NAME = ?, PROJ_DESCR = ?, PROJ_COST_CENTER = ?, PROJ_IT_SPONSOR_FULL_NAME = ?, PROJ_BUS_SPONSOR_FULL_NAME = ?, "
				+ "PROJ_MGR_APP_OWNER_FULL_NAME = ?, PROJ_ETL = ?, SHOW_NULL_VALUE = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE PROJ_ID = ?",
				project.getProjName(), project.getProjDescr(), project.getProjCostCenter(), project.getProjItSponsorFullName(), project.getProjBusSponsorFullName(),
				project.getProjMgrAppOwnerFullName(), project.getProjectETL(), project.getShowNullValue(), project.getLastModifiedBy(), CommonDao.getDateTime(),
				Integer.parseInt(project.getProjId())) > 0;
	}

	/**
	 * Deletes the project with its users and documents.
	 */
	public boolean deleteProject(String projectId) throws DaoException {
		int id = Integer.parseInt(projectId);
		// Users and documents are removed before the project row, so none of them is left pointing
		// at a project id that no longer exists.
		update("DELETE FROM PROJECT_RESOURCES WHERE PROJ_ID = ?", id);
		update("DELETE FROM PROJECT_DOCUMENTS WHERE PROJ_ID = ?", id);
		// The result reflects only the project row; deleting a project with no users or documents
		// still returns true.
		return update("DELETE FROM PROJECT WHERE PROJ_ID = ?", id) > 0;
	}

	/**
	 * "true" when the project holds no subject and no mapping, else "false".
	 */
	public String canDeleteProject(String projectId) throws DaoException {
		// Only subjects and mappings decide; documents and users do not block a delete. For
		// example {"subjects":0,"mappings":0,"documents":3} gives "true".
		JSONObject counts = new JSONObject(getProjectDataCounts(Integer.parseInt(projectId)));
		return String.valueOf(counts.getInt("subjects") == 0 && counts.getInt("mappings") == 0);
	}

	/**
	 * The numbers of subjects, mappings, documents and users of the project, as JSON.
	 */
	public String getProjectDataCounts(int projectId) throws DaoException {
		JSONObject counts = new JSONObject();
		// Each count is a separate query, and count takes the single value of the first row.
		counts.put("subjects", count("SELECT COUNT(*) FROM SUBJECT_DETAILS WHERE PROJECT_ID = ?", projectId));
		counts.put("mappings", count("SELECT COUNT(*) FROM MAPPING_DETAILS WHERE PROJECT_ID = ?", projectId));
		counts.put("documents", count("SELECT COUNT(*) FROM PROJECT_DOCUMENTS WHERE PROJ_ID = ?", projectId));
		// DISTINCT because a user holds one row for each role; a user with two roles counts once.
		counts.put("users", count("SELECT COUNT(DISTINCT USER_ID) FROM PROJECT_RESOURCES WHERE PROJ_ID = ?", projectId));
		return counts.toString();
	}

	/**
	 * Every project, ordered by name.
	 */
	public List<ProjectDetailsVo> getAllProjects() throws DaoException {
		// ProjectDao::toDetails turns each row into a ProjectDetailsVo.
		return query("SELECT " + PROJECT_COLUMNS + " FROM PROJECT ORDER BY PROJ_NAME", ProjectDao::toDetails);
	}

	public List<ProjectDetailsVo> getAllProjectsList() throws DaoException {
		return getAllProjects();
	}

	/**
	 * The projects by id (project id -> project name), ordered by name.
	 */
	public HashMap<String, String> getAllTreeValues() throws DaoException {
		// A LinkedHashMap despite the HashMap return type, so iteration keeps the name order from
		// getAllProjects.
		HashMap<String, String> projects = new LinkedHashMap<String, String>();
		for (ProjectDetailsVo project : getAllProjects()) {
			projects.put(project.getProjId(), project.getProjName());
		}
		return projects;
	}

	public ArrayList<String> getAllProjectNames() throws DaoException {
		return query("SELECT PROJ_NAME FROM PROJECT ORDER BY PROJ_NAME", rs -> rs.getString(1));
	}

	/**
	 * The id of the project of that name, or null.
	 */
	public String getprojectId(String projectName) throws DaoException {
		// Names are not unique in the query itself; when several rows match, the first returned id
		// wins. addProject relies on a non-null result to refuse a duplicate name.
		ArrayList<String> ids = query("SELECT PROJ_ID FROM PROJECT WHERE PROJ_NAME = ?", rs -> rs.getString(1), projectName);
		return ids.isEmpty() ? null : ids.get(0);
	}

	/**
	 * The names of the projects of the comma separated ids, each followed by a comma.
	 */
	public static String getProjectNames(String projectIds) {
		StringBuilder names = new StringBuilder();
		try {
			List<Object> ids = new ArrayList<Object>();
			StringBuilder marks = new StringBuilder();
			// Blank pieces are skipped and one placeholder is added for each id. For "3, ,7" ids
			// becomes [3, 7] and marks "?, ?", so the query binds two values.
			for (String id : projectIds.split(",")) {
				if (!id.trim().isEmpty()) {
					ids.add(Integer.parseInt(id.trim()));
					marks.append(marks.length() == 0 ? "?" : ", ?");
				}
			}
			// With no ids the query is never run and the result is "".
			if (!ids.isEmpty()) {
				for (String name : query("SELECT PROJ_NAME FROM PROJECT WHERE PROJ_ID IN (" + marks + ") ORDER BY PROJ_NAME", rs -> rs.getString(1), ids.toArray())) {
					// Each name gets its own trailing comma, so "Alpha" and "Beta" give
					// "Alpha,Beta,".
					names.append(name).append(",");
				}
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in getProjectNames method, for projectIds: " + projectIds, e);
		}
		return names.toString();
	}

	/**
	 * The scope of project-wide items such as transformation sets: the names of all projects,
	 * comma separated.
	 */
	public static String getProjectScope() {
		try {
			// Unlike getProjectNames, the joined names carry no trailing comma: "Alpha,Beta".
			return String.join(",", new ProjectDao().getAllProjectNames());
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in getProjectScope method", e);
			return "";
		}
	}

	/**
	 * The project's details only.
	 */
	public ProjectVo getProjectDetails(String projectId) throws DaoException {
		List<ProjectDetailsVo> details = query("SELECT " + PROJECT_COLUMNS + " FROM PROJECT WHERE PROJ_ID = ?", ProjectDao::toDetails, Integer.parseInt(projectId));
		// A missing project is reported by throwing, never by returning null; getProjectById and
		// getProjectDetailsById inherit this.
		if (details.isEmpty()) {
			throw new DaoException("Project not found: " + projectId);
		}
		ProjectVo project = new ProjectVo();
		project.setProjectDetailsVO(details.get(0));
		return project;
	}

	/**
	 * The project's details, its users (ProjectUserVo, one a user and role) and its documents.
	 */
	public ProjectVo getProjectById(String projectId) throws DaoException {
		ProjectVo project = getProjectDetails(projectId);
		// One ProjectUserVo is made per row, so a user with several roles appears once for each
		// role, ordered by user id.
		project.setProjectResourceVO(query("SELECT PROJ_ID, USER_ID, ROLE_ID, CREATED_BY, LAST_MODIFIED_BY FROM PROJECT_RESOURCES WHERE PROJ_ID = ? ORDER BY USER_ID", rs -> {
			ProjectUserVo user = new ProjectUserVo();
			user.setProjId(rs.getString("PROJ_ID"));
			user.setUserId(rs.getString("USER_ID"));
			user.setAssignedRole(rs.getString("ROLE_ID"));
			user.setCreatedBy(rs.getString("CREATED_BY"));
			user.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			return user;
		}, Integer.parseInt(projectId)));
		// Documents are read after the details call, so a missing project throws before any user
		// or document query runs.
		project.setProjectDocumentVO(getProjectDocById(projectId));
		return project;
	}

	public ProjectForm getProjectDetailsById(String projectId) throws DaoException {
		ProjectDetailsVo details = getProjectDetails(projectId).getProjectDetailsVO();
		ProjectForm form = new ProjectForm();
		form.setProjectId(details.getProjId());
		form.setProjectName(details.getProjName());
		form.setProjectDescription(details.getProjDescr());
		form.setProjectCostCenter(details.getProjCostCenter());
		form.setProjectITSponserName(details.getProjItSponsorFullName());
		form.setProjectBusinessSponcerName(details.getProjBusSponsorFullName());
		form.setProjectManagerName(details.getProjMgrAppOwnerFullName());
		form.setProjectETL(details.getProjectETL());
		form.setShowNullValue(details.getShowNullValue());
		form.setCreatedBy(details.getCreatedBy());
		form.setCreatedDateTime(details.getCreatedDatetime());
		form.setLastModifiedBy(details.getLastModifiedBy());
		form.setLastModifiedDateTime(details.getLastModifieDatetime());
		return form;
	}

	/**
	 * The user in the project: the role ids held there, comma separated.
	 */
	public ProjectUserForm getProjectUserDetailsById(String projectId, String userId) throws DaoException {
		ProjectUserForm form = new ProjectUserForm();
		form.setProjectId(projectId);
		form.setUserId(userId);
		// Rows with a null ROLE_ID are left out, so the joined list holds no "null" entries; no
		// roles gives "".
		form.setAssignedUserRoles(String.join(",", query("SELECT ROLE_ID FROM PROJECT_RESOURCES WHERE PROJ_ID = ? AND USER_ID = ? AND ROLE_ID IS NOT NULL",
				rs -> rs.getString(1), Integer.parseInt(projectId), userId)));
		// Takes the first non-null ASSIGNED_ROLE the query returns, or "" when every row is null
		// or there are none.
		form.setAssignedResponsibilities(query("SELECT ASSIGNED_ROLE FROM PROJECT_RESOURCES WHERE PROJ_ID = ? AND USER_ID = ?", rs -> rs.getString(1),
				Integer.parseInt(projectId), userId).stream().filter(r -> r != null).findFirst().orElse(""));
		return form;
	}

	/**
	 * The documents of the project, ordered by id.
	 */
	public List<ProjectDocumentVo> getProjectDocById(String projectId) throws DaoException {
		return query("SELECT " + DOCUMENT_COLUMNS + " FROM PROJECT_DOCUMENTS WHERE PROJ_ID = ? ORDER BY PROJ_DOC_ID", ProjectDao::toDocument, Integer.parseInt(projectId));
	}

	public ProjectDocumentVo getProjectDocumentDetails(String projectId, String documentId) throws DaoException {
		// Matches on both ids, so a document id from another project counts as not found and
		// throws.
		List<ProjectDocumentVo> documents = query("SELECT " + DOCUMENT_COLUMNS + " FROM PROJECT_DOCUMENTS WHERE PROJ_ID = ? AND PROJ_DOC_ID = ?", ProjectDao::toDocument,
				Integer.parseInt(projectId), Integer.parseInt(documentId));
		if (documents.isEmpty()) {
			throw new DaoException("Project document not found: " + documentId);
		}
		return documents.get(0);
	}

	public ProjectDocumentForm getProjectDocDetailsById(String documentId) throws DaoException {
		// Looks the document up by its id alone, with no project check, unlike
		// getProjectDocumentDetails.
		List<ProjectDocumentVo> documents = query("SELECT " + DOCUMENT_COLUMNS + " FROM PROJECT_DOCUMENTS WHERE PROJ_DOC_ID = ?", ProjectDao::toDocument,
				Integer.parseInt(documentId));
		if (documents.isEmpty()) {
			throw new DaoException("Project document not found: " + documentId);
		}
		ProjectDocumentVo document = documents.get(0);
		ProjectDocumentForm form = new ProjectDocumentForm();
		form.setProjectId(document.getProjId());
		form.setProjectDocId(document.getProjDocId());
		form.setProjectDocName(document.getProjDocName());
		form.setProjectDocType(document.getProjDocType());
		form.setProjectDocOwner(document.getProjDocOwner());
		form.setProjectDocIntendedUseDesc(document.getProjDocIntededUseDescr());
		form.setProjectDocApprovalFlag(document.getApprovalFlag());
		form.setApprovedBy(document.getApprovedBy());
		form.setApprovedDateTime(document.getAprovalDate());
		form.setProjectDocStatus(document.getDocumentStatus());
		form.setDocumentLink(document.getDocumentLink());
		form.setCreatedBy(document.getCreatedBy());
		form.setCreatedDateTime(document.getCreatedDate());
		form.setLastModifiedBy(document.getLastModifiedBy());
		form.setLastModifiedDateTime(document.getLastModifiedDatetime());
		return form;
	}

	public ArrayList<String> getProjectDcoumentNames(String projectId) throws DaoException {
		return query("SELECT PROJ_DOC_NAME FROM PROJECT_DOCUMENTS WHERE PROJ_ID = ? ORDER BY PROJ_DOC_NAME", rs -> rs.getString(1), Integer.parseInt(projectId));
	}

	/**
	 * Reads the columns by the names in PROJECT_COLUMNS; any query using this mapper must select
	 * them all.
	 */
	private static ProjectDetailsVo toDetails(ResultSet rs) throws SQLException {
		ProjectDetailsVo project = new ProjectDetailsVo();
		project.setProjId(rs.getString("PROJ_ID"));
		project.setProjName(rs.getString("PROJ_NAME"));
		project.setProjDescr(rs.getString("PROJ_DESCR"));
		project.setProjCostCenter(rs.getString("PROJ_COST_CENTER"));
		project.setProjItSponsorFullName(rs.getString("PROJ_IT_SPONSOR_FULL_NAME"));
		project.setProjBusSponsorFullName(rs.getString("PROJ_BUS_SPONSOR_FULL_NAME"));
		project.setProjMgrAppOwnerFullName(rs.getString("PROJ_MGR_APP_OWNER_FULL_NAME"));
		project.setProjectETL(rs.getString("PROJ_ETL"));
		project.setShowNullValue(rs.getString("SHOW_NULL_VALUE"));
		project.setCreatedBy(rs.getString("CREATED_BY"));
		// Timestamps are turned into strings here through CommonDao.getDateString, so the value
		// objects hold formatted text rather than dates.
		project.setCreatedDatetime(CommonDao.getDateString(rs.getTimestamp("CREATED_DATETIME")));
		project.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		project.setLastModifieDatetime(CommonDao.getDateString(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
		return project;
	}

	private static ProjectDocumentVo toDocument(ResultSet rs) throws SQLException {
		ProjectDocumentVo document = new ProjectDocumentVo();
		document.setProjDocId(rs.getString("PROJ_DOC_ID"));
		document.setProjId(rs.getString("PROJ_ID"));
		document.setProjDocName(rs.getString("PROJ_DOC_NAME"));
		document.setProjDocType(rs.getString("PROJ_DOC_TYPE"));
		document.setProjDocOwner(rs.getString("PROJ_DOC_OWNER"));
		document.setProjDocIntededUseDescr(rs.getString("PROJ_DOC_INTEDED_USE_DESCR"));
		document.setApprovalFlag(rs.getString("APPROVAL_REQD_FLAG"));
		document.setApprovedBy(rs.getString("APPROVED_BY"));
		// Like the project mapper, each timestamp column is stored as a formatted string.
		document.setAprovalDate(CommonDao.getDateString(rs.getTimestamp("APROVAL_DATETIME")));
		document.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));
		document.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
		document.setCreatedBy(rs.getString("CREATED_BY"));
		document.setCreatedDate(CommonDao.getDateString(rs.getTimestamp("CREATED_DATE_TIME")));
		document.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		document.setLastModifiedDatetime(CommonDao.getDateString(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
		return document;
	}

	private static int count(String sql, Object... params) {
		// Expects a query that returns at least one row of one integer, as a COUNT does; the first
		// value is the result.
		return EnvironmentProcedures.ints(sql, params).get(0);
	}

	private static <T> ArrayList<T> query(String sql, EnvironmentProcedures.RowMapper<T> row, Object... params) {
		// The results are copied into a new ArrayList so that callers can return ArrayList types
		// such as getAllProjectNames.
		return new ArrayList<T>(EnvironmentProcedures.query(sql, row, params));
	}

	/**
	 * Returns the number of affected rows, which updateProject and deleteProject compare with
	 * zero.
	 */
	private static int update(String sql, Object... params) {
		return EnvironmentProcedures.update(sql, params);
	}
}
