<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load License Reminder Details (forward "loadLicenseReminderDetails" of SettingsAction.loadLicenseReminderDetails). Shows: nothing the action sets. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load License Reminder Details</title></head>
<body>
<h1>Load License Reminder Details</h1>
<p><a href="${ctx}/SettingsAction.ads?action=mmLicense">Licence</a></p>
</body>
</html>
