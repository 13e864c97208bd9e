<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: newcategory. Forward "newcategory" of CodesetManagerServlet (loadNewCategoryForm). Shows: nothing. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: newcategory</title></head>
<body>
<h1>Codeset Manager: newcategory</h1>
<form method="post" action="${ctx}/CodesetManagerServlet.ads?action=addCategory">
  <p><label>categoryName <input type="text" name="categoryName" value="<c:out value="${param.categoryName}"/>"></label></p>
  <p><label>Description <textarea name="categoryDesc"><c:out value="${param.categoryDesc}"/></textarea></label></p>
  <p><button type="submit">Add the category</button></p>
</form>
<form method="post" action="${ctx}/CodesetManagerServlet.ads?action=addSubCategory">
  <p><label>parentCategoryId <input type="text" name="parentCategoryId" value="<c:out value="${param.parentCategoryId}"/>"></label></p>
  <p><label>categoryName <input type="text" name="categoryName" value="<c:out value="${param.categoryName}"/>"></label></p>
  <p><label>Description <textarea name="categoryDesc"><c:out value="${param.categoryDesc}"/></textarea></label></p>
  <p><button type="submit">Add the sub category</button></p>
</form>
</body>
</html>
