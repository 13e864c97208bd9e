<%@ page contentType="text/plain; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "loadnewsystemenvtoolbarxml", answer of SystemManager.loadNewSystemEnvToolbarXML. Shows: nothing. --%>
<c:choose>
<c:when test="${not empty requestScope['responseText']}"><p:show value="${requestScope['responseText']}" raw="true"/></c:when>
<c:otherwise>
</c:otherwise>
</c:choose>
