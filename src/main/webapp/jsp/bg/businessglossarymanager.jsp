<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Business Glossary Manager. Shows: operation, objectId, objectTypeId, shareTerm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Business Glossary Manager</title></head>
<body>
<h1>Business Glossary Manager</h1>
<p:show label="Operation" value="${requestScope['operation']}"/>
<p:show label="Object" value="${requestScope['objectId']}"/>
<p:show label="Object type" value="${requestScope['objectTypeId']}"/>
<p:show label="Shared term" value="${requestScope['shareTerm']}"/>
<ul>
  <li><a href="${ctx}/BGMCategoryAction.ads?action=loadBGMCategoriesTree">Glossary tree</a></li>
  <li><a href="${ctx}/BusinessTermsAction.ads?action=loadAllBusinessTermsGrid&amp;SelectedLetter=ALL">Business terms</a></li>
  <li><a href="${ctx}/BusinessRuleAction.ads?action=loadAllBusinessRulesGrid&amp;SelectedLetter=ALL">Business rules</a></li>
  <li><a href="${ctx}/BusinessPolicyAction.ads?action=loadAllBusinessPolicesGrid&amp;SelectedLetter=ALL">Business policies</a></li>
  <li><a href="${ctx}/CustomTypeAction.ads?action=loadBGMNodeTypes&amp;nodesType=ALL">Custom types</a></li>
  <li><a href="${ctx}/TagsAction.ads?action=loadAllTags">Tags</a></li>
  <li><a href="${ctx}/BusinessGlossaryAction.ads?action=loadDataStewardUsersGrid">Data stewards</a></li>
</ul>
</body>
</html>
