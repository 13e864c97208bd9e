/*
 * Reads and writes user accounts, their role assignments and user activity data over JDBC. Each
 * method that runs SQL takes a connection from ADSConnectionPool (assignRolesToUser uses its
 * caller's instead), prepares statements whose SQL text is looked up by key through
 * SqlQueryLoader, maps rows into value objects, plain strings or ordered maps, and releases
 * everything in a finally block. Creating or updating a user writes the user row first and then
 * calls assignRolesToUser on the same connection to match the user-to-role rows to the role names
 * in the UserVo. getLdapUserRoles matches the same rows to roles found by an LDAP search inside
 * one manual transaction. Most methods turn SQLException into DaoException, and a few log the
 * error and return what they have.
 */
package com.brivonix.resourcemanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.UserForm;
import com.zalnorex.mm.util.LDAPAuthenticator;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.ProjectResourceVo;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.LandingModuleRepository;
import unnamed.LineProcessor;
import unnamed.RoleCacheRefresher;
import unnamed.SqlQueryLoader;

/**
 * Has no instance fields, so an instance can be created per call. The only shared state is the
 * static logger and the static date format used by getDateString.
 */
public class UserDao {
	
	private static final Logger logger = Logger.getLogger(UserDao.class);
	
	/**
	 * Reports its outcome in a RequestStatus instead of throwing. Status 500 means
	 * ApplicationUtil.canCreateUser refused the request. Status -100 means the id already exists,
	 * the insert changed no rows, or an SQLException occurred. On success the status only has
	 * requestSuccess set to true.
	 */
	public RequestStatus addUser(UserVo userDetails){
		Connection connection = null;
		PreparedStatement statement =  null;
		ResultSet rs = null;
		RequestStatus status = new RequestStatus();
		LineProcessor encryptDecrypt = new LineProcessor ();
		try {
			
			// This check runs before a connection is taken, so the early return leaves connection
			// null when the finally block runs.
			if(!ApplicationUtil.canCreateUser()){
				status.setRequestSuccess(false);
				status.setStatusNumber(500);
				status.setStatusMessage("New User cannot be created, as you have exceeded the allowed User Count. Please contact your System Administrator");
				return status;
			}
			connection = ADSConnectionPool.getConnection();
			CommonDao commonDao =new CommonDao();
			// One timestamp is bound as both the created and the last-modified value, so a new row
			// starts with the two columns equal.
			Timestamp currentTimeStamp = commonDao.getDateTime();
			
			statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.sltuserswhruid"));
			statement.setString(1, userDetails.getUserId());
			rs = statement.executeQuery();
			// Any row returned for the id counts as a clash. The message repeats the id as the
			// caller sent it.
			if (rs.next())
			{
				 status.setRequestSuccess(false);
	             status.setStatusNumber(-100);
	             status.setStatusMessage("User Name already exists : "+ userDetails.getUserId());
			}
			else{
				
				// The lookup's result set and statement are released here because the same
				// variables are reused for the insert below.
				ADSConnectionPool.release(rs, statement);
					statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.instusersvalues"));
					statement.setString(1, userDetails.getUserId());
					statement.setString(2, userDetails.getUserFullName());
					statement.setString(3, userDetails.getUserEmailAddr());
					statement.setString(4, userDetails.getUserTel());
					statement.setString(5, userDetails.getUserMobile());
					statement.setString(6, userDetails.getUserAlternateTel());
					// A role id equal to Administrator in any letter case is stored as Admin. For
					// example, ADMINISTRATOR becomes Admin and any other value is stored
					// unchanged. updateUser applies the same mapping.
					statement.setString(7, "Administrator".equalsIgnoreCase(userDetails.getRoleId())?"Admin":userDetails.getRoleId());
					// The secret code is passed through LineProcessor.encrypt, and the value it
					// returns is what gets stored.
					statement.setString(8, encryptDecrypt.encrypt(userDetails.getUserSecretCode()));
					statement.setString(9, userDetails.getUserCompanyTitle());
					statement.setString(10, userDetails.getUserCompany());
					statement.setString(11, userDetails.getUserReportsToMgrName());
					statement.setString(12, userDetails.getCreatedBy());
					statement.setTimestamp(13, currentTimeStamp);
					statement.setTimestamp(14, currentTimeStamp);
					// The creator is bound again in parameter 15. The bind positions must follow
					// the column order of the loaded insert query, so reordering either one needs
					// the other to change too.
					statement.setString(15, userDetails.getCreatedBy());
					statement.setString(16, userDetails.getRadio());
					statement.setString(17, userDetails.getLanguage());
					
					statement.setString(18, userDetails.getLandingModuleKey());
					statement.setInt(19, 1);
					statement.setString(20, userDetails.getUserTheme());
					// A null or blank external-user flag is stored as "D". For example, "   "
					// becomes "D", while a non-blank value is stored untrimmed.
					statement.setString(21, (userDetails.getExternalUser() != null && !userDetails.getExternalUser().trim().isEmpty()) ? userDetails.getExternalUser() : "D");
					
					// executeUpdate returns the count of changed rows. Role sync only happens when
					// the count is positive.
					int i = statement.executeUpdate();
					if(i>0){
						status.setRequestSuccess(true);
						// Role sync runs after the user row is written and shares its connection.
						// An SQLException from it lands in the catch below, so the status can
						// report failure after the insert has already run. Its boolean result is
						// not checked.
						assignRolesToUser(userDetails,connection);
					}
					else{
						status.setRequestSuccess(false);
		                status.setStatusNumber(-100);
		                status.setStatusMessage("Create failed!");
					}
			}
			
		} catch (SQLException e) {
			// Any SQLException from the lookup, the insert or the role sync produces the same -100
			// status and message. The log keeps the stack trace.
			status.setRequestSuccess(false);
            status.setStatusNumber(-100);
            status.setStatusMessage("Create failed!");
            logger.log(Priority.ERROR, "Exception Occured in method addUser during Adding a new User ",e);
		}
		finally{
			// This release also runs on the duplicate path and after the cap check returns early.
			ADSConnectionPool.release(rs, statement, connection);		
		}
		
		return status;
		
	}
	
	/**
	 * Makes the user's assigned roles match userDetails.getRole() by role name, in two passes on
	 * the caller's connection. Pass one deletes each assigned role whose name is not in the list.
	 * Pass two inserts every role id matching a listed name that the user does not yet hold.
	 * getRole() must not be null, because the second loop always reads its size. Errors surface as
	 * SQLException, and the method returns true otherwise.
	 */
	private static boolean assignRolesToUser(UserVo userDetails,Connection connection) throws SQLException {
		//Sync the assigned roles of this user with the roles of the given user details
		PreparedStatement statement = null;
		ResultSet rs = null;
		
		
			// This list is read by both passes. Names are compared to it without regard to letter
			// case.
			List<RolesVo> roleList=userDetails.getRole();
			//Get all roles assigned to this user and delete unwanted user assigned roles
			statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.sltuserasgnedrolsewhruid"));
			statement.setString(1, userDetails.getUserId());
			rs = statement.executeQuery();
			while(rs.next())
			{
				// Each assigned role id is turned back into a name with a separate query, because
				// the comparison with the requested list is done by name, not by id.
				String roleId = rs.getString("ROLE_ID");
				PreparedStatement stmt = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.sltsecurityrolswhrid"));
				stmt.setString(1, roleId);
				ResultSet roleNameRs = stmt.executeQuery();
				String roleName = null;
				// If the name lookup returns several rows, the last ROLE_NAME is kept.
				while(roleNameRs.next())
				{
					roleName = roleNameRs.getString("ROLE_NAME");
				}
				ADSConnectionPool.release(roleNameRs, stmt);
				boolean flag=false;
				// For example, if the user holds roles named Admin and Viewer and the list
				// contains only "admin", Viewer is deleted and Admin stays, because
				// equalsIgnoreCase matches admin to Admin.
				for(int i=0;i<roleList.size();i++){
					if(roleName.equalsIgnoreCase(roleList.get(i).getRoleName())){
						flag=true;
						break;
					}
				}
				// Only the (user, role) pair is deleted. Other users holding the same role are not
				// affected.
				if(!flag){
					stmt=connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.dltuserasgnedrolswhruidrid"));
					stmt.setString(1, userDetails.getUserId());
					stmt.setString(2, roleId);
					stmt.executeUpdate();
					ADSConnectionPool.release(stmt);
				}
				//delete unwanted user assigned roles ends here
			}
			// The outer cursor is released before the loop below reassigns statement and rs to new
			// queries.
			ADSConnectionPool.release(rs, statement);

			for(int i=0;i<roleList.size();i++)
			{
				//Look up the role ids by role name and assign the ones this user does not have yet
				statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.projectresourcesdao.sltridsecroleswhrrname"));
				// One name can map to several role ids. Each id found goes through the count check
				// below on its own.
				statement.setString(1, roleList.get(i).getRoleName());
				rs = statement.executeQuery();
				while(rs.next())
				{
					PreparedStatement pstmt=connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.sltcountuserasgnedroles"));
					pstmt.setString(1, userDetails.getUserId());
					pstmt.setString(2, rs.getString("ROLE_ID"));
					ResultSet rScount=pstmt.executeQuery();
					while(rScount.next()){
						// An insert happens only when the count for this (user, role) pair is
						// zero. Calling the sync twice with the same list therefore adds no
						// duplicate rows, which matters because updateUser calls it on every save.
						if(rScount.getInt("COUNT_USER_ASSIGNED_ROLES")==0)
						{
							PreparedStatement insertStmt = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.instuserasgnedrolsvalues"));
							insertStmt.setString(1, userDetails.getUserId());
							insertStmt.setString(2, rs.getString("ROLE_ID"));
							insertStmt.executeUpdate();
							ADSConnectionPool.release(insertStmt);
						}
					}
					ADSConnectionPool.release(rScount, pstmt);
					
				}
				ADSConnectionPool.release(rs, statement);
			}

		// Always true. The caller learns about failure only through a thrown SQLException.
		return true;
	}

