/*
 * Publishes each SOAP service class on a free local port with the JAX-WS Endpoint, posts every one
 * of its operations as a hand-built envelope, and checks the replies. body reflects over the
 * @WebMethod and @WebParam annotations to fill each body parameter with a well-formed value. post
 * wraps that body with the sign-in headers and reads the reply even on an HTTP error status.
 * postAll posts all of a service's operations with one or more header sets and stops the endpoint
 * afterwards. The first test compares the operations that refuse on licence permission against
 * NOT_ASKING and an expected count; the second checks which header spellings three document
 * operations read.
 */
package com.ads.services.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.ws.Endpoint;

import org.junit.Test;

import com.brivonix.testsupport.AppHarness;

/**
 * API: every operation of the SOAP services, posted as a client posts it (with the user name and
 * password headers each operation names), reaches the licence's permission check and is refused
 * there; what each does once permitted is tested at its helper (the services' tests in package unnamed).
 */
public class SoapOperationsLicenceTest {

	/** Each service with all its operations. */
	static final String[][] OPERATIONS = {
			{ "AMMService", "getAllInfo getApplicationInfo getSystemInfo getVirtualMachineInfo getVirtualMachineJVMInfo getVirtualMachineJREInfo getLicenseInfo" },
			{ "CodesetManagerService", "updateCodeValue updateCodeValues" },
			{ "DocumentsService", "addDocument addDocuments updateDocumentByJSON updateDocumentByNodeType updateDocumentFile updateDocuments getDocumentById getDocumentByName getDocumentsByNode getDocumentsByDocIds deleteDocument deleteDocumentByName deleteDocumentsByNode deleteDocumentsByDocIds" },
			{ "KeyValueService", "addKeyValue addKeyValuesForObjectId addKeyValueForObjectIds addKeyValuesForObjectIds addKeyValuesForObjectTypeIdsMap addKeyValueForObjectTypeIdsMap addKeyValueObject addKeyValueObjectByObjectId addKeyValueObjects getAllKeyValuesForObjectId getKeyIdsByName getKeyIdsForObjectIds getKeyValuesForObjectId getAllKeyValuesForObjectTypeIdsMap getKeyIdsForObjectId getKeyIdsByNames getAllKeyIdsForObjectTypeIdsMap getKeyValueObject getKeyValueObjects updateKeyValueById updateKeyValueByIdForObjectIds updateKeyValueByIdsForObjectId updateKeyValueByIdsForObjectIds updateKeyValueByIdsForObjectTypeIdsMap updateKeyValueObject updateKeyValueObjects deleteKeyValueByName deleteKeyValuesByNameForObjectId deleteKeyValueByIds deleteAllKeyValuesForObjectId deleteAllKeyValuesForObjectIds deleteAllKeyValuesForObjectTypeIdsMap" },
			{ "MappingManagerService", "createProject getProject getProjectByName getProjectId getProjects getProjectDocuments updateProject deleteProject createSubject getSubject getSubjectById getSubjects getSubjectIdByName getSubjectId getSubjectsByProjectId updateSubject deleteSubject createMapping createMappingWithSpecifications getMappingById getMappingWithSpecifications getMappingComplete getMappingsBySubjectName getMappingsBySubjectId getMappingsByProjectId getMappingsByProjectName getMappingIdByName getMappingByName getMappingDocuments getMappingId getMappings updateMapping deleteMapping addMappingSpecifications addMappingSpecification getMappingSpecifications deleteMappingSpecifications deleteMappingSpecification baselineProject versionMapping publishMapping publishMappingByName addMappingDocument addMappingDocumentByMapName setMappingLock setMappingLockByMapName getMapping cloneMappingWithNewVersion cloneMappingByName mergeMappingByName mergeMapping deleteMappingSpecificationsWithMapSeqIds deleteMappings deleteMapByName deleteMappingsByNodeType getMappingSpecificationsWithMapSeqIds updateMappingSpecification updateMappingSpecifications moveMapping moveMappingWithNewMapName getMappingsWithMapIds exportMappingToExcel exportMappingToExcelWithMapName exportAll exportMappingXml unPublishMap unPublishMapByMapName getProjectsWithDepth uploadMappingByMapId uploadMapping deleteMappingSpecificationRow deleteMappingSpecificationRows deleteMappingsByListOfMapNames deleteMappingByMapId createSubjectByName createSubjectWithDescription publishMappings" },
			{ "ResourceManagerService", "getRole getRoleWithOptions getRoles getRolesWithOptions" },
			{ "SystemManagerService", "createSystem getSystems getSystem getSystemById getSystemDocuments getSystemId updateSystem deleteSystem createEnvironment getEnvironments getEnvironment getEnvironmentByName getEnvironmentConnectionProperties getEnvironmentId getEnvironmentIdByName updateEnvironmentDetails deleteEnvironment loadEnvironmentMetadata loadEnvironmentMetadataById updateEnvironmentMetadata createTable getTable getTableByName getTableId getTableIdByName getTables updateTable deleteTable createColumn getColumn getColumnByName getColumnId getColumnIdByBreadcrumb getColumns updateColumn deleteColumn addDocument addDocumentWithNodeName deleteDocuments deleteDocumentsByNodeName deleteSystemDocuments deleteSystemDocumentsBySystemName deleteEnvironmentDocumentsById deleteEnvironmentDocuments deleteDocumentById getDocumentsById getDocumentsByIds getEnvironmentDocuments deleteDocumentsByIds updateDocument cloneEnvironment cloneEnvironmentBySystemId cloneEnvironmentById getEnvironmentById getColumnById getColumnsById getIndexColumns addIndex addIndexByColumnId addIndexes addIndexesByColumnId updateIndex updateIndexes deleteIndexById deleteIndex deleteIndexesByIds deleteIndexes deleteIndexesByNode getIndex getIndexByName getIndexes getIndexesByNode getIndexByNodeByName getAssignedCodesets getValidValues assignCodeset assignCodesetsByColumnId assignCodesets unassignExistingCodesets publishTable publishColumn publishNode publishTables publishColumns publishNodes scanIntoEnvironment scanEnvironment" },
			{ "TestManagerService", "addTestCaseByNodeId addValidationStep addValidationSteps addValidationStepByTestCaseId addValidationStepsByTestCaseId updateTestCase updateValidationStep updateValidationSteps updateValidationStepsByTestCaseId getTestCase getTestCases getTestCaseByTestCaseId getValidationStep getValidationSteps getValidationStepByTestCaseId getValidationStepsByTestCaseId getTestCasesByIds getValidationStepById deleteTestCase deleteTestCases deleteValidationStep deleteValidationSteps deleteValidationStepsByTestCaseId deleteValidationStepByTestCaseId deleteValidationStepsByListOfStepNames deleteValidationStepsByIds deleteValidationStepById" }
	};

