package unnamed;

import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The lists that the report option panels offer: projects (PROJECT, PROJECT_RESOURCES), mappings
 * (MAPPING_DETAILS), systems (SYSTEM_DEFINITION_DETAILS) and users (USERS). A database error is
 * thrown as SQLException.
 */
public class ProjectMappingDao {

	public static final Logger logger = Logger.getLogger(ProjectMappingDao.class);

	private static final String ALL_PROJECTS = "SELECT PROJ_ID, PROJ_NAME FROM PROJECT ORDER BY PROJ_NAME";

	private static final String PROJECTS_OF_USER = "SELECT DISTINCT P.PROJ_ID, P.PROJ_NAME FROM PROJECT P JOIN PROJECT_RESOURCES R ON R.PROJ_ID = P.PROJ_ID "
			+ "WHERE R.USER_ID = ? ORDER BY P.PROJ_NAME";

	/**
	 * Every project (ProjectInfo), ordered by name.
	 */
	public static ArrayList getAllProjects() throws SQLException {
		return projects(ALL_PROJECTS);
	}

	/**
	 * The projects (ProjectInfo) the user is a resource of, ordered by name.
	 */
	public static ArrayList getProjectsByUser(String userId) throws SQLException {
		return projects(PROJECTS_OF_USER, userId);
	}

	/**
	 * The projects (ProjectInfo) the user is a resource of, ordered by name.
	 */
	public static ArrayList getUserProjects(String userId) throws SQLException {
		return projects(PROJECTS_OF_USER, userId);
	}

	/**
	 * The projects (ProjectInfo) the user is a resource of, ordered by name.
	 */
	public static ArrayList getProjectsForUser(String userId) throws SQLException {
		return projects(PROJECTS_OF_USER, userId);
	}

	/**
	 * The id of the project of the mapping, 0 when there is no such mapping.
	 */
	public static int getProjectIdOfMapping(int mapId) throws SQLException {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		Connection conn = ADSConnectionPool.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement("SELECT PROJECT_ID FROM MAPPING_DETAILS WHERE MAP_ID = ?");
			ps.setInt(1, mapId);
			rs = ps.executeQuery();
			while (rs.next()) {
				ids.add(rs.getInt(1));
			}
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return ids.isEmpty() ? 0 : ids.get(0);
	}

	/**
	 * The mapping of that id (MappingInfo); for 0 every active mapping, ordered by name.
	 */
	public static ArrayList getMappings(int mapId) throws SQLException {
		if (mapId == 0) {
			return mappings("SELECT MAP_ID, MAP_NAME FROM MAPPING_DETAILS WHERE STATUS = ? ORDER BY MAP_NAME", "Active");
		}
		return mappings("SELECT MAP_ID, MAP_NAME FROM MAPPING_DETAILS WHERE MAP_ID = ?", mapId);
	}

	/**
	 * The mappings (MappingInfo) of the project in that status (Active, Passive), ordered by name.
	 */
	public static ArrayList getProjectMappings(int projectId, String status) throws SQLException {
		return mappings("SELECT MAP_ID, MAP_NAME FROM MAPPING_DETAILS WHERE PROJECT_ID = ? AND STATUS = ? ORDER BY MAP_NAME", projectId, status);
	}

	/**
	 * Every system, ordered by name.
	 */
	public static ArrayList<SystemDefinition> getSystems() throws SQLException {
		ArrayList<SystemDefinition> systems = new ArrayList<SystemDefinition>();
		Connection conn = ADSConnectionPool.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement("SELECT SYSTEM_ID, SYSTEM_NAME FROM SYSTEM_DEFINITION_DETAILS ORDER BY SYSTEM_NAME");
			rs = ps.executeQuery();
			while (rs.next()) {
				SystemDefinition system = new SystemDefinition();
				system.systemId = rs.getInt("SYSTEM_ID");
				system.systemName = rs.getString("SYSTEM_NAME");
				systems.add(system);
			}
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return systems;
	}

	/**
	 * Every user, ordered by full name.
	 */
	public static ArrayList<UserInfo> getUserList() throws SQLException {
		ArrayList<UserInfo> users = new ArrayList<UserInfo>();
		Connection conn = ADSConnectionPool.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement("SELECT USER_ID, USER_FULL_NAME FROM USERS ORDER BY USER_FULL_NAME, USER_ID");
			rs = ps.executeQuery();
			while (rs.next()) {
				UserInfo user = new UserInfo();
				user.id = rs.getString("USER_ID");
				user.name = rs.getString("USER_FULL_NAME");
				if (user.name == null || user.name.trim().isEmpty()) {
					user.name = user.id;
				}
				users.add(user);
			}
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return users;
	}

	private static ArrayList projects(String sql, Object... values) throws SQLException {
		ArrayList<ProjectInfo> projects = new ArrayList<ProjectInfo>();
		Connection conn = ADSConnectionPool.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = prepare(conn, sql, values);
			rs = ps.executeQuery();
			while (rs.next()) {
				ProjectInfo project = new ProjectInfo();
				project.id = rs.getInt("PROJ_ID");
				project.name = rs.getString("PROJ_NAME");
				project.projectId = project.id;
				project.projectName = project.name;
				projects.add(project);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the projects", e);
			throw e;
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return projects;
	}

	private static ArrayList mappings(String sql, Object... values) throws SQLException {
		ArrayList<MappingInfo> mappings = new ArrayList<MappingInfo>();
		Connection conn = ADSConnectionPool.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = prepare(conn, sql, values);
			rs = ps.executeQuery();
			while (rs.next()) {
				MappingInfo mapping = new MappingInfo();
				mapping.id = rs.getInt("MAP_ID");
				mapping.name = rs.getString("MAP_NAME");
				mappings.add(mapping);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the mappings", e);
			throw e;
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return mappings;
	}

	private static PreparedStatement prepare(Connection conn, String sql, Object... values) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}
}
