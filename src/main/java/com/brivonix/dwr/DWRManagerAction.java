/*
 * Struts DispatchAction whose public handlers serve the user interface's asynchronous calls for
 * metadata trees, mapping specifications, codeset maps, locks, preferences and transformations.
 * Struts picks the handler from the request parameter named in the action mapping. Each handler
 * reads request parameters and calls DWRManager, through a new instance or a static method, or in
 * a few cases MappingHelper, TransformationBatchManager or DatabaseUtil. Results go back in one of
 * two ways: JSON written and closed on the response writer, with a forward to "", or a value
 * stored under the "responseText" request attribute, with a forward to "responsepage". The class
 * has no fields, so handlers share state only through the HTTP session's "userDetails" object.
 */
package com.brivonix.dwr;

import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

import unnamed.TransformationBatchManager;

/**
 * Dispatch action handling the requests sent by the user interface.
 * 
 * NOTE: Further implementations that need to enter to this Action class can be done using the {@link DispatchAction}.
 *
 */
public class DWRManagerAction extends DispatchAction{
	
	/** Setting the parameters for defining the structure of the tree structure database entries
	 * @param: mapping
	 * @param: form
	 * @param: request
	 * @param: response
	 * */
	public ActionForward getMetadataTreeNodes(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response) throws IOException{
		// Content type and UTF-8 are set before getWriter is called, because the servlet writer
		// fixes its charset when it is first obtained.
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		String result ="";
		String nodeId=request.getParameter("nodeId");
		String type=request.getParameter("type");
		String userName = request.getParameter("userName");
		String environmentType = request.getParameter("envType");
		String isPublished = request.getParameter("configTree");
		// getSession(false) never creates a session, so this handler needs an existing session
		// that already holds a UserDetails under "userDetails".
		HttpSession session=request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		
		String metadatadataView = request.getParameter("dataview");
		
		// An empty tableId becomes null. A missing one is also null, because
		// "".equalsIgnoreCase(null) is false and getParameter then returns null again.
		String tableId = !"".equalsIgnoreCase(request.getParameter("tableId")) ? 
				request.getParameter("tableId") :null;
		boolean metadataHierarchicalView;
		
		// Without a "dataview" parameter, the user's stored view mode applies. The match is
		// case-sensitive: "ENTITY" gives the entity view (false), and any other value, such as
		// "entity" or "TREE", gives the hierarchical view (true).
		if(metadatadataView == null){
			metadataHierarchicalView = userDetails.isMetadataHierarchicalView();
		}else{			
			metadataHierarchicalView = !(metadatadataView.equals("ENTITY"));
		}
		
		DWRManager dwrManager = new DWRManager();
		// A configTree of "y" or "Y" builds the tree from the configuration lookup. Any other
		// value, or none, uses the plain metadata tree. Both calls take the same six arguments.
		if("y".equalsIgnoreCase(isPublished))
			result = String.valueOf(dwrManager.getMetadataTreeNodesByConfiguration(nodeId,type,userId,environmentType, metadataHierarchicalView, tableId));
		else
			result = String.valueOf(dwrManager.getMetadataTreeNodes(nodeId,type,userId,environmentType, metadataHierarchicalView, tableId));
		// String.valueOf turns a null result into the text "null". The writer is closed after the
		// single write, so nothing more can be added to the body.
		response.getWriter().write(result+"");
		response.getWriter().close();
		// The body is already written and closed here, so the forward returned is whatever the
		// mapping defines under the empty name.
		return mapping.findForward("");
	}
	
	/**
	 * Writes the children of one tree node as JSON. The login user comes from a request parameter,
	 * not from the session.
	 */
	public ActionForward getChildrenForTreeNode(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response) throws IOException{
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		String result ="";
		String nodeId=request.getParameter("nodeId");
		String loginUser = request.getParameter("loginUser");
		DWRManager dwrManager = new DWRManager();
		result = String.valueOf(dwrManager.getChildrenForTreeNode(nodeId, loginUser));
		response.getWriter().write(result+"");
		response.getWriter().close();
		return mapping.findForward("");
	}
	
