/*
 * Exercises LoadSystemServlet's metadata import paths end to end against a running application
 * harness. Each test creates a system and environment, then writes a file into a fresh upload
 * folder and records it in the session as completePath. It then calls one import action, and reads
 * the stored result back through SystemManager: loadTables for table names and
 * loadColumnPropertiesForm for one column's properties. The Excel template download and the
 * database options lookup are checked directly from the response. The multipart test posts real
 * upload bodies to the Struts ActionServlet, so the servlet itself writes completePath and later
 * calls reuse the same session.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;

/** SM: metadata uploads (Excel, DSV, JSON) and the metadata template, through LoadSystemServlet. */
public class LoadSystemServletTest extends SmTestSupport {

	/** A file in the upload folder, as the upload servlet leaves it in the session's completePath. */
	String upload(String name, byte[] content) throws Exception {
		// The nanoTime subfolder gives every upload its own directory, so the CWM and UML tests
		// can both write model.xmi without overwriting each other.
		File file = new File("target/test-uploads/" + System.nanoTime() + "/" + name);
		// mkdirs ignores whether the folder already existed; Files.write below needs the parent
		// directory to be present or it throws.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		// The menuToolbar request runs first and completePath is set only after it, so the
		// attribute is in the session when the next import action reads it.
		call("/SystemManager.ads", "action", "menuToolbar");
		session.setAttribute("completePath", file.getAbsolutePath());
		return file.getAbsolutePath();
	}

	/**
	 * The tablesList attribute comes back as a plain Object, so the cast to Collection<TablesVo>
	 * below cannot be checked.
	 */
	@SuppressWarnings("unchecked")
	List<String> tableNames(String systemId, String env) throws Exception {
		// The ENTITY data view fills tablesList for the given system and environment name. Names
		// are kept in the order that list returns, not the order they were selected in. For
		// example, the UML test selects Customer,Basket but expects Basket then Customer.
		call("/SystemManager.ads", "action", "loadTables", "systemId", systemId, "sysEnvName", env, "id", "t", "dataview", "ENTITY");
		List<String> names = new ArrayList<String>();
		// A non-TablesVo element would fail here with ClassCastException.
		for (TablesVo t : (Collection<TablesVo>) attr("tablesList"))
			names.add(t.getTableName());
		return names;
	}

