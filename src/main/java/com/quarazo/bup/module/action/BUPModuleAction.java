/*
 * A Struts DispatchAction: the request parameter named in the mapping picks the method.
 * getAllModules loads modules from a new BUPModuleRegistry and exposes them as a list and as JSON;
 * updateModuleVisibility parses a JSON string-to-integer map and passes it to a registry.
 */
package com.quarazo.bup.module.action;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;

import com.quarazo.bup.module.model.BUPModule;

import unnamed.ModuleVisibilityTypeReference;
import unnamed.BUPModuleRegistry;

public class BUPModuleAction extends DispatchAction {
	public ActionForward getAllModules(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		BUPModuleRegistry nodeGen=new BUPModuleRegistry();
		List<BUPModule > modules=nodeGen.getModules();
		request.setAttribute("modules", modules);
		// Jackson serializes each module through its getters, nested subModules included, so the
		// page receives the same data twice.
		request.setAttribute("modulesJSON", new ObjectMapper().writeValueAsString(modules));
		
		return mapping.findForward("bupmodulestree");
	}
	
	public ActionForward updateModuleVisibility(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The parameter name must match the client exactly, spelling included.
		String moduleVisisbilityReq=request.getParameter("moduleVisisbilityReq");
		ObjectMapper mapper=new ObjectMapper();
		Map<String,Integer> moduleVisibilities=mapper.readValue(moduleVisisbilityReq, new ModuleVisibilityTypeReference(this));
		
		BUPModuleRegistry nodeGen=new BUPModuleRegistry();
		nodeGen.updateVisibility(moduleVisibilities);
		
		
		// Null means Struts performs no forward.
		return null;
	}
}
