<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Tag. Shows: formMode, tag, tagtypeslist, editedscopeIds, allEditTagNames, allTagNames. Form bean: tagForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Tag</title></head>
<body>
<h1>Tag</h1>
<p:show label="Mode" value="${requestScope['formMode']}"/>
<p:show label="Tag" value="${requestScope['tag']}"/>
<p:show label="Object types" value="${requestScope['tagtypeslist']}"/>
<p:show label="Object types of the tag" value="${requestScope['editedscopeIds']}"/>
<p:show label="Other tags" value="${requestScope['allEditTagNames']}"/>
<p:show label="Tags" value="${requestScope['allTagNames']}"/>
<c:if test="${formMode ne 'edit'}">
<form method="post" action="${ctx}/TagsAction.ads?action=addTag">
  <p><label>Name <input type="text" name="name"></label></p>
  <p><label>Description <textarea name="description"><c:out value=""/></textarea></label></p>
  <p><label>Published (true/false) <input type="text" name="isPublished"></label></p>
  <p><label>Object type ids (comma-separated) <input type="text" name="tagTypeIds"></label></p>
  <p><button type="submit">Create</button></p>
</form>
</c:if>
<c:if test="${formMode eq 'edit'}">
<form method="post" action="${ctx}/TagsAction.ads?action=updateTag">
  <input type="hidden" name="tagId" value="<c:out value="${tag.id}"/>">
  <p><label>Name <input type="text" name="name" value="<c:out value="${tag.name}"/>"></label></p>
  <p><label>Description <textarea name="description"><c:out value="${tag.description}"/></textarea></label></p>
  <p><label>Published (true/false) <input type="text" name="isPublished" value="<c:out value="${tag.isPublished}"/>"></label></p>
  <p><label>Object type ids to add <input type="text" name="checkedTagIds"></label></p>
  <p><label>Object type ids to remove <input type="text" name="uncheckedTagIds"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</c:if>
</body>
</html>