	/** The operations whose code does not ask the licence: they answer their own result (here: nothing found for the ids given). */
	static final String NOT_ASKING = "AMMService.getAllInfo AMMService.getApplicationInfo AMMService.getSystemInfo AMMService.getVirtualMachineInfo AMMService.getVirtualMachineJVMInfo"
			+ " AMMService.getVirtualMachineJREInfo AMMService.getLicenseInfo DocumentsService.addDocument DocumentsService.addDocuments"
			+ " DocumentsService.updateDocumentByJSON DocumentsService.updateDocuments DocumentsService.getDocumentById DocumentsService.getDocumentsByDocIds"
			+ " DocumentsService.deleteDocument DocumentsService.deleteDocumentsByDocIds KeyValueService.addKeyValueForObjectIds"
			+ " KeyValueService.addKeyValuesForObjectIds KeyValueService.addKeyValuesForObjectTypeIdsMap KeyValueService.addKeyValueForObjectTypeIdsMap"
			+ " KeyValueService.addKeyValueObject KeyValueService.addKeyValueObjectByObjectId KeyValueService.addKeyValueObjects"
			+ " KeyValueService.getAllKeyIdsForObjectTypeIdsMap KeyValueService.getKeyValueObject KeyValueService.updateKeyValueByIdsForObjectTypeIdsMap"
			+ " KeyValueService.updateKeyValueObject KeyValueService.updateKeyValueObjects KeyValueService.deleteKeyValueByIds MappingManagerService.getProjectByName"
			+ " MappingManagerService.getProjectId MappingManagerService.getProjectDocuments MappingManagerService.getMappingById"
			+ " MappingManagerService.getMappingComplete MappingManagerService.getMappingsBySubjectId MappingManagerService.getMappingsByProjectId"
			+ " MappingManagerService.getMappingsByProjectName MappingManagerService.getMappingIdByName MappingManagerService.getMappingByName"
			+ " MappingManagerService.getMappings MappingManagerService.addMappingSpecifications MappingManagerService.publishMappingByName"
			+ " MappingManagerService.addMappingDocument MappingManagerService.addMappingDocumentByMapName MappingManagerService.setMappingLockByMapName"
			+ " MappingManagerService.getMapping MappingManagerService.mergeMappingByName MappingManagerService.deleteMappings MappingManagerService.deleteMapByName"
			+ " MappingManagerService.deleteMappingsByNodeType MappingManagerService.moveMappingWithNewMapName MappingManagerService.getMappingsWithMapIds"
			+ " MappingManagerService.exportAll MappingManagerService.unPublishMapByMapName MappingManagerService.getProjectsWithDepth"
			+ " MappingManagerService.uploadMapping MappingManagerService.deleteMappingsByListOfMapNames MappingManagerService.createSubjectByName"
			+ " MappingManagerService.createSubjectWithDescription SystemManagerService.getSystemById SystemManagerService.getEnvironment"
			+ " SystemManagerService.getEnvironmentByName SystemManagerService.getEnvironmentConnectionProperties SystemManagerService.getEnvironmentId"
			+ " SystemManagerService.getEnvironmentIdByName SystemManagerService.loadEnvironmentMetadata SystemManagerService.loadEnvironmentMetadataById"
			+ " SystemManagerService.getTable SystemManagerService.getTableByName SystemManagerService.getTableId SystemManagerService.getColumn"
			+ " SystemManagerService.getColumnByName SystemManagerService.getColumnId SystemManagerService.getColumns SystemManagerService.getDocumentsById"
			+ " SystemManagerService.getDocumentsByIds SystemManagerService.getEnvironmentDocuments SystemManagerService.cloneEnvironmentById"
			+ " SystemManagerService.getEnvironmentById SystemManagerService.getColumnById SystemManagerService.getColumnsById SystemManagerService.getIndexColumns"
			+ " SystemManagerService.addIndexByColumnId SystemManagerService.addIndexes SystemManagerService.addIndexesByColumnId"
			+ " SystemManagerService.deleteIndexesByIds SystemManagerService.deleteIndexes SystemManagerService.deleteIndexesByNode SystemManagerService.getIndex"
			+ " SystemManagerService.getIndexByName SystemManagerService.getIndexes SystemManagerService.getIndexesByNode SystemManagerService.getIndexByNodeByName"
			+ " SystemManagerService.getAssignedCodesets SystemManagerService.getValidValues SystemManagerService.publishTable SystemManagerService.publishColumn"
			+ " SystemManagerService.publishNode SystemManagerService.publishTables SystemManagerService.publishColumns SystemManagerService.publishNodes"
			+ " SystemManagerService.scanEnvironment ";

