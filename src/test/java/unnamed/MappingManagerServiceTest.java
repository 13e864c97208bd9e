/*
 * Exercises project, subject, mapping and mapping-specification operations of
 * `MappingManagerService`. Where the licence refuses a create call, the test checks the refusal
 * message and then writes the rows directly, as the create call would. It then reads, updates and
 * deletes through the service. Later steps depend on earlier ones: the project id feeds the
 * subjects, the Orders subject feeds the mapping, and the mapping id feeds the specification rows.
 * Names carry a `nanoTime` suffix so that repeated runs against one database do not collide.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import java.util.ArrayList;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.RequestStatus;

/**
 * API: the project, subject and mapping operations of the SOAP service (MappingManagerUtil), from
 * the point the licence lets them through: the service the util calls once permitted.
 */
public class MappingManagerServiceTest {

	/**
	 * Each call starts the harness and opens a new session for "admin" under a fresh token, so two
	 * calls give two services with separate sessions.
	 */
	private static MappingManagerService service() throws Exception {
		AppHarness.start();
		String token = ActionSessionManager.createToken();
		ActionSessionManager.startSession(token, "admin");
		return new MappingManagerService(new MappingManagerUtil(token));
	}

	@Test
	public void projectCreationAsksTheLicenceForTheAllowedProjectCount() throws Exception {
		Project project = new Project();
		project.setProjectName("Warehouse " + System.nanoTime());
		RequestStatus status = service().createProject(project);
		// With no room left in the licence, creation is refused with a message, not an exception.
		assertFalse(status.isRequestSuccess());
		assertTrue(status.getStatusMessage(), status.getStatusMessage().startsWith("New Project cannot be created"));
		// A project with no name is rejected with its own message, checked on a second, separately
		// created service.
		assertEquals("Please provide Project Name", service().createProject(new Project()).getStatusMessage());
	}

