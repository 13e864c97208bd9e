<%@ page contentType="text/plain; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %><%--
  Polled to keep the session's clock: LicenseCheck resets the session timeout on this URL (or, after
  a confirm that was not "true", shortens it to the time left). Prints the session timeout in seconds.
--%><%= session.getMaxInactiveInterval() %>
