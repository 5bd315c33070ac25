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
  max_number_per_page NUMBER(10), report_name_casesensitive CHAR(1), sorting_casesensitive CHAR(1),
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

-- tools: the report definitions and templates the export lists (ReportingDocumentPersistenceApi)
CREATE TABLE pe_ent_remote_reportspec_vw (reportid NUMBER(10), report_folder_path VARCHAR2(255), report_name VARCHAR2(255),
  document_type_name VARCHAR2(64));
-- vault: folders with their paths (a folder's folder_path is the path of the folder it stands in, ending in '/';
-- the path is put together from up to seven folders above it, below ROOT: deeper folders have none)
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
-- each user's root folder
CREATE VIEW pm_browse_roots_vw AS
  SELECT f.folder_path document_path, f.name document_name, u.name owner_name
    FROM pm_user u JOIN pm_folder_vw f ON f.id = u.folderid;
-- the access rows of the documents, by document type, as the import and export read them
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
-- vault: report results and their files
CREATE TABLE pm_file (file_id NUMBER(10) PRIMARY KEY, filename VARCHAR2(1024) NOT NULL);
CREATE TABLE pe_report_result (report_result_id NUMBER(10) PRIMARY KEY, task_id NUMBER(10), row_count NUMBER(19),
  file_id NUMBER(10));
-- MyProspect: pages (in a folder) made of sections, each showing a report result, with the files made for them
CREATE TABLE pe_page (page_id NUMBER(10) PRIMARY KEY, user_id NUMBER(10), folder_id NUMBER(10), name VARCHAR2(255) NOT NULL,
  page_text CLOB, refresh_interval NUMBER(10), changed DATE DEFAULT SYSDATE);
CREATE VIEW pe_page_vw AS
  SELECT u.name user_name, p.folder_id, f.folder_path || f.name || '/' page_folder_path, p.name, p.page_text,
         p.refresh_interval, p.changed, p.page_id
    FROM pe_page p LEFT JOIN pm_user u ON u.id = p.user_id LEFT JOIN pm_folder_vw f ON f.id = p.folder_id;
CREATE TABLE pe_section (section_id NUMBER(10) PRIMARY KEY, page_id NUMBER(10) NOT NULL, result_document_id NUMBER(10),
  ordinal NUMBER(10), name VARCHAR2(255), keep_updated CHAR(1), override_results CHAR(1), changed DATE DEFAULT SYSDATE);
CREATE TABLE pe_section_file (section_file_id NUMBER(10) PRIMARY KEY, section_id NUMBER(10) NOT NULL, file_id NUMBER(10),
  changed DATE DEFAULT SYSDATE);
CREATE VIEW pe_section_export_vw AS
  SELECT s.page_id, s.name section_name, s.keep_updated, s.ordinal, s.override_results, s.changed,
         d.name result_name, f.folder_path || f.name || '/' result_folder_path
    FROM pe_section s LEFT JOIN pm_document d ON d.document_id = s.result_document_id
         LEFT JOIN pm_folder_vw f ON f.id = (SELECT p.document_fk FROM pm_document p WHERE p.document_id = d.parent_doc_id);

-- preferences and UDC: the report and report group rows that a folder's listing leaves out (Traffic reports),
-- read by the Preferences screens' folder and favourite page lists
CREATE TABLE pm_report (id NUMBER(10) PRIMARY KEY, name VARCHAR2(255), folderid NUMBER(10), category VARCHAR2(64));
CREATE TABLE pm_rptgrpitem (id NUMBER(10), rptgrpid NUMBER(10) NOT NULL, reportid NUMBER(10) NOT NULL,
  ordinal NUMBER(10));
-- the features of the installation (ENTERPRISE: the local data source is the enterprise server whose UDCs the editor
-- offers; the agent manager reads it at start)
CREATE TABLE pe_feature (supported_feature VARCHAR2(64) PRIMARY KEY);
-- the agents' activities to start and to cancel, as the agent manager reads them (its connection then prepares its
-- pe_agent calls; it records the ENTERPRISE feature once connected)
CREATE TABLE pe_activity_vw (activity_id NUMBER(10) PRIMARY KEY, agent_type_name VARCHAR2(64), jndi VARCHAR2(255),
  datasource_name VARCHAR2(64));
