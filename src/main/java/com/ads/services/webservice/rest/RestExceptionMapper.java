/*
 * Turns any Throwable escaping a JAX-RS resource into an HTTP 500 response whose body is a failed
 * RequestStatus carrying the exception message, after printing the stack trace.
 */
package com.ads.services.webservice.rest;

import com.brivonix.util.RequestStatus;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class RestExceptionMapper implements ExceptionMapper<Throwable>
{
  public Response toResponse(Throwable ex)
  {
    RequestStatus<String> status = new RequestStatus();
    status.setRequestSuccess(false);
    status.setStatusMessage(ex.getMessage());
    ex.printStackTrace();
    return Response.status(Response.Status.INTERNAL_SERVER_ERROR).
      entity(status).
      build();
  }
}
