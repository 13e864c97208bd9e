/*
 * Serves the Struts pages and AJAX calls for the migration objects of a release: create, update,
 * view, edit, validate, confirm, e-mail, print, list and delete. Most methods build a new
 * MigrationObjectService, call it, and forward to a named view. A second flow promotes maps to
 * another environment. validatePromote stores three lists in the session under errorPromoteList,
 * mapIdsList and mapEnvironmentsList, and the error grid and both Excel downloads read them back.
 * promoteAll skips the maps named in mapIdsList and removes all three attributes after a
 * successful promotion, so validatePromote has to run earlier in the same session. Small helpers
 * return comma-joined or JSON strings for environments, subjects, projects and codesets.
 */
package com.cs.cmm.projects.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.MappingManagerForm;
import com.cs.cmm.admin.systables.form.Environment;
import com.cs.cmm.projects.dao.MigrationObject;
import com.cs.cmm.projects.dao.MigrationObjectForm;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.upload.FormFile;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.KeyValueManager;
import unnamed.MigrationObjectService;
import unnamed.CodeMappingService;
import unnamed.MappingDataService;
import unnamed.ExtendableTestCaseService;
import unnamed.MapAssignmentVo;
import unnamed.ReportingDashboardQueries;

/**
 * The dispatch parameter in the action mapping picks the method to run. Each call creates its own
 * service and helper objects and keeps nothing in fields, so the only state carried from one call
 * to the next is in the request and the session.
 */
public class MigrationObjectAction extends DispatchAction
{
	/**
	 * Records the exceptions that the report downloads and promoteAll catch and do not rethrow.
	 */
	private static Logger logger = Logger.getLogger( MigrationObjectAction.class.getName() );