CREATE TABLE pe_activity_cancel_vw (activity_id NUMBER(10) PRIMARY KEY, agent_type_name VARCHAR2(64), jndi VARCHAR2(255));
-- the enterprise fields of the entities and the UDCs among them, as the UDC editor lists them
CREATE TABLE pe_field (field_id NUMBER(10) PRIMARY KEY, entity_id NUMBER(10) NOT NULL, field_name VARCHAR2(64) NOT NULL,
  aggr VARCHAR2(32), field_type VARCHAR2(32), column_type_id NUMBER(10), is_dimension CHAR(1), key_ordinal NUMBER(10),
  local_data CHAR(1), heading1 VARCHAR2(255), heading2 VARCHAR2(255), description VARCHAR2(255), is_enabled CHAR(1),
  is_parentkey CHAR(1), is_deleted CHAR(1), is_mappable CHAR(1), field_group_name VARCHAR2(64));
CREATE TABLE pe_udc_field (field_id NUMBER(10) PRIMARY KEY, udc_source VARCHAR2(4000), calc_source VARCHAR2(4000),
  owner VARCHAR2(64), modified DATE DEFAULT SYSDATE, is_valid CHAR(1), is_complex CHAR(1), error_msg VARCHAR2(4000));
CREATE VIEW pe_udc_field_vw AS
  SELECT e.entity_name, f.field_name, f.aggr aggr_name, f.field_type, f.is_dimension, f.key_ordinal, f.local_data,
         f.heading1, f.heading2, f.description, f.is_enabled, f.is_parentkey, f.is_deleted, f.field_group_name,
         u.udc_source, u.calc_source, u.owner, u.modified, u.is_valid, u.is_complex
    FROM pe_udc_field u JOIN pe_field f ON f.field_id = u.field_id JOIN pe_entity e ON e.entity_id = f.entity_id;
-- UDC promotion: the module versions and the UDC fields of the data sources in each, with their attributes
CREATE TABLE pe_module (module_id NUMBER(10) PRIMARY KEY, module_name VARCHAR2(64) NOT NULL);
CREATE TABLE pe_module_version (module_version_id NUMBER(10) PRIMARY KEY, module_id NUMBER(10) NOT NULL,
  version_name VARCHAR2(64) NOT NULL, version_tag VARCHAR2(64), parent_version_id NUMBER(10));
CREATE VIEW pe_module_version_vw AS
  SELECT m.module_name, mv.version_name, mv.version_tag, p.version_name parent_version_name
    FROM pe_module_version mv JOIN pe_module m ON m.module_id = mv.module_id
         LEFT JOIN pe_module_version p ON p.module_version_id = mv.parent_version_id;
CREATE TABLE pe_mv_udc_field_vw (module_name VARCHAR2(64) NOT NULL, version_name VARCHAR2(64) NOT NULL,
  datasource_name VARCHAR2(64) NOT NULL, mv_entity_name VARCHAR2(64) NOT NULL, mv_field_name VARCHAR2(64) NOT NULL,
  heading1 VARCHAR2(255), heading2 VARCHAR2(255), description VARCHAR2(255), is_dimension CHAR(1),
  field_group_name VARCHAR2(64), field_type VARCHAR2(32), aggr_name VARCHAR2(32), is_virtual CHAR(1),
  tech_types VARCHAR2(255), is_available CHAR(1), udc_source VARCHAR2(4000), calc_source VARCHAR2(4000), modified DATE,
  is_valid CHAR(1), is_complex CHAR(1), owner VARCHAR2(64), original_datasource_name VARCHAR2(64), local CHAR(1),
  bh_ok CHAR(1));
CREATE TABLE pe_mv_udc_field_attrval_vw (module_name VARCHAR2(64), version_name VARCHAR2(64), datasource_name VARCHAR2(64),
  mv_entity_name VARCHAR2(64), mv_field_name VARCHAR2(64), attribute_name VARCHAR2(64), attribute_value VARCHAR2(255));
CREATE TABLE pe_mv_udc_dependency_vw (module_name VARCHAR2(64), version_name VARCHAR2(64),
  parent_mv_entity_name VARCHAR2(64), parent_mv_field_name VARCHAR2(64), child_mv_entity_name VARCHAR2(64),
  child_mv_field_name VARCHAR2(64));
CREATE TABLE pe_mv_field_map_vw (module_name VARCHAR2(64), version_name VARCHAR2(64), group_name VARCHAR2(64),
  mv_entity_name VARCHAR2(64), mv_field_name VARCHAR2(64), entity_name VARCHAR2(64), field_name VARCHAR2(64),
  is_dimension CHAR(1));

