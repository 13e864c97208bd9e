<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Do Global Search (forward "globalsearch" of MappingServlet.doGlobalSearch). Shows: filterOptions, searchString. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Do Global Search</title></head>
<body>
<h1>Do Global Search</h1>
<p:show label="Filter Options" value="${requestScope['filterOptions']}"/>
<p:show label="Search String" value="${requestScope['searchString']}"/>
<%
    String searchString = (String) request.getAttribute("searchString");
    String encoded = java.net.URLEncoder.encode(com.Ostermiller.util.Base64.encode(searchString == null ? "" : searchString), "UTF-8");
    pageContext.setAttribute("encodedSearch", encoded);
%>
<p><a href="${ctx}/MappingServlet.ads?action=getMetadataSearchResults&searchString=${encodedSearch}&searchoption=contains">Metadata</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=getMappingInformationSearchResults&searchString=${encodedSearch}&searchoption=contains">Mapping information</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=getSpecificationSearchResults&searchString=${encodedSearch}&searchoption=contains">Specifications</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=getSpecificationOverviewSearchResults&searchString=${encodedSearch}&searchoption=contains">Specification overviews</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=getTransformationsSearchResults&searchString=${encodedSearch}&searchoption=contains">Transformations</a></p>
</body>
</html>
