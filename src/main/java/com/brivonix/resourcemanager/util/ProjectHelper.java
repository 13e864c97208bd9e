/*
 * Wraps ProjectDao and UserDao calls for project, project document and project user data, turning
 * each DaoException into a fallback result instead of an error. Most methods create a fresh
 * ProjectDao, delegate one call and, on failure, return a fixed value: FAILURE, false, an empty
 * list or map, a new empty form or value object, null or an empty string; only some of them log
 * the failure. setTransfScopeToProject differs: it reads the project scope through the DAO and
 * then runs its own JDBC update on a pooled connection.
 */
package com.brivonix.resourcemanager.util;

import com.ads.forms.ProjectDocumentForm;
import com.ads.forms.ProjectForm;
import com.ads.forms.ProjectUserForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.ProjectVo;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.ProjectDao;
import unnamed.SqlQueryLoader;

public class ProjectHelper {
	private static final Logger logger = Logger.getLogger(ProjectHelper.class);

	/**
	 * The DAO's status is returned unchanged; only a DaoException turns into
	 * RequestStatus.FAILURE, after its message is logged.
	 */
	public RequestStatus addProject(ProjectDetailsVo projectDetailsVo) {
		RequestStatus requestStatus = null;
		ProjectDao projectDao = new ProjectDao();
		try {

			requestStatus = projectDao.addProject(projectDetailsVo);
		} catch (DaoException ex) {
			logger.log(Priority.ERROR, ex.getMessage());
			requestStatus = RequestStatus.FAILURE;
		}
		return requestStatus;
	}

	/**
	 * A DaoException and a DAO result of false both come back as false, so the caller cannot tell
	 * them apart.
	 */
	public boolean deleteProject(String projectId) {
		boolean result = false;
		ProjectDao projectDao = new ProjectDao();
		try {
			result = projectDao.deleteProject(projectId);
		} catch (DaoException de) {
			logger.log(Priority.ERROR, de.getMessage());
			return false;
		}

		return result;
	}

	public boolean updateProject(ProjectDetailsVo projectDetailsVo) {
		ProjectDao projectDao = new ProjectDao();
		boolean flag;
		try {
			flag = projectDao.updateProject(projectDetailsVo);
		} catch (DaoException ex) {
			logger.log(Priority.ERROR, ex.getMessage());
			flag = false;
		}
		return flag;
	}

	/**
	 * Delegates to getProjectById, so a DAO failure yields a new empty ProjectVo rather than null.
	 */
	public ProjectVo editProject(String projectID) {
		ProjectDao projectDao = new ProjectDao();
		return this.getProjectById(projectID);
	}

	/*
	 * Fetches all the projects from db.
	 */
	public List getAllProjects() {
		// On a DaoException the caller gets a new empty list instead of an error; otherwise
		// whatever the DAO returns is passed through as is.
		ProjectDao projectDao = new ProjectDao();
		List projectList ;
		try {
			projectList = projectDao.getAllProjects();
		} catch (DaoException ex) {
			logger.log(Priority.ERROR, ex.getMessage());
			projectList = new ArrayList<Object>();
		}
		return projectList;

	}
	
	public List getAllProjectsList() {
		ProjectDao projectDao = new ProjectDao();
		List projectList ;
		try {
			projectList = projectDao.getAllProjectsList();
		} catch (DaoException ex) {
			logger.log(Priority.ERROR, ex.getMessage());
			projectList = new ArrayList<Object>();
		}
		return projectList;

	}

	/*
	 * Fetches the project for the corresponding id.
	 */
	public ProjectVo getProjectById(String projectId) {
		ProjectVo projectVo = null;
		ProjectDao projectDao = new ProjectDao();
		try {
			projectVo = projectDao.getProjectById(projectId);
		} catch (DaoException ex) {
			logger.log(Priority.ERROR, ex.getMessage());
			// A new ProjectVo is returned on failure, so callers must check its fields rather than
			// test for null to detect a failed lookup.
			projectVo = new ProjectVo();
		}
		return projectVo;
	}

