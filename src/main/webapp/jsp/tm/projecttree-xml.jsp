<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %><%@
 taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%@
 taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %><%--
  Test Manager tree, as XML (forward "loadprojecttreexml"). loadFlag PROJECTS: the projects and
  environments of projectsList (maps of OBJECT_ID, OBJECT_NAME, OBJECT_TYPE), each opening to its test
  cases; TESTCASES: the test cases (TestCasesVo) of projectTestCasesList under the node
  objectType_objectId; USERTESTCASES: the user's test cases of userTestCasesList under nodeId.
--%><?xml version="1.0" encoding="UTF-8"?>
<c:choose><c:when test="${requestScope['loadFlag'] == 'PROJECTS'}">
<tree id="0"><c:forEach var="object" items="${requestScope['projectsList']}">
<item id="${fn:escapeXml(object.OBJECT_TYPE)}_${fn:escapeXml(object.OBJECT_ID)}" text="${fn:escapeXml(object.OBJECT_NAME)}" child="1"><userdata name="objectId">${fn:escapeXml(object.OBJECT_ID)}</userdata><userdata name="objectType">${fn:escapeXml(object.OBJECT_TYPE)}</userdata></item></c:forEach>
</tree></c:when><c:when test="${requestScope['loadFlag'] == 'TESTCASES'}">
<tree id="${fn:escapeXml(requestScope['objectType'])}_${fn:escapeXml(requestScope['objectId'])}"><c:forEach var="testCase" items="${requestScope['projectTestCasesList']}">
<item id="TC_${testCase.testCaseId}" text="${fn:escapeXml(testCase.testCaseName)}" child="0"><userdata name="testCaseId">${testCase.testCaseId}</userdata></item></c:forEach>
</tree></c:when><c:otherwise>
<tree id="${fn:escapeXml(empty requestScope['nodeId'] ? '0' : requestScope['nodeId'])}"><c:forEach var="testCase" items="${requestScope['userTestCasesList']}">
<item id="TC_${testCase.testCaseId}" text="${fn:escapeXml(testCase.testCaseName)}" child="0"><userdata name="testCaseId">${testCase.testCaseId}</userdata></item></c:forEach>
</tree></c:otherwise></c:choose>
