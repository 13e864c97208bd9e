/*
 * Starts the application on a fresh repository and checks the state start-up leaves behind. It
 * checks that SQL queries are loaded, that the admin user exists once and that the root Spring
 * context is published. It also checks that the plain repository password in database.properties
 * has been rewritten in encrypted form.
 */
package com.zalnorex.mm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.Test;
import org.springframework.web.context.WebApplicationContext;

import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;

import unnamed.CipherUtil;
import unnamed.EncodingUtil;
import unnamed.SqlQueryLoader;

/** P: the start-up. The context loader runs on a fresh H2 repository and its services are up. */
public class AMMContextLoaderTest {

	@Test
	public void startOnFreshRepository() throws Exception {
		AppHarness.start();

		assertNotNull(SqlQueryLoader.getQuery("com.ads.sm.databaseutildao.deleteuserpreference"));
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("SELECT COUNT(*) FROM USERS WHERE USER_ID = ?")) {
			ps.setString(1, "admin");
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				assertEquals(1, rs.getInt(1));
			}
		}
		// A second start returns an object whose root web application context attribute must be
		// set.
		assertNotNull(AppHarness.start().getAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE));

		// The plain password of database.properties is written back encrypted.
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(new File(AppHarness.WEBAPP, "WEB-INF/database/database.properties"))) {
			p.load(in);
		}
		assertEquals("true", p.getProperty("PasswordEncrypted"));
		assertNotEquals("sa", p.getProperty("Password"));
		// The stored value is encoded ciphertext: decoding and then decrypting it must give back
		// the original plain password.
		assertEquals("sa", CipherUtil.decrypt(EncodingUtil.decode(p.getProperty("Password"))));
		assertTrue(ADSConnectionPool.getDatabaseType().toString().equals("SQLSERVER"));
	}
}
