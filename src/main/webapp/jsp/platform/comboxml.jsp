<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %><%@
 taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%@
 taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %><%--
  Options of a combo box, as XML (forward "comboxml"). loadFlag PROFILESGRIDCOMBO (Profiles.loadGridProfiles):
  one option per ProfileVo of profilesVoList, the one whose id is defaultProfileId selected.
--%><?xml version="1.0" encoding="UTF-8"?>
<complete>
<c:if test="${requestScope['loadFlag'] == 'PROFILESGRIDCOMBO'}"><c:forEach var="profile" items="${requestScope['profilesVoList']}">
<option value="${profile.profileId}"<c:if test="${profile.profileId == requestScope['defaultProfileId']}"> selected="true"</c:if>>${fn:escapeXml(profile.profileName)}</option></c:forEach></c:if>
</complete>
