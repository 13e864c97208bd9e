<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Reference table actions. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Reference table actions</title></head>
<body>
<h1>Reference table actions</h1>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=viewReferenceTable">
  <p><label>Table id <input type="text" name="referenceTableId"></label></p>
  <p><button type="submit">View</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=editReferenceTable">
  <p><label>Table id <input type="text" name="referenceTableId"></label></p>
  <p><button type="submit">Edit</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=loadVersionForm">
  <p><label>Table id <input type="text" name="referenceTableId"></label></p>
  <p><button type="submit">New version</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=loadCopyTableForm">
  <p><label>Table id <input type="text" name="referenceTableId"></label></p>
  <p><button type="submit">Copy</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=publishTableForm">
  <p><label>Table id <input type="text" name="referenceTableId"></label></p>
  <p><button type="submit">Publish</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=getTableValidations">
  <p><label>Table id <input type="text" name="referenceTableId"></label></p>
  <p><button type="submit">Validations</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=assignUsersToTable">
  <p><label>Table id <input type="text" name="referenceTableId"></label></p>
  <p><label>Folder id <input type="text" name="referenceTableCategoryId"></label></p>
  <p><button type="submit">Users</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=populateUserDefinedFields">
  <p><label>Table id <input type="text" name="referenceTableId"></label></p>
  <p><label>Mode <input type="text" name="mode" value="edit"></label></p>
  <p><button type="submit">User defined fields</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=exportTable">
  <p><label>Table id <input type="text" name="referenceTableId"></label></p>
  <p><label>File name <input type="text" name="referenceTableName"></label></p>
  <p><button type="submit">Export</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=deleteReferenceTable">
  <p><label>Table id <input type="text" name="referenceTableId"></label></p>
  <p><button type="submit">Delete</button></p>
</form>
</body>
</html>
