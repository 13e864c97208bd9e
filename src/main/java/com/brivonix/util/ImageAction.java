/*
 * Serves an image stored in the database as a binary response. The moduleType parameter picks
 * table and column (plugin icon when absent, workflow or workflow-stage thumbnail for WFM or WFMS,
 * catalog image otherwise) and IMG_ID selects the row. When no image is stored, a bundled file
 * under /images is sent instead, catalogs first trying their stock image. Errors go to the servlet
 * log, not to the client.
 */
package com.brivonix.util;

import java.io.FileInputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.ImageDataLoader;

public class ImageAction extends DispatchAction {
	
public ActionForward execute(ActionMapping map, ActionForm af, HttpServletRequest req, HttpServletResponse res) {
	
		String sId =  req.getParameter("IMG_ID");
		String objectTypeId = req.getParameter("moduleType");
		// Missing, "undefined" or non-numeric ids such as "12a" are replaced by "0" before the
		// query.
		if (sId == null || sId.equalsIgnoreCase("undefined") || !StringUtils.isNumeric(sId)) {
			sId = "0";
		}
		String sql = null;
		String columnName = null;
		// The SQL text is fixed for each module type and the id is bound as a parameter.
		if (objectTypeId == null) { 
			sql = "SELECT PLUGIN_ICON FROM PLUGINS WHERE PLUGIN_ID = ?";
			columnName = "PLUGIN_ICON";
		}
		else if ("WFM".equalsIgnoreCase(objectTypeId)) {
			sql = "SELECT THUMBNAIL FROM ADS_WORKFLOW WHERE WF_ID = ?";
			columnName = "THUMBNAIL";
		} else if ("WFMS".equalsIgnoreCase(objectTypeId)) {
			sql = "SELECT THUMBNAIL FROM ADS_WORKFLOW_STAGE WHERE WFS_ID = ?";
			columnName = "THUMBNAIL";
		} else {
			sql = "SELECT CAT_IMAGE FROM CAT_TEMPLATES WHERE CAT_ID = ?";
			columnName = "CAT_IMAGE";
		}
		ImageDataLoader imgDAO = new ImageDataLoader();
		byte[] imgData;
		try {
			imgData = imgDAO.loadImage(sql, columnName, sId);
			if (imgData == null) {
				if (objectTypeId == null) {
					FileInputStream fis = new FileInputStream(this.getServlet().getServletContext().getRealPath("/images/no-image.png"));
				 	imgData = IOUtils.toByteArray(fis);
				 	IOUtils.closeQuietly(fis);
				} else if (objectTypeId.equalsIgnoreCase("WFMS") || objectTypeId.equalsIgnoreCase("WFM")) {
					FileInputStream fis = new FileInputStream(this.getServlet().getServletContext().getRealPath("/images/no-image.png"));
				 	imgData = IOUtils.toByteArray(fis);
				 	IOUtils.closeQuietly(fis);
				} else {
					// no own image stored: fall back to the stock image of the catalog
					sql = "SELECT CAT_STOCK_IMAGE FROM CAT_TEMPLATES WHERE CAT_ID = ? AND CAT_IMAGE IS NULL";
					// Asked only when the catalog's own image is null; an empty result serves the
					// default catalog image, any other result serves the file of that name under
					// /images.
					String stockImage = imgDAO.findStockImage(sql, sId);
					FileInputStream fis = null;
					if ("".equalsIgnoreCase(stockImage)) {
						fis = new FileInputStream(this.getServlet().getServletContext().getRealPath("/images/defaultCatImage.png"));
					} else {
						fis = new FileInputStream(this.getServlet().getServletContext().getRealPath("/images/" + stockImage));
					}
					imgData = IOUtils.toByteArray(fis);
					IOUtils.closeQuietly(fis);
				}
			} else if (imgData.length < 20) {
				FileInputStream fis = new FileInputStream(this.getServlet().getServletContext().getRealPath("/images/defaultCatImage.png"));
			 	imgData = IOUtils.toByteArray(fis);
			 	IOUtils.closeQuietly(fis);
			}
			res.setContentType("application/octet-stream");
			res.setHeader("Content-disposition", "attachment;filename=manufacturerLogo.gif");
			// The length is taken from the final byte array, after any fallback image has replaced
			// the stored data.
			res.setHeader("Content-length", imgData.length + "");
			OutputStream out = res.getOutputStream();
			out.write(imgData);
			out.flush();
			out.close();
		} catch (Exception exp) {
			this.getServlet().log("Unable to load image " + sId, exp);
		}
		return map.findForward("error");
	}

}
