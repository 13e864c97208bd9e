/*
 * Serves the chat feature's HTTP requests: topics (threads) attached to an object, their messages,
 * the users assigned to them, and their mute, delete and restore state. As a Struts
 * DispatchAction, it runs one public method per request, chosen by the request parameter the
 * action mapping names. Each method reads request parameters, converts ids with Integer.parseInt,
 * and hands the work to static ChatHelper calls or a fresh ChatDao. It then either stores a result
 * in a request attribute and forwards to a named JSP forward, or writes JSON straight to the
 * response. The session attribute "userDetails" is the shared input that identifies the caller,
 * and notifications go out only after a change succeeds.
 */
package com.ads.collaboration.chat;

import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.owasp.esapi.ESAPI;

import unnamed.ChatDao;

/**
 * Has no fields, so nothing is shared between requests. Each method creates its own ChatHelper and
 * ChatDao, and most expect an existing session holding "userDetails", because getSession(false)
 * never creates one.
 */
public class ChatAction extends DispatchAction {
	
	/**
	 * Any missing or non-numeric objectId or objectTypeId ends the request with a
	 * NumberFormatException before any lookup runs.
	 */
	public ActionForward getTopics(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		ChatHelper chatHelper = new ChatHelper();
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
	
		// getChatThreads takes the object id before the type id. getChatUsers below takes the type
		// first, so the argument order differs between these helpers.
		request.setAttribute("threadList", ChatHelper.getChatThreads(Integer.parseInt(objectId), Integer.parseInt(objectTypeId), userId));
		
		return mapping.findForward("loadallthread");
	}
	
	/**
	 * Always forwards to "loadallmessages". The "messageList" attribute is set only when the
	 * access rule below passes; otherwise the page gets no list at all.
	 */
	public ActionForward getMessages(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		ChatHelper chatHelper = new ChatHelper();
		String topicId = request.getParameter("TopicId");
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		ChatDao chatDao = new ChatDao();
		// Messages are shown when the thread flag is not "Y", or the caller passes
		// canAccessChatThread, or the caller is in the topic's user list. The conditions
		// short-circuit, so unflagged threads skip both membership lookups. For example, flag "Y"
		// with a user who is neither permitted nor listed sets nothing.
		if(!"Y".equals(ChatHelper.getChatThreadFlag(Integer.parseInt(topicId))) || chatHelper.canAccessChatThread(Integer.parseInt(topicId), userId) || chatDao.getTopicUsers(Integer.parseInt(topicId)).contains(userId)){
			request.setAttribute("messageList", ChatHelper.getChatMessages(Integer.parseInt(topicId)));
		}
		
		return mapping.findForward("loadallmessages");
	}
	/**
	 * Reads no session, and returns the thread flag string unchanged as the response text.
	 */
	public ActionForward getStatusOfTopicId(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		
		String topicId = request.getParameter("TopicId");
		ChatHelper chatHelper = new ChatHelper();
		request.setAttribute("responseText", ChatHelper.getChatThreadFlag(Integer.parseInt(topicId)));
		return mapping.findForward("responsepage");
	}
	/**
	 * Reads the type id from "ObjectTypeID", with different capitalisation from the "objectTypeId"
	 * parameter the other methods use. It passes the whole UserDetails object, not just the user
	 * id, to the helper.
	 */
	public ActionForward getUsers(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		ChatHelper chatHelper = new ChatHelper();
		UserDetails currentLog = (UserDetails)session.getAttribute("userDetails");
		String threadId = request.getParameter("threadId");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("ObjectTypeID");
		// Argument order is type id, then object id, then thread id.
		request.setAttribute("userList", ChatHelper.getChatUsers(Integer.parseInt(objectTypeId), Integer.parseInt(objectId), Integer.parseInt(threadId), currentLog));
		return mapping.findForward("loaduserlist");
	}
	
