<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Template. Shows: tabDisplayItems, outputContentTypeItems, codeGenObj. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Template</title></head>
<body>
<h1>Template</h1>
<p:show label="Tabs" value="${requestScope['tabDisplayItems']}"/>
<p:show label="Output content types" value="${requestScope['outputContentTypeItems']}"/>
<p:show label="Template" value="${requestScope['codeGenObj']}"/>
<form method="post" action="${ctx}/CATAction.ads?action=saveAndUpdateCodeAutomationTemplate">
  <input type="hidden" name="option" value="${empty codeGenObj ? 'ADD' : 'EDIT'}">
  <input type="hidden" name="catId" value="<c:out value="${codeGenObj.catId}"/>">
  <input type="hidden" name="previousEncryptedValue" value="<c:out value="${codeGenObj.catEncrypted}"/>">
  <p><label>Name <input type="text" name="catName" value="<c:out value="${codeGenObj.catName}"/>"></label></p>
  <p><label>Description <textarea name="catDesc"><c:out value="${codeGenObj.catDesc}"/></textarea></label></p>
  <p><label>Tab <input type="text" name="catTabId" value=""></label></p>
  <p><label>Script language <input type="text" name="catScriptLang" value="<c:out value="${empty codeGenObj ? 'Javascript' : codeGenObj.catScriptLang}"/>"></label></p>
  <p><label>Enabled <input type="text" name="catEnabled" value="<c:out value="${empty codeGenObj ? '1' : codeGenObj.catEnabled}"/>"></label></p>
  <p><label>Encrypted <input type="text" name="catEncrypted" value="<c:out value="${empty codeGenObj ? '0' : codeGenObj.catEncrypted}"/>"></label></p>
  <p><label>Stock image <input type="text" name="catStockImg" value="<c:out value="${codeGenObj.catStockImg}"/>"></label></p>
  <p><label>Output content type <input type="text" name="outputContentType" value="<c:out value="${codeGenObj.outputContentType}"/>"></label></p>
  <p><label>Output file extension <input type="text" name="outputFileExt" value="<c:out value="${codeGenObj.outputFileExt}"/>"></label></p>
  <p><label>Module <input type="text" name="moduleName" value="<c:out value="${empty codeGenObj ? 'CAT' : codeGenObj.moduleName}"/>"></label></p>
  <p><label>Install script <input type="text" name="installScript" value="<c:out value="${codeGenObj.installScript}"/>"></label></p>
  <p><label>Uninstall script <input type="text" name="unInstallScript" value="<c:out value="${codeGenObj.unInstallScript}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