	/** A well-formed value for each parameter, by its name and type: JSON objects and arrays, a node type, ids of no object (nothing is changed). */
	static String body(Class<?> service, String operation) {
		StringBuilder body = new StringBuilder();
		// getMethods includes inherited public methods; only those whose @WebMethod operationName
		// equals the requested operation contribute elements, and an unknown operation yields an
		// empty body.
		for (java.lang.reflect.Method method : service.getMethods()) {
			javax.jws.WebMethod web = method.getAnnotation(javax.jws.WebMethod.class);
			if (web == null || !web.operationName().equals(operation))
				continue;
			for (int i = 0; i < method.getParameterCount(); i++) {
				for (java.lang.annotation.Annotation a : method.getParameterAnnotations()[i]) {
					// Header parameters are skipped because post sends the credentials in the SOAP
					// header; only body parameters become elements.
					if (!(a instanceof javax.jws.WebParam) || ((javax.jws.WebParam) a).header())
						continue;
					String name = ((javax.jws.WebParam) a).name(), type = method.getParameterTypes()[i].getSimpleName(), value;
					// The rules are tried in order, so an earlier one wins. A non-String gets
					// false, a fixed timestamp or 987654. A String named docIds misses the map
					// rule, matches Ids and, since it contains ids, becomes [999999999]. A String
					// named objectId matches none of the rules before the last, since Obj is
					// case-sensitive, and ends as 999999999. A name containing Map becomes {}
					// before the Ids rule is tried.
					if (name.equals("outputFormat"))
						value = "json";
					else if (!type.equals("String"))
						value = type.equals("boolean") ? "false" : type.equals("Date") ? "2026-12-31T00:00:00" : "987654";
					else if (name.toLowerCase().contains("nodetype") || name.equals("objectType"))
						value = "SM_TABLE";
					else if (name.contains("Map") || name.contains("KeyValue") || name.contains("KeyIdValue"))
						value = "{}";
					else if (name.contains("Array") || name.contains("List") || name.contains("list") || name.matches(".*Ids(Json)?") || name.equals("keys"))
						value = name.matches("(?i).*(ids|names).*") ? "[999999999]" : "[]";
					else if (name.contains("Json") || name.contains("json") || name.contains("Obj") || name.equals("document"))
						value = "{}";
					else
						value = name.matches("(?i).*objecttypeid") ? "1" : name.matches("(?i).*(objectid|keyid)") ? "999999999" : name.matches("(?i).*operation") ? "APPEND" : "x";
					// Each value becomes an element named after the parameter, with no namespace
					// prefix, in parameter order.
					body.append('<').append(name).append('>').append(value).append("</").append(name).append('>');
				}
			}
		}
		return body.toString();
	}

