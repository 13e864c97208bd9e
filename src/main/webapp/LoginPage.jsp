<%-- The sign-in page (welcome file). LicenseCheck and AppSecurityFilter forward requests without a
     session here; the Struts forwards of the sign-in actions use the same page. --%>
<jsp:forward page="/jsp/platform/login.jsp"/>
