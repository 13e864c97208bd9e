package com.brivonix.report.modules;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Font.FontFamily;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.lowagie.text.Cell;
import com.lowagie.text.Table;
import com.lowagie.text.rtf.RtfWriter2;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineageServletModule {

	
	/**
	 * Shared by every builder; each caught failure is logged at ERROR level together with its
	 * exception, and the PDF builders also print the stack trace to standard error.
	 */
	private static final Logger logger = Logger.getLogger(LineageServletModule.class);
	/**
	 * Relative widths for the six-column icon legend in both RTF builders, in label, icon, label,
	 * icon, label, icon order. Only the ratio matters: the total is 225, so each label column gets
	 * 15/225 of the width and the last icon column 100/225.
	 */
	private int[] columnWidths={15, 40, 15, 40, 15, 100};
	/**
	 * Every Excel builder assigns a new XSSFWorkbook here and returns it, so the field refers only
	 * to the workbook of the latest call; a reference a caller already holds is not changed by
	 * later calls.
	 */
	private  Workbook workbook;
	
	
	/**
	 * Scans the whole array and compares keys with equalsIgnoreCase, so "orders.id" also matches
	 * "ORDERS.ID". Matches are kept in array order and duplicates are not merged; with no match
	 * the result is an empty list, not null. A mapping without target, target.key or
	 * transformation makes the org.json getters throw JSONException, which ends the scan, and a
	 * null key throws NullPointerException at the comparison.
	 */
	private static LinkedList<JSONObject> getTransformationsForKey(String key,JSONArray arr) {
		/* Collects the transformations of all mappings whose target has the given key */
		LinkedList<JSONObject> lst=	new LinkedList();
		for (int i = 0; i < arr.length(); i++) {
			// Only the target side's key is compared. createLineageRtf calls this for source
			// entries too, so there a source entry receives the transformations of mappings whose
			// target key equals that source's key.
			if(key.equalsIgnoreCase(arr.getJSONObject(i).getJSONObject("target").getString("key"))){
				lst.add(arr.getJSONObject(i).getJSONObject("transformation"));
			}
		}
		return lst;
	}
	
	
	/* Creates PDF for Data Lineage */
public static ByteArrayOutputStream createPdf(byte[] imageBytes,String subtitle,JSONArray lineagemappings) throws DocumentException {
		
	// Writes the whole PDF into this in-memory stream: a first part with heading, subtitle and
	// diagram, then a very wide page holding an 88-column table with a row per mapping.
	// IOException and JSONException are caught and turn into a null result; a DocumentException,
	// which iText raises from setWidths or add, leaves the method instead, as its throws clause
	// says.
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	try {
		// borderGray is the border colour of every header cell and, through the default cell set
		// up below, of every body cell; the blue fills are built inline each time they are used.
		BaseColor borderGray=new  BaseColor(226, 226, 226);//gray
		BaseColor lightBlue=new  BaseColor(199,217,249);//light blue
		Document document = new Document(PageSize.A4_LANDSCAPE.rotate());
		// The writer must be attached before open so that every page reaches baos; close later
		// writes the end of the file, and only then do the bytes form a complete PDF.
		PdfWriter.getInstance(document, baos);
		
		document.open();
        document.addTitle("DataLineageReport");
		/** column headers format **/
         PdfPTable table = new PdfPTable(6); 
         PdfPCell cell = table.getDefaultCell();
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setColspan(1);
        cell.setHorizontalAlignment(6);
        Font subtitleFont = new Font(FontFamily.HELVETICA,8,Font.BOLD,new BaseColor(0, 0,255));
       
        // The bytes are decoded with iText's PNG codec regardless of the variable name, so input
        // in another format makes getImage throw IOException and the method returns null through
        // the first catch.
        com.itextpdf.text.Image jpeg = com.itextpdf.text.pdf.codec.PngImage.getImage(imageBytes);
        jpeg.setBorderColor(BaseColor.BLACK);
        
        // The heading is 12-point bold blue and the subtitle 8-point bold blue; both are centred,
        // and spacing-after values of 20 and 30 points separate heading, subtitle and image.
        Paragraph preface = new Paragraph("LINEAGE ANALYZER",new Font(FontFamily.HELVETICA,12,Font.BOLD,new BaseColor(0, 0,255)));
    	preface.setSpacingAfter(20f);
    	preface.setAlignment(Element.ALIGN_CENTER);
		Paragraph p2 = new Paragraph(subtitle,subtitleFont);
		p2.setSpacingAfter(30f);
		p2.setAlignment(Element.ALIGN_CENTER);
		
		 
		 jpeg.setAlignment(Element.ALIGN_CENTER);
		 jpeg.setWidthPercentage(100f);
		 // Worked example: a 1200 by 800 image asks for a 1450 by 1000 page, adding 250 to the
		 // width and 200 to the height; a 14300-wide image would ask for 14550 and is held at
		 // 14400, the common PDF limit for a page side in user units.
		 document.setPageSize(new Rectangle(jpeg.getWidth()+250>=14400?14400:jpeg.getWidth()+250,jpeg.getHeight()+200 >=14400?14400:jpeg.getHeight()+200)); // page sized to the image, capped at 14400

		// Ten-point margins on every side; like a new page size, new margins take effect when the
		// next page is begun.
		document.setMargins(10, 10, 10, 10);
		document.add(preface);
		document.add(p2 );    

		document.add(jpeg);
		// Ends the diagram page. The size set next only applies to a page begun after it, so a
		// second newPage follows; iText outputs no page for a newPage call on a page with nothing
		// on it, so this does not leave a blank page.
		document.newPage();
		// A very wide, short page for the 88-column table. With 10-point margins, 980 points of
		// height remain; after the two 25-point header rows, about nine 100-point body rows fit
		// before the table continues on a new page.
		document.setPageSize(new Rectangle(0, 0,14400 ,1000)); 
		document.setMargins(10, 10, 10, 10); 
        document.newPage();
                
       /** main Column headers format **/
        int mainHeader[]={200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200,
                200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 300, 300,
                300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300,
                300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300,
                300, 300, 300, 300, 300, 300, 300, 300, 300};
        // White bold 11-point text for both header rows; the blue fills come from the header cells
        // themselves.
        Font headerFont = new Font(FontFamily.HELVETICA, 11, Font.BOLD,BaseColor.WHITE);       
        // 88 columns: number plus four mapping fields, four source fields, four target fields,
        // four rule and lookup fields, ten source type and business fields, ten target ones, and
        // 51 user-defined fields. Each header row and every body row must add exactly 88 cells, or
        // every later cell lands in the wrong column.
        PdfPTable table1 =new PdfPTable(88);
        // Relative widths: the first 37 columns get 200 and the 51 user-defined ones 300, a total
        // of 22700. On the 14400-wide page with 10-point margins, 14380 points are shared out,
        // about 127 points per 200-column and 190 per 300-column. setWidths throws
        // DocumentException if the array length differs from the column count.
        table1.setWidths(mainHeader);
        table1.setWidthPercentage(100);
        // The group row and the column-name row are repeated at the top of each page the table
        // runs onto, so they must be the first 176 cells added, two rows of 88.
        table1.setHeaderRows(2);
        PdfPCell cell1 = table1.getDefaultCell();
        // Body cells added as a Phrase copy this default cell, so every body row is a fixed 100
        // points tall and does not grow to fit long text.
        cell1.setFixedHeight(100f);
		cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
        // The blue fill on the default cell lasts only until the headers are written; it is
        // switched to white before the first body row.
        cell1.setBackgroundColor(new BaseColor(39, 170, 225));
        cell1.setBorderColor(borderGray);
        cell1.setNoWrap(false);
        
         // The empty cell sits above the number column, so the group cells that follow start at
         // column 1.
         PdfPCell blank = new PdfPCell(new Phrase("",headerFont));
         blank.setBackgroundColor(new BaseColor(39, 170, 225));
         blank.setBorderColor(borderGray);
		 table1.addCell(blank);
       
		 PdfPCell merge1 = new PdfPCell(new Phrase("Mapping Details",headerFont));
		 // Group cells span 4, 4, 4, 4, 10, 10 and 51 columns; with the blank cell that makes
		 // 1+4+4+4+4+10+10+51 = 88, exactly one full first row. Changing one span or adding a
		 // column means adjusting the others so the total stays 88.
		 merge1.setColspan(4);
		 merge1.setFixedHeight(25f);
		 merge1.setBorderColor(borderGray);
		 merge1.setHorizontalAlignment(Element.ALIGN_CENTER);
		 merge1.setBackgroundColor(new BaseColor(39, 170, 225));
		 table1.addCell(merge1);
		
		 
		 PdfPCell merge = new PdfPCell(new Phrase("Source Details",headerFont));
		 merge.setColspan(4);
		 merge.setBorderColor(borderGray);
		 merge.setFixedHeight(25f);
		 merge.setHorizontalAlignment(Element.ALIGN_CENTER);
		 merge.setBackgroundColor(new BaseColor(39, 170, 225));
		 table1.addCell(merge);
		
		 merge = new PdfPCell(new Phrase("Target Details",headerFont));
		 merge.setColspan(4);
		 merge.setBorderColor(borderGray);
		 merge.setFixedHeight(25f);
		 merge.setHorizontalAlignment(Element.ALIGN_CENTER);
		 merge.setBackgroundColor(new BaseColor(39, 170, 225));
		 table1.addCell(merge);
		
		 merge.setBorderColor(borderGray);
		 merge.setFixedHeight(25f);
		 merge.setHorizontalAlignment(Element.ALIGN_CENTER);
		 merge.setBackgroundColor(new BaseColor(39, 170, 225));
		 
		 merge = new PdfPCell(new Phrase("Tranformation Details",headerFont));
		 merge.setColspan(4);
		 merge.setBorderColor(borderGray);
		 merge.setFixedHeight(25f);
		 merge.setHorizontalAlignment(Element.ALIGN_CENTER);
		 merge.setBackgroundColor(new BaseColor(39, 170, 225));
		 table1.addCell(merge);
		
		 merge = new PdfPCell(new Phrase("Source Technical Business Details",headerFont));
		 // The ten columns under this group are the source's four technical type fields followed
		 // by its six business properties; the target group below has the same shape.
		 merge.setColspan(10);
		 merge.setBorderColor(borderGray);
		 merge.setFixedHeight(25f);
		 merge.setHorizontalAlignment(Element.ALIGN_CENTER);
		 merge.setBackgroundColor(new BaseColor(39, 170, 225));
		 table1.addCell(merge);
	
		 merge = new PdfPCell(new Phrase("Target Technical Business Details",headerFont));
		 merge.setColspan(10);
		 merge.setBorderColor(borderGray);
		 merge.setFixedHeight(25f);
		 merge.setHorizontalAlignment(Element.ALIGN_CENTER);
		 merge.setBackgroundColor(new BaseColor(39, 170, 225));
		 table1.addCell(merge);
		
		 merge = new PdfPCell();
		 merge.setBorderColor(borderGray);
		 // 51 is the fifty Map Spec User Defined columns plus Map Overview User Defined 1.
		 merge.setColspan(51);
		 merge.setPhrase(new Phrase("User Defined Properties",headerFont));
		 merge.setBorderColor(borderGray);
		 merge.setFixedHeight(25f);
		 merge.setHorizontalAlignment(Element.ALIGN_CENTER);
		 merge.setBackgroundColor(new BaseColor(39, 170, 225));
		 table1.addCell(merge);
		 
		 String   property="#,Project Name,Map Name,Map Version,Job XRef,Source System Name,Source Environment Name,Source Table Name,Source Column Name,Target System Name,Target Environment Name,Target Table Name,Target Column Name,Business Rule,Extended Business Rule,Trans lookup Condition,Lookup On,Source Column Data Type,Source Column Precision,Source Column Length,Source Column Scale,Source Column Definition,Source Logical Column Name,Source Column Comments,Source Column Class,Source Column Alias,Source Business Key Flag,Target Column Data Type,Target Column Length,Target Column Precision,Target Column Scale,Target Column Definition,Target Logical Column Name,Target Column Comments,Target Column Class,Target Column Alias,Business Key Flag,Map Spec User Defined 1,Map Spec User Defined 2, Map Spec User Defined 3, Map Spec User Defined 4, Map Spec User Defined 5, Map Spec User Defined 6, Map Spec User Defined 7, Map Spec User Defined 8, Map Spec User Defined 9, Map Spec User Defined 10,Map Spec User Defined 11,Map Spec User Defined 12,Map Spec User Defined 13,Map Spec User Defined 14,Map Spec User Defined 15,Map Spec User Defined 16,Map Spec User Defined 17,Map Spec User Defined 18,Map Spec User Defined 19,Map Spec User Defined 20,Map Spec User Defined 21,Map Spec User Defined 22,Map Spec User Defined 23,Map Spec User Defined 24,Map Spec User Defined 25,Map Spec User Defined 26,Map Spec User Defined 27,Map Spec User Defined 28,Map Spec User Defined 29,Map Spec User Defined 30,Map Spec User Defined 31,Map Spec User Defined 32,Map Spec User Defined 33,Map Spec User Defined 34,Map Spec User Defined 35,Map Spec User Defined 36,Map Spec User Defined 37,Map Spec User Defined 38,Map Spec User Defined 39,Map Spec User Defined 40,Map Spec User Defined 41,Map Spec User Defined 42,Map Spec User Defined 43,Map Spec User Defined 44,Map Spec User Defined 45,Map Spec User Defined 46,Map Spec User Defined 47,Map Spec User Defined 48,Map Spec User Defined 49,Map Spec User Defined 50,Map Overview User Defined 1";
		 // Splitting on commas yields the 88 labels of the second header row, in the same order
		 // the body loop adds its cells. The labels are display text only and several differ from
		 // the JSON keys read below, for example Map Version for the key Map Spec Version and Job
		 // XRef for JOB_XREF, so renaming a label does not change what is read.
		 String propertyarr[]="#,Project Name,Map Name,Map Version,Job XRef,Source System Name,Source Environment Name,Source Table Name,Source Column Name,Target System Name,Target Environment Name,Target Table Name,Target Column Name,Business Rule,Extended Business Rule,Trans lookup Condition,Lookup On,Source Column Data Type,Source Column Precision,Source Column Length,Source Column Scale,Source Column Definition,Source Logical Column Name,Source Column Comments,Source Column Class,Source Column Alias,Source Business Key Flag,Target Column Data Type,Target Column Length,Target Column Precision,Target Column Scale,Target Column Definition,Target Logical Column Name,Target Column Comments,Target Column Class,Target Column Alias,Business Key Flag,Map Spec User Defined 1,Map Spec User Defined 2, Map Spec User Defined 3, Map Spec User Defined 4, Map Spec User Defined 5, Map Spec User Defined 6, Map Spec User Defined 7, Map Spec User Defined 8, Map Spec User Defined 9, Map Spec User Defined 10,Map Spec User Defined 11,Map Spec User Defined 12,Map Spec User Defined 13,Map Spec User Defined 14,Map Spec User Defined 15,Map Spec User Defined 16,Map Spec User Defined 17,Map Spec User Defined 18,Map Spec User Defined 19,Map Spec User Defined 20,Map Spec User Defined 21,Map Spec User Defined 22,Map Spec User Defined 23,Map Spec User Defined 24,Map Spec User Defined 25,Map Spec User Defined 26,Map Spec User Defined 27,Map Spec User Defined 28,Map Spec User Defined 29,Map Spec User Defined 30,Map Spec User Defined 31,Map Spec User Defined 32,Map Spec User Defined 33,Map Spec User Defined 34,Map Spec User Defined 35,Map Spec User Defined 36,Map Spec User Defined 37,Map Spec User Defined 38,Map Spec User Defined 39,Map Spec User Defined 40,Map Spec User Defined 41,Map Spec User Defined 42,Map Spec User Defined 43,Map Spec User Defined 44,Map Spec User Defined 45,Map Spec User Defined 46,Map Spec User Defined 47,Map Spec User Defined 48,Map Spec User Defined 49,Map Spec User Defined 50,Map Overview User Defined 1".split(",");	
			PdfPCell headers;
		 	for(int i=0;i<propertyarr.length;i++)
		    	{
				 // Each label is its own PdfPCell, so it keeps the blue fill and 25-point height
				 // set here even after the default cell turns white.
				 headers = new PdfPCell(new Phrase(propertyarr[i],headerFont));
				 headers.setBorderColor(borderGray);
				 headers.setFixedHeight(25f);
				 headers.setHorizontalAlignment(Element.ALIGN_CENTER);
				 headers.setBackgroundColor(new BaseColor(39, 170, 225));
				 table1.addCell(headers);
		    	}	
		 Font bodyFont = new Font(FontFamily.HELVETICA, 11, Font.NORMAL, BaseColor.BLACK);
		 Font greenFont = new Font(FontFamily.HELVETICA, 11, Font.NORMAL, new BaseColor(127, 255, 0));
			Font redFont = new Font(FontFamily.HELVETICA, 11, Font.NORMAL, BaseColor.RED);
		 // From here on every Phrase cell copies a white default cell. The header cells were
		 // explicit PdfPCells, so this change affects only the body rows.
		 cell1.setBackgroundColor(BaseColor.WHITE);
        // Each mapping must hold transformation, source.techProperties, source.businessProps,
        // target.techProperties and target.businessProps, and every key read below must exist. One
        // missing key throws JSONException, the table is never added, and the caller gets null
        // rather than a report without that row.
        for (int i = 0; i < lineagemappings.length(); i++) {
			/** body content rows format * */				
				JSONObject main=lineagemappings.getJSONObject(i);
				JSONObject trs=main.getJSONObject("transformation");
				JSONObject src=main.getJSONObject("source").getJSONObject("techProperties");
				JSONObject srcBp=main.getJSONObject("source").getJSONObject("businessProps");
				JSONObject target=main.getJSONObject("target").getJSONObject("techProperties");
				JSONObject targetBp=main.getJSONObject("target").getJSONObject("businessProps");

				// Row number counted from 1: for i = 0 the parentheses form 0+1 = 1 before
				// concatenation, giving the text "1".
				table1.addCell(new Phrase((i+1)+"",bodyFont));
				// The first five cells, number through Job XRef, fill the Mapping Details group;
				// the four data fields all come from the transformation object.
				table1.addCell(new Phrase(trs.getString("Project Name"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Name"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec Version"),bodyFont));
				table1.addCell(new Phrase(trs.getString("JOB_XREF"),bodyFont));
				 
				// Columns 5 to 8 hold the source system, environment, table and column.
				table1.addCell(new Phrase(src.getString("System Name"),bodyFont));
				table1.addCell(new Phrase(src.getString("Environment Name"),bodyFont));
				// Table names arrive XML-escaped and are unescaped for display, so A&amp;B shows
				// as A&B. Column names are shown as given.
				table1.addCell(new Phrase(StringEscapeUtils.unescapeXml(src.getString("Table Name")),bodyFont));
				// The source column name is green (greenFont) and the target column name red (redFont),
				// matching the green and red styles used in the Excel sheets.
				table1.addCell(new Phrase(src.getString("Column Name"),greenFont));
				
				// Columns 9 to 12 repeat the same four fields for the target.
				table1.addCell(new Phrase(target.getString("System Name"),bodyFont));
				table1.addCell(new Phrase(target.getString("Environment Name"),bodyFont));
				table1.addCell(new Phrase(StringEscapeUtils.unescapeXml(target.getString("Table Name")),bodyFont));
				table1.addCell(new Phrase(target.getString("Column Name"),redFont));
				
				// Columns 13 to 16, under Tranformation Details, again come from the
				// transformation object.
				table1.addCell(new Phrase(trs.getString("Business Rule"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Extended Business Rule"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Trans lookup Condition"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Lookup On"),bodyFont));
				// Columns 17 to 26: the source's data type, precision, length and scale from
				// techProperties, then six fields from businessProps, matching the labels Source
				// Column Data Type through Source Business Key Flag.
				table1.addCell(new Phrase(src.getString("Column Data Type"),bodyFont));
				table1.addCell(new Phrase(src.getString("Column Precision"),bodyFont));
				table1.addCell(new Phrase(src.getString("Column Length"),bodyFont));
				table1.addCell(new Phrase(src.getString("Column Scale"),bodyFont));
				table1.addCell(new Phrase(srcBp.getString("Column Definition"),bodyFont));
				
				table1.addCell(new Phrase(srcBp.getString("Logical Column Name"),bodyFont));
				table1.addCell(new Phrase(srcBp.getString("Column Comments"),bodyFont));
				table1.addCell(new Phrase(srcBp.getString("Column Class"),bodyFont));
				table1.addCell(new Phrase(srcBp.getString("Column Alias"),bodyFont));
				table1.addCell(new Phrase(srcBp.getString("Business Key Flag"),bodyFont));
				
				// Columns 27 to 36 mirror the source block for the target; here length comes
				// before precision, which matches the order of the target labels in the header
				// row.
				table1.addCell(new Phrase(target.getString("Column Data Type"),bodyFont));
				table1.addCell(new Phrase(target.getString("Column Length"),bodyFont));
				table1.addCell(new Phrase(target.getString("Column Precision"),bodyFont));
				table1.addCell(new Phrase(target.getString("Column Scale"),bodyFont));
				table1.addCell(new Phrase(targetBp.getString("Column Definition"),bodyFont));
				
				table1.addCell(new Phrase(targetBp.getString("Logical Column Name"),bodyFont));
				table1.addCell(new Phrase(targetBp.getString("Column Comments"),bodyFont));
				table1.addCell(new Phrase(targetBp.getString("Column Class"),bodyFont));
				table1.addCell(new Phrase(targetBp.getString("Column Alias"),bodyFont));
				table1.addCell(new Phrase(targetBp.getString("Business Key Flag"),bodyFont));
				
				// Columns 37 to 86 take the fifty user-defined values. The JSON keys have no space
				// before the number, for example Map Spec User Defined1, while the header labels
				// do; the labels play no part in the lookup.
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined1"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined2"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined3"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined4"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined5"),bodyFont));
				
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined6"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined7"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined8"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined9"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined10"),bodyFont));
				
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined11"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined12"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined13"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined14"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined15"),bodyFont));
				
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined16"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined17"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined18"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined19"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined20"),bodyFont));
				
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined21"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined22"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined23"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined24"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined25"),bodyFont));
				
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined26"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined27"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined28"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined29"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined30"),bodyFont));
				
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined31"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined32"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined33"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined34"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined35"),bodyFont));
				
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined36"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined37"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined38"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined39"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined40"),bodyFont));
				
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined41"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined42"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined43"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined44"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined45"),bodyFont));
				
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined46"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined47"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined48"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined49"),bodyFont));
				table1.addCell(new Phrase(trs.getString("Map Spec User Defined50"),bodyFont));
				
				// Column 87 is the 88th cell and completes the row, so the next mapping starts
				// again at column 0.
				table1.addCell(new Phrase(trs.getString("Map Overview User Defined1"),bodyFont));

		}
        // The table is added only after every row is built, so a failure in any row means no table
        // at all, and the catch below returns null.
        document.add(table1);
		document.close();
	} catch (IOException ex) {
		// In the code shown, IOException comes from decoding the image. Whatever was already
		// written to baos is dropped and null is returned, so callers must check for null before
		// using the result.
		logger.log(Priority.ERROR, "Exception in method createPdf ", ex);
		ex.printStackTrace();
		return null;
	} catch (JSONException e) {
		// A missing key in any mapping ends the whole report with null; the Excel builders, by
		// contrast, log the bad row and carry on.
		logger.log(Priority.ERROR, "Exception in method createPdf ", e);
		e.printStackTrace();
		return null;
	}

	// Reached only after close, so the stream holds a finished PDF that toByteArray or writeTo can
	// pass on.
	return baos;
}
/**
 * Builds an RTF document: a legend row of three icons loaded from contextPath, the diagram, and on
 * a new page a four-column table with one row per entry in names. Only the entries named in names
 * are shown, not every mapping. The stream is always returned, never null; after an outer failure
 * it holds whatever had been written, which may be empty or cut short.
 */
public  final ByteArrayOutputStream createLineageRtf(String contextPath,byte[] imageBytes,String subTitle,String names,JSONArray lineagemappings)   {

	// Row shading alternates by entry index: even entries get c1 and odd ones c2, while the title
	// row keeps plain blue.
	Color c1 = new Color(230, 230, 232);//gray
	Color c2 = new Color(199, 217, 249);//light blue
	ByteArrayOutputStream baos=new ByteArrayOutputStream();
	try {
		 // Pages are 1000 by 1000 units; the diagram is later scaled to 1000 by 500, the full page
		 // width.
		 com.lowagie.text.Document doc = new  com.lowagie.text.Document(new com.lowagie.text.Rectangle(0, 0, 1000, 1000));
		 // RtfWriter2 sends its output to baos; the document is complete only once close has run.
		 RtfWriter2.getInstance(doc, baos);	
		 doc.open();
	        doc.addTitle("DataLineageReportRtf");
		 // A six-column legend table of label and icon pairs for Source, Target and Source&Target,
		 // widened by columnWidths.
		 Table t = new Table(6);

		 //create header table with source and target images       
		  Cell tabcell = t.getDefaultCell();
	      com.lowagie.text.Font f=new com.lowagie.text.Font(com.lowagie.text.Font.ITALIC);
	        tabcell.setBorder(Rectangle.NO_BORDER);
	        tabcell.setColspan(1);
	        tabcell.setHorizontalAlignment(6);

	        String imageUrl = null;

	        // Icons are read from contextPath followed by /images/, so contextPath must resolve as
	        // a file path or URL to a folder holding source.png, target.png and sourcetarget.png.
	        // If any is missing, getInstance throws and the outer catch ends the report before
	        // anything has been added.
	        imageUrl =  contextPath+"/images/source.png";
	        com.lowagie.text.Image source=com.lowagie.text.Image.getInstance(imageUrl);
	        imageUrl =  contextPath+"/images/target.png";
	        com.lowagie.text.Image target=com.lowagie.text.Image.getInstance(imageUrl);
	        imageUrl =  contextPath+"/images/sourcetarget.png";
	        com.lowagie.text.Image sourcetarget=com.lowagie.text.Image.getInstance(imageUrl);
		
	        // The diagram bytes go through the PNG codec of the com.lowagie library, so input in
	        // another format throws and the outer catch ends the report.
	        com.lowagie.text.Image jpeg = com.lowagie.text.pdf.codec.PngImage.getImage(imageBytes);
	        // scaleToFit keeps the aspect ratio inside a 30 by 35 box: a 60 by 60 icon becomes 30
	        // by 30 and a 90 by 30 icon becomes 30 by 10.
	        source.scaleToFit(30f,35f);
	        target.scaleToFit(30f,35f);
	        sourcetarget.scaleToFit(30f,35f);

	        Cell c11= new Cell(source);
	        Cell c22= new Cell(target);
	        Cell c33=  new Cell(sourcetarget);
	        // columnWidths has six entries to match the six columns; Table.setWidths rejects an
	        // array of a different length.
	        t.setWidths(columnWidths);
	        t.addCell(new com.lowagie.text.Paragraph("Source :",f));
	        t.addCell(c11);
	        t.addCell(new com.lowagie.text.Paragraph("Target :",f));
	        t.addCell(c22);
	        t.addCell(new com.lowagie.text.Paragraph("Source&Target:",f));
	        t.addCell(c33);
	        
	        // scaleAbsolute runs after scaleToFit, so the final size is exactly 1000 by 500,
	        // stretching the diagram when its aspect ratio is not 2:1.
	        jpeg.setAbsolutePosition(20, 250);
	        jpeg.scaleToFit(2500f,1100f);
	        jpeg.scaleAbsolute(1000f, 500f);
			jpeg.setWidthPercentage(100f);
    	com.lowagie.text.Paragraph preface1 = new com.lowagie.text.Paragraph("LINEAGE ANALYZER");      
    	preface1.setSpacingBefore(20f);
    	preface1.setAlignment(Element.ALIGN_CENTER);
    	com.lowagie.text.Paragraph p2 = new com.lowagie.text.Paragraph(subTitle, new com.lowagie.text.Font(com.lowagie.text.Font.BOLD));
		
		p2.setSpacingBefore(30f);
		p2.setAlignment(Element.ALIGN_CENTER);
		// Order on the first page: heading, subtitle, icon legend, diagram; newPage then starts
		// the property table on a fresh page.
		doc.add(preface1);
		doc.add(p2);
		doc.add(t);
		doc.add(jpeg);
		doc.newPage();
		// Four columns: the column name, then nested tables for technical, business and
		// transformation properties. The relative widths 150, 250, 250 and 260 sum to 910, so the
		// name column gets about 16 percent of the width.
		Table tbl = new Table(4);
	        tbl.setWidths(new int[]{150,250,250,260});

	        // Marks row 0, the four titles added next, as the header row that is repeated when the
	        // table breaks across pages.
	        tbl.setLastHeaderRow(0);
	        Cell cell = tbl.getDefaultCell();
	        // Each title cell copies the default cell as it is when the cell is added, so the
	        // titles are blue; the loop later recolours the default cell for each entry.
	        cell.setBackgroundColor(Color.blue);
	        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	        com.lowagie.text.Font f1=new com.lowagie.text.Font(com.lowagie.text.Font.BOLD);
	        tbl.addCell(new com.lowagie.text.Phrase("COLUMN NAME",f1));
	        tbl.addCell(new com.lowagie.text.Phrase("TECHNICAL PROPERTIES",f1));
	        tbl.addCell(new com.lowagie.text.Phrase("BUSINESS PROPERTIES",f1));
	        tbl.addCell(new com.lowagie.text.Phrase("TRANSFORMATION PROPERTIES",f1));


	        // Each entry has the form key::side, so "K7::target;K9::source" gives two entries.
	        // String.split drops a trailing empty piece, so a final ';' adds nothing; an entry
	        // without "::" leaves p with one element, p[1] throws, and the inner catch skips that
	        // entry.
	        String ids[]=names.split(";");
	        // These are declared outside the loop and reset for each entry. An id that matches no
	        // mapping leaves prop null, and prop.keys() then throws; the inner catch logs that.
	        JSONObject prop=null;
	        JSONObject bprop=null;
	        String colName="";
	        // One table row per entry, in the order given in names; the same key listed twice
	        // gives two identical rows.
	        for (int j = 0; j <ids.length; j++) {

	                    LinkedList<JSONObject>  tran= new LinkedList<JSONObject>();
	            String p[]= ids[j].split("::");
	            prop=null;
	            bprop=null;
	            colName="";
	            try
	            {

	            // Scans mappings in array order and stops at the first whose key matches on the
	            // requested side. The side is compared ignoring case, so TARGET and target both
	            // work, and within one mapping the target test runs first.
	            for (int i = 0; i <lineagemappings.length(); i++) {
	                JSONObject map = lineagemappings.getJSONObject(i);
	                JSONObject src = map.getJSONObject("source");
	                JSONObject trg = map.getJSONObject("target");
	                String sourceid = src.getString("key");
	                String targetid = trg.getString("key");
	                if(p[1].equalsIgnoreCase("target") && p[0].equalsIgnoreCase(targetid)  )
	                {
	                    prop=trg.getJSONObject("techProperties");
	                    bprop=trg.getJSONObject("businessProps");
	                    tran= getTransformationsForKey(p[0],lineagemappings);
	                     // The name shown comes from the colName field next to techProperties, not
	                     // from inside it.
	                     colName=trg.getString(("colName"));
	                    break;

	                }
	                else if(p[1].equalsIgnoreCase("source") && p[0].equalsIgnoreCase(sourceid))
	                {

	                    prop=src.getJSONObject("techProperties");
	                    bprop=src.getJSONObject("businessProps");
	                    tran= getTransformationsForKey(p[0],lineagemappings);
	                    colName=src.getString("colName");
	                    break;
	                }



	            }

	                 // vt holds the technical properties, vt2 the business properties and vt3 the
	                 // transformations, each as key/value pairs in two columns; only vt gets
	                 // 12-point spacing, no padding and single-line default cells.
	                 Table vt= new com.lowagie.text.Table(2);
	                 vt.setPadding(0);
	                 vt.setSpacing(12);
	                 cell=vt.getDefaultCell();
	                 cell.setMaxLines(1);
	                 Table vt2= new com.lowagie.text.Table(2);
	                 cell=vt2.getDefaultCell();
	                 Table vt3= new com.lowagie.text.Table(2);
	                 cell=vt3.getDefaultCell();

	                 // j counts every entry, including ones that failed, so after a skipped entry
	                 // two neighbouring rows can share a colour. The outer table's default cell
	                 // and the nested defaults are recoloured before any cell of this entry is
	                 // added.
	                 if(j%2 == 0)
	                     {
	                         tbl.getDefaultCell().setBackgroundColor(c1);
	                         vt.getDefaultCell().setBackgroundColor(c1);
	                         vt2.getDefaultCell().setBackgroundColor(c1);
	                         vt3.getDefaultCell().setBackgroundColor(c1);
	                     }
	                     else
	                     {
	                         tbl.getDefaultCell().setBackgroundColor(c2);
	                         vt.getDefaultCell().setBackgroundColor(c2);
	                         vt2.getDefaultCell().setBackgroundColor(c2);
	                         vt3.getDefaultCell().setBackgroundColor(c2);
	                     }
	                     // tbl has four columns, so each entry must add exactly four cells: the
	                     // name and the three nested tables. They are added only after all three
	                     // nested tables are filled, so an entry that fails part way adds no cells.
	                    // Keys appear in the order the JSONObject iterates them, which org.json
	                    // does not tie to the order in the input. Keys and values are both
	                    // upper-cased for display.
	                    Iterator key=prop.keys();
	                    while(key.hasNext())
	                    {
	                            String k=(String) key.next();
	                            vt.addCell(k.toUpperCase());
	                            vt.addCell(prop.getString(k).toUpperCase());
	                    }

	                    key=bprop.keys();
	                    while(key.hasNext())
	                    {
	                            String k=(String) key.next();
	                            vt2.addCell(k.toUpperCase());
	                            vt2.addCell(bprop.getString(k).toUpperCase());
	                    }
	                    // Transformations from every matching mapping are laid out one after
	                    // another in the same two columns, so two transformations sharing a key
	                    // show that key twice with nothing marking where one ends.
	                    for(int k=0;k<tran.size();k++)
	                    {
	                        JSONObject obj=tran.get(k);
	                        key= obj.keys();
	                         while(key.hasNext())
	                                {

	                                         String ke=(String)key.next();
	                                         vt3.addCell(ke.toUpperCase());
	                                         vt3.addCell(obj.getString(ke).toUpperCase());
                                        }
	                    }
	                    // The name cell copies tbl's default cell, now in the entry's shade; each
	                    // insertTable then fills the next cell of the row with one nested table.
	                    tbl.addCell(colName);
	                    tbl.insertTable(vt);
	                    tbl.insertTable(vt2);
	                    tbl.insertTable(vt3);
	            }
	            catch(JSONException je)
	            {
	                    // A JSONException here, such as a missing techProperties or colName, is
	                    // logged and the entry is left out; the loop goes on with the next entry.
	                    logger.log(Priority.ERROR, "Exception in method creatertf ", je);

	            } catch (Exception e) {

	                // Other failures of one entry, such as the index error for an entry string
	                // without a side, have the same effect: they are logged and the entry gets no
	                // row.
	                logger.log(Priority.ERROR, "Exception in method creatertf ", e);
	            }

	        }
	 // The table is added after the loop, so entries that failed are simply absent from it.
	 doc.add(tbl);

	 doc.close();


	} catch (Exception ex) {
		// Covers icon and diagram loading and document errors. The method still returns baos
		// afterwards, so a caller cannot tell from the result alone that the RTF is incomplete.
		logger.log(Priority.ERROR, "Exception in method creatertf ", ex);
	}
	return baos;
		
	}

	
	
/**
 * Builds an XLSX workbook with two sheets: Lineage Image, holding the diagram below a colour key,
 * and Lineage Properties, holding a two-row header and one row per mapping in 88 columns, the same
 * layout as createPdf. The workbook is returned unsaved for the caller to write. A failure while
 * reading a mapping costs only that row, but errors from adding or resizing the picture are not
 * caught and leave the method.
 */
public  final Workbook createLineageExcel(byte[] imageBytes,String names,JSONArray lineagemappings)   {

    
    String ids[]=names.split(";");

    // Replaces the workbook field with a fresh workbook, which is also the return value.
    workbook = new XSSFWorkbook();
    CellStyle cs = workbook.createCellStyle();
    
    int subwb;
    // addPicture stores the bytes in the workbook, tagged as JPEG, and returns the index that
    // createPicture uses to refer to them.
    subwb= workbook.addPicture(imageBytes,Workbook.PICTURE_TYPE_JPEG);
    CreationHelper helper=workbook.getCreationHelper();
    Sheet sheet = workbook.createSheet("Lineage Image");
    Drawing subdraw = sheet.createDrawingPatriarch();
    // The anchor places the picture's top-left corner at column 0, row 2, leaving rows 0 and 1 for
    // the colour key; resize below keeps that corner and replaces the column 15, row 25 corner
    // with one computed from the image's own size.
    ClientAnchor anchor=helper.createClientAnchor();
  anchor.setCol1(0);
  anchor.setRow1(2);
  // MOVE_AND_RESIZE makes the picture move and stretch with the cells under it when rows or
  // columns change size.
  anchor.setAnchorType(ClientAnchor.MOVE_AND_RESIZE);
  anchor.setCol2(15);
  anchor.setRow2(25);
  Picture pic=subdraw.createPicture(anchor, subwb);
  pic.resize();
    cs.setWrapText(true);
   // boldstyle is the style of both header rows on the properties sheet: wrapped, centred, solid
   // blue fill and bold white font. It is cast to XSSFCellStyle because only that class accepts an
   // RGB XSSFColor as a fill.
   XSSFCellStyle boldstyle=(XSSFCellStyle)workbook.createCellStyle();
    boldstyle.setWrapText(true);
    boldstyle.setLocked(true);
  XSSFColor mcolor= new XSSFColor(new Color(39, 170, 225));
 XSSFColor scolor= new XSSFColor(new Color(226, 226, 226));

 boldstyle.setFillForegroundColor(mcolor);
 boldstyle.setAlignment(CellStyle.ALIGN_CENTER);
 boldstyle.setFillPattern(CellStyle.SOLID_FOREGROUND);

    org.apache.poi.ss.usermodel.Font boldfont=workbook.createFont();
    boldfont.setBoldweight(org.apache.poi.ss.usermodel.Font.BOLDWEIGHT_BOLD);
    boldfont.setColor(IndexedColors.WHITE.getIndex());
    boldstyle.setFont(boldfont);

    // mgrn and mred colour the source and target column names green and red; each style gets its
    // own Font, since a font shared between the two styles could carry only one colour.
    CellStyle mgrn = workbook.createCellStyle();
      org.apache.poi.ss.usermodel.Font grnFont = workbook.createFont();
      grnFont.setColor(IndexedColors.GREEN.getIndex());
     mgrn.setFont(grnFont);

    CellStyle mred = workbook.createCellStyle();
      org.apache.poi.ss.usermodel.Font redFont = workbook.createFont();
      redFont.setColor(IndexedColors.RED.getIndex());
     mred.setFont(redFont);

    // Row 0 of the image sheet is the colour key: filled swatches in columns 0, 3 and 6 with their
    // labels in columns 1, 4 and 7, leaving columns 2 and 5 as gaps.
    Row mr = sheet.createRow(0);
    //colour key for source
    XSSFCellStyle headerstyle=(XSSFCellStyle)workbook.createCellStyle();

 headerstyle.setFillForegroundColor(new XSSFColor(new Color(39, 170, 225)));
 headerstyle.setAlignment(CellStyle.ALIGN_CENTER);
 headerstyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
headerstyle.setVerticalAlignment(CellStyle.VERTICAL_BOTTOM);
    org.apache.poi.ss.usermodel.Cell c = mr.createCell(0);
    c.setCellValue("");
    c.setCellStyle(headerstyle);
    org.apache.poi.ss.usermodel.Cell c1 = mr.createCell(1);
    c1.setCellValue("Source");
    //colour key for target
   headerstyle=(XSSFCellStyle)workbook.createCellStyle();

 // A new style object is made for each swatch rather than editing the previous one, because every
 // cell that uses a style changes whenever that style is changed.
 headerstyle.setFillForegroundColor(new XSSFColor(new Color(207 ,252 ,110)));
  headerstyle.setAlignment(CellStyle.ALIGN_CENTER);
  headerstyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
 headerstyle.setVerticalAlignment(CellStyle.VERTICAL_BOTTOM);
    org.apache.poi.ss.usermodel.Cell c2 = mr.createCell(3);
    c2.setCellValue("");
    c2.setCellStyle(headerstyle);
    org.apache.poi.ss.usermodel.Cell c3 = mr.createCell(4);
    c3.setCellValue("Target");
    //colour key for source and target
    headerstyle=(XSSFCellStyle)workbook.createCellStyle();
 headerstyle.setFillForegroundColor(new XSSFColor(new Color(255 ,243, 59)));
 headerstyle.setAlignment(CellStyle.ALIGN_CENTER);
  headerstyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
 headerstyle.setVerticalAlignment(CellStyle.VERTICAL_BOTTOM);
    org.apache.poi.ss.usermodel.Cell c5 = mr.createCell(6);
    c5.setCellValue("");
    c5.setCellStyle(headerstyle);
    c5 = mr.createCell(7);
    c5.setCellValue("Source & Target");

    
     // The properties sheet is the second sheet; a default width of 30 characters suits the long
     // labels, and boldstyle wraps any text that does not fit.
     sheet = workbook.createSheet("Lineage Properties");
    sheet.setDefaultColumnWidth(30);
    Row h=sheet.createRow(0);

    //  header       
    org.apache.poi.ss.usermodel.Cell hc = h.createCell(0);
    hc.setCellValue("");
    hc.setCellStyle(boldstyle);

    hc = h.createCell(1);
    hc.setCellValue("Mapping Details");
   // CellRangeAddress takes first row, last row, first column and last column, all inclusive, so 1
   // to 4 joins four cells. Only the top-left cell of a merged range is shown, which is why each
   // group title goes in the first cell of its range.
   sheet.addMergedRegion(new CellRangeAddress(0,0,1,4));
   hc.setCellType(XSSFCell.CELL_TYPE_STRING);
   hc.setCellStyle(boldstyle);

    hc = h.createCell(5);
    hc.setCellValue("Source Details");
    sheet.addMergedRegion(new CellRangeAddress(0,0,5,8));
    hc.setCellType(XSSFCell.CELL_TYPE_STRING);
    hc.setCellStyle(boldstyle);

    hc = h.createCell(9);
    hc.setCellValue("Target Details");
    sheet.addMergedRegion(new CellRangeAddress(0,0,9,12));
    hc.setCellType(XSSFCell.CELL_TYPE_STRING);
    hc.setCellStyle(boldstyle);

   hc = h.createCell(13);
   hc.setCellType(XSSFCell.CELL_TYPE_STRING);
     hc.setCellStyle(boldstyle);
     hc.setCellValue("Tranformation Details");
     sheet.addMergedRegion(new CellRangeAddress(0,0,13,16));
     hc.setCellType(XSSFCell.CELL_TYPE_STRING);
     hc.setCellStyle(boldstyle);

     // The source and target detail groups span ten columns each, 17 to 26 and 27 to 36; the
     // user-defined group, 37 to 87, covers the last 51, giving 88 columns that row 1 fills with
     // one label each.
     hc = h.createCell(17);
    hc.setCellValue("Source Technical Business Details");
     sheet.addMergedRegion(new CellRangeAddress(0,0,17,26));
     hc.setCellType(XSSFCell.CELL_TYPE_STRING);
     hc.setCellStyle(boldstyle);

     hc = h.createCell(27);
     hc.setCellValue("Target Technical Business Details");
     sheet.addMergedRegion(new CellRangeAddress(0,0,27,36));
     hc.setCellType(XSSFCell.CELL_TYPE_STRING);
     hc.setCellStyle(boldstyle);

     hc = h.createCell(37);
    hc.setCellValue("User Defined Properties");
    sheet.addMergedRegion(new CellRangeAddress(0,0,37,87));
    hc.setCellType(XSSFCell.CELL_TYPE_STRING);
    hc.setCellStyle(boldstyle);
    
    String  property="#,Project Name,Map Name,Map Version,Job XRef,Source System Name,Source Environment Name,Source Table Name,Source Column Name,Target System Name,Target Environment Name,Target Table Name,Target Column Name,Business Rule,Extended Business Rule,Trans lookup Condition,Lookup On,Source Column Data Type,Source Column Precision,Source Column Length,Source Column Scale,Source Column Definition,Source Logical Column Name,Source Column Comments,Source Column Class,Source Column Alias,Source Business Key Flag,Target Column Data Type,Target Column Length,Target Column Precision,Target Column Scale,Target Column Definition,Target Logical Column Name,Target Column Comments,Target Column Class,Target Column Alias,Business Key Flag,Map Spec User Defined 1,Map Spec User Defined 2, Map Spec User Defined 3, Map Spec User Defined 4, Map Spec User Defined 5, Map Spec User Defined 6, Map Spec User Defined 7, Map Spec User Defined 8, Map Spec User Defined 9, Map Spec User Defined 10,Map Spec User Defined 11,Map Spec User Defined 12,Map Spec User Defined 13,Map Spec User Defined 14,Map Spec User Defined 15,Map Spec User Defined 16,Map Spec User Defined 17,Map Spec User Defined 18,Map Spec User Defined 19,Map Spec User Defined 20,Map Spec User Defined 21,Map Spec User Defined 22,Map Spec User Defined 23,Map Spec User Defined 24,Map Spec User Defined 25,Map Spec User Defined 26,Map Spec User Defined 27,Map Spec User Defined 28,Map Spec User Defined 29,Map Spec User Defined 30,Map Spec User Defined 31,Map Spec User Defined 32,Map Spec User Defined 33,Map Spec User Defined 34,Map Spec User Defined 35,Map Spec User Defined 36,Map Spec User Defined 37,Map Spec User Defined 38,Map Spec User Defined 39,Map Spec User Defined 40,Map Spec User Defined 41,Map Spec User Defined 42,Map Spec User Defined 43,Map Spec User Defined 44,Map Spec User Defined 45,Map Spec User Defined 46,Map Spec User Defined 47,Map Spec User Defined 48,Map Spec User Defined 49,Map Spec User Defined 50,Map Overview User Defined 1";
    String propertyarr[]="#,Project Name,Map Name,Map Version,Job XRef,Source System Name,Source Environment Name,Source Table Name,Source Column Name,Target System Name,Target Environment Name,Target Table Name,Target Column Name,Business Rule,Extended Business Rule,Trans lookup Condition,Lookup On,Source Column Data Type,Source Column Precision,Source Column Length,Source Column Scale,Source Column Definition,Source Logical Column Name,Source Column Comments,Source Column Class,Source Column Alias,Source Business Key Flag,Target Column Data Type,Target Column Length,Target Column Precision,Target Column Scale,Target Column Definition,Target Logical Column Name,Target Column Comments,Target Column Class,Target Column Alias,Business Key Flag,Map Spec User Defined 1,Map Spec User Defined 2, Map Spec User Defined 3, Map Spec User Defined 4, Map Spec User Defined 5, Map Spec User Defined 6, Map Spec User Defined 7, Map Spec User Defined 8, Map Spec User Defined 9, Map Spec User Defined 10,Map Spec User Defined 11,Map Spec User Defined 12,Map Spec User Defined 13,Map Spec User Defined 14,Map Spec User Defined 15,Map Spec User Defined 16,Map Spec User Defined 17,Map Spec User Defined 18,Map Spec User Defined 19,Map Spec User Defined 20,Map Spec User Defined 21,Map Spec User Defined 22,Map Spec User Defined 23,Map Spec User Defined 24,Map Spec User Defined 25,Map Spec User Defined 26,Map Spec User Defined 27,Map Spec User Defined 28,Map Spec User Defined 29,Map Spec User Defined 30,Map Spec User Defined 31,Map Spec User Defined 32,Map Spec User Defined 33,Map Spec User Defined 34,Map Spec User Defined 35,Map Spec User Defined 36,Map Spec User Defined 37,Map Spec User Defined 38,Map Spec User Defined 39,Map Spec User Defined 40,Map Spec User Defined 41,Map Spec User Defined 42,Map Spec User Defined 43,Map Spec User Defined 44,Map Spec User Defined 45,Map Spec User Defined 46,Map Spec User Defined 47,Map Spec User Defined 48,Map Spec User Defined 49,Map Spec User Defined 50,Map Overview User Defined 1".split(",");	
     org.apache.poi.ss.usermodel.Cell cell1=null;
   Row h1= sheet.createRow(1);
    
    // Row 1 receives the 88 labels in order, each with boldstyle; the body loop must create its
    // cells in the same order.
    for(int i=0;i<propertyarr.length;i++)
    {
        cell1 = h1.createCell(i);
        cell1.setCellValue(propertyarr[i]);
        cell1.setCellStyle(boldstyle);
    }
    int rows,cells;
    // Data starts at sheet row 2, and each mapping has its own try, so a bad mapping costs only
    // its own row. For rows = 3, sheet row 5 is created with an empty cell 0; if
    // source.businessProps is missing, the JSONException fires before any value is set, leaving
    // that row nearly blank while later rows keep their places.
    for(rows=0;rows<lineagemappings.length();rows++)
    {
    	try{
        Row r=sheet.createRow(rows+2);
        cells=0;
        // cells++ hands out column indexes 0, 1, 2 and so on, so the order of the statements below
        // is the column order; inserting one statement shifts every later column.
        org.apache.poi.ss.usermodel.Cell cell = r.createCell(cells++);
        JSONObject main=lineagemappings.getJSONObject(rows);
		JSONObject trs=main.getJSONObject("transformation");
		JSONObject src=main.getJSONObject("source").getJSONObject("techProperties");
		JSONObject srcBp=main.getJSONObject("source").getJSONObject("businessProps");
		JSONObject target=main.getJSONObject("target").getJSONObject("techProperties");
		JSONObject targetBp=main.getJSONObject("target").getJSONObject("businessProps");
		
			// rows+1+"" is evaluated left to right, so for rows = 0 the sum 1 is formed before
			// concatenation and the cell holds the text "1", not a number.
			cell.setCellValue(rows+1+"");
			org.apache.poi.ss.usermodel.Cell cell4 = r.createCell(cells++);
			cell4.setCellValue(trs.getString("Project Name"));
			
			org.apache.poi.ss.usermodel.Cell cell5 = r.createCell(cells++);
			cell5.setCellValue(trs.getString("Map Name"));
			 cell5 = r.createCell(cells++);
			cell5.setCellValue(trs.getString("Map Spec Version"));
			
			 cell5 = r.createCell(cells++);
			cell5.setCellValue(trs.getString("JOB_XREF"));
			
			cell5 = r.createCell(cells++);
			cell5.setCellValue(src.getString("System Name"));
			
			cell5 = r.createCell(cells++);
			cell5.setCellValue(src.getString("Environment Name"));
			
			cell5 = r.createCell(cells++);
			// As in the PDF, table names are XML-unescaped and the source column name takes the
			// green style; the target block that follows uses red for the target column name.
			cell5.setCellValue(StringEscapeUtils.unescapeXml(src.getString("Table Name")));
			cell5 = r.createCell(cells++);
			cell5.setCellStyle(mgrn);
			cell5.setCellValue(src.getString("Column Name"));
			
			cell5 = r.createCell(cells++);
			cell5.setCellValue(target.getString("System Name"));
			
			cell5 = r.createCell(cells++);
			cell5.setCellValue(target.getString("Environment Name"));
			
			cell5 = r.createCell(cells++);
			cell5.setCellValue(StringEscapeUtils.unescapeXml(target.getString("Table Name")));
			cell5 = r.createCell(cells++);
			cell5.setCellStyle(mred);
			cell5.setCellValue(target.getString("Column Name"));
			// From column 13 on come the rule and lookup fields, then the source and target type
			// and business fields, in the same order as the PDF body.
			org.apache.poi.ss.usermodel.Cell cell6 = r.createCell(cells++);
			
			cell6.setCellValue(trs.getString("Business Rule"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Extended Business Rule"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Trans lookup Condition"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Lookup On"));
			
			cell6 = r.createCell(cells++);
			cell6.setCellValue(src.getString("Column Data Type"));
			
			cell6 = r.createCell(cells++);
			cell6.setCellValue(src.getString("Column Precision"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(src.getString("Column Length"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(src.getString("Column Scale"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(srcBp.getString("Column Definition"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(srcBp.getString("Logical Column Name"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(srcBp.getString("Column Comments"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(srcBp.getString("Column Class"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(srcBp.getString("Column Alias"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(srcBp.getString("Business Key Flag"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(target.getString("Column Data Type"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(target.getString("Column Length"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(target.getString("Column Precision"));
		    cell6 = r.createCell(cells++);
			cell6.setCellValue(target.getString("Column Scale"));
		    cell6 = r.createCell(cells++);
			cell6.setCellValue(targetBp.getString("Column Definition"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(targetBp.getString("Logical Column Name"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(targetBp.getString("Column Comments"));
		    cell6 = r.createCell(cells++);
			cell6.setCellValue(targetBp.getString("Column Class"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(targetBp.getString("Column Alias"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(targetBp.getString("Business Key Flag"));
			
			
		    // Columns 37 to 86 take the fifty user-defined values and column 87 the overview
		    // value, completing the 88 columns.
		    cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined1"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined2"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined3"));
		    cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined4"));
		    cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined5"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined6"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined7"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined8"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined9"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined10"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined11"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined12"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined13"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined14"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined15"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined16"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined17"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined18"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined19"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined20"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined21"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined22"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined23"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined24"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined25"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined26"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined27"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined28"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined29"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined30"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined31"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined32"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined33"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined34"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined35"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined36"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined37"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined38"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined39"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined40"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined41"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined42"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined43"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined44"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined45"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined46"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined47"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined48"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined49"));
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Spec User Defined50"));
						
			cell6 = r.createCell(cells++);
			cell6.setCellValue(trs.getString("Map Overview User Defined1"));
    	}
    	catch(Exception ee)
    	{
    		// The row keeps whatever cells were made before the failure, and the loop moves on to
    		// the next mapping.
    		logger.log(Priority.ERROR, "Exception in method lineageExcel ", ee);
    	}
    }
   // The returned object is the one now held in the workbook field.
   return workbook;
    }
	  

/**
 * Builds a PDF with the diagram page and a nine-column table: row number, then system,
 * environment, table and column list for the source and again for the target. The catch covers
 * Exception, so any failure is logged and the result is null.
 */
public static ByteArrayOutputStream createTableLinPdf(byte[] jpegbytes,String subtitle,JSONArray lineagemappings)
{
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	try {
		BaseColor gray = new BaseColor(230, 230, 232);//gray
		BaseColor lightBlue = new  BaseColor(199, 217, 249);//light blue
		Document document = new Document(PageSize.A4_LANDSCAPE.rotate());
		PdfWriter.getInstance(document, baos);
		
		document.open();
        document.addTitle("DataLineageReport");
		/** column headers format **/
         PdfPTable table = new PdfPTable(6); 
         PdfPCell cell = table.getDefaultCell();
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setColspan(1);
        cell.setHorizontalAlignment(6);
        Font subtitleFont = new Font(FontFamily.HELVETICA,8,Font.BOLD,new BaseColor(0, 0,255));
        // Decoded with the PNG codec; bytes in another format throw, and the method returns null.
        Image jpeg = com.itextpdf.text.pdf.codec.PngImage.getImage(jpegbytes);
        
        jpeg.setBorderColor(BaseColor.BLACK);
        
         Paragraph preface = new Paragraph("LINEAGE ANALYZER",new Font(FontFamily.HELVETICA,12,Font.BOLD,new BaseColor(0, 0,255)));
    	preface.setSpacingAfter(20f);
    	preface.setAlignment(Element.ALIGN_CENTER);
		Paragraph p2 = new Paragraph(subtitle,subtitleFont);
		p2.setSpacingAfter(30f);
		p2.setAlignment(Element.ALIGN_CENTER);
		
		 
		 jpeg.setAlignment(Element.ALIGN_CENTER);
		 jpeg.setWidthPercentage(100f);
		 // Worked example: a 600 by 400 image gives a 1000 by 500 page, since both sides are below
		 // their thresholds; a 900 by 600 image gives 1150 by 800. A width just under 800 jumps
		 // straight to 1000.
		 document.setPageSize(new Rectangle(0,0,jpeg.getWidth()<800?1000f:jpeg.getWidth()+250,jpeg.getHeight()<500?500f:jpeg.getHeight()+200)); // page sized to the image
	     document.setMargins(10, 10, 10, 10);
	      // open already began a page at the size passed to the Document constructor; that page is
	      // still empty, so this newPage adds no blank page and the image-based size applies to
	      // the page the heading goes on.
	      document.newPage();
	       document.add(preface);
		   document.add(p2 );    
		   document.add(table); 
		    document.add(jpeg);
		    // Table pages are 2400 by 1000; the size takes effect at the newPage that follows,
		    // after the image page.
		    document.setPageSize(new Rectangle(0,0,2400,1000));
		    document.newPage(); 
	    	 // Nine equal columns; the group row is a blank cell plus two cells spanning four
	    	 // columns each, so 1+4+4 = 9 fills it.
	    	 PdfPTable table1 = new PdfPTable(9);
		        int mainHeader[]={ 200, 200, 200, 200, 200, 200,200,200,200};
		        Font headerFont = new Font(FontFamily.HELVETICA, 11, Font.BOLD,BaseColor.WHITE);Font boldFont = new Font(FontFamily.HELVETICA, 11, Font.BOLD,BaseColor.BLACK);
		        table1.setWidths(mainHeader);
		        table1.setWidthPercentage(100);
		        table1.setHeaderRows(2);
		        BaseColor borderGray= new BaseColor(226, 226, 226);
		        PdfPCell cell1 = table1.getDefaultCell();
		        // Phrase cells copy this default cell, so the header labels and most body cells
		        // are 25 points tall.
		        cell1.setFixedHeight(25f);
				cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
		        cell1.setBackgroundColor(new BaseColor(39, 170, 225));
		        cell1.setBorderColor(borderGray);
		  
		         PdfPCell blank = new PdfPCell(new Phrase("",headerFont));
		         blank.setBackgroundColor(new BaseColor(39, 170, 225));
		         blank.setBorderColor(borderGray);
				 table1.addCell(blank);
				 
				 PdfPCell merge = new PdfPCell(new Phrase("Source Details",headerFont));
				 merge.setColspan(4);
				 merge.setBorderColor(borderGray);
				 merge.setFixedHeight(25f);
				 merge.setHorizontalAlignment(Element.ALIGN_CENTER);
				 merge.setBackgroundColor(new BaseColor(39, 170, 225));
				 table1.addCell(merge);
				
				 merge = new PdfPCell(new Phrase("Target Details",headerFont));
				 merge.setColspan(4);
				 merge.setBorderColor(borderGray);
				 merge.setFixedHeight(25f);
				 merge.setHorizontalAlignment(Element.ALIGN_CENTER);
				 merge.setBackgroundColor(new BaseColor(39, 170, 225));
				 table1.addCell(merge);
				 
				    String  property="#,System Name,Environment Name,Table Name,Column List,System Name,Environment Name,Table Name,Column List";
				 	String propertyarr[]=property.split(",");	
			 	for(int i=0;i<propertyarr.length;i++)
			    	{
					 // These labels are plain Phrases, so they take the default cell's blue fill;
					 // the default turns white only after this loop.
					 table1.addCell(new Phrase(propertyarr[i],headerFont));
			    	}	
			 Font bodyFont = new Font(FontFamily.HELVETICA, 11, Font.NORMAL, BaseColor.BLACK);
			 Font greenFont = new Font(FontFamily.HELVETICA, 11, Font.NORMAL, new BaseColor(127, 255, 0));
				Font redFont = new Font(FontFamily.HELVETICA, 11, Font.NORMAL, BaseColor.RED);
			 cell1.setBackgroundColor(BaseColor.WHITE);
            // Every mapping must hold source.techProperties and target.techProperties with the
            // five keys read below; the first failure ends the report with null.
            for (int i = 0; i <lineagemappings.length(); i++) {
                
                JSONObject src=lineagemappings.getJSONObject(i).getJSONObject("source").getJSONObject("techProperties");
                JSONObject target=lineagemappings.getJSONObject(i).getJSONObject("target").getJSONObject("techProperties");
                table1.addCell(new Phrase(i+1+"",bodyFont));
                table1.addCell(new Phrase(src.getString("System Name"),bodyFont));
                table1.addCell(new Phrase(src.getString("Environment Name"),bodyFont));
                // The source table name is green and the target table name red (redFont). Table names
                // are not unescaped in this report.
                table1.addCell(new Phrase(src.getString("Table Name"),greenFont));
                // A PdfPCell built directly does not copy the default cell, so it has neither the
                // fixed 25-point height nor the gray border colour; with wrapping on, a long
                // column list makes its row taller.
                PdfPCell srccelltable=new PdfPCell(new Phrase(src.getString("Column List"),bodyFont));
                srccelltable.setNoWrap(false);
				table1.addCell(srccelltable);
				
                
                table1.addCell(new Phrase(target.getString("System Name"),bodyFont));
                table1.addCell(new Phrase(target.getString("Environment Name"),bodyFont));
                table1.addCell(new Phrase(target.getString("Table Name"),redFont));
                PdfPCell targetcelltable=new PdfPCell(new Phrase(target.getString("Column List"),bodyFont));
                targetcelltable.setNoWrap(false);
				table1.addCell(targetcelltable);
                }
            
            // Added only after all rows are built; close then completes the PDF in baos.
            document.add(table1);
		document.close();
		} catch (Exception ex) {
			logger.log(Priority.ERROR, "Exception in method createPdf ", ex);
			ex.printStackTrace();
			return null;
		} 

		return baos;
	}

/**
 * Same layout as the array overload plus five statistics columns, 14 in all. statmappings must
 * hold lineageData, an array of mappings that each carry a statistics object, and colList, which
 * maps table keys to arrays of column records; the column lists are built from colList, not read
 * from the mapping.
 */
public static ByteArrayOutputStream createTableLinPdf(byte[] jpegbytes,String subtitle,JSONObject statmappings)
{
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	try {
		BaseColor gray = new BaseColor(230, 230, 232);//gray
		BaseColor lightBlue = new  BaseColor(199, 217, 249);//light blue
		Document document = new Document(PageSize.A4_LANDSCAPE.rotate());
		PdfWriter.getInstance(document, baos);
		
		document.open();
        document.addTitle("DataLineageReport");
		/** column headers format **/
         PdfPTable table = new PdfPTable(6); 
         PdfPCell cell = table.getDefaultCell();
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setColspan(1);
        cell.setHorizontalAlignment(6);
        Font subtitleFont = new Font(FontFamily.HELVETICA,8,Font.BOLD,new BaseColor(0, 0,255));
        Image jpeg = com.itextpdf.text.pdf.codec.PngImage.getImage(jpegbytes);
        
        jpeg.setBorderColor(BaseColor.BLACK);
        
         Paragraph preface = new Paragraph("LINEAGE ANALYZER",new Font(FontFamily.HELVETICA,12,Font.BOLD,new BaseColor(0, 0,255)));
    	preface.setSpacingAfter(20f);
    	preface.setAlignment(Element.ALIGN_CENTER);
		Paragraph p2 = new Paragraph(subtitle,subtitleFont);
		p2.setSpacingAfter(30f);
		p2.setAlignment(Element.ALIGN_CENTER);
		
		 
		 jpeg.setAlignment(Element.ALIGN_CENTER);
		 jpeg.setWidthPercentage(100f);
		 document.setPageSize(new Rectangle(0,0,jpeg.getWidth()<800?1000f:jpeg.getWidth()+250,jpeg.getHeight()<500?500f:jpeg.getHeight()+200)); // page sized to the image
	     document.setMargins(10, 10, 10, 10);
	      document.newPage();
	       document.add(preface);
		   document.add(p2 );    
		   document.add(table); 
		    document.add(jpeg);
		    document.setPageSize(new Rectangle(0,0,2400,1000));
		    document.newPage(); 
	    	 PdfPTable table1 = new PdfPTable(14);
		        // Nine relative widths of 200 and five of 250, so each statistics column is a
		        // quarter wider than the others.
		        int mainHeader[]={ 200, 200, 200, 200, 200, 200,200,200,200,250,250,250,250,250};
		        Font headerFont = new Font(FontFamily.HELVETICA, 11, Font.BOLD,BaseColor.WHITE);Font boldFont = new Font(FontFamily.HELVETICA, 11, Font.BOLD,BaseColor.BLACK);
		        table1.setWidths(mainHeader);
		        table1.setWidthPercentage(100);
		        table1.setHeaderRows(2);
		        BaseColor borderGray= new BaseColor(226, 226, 226);
		        PdfPCell cell1 = table1.getDefaultCell();
		        cell1.setFixedHeight(25f);
				cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
		        cell1.setBackgroundColor(new BaseColor(39, 170, 225));
		        cell1.setBorderColor(borderGray);
		  
		         PdfPCell blank = new PdfPCell(new Phrase("",headerFont));
		         blank.setBackgroundColor(new BaseColor(39, 170, 225));
		         blank.setBorderColor(borderGray);
				 table1.addCell(blank);
				 
				 PdfPCell merge = new PdfPCell(new Phrase("Source Details",headerFont));
				 merge.setColspan(4);
				 merge.setBorderColor(borderGray);
				 merge.setFixedHeight(25f);
				 merge.setHorizontalAlignment(Element.ALIGN_CENTER);
				 merge.setBackgroundColor(new BaseColor(39, 170, 225));
				 table1.addCell(merge);
				
				 merge = new PdfPCell(new Phrase("Target Details",headerFont));
				 merge.setColspan(4);
				 merge.setBorderColor(borderGray);
				 merge.setFixedHeight(25f);
				 merge.setHorizontalAlignment(Element.ALIGN_CENTER);
				 merge.setBackgroundColor(new BaseColor(39, 170, 225));
				 table1.addCell(merge);
				 

				 // Statistics spans five columns, so the group row is 1+4+4+5 = 14 cells, matching
				 // the 14 labels below.
				 merge = new PdfPCell(new Phrase("Statistics",headerFont));
				 merge.setColspan(5);
				 merge.setBorderColor(borderGray);
				 merge.setFixedHeight(25f);
				 merge.setHorizontalAlignment(Element.ALIGN_CENTER);
				 merge.setBackgroundColor(new BaseColor(39, 170, 225));
				 table1.addCell(merge);
				 
				    String  property="#,System Name,Environment Name,Table Name,Column List,System Name,Environment Name,Table Name,Column List,No of Associated Projects,No of Source Columns,No of Target Columns,No of Mapped Target Columns,No of Unmapped Target Columns";
				 	String propertyarr[]=property.split(",");	
			 	for(int i=0;i<propertyarr.length;i++)
			    	{
					 table1.addCell(new Phrase(propertyarr[i],headerFont));
			    	}	
			 Font bodyFont = new Font(FontFamily.HELVETICA, 11, Font.NORMAL, BaseColor.BLACK);
			 Font greenFont = new Font(FontFamily.HELVETICA, 11, Font.NORMAL, new BaseColor(127, 255, 0));
				Font redFont = new Font(FontFamily.HELVETICA, 11, Font.NORMAL, BaseColor.RED);
			 cell1.setBackgroundColor(BaseColor.WHITE);
                    // Both reads throw JSONException when their key is missing, and the catch
                    // turns that into a null result.
                    JSONArray lineagemappings=statmappings.getJSONArray("lineageData");
                   JSONObject clist=statmappings.getJSONObject("colList");
                   // src, target and statistics are reassigned for each mapping; nothing carries
                   // over from one row to the next.
                   JSONObject src =null,target=null,statistics=null;
            for (int i = 0; i <lineagemappings.length(); i++) {
                
                src=lineagemappings.getJSONObject(i).getJSONObject("source").getJSONObject("techProperties");
                target=lineagemappings.getJSONObject(i).getJSONObject("target").getJSONObject("techProperties");
                 statistics=lineagemappings.getJSONObject(i).getJSONObject("statistics");
                table1.addCell(new Phrase(i+1+"",bodyFont));
                table1.addCell(new Phrase(src.getString("System Name"),bodyFont));
                table1.addCell(new Phrase(src.getString("Environment Name"),bodyFont));
                table1.addCell(new Phrase(src.getString("Table Name"),greenFont));
                JSONArray arr=new JSONArray();
                // column lists are keyed by SYSTEM:ENVIRONMENT:TABLE in upper case
                String sourcecolstr=(src.getString("System Name")+":"+src.getString("Environment Name")+":"+src.getString("Table Name")).toUpperCase();
                // A table with no entry in colList gets an empty column-list cell instead of an
                // error; createLineageStatsExcel has no such check and stops at that point.
                if(clist.has(sourcecolstr))
                {
                   arr=clist.getJSONArray(sourcecolstr);
                }
                String cols="";
                for (int j = 0; j <arr.length(); j++) {
                    
                    JSONObject t1=arr.getJSONObject(j);
                   // Each record must have COLUMN_NAME; every name is followed by ", ", so columns
                   // A and B give "A, B, ".
                   cols+=t1.getString("COLUMN_NAME")+", ";
				}
                // cols is either empty or ends with ", ", so removing two characters is always in
                // range here; "ID, " becomes "ID".
                PdfPCell srccelltable=new PdfPCell(new Phrase(cols.length()>1?cols.substring(0, cols.length()-2):cols,bodyFont));
                srccelltable.setNoWrap(false);
				table1.addCell(srccelltable);
				
                
                table1.addCell(new Phrase(target.getString("System Name"),bodyFont));
                table1.addCell(new Phrase(target.getString("Environment Name"),bodyFont));
                table1.addCell(new Phrase(target.getString("Table Name"),redFont));
                cols="";
                arr=new JSONArray();
                // Built the same way as the source key: the whole key is upper-cased, so a target
                // in crm, prod, Orders is looked up as CRM:PROD:ORDERS, and colList keys must be
                // stored in that form.
                String targetecolstr=(target.getString("System Name")+":"+target.getString("Environment Name")+":"+target.getString("Table Name")).toUpperCase();
                if(clist.has(targetecolstr))
                {
                	 arr=clist.getJSONArray(targetecolstr);
                }
                for (int j = 0; j <arr.length(); j++) {
                    
                    JSONObject t1=arr.getJSONObject(j);
                   cols+=t1.getString("COLUMN_NAME")+", ";
				}
                PdfPCell targetcelltable=new PdfPCell(new Phrase(cols.length()>1?cols.substring(0, cols.length()-2):cols,bodyFont));
                targetcelltable.setNoWrap(false);
				table1.addCell(targetcelltable);
				
                // The five counts are read with getString and printed as given.
                table1.addCell(new Phrase(statistics.getString("No of Associated Projects"),bodyFont));
                table1.addCell(new Phrase(statistics.getString("No of Source Columns"),bodyFont));
                table1.addCell(new Phrase(statistics.getString("No of Target Columns"),bodyFont));
                table1.addCell(new Phrase(statistics.getString("No of Mapped Target Columns"),bodyFont));
                table1.addCell(new Phrase(statistics.getString("No of Unmapped Target Columns"),bodyFont));
                }
            
            document.add(table1);
		document.close();
		} catch (Exception ex) {
			logger.log(Priority.ERROR, "Exception in method createPdf ", ex);
			ex.printStackTrace();
			return null;
		} 

		return baos;
	}

/**
 * Builds an RTF with the same legend and diagram page as createLineageRtf, then a two-column table
 * of table name and a nested table of technical properties. Entries come from names in the same
 * key::side form, and the stream is returned even after a failure.
 */
public  final ByteArrayOutputStream createTableLineageRtf(String contextPath,byte[] imageBytes,String subTitle,String names,JSONArray lineagemappings)   {

	Color c1 = new Color(230, 230, 232);//gray
	Color c2 = new Color(199, 217, 249);//light blue
	ByteArrayOutputStream baos=new ByteArrayOutputStream();
	try {
		 com.lowagie.text.Document doc = new  com.lowagie.text.Document(new com.lowagie.text.Rectangle(0, 0, 1000, 1000));
		 RtfWriter2.getInstance(doc, baos);	
		 doc.open();
	        doc.addTitle("DataLineageReportRtf");
		 Table t = new Table(6);
		  Cell tabcell = t.getDefaultCell();
	      com.lowagie.text.Font f=new com.lowagie.text.Font(com.lowagie.text.Font.ITALIC);
	        tabcell.setBorder(Rectangle.NO_BORDER);
	        tabcell.setColspan(1);
	        tabcell.setHorizontalAlignment(6);

	        String imageUrl = null;

	        imageUrl =  contextPath+"/images/source.png";
	        com.lowagie.text.Image source=com.lowagie.text.Image.getInstance(imageUrl);
	        imageUrl =  contextPath+"/images/target.png";
	        com.lowagie.text.Image target=com.lowagie.text.Image.getInstance(imageUrl);
	        imageUrl =  contextPath+"/images/sourcetarget.png";
	        com.lowagie.text.Image sourcetarget=com.lowagie.text.Image.getInstance(imageUrl);
	
	        com.lowagie.text.Image jpeg = com.lowagie.text.pdf.codec.PngImage.getImage(imageBytes);
	        source.scaleToFit(30f,35f);
	        target.scaleToFit(30f,35f);
	        sourcetarget.scaleToFit(30f,35f);

	        Cell c11= new Cell(source);
	        Cell c22= new Cell(target);
	        Cell c33=  new Cell(sourcetarget);
	        t.setWidths(columnWidths);
	        t.addCell(new com.lowagie.text.Paragraph("Source :",f));
	        t.addCell(c11);
	        t.addCell(new com.lowagie.text.Paragraph("Target :",f));
	        t.addCell(c22);
	        t.addCell(new com.lowagie.text.Paragraph("Source&Target:",f));
	        t.addCell(c33);
	        
	        jpeg.setAbsolutePosition(20, 250);
	        jpeg.scaleToFit(2500f,1100f);
	        jpeg.scaleAbsolute(1000f, 500f);
			jpeg.setWidthPercentage(100f);
    	com.lowagie.text.Paragraph preface1 = new com.lowagie.text.Paragraph("LINEAGE ANALYZER");      
    	preface1.setSpacingBefore(20f);
    	preface1.setAlignment(Element.ALIGN_CENTER);
    	com.lowagie.text.Paragraph p2 = new com.lowagie.text.Paragraph(subTitle, new com.lowagie.text.Font(com.lowagie.text.Font.BOLD));
		
		p2.setSpacingBefore(30f);
		p2.setAlignment(Element.ALIGN_CENTER);
		doc.add(preface1);
		doc.add(p2);
		doc.add(t);
		doc.add(jpeg);
		doc.newPage();
		// Two columns with relative widths 150 and 250, so the name column takes three-eighths of
		// the width.
		Table tbl = new Table(2);
	        tbl.setWidths(new int[]{150,250});
	        tbl.setLastHeaderRow(0);
	        Cell cell = tbl.getDefaultCell();
	        cell.setBackgroundColor(Color.blue);
	        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	        com.lowagie.text.Font f1=new com.lowagie.text.Font(com.lowagie.text.Font.BOLD);
	        tbl.addCell(new com.lowagie.text.Phrase("Table NAME",f1));
	        tbl.addCell(new com.lowagie.text.Phrase("TECHNICAL PROPERTIES",f1));
	        // names is split and each entry handled as in createLineageRtf; an entry that matches
	        // no mapping leaves prop null, prop.keys() throws, and that entry is skipped.
	        String ids[]=names.split(";");
	        JSONObject prop=null;
	        String tableName="";
	        for (int j = 0; j <ids.length; j++) {
	                    LinkedList<JSONObject>  tran= new LinkedList<JSONObject>();
	            String p[]= ids[j].split("::");
	            prop=null;
	            tableName="";
	            try
	            {
	            // Same first-match search as createLineageRtf, but the name shown comes from the
	            // tableName field and no transformations are collected.
	            for (int i = 0; i <lineagemappings.length(); i++) {
	                JSONObject map = lineagemappings.getJSONObject(i);
	                JSONObject src = map.getJSONObject("source");
	                JSONObject trg = map.getJSONObject("target");
	                String sourceid = src.getString("key");
	                String targetid = trg.getString("key");
	                if(p[1].equalsIgnoreCase("target") && p[0].equalsIgnoreCase(targetid)  )
	                {
	                    prop=trg.getJSONObject("techProperties");
	                    tableName=trg.getString("tableName");
	                    break;

	                }
	                else if(p[1].equalsIgnoreCase("source") && p[0].equalsIgnoreCase(sourceid))
	                {
	                    prop=src.getJSONObject("techProperties");
	                    tableName=src.getString("tableName");
	                    break;
	                }
	            }
	                 // One nested key/value table per entry, with 12-point spacing, no padding and
	                 // single-line default cells.
	                 Table vt= new com.lowagie.text.Table(2);
	                 vt.setPadding(0);
	                 vt.setSpacing(12);
	                 cell=vt.getDefaultCell();
	                 cell.setMaxLines(1);
	                 // Even entries gray, odd ones light blue, counted over all entries including
	                 // skipped ones.
	                 if(j%2 == 0)
	                     {
	                         tbl.getDefaultCell().setBackgroundColor(c1);
	                         vt.getDefaultCell().setBackgroundColor(c1);
	                 	}
	                     else
	                     {
	                         tbl.getDefaultCell().setBackgroundColor(c2);
	                         vt.getDefaultCell().setBackgroundColor(c2);
	                     }
	                     // tbl has two columns, so each entry adds exactly the name plus the
	                     // nested vt.
	                    Iterator key=prop.keys();
	                    while(key.hasNext())
	                    {
	                    	String k=(String) key.next();
		                      vt.addCell(k.toUpperCase());
	                    	// The Column List key is matched ignoring case; its value is
	                    	// upper-cased and split on commas only, so "id, name" becomes the rows
	                    	// "ID" and " NAME", with the leading space kept.
	                    	if(!k.equalsIgnoreCase("COLUMN LIST"))
	                    	{
	                           vt.addCell(prop.getString(k).toUpperCase()); 	
	                    	}
	                    	else
	                    	{
	                    		// the column list is shown as a nested one-column table
	                    		String templist[]=prop.getString(k).toUpperCase().split(",");
	                    		 Table columnListt= new com.lowagie.text.Table(1);
	                    		for(String colname:templist)
	                    		{
	                    			columnListt.addCell(new com.lowagie.text.Phrase(colname,f1));
	                    			
	                    		}
	                              vt.insertTable(columnListt);
	                    	}
	                    }
	                    // The name cell is added only here, so an entry that throws before this
	                    // point adds no cells.
	                    tbl.addCell(tableName);
	                    tbl.insertTable(vt);
	            }
	            catch(JSONException je)
	            {
	                    logger.log(Priority.ERROR, "Exception in method creatertf ", je);

	            } catch (Exception e) {

	                logger.log(Priority.ERROR, "Exception in method creatertf ", e);
	            }

	        }
	 doc.add(tbl);
	 doc.close();
	} catch (Exception ex) {
		// As in createLineageRtf, the failure is logged and baos is returned with whatever it
		// holds.
		logger.log(Priority.ERROR, "Exception in method creatertf ", ex);
	}
	return baos;
		
	}


/**
 * Builds a two-sheet XLSX like createLineageExcel, but with nine columns: row number, then system,
 * environment, table and column list for source and for target. The picture resize is guarded
 * here, so a resize failure does not stop the report.
 */
public  final Workbook createTableLineageExcel(byte[] imageBytes,String names,JSONArray lineagemappings)   {
String ids[]=names.split(";");

    // Replaces the workbook field, as each Excel builder does.
    workbook = new XSSFWorkbook();
    CellStyle cs = workbook.createCellStyle();
    
    int subwb;
    subwb= workbook.addPicture(imageBytes,Workbook.PICTURE_TYPE_JPEG);
    CreationHelper helper=workbook.getCreationHelper();
    Sheet sheet = workbook.createSheet("Lineage Image");
    Drawing subdraw = sheet.createDrawingPatriarch();
    ClientAnchor anchor=helper.createClientAnchor();
  anchor.setCol1(0);
  anchor.setRow1(2);
  anchor.setAnchorType(ClientAnchor.MOVE_AND_RESIZE);
  anchor.setCol2(15);
  anchor.setRow2(25);
  Picture pic=subdraw.createPicture(anchor, subwb);
// Only resize is guarded; a failure in addPicture or createPicture above still leaves the method.
try{
  pic.resize();
}catch(Exception e)
{	
	// the picture keeps its anchor size when it cannot be resized
}
    cs.setWrapText(true);
   XSSFCellStyle boldstyle=(XSSFCellStyle)workbook.createCellStyle();
    boldstyle.setWrapText(true);
    boldstyle.setLocked(true);
  XSSFColor mcolor= new XSSFColor(new Color(39, 170, 225));
 XSSFColor scolor= new XSSFColor(new Color(226, 226, 226));
 boldstyle.setFillForegroundColor(mcolor);
 boldstyle.setAlignment(CellStyle.ALIGN_CENTER);
 boldstyle.setFillPattern(CellStyle.SOLID_FOREGROUND);

    org.apache.poi.ss.usermodel.Font boldfont=workbook.createFont();
    boldfont.setBoldweight(org.apache.poi.ss.usermodel.Font.BOLDWEIGHT_BOLD);
    boldfont.setColor(IndexedColors.WHITE.getIndex());
    boldstyle.setFont(boldfont);

    CellStyle mgrn = workbook.createCellStyle();
      org.apache.poi.ss.usermodel.Font grnFont = workbook.createFont();
      grnFont.setColor(IndexedColors.GREEN.getIndex());
     mgrn.setFont(grnFont);

    CellStyle mred = workbook.createCellStyle();
      org.apache.poi.ss.usermodel.Font redFont = workbook.createFont();
      redFont.setColor(IndexedColors.RED.getIndex());
     mred.setFont(redFont);
    // Row 0 of the image sheet receives the same three-swatch colour key as in createLineageExcel.
    Row mr = sheet.createRow(0);
//colour key for source
    XSSFCellStyle headerstyle=(XSSFCellStyle)workbook.createCellStyle();

 headerstyle.setFillForegroundColor(new XSSFColor(new Color(39, 170, 225)));
 headerstyle.setAlignment(CellStyle.ALIGN_CENTER);
 headerstyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
headerstyle.setVerticalAlignment(CellStyle.VERTICAL_BOTTOM);
org.apache.poi.ss.usermodel.Cell c = mr.createCell(0);
c.setCellValue("");
c.setCellStyle(headerstyle);
org.apache.poi.ss.usermodel.Cell c1 = mr.createCell(1);
c1.setCellValue("Source");
//colour key for target
headerstyle=(XSSFCellStyle)workbook.createCellStyle();

headerstyle.setFillForegroundColor(new XSSFColor(new Color(207 ,252 ,110)));
headerstyle.setAlignment(CellStyle.ALIGN_CENTER);
headerstyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
headerstyle.setVerticalAlignment(CellStyle.VERTICAL_BOTTOM);
org.apache.poi.ss.usermodel.Cell c2 = mr.createCell(3);
c2.setCellValue("");
c2.setCellStyle(headerstyle);
org.apache.poi.ss.usermodel.Cell c3 = mr.createCell(4);
c3.setCellValue("Target");
//colour key for source and target
headerstyle=(XSSFCellStyle)workbook.createCellStyle();
headerstyle.setFillForegroundColor(new XSSFColor(new Color(255 ,243, 59)));
headerstyle.setAlignment(CellStyle.ALIGN_CENTER);
headerstyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
headerstyle.setVerticalAlignment(CellStyle.VERTICAL_BOTTOM);
org.apache.poi.ss.usermodel.Cell c5 = mr.createCell(6);
c5.setCellValue("");
c5.setCellStyle(headerstyle);
c5 = mr.createCell(7);
c5.setCellValue("Source & Target");


// The second sheet's group row has only Source Details over columns 1 to 4 and Target Details over
// columns 5 to 8.
sheet = workbook.createSheet("Lineage Properties");
sheet.setDefaultColumnWidth(30);
Row h=sheet.createRow(0);

//  header       
org.apache.poi.ss.usermodel.Cell hc = h.createCell(0);
hc.setCellValue("");
hc.setCellStyle(boldstyle);

hc = h.createCell(1);
hc.setCellValue("Source Details");
sheet.addMergedRegion(new CellRangeAddress(0,0,1,4));
hc.setCellType(XSSFCell.CELL_TYPE_STRING);
hc.setCellStyle(boldstyle);

hc = h.createCell(5);
hc.setCellValue("Target Details");
sheet.addMergedRegion(new CellRangeAddress(0,0,5,8));
hc.setCellType(XSSFCell.CELL_TYPE_STRING);
hc.setCellStyle(boldstyle);

h.createCell(9);
String property="#,System Name,Environment Name,Table Name,Column List,System Name,Environment Name,Table Name,Column List";
String propertyarr[]=property.split(",");
org.apache.poi.ss.usermodel.Cell cell1=null;
Row h1= sheet.createRow(1);
// Row 1 receives the nine labels; each data row fills its cells in the same order.
for(int i=0;i<propertyarr.length;i++)
{
cell1 = h1.createCell(i);
cell1.setCellValue(propertyarr[i]);
cell1.setCellStyle(boldstyle);
}
int rows,cells;
// One sheet row per mapping from row 2 on, each with its own try, so a mapping without source or
// target techProperties loses only its own row.
for(rows=0;rows<lineagemappings.length();rows++)
{
	try{
	Row r=sheet.createRow(rows+2);
	cells=0;
	org.apache.poi.ss.usermodel.Cell cell = r.createCell(cells++);
	JSONObject main=lineagemappings.getJSONObject(rows);
	JSONObject src=main.getJSONObject("source").getJSONObject("techProperties");
	JSONObject target=main.getJSONObject("target").getJSONObject("techProperties");
		cell.setCellValue(rows+1+"");
		org.apache.poi.ss.usermodel.Cell cell4 = r.createCell(cells++);
		cell4.setCellValue(src.getString("System Name"));
		org.apache.poi.ss.usermodel.Cell cell5 = r.createCell(cells++);
		cell5.setCellValue(src.getString("Environment Name"));
		cell5 = r.createCell(cells++);
		// Here the table name, not a column name, takes the green style, and the target table name
		// the red one.
		cell5.setCellStyle(mgrn);
		cell5.setCellValue(src.getString("Table Name"));
		// The column list is copied as one string from techProperties, with no lookup in a
		// separate column map, unlike createLineageStatsExcel.
		cell5 = r.createCell(cells++);
		cell5.setCellValue(src.getString("Column List"));
		
		cell5 = r.createCell(cells++);
		cell5.setCellValue(target.getString("System Name"));
		cell5 = r.createCell(cells++);
		cell5.setCellValue(target.getString("Environment Name"));
		cell5 = r.createCell(cells++);
		cell5.setCellStyle(mred);
		cell5.setCellValue(target.getString("Table Name"));
		cell5 = r.createCell(cells++);
		cell5.setCellValue(target.getString("Column List"));
}
catch(Exception ee)
{
	// rows that cannot be read are left incomplete
	logger.log(Priority.ERROR, "Exception in method createTableLineageExcel ", ee);
}
}
return workbook;
}

/**
 * XLSX counterpart of the statistics PDF: 14 columns, with column lists assembled from
 * statmappings.colList and five counts from each mapping's statistics. Unlike the other Excel
 * builders, one try covers the whole row loop.
 */
public  final Workbook createLineageStatsExcel(byte[] imageBytes,String names,JSONObject statmappings)   {
	String ids[]=names.split(";");
	    workbook = new XSSFWorkbook();
	    CellStyle cs = workbook.createCellStyle();
	    
	    int subwb;
	    subwb= workbook.addPicture(imageBytes,Workbook.PICTURE_TYPE_JPEG);
	    CreationHelper helper=workbook.getCreationHelper();
	    Sheet sheet = workbook.createSheet("Lineage Image");
	    Drawing subdraw = sheet.createDrawingPatriarch();
	    ClientAnchor anchor=helper.createClientAnchor();
	  anchor.setCol1(0);
	  anchor.setRow1(2);
	  anchor.setAnchorType(ClientAnchor.MOVE_AND_RESIZE);
	  anchor.setCol2(15);
	  anchor.setRow2(25);
	  Picture pic=subdraw.createPicture(anchor, subwb);
		try{
	  pic.resize();
		}catch(Exception e)
		{	
			// the picture keeps its anchor size when it cannot be resized
		}
	    cs.setWrapText(true);
	   XSSFCellStyle boldstyle=(XSSFCellStyle)workbook.createCellStyle();
	    boldstyle.setWrapText(true);
	    boldstyle.setLocked(true);
	  XSSFColor mcolor= new XSSFColor(new Color(39, 170, 225));
	 XSSFColor scolor= new XSSFColor(new Color(226, 226, 226));
	 boldstyle.setFillForegroundColor(mcolor);
	 boldstyle.setAlignment(CellStyle.ALIGN_CENTER);
	 boldstyle.setFillPattern(CellStyle.SOLID_FOREGROUND);

	    org.apache.poi.ss.usermodel.Font boldfont=workbook.createFont();
	    boldfont.setBoldweight(org.apache.poi.ss.usermodel.Font.BOLDWEIGHT_BOLD);
	    boldfont.setColor(IndexedColors.WHITE.getIndex());
	    boldstyle.setFont(boldfont);
	 
 
		    CellStyle mgrn = workbook.createCellStyle();
		      org.apache.poi.ss.usermodel.Font grnFont = workbook.createFont();
		      grnFont.setColor(IndexedColors.GREEN.getIndex());
		     mgrn.setFont(grnFont);
 
	    CellStyle mred = workbook.createCellStyle();
	      org.apache.poi.ss.usermodel.Font redFont = workbook.createFont();
	      redFont.setColor(IndexedColors.RED.getIndex());
	     mred.setFont(redFont);
	    Row mr = sheet.createRow(0);
	//colour key for source
	    XSSFCellStyle headerstyle=(XSSFCellStyle)workbook.createCellStyle();

	 headerstyle.setFillForegroundColor(new XSSFColor(new Color(39, 170, 225)));
	 headerstyle.setAlignment(CellStyle.ALIGN_CENTER);
	 headerstyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
	headerstyle.setVerticalAlignment(CellStyle.VERTICAL_BOTTOM);
	org.apache.poi.ss.usermodel.Cell c = mr.createCell(0);
	c.setCellValue("");
	c.setCellStyle(headerstyle);
	org.apache.poi.ss.usermodel.Cell c1 = mr.createCell(1);
	c1.setCellValue("Source");
	//colour key for target
	headerstyle=(XSSFCellStyle)workbook.createCellStyle();

	headerstyle.setFillForegroundColor(new XSSFColor(new Color(207 ,252 ,110)));
	headerstyle.setAlignment(CellStyle.ALIGN_CENTER);
	headerstyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
	headerstyle.setVerticalAlignment(CellStyle.VERTICAL_BOTTOM);
	org.apache.poi.ss.usermodel.Cell c2 = mr.createCell(3);
	c2.setCellValue("");
	c2.setCellStyle(headerstyle);
	org.apache.poi.ss.usermodel.Cell c3 = mr.createCell(4);
	c3.setCellValue("Target");
	//colour key for source and target
	headerstyle=(XSSFCellStyle)workbook.createCellStyle();
	headerstyle.setFillForegroundColor(new XSSFColor(new Color(255 ,243, 59)));
	headerstyle.setAlignment(CellStyle.ALIGN_CENTER);
	headerstyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
	headerstyle.setVerticalAlignment(CellStyle.VERTICAL_BOTTOM);
	org.apache.poi.ss.usermodel.Cell c5 = mr.createCell(6);
	c5.setCellValue("");
	c5.setCellStyle(headerstyle);
   c5 = mr.createCell(7);
   c5.setCellValue("Source & Target");

	    sheet = workbook.createSheet("Lineage Properties");
	    sheet.setDefaultColumnWidth(30);
	    Row h=sheet.createRow(0);
	
	    //  header       
	    org.apache.poi.ss.usermodel.Cell hc = h.createCell(0);
	    hc.setCellValue("");
	    hc.setCellStyle(boldstyle);

	    hc = h.createCell(1);
	    hc.setCellValue("Source Details");
	   sheet.addMergedRegion(new CellRangeAddress(0,0,1,4));
	   hc.setCellType(XSSFCell.CELL_TYPE_STRING);
	   hc.setCellStyle(boldstyle);

	   hc = h.createCell(5);
	    hc.setCellValue("Target Details");
	    sheet.addMergedRegion(new CellRangeAddress(0,0,5,8));
	    hc.setCellType(XSSFCell.CELL_TYPE_STRING);
	    hc.setCellStyle(boldstyle);

	    hc = h.createCell(9);
	    hc.setCellValue("Statistics");
	    // Statistics spans columns 9 to 13, five cells for the five counts; rows 0 and 1 together
	    // cover columns 0 to 13.
	    sheet.addMergedRegion(new CellRangeAddress(0,0,9,13));
	    hc.setCellType(XSSFCell.CELL_TYPE_STRING);
	    hc.setCellStyle(boldstyle);
	    String  property="#,System Name,Environment Name,Table Name,Column List,System Name,Environment Name,Table Name,Column List,No of Associated Projects,No of Source Columns,No of Target Columns,No of Mapped Target Columns,No of Unmapped Target Columns";
	    String propertyarr[]=property.split(",");	
	     org.apache.poi.ss.usermodel.Cell cell1=null;
	   Row h1= sheet.createRow(1);
		for(int i=0;i<propertyarr.length;i++)
	    {
	        cell1 = h1.createCell(i);
	        cell1.setCellValue(propertyarr[i]);
	        cell1.setCellStyle(boldstyle);
	    }
	    int rows,cells;
		// lineageData and colList are read inside the same try, so if either is missing the
		// properties sheet keeps only its two header rows, and the workbook is still returned.
		try{       
            JSONArray lineagemappings=statmappings.getJSONArray("lineageData");
            JSONObject clist=statmappings.getJSONObject("colList");
                   JSONObject src =null,target=null,statistics=null;
    for(rows=0;rows<lineagemappings.length();rows++)
    {
    	
        // Worked example: rows = 0 writes sheet row 2 with "1" in column 0, and cells then runs
        // from 0 to 13 across that row.
        Row r=sheet.createRow(rows+2);
        cells=0;
        org.apache.poi.ss.usermodel.Cell cell = r.createCell(cells++);
        src=lineagemappings.getJSONObject(rows).getJSONObject("source").getJSONObject("techProperties");
        target=lineagemappings.getJSONObject(rows).getJSONObject("target").getJSONObject("techProperties");
         statistics=lineagemappings.getJSONObject(rows).getJSONObject("statistics");
			cell.setCellValue(rows+1+"");
			org.apache.poi.ss.usermodel.Cell cell4 = r.createCell(cells++);
			cell4.setCellValue(src.getString("System Name"));
			org.apache.poi.ss.usermodel.Cell cell5 = r.createCell(cells++);
			cell5.setCellValue(src.getString("Environment Name"));
			cell5 = r.createCell(cells++);
			cell5.setCellStyle(mgrn);
			cell5.setCellValue(src.getString("Table Name"));
			 cell5 = r.createCell(cells++);
          // The key is System:Environment:Table in upper case, and it must
          // exist, because getJSONArray throws for a missing key. Any throw here ends the whole
          // row loop.
          JSONArray arr=clist.getJSONArray((src.getString("System Name") + ":" + src.getString("Environment Name") + ":" + src.getString("Table Name")).toUpperCase());
          String cols="";
          for (int j2 = 0; j2 <arr.length(); j2++) {
              
              JSONObject t1=arr.getJSONObject(j2);
              cols+=t1.getString("COLUMN_NAME")+", ";
          }
          // Cuts off the trailing comma and space, so "A, B, " becomes "A, B". An empty array
          // leaves cols empty, and the cell is then left empty.
          cell5.setCellValue(cols.length()>1?cols.substring(0, cols.length()-2):cols);
          
          cell5 = r.createCell(cells++);
          cell5.setCellValue(target.getString("System Name"));
                          cell5 = r.createCell(cells++);
                          cell5.setCellValue(target.getString("Environment Name"));
                          cell5 = r.createCell(cells++);
                          cell5.setCellStyle(mred);
                          cell5.setCellValue(target.getString("Table Name"));
          cell5 = r.createCell(cells++);
          cols="";
          // The target column list uses the same upper-cased System:Environment:Table key and the
          // same rule: a missing key throws and ends the loop.
          JSONArray arr1=clist.getJSONArray((target.getString("System Name") + ":" + target.getString("Environment Name") + ":" + target.getString("Table Name")).toUpperCase());
          for (int j2 = 0; j2 <arr1.length(); j2++) {
              
              JSONObject t1=arr1.getJSONObject(j2);
              cols+=t1.getString("COLUMN_NAME")+", ";
          }
          cell5.setCellValue(cols.length()>1?cols.substring(0, cols.length()-2):cols);
                          // Columns 9 to 13 take the five counts from statistics as text.
                          cell5 = r.createCell(cells++);
                          cell5.setCellValue(statistics.getString("No of Associated Projects"));
                          cell5 = r.createCell(cells++);
                          cell5.setCellValue(statistics.getString("No of Source Columns"));
                          cell5 = r.createCell(cells++);
            			  cell5.setCellValue(statistics.getString("No of Target Columns"));
            			 cell5 = r.createCell(cells++);
            			  cell5.setCellValue(statistics.getString("No of Mapped Target Columns"));
            			  cell5 = r.createCell(cells++);
            			  cell5.setCellValue(statistics.getString("No of Unmapped Target Columns"));
    	}
	
}
catch(Exception ee)
{
	// rows after the first unreadable one are left out
	logger.log(Priority.ERROR, "Exception in method createLineageStatsExcel ", ee);
}
return workbook;
}
	  


/**
 * System-level XLSX: the image sheet holds only the picture, with no colour key, and the
 * properties sheet has 12 columns. These are the row number; system name, primary move type,
 * business purpose and data steward for the source and again for the target; then three counts.
 * Each mapping carries systemDetails under source and under target, plus statistics.
 */
public  final Workbook createSystemLineageExcel(byte[] imageBytes,String names,JSONArray lineagemappings)   {

    
    String ids[]=names.split(";");
        workbook = new XSSFWorkbook();
        CellStyle cs = workbook.createCellStyle();
        int subwb;
        subwb= workbook.addPicture(imageBytes,Workbook.PICTURE_TYPE_JPEG);
        CreationHelper helper=workbook.getCreationHelper();
        Sheet sheet = workbook.createSheet("Lineage Image");
        Drawing subdraw = sheet.createDrawingPatriarch();
        ClientAnchor anchor=helper.createClientAnchor();
      // Only the top-left corner is set; resize then gives the picture its own size from that
      // corner. resize is not wrapped here, so a failure in it leaves the method.
      anchor.setCol1(0);
      anchor.setRow1(2);
      Picture pic=subdraw.createPicture(anchor, subwb);
      pic.resize();
        cs.setWrapText(true);
       XSSFCellStyle boldstyle=(XSSFCellStyle)workbook.createCellStyle();
        boldstyle.setWrapText(true);
      
        boldstyle.setLocked(true);
      XSSFColor mcolor= new XSSFColor(new Color(39, 170, 225));
     XSSFColor scolor= new XSSFColor(new Color(226, 226, 226));

      boldstyle.setFillForegroundColor(mcolor);

     boldstyle.setAlignment(CellStyle.ALIGN_CENTER);
     boldstyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
    
        org.apache.poi.ss.usermodel.Font boldfont=workbook.createFont();
        boldfont.setBoldweight(org.apache.poi.ss.usermodel.Font.BOLDWEIGHT_BOLD);
        boldfont.setColor(IndexedColors.WHITE.getIndex());
        boldstyle.setFont(boldfont);

        CellStyle mgrn = workbook.createCellStyle();
          org.apache.poi.ss.usermodel.Font grnFont = workbook.createFont();
          grnFont.setColor(IndexedColors.GREEN.getIndex());
         mgrn.setFont(grnFont);

        CellStyle mred = workbook.createCellStyle();
          org.apache.poi.ss.usermodel.Font redFont = workbook.createFont();
          redFont.setColor(IndexedColors.RED.getIndex());
         mred.setFont(redFont);

        sheet = workbook.createSheet("Lineage Properties");
        sheet.setDefaultColumnWidth(30);

        Row h=sheet.createRow(0);

        //  header       
        org.apache.poi.ss.usermodel.Cell hc = h.createCell(0);
       	hc.setCellValue("");
       	hc.setCellStyle(boldstyle);

        hc = h.createCell(1);
      	hc.setCellValue("Source Details");
       	sheet.addMergedRegion(new CellRangeAddress(0,0,1,4));

       	hc.setCellType(XSSFCell.CELL_TYPE_STRING);
       	hc.setCellStyle(boldstyle);
       	hc = h.createCell(5);
      	hc.setCellValue("Target Details");
       	sheet.addMergedRegion(new CellRangeAddress(0,0,5,8));

       	hc.setCellType(XSSFCell.CELL_TYPE_STRING);
       	hc.setCellStyle(boldstyle);	
        hc = h.createCell(9);
      	hc.setCellValue("Statistics");
       	// Statistics covers columns 9 to 11, one cell for each of the three counts.
       	sheet.addMergedRegion(new CellRangeAddress(0,0,9,11));

       	hc.setCellType(XSSFCell.CELL_TYPE_STRING);
       	hc.setCellStyle(boldstyle);	
    
        // Twelve labels for columns 0 to 11; the body fills them in the same order.
        String  property="#,System Name,Primary Move Type,Business Purpose,Data Steward,System Name,Primary Move Type,Business Purpose,Data Steward,No of Associated Projects,No of Source Environments,No of Target Environments";
       String propertyarr[]=property.split(",");	
       org.apache.poi.ss.usermodel.Cell cell1=null;
        Row h1= sheet.createRow(1);

     	for(int i=0;i<propertyarr.length;i++)
        {
            cell1 = h1.createCell(i);
            cell1.setCellValue(propertyarr[i]);
            cell1.setCellStyle(boldstyle);
        }
        int rows,cells;
        // A per-row try as in createLineageExcel: a bad mapping leaves a partly filled row and the
        // loop continues.
        for(rows=0;rows<lineagemappings.length();rows++)
        {
        	try{
        	
            Row r=sheet.createRow(rows+2);
            cells=0;
            org.apache.poi.ss.usermodel.Cell cell = r.createCell(cells++);
        // get returns Object; an element that is not a JSON object throws ClassCastException,
        // which the per-row catch also handles.
        JSONObject source=(JSONObject) lineagemappings.get(rows);
        JSONObject src=source.getJSONObject("source").getJSONObject("systemDetails");
    JSONObject target=source.getJSONObject("target").getJSONObject("systemDetails");
    JSONObject statistics=source.getJSONObject("statistics");
				cell.setCellValue(rows+1+"");
				org.apache.poi.ss.usermodel.Cell cell4 = r.createCell(cells++);
				cell4.setCellValue(src.getString("System Name"));
				org.apache.poi.ss.usermodel.Cell cell5 = r.createCell(cells++);
				cell5.setCellValue(src.getString("Primary Move Type"));
				cell5 = r.createCell(cells++);
				cell5.setCellValue(src.getString("Business Purpose"));
				cell5 = r.createCell(cells++);
				cell5.setCellValue(src.getString("Data Steward"));
				
				cell5 = r.createCell(cells++);
				cell5.setCellValue(target.getString("System Name"));
				cell5 = r.createCell(cells++);
				cell5.setCellValue(target.getString("Primary Move Type"));
				cell5 = r.createCell(cells++);
				cell5.setCellValue(target.getString("Business Purpose"));
				cell5 = r.createCell(cells++);
				cell5.setCellValue(target.getString("Data Steward"));
				
				cell5 = r.createCell(cells++);
				cell5.setCellValue(statistics.getString("No of Associated Projects"));
			    cell5 = r.createCell(cells++);
				cell5.setCellValue(statistics.getString("No of Source Environments"));
			   cell5 = r.createCell(cells++);
				cell5.setCellValue(statistics.getString("No of Target Environments"));
				
	    	}
        	catch(Exception ee)
        	{
        		logger.log(Priority.ERROR, "Exception in method createSystemLinExcel ", ee);
        	}
        
        }
      return workbook;
        }

/**
 * Environment-level XLSX built like createSystemLineageExcel, but reading envDetails. Its 15
 * columns are the row number; system, environment name, environment type and use description for
 * each side; then six table counts.
 */
public  final Workbook createEnvironmentLineageExcel(byte[] imageBytes,String names,JSONArray lineagemappings)   {

    
    String ids[]=names.split(";");
        workbook = new XSSFWorkbook();
        CellStyle cs = workbook.createCellStyle();
        int subwb;
        subwb= workbook.addPicture(imageBytes,Workbook.PICTURE_TYPE_JPEG);
        CreationHelper helper=workbook.getCreationHelper();
        Sheet sheet = workbook.createSheet("Lineage Image");
        Drawing subdraw = sheet.createDrawingPatriarch();
        ClientAnchor anchor=helper.createClientAnchor();
      anchor.setCol1(0);
      anchor.setRow1(2);
      Picture pic=subdraw.createPicture(anchor, subwb);
      pic.resize();
        cs.setWrapText(true);
       XSSFCellStyle boldstyle=(XSSFCellStyle)workbook.createCellStyle();
        boldstyle.setWrapText(true);
      
        boldstyle.setLocked(true);
      XSSFColor mcolor= new XSSFColor(new Color(39, 170, 225));
     XSSFColor scolor= new XSSFColor(new Color(226, 226, 226));

      boldstyle.setFillForegroundColor(mcolor);

     boldstyle.setAlignment(CellStyle.ALIGN_CENTER);
     boldstyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
    
        org.apache.poi.ss.usermodel.Font boldfont=workbook.createFont();
        boldfont.setBoldweight(org.apache.poi.ss.usermodel.Font.BOLDWEIGHT_BOLD);
        boldfont.setColor(IndexedColors.WHITE.getIndex());
        boldstyle.setFont(boldfont);

        CellStyle mgrn = workbook.createCellStyle();
          org.apache.poi.ss.usermodel.Font grnFont = workbook.createFont();
          grnFont.setColor(IndexedColors.GREEN.getIndex());
         mgrn.setFont(grnFont);

        CellStyle mred = workbook.createCellStyle();
          org.apache.poi.ss.usermodel.Font redFont = workbook.createFont();
          redFont.setColor(IndexedColors.RED.getIndex());
         mred.setFont(redFont);

        sheet = workbook.createSheet("Lineage Properties");
        sheet.setDefaultColumnWidth(30);

        Row h=sheet.createRow(0);

        //  header       
        org.apache.poi.ss.usermodel.Cell hc = h.createCell(0);
       	hc.setCellValue("");
       	hc.setCellStyle(boldstyle);

        hc = h.createCell(1);
      	hc.setCellValue("Source Details");
       	sheet.addMergedRegion(new CellRangeAddress(0,0,1,4));

       	hc.setCellType(XSSFCell.CELL_TYPE_STRING);
       	hc.setCellStyle(boldstyle);
       	hc = h.createCell(5);
      	hc.setCellValue("Target Details");
       	sheet.addMergedRegion(new CellRangeAddress(0,0,5,8));

       	hc.setCellType(XSSFCell.CELL_TYPE_STRING);
       	hc.setCellStyle(boldstyle);	
        hc = h.createCell(9);
      	hc.setCellValue("Statistics");
       	// Statistics spans columns 9 to 14, six cells; rows 0 and 1 together cover 15 columns.
       	sheet.addMergedRegion(new CellRangeAddress(0,0,9,14));

       	hc.setCellType(XSSFCell.CELL_TYPE_STRING);
       	hc.setCellStyle(boldstyle);	
         String   property="#,System Name,Environment Name,Environment Type,Indended Use Description,System Name,Environment Name,Environment Type,Indended Use Description,No of Associated Projects,No of Source Tables,No of Target Tables,No of Mapped Target Tables,No of Partially Mapped Target Tables,No of Unmapped Target Tables";
        String propertyarr[]=property.split(",");	
        org.apache.poi.ss.usermodel.Cell cell1=null;
        Row h1= sheet.createRow(1);
    	for(int i=0;i<propertyarr.length;i++)
        {
            cell1 = h1.createCell(i);
            cell1.setCellValue(propertyarr[i]);
            cell1.setCellStyle(boldstyle);
        }
        int rows,cells;
        for(rows=0;rows<lineagemappings.length();rows++)
        {
        	try{
        	
            Row r=sheet.createRow(rows+2);
            cells=0;
            org.apache.poi.ss.usermodel.Cell cell = r.createCell(cells++);
        // Same cast and per-row handling as in the system-level builder.
        JSONObject source=(JSONObject) lineagemappings.get(rows);
        JSONObject src=source.getJSONObject("source").getJSONObject("envDetails");
        JSONObject target=source.getJSONObject("target").getJSONObject("envDetails");
        JSONObject statistics=source.getJSONObject("statistics");
				cell.setCellValue(rows+1+"");
				org.apache.poi.ss.usermodel.Cell cell4 = r.createCell(cells++);
				cell4.setCellValue(src.getString("System Name"));
				org.apache.poi.ss.usermodel.Cell cell5 = r.createCell(cells++);
				cell5.setCellValue(src.getString("Environment Name"));
				cell5 = r.createCell(cells++);
				cell5.setCellValue(src.getString("Environment Type"));
				cell5 = r.createCell(cells++);
				// The value is read under exactly this key spelling, so the JSON must use the same
				// spelling for it to be found.
				cell5.setCellValue(src.getString("Indended Use Description"));
				
				cell5 = r.createCell(cells++);
				cell5.setCellValue(target.getString("System Name"));
				cell5 = r.createCell(cells++);
				cell5.setCellValue(target.getString("Environment Name"));
				cell5 = r.createCell(cells++);
				cell5.setCellValue(target.getString("Environment Type"));
				cell5 = r.createCell(cells++);
				cell5.setCellValue(target.getString("Indended Use Description"));
				
				cell5 = r.createCell(cells++);
				cell5.setCellValue(statistics.getString("No of Associated Projects"));
			    cell5 = r.createCell(cells++);
				cell5.setCellValue(statistics.getString("No of Source Tables"));
			   cell5 = r.createCell(cells++);
				cell5.setCellValue(statistics.getString("No of Target Tables"));
				cell5 = r.createCell(cells++);
				cell5.setCellValue(statistics.getString("No of Mapped Target Tables"));
				cell5 = r.createCell(cells++);
				cell5.setCellValue(statistics.getString("No of Partially Mapped Target Tables"));
				cell5 = r.createCell(cells++);
				cell5.setCellValue(statistics.getString("No of Unmapped Target Tables"));
				
	    	}
        	catch(Exception ee)
        	{
        		logger.log(Priority.ERROR, "Exception in method createEnvironmentLinExcel ", ee);
        	}
        
        }
      return workbook;
        }

/**
 * System-level PDF: a diagram page, then a 12-column table matching createSystemLineageExcel. Any
 * exception is logged and gives null; the normal return sits inside the try, after close.
 */
public static ByteArrayOutputStream createSystemLinPdf(byte[] jpegbytes,String subtitle,JSONArray lineagemappings)
{
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	try {
		BaseColor gray = new BaseColor(230, 230, 232);//gray
		BaseColor lightBlue = new  BaseColor(199, 217, 249);//light blue
		Document document = new Document(PageSize.A4_LANDSCAPE.rotate());
		PdfWriter.getInstance(document, baos);
		
		document.open();
        document.addTitle("DataLineageReport");
		/** column headers format **/
         PdfPTable table = new PdfPTable(6); 
         PdfPCell cell = table.getDefaultCell();
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setColspan(1);
        cell.setHorizontalAlignment(6);
        Font subtitleFont = new Font(FontFamily.HELVETICA,8,Font.BOLD,new BaseColor(0, 0,255));
        Image jpeg = com.itextpdf.text.pdf.codec.PngImage.getImage(jpegbytes);
        
        jpeg.setBorderColor(BaseColor.BLACK);
        
       int[] columnWidths={15, 40, 15, 40, 15, 100};
        Paragraph preface = new Paragraph("LINEAGE ANALYZER",new Font(FontFamily.HELVETICA,12,Font.BOLD,new BaseColor(0, 0,255)));
    	preface.setSpacingAfter(20f);
    	preface.setAlignment(Element.ALIGN_CENTER);
		Paragraph p2 = new Paragraph(subtitle,subtitleFont);
		p2.setSpacingAfter(30f);
		p2.setAlignment(Element.ALIGN_CENTER);
		
		 
		 jpeg.setAlignment(Element.ALIGN_CENTER);
		 jpeg.setWidthPercentage(100f);
		 // Worked example: a 640 by 480 image gets an 800 by 500 page, the minimums; a 1200 by 700
		 // image gets 1250 by 900, adding 50 to the width and 200 to the height.
		 document.setPageSize(new Rectangle(0,0,jpeg.getWidth()<800 ? 800 : jpeg.getWidth()+50,jpeg.getHeight()<500 ? 500 : jpeg.getHeight()+200)); // page sized to the image

		document.setMargins(10, 10, 10, 10);
		// As in createTableLinPdf, open left an empty page, so this newPage applies the
		// image-based size without adding a blank page.
		document.newPage();
		document.add(preface);
		document.add(p2 );    

		document.add(table);
		document.add(jpeg);
		// Table pages are 2400 by 1000, applied at the next newPage.
		document.setPageSize(new Rectangle(0,0,2400,1000));

		document.newPage();
		int finalHeader[]={ 200, 200, 200, 200, 200, 200,200,200,200,200,200,200};
   		Font headerFont = new Font(FontFamily.HELVETICA, 11, Font.BOLD,BaseColor.WHITE);
   		Font boldFont= new Font(FontFamily.HELVETICA, 11, Font.BOLD,BaseColor.BLACK);
   		// The column count comes from the width array's length, so the two always agree; the group
   		// row, 1+4+4+3 = 12, must add up to the same number.
   		PdfPTable finaltable= new PdfPTable(finalHeader.length);
	   	finaltable.setWidths(finalHeader);
	   	finaltable.setWidthPercentage(100);
	   	finaltable.setHeaderRows(2);
		  BaseColor borderGray= new BaseColor(226, 226, 226);
	     PdfPCell finalcell = finaltable.getDefaultCell();
	     
	     finalcell.setFixedHeight(25f);
			finalcell.setHorizontalAlignment(Element.ALIGN_CENTER);
	     finalcell.setBackgroundColor(new BaseColor(39, 170, 225));
	       finalcell.setBorderColor(borderGray);
	        
			PdfPCell fblank = new PdfPCell(new Phrase("",headerFont));
		     fblank.setBackgroundColor(new BaseColor(39, 170, 225));
		     fblank.setBorderColor(borderGray);
			 finaltable.addCell(fblank);

		         PdfPCell fmerge = new PdfPCell(new Phrase("Source Details",headerFont));
		        fmerge.setColspan(4);
		        fmerge.setBorderColor(borderGray);
		         fmerge.setFixedHeight(25f);
		         fmerge.setHorizontalAlignment(Element.ALIGN_CENTER);
		        fmerge.setBackgroundColor(new BaseColor(39, 170, 225));
		         finaltable.addCell(fmerge);
		         
		         fmerge = new PdfPCell(new Phrase("Target Details",headerFont));
		        fmerge.setColspan(4);
		      fmerge.setBorderColor(borderGray);
		       fmerge.setFixedHeight(25f);
		         fmerge.setHorizontalAlignment(Element.ALIGN_CENTER);
		        fmerge.setBackgroundColor(new BaseColor(39, 170, 225));
				 finaltable.addCell(fmerge);
		         
		        fmerge = new PdfPCell(new Phrase("Statistics",headerFont));
		         fmerge.setColspan(3);
		         fmerge.setBorderColor(borderGray);
		         fmerge.setFixedHeight(25f);
				 fmerge.setHorizontalAlignment(Element.ALIGN_CENTER);
				 fmerge.setBackgroundColor(new BaseColor(39, 170, 225));
				 finaltable.addCell(fmerge);
				 // Twelve labels for the second header row; as Phrases they take the blue default
				 // fill, which is switched to white before the body rows.
				 String   finalsourced="#,System Name,Primary Move Type,Business Purpose,Data Steward,System Name,Primary Move Type,Business Purpose,Data Steward,No of Associated Projects,No of Source Environments,No of Target Environments";
				 	String finalprop[]=finalsourced.split(",");
				 for(int i=0;i<finalprop.length;i++)
				    	{
						 finaltable.addCell(new Phrase(finalprop[i],headerFont));
				    	}
				 	
				 com.itextpdf.text.Font translookupcondition = new Font(FontFamily.HELVETICA, 11, Font.NORMAL, BaseColor.BLACK);
				 Font smark=new Font(FontFamily.HELVETICA, 11, Font.NORMAL, new BaseColor(127, 255, 0));
				Font the = new Font(FontFamily.HELVETICA, 11, Font.NORMAL, BaseColor.RED);
				 finalcell.setBackgroundColor(BaseColor.WHITE); 
				 // Each mapping must hold source.systemDetails, target.systemDetails and
				 // statistics with every key read below; the first failure returns null for the
				 // whole report.
				 for (int i1 = 0; i1 <lineagemappings.length(); i1++) {
				        JSONObject source=(JSONObject) lineagemappings.get(i1);
			        JSONObject src=source.getJSONObject("source").getJSONObject("systemDetails");
					JSONObject target=source.getJSONObject("target").getJSONObject("systemDetails");
					JSONObject statistics=source.getJSONObject("statistics");
					
					// Row number as text, "1" for i1 = 0; every body cell uses the black 11-point
					// font.
					finaltable.addCell(new Phrase((i1+1)+"",translookupcondition));
					
					finaltable.addCell(new Phrase(src.getString("System Name"),translookupcondition));
					finaltable.addCell(new Phrase(src.getString("Primary Move Type"),translookupcondition));
					finaltable.addCell(new Phrase(src.getString("Business Purpose"),translookupcondition));
					finaltable.addCell(new Phrase(src.getString("Data Steward"),translookupcondition));
					
					finaltable.addCell(new Phrase(target.getString("System Name"),translookupcondition));
					finaltable.addCell(new Phrase(target.getString("Primary Move Type"),translookupcondition));
					finaltable.addCell(new Phrase(target.getString("Business Purpose"),translookupcondition));
					finaltable.addCell(new Phrase(target.getString("Data Steward"),translookupcondition));
					
					finaltable.addCell(new Phrase(statistics.getString("No of Associated Projects"),translookupcondition));
				    finaltable.addCell(new Phrase(statistics.getString("No of Source Environments"),translookupcondition));
				   finaltable.addCell(new Phrase(statistics.getString("No of Target Environments"),translookupcondition));
					
				     		}
	       

				    // close completes the PDF before the stream is returned.
				    document.add(finaltable);
				    document.close();
	return baos;
		} catch (Exception ex) {
			logger.log(Priority.ERROR, "Exception in method createSystemLinPdf ", ex);
			ex.printStackTrace();
			return null;
		} 
		}

/**
 * Environment-level PDF: the same steps as createSystemLinPdf, but reading envDetails, with 15
 * columns matching createEnvironmentLineageExcel.
 */
public static ByteArrayOutputStream createEnvironmentLinPdf(byte[] jpegbytes,String subtitle,JSONArray lineagemappings)
{
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	try {
		BaseColor gray = new BaseColor(230, 230, 232);//gray
		BaseColor lightBlue = new  BaseColor(199, 217, 249);//light blue
		Document document = new Document(PageSize.A4_LANDSCAPE.rotate());
		PdfWriter.getInstance(document, baos);
		
		document.open();
        document.addTitle("DataLineageReport");
		/** column headers format **/
         PdfPTable table = new PdfPTable(6); 
         PdfPCell cell = table.getDefaultCell();
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setColspan(1);
        cell.setHorizontalAlignment(6);
        Font subtitleFont = new Font(FontFamily.HELVETICA,8,Font.BOLD,new BaseColor(0, 0,255));
        Image jpeg = com.itextpdf.text.pdf.codec.PngImage.getImage(jpegbytes);
        
        jpeg.setBorderColor(BaseColor.BLACK);
        
       int[] columnWidths={15, 40, 15, 40, 15, 100};
        Paragraph preface = new Paragraph("LINEAGE ANALYZER",new Font(FontFamily.HELVETICA,12,Font.BOLD,new BaseColor(0, 0,255)));
    	preface.setSpacingAfter(20f);
    	preface.setAlignment(Element.ALIGN_CENTER);
		Paragraph p2 = new Paragraph(subtitle,subtitleFont);
		p2.setSpacingAfter(30f);
		p2.setAlignment(Element.ALIGN_CENTER);
		
		 
		 jpeg.setAlignment(Element.ALIGN_CENTER);
		 jpeg.setWidthPercentage(100f);
		 document.setPageSize(new Rectangle(0,0,jpeg.getWidth()<800 ? 800 : jpeg.getWidth()+50,jpeg.getHeight()<500 ? 500 : jpeg.getHeight()+200)); // page sized to the image

		document.setMargins(10, 10, 10, 10);
		document.newPage();
		document.add(preface);
		document.add(p2 );    

		document.add(table);
		document.add(jpeg);
		document.setPageSize(new Rectangle(0,0,2400,1000));

		document.newPage();
		// Twelve relative widths of 200 and three of 300, so the last three statistics columns are
		// half again as wide.
		int finalHeader[]={ 200, 200, 200, 200, 200, 200,200,200,200,200,200,200,300,300,300};
   		Font headerFont = new Font(FontFamily.HELVETICA, 11, Font.BOLD,BaseColor.WHITE);
   		Font boldFont= new Font(FontFamily.HELVETICA, 11, Font.BOLD,BaseColor.BLACK);
   		PdfPTable finaltable= new PdfPTable(finalHeader.length);
	   	finaltable.setWidths(finalHeader);
	   	finaltable.setWidthPercentage(100);
	   	finaltable.setHeaderRows(2);
		  BaseColor borderGray= new BaseColor(226, 226, 226);
	     PdfPCell finalcell = finaltable.getDefaultCell();
	     
	     finalcell.setFixedHeight(25f);
			finalcell.setHorizontalAlignment(Element.ALIGN_CENTER);
	     finalcell.setBackgroundColor(new BaseColor(39, 170, 225));
	       finalcell.setBorderColor(borderGray);
	        
			PdfPCell fblank = new PdfPCell(new Phrase("",headerFont));
		     fblank.setBackgroundColor(new BaseColor(39, 170, 225));
		     fblank.setBorderColor(borderGray);
			 finaltable.addCell(fblank);

		         PdfPCell fmerge = new PdfPCell(new Phrase("Source Details",headerFont));
		        fmerge.setColspan(4);
		        fmerge.setBorderColor(borderGray);
		         fmerge.setFixedHeight(25f);
		         fmerge.setHorizontalAlignment(Element.ALIGN_CENTER);
		        fmerge.setBackgroundColor(new BaseColor(39, 170, 225));
		         finaltable.addCell(fmerge);
		         
		         fmerge = new PdfPCell(new Phrase("Target Details",headerFont));
		        fmerge.setColspan(4);
		      fmerge.setBorderColor(borderGray);
		       fmerge.setFixedHeight(25f);
		         fmerge.setHorizontalAlignment(Element.ALIGN_CENTER);
		        fmerge.setBackgroundColor(new BaseColor(39, 170, 225));
				 finaltable.addCell(fmerge);
		         
		        fmerge = new PdfPCell(new Phrase("Statistics",headerFont));
		         // Statistics spans six columns, so 1+4+4+6 = 15 cells fill the group row.
		         fmerge.setColspan(6);
		         fmerge.setBorderColor(borderGray);
		         fmerge.setFixedHeight(25f);
				 fmerge.setHorizontalAlignment(Element.ALIGN_CENTER);
				 fmerge.setBackgroundColor(new BaseColor(39, 170, 225));
				 finaltable.addCell(fmerge);
				 String   finalsourced="#,System Name,Environment Name,Environment Type,Indended Use Description,System Name,Environment Name,Environment Type,Indended Use Description,No of Associated Projects,No of Source Tables,No of Target Tables,No of Mapped Target Tables,No of Partially Mapped Target Tables,No of Unmapped Target Tables";
				 	String finalprop[]=finalsourced.split(",");
				 for(int i=0;i<finalprop.length;i++)
				    	{
						 finaltable.addCell(new Phrase(finalprop[i],headerFont));
				    	}
				 	
				 com.itextpdf.text.Font translookupcondition = new Font(FontFamily.HELVETICA, 11, Font.NORMAL, BaseColor.BLACK);
				 Font smark=new Font(FontFamily.HELVETICA, 11, Font.NORMAL, new BaseColor(127, 255, 0));
				Font the = new Font(FontFamily.HELVETICA, 11, Font.NORMAL, BaseColor.RED);
				 finalcell.setBackgroundColor(BaseColor.WHITE); 
				 // Each mapping needs source.envDetails, target.envDetails and statistics, with
				 // every key read below; any gap returns null for the whole report.
				 for (int i1 = 0; i1 <lineagemappings.length(); i1++) {
				        JSONObject source=(JSONObject) lineagemappings.get(i1);
			        JSONObject src=source.getJSONObject("source").getJSONObject("envDetails");
					JSONObject target=source.getJSONObject("target").getJSONObject("envDetails");
					JSONObject statistics=source.getJSONObject("statistics");
					
					finaltable.addCell(new Phrase((i1+1)+"",translookupcondition));
					
					finaltable.addCell(new Phrase(src.getString("System Name"),translookupcondition));
					finaltable.addCell(new Phrase(src.getString("Environment Name"),translookupcondition));
					finaltable.addCell(new Phrase(src.getString("Environment Type"),translookupcondition));
					finaltable.addCell(new Phrase(src.getString("Indended Use Description"),translookupcondition));
					
					finaltable.addCell(new Phrase(target.getString("System Name"),translookupcondition));
					finaltable.addCell(new Phrase(target.getString("Environment Name"),translookupcondition));
					finaltable.addCell(new Phrase(target.getString("Environment Type"),translookupcondition));
					finaltable.addCell(new Phrase(target.getString("Indended Use Description"),translookupcondition));
					
					finaltable.addCell(new Phrase(statistics.getString("No of Associated Projects"),translookupcondition));
				    finaltable.addCell(new Phrase(statistics.getString("No of Source Tables"),translookupcondition));
				   finaltable.addCell(new Phrase(statistics.getString("No of Target Tables"),translookupcondition));
				   finaltable.addCell(new Phrase(statistics.getString("No of Mapped Target Tables"),translookupcondition));
				   finaltable.addCell(new Phrase(statistics.getString("No of Partially Mapped Target Tables"),translookupcondition));
				   finaltable.addCell(new Phrase(statistics.getString("No of Unmapped Target Tables"),translookupcondition));
					
				     		}
	       

				    document.add(finaltable);
				    document.close();
	// Returned inside the try, after close; the catch path returns null instead.
	return baos;
		} catch (Exception ex) {
			logger.log(Priority.ERROR, "Exception in method createEnvironmentLinPdf ", ex);
			ex.printStackTrace();
			return null;
		} 
		}
		  
}
