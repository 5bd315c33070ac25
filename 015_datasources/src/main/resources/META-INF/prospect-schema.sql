-- The program's schema on the stand-in database (H2 in Oracle mode), in its plainest working form:
-- the tables, views and sequences that the program's plain SQL reads and writes, with the columns it names.

-- the system and its data sources
CREATE TABLE pe_system (ldap_url VARCHAR2(255));
CREATE TABLE pe_datasource (datasource_name VARCHAR2(64) PRIMARY KEY, max_allowed_agents NUMBER(10), active CHAR(1),
  local CHAR(1), deleted CHAR(1), hostname VARCHAR2(255), fx_dataserver_port VARCHAR2(10), current_tz_offset NUMBER(10),
  max_fetch_hours NUMBER(10), group_security CHAR(1));
CREATE TABLE wm_system_values_v (name VARCHAR2(64) PRIMARY KEY, value VARCHAR2(255));

-- users, groups and their preferences
CREATE TABLE pm_user (id NUMBER(10) PRIMARY KEY, name VARCHAR2(64) NOT NULL, type CHAR(1) DEFAULT 'N', folderid NUMBER(10));
CREATE TABLE pm_group (group_id NUMBER(10) PRIMARY KEY, group_name VARCHAR2(64) NOT NULL);
CREATE TABLE pm_user_group (user_id NUMBER(10) NOT NULL, group_id NUMBER(10) NOT NULL, PRIMARY KEY (user_id, group_id));
CREATE TABLE wb_preferences (user_id NUMBER(10) PRIMARY KEY, def_page_4general VARCHAR2(64), def_page_4myprospect VARCHAR2(64),
  refresh_frenquency VARCHAR2(16), def_save_loc_4myprospect VARCHAR2(255), favorite_folder VARCHAR2(255),
  favorite_docid VARCHAR2(32), def_page_4reporting VARCHAR2(64), enable_dynamic_charting CHAR(1),
  output_viewtype VARCHAR2(32), output_datatype VARCHAR2(32), def_rep_def_save_loc VARCHAR2(255),
  def_report_save_loc VARCHAR2(255), def_sch_def_save_loc VARCHAR2(255), def_schedule_save_loc VARCHAR2(255),
  auto_organize_rpt_dest VARCHAR2(255), def_page_4browse VARCHAR2(64), file_read_priviledge_4group CHAR(1),
  file_write_priviledge_4group CHAR(1), file_execute_priviledge_4group CHAR(1), file_read_priviledge_4world CHAR(1),
  file_write_priviledge_4world CHAR(1), file_execute_priviledge_4world CHAR(1), def_page_4monitor VARCHAR2(64),
  max_number_per_page VARCHAR2(16), report_name_casesensitive CHAR(1), sorting_casesensitive CHAR(1),
  rad_folder VARCHAR2(255), rad_backload CHAR(1), rad_auto_organize VARCHAR2(255), default_rollup_level VARCHAR2(32),
  chart_background_color VARCHAR2(32), max_number_per_page4rv VARCHAR2(16), number_of_decimals VARCHAR2(16),
  da_max_per_page VARCHAR2(16));

-- the enterprise entities (the system entity and what hangs below it)
CREATE TABLE pe_entity (entity_id NUMBER(10) PRIMARY KEY, entity_name VARCHAR2(64) NOT NULL, parententity_id NUMBER(10),
  image_key VARCHAR2(64), retention_days NUMBER(10), is_defined CHAR(1), is_enabled CHAR(1), data_frequency_sec NUMBER(10));
CREATE VIEW pe_entity_vw AS
  SELECT e.entity_id, e.entity_name, e.image_key, e.parententity_id, p.entity_name parent_entity_name, e.retention_days,
         e.is_defined, e.is_enabled, e.data_frequency_sec
    FROM pe_entity e LEFT JOIN pe_entity p ON p.entity_id = e.parententity_id;

-- the vault: folders and the documents that stand in them, with their owner, group and access rows
CREATE TABLE pm_document_type (document_type_id NUMBER(10) PRIMARY KEY, document_type_name VARCHAR2(64) NOT NULL);
CREATE TABLE pm_folder (id NUMBER(10) PRIMARY KEY, folderid NUMBER(10), name VARCHAR2(255) NOT NULL,
  description VARCHAR2(255), retain CHAR(1), retainDays NUMBER(10), inheritRetention CHAR(1));
CREATE TABLE pm_document (document_id NUMBER(10) PRIMARY KEY, parent_doc_id NUMBER(10), document_type_id NUMBER(10) NOT NULL,
  document_fk NUMBER(10), name VARCHAR2(255) NOT NULL, description VARCHAR2(255), created DATE DEFAULT SYSDATE,
  changed DATE DEFAULT SYSDATE, cleanup_time DATE, mime_type VARCHAR2(64), size_bytes NUMBER(19), user_id NUMBER(10),
  group_id NUMBER(10), user_read CHAR(1) DEFAULT 'Y', user_write CHAR(1) DEFAULT 'Y', group_read CHAR(1) DEFAULT 'N',
  group_write CHAR(1) DEFAULT 'N');
