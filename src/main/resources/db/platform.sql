-- Platform: SQL Server functions H2 lacks, users, roles, permissions, preferences, master data,
-- history, sequences. Run at every open through H2's INIT=RUNSCRIPT; every statement can run
-- again without error or duplicate rows.

-- ---------------------------------------------------------------- SQL Server functions
-- H2 2.3 in MSSQLServer mode has GETDATE, ISNULL, LEN, CHARINDEX, NEWID, CONVERT(type, value),
-- SUBSTRING, DATEADD, DATEDIFF, LEFT, RIGHT, SPACE, STRING_AGG, TOP; these are the ones it lacks.
CREATE ALIAS IF NOT EXISTS DATALENGTH AS $$ Integer dataLength(String s) { return s == null ? null : s.length(); } $$;
CREATE ALIAS IF NOT EXISTS REPLICATE AS $$ String replicate(String s, Integer n) { return (s == null || n == null || n < 0) ? null : s.repeat(n); } $$;
CREATE ALIAS IF NOT EXISTS ISNUMERIC AS $$ Integer isNumeric(String s) { if (s == null) return 0; try { new java.math.BigDecimal(s.trim()); return 1; } catch (Exception e) { return 0; } } $$;
CREATE ALIAS IF NOT EXISTS GETUTCDATE AS $$ java.sql.Timestamp getUtcDate() { return java.sql.Timestamp.valueOf(java.time.LocalDateTime.now(java.time.ZoneOffset.UTC)); } $$;
CREATE ALIAS IF NOT EXISTS SYSDATETIME AS $$ java.sql.Timestamp sysDateTime() { return new java.sql.Timestamp(System.currentTimeMillis()); } $$;
CREATE ALIAS IF NOT EXISTS STUFF AS $$ String stuff(String s, Integer start, Integer len, String r) { if (s == null || start == null || len == null || start < 1 || start > s.length() || len < 0) return null; int b = start - 1, e = Math.min(s.length(), b + len); return s.substring(0, b) + (r == null ? "" : r) + s.substring(e); } $$;
CREATE ALIAS IF NOT EXISTS PATINDEX AS $$ Integer patIndex(String p, String s) { if (p == null || s == null) return null; StringBuilder b = new StringBuilder(); for (char c : p.toCharArray()) { if (c == '%') b.append(".*"); else if (c == '_') b.append('.'); else b.append(java.util.regex.Pattern.quote(String.valueOf(c))); } String re = b.toString(); if (re.startsWith(".*")) re = re.substring(2); if (re.endsWith(".*")) re = re.substring(0, re.length() - 2); java.util.regex.Matcher m = java.util.regex.Pattern.compile(re, java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.DOTALL).matcher(s); return m.find() ? m.start() + 1 : 0; } $$;

-- ---------------------------------------------------------------- script helpers
-- Used by these scripts to stay re-runnable on a database made by an earlier version of them.
-- AMM_EXEC_IF(condition, statements): runs the statements (";"-separated) only when the condition
-- query returns a row; gives 1 when it ran them, else 0.
CREATE ALIAS IF NOT EXISTS AMM_EXEC_IF AS $$ int ammExecIf(java.sql.Connection c, String condition, String statements) throws java.sql.SQLException { try (java.sql.Statement s = c.createStatement()) { try (java.sql.ResultSet rs = s.executeQuery(condition)) { if (!rs.next()) return 0; } s.execute(statements); return 1; } } $$;
-- AMM_SYNC_IDENTITY(table, column): after rows were seeded with explicit ids into an identity
-- column, moves the column's next value past the largest id (never backwards), so that later
-- inserts that leave the id to the identity do not collide with the seeded rows.
CREATE ALIAS IF NOT EXISTS AMM_SYNC_IDENTITY AS $$ int ammSyncIdentity(java.sql.Connection c, String table, String column) throws java.sql.SQLException { try (java.sql.Statement s = c.createStatement()) { long base; try (java.sql.ResultSet rs = s.executeQuery("SELECT IDENTITY_BASE FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = SCHEMA() AND UPPER(TABLE_NAME) = UPPER('" + table.replace("'", "''") + "') AND UPPER(COLUMN_NAME) = UPPER('" + column.replace("'", "''") + "') AND IS_IDENTITY = 'YES'")) { if (!rs.next()) return 0; base = rs.getLong(1); } long max; try (java.sql.ResultSet rs = s.executeQuery("SELECT COALESCE(MAX(" + column + "), 0) FROM " + table)) { rs.next(); max = rs.getLong(1); } if (max < base) return 0; s.execute("ALTER TABLE " + table + " ALTER COLUMN " + column + " RESTART WITH " + (max + 1)); return 1; } } $$;

-- ---------------------------------------------------------------- sequences and preferences
-- CommonDao.getSeqId / updateSequenceId: one row, the seed of IDGenerator's in-memory counter.
CREATE TABLE IF NOT EXISTS ADS_SEQUENCE (
  SEQUENCE_ID INT NOT NULL
);
INSERT INTO ADS_SEQUENCE (SEQUENCE_ID) SELECT 1000 WHERE NOT EXISTS (SELECT 1 FROM ADS_SEQUENCE);

CREATE TABLE IF NOT EXISTS APP_PREFERENCES (
  PREFERENCE_ID INT IDENTITY PRIMARY KEY,
  PREFERENCE_NAME VARCHAR(1000) NOT NULL,
  PREFERENCE_VALUE VARCHAR,
  PREFERENCE_TYPE VARCHAR(200),
  CREATED_BY VARCHAR(200),
  CREATED_DATETIME DATETIME DEFAULT CURRENT_TIMESTAMP,
  LAST_MODIFIED_BY VARCHAR(200),
  LAST_MODIFIED_DATE_TIME DATETIME
);
CREATE INDEX IF NOT EXISTS IX_APP_PREFERENCES_NAME ON APP_PREFERENCES (PREFERENCE_NAME);
MERGE INTO APP_PREFERENCES (PREFERENCE_NAME, PREFERENCE_VALUE) KEY (PREFERENCE_NAME) SELECT * FROM (VALUES
  ('AMM_CFX_WORKFLOW_MAX_LOOPS', '100'),
  ('ADS_MM_LICENSE_EXPIRY_SHOW_POPUP_DAYS', '30'),
  ('ADS_MM_LICENSE_RENEWAL_REMINDER_SNOOZE', '3'),
  ('ADS_MM_LICENSE_RENEWAL_REMINDER_SEND', 'false'),
  ('ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_TO', ''),
  ('ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_IDS', ''),
  ('ADS_MM_VERSION_FIRST_LOGIN', 'false'),
  ('ADS_EMAIL_SETTINGS', 'SMTP'),
  ('ISALMENABLED', 'false'),
  ('ENDTOEND_LINEAGE_SETTING', 'false'),
  ('PUBLISH_DEFAULT_STATE_SETTING', 'false'),
  ('SETTING_REPM_GRID_DEFAULT_PAGE_SIZE', '50'),
  ('TIME_TOTALFILES', '0'),
  ('CSM_PAGING_SIZES_CV_CM_CMD', '50'),
  ('FROM_EMAIL_PWD', '')
) AS V(N, VAL) WHERE NOT EXISTS (SELECT 1 FROM APP_PREFERENCES P WHERE P.PREFERENCE_NAME = V.N);