	/**
	 * Method : create Description : This method is for creating a migration object.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return 
	 */
	@SuppressWarnings("unused")
	public ActionForward create( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception
	{
		// PROJECTID and RELEASEID must be present and numeric. Otherwise Integer.parseInt throws
		// NumberFormatException, which leaves the action because the method declares throws
		// Exception.
		int projectId = Integer.parseInt( request.getParameter("PROJECTID") );
		int releaseId = Integer.parseInt( request.getParameter("RELEASEID") );
		// When migrationObjectNames is present, the service creates several objects in one call
		// and also receives mapType. When it is absent, a single object is built from the form
		// alone.
		String migrationObjectNames = request.getParameter("migrationObjectNames");
		String mapType = request.getParameter("mapType");
		MigrationObjectForm migForm = (MigrationObjectForm) form;
		FormFile migrationFile = migForm.getMigrationFile();
		MigrationObject migDao = new MigrationObject();
		// BeanUtils copies only properties whose names match on both beans. A form field with no
		// matching bean property is not copied and no error is raised.
		BeanUtils.copyProperties( migDao, migForm );
		// The status id is set to 1 after the copy, so a status copied from the form is
		// overwritten by this starting value.
		migDao.getMigrationStatus().setMigrationStatusId(1);
		// The upload is optional. Without a file, the file name and data stay whatever the
		// property copy left on the bean.
		if ( migrationFile != null )
		{
			migDao.setMigrationObjectFileName(migrationFile.getFileName());
			migDao.setMigrationObjectFile(migrationFile.getFileData());
		}
		RequestStatus requestStatus = null;
		MigrationObjectService service = new MigrationObjectService();
		if(migrationObjectNames!=null){
			// The acting user's id comes from the user object that ApplicationUtil reads from the
			// request, and it is passed to the service with the release id.
			requestStatus = service.createMigrationObjects( migDao, releaseId,migrationObjectNames,mapType,ApplicationUtil.getUserObject(request).getUserId());
		}else{
			requestStatus = service.createMigrationObject( migDao, releaseId ,ApplicationUtil.getUserObject(request).getUserId());
		}
		
		// A failed RequestStatus is put on the request, not the session, under
		// SESSION_ERROR_OBJECT, and the dberror view renders it. The other write methods below
		// handle failure the same way.
		if ( !requestStatus.isRequestSuccess() )
		{
			request.setAttribute( "SESSION_ERROR_OBJECT", requestStatus );
			return mapping.findForward( "dberror" );
		}
		// The result page receives a message key and resolves it itself, not a literal sentence.
		request.setAttribute( "result", "com.ads.rm.stb.alert.migrtionobjsuccescreated" );
		return mapping.findForward( "resultpage" );
	}

	/**
	 * Method : update Description : This method is for updating the outstanding
	 * details of a migration object.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return 
	 */
	@SuppressWarnings("unused")
	public ActionForward update( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception
	{
		MigrationObjectForm migForm = (MigrationObjectForm) form;
		FormFile migrationFile = migForm.getMigrationFile();
		String migObjectMigToEnvID = String.valueOf(migForm.getMappingId());
		// This target-environment id is needed only for Data Item objects, where it drives the
		// environment lookup and becomes promoteToEnvId.
		int migObjectMigToEnvType = migForm.getMigrationObjectMigrationToId();
		MigrationObject migDao = new MigrationObject();
		BeanUtils.copyProperties(migDao, migForm);
		if ( migrationFile != null )
		{
			migDao.setMigrationObjectFileName( migrationFile.getFileName() );
			migDao.setMigrationObjectFile( migrationFile.getFileData() );
		}
		MigrationObjectService service = new MigrationObjectService();
		// The update is saved before the type check, so a Data Item object is stored whether or
		// not it goes on to promotion.
		RequestStatus migrationObjectStatus = service.updateMigrationObject(migDao, ApplicationUtil.getUserObject( request ).getUserId() );
		boolean promotionFlag=false;
		if ( !migrationObjectStatus.isRequestSuccess() )
		{
			request.setAttribute( "SESSION_ERROR_OBJECT", migrationObjectStatus );
			return mapping.findForward( "dberror" );
		}
		// Only the exact type string "Data Item" leads to the promotion path. Every other type,
		// and a null type, ends at the result page straight after the update.
		if( !("Data Item".equals(migForm.getMigrationObjectType()))){
			request.setAttribute( "result", "com.ads.rm.stb.alert.migrtionobjsuccesupdated" );
			return mapping.findForward("resultpage");
		}
		else
		{
			// The service returns the target environment's name and type under the keys
			// migObjMigrationToEnvName and migObjMigrationToEnvType. The attributes set next are
			// what the singlepromote view reads.
			Map<String,String> environmentDetail = service.getMigrationToEnvDetails( migObjectMigToEnvType);
			String promoteToEnvName = environmentDetail.get("migObjMigrationToEnvName");
			String promoteToEnvType = environmentDetail.get("migObjMigrationToEnvType");
			promotionFlag=true;
			request.setAttribute("promotionFlag",promotionFlag);
			request.setAttribute("promoteToEnvName",promoteToEnvName);
			request.setAttribute("promoteToEnvId",migObjectMigToEnvType);
			request.setAttribute("promoteToEnvType",promoteToEnvType);
			// The object id comes from the copied form, so the form must carry the id of the
			// object being updated.
			request.setAttribute("migObjectId", migDao.getMigrationObjectId());
			// Promote only when the promote flag is set on the form
			if(migForm.isPromoteFlag())
				return mapping.findForward("singlepromote");
			else{
				request.setAttribute("result", "com.ads.rm.stb.alert.migrtionobjsuccesupdated" );
				return mapping.findForward("resultpage" );
			}
		}
	}

	/**
	 * Method : empty Description : Forwards to the empty page with the migration object
	 * names of the release and the selected migration object type.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return 
	 */
	public ActionForward empty( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
	{
		// All of these parameters are optional. When RELEASEID is absent, no names or type id are
		// looked up and the page gets null attributes.
		String treeName = request.getParameter("treeName");
		String releaseId = request.getParameter("RELEASEID");
		String migObjTypename = request.getParameter("objTypeId");
		String projectId=request.getParameter("PROJECT_ID");
		String subjectId=request.getParameter("SUBJECT_ID");
		String migobjnames = null;
		if ( releaseId != null )
		{
			int releaseIdvalue = Integer.parseInt( releaseId );
			MigrationObjectService service = new MigrationObjectService();
			migobjnames = service.getMigrationObjectNames( releaseIdvalue );
			if ( migObjTypename != null )
			{
				// objTypeId carries a type name, and the service turns it into the numeric id that
				// is passed on as migobjtypeid.
				int migObjTypeId = service.getMigrationObjectTypeId( migObjTypename );
				request.setAttribute( "migobjtypename", migObjTypename );
				request.setAttribute( "migobjtypeid", migObjTypeId );
			}
		}
		// The flag, treeType and treeName values are passed to the page as received, with no
		// parsing.
		request.setAttribute( "flag", request.getParameter( "flag" ) );
		request.setAttribute( "treeType", request.getParameter( "treeType" ) );
		request.setAttribute( "treeName", treeName );
		request.setAttribute( "releaseId", releaseId );
		request.setAttribute( "migobjnames", migobjnames );
		// PROJECT_ID and SUBJECT_ID are passed through as strings under the dataItem-prefixed
		// attribute names.
		request.setAttribute( "dataItemProjectId", projectId);
		request.setAttribute( "dataItemSubjId", subjectId );
		return mapping.findForward( "empty" );
	}

	/**
	 * Method : view Description : This method shows the detailed view of a migration object.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return 
	 */
	public ActionForward view( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception
	{
		// Integer.parseInt throws if MIGRATIONOBJECTID is missing or not numeric.
		int miggractionObjectId = Integer.parseInt( request.getParameter( "MIGRATIONOBJECTID" ) );
		MigrationObjectService service = new MigrationObjectService();
		MigrationObject migObjectDao = service.getMigrationObject( miggractionObjectId );
		// The copy runs from the loaded bean into the Struts form, the reverse of create and
		// update, so the view page reads the object from the form bean.
		BeanUtils.copyProperties( form, migObjectDao );
		return mapping.findForward( "view" );
	}

	/**
	 * Method : edit Description : This method shows the form with the filled up data values
	 * for editing.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return 
	 */
	public ActionForward edit( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception
	{
		int miggractionObjectId = Integer.parseInt( request.getParameter( "MIGRATIONOBJECTID" ) );
		String migObject_creating_type = request.getParameter( "migcreatetype" );
		MigrationObjectService service = new MigrationObjectService();
		MigrationObject migObjectDao = service.getMigrationObject( miggractionObjectId );
		// From-environment details come back in a map keyed migrationObjFromEnvId and
		// migrationObjFromEnvName, and are exposed under the shorter migObjFrom attribute names.
		// loadMigrationObjectXML sets the same attributes in edit mode, so the two must stay in
		// step.
		Map<String, String> map = service.getMigrationFromEnvDetails( migObjectDao );
		BeanUtils.copyProperties( form, migObjectDao );
		request.setAttribute( "migObjFromEnvId", map.get( "migrationObjFromEnvId" ) );
		request.setAttribute( "migObjFromEnvName", map.get( "migrationObjFromEnvName" ) );
		request.setAttribute( "migobjcreationtype", migObject_creating_type );
		request.setAttribute( "migrationObjectType", migObjectDao.getMigrationObjectType() );
		request.setAttribute( "migObjToEnvId", migObjectDao.getMigrationObjectMigrationToId() );
		request.setAttribute( "migObjToEnvName", migObjectDao.getMigrationObjectMigrationTo() );
		request.setAttribute( "migrationObjectFileName", migObjectDao.getMigrationObjectFileName() );
		return mapping.findForward( "edit" );
	}

	/**
	 * Method : validateview Description : This method shows the form with the filled up
	 * data values , for validation of each migration object.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return 
	 */
	public ActionForward validateview( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
	{
		// The id is parsed here only so that a non-numeric value fails before the page renders. It
		// is then stored as an Integer attribute.
		int miggractionObjectId = Integer.parseInt( request.getParameter( "MIGRATIONOBJECTID" ) );
		request.setAttribute( "migrationObjectId", miggractionObjectId );
		return mapping.findForward( "validateview" );
	}

	/**
	 * Method : confirmview Description : This method is for forwarding to confirm view
	 * page
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return 
	 */
	public ActionForward confirmview( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
	{
		// The id is parsed and stored the same way as in validateview. Only the forward name
		// differs.
		int miggractionObjectId = Integer.parseInt( request.getParameter( "MIGRATIONOBJECTID" ) );
		request.setAttribute( "migrationObjectId", miggractionObjectId );
		return mapping.findForward( "confirmview" );
	}

	/**
	 * Method : migrationobjectvalidate Description : This method updates the details
	 * of a migration object after validation of that object onto Database
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return 
	 */
	public ActionForward migrationobjectvalidate( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception
	{
		MigrationObject migDao = new MigrationObject();
		// The object given to the service is built only from the submitted form and is not
		// reloaded from storage. Any field the page does not post stays at the bean's default.
		BeanUtils.copyProperties( migDao, form );
		MigrationObjectService service = new MigrationObjectService();
		RequestStatus migrationObjectStatus = service.validateMigrationObject(migDao, ApplicationUtil.getUserObject( request ).getUserId() );
		if ( !migrationObjectStatus.isRequestSuccess() )
		{
			request.setAttribute( "SESSION_ERROR_OBJECT", migrationObjectStatus );
			return mapping.findForward( "dberror" );
		}
		request.setAttribute( "result", "com.ads.rm.stb.alert.migrtionobjsuccesvalidated" );
		return mapping.findForward( "resultpage" );
	}

	/**
	 * Method : migrationobjectconfirm Description : This method updates the details of a
	 * migration object after confirming that object onto Database
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return 
	 */
	public ActionForward migrationobjectconfirm( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception
	{
		MigrationObject migDao = new MigrationObject();
		// As in migrationobjectvalidate, the confirmed object comes from the posted form alone.
		BeanUtils.copyProperties( migDao, form );
		MigrationObjectService service = new MigrationObjectService();
		RequestStatus migrationObjectStatus = service.confirmMigrationObject(migDao, ApplicationUtil.getUserObject( request ).getUserId() );
		if ( !migrationObjectStatus.isRequestSuccess() )
		{
			request.setAttribute( "SESSION_ERROR_OBJECT", migrationObjectStatus );
			return mapping.findForward( "dberror" );
		}
		request.setAttribute( "result", "com.ads.rm.stb.alert.migrtionobjsuccesconfirmed" );
		return mapping.findForward( "resultpage" );
	}

	/**
	 * Method : sendemailview Description : Forwards to the send e-mail page with the
	 * selected migration object ids.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return 
	 */
	public ActionForward sendemailview( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
	{
		String miggractionObjectIds = request.getParameter( "MIGRATIONOBJECTIDS" );
		// The id list is passed on as the raw string. It is split into individual ids only later,
		// by the pages and methods that receive it, such as print.
		request.setAttribute( "MIGRATIONOBJECTIDS", miggractionObjectIds );
		return mapping.findForward( "sendemailview" );
	}

	/**
	 * Method : print Description : Loads the details of each comma separated migration
	 * object id for printing.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return 
	 */
	public ActionForward print( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
	{
		String miggractionObjectIsString = request.getParameter( "MIGRATIONOBJECTIDS" );
		MigrationObjectService releaseservice = new MigrationObjectService();
		List<MigrationObject> migrationObjectDetails = new ArrayList<MigrationObject>();
		// The ids are split on commas and the objects are loaded in the given order.
		// StringTokenizer skips empty tokens, so "3,,5" loads objects 3 and 5. A token with a
		// space, such as " 5", makes Integer.parseInt throw.
		StringTokenizer tokenizer = new StringTokenizer( miggractionObjectIsString, "," );
		while ( tokenizer.hasMoreTokens() )
		{
			migrationObjectDetails.add( releaseservice.getMigrationObject( Integer.parseInt( tokenizer.nextToken() ) ) );
		}
		request.setAttribute( "MIGRATIONOBJECTDETAILS", migrationObjectDetails );
		return mapping.findForward( "print" );
	}

	/**
	 * Method : sendemail Description : This method is for sending and e-mail to people
	 * associated with a migration object.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return 
	 */
	public ActionForward sendemail( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception
	{
		MigrationObject migDao = new MigrationObject();
		BeanUtils.copyProperties( migDao, form );
		// The id is turned into a string and passed to the service together with the whole bean.
		String miggractionObectId = "" + migDao.getMigrationObjectId();
		// The port and context path are taken from this request and stored on the bean before
		// sendEmail, so they match the address the user reached.
		int port = request.getServerPort();
		String contextPath = request.getContextPath();
		migDao.setServerPortNumber( port );
		migDao.setProjectContextPath( contextPath );
		MigrationObjectService service = new MigrationObjectService();
		RequestStatus status = service.sendEmail( migDao, miggractionObectId );
		if ( !status.isRequestSuccess() )
		{
			request.setAttribute( "SESSION_ERROR_OBJECT", status );
			return mapping.findForward( "dberror" );
		}
		request.setAttribute( "result", "com.ads.rm.stb.alert.migrtionobjsuccessentmail" );
		return mapping.findForward( "resultpage" );
	}

	/**
	 * Method : deleteview Description : This method shows the confirmation box for
	 * deletion of a migration object.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return 
	 */
	public ActionForward deleteview( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception
	{
		int miggractionObjectId = Integer.parseInt( request.getParameter( "MIGRATIONOBJECTID" ) );
		MigrationObjectService service = new MigrationObjectService();
		MigrationObject migObjectDao = service.getMigrationObject( miggractionObjectId );
		// The object is loaded into the form so the confirmation box can show the object before
		// the user confirms.
		BeanUtils.copyProperties( form, migObjectDao );
		return mapping.findForward( "deleteview" );
	}

	/**
	 * Method : delete Description : This method is for deleting a particular migration
	 * object.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return 
	 */
	public ActionForward delete( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
	{
		MigrationObjectForm migForm = (MigrationObjectForm) form;
		// The id comes from the posted form, not from a request parameter as in deleteview.
		int miggractionObjectId = migForm.getMigrationObjectId();
		MigrationObjectService service = new MigrationObjectService();
		String result = service.getProdPromotionFlag( miggractionObjectId );
		// An object whose PROD promotion flag is "Y" (case is ignored) is not deleted. This
		// refusal is literal HTML sent to the noresponse view instead of a message key.
		if ( "Y".equalsIgnoreCase( result ) )
		{
			request.setAttribute( "result", "<font color='red'>Release Object Can not be deleted as it is promoted to PROD Environment </font>" );
			return mapping.findForward( "noresponse" );
		}
		// The delete runs only after the PROD check passes. Any flag value other than "Y",
		// including null, allows it.
		RequestStatus migObjectDeleteStatus = service.deleteMigrationObject( miggractionObjectId, ApplicationUtil.getUserObject( request ).getUserId() );
		if ( !migObjectDeleteStatus.isRequestSuccess() )
		{
			request.setAttribute( "SESSION_ERROR_OBJECT", migObjectDeleteStatus );
			return mapping.findForward( "dberror" );
		}
		request.setAttribute( "result", "com.ads.rm.stb.alert.migrtionobjsuccesdeleted" );
		return mapping.findForward( "resultpage" );
	}

	/**
	 * Method : listing Description : This method shows the set of data in the listing
	 * grid as specified by the query .
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return 
	 */
	public ActionForward listing( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
	{
		String releaseId = request.getParameter( "RELEASEID" );
		String queryConstraint = request.getParameter( "WHERE_CONDITION" );
		// The release id is parsed through ApplicationUtil.parseInt, with 0 passed as the fallback
		// value.
		int releaseIdValue = ApplicationUtil.parseInt( (Object) releaseId, 0 );
		MigrationObjectService service = new MigrationObjectService();
		// WHERE_CONDITION is handed to the service unchanged as the query constraint for the
		// listing.
		List migList = service.getMigrationObjects( releaseIdValue, queryConstraint );
		request.setAttribute( "MIGRATIONOBJECTS", migList );
		return mapping.findForward( "listinggrid" );
	}

	/**
	 * Method : getMigrationObjectNames Description : Returns the migration object names
	 * of the given release.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return 
	 */
	public ActionForward getMigrationObjectNames( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
	{
		String releaseId = request.getParameter( "releaseId" );
		String result = null;
		// Without releaseId the result attribute is null. The forward name moveresulet must match
		// the action mapping exactly as spelled.
		if ( releaseId != null )
		{
			MigrationObjectService service = new MigrationObjectService();
			int releaseIdvalue = Integer.parseInt( releaseId );
			result = service.getMigrationObjectNames( releaseIdvalue );
		}
		request.setAttribute( "result", result );
		return mapping.findForward( "moveresulet" );
	}

	/**
	 * Method : getEnvironmentsToPromote Description : This method is for getting all
	 * environments for promoting the release object.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return 
	 */
	public ActionForward getEnvironmentsToPromote( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
	{
		StringBuilder environmentNames = new StringBuilder();
		MigrationObjectService service = new MigrationObjectService();
		List<Environment> envList = service.getEnvironments();
		for ( Environment environment : envList )
		{
			String environmentName = environment.getEnvironmentName();
			String environmentType = environment.getEnvironmentType();
			// Each environment becomes "id:name:type", followed by a comma. For example,
			// environments (4, QA, TEST) and (7, Prod, PROD) give "4:QA:TEST,7:Prod:PROD" once the
			// trailing comma is removed.
			environmentNames.append( environment.getEnvironmentId() + ":" + environmentName + ":" + environmentType );
			environmentNames.append( "," );
		}
		// Deletes the last comma, which is the trailing separator. With no environments the string
		// stays empty and nothing is deleted.
		if ( environmentNames.toString().contains( "," ) )
			environmentNames = environmentNames.deleteCharAt( environmentNames.lastIndexOf( "," ) );
		String result = environmentNames.toString();
		request.setAttribute( "result", result );
		return mapping.findForward( "moveresulet" );
	}

	/**
	 * Method : validatePromote Description : Checks the maps to promote against the
	 * system environments and map spec locks and keeps the error lists in the session.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return 
	 */
	public ActionForward validatePromote( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
	{
		HttpSession session = request.getSession();
		String promoteMapsList = request.getParameter( "promoteMapsList" );
		String environmentName = request.getParameter( "rmEnvName" );
		// rmEnvId is required and must be numeric. rmEnvName is read but never used.
		int environmentId = Integer.parseInt( request.getParameter( "rmEnvId" ) );
		String environmentType = request.getParameter( "rmEnvType" );
		List<Object> mapAgainistSystemEnvs = new ArrayList<Object>();
		MigrationObjectService service = new MigrationObjectService();
		// The returned map holds two sets under distinctEnvSetSystemId and distinctEnvSet, plus
		// other entries. Every entry except those two keys is collected for the
		// maps-against-system-environments report, which later casts each one to
		// ArrayList<String>.
		Map<String, Object> distinctEnvs = service.getDistinctEnvironments( promoteMapsList, environmentId, environmentType );
		for ( Object obj : distinctEnvs.keySet() )
		{
			if ( "distinctEnvSetSystemId".equals( obj ) || "distinctEnvSet".equals( obj ) )
				continue;
			mapAgainistSystemEnvs.add( distinctEnvs.get( obj ) );
		}
		Set<String> distinctSysEnvIds = (Set<String>) distinctEnvs.get( "distinctEnvSetSystemId" );
		List<Environment> errorEnvs = new ArrayList<Environment>();
		Environment errorEnvironment = null;
		// Each id string is dot-separated as name.envName.sysId.sysEnvId. For example,
		// "Billing.QA.12.40" gives sysName Billing, sysEnvName QA, sysId 12 and sysEnvId 40. A
		// zero in either numeric part marks the details invalid, and a dot inside a name would
		// shift every field.
		for ( String sysEnvId : distinctSysEnvIds )
		{
			String sysEnvArray = sysEnvId;
			if ( sysEnvArray != null )
			{
				errorEnvironment = new Environment();
				errorEnvironment.setSysEnvId( Integer.parseInt( sysEnvArray.split( "\\." )[3] ) );
				errorEnvironment.setSysId( Integer.parseInt( sysEnvArray.split( "\\." )[2] ) );
				errorEnvironment.setSysEnvName( sysEnvArray.split( "\\." )[1] );
				errorEnvironment.setSysName( sysEnvArray.split( "\\." )[0] );
				if ( Integer.parseInt( sysEnvArray.split( "\\." )[3] ) != 0 && Integer.parseInt( sysEnvArray.split( "\\." )[2] ) != 0 )
					errorEnvironment.setValidSysEnvDetails( true );
				else
					errorEnvironment.setValidSysEnvDetails( false );
				errorEnvs.add( errorEnvironment );
			}
		}
		String responseText = "";
		// Every non-null entry is added to errorEnvs, whether valid or not. So responseText is
		// "false" whenever the set has an entry, and "true" only when the set is empty.
		if ( errorEnvs.size() > 0 )
			responseText = "false";
		else
			responseText = "true";
		// Lock errors override responseText only when there are no environment errors, because
		// environment errors take precedence. The request flag still records lock errors in both
		// cases.
		List<String> mapSpecLockErrorMapIds = service.getMapSpecLockErrorMapIds( promoteMapsList );
		if ( mapSpecLockErrorMapIds.size() > 0 )
		{
			request.setAttribute( "mapSpecLockErroReportFlag", "true" );
			if ( errorEnvs.size() <= 0 )
				responseText = "mapSpecLockError";
		}
		else
			request.setAttribute( "mapSpecLockErroReportFlag", "false" );
		// These three session lists are the state shared with loadFailureEnvironmentsGrid, the two
		// Excel downloads and promoteAll.
		session.setAttribute( "errorPromoteList", errorEnvs );
		session.setAttribute( "mapIdsList", mapSpecLockErrorMapIds );
		session.setAttribute( "mapEnvironmentsList", mapAgainistSystemEnvs );
		request.setAttribute( "responseText", responseText );
		return mapping.findForward( "responsepage" );
	}

	/**
	 * Description:To Load Environment Grid
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward loadFailureEnvironmentsGrid( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
	{
		HttpSession session = request.getSession();
		MigrationObjectService services = new MigrationObjectService();
		List<Environment> errorEnvironments = (List<Environment>) session.getAttribute( "errorPromoteList" );
		// Falls back to an empty list when validatePromote has not stored errorPromoteList in this
		// session.
		if ( errorEnvironments == null )
			errorEnvironments = new ArrayList<Environment>();
		request.setAttribute( "smEnvList", services.getSystemEnvironments() );
		request.setAttribute( "errorPromoteList", errorEnvironments );
		return mapping.findForward( "promotemaperrorreportgrid" );
	}

	/**
	 * Description: To Download MapSpecLock Error Report.
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward downloadMapSpecLockErrorReport( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
	{
		HttpSession session = request.getSession();
		List<String> mapSpecLockErrorMapIds = (List<String>) session.getAttribute( "mapIdsList" );
		// The workbook is streamed straight into the response body under this file name. No view
		// page is rendered for the download.
		response.setContentType( "application/download" );
		response.setHeader( "Content-Disposition", "filename=MapSepcLockErrorReport.xlsx" );
		int rowNum = 1;
		try
		{
			Workbook workbook = new XSSFWorkbook();
			Sheet sheet = workbook.createSheet( "MapSpecLockErrorReport" );
			// The header row has a single bold "Map Name" cell in column 0.
			Row row = sheet.createRow( 0 );
			Cell cell = row.createCell( 0 );
			cell.setCellType( Cell.CELL_TYPE_STRING );
			CellStyle style = workbook.createCellStyle();
			Font bold = workbook.createFont();
			bold.setBoldweight( Font.BOLDWEIGHT_BOLD );
			style.setFont( bold );
			cell.setCellStyle( style );
			cell.setCellValue( "Map Name" );
			Row rowA;
			// With no list in the session, the file holds only the header row.
			if ( mapSpecLockErrorMapIds != null )
			{
				for ( String mapDetail : mapSpecLockErrorMapIds )
				{
					rowA = sheet.createRow( rowNum++ );
					// Each entry is "~"-separated. Element 0 is skipped, and promoteAll reads it
					// as the map id. The remaining parts fill columns from 0, so "17~Orders"
					// writes Orders in column 0.
					String[] maps = mapDetail.split( "~" );
					for ( int j = 0; j < maps.length - 1; j++ )
					{
						Cell cellA = rowA.createCell( j );
						cellA.setCellType( Cell.CELL_TYPE_STRING );
						cellA.setCellValue( maps[j + 1] );
					}
				}
			}
			workbook.write( response.getOutputStream() );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			logger.log( Priority.ERROR, "Exception at downloadMapSpecLockErrorReport Method ", e );
		}
		return mapping.findForward( "" );
	}

	/**
	 * Description:To Download Maps Against SystemEnvironments report.
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward downloadMapsAgainistSystemEnvsReport( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
	{
		HttpSession session = request.getSession();
		// Each inner list holds the map name at index 0, followed by dot-separated
		// system-environment strings. These are the entries that validatePromote collected.
		List<ArrayList<String>> mapVsEnvironments = (List<ArrayList<String>>) session.getAttribute( "mapEnvironmentsList" );
		response.setContentType( "application/download" );
		response.setHeader( "Content-Disposition", "filename=Maps_Against_System_Environments_Report.xlsx" );
		// Row 0 is the header, so data rows start at 1 and run on across all maps without a blank
		// line between them.
		int rowNum = 1;
		try
		{
			Workbook workbook = new XSSFWorkbook();
			Sheet sheet = workbook.createSheet( "MapsAgainstSystemEnvironments" );
			Row row = sheet.createRow( 0 );
			CellStyle style = workbook.createCellStyle();
			Font bold = workbook.createFont();
			bold.setBoldweight( Font.BOLDWEIGHT_BOLD );
			style.setFont( bold );
			Cell firstCell = row.createCell( 0 );
			firstCell.setCellType( Cell.CELL_TYPE_STRING );
			firstCell.setCellValue( "Map Name" );
			firstCell.setCellStyle( style );
			Cell secondCell = row.createCell( 1 );
			secondCell.setCellType( Cell.CELL_TYPE_STRING );
			secondCell.setCellValue( "System Name" );
			secondCell.setCellStyle( style );
			Cell thirdCell = row.createCell( 2 );
			thirdCell.setCellType( Cell.CELL_TYPE_STRING );
			thirdCell.setCellValue( "System Environment Name" );
			thirdCell.setCellStyle( style );
			Row rowA;
			for ( ArrayList<String> mapEnvironments : mapVsEnvironments )
			{
				// The for-each only sets how many passes run. The entries themselves are read
				// through count, which starts after the map name, and the break at count == size
				// stops one pass early. So [Orders, a.b.c, d.e.f] yields two rows, and a list
				// holding only a name yields none.
				int count = 1;
				for ( String mapAgainstSysEnv : mapEnvironments )
				{
					if ( mapEnvironments.size() == count )
						break;
					rowA = sheet.createRow( rowNum++ );
					String mapName = mapEnvironments.get( 0 );
					Cell cellA = rowA.createCell( 0 );
					cellA.setCellType( Cell.CELL_TYPE_STRING );
					cellA.setCellValue( mapName );
					mapAgainstSysEnv = mapEnvironments.get( count++ );
					// Columns 1 to n-1 receive parts 0 to n-2, so the last dot-separated part is
					// dropped. "Billing.QA.7" puts Billing under System Name and QA under System
					// Environment Name.
					String systemsEnvironments[] = mapAgainstSysEnv.split( "\\." );
					for ( int j = 1; j <= systemsEnvironments.length - 1; j++ )
					{
						Cell systemCell = rowA.createCell( j );
						systemCell.setCellType( Cell.CELL_TYPE_STRING );
						systemCell.setCellValue( systemsEnvironments[j - 1] );
					}
				}
			}
			workbook.write( response.getOutputStream() );
		}
		catch ( Exception e )
		{
			// The exception is logged only, and the method returns normally.
			logger.log( Priority.ERROR, "Exception at downloadMapsAgainistSystemEnvsReport Method ", e );
		}
		return mapping.findForward( "" );
	}

	/**
	 * Saves which environments succeeded and which failed for the chosen environment id and type.
	 * The user sees the success text only when the status message is exactly "Success". Any other
	 * message, or a null status, shows the failure text.
	 */
	public ActionForward savePromotedEnvs( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
	{
		RequestStatus status=null;
		String rmEnvId = request.getParameter( "rmEnvId" );
		String rmEnvType = request.getParameter( "rmEnvType" );
		String promotedEnvsStr = request.getParameter( "promotedEnvsList" );
		String failedEnvsStr = request.getParameter( "failedEnvsList" );
		// Both lists arrive as comma-joined strings and are split into arrays for the service.
		String[] promotedEnvs = promotedEnvsStr.split( "," );
		String[] failedEnvs = failedEnvsStr.split( "," );
		// A missing environment type is sent to the service as an empty string rather than null.
		if ( rmEnvType == null )
			rmEnvType = "";
		MigrationObjectService services = new MigrationObjectService();
		status=services.savePromotedEnvironments(rmEnvId,promotedEnvs,failedEnvs,rmEnvType);
		String statusMsg=null;
		if(status!=null){
			statusMsg = status.getStatusMessage();
			request.setAttribute("result",status.getStatusMessage());
		}
		// Both branches set result, so whatever was stored from the status message just above is
		// always replaced.
		if ( "Success".equals(statusMsg) )
			request.setAttribute( "result", "Promote Environments Successfully Assigned" );
		else
			request.setAttribute( "result", "Failed Environments are not existed in Metadata Manager" );
		return mapping.findForward( "moveresulet" );
	}

	/**
	 * Promotes the selected maps into a target project and subject. For each map it inserts a new
	 * map, copies targets, documents, assignments, key values and test cases, and then records the
	 * promotion. The final message reflects promoted, which each promotion call overwrites, so
	 * success means the last promotion call that ran returned true.
	 */
	public ActionForward promoteAll( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
	{
		UserDetails userDetails=null;
		boolean promoted = false;
		List<String> mapIdsList = new ArrayList<String>();
		List<String> mapIdsListUpdated = new ArrayList<String>();
		MappingDataService mDataService=new MappingDataService();
		// getSession(false) does not create a session. Without one, userDetails stays null, the
		// user id becomes "", and no maps are excluded for lock errors.
		HttpSession session = request.getSession( false );
		if(session!=null){
			userDetails=(UserDetails)session.getAttribute("userDetails");
			mapIdsList = (List<String>) session.getAttribute( "mapIdsList" );
		}
		MappingHelper mappingHelper = new MappingHelper(userDetails);
		if ( mapIdsList != null )
		{
			for ( String map : mapIdsList )
			{
				// Only the part before the first "~" of each lock-error entry is kept, which is
				// the map id compared against each record below.
				mapIdsListUpdated.add( map.split( "~" )[0] );
			}
		}
		String mapIdsToPublish=request.getParameter("mapIdsToPublish");
		String promoteInfo=request.getParameter("promoteInfo");
		String promoteToProjectId = request.getParameter("promoteToProjectId");
		String promoteToSubjectId = request.getParameter("promoteToSubjectId");
		boolean mapMatchFlg = false;
		String userId=userDetails!=null?userDetails.getUserId():"";
		// promoteInfo is "~"-separated: [0] version label, [1] publish notes, [2] effective date,
		// [3] environment as "id:type", [4] change description, [5] environment name.
		String[] loadPromoteInfoString =promoteInfo.split("~");
		// mapIdsToPublish is a comma list of ":"-separated records: [0] project id, [1] subject
		// id, [2] map id, [3] map name, [4] version, [5] migration object id, [6] from-environment
		// id. For example, "3:12:88:Orders:1.05:41:2".
		String arrayMap[] = mapIdsToPublish.split(",");
		try
		{
			ExtendableTestCaseService extCasesObj=new ExtendableTestCaseService();
			String sourcePrijectName=null;
			String mapArray[] = null;
			for(String mapDetails:arrayMap)//table data info in round for each map id
			{
				// The target project's maps are fetched again for each record. A target subject of
				// "-1" is passed as null.
				List<MappingVo> mappingVoLists=MappingHelper.getAllMaps(promoteToProjectId, "-1".equalsIgnoreCase(promoteToSubjectId)?null:promoteToSubjectId, "false");
				mapArray=mapDetails.split(":");
				int projectId = Integer.parseInt(mapArray[0]);// project id
				int mapIdp = Integer.parseInt(mapArray[2]);// map id
				// The project name of the first record is used as the source project name for
				// every test-case copy in this request.
				if(sourcePrijectName==null)
				{
					MappingHelper mHelper=new MappingHelper();
					sourcePrijectName=mHelper.getProjName(String.valueOf(projectId));
				}
				// maps with a map spec lock error are not promoted
				if (!mapIdsListUpdated.contains(String.valueOf(mapIdp))) {
					// Adds 0.01 and rounds with a factor of 100 squared (10000), which removes
					// floating-point noise. So 1.05 becomes 1.06, and 1.09 becomes 1.1, which
					// prints as "1.1" rather than "1.10".
					double  doubleVersion = Double.parseDouble(mapArray[4]);
					double increamentedVersion = doubleVersion + 0.01;
					double mapVersion = Math.round(increamentedVersion*Math.pow(100,2))/Math.pow(100,2);
					String mapVersionStr = mapVersion + "";
					String mapName = mapArray[3];
					String subjectId;
					// An empty subject or the text "undefined" is recorded as subject "0".
					if (mapArray[1] == null||"".equalsIgnoreCase(mapArray[1])||"undefined".equalsIgnoreCase(mapArray[1])) {
						subjectId = "0";
					} else {
						subjectId = mapArray[1];
					}
					String mapId="";
					// The source map is loaded and then given the new name, version, promotion
					// details and environment. This same object is the one inserted later.
					MappingVo mappingVo=mDataService.getMapping(projectId,mapIdp);
					mappingVo.setMapId(Integer.toString(mapIdp));
					mappingVo.setMappingName(mapName);
					mappingVo.setMappingVersion(mapVersionStr);
					mappingVo.setVersionLabel(loadPromoteInfoString[0]);
					mappingVo.setLastUpdatedBy(userId);
					mappingVo.setSubjId(subjectId);
					mappingVo.setPromoteStatus("Y");
					mappingVo.setPublishNotes(loadPromoteInfoString[1]);
					mappingVo.setEffectiveDate(loadPromoteInfoString[2]);
					// The environment part is "id" or "id:type". Without a type, the environment
					// type is null, so the PROD branch further down is not taken.
					String mappingEnvironment[] = loadPromoteInfoString[3].split(":");
					mappingVo.setMigObjToEnvId(mappingEnvironment[0]);
					if (mappingEnvironment.length >= 2) {
						mappingVo.setEnvironmentType(mappingEnvironment[1]);
					} else {
						mappingVo.setEnvironmentType(null);
					}
					mappingVo.setMigObjId(mapArray[5]);
					mappingVo.setMigObjFromEnvId(mapArray[6]); // setting the mig object from environment id
					mappingVo.setChangedDesc(loadPromoteInfoString[4]);
					mappingVo.setEnvironmentName(loadPromoteInfoString[5]);
					
					//getting the map details from mapping helpers..
					List<MappingVo> maps_List=MappingHelper.getMapByName(mappingVo.getProjId(), mappingVo.getMapId(), false);
					List changeVoLists=MappingHelper.getMapChangeLogList(mappingVo.getMapId(),userId);
					List<MappingDocVo> sourceDocList=MappingHelper.getAllMapDocs(mappingVo.getMapId());
					List<MapAssignmentVo> mapAssignments=MappingHelper.getAllMapAssignments(mappingVo.getProjId(), mappingVo.getMapId());
					boolean flag=false;
					if(subjectId.equals("")){
						subjectId="-1";
					}
					boolean moveGreaterVersionFlag = false;
				    boolean versionIncreaseFlag= false;
				    double version=1;
					String toMapId;
					// A move happens when a target project is chosen (not "-1") and either the
					// project or the subject differs. Source 3/12 to target 3/12 stays in place,
					// while 3/12 to 3/15 is a move.
					if (!promoteToProjectId.equals("-1")
							&& ((projectId != Integer.parseInt(promoteToProjectId))
							 || !(subjectId.equals(promoteToSubjectId)))
							) {
						moveGreaterVersionFlag = true;
					}
					if (moveGreaterVersionFlag) {
						// If the target already has a map with the same name (case is ignored),
						// the new map takes that map's version plus 0.01 and the existing map's
						// change description is updated. Otherwise the new map starts at 1.0.
						for (MappingVo existingMapping : mappingVoLists) {
							String input = existingMapping.getMappingName();
							String generateMapName = mapName;
							if (input.equalsIgnoreCase(generateMapName)) {
								mapId = existingMapping.getMapId();
								version= Double.parseDouble(existingMapping.getMappingVersion());
								versionIncreaseFlag = true;
								break;
							}
						}
						if(versionIncreaseFlag) {
							double version1 = version+0.01;
							double mapversion1= Math.round(version1*Math.pow(100,2))/Math.pow(100,2);
							mappingVo.setMappingVersion(mapversion1+"");
							MappingDataService mappingDataService = new MappingDataService();
							mappingDataService.updateChangeDescription(Integer.parseInt(promoteToProjectId), Integer.parseInt(mapId),
							loadPromoteInfoString[4]);
						} else {
							mappingVo.setMappingVersion("1.0");
						}
						double versionUpdated = Double.parseDouble(mappingVo.getMappingVersion());
						mappingVo.setProjId(promoteToProjectId);
						// The map id is cleared before the insert, and the new map's id is read
						// from the returned status.
						mappingVo.setMapId(null);
						mappingVo.setSubjId((promoteToSubjectId == null) ? "-1" : promoteToSubjectId);
						RequestStatus status = mDataService.insertMapping(mappingVo);
						mapId = status.getId();
						// flag records whether the source targets were copied onto the new map.
						// The promotion step below runs only when flag is true.
						flag= MappingHelper.insertMapTargetsWithExistingDetails(maps_List, mappingVo.getProjId(), mapId,userDetails);
						if (sourceDocList != null) 
						{
							// The source document objects are re-pointed to the new map id and
							// added again, which changes the list that was read earlier.
							for (int i = 0; i < sourceDocList.size(); i++) {
								MappingDocVo mappingDocVo = sourceDocList.get(i);
								mappingDocVo.setMapId(mapId);
								MappingHelper.addMapDoc(mappingDocVo);
							}
						}
						if (mapAssignments != null && mapAssignments.size() > 0) 
						{
		                   // The assignments are re-pointed to the new map and to the target
		                   // project, and each is re-added with the current user as assigner.
		                   for (MapAssignmentVo mapAssignmentVo1 : mapAssignments) 
						   {
			                 mapAssignmentVo1.assignedBy = userId;
                             mapAssignmentVo1.mapId = Integer.parseInt(mapId);
                             mapAssignmentVo1.assignedToProjectId = Integer.parseInt(promoteToProjectId);
                             MappingHelper.addMapAssignment(mapAssignmentVo1);
		                   }
		                }
						MappingManagerForm mappingForm= new MappingManagerForm();
						mappingForm.setProjectId(promoteToProjectId);
						mappingForm.setMapId(mapId);
						// Publishing goes one step above the inserted version, so an inserted 1.0
						// publishes as 1.01. mappingVo then takes the form's version.
						double version11 = versionUpdated+0.01;
						double mapversion11 = Math.round(version11*Math.pow(100,2))/Math.pow(100,2);
						mappingForm.setMapVersion(mapversion11+"");
						mappingForm.setMapName(mappingVo.getMappingName());
						if(mappingVo.getSubjId()!=null && !mappingVo.getSubjId().equals("")){
							mappingForm.setSubjectId(mappingVo.getSubjId());
						} else {
							mappingForm.setSubjectId("-1");
						}
						mappingForm.setPublishNotes(loadPromoteInfoString[1]);
						mappingForm.setVersionLabel(loadPromoteInfoString[0]);
						mappingForm.setChangeDesc(loadPromoteInfoString[4]);
						mappingForm.setEffectiveDate(loadPromoteInfoString[2]);
						MappingHelper publishMapping=new MappingHelper();
						// An empty id from publishMap is turned into null, which skips the
						// promotion and the in-place copies below.
						toMapId = publishMapping.publishMap(mappingForm,userDetails);
						mappingVo.setMappingVersion(mappingForm.getMapVersion());
						if(toMapId.equals("")) 
							toMapId=null;
					} else {
						// In place, a same-named existing map sets the version to its own version
						// plus 0.01, updates its change description and marks the status Active.
						// With no match, the version computed from the record stays. mappingVo
						// keeps its project and map id for the insert.
						for (MappingVo existingMapping : mappingVoLists) {
							String input = existingMapping.getMappingName();
							String generateMapName = mapName;
							if (!input.equalsIgnoreCase(generateMapName)) {
								continue;
							}
							mapId = existingMapping.getMapId();
							double version2 = Double.parseDouble(existingMapping.getMappingVersion());
							version2 = version2 + 0.01;
							double mapversion2 = Math.round(version2*Math.pow(100,2))/Math.pow(100,2);
							mappingVo.setMappingVersion(mapversion2 + "");
							MappingDataService mappingDataService = new MappingDataService();
							mappingDataService.updateChangeDescription(Integer.parseInt(promoteToProjectId), Integer.parseInt(mapId),
							loadPromoteInfoString[4]);
							mappingVo.setStatus("Active");
							break;
						}
						RequestStatus status = mDataService.insertMapping(mappingVo);
						toMapId = status.getId();
						// The source map's change log is attached to the id returned by the
						// insert.
						MappingHelper.setMapChangeLogList(changeVoLists, toMapId,userId);
						if (toMapId != null) 
						{
							flag = MappingHelper.insertMapTargetsWithExistingDetails(maps_List, mappingVo.getProjId(), toMapId,userDetails);
						}
					}
					// copy the key values of the source map to the new map
					try
					{
						// Key values of the source map are read, their ids are reset to 0, and
						// they are saved under toMapId. A failure here is only logged, and the
						// promotion goes on.
						KeyValue keyValueObj = new KeyValue();
						keyValueObj.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
						KeyValueManager keyValueManager = new KeyValueManager(userDetails);
						keyValueObj.setObjectId(mapIdp+"");
						keyValueObj.setFromParent(false);
						keyValueObj.setFormatRefValues(false);
						List<KeyValue> keyValues = keyValueManager.getKeyValues(keyValueObj);
						keyValues.stream().forEach(kValue -> kValue.setId(0));
						keyValueObj.setObjectId(toMapId);
						keyValueObj.setParentObjectId(toMapId);
						keyValueObj.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
						keyValueManager.saveKeyValues(keyValueObj,keyValues);
					}
					catch(Exception e)
					{
						logger.log( Priority.ERROR, "Exception Occured during Method retrievemapkeyvalue ",e );
					}
					if (toMapId != null) 
					{
						// Non-PROD targets are promoted through the service. PROD targets run the
						// same service call and then promoteMappingToProd and processProdMapping,
						// and promoted takes the PROD call's result.
						if(flag){
							mappingVo.setMapId(toMapId);
							if(!"PROD".equalsIgnoreCase(mappingVo.getEnvironmentType())) {
								MigrationObjectService service = new MigrationObjectService();
								promoted=service.promoteMapping(mappingVo);
							} else {
								new MigrationObjectService().promoteMapping(mappingVo);
								promoted=mDataService.promoteMappingToProd(mappingVo);
								MappingManagerForm mappingForm=new MappingManagerForm();
								mappingForm.setMapId(mappingVo.getMapId());
								mappingHelper.processProdMapping(mappingForm);
							}

							MappingSpecDao mappingspecdao=new MappingSpecDao();
							MappingHelper mHelper=new MappingHelper();
							// Both subject ids must be numeric here. A null path falls back to the
							// project name, and when no target project ("-1") was chosen, the
							// source path is recorded.
							StringBuilder existingpathName=mappingspecdao.getParentPathForSubject(Integer.parseInt(subjectId), projectId);
							StringBuilder promotepathName=mappingspecdao.getParentPathForSubject(Integer.parseInt(promoteToSubjectId),Integer.parseInt(promoteToProjectId));
							if("-1".equals(promoteToProjectId))
							{
								mappingVo.setSubHeirName(existingpathName==null?mHelper.getProjName(projectId+""):existingpathName.toString());
							}
							else
							{
								mappingVo.setSubHeirName(promotepathName==null? mHelper.getProjName(promoteToProjectId):promotepathName.toString());
							}
							MigrationObjectService service=new MigrationObjectService();
							service.updatePromotedMap(mapIdp,mappingVo,(existingpathName==null?mHelper.getProjName(projectId+""):existingpathName.toString()));
							// For an in-place promotion, the status of the source map is also
							// changed.
							if(moveGreaterVersionFlag == false)
							{
								MappingHelper.chageStatus(Integer.parseInt(mappingVo.getProjId()), mapIdp);
							}	
						}
						// In-place promotions copy documents and assignments onto the new map
						// under the source project, whether or not flag was set.
						if (moveGreaterVersionFlag == false) 
						{
							if (sourceDocList!=null && sourceDocList.size() > 0) 
							{
								for (int i = 0; i < sourceDocList.size(); i++) {
									MappingDocVo mappingDocVo = sourceDocList.get(i);
									mappingDocVo.setMapId(toMapId);
									MappingHelper.addMapDoc(mappingDocVo);
								}
							}
							if (mapAssignments!=null && mapAssignments.size() > 0)
							{
								for (MapAssignmentVo mapAssignmentVo1 : mapAssignments) 
								{
									mapAssignmentVo1.assignedBy = userId;
									mapAssignmentVo1.mapId = Integer.parseInt(toMapId);
									mapAssignmentVo1.assignedToProjectId = projectId;
									MappingHelper.addMapAssignment(mapAssignmentVo1);
								}
							}
						}
					}
					try 
					{
						// Test cases of the source map are copied to the new map. A failure is
						// logged and does not stop the remaining records.
						extCasesObj.copyTestCases(String.valueOf(mapIdp), toMapId,userId,sourcePrijectName);
					} catch(Exception e)  
					{
						logger.log( Priority.ERROR, "Exception Occured during copying the Extendable testcases to the new map",e );
					}
						mapMatchFlg = false;
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			logger.log( Priority.ERROR, "Exception at promoteAll Method ", e );
			request.setAttribute( "result", "Exception occured promotion failed" );
		}
		// After a success the validatePromote session lists are removed, so the next promotion
		// needs a fresh validation.
		if ( promoted )
		{
			request.setAttribute( "result", "Successfully Promoted" );
			session.removeAttribute( "errorPromoteList" );
			session.removeAttribute( "mapEnvironmentsList" );
			session.removeAttribute( "mapIdsList" );
			return mapping.findForward( "moveresulet" );
		}
		else
		{
			request.setAttribute( "result", "Promotion failed" );
			return mapping.findForward( "moveresulet" );
		}
	}

	/**
	 * Loads one migration object's promotion details as a string map for the promotion tree. The
	 * id is passed on without parsing.
	 */
	public ActionForward getMigrationObjectForPromotion( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
	{
		String migrationObjectId = request.getParameter( "migrationObjectId" );
		MigrationObjectService migObjectService=new MigrationObjectService();
		Map<String,String> migObjDetails=migObjectService.getMigrationObjectForPromotion(migrationObjectId);
		request.setAttribute("migObjectDetails",migObjDetails); 
		return mapping.findForward( "migrationobjectpromotetree" );
	}

	/**
	 * Lists the migration objects of a release for the export promotion tree. It expects an
	 * existing session holding userDetails, and the release id is passed on as a string.
	 */
	public ActionForward getMMMappingsListForPromotion( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
	{
		HttpSession session = request.getSession(false);
		String releaseId = request.getParameter("releaseId");
		String projectId = request.getParameter("PROJECTID");
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		userDetails.getAppSettingsVo();
		List migObjectVoList;
		MigrationObjectService migObjService=new MigrationObjectService();
		migObjectVoList=migObjService.getMigrationObjectsForPromotion(releaseId);
		request.setAttribute("releaseId", releaseId);
		request.setAttribute("migObjectVoList", migObjectVoList);
		return mapping.findForward( "exportpromotiontree" );
	}	

	/**
	 * Loads the migration object XML structure for the new, view or edit mode.
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward loadMigrationObjectXML( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception
	{
		String formMode = request.getParameter("formMode");
		MigrationObjectService migObjectService = new MigrationObjectService();
		// New mode needs only the release date and the tree context. View and edit modes load an
		// existing object into the form instead.
		if("new".equalsIgnoreCase(formMode)){
			int releaseId = Integer.parseInt(request.getParameter("releaseId"));
			String treename = request.getParameter("treeName");
			String migobjtypeid = request.getParameter("migobjtypeid");

			request.setAttribute("releaseDate",migObjectService.getReleaseDate( releaseId ));			

			request.setAttribute("migobjtypeid",migobjtypeid);			
			request.setAttribute("treeName",treename);		
			return mapping.findForward("entryxmlstruct");
		}
		else{//For view and edit mode, the migrationObjectId will be passed as a request parameter
			// For view and edit, migrationObjectId is required and must be numeric.
			int migrationObjectId = Integer.parseInt(request.getParameter("migrationObjectId"));		
			MigrationObject migObjectDao = migObjectService.getMigrationObject(migrationObjectId);
			BeanUtils.copyProperties(form, migObjectDao);
			
			//In edit mode the environment details are also set on the request
			if("edit".equalsIgnoreCase(formMode)){		

				// Sets the same edit attributes as edit(), so both pages receive identical
				// environment and file details.
				String migObject_creating_type = request.getParameter( "migcreatetype" );

				Map<String, String> map = migObjectService.getMigrationFromEnvDetails( migObjectDao );

				request.setAttribute( "migObjFromEnvId", map.get( "migrationObjFromEnvId" ) );
				request.setAttribute( "migObjFromEnvName", map.get( "migrationObjFromEnvName" ) );
				request.setAttribute( "migobjcreationtype", migObject_creating_type );
				request.setAttribute( "migrationObjectType", migObjectDao.getMigrationObjectType() );
				request.setAttribute( "migObjToEnvId", migObjectDao.getMigrationObjectMigrationToId() );
				request.setAttribute( "migObjToEnvName", migObjectDao.getMigrationObjectMigrationTo() );
				request.setAttribute( "migrationObjectFileName", migObjectDao.getMigrationObjectFileName() );			
			}
			request.setAttribute("formMode", formMode);
			return mapping.findForward("xmlstruct");
		}
	}

	/**
	 * Writes the details of the selected codeset to the response as JSON.
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward getCodesetDetails( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception
	{
		CodesetHelper codesetHelper = new CodesetHelper();
		String codesetId = request.getParameter("codesetId");
		CodesetVo codesetVo = codesetHelper.getCodeset(codesetId);
		request.setAttribute("codeset", codesetVo);
		JSONObject obj = new JSONObject();
		// JSONObject.append stores each value inside a JSONArray, so the client receives
		// {"codesetName":["Orders"]} rather than a plain string.
		obj.append("categoryName", codesetVo.getCategoryName());
		obj.append("codesetName", codesetVo.getCodesetName());
		obj.append("codesetVersion", codesetVo.getCodesetversion());
		obj.append("codesetDesc", codesetVo.getDescription());
		obj.append("createdBy", codesetVo.getCreateBy());
		obj.append("createdDate", codesetVo.getCreatedDate());
		obj.append("lastModifiedBy", codesetVo.getLastModifiedBy());
		obj.append("lastModifiedDate", codesetVo.getLastModifiedDate());
		response.setContentType("application/json");
		PrintWriter out;
		out = response.getWriter();
		out.print(obj.toString());
		out.flush();
		// Returning null tells Struts that the response has already been written, so no forward is
		// followed.
		return null;
	}
	
	/**
	 * Method : getCodeMappingGridInfo 
	 * Description : This method is responsible for retrieving the codemapping information based on the mapid.
	 * 				 The retrieved information will be forwarded to a grid for displaying the data in it.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return 
	 */
	public ActionForward getCodeMappingGridInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) 
	{
		String mapID = request.getParameter("mapId");
		CodeMappingService cdmpservice = new CodeMappingService();
		// The map id is passed to the service as the raw parameter string, and the resulting list
		// feeds the grid view.
		List mapList = cdmpservice.getMapInfoList(mapID);
		request.setAttribute("mapinfoList", mapList);
		return mapping.findForward("viewcodemappinginfogrid");
	}

	
	/**
	 * Method : getSubjectsInProject 
	 * Description : This method retrieves all the subjects in given project.
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return 
	 */
	public ActionForward getSubjectsInProject(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) 
	{

		String result = "";
		ReportingDashboardQueries rdq=new ReportingDashboardQueries();
		List<SubjectVo> subjList = rdq.getAllSubjects();
		StringBuilder subjects = new StringBuilder();
		String projName=request.getParameter("projectName");
		for(SubjectVo svo : subjList)
		{
			// An empty projectName lists the subjects of every project. A subject with no project
			// name is always left out.
			if(svo.getProjName() != null && (svo.getProjName().equals(projName) || projName.equals("")))
			{
				// Each entry is "id:name - (path)", with the first occurrence of the project name
				// removed from the path. Pattern.quote makes that removal literal. For example,
				// subject 12 "Sales" with path "Retail/Sales" in project "Retail" gives "12:Sales
				// - (/Sales)".
				subjects.append(svo.getSubId()+":"+svo.getsubName()+" - ("+svo.getParentPath().replaceFirst(Pattern.quote(svo.getProjName()),"")+")");
				subjects.append(",");
			}
		}
		// Removes the trailing comma, and leaves an empty result when no subject matched.
		if(subjects.toString().contains(",")) { subjects = subjects.deleteCharAt(subjects.lastIndexOf(",")); }
		result = subjects.toString();
		request.setAttribute("result",result);
		return mapping.findForward("moveresulet");
	}
	
	
	public ActionForward getProjectsToPromote( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception
	{
		String loginUserId = null;
		HttpSession session = request.getSession(false);
		if(session!=null)
		{
			// Without a session the user id stays null and is passed to getallProjects as null.
			loginUserId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		}
		List<ProjectDetailsVo> projectDetailsList;
		SystemEnvironmentHelper systemHelper = new SystemEnvironmentHelper();
		projectDetailsList=systemHelper.getallProjects(loginUserId );
		JSONArray jsonArray = new JSONArray();
		for ( ProjectDetailsVo ProjectDetailsVo : projectDetailsList )
		{
			JSONObject obj = new JSONObject();
			// Each project becomes an object with PROJID and PROJNAME, and the whole array is
			// returned as one JSON string in the result attribute.
			obj.put("PROJID", ProjectDetailsVo.getProjId());
			obj.put("PROJNAME", ProjectDetailsVo.getProjName());
			jsonArray.put(obj);
		}		
		request.setAttribute("result", jsonArray.toString());
		return mapping.findForward( "moveresulet" );
	}

}