CREATE TABLE pm_user_acl (doc_id NUMBER(10) NOT NULL, user_id NUMBER(10) NOT NULL, read CHAR(1), write CHAR(1),
  PRIMARY KEY (doc_id, user_id));
CREATE TABLE pm_group_acl (doc_id NUMBER(10) NOT NULL, group_id NUMBER(10) NOT NULL, read CHAR(1), write CHAR(1),
  PRIMARY KEY (doc_id, group_id));
CREATE TABLE pm_folder_event (folder_event_id NUMBER(10) PRIMARY KEY, document_id NUMBER(10) NOT NULL, tstamp DATE DEFAULT SYSDATE);
CREATE VIEW pm_browse_document_vw AS
  SELECT d.document_id doc_id, d.parent_doc_id, d.document_type_id doc_type_id, d.name doc_name, d.document_fk doc_fk,
         d.user_id doc_user_id, u.name doc_owner, t.document_type_name type_name, d.description, d.changed, d.created,
         d.mime_type, d.size_bytes
    FROM pm_document d JOIN pm_document_type t ON t.document_type_id = d.document_type_id
         LEFT JOIN pm_user u ON u.id = d.user_id;
-- who is granted what on a document: its owner, its group, and the users and groups of its access rows
CREATE VIEW pm_doc_permissions_v AS
  SELECT d.document_id doc_id, u.name user_name, d.user_read read, d.user_write write, 'owner' user_type, u.id user_id
    FROM pm_document d JOIN pm_user u ON u.id = d.user_id
  UNION ALL
  SELECT d.document_id, g.group_name, d.group_read, d.group_write, 'primary group', g.group_id
    FROM pm_document d JOIN pm_group g ON g.group_id = d.group_id
  UNION ALL
  SELECT a.doc_id, u.name, a.read, a.write, 'user', u.id FROM pm_user_acl a JOIN pm_user u ON u.id = a.user_id
  UNION ALL
  SELECT a.doc_id, g.group_name, a.read, a.write, 'group', g.group_id FROM pm_group_acl a JOIN pm_group g ON g.group_id = a.group_id;
-- what each user may do with a document: the grants to the user and to the user's groups; its owner may change them
CREATE VIEW pm_doc_user_acl_v AS
  SELECT p.doc_id document_id, u.name reader, MAX(p.read) read, MAX(p.write) write,
         MAX(CASE p.user_type WHEN 'owner' THEN 'Y' ELSE 'N' END) change_permission
    FROM pm_doc_permissions_v p JOIN pm_user u
         ON (p.user_type IN ('owner', 'user') AND p.user_id = u.id)
         OR (p.user_type IN ('primary group', 'group')
             AND EXISTS (SELECT 1 FROM pm_user_group ug WHERE ug.user_id = u.id AND ug.group_id = p.user_id))
   GROUP BY p.doc_id, u.name;

-- tools: what the post-install tools and the import/export tool read beside the tables above.
-- The features of the installation (DeploymentProps.isEnterprise: ENTERPRISE, read by the agent manager at start;
-- DeleteUdc's check of the caller's UDC rights on the enterprise data source needs it)
CREATE TABLE pe_feature (supported_feature VARCHAR2(64) PRIMARY KEY);
-- the report definitions and templates the export lists (ReportingDocumentPersistenceApi)
CREATE TABLE pe_ent_remote_reportspec_vw (reportid NUMBER(10), report_folder_path VARCHAR2(255), report_name VARCHAR2(255),
  document_type_name VARCHAR2(64));
-- the folders the export writes, with their paths (a folder's folder_path is the path of the folder it stands in,
-- ending in '/'; put together from up to seven folders above it, below ROOT), and their access rows
CREATE VIEW pm_folder_vw AS
  SELECT f.name,
         CASE WHEN a1.id IS NOT NULL AND a8.folderid IS NULL THEN
           '/' || CASE WHEN a7.folderid IS NOT NULL THEN a7.name || '/' END
              || CASE WHEN a6.folderid IS NOT NULL THEN a6.name || '/' END
              || CASE WHEN a5.folderid IS NOT NULL THEN a5.name || '/' END
              || CASE WHEN a4.folderid IS NOT NULL THEN a4.name || '/' END
              || CASE WHEN a3.folderid IS NOT NULL THEN a3.name || '/' END
              || CASE WHEN a2.folderid IS NOT NULL THEN a2.name || '/' END
              || CASE WHEN a1.folderid IS NOT NULL THEN a1.name || '/' END END folder_path,
         u.name user_name, f.description, f.id, f.retain, f.retainDays, f.inheritRetention
    FROM pm_folder f LEFT JOIN pm_folder a1 ON a1.id = f.folderid
         LEFT JOIN pm_folder a2 ON a2.id = a1.folderid
         LEFT JOIN pm_folder a3 ON a3.id = a2.folderid
         LEFT JOIN pm_folder a4 ON a4.id = a3.folderid
         LEFT JOIN pm_folder a5 ON a5.id = a4.folderid
         LEFT JOIN pm_folder a6 ON a6.id = a5.folderid
         LEFT JOIN pm_folder a7 ON a7.id = a6.folderid
         LEFT JOIN pm_folder a8 ON a8.id = a7.folderid
         LEFT JOIN pm_document d ON d.document_fk = f.id AND d.document_type_id = 1
         LEFT JOIN pm_user u ON u.id = d.user_id;