	/** Posts the operation with the sign-in headers under every name the services read; gives the whole reply. */
	static String post(String url, String operation, String user, String password) throws Exception {
		// The two-string form below lets a caller send only some of the spellings, as the
		// documents test does.
		return post(url, operation, "<w:Username>" + user + "</w:Username><w:UserName>" + user + "</w:UserName><w:Password>" + password + "</w:Password><w:PassWord>"
				+ password + "</w:PassWord>");
	}

	/**
	 * The service class is resolved from the URL's last path segment, so the URL must end with a
	 * simple class name in com.ads.services.webservice.
	 */
	static String post(String url, String operation, String headers) throws Exception {
		// The operation element and headers use the w prefix bound to the services' namespace,
		// while the body parameters from body are unqualified.
		String envelope = "<S:Envelope xmlns:S='http://schemas.xmlsoap.org/soap/envelope/' xmlns:w='http://webservice.services.ads.com/'><S:Header>" + headers
				+ "</S:Header><S:Body><w:" + operation + ">" + body(Class.forName("com.ads.services.webservice." + url.substring(url.lastIndexOf('/') + 1)), operation) + "</w:" + operation + "></S:Body></S:Envelope>";
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(envelope.getBytes("UTF-8"));
		}
		// For a status of 400 or more the error stream is read, because getInputStream throws an
		// IOException there; a SOAP fault, sent with status 500, therefore comes back as text for
		// the assertions.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Publishes the service on this machine and posts it each operation, signed in as given; gives the replies by operation. */
	static Map<String, String> postAll(String service, String operations, String... headers) throws Exception {
		// The harness is started before anything is published; the port comes from binding port 0
		// and closing the socket again.
		AppHarness.start();
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String url = "http://127.0.0.1:" + port + "/MappingManager/" + service;
		// The service is published on a new instance made through its no-argument constructor.
		Endpoint endpoint = Endpoint.publish(url, Class.forName("com.ads.services.webservice." + service).getDeclaredConstructor().newInstance());
		Map<String, String> replies = new LinkedHashMap<String, String>();
		try {
			// The first header set's reply is kept under the operation name and any later one
			// under the name plus +, so a third set would replace the second's entry.
			for (String operation : operations.split(" "))
				for (String header : headers)
					replies.put(operation + (replies.containsKey(operation) ? "+" : ""), post(url, operation, header));
		} finally {
			// Stopping the endpoint in finally releases it even when a post throws, before the
			// next service is published.
			endpoint.stop();
		}
		return replies;
	}

