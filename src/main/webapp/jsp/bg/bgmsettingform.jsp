<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Glossary settings. Shows: bgmTermClassificationTypesList, bgmTermObjectTypeList, bgmTermDataCollectionTypesList, bgmTermMeaningCategoryTypesList, glossaryStatusList, criticalityList, relationshipList, bgmTermEnableStatusmap. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Glossary settings</title></head>
<body>
<h1>Glossary settings</h1>
<p:show label="Data classification types" value="${requestScope['bgmTermClassificationTypesList']}"/>
<p:show label="Data object types" value="${requestScope['bgmTermObjectTypeList']}"/>
<p:show label="Data collection types" value="${requestScope['bgmTermDataCollectionTypesList']}"/>
<p:show label="Meaning category types" value="${requestScope['bgmTermMeaningCategoryTypesList']}"/>
<p:show label="Glossary statuses" value="${requestScope['glossaryStatusList']}"/>
<p:show label="Criticality" value="${requestScope['criticalityList']}"/>
<p:show label="Relationships" value="${requestScope['relationshipList']}"/>
<p:show label="Shown fields" value="${requestScope['bgmTermEnableStatusmap']}"/>
<form method="post" action="${ctx}/BGMCategoryAction.ads?action=saveBGMSettingsForm">
  <p><label>Settings (JSON, e.g. {"BGM_DATA_OBJECT_TYPE":"true"}) <textarea name="settingJson"><c:out value='{"BGM_DATA_COLLECTION_TYPE":"${bgmTermEnableStatusmap.BGM_DATA_COLLECTION_TYPE}","BGM_DATA_OBJECT_TYPE":"${bgmTermEnableStatusmap.BGM_DATA_OBJECT_TYPE}","BGM_MEANING_CATEGORY_TYPE":"${bgmTermEnableStatusmap.BGM_MEANING_CATEGORY_TYPE}"}'/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
