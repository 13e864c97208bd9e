<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %><%@
 taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%--
  Combo options (forward "comboxml"): each item of combolist, {id, name}, as an option.
--%><?xml version="1.0" encoding="UTF-8"?>
<complete><c:forEach var="item" items="${requestScope['combolist']}"><option value="<c:out value="${item[0]}"/>"><c:out value="${item[1]}"/></option></c:forEach></complete>