	/**
	 * Only threadId decides the result. The list returned is the thread's active users, sent to
	 * the same "loaduserlist" page that getUsers uses.
	 */
	public ActionForward getAssignedUsers(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		ChatHelper chatHelper = new ChatHelper();
		String threadId = request.getParameter("threadId");
		String objectId = request.getParameter("objectId");
		Integer.parseInt(objectId);
		request.setAttribute("userList", ChatHelper.getActiveChatUsers(Integer.parseInt(threadId)));
		return mapping.findForward("loaduserlist");
	}
	
	
	/**
	 * The archive flag comes from the request parameter "isArchieved", spelled as the client sends
	 * it. The mute flag comes from "muteFlag".
	 */
	public ActionForward addTopic(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		
		HttpSession session = request.getSession(false);
		String topicName = request.getParameter("TopicName");
		String topicDescription = request.getParameter("TopicDescription");
		String isArchived = request.getParameter("isArchieved");
		String objectTypeId = request.getParameter("objectTypeId");
		String objectId = request.getParameter("objectId");
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String flag = request.getParameter("muteFlag");
		
		ChatHelper chatHelper = new ChatHelper();
		// On success the status carries the new thread id as an Integer. On failure it carries a
		// String message that is passed back unchanged.
		RequestStatus requestStatus =  ChatHelper.createChatThread(topicName,topicDescription,isArchived,Integer.parseInt(objectTypeId),userId,flag,Integer.parseInt(objectId));
		
		if(requestStatus.isRequestSuccess()){
			int threadId = (Integer)requestStatus.getUserObject();
			// The response has the form "1-<id>". For example, a new thread 42 answers "1-42", so
			// the client can split on the dash to get the id.
			request.setAttribute("responseText","1-"+threadId);//Topic add successfully
			// Notification is sent only after creation succeeds, so a failed create alerts nobody.
			ChatHelper.notifyChatThreadUsers(threadId, userId, ChatHelper.NOTIFICATION_TYPE.GENERAL_NOTIFICATION, "New thread topic - "+topicName+" created by "+userId);
		}else{
			request.setAttribute("responseText",(String)requestStatus.getUserObject());
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * Answers "1" when users were added and "0" when access is refused or adding fails.
	 */
	public ActionForward assignUsersToThread(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		
		HttpSession session = request.getSession(false);
		String currentLoginUser = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		ChatHelper chatHelperobj = new ChatHelper();
		String threadId = request.getParameter("threadId");
		String objectLinkEvent = request.getParameter("shortCutLink");
		String JSONObject = request.getParameter("jsonUserList");
		// The user list is parsed before the access check, so malformed JSON fails the request
		// even for a caller who would be refused.
		JSONArray JSONObjectforUserID = new JSONArray(JSONObject);
		
		ChatDao chatDao = new ChatDao();
		if(!chatHelperobj.canAccessChatThread(Integer.parseInt(threadId), currentLoginUser)){
			request.setAttribute("responseText", "0");
			return mapping.findForward("responsepage");
		}
		// This list is captured before addUsersToChatThread runs, so it holds membership as it was
		// before this request. updateChatThreadUsers then receives both the earlier list and the
		// requested array.
		List currentUsers = chatDao.getChatThreadUsers(Integer.parseInt(threadId),currentLoginUser);
		
		RequestStatus requestStatus = ChatHelper.addUsersToChatThread(Integer.parseInt(threadId),JSONObjectforUserID);
		
		if(requestStatus.isRequestSuccess()){
			request.setAttribute("responseText", "1");
			// Runs only after a successful add, with the thread id still as the raw string from
			// the request.
			chatHelperobj.updateChatThreadUsers(currentUsers,JSONObjectforUserID,currentLoginUser,threadId,objectLinkEvent);
		}else{
			request.setAttribute("responseText", "0");
		}
		return mapping.findForward("responsepage");
	}
	
	/**
	 * On success the response text is the status's user object. The message is then pushed twice:
	 * to the thread's users, and to the poster for synchronisation.
	 */
	public ActionForward addMessage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		HttpSession session = request.getSession(false);
		ChatHelper chatHelper =  new ChatHelper();
		String threadId = request.getParameter("TopicId");
		String message = request.getParameter("chatMsgContent");
		String objectLinkEvent = request.getParameter("shortCutLink");
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		CommonDao dao = new CommonDao();
		String dateTime=String.valueOf(dao.getDateTime());
		// The returned status supplies three values: getId gives the new message id, getUserObject
		// gives the text sent back to the client, and getStatusDescription gives the topic name.
		RequestStatus requestStatus=ChatHelper.updateChatThread(Integer.parseInt(threadId), message, userId);

		if(requestStatus.isRequestSuccess()){
			String id=requestStatus.getId(); 
			CommonDao commonDao=new CommonDao();
			String User=(String)requestStatus.getUserObject();
			String GetTopicName=requestStatus.getStatusDescription();
			request.setAttribute("responseText", User);
			// One JSON payload is built once and reused for both notifications below, so both
			// receivers see identical content.
			String JsonString=chatHelper.buildChatMessageJson(threadId,GetTopicName, userId,message,objectLinkEvent,id);
			ChatHelper.notifyChatThreadUsers(Integer.parseInt(threadId), userId,ChatHelper.NOTIFICATION_TYPE.NEW_MESSAGE, JsonString);
			Integer.parseInt(threadId);
			ChatHelper.notifyUserSynchronization(userId,ChatHelper.NOTIFICATION_TYPE.USER_SYNCHRONIZATION, JsonString);
		}else{
			request.setAttribute("responseText", (String)requestStatus.getUserObject());
		}
		
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Fetches the affected user list and notifies those users. It does not call a delete method
	 * itself; the response depends only on isChatThreadActive.
	 */
	public ActionForward deleteTopic(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){		
		HttpSession session = request.getSession(false);
		String UserID = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		ChatHelper chatObj = new ChatHelper();
		ChatDao chatDAO = new ChatDao();
		String topicId =request.getParameter("topicid");
		List findRemovedUser = chatDAO.getRemovedTopicUsers(Integer.parseInt(topicId),UserID);
		// List.remove(Object) drops the first entry equal to the caller, so the requester is not
		// told about their own action. If the caller is absent, the list is unchanged.
		findRemovedUser.remove(UserID);
		String topicname = ChatHelper.getChatThreadName(Integer.parseInt(topicId));
		boolean flag=ChatHelper.isChatThreadActive(Integer.parseInt(topicId));
		if (flag) {
			// Stores a Boolean object rather than a String. When the thread is not active, no
			// response text is set at all.
			request.setAttribute("responseText", flag);
			// The empty strings fill the topic-name, link and message-id slots that addMessage
			// fills with real values.
			String JsonString = chatObj.buildChatMessageJson(topicId,"",UserID,"Topic :"+topicname+" - Deleted by "+UserID,"","");
			Integer.parseInt(topicId);
			ChatHelper.notifyRemovedUsers(findRemovedUser, ChatHelper.NOTIFICATION_TYPE.REMOVE_TOPIC, JsonString);
		}
		return mapping.findForward("responsepage");
	}
	
	/**
	 * The "chatMsgId" value is passed to isChatThreadRemoved. Success text is set only on true;
	 * otherwise the response page gets no text.
	 */
	public ActionForward deleteMessage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		ChatHelper chatHelper = new ChatHelper();
		String ID = request.getParameter("chatMsgId");
	   boolean chatFlag = ChatHelper.isChatThreadRemoved(Integer.parseInt(ID));
	   if(chatFlag){
		   request.setAttribute("responseText","Thread Deleted Successfully");
	   }
		return mapping.findForward("responsepage");
	}
	/**
	 * Reads no request data and makes no change.
	 */
	public ActionForward editMessage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		return mapping.findForward("");
	}
	public ActionForward editTopic(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){

		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String topicName = request.getParameter("TopicName");
		String topicId = request.getParameter("TopicId");
		String threadTypeId = request.getParameter("objectTypeId");
		String objectId = request.getParameter("objectId");
		String topicDescription = request.getParameter("TopicDescription");
		ChatHelper chatHelper = new ChatHelper();
		// The name is fetched before addChatThreadToObject runs, so the edit notice quotes the
		// name the topic had before this request.
		String Topicname = chatHelper.getChatThreadName(Integer.parseInt(topicId));
		// The existing topic id travels as a string, and the type id is read from the
		// "objectTypeId" parameter.
		RequestStatus RequestStatus = ChatHelper.addChatThreadToObject(topicId,topicName,Integer.parseInt(objectId), Integer.parseInt(threadTypeId),topicDescription, userId);

		// Success sets "1-<id>", like addTopic, and sends REFRESH_TOPIC to the thread's users.
		// Failure returns the helper's String message.
		if(RequestStatus.isRequestSuccess()){
			int threadID= (Integer)RequestStatus.getUserObject();
			request.setAttribute("responseText", "1-"+threadID);
			String JsonString = chatHelper.buildChatMessageJson(topicId,"",userId,"Topic :"+Topicname+" - Edited by "+userId,"","");
			chatHelper.notifyChatThreadUsers(Integer.parseInt(topicId), userId, ChatHelper.NOTIFICATION_TYPE.REFRESH_TOPIC, JsonString);
			request.setAttribute("responseText", "1-"+threadID);
		}else{
			request.setAttribute("responseText", (String)RequestStatus.getUserObject());
		}

	    return mapping.findForward("responsepage");
		
}

