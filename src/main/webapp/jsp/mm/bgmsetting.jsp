<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Business Glossary Manager (forward "bgmsetting" of SettingsAction.businessGlossaryManager). Shows: bgmTermClassificationTypeshm, bgmTermDataCollectionTypeshm, bgmTermMeaningCategoryTypeshm, bgmTermObjectTypeshm, isUserLdap, userId, version. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Business Glossary Manager</title></head>
<body>
<h1>Business Glossary Manager</h1>
<p:show label="Bgm Term Classification Typeshm" value="${requestScope['bgmTermClassificationTypeshm']}"/>
<p:show label="Bgm Term Data Collection Typeshm" value="${requestScope['bgmTermDataCollectionTypeshm']}"/>
<p:show label="Bgm Term Meaning Category Typeshm" value="${requestScope['bgmTermMeaningCategoryTypeshm']}"/>
<p:show label="Bgm Term Object Typeshm" value="${requestScope['bgmTermObjectTypeshm']}"/>
<p:show label="Is User Ldap" value="${requestScope['isUserLdap']}"/>
<p:show label="User Id" value="${requestScope['userId']}"/>
<p:show label="Version" value="${requestScope['version']}"/>
</body>
</html>
