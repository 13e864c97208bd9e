/*
 * Reads and writes user login data in the USERS table and the role tables through JDBC connections
 * from ADSConnectionPool. Every method takes its own connection, runs one or more prepared
 * statements and releases them in a finally block, so calls share no state. Stored passwords are
 * encrypted: LineProcessor decrypts them on reads and encrypts them on change. validateUser
 * returns a user's role names once the password matches. addExternalUser inserts or updates a user
 * from a UserDetails and reconciles its assigned roles against the SECURITY_ROLES catalogue.
 */
package com.brivonix.resourcemanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.DataAccessObject;
import unnamed.LineProcessor;
import unnamed.SqlQueryLoader;

/**
 * Holds only static methods and a logger, so nothing needs an instance.
 */
public class LoginDao implements DataAccessObject {
	private static final Logger LOGGER = Logger.getLogger(LoginDao.class);

	/**
	 * Returns roles only when the decrypted stored password equals the given one; otherwise the
	 * list stays empty. Default roles from USERS come first, then the names of all roles assigned
	 * in USER_ASSIGNED_ROLES. Each is trimmed and null or blank values are skipped, so a role can
	 * appear twice when it is both default and assigned. An SQLException is logged and the roles
	 * collected so far are returned.
	 */
	@SneakyThrows
	public static List validateUser(final String userId, final String password) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String userPwd="";
		LineProcessor lp = new LineProcessor();
		List role=new ArrayList();
		String qryPart2 = "";
		String id=userId;
		try {
			conn = ADSConnectionPool.getConnection();
			// A missing connection is logged and then raised as DaoException, which @SneakyThrows
			// lets the method throw without declaring it.
			if (conn == null) {
				LOGGER.log(Priority.ERROR,ApplicationUtil.escapeJava(LanguageUtil.getLangPropertyForUser(id,"com.ads.mm.stb.alert.nottogetconn")));
				throw new DaoException(LanguageUtil.getLangPropertyForUser(id,"com.ads.mm.stb.alert.nottoconndb"));
			}
			String query = "select USER_PASSWORD from USERS where USER_ID=?";
			stmt = conn.prepareStatement(query);
			stmt.setString(1, id);
			rs = stmt.executeQuery();
			// Only the first matching row is read.
			if(rs.next()){
				userPwd =rs.getString("USER_PASSWORD");	
			}
			// The stored password is encrypted; compare its decrypted form with the given one
			String decryptedPwd=lp.decrypt(userPwd);
			if(decryptedPwd.equals(password)){
				qryPart2 = "select ASSIGNED_ROLE from PROJECT_RESOURCES "
						+ " where ROLE_ID  order by ASSIGNED_ROLE desc in (select ur.ROLE_ID from  USER_ASSIGNED_ROLES ur, USERS u "
						+ "where u.USER_ID= ur.USER_ID and u.USER_ID='" + id + "' and  u.USER_PASSWORD='" + userPwd
						+ "') and USER_ID = '" + id + "'";

				String sqlQuery = "select DEFAULT_ROLE from USERS where USER_ID= ?  and  USER_PASSWORD=?  order by DEFAULT_ROLE";
				String qryPart3 = "select distinct r.ROLE_NAME ROLE_NAME from SECURITY_ROLES r where ROLE_ID in(select ROLE_ID from USER_ASSIGNED_ROLES where USER_ID=? ) order by r.ROLE_NAME ";

				// Closes the password lookup's result set and statement but keeps the connection
				// open for the next two queries.
				ADSConnectionPool.release(rs, stmt);
				
				stmt = conn.prepareStatement(sqlQuery);
				stmt.setString(1, id);
				// The stored, still encrypted password is bound here, not the plain one the caller
				// passed.
				stmt.setString(2, userPwd);
				rs = stmt.executeQuery();
				
				while (rs.next()) {
					String d=rs.getString("DEFAULT_ROLE");
					// Trims in place so padding never reaches the caller; null and all-space
					// values are dropped.
					if(d!=null && !(d=d.trim()).isEmpty())
					role.add(d);
				}

				ADSConnectionPool.release(rs, stmt);
				
				stmt = conn.prepareStatement(qryPart3);
				stmt.setString(1, id);
				rs = stmt.executeQuery();
				
				while (rs.next()) {
					String d=rs.getString("ROLE_NAME");
					if(d!=null && !(d=d.trim()).isEmpty())
					role.add(d);
				}
			}
			

		} catch (SQLException e) {
			LOGGER.log(Priority.ERROR, ApplicationUtil.escapeJava(LanguageUtil.getLangPropertyForUser(id,"com.ads.mm.stb.alert.exceoccurduringvalid")) + e.getMessage());
		} finally {
			// Runs on every path and closes whatever is still open along with the connection.
			ADSConnectionPool.release(rs, stmt, conn);

		}
		return role;

	}
	/* Getting USER_FULL_NAME by USER_ID */
	public static String getUserNameById(String id) {
		// Stays null when no row matches or any exception is thrown; the exception is logged with
		// its stack trace.
		String userName=null;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			stmt = con.prepareStatement("SELECT USER_FULL_NAME FROM USERS WHERE USER_ID = ?");
			stmt.setString(1, id);
			rs = stmt.executeQuery();
			if(rs.next()){
				userName =rs.getString("USER_FULL_NAME");	
			}
		} catch (Exception e) {
			LOGGER.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception occured during method getUserNameById for userId: "+ id), e);
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}
		return userName;
	}

	/**
	 * Builds one UserVo per USERS row with the given email address, so several users sharing an
	 * address all come back. Each carries the decrypted password as its secret code and
	 * DEFAULT_ROLE as its role id. The list is empty when no connection is available or nothing
	 * matches. An exception mid-loop leaves the users read so far in it.
	 */
	public static ArrayList getPassword(String email) {
		ArrayList ary = new ArrayList();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		UserVo user = null;
		LineProcessor lp=new LineProcessor();

		try {
			conn = ADSConnectionPool.getConnection();
			if(conn==null) {
				LOGGER.log(Priority.ERROR,"Unable to get connection");
				return ary;
			}
			stmt = conn.prepareStatement("select  USER_ID,USER_PASSWORD,USER_EMAIL_ADDR,DEFAULT_ROLE from USERS where USER_EMAIL_ADDR=? ");
			stmt.setString(1, email);
			rs = stmt.executeQuery();
			while (rs.next()) {
				user = new UserVo();
				user.setUserSecretCode(lp.decrypt(rs.getString("USER_PASSWORD")));
				user.setUserEmailAddr(rs.getString("USER_EMAIL_ADDR"));
				user.setUserId(rs.getString("USER_ID"));
				user.setRoleId(rs.getString("DEFAULT_ROLE"));
				ary.add(user);

			}

		} catch (SQLException e) {
			LOGGER.log(Priority.ERROR, "com.ads.mm.stb.alert.exceoccurduringvalid" + e.getMessage());
		} catch(Exception e){
			LOGGER.log(Priority.ERROR, "Exception occured in Method getPassword");
		}
		finally {
			ADSConnectionPool.release(rs, stmt, conn);
		}
		return ary;
	}

	/**
	 * Returns the decrypted stored password for one user id, or the empty initial value if any
	 * exception occurs before decryption finishes.
	 */
	public static String getExistingPassword(String id) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		LineProcessor lp = new LineProcessor();
		String password = null;
		String passWd="";

		try {
            conn = ADSConnectionPool.getConnection();
            String query = "select USER_PASSWORD from USERS where USER_ID=?";
            stmt = conn.prepareStatement(query);
            stmt.setString(1, id);
            rs = stmt.executeQuery();
			if(rs.next()){
				password =rs.getString("USER_PASSWORD");
			}
			passWd=lp.decrypt(password);
        }catch (Exception e) {
			LOGGER.log(Priority.ERROR,
					"Exception occured in Method getExistingPassword" + e.getMessage(), e);

		} finally {
			ADSConnectionPool.release(rs, stmt, conn);
		}
		return passWd;
	}

	/** Updates the old Password to new Password. **/

	public static boolean changePassword(String newPassword, String userID) {

		// Encrypts newPassword before storing it, so the column keeps the form the read methods
		// decrypt. Returns true only when at least one row was updated, so the result is false for
		// an unknown user id or any exception.
		Connection conn = null;
		PreparedStatement stmt = null;
		boolean b = false;
		LineProcessor lp=new LineProcessor();

		try {
			conn = ADSConnectionPool.getConnection();
			String query = "UPDATE USERS SET USER_PASSWORD=? WHERE USER_ID = ?";
			stmt = conn.prepareStatement(query);
			stmt.setString(1, lp.encrypt(newPassword));
			stmt.setString(2, userID);
			int rowCount = stmt.executeUpdate();
			if (rowCount > 0) {
				b = true;
			}
		} catch (Exception e) {
			LOGGER.log(Priority.ERROR,
					"Exception occured in Method changePassword" + e.getMessage(), e);

		} finally {
			// There is no result set here, so null is passed in its place.
			ADSConnectionPool.release(null, stmt, conn);
		}
		return b;

	}
	
	/**
	 * Returns the string "true" once the user row and role assignments are written. Returns
	 * "false" when the user does not exist and ApplicationUtil.canCreateUser refuses a new one. An
	 * SQLException is logged and rethrown as DaoException carrying its message.
	 */
	@SneakyThrows
	public static String addExternalUser(UserDetails userDetails) {
		// First check whether the user already exists: if so, update the user
		// details, else add the user.
		Connection connection = null;
		PreparedStatement addRoleCopy = null;
		PreparedStatement statement = null;
		PreparedStatement deleteUserRole = null;
		PreparedStatement deletePrjtUserRoles = null;
		PreparedStatement addNewRole = null;
		PreparedStatement updateAssigned = null;
		String userId = null;
		String userFullName = null;
		String assignedRole = null;
		String addAppUser = null;
		String userEmailAddress = null;
		String result = "false";
		String updateAppUser=null;
		ResultSet resultSet = null;
		CommonDao commonDao =null;
		Timestamp createdDate=null;
		String sqlQuery = null;
		boolean userExists = false;
		List newRoles = new ArrayList();
		List rolesToAdd = null;
		try {

			connection = ADSConnectionPool.getConnection();
			userId = userDetails.getUserId();
			userFullName = userDetails.getUserFullName();
			// Starts as a single space, which is what gets stored as the assigned role when no
			// requested role is in the catalogue.
			assignedRole = " ";
			newRoles = userDetails.getRoles();
			userEmailAddress = userDetails.getUserEmailAddress();
			commonDao = new CommonDao();
			createdDate=commonDao.getDateTime();
			// Maps upper-cased role name to ROLE_ID, so requested names match the catalogue
			// regardless of case.
			HashMap rolesHash = new HashMap();

			sqlQuery = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.sltuserswhruid");

			statement = connection.prepareStatement(sqlQuery);
			statement.setString(1, userId);

			resultSet = statement.executeQuery();

			// Any row at all marks the user as existing.
			while (resultSet.next()) {
				userExists = true;
			}

			ADSConnectionPool.release(resultSet, statement);

			sqlQuery = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.rolesdao.sltsecurityrolsorderbyrname");

			statement = connection.prepareStatement(sqlQuery);
			resultSet = statement.executeQuery();

			while (resultSet.next()) {
				String roleId = resultSet.getString("ROLE_ID");
				String roleName = resultSet.getString("ROLE_NAME");
				roleName = roleName.toUpperCase();
				rolesHash.put(roleName, roleId);
			}

			ADSConnectionPool.release(resultSet, statement);

			int isAdminRole = 0;
			String roleName = "";
			// Each requested name found in the catalogue replaces the previous assigned role. Once
			// the current value is Administrator (any case), the next pass turns it into Admin and
			// freezes it. Example with Viewer, Administrator and Editor all known: Viewer, then
			// Administrator, then Admin.
			for (int r = 0; r < newRoles.size(); r++) {
				if (isAdminRole == 0) {
					if (assignedRole.equalsIgnoreCase("Administrator")) {
						assignedRole = "Admin";
						isAdminRole = 1;
					} else {
						String rName = (String) newRoles.get(r);
						String roleObj = (String) rolesHash.get(rName.toUpperCase());
						if (roleObj != null) {
							assignedRole = (String) newRoles.get(r);
						}

					}
				}
			}

			// adding a new user
			if (!userExists) {
				if (ApplicationUtil.canCreateUser()) {
					// Role inserts are only queued here; the batch runs after the user row is
					// inserted.
					addRoleCopy = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.insrtldapusrrolidtousrasgndrls"));
					for (int rl = 0; rl < newRoles.size(); rl++) {
						String rName = (String) newRoles.get(rl);
						if ((String) rolesHash.get(rName.toUpperCase()) != null) {
							addRoleCopy.setString(1, userId);
							addRoleCopy.setString(2, (String) rolesHash.get(rName.toUpperCase()));
							addRoleCopy.addBatch();
						}
					}
					addAppUser = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.logindao.insrtldapusr");
					statement = connection.prepareStatement(addAppUser);
					statement.setString(1, userId);
					statement.setString(2, userFullName);
					roleName = assignedRole;
					statement.setString(3, roleName);
					statement.setString(4, " ");
					statement.setString(5, " ");
					statement.setTimestamp(6,createdDate);
					statement.setInt(7, 1);
					statement.setString(8, userEmailAddress);
					// The last column records the login source: L for LDAP, S for SAML, D
					// otherwise. LDAP wins when both flags are set.
					if(userDetails.isUserLdap()){
					  statement.setString(9, "L");	
					}	
					else if(userDetails.isUserSAML()){
				      statement.setString(9, "S");
				    }
				    else{
					  statement.setString(9, "D");	
				    }
					statement.executeUpdate();


					// The queued role batch runs only when roles were requested.
					if (newRoles.size() > 0) {
						addRoleCopy.executeBatch();
					}

				} else {
					RequestStatus status = new RequestStatus();
					status.setRequestSuccess(false);
					status.setStatusMessage("New User cannot be created, as you have exceeded the allowed User Count. Please contact your System Administrator");
					return result;
				}
			}


			else {
				ADSConnectionPool.release(resultSet, statement);
				List orginalnewRoles = new ArrayList();
				// Reads the ROLE_IDs currently assigned to the existing user, for comparison with
				// the requested ones.
				sqlQuery = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.logindao.sltuserfrmusrasgndroles");
				statement = connection.prepareStatement(sqlQuery);
				statement.setString(1, userId);
				resultSet = statement.executeQuery();
				while (resultSet.next()) {
					orginalnewRoles.add(resultSet.getString("ROLE_ID"));
				}
				// Assigned roles to add
				rolesToAdd = new ArrayList();
				// Old assigned roles to delete
				Set rolesToDelete = new HashSet();
				// Queues requested names whose catalogue id is not yet assigned and ignores
				// unknown names. Example: with assigned ids {1,2} and requested names mapping to
				// {2,3}, only the name for 3 is queued.
				for (String newR : (List<String>) newRoles) {

					if ((String) rolesHash.get(newR.toUpperCase()) != null && !orginalnewRoles.contains(rolesHash.get(newR.toUpperCase()))) {
						rolesToAdd.add(newR);
					}
				}
				// Role ids of the new roles
				List assignedProjectRoleIds = new ArrayList();
				for (String newR : (List<String>) newRoles) {

					if ((String) rolesHash.get(newR.toUpperCase()) != null) {

						assignedProjectRoleIds.add((String) rolesHash.get(newR.toUpperCase()));
					}
				}
				// Stale roles are collected only when at least one requested name is in the
				// catalogue, so an empty or wholly unknown request keeps all current assignments.
				// Continuing the example, id 1 is marked for deletion.
				if (assignedProjectRoleIds.size() > 0) {

					for (String oldRole : (List<String>) orginalnewRoles) {
						if (!assignedProjectRoleIds.contains(oldRole)) {
							rolesToDelete.add(oldRole);
						}
					}
				}
				// Deleting expired user assigned roles
				deletePrjtUserRoles = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.rolesdao.deleteprjtasgndusrrls"));
				deleteUserRole = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.rolesdao.deltldpusrasgndrls"));


				// Each stale role is removed from the project assignments and from
				// USER_ASSIGNED_ROLES. The two statements take user id and role id in opposite
				// order.
				for (String rl : (Set<String>) rolesToDelete) {

					deletePrjtUserRoles.setString(1, userId);
					deletePrjtUserRoles.setString(2, rl);
					deletePrjtUserRoles.addBatch();

					deleteUserRole.setString(1, rl);
					deleteUserRole.setString(2, userId);
					deleteUserRole.addBatch();
				}
				if (rolesToDelete.size() > 0) {
					deletePrjtUserRoles.executeBatch();
					deleteUserRole.executeBatch();
				}

				addNewRole = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.userdao.insrtldapusrrolidtousrasgndrls"));

				for (int rl = 0; rl < rolesToAdd.size(); rl++) {

					// Scans the catalogue keys for the upper-cased name, which finds the same id
					// that rolesHash.get would return.
					for (Object key : rolesHash.keySet()) {
						if (((String) rolesToAdd.get(rl)).toUpperCase().equals((String) key)) {

							addNewRole.setString(1, userId);
							addNewRole.setString(2, (String) rolesHash.get((String) key));
							addNewRole.addBatch();
						}
					}

				}

				ADSConnectionPool.release(deleteUserRole);

				updateAppUser = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.logindao.updateldapusr");
				updateAssigned = connection.prepareStatement(updateAppUser);
				updateAssigned.setString(1, userFullName);
				updateAssigned.setString(2, userEmailAddress);
				updateAssigned.setString(3, assignedRole);
				// Uses the same source codes as the insert.
				if(userDetails.isUserLdap()){
					  updateAssigned.setString(4, "L");	
					}	
					else if(userDetails.isUserSAML()){
				      updateAssigned.setString(4, "S");
				    }
				    else{
					  updateAssigned.setString(4, "D");	
				    }
				updateAssigned.setString(5, userId);
				updateAssigned.executeUpdate();
				// New role rows are written after the user row has been updated.
				if (rolesToAdd.size() > 0) {
					addNewRole.executeBatch();
				}

			}

		} catch (SQLException e) {
			LOGGER.log(Priority.ERROR,
					"Exception Occured in method addUser during Adding a new User ", e);

			throw new DaoException("Exception Occured in method addUser during Adding a new User " + e.getMessage());
		} finally {
			// Every statement prepared in either branch is released here; statement and resultSet
			// are released together with the connection.
			ADSConnectionPool.release(null, deletePrjtUserRoles);
			ADSConnectionPool.release(updateAssigned);
			ADSConnectionPool.release(resultSet, statement, connection);
			ADSConnectionPool.release(addRoleCopy);
			ADSConnectionPool.release(addNewRole);
		}
		// Reached by both the insert and update paths; the refused-creation path has already
		// returned "false".
		result = "true";
		return result;
	}

}
