<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: publishCodesetForm. Forward "publishCodesetForm" of CodesetManagerServlet (publishCodesetForm). Shows: envList, codesetVo. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: publishCodesetForm</title></head>
<body>
<h1>Codeset Manager: publishCodesetForm</h1>
<p:show label="envList" value="${requestScope['envList']}"/>
<p:show label="codesetVo" value="${requestScope['codesetVo']}"/>
<form method="post" action="${ctx}/CodesetManagerServlet.ads?action=PublishCodeset">
  <p><label>codesetId <input type="text" name="codesetId" value="<c:out value="${param.codesetId}"/>"></label></p>
  <p><label>categoryId <input type="text" name="categoryId" value="<c:out value="${param.categoryId}"/>"></label></p>
  <p><label>Environments (comma separated names) <input type="text" name="associatedEnvironemts" value="<c:out value="${param.associatedEnvironemts}"/>"></label></p>
  <p><label>Version to publish <input type="text" name="publishedCodesetVersion" value="<c:out value="${param.publishedCodesetVersion}"/>"></label></p>
  <p><label>Version label <input type="text" name="codesetversionlabel" value="<c:out value="${param.codesetversionlabel}"/>"></label></p>
  <p><label>Changes <textarea name="codesetchangeddesc"><c:out value="${param.codesetchangeddesc}"/></textarea></label></p>
  <p><button type="submit">Publish</button></p>
</form>
</body>
</html>