	@Test
	public void projectsSubjectsAndMappingsAreKeptReadAndDeleted() throws Exception {
		MappingManagerService service = service();
		String name = "Warehouse " + System.nanoTime();
		// the row createProject writes once the licence allows another project
		EnvironmentProcedures.insert("INSERT INTO PROJECT (PROJ_ID, PROJ_NAME, PROJ_DESCR, CREATED_BY) VALUES (?,?,?,?)", IDGenerator.getNextKey(ICCConstants.PROJECT_TYPE), name, "loads", "admin");
		// The lookup uses the lower-cased name and still finds the row stored with "Warehouse"
		// capitalised, so project name lookup here does not depend on case.
		int projectId = service.getProjectId(name.toLowerCase());
		assertEquals("loads", service.getProject(projectId).getProjectDescription());
		Project project = service.getProject(name);
		project.setProjectDescription("loads and reports");
		assertTrue(service.updateProject(project).isRequestSuccess());
		assertEquals("loads and reports", service.getProject(projectId).getProjectDescription());
		// DocumentUtil.addDocument for a project, once the licence allows
		assertTrue(ProjectDataService.addProjectDocuments(projectId, java.util.Arrays.asList(new Document().setDocumentName("scope.pdf").setDocumentOwner("Ann"),
				new Document().setDocumentName("plan.xlsx"))).isRequestSuccess());
		// `getProject` comes back with the project's documents filled in: the two just added.
		assertEquals(2, service.getProject(projectId).getProjectDocuments().size());
		assertTrue(service.getProjectDocuments(projectId).stream().anyMatch(d -> d.getDocumentName().equals("scope.pdf") && d.getDocumentOwner().equals("Ann")));

		// createSubject asks the licence for the allowed subject count; behind it, the rows it writes
		assertTrue(service.createSubject(projectId, -1, "Customers", "people").getStatusMessage().startsWith("New Subject cannot be created"));
		// A name of a single space counts as no name.
		assertEquals("Please provide Subject Name", service.createSubject(projectId, -1, " ", "").getStatusMessage());
		// Both subjects get -1 as their parent, the same parent value the `createSubject` and
		// `getSubject` calls pass. `SUBJECT_PATH` is just the subject's own name.
		for (String[] subject : new String[][] { { "Customers", "people" }, { "Orders", "sales" } })
			EnvironmentProcedures.insert("INSERT INTO SUBJECT_DETAILS (SUBJECT_ID, SUBJECT_NAME, SUBJECT_DESCRIPTION, PROJECT_ID, PARENT_SUBJECT_ID, SUBJECT_PATH, CREATED_BY) VALUES (?,?,?,?,-1,?,?)", IDGenerator.getNextKey(ICCConstants.SUBJECT_TYPE),
					subject[0], subject[1], projectId, subject[0], "admin");
		// Orders now exists, so the duplicate-name message comes back in place of the licence
		// refusal seen for Customers above: the name check answers first.
		assertEquals("Subject Orders already exists", service.createSubject(projectId, -1, "Orders", "").getStatusMessage());
		List<Subject> subjects = MappingManagerService.getSubjects(projectId);
		assertEquals(2, subjects.size());
		Subject orders = MappingManagerService.getSubject(projectId, -1, "Orders");
		orders.setSubjectDescription("sales lines");
		assertTrue(service.updateSubject(orders).isRequestSuccess());
		assertEquals("sales lines", MappingManagerService.getSubject(orders.getSubjectId()).getSubjectDescription());

		// createMapping asks the licence first; behind it, the mapping is written so
		Mapping mapping = new Mapping();
		mapping.setMappingName("LOAD_ORDERS");
		// `createMapping` is refused by the licence, so `insertMapping` writes the mapping
		// instead, with version 1.0, under the project and the Orders subject.
		assertFalse(service.createMapping(mapping).isRequestSuccess());
		int mappingId = service.insertMapping(mapping, projectId, orders.getSubjectId(), "LOAD_ORDERS", 1.0f);
		List<Mapping> inSubject = service.getMappings(orders.getSubjectId(), NodeType.MM_SUBJECT);
		assertEquals(1, inSubject.size());
		assertEquals(mappingId, inSubject.get(0).getMappingId());
		assertEquals(mappingId, service.getMappingId(orders.getSubjectId(), "LOAD_ORDERS", NodeType.MM_SUBJECT));

		// Two specification rows map SRC_ORDERS to DW_ORDERS column for column: ORDER_ID, then
		// AMOUNT.
		ArrayList<MappingSpecificationRow> rows = new ArrayList<MappingSpecificationRow>();
		for (String column : new String[] { "ORDER_ID", "AMOUNT" }) {
			MappingSpecificationRow row = new MappingSpecificationRow();
			row.setSourceTableName("SRC_ORDERS");
			row.setSourceColumnName(column);
			row.setTargetTableName("DW_ORDERS");
			row.setTargetColumnName(column);
			rows.add(row);
		}
		assertTrue(service.addMappingSpecifications(mappingId, rows).isRequestSuccess());
		List<MappingSpecificationRow> stored = service.getMappingSpecifications(mappingId);
		assertEquals(2, stored.size());
		// Rows are read back in insertion order, so index 1 is the AMOUNT row.
		assertEquals("AMOUNT", stored.get(1).getTargetColumnName());
		// Deleting the first row (ORDER_ID) by its sequence id leaves AMOUNT as the only row, now
		// at index 0.
		assertTrue(service.deleteMappingSpecification(stored.get(0).getMappingSequenceId()).isRequestSuccess());
		assertEquals("AMOUNT", service.getMappingSpecifications(mappingId).get(0).getSourceColumnName());
		assertEquals(1, service.getMappingSpecifications(mappingId).size());
		// Mapping id -4 matches no mapping, and adding rows to it fails.
		assertFalse(service.addMappingSpecifications(-4, rows).isRequestSuccess());

		// Orders still holds LOAD_ORDERS and cannot be deleted. The project, which still holds
		// both subjects, cannot be deleted either.
		assertFalse(service.deleteSubject(orders.getSubjectId()).isRequestSuccess());
		assertFalse(service.deleteProject(projectId).isRequestSuccess());
		Subject customers = MappingManagerService.getSubject(projectId, -1, "Customers");
		// Customers holds no mapping, so it is deleted, and a lookup by its id then gives null.
		assertTrue(service.deleteSubject(customers.getSubjectId()).isRequestSuccess());
		assertNull(MappingManagerService.getSubject(customers.getSubjectId()));
		assertEquals(1, MappingManagerService.getSubjects(projectId).size());
	}
}