	/**
	 * Reads no session. The string returned by sendChatThreadEmail becomes the response text
	 * unchanged.
	 */
	public ActionForward emailTopic(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){		
		String topicid = request.getParameter("topicid");
		String JSONObject = request.getParameter("jsonUserList");
		JSONArray JSONObjectforUserID = new JSONArray(JSONObject);
		ChatHelper chathelper = new ChatHelper();
		String responseText = chathelper.sendChatThreadEmail(Integer.parseInt(topicid), JSONObjectforUserID);
		request.setAttribute("responseText", responseText);
		return mapping.findForward("responsepage");
	}


	/**
	 * Streams the transcript as a plain-text download. It returns 401 without a session or user,
	 * and 403 under the same access rule getMessages uses.
	 */
	public ActionForward getMessagesAsFile(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws IOException{
		
		String topicid = request.getParameter("topicid");
		ChatHelper chatHelper = new ChatHelper();	
		HttpSession session = request.getSession(false);
		// This is the only method here that checks for a missing session before reading
		// "userDetails".
		if(session == null || session.getAttribute("userDetails") == null){
			response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
			return null;
		}
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		// This is the negation of the getMessages rule. The request is refused only when the
		// thread is flagged "Y" and both membership checks fail.
		if("Y".equals(ChatHelper.getChatThreadFlag(Integer.parseInt(topicid))) && !chatHelper.canAccessChatThread(Integer.parseInt(topicid), userId) && !new ChatDao().getTopicUsers(Integer.parseInt(topicid)).contains(userId)){
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return null;
		}
		ServletOutputStream out = response.getOutputStream();
		response.setContentType("text/plain");
		// The download name is the thread name after ESAPI HTML encoding, with ".txt" appended.
		response.setHeader("Content-Disposition","attachment;filename="+ESAPI.encoder().encodeForHTML(ChatHelper.getChatThreadName(Integer.parseInt(topicid)))+".txt");
		try {
			out.print(ChatHelper.getChatThreadTranscript(Integer.parseInt(topicid)));
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// sendError is not allowed once the response is committed. After part of the
			// transcript has been flushed, the error is only printed.
			if(!response.isCommitted()){
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		} finally{
			// Closing in finally releases the stream on both the success and the failure path.
			out.close();
		}
		return mapping.findForward("");
	}
	/**
	 * When canAccessChatThread passes, this deletes the thread. The response text is whatever
	 * deleteChatThread returns. With no access, nothing is set or sent.
	 */
	public ActionForward canUserdeleteTopic(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){		
		HttpSession session = request.getSession(false);
		UserDetails userdetails = (UserDetails)session.getAttribute("userDetails");
		String userid = userdetails.getUserId();
		ChatHelper chatHelper = new ChatHelper();
		List Userlist;
		String topicid = request.getParameter("TopicId");
		boolean AccessChat = chatHelper.canAccessChatThread(Integer.parseInt(topicid), userid);
		if(AccessChat){
			ChatDao chatDao = new ChatDao();
			String Topicname = chatHelper.getChatThreadName(Integer.parseInt(topicid));
			request.setAttribute("responseText",chatDao.deleteChatThread(Integer.parseInt(topicid)));
			String Jsonstring = chatHelper.buildChatMessageJson(topicid,"", userid,"Topic - "+ Topicname+" has been deleted by "+userid, "","");
			// Sent after deleteChatThread has already run, so the helper resolves recipients
			// against the thread in its deleted state.
			ChatHelper.notifyChatThreadUsers(Integer.parseInt(topicid),userid,ChatHelper.NOTIFICATION_TYPE.GENERAL_NOTIFICATION,Jsonstring);
			 // The second list comes from getDeletedTopicUsers. Those users receive REMOVE_TOPIC
			 // with the same message text as the general notice.
			 Userlist = chatDao.getDeletedTopicUsers(Integer.parseInt(topicid),userid);
				String Jsonstring1 = chatHelper.buildChatMessageJson(topicid,"", userid,"Topic - "+ Topicname+" has been deleted by "+userid, "","");
				Integer.parseInt(topicid);
				ChatHelper.notifyRemovedUsers(Userlist,ChatHelper.NOTIFICATION_TYPE.REMOVE_TOPIC,Jsonstring1);
		}
		return mapping.findForward("responsepage");
	}
		
	/**
	 * Answers the string "true" or "false", from the same canAccessChatThread check that gates
	 * deletion.
	 */
	public ActionForward canUserAssignTopic(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		UserDetails userdetails = (UserDetails)session.getAttribute("userDetails");
		String userid = userdetails.getUserId();
		ChatHelper chatHelper = new ChatHelper();
		String topicid = request.getParameter("TopicId");
		boolean AccessChat = chatHelper.canAccessChatThread(Integer.parseInt(topicid), userid);
		if(AccessChat){
			request.setAttribute("responseText", "true");
		}
		else{
			request.setAttribute("responseText", "false");
		}
		
		return mapping.findForward("responsepage");
	}
	
	public ActionForward restoreTopic(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){		
		
		HttpSession session = request.getSession(false);
		UserDetails RestoreUser = (UserDetails)session.getAttribute("userDetails");
		String userid = RestoreUser.getUserId();
		ChatDao chatDao = new ChatDao();
		String topicid = request.getParameter("TopicId");
		String objectid = request.getParameter("objectId");
		ChatHelper chatHelperobj = new ChatHelper();

		// Recipients are read before restoreChatThread runs, and the requester is removed so they
		// are not notified of their own restore.
		List Userlist = chatDao.getTopicUsers(Integer.parseInt(topicid));
		Userlist.remove(userid);

		boolean flag = chatDao.restoreChatThread(Integer.parseInt(topicid));
		if(flag){
			// Uses buildChatThreadMessageJson, which also takes the object id. Clients receiving
			// ADD_TOPIC therefore learn which object the restored topic belongs to.
			String Jsonstring = chatHelperobj.buildChatThreadMessageJson(topicid,"",userid,"Topic - "+chatHelperobj.getChatThreadName(Integer.parseInt(topicid))+" Restored by "+userid,"","",objectid);
			Integer.parseInt(topicid);
			ChatHelper.notifyAddedUsers(Userlist,ChatHelper.NOTIFICATION_TYPE.ADD_TOPIC,Jsonstring);
			// This is a Boolean, set only on a successful restore.
			request.setAttribute("responseText",flag);
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * Makes the same restoreChatThread call as restoreTopic but sends no notifications. Success
	 * returns a fixed text.
	 */
	public ActionForward LoadChatMenuOptions(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){		
		
		HttpSession session = request.getSession(false);
		UserDetails RestoreUser = (UserDetails)session.getAttribute("userDetails");
		String userid = RestoreUser.getUserId();
		ChatDao chatDao = new ChatDao();
		String topicid = request.getParameter("TopicId");
		boolean flag = chatDao.restoreChatThread(Integer.parseInt(topicid));
		if(flag){
			request.setAttribute("responseText","Topic Restore Successfully");
		}
		return mapping.findForward("responsepage");
	}
	public ActionForward MuteandUnMuteTopic(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		
		HttpSession session = request.getSession(false);
		UserDetails RestoreUser = (UserDetails)session.getAttribute("userDetails");
		String userid = RestoreUser.getUserId();
		ChatDao chatdao =  new ChatDao();
		String topicid = request.getParameter("TopicId");
		// toggleTopicMute returns the new state. "Y" or "N", in either case, is echoed exactly as
		// returned. Any other value produces the failure text.
		String isflag = chatdao.toggleTopicMute(Integer.parseInt(topicid),userid);
		if(isflag.equalsIgnoreCase("Y")){
			request.setAttribute("responseText", isflag);
		}
		else if(isflag.equalsIgnoreCase("N")){
			request.setAttribute("responseText", isflag);
		}
		else{
			request.setAttribute("responseText", "Enable or Disable Notification UnSuccessfull");
		}
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Writes the permission JSON for the caller's user and role straight to the response,
	 * JavaScript-encoded by ESAPI. The forward returned afterwards names no page.
	 */
	public ActionForward getTopicsJSON(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException{
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String roleId=((UserDetails)session.getAttribute("userDetails")).getRoleId();
		ChatHelper chatHelper = new ChatHelper();
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		JSONArray TopicJSON = ChatHelper.getChatThreadPermissions(Integer.parseInt(objectId), Integer.parseInt(objectTypeId), userId,roleId);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(TopicJSON.toString()));
		return mapping.findForward("");
	}
	public ActionForward getTopicsJSONByTopicID(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException{
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		ChatHelper chatHelper = new ChatHelper();
		String topicId = request.getParameter("topicId");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		// Argument order is topic id, then type id, then object id.
		JSONArray TopicJSON = ChatHelper.getObjectChatThreads(Integer.parseInt(topicId), Integer.parseInt(objectTypeId), Integer.parseInt(objectId), userId);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(TopicJSON.toString()));
		return mapping.findForward("");
	}
	/**
	 * The output depends only on the session user: it is the JavaScript-encoded array from
	 * getChatThreadIdsFor.
	 */
	public ActionForward getMessagesJSON(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException{
		ChatHelper chatHelper = new ChatHelper();
		String topicId = request.getParameter("topicId");
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		JSONArray acthreadIds = ChatHelper.getChatThreadIdsFor(userId);
		ChatDao chatDao = new ChatDao();
		
			response.getWriter().write(ESAPI.encoder().encodeForJavaScript(acthreadIds.toString()));
	 		
		
		return mapping.findForward("");
	}
	
	/**
	 * Marks every message in the topic as read for the caller. The fixed success text is set only
	 * when the DAO reports an update.
	 */
	public ActionForward updateMessageReadStatusByUserID(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		UserDetails RestoreUser = (UserDetails)session.getAttribute("userDetails");
		String userid = RestoreUser.getUserId();
		String topicid = request.getParameter("TopicId");
		ChatDao chatDao = new ChatDao();
		boolean IsUpdated = chatDao.markTopicMessagesRead(userid,Integer.parseInt(topicid));
		if(IsUpdated){
			request.setAttribute("responseText","Topic Restore Successfully");
		}
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Does the same for a single message id. When the DAO returns false, no response text is set.
	 */
	public ActionForward updateMessageReadStatusByMessageID(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		HttpSession session = request.getSession(false);
		UserDetails RestoreUser = (UserDetails)session.getAttribute("userDetails");
		String userid = RestoreUser.getUserId();
		String messageid = request.getParameter("MessageID");
		ChatDao chatDao = new ChatDao();
		boolean IsUpdated = chatDao.markMessageRead(userid,Integer.parseInt(messageid));
		if(IsUpdated){
			request.setAttribute("responseText","Topic Restore Successfully");
		}
		return mapping.findForward("responsepage");
	}
}
