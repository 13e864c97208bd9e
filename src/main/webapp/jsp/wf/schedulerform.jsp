<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Schedule. Shows: sysEnvForm, isTablesExist, scheduledJobVo, workflowId, workflowName, bdesList, selectedBde, SERVER_DATE_TIME, SERVER_OFFSET. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Schedule</title></head>
<body>
<h1>Schedule</h1>
<p:show label="Environment" value="${requestScope['sysEnvForm']}"/>
<p:show label="Tables exist" value="${requestScope['isTablesExist']}"/>
<p:show label="Job" value="${requestScope['scheduledJobVo']}"/>
<p:show label="Workflow" value="${requestScope['workflowId']}"/>
<p:show label="Workflow name" value="${requestScope['workflowName']}"/>
<p:show label="Business data elements" value="${requestScope['bdesList']}"/>
<p:show label="Selected" value="${requestScope['selectedBde']}"/>
<p:show label="Server time" value="${requestScope['SERVER_DATE_TIME']}"/>
<p:show label="Server offset" value="${requestScope['SERVER_OFFSET']}"/>
<form method="post" action="${ctx}/AMMSchedulerAction.ads?action=${scheduledJobVo.formType eq 'edit' ? 'reScheduleAMMJob' : 'scheduleAMMJob'}">
  <p><label>Job (JSON: jobName, objectTypeId, objectId, selectedBde, workFlowName, scheduledDateTime MM-dd-yyyy HH:mm, period, emailId, notify)
  <textarea name="jobConfigJSON"><c:out value="${empty scheduledJobVo.jobJSONString ? '{}' : scheduledJobVo.jobJSONString}"/></textarea></label></p>
  <p><button type="submit">Schedule</button></p>
</form>
</body>
</html>