	/**
	 * Overwrites the editable columns of the user row matching getUserId() and then runs the role
	 * sync. Throws DaoException if no row matched or if any SQL step fails. Returns true
	 * otherwise.
	 */
	@SneakyThrows
	public boolean updateUser(UserVo userDetails,String modifiedBy){
		Connection connection = null;
		PreparedStatement statement = null;
		
		
		try {
			 connection = ADSConnectionPool.getConnection();
			 CommonDao commonDao =new CommonDao();
			 Timestamp currentTimeStamp = commonDao.getDateTime();
			 // getRoleId() must not be null here, because equalsIgnoreCase is called on it.
			 // Administrator is mapped to Admin as in addUser.
			 String userRole=userDetails.getRoleId();
			 if(userRole.equalsIgnoreCase("Administrator"))
					userRole="Admin";
			 	// The bind order below must follow the placeholder order of the loaded update
			 	// query. The user id comes last as the match key.
			 	statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.updtusersallvalues"));
				statement.setString(1, userDetails.getUserFullName());
				statement.setString(2, userDetails.getUserSecretCode());
				statement.setString(3, userDetails.getUserEmailAddr());
				statement.setString(4, userDetails.getUserTel());
				statement.setString(5, userDetails.getUserMobile());
				statement.setString(6, userDetails.getUserAlternateTel());
				statement.setString(7, userDetails.getUserCompanyTitle());
				statement.setString(8, userDetails.getUserCompany());
				statement.setString(9, userDetails.getUserReportsToMgrName());
				// The modifier comes from the method argument, not from the UserVo. The created
				// columns are not among the values bound.
				statement.setString(10, modifiedBy);
				statement.setTimestamp(11, currentTimeStamp);
				statement.setString(12, userRole);
				statement.setString(13, userDetails.getRadio());
				statement.setString(14, userDetails.getLanguage());
				statement.setString(15, userDetails.getLandingModuleKey());
				statement.setString(16, userDetails.getUserTheme());
				statement.setString(17, userDetails.getUserId());
				
				int i = statement.executeUpdate();
				// Zero changed rows means no user has that id. The exception is thrown before the
				// role sync, so roles stay as they were.
				if(i<=0){
					throw new DaoException("Exception during update User"+userDetails.getUserId());
				}
				
				// Roles are synced only after the user row update succeeded. Both run on the same
				// pooled connection.
				assignRolesToUser(userDetails,connection);
			} catch (SQLException e) {
				logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception Occured in method updateUser during update user for UserId:  "+userDetails.getUserId()),e);
				
				throw new DaoException("Exception during in method updateUser  for user: "+userDetails.getUserId());
			}
		
			finally{
				// No query ran, so there is no result set to release and null is passed in its
				// place.
				ADSConnectionPool.release( null,statement, connection);		
			}
		return true;
		
	}

	/**
	 * Changes only the theme column of the user matching userId. The changed-row count is ignored,
	 * so an unknown id still returns true.
	 */
	@SneakyThrows
	public boolean updateUserTheme(String userId,String theme){
		Connection connection = null;
		PreparedStatement statement = null;
		
		
		try {
			 connection = ADSConnectionPool.getConnection();
			 
			 
			 statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.updateuserthmswhruid"));
			 statement.setString(1, theme);
			 statement.setString(2, userId);
			 statement.executeUpdate();
				
				
			} catch (SQLException e) {
				logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception Occured  in method deleteUser during delete User for UserId  :"+userId),e);
				throw new DaoException("Exception Occured during method deleteUser for UserId  :"+userId);
			}
		
			finally{
				ADSConnectionPool.release( null,statement, connection);		
			}
		return true;
		
	}
	
	
	/**
	 * Runs the delete for userId and returns true whatever the changed-row count is, including for
	 * an id that does not exist. Any effect on role rows depends on the loaded query and the
	 * database.
	 */
	@SneakyThrows
	public boolean deleteUser(String userId){
		Connection connection = null;
		PreparedStatement statement = null;
		
		
		try {
			 connection = ADSConnectionPool.getConnection();
			 statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.dltuserswhruid"));
			 statement.setString(1, userId);
			 statement.executeUpdate();
				
			} catch (SQLException e) {
				logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception Occured  in method deleteUser during delete User for UserId  :"+userId),e);
				throw new DaoException("Exception Occured during method deleteUser for UserId  :"+userId);
			}
		
			finally{
				ADSConnectionPool.release( null,statement, connection);		
			}
		return true;
		
	}

