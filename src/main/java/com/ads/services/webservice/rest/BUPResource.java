/*
 * Returns the modules from a new BUPModuleProvider, built on each request, as JSON on GET
 * /bupservice/modules with status 200.
 */
package com.ads.services.webservice.rest;

import com.quarazo.bup.module.model.BUPModule;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.GenericEntity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import unnamed.BUPModuleProvider;

@Path("/bupservice")
public class BUPResource {
	
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/modules")	
	public Response getModules(){
		BUPModuleProvider moduleProvider = new BUPModuleProvider();
		// The anonymous GenericEntity subclass keeps the List<BUPModule> element type past
		// erasure, so JAX-RS can choose a body writer for the list.
		GenericEntity<List<BUPModule>> list = new GenericEntity<List<BUPModule>>(moduleProvider.getModules()) {
		};
		return Response.status(Status.OK).entity(list).build();
	}
	
	 
	

}
