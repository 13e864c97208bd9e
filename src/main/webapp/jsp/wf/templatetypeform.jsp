<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Template option. Shows: catOptionVo. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Template option</title></head>
<body>
<h1>Template option</h1>
<p:show label="Option" value="${requestScope['catOptionVo']}"/>
<form method="post" action="${ctx}/CATAction.ads?action=saveTemplateType">
  <p><label>Template <input type="text" name="catId" value="<c:out value="${catOptionVo.catId}"/>"></label></p>
  <p><label>Options (JSON: catOptionId, catOptionName, catOptionTitle, catOptionType, catOptionDefaultValue) <textarea name="catOptions"><c:out value="[]"/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
