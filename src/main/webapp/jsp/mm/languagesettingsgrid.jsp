<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Languagesettingsgrid (forward "languagesettingsgrid" of MappingServlet.loadLanguageSettingsGrid, MappingServlet.loadAllLanguageSettingsGrid, MappingServlet.loadAllLanguageSettingsGridBUP, answering a page script). Prints LanguageSettingsGridXML unescaped, since the caller reads it as data. --%><p:show raw="true" value="${requestScope['LanguageSettingsGridXML']}"/>
