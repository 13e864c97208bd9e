<%@ page contentType="text/plain; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "comboxml", answer of SystemManagerEnvironments.getSensitiveDataSystemsOrEnvironments,loadCorrespondingEnvironments. Shows: combolist, loadFlag. --%>
<c:choose>
<c:when test="${not empty requestScope['combolist']}"><p:show value="${requestScope['combolist']}" raw="true"/></c:when>
<c:otherwise>
<p:show value="${requestScope['loadFlag']}" raw="true"/>
</c:otherwise>
</c:choose>