-- reporting: the report wizard's lists, schedules, report groups, the status monitor's jobs and tasks.
-- The module versions and attributes of each data source (the wizard's step 1 offers a remote data source to
-- those who may edit or run its reports: one with a module version)
CREATE TABLE pe_mv_datasource_vw (datasource_name VARCHAR2(64) NOT NULL, module_name VARCHAR2(64) NOT NULL,
  version_name VARCHAR2(64) NOT NULL, version_tag VARCHAR2(64), parent_version_name VARCHAR2(64));
CREATE TABLE pe_datasource_attribute_vw (datasource_name VARCHAR2(64) NOT NULL, attr_name VARCHAR2(64) NOT NULL,
  attr_value VARCHAR2(255));
-- the time zone regions the schedule editor offers
CREATE TABLE wm_locales (locale_name VARCHAR2(64) PRIMARY KEY);
-- schedules and report groups as the report definition session reads them (written through the pe_schedule
-- and pe_reportgroup packages)
CREATE TABLE pe_schedule_vw (schedule_id NUMBER(10) PRIMARY KEY, folderid NUMBER(10), description VARCHAR2(255),
  periodicity VARCHAR2(8), frequency NUMBER(10), auto_organize VARCHAR2(255), runmode VARCHAR2(16),
  retrievemode VARCHAR2(16), result_folderid NUMBER(10), result_path VARCHAR2(255), scheduleactive CHAR(1),
  schedule_name VARCHAR2(255), schedule_folder_path VARCHAR2(255), username VARCHAR2(64), scheduledtime DATE,
  firstdatetime DATE, finaldatetime DATE, tzregion VARCHAR2(64), whichmonthdate NUMBER(10), whichweek NUMBER(10),
  whichweekday NUMBER(10), includemondays CHAR(1), includetuesdays CHAR(1), includewednesdays CHAR(1),
  includethursdays CHAR(1), includefridays CHAR(1), includesaturdays CHAR(1), includesundays CHAR(1),
  includeholidays CHAR(1), includedayafterhol CHAR(1), rptgrpid NUMBER(10), ovrdtscopeid NUMBER(10),
  user_mail_address VARCHAR2(255), file_format VARCHAR2(32), email_notif_enabled CHAR(1), autodownload_enabled CHAR(1),
  destination_path VARCHAR2(255));
CREATE VIEW rg_schedule_view AS SELECT schedule_id id, schedule_name name FROM pe_schedule_vw;
CREATE TABLE pe_reportgroup_vw (id NUMBER(10) PRIMARY KEY, folderid NUMBER(10), path VARCHAR2(255), name VARCHAR2(255),
  user_name VARCHAR2(64), description VARCHAR2(255));
CREATE TABLE pe_reportgroup_report_vw (group_id NUMBER(10) NOT NULL, ordinal NUMBER(10), id NUMBER(10) NOT NULL,
  path VARCHAR2(255), name VARCHAR2(255), user_name VARCHAR2(64));
