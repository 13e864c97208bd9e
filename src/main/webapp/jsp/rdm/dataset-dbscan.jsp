<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Scan a database into a table. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Scan a database into a table</title></head>
<body>
<h1>Scan a database into a table</h1>
<form method="post" action="${ctx}/ReferenceColumnAction.ads?action=dbScanPreview" onsubmit="for (var i = 0, f = this.querySelectorAll('[data-base64]'); i < f.length; i++) f[i].value = btoa(unescape(encodeURIComponent(f[i].value)));">
  <p><label>Table id <input type="text" name="referenceDatasetId"></label></p>
  <p><label>System id <input type="text" name="systemId"></label></p>
  <p><label>Environment <input type="text" name="environmentid"></label></p>
  <p><label>Query (sent Base64-encoded) <input type="text" name="sql" data-base64></label></p>
  <p><button type="submit">Scan</button></p>
</form>
<form method="post" action="${ctx}/ReferenceColumnAction.ads?action=dbScanPreview" onsubmit="for (var i = 0, f = this.querySelectorAll('[data-base64]'); i < f.length; i++) f[i].value = btoa(unescape(encodeURIComponent(f[i].value)));">
  <p><label>Table id <input type="text" name="referenceDatasetId"></label></p>
  <p><label>Driver <input type="text" name="DBDriverName"></label></p>
  <p><label>URL (sent Base64-encoded) <input type="text" name="DBUrl" data-base64></label></p>
  <p><label>User <input type="text" name="DBUserName"></label></p>
  <p><label>Password <input type="password" name="DBPassword"></label></p>
  <p><label>Query (sent Base64-encoded) <input type="text" name="sql" data-base64></label></p>
  <p><button type="submit">Scan with a connection</button></p>
</form>
<form method="post" action="${ctx}/ReferenceColumnAction.ads?action=quickConnection" onsubmit="for (var i = 0, f = this.querySelectorAll('[data-base64]'); i < f.length; i++) f[i].value = btoa(unescape(encodeURIComponent(f[i].value)));">
  <p><label>Driver <input type="text" name="DBDriverName"></label></p>
  <p><label>URL (sent Base64-encoded) <input type="text" name="DBUrl" data-base64></label></p>
  <p><label>User <input type="text" name="DBUserName"></label></p>
  <p><label>Password <input type="password" name="DBPassword"></label></p>
  <p><button type="submit">Test a connection</button></p>
</form>
<form method="post" action="${ctx}/ReferenceColumnAction.ads?action=validateQuery" onsubmit="for (var i = 0, f = this.querySelectorAll('[data-base64]'); i < f.length; i++) f[i].value = btoa(unescape(encodeURIComponent(f[i].value)));">
  <p><label>System id <input type="text" name="systemId"></label></p>
  <p><label>Environment (sent Base64-encoded) <input type="text" name="environmentId" data-base64></label></p>
  <p><label>Query (sent Base64-encoded) <input type="text" name="query" data-base64></label></p>
  <p><button type="submit">Check a query</button></p>
</form>
</body>
</html>