	/** Retrieving the technical properties of the selected metadata elements
	 * @param: mapping
	 * @param: form
	 * @param: request
	 * @param: response
	 * */
	public ActionForward getTechProp(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
		String result ="";
		String sourceId=request.getParameter("sourceId");
		String isGrid=request.getParameter("isGrid");
		// isGrid must be present because it is dereferenced. "true" in any letter case selects the
		// grid form, and every other value selects the non-grid form.
		boolean isGridVal=isGrid.equalsIgnoreCase("true");
		DWRManager dwrManager = new DWRManager();
		result = dwrManager.getTechProp(sourceId, isGridVal);
		// Storing the result under "responseText" and forwarding to "responsepage" lets that page
		// render the value as the reply body. Most handlers below use this pattern.
		request.setAttribute("responseText", result);
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Same lookup as getTechProp, but the JSON text is written straight to the response instead of
	 * going through the "responsepage" forward.
	 */
	public ActionForward getTechPropAsJsonObj(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response) throws IOException{
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		String result= "";
		String sourceId=request.getParameter("sourceId");
		String isGrid=request.getParameter("isGrid");
		boolean isGridVal=isGrid.equalsIgnoreCase("true");
		DWRManager dwrManager = new DWRManager();
		result = dwrManager.getTechPropAsJsonObj(sourceId, isGridVal);
		response.getWriter().write(result);
		response.getWriter().close();
		return mapping.findForward("");
	}
	
	/*
	 * Adds the transformation through the API in DWRManager.
	 */
	public ActionForward addTransformation(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
		String result ="";
		String values=request.getParameter("transValues");
		String loginUser = request.getParameter("loginUser");
		DWRManager dwrManager = new DWRManager();
		// The transValues text is passed unparsed, so its format is whatever
		// DWRManager.addTransformation parses.
		result = dwrManager.addTransformation(values, loginUser);
		request.setAttribute("responseText", result);
		return mapping.findForward("responsepage");
	}
	
	public ActionForward setColPreference(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
		// With no session or no "userDetails", the handler returns at once, saves nothing and sets
		// no "responseText". The user whose preference is saved still comes from the loginUser
		// parameter.
		if(request.getSession(false)== null || request.getSession(false).getAttribute("userDetails") ==null){
			return mapping.findForward("");
		}
		String result ="";
		String values=request.getParameter("colValues");
		// String.split keeps inner empty entries and drops trailing ones: "a,,b" gives
		// ["a","","b"], while "a,b," gives ["a","b"]. colValues must be present.
		String[] colValueArray=values.split(",");
		String loginUser = request.getParameter("loginUser");
		List list=new ArrayList();
		for (String i:colValueArray) {
			list.add(i);
		}
		DWRManager dwrManager = new DWRManager();
		result = dwrManager.setColPreference(list,loginUser);
		request.setAttribute("responseText", result);
		return mapping.findForward("responsepage");
	}
	public ActionForward getColPreference(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
		String loginUser = request.getParameter("loginUser");
		// The stored column preference comes from a static DWRManager call and is passed through
		// unchanged.
		request.setAttribute("responseText", DWRManager.getColPreference(loginUser));
		return mapping.findForward("responsepage");
	}
	
	/** Load language properties from the properties file
	 * @param: mapping
	 * @param: form
	 * @param: request
	 * @param: response
	 * */
	public ActionForward loadLangProperties(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
		// getSession() without an argument creates a session when none exists. The properties load
		// into the application-wide servlet context.
		LanguageUtil.loadProperties(request.getSession().getServletContext());
		// Boolean true is stored once loadProperties returns. If loading throws, the exception
		// propagates and no attribute is set.
		request.setAttribute("responseText", true);
		return mapping.findForward("responsepage");
	}
	public ActionForward deleteMap(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
		 String result ="";
		 String projectId=request.getParameter("projectId");
		 String mappingId=request.getParameter("mappingId");
		 DWRManager dwrManager = new DWRManager();
		 // Deletion is keyed by both the project id and the mapping id, and DWRManager's reply
		 // becomes the response text.
		 result = dwrManager.deleteMap(projectId,mappingId);
		 request.setAttribute("responseText", result);
		 return mapping.findForward("responsepage");
	}
	/**
	 * Saves the mapping specification grid values and optionally sends the save notification.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward addMappingSpecificationsJSON(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		MappingHelper mappingHelper= new MappingHelper();
		String mapResultEmail="";
		String havingTransformation="";
		String userDefinedTransformation="";
		String userDefinedWithTransformation="";
		List array=new ArrayList();
		String json=request.getParameter("mapGridValues");
		// The parameter's characters are turned back into ISO-8859-1 bytes and decoded as UTF-8.
		// This recovers UTF-8 text that the container decoded byte by byte: "é" sent as bytes C3
		// A9 arrives as "Ã©" and becomes "é" again.
		byte[] jsonBytes = json.getBytes(StandardCharsets.ISO_8859_1);
		String utf8Json = new String(jsonBytes, StandardCharsets.UTF_8);
		// Wrapping in brackets turns a comma-separated run of JSON values into one array:
		// "\"r1\",\"r2\"" becomes ["r1","r2"], from which each row is read as a string.
		json="["+utf8Json+"]";
		JSONArray mapGridArray = new JSONArray(json);
	     if ((mapGridArray != null) && (mapGridArray.length() > 0)) {
	        for (int i=0;i<mapGridArray.length();i++){ 
	        	// Rows are collected in their original order as strings, one list entry per grid
	        	// row.
	        	array.add(mapGridArray.getString(i));
	       } 
	     }
	     
	    
	    // The second grid parameter gets the same re-decoding, bracket wrapping and row
	    // extraction, and its rows go into arrayNew. The parameter must be present.
	    String mapGridNew=request.getParameter("mapGridValuesNew");
	    List arrayNew=new ArrayList();
	    byte[] mapGridNewBytes = mapGridNew.getBytes(StandardCharsets.ISO_8859_1);
		String utf8MapGridNew=new String(mapGridNewBytes, StandardCharsets.UTF_8);
		String jsonNew="["+utf8MapGridNew+"]";
		JSONArray mapGridArrayNew = new JSONArray(jsonNew);
	     if ((mapGridArrayNew != null) && (mapGridArrayNew.length() > 0)) {
	        for (int i=0;i<mapGridArrayNew.length();i++){ 
	        	arrayNew.add(mapGridArrayNew.getString(i));
	       } 
	     }
	    DWRManager dwrManager=new DWRManager();
	    String mapId=request.getParameter("mapId");
	    // mapName stays empty and is passed as such to the save notification below.
	    String mapName="";
	    String isMailOnSaveMap=request.getParameter("isMailOnSaveMap");
	    String shareLink = request.getParameter("shareLink");
		HttpSession session=request.getSession(false);
		// The save uses the session's UserDetails, so a session must exist. The returned text is
		// read as two "flag:value" parts joined by "~".
		String result=dwrManager.addMappingSpecificationsJSON(array, arrayNew,(UserDetails) session.getAttribute("userDetails") );
		// Worked trace: "true:X~true:Y" splits into "true:X" and "true:Y". The first part sets
		// havingTransformation="true" and mapResultEmail="X". The second sets
		// userDefinedTransformation="true" and userDefinedWithTransformation="Y". Any parts after
		// the second are ignored.
		String []resultArray =result.split("~");
		if(resultArray.length>1){
		String result1=resultArray[0];
		String result2=resultArray[1];
		
		if(result1.contains(":"))
		{
			String []result1Parts=result1.split(":");
			// split(":") drops a trailing empty piece, so "false:" gives a single element and sets
			// nothing. If neither part has two pieces, "responseText" is never set.
			if (result1Parts.length > 1){
			havingTransformation=result1Parts[0];
			mapResultEmail=result1Parts[1];
			request.setAttribute("responseText", havingTransformation);
			}
		}
		if(result2.contains(":"))
		{
			String []result2Parts=result2.split(":");
			if (result2Parts.length > 1){
			userDefinedTransformation=result2Parts[0];
			userDefinedWithTransformation=result2Parts[1];
			// When both parts parse, this overwrites the first part's flag, so the second flag is
			// what the client receives.
			request.setAttribute("responseText", userDefinedTransformation);
			}
		}
		}
		else{
			// Without a "~" the whole result goes back as is, and both flags stay empty, so no
			// notification can be sent.
			request.setAttribute("responseText", result);
		}
		// A notification needs either flag to equal "true" in any letter case, and isMailOnSaveMap
		// to be "true" as well. Any other combination saves silently.
		if( havingTransformation.equalsIgnoreCase("true")|| userDefinedTransformation.equalsIgnoreCase("true")){
			if("true".equalsIgnoreCase(isMailOnSaveMap))
				mappingHelper.sendMapSaveNotification(mapId,"0","savemap",mapName, mapResultEmail, userDefinedWithTransformation,shareLink);
		}
		return mapping.findForward("responsepage");
	}
		
	public ActionForward upDateStatusFlag(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
		 String projectId=request.getParameter("projectId");
		 String mapId=request.getParameter("mapId");
		 DWRManager dwrManager = new DWRManager();
		 // Nothing is returned to the client. The update runs for the project and map ids as
		 // given.
		 dwrManager.upDateStatusFlag(projectId,mapId);
		 return mapping.findForward("responsepage");
	}	
	public ActionForward checkStatusFlag(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
		 String mapSequenceId=request.getParameter("mapSequenceId");
		 // mapSequenceId must be present. It is split on commas into one list entry per sequence
		 // id, and checkAll is passed through unchanged.
		 String []mapSequenceIds =mapSequenceId.split(",");
		 List mapSeqArray=new ArrayList();
		 for(String val:mapSequenceIds){
			 mapSeqArray.add(val);
		 }
		 String checkAll=request.getParameter("checkAll");
		 DWRManager dwrManager = new DWRManager();
		 dwrManager.checkStatusFlag(mapSeqArray,checkAll);
		 return mapping.findForward("responsepage");
	}
	
	public ActionForward updateSpecificationLock(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
		String projectId=request.getParameter("projectId");
		String mapId=request.getParameter("mapId");
		// Both the session id and the user come from request parameters, not from the server
		// session.
		String sessionId=request.getParameter("sessionId");
		String loggedUser=request.getParameter("loggedUser");
		 DWRManager dwrManager = new DWRManager();
		 String result = String.valueOf(dwrManager.updateSpecificationLock(projectId,mapId,sessionId,loggedUser));
		 request.setAttribute("responseText", result);
		 return mapping.findForward("responsepage");
	}
	
	public ActionForward getSpecificationLockForUser(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
	String projectId=request.getParameter("projectId");
	String mapId=request.getParameter("mapId");
	String loggedUser=request.getParameter("loggedUser");
	DWRManager dwrManager = new DWRManager();
	// The lock state for one user on one map is returned as text.
	String result = dwrManager.getSpecificationLockForUser(projectId, mapId, loggedUser);
	request.setAttribute("responseText", result);
	return mapping.findForward("responsepage");
	}
	
	public ActionForward setMappingLock(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
	String projectId=request.getParameter("projectId");
	String mapId=request.getParameter("mapId");
	String sessionId=request.getParameter("sessionId");
	String userId=request.getParameter("userId");
	String lock=request.getParameter("lock");
	DWRManager dwrManager = new DWRManager();
	// lock is passed as the raw parameter string; how it is interpreted depends on
	// DWRManager.setMappingLock. String.valueOf turns the result into text, including "null".
	String result = String.valueOf(dwrManager.setMappingLock(projectId, mapId, sessionId, userId, lock));
	request.setAttribute("responseText", result);
	return mapping.findForward("responsepage");
	}
	public ActionForward uploadLicense(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
		String license=request.getParameter("license");	
		DWRManager dwrManager = new DWRManager();
		// The license content travels as a plain request parameter, and the result is converted to
		// text for the reply.
		String result = String.valueOf(dwrManager.uploadLicense(license));
		request.setAttribute("responseText", result);
		return mapping.findForward("responsepage");
	}
	public ActionForward setColumnOrderingPreference(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
		String loginUser = request.getParameter("loginUser");
		String preference = request.getParameter("preference");
		DWRManager dwrManager = new DWRManager();	
		 // The preference is saved with no reply value, so the page receives no "responseText".
		 dwrManager.setColumnOrderingPreference(loginUser,preference);		 
		 return mapping.findForward("responsepage");
	}
	public ActionForward getColumnOrderingPreference(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
		String loginUser = request.getParameter("loginUser");		
		DWRManager dwrManager = new DWRManager();	
		// The user's saved column order is returned as text.
		String result = dwrManager.getColumnOrderingPreference(loginUser);		 
		request.setAttribute("responseText", result);
		return mapping.findForward("responsepage");
	}
	
	/** getting the user preference of different projects for the same user
	 * @param: mapping
	 * @param: form
	 * @param: request
	 * @param: response
	 * */
	public ActionForward getUserMultiPreferences(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
		String userId=request.getParameter("userId");
		String prefNames=request.getParameter("prefNames");
		String prefDelimiter=request.getParameter("prefDelimiter");
		String append=request.getParameter("append");
		String prepend=request.getParameter("prepend");
		String idDelimiter=request.getParameter("idDelimiter");
		DWRManager dwrManager = new DWRManager();	
		// The delimiters and the append and prepend strings are handed unchanged to DWRManager,
		// which uses them to build the combined preference text.
		String result = dwrManager.getUserMultiPreferences(userId, prefNames, prefDelimiter, append, prepend, idDelimiter);
		request.setAttribute("responseText", result);
		return mapping.findForward("responsepage");
	}
	
	/** Setting the user preference of different projects for the same user
	 * @param: mapping
	 * @param: form
	 * @param: request
	 * @param: response
	 * */
	public ActionForward setUserMultiPreferences(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
		String userId=request.getParameter("userId");
		String prefNames=request.getParameter("prefNames");
		String prefDelimiter=request.getParameter("prefDelimiter");
		String append=request.getParameter("append");
		String prepend=request.getParameter("prepend");		
		String idDelimiter=request.getParameter("idDelimiter");
		DWRManager dwrManager = new DWRManager();	
		// The same six parameters as the getter are used, but nothing is sent back.
		dwrManager.setUserMultiPreferences(userId, prefNames, prefDelimiter, append, prepend, idDelimiter);
		return mapping.findForward("responsepage");
	}
	
	
	/** Get the User preference by user id and Name of the preference
	 * @param: mapping
	 * @param: form
	 * @param: request
	 * @param: response
	 */
	public ActionForward getUserPreference(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
		String userId=request.getParameter("userId");
		String prefName=request.getParameter("prefName");
		DWRManager dwrManager = new DWRManager();	
		String result = dwrManager.getUserPreference(userId,prefName);
		// Under the servlet API, a null result passed to setAttribute removes the attribute, so
		// the page then sees no "responseText".
		request.setAttribute("responseText", result);
		return mapping.findForward("responsepage");
	}
	
	/** Set the preference by user Id,Preference name and the preference value
	 *  @param: mapping
	 * @param: form
	 * @param: request
	 * @param: response
	 */
	public ActionForward setUserPreference(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
		String userId=request.getParameter("userId");
		String prefName=request.getParameter("prefName");
		String prefVal=request.getParameter("prefVal");
		DWRManager dwrManager = new DWRManager();	
		// Saves one name and value pair for the user and sends no reply value.
		dwrManager.setUserPreference(userId, prefName, prefVal);
		return mapping.findForward("responsepage");
	}
	
	/** Get the row and column preference by user id and Name of the preference
	 *  @param: mapping
	 * @param: form
	 * @param: request
	 * @param: response
	 */
	public ActionForward getRowColumnPreference(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
		String userId=request.getParameter("userId");
		String prefName=request.getParameter("prefName");
		DWRManager dwrManager = new DWRManager();	
		// The stored row and column preference is returned as text.
		String result = dwrManager.getRowColumnPreference(userId, prefName);
		request.setAttribute("responseText", result);
		return mapping.findForward("responsepage");
	}
	/**
	 * Clear all the font and format values for all the different projects
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward clearAllFontFormatPreference(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
		String userPrefKey = request.getParameter("userPrefKey");
		DWRManager dwrManager = new DWRManager();	
		// A single preference key is cleared, with no reply value.
		dwrManager.clearAllFontFormatPreference(userPrefKey);
		return mapping.findForward("responsepage");
	}
	/**
	 * Clear font and format preference of a particular user.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward clearFontFormatPreference(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
		String userPrefKey = request.getParameter("userPrefKey");
		String msIds = request.getParameter("msIds");
		DWRManager dwrManager = new DWRManager();	
		// msIds is passed as one raw string; it is not split here.
		dwrManager.clearFontFormatPreference(userPrefKey, msIds);
		return mapping.findForward("responsepage");
	}
	public ActionForward resetColumnOrdering(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
		// This handler reads "user_id" rather than the "userId" name the other preference handlers
		// use, so clients must send that exact name.
		String id = request.getParameter("user_id");
		DWRManager dwrManager = new DWRManager();	
		dwrManager.resetColumnOrdering(id);
		return mapping.findForward("responsepage");
	}
	/** Delete the codeset map of the given version
	 * @param: mapping
	 * @param: form
	 * @param: request
	 * @param: response
	 */
	public ActionForward deleteCodesetMap(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
		String codesetMapId = request.getParameter("codesetMap_id");
		String categoryId = request.getParameter("categoryId");
		String loginUser = request.getParameter("loginUser");
		String versionTobeDeleted = request.getParameter("versionTobeDeleted");
		DWRManager dwrManager = new DWRManager();	
		// The fixed status "Deleted" is passed along with the version and user, and the result is
		// turned into text with String.valueOf.
		String ss=String.valueOf(dwrManager.deleteCodesetMap(codesetMapId,"Deleted", versionTobeDeleted, loginUser));
		request.setAttribute("responseText", ss);
		return mapping.findForward("responsepage");
	}
	
	/** checkIn for edited Specification
	 * @param: mapping
	 * @param: form
	 * @param: request
	 * @param: response
	 */
	public ActionForward checkInSpecification(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
		 
		 String codeId = request.getParameter("codeId");
		 String codesetId = request.getParameter("codesetId");
		 String environment = request.getParameter("environment");
		 String codeValue = request.getParameter("codeValue");
		
		DWRManager dwrManager = new DWRManager();	
		// The four parameters are passed as given, and DWRManager's reply string becomes the
		// response text.
		String ss=dwrManager.checkInSpecification(codeId,codesetId,environment,codeValue);
		
		request.setAttribute("responseText", ss);
		
		return mapping.findForward("responsepage");
	}
	
	/** Assigning version permission to the selected user
	 * @param: mapping
	 * @param: form
	 * @param: request
	 * @param: response
	 * */
public ActionForward setVersionPermission(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
	
	String userName = request.getParameter("userName");
	String versionTypeName = request.getParameter("versionTypeName");
	String versionValue = request.getParameter("versionValue");
	
DWRManager dwrManager = new DWRManager();	
// The permission is keyed by user name, not by user id, and no reply value is set.
dwrManager.setVersionPermission(userName,versionTypeName,versionValue);
return mapping.findForward("responsepage");
}
/** Setting user preference for ChangeLog grid
* @param: mapping
* @param: form
* @param: request
* @param: response
*/
public ActionForward setChangeLogPermission(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
	
	String userName = request.getParameter("userName");
	String permName = request.getParameter("permName");
	String permValue = request.getParameter("permValue");
	
DWRManager dwrManager = new DWRManager();	
// Unlike most setters, this one returns the "" forward instead of "responsepage".
dwrManager.setChangeLogPermission(userName,permName,permValue);
return mapping.findForward("");
}
/** setting permission for flexible fields
* @param: mapping
* @param: form
* @param: request
* @param: response
* */
public ActionForward setFlexFieldPermission(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
	
	String userName = request.getParameter("userName");
	String permName = request.getParameter("permName");
	String permValue = request.getParameter("permValue");	
DWRManager dwrManager = new DWRManager();	
// Also returns the "" forward, with no reply value.
dwrManager.setFlexFieldPermission(userName,permName,permValue);
return mapping.findForward("");
}
/** Getting the data base type for a corresponding system
* @param: mapping
* @param: form
* @param: request
* @param: response
* */
public ActionForward getDataBaseType(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
	
	String systemId = request.getParameter("systemId");
	String envName = request.getParameter("envName");
	
DWRManager dwrManager = new DWRManager();
// The database type is looked up from the system id together with the environment name.
String result = dwrManager.getDataBaseType(systemId,envName);
request.setAttribute("responseText", result);
return mapping.findForward("responsepage");
}
/** Getting the user preference to exclude the common rows
* @param: mapping
* @param: form
* @param: request
* @param: response
*/
public ActionForward getExcludeCommonRows(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
	String userId = request.getParameter("userId");
	DWRManager dwrManager = new DWRManager();
	// The exclude-common-rows preference for the given user is returned as text.
	String result= dwrManager.getExcludeCommonRows(userId);
	request.setAttribute("responseText", result);
	return mapping.findForward("responsepage");
}


public ActionForward setMapChangeLog(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
	String changeLog = request.getParameter("changeLog");
	String mapId = request.getParameter("mapId");
	String loginUser = request.getParameter("loginUser");
	DWRManager dwrManager = new DWRManager();
	// The change log text is stored against the map for the given user, and nothing is returned.
	dwrManager.setMapChangeLog(changeLog,mapId, loginUser);
	return mapping.findForward("responsepage"); 
}

public ActionForward getPsudoCodeByTransName(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response)throws IOException{
	String transtName = request.getParameter("transName");	
	DWRManager dwrManager = new DWRManager();
	PrintWriter out=response.getWriter();
	
	// No content type is set. The pseudo code is escaped with ESAPI's JavaScript encoder, so
	// quotes and control characters reach the client as escape sequences, not raw text.
	out.print(ESAPI.encoder().encodeForJavaScript(dwrManager.getPsudoCodeByTransName(transtName)));
	return mapping.findForward("");
}

public ActionForward getIntededDescByTransName(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response)throws IOException{
	String strInputParam = request.getParameter("transName");	
	DWRManager dwrManager = new DWRManager();
	PrintWriter out=response.getWriter();
	// The intended-use description goes through the same JavaScript escaping before it is printed.
	out.print(ESAPI.encoder().encodeForJavaScript(dwrManager.getIntededDescByTransName(strInputParam)));
	
	return mapping.findForward("");
}

public ActionForward saveCodesetMapDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
	String mapName = request.getParameter("mapName");
	String mapDesc = request.getParameter("mapDesc");
	// The user comes from the all-lowercase "loginuser" parameter, unlike the "loginUser" name
	// used elsewhere.
	String loginUser = request.getParameter("loginuser");
	String categoryId = request.getParameter("categoryId");
	String sourceCodeset = request.getParameter("sourceCodeset");
	String sourceEnv = request.getParameter("sourceEnv");
	String targetCodeset = request.getParameter("targetCodeset");
	String targetEnv = request.getParameter("targetEnv");
	String autoMapping = request.getParameter("autoMapping");	
	// All nine values are passed to a static DWRManager call in this order, and the returned
	// string becomes the reply.
	String result = DWRManager.saveCodesetMapDetails(mapName,mapDesc,loginUser,categoryId,sourceCodeset,sourceEnv,targetCodeset,targetEnv,autoMapping);
	request.setAttribute("responseText", result);
	return mapping.findForward("responsepage");
}

public ActionForward validateCodesetMap(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
	String mapName = request.getParameter("mapName");
	String mode = request.getParameter("mode");
	String oldName = request.getParameter("oldName");
	// categoryId is converted to an int by ApplicationUtil.parseInt before validation, while
	// mapName, mode and oldName stay as strings.
	int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
	String result = String.valueOf(DWRManager.validateCodesetMap(mapName, mode, oldName, categoryId));
	request.setAttribute("responseText", result);
	return mapping.findForward("responsepage");
	
}

public ActionForward getTargetCodeDetais(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException{
	response.setContentType("application/json");
	response.setCharacterEncoding("UTF-8");
	String result = "";
	String codeid = request.getParameter("codeid");
	new DWRManager();
	// The lookup is a static call, and its result is written directly as JSON.
	result = String.valueOf(DWRManager.getTargetCodeDetais(codeid));
	response.getWriter().write(result+"");
	response.getWriter().close();
	return mapping.findForward("");
	
}

public ActionForward addMapVersion(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
	String oldMapId= request.getParameter("oldMapId");
	String mapName = request.getParameter("mapName");
	String mapDesc = request.getParameter("mapDesc");
	String mapChangeDesc = request.getParameter("mapChangeDesc");
	String version = request.getParameter("version");
	String versionLbl= request.getParameter("versionLbl");
	String status= request.getParameter("status");
	String loginUser= request.getParameter("loginUser");
	// Here categoryId is parsed to an int, and the new version is created from the old map id plus
	// the version, label and status values.
	int categoryId= ApplicationUtil.parseInt(request.getParameter("categoryId"));
	String result = new DWRManager().addMapVersion(oldMapId, mapName, mapDesc, mapChangeDesc, version,versionLbl,status,loginUser,categoryId);
	request.setAttribute("responseText", result);
	return mapping.findForward("responsepage");
}

public ActionForward updateCodesetMapDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
	// The map id is read from the lowercase "mapid" parameter, and categoryId stays a string for
	// this static update.
	String mapId = request.getParameter("mapid");
	String mapName = request.getParameter("mapName");
	String mapDesc = request.getParameter("mapDesc");
	String loginUser = request.getParameter("loginUser");
	String sourceCodeset = request.getParameter("sourceCodeset");
	String sourceEnv = request.getParameter("sourceEnv");
	String targetCodeset = request.getParameter("targetCodeset");
	String targetEnv = request.getParameter("targetEnv");
	String categoryId = request.getParameter("categoryId");
	new DWRManager();
	String result = String.valueOf(DWRManager.updateCodesetMapDetails(mapId,mapName,mapDesc,loginUser,sourceCodeset,sourceEnv,targetCodeset,targetEnv,categoryId));
	request.setAttribute("responseText", result);
	return mapping.findForward("responsepage");
}

public ActionForward checkEditTargetdetails(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response) throws IOException{
	response.setContentType("application/json");
	response.setCharacterEncoding("UTF-8");
	String targetCodesets = request.getParameter("targetCodesets");
	String targetEnvs = request.getParameter("targetEnvs");	
	String mapId = request.getParameter("mapid");
	// The target codesets and environments are passed as raw strings, and the check result is
	// written back as JSON.
	String result = String.valueOf(DWRManager.checkEditTargetdetails(targetCodesets,targetEnvs,mapId));
	response.getWriter().write(result+"");
	response.getWriter().close();
	return mapping.findForward("");
}
public ActionForward deleteTargetMapping(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
	String mapId = request.getParameter("mapid");
	String targetCodeStr = request.getParameter("targetCodes");
	// targetCodes must be present. It is split on commas into the list of target codes to remove,
	// and no reply value is set.
	String []targetCodes =targetCodeStr.split(",");
	List tCode=new ArrayList();
	for(String val:targetCodes){
		tCode.add(val);
	}
	
	new DWRManager();
	DWRManager.deleteTargetMapping(mapId, tCode);
	return mapping.findForward("responsepage");
	
	
}
public ActionForward isEligibleToDelete(ActionMapping  mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
	String codeId = request.getParameter("codeId");
	// The eligibility answer is converted to text with String.valueOf.
	String result = String.valueOf(DWRManager.isEligibleToDelete(codeId));
	request.setAttribute("responseText", result);
	return mapping.findForward("responsepage");
}


public ActionForward updateCodeSystemName(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
	String codeId = request.getParameter("codeId");
	new DWRManager();
	// The code system name is updated for one code id, with no reply value.
	DWRManager.updateCodeSystemName(codeId);
	return mapping.findForward("responsepage"); 
}

public ActionForward setFrameResizePreference(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
	String userId = request.getParameter("userId");
	String name = request.getParameter("name");
	String value = request.getParameter("value");
	
	// Saves one frame-size name and value pair for the user.
	new DWRManager().setFrameResizePreference(userId, name, value);	
	return mapping.findForward("responsepage");
}

public ActionForward setXSDViewType(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
	String loginUser = request.getParameter("loginUser");
	String preference = request.getParameter("preference");
	// The preference is saved first, and then the session copy is updated, so later tree requests
	// without "dataview" use the new mode without reloading the user.
	new DWRManager().setXSDViewType(loginUser, preference);
	HttpSession session = request.getSession(false);
	UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
	// Hierarchical view is true only when the preference equals the hierarchical-view constant. A
	// null or any other value selects the entity view. The session must exist here.
	userDetails.setMetadataHierarchicalView((preference != null) && (preference.equals(ApplicationConstants.METADATA_VIEW_TYPE_KEY_HIERARCHICAL_VIEW)) ? true : false );
	
	return mapping.findForward("responsepage");
}

public ActionForward getSystemIdBySystemName(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
	String sysId = request.getParameter("sysId");   
	new DWRManager();
	// Despite the method name, the value read is the "sysId" parameter, passed unchanged.
	String result = DWRManager.getSystemIdBySystemName(sysId);
	request.setAttribute("responseText",result);
	return mapping.findForward("responsepage");
}

public ActionForward checkLogicalDeleteForCsmMappingSpec(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
	String mapId = request.getParameter("mapId");
	new DWRManager();
	// Reports whether the map is logically deleted, as text.
	String result = String.valueOf(DWRManager.checkLogicalDeleteForCsmMappingSpec(mapId));
	request.setAttribute("responseText", result);
	return mapping.findForward("responsepage");
}

public ActionForward checkDuplication(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
	String codesetId = request.getParameter("codesetId");
	String codeStndValue = request.getParameter("codeStndValue");
	String codeId = request.getParameter("codeId");
	new DWRManager();
	// The duplicate check compares the standard value within the codeset and takes the code's own
	// id as well.
	String result = String.valueOf(DWRManager.checkDuplication(codesetId,codeStndValue, codeId));
	request.setAttribute("responseText", result);
	return mapping.findForward("responsepage");
}

public ActionForward getLogicalDeletedCodes(ActionMapping mapping, ActionForm form, HttpServletRequest request,	HttpServletResponse response) throws IOException {
	response.setContentType("application/json");
	response.setCharacterEncoding("UTF-8");
	String codesetId = request.getParameter("codesetId");
	String result = "";
	DWRManager dwrManager = new DWRManager();
	// The codeset's logically deleted codes are written as JSON text, "null" if the result is
	// null.
	result = String.valueOf(dwrManager.getLogicalDeletedCodes(codesetId));
	response.getWriter().write(result+"");
	response.getWriter().close();
	return mapping.findForward("");
}

public ActionForward deleteCodemappingsFromAssociatedMaps(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
	String codeId = request.getParameter("codeId");
	new DWRManager();
	// Removes the code's mappings from the maps associated with it, with no reply value.
	DWRManager.deleteCodemappingsFromAssociatedMaps(codeId);
	return mapping.findForward("responsepage");
}

public ActionForward deleteCodeMappings(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
	String deleteListString = request.getParameter("deleteList");
	// deleteList must be present. It is split on commas, and each entry becomes one code in the
	// list passed to the static delete.
	String [] deleteListArray = deleteListString.split(",");
	List deleteList = new ArrayList();
	for(String deleteCode: deleteListArray){
		deleteList.add(deleteCode);
	}
	new DWRManager();
	String result = String.valueOf(DWRManager.deleteCodeMappings(deleteList));
	request.setAttribute("responseText", result);
	return mapping.findForward("responsepage");
	
}

public ActionForward isEligibleToBeInActive(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
	String codeId = request.getParameter("codeId");
	new DWRManager();
	// The eligibility answer is converted to text with String.valueOf.
	String result = String.valueOf(DWRManager.isEligibleToBeInActive(codeId));
	request.setAttribute("responseText",result);
	return mapping.findForward("responsepage");
}

public ActionForward savePluginRowIds(ActionMapping mapping, ActionForm form, HttpServletRequest request,	HttpServletResponse response){
	String rowIds = request.getParameter("rowIds");
	new DWRManager();
	// rowIds is passed as one raw string, not split.
	String result = String.valueOf(DWRManager.savePluginRowIds(rowIds));
	request.setAttribute("responseText",result);
	return mapping.findForward("responsepage");
}


public ActionForward updateLogicalDeleteForCodeMappings(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
	String logicalDeleteListString = request.getParameter("logicalDeleteList");
	// Parsed like deleteCodeMappings: a comma-separated, required parameter becomes one list entry
	// per code.
	String [] logicalDeleteListArray = logicalDeleteListString.split(",");
	List logicalDeleteList = new ArrayList();
	for(String deleteCode: logicalDeleteListArray){
		logicalDeleteList.add(deleteCode);
	}
	new DWRManager();
	String result = String.valueOf(DWRManager.updateLogicalDeleteForCodeMappings(logicalDeleteList));
	request.setAttribute("responseText", result);
	return mapping.findForward("responsepage");
	
}
public ActionForward deletePlugin(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
	String pluginId = request.getParameter("pluginId");
	new DWRManager();
	// The deletion result for one plugin id becomes the reply text.
	String result = String.valueOf(DWRManager.deletePlugin(pluginId));
	request.setAttribute("responseText", result);
	return mapping.findForward("responsepage");
}

public ActionForward saveCodeMappings(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
	
	String targetCodesString = request.getParameter("targetCodesList");
	String publishFlagString = request.getParameter("publishFlagList");
	String logicalDeleteString = request.getParameter("logicalDeleteList");
	String codesetsAndEnvsString = request.getParameter("codesetsAndEnvsList");
	String mapid = request.getParameter("mapid");
	String loginuser = request.getParameter("loginuser");
	
	List targetCodesList = new ArrayList();
	List publishFlagList = new ArrayList();
	List logicalDeleteList = new ArrayList();
	List codesetsAndEnvsList = new ArrayList();
	
	// The trim check keeps a blank parameter from producing a one-element list: "".split(",")
	// would give [""]. With it, an empty or whitespace-only value leaves the list empty. All four
	// list parameters must be present.
	if(!"".equals(targetCodesString.trim())){
		String [] temp = targetCodesString.split(",");
		for(String val:temp){
			targetCodesList.add(val);
		}
	}
	if(!"".equals(publishFlagString.trim())){
		String [] temp = publishFlagString.split(",");
		for(String val:temp){
			publishFlagList.add(val);
		}
	}
	if(!"".equals(logicalDeleteString.trim())){
		String [] temp = logicalDeleteString.split(",");
		for(String val:temp){
			logicalDeleteList.add(val);
		}
	}
	if(!"".equals(codesetsAndEnvsString.trim())){
		String [] temp = codesetsAndEnvsString.split(",");
		for(String val:temp){
			codesetsAndEnvsList.add(val);
		}
	}
	
	new DWRManager();
	// The four lists are passed in parameter order, together with the map id and the lowercase
	// "loginuser" user.
	String result = String.valueOf(DWRManager.saveCodeMappings(targetCodesList, publishFlagList, logicalDeleteList, codesetsAndEnvsList, mapid, loginuser));
	request.setAttribute("responseText", result);
	return mapping.findForward("responsepage");
}

public ActionForward insertTransformationHistory(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response) {
	String transformationValues=request.getParameter("transformationValues");
	String user=request.getParameter("user");
	List list=new ArrayList();
	TransformationVo vo=new com.brivonix.mappingmanager.vo.TransformationVo();
	try {
	// transformationValues must be a JSON object. If any of the six keys read below is missing,
	// obj.get throws JSONException. The exception is printed and nothing is inserted.
	JSONObject obj=new JSONObject(transformationValues);
	String transformationName=obj.get(ApplicationConstants.TRANSFORMATION_GRID_COLUMN_TRANSFORMATION_NAME).toString();
	String pseudoCode=obj.get(ApplicationConstants.TRANSFORMATION_GRID_COLUMN_PSUEDO_CODE).toString();
	String intendedUse=obj.get(ApplicationConstants.TRANSFORMATION_GRID_COLUMN_INTENDED_USE_DESC).toString();
	String transformationScope=obj.get(ApplicationConstants.TRANSFORMATION_GRID_COLUMN_TRANSFORMATION_SCOPE).toString();
	String oldName=obj.get(ApplicationConstants.TRANSFORMATION_GRID_COLUMN_OLD_TRANSFORMATION_NAME).toString();
	// The ETL tool is read from the literal key "etl_tool", not from an ApplicationConstants name.
	String ETL = obj.get("etl_tool").toString();
	vo.setTransformationName(transformationName);
	vo.setPseudoCode(pseudoCode);
	vo.setIntendedUse(intendedUse);
	vo.setTransformationScope(transformationScope);
	vo.setEtlTool(ETL);
	// The old name is set only when it is non-empty. A JSON null turns into the text "null"
	// through toString and is therefore set.
	if(!oldName.equals(""))
		{
		vo.setOldTransformationName(oldName);
		}
	list.add(vo);
	TransformationBatchManager batchManager=new TransformationBatchManager();
	// The single-element list is inserted as history for the given user. This runs only after
	// every field has been read successfully.
	batchManager.insertTransformationHistory(list,user);
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return mapping.findForward("");
	
}
public ActionForward setAppPreference(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
	String prefName = request.getParameter("prefName");
	String prefVal = request.getParameter("prefVal");
	try {
		// A false return and any exception both set status 500. On success the default status is
		// kept and the body is left empty.
		if (!DatabaseUtil.setAppPreference(prefName, prefVal)) {
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	} catch (Exception e) {
		
		e.printStackTrace();		
		response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	}
	return mapping.findForward("");
}
public ActionForward getAppPreferences(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response){
	String prefName = request.getParameter("prefName");
	try {
		// If the lookup throws, "responseText" stays unset and status 500 is set, but the handler
		// still forwards to "responsepage".
		request.setAttribute("responseText", DatabaseUtil.getAppPreferences(prefName));
	} catch (Exception e) {	
		e.printStackTrace();
		response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	}
	return mapping.findForward("responsepage");
}


}