CREATE VIEW pm_default_permission_vw AS
  SELECT d.document_id, d.document_fk, t.document_type_name, g.group_name default_group_name,
         d.user_read default_user_read, d.user_write default_user_write,
         d.group_read default_group_read, d.group_write default_group_write
    FROM pm_document d JOIN pm_document_type t ON t.document_type_id = d.document_type_id
         LEFT JOIN pm_group g ON g.group_id = d.group_id;
CREATE VIEW pm_user_acl_vw AS
  SELECT d.document_id, d.document_fk, t.document_type_name, u.name user_name, a.read user_read, a.write user_write
    FROM pm_user_acl a JOIN pm_document d ON d.document_id = a.doc_id
         JOIN pm_document_type t ON t.document_type_id = d.document_type_id JOIN pm_user u ON u.id = a.user_id;
CREATE VIEW pm_group_acl_vw AS
  SELECT d.document_id, d.document_fk, t.document_type_name, g.group_name, a.read group_read, a.write group_write
    FROM pm_group_acl a JOIN pm_document d ON d.document_id = a.doc_id
         JOIN pm_document_type t ON t.document_type_id = d.document_type_id JOIN pm_group g ON g.group_id = a.group_id;

-- seed rows: what the start needs
INSERT INTO pe_system (ldap_url) VALUES ('4.3');
INSERT INTO pe_datasource (datasource_name, max_allowed_agents, active, local, deleted, current_tz_offset, group_security)
  VALUES ('DefaultProspectDS', 0, 'Y', 'Y', 'N', 0, 'N');
INSERT INTO pm_group (group_id, group_name) VALUES (1, 'Everybody');
INSERT INTO pm_user (id, name, type, folderid) VALUES (1, 'admin', 'N', 3);
INSERT INTO pm_user (id, name, type, folderid) VALUES (2, 'public', 'P', 4);
INSERT INTO pm_user_group (user_id, group_id) VALUES (1, 1);
INSERT INTO pm_document_type (document_type_id, document_type_name) VALUES (1, 'Folder');
INSERT INTO pm_folder (id, folderid, name) VALUES (1, NULL, 'ROOT');
INSERT INTO pm_folder (id, folderid, name) VALUES (2, 1, 'Users');
INSERT INTO pm_folder (id, folderid, name) VALUES (3, 2, 'admin');
INSERT INTO pm_folder (id, folderid, name) VALUES (4, 1, 'public');
INSERT INTO pm_document (document_id, parent_doc_id, document_type_id, document_fk, name, user_id, group_id, group_read, group_write)
  VALUES (1, NULL, 1, 1, 'ROOT', 1, 1, 'Y', 'N');
INSERT INTO pm_document (document_id, parent_doc_id, document_type_id, document_fk, name, user_id, group_id, group_read, group_write)
  VALUES (2, 1, 1, 2, 'Users', 1, 1, 'Y', 'N');
INSERT INTO pm_document (document_id, parent_doc_id, document_type_id, document_fk, name, user_id, group_id, group_read, group_write)
  VALUES (3, 2, 1, 3, 'admin', 1, 1, 'N', 'N');
INSERT INTO pm_document (document_id, parent_doc_id, document_type_id, document_fk, name, user_id, group_id, group_read, group_write)
  VALUES (4, 1, 1, 4, 'public', 1, 1, 'Y', 'Y');
INSERT INTO wm_system_values_v (name, value) VALUES ('PW_POPULATE_CACHE_AT_START', 'false');
INSERT INTO wm_system_values_v (name, value) VALUES ('PW_DATASOURCE_REFRESH_INTERVAL', '200');
INSERT INTO wm_system_values_v (name, value) VALUES ('PW_REPORT_STATUS_REFRESH_INTERVAL', '15');
INSERT INTO wm_system_values_v (name, value) VALUES ('PW_REPORT_GROUP_STATUS_REFRESH_INTERVAL', '30');
INSERT INTO wm_system_values_v (name, value) VALUES ('PW_USERS_REFRESH_INTERVAL', '180');
INSERT INTO wm_system_values_v (name, value) VALUES ('PW_JOB_TYPE_REFRESH_INTERVAL', '100');
INSERT INTO wm_system_values_v (name, value) VALUES ('PW_DELETE_OUTDATED_INFO_INTERVAL', '220');
INSERT INTO wm_system_values_v (name, value) VALUES ('PW_STOP_CACHE_SCHEDULER_INTERVAL', '230');
