<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Login Imagesto Combo (forward "loadloginimagestocombo" of LoginImageSettingsAction.loadLoginImagestoCombo). Shows: imageNamesList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Login Imagesto Combo</title></head>
<body>
<h1>Load Login Imagesto Combo</h1>
<p:show label="Image Names List" value="${requestScope['imageNamesList']}"/>
</body>
</html>
