<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Searchresult (forward "searchresult" of MappingServlet.getMetadataSearchResults, MappingServlet.getMappingInformationSearchResults, MappingServlet.getSpecificationSearchResults, MappingServlet.getSpecificationOverviewSearchResults, MappingServlet.getTransformationsSearchResults). Shows: resultList, searchTabType. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Searchresult</title></head>
<body>
<h1>Searchresult</h1>
<p:show label="Result List" value="${requestScope['resultList']}"/>
<p:show label="Search Tab Type" value="${requestScope['searchTabType']}"/>
<p><a href="${ctx}/MappingServlet.ads?action=exportGlobalSearchResult&availableTabs=tabOne,tabTwo,tabThree,tabFour,tabFive">Export the results</a></p>
</body>
</html>
