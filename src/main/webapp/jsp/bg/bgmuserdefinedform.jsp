<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- User defined fields. Shows: TYPE, termform. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>User defined fields</title></head>
<body>
<h1>User defined fields</h1>
<p:show label="Type" value="${requestScope['TYPE']}"/>
<p:show label="Object" value="${requestScope['termform']}"/>
<form method="post" action="${ctx}/BusinessGlossaryAction.ads?action=updateMiscellaneous">
  <input type="hidden" name="type" value="<c:out value="${TYPE}"/>">
  <input type="hidden" name="typeId" value="<c:out value="${TYPE eq 'BG_TERM' ? termform.businessTermId : termform.id}"/>">
  <p><label>Fields (JSON: userDefinedField_1 ... userDefinedField_10) <textarea name="bgmuserdeffields"><c:out value='{"userDefinedField_1":"${termform.userDefinedField_1}","userDefinedField_2":"${termform.userDefinedField_2}","userDefinedField_3":"${termform.userDefinedField_3}","userDefinedField_4":"${termform.userDefinedField_4}","userDefinedField_5":"${termform.userDefinedField_5}","userDefinedField_6":"${termform.userDefinedField_6}","userDefinedField_7":"${termform.userDefinedField_7}","userDefinedField_8":"${termform.userDefinedField_8}","userDefinedField_9":"${termform.userDefinedField_9}","userDefinedField_10":"${termform.userDefinedField_10}"}'/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