-- the status monitor: job types, the jobs (report groups run) and their tasks (reports run), the active tasks,
-- the tasks across the enterprise (the local data source's here) and each user's filter defaults
CREATE TABLE job_type (id NUMBER(10) PRIMARY KEY, description VARCHAR2(64));
CREATE TABLE active_task (task_id NUMBER(10) PRIMARY KEY, job_id NUMBER(10) NOT NULL, sched_task_fk NUMBER(10), cleanup_time DATE);
CREATE TABLE report_group_status_v (job_id NUMBER(10) PRIMARY KEY, job_type NUMBER(10), group_name VARCHAR2(255),
  owner VARCHAR2(64), schedule_date_time DATE, job_started DATE, job_ended DATE, status_word VARCHAR2(16),
  status_message VARCHAR2(255), logfile_name VARCHAR2(255));
CREATE TABLE report_status_v (task_id NUMBER(10) PRIMARY KEY, job_id NUMBER(10) NOT NULL, report_name VARCHAR2(255),
  report_type VARCHAR2(32), group_name VARCHAR2(255), owner VARCHAR2(64), job_scheduled_start DATE, task_started DATE,
  task_ended DATE, status_word VARCHAR2(16), status_message VARCHAR2(255), spool_filename VARCHAR2(255));
CREATE VIEW pe_task_status_v AS
  SELECT v.*, d.datasource_name FROM report_status_v v JOIN pe_datasource d ON d.local = 'Y';
CREATE TABLE wb_mon_default (id NUMBER(10) PRIMARY KEY, user_id NUMBER(10) NOT NULL, monitor_type VARCHAR2(16),
  report_name_match_str VARCHAR2(255), remote_userid NUMBER(10), remote_serverid NUMBER(10), status_id NUMBER(10),
  type_id NUMBER(10), date_range_prefix VARCHAR2(16), date_range_num NUMBER(10), date_unit_type VARCHAR2(16),
  advanced_search CHAR(1), set_as_default CHAR(1), sorting_field VARCHAR2(32), ascending_sorting CHAR(1));
CREATE SEQUENCE sq_wb_mon_default;

-- seed rows: what the start and the screens need (reference rows, no example data)
INSERT INTO pe_system (ldap_url) VALUES ('4.3');
INSERT INTO pe_datasource (datasource_name, max_allowed_agents, active, local, deleted, current_tz_offset, group_security)
  VALUES ('DefaultProspectDS', 0, 'Y', 'Y', 'N', 0, 'N');
INSERT INTO pm_group (group_id, group_name) VALUES (1, 'Everybody');
INSERT INTO pm_user (id, name, type, folderid) VALUES (1, 'admin', 'N', 3);
INSERT INTO pm_user (id, name, type, folderid) VALUES (2, 'public', 'P', 4);
INSERT INTO pm_user_group (user_id, group_id) VALUES (1, 1);
INSERT INTO pm_document_type (document_type_id, document_type_name) VALUES (1, 'Folder');
INSERT INTO pm_document_type (document_type_id, document_type_name) VALUES (2, 'Report');
INSERT INTO pm_document_type (document_type_id, document_type_name) VALUES (3, 'Report Group');
INSERT INTO pm_document_type (document_type_id, document_type_name) VALUES (4, 'Report Result');
INSERT INTO pm_document_type (document_type_id, document_type_name) VALUES (5, 'Schedule');
INSERT INTO pm_document_type (document_type_id, document_type_name) VALUES (6, 'Prospect Page');
INSERT INTO pm_document_type (document_type_id, document_type_name) VALUES (7, 'Report Template');
INSERT INTO pm_document_type (document_type_id, document_type_name) VALUES (8, 'External Document');
INSERT INTO pm_folder (id, folderid, name) VALUES (1, NULL, 'ROOT');
INSERT INTO pm_folder (id, folderid, name) VALUES (2, 1, 'Users');
INSERT INTO pm_folder (id, folderid, name) VALUES (3, 2, 'admin');
INSERT INTO pm_folder (id, folderid, name) VALUES (4, 2, 'public');
INSERT INTO pm_document (document_id, parent_doc_id, document_type_id, document_fk, name, user_id, group_id, group_read, group_write)
  VALUES (1, NULL, 1, 1, 'ROOT', 1, 1, 'Y', 'N');
INSERT INTO pm_document (document_id, parent_doc_id, document_type_id, document_fk, name, user_id, group_id, group_read, group_write)
  VALUES (2, 1, 1, 2, 'Users', 1, 1, 'Y', 'N');
INSERT INTO pm_document (document_id, parent_doc_id, document_type_id, document_fk, name, user_id, group_id, group_read, group_write)
  VALUES (3, 2, 1, 3, 'admin', 1, 1, 'N', 'N');
INSERT INTO pm_document (document_id, parent_doc_id, document_type_id, document_fk, name, user_id, group_id, group_read, group_write)
  VALUES (4, 2, 1, 4, 'public', 1, 1, 'Y', 'Y');
-- the time zone region the schedule editor preselects where none is configured (it needs one)
INSERT INTO wm_locales (locale_name) VALUES ('UTC');
INSERT INTO wm_system_values_v (name, value) VALUES ('PW_POPULATE_CACHE_AT_START', 'false');
INSERT INTO wm_system_values_v (name, value) VALUES ('PW_DATASOURCE_REFRESH_INTERVAL', '200');
INSERT INTO wm_system_values_v (name, value) VALUES ('PW_REPORT_STATUS_REFRESH_INTERVAL', '15');
INSERT INTO wm_system_values_v (name, value) VALUES ('PW_REPORT_GROUP_STATUS_REFRESH_INTERVAL', '30');
INSERT INTO wm_system_values_v (name, value) VALUES ('PW_USERS_REFRESH_INTERVAL', '180');
INSERT INTO wm_system_values_v (name, value) VALUES ('PW_JOB_TYPE_REFRESH_INTERVAL', '100');
INSERT INTO wm_system_values_v (name, value) VALUES ('PW_DELETE_OUTDATED_INFO_INTERVAL', '220');
INSERT INTO wm_system_values_v (name, value) VALUES ('PW_STOP_CACHE_SCHEDULER_INTERVAL', '230');
