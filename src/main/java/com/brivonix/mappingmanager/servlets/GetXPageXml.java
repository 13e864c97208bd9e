/*
 * Answers GET requests for one page of a map grid. It parses the page number and page length and
 * passes them, with the project and map ids, to MappingHelper.loadMapGrid. It then writes an XML
 * document with a rows root element.
 */
package com.brivonix.mappingmanager.servlets;

import com.brivonix.mappingmanager.util.MappingHelper;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.Servlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetXPageXml extends HttpServlet implements Servlet {
	static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
		String projID = req.getParameter("projID");
		String mapID = req.getParameter("mapID");
		// Parsed outside the try block, so a missing or non-numeric pageNumber or length throws
		// NumberFormatException out of doGet.
		int currentPage = Integer.parseInt(req.getParameter("pageNumber"));
		int tableOffet = Integer.parseInt(req.getParameter("length"));
		MappingHelper mTableDAO = new MappingHelper();
		mTableDAO.loadMapGrid(projID, mapID, currentPage, tableOffet);
		PrintWriter writer = res.getWriter();
		try {
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			writer.write("<rows>");
			writer.write("</rows>");
			writer.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			res.getWriter().write("<rows></rows>");
		}
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse res) {

	}

}