	/**
	 * Sends admin as the user under both spellings of each header; the first test pairs the right
	 * password with a wrong one.
	 */
	private static String headers(String password) {
		return "<w:Username>admin</w:Username><w:UserName>admin</w:UserName><w:Password>" + password + "</w:Password><w:PassWord>" + password + "</w:PassWord>";
	}

	@Test
	public void everyOperationSignsTheCallerInAndTheLicenceRefusesThoseThatAskIt() throws Exception {
		// refused counts the operations expected to reach the licence check, and wrong collects
		// every mismatch so that one assertion lists them all.
		int refused = 0;
		String wrong = "";
		for (String[] service : OPERATIONS) {
			// Each operation is posted twice, with the right and then the wrong password, and the
			// second reply lands under operation+.
			Map<String, String> replies = postAll(service[0], service[1], headers("admin"), headers("wrong"));
			for (String operation : service[1].split(" ")) {
				String reply = replies.get(operation), name = service[0] + "." + operation;
				// Even a licence refusal has to come back as a normal <return> reply, not a SOAP
				// fault.
				assertTrue(name + ": " + reply, reply.contains("<return>") && !reply.contains("Fault"));
				// A wrong password must fail sign-in for every operation, including those in
				// NOT_ASKING.
				assertTrue(name + ": " + reply, replies.get(operation + "+").contains("Login Failed Unauthorized User Access"));
				// NOT_ASKING is matched with spaces on both sides, or as a prefix for its first
				// entry. Without the spaces, KeyValueService.addKeyValue would match inside
				// addKeyValueForObjectIds and be counted as not asking.
				boolean asks = !service[0].equals("AMMService") && !NOT_ASKING.contains(" " + name + " ") && !NOT_ASKING.startsWith(name + " ");
				// An asking operation must say Dont have permission(s) for: ; a non-asking one
				// must show neither a permission refusal nor a login failure.
				if (asks ? !reply.contains("Dont have permission(s) for: ") : reply.contains("Dont have permission") || reply.contains("Login Failed"))
					wrong += (asks ? " refused? " : " answered? ") + name;
				refused += asks ? 1 : 0;
			}
		}
		assertEquals("", wrong);
		// 149 has to equal the operations in OPERATIONS, outside AMMService, that NOT_ASKING does
		// not list, so editing either list means updating this count.
		assertEquals(149, refused);
	}

	@Test
	public void documentsOperationsReadTheHeaderNamesTheyPublish() throws Exception {
		// addDocument reads Username/Password, getDocumentById UserName/PassWord, updateDocumentByJSON UserName/Password
		String[][] cases = { { "addDocument", "<w:Username>admin</w:Username><w:Password>admin</w:Password>", "<w:UserName>admin</w:UserName><w:PassWord>admin</w:PassWord>" },
				{ "getDocumentById", "<w:UserName>admin</w:UserName><w:PassWord>admin</w:PassWord>", "<w:Username>admin</w:Username><w:Password>admin</w:Password>" },
				{ "updateDocumentByJSON", "<w:UserName>admin</w:UserName><w:Password>admin</w:Password>", "<w:Username>admin</w:Username><w:PassWord>admin</w:PassWord>" } };
		// Each case gives the spellings the operation reads first and the other spellings second.
		for (String[] c : cases) {
			Map<String, String> replies = postAll("DocumentsService", c[0], c[1], c[2]);
			// The right spellings only have to get past sign-in; what follows may fail, since the
			// ids point at nothing.
			assertTrue(c[0] + ": " + replies.get(c[0]), !replies.get(c[0]).contains("Login Failed"));
			// Swapping either header's capitalisation must be treated as no credentials and fail
			// sign-in.
			assertTrue(c[0] + ": " + replies.get(c[0] + "+"), replies.get(c[0] + "+").contains("Login Failed Unauthorized User Access"));
		}
	}
}