	@Test
	public void downloadTemplateWritesTheMetadataWorkbook() throws Exception {
		call("/LoadSystemServlet.ads", "action", "downloadTemplate");
		// The template comes back as the response bytes and WorkbookFactory detects the format.
		// The checks expect a first sheet named Tables with TABLE_NAME in A1, and a Columns sheet
		// with COLUMN_NAME in B1.
		try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(bytes))) {
			assertEquals("Tables", workbook.getSheetAt(0).getSheetName());
			assertEquals("TABLE_NAME", workbook.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
			assertEquals("COLUMN_NAME", workbook.getSheet("Columns").getRow(0).getCell(1).getStringCellValue());
		}
	}

	@Test
	public void uploadExcelMetadataStoresItsTablesAndColumns() throws Exception {
		String systemId = saveSystem("SMT_XLSSYS");
		String envId = saveEnvironment(systemId, "XLSENV", "Development");
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("Metadata");
		// Row 0 is the header naming the fields the import reads. There are three data rows over
		// two tables, and ACCOUNT_ID deliberately has an empty COL_LENGTH.
		String[][] rows = { { "TABLE_NAME", "COLUMN_NAME", "COL_DATATYPE", "COL_LENGTH", "PRIMARY_KEY_FLAG" }, { "ACCOUNT", "ACCOUNT_ID", "INT", "", "Y" },
				{ "ACCOUNT", "ACCOUNT_NAME", "VARCHAR", "50", "N" }, { "BRANCH", "BRANCH_CODE", "CHAR", "4", "Y" } };
		for (int r = 0; r < rows.length; r++) {
			Row row = sheet.createRow(r);
			for (int c = 0; c < rows[r].length; c++)
				row.createCell(c).setCellValue(rows[r][c]);
		}
		// This local deliberately shadows the inherited bytes field, which holds the last response
		// body as read in the template test.
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		workbook.write(bytes);
		upload("metadata.xlsx", bytes.toByteArray());

		// sce_id carries the environment id returned by saveEnvironment, and doInserts asks the
		// import to store the rows.
		call("/LoadSystemServlet.ads", "action", "uploadMetaData", "systemId", systemId, "systemName", "SMT_XLSSYS", "sysEnvironmentName", "XLSENV",
				"sce_id", envId, "doInserts", "true");
		// The servlet's message, in the List attribute, doubles as the assertion text so a failure
		// shows what the import reported.
		assertTrue(String.valueOf(attr("List")), String.valueOf(attr("List")).startsWith("Metadata tables loaded successfully"));
		// The three rows collapse to two tables because both ACCOUNT rows share a table name.
		assertEquals(java.util.Arrays.asList("ACCOUNT", "BRANCH"), tableNames(systemId, "XLSENV"));
		call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "XLSENV", "tableName", "ACCOUNT", "columnName", "ACCOUNT_NAME");
		TableColumnVo column = (TableColumnVo) attr("columnVo");
		assertEquals("VARCHAR", column.getColumnDataType());
		// Column length is stored and returned as text, so VARCHAR with length 50 reads back as
		// the string "50".
		assertEquals("50", column.getColumnLength());
	}

	@Test
	public void uploadDsvMetadataStoresTheFileAsATable() throws Exception {
		String systemId = saveSystem("SMT_DSVSYS");
		saveEnvironment(systemId, "DSVENV", "Development");
		// The file name without its extension, CUSTOMERS, is the name given in
		// selectedMetadataList. The first line is a header of three fields followed by two data
		// lines.
		upload("CUSTOMERS.csv", "ID,NAME,BALANCE\n1,Ann,10.5\n2,Bob,7\n".getBytes(StandardCharsets.UTF_8));

		String answer = call("/LoadSystemServlet.ads", "action", "uploadMetaDataDSV", "systemId", systemId, "systemName", "SMT_DSVSYS",
				"sysEnvironmentName", "DSVENV", "selectedMetadataList", "CUSTOMERS");
		// The reply is backtick-separated text whose first field is the success flag, so a stored
		// import starts with "true`".
		assertTrue(answer, answer.startsWith("true`"));
		assertEquals(java.util.Collections.singletonList("CUSTOMERS"), tableNames(systemId, "DSVENV"));
	}

	@Test
	public void uploadJsonMetadataStoresTheSchemaTables() throws Exception {
		String systemId = saveSystem("SMT_JSONSYS");
		saveEnvironment(systemId, "JSONENV", "Development");
		// A JSON schema whose root, titled PERSON, has a nested object property address with its
		// own properties.
		upload("person.json", ("{\"title\":\"PERSON\",\"properties\":{\"id\":{\"type\":\"integer\"},\"name\":{\"type\":\"string\",\"maxLength\":40},"
				+ "\"address\":{\"type\":\"object\",\"properties\":{\"city\":{\"type\":\"string\"}}}}}").getBytes(StandardCharsets.UTF_8));

		// The selection names two schema paths, the root /person and its nested /person/address.
		// The check only asserts that two tables result.
		String answer = call("/LoadSystemServlet.ads", "action", "uploadMetaDataJSON", "systemId", systemId, "systemName", "SMT_JSONSYS",
				"sysEnvironmentName", "JSONENV", "modelType", "PHYSICAL", "selectedMetadataList", "/person,/person/address");
		assertTrue(answer, answer.startsWith("true`"));
		assertEquals(2, tableNames(systemId, "JSONENV").size());
	}

	@Test
	public void uploadXsdMetadataShowsItsElementsAndStoresTheSelectedOnes() throws Exception {
		String systemId = saveSystem("SMT_XSDSYS");
		saveEnvironment(systemId, "XSDENV", "Development");
		upload("order.xsd", ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"Order\"><xs:complexType><xs:sequence>"
				+ "<xs:element name=\"OrderNo\" type=\"xs:int\"/><xs:element name=\"Line\" maxOccurs=\"unbounded\"><xs:complexType><xs:sequence>"
				+ "<xs:element name=\"Sku\" type=\"xs:string\"/></xs:sequence><xs:attribute name=\"qty\" type=\"xs:decimal\"/></xs:complexType></xs:element>"
				+ "</xs:sequence></xs:complexType></xs:element></xs:schema>").getBytes(StandardCharsets.UTF_8));

		// First pass: with skipColumns and no selection, the import only parses the schema and
		// leaves a DBEnvironment in the Environment attribute for the user to choose from.
		call("/LoadSystemServlet.ads", "action", "uploadMetaDataXSD", "systemId", systemId, "systemName", "SMT_XSDSYS", "sysEnvironmentName", "XSDENV",
				"skipColumns", "true");
		java.util.Set<String> paths = ((com.ads.mm.db.dao.DBEnvironment) attr("Environment")).getTableMap().keySet();
		// Table keys are element paths. The nested Line element gets its own path under Order,
		// while the simple OrderNo and Sku elements do not. TreeSets make the comparison
		// independent of map order.
		assertEquals(new java.util.TreeSet<String>(java.util.Arrays.asList("/Order", "/Order/Line")), new java.util.TreeSet<String>(paths));

		String answer = call("/LoadSystemServlet.ads", "action", "uploadMetaDataXSD", "systemId", systemId, "systemName", "SMT_XSDSYS",
				"sysEnvironmentName", "XSDENV", "selectedMetadataList", String.join(",", paths));
		assertTrue(answer, answer.startsWith("true`"));
		assertEquals(2, tableNames(systemId, "XSDENV").size());
	}

	@Test
	public void uploadCwmMetadataStoresTheSelectedTablesWithTheirTypes() throws Exception {
		String systemId = saveSystem("SMT_CWMSYS");
		saveEnvironment(systemId, "CWMENV", "Development");
		// The same element name is used for both the opening and closing tags around the catalog's
		// and the schema's contents.
		String owned = "CWM:Namespace.ownedElement";
		upload("model.xmi", ("<XMI xmi.version=\"1.1\"><XMI.content><CWMRDB:SQLSimpleType xmi.id=\"t1\" name=\"INTEGER\"/>"
				+ "<CWMRDB:SQLSimpleType xmi.id=\"t2\" name=\"VARCHAR\" characterMaximumLength=\"40\"/><CWMRDB:Catalog xmi.id=\"c1\" name=\"CAT\"><" + owned
				+ "><CWMRDB:Schema xmi.id=\"s1\" name=\"DBO\"><" + owned + ">" + cwmTable("CLIENT") + cwmTable("REGION") + cwmTable("AUDIT")
				+ "</" + owned + "></CWMRDB:Schema></" + owned + "></CWMRDB:Catalog></XMI.content></XMI>").getBytes(StandardCharsets.UTF_8));

		// The file holds three tables but only CLIENT and REGION are selected, so AUDIT must not
		// be stored. deleteAndReload is the import mode asked for.
		String answer = call("/LoadSystemServlet.ads", "action", "uploadMetaDataCWM_v1_1", "systemId", systemId, "systemName", "SMT_CWMSYS",
				"sysEnvironmentName", "CWMENV", "selectedMetadataList", "CLIENT,REGION", "importAction", "deleteAndReload");
		assertTrue(answer, answer.startsWith("true`"));
		assertEquals(java.util.Arrays.asList("CLIENT", "REGION"), tableNames(systemId, "CWMENV"));
		call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "CWMENV", "tableName", "CLIENT", "columnName", "CLIENT_NAME");
		// CLIENT_NAME refers to type id t2, and that simple type is named VARCHAR; the column's
		// type is resolved through that reference.
		assertEquals("VARCHAR", ((TableColumnVo) attr("columnVo")).getColumnDataType());
	}

	/**
	 * Builds one CWM table with two columns derived from the name. For "CLIENT" these are
	 * CLIENT_ID, type ref t1 and not nullable, and CLIENT_NAME, type ref t2 with length 40 and
	 * nullable.
	 */
	static String cwmTable(String name) {
		return "<CWMRDB:Table xmi.id=\"" + name + "\" name=\"" + name + "\"><CWM:Classifier.feature><CWMRDB:Column xmi.id=\"" + name + "_ID\" name=\"" + name
				+ "_ID\" type=\"t1\" isNullable=\"columnNoNulls\"/><CWMRDB:Column xmi.id=\"" + name + "_NAME\" name=\"" + name
				+ "_NAME\" type=\"t2\" length=\"40\" isNullable=\"columnNullable\"/></CWM:Classifier.feature></CWMRDB:Table>";
	}

	@Test
	public void uploadErwinMetadataStoresTheEntitiesWithTheirKeys() throws Exception {
		String systemId = saveSystem("SMT_ERWSYS");
		saveEnvironment(systemId, "ERWENV", "Development");
		// DEPT's primary key group points at attribute a1. EMP's DEPT_ID attribute names a1 as its
		// parent attribute; the foreign-key assertions below depend on that link.
		upload("model.xml", ("<ERwin4><Model><Entity_Groups>"
				+ "<Entity id=\"e1\"><EntityProps><Name>Department</Name><Physical_Name>DEPT</Physical_Name></EntityProps><Attribute_Groups>"
				+ "<Attribute id=\"a1\"><AttributeProps><Name>Department Id</Name><Physical_Name>DEPT_ID</Physical_Name><Physical_Data_Type>INTEGER</Physical_Data_Type>"
				+ "<Null_Option>1</Null_Option></AttributeProps></Attribute></Attribute_Groups><Key_Group_Groups><Key_Group><Key_GroupProps><Key_Group_Type>PK</Key_Group_Type>"
				+ "</Key_GroupProps><Key_Group_Member_Groups><Key_Group_Member><Key_Group_MemberProps><Attribute_Ref>a1</Attribute_Ref></Key_Group_MemberProps>"
				+ "</Key_Group_Member></Key_Group_Member_Groups></Key_Group></Key_Group_Groups></Entity>"
				+ "<Entity id=\"e2\"><EntityProps><Name>Employee</Name><Physical_Name>EMP</Physical_Name></EntityProps><Attribute_Groups>"
				+ "<Attribute id=\"a2\"><AttributeProps><Name>Name</Name><Physical_Name>EMP_NAME</Physical_Name><Physical_Data_Type>VARCHAR(60)</Physical_Data_Type>"
				+ "</AttributeProps></Attribute><Attribute id=\"a3\"><AttributeProps><Name>Department Id</Name><Physical_Name>DEPT_ID</Physical_Name>"
				+ "<Physical_Data_Type>INTEGER</Physical_Data_Type><Parent_Attribute_Ref>a1</Parent_Attribute_Ref></AttributeProps></Attribute></Attribute_Groups></Entity>"
				+ "</Entity_Groups></Model></ERwin4>").getBytes(StandardCharsets.UTF_8));

		// The selection uses the entities' physical names, DEPT and EMP, not their logical names
		// Department and Employee.
		String answer = call("/LoadSystemServlet.ads", "action", "uploadMetaDataERWin", "systemId", systemId, "systemName", "SMT_ERWSYS",
				"sysEnvironmentName", "ERWENV", "modelType", "PHYSICAL", "selectedMetadataList", "DEPT,EMP", "importAction", "deleteAndReload");
		// This only requires that the reply does not start with "false", a looser check than the
		// "true`" prefix used for other formats.
		assertTrue(String.valueOf(answer), !answer.startsWith("false"));
		assertEquals(java.util.Arrays.asList("DEPT", "EMP"), tableNames(systemId, "ERWENV"));
		call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "ERWENV", "tableName", "EMP", "columnName", "DEPT_ID");
		TableColumnVo column = (TableColumnVo) attr("columnVo");
		assertEquals("true", column.getIsForeignKey());
		// The foreign key on EMP.DEPT_ID must point to the entity owning a1, which is DEPT.
		assertEquals("DEPT", column.getFk_table_Name());
	}

	@Test
	public void uploadErwin9MetadataStoresTheSelectedEntities() throws Exception {
		String systemId = saveSystem("SMT_ER9SYS");
		saveEnvironment(systemId, "ER9ENV", "Development");
		// The root carries a default namespace, and the third entity SCRATCH is left out of the
		// selection below.
		upload("model9.xml", ("<ERwin xmlns=\"http://www.ca.com/erwin/data\"><Model><Entity_Groups>" + erwin9Entity("e1", "CUSTOMER", "CUST_NO", "INTEGER")
				+ erwin9Entity("e2", "INVOICE", "INV_NO", "VARCHAR(12)") + erwin9Entity("e3", "SCRATCH", "TMP", "INTEGER")
				+ "</Entity_Groups></Model></ERwin>").getBytes(StandardCharsets.UTF_8));

		String answer = call("/LoadSystemServlet.ads", "action", "uploadMetaDataERWin9", "systemId", systemId, "systemName", "SMT_ER9SYS",
				"sysEnvironmentName", "ER9ENV", "modelType", "PHYSICAL", "selectedMetadataList", "CUSTOMER,INVOICE", "importAction", "deleteAndReload");
		assertTrue(String.valueOf(answer), !answer.startsWith("false"));
		assertEquals(java.util.Arrays.asList("CUSTOMER", "INVOICE"), tableNames(systemId, "ER9ENV"));
		call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "ER9ENV", "tableName", "INVOICE", "columnName", "INV_NO");
		// INVOICE's INV_NO is declared as VARCHAR(12), so the stored length is the parenthesised
		// 12.
		assertEquals("12", ((TableColumnVo) attr("columnVo")).getColumnLength());
	}

	/**
	 * Builds an entity with one attribute. The attribute id is the entity id plus "a", for example
	 * e2a, and the table and column names appear both as name attributes and as
	 * User_Formatted_Physical_Name elements.
	 */
	static String erwin9Entity(String id, String table, String column, String type) {
		return "<Entity id=\"" + id + "\" name=\"" + table + "\"><EntityProps><Name>" + table + "</Name><User_Formatted_Physical_Name>" + table
				+ "</User_Formatted_Physical_Name></EntityProps><Attribute_Groups><Attribute id=\"" + id + "a\" name=\"" + column + "\"><AttributeProps><Name>"
				+ column + "</Name><User_Formatted_Physical_Name>" + column + "</User_Formatted_Physical_Name><Physical_Data_Type>" + type
				+ "</Physical_Data_Type></AttributeProps></Attribute></Attribute_Groups></Entity>";
	}

	@Test
	public void uploadUmlXmiMetadataStoresTheSelectedClasses() throws Exception {
		String systemId = saveSystem("SMT_UMLSYS");
		saveEnvironment(systemId, "UMLENV", "Development");
		// Two classes carry an attribute typed by reference to the primitive type with id str,
		// named String. Draft has no attributes and is not selected.
		upload("model.xmi", ("<xmi:XMI xmlns:xmi=\"http://www.omg.org/spec/XMI/20131001\" xmlns:uml=\"http://www.omg.org/spec/UML/20131001\">"
				+ "<uml:Model xmi:id=\"m\" name=\"Shop\"><packagedElement xmi:type=\"uml:PrimitiveType\" xmi:id=\"str\" name=\"String\"/>"
				+ "<packagedElement xmi:type=\"uml:Class\" xmi:id=\"c1\" name=\"Customer\"><ownedAttribute xmi:id=\"a1\" name=\"email\" type=\"str\"/></packagedElement>"
				+ "<packagedElement xmi:type=\"uml:Class\" xmi:id=\"c2\" name=\"Basket\"><ownedAttribute xmi:id=\"a2\" name=\"label\" type=\"str\"/></packagedElement>"
				+ "<packagedElement xmi:type=\"uml:Class\" xmi:id=\"c3\" name=\"Draft\"/></uml:Model></xmi:XMI>").getBytes(StandardCharsets.UTF_8));

		String answer = call("/LoadSystemServlet.ads", "action", "uploadMetaDataUMLXMI", "systemId", systemId, "systemName", "SMT_UMLSYS",
				"sysEnvironmentName", "UMLENV", "selectedMetadataList", "Customer,Basket", "importAction", "deleteAndReload");
		assertTrue(String.valueOf(answer), answer.startsWith("true`"));
		assertEquals(java.util.Arrays.asList("Basket", "Customer"), tableNames(systemId, "UMLENV"));
		call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "UMLENV", "tableName", "Customer", "columnName", "email");
		// The column type comes from resolving the attribute's type reference str to the
		// primitive's name, String.
		assertEquals("String", ((TableColumnVo) attr("columnVo")).getColumnDataType());
	}

	/** Posts the file as the upload forms do (multipart, the file as attachdoc) to LoadSystemServlet. */
	void post(String action, String fileName, byte[] content, String... fields) throws Exception {
		// A boundary built from nanoTime is unlikely to appear inside the posted content.
		String boundary = "----sm" + System.nanoTime();
		java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
		// fields are read as name/value pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException on the missing value.
		for (int i = 0; i < fields.length; i += 2)
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
		// The file part is named attachdoc, the field the upload forms use, and its filename gives
		// the stored file its name.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"attachdoc\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(content);
		// The closing boundary ends with "--", which marks the end of the multipart body.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		org.springframework.mock.web.MockHttpServletRequest request = new org.springframework.mock.web.MockHttpServletRequest(
				com.brivonix.testsupport.AppHarness.start(), "POST", "/MappingManager/LoadSystemServlet.ads");
		request.setContextPath("/MappingManager");
		request.setServletPath("/LoadSystemServlet.ads");
		// Sharing the test session lets the test read completePath and other attributes the
		// servlet sets during the upload.
		request.setSession(session);
		// action is added as an ordinary request parameter outside the multipart body, so it can
		// be read without parsing the body.
		request.addParameter("action", action);
		request.setContentType("multipart/form-data; boundary=" + boundary);
		request.setContent(body.toByteArray());
		// actionServlet is read reflectively as a static field (get(null)) so the request can be
		// served straight through Struts. The response is discarded, since the checks read the
		// session.
		java.lang.reflect.Field servlet = com.brivonix.testsupport.AppHarness.class.getDeclaredField("actionServlet");
		servlet.setAccessible(true);
		((org.apache.struts.action.ActionServlet) servlet.get(null)).service(request, new org.springframework.mock.web.MockHttpServletResponse());
	}

	@Test
	public void uploadedFilesAreStoredAndTheMetadataFilePreviewedAndLoaded() throws Exception {
		String systemId = saveSystem("SMT_PRVSYS");
		String envId = saveEnvironment(systemId, "PRVENV", "Development");
		// A system document and an environment file, posted as the upload dialogs post them.
		((com.brivonix.resourcemanager.vo.UserDetails) session.getAttribute("userDetails")).setDocPath(com.brivonix.util.ApplicationUtil.getDocumentsBasePath());
		post("systemDocUpload", "runbook.txt", "run it".getBytes(StandardCharsets.UTF_8), "systemName", "SMT_PRVSYS");
		String path = (String) session.getAttribute("completePath");
		// The system document lands under Systems/<systemName>/, here
		// Systems/SMT_PRVSYS/runbook.txt, with its bytes unchanged.
		assertTrue(path, path.replace('\\', '/').endsWith("Systems/SMT_PRVSYS/runbook.txt"));
		assertEquals("run it", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));

		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("Metadata");
		String[][] rows = { { "TABLE_NAME", "COLUMN_NAME", "COL_DATATYPE" }, { "PRV_A", "A_ID", "INT" }, { "PRV_B", "B_ID", "INT" } };
		for (int r = 0; r < rows.length; r++)
			for (int c = 0; c < rows[r].length; c++)
				(sheet.getRow(r) == null ? sheet.createRow(r) : sheet.getRow(r)).createCell(c).setCellValue(rows[r][c]);
		java.io.ByteArrayOutputStream xlsx = new java.io.ByteArrayOutputStream();
		workbook.write(xlsx);
		post("systemEnvFileUpload", "prv.xlsx", xlsx.toByteArray(), "systemId", systemId, "systemName", "SMT_PRVSYS", "sysEnvironmentName", "PRVENV", "dbType", "excel");
		path = (String) session.getAttribute("completePath");
		// The environment file is stored under the environment's folder with exactly as many bytes
		// as were posted.
		assertTrue(path, path.replace('\\', '/').endsWith("PRVENV/prv.xlsx") && new File(path).length() == xlsx.size());

		// With bSkipHeader false the preview returns all three rows, header included, and forwards
		// to the preview page.
		call("/LoadSystemServlet.ads", "action", "previewMetaData", "envName", "PRVENV", "importFileName", "prv.xlsx", "systemId", systemId, "sysName", "SMT_PRVSYS",
				"bSkipHeader", "false", "loginuser", "admin");
		assertEquals("/jsp/sm/metadatapreview.jsp [[TABLE_NAME, COLUMN_NAME, COL_DATATYPE], [PRV_A, A_ID, INT], [PRV_B, B_ID, INT]]", forward + " " + attr("tableAttribs"));
		// The load skips the header this time, and hdrStr gives the column order as
		// tilde-separated names.
		call("/LoadSystemServlet.ads", "action", "uploadPreviewData", "envName", "PRVENV", "importedFileName", "prv.xlsx", "systemId", systemId, "sysName",
				"SMT_PRVSYS", "bSkipHeader", "true", "loginuser", "admin", "doInserts", "true", "bFreshUpload", "true", "bUpdateUpload", "false", "fromMetadata", "true",
				"hdrStr", "TABLE_NAME~COLUMN_NAME~COL_DATATYPE");
		assertEquals("Metadata uploaded successfully. [PRV_A, PRV_B]", attr("List") + " " + tableNames(systemId, "PRVENV"));
		// The upload dialog's "delete" action reloads the environment from the file.
		assertTrue(call("/LoadSystemServlet.ads", "action", "uploadExcelMetaData", "systemId", systemId, "systemName", "SMT_PRVSYS", "sysEnvironmentName", "PRVENV",
				"sce_id", envId, "uploadMetadata", "doInserts", "importAction", "delete", "selectedMetadataList", "PRV_A,PRV_B", "hdrStr", "TABLE_NAME~COLUMN_NAME~COL_DATATYPE")
				.startsWith("true`Metadata tables loaded successfully."));
		assertEquals(java.util.Arrays.asList("PRV_A", "PRV_B"), tableNames(systemId, "PRVENV"));
		// Saving only PRV_A as a fresh import must end on the success page.
		call("/LoadSystemServlet.ads", "action", "saveMetadata", "checkedTables", "PRV_A", "isFreshImport", "true");
		assertEquals("/jsp/sm/success.jsp", forward);
	}

	@Test
	public void sapEnvironmentOffersItsManualTablesAndTheScanOffersTheDatabaseOptions() throws Exception {
		String systemId = saveSystem("SMT_SAPSYS");
		// The SAP environment's table list is the uploaded file of names, split at its field delimiter.
		upload("sap.csv", "KNA1,MARA\nVBAK\n".getBytes(StandardCharsets.UTF_8));
		// The trailing pair sets the environment's field delimiter to a comma, which is used to
		// split the uploaded list of names.
		String envId = databaseEnvironment(systemId, "SAPENV", "SAP", "", "", "", "", "fielddelimiter", ",");
		addTable(systemId, "SMT_SAPSYS", envId, "SAPENV", "MARA");
		call("/LoadSystemServlet.ads", "action", "loadSAPManualTables", "systemId", systemId, "sysEnvironmentName", b64("SAPENV"));
		// The file yields KNA1, MARA and VBAK; only MARA was added as a table, so it alone maps to
		// true. The delimiter attribute echoes the comma.
		assertEquals("/jsp/sm/metadataschemascan.jsp {KNA1=false, MARA=true, VBAK=false} ,", forward + " " + attr("sapTables") + " " + attr("delimiter"));

		// The options an administrator defined for scans (key values of SM_DATABASE_OPTIONS).
		int isolation = com.brivonix.report.servlet.ReportViewerTest.insert("INSERT INTO ADS_KEY_VALUE (KEY_NAME, KEY_VALUE, OBJECT_TYPE_ID, OBJECT_ID, KV_TYPE, "
				+ "DEFAULTVALUE) VALUES ('SMT_ISOLATION', 'READ', '7', '7', 'Combo Box', 'READ')");
		// Both option rows point at the isolation key's row through OBJECT_ID, using the value
		// that the first insert returned.
		com.brivonix.report.servlet.ReportViewerTest.insert("INSERT INTO ADS_KEY_VALUE (KEY_NAME, KEY_VALUE, OBJECT_TYPE_ID, OBJECT_ID) VALUES "
				+ "('o1', 'READ', '26', ?), ('o2', 'SERIAL', '26', ?)", String.valueOf(isolation), String.valueOf(isolation));
		call("/LoadSystemServlet.ads", "action", "loadDatabaseOptions");
		// The options come back as a JSON array in the response body; the isolation key must list
		// READ and SERIAL as its choices.
		String options = new org.json.JSONArray(body).toString();
		assertTrue(options, options.contains("\"KeyId\":\"SMT_ISOLATION\"") && options.contains("\"List\":[\"READ\",\"SERIAL\"]"));
	}
}
