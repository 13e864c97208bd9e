package unnamed;

/**
 * A project as the report option panels list it: its id and name. The panels read the pair as
 * id/name or as projectId/projectName; ProjectMappingDao fills both.
 */
public class ProjectInfo {

	public int id;

	public String name;

	public int projectId;

	public String projectName;
}
