package unnamed;

import com.cs.cmm.projects.dao.Project;
import com.cs.cmm.projects.dao.Release;

import java.util.ArrayList;
import java.util.List;

/**
 * The release manager's global search over projects, releases and release objects, and the
 * summary of a project or release for its workbook. searchOption "exact" matches the whole
 * name, "startswith" its start, anything else any part; case is ignored.
 */
public class GlobalSearchHelper {

	private static String pattern(String searchString, String searchOption) {
		String text = searchString == null ? "" : searchString.trim();
		if ("exact".equalsIgnoreCase(searchOption))
			return text;
		return "startswith".equalsIgnoreCase(searchOption) ? text + "%" : "%" + text + "%";
	}

	public List<Project> searchProjects(String searchString, String searchOption) {
		List<Project> found = new ArrayList<Project>();
		for (Integer id : EnvironmentProcedures.ints("SELECT PROJECTID FROM RM_PROJECT WHERE UPPER(PROJECTNAME) LIKE UPPER(?) OR UPPER(PROJECTDESCRIPTION) LIKE UPPER(?) "
				+ "ORDER BY PROJECTNAME", pattern(searchString, searchOption), pattern(searchString, searchOption)))
			found.add(new ProjectService().getProject(id));
		return found;
	}

	public List<Release> searchReleases(String searchString, String searchOption) {
		List<Release> found = new ArrayList<Release>();
		String p = pattern(searchString, searchOption);
		for (Integer id : EnvironmentProcedures.ints("SELECT RELEASEID FROM RM_RELEASE WHERE UPPER(RELEASENAME) LIKE UPPER(?) OR UPPER(RELEASEDESCRIPTION) LIKE UPPER(?) "
				+ "OR UPPER(CHANGECONTROLNUMBER) LIKE UPPER(?) ORDER BY RELEASENAME", p, p, p))
			found.add(new ReleaseService().getRelease(id));
		return found;
	}

	public List<com.cs.cmm.projects.dao.MigrationObject> searchReleaseObjects(String searchString, String searchOption) {
		List<com.cs.cmm.projects.dao.MigrationObject> found = new ArrayList<com.cs.cmm.projects.dao.MigrationObject>();
		String p = pattern(searchString, searchOption);
		for (Integer id : EnvironmentProcedures.ints("SELECT MIGRATIONOBJECTID FROM RM_MIGRATION_OBJECT WHERE UPPER(MIGRATIONOBJECTNAME) LIKE UPPER(?) "
				+ "OR UPPER(MIGRATIONOBJECTDESCRIPTION) LIKE UPPER(?) ORDER BY MIGRATIONOBJECTNAME", p, p))
			found.add(new MigrationObjectService().getMigrationObject(id));
		return found;
	}

	/**
	 * The project (mode "project": with all its releases) or the release, followed by the
	 * releases and then their release objects.
	 */
	public List<Object> search(int projectId, int releaseId, String mode) {
		List<Object> summary = new ArrayList<Object>();
		List<Release> releases = new ArrayList<Release>();
		if ("project".equalsIgnoreCase(mode)) {
			Project project = new ProjectService().getProject(projectId);
			if (project != null)
				summary.add(project);
			releases.addAll(new ReleaseService().getReleasesByProject(projectId, null, null));
		} else {
			Release release = new ReleaseService().getRelease(releaseId);
			if (release != null)
				releases.add(release);
		}
		summary.addAll(releases);
		for (Release release : releases)
			summary.addAll(new MigrationObjectService().getMigrationObjects(release.getReleaseId(), null));
		return summary;
	}
}