	/*
	 * Fetches the project document list from db.
	 */
	public  List getProjectDocById(String projectId) {
		List projectDocVOList = null;
		ProjectDao projectDao = new ProjectDao();
		try {
			projectDocVOList = projectDao.getProjectDocById(projectId);
		} catch (DaoException ex) {
			logger.log(Priority.ERROR, ex.getMessage());
			projectDocVOList = new ArrayList<Object>();
		}
		return projectDocVOList;

	}
	/*
	 * This Function is used to get all AttributeTreevalues
	 */
	public HashMap getAllTreeValues(){
		  
		  HashMap dataMartAndBISystems = null;
		  ProjectDao dao = new ProjectDao();
		  try
			 { 
			  dataMartAndBISystems= dao.getAllTreeValues();
			 }
			 catch(DaoException ex)
			 {
			  logger.log(Priority.ERROR, ex.getMessage());
			  dataMartAndBISystems=new  HashMap();
			 }
		  
		  
		  return dataMartAndBISystems;
		 }
	
 	/*
 	 * this method will returns project id  for the corresponding project name.
 	 */
 	public String getprojectId(String projectId){
 		ProjectDao dao = new ProjectDao();
		  try
			 { 
			  // The parameter is reused: the value passed in is sent to the DAO and then
			  // overwritten with the id it returns, or with null after a DaoException.
			  projectId= dao.getprojectId(projectId);
			 }
			 catch(DaoException ex)
			 {
			  logger.log(Priority.ERROR, ex.getMessage());
			  projectId = null;
			 }
 		return projectId;
 	}
 	
 public ProjectForm getProjectDetailsById(String projectId)
 {
	  ProjectDao projectDao = new  ProjectDao();
	  ProjectForm projectDetailsForm ;
	  try{
		  projectDetailsForm  = projectDao.getProjectDetailsById(projectId);
	  }
	  catch(DaoException e){
		  // Unlike most methods here, this failure is not logged; a new ProjectForm is returned.
		  projectDetailsForm  = new ProjectForm();
	  }
  	  return  projectDetailsForm;
 }
 
 /**
	 * To get list of project documents details by id.
	 * @param projectDocId
	 * @return projectDocumentForm
	 */
	public ProjectDocumentForm getProjectDocDetailsById(String projectDocId)	{
		ProjectDao projectDao = new ProjectDao();
		ProjectDocumentForm projectDocumentForm = null;
		try{
			projectDocumentForm = projectDao.getProjectDocDetailsById(projectDocId);
		}catch(DaoException daoException){
				projectDocumentForm = new ProjectDocumentForm();
			  }
		return projectDocumentForm;
	}

		/**
		 * To get list of project user details by id.
		 * @param userId,projectId
		 * @return projectUserForm
		 */
		public ProjectUserForm getProjectUserDetailsById(String userId,String projectId){
			ProjectDao projectDao = new ProjectDao();
			ProjectUserForm resourceForm  = null;
			try{
			     resourceForm = projectDao.getProjectUserDetailsById(userId,projectId);
			   }catch(DaoException daoExp){
				   resourceForm = new ProjectUserForm();
			   }
			return resourceForm;
		}
		
				/**
				 * This method will be checking whether project can be deleted or not.
				 * @param projectId
				 * @return String
				 */
				public String canDeleteProject(String projectId){
					ProjectDao projectDao = new ProjectDao();
					String canDeleteProject = null;
					try {
						canDeleteProject = projectDao.canDeleteProject(projectId);
					}catch (DaoException exp){
						logger.log(Priority.ERROR, "Exception occurred in canDeleteProject for projectId: " + projectId, exp);
						// An empty string marks a failed check, distinct from whatever text or
						// null the DAO returns on success.
						canDeleteProject = "";
					}
					return canDeleteProject;
				}
		