-- Per-user (and per-grid) preferences: USER_ID holds the preference key, e.g.
-- HEADER_ORDER_PREFERENCE_<user>, MAPPING_GRID_FORMAT_<map>_<row>_<user>.
CREATE TABLE IF NOT EXISTS USER_PREFERENCES (
  ID INT IDENTITY PRIMARY KEY,
  USER_ID VARCHAR(1000) NOT NULL,
  COLUMN_PREFERENCES VARCHAR,
  CREATED_DATETIME DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE INDEX IF NOT EXISTS IX_USER_PREFERENCES_USER ON USER_PREFERENCES (USER_ID);

CREATE TABLE IF NOT EXISTS LANGUAGE_PREFERENCES (
  LANG_PREF_ID INT IDENTITY PRIMARY KEY,
  LANG_KEY VARCHAR(1000),
  LANGUAGE_NAME VARCHAR(200),
  LANGUAGE_CODE VARCHAR(50),
  LANG_VALUE VARCHAR,
  PARENT_ID INT,
  CREATED_BY VARCHAR(200),
  CREATED_DATETIME DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS LANGUAGES (
  LANGUAGE_ID INT PRIMARY KEY,
  LANGUAGE_NAME VARCHAR(200) NOT NULL,
  LANGUAGE_BUNDLE VARCHAR(200) NOT NULL,
  LANGUAGE_CODE VARCHAR(50),
  PARENT_LANGUAGE_ID INT,
  IS_DEFAULT INT DEFAULT 0
);
MERGE INTO LANGUAGES (LANGUAGE_ID, LANGUAGE_NAME, LANGUAGE_BUNDLE, LANGUAGE_CODE, PARENT_LANGUAGE_ID, IS_DEFAULT) KEY (LANGUAGE_ID) VALUES
  (1, 'English', 'English_en_US', 'en_US', NULL, 1),
  (2, 'Chinese', 'Chinese_zv', 'zv', 1, 0),
  (3, 'French', 'French_fr', 'fr', 1, 0),
  (4, 'German', 'German_de', 'de', 1, 0),
  (5, 'Hebrew', 'Hebrew_he', 'he', 1, 0),
  (6, 'Portugese', 'Portugese_pt', 'pt', 1, 0),
  (7, 'Russian', 'Russian_ru', 'ru', 1, 0),
  (8, 'Spanish', 'Spanish_es', 'es', 1, 0);

-- ---------------------------------------------------------------- users, roles, permissions
CREATE TABLE IF NOT EXISTS USERS (
  ID INT IDENTITY,
  USER_ID VARCHAR(200) NOT NULL PRIMARY KEY,
  USER_FULL_NAME VARCHAR(500),
  USER_EMAIL_ADDR VARCHAR(500),
  USER_TEL VARCHAR(100),
  USER_MOBILE VARCHAR(100),
  USER_ALTERNATE_TEL VARCHAR(100),
  DEFAULT_ROLE VARCHAR(200),
  -- LineProcessor.encrypt(password); LoginDao compares LineProcessor.decrypt(USER_PASSWORD)
  USER_PASSWORD VARCHAR(1000),
  USER_COMPANY_TITLE VARCHAR(500),
  USER_COMPANY VARCHAR(500),
  USER_REPORTS_TO_MGR_NAME VARCHAR(500),
  CREATED_BY VARCHAR(200),
  CREATED_DATETIME DATETIME DEFAULT CURRENT_TIMESTAMP,
  LAST_MODIFIED_DATE_TIME DATETIME,
  LAST_MODIFIED_BY VARCHAR(200),
  USER_READ_ONLY VARCHAR(50),
  USER_LANGUAGE VARCHAR(100),
  LANDED_MODULE VARCHAR(200),
  USER_ACTIVE INT DEFAULT 1,
  ENABLED INT DEFAULT 1,
  USER_THEME VARCHAR(200),
  EXTERNAL_USER VARCHAR(10) DEFAULT 'D',
  USER_IMAGE VARBINARY,
  USER_IMAGE_NAME VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS SECURITY_ROLES (
  ROLE_ID VARCHAR(200) NOT NULL PRIMARY KEY,
  ROLE_NAME VARCHAR(500) NOT NULL,
  ROLE_DESCR VARCHAR(2000),
  LANDING_MODULE VARCHAR(200),
  CREATED_BY VARCHAR(200),
  CREATED_DATETIME DATETIME DEFAULT CURRENT_TIMESTAMP,
  LAST_MODIFIED_BY VARCHAR(200),
  LAST_MODIFIED_DATE_TIME DATETIME
);
MERGE INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_DESCR, CREATED_BY) KEY (ROLE_ID) VALUES
  ('com.ads.roles.Administrator', 'Administrator', 'Administrator: every permission', 'system'),
  ('com.ads.roles.public', 'public', 'Default role of every user', 'system');

CREATE TABLE IF NOT EXISTS USER_ASSIGNED_ROLES (
  ID INT IDENTITY PRIMARY KEY,
  USER_ID VARCHAR(200) NOT NULL,
  ROLE_ID VARCHAR(200) NOT NULL,
  CREATED_BY VARCHAR(200),
  CREATED_DATETIME DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE INDEX IF NOT EXISTS IX_USER_ASSIGNED_ROLES_USER ON USER_ASSIGNED_ROLES (USER_ID);

-- Permission tree (PermissionsTreeConnector, PermissionLoader): one description per language.
CREATE TABLE IF NOT EXISTS SECURITY_PERMISSIONS (
  PERMISSION_ID VARCHAR(300) NOT NULL PRIMARY KEY,
  PERMISSION_PARENT_ID VARCHAR(300),
  PERMISSION_NAME VARCHAR(300),
  PERMISSION_DESCRIPTION VARCHAR(1000),
  PERMISSION_DESCRIPTION_CHINESE VARCHAR(1000),
  PERMISSION_DESCRIPTION_FRENCH VARCHAR(1000),
  PERMISSION_DESCRIPTION_GERMAN VARCHAR(1000),
  PERMISSION_DESCRIPTION_HEBREW VARCHAR(1000),
  PERMISSION_DESCRIPTION_PORTUGESE VARCHAR(1000),
  PERMISSION_DESCRIPTION_RUSSIAN VARCHAR(1000),
  PERMISSION_DESCRIPTION_SPANISH VARCHAR(1000),
  DISPLAY_ORDER FLOAT DEFAULT 0,
  ENABLED INT DEFAULT 1
);

CREATE TABLE IF NOT EXISTS SECURITY_ROLE_PERMISSIONS (
  ID INT IDENTITY PRIMARY KEY,
  ROLE_ID VARCHAR(200) NOT NULL,
  PERMISSION_ID VARCHAR(300) NOT NULL,
  ENABLED INT DEFAULT 1,
  CREATED_BY VARCHAR(200),
  CREATED_DATETIME DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE INDEX IF NOT EXISTS IX_SECURITY_ROLE_PERMISSIONS ON SECURITY_ROLE_PERMISSIONS (ROLE_ID, PERMISSION_ID);

-- Every permission name the code asks for; the parent is the name less its last part.
MERGE INTO SECURITY_PERMISSIONS (PERMISSION_ID, PERMISSION_PARENT_ID, PERMISSION_NAME, PERMISSION_DESCRIPTION, DISPLAY_ORDER) KEY (PERMISSION_ID) VALUES
  ('com.ads.master', NULL, 'com.ads.master', 'Access without assignment to a project', 0),
  ('com.ads.mm.permission.mm', NULL, 'com.ads.mm.permission.mm', 'Mapping Manager', 1),
  ('com.ads.mm.permission.mm.mapgrid.edit', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.mapgrid.edit', 'Mapping grid: edit', 1.01),
  ('com.ads.mm.permission.mm.mapgrid.edit.delete', 'com.ads.mm.permission.mm.mapgrid.edit', 'com.ads.mm.permission.mm.mapgrid.edit.delete', 'Mapping grid: delete rows', 1.02),
  ('com.ads.mm.permission.mm.mapgrid.exportexcel', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.mapgrid.exportexcel', 'Mapping grid: export to Excel', 1.03),
  ('com.ads.mm.permission.mm.mapgrid.extendprops', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.mapgrid.extendprops', 'Mapping grid: extended properties', 1.04),
  ('com.ads.mm.permission.mm.mapgrid.view', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.mapgrid.view', 'Mapping grid: view', 1.05),
  ('com.ads.mm.permission.mm.mappings.add', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.mappings.add', 'Mappings: add', 1.06),
  ('com.ads.mm.permission.mm.mappings.addsub', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.mappings.addsub', 'Mappings: add subject', 1.07),
  ('com.ads.mm.permission.mm.mappings.baseline', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.mappings.baseline', 'Mappings: baseline', 1.08),
  ('com.ads.mm.permission.mm.mappings.copy', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.mappings.copy', 'Mappings: copy', 1.09),
  ('com.ads.mm.permission.mm.mappings.delete', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.mappings.delete', 'Mappings: delete', 1.10),
  ('com.ads.mm.permission.mm.mappings.delsubject', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.mappings.delsubject', 'Mappings: delete subject', 1.11),
  ('com.ads.mm.permission.mm.mappings.editsub', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.mappings.editsub', 'Mappings: edit subject', 1.12),
  ('com.ads.mm.permission.mm.mappings.exportall', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.mappings.exportall', 'Mappings: export all', 1.13),
  ('com.ads.mm.permission.mm.mappings.exportmmxml', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.mappings.exportmmxml', 'Mappings: export XML', 1.14),
  ('com.ads.mm.permission.mm.mappings.move', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.mappings.move', 'Mappings: move', 1.15),
  ('com.ads.mm.permission.mm.mappings.uploadexcel', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.mappings.uploadexcel', 'Mappings: upload Excel', 1.16),
  ('com.ads.mm.permission.mm.mappings.uploadlegacymaps', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.mappings.uploadlegacymaps', 'Mappings: upload legacy maps', 1.17),
  ('com.ads.mm.permission.mm.mappings.version', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.mappings.version', 'Mappings: version', 1.18),
  ('com.ads.mm.permission.mm.maptabs.collaboration', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.maptabs.collaboration', 'Mapping tabs: collaboration', 1.19),
  ('com.ads.mm.permission.mm.maptabs.mapspec.view', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.maptabs.mapspec.view', 'Mapping tabs: specification', 1.20),
  ('com.ads.mm.permission.mm.maptabs.mapspecdocs.view', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.maptabs.mapspecdocs.view', 'Mapping tabs: documents', 1.21),
  ('com.ads.mm.permission.mm.maptabs.userdefsix', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.maptabs.userdefsix', 'Mapping tabs: user defined', 1.22),
  ('com.ads.mm.permission.mm.maptabs.userdefsix.edit', 'com.ads.mm.permission.mm.maptabs.userdefsix', 'com.ads.mm.permission.mm.maptabs.userdefsix.edit', 'Mapping tabs: user defined: edit', 1.23),
  ('com.ads.mm.permission.mm.maptabs.userdefsix.view', 'com.ads.mm.permission.mm.maptabs.userdefsix', 'com.ads.mm.permission.mm.maptabs.userdefsix.view', 'Mapping tabs: user defined: view', 1.24),
  ('com.ads.mm.permission.mm.projects.chatcollaboration', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.projects.chatcollaboration', 'Projects: chat', 1.25),
  ('com.ads.mm.permission.mm.projects.extendedproperties.edit', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.projects.extendedproperties.edit', 'Projects: extended properties: edit', 1.26),
  ('com.ads.mm.permission.mm.projects.extendedproperties.view', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.projects.extendedproperties.view', 'Projects: extended properties: view', 1.27),
  ('com.ads.mm.permission.mm.projects.subjectmap.subextendedproperties.edit', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.projects.subjectmap.subextendedproperties.edit', 'Subjects: extended properties: edit', 1.28),
  ('com.ads.mm.permission.mm.projects.subjectmap.subextendedproperties.view', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.projects.subjectmap.subextendedproperties.view', 'Subjects: extended properties: view', 1.29),
  ('com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.edit', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.edit', 'Subjects: details: edit', 1.30),
  ('com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view', 'com.ads.mm.permission.mm', 'com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view', 'Subjects: details: view', 1.31),
  ('com.ads.mm.permission.sm', NULL, 'com.ads.mm.permission.sm', 'System Manager', 2),
  ('com.ads.mm.permission.sm.list', 'com.ads.mm.permission.sm', 'com.ads.mm.permission.sm.list', 'Systems: list', 2.01),
  ('com.ads.mm.permission.sm.tabs.extendedproperties.edit', 'com.ads.mm.permission.sm', 'com.ads.mm.permission.sm.tabs.extendedproperties.edit', 'System: extended properties: edit', 2.02),
  ('com.ads.mm.permission.sm.tabs.extendedproperties.view', 'com.ads.mm.permission.sm', 'com.ads.mm.permission.sm.tabs.extendedproperties.view', 'System: extended properties: view', 2.03),
  ('com.ads.mm.permission.sm.tabs.sysdet.view', 'com.ads.mm.permission.sm', 'com.ads.mm.permission.sm.tabs.sysdet.view', 'System: details', 2.04),
  ('com.ads.mm.permission.sm.tabs.sysdocs.add', 'com.ads.mm.permission.sm', 'com.ads.mm.permission.sm.tabs.sysdocs.add', 'System documents: add', 2.05),
  ('com.ads.mm.permission.sm.tabs.sysdocs.delete', 'com.ads.mm.permission.sm', 'com.ads.mm.permission.sm.tabs.sysdocs.delete', 'System documents: delete', 2.06),
  ('com.ads.mm.permission.sm.tabs.sysdocs.edit', 'com.ads.mm.permission.sm', 'com.ads.mm.permission.sm.tabs.sysdocs.edit', 'System documents: edit', 2.07),
  ('com.ads.mm.permission.sm.tabs.sysdocs.list', 'com.ads.mm.permission.sm', 'com.ads.mm.permission.sm.tabs.sysdocs.list', 'System documents: list', 2.08),
  ('com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops', 'com.ads.mm.permission.sm', 'com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops', 'Columns: properties', 2.09),
  ('com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.extprops.edit', 'com.ads.mm.permission.sm', 'com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.extprops.edit', 'Columns: extended properties: edit', 2.10),
  ('com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.extprops.view', 'com.ads.mm.permission.sm', 'com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.extprops.view', 'Columns: extended properties: view', 2.11),
  ('com.ads.mm.permission.sm.tabs.sysenv.environmenttab.extendprop.edit', 'com.ads.mm.permission.sm', 'com.ads.mm.permission.sm.tabs.sysenv.environmenttab.extendprop.edit', 'Environment: extended properties: edit', 2.12),
  ('com.ads.mm.permission.sm.tabs.sysenv.environmenttab.extendprop.view', 'com.ads.mm.permission.sm', 'com.ads.mm.permission.sm.tabs.sysenv.environmenttab.extendprop.view', 'Environment: extended properties: view', 2.13),
  ('com.ads.mm.permission.sm.tabs.sysenv.environmenttab.tables', 'com.ads.mm.permission.sm', 'com.ads.mm.permission.sm.tabs.sysenv.environmenttab.tables', 'Environment: tables', 2.14),
  ('com.ads.mm.permission.sm.tabs.sysenv.list', 'com.ads.mm.permission.sm', 'com.ads.mm.permission.sm.tabs.sysenv.list', 'Environments: list', 2.15),
  ('com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt', 'com.ads.mm.permission.sm.tabs.sysenv.list', 'com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt', 'Environments: clone', 2.16),
  ('com.ads.mm.permission.sm.tabs.sysenv.list.load', 'com.ads.mm.permission.sm.tabs.sysenv.list', 'com.ads.mm.permission.sm.tabs.sysenv.list.load', 'Environments: load', 2.17),
  ('com.ads.mm.permission.sm.tabs.sysenv.list.view', 'com.ads.mm.permission.sm.tabs.sysenv.list', 'com.ads.mm.permission.sm.tabs.sysenv.list.view', 'Environments: view', 2.18),
  ('com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.columns', 'com.ads.mm.permission.sm', 'com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.columns', 'Tables: columns', 2.19),
  ('com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.extprops.edit', 'com.ads.mm.permission.sm', 'com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.extprops.edit', 'Tables: extended properties: edit', 2.20),
  ('com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.extprops.view', 'com.ads.mm.permission.sm', 'com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.extprops.view', 'Tables: extended properties: view', 2.21),
  ('com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes', 'com.ads.mm.permission.sm', 'com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes', 'Tables: indexes', 2.22),
  ('com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops', 'com.ads.mm.permission.sm', 'com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops', 'Tables: properties', 2.23),
  ('com.ads.mm.permission.cm', NULL, 'com.ads.mm.permission.cm', 'Codeset Manager', 3),
  ('com.ads.mm.permission.cm.codemaps.cats.view', 'com.ads.mm.permission.cm', 'com.ads.mm.permission.cm.codemaps.cats.view', 'Code mappings: categories: view', 3.01),
  ('com.ads.mm.permission.cm.entcds.cats.add', 'com.ads.mm.permission.cm', 'com.ads.mm.permission.cm.entcds.cats.add', 'Enterprise codesets: categories: add', 3.02),
  ('com.ads.mm.permission.cm.entcds.cats.codeset.code.view', 'com.ads.mm.permission.cm', 'com.ads.mm.permission.cm.entcds.cats.codeset.code.view', 'Enterprise codesets: codes: view', 3.03),
  ('com.ads.mm.permission.cm.entcds.cats.subcat', 'com.ads.mm.permission.cm', 'com.ads.mm.permission.cm.entcds.cats.subcat', 'Enterprise codesets: sub categories', 3.04),
  ('com.ads.mm.permission.rdm', NULL, 'com.ads.mm.permission.rdm', 'Reference Data Manager', 4),
  ('com.ads.mm.permission.rm', NULL, 'com.ads.mm.permission.rm', 'Release Manager', 5),
  ('com.ads.mm.permission.rpm', NULL, 'com.ads.mm.permission.rpm', 'Reports Manager', 6),
  ('com.ads.mm.permission.rpm.categories.dashboards', 'com.ads.mm.permission.rpm', 'com.ads.mm.permission.rpm.categories.dashboards', 'Reports: dashboards', 6.01),
  ('com.ads.mm.permission.rpm.categories.reports.edit', 'com.ads.mm.permission.rpm', 'com.ads.mm.permission.rpm.categories.reports.edit', 'Reports: edit', 6.02),
  ('com.ads.mm.permission.rpm.categories.reports.view', 'com.ads.mm.permission.rpm', 'com.ads.mm.permission.rpm.categories.reports.view', 'Reports: view', 6.03),
  ('com.ads.mm.permission.rqm', NULL, 'com.ads.mm.permission.rqm', 'Requirements Manager', 7),
  ('com.ads.mm.permission.rsm', NULL, 'com.ads.mm.permission.rsm', 'Resource Manager', 8),
  ('com.ads.mm.permission.rsm.projects.tabs.pjctdetls.add', 'com.ads.mm.permission.rsm', 'com.ads.mm.permission.rsm.projects.tabs.pjctdetls.add', 'Projects: add', 8.01),
  ('com.ads.mm.permission.rsm.projects.tabs.pjctdetls.delete', 'com.ads.mm.permission.rsm', 'com.ads.mm.permission.rsm.projects.tabs.pjctdetls.delete', 'Projects: delete', 8.02),
  ('com.ads.mm.permission.rsm.projects.tabs.pjctdetls.edit', 'com.ads.mm.permission.rsm', 'com.ads.mm.permission.rsm.projects.tabs.pjctdetls.edit', 'Projects: edit', 8.03),
  ('com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view', 'com.ads.mm.permission.rsm', 'com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view', 'Projects: view', 8.04),
  ('com.ads.mm.permission.tm', NULL, 'com.ads.mm.permission.tm', 'Test Manager', 9),
  ('com.ads.mm.permission.bgm', NULL, 'com.ads.mm.permission.bgm', 'Business Glossary Manager', 10),
  ('com.ads.mm.permission.cat', NULL, 'com.ads.mm.permission.cat', 'Code Automation Templates', 11),
  ('com.ads.mm.permission.workflow', NULL, 'com.ads.mm.permission.workflow', 'Workflow Manager', 12),
  ('com.ads.mm.permission.unknown', NULL, 'com.ads.mm.permission.unknown', 'Other', 13);

-- The Administrator role holds every permission; the public role none.
INSERT INTO SECURITY_ROLE_PERMISSIONS (ROLE_ID, PERMISSION_ID, ENABLED, CREATED_BY)
  SELECT 'com.ads.roles.Administrator', P.PERMISSION_ID, 1, 'system' FROM SECURITY_PERMISSIONS P
  WHERE NOT EXISTS (SELECT 1 FROM SECURITY_ROLE_PERMISSIONS RP WHERE RP.ROLE_ID = 'com.ads.roles.Administrator' AND RP.PERMISSION_ID = P.PERMISSION_ID);

-- First administrator: admin / admin. USER_PASSWORD holds LineProcessor.encrypt("admin"), the form
-- LoginDao.validateUser decrypts and compares. AMM_ENCRYPT_PASSWORD calls that encryptor
-- (unnamed.LineProcessor, found through the thread's context class loader, i.e. the web
-- application's); while it cannot be loaded the function gives NULL and the administrator is left
-- for the next open.
CREATE ALIAS IF NOT EXISTS AMM_ENCRYPT_PASSWORD AS $$ String ammEncryptPassword(String plain) { try { ClassLoader l = Thread.currentThread().getContextClassLoader(); Class<?> c = Class.forName("unnamed.LineProcessor", true, l != null ? l : ClassLoader.getSystemClassLoader()); Object o = c.getDeclaredConstructor().newInstance(); Object r = c.getMethod("encrypt", String.class).invoke(o, plain); return r == null ? null : r.toString(); } catch (Throwable t) { return null; } } $$;
MERGE INTO USERS (USER_ID, USER_FULL_NAME, USER_EMAIL_ADDR, DEFAULT_ROLE, USER_PASSWORD, CREATED_BY, CREATED_DATETIME,
    LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME, USER_READ_ONLY, USER_LANGUAGE, LANDED_MODULE, USER_ACTIVE, USER_THEME, EXTERNAL_USER)
  KEY (USER_ID)
  SELECT 'admin', 'Administrator', 'admin@localhost', 'Admin', P.PWD, 'system', CURRENT_TIMESTAMP, 'system', CURRENT_TIMESTAMP,
    'false', 'English_en_US', '', 1, 'dhtmlx_skin_zalnorex', 'D'
  FROM (SELECT AMM_ENCRYPT_PASSWORD('admin') AS PWD) P
  WHERE P.PWD IS NOT NULL AND NOT EXISTS (SELECT 1 FROM USERS WHERE USER_ID = 'admin');
INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID, CREATED_BY)
  SELECT 'admin', R.ROLE_ID, 'system' FROM SECURITY_ROLES R
  WHERE R.ROLE_ID IN ('com.ads.roles.Administrator', 'com.ads.roles.public')
    AND NOT EXISTS (SELECT 1 FROM USER_ASSIGNED_ROLES U WHERE U.USER_ID = 'admin' AND U.ROLE_ID = R.ROLE_ID);

-- Spring Security's database sign-in (applicationContext_database.xml): user names with their
-- stored (encrypted) password and enabled flag, and their role names as authorities.
CREATE OR REPLACE VIEW SPRING_USERS AS
  SELECT USER_ID AS USERNAME, USER_PASSWORD AS PASSWORD, CASE WHEN ISNULL(USER_ACTIVE, 1) = 0 THEN 0 ELSE 1 END AS ENABLED FROM USERS;
CREATE OR REPLACE VIEW SPRING_AUTHORITIES AS
  SELECT UR.USER_ID AS USERNAME, R.ROLE_NAME AS AUTHORITY FROM USER_ASSIGNED_ROLES UR JOIN SECURITY_ROLES R ON R.ROLE_ID = UR.ROLE_ID;

-- Users (and other objects) assigned to an object: scope assignments.
CREATE TABLE IF NOT EXISTS ADS_OBJECT_TO_OBJECT_SCOPE (
  ID INT IDENTITY PRIMARY KEY,
  OBJECT_TYPE_ID INT,
  OBJECT_ID INT,
  SCOPE_OBJECT_TYPE_ID INT,
  SCOPE_OBJECT_ID VARCHAR(500),
  CREATED_BY VARCHAR(200),
  CREATED_DATETIME DATETIME DEFAULT CURRENT_TIMESTAMP
);

-- Seeds are written so that two connections opening at once (each runs these scripts) neither
-- fail nor leave more than harmless duplicate link rows.

-- Sign-in bookkeeping (Authorizer/ApplicationUtil): who is signed in where.
CREATE TABLE IF NOT EXISTS USER_LOGIN_STATUS (
  ID INT IDENTITY PRIMARY KEY,
  USER_ID VARCHAR(200) NOT NULL,
  SESSION_ID VARCHAR(500),
  LOGIN_TIME DATETIME DEFAULT CURRENT_TIMESTAMP,
  IP_ADDRESS VARCHAR(100)
);

-- ---------------------------------------------------------------- master data
CREATE TABLE IF NOT EXISTS AMM_OBJECT_TYPES (
  OBJECT_TYPE_ID INT NOT NULL PRIMARY KEY,
  OBJECT_TYPE_NAME VARCHAR(200) NOT NULL,
  OBJECT_TYPE_DESCRIPTION VARCHAR(1000),
  PARENT_OBJECT_TYPE_ID INT,
  MODULE_NAME VARCHAR(100)
);
-- The ids are those of com.ads.api.beans.common.AMMObjectTypes (MM_SUBJECT, the CSM types and the
-- type of the masters bag records, MT_DEFINITION_VALUE, follow).
MERGE INTO AMM_OBJECT_TYPES (OBJECT_TYPE_ID, OBJECT_TYPE_NAME, OBJECT_TYPE_DESCRIPTION, PARENT_OBJECT_TYPE_ID, MODULE_NAME) KEY (OBJECT_TYPE_ID) VALUES
  (1, 'SM_SYSTEM', 'Sm System', NULL, 'SM'),
  (2, 'SM_ENVIRONMENT', 'Sm Environment', NULL, 'SM'),
  (3, 'SM_TABLE', 'Sm Table', NULL, 'SM'),
  (4, 'SM_COLUMN', 'Sm Column', NULL, 'SM'),
  (5, 'SM_INDEX', 'Sm Index', NULL, 'SM'),
  (6, 'SM_METADATA', 'Sm Metadata', NULL, 'SM'),
  (7, 'SM_DATABASE_OPTIONS', 'Sm Database Options', NULL, 'SM'),
  (8, 'SM_DQ_SCORE_TYPE', 'Sm Dq Score Type', NULL, 'SM'),
  (9, 'MM_PROJECT', 'Mm Project', NULL, 'MM'),
  (10, 'MM_MAPPING', 'Mm Mapping', NULL, 'MM'),
  (11, 'MM_MAPPING_ROW', 'Mm Mapping Row', NULL, 'MM'),
  (12, 'MM_GRAPHICAL_PROPERTIES', 'Mm Graphical Properties', NULL, 'MM'),
  (13, 'REQM_PROJECT', 'Reqm Project', NULL, 'REQM'),
  (14, 'REQM_SPECIFICATION', 'Reqm Specification', NULL, 'REQM'),
  (15, 'REQM_ARTIFACT', 'Reqm Artifact', NULL, 'REQM'),
  (16, 'REQM_SPECIFICATION_ARTIFACT', 'Reqm Specification Artifact', NULL, 'REQM'),
  (17, 'BGM_TERM', 'Bgm Term', NULL, 'BGM'),
  (18, 'BGM_RULE', 'Bgm Rule', NULL, 'BGM'),
  (19, 'BGM_POLICY', 'Bgm Policy', NULL, 'BGM'),
  (20, 'BGM_RULE_CATALOG', 'Bgm Rule Catalog', NULL, 'BGM'),
  (21, 'BGM_POLICY_CATALOG', 'Bgm Policy Catalog', NULL, 'BGM'),
  (22, 'BGM_GLOSSARY_STATUS', 'Bgm Glossary Status', NULL, 'BGM'),
  (23, 'BGM_CUSTOM_TYPES', 'Bgm Custom Types', NULL, 'BGM'),
  (24, 'CSM_CODE_VALUE', 'Csm Code Value', NULL, 'CSM'),
  (25, 'RDM_OBJECT_VALUE', 'Rdm Object Value', NULL, 'RDM'),
  (26, 'ADS_KEY_VALUE', 'Ads Key Value', NULL, 'ADS'),
  (27, 'MT_DEFINITION', 'Mt Definition', NULL, 'MT'),
  (28, 'TAG', 'Tag', NULL, 'TAG'),
  (29, 'ADS_USER', 'Ads User', NULL, 'ADS'),
  (30, 'ADS_PROFILE', 'Ads Profile', NULL, 'ADS'),
  (31, 'ADS_FORM', 'Ads Form', NULL, 'ADS'),
  (32, 'ADS_WORKFLOW', 'Ads Workflow', NULL, 'ADS'),
  (33, 'ADS_WORKFLOW_FOLDER', 'Ads Workflow Folder', NULL, 'ADS'),
  (34, 'WFM_STAGE', 'Wfm Stage', NULL, 'WFM'),
  (35, 'REPM_REPORT', 'Repm Report', NULL, 'REPM'),
  (36, 'REPM_CHART', 'Repm Chart', NULL, 'REPM'),
  (37, 'RM_RELEASE', 'Rm Release', NULL, 'RM'),
  (38, 'RM_MIGRATION_OBJECT', 'Rm Migration Object', NULL, 'RM'),
  (39, 'RM_MIGRATION_STATUS', 'Rm Migration Status', NULL, 'RM'),
  (40, 'RM_ENVIRONMENT', 'Rm Environment', NULL, 'RM'),
  (41, 'RM_HISTORY', 'Rm History', NULL, 'RM'),
  (42, 'RM_SYSTEM_SETTINGS', 'Rm System Settings', NULL, 'RM'),
  (43, 'CAT', 'Cat', NULL, 'CAT'),
  (44, 'CATFX_WORKFLOW', 'Catfx Workflow', NULL, 'CATFX'),
  (45, 'TESTCASE_PLAN', 'Testcase Plan', NULL, 'TESTCASE'),
  (46, 'BUP_DETAILS', 'Bup Details', NULL, 'BUP'),
  (47, 'AMM_LICENSE', 'Amm License', NULL, 'AMM'),
  (48, 'MM_SUBJECT', 'Mm Subject', NULL, 'MM'),
  (49, 'CSM_CATEGORY', 'Csm Category', NULL, 'CSM'),
  (50, 'CSM_CODESET', 'Csm Codeset', NULL, 'CSM'),
  (51, 'CSM_MAPPING', 'Csm Mapping', NULL, 'CSM'),
  (52, 'MT_DEFINITION_VALUE', 'Mt Definition Value', NULL, 'MT');

CREATE TABLE IF NOT EXISTS AMM_HISTORY_TYPES (
  HISTORYTYPEID INT NOT NULL PRIMARY KEY,
  HISTORYTYPENAME VARCHAR(200) NOT NULL,
  DESCRIPTION VARCHAR(1000),
  CREATED_BY VARCHAR(200),
  CREATED_DATETIME DATETIME DEFAULT CURRENT_TIMESTAMP
);
MERGE INTO AMM_HISTORY_TYPES (HISTORYTYPEID, HISTORYTYPENAME, DESCRIPTION) KEY (HISTORYTYPEID) VALUES
  (1, 'ADD', 'Added'),
  (2, 'EDIT', 'Edited'),
  (3, 'DELETE', 'Deleted'),
  (4, 'VIEW', 'Viewed'),
  (5, 'LIST', 'Listed'),
  (6, 'STATUSCHANGE', 'Status changed'),
  (7, 'EXECUTE', 'Executed'),
  (8, 'Login', 'Signed in'),
  (9, 'Logout', 'Signed out'),
  (10, 'PUBLISH', 'Published'),
  (11, 'MOVE', 'Moved'),
  (12, 'COPY', 'Copied');

-- Audit history of every object (AuditLogger, ApplicationUtil.addUserActivity).
CREATE TABLE IF NOT EXISTS AMM_HISTORY (
  HISTORYID INT IDENTITY PRIMARY KEY,
  HISTORYTYPEID INT,
  OBJECTID VARCHAR(500),
  OBJECTTYPEID VARCHAR(50),
  HISTORYDESC VARCHAR,
  USER_ID VARCHAR(200),
  SESSION_ID VARCHAR(500),
  IP_ADDRESS VARCHAR(100),
  CREATED_BY VARCHAR(200),
  CREATED_DATETIME DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE INDEX IF NOT EXISTS IX_AMM_HISTORY_OBJECT ON AMM_HISTORY (OBJECTTYPEID, OBJECTID);

-- Mapping states and sub states (Settings: status, sub status).
CREATE TABLE IF NOT EXISTS MAPPING_STATES (
  STATE_ID INT IDENTITY PRIMARY KEY,
  STATENAME VARCHAR(500) NOT NULL,
  DESCRIPTION VARCHAR(2000),
  CREATED_BY VARCHAR(200),
  CREATED_DATETIME DATETIME DEFAULT CURRENT_TIMESTAMP,
  LAST_MODIFIED_BY VARCHAR(200),
  LAST_MODIFIED_DATE_TIME DATETIME
);
-- Seeded once (names the settings screen changed stay); explicit ids into the identity column, so
-- the identity is moved past them.
MERGE INTO MAPPING_STATES (STATE_ID, STATENAME, DESCRIPTION) KEY (STATE_ID) SELECT * FROM (VALUES
  (1, 'Not Started', 'Not started'), (2, 'In Progress', 'In progress'), (3, 'Pending Review', 'Pending review'),
  (4, 'On Hold', 'On hold'), (5, 'Complete', 'Complete')
) AS V(I, N, D) WHERE NOT EXISTS (SELECT 1 FROM MAPPING_STATES S WHERE S.STATE_ID = V.I);
CALL AMM_SYNC_IDENTITY('MAPPING_STATES', 'STATE_ID');
CREATE TABLE IF NOT EXISTS MAPPING_SUBSTATES (
  SUBSTATE_ID INT IDENTITY PRIMARY KEY,
  SUBSTATENAME VARCHAR(500) NOT NULL,
  STATE_ID INT,
  DESCRIPTION VARCHAR(2000),
  CREATED_BY VARCHAR(200),
  CREATED_DATETIME DATETIME DEFAULT CURRENT_TIMESTAMP,
  LAST_MODIFIED_BY VARCHAR(200),
  LAST_MODIFIED_DATE_TIME DATETIME
);

-- Plugins shown on the desktop and menus (Plugins, ImageAction, PluginListProvider).
CREATE TABLE IF NOT EXISTS PLUGINS (
  PLUGIN_ID INT IDENTITY PRIMARY KEY,
  PLUGIN_NAME VARCHAR(500),
  PLUGIN_DESCRIPTION VARCHAR(2000),
  PLUGIN_URL VARCHAR(2000),
  PLUGIN_ICON VARBINARY,
  PLUGIN_ICON_NAME VARCHAR(500),
  PLUGIN_TYPE VARCHAR(100),
  PLUGIN_ORDER INT,
  ROLE_IDS VARCHAR(2000),
  -- ApplicationConstants.PLUGIN_ACCESS_PUBLIC / _PRIVATE: a Private plugin is shown to its creator only.
  PLUGIN_ACCESS VARCHAR(50) DEFAULT 'Public',
  IS_ACTIVE INT DEFAULT 1,
  CREATED_BY VARCHAR(200),
  CREATED_DATETIME DATETIME DEFAULT CURRENT_TIMESTAMP,
  LAST_MODIFIED_BY VARCHAR(200),
  LAST_MODIFIED_DATE_TIME DATETIME
);

ALTER TABLE PLUGINS ADD COLUMN IF NOT EXISTS PLUGIN_ACCESS VARCHAR(50) DEFAULT 'Public';

-- Landing modules (LandingModuleRepository, MastersBag MODULES). MODULE_KEY is the module's
-- permission id, the key APIConstants.Module, AppSecurity.isPermitted, USERS.LANDED_MODULE and
-- MastersBag.getId(MODULES, key) use; MODULE_URL the name of the forward of the Login action
-- (LoginServlet: mapping.findForward(target)) to the module's page, the same name the module's own
-- action forwards to its page with (CAT's own is "view", which on the Login action is the login
-- page, hence "codeautomationtemplate").
CREATE TABLE IF NOT EXISTS AMM_MODULES (
  MODULE_ID INT NOT NULL PRIMARY KEY,
  MODULE_KEY VARCHAR(100) NOT NULL,
  MODULE_NAME VARCHAR(200),
  MODULE_URL VARCHAR(1000),
  IS_VISIBLE INT DEFAULT 1,
  DISPLAY_ORDER INT
);
-- Keys, names and forwards are the code's: set at every open. Visibility and order are the
-- administrator's: set only when the module is added.
MERGE INTO AMM_MODULES (MODULE_ID, MODULE_KEY, MODULE_NAME, MODULE_URL) KEY (MODULE_ID) VALUES
  (1, 'com.ads.mm.permission.mm', 'Mapping Manager', 'mappingmanager'),
  (2, 'com.ads.mm.permission.sm', 'System Manager', 'systemmanager'),
  (3, 'com.ads.mm.permission.cm', 'Codeset Manager', 'codesetmanager'),
  (4, 'com.ads.mm.permission.rdm', 'Reference Data Manager', 'refdatamanager'),
  (5, 'com.ads.mm.permission.rm', 'Release Manager', 'releasemanager'),
  (6, 'com.ads.mm.permission.bgm', 'Business Glossary Manager', 'businessglossarymanager'),
  (7, 'com.ads.mm.permission.tm', 'Test Manager', 'testmanager'),
  (8, 'com.ads.mm.permission.rqm', 'Requirements Manager', 'requirementsaction'),
  (9, 'com.ads.mm.permission.rpm', 'Reports Manager', 'reportingmanager'),
  (10, 'com.ads.mm.permission.cat', 'Code Automation Templates', 'codeautomationtemplate'),
  (11, 'com.ads.mm.permission.workflow', 'Workflow Manager', 'workflowmanager'),
  (12, 'com.ads.mm.permission.rsm', 'Resource Manager', 'resourcemanager');
UPDATE AMM_MODULES SET DISPLAY_ORDER = MODULE_ID WHERE DISPLAY_ORDER IS NULL;
UPDATE AMM_MODULES SET IS_VISIBLE = 1 WHERE IS_VISIBLE IS NULL;
-- Landing modules stored under the short keys of earlier versions.
UPDATE USERS SET LANDED_MODULE = CASE LANDED_MODULE WHEN 'MM' THEN 'com.ads.mm.permission.mm' WHEN 'SM' THEN 'com.ads.mm.permission.sm'
    WHEN 'CSM' THEN 'com.ads.mm.permission.cm' WHEN 'RDM' THEN 'com.ads.mm.permission.rdm' WHEN 'RM' THEN 'com.ads.mm.permission.rm'
    WHEN 'BGM' THEN 'com.ads.mm.permission.bgm' WHEN 'TM' THEN 'com.ads.mm.permission.tm' WHEN 'RQM' THEN 'com.ads.mm.permission.rqm'
    WHEN 'REPM' THEN 'com.ads.mm.permission.rpm' WHEN 'CAT' THEN 'com.ads.mm.permission.cat' WHEN 'WFM' THEN 'com.ads.mm.permission.workflow'
    WHEN 'RSM' THEN 'com.ads.mm.permission.rsm' END
  WHERE LANDED_MODULE IN ('MM', 'SM', 'CSM', 'RDM', 'RM', 'BGM', 'TM', 'RQM', 'REPM', 'CAT', 'WFM', 'RSM');
UPDATE SECURITY_ROLES SET LANDING_MODULE = CASE LANDING_MODULE WHEN 'MM' THEN 'com.ads.mm.permission.mm' WHEN 'SM' THEN 'com.ads.mm.permission.sm'
    WHEN 'CSM' THEN 'com.ads.mm.permission.cm' WHEN 'RDM' THEN 'com.ads.mm.permission.rdm' WHEN 'RM' THEN 'com.ads.mm.permission.rm'
    WHEN 'BGM' THEN 'com.ads.mm.permission.bgm' WHEN 'TM' THEN 'com.ads.mm.permission.tm' WHEN 'RQM' THEN 'com.ads.mm.permission.rqm'
    WHEN 'REPM' THEN 'com.ads.mm.permission.rpm' WHEN 'CAT' THEN 'com.ads.mm.permission.cat' WHEN 'WFM' THEN 'com.ads.mm.permission.workflow'
    WHEN 'RSM' THEN 'com.ads.mm.permission.rsm' END
  WHERE LANDING_MODULE IN ('MM', 'SM', 'CSM', 'RDM', 'RM', 'BGM', 'TM', 'RQM', 'REPM', 'CAT', 'WFM', 'RSM');

-- Column, table and SDI classifications (Settings of the System Manager).
CREATE TABLE IF NOT EXISTS COLUMN_CLASS (
  ID INT IDENTITY PRIMARY KEY,
  CLASS_NAME VARCHAR(500) NOT NULL,
  DESCRIPTION VARCHAR(2000),
  CREATED_BY VARCHAR(200),
  CREATED_DATETIME DATETIME DEFAULT CURRENT_TIMESTAMP,
  LAST_MODIFIED_BY VARCHAR(200),
  LAST_MODIFIED_DATE_TIME DATETIME
);
CREATE TABLE IF NOT EXISTS TABLE_CLASS (
  ID INT IDENTITY PRIMARY KEY,
  CLASS_NAME VARCHAR(500) NOT NULL,
  DESCRIPTION VARCHAR(2000),
  CREATED_BY VARCHAR(200),
  CREATED_DATETIME DATETIME DEFAULT CURRENT_TIMESTAMP,
  LAST_MODIFIED_BY VARCHAR(200),
  LAST_MODIFIED_DATE_TIME DATETIME
);
CREATE TABLE IF NOT EXISTS SDI_CLASSIFICATION (
  ID INT IDENTITY PRIMARY KEY,
  CLASSIFICATION_NAME VARCHAR(500) NOT NULL,
  SDI_DESCRIPTION VARCHAR(2000),
  CREATED_BY VARCHAR(200),
  CREATED_DATETIME DATETIME DEFAULT CURRENT_TIMESTAMP,
  LAST_MODIFIED_BY VARCHAR(200),
  LAST_MODIFIED_DATE_TIME DATETIME
);

-- Per-user settings by module (desktop, grids ...).
CREATE TABLE IF NOT EXISTS ADS_USER_ATTRIBUTES (
  ID INT IDENTITY PRIMARY KEY,
  USER_ID VARCHAR(200),
  MODULE_ID INT,
  ATTRIBUTE_GROUP_ID INT,
  ATTRIBUTE_ID INT,
  ATTRIBUTE_VALUE VARCHAR,
  CREATED_DATETIME DATETIME DEFAULT CURRENT_TIMESTAMP
);

-- Master definitions (MastersBag MASTER_DEFINITION_TYPES; ArtifactKeyValueService). The values of a
-- definition are its key values (ADS_KEY_VALUE: OBJECT_TYPE_ID 27 = MT_DEFINITION, OBJECT_ID =
-- MD_ID). Created here, before any script uses it; the definition SM_DQ_SCORE_TYPE keeps MD_ID 8
-- (AMMObjectTypes.SM_DQ_SCORE_TYPE_ID), which kv.sql seeds once ADS_KEY_VALUE exists and before
-- bg.sql adds the glossary's definitions.
CREATE TABLE IF NOT EXISTS ADS_MASTER_DEFINITION (
  MD_ID INT IDENTITY PRIMARY KEY,
  MD_NAME VARCHAR(500) NOT NULL,
  MD_DESCRIPTION VARCHAR,
  PARENT_MD_ID INT,
  CREATED_BY VARCHAR(200),
  CREATED_DATETIME DATETIME DEFAULT CURRENT_TIMESTAMP,
  LAST_MODIFIED_BY VARCHAR(200),
  LAST_MODIFIED_DATETIME DATETIME
);
