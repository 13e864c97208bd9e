<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Login Page Designer (forward "loginpagedesigner" of LoginImageSettingsAction.loadLoginPageDesigner). Shows: nothing the action sets. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Login Page Designer</title></head>
<body>
<h1>Load Login Page Designer</h1>
<h2>Upload the login image</h2>
<form method="post" action="${ctx}/SystemManagerEnvironmentsUpload.ads?action=uploadSystemFiles&amp;mmFolderName=LoginImages/temp" enctype="multipart/form-data">
  <p><label>Image <input type="file" name="attachdoc"></label></p>
  <p><button type="submit">Upload the login image</button></p>
</form>
<h2>Save the login image</h2>
<form method="post" action="${ctx}/LoginImageSettingsAction.ads?action=saveLoginImage">
  <p><label>Image Name <input type="text" name="imageName" value="<c:out value="${not empty requestScope['imageName'] ? requestScope['imageName'] : param['imageName']}"/>"></label></p>
  <p><label>Set As Login Image <input type="text" name="setAsLoginImage" value="<c:out value="${not empty requestScope['setAsLoginImage'] ? requestScope['setAsLoginImage'] : param['setAsLoginImage']}"/>"></label></p>
  <p><button type="submit">Save the login image</button></p>
</form>
</body>
</html>