	/**
	 * Builds one UserVo per row, in the order the query returns, without roles;
	 * getAllUserswithRoles adds roles. Timestamps are turned into text by CommonDao.getDateString.
	 * A null landing module becomes an empty string. A null theme becomes a fixed default theme
	 * name, and any other theme is trimmed.
	 */
	@SneakyThrows
	public List getAllUsers(){
		PreparedStatement statement = null;
		ResultSet rs = null;
		List userList = new ArrayList();
		Connection connection = null;
		try {	
				connection = ADSConnectionPool.getConnection();
				statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.sltallusersorderbyuid"));
				rs = statement.executeQuery();
				while(rs.next())
				{
					String userId = rs.getString("USER_ID");
					String userFullName = rs.getString("USER_FULL_NAME");
					String userEmailAddr = rs.getString("USER_EMAIL_ADDR");
					String userTel = rs.getString("USER_TEL");
					String userMobile = rs.getString("USER_MOBILE");
					String userAlternateTel = rs.getString("USER_ALTERNATE_TEL");
					String defaultRole = rs.getString("DEFAULT_ROLE");
					String title = rs.getString("USER_COMPANY_TITLE");
					String company = rs.getString("USER_COMPANY");
					String reportsToMgrName = rs.getString("USER_REPORTS_TO_MGR_NAME");
					String createdBy = rs.getString("CREATED_BY");
					// Timestamps are formatted as text for the value object. Callers receive
					// strings, not Timestamp values.
					Timestamp cTS = rs.getTimestamp("CREATED_DATETIME");
					Timestamp lMDTS = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
					CommonDao commonDao = new CommonDao();
					String createdTime =	commonDao.getDateString(cTS);
					String lastModifiedTime = commonDao.getDateString(lMDTS);
					
					String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
					String radio = rs.getString("USER_READ_ONLY");
					String landingModuleKey = rs.getString("LANDED_MODULE");
					String theme = rs.getString("USER_THEME");
					String externalUser = rs.getString("EXTERNAL_USER");
					
					UserVo user = new UserVo();
					user.setId(rs.getInt("ID"));
					user.setUserId(userId);
					user.setRoleId(defaultRole);
					user.setUserFullName(userFullName);
					user.setUserTel(userTel);
					user.setUserMobile(userMobile);
					user.setUserAlternateTel(userAlternateTel);
					user.setUserCompany(company);
					user.setUserEmailAddr(userEmailAddr);
					user.setUserReportsToMgrName(reportsToMgrName);
					user.setLastModifiedBy(lastModifiedBy);
					user.setCreatedDatetime(createdTime);
					user.setLastModifiedDateTime(lastModifiedTime);
					user.setCreatedBy(createdBy);
					user.setUserCompanyTitle(title);
					user.setRoleId(defaultRole);
					user.setRadio(radio);
					user.setLanguage(rs.getString("USER_LANGUAGE"));
					// Turning null into an empty string spares callers a null check. getUserById
					// does the same.
					user.setLandingModule(landingModuleKey==null?"":landingModuleKey);
					// Trimming removes padding from the stored theme. For example, " dark "
					// becomes "dark".
					user.setUserTheme(theme==null?"dhtmlx_skin_zalnorex":theme.trim());
					user.setExternalUser(externalUser);
					userList.add(user);
				}
				

				
			} catch (SQLException e) {
				logger.log(Priority.ERROR, "Exception Occured in method getAllUsers during getting users ",e);
				throw new DaoException("Exception in method getAllUsers  during getting users in method getAllUsers ");
			}finally{
			ADSConnectionPool.release( rs,statement, connection);		
		}
		return userList;
		
	}
	
	
	/**
	 * Returns one user with its assigned roles, using two queries on a single connection. Only the
	 * first matching row is used. Throws DaoException when no row matches, before the role query
	 * runs.
	 */
	@SneakyThrows
	public UserVo getUserById(String userId){
		
		ResultSet rs = null;
		Connection connection = null;
		PreparedStatement statement =   null;
		UserVo user = null;
		CommonDao commonDao = new CommonDao();
		try {	
			 connection = ADSConnectionPool.getConnection();
				statement=connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.sltalluserswhruid"));
				
				statement.setString(1, userId);
				rs=statement.executeQuery();
				
				// An if is used rather than a loop, so any extra rows for the same id are ignored.
				if(rs.next()){
					
					user = new UserVo();
					Timestamp cTS = rs.getTimestamp("CREATED_DATETIME");
					Timestamp lMDTS = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
					String createdTime =	CommonDao.getDateString(cTS);
					String lastModifiedTime = CommonDao.getDateString(lMDTS);
					
					user.setUserId(rs.getString("USER_ID"));
					user.setUserFullName(rs.getString("USER_FULL_NAME"));
					user.setUserTel(rs.getString("USER_TEL"));
					user.setUserMobile(rs.getString("USER_MOBILE"));
					user.setUserAlternateTel(rs.getString("USER_ALTERNATE_TEL"));
					user.setUserCompany(rs.getString("USER_COMPANY"));
					user.setUserEmailAddr(rs.getString("USER_EMAIL_ADDR"));
					user.setUserReportsToMgrName(rs.getString("USER_REPORTS_TO_MGR_NAME"));
					user.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					user.setCreatedDatetime(createdTime);
					user.setLastModifiedDateTime(lastModifiedTime);
					user.setCreatedBy(rs.getString("CREATED_BY"));
					user.setUserCompanyTitle(rs.getString("USER_COMPANY_TITLE"));
					user.setRoleId(rs.getString("DEFAULT_ROLE"));
					user.setRadio(rs.getString("USER_READ_ONLY"));
					user.setLanguage(rs.getString("USER_LANGUAGE"));
					user.setLandingModule(rs.getString("LANDED_MODULE")==null?"":rs.getString("LANDED_MODULE"));
					user.setUserTheme(rs.getString("USER_THEME")==null?"dhtmlx_skin_zalnorex":rs.getString("USER_THEME").trim());
					user.setExternalUser(rs.getString("EXTERNAL_USER"));
				}
				
				// This throw happens inside the try, so the finally block still releases the
				// connection.
				if(user==null){
					logger.log(Priority.ERROR,ApplicationUtil.escapeJava( "User details are not found for user "+userId));
					throw new DaoException("User details are not found for user "+userId);
				}
				
				// The first cursor is released before the variables are reused for the role query.
				// The finally block then releases the second one.
				ADSConnectionPool.release( rs,statement);
				
				statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.sltsecurityrolesusrasgnedrols"));
				statement.setString(1, userId);
				rs = statement.executeQuery();
				List rolesList=new ArrayList();
				while(rs.next()){
					RolesVo roles = new RolesVo();
					roles.setRoleId(rs.getString("ROLE_ID"));
					roles.setRoleName(rs.getString("ROLE_NAME"));
					roles.setRoleDescr(rs.getString("ROLE_DESCR"));
					roles.setCreatedBy(rs.getString("CREATED_BY"));
					// Role timestamps are copied as raw strings, unlike the user's own timestamps,
					// which are formatted above.
					roles.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
					roles.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					roles.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
					rolesList.add(roles);
				}
				// The role list is always set, and it is empty when the user has no assigned
				// roles.
				user.setRole(rolesList);

				
			} catch (SQLException e) {
				logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in method getUserById during Getting UserInformation user : "+userId),e);
				
				throw new DaoException("Exception in method getUserById during getting user in method getUserById for userid "+userId);
			}finally{
			ADSConnectionPool.release( rs,statement, connection);		
		}
		return user;		
	}	
	
	
	/**
	 * Returns RolesVo objects carrying only id, name and description, in the order given by the
	 * loaded query. The list is empty when the user has no roles.
	 */
	@SneakyThrows
	public List getAllRolesForUser(String userId){
		
		ResultSet rs = null;
		Connection connection = null;
		PreparedStatement statement =   null;
		List rolesListForUser=new ArrayList();
		try {	
		 connection = ADSConnectionPool.getConnection();
			statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.sltsecurityrolesusrasgndrorderbyname"));
			statement.setString(1, userId);
			rs = statement.executeQuery();
			
			while(rs.next()){
				String roleName = rs.getString("ROLE_NAME");
				String roleDescr = rs.getString("ROLE_DESCR");
				String roleId = rs.getString("ROLE_ID");
				RolesVo role = new RolesVo();
				role.setRoleId(roleId);
				role.setRoleName(roleName);
				role.setRoleDescr(roleDescr);
				rolesListForUser.add(role);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in method getAllRolesForUser  during Getting All Roles for User "+userId),e);
			throw new DaoException("Exception during in method getAllRolesForUser  getting  Roles in method getAllRolesForUser for user  "+userId);
		}finally{
			ADSConnectionPool.release( rs,statement, connection);		
		}
		return rolesListForUser;
	}
	
	/**
	 * Issues one query for the users plus one role query per user, and each of those takes its own
	 * pooled connection. For 50 users that is 51 round trips, one after another. The returned list
	 * holds the same UserVo objects that getAllUsers built, now with roles set.
	 */
	public List getAllUserswithRoles(){
		List userList = getAllUsers();
		List userwithRolesList = new ArrayList();
		for (int inc=0;inc<userList.size();inc++){
			UserVo user = (UserVo)userList.get(inc);
			user.setRole(getAllRolesForUser(user.getUserId()));
			userwithRolesList.add(user);
		}	
		return userwithRolesList;
	}
	
	/**
	 * Returns a ProjectResourceVo for each resource row of the project, with only the user id
	 * filled in.
	 */
	@SneakyThrows
	public List getProjectUsers(String projectId)
	{
		  PreparedStatement statement = null;
		   ResultSet rs = null;
		   List usersList=new ArrayList();
		   Connection connection = null;
		   try {
		    connection = ADSConnectionPool.getConnection();
		    statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.sltprojresourceswhrpid"));
		    // The connection is already taken when the project id is parsed. A non-numeric id
		    // throws NumberFormatException, which the SQLException handler does not catch, and the
		    // finally block still releases the connection.
		    statement.setInt(1, Integer.parseInt(projectId));
		    rs = statement.executeQuery();
		    while(rs.next())
		    {
		     
		     String userId = rs.getString("USER_ID");
		     ProjectResourceVo projectResourceVo=new ProjectResourceVo();
		     projectResourceVo.setUserId(userId);
		   
		     usersList.add(projectResourceVo);
		    }
		} catch (SQLException e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception in method getProjectUsersOccured during getting users for Project :  "+projectId),e);
			throw new DaoException("Exception  during getting users in method getProjectUsers  for project "+projectId);
		}
		finally{
			ADSConnectionPool.release( rs,statement, connection);
		}
		return usersList;
	}
	
	
	/**
	 * Lists the projects the user is a resource of, with the role held in each. The list is empty
	 * when the user has none.
	 */
	@SneakyThrows
	public List checkProjForThisUser(String userId)
	{
		PreparedStatement statement = null;
		List userProjectlist=new ArrayList();
		Connection connection = null;
		ResultSet rs = null;
		try {
			 connection = ADSConnectionPool.getConnection();
			   statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.sltprojectprojresources"));
			   statement.setString(1, userId);
			   rs = statement.executeQuery();
			  while (rs.next())
			  {
				  String projName=rs.getString("PROJ_NAME");
				  String assignedRole=rs.getString("ASSIGNED_ROLE");
				  ProjectResourceVo projectResourceVo=new ProjectResourceVo ();
				   projectResourceVo.setProjectName(projName);
				   projectResourceVo.setAssignedRole(assignedRole);
				   userProjectlist.add(projectResourceVo);  
			   }
		} catch (SQLException e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in method checkProjForThisUser during getting projects for this user : "+userId),e);
			throw new DaoException("Exception Occured during getting projects in method checkProjForThisUser  for this user  :"+userId);
		}
		finally{
			ADSConnectionPool.release( rs,statement, connection);
		}
		return userProjectlist;
		
	}
	
	/**
	 * Returns the ids of users whose default role equals the roleId argument. The filter is
	 * whatever role the caller passes, not a fixed one.
	 */
	@SneakyThrows
	public List<String> getUserListWithRoleAdministrator(String roleId){
		List<String> userNames=new ArrayList<String>();
		PreparedStatement statement = null;
		   ResultSet rs = null;
		   Connection connection = null;
		   try {
		    connection = ADSConnectionPool.getConnection();
		    statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.sltuserswhrdefaultrole"));
		    statement.setString(1, roleId);
		    rs = statement.executeQuery();
		    while(rs.next())
		    {
		     userNames.add(rs.getString("USER_ID"));
		    }
		} catch (SQLException e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in method getUserListWithRoleAdministrator  during getting users for role :"+roleId),e);
			throw new DaoException("Exception during getting users in method getUserListWithRoleAdministrator for role "+roleId);
		}
		finally{
			ADSConnectionPool.release( rs,statement, connection);
		}
		return userNames;
	}
	
	/**
	 * Builds a UserForm for the user with display-ready values. The language is converted to a
	 * name, the external flag to a user type, and the landing module is resolved through
	 * LandingModuleRepository. Throws DaoException when no row matches.
	 */
	@SneakyThrows
	public UserForm getUserDetailsById(String userId){
		
		ResultSet rs = null;
		Connection connection = null;
		PreparedStatement statement =   null;
		UserForm userForm = null;
		try {	
			connection = ADSConnectionPool.getConnection();
			statement=connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.sltalluserswhruid"));
			statement.setString(1, userId);
			rs=statement.executeQuery();
			// If several rows match, each one replaces userForm and the last row wins.
			while (rs.next()) {
				String userIdFromDB = rs.getString("USER_ID");
				String userFullName = rs.getString("USER_FULL_NAME");
				String userEmailAddr = rs.getString("USER_EMAIL_ADDR");
				String userTel = rs.getString("USER_TEL");
				String userMobile = rs.getString("USER_MOBILE");
				String userAlternateTel = rs.getString("USER_ALTERNATE_TEL");
				String defaultRole = rs.getString("DEFAULT_ROLE");
				String title = rs.getString("USER_COMPANY_TITLE");
				String company = rs.getString("USER_COMPANY");
				String reportsToMgrName = rs.getString("USER_REPORTS_TO_MGR_NAME");
				String createdBy = rs.getString("CREATED_BY");
				Timestamp cTS = rs.getTimestamp("CREATED_DATETIME");
				Timestamp lMDTS = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				CommonDao commonDao = new CommonDao();
				String createdTime =	commonDao.getDateString(cTS);
				String lastModifiedTime = commonDao.getDateString(lMDTS);
				
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				String radio = rs.getString("USER_READ_ONLY");
				String landingModule = rs.getString("LANDED_MODULE");
				String theme = rs.getString("USER_THEME");
				userForm = new UserForm();
				userForm.setUserId(userIdFromDB);
				userForm.setUserFullName(userFullName);
				userForm.setUserTelephoneNo(userTel);
				userForm.setUserMobileNo(userMobile);
				userForm.setUserAlternateNo(userAlternateTel);
				userForm.setUserCompany(company);
				userForm.setUserEmailAddress(userEmailAddr);
				userForm.setUserReportToMgrName(reportsToMgrName);
				userForm.setLastModifiedBy(lastModifiedBy);
				userForm.setCreatedDateTime(createdTime);
				userForm.setLastModifiedDateTime(lastModifiedTime);
				userForm.setCreatedBy(createdBy);
				userForm.setUserCompanyTilte(title);
				userForm.setUserDefaultRole(defaultRole);
				userForm.setUserReadOnly(radio);
				userForm.setUserLanguage(ApplicationUtil.getLanguageName(rs.getString("USER_LANGUAGE")));
				// The LDAP flag is copied from ApplicationUtil's static setting, not from the
				// user's row.
				userForm.setIsUserLdap(ApplicationUtil.isLDAPEnabled);
				// A null column becomes "" and is not resolved. The check below then falls back to
				// resolving a fixed module key. The fallback also applies when resolve itself
				// returns null or an empty string.
				landingModule = landingModule==null?"":LandingModuleRepository.resolve(landingModule);
				userForm.setLandingModule(landingModule);
				if(landingModule==null||landingModule.isEmpty()){
					userForm.setLandingModule(LandingModuleRepository.resolve("com.ads.mm.permission.mm"));
				}
				userForm.setUserTheme(theme);
				userForm.setExternalUser(ApplicationUtil.getUserType(rs.getString("EXTERNAL_USER")));
			}
			if(userForm==null){
				logger.log(Priority.ERROR,ApplicationUtil.escapeJava( "User details are not found for user "+userId));
				throw new DaoException("User details are not found for user "+userId);
			}
			
		} catch (SQLException e) {
			// Unlike most handlers here, this one logs only the exception message, not the stack
			// trace.
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured during Getting UserInformation"+e.getMessage()+"user : "+userId));
			throw new DaoException("Exception during getting users "+e.getMessage()+"user "+userId);
			
		}finally{
			ADSConnectionPool.release( rs,statement, connection);		
		}
		return userForm;
		
	}
	
	/**
	 * Returns the user ids with surrounding spaces removed. The list's element type is not
	 * checked, so it relies on every added value being a String.
	 */
	@SneakyThrows
	public List<String> getUsers(){		
		PreparedStatement statement = null;
		ResultSet rsAll = null;
		List userList = new ArrayList();
		Connection connection = null;
		try {	
			connection = ADSConnectionPool.getConnection();
			statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.sltusersorderbyuid"));
			rsAll = statement.executeQuery();
			while(rsAll.next()){
				userList.add(rsAll.getString("USER_ID").trim());
			}
		
		} catch (SQLException e) {
			logger.log(Priority.ERROR,"Exception Occured during getting users ",e);
			throw new DaoException("Exception during getting users "+e.getMessage());
		}finally{
			ADSConnectionPool.release( rsAll,statement, connection);		
		}
		return userList;
		
	}
	
	
	/**
	 * Returns only role names, using the same query as getAllRolesForUser. The list is empty when
	 * no roles are assigned.
	 */
	@SneakyThrows
	public List<String> getRoles (String userID){		
		ResultSet rs = null;
		Connection connection = null;
		PreparedStatement statement =   null;
		List rolesList = new ArrayList();
		try {
			connection = ADSConnectionPool.getConnection();
			statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.sltsecurityrolesusrasgndrorderbyname"));
			statement.setString(1, userID);
			rs = statement.executeQuery();
			
			while(rs.next()){
				
				rolesList.add(rs.getString("ROLE_NAME"));
				
			}
			
		} catch (SQLException e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured during Getting UserInformation"+e.getMessage()+"user : "+userID));
			throw new DaoException("Exception during getting users "+e.getMessage()+"user "+userID);
		}finally{
			ADSConnectionPool.release( rs,statement, connection);		
		}
		return rolesList;
		
	}
	
	/**
	 * Uses the same query and id parsing as getProjectUsers but returns plain user id strings. A
	 * non-numeric projectId throws NumberFormatException after the connection is taken.
	 */
	@SneakyThrows
	public List<String> getProjectUsersById(String projectId)
	{
		  PreparedStatement statement = null;
		   ResultSet rs = null;
		   List usersList=new ArrayList();
		   Connection connection = null;
		   try {
		    connection = ADSConnectionPool.getConnection();
		    statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.sltprojresourceswhrpid"));
		    statement.setInt(1, Integer.parseInt(projectId));
		    rs = statement.executeQuery();
		    while(rs.next())
		    {
		     
		     usersList.add(rs.getString("USER_ID"));
		     
		    }
		} catch (SQLException e) {
			logger.log(Priority.ERROR,"Exception Occured during getting users ",e);
			throw new DaoException("Exception during getting users "+e.getMessage());
		}finally{
			ADSConnectionPool.release( rs,statement, connection);		
		}
		return usersList;
	}
	
	
	/**
	 * Returns role names using the query that getUserById uses for full role objects.
	 */
	@SneakyThrows
	public List getUserAssignedRoles(String userId)
	{
		PreparedStatement statement = null;
		List userRoleslist=new ArrayList();
		Connection connection = null;
		ResultSet rs = null;
		try {
			 connection = ADSConnectionPool.getConnection();
			   statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.sltsecurityrolesusrasgnedrols"));
			   statement.setString(1, userId);
			   rs = statement.executeQuery();
			  while (rs.next())
			  {
				  String roleName=rs.getString("ROLE_NAME");
				  
				  userRoleslist.add(roleName);  
			   }
		} catch (SQLException e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured during getting projects for this user "+e.getMessage()));
			throw new DaoException("Exception Occured during getting projects for this user "+e.getMessage());
		}
		finally{
			ADSConnectionPool.release( rs,statement, connection);
		}
		return userRoleslist;
		
	}
	
	
	
	
	/**
	 * Returns the project count as text. It stays "0" when the query returns no row, and the last
	 * row's value wins if there are several.
	 */
	@SneakyThrows
	public String getuserProjectsCount(String userId)
	{
		
		 Connection connection = null;
		 PreparedStatement statement = null;
		 ResultSet rs = null;
		 int projectsCount=0;
		 try {
			connection = ADSConnectionPool.getConnection();
			statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.dwr.dwrmanager.selectcountprojectresources"));
			statement.setString(1, userId);
			rs = statement.executeQuery();
			while(rs.next())
			{
				projectsCount=rs.getInt("COUNT_PROJ_ID");	
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured during getting projects count for this user "+e.getMessage()));
			throw new DaoException("Exception Occured during getting projects count for this user "+e.getMessage());
		}
		finally{
			ADSConnectionPool.release( rs,statement, connection);
		}
		
		return String.valueOf(projectsCount);
		
	}
	
	/**
	 * Makes the user's assigned roles match an LDAP search and returns the role list the caller
	 * should apply. LDAP roles unknown to the role cache are dropped first. Matching LDAP roles
	 * not yet held are inserted in one batch. Revocable held roles absent from LDAP have their
	 * project assignments moved to the public role and are then deleted. All writes are committed
	 * together. An LDAP failure or an SQLException becomes a DaoException.
	 */
	@SneakyThrows
	public List<RolesVo> getLdapUserRoles(String ldapUrl,String ldapBaseDn,String ldapUser,String ldapPassword,String userId){
		ResultSet rs = null;
	    ResultSet roleIdRs = null;
	    Connection connection = null;
	    PreparedStatement statement = null;
	    PreparedStatement pstmt = null;
	    PreparedStatement publicPstmt = null;
	    
	    // Stays true until the public role is seen among the held roles or among the LDAP roles.
	    // If it is still true at the end, a default role is inserted.
	    boolean publicRoleFlag = true;
	    // Holds the revocable candidates. An id is removed from this list when LDAP confirms it,
	    // and whatever remains at the end is revoked.
	    List<String> dbRolesList = new ArrayList<String>();
	    // Holds every role id the user had before any change. It is used to skip inserts and for
	    // the fallback at the end.
	    List<String> dbRolesIdList = new ArrayList<String>();
	    		
	    List<RolesVo> ldapRolesList = null;
	    // Receives the EXTERNAL_USER value. If the lookup finds no row it stays "", which counts
	    // as non-null and so limits revocation to Administrator.
	    String removeDefaultRole = "";
	    try {
	    	
	    	connection = ADSConnectionPool.getConnection();	    	
	    	
	    	 /*
	         *  Get the user's external user flag
	         */
	    	try{
	    		statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.isldapusr"));
	 		    statement.setString(1, userId);
	 		    rs = statement.executeQuery();
	 		    if(rs.next()){
	 		    	removeDefaultRole = rs.getString("EXTERNAL_USER");
	 		    }
	    	 }catch (SQLException e) {
	 			// A failure here is only logged. The method carries on with removeDefaultRole
	 			// still "".
	 			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured  while updating the LdapUserRoles  :"+userId),e);
	 		}finally{
	 	        ADSConnectionPool.release( rs,statement);
	 		}
	    	
	    	/*
	         *  Getting users assigned roles id's from database
	         */
		    statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.selctusrasgndrols"));
		    statement.setString(1, userId);
		    rs = statement.executeQuery();
		    while(rs.next()){
		    	dbRolesIdList.add(rs.getString("ROLE_ID"));
		    	// The public role is never a revocation candidate. Holding it only clears
		    	// publicRoleFlag.
		    	if(rs.getString("ROLE_ID").equalsIgnoreCase("com.ads.roles.public")){
		    		publicRoleFlag = false;
		    	}else if(removeDefaultRole == null || "com.ads.roles.Administrator".equalsIgnoreCase(rs.getString("ROLE_ID"))){
		    	
			    	/*
			         *  Roles that may be revoked: every non-public role without an external user flag, otherwise only Administrator
			         */
		    		dbRolesList.add(rs.getString("ROLE_ID"));
		    	}
		    }
	    	
	    	/*
	         *  Getting users roles from LDAP 	
	         */
	    	LDAPAuthenticator ldapAuthenticator = new LDAPAuthenticator();
	    	try{
	    		// Any exception from the LDAP search aborts the method before auto-commit is
	    		// turned off, so nothing has been written yet.
	    		ldapRolesList = ldapAuthenticator.searchUser(ldapUrl, ldapBaseDn, ldapUser, ldapPassword, userId);
	    	} catch (Exception e) {
	 			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured  in method getLdapUserRoles during getting  LdapUserRoles for UserId  :"+userId),e);
	 			throw new DaoException("Exception Occured during method getLdapUserRoles for UserId  :"+userId);
	 		} 	
	    	// From here on, the deletes and updates run immediately but become visible only at the
	    	// commit below, together with the batched inserts.
	    	connection.setAutoCommit(false);
	    	
	    	// The cached roles serve three uses: filtering the LDAP names, the Administrator and
	    	// public additions, and the fallback when no LDAP role survives.
	    	ArrayList<RolesVo> roleList = RoleCacheRefresher.getCachedRoles();
	    	List<RolesVo> remList = new ArrayList<RolesVo>();
	    	boolean flag = false;
	    	/*
	         *  Find the LDAP roles that are unknown to the application
	         */
	    	for (RolesVo cachedRole : ldapRolesList) {
	    		// The name match ignores letter case, so an LDAP role named "viewer" survives when
	    		// the cache holds "Viewer".
	    		flag = false;
	    		for(RolesVo role : roleList){
    				if(role.getRoleName().equalsIgnoreCase(cachedRole.getRoleName())){
    					flag = true;
    				}	
    			}
	    		if(!flag){
	    			remList.add(cachedRole);
	    		}
			}
	    	
	    	/*
	         *  Drop the LDAP roles that are unknown to the application
	         */
	    	for(RolesVo role: remList){
    			// The objects removed are the same instances collected from ldapRolesList, so each
    			// one matches its own entry.
    			ldapRolesList.remove(role);
    		}
	    	
	    	String sqlQry = "";
	    	/*
	         *  Adding Users assigned roles into user assigned roles table based on LDAP
	         */
	    	sqlQry = SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.insrtldapusrrolidtousrasgndrls");	    	
    		pstmt = connection.prepareStatement(sqlQry);
	    	
    		// Both branches visit each surviving LDAP role exactly once. Here the loop over
    		// dbRolesIdList only supplies at least as many iterations as there are LDAP roles, and
    		// the index i picks the LDAP role. The else branch iterates the LDAP list directly.
    		if(dbRolesIdList.size() >= ldapRolesList.size()){
		    	int i=0;
		    	for(String role : dbRolesIdList){
		    		if(i < ldapRolesList.size()){
		    			
		    			ADSConnectionPool.release(statement);
		    			statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.rolesdao.slctrolidfrmsecrtyrls"));
					    // Each LDAP role name is looked up for its id. Names with no matching row
					    // are skipped without an insert or a candidate change.
					    statement.setString(1, ldapRolesList.get(i).getRoleName());
					    
					    roleIdRs = statement.executeQuery();
			    		if(roleIdRs.next()){
			    			String roleId = roleIdRs.getString("ROLE_ID");
			    			// Example: the user holds public, R1 and Administrator, with a null
			    			// external flag, and LDAP returns R1 and R2. R1 is already held, so it
			    			// leaves the candidate list. R2 is batched for insert. Administrator
			    			// stays a candidate and is revoked below.
			    			if(!dbRolesIdList.contains(roleId)){
			    				// The public role is inserted like any other role. Seeing it also
			    				// clears publicRoleFlag so that no second default row is added
			    				// later.
			    				if(!roleId.equalsIgnoreCase("com.ads.roles.public")){
			    					pstmt.setString(1, userId);		
					    			pstmt.setString(2, roleId);
						    		pstmt.addBatch();
			    				}else{
			    					publicRoleFlag = false;
			    					pstmt.setString(1, userId);		
					    			pstmt.setString(2, roleId);
						    		pstmt.addBatch();
			    				}
			    			}else{
			    				// A held role confirmed by LDAP stops being a revocation
			    				// candidate.
			    				dbRolesList.remove(roleId);
			    			}	    			
			    		}			    		
		    			i++;
		    		}	    		
		    	}
		    	// The variables are released before the revocation loop reassigns them.
		    	ADSConnectionPool.release( rs,statement);
	    		 /*
	             *  Removing users assigned roles from the assgnd user roles table and updating to public based on removed roles from LDAP
	             */	    		
		    	for(String roleId:dbRolesList){
		    		
		    		statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.rolesdao.slctprjtasgndusrrls"));
				    statement.setString(1, userId);		
				    statement.setString(2, roleId);				    	      
				    rs = statement.executeQuery();
				    
				    while(rs.next()){
				    	// Only project assignment rows whose role is still a candidate are
				    	// rewritten. Each one is moved to the public role for this user and the
				    	// removed role.
				    	if(dbRolesList.contains(rs.getString("ROLE_ID"))){
		    				ADSConnectionPool.release(publicPstmt);		    				
		    				publicPstmt = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.rolesdao.updtprjtusrasgndrol"));
		    			    publicPstmt.setString(1, "public");		
		    			    publicPstmt.setString(2, "com.ads.roles.public");
		    			    publicPstmt.setString(3, userId);		
		    			    publicPstmt.setString(4, roleId);											   
		    			    publicPstmt.executeUpdate();
		    			}
				    }
		    		ADSConnectionPool.release( statement);
		    		
		    		// This statement binds the role before the user, the reverse of the select
		    		// above, to match the placeholder order of its own query.
		    		statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.rolesdao.deltldpusrasgndrls"));
				    statement.setString(1, roleId);
				    statement.setString(2, userId);				    	      
				    statement.executeUpdate();
				    ADSConnectionPool.release( rs, statement);
		    	}	    			
		    			
	    	}else{
	    		for(RolesVo role : ldapRolesList){
				  
	    			ADSConnectionPool.release(statement);
				    statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.rolesdao.slctrolidfrmsecrtyrls"));
				    statement.setString(1, role.getRoleName());
				    
				    roleIdRs = statement.executeQuery();				    
		    		if(roleIdRs.next()){
		    			String roleId = roleIdRs.getString("ROLE_ID");
		    			if(!dbRolesIdList.contains(roleId)){
		    				if(!roleId.equalsIgnoreCase("com.ads.roles.public")){
		    					pstmt.setString(1, userId);		
				    			pstmt.setString(2, roleId);
					    		pstmt.addBatch();
		    				}else{
		    					publicRoleFlag = false;
		    					pstmt.setString(1, userId);		
				    			pstmt.setString(2, roleId);
					    		pstmt.addBatch();
		    				}
		    			}else{
		    				dbRolesList.remove(roleId);
		    			}	    			
		    		}
		    		// Unlike the other branch, this branch releases each role-id cursor inside the
		    		// loop.
		    		ADSConnectionPool.release( roleIdRs,statement);
		    	}
		    	ADSConnectionPool.release( rs,statement);
		    	/*
	             *  Removing users assigned roles from the assgnd user roles table and updating to public based on removed roles from LDAP
	             */
		    	for(String roleId:dbRolesList){	
		    		statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.rolesdao.slctprjtasgndusrrls"));
				    statement.setString(1, userId);		
				    statement.setString(2, roleId);				    	      
				    rs = statement.executeQuery();
				    
				    while(rs.next()){
				    	if(dbRolesList.contains(rs.getString("ROLE_ID"))){
		    				ADSConnectionPool.release(publicPstmt);		    				
		    				publicPstmt = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.rolesdao.updtprjtusrasgndrol"));
		    			    publicPstmt.setString(1, "public");		
		    			    publicPstmt.setString(2, "com.ads.roles.public");
		    			    publicPstmt.setString(3, userId);		
		    			    publicPstmt.setString(4, roleId);											   
		    			    publicPstmt.executeUpdate();
		    			}
				    }
		    		ADSConnectionPool.release( statement);
		    		
		    		statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.rolesdao.deltldpusrasgndrls"));
				    statement.setString(1, roleId);
				    statement.setString(2, userId);				    	      
				    statement.executeUpdate();
				    ADSConnectionPool.release( rs, statement);
		    	}  	
		    	
	    	}
	    	
	    	// Neither the stored roles nor LDAP supplied the public role. A user whose id is
	    	// Administrator gets the Administrator role inserted; anyone else gets the public
	    	// role.
	    	if(publicRoleFlag){
	    		if(userId.equalsIgnoreCase("Administrator")){
	    		   	for (RolesVo cachedRole : roleList) {
	    				// The cached role is added to the returned list only when LDAP yielded
	    				// nothing. It is matched by a role name equal to the user id.
	    				if(userId.equalsIgnoreCase(cachedRole.getRoleName()) && ldapRolesList.size() <= 0){	    			
	    					ldapRolesList.add(cachedRole);
	    					break;
	    				}
	    			}
	    		   	pstmt.setString(1, userId);		
	    			pstmt.setString(2, "com.ads.roles.Administrator");
	    		}else{
	    			pstmt.setString(1, userId);		
	    			pstmt.setString(2, "com.ads.roles.public");
	    		}	    		
	    		pstmt.addBatch();	    					    			
	    	}else if(userId.equalsIgnoreCase("public")){
	    		for (RolesVo cachedRole : roleList) {
					if("com.ads.roles.public".equalsIgnoreCase(cachedRole.getRoleId())){
						ldapRolesList.add(cachedRole);
						break;
					}
	    		}
	    	}
    		// If no LDAP role survived, the caller gets the cached roles matching the ids the user
    		// held before this call, so the result does not come back empty when those ids are in
    		// the cache.
    		if(ldapRolesList.size()<=0){
    			for (RolesVo cachedRole : roleList) {
    				if(dbRolesIdList.contains(cachedRole.getRoleId())){
    					ldapRolesList.add(cachedRole);
    				}
    			}
    		}
	    	
	    	// Every insert decided above runs in this single batch, and then the commit publishes
	    	// the batch together with the earlier deletes and updates.
	    	pstmt.executeBatch();	    	
	    	connection.commit();    
	    	
	    } catch (SQLException e) {
	      logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured  in method getLdapUserRoles during getting  LdapUserRoles for UserId  :"+userId),e);
	      throw new DaoException("Exception Occured during method getLdapUserRoles for UserId  :"+userId);
	    } finally {
	        // The connection is released with the last statement and cursor. The insert statement,
	        // the other cursor and the public-role update statement are released by the next two
	        // calls.
	        ADSConnectionPool.release( roleIdRs, statement, connection);
	        ADSConnectionPool.release( rs, pstmt);
	        ADSConnectionPool.release( publicPstmt);
	    }
	    return ldapRolesList;
	}
	
	
	
	/**
	 * Returns the count of table resources as text. It is "0" when no row comes back, and the last
	 * row wins if there are several.
	 */
	@SneakyThrows
	public String getuserTablesCount(String userId)
	{
		
		 Connection connection = null;
		 PreparedStatement statement = null;
		 ResultSet rs = null;
		 int tablesCount=0;
		 try {
			connection = ADSConnectionPool.getConnection();
			statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.dwr.dwrmanager.selectcounttableresources"));
			statement.setString(1, userId);
			rs = statement.executeQuery();
			while(rs.next())
			{
				tablesCount=rs.getInt("COUNT_RDM_REF_TAB_USR_ID");	
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured during getting tables count for this user "+e.getMessage()));
			throw new DaoException("Exception Occured during getting tables count for this user "+e.getMessage());
		}
		finally{
			ADSConnectionPool.release( rs,statement, connection);
		}
		
		return String.valueOf(tablesCount);
		
	}
	
	/**
	 * Returns the folder count as text, read from the first row only. It is "0" when the query
	 * returns nothing.
	 */
	@SneakyThrows
	public String getUserFoldersCount(String userId){
		Connection connection = null;
		PreparedStatement statement =null;
		ResultSet rs = null;
		int count = 0;
		try{
			connection = ADSConnectionPool.getConnection();
			statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.dwr.dwrmanager.selectcountfolderresources"));
			statement.setString(1, userId);
			rs = statement.executeQuery();

			if(rs.next())
			{
				count = rs.getInt("COUNT_RDM_REF_FOLDRRS_USER_ID");	
			}
		} catch (SQLException e){
			logger.log(Priority.ERROR,"Exception Occured during getting folders count for "+userId+" user "+e.getMessage());
			throw new DaoException("Exception Occured during getting folders count for "+userId+" user "+e.getMessage());
		}finally{
			ADSConnectionPool.release(rs, statement, connection);
		}
		return String.valueOf(count);
		
	}
	/**
	 * To get user UserStatistics
	 *@param userId
	 *@return Map 
	 */
	public Map<String, String> loadUserStatistics(String userId){
		Connection connection = null;
		PreparedStatement statement =null;
		ResultSet rs = null;
		Map userStatMap = null;
		try{
			userStatMap = new LinkedHashMap();
			connection = ADSConnectionPool.getConnection();
			// The loaded statistics query takes the same user id in all ten placeholders, so each
			// one is bound in turn.
			statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.loadUserStatistics"));
			statement.setString(1, userId);
			statement.setString(2, userId);
			statement.setString(3, userId);
			statement.setString(4, userId);
			statement.setString(5, userId);
			statement.setString(6, userId);
			statement.setString(7, userId);
			statement.setString(8, userId);
			statement.setString(9, userId);
			statement.setString(10, userId);
			rs = statement.executeQuery();

			// Each row overwrites the same keys, so the map reflects the last row. The
			// LinkedHashMap keeps the insertion order of the keys.
			while(rs.next())
			{
				userStatMap.put("Project_Assigned_To",rs.getString("Project_Assigned_To"));				
				userStatMap.put("Roles", rs.getString("Roles"));
				userStatMap.put("Mappings_Created", rs.getString("Mappings_Created"));	
				userStatMap.put("Mappings_Updated", rs.getString("Mappings_Updated"));
				userStatMap.put("Mapping_Status", rs.getString("Mapping_Status"));
				// getDateString returns "" for a null timestamp, which is the signal to use the
				// creation date instead. If both are null the value stays "".
				String last_Activity_on = getDateString(rs.getTimestamp("Last_Activity_on"));
				if("".equalsIgnoreCase(last_Activity_on)){
					last_Activity_on = getDateString(rs.getTimestamp("CREATED_DATETIME"));
				}
				userStatMap.put("Last_Activity_on",last_Activity_on);
			}
		}  catch (Exception e){
			// Every exception, not just SQLException, is logged and swallowed. The map was created
			// before the connection was taken, so it comes back empty or partly filled.
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured during Method loadUserStatistics with userId: "+userId+"  "+e.getMessage()));
		}finally{
			ADSConnectionPool.release(rs, statement, connection);
		}
		return userStatMap;
	}
	
	/**
	 * The pattern gives the full month name, a two-digit day and a four-digit year, in the JVM's
	 * default locale.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd yyyy");
	
	
	/**
	 * Formats with a clone of the shared static SimpleDateFormat, so concurrent callers do not
	 * share its internal calendar. Returns "" for null.
	 */
	public String getDateString(Timestamp timeStamp) {
        return (timeStamp!=null?((SimpleDateFormat) dateFormat.clone()).format(timeStamp):"");
	}
	/**
	 * To get user Mapping Assignment Summary for user 
	 *@param userName
	 *@return List 
	 */
	@SneakyThrows
	public List<String> getMappingAssignmentSummaryGrid(String userName) {
		List list = new ArrayList();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		
		try {
			connection = ADSConnectionPool.getConnection();
			statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.getMappingAssignmentSummaryGrid"));
			statement.setString(1, userName);
			resultSet = statement.executeQuery();
			// Each row becomes a LinkedHashMap keyed by column name in a fixed order, and the list
			// elements are those maps. The list is empty when nothing matches.
			while(resultSet.next()){
				Map mapDetialsMap = new LinkedHashMap();
				mapDetialsMap.put("MAP_ID",resultSet.getString("MAP_ID"));
				mapDetialsMap.put("MAP_NAME",resultSet.getString("MAP_NAME"));
				mapDetialsMap.put("MAP_SPEC_VERSION",resultSet.getString("MAP_SPEC_VERSION"));
				mapDetialsMap.put("MAP_DESCRIPTION",resultSet.getString("MAP_DESCRIPTION"));
				mapDetialsMap.put("RESPONSIABLES",resultSet.getString("RESPONSIABLES"));
				mapDetialsMap.put("STATUS",resultSet.getString("STATUS"));
				mapDetialsMap.put("CREATED_BY",resultSet.getString("CREATED_BY"));
				mapDetialsMap.put("CREATED_DATE_TIME",resultSet.getString("CREATED_DATE_TIME"));
				mapDetialsMap.put("LAST_MODIFIED_BY",resultSet.getString("LAST_MODIFIED_BY"));
				mapDetialsMap.put("LAST_MODIFIED_DATE_TIME",resultSet.getString("LAST_MODIFIED_DATE_TIME"));
				
				list.add(mapDetialsMap);
			}
		
		} catch (SQLException e) {
			logger.log(Priority.ERROR,"Exception occured in method : getMappingAssignmentSummaryGrid: ",e);
			throw new DaoException("Exception occured in method : getMappingAssignmentSummaryGrid: "+e.getMessage());
		} finally{
			ADSConnectionPool.release( resultSet,statement, connection);		
		}
		return list;
	}
	
	/**
	 * To get Mapping Assignment Roles Details
	 *@param userId
	 *@return Map 
	 */
	@SneakyThrows
	public Map<String, String> getMappingAssignmentRoles(String userId){
		ResultSet rs = null;
		Connection connection = null;
		PreparedStatement statement =   null;
		Map<String, String> res = null;
		try {	
			res = new LinkedHashMap<String, String>();
			connection = ADSConnectionPool.getConnection();
			statement=connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.getMappingAssignmentRoles"));
			
			// The user id fills all four placeholders of the loaded query.
			statement.setString(1, userId);
			statement.setString(2, userId);
			statement.setString(3, userId);
			statement.setString(4, userId);
			
			rs=statement.executeQuery();
			// Only the first row is read. The keys are display labels, not column names, and the
			// map is empty when the query returns no row.
			if(rs.next())
			{
				res.put("Designer",rs.getString("Mapping_Designer"));
				res.put("Approver",rs.getString("Mapping_Approver"));
				res.put("ETL Developer",rs.getString("Mapping_ETL_Developer"));
				res.put("Tester",rs.getString("Mapping_Tester"));
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR,"Exception Occured during Method getMappingAssignmentRoles ",e);
			throw new DaoException("Exception Occured during Method getMappingAssignmentRoles ");
		}finally{
			ADSConnectionPool.release(rs, statement, connection);		
		}
		return res;
		
	}
	
	/**
	 * To get Mapping Assignment Status Details
	 *@param userId
	 *@return Map 
	 */
	@SneakyThrows
	public Map<String, String> getMappingAssignmentStatus(String userId){
		ResultSet rs = null;
		Connection connection = null;
		PreparedStatement statement =   null;
		Map<String, String> res = null;
		try {	
			res = new LinkedHashMap<String, String>();
			connection = ADSConnectionPool.getConnection();
			statement=connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.getMappingAssignmentStatus"));
			
			// The user id fills all five placeholders. The first row's counts are stored under
			// display labels in a fixed order.
			statement.setString(1, userId);
			statement.setString(2, userId);
			statement.setString(3, userId);
			statement.setString(4, userId);
			statement.setString(5, userId);
			
			rs=statement.executeQuery();
			if(rs.next())
			{
				res.put("Complete",rs.getString("Complete"));
				res.put("Pending Review",rs.getString("Pending_Review"));
				res.put("In Progress",rs.getString("In_Progress"));
				res.put("On Hold",rs.getString("On_Hold"));
				res.put("Not Started",rs.getString("Not_Started"));
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR,"Exception Occured during Method getMappingAssignmentStatus ",e);
			throw new DaoException("Exception Occured during Method getMappingAssignmentStatus ");
		}finally{
			ADSConnectionPool.release(rs, statement, connection);		
		}
		return res;
		
	}
	/**
	 * To get the column preferences of the user activity report layout
	 * @param userId
	 * @return String 
	 */
	public String getPrefereneOnUserReportActivity(String userId) {
		PreparedStatement statement = null;
		Connection connection = null;
		ResultSet resultSet = null;
		String columnPreferences = "";
		try {
			connection = ADSConnectionPool.getConnection();
			statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.getPrefereneOnUserReportActivity"));
			// The preference key is a fixed prefix followed by the user id. For example, user u1
			// gives USER_ACTIVITY_REPORT_LAYOUT_u1.
			statement.setString(1, "USER_ACTIVITY_REPORT_LAYOUT_"+userId);
			resultSet = statement.executeQuery();
			// When several rows match, the last one wins. With no row or on any exception the
			// result stays "".
			while(resultSet.next()){
				columnPreferences = resultSet.getString("COLUMN_PREFERENCES");
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR,"Exception Occured during the method getPrefereneOnUserReportActivity", e);
		} finally{
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return columnPreferences;
	}
	/**
	 * To get user Mapping Assignment Summary for user filtered by status
	 *@param userName
	 *@param status
	 *@return List 
	 */
	@SneakyThrows
	public List<String> getMappingAssignmentSummaryGridByfilterStatus(String userName,
			String status) {
		List list = new ArrayList();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		
		try {
			connection = ADSConnectionPool.getConnection();
			statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.getMappingAssignmentSummaryGridWithStatus"));
			statement.setString(1, userName);
			// Same row mapping as getMappingAssignmentSummaryGrid, with the status bound as a
			// second parameter.
			statement.setString(2, status);
			
			resultSet = statement.executeQuery();
			while(resultSet.next()){
				Map mapDetialsMap = new LinkedHashMap();
				mapDetialsMap.put("MAP_ID",resultSet.getString("MAP_ID"));
				mapDetialsMap.put("MAP_NAME",resultSet.getString("MAP_NAME"));
				mapDetialsMap.put("MAP_SPEC_VERSION",resultSet.getString("MAP_SPEC_VERSION"));
				mapDetialsMap.put("MAP_DESCRIPTION",resultSet.getString("MAP_DESCRIPTION"));
				mapDetialsMap.put("RESPONSIABLES",resultSet.getString("RESPONSIABLES"));
				mapDetialsMap.put("STATUS",resultSet.getString("STATUS"));
				mapDetialsMap.put("CREATED_BY",resultSet.getString("CREATED_BY"));
				mapDetialsMap.put("CREATED_DATE_TIME",resultSet.getString("CREATED_DATE_TIME"));
				mapDetialsMap.put("LAST_MODIFIED_BY",resultSet.getString("LAST_MODIFIED_BY"));
				mapDetialsMap.put("LAST_MODIFIED_DATE_TIME",resultSet.getString("LAST_MODIFIED_DATE_TIME"));
				
				list.add(mapDetialsMap);
			}
		
		} catch (SQLException e) {
			logger.log(Priority.ERROR,"Exception occured in method : getMappingAssignmentSummaryGridByfilterStatus: ",e);
			throw new DaoException("Exception occured in method : getMappingAssignmentSummaryGridByfilterStatus: "+e.getMessage());
		} finally{
			ADSConnectionPool.release( resultSet,statement, connection);		
		}
		return list;
	}
	/**
	 * To get user Mapping Assignment Summary for user filtered by role
	 *@param userName
	 *@param role
	 *@return List 
	 */
	@SneakyThrows
	public List<String> getMappingAssignmentSummaryGridByfilterRole(String userName,String role) {
		List list = new ArrayList();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		
		try {
			connection = ADSConnectionPool.getConnection();
			statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.getMappingAssignmentSummaryGridWithRole"));
			statement.setString(1, userName);
			// Same row mapping as getMappingAssignmentSummaryGrid, with the role bound as a second
			// parameter.
			statement.setString(2, role);
			
			resultSet = statement.executeQuery();
			while(resultSet.next()){
				Map mapDetialsMap = new LinkedHashMap();
				mapDetialsMap.put("MAP_ID",resultSet.getString("MAP_ID"));
				mapDetialsMap.put("MAP_NAME",resultSet.getString("MAP_NAME"));
				mapDetialsMap.put("MAP_SPEC_VERSION",resultSet.getString("MAP_SPEC_VERSION"));
				mapDetialsMap.put("MAP_DESCRIPTION",resultSet.getString("MAP_DESCRIPTION"));
				mapDetialsMap.put("RESPONSIABLES",resultSet.getString("RESPONSIABLES"));
				mapDetialsMap.put("STATUS",resultSet.getString("STATUS"));
				mapDetialsMap.put("CREATED_BY",resultSet.getString("CREATED_BY"));
				mapDetialsMap.put("CREATED_DATE_TIME",resultSet.getString("CREATED_DATE_TIME"));
				mapDetialsMap.put("LAST_MODIFIED_BY",resultSet.getString("LAST_MODIFIED_BY"));
				mapDetialsMap.put("LAST_MODIFIED_DATE_TIME",resultSet.getString("LAST_MODIFIED_DATE_TIME"));
				
				list.add(mapDetialsMap);
			}
		
		} catch (SQLException e) {
			logger.log(Priority.ERROR,"Exception occured in method : getMappingAssignmentSummaryGridByfilterRole: ",e);
			throw new DaoException("Exception occured in method : getMappingAssignmentSummaryGridByfilterRole: "+e.getMessage());
		} finally{
			ADSConnectionPool.release( resultSet,statement, connection);		
		}
		return list;
	}

	/**
	 * Returns a smaller UserDetails object with the user's roles. Throws DaoException when no user
	 * row matches. Uses the same two-query pattern as getUserById.
	 */
	@SneakyThrows
	public UserDetails getUserDetailsByUserId(String userId) {
		ResultSet rs = null;
		Connection connection = null;
		PreparedStatement statement =   null;
		UserDetails userDetails = null;
		try {	
			connection = ADSConnectionPool.getConnection();
			statement=connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.sltalluserswhruid"));
			statement.setString(1, userId);
			rs=statement.executeQuery();
			// If several rows match, the last row wins.
			while (rs.next()) {
				String userIdFromDB = rs.getString("USER_ID");
				String userFullName = rs.getString("USER_FULL_NAME");
				String userEmailAddr = rs.getString("USER_EMAIL_ADDR");
				String defaultRole = rs.getString("DEFAULT_ROLE");
				String landingModule = rs.getString("LANDED_MODULE");
				String theme = rs.getString("USER_THEME");
				userDetails = new UserDetails();
				userDetails.setUserId(userIdFromDB);
				userDetails.setUserFullName(userFullName);
				userDetails.setUserEmailAddress(userEmailAddr);
				userDetails.setRoleId(defaultRole);
				userDetails.setLanguage(rs.getString("USER_LANGUAGE"));
				userDetails.setLandingModule(landingModule==null?"":landingModule);
				// A null theme falls back to a different fixed theme name than the one getAllUsers
				// and getUserById use.
				userDetails.setCustomTheme(theme==null?"dhtmlx_skin_skyblue":theme.trim());
			}
			if(userDetails==null){
				logger.log(Priority.ERROR,ApplicationUtil.escapeJava( "User details are not found for user "+userId));
				throw new DaoException("User details are not found for user "+userId);
			}
			ADSConnectionPool.release( rs,statement);
			
			// Role objects here carry only id, name and description.
			statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.sltsecurityrolesusrasgnedrols"));
			statement.setString(1, userId);
			rs = statement.executeQuery();
			List<RolesVo> rolesList = new ArrayList<RolesVo>();
			while(rs.next()){
				RolesVo roles = new RolesVo();
				roles.setRoleId(rs.getString("ROLE_ID"));
				roles.setRoleName(rs.getString("ROLE_NAME"));
				roles.setRoleDescr(rs.getString("ROLE_DESCR"));
				rolesList.add(roles);
			}
			if(userDetails != null){
				userDetails.setRolesVo(rolesList);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in method getUserDetailsByUserId during Getting user details  with userId : "+userId),e);
			throw new DaoException("Exception in method getUserDetailsByUserId during getting user details  with userId"+userId);
		} finally{
			ADSConnectionPool.release(rs, statement, connection);		
		}
		return userDetails;
	}
	
	/**
	 * Returns login and logout history rows as maps. A userId of "-1" selects all users, and any
	 * other value selects that user only. A non-empty filter map adds a LOGIN_TIME bound for each
	 * non-empty date. Errors are logged and the rows read so far are returned.
	 */
	public List loadUsersActivityList(String userId, Map uActivityFilters){
		ResultSet rs = null;
		Connection connection = null;
		PreparedStatement statement =   null;
		List uActivityList = new ArrayList();
		String preQry = "";
		List<Object> dateFilters = new ArrayList<Object>();
		try{
			connection = ADSConnectionPool.getConnection();
			if("-1".equalsIgnoreCase(userId)){
				preQry = SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.loaduseractivtieslist");
				if(uActivityFilters.size() > 0){
					// An empty fromDate keeps only the upper bound. An empty toDate keeps only the
					// lower bound. Otherwise both bounds are added, with from bound before to.
					if("".equals(uActivityFilters.get("fromDate"))){
						preQry += " where LOGIN_TIME <= ?";
						dateFilters.add(uActivityFilters.get("toDate"));
					}else if("".equals(uActivityFilters.get("toDate"))){
						preQry += " where LOGIN_TIME >= ?";
						dateFilters.add(uActivityFilters.get("fromDate"));
					}else{
						preQry += " where LOGIN_TIME >= ? and LOGIN_TIME <=?";
						dateFilters.add(uActivityFilters.get("fromDate"));
						dateFilters.add(uActivityFilters.get("toDate"));
					}					
				}
				preQry += " order by ld.LOGIN_TIME desc";	
				statement = connection.prepareStatement(preQry);
			}else{
				preQry = SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.loaduseractivtieslistbyuser");
				if(uActivityFilters.size() > 0){
					if("".equals(uActivityFilters.get("fromDate"))){
						// The single-user form appends its date condition with "and" instead of
						// "where".
						preQry += " and LOGIN_TIME <= ?";
						dateFilters.add(uActivityFilters.get("toDate"));
					}else if("".equals(uActivityFilters.get("toDate"))){
						preQry += " and LOGIN_TIME >= ?";
						dateFilters.add(uActivityFilters.get("fromDate"));
					}else{
						preQry += " and LOGIN_TIME >= ? and LOGIN_TIME <=?";
						dateFilters.add(uActivityFilters.get("fromDate"));
						dateFilters.add(uActivityFilters.get("toDate"));
					}					
				}
				preQry += " order by historydataCTE.LOGIN_TIME desc";	
				statement = connection.prepareStatement(preQry);
				// In the single-user query, placeholder 5 is the user id, which pushes the date
				// filters to start at 6.
				statement.setString(5, userId);
			}
			
			// Placeholders 1 to 4 are the same in both forms: the user object type with the login
			// history type, then again with the logout history type.
			statement.setString(1, AMMObjectTypes.ADS_USER_ID);			
			statement.setInt(2, ApplicationUtil.historyType.get("Login"));
			statement.setString(3, AMMObjectTypes.ADS_USER_ID);			
			statement.setInt(4, ApplicationUtil.historyType.get("Logout"));
			// date filters follow the fixed parameters of the base query
			int paramIndex = "-1".equalsIgnoreCase(userId) ? 5 : 6;
			// Example: one user with both dates binds 1 to 4, then 5 for the user, 6 for fromDate
			// and 7 for toDate. All users with only toDate binds 5 for toDate. The dates are bound
			// as strings.
			for(Object dateFilter : dateFilters){
				statement.setString(paramIndex++, String.valueOf(dateFilter));
			}
			rs = statement.executeQuery();
			while(rs.next()){
				Map uAcitvityMap = new LinkedHashMap();
				String uId = rs.getString("USER_ID");
				String objectId = rs.getString("OBJECTID");
				String objectTypeId = rs.getString("OBJECTTYPEID");
				String historyDesc = rs.getString("HISTORYDESC");
				Timestamp loginTime = rs.getTimestamp("LOGIN_TIME");
				Timestamp logoutTime = rs.getTimestamp("LOGOUT_TIME");
				int logoutHistoryId = rs.getInt("LOGOUT_HISTORYID");
				int loginHistoryId = rs.getInt("LOGIN_HISTORYID");
				uAcitvityMap.put("USER_ID", uId);
				uAcitvityMap.put("OBJECTID", objectId);
				uAcitvityMap.put("OBJECTTYPEID", objectTypeId);
				uAcitvityMap.put("HISTORYDESC", historyDesc);
				uAcitvityMap.put("LOGIN_TIME", loginTime);
				// A missing logout time becomes "" so callers can show it without a null check.
				uAcitvityMap.put("LOGOUT_TIME", logoutTime==null?"":logoutTime);
				// getInt returns 0 for SQL NULL, so a missing history id shows up as 0, not null.
				uAcitvityMap.put("LOGIN_HISTORYID", loginHistoryId);
				uAcitvityMap.put("LOGOUT_HISTORYID", logoutHistoryId);
				uActivityList.add(uAcitvityMap);
			}
		}catch (SQLException e) {
			logger.log(Priority.ERROR,"Exception Occured in method loadUsersActivityList" , e);
		}finally{
			ADSConnectionPool.release(rs, statement, connection);
		}
		return uActivityList;
	}
	
	/**
	 * Deletes the listed history rows, or, when the list is empty, all login and logout history
	 * for the user object type. Success is set only when at least one row was deleted. Zero rows
	 * or an SQLException leave the status as constructed.
	 */
	public RequestStatus deleteUsersHistory(List<String> uIdHistoryList){
		Connection connection = null;
		PreparedStatement statement =   null;
		RequestStatus status = new RequestStatus();
		try{
			connection = ADSConnectionPool.getConnection();
			if(uIdHistoryList.size()>0){
				// one bind parameter per history id
				StringBuilder historyIds = new StringBuilder();
				// Builds one placeholder per id. For example, three ids give "?,?,?", which
				// replaces %HISTORYIDS% in the loaded query.
				for(int i = 0; i < uIdHistoryList.size(); i++){
					if(i > 0){
						historyIds.append(",");
					}
					historyIds.append("?");
				}
				
				String preQry = SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.deleteusershistory");				
				preQry = preQry.replace("%HISTORYIDS%", historyIds.toString());
				statement = connection.prepareStatement(preQry);
				int paramIndex = 1;
				for(String historyId : uIdHistoryList){
					// Spaces are removed from each id before binding. For example, " 12 " is bound
					// as "12".
					statement.setString(paramIndex++, String.valueOf(historyId).replace(" ", ""));
				}
			}else{
				// An empty list does not mean "delete nothing". It selects the delete-all query,
				// bound with the user object type and the login and logout history types.
				statement = connection.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.deleteallusershistory"));
				statement.setString(1, AMMObjectTypes.ADS_USER_ID);
				statement.setInt(2, ApplicationUtil.historyType.get("Login"));
				statement.setInt(3, ApplicationUtil.historyType.get("Logout"));
			}
			int result = statement.executeUpdate();
			if(result > 0){
				status.setRequestSuccess(true);
				status.setStatusDescription("Users history deleted success fully");
			}
		}catch (SQLException e) {
			// The error is logged and not rethrown, so callers see only the status.
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava( "Exception Occured in deleteUsersHistory method"+e.getMessage()));
		}finally{
			ADSConnectionPool.release( null,statement, connection);
		}
		return status;
		
	}		
}
