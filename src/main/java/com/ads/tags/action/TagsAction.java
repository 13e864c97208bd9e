/*
 * Serves the tag screens: it loads data for the tag form and grid into request attributes,
 * creates, updates and deletes tags through TagService, and attaches or detaches tags on objects
 * through AssociationManager. Most handlers report their outcome as "success`" or "failure`"
 * followed by a detail, stored as responseText for the responsepage forward. getObjectTypeTags
 * instead writes JSON straight to the response. The add, update and association handlers read the
 * user from an existing session.
 */
package com.ads.tags.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.tags.form.TagForm;
import com.ads.tags.vo.Tag;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AssociationManager;
import unnamed.BGTermService;
import unnamed.TagService;

/**
 * DispatchAction picks which public method runs from the request parameter named in the mapping;
 * the methods share no instance state.
 */
public class TagsAction extends DispatchAction {

	public TagsAction() {
		super();
	}

	/**
	 * This method will load tag form in either 'add' or 'edit' mode.
	 */
	public ActionForward loadTagForm(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {

		// 'add' or 'edit' mode
		String mode = request.getParameter("formMode");
		// The service is only created in edit mode; add mode builds its own instance inline.
		TagService service = null;
		List<String> allTagNames = new ArrayList<String>();
		if ("edit".equalsIgnoreCase(mode)) {
			service = new TagService();
			// parseInt throws NumberFormatException when tagId is missing or not numeric.
			int tagId = Integer.parseInt(request.getParameter("tagId"));
			Tag tag = service.getTagById(tagId);
			// Scope ids are the object types the tag is already attached to, used to pre-check
			// them on the form.
			List<String> editedscopeIds = tag.getScopeIds();

			List<Tag> allTags = service.getAllTags();
			if (allTags != null && !allTags.isEmpty()) {
				for (Tag t : allTags) {
					allTagNames.add(t.getName());
				}
			}

			// After this removal the list holds only the names of the other tags; List.remove
			// drops only the first matching name.
			allTagNames.remove(tag.getName());
			request.setAttribute("allEditTagNames", allTagNames);
			request.setAttribute("editedscopeIds", editedscopeIds);
			request.setAttribute("tag", tag);
		} else {
			// loading all tags' names
			List<Tag> allTags = (new TagService()).getAllTags();
			if (allTags != null && !allTags.isEmpty()) {
				for (Tag tag : allTags) {
					allTagNames.add(tag.getName());
				}
			}
			request.setAttribute("allTagNames", allTagNames);
		}

		// LinkedHashMap keeps insertion order, so the three types appear on the form in the order
		// they are put.
		HashMap<String, String> tagtypeslist = new LinkedHashMap<String, String>();
		tagtypeslist.put(AMMObjectTypes.BGM_TERM_ID, "Business Term");
		tagtypeslist.put(AMMObjectTypes.BGM_RULE_ID, "Business Rule");
		tagtypeslist.put(AMMObjectTypes.BGM_POLICY_ID, "Business Policy");

		request.setAttribute("tagtypeslist", tagtypeslist);
		// The mode is echoed back as received and may be null.
		request.setAttribute("formMode", mode);

		return mapping.findForward("TagsForm");
	}

	/**
	 * This method will add a new tag.
	 */
	public ActionForward addTag(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {

		// getSession(false) does not create a session, so this handler needs a logged-in session
		// holding userDetails.
		HttpSession session = request.getSession(false);
		String tagTypeIds = request.getParameter("tagTypeIds");
		TagForm tagForm = (TagForm) form;
		Tag tag = new Tag();
		// BeanUtils copies every same-named readable form property onto the Tag.
		BeanUtils.copyProperties(tag, tagForm);

		UserDetails user = (UserDetails) session.getAttribute("userDetails");

		TagService service = new TagService();
		RequestStatus status = service.addTag(tag, tagTypeIds, user);
		if (status.isRequestSuccess()) {
			// The text is the status word, a backtick, then the detail; a user object X gives
			// "success`X".
			request.setAttribute("responseText", new StringBuilder("success`").append(status.getUserObject()).toString());
		} else {
			request.setAttribute("responseText",
					new StringBuilder("failure`").append(status.getStatusMessage()).toString());
		}

		return mapping.findForward("responsepage");
	}

	/**
	 * This method will update an existing tag.
	 */
	public ActionForward updateTag(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {

		HttpSession session = request.getSession(false);

		// The tag id comes from the request parameter rather than from the form.
		int tagId = Integer.parseInt(request.getParameter("tagId"));
		String addedTagTypeIds = request.getParameter("checkedTagIds");
		String removedTagTypeIds = request.getParameter("uncheckedTagIds");

		TagForm tagForm = (TagForm) form;
		Tag tag = new Tag();
		BeanUtils.copyProperties(tag, tagForm);
		// The id is set after the copy, so the request parameter wins over any id copied from the
		// form.
		tag.setId(tagId);

		UserDetails user = (UserDetails) session.getAttribute("userDetails");

		TagService service = new TagService();
		// Null or empty id lists are passed as null, so the service receives either a real list or
		// nothing.
		RequestStatus status = service.updateTag(tag, StringUtils.isEmpty(addedTagTypeIds) ? null : addedTagTypeIds,
				StringUtils.isEmpty(removedTagTypeIds) ? null : removedTagTypeIds, user);
		if (status.isRequestSuccess()) {
			request.setAttribute("responseText", new StringBuilder("success`").append(status.getUserObject()).toString());
		} else {
			request.setAttribute("responseText",
					new StringBuilder("failure`").append(status.getStatusMessage()).toString());
		}

		return mapping.findForward("responsepage");
	}

	/**
	 * This method will load the Tag Grid.
	 */
	public ActionForward loadAllTags(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {

		TagService service = new TagService();
		List<Tag> tagsList = new ArrayList<Tag>();
		// The attribute holds whatever getAllTags returns; the empty list created above is
		// replaced.
		tagsList = service.getAllTags();
		request.setAttribute("tagsList", tagsList);
		return mapping.findForward("TagsGrid");
	}

	/**
	 * This method will fetch all the Tags associated to the particular Object
	 * Id, 'type' parameter passed will decide for which type, in this case it
	 * is TAG_ID.
	 */
	public ActionForward getObjectTypeTags(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) throws Exception {

		String objectId = request.getParameter("objectId");
		String type = request.getParameter("objectTypeId");

		TagService tagService = new TagService();
		// The tag list is fetched for the object type, and the selected ids come from the
		// associations of this one object.
		JSONArray tagsList = tagService.getTagsJson(type);

		AssociationManager assocMgr = new AssociationManager();
		List<String> selectedTags = assocMgr.getAssociations(objectId, type, AMMObjectTypes.TAG_ID);

		// The body has the shape {"data": [...], "selectedData": [...]}.
		JSONObject json = new JSONObject();
		json.put("data", tagsList);
		json.put("selectedData", selectedTags);

		response.setContentType("application/json");
		PrintWriter out;
		// The JSON is written and flushed directly to the response before the forward is looked
		// up.
		out = response.getWriter();
		out.print(json);
		out.flush();

		return mapping.findForward("");
	}

	/**
	 * This method will attach or detach a Tag to/from an Object.
	 */
	public ActionForward updateObjectAssociationTag(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		String objectId = request.getParameter("objectId");
		String type = request.getParameter("objectTypeId");
		String flag = request.getParameter("flag");
		String tagId = request.getParameter("tagId");

		RequestStatus status = null;
		AssociationManager assocMgr = new AssociationManager();
		// Any flag value other than "add" removes the association; the flag must be present.
		if(flag.equals("add")) {
			status = assocMgr.addAssociation(objectId, type, tagId, AMMObjectTypes.TAG_ID);
		}
		else {
			status = assocMgr.removeAssociation(objectId, type, tagId, AMMObjectTypes.TAG_ID);
		}

		// Follow-up work only runs after a successful change, and only for business-term objects.
		if (status.isRequestSuccess()) {
			
			//Start : If object type is Business term then Apply changes to Business term
			if(type.equals(AMMObjectTypes.BGM_TERM_ID)) {
				
				// This step needs an existing session holding userDetails.
				HttpSession session = request.getSession(false);
				UserDetails user = (UserDetails) session.getAttribute("userDetails");
				
				List<Integer> termIds = new ArrayList<Integer>();
				//Add term Id
				termIds.add(Integer.parseInt(objectId));
				//apply changes
				BGTermService termService = new BGTermService(user);
				termService.applyChanges(termIds,false);
				
			}
			//End : If object type is Business term then Apply changes to Business term
			request.setAttribute("responseText", new StringBuilder("success`").append(status.getUserObject()).toString());
		} else {
			request.setAttribute("responseText",
					new StringBuilder("failure`").append(status.getStatusMessage()).toString());
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * This method will delete the Tag.
	 */
	public ActionForward deleteTag(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {

		String tagId = request.getParameter("tagId");

		TagService service = new TagService();
		RequestStatus status = service.deleteTag(tagId);

		if (status.isRequestSuccess()) {
			// Unlike the other handlers, success here reports the status message rather than the
			// user object.
			request.setAttribute("responseText",
					new StringBuilder("success`").append(status.getStatusMessage()).toString());
		} else {

			request.setAttribute("responseText",
					new StringBuilder("failure`").append(status.getStatusMessage()).toString());
		}

		return mapping.findForward("responsepage");
	}
}
