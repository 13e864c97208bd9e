/*
 * Seeds a system, an environment, one table with one column and two acronym terms in glossary
 * catalog 7770, then runs the expanded-logical-name job and checks its result message and the
 * names the property forms show afterwards. The run helper passes the parameters inside the job
 * data map under jobConfigParmsMap. The job writes JOB_EXE_MSG back into that same map, which is
 * why run returns it.
 */
package com.ads.scheduler.jobs;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.quartz.JobExecutionContext;
import org.quartz.impl.JobDetailImpl;

import com.brivonix.systemmanager.servlets.SmTestSupport;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;

/** SMI: the scheduled job that writes expanded logical names of an environment's tables and columns from glossary terms. */
public class MetadataELNFormaterJobTest extends SmTestSupport {

	/**
	 * The context is a dynamic proxy: getJobDetail answers the prepared detail, and every other
	 * call on it answers null.
	 */
	Map<String, String> run(Map<String, String> parameters) {
		JobDetailImpl detail = new JobDetailImpl();
		detail.getJobDataMap().put("jobConfigParmsMap", parameters);
		new MetadataELNFormaterJob().execute((JobExecutionContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { JobExecutionContext.class }, (proxy, method, args) -> method.getName().equals("getJobDetail") ? detail : null));
		return parameters;
	}

	@Test
	public void metadataELNFormaterJobExpandsTheEnvironmentsNames() throws Exception {
		String systemId = saveSystem("SMT_ELNSYS");
		String envId = saveEnvironment(systemId, "ELNENV", "Development");
		addTable(systemId, "SMT_ELNSYS", envId, "ELNENV", "CUST_ACCT");
		addColumn(systemId, envId, "ELNENV", tableId(systemId, "ELNENV", "CUST_ACCT"), "CUST_ACCT", "ACCT_NO", "INT");
		// A glossary catalog (id 7770) with two acronym terms.
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("INSERT INTO BGM_TERM (CATALOG_ID, BUSINESS_TERM_NAME, ACRONYM, DEFINITION) VALUES (7770, ?, 'Y', ?)")) {
			for (String[] term : new String[][] { { "CUST", "Customer" }, { "ACCT", "Account" } }) {
				ps.setString(1, term[0]);
				ps.setString(2, term[1]);
				ps.executeUpdate();
			}
		}

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("loginUser", "admin");
		// Only the Glossary:7770 entry carries a catalog id; the last two runs show that
		// Business_Terms alone, or an empty value, counts as no catalog selected.
		parameters.put("selectedCatalogs", "Business_Terms,Glossary:7770");
		parameters.put("objectType", "SM_ENVIRONMENT");
		parameters.put("objectId", envId);
		parameters.put("delimiter", "_");
		// One table and one column were seeded, hence the counts 1 and 1.
		assertEquals("Metadata Expanded Logical Name updated for 1 table(s) and 1 column(s)", run(parameters).get("JOB_EXE_MSG"));

		call("/SystemManager.ads", "action", "loadTablePropertiesForm", "systemId", systemId, "envName", "ELNENV", "tableName", "CUST_ACCT");
		// With delimiter _, CUST_ACCT splits into CUST and ACCT, and each part is replaced by its
		// term: Customer Account.
		assertEquals("Customer Account", ((TablesVo) attr("tableVoObj")).getExpandedLogicalName());
		call("/SystemManager.ads", "action", "loadColumnPropertiesForm", "systemId", systemId, "envName", "ELNENV", "tableName", "CUST_ACCT", "columnName", "ACCT_NO");
		// NO has no term, so it comes out as No beside Account.
		assertEquals("Account No", ((TableColumnVo) attr("columnVo")).getExpandedLogicalName());

		parameters.put("selectedCatalogs", "Business_Terms");
		assertEquals("Atleast one Catalog should be selected", run(parameters).get("JOB_EXE_MSG"));
		parameters.put("selectedCatalogs", "");
		assertEquals("Atleast one Catalog should be selected", run(parameters).get("JOB_EXE_MSG"));
	}
}