		//Method to update transformationset scope using the project scope
		public void setTransfScopeToProject()
		{
		    ProjectDao projectDao = new ProjectDao();
		 
			try {
				// Read first because the update below takes this scope as its only parameter; if
				// this call throws, the update never runs.
				String projectScope= projectDao.getProjectScope();
				Connection connection = null;
				PreparedStatement prepareStatement = null;
	           try{
	        	connection = ADSConnectionPool.getConnection();
				prepareStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.transformationdao.updatetranssetscope"));
	            prepareStatement.setString(1,projectScope);
			    prepareStatement.executeUpdate();
		        }catch(Exception exp){
		        	ProjectDao.logger.log(Priority.ERROR,"Exception Occured in getprojDocMapList method,for projectId:"+projectScope,exp);
					// Any JDBC or query-loading error is wrapped in a DaoException so the outer
					// catch logs it; the method therefore returns normally after either kind of
					// failure.
					throw new DaoException("Exception Occured in getprojDocMapList method,for projectId: "+projectScope);
		          }finally{
		        	   // Runs whether or not the update succeeded, releasing the statement and
		        	   // connection; no result set exists, hence the null.
		        	   ADSConnectionPool.release(null, prepareStatement, connection);
		        	     }
			}catch(DaoException de){ 
				logger.log(Priority.ERROR, "Exception occurred in setTransfScopeToProject", de);
				
			}
		}
		
		/**
		 * Get Project Users from Project Vo
		 * @param projectVO
		 */
		public List<UserVo> getProjectUsers(ProjectVo projectVO){
			   
			List<UserVo> user = new ArrayList<UserVo>();
			UserDao userDao=new UserDao();
			
			try {
				
				// One getUserById call per project user entry; an exception stops the loop and the
				// users collected up to that point are still returned, while a null resource list
				// ends in an empty result.
				for(ProjectUserVo projectUserVo:projectVO.getProjectResourceVO()){ 
					UserVo temp=userDao.getUserById(projectUserVo.getUserId());
					user.add(temp);
				}
			  
			} catch (Exception  exp) {
				logger.log(Priority.ERROR, "Exception occurred in getProjectUsers", exp);
			 
			}
			return user;
		}

		public ArrayList<String> getAllProjectNames()
		{
			ProjectDao projectDao = new ProjectDao();
			ArrayList<String> projectNames=null;
			try
			{
				projectNames = projectDao.getAllProjectNames();
			}
			catch(DaoException daoExep) 
			{
				projectNames=new ArrayList<String>();
			}
			return projectNames;
		}
		public ArrayList<String> getProjectDcoumentNames(String projectId)
		{
			ProjectDao projectDao = new ProjectDao();
			ArrayList<String> projectDocumentNames=null;
			try
			{
				projectDocumentNames = projectDao.getProjectDcoumentNames(projectId);
			}
			catch(DaoException daoExep) 
			{
				projectDocumentNames=new ArrayList<String>();
			}
			return projectDocumentNames;
		}
		public ProjectDocumentVo getProjectDocumentDetails(String projectName,String documentName) {
			ProjectDocumentVo projectDocumentVo = null;
			ProjectDao projectDao = new ProjectDao();
			try {
				projectDocumentVo = projectDao.getProjectDocumentDetails(projectName,documentName);
			} catch (DaoException ex) {
				projectDocumentVo=new ProjectDocumentVo();
			}
			return projectDocumentVo;
		}
		
		public String getProjectDataCounts(String projectId) {
			String count ="";
			ProjectDao projectDao = new ProjectDao();
			try {
				// Only DaoException is caught: a projectId such as "12" parses to 12, while "abc"
				// or null makes Integer.parseInt throw NumberFormatException, which reaches the
				// caller.
				count = projectDao.getProjectDataCounts(Integer.parseInt(projectId));
			} catch (DaoException ex) {
				count="";
			}
			return count;
		}
		
 	
	 
}
