<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Reference data search. Shows: searchString, filterOptions. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Reference data search</title></head>
<body>
<h1>Reference data search</h1>
<p:show label="Search text" value="${requestScope['searchString']}"/>
<p:show label="Filter options (Base64)" value="${requestScope['filterOptions']}"/>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=getRefTablesSearchResults" onsubmit="for (var i = 0, f = this.querySelectorAll('[data-base64]'); i < f.length; i++) f[i].value = btoa(unescape(encodeURIComponent(f[i].value)));">
  <p><label>Text (sent Base64-encoded) <input type="text" name="searchString" value="<c:out value="${requestScope['searchString']}"/>" data-base64></label></p>
  <p><label>Exact (Exact or Like) <input type="text" name="searchoption"></label></p>
  <p><button type="submit">Search tables</button></p>
</form>
<form method="post" action="${ctx}/ReferenceColumnFormAction.ads?action=getReferenceColumnsSearchResults" onsubmit="for (var i = 0, f = this.querySelectorAll('[data-base64]'); i < f.length; i++) f[i].value = btoa(unescape(encodeURIComponent(f[i].value)));">
  <p><label>Text (sent Base64-encoded) <input type="text" name="searchString" value="<c:out value="${requestScope['searchString']}"/>" data-base64></label></p>
  <p><label>Exact (Exact or Like) <input type="text" name="searchoption"></label></p>
  <p><button type="submit">Search columns</button></p>
</form>
<form method="post" action="${ctx}/ReferenceColumnAction.ads?action=getReferenceColumnValuesSearchResults" onsubmit="for (var i = 0, f = this.querySelectorAll('[data-base64]'); i < f.length; i++) f[i].value = btoa(unescape(encodeURIComponent(f[i].value)));">
  <p><label>Text (sent Base64-encoded) <input type="text" name="searchString" value="<c:out value="${requestScope['searchString']}"/>" data-base64></label></p>
  <p><label>Exact (Exact or Like) <input type="text" name="searchoption"></label></p>
  <p><button type="submit">Search column data</button></p>
</form>
<form method="post" action="${ctx}/ReferenceValidationAction.ads?action=getValidationsSearchResults" onsubmit="for (var i = 0, f = this.querySelectorAll('[data-base64]'); i < f.length; i++) f[i].value = btoa(unescape(encodeURIComponent(f[i].value)));">
  <p><label>Text (sent Base64-encoded) <input type="text" name="searchString" value="<c:out value="${requestScope['searchString']}"/>" data-base64></label></p>
  <p><label>Exact (Exact or Like) <input type="text" name="searchoption"></label></p>
  <p><button type="submit">Search validation rules</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=exportGlobalSearchResults">
  <p><label>Tabs (tabOne tables, tabTwo columns, tabThree data, other rules; comma-separated) <input type="text" name="tabstoexport" value="tabOne,tabTwo,tabThree,tabFour"></label></p>
  <p><button type="submit">Export the results</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=clearSessionSearchResults">
  <p><button type="submit">Clear the results</button></p>
</form>
</body>
</html>
