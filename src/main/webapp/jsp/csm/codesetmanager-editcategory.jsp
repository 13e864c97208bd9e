<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: editcategory. Forward "editcategory" of CodesetManagerServlet (loadEditCategoryForm). Shows: CategoryDetails. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: editcategory</title></head>
<body>
<h1>Codeset Manager: editcategory</h1>
<p:show label="CategoryDetails" value="${requestScope['CategoryDetails']}"/>
<form method="post" action="${ctx}/CodesetManagerServlet.ads?action=editCategory">
  <p><label>categoryId <input type="text" name="categoryId" value="<c:out value="${param.categoryId}"/>"></label></p>
  <p><label>categoryName <input type="text" name="categoryName" value="<c:out value="${param.categoryName}"/>"></label></p>
  <p><label>Description <textarea name="categoryDesc"><c:out value="${param.categoryDesc}"/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
