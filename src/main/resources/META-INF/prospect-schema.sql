-- The program's schema on the stand-in database (H2 in Oracle mode), in its plainest working form:
-- the tables, views and sequences that the program's plain SQL reads and writes, with the columns it names.

-- the system and its data sources
CREATE TABLE pe_system (ldap_url VARCHAR2(255));
CREATE TABLE pe_datasource (datasource_id NUMBER(10), datasource_name VARCHAR2(64) PRIMARY KEY, max_allowed_agents NUMBER(10), active CHAR(1),
  local CHAR(1), deleted CHAR(1), hostname VARCHAR2(255), fx_dataserver_port VARCHAR2(10), current_tz_offset NUMBER(10),
  max_fetch_hours NUMBER(10), group_security CHAR(1), report_timeslices VARCHAR2(255), busyhour_timeslices VARCHAR2(255));
CREATE TABLE wm_system_values_v (name VARCHAR2(64) PRIMARY KEY, value VARCHAR2(255));

-- users, groups and their preferences
CREATE TABLE pm_user (id NUMBER(10) PRIMARY KEY, name VARCHAR2(64) NOT NULL, type CHAR(1) DEFAULT 'N', folderid NUMBER(10),
  password VARCHAR2(64), maxusagemb NUMBER(10));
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
-- a user's perspectives: named choices of vendors, technologies, subsystems and qualifiers (type V, T, S or Q)
CREATE TABLE wb_perspective (id NUMBER(10) PRIMARY KEY, user_id NUMBER(10) NOT NULL, name VARCHAR2(64));
CREATE TABLE wb_persp_data (id NUMBER(10) NOT NULL, type CHAR(1), value VARCHAR2(64));

-- the enterprise entities (the system entity and what hangs below it)
CREATE TABLE pe_entity (entity_id NUMBER(10) PRIMARY KEY, entity_name VARCHAR2(64) NOT NULL, parententity_id NUMBER(10),
  image_key VARCHAR2(64), retention_days NUMBER(10), is_defined CHAR(1), is_enabled CHAR(1), data_frequency_sec NUMBER(10),
  data_frequency_id NUMBER(10));
CREATE VIEW pe_entity_vw AS
  SELECT e.entity_id, e.entity_name, e.image_key, e.parententity_id, p.entity_name parent_entity_name, e.retention_days,
         e.is_defined, e.is_enabled, e.data_frequency_sec
    FROM pe_entity e LEFT JOIN pe_entity p ON p.entity_id = e.parententity_id;

-- the vault: folders and the documents that stand in them, with their owner, group and access rows
CREATE TABLE pm_document_type (document_type_id NUMBER(10) PRIMARY KEY, document_type_name VARCHAR2(64) NOT NULL);
CREATE TABLE pm_folder (id NUMBER(10) PRIMARY KEY, folderid NUMBER(10), name VARCHAR2(255) NOT NULL,
  description VARCHAR2(255), retain CHAR(1), retainDays NUMBER(10), inheritRetention CHAR(1), userid NUMBER(10),
  type VARCHAR2(64), category VARCHAR2(64), changed DATE);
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
  document_type_name VARCHAR2(64), report_id NUMBER(10), datasource_name VARCHAR2(64), description VARCHAR2(255),
  type VARCHAR2(64), user_name VARCHAR2(64), delimiter VARCHAR2(16), entity_name VARCHAR2(64), mv_entity_name VARCHAR2(64),
  first_bh_equal CHAR(1), scenarioid NUMBER(10));
-- vault: folders with their paths (a folder's folder_path is the path of the folder it stands in, ending in '/';
-- the path is put together from up to seven folders above it, below ROOT: deeper folders have none; ROOT is the
-- path '/' itself, not a folder in it)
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
         LEFT JOIN pm_user u ON u.id = d.user_id
   WHERE f.folderid IS NOT NULL;
-- each user's root folder
CREATE VIEW pm_browse_roots_vw AS
  SELECT f.folder_path document_path, f.name document_name, u.name owner_name
    FROM pm_user u JOIN pm_folder_vw f ON f.id = u.folderid;
-- the access rows of the documents, by document type, as the import and export read them
CREATE VIEW pm_default_permission_vw AS
  SELECT d.document_id, d.document_fk, t.document_type_name, u.name default_user_name, g.group_name default_group_name,
         d.user_read default_user_read, d.user_write default_user_write,
         d.group_read default_group_read, d.group_write default_group_write
    FROM pm_document d JOIN pm_document_type t ON t.document_type_id = d.document_type_id
         LEFT JOIN pm_group g ON g.group_id = d.group_id LEFT JOIN pm_user u ON u.id = d.user_id;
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
  file_id NUMBER(10), report_id NUMBER(10), datasource_id NUMBER(10), remote_task_id NUMBER(10), job_time DATE);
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
CREATE TABLE pm_report (id NUMBER(10) PRIMARY KEY, name VARCHAR2(255), folderid NUMBER(10), category VARCHAR2(64),
  type VARCHAR2(64), userid NUMBER(10), description VARCHAR2(255), changed DATE, pe_reportspecid NUMBER(10),
  reportspecid NUMBER(10), templateid NUMBER(10), entity_id NUMBER(10), groupingspec_id NUMBER(10), dtscopeid NUMBER(10),
  scenarioid NUMBER(10), resultsfolderid NUMBER(10));
CREATE TABLE pm_rptgrpitem (id NUMBER(10), rptgrpid NUMBER(10) NOT NULL, reportid NUMBER(10) NOT NULL,
  ordinal NUMBER(10));
CREATE SEQUENCE sq_rptgrpitem;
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
  is_parentkey CHAR(1), is_deleted CHAR(1), is_mappable CHAR(1), field_group_name VARCHAR2(64), bh_ok CHAR(1),
  column_status VARCHAR2(16));
CREATE TABLE pe_udc_field (field_id NUMBER(10) PRIMARY KEY, udc_source VARCHAR2(4000), calc_source VARCHAR2(4000),
  owner VARCHAR2(64), modified DATE DEFAULT SYSDATE, is_valid CHAR(1), is_complex CHAR(1), error_msg VARCHAR2(4000));
CREATE VIEW pe_udc_field_vw AS
  SELECT e.entity_name, f.field_name, f.aggr aggr_name, f.field_type, f.is_dimension, f.key_ordinal, f.local_data,
         f.heading1, f.heading2, f.description, f.is_enabled, f.is_parentkey, f.is_deleted, f.field_group_name,
         u.udc_source, u.calc_source, u.owner, u.modified, u.is_valid, u.is_complex, f.bh_ok
    FROM pe_udc_field u JOIN pe_field f ON f.field_id = u.field_id JOIN pe_entity e ON e.entity_id = f.entity_id;
-- UDC promotion: the module versions and the UDC fields of the data sources in each, with their attributes
CREATE TABLE pe_module (module_id NUMBER(10) PRIMARY KEY, module_name VARCHAR2(64) NOT NULL);
CREATE TABLE pe_module_version (module_version_id NUMBER(10) PRIMARY KEY, module_id NUMBER(10) NOT NULL,
  version_name VARCHAR2(64) NOT NULL, version_tag VARCHAR2(64), parent_version_id NUMBER(10), root_entity_name VARCHAR2(64));
CREATE VIEW pe_module_version_vw AS
  SELECT m.module_name, mv.version_name, mv.version_tag, p.version_name parent_version_name, mv.module_version_id,
         mv.root_entity_name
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
  mv_entity_name VARCHAR2(64), mv_field_name VARCHAR2(64), attribute_name VARCHAR2(64), attribute_value VARCHAR2(255),
  bh_ok CHAR(1));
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
  version_name VARCHAR2(64) NOT NULL, version_tag VARCHAR2(64), parent_version_name VARCHAR2(64), datasource_id NUMBER(10),
  module_version_id NUMBER(10), deleted CHAR(1), active CHAR(1));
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
  destination_path VARCHAR2(255), userid NUMBER(10), clientmachineid NUMBER(10), ovrscenarioid NUMBER(10),
  autopurge CHAR(1), purgeinterval NUMBER(10), run CHAR(1), cleanup_time DATE);
CREATE VIEW rg_schedule_view AS
  SELECT schedule_id id, schedule_name name, folderid, userid, periodicity, frequency, firstdatetime, whichmonthdate,
         whichweek, whichweekday, rptgrpid, ovrdtscopeid, ovrscenarioid, clientmachineid, autopurge, purgeinterval, run,
         cleanup_time
    FROM pe_schedule_vw;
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

-- the enterprise dictionary: entities' relations, tables and stored fields, the field types, technologies, vendors
-- and their discriminators, the data sources' aggregations, technologies and field attributes
CREATE TABLE pe_column_type (column_type_id NUMBER(10), type_name VARCHAR2(64));
CREATE TABLE pe_common_abbreviation (abbreviation VARCHAR2(255), word VARCHAR2(255));
CREATE TABLE pe_datasource_aggregation_vw (datasource_name VARCHAR2(64), aggr_name VARCHAR2(64),
  aggr_visible NUMBER(10));
CREATE TABLE pe_datasource_field_attr_vw (attribute_name VARCHAR2(64), datasource_name VARCHAR2(64));
CREATE TABLE pe_datasource_field_group_vw (datasource_name VARCHAR2(64), field_group_name VARCHAR2(64));
CREATE TABLE pe_datasource_filetype (datasource_id NUMBER(10), file_type_id NUMBER(10));
CREATE TABLE pe_datasource_technology_vw (datasource_name VARCHAR2(64), tech_name VARCHAR2(64),
  tech_char VARCHAR2(255), tech_desc VARCHAR2(255));
CREATE TABLE pe_dimension_field (field_id NUMBER(10), key_ordinal NUMBER(10), table_id NUMBER(10), status CHAR(1));
CREATE TABLE pe_discriminator (qual_id NUMBER(10), subsys_id NUMBER(10), tech_id NUMBER(10), vendor_id NUMBER(10),
  discr_id NUMBER(10));
CREATE TABLE pe_ds_group_security (datasource_id NUMBER(10), group_id NUMBER(10), filter_id NUMBER(10));
CREATE TABLE pe_ds_udc_dependency_vw (child_entity_name VARCHAR2(64), child_field_name VARCHAR2(64),
  original_datasource_name VARCHAR2(64), parent_entity_name VARCHAR2(64), parent_field_name VARCHAR2(64));
CREATE TABLE pe_entity_filetype (datasource_id NUMBER(10), entity_id NUMBER(10), file_type_name VARCHAR2(64));
CREATE TABLE pe_entity_relation_vw (primary_entity_defined VARCHAR2(255), primary_entity_name VARCHAR2(64),
  primary_field_id NUMBER(10), primary_field_name VARCHAR2(64), secondary_entity_defined VARCHAR2(255),
  secondary_entity_name VARCHAR2(64), secondary_field_id NUMBER(10), secondary_field_name VARCHAR2(64));
CREATE TABLE pe_entity_table_vw (entity_name VARCHAR2(64), table_name VARCHAR2(64), table_status VARCHAR2(255),
  table_type VARCHAR2(64));
CREATE TABLE pe_field_name_mangling (column_alias VARCHAR2(255), fully_qualified_name VARCHAR2(64),
  mangling_context VARCHAR2(255));
CREATE TABLE pe_field_technology (discr_id NUMBER(10), qual_id NUMBER(10), subsys_id NUMBER(10),
  tech_char VARCHAR2(255), tech_desc VARCHAR2(255), tech_id NUMBER(10), tech_name VARCHAR2(64),
  vendor_name VARCHAR2(64));
CREATE TABLE pe_qualifier (discr_id NUMBER(10), qual_id NUMBER(10), qual_name VARCHAR2(64), subsys_name VARCHAR2(64),
  tech_name VARCHAR2(64), vendor_name VARCHAR2(64));
CREATE TABLE pe_stored_field (stored_field_id NUMBER(10), status CHAR(1));
CREATE TABLE pe_stored_field_map (mv_field_map_id NUMBER(10), stored_field_id NUMBER(10));
CREATE TABLE pe_stored_field_vw (column_name VARCHAR2(64), entity_name VARCHAR2(64), field_name VARCHAR2(64),
  module_name VARCHAR2(64), mv_entity_id NUMBER(10), mv_entity_name VARCHAR2(64), mv_field_id NUMBER(10),
  mv_field_name VARCHAR2(64), version_name VARCHAR2(64), version_tag VARCHAR2(64));
CREATE TABLE pe_subsystem (discr_id NUMBER(10), qual_id NUMBER(10), subsys_id NUMBER(10), subsys_name VARCHAR2(64),
  tech_name VARCHAR2(64), vendor_name VARCHAR2(64));
CREATE TABLE pe_table (avail_table_name VARCHAR2(64), entity_id NUMBER(10), table_id NUMBER(10),
  table_name VARCHAR2(64), table_type VARCHAR2(64), temp_table_name VARCHAR2(64), status CHAR(1));
CREATE TABLE pe_vendor (vendor_abbreviation VARCHAR2(255), vendor_id NUMBER(10), vendor_name VARCHAR2(64));
CREATE VIEW pe_field_vw AS
  SELECT e.entity_name, f.field_name, f.aggr aggr_name, f.field_type, f.is_dimension, f.key_ordinal, f.local_data,
         f.heading1, f.heading2, f.description, f.is_enabled, f.is_parentkey, f.is_deleted, f.field_group_name,
         f.is_mappable, f.bh_ok, f.column_status
    FROM pe_field f JOIN pe_entity e ON e.entity_id = f.entity_id
   WHERE f.field_id NOT IN (SELECT u.field_id FROM pe_udc_field u);

-- module versions: their groups, entities, fields and file types, the field mappings and the import's work tables
CREATE TABLE pe_module_deployments (datasource_id NUMBER(10), module_instance_id NUMBER(10));
CREATE TABLE pe_module_instance (module_instance_id NUMBER(10), module_version_id NUMBER(10));
CREATE TABLE pe_module_version_group (group_name VARCHAR2(64), module_version_group_id NUMBER(10),
  module_version_id NUMBER(10));
CREATE TABLE pe_module_version_group_vw (group_name VARCHAR2(64), is_default CHAR(1), module_name VARCHAR2(64),
  version_name VARCHAR2(64));
CREATE TABLE pe_mv_dimension_field_map_vw (entity_id NUMBER(10), entity_name VARCHAR2(64), field_id NUMBER(10),
  field_name VARCHAR2(64), key_ordinal NUMBER(10), module_name VARCHAR2(64), module_version_id NUMBER(10),
  mv_entity_name VARCHAR2(64), mv_field_name VARCHAR2(64), mv_group_id NUMBER(10), version_name VARCHAR2(64),
  local_data CHAR(1));
CREATE TABLE pe_mv_entity (entity_id NUMBER(10), entity_name VARCHAR2(64), module_version_id NUMBER(10),
  mv_entity_id NUMBER(10), mv_group_id NUMBER(10), image_key VARCHAR2(64), parent_mv_entity_id NUMBER(10),
  can_report CHAR(1));
CREATE TABLE pe_mv_entity_file_type (mv_entity_id NUMBER(10), mv_file_type_id NUMBER(10));
CREATE TABLE pe_mv_entity_tmp (can_report CHAR(1), entity_name VARCHAR2(64), image_key VARCHAR2(64),
  module_version_id NUMBER(10), parent_entity_name VARCHAR2(64));
CREATE TABLE pe_mv_field (field_name VARCHAR2(64), is_dimension CHAR(1), mv_entity_id NUMBER(10),
  mv_field_id NUMBER(10), heading1 VARCHAR2(255), heading2 VARCHAR2(255), description VARCHAR2(255),
  field_group_name VARCHAR2(64), field_type VARCHAR2(32), aggr_name VARCHAR2(32), is_virtual CHAR(1),
  tech_types VARCHAR2(255), is_available CHAR(1), bh_ok CHAR(1));
CREATE TABLE pe_mv_field_attrval_tmp (attribute_name VARCHAR2(64), attribute_value VARCHAR2(255),
  module_version_id NUMBER(10), mv_entity_name VARCHAR2(64), mv_field_name VARCHAR2(64));
CREATE TABLE pe_mv_field_attrval_vw (attribute_name VARCHAR2(64), attribute_value VARCHAR2(255), bh_ok CHAR(1),
  module_name VARCHAR2(64), mv_entity_name VARCHAR2(64), mv_field_name VARCHAR2(64), version_name VARCHAR2(64));
CREATE TABLE pe_mv_field_group (field_group_id NUMBER(10), field_group_name VARCHAR2(64));
CREATE TABLE pe_mv_field_group_map (field_group_id NUMBER(10), module_version_id NUMBER(10));
CREATE TABLE pe_mv_field_map (denominator NUMBER(10), field_id NUMBER(10), module_version_id NUMBER(10),
  mv_field_id NUMBER(10), mv_field_map_id NUMBER(10), numerator NUMBER(10), table_id NUMBER(10));
CREATE TABLE pe_mv_field_tech_map_tmp (entity_name VARCHAR2(64), field_name VARCHAR2(64), module_version_id NUMBER(10),
  tech_name VARCHAR2(64));
CREATE TABLE pe_mv_field_tmp (aggr_name VARCHAR2(64), column_type_name VARCHAR2(64), description VARCHAR2(255),
  entity_name VARCHAR2(64), field_group_name VARCHAR2(64), field_name VARCHAR2(64), heading1 VARCHAR2(255),
  heading2 VARCHAR2(255), is_available CHAR(1), is_dimension CHAR(1), is_virtual CHAR(1),
  module_version_id NUMBER(10));
CREATE TABLE pe_mv_file_type (frequency_id NUMBER(10), module_version_id NUMBER(10), mv_entity_id NUMBER(10),
  mv_file_type_id NUMBER(10), mv_file_type_name VARCHAR2(64));
CREATE TABLE pe_mv_file_type_tmp (remote_entity_name VARCHAR2(64), remote_file_type VARCHAR2(64),
  remote_frequency_id NUMBER(10), remote_top_entity_name VARCHAR2(64));
CREATE TABLE pe_mv_sbh_definition (mv_sbh_id NUMBER(10), rollup VARCHAR2(255), sbh_name VARCHAR2(64));
CREATE TABLE pe_mv_sbh_entity_mapping (mv_entity_id NUMBER(10), mv_sbh_id NUMBER(10));
CREATE TABLE pe_mv_technology_map (module_version_id NUMBER(10), tech_id NUMBER(10));
CREATE TABLE pe_mv_udc_field_tmp (aggr_name VARCHAR2(64), calc_source VARCHAR2(255), column_type_name VARCHAR2(64),
  description VARCHAR2(255), entity_name VARCHAR2(64), field_group_name VARCHAR2(64), field_name VARCHAR2(64),
  heading1 VARCHAR2(255), heading2 VARCHAR2(255), is_complex CHAR(1), is_dimension CHAR(1), is_valid NUMBER(10),
  is_virtual CHAR(1), modified DATE, module_version_id NUMBER(10), original_datasource_name VARCHAR2(64),
  owner VARCHAR2(64), udc_source VARCHAR2(255));
CREATE VIEW pe_mv_entity_vw AS
  SELECT m.module_name, mv.version_name, e.module_version_id, e.mv_entity_id, e.entity_name mv_entity_name,
         e.image_key mv_image_key, e.parent_mv_entity_id, p.entity_name parent_mv_entity_name, e.can_report,
         e.entity_id, pe.entity_name, g.group_name
    FROM pe_mv_entity e JOIN pe_module_version mv ON mv.module_version_id = e.module_version_id
         JOIN pe_module m ON m.module_id = mv.module_id
         LEFT JOIN pe_mv_entity p ON p.mv_entity_id = e.parent_mv_entity_id
         LEFT JOIN pe_entity pe ON pe.entity_id = e.entity_id
         LEFT JOIN pe_module_version_group g ON g.module_version_group_id = e.mv_group_id;
CREATE VIEW pe_mv_field_vw AS
  SELECT e.module_name, e.version_name, e.mv_entity_id, e.mv_entity_name, f.field_name mv_field_name, f.heading1,
         f.heading2, f.description, f.is_dimension, f.field_group_name, f.field_type, f.aggr_name, f.is_virtual,
         f.tech_types, f.is_available, f.bh_ok
    FROM pe_mv_field f JOIN pe_mv_entity_vw e ON e.mv_entity_id = f.mv_entity_id;

-- report definitions: the stored specs (local and remote), their fields, groupings, rankings, busy hours, filters,
-- date and time scopes, schedules, results and comments
CREATE TABLE active_job (cleanup_time DATE, job_id NUMBER(10), job_time DATE, sched_fk NUMBER(10),
  schedule_id NUMBER(10), job_type NUMBER(10));
CREATE TABLE alarm_alarms (alarm_id NUMBER(10), report_id NUMBER(10));
CREATE TABLE pe_calendar_vw (calendardate DATE, firstseconds NUMBER(10), lastseconds NUMBER(10), report_id NUMBER(10));
CREATE TABLE pe_dashboard_tabs (display_name VARCHAR2(64), document_id NUMBER(10));
CREATE TABLE pe_dtscope_vw (dtperiod NUMBER(10), extendrange VARCHAR2(255), fridays VARCHAR2(255),
  holidaysonly VARCHAR2(255), howmanyunits NUMBER(10), id NUMBER(10), includecurrent VARCHAR2(255),
  includeholidays VARCHAR2(255), includeweekends VARCHAR2(255), mondays VARCHAR2(255), quickrange VARCHAR2(255),
  report_id NUMBER(10), samehourseachday VARCHAR2(255), saturdays VARCHAR2(255), schedule_id NUMBER(10),
  scopetype VARCHAR2(64), startofweek VARCHAR2(255), sundays VARCHAR2(255), thursdays VARCHAR2(255),
  timeunit VARCHAR2(255), tuesdays VARCHAR2(255), wednesdays VARCHAR2(255), weekendsonly VARCHAR2(255));
CREATE TABLE pe_ent_remote_exp_node_vw (bh_entity_name VARCHAR2(64), bh_field_name VARCHAR2(64),
  bh_field_type_name VARCHAR2(64), bh_filter_expression_id NUMBER(10), bh_literal_value VARCHAR2(255),
  bh_node_id NUMBER(10), bh_operator VARCHAR2(255), entity_name VARCHAR2(64), field_name VARCHAR2(64),
  field_type_name VARCHAR2(64), filter_expression_id NUMBER(10), literal_value VARCHAR2(255), node_id NUMBER(10),
  operator VARCHAR2(255), report_id NUMBER(10), tf_entity_name VARCHAR2(64), tf_field_name VARCHAR2(64),
  tf_field_type_name VARCHAR2(64), tf_filter_expression_id NUMBER(10), tf_literal_value VARCHAR2(255),
  tf_node_id NUMBER(10), tf_operator VARCHAR2(255));
CREATE TABLE pe_exp_vw (entity_name VARCHAR2(64), expression_id NUMBER(10), field_name VARCHAR2(64),
  field_type_name VARCHAR2(64), literal_type VARCHAR2(64), literal_value VARCHAR2(255), node_id NUMBER(10),
  operator VARCHAR2(255));
CREATE TABLE pe_exported_result_files (filename VARCHAR2(64));
CREATE TABLE pe_groupby_field_vw (aggr_name VARCHAR2(64), description VARCHAR2(255), entityname VARCHAR2(64),
  field_group_name VARCHAR2(64), field_type VARCHAR2(64), fieldname VARCHAR2(64), heading1 VARCHAR2(255),
  heading2 VARCHAR2(255), is_dimension CHAR(1), ordinal NUMBER(10), report_id NUMBER(10));
CREATE TABLE pe_groupby_period_vw (year VARCHAR2(1), month VARCHAR2(1), day VARCHAR2(1), hour VARCHAR2(1),
  fifteen VARCHAR2(255), five VARCHAR2(255), quarter VARCHAR2(255),
  report_id NUMBER(10), ten VARCHAR2(255), thirty VARCHAR2(255), timefirst VARCHAR2(255), week VARCHAR2(255));
CREATE TABLE pe_import_doc_depend_vw (document_fk NUMBER(10), document_name VARCHAR2(64),
  document_type_name VARCHAR2(64), folder_name VARCHAR2(64));
CREATE TABLE pe_perf_report_db_stats_tmp (stat_name VARCHAR2(64), stat_value VARCHAR2(255));
CREATE TABLE pe_perf_stats_report_vw (message VARCHAR2(255), report_name VARCHAR2(64), task_id NUMBER(10),
  tstamp DATE, status VARCHAR2(16));
CREATE TABLE pe_ranking_vw (dimensionentityname VARCHAR2(64), dimensionfieldname VARCHAR2(64), frequency_id NUMBER(10),
  ordering VARCHAR2(255), range_max VARCHAR2(255), range_min VARCHAR2(255), rankentityname VARCHAR2(64),
  rankfieldname VARCHAR2(64), report_id NUMBER(10));
CREATE TABLE pe_rehoming (rehomeflag VARCHAR2(255), reportspec_id NUMBER(10));
CREATE TABLE pe_remote_data_load_event (data_tstamp DATE, datasource_id NUMBER(10), entity_id NUMBER(10),
  event_id NUMBER(10), event_time DATE, file_type VARCHAR2(64));
CREATE TABLE pe_remote_exp_vw (entity_name VARCHAR2(64), expression_id NUMBER(10), field_name VARCHAR2(64),
  field_type_name VARCHAR2(64), literal_type VARCHAR2(64), literal_value VARCHAR2(255), node_id NUMBER(10),
  operator VARCHAR2(255));
CREATE TABLE pe_remote_field_grouping_vw (aggr_name VARCHAR2(64), description VARCHAR2(255),
  field_group_name VARCHAR2(64), field_type VARCHAR2(64), heading1 VARCHAR2(255), heading2 VARCHAR2(255),
  is_dimension CHAR(1), mv_entity_name VARCHAR2(64), mv_field_name VARCHAR2(64), ordinal NUMBER(10),
  report_id NUMBER(10));
CREATE TABLE pe_remote_ranking_vw (dimensionentityname VARCHAR2(64), dimensionfieldname VARCHAR2(64),
  frequency_id NUMBER(10), ordering VARCHAR2(255), range_max VARCHAR2(255), range_min VARCHAR2(255),
  rankentityname VARCHAR2(64), rankfieldname VARCHAR2(64), report_id NUMBER(10));
CREATE TABLE pe_remote_report_bh_vw (bh_type VARCHAR2(64), entity_name VARCHAR2(64), field_entity_name VARCHAR2(64),
  field_name VARCHAR2(64), frequency_id NUMBER(10), percentile NUMBER(10), report_id NUMBER(10), stored_id NUMBER(10),
  stored_name VARCHAR2(64));
CREATE TABLE pe_remote_report_fnh_vw (entity_name VARCHAR2(64), factor NUMBER(10), field_name VARCHAR2(64),
  filter_count NUMBER(10), frequency_id NUMBER(10), maximum NUMBER(10), report_id NUMBER(10));
CREATE TABLE pe_remote_reportspec (datasource_id NUMBER(10), reportspec_id NUMBER(10));
CREATE TABLE pe_remote_reportspec_field_vw (aggr_name VARCHAR2(64), description VARCHAR2(255),
  field_group_name VARCHAR2(64), field_type VARCHAR2(64), heading1 VARCHAR2(255), heading2 VARCHAR2(255),
  is_dimension CHAR(1), mv_entity_name VARCHAR2(64), mv_field_name VARCHAR2(64), ordinal NUMBER(10),
  report_id NUMBER(10));
CREATE TABLE pe_remote_reportspec_vw (datasource_name VARCHAR2(64), delimiter VARCHAR2(255), description VARCHAR2(255),
  entity_name VARCHAR2(64), first_bh_equal CHAR(1), folderid NUMBER(10), report_id NUMBER(10),
  report_name VARCHAR2(64), report_result VARCHAR2(255), scenarioid NUMBER(10), type VARCHAR2(64),
  user_name VARCHAR2(64));
CREATE TABLE pe_remote_udc_rename (datasource_id NUMBER(10), history_id NUMBER(10), tstamp DATE);
CREATE TABLE pe_report_agent_activity (activity_id NUMBER(10), num_parameters NUMBER(10), procedure_name VARCHAR2(64),
  procedure_order NUMBER(10), report_name VARCHAR2(64));
CREATE TABLE pe_report_bh_vw (entity_name VARCHAR2(64), field_entity_name VARCHAR2(64), field_name VARCHAR2(64),
  frequency_id NUMBER(10), percentile NUMBER(10), report_id NUMBER(10));
CREATE TABLE pe_report_comment (comment_date DATE, comment_id NUMBER(10), comment_size NUMBER(10),
  comment_text VARCHAR2(255), report_result_id_fk NUMBER(10), selected VARCHAR2(255), topic_id_fk NUMBER(10),
  user_name VARCHAR2(64));
CREATE SEQUENCE pe_seq_report_comment;
CREATE TABLE pe_report_comment_sort (column_identifier VARCHAR2(255), report_result_id NUMBER(10),
  sort_direction VARCHAR2(255), sort_order NUMBER(10));
CREATE TABLE pe_report_comment_topic (report_result_id_fk NUMBER(10), topic_id NUMBER(10), topic VARCHAR2(255));
CREATE SEQUENCE pe_seq_report_comment_topic;
CREATE TABLE pe_report_fnh_vw (entity_name VARCHAR2(64), factor NUMBER(10), field_name VARCHAR2(64),
  filter_count NUMBER(10), frequency_id NUMBER(10), maximum NUMBER(10), report_id NUMBER(10));
CREATE TABLE pe_report_log_doc_vw (datasource_id NUMBER(10), filename VARCHAR2(64), remote_task_id NUMBER(10));
CREATE TABLE pe_report_result_doc_vw (datasource_id NUMBER(10), document_id NUMBER(10), filename VARCHAR2(64),
  focal_entity_name VARCHAR2(64), job_time DATE, name VARCHAR2(64), remote_task_id NUMBER(10), report_id NUMBER(10),
  user_id NUMBER(10));
CREATE TABLE pe_report_results_vw (datasource_name VARCHAR2(64), filename VARCHAR2(64), focal_entity_name VARCHAR2(64),
  folder_id NUMBER(10), local_report_folder CHAR(1), local_report_name CHAR(1), report_id NUMBER(10),
  report_result_id NUMBER(10), result_folder VARCHAR2(255), result_folderid NUMBER(10), result_name VARCHAR2(64),
  size_in_bytes NUMBER(10), user_name VARCHAR2(64));
CREATE TABLE pe_report_schedule_vw (periodicity CHAR(1), report_id NUMBER(10), schedule_id NUMBER(10));
CREATE TABLE pe_report_vendor_filter (mv_entity_id NUMBER(10), report_id NUMBER(10), vendor_id NUMBER(10));
CREATE TABLE pe_reportspec (entity_id NUMBER(10), repdefxml VARCHAR2(255), reportspec_id NUMBER(10),
  resultname VARCHAR2(64), filter_expression_id NUMBER(10));
CREATE TABLE pe_reportspec_fields_vw (description VARCHAR2(255), entity_name VARCHAR2(64),
  field_group_name VARCHAR2(64), field_name VARCHAR2(64), field_type VARCHAR2(64), heading1 VARCHAR2(255),
  heading2 VARCHAR2(255), is_dimension CHAR(1), ordinal NUMBER(10), report_id NUMBER(10));
CREATE TABLE pe_reportspec_vw (delimiter VARCHAR2(255), description VARCHAR2(255), entity_name VARCHAR2(64),
  first_bh_equal CHAR(1), folderid NUMBER(10), report_id NUMBER(10), report_name VARCHAR2(64),
  report_result VARCHAR2(255), type VARCHAR2(64), user_name VARCHAR2(64));
CREATE TABLE pe_result_export (report_result_id NUMBER(10), email_addr VARCHAR2(255), destination VARCHAR2(255),
  format_type VARCHAR2(32), status VARCHAR2(32), email_enabled CHAR(1), auto_download CHAR(1));
CREATE TABLE pe_schedule_extension (email_notif_enabled CHAR(1), rg_schedule_id NUMBER(10),
  user_mail_address VARCHAR2(64));
CREATE TABLE pe_section_tmp (changed DATE, code VARCHAR2(255), folder_path VARCHAR2(255), keep_updated VARCHAR2(255),
  message VARCHAR2(255), ordinal NUMBER(10), override_results VARCHAR2(255), page_name VARCHAR2(64),
  result_folder_path VARCHAR2(255), result_name VARCHAR2(64), section_name VARCHAR2(64), user_name VARCHAR2(64));
CREATE TABLE pe_view_setting (expanded_state VARCHAR2(255), output_format VARCHAR2(255), report_result_id NUMBER(10),
  rollup_level NUMBER(10), section_id NUMBER(10), view_setting_id NUMBER(10));
CREATE TABLE pe_view_setting_chart (chart_height NUMBER(10), chart_type VARCHAR2(64), chart_width NUMBER(10),
  show_hints VARCHAR2(255), show_legend VARCHAR2(255), show_limits VARCHAR2(255), view_setting_id NUMBER(10),
  view_style VARCHAR2(255));
CREATE TABLE pe_view_setting_entity (entity_name VARCHAR2(64), view_setting_id NUMBER(10));
CREATE TABLE pe_view_setting_field (field_name VARCHAR2(64), view_setting_id NUMBER(10));
CREATE TABLE pe_view_setting_field_sort (field_name VARCHAR2(64), ordinal NUMBER(10), sort VARCHAR2(255),
  sort_type VARCHAR2(64), view_setting_id NUMBER(10));
CREATE TABLE pe_view_setting_html (show_all_columns VARCHAR2(255), sort_by_multiple VARCHAR2(255),
  subselected_entities VARCHAR2(255), view_setting_id NUMBER(10), view_style VARCHAR2(255));
CREATE TABLE rg_download (status_code VARCHAR2(255), task_id NUMBER(10));
CREATE TABLE rg_joblist (id NUMBER(10), scheduleuserid NUMBER(10), reportgroupname VARCHAR2(255));
CREATE TABLE rg_schedule (rg_schedule_id NUMBER(10), userid NUMBER(10));
CREATE TABLE rg_software (id NUMBER(10), program VARCHAR2(255));
CREATE TABLE rg_tasklist (id NUMBER(10), jobid NUMBER(10), pe_reportspecid NUMBER(10), task_id NUMBER(10),
  reportname VARCHAR2(255), reporttype VARCHAR2(32), autopurge CHAR(1), purgeinterval NUMBER(10),
  scenarioid NUMBER(10), spoolfileid NUMBER(10), datastart DATE, dataend DATE);
CREATE TABLE rg_tasklist_tmp (job_id NUMBER(10), task_id NUMBER(10));
CREATE TABLE rg_usage_vw (curusagemb NUMBER(10), userid NUMBER(10));
CREATE TABLE schedule (schedule_id NUMBER(10), sched_fk NUMBER(10));
CREATE SEQUENCE schedule_seq;
CREATE TABLE sched_job_types_vw (jndi VARCHAR2(255), name VARCHAR2(64), postproc VARCHAR2(255),
  snapshot VARCHAR2(255), job_type NUMBER(10));
CREATE TABLE task_filename (filename VARCHAR2(64), id NUMBER(10), jobid NUMBER(10), sizeinbytes NUMBER(10),
  taskid NUMBER(10), limit CHAR(1));
CREATE TABLE task_status (ended DATE, job_id NUMBER(10), message VARCHAR2(255), started DATE,
  status_code VARCHAR2(255), task_id NUMBER(10));

-- agents: activities and their runs, the agent types and data sources, auto download, the data load events and the
-- analysis framework
CREATE TABLE af_activity (activity_id NUMBER(10), end_instance_id NUMBER(10), end_key VARCHAR2(64),
  process_id NUMBER(10), start_instance_id NUMBER(10), start_key VARCHAR2(64));
CREATE TABLE af_datasource (datasource_id NUMBER(10), datasource_name VARCHAR2(64), datasource_type_id NUMBER(10),
  pe_table_id NUMBER(10), resource_descriptor VARCHAR2(255));
CREATE TABLE af_datasource_access (datasource_access_id NUMBER(10), datasource_access_name VARCHAR2(64));
CREATE TABLE af_datasource_access_map (datasource_access_id NUMBER(10), datasource_id NUMBER(10));
CREATE TABLE af_datasource_type (datasource_type_id NUMBER(10), datasource_type_name VARCHAR2(64));
CREATE TABLE af_process (jndi_name VARCHAR2(64), process_config VARCHAR2(255), process_id NUMBER(10),
  process_name VARCHAR2(64));
CREATE TABLE af_process_input (af_datasource_id NUMBER(10), process_id NUMBER(10));
CREATE TABLE af_process_output (af_datasource_id NUMBER(10), process_id NUMBER(10), process_output_id NUMBER(10));
CREATE TABLE en_event_data_load_v (data_tstamp DATE, event_id NUMBER(10), event_time DATE, file_type_id NUMBER(10));
CREATE TABLE pe_activity (activity_id NUMBER(10), agent_type_id NUMBER(10), current_attempt NUMBER(10),
  current_run VARCHAR2(255), data_end DATE, data_start DATE, datasource_id NUMBER(10), entity_id NUMBER(10),
  origin VARCHAR2(255), report_result_id NUMBER(10), state VARCHAR2(255));
CREATE TABLE pe_activity_detail_vw (activity_id NUMBER(10), current_attempt NUMBER(10), current_run VARCHAR2(255),
  data_end DATE, data_start DATE, datasource_id NUMBER(10), datasource_name VARCHAR2(64), entity_id NUMBER(10),
  entity_name VARCHAR2(64), procedure_name VARCHAR2(64));
CREATE TABLE pe_activity_run (activity_id NUMBER(10), attempt NUMBER(10), end_time DATE, final_state VARCHAR2(255),
  run_number NUMBER(10));
CREATE TABLE pe_activity_schedule_vw (agent_type_name VARCHAR2(64), datasource_name VARCHAR2(64),
  entity_name VARCHAR2(64), procedure_name VARCHAR2(64));
CREATE TABLE pe_activity_states (state VARCHAR2(255));
CREATE TABLE pe_agent_datasource_vw (active CHAR(1), agent_type_name VARCHAR2(64), blackout1_end VARCHAR2(255),
  blackout1_start VARCHAR2(255), blackout2_end VARCHAR2(255), blackout2_start VARCHAR2(255),
  datasource_name VARCHAR2(64), max_agent_count NUMBER(10));
CREATE TABLE pe_agent_types (agent_type_id NUMBER(10), agent_type_name VARCHAR2(64), max_retry_count NUMBER(10),
  description VARCHAR2(255), max_pool_size NUMBER(10), retry_delay NUMBER(10), retry_delay_factor NUMBER,
  active CHAR(1), modify_pool_size CHAR(1), agent_type VARCHAR2(64), sched_period_minutes NUMBER(10));
CREATE TABLE pe_auto_downloaded_settings (auto_organize_str VARCHAR2(255), backload VARCHAR2(255),
  datasource_id NUMBER(10), remote_schedule_id NUMBER(10), result_folder_id NUMBER(10));
CREATE TABLE pe_auto_downloaded_tasks (datasource_id NUMBER(10), remote_job_id NUMBER(10), remote_task_id NUMBER(10),
  was_downloaded VARCHAR2(255), was_marked VARCHAR2(255));
CREATE TABLE pe_task_activity (activity_id NUMBER(10), job_id NUMBER(10), task_id NUMBER(10), job_type NUMBER(10));
CREATE TABLE pe_traffic_agent_status (data_end DATE, data_start DATE, data_state VARCHAR2(255),
  datasource_id NUMBER(10), entity_id NUMBER(10));

-- the vault's document properties and work tables, the installation's product info and features, holidays, and the
-- classic documents (pm_*) a remote server holds
CREATE TABLE eds_document (category VARCHAR2(255), changed DATE, folderid NUMBER(10), id NUMBER(10), name VARCHAR2(64),
  type VARCHAR2(64), userid NUMBER(10));
CREATE TABLE job_group (changed DATE, folderid NUMBER(10), id NUMBER(10), name VARCHAR2(64), userid NUMBER(10));
CREATE TABLE pm_busyhour (cluster_entity_id NUMBER(10), field_id NUMBER(10), id NUMBER(10), name VARCHAR2(64),
  span VARCHAR2(255), validentry VARCHAR2(255), userid NUMBER(10));
CREATE TABLE pm_calendar (calendardate DATE, dtscopeid NUMBER(10), firsthour VARCHAR2(255), firstseconds NUMBER(10),
  id NUMBER(10), lasthour VARCHAR2(255), lastseconds NUMBER(10));
CREATE SEQUENCE sq_calendar;
CREATE TABLE pm_categories (category_id NUMBER(10), categoryname VARCHAR2(64), iconlabel VARCHAR2(255));
CREATE TABLE pm_cfgtpl (category VARCHAR2(255), type VARCHAR2(64), userid NUMBER(10));
CREATE TABLE pm_chansetplan (changed DATE, folderid NUMBER(10), id NUMBER(10), name VARCHAR2(64), userid NUMBER(10));
CREATE TABLE pm_clientmachine (domain VARCHAR2(255), id NUMBER(10), machinename VARCHAR2(64));
CREATE SEQUENCE sq_clientmachine;
CREATE TABLE pm_doc_owner_acl_v (doc_id NUMBER(10), user_id NUMBER(10));
CREATE TABLE pm_doc_properties (document_id NUMBER(10), name VARCHAR2(64), value VARCHAR2(255));
CREATE TABLE pm_doc_properties_tmp (document_id NUMBER(10), name VARCHAR2(64), value VARCHAR2(255));
CREATE TABLE pm_doc_remove_tmp (id NUMBER(10), name VARCHAR2(64), path VARCHAR2(255));
CREATE TABLE pm_dtscope (dtperiod NUMBER(10), extendrange VARCHAR2(255), fridays VARCHAR2(255),
  holidaysonly VARCHAR2(255), howmanyunits NUMBER(10), id NUMBER(10), includecurrent VARCHAR2(255),
  includeholidays VARCHAR2(255), includeweekends VARCHAR2(255), mondays VARCHAR2(255), quickrange VARCHAR2(255),
  samehourseachday VARCHAR2(255), saturdays VARCHAR2(255), scopetype VARCHAR2(64), startofweek VARCHAR2(255),
  sundays VARCHAR2(255), thursdays VARCHAR2(255), timeunit VARCHAR2(255), tuesdays VARCHAR2(255),
  wednesdays VARCHAR2(255), weekendsonly VARCHAR2(255));
CREATE SEQUENCE sq_dtscope;
CREATE TABLE pm_feature_changes (enabled CHAR(1), feature VARCHAR2(255));
CREATE TABLE pm_file_task_vw (loader_task_desc VARCHAR2(255), loader_task_id NUMBER(10), loader_task_name VARCHAR2(64),
  loader_task_seq NUMBER(10), loader_ticket_no NUMBER(10), param_name VARCHAR2(64), param_value VARCHAR2(255),
  sentry_file_id NUMBER(10), task_name VARCHAR2(64));
CREATE TABLE pm_gen_report_attr (id NUMBER(10), name VARCHAR2(64), reportid NUMBER(10));
CREATE SEQUENCE sq_pm_gen_report_attr;
CREATE TABLE pm_gen_report_attr_values_v (name VARCHAR2(64), reportid NUMBER(10), seq NUMBER(10), value VARCHAR2(255));
CREATE TABLE pm_gen_report_value (attrid NUMBER(10), seq NUMBER(10), value VARCHAR2(255));
CREATE TABLE pm_graph (changed DATE, folderid NUMBER(10), id NUMBER(10), name VARCHAR2(64), userid NUMBER(10));
CREATE TABLE pm_group_categories (category_id NUMBER(10), group_id NUMBER(10));
CREATE TABLE pm_groupby (frequency_id NUMBER(10), id NUMBER(10), orientation VARCHAR2(255));
CREATE TABLE pm_groups (group_id NUMBER(10), group_name VARCHAR2(64));
CREATE TABLE pm_holidays (holiday DATE);
CREATE TABLE pm_map (changed DATE, folderid NUMBER(10), id NUMBER(10), name VARCHAR2(64), type VARCHAR2(64),
  userid NUMBER(10));
CREATE TABLE pm_notification (category VARCHAR2(255), changed DATE, folderid NUMBER(10), id NUMBER(10),
  name VARCHAR2(64), type VARCHAR2(64), userid NUMBER(10));
CREATE TABLE pm_orphaned_files (activity_id NUMBER(10), cleanup_time DATE, filename VARCHAR2(64));
CREATE TABLE pm_product_info (property VARCHAR2(255), value VARCHAR2(255));
CREATE TABLE pm_reportgrouping (field_id NUMBER(10), groupingspec_id NUMBER(10), ordinal NUMBER(10));
CREATE TABLE pm_reportspec (busyhourid NUMBER(10), cluster_entity_id NUMBER(10), field_id NUMBER(10),
  groupbyid NUMBER(10), id NUMBER(10));
CREATE TABLE pm_rptgrp (changed DATE, description VARCHAR2(255), folderid NUMBER(10), group_type VARCHAR2(64),
  id NUMBER(10), name VARCHAR2(64), userid NUMBER(10));
CREATE SEQUENCE sq_rptgrp;
CREATE TABLE pm_saviewer (category VARCHAR2(255), changed DATE, folderid NUMBER(10), id NUMBER(10), name VARCHAR2(64),
  type VARCHAR2(64), userid NUMBER(10));
CREATE TABLE pm_scenario (active_filter CHAR(1), changed DATE, description VARCHAR2(255), folderid NUMBER(10),
  id NUMBER(10), name VARCHAR2(64), systemid NUMBER(10), type VARCHAR2(64), userid NUMBER(10));
CREATE TABLE pm_schedule (changed DATE, folderid NUMBER(10), id NUMBER(10), name VARCHAR2(64), userid NUMBER(10));
CREATE TABLE pm_sentry_config_vw (date_format VARCHAR2(255), date_reg_expression VARCHAR2(255),
  dest_directory VARCHAR2(255), file_config_id NUMBER(10), file_type VARCHAR2(64), mod_interval NUMBER(10),
  reg_expression VARCHAR2(255), scan_directory VARCHAR2(255), time_format VARCHAR2(255),
  time_reg_expression VARCHAR2(255), node_name VARCHAR2(64));
CREATE TABLE pm_sentry_file_vw (current_status VARCHAR2(255), directory VARCHAR2(255), file_config_id NUMBER(10),
  file_type VARCHAR2(64), group_id NUMBER(10), last_load_time DATE, last_modified DATE, load_attempts NUMBER(10),
  max_load_attempts NUMBER(10), mod_interval NUMBER(10), name VARCHAR2(64), network_tstamp DATE,
  parent_sentry_file_id NUMBER(10), sentry_file_id NUMBER(10), suffix VARCHAR2(255), sentry_node_name VARCHAR2(64));
CREATE SEQUENCE seq_sentry_file_group;
CREATE TABLE pm_template (category VARCHAR2(255), changed DATE, folderid NUMBER(10), id NUMBER(10), name VARCHAR2(64),
  type VARCHAR2(64), userid NUMBER(10));
CREATE TABLE pm_templatefield (field_id NUMBER(10), ordinal NUMBER(10), templateid NUMBER(10));
CREATE TABLE pm_user_acl_mask (user_id NUMBER(10));
CREATE TABLE sa_schedule_view (category VARCHAR2(255), changed DATE, folderid NUMBER(10), id NUMBER(10),
  name VARCHAR2(64), userid NUMBER(10));
CREATE TABLE sa_softalarm (category VARCHAR2(255), changed DATE, folderid NUMBER(10), id NUMBER(10), name VARCHAR2(64),
  type VARCHAR2(64), userid NUMBER(10));
CREATE TABLE sa_template (category VARCHAR2(255), changed DATE, folderid NUMBER(10), id NUMBER(10), name VARCHAR2(64),
  type VARCHAR2(64), userid NUMBER(10));
CREATE TABLE ses_study (category VARCHAR2(255), changed DATE, folderid NUMBER(10), id NUMBER(10), name VARCHAR2(64),
  type VARCHAR2(64), userid NUMBER(10));

-- a data server's dictionary as the loader, the data dictionary import and the report SQL read it (wmd_*, wmn_*,
-- wm_*, wme_*, wml_*), with its busy hour and data availability tables
CREATE TABLE da_blocknames (block_id NUMBER(10), block_name VARCHAR2(64));
CREATE TABLE da_loaded_blocks (block_id NUMBER(10), end_time DATE, instance_id NUMBER(10), start_time DATE);
CREATE TABLE da_options (option_cmd_src VARCHAR2(255), option_cmd_stat VARCHAR2(255), option_name VARCHAR2(64),
  option_text VARCHAR2(255));
CREATE TABLE sbh_busy_hour_daily (bh_busy_hour VARCHAR2(255), sbh_id NUMBER(10));
CREATE TABLE sbh_busy_hour_frequency (frequency_id NUMBER(10), sbh_id NUMBER(10));
CREATE TABLE sbh_definition (definition VARCHAR2(255), sbh_id NUMBER(10), sbh_name VARCHAR2(64));
CREATE TABLE sbh_entity_mapping (entity_id NUMBER(10), sbh_id NUMBER(10));
CREATE TABLE sbh_field_mapping (field_id NUMBER(10), sbh_id NUMBER(10));
CREATE TABLE vmm_tp_field_mapping (field_id NUMBER(10), uuid NUMBER(10));
CREATE TABLE wm_available_data (entity_id NUMBER(10), file_type_id NUMBER(10), instance_id NUMBER(10), timestamp DATE);
CREATE TABLE wm_calc (calc_id NUMBER(10), calc_source VARCHAR2(255));
CREATE TABLE wm_dataavail_entity_vw (entity_id NUMBER(10), has_da_show CHAR(1));
CREATE TABLE wm_device_excluded_avail_mv (instance_id NUMBER(10));
CREATE TABLE wm_entity (entity_id NUMBER(10), entity_name VARCHAR2(64), entity_table_name VARCHAR2(64),
  entity_view_name VARCHAR2(64));
CREATE TABLE wm_entity_key (entity_id NUMBER(10), key_id NUMBER(10), ordinal NUMBER(10));
CREATE TABLE wm_entity_relation (cardinality NUMBER(10), from_entity_id NUMBER(10), is_parent CHAR(1),
  relation_id NUMBER(10), relation_name VARCHAR2(64), to_entity_id NUMBER(10));
CREATE TABLE wm_entity_relation_keys (key_id NUMBER(10), relation_id NUMBER(10));
CREATE TABLE wm_field (calc_id NUMBER(10), column_id NUMBER(10), entity_aggregator VARCHAR2(255), entity_id NUMBER(10),
  field_name VARCHAR2(64), time_aggregator VARCHAR2(255));
CREATE TABLE wm_file_control (entity_id NUMBER(10), entity_name VARCHAR2(64), file_type VARCHAR2(64),
  file_type_id NUMBER(10), frequency VARCHAR2(255), frequency_id NUMBER(10));
CREATE TABLE wm_file_table_map (file_type_id NUMBER(10), table_id NUMBER(10));
CREATE TABLE wm_frequency (description VARCHAR2(255), frequency_id NUMBER(10), seconds NUMBER(10), tag VARCHAR2(64),
  trunccode VARCHAR2(255));
CREATE TABLE wm_function_signature (function_name VARCHAR2(64), function_type VARCHAR2(64), min_args NUMBER(10),
  optional_args NUMBER(10), return_type VARCHAR2(64));
CREATE TABLE wm_key (key_id NUMBER(10), key_name VARCHAR2(64));
CREATE TABLE wm_qualifier (qual_id NUMBER(10), qual_name VARCHAR2(64), subsys_name VARCHAR2(64),
  tech_name VARCHAR2(64), vendor_name VARCHAR2(64));
CREATE TABLE wm_server_module (module_name VARCHAR2(64), module_prefix VARCHAR2(255), root_entity_name VARCHAR2(64),
  version_name VARCHAR2(64), version_number VARCHAR2(255), version_prefix VARCHAR2(255));
CREATE TABLE wm_simulate_rbs_problem (object_id NUMBER(10));
CREATE TABLE wm_subsystem (qual_id NUMBER(10), subsys_id NUMBER(10), subsys_name VARCHAR2(64), tech_name VARCHAR2(64),
  vendor_name VARCHAR2(64));
CREATE TABLE wm_table (frequency_id NUMBER(10), is_time_series CHAR(1), table_id NUMBER(10), table_name VARCHAR2(64));
CREATE TABLE wm_table_column (column_id NUMBER(10), column_name VARCHAR2(64), table_id NUMBER(10));
CREATE TABLE wm_vendor (vendor_abbreviation VARCHAR2(255), vendor_id NUMBER(10), vendor_name VARCHAR2(64));
CREATE TABLE wmd_aggregator_base (aggr_id NUMBER(10), aggr_name VARCHAR2(64), aggr_visible NUMBER(10));
CREATE TABLE wmd_application_field_group (datasource_id NUMBER(10), field_group_name VARCHAR2(64),
  field_group_short VARCHAR2(255));
CREATE TABLE wmd_col_def (col_name VARCHAR2(64), field_id NUMBER(10), table_id NUMBER(10), min_value NUMBER,
  max_value NUMBER);
CREATE TABLE wmd_data_source (datasource_app_ctx VARCHAR2(255), datasource_id NUMBER(10), datasource_name VARCHAR2(64),
  datasource_use_udc VARCHAR2(255));
CREATE TABLE wmd_datasource_extra (dataset_id NUMBER(10), datasource_id NUMBER(10), namespace_id NUMBER(10),
  editable CHAR(1));
CREATE TABLE wmd_datasource_extra_cols (datasource_id NUMBER(10), col_title VARCHAR2(255), editable CHAR(1));
CREATE TABLE wmd_dict_bulk_tmp (entity_id NUMBER(10), field_name VARCHAR2(64), uuid NUMBER(10));
CREATE TABLE wmd_dict_field (entity_id NUMBER(10), field_aggregator VARCHAR2(255), field_datatype VARCHAR2(64),
  field_desc VARCHAR2(255), field_header VARCHAR2(255), field_header2 VARCHAR2(255), field_id NUMBER(10),
  field_name VARCHAR2(64), field_type VARCHAR2(64), table_column VARCHAR2(255), table_id NUMBER(10),
  vendor_id NUMBER(10));
CREATE TABLE wmd_dict_field_depend (child_field_id NUMBER(10), field_type VARCHAR2(64), is_udc CHAR(1),
  parent_field_id NUMBER(10));
CREATE TABLE wmd_dict_function (field_id NUMBER(10), frequency VARCHAR2(255), sqlfunction VARCHAR2(255));
CREATE TABLE wmd_dict_name (entity_id NUMBER(10), field_id NUMBER(10), name VARCHAR2(64), name_desc VARCHAR2(255),
  namespace_id NUMBER(10), report_header VARCHAR2(255), report_header2 VARCHAR2(255));
CREATE TABLE wmd_dict_namespace (namespace_id NUMBER(10), namespace_title VARCHAR2(255));
CREATE TABLE wmd_dict_table (entity_id NUMBER(10), is_time_series CHAR(1), summary_id NUMBER(10), table_id NUMBER(10),
  table_name VARCHAR2(64));
CREATE TABLE wmd_dict_table_secondary_keys (field_name VARCHAR2(64), secondary_field_order NUMBER(10),
  table_id NUMBER(10));
CREATE TABLE wmd_field_data (dataset_id NUMBER(10), datavalue VARCHAR2(255), entity_id NUMBER(10),
  field_id NUMBER(10));
CREATE TABLE wmd_field_data_set (dataset_id NUMBER(10), dataset_title VARCHAR2(255));
CREATE TABLE wmd_field_def (datasource_id NUMBER(10), datatype VARCHAR2(64), entity_id NUMBER(10),
  field_access VARCHAR2(255), field_aggregator VARCHAR2(255), field_desc VARCHAR2(255), field_group_id NUMBER(10),
  field_id NUMBER(10), field_owner VARCHAR2(255), field_type VARCHAR2(64), vendor_id NUMBER(10));
CREATE TABLE wmd_field_group (field_group_id NUMBER(10), field_group_name VARCHAR2(64),
  field_group_short VARCHAR2(255));
CREATE TABLE wmd_field_tech (field_id NUMBER(10), tech_id NUMBER(10));
CREATE TABLE wmd_gos_type (description VARCHAR2(255), gos_id NUMBER(10));
CREATE TABLE wmd_kpi_cache (entity_id NUMBER(10), expression VARCHAR2(255), field_id NUMBER(10),
  field_name VARCHAR2(64), vendor_id NUMBER(10), vn_field_name VARCHAR2(64));
CREATE TABLE wmd_kpi_cache_expr (aggr_type VARCHAR2(64), expression VARCHAR2(255), field_id NUMBER(10));
CREATE TABLE wmd_summary_column (source_field_id NUMBER(10), table_id NUMBER(10), target_field_id NUMBER(10));
CREATE TABLE wmd_summary_dep (summary_table_id NUMBER(10), table_id NUMBER(10));
CREATE TABLE wmd_summary_table (enddate DATE, instance_column VARCHAR2(255), startdate DATE, table_id NUMBER(10),
  trunccode VARCHAR2(255));
CREATE TABLE wmd_table_group (frequency_id NUMBER(10), table_id NUMBER(10));
CREATE TABLE wmd_technology (qual_id NUMBER(10), subsys_id NUMBER(10), tech_bit VARCHAR2(255), tech_char VARCHAR2(255),
  tech_desc VARCHAR2(255), tech_id NUMBER(10), tech_name VARCHAR2(64), vendor_name VARCHAR2(64));
CREATE TABLE wmd_udc_def (calc_source VARCHAR2(255), changed DATE, complex VARCHAR2(255), entity_id NUMBER(10),
  error_msg VARCHAR2(255), field_id NUMBER(10), udc_source VARCHAR2(255), status CHAR(1));
CREATE TABLE wmd_udc_renamehist (change_id NUMBER(10), entity_id NUMBER(10), field_id NUMBER(10), newname VARCHAR2(64),
  oldname VARCHAR2(64), tstamp DATE);
CREATE TABLE wmd_udc_sbh_definition (field_id NUMBER(10), rate VARCHAR2(255), sbh_definition_name VARCHAR2(64));
CREATE TABLE wme_extproc (dbname VARCHAR2(64), minargs NUMBER(10), name VARCHAR2(64), optargs NUMBER(10),
  returntype VARCHAR2(64));
CREATE TABLE wme_function (function_desc VARCHAR2(255), function_name VARCHAR2(64), function_signature VARCHAR2(255),
  function_type_id NUMBER(10));
CREATE TABLE wme_function_type (function_type_id NUMBER(10), function_type_name VARCHAR2(64));
CREATE TABLE wml_loaded_table_interval (end_time DATE, frequency_id NUMBER(10), reporting_time DATE, start_time DATE,
  table_name VARCHAR2(64));
CREATE TABLE wml_params (bankweekday VARCHAR2(255));
CREATE TABLE wml_table_load_history (from_interval NUMBER(10), summarised VARCHAR2(255), table_name VARCHAR2(64),
  to_interval NUMBER(10));
CREATE TABLE wmn_context (context_id NUMBER(10), context_use VARCHAR2(255), qual_id NUMBER(10), subsys_id NUMBER(10),
  tech_id NUMBER(10), vendor_id NUMBER(10));
CREATE TABLE wmn_entity (entity_id NUMBER(10), entity_name VARCHAR2(64), entity_table VARCHAR2(255),
  fdn_attr VARCHAR2(255), imagekey VARCHAR2(255), reparent VARCHAR2(255), reportnameexpr VARCHAR2(255),
  reportnameheader VARCHAR2(255), maptablename VARCHAR2(64));
CREATE TABLE wmn_entity_context (context_id NUMBER(10), entity_id NUMBER(10), parent_entity_id NUMBER(10));
CREATE TABLE wmn_entity_hier (context_id NUMBER(10), entity_name VARCHAR2(64));
CREATE TABLE wmn_entity_map (child_entity VARCHAR2(255), distance NUMBER(10), parent_entity VARCHAR2(255));
CREATE TABLE wmn_field_attribute (field_id NUMBER(10));
CREATE TABLE wmn_instance (instance_id NUMBER(10), active CHAR(1));
CREATE TABLE wmn_instance_context (context_id NUMBER(10), entity_id NUMBER(10), fullkey VARCHAR2(255),
  instance_id NUMBER(10), localkey CHAR(1), parentinstance_id NUMBER(10));

-- the report processor's work tables (filled by its preparation calls, read by the report SQL)
CREATE TABLE rg_busyhour_tmp (instance_id NUMBER(10), rank NUMBER(10), tstamp DATE, value VARCHAR2(255));
CREATE TABLE rg_busyhour_tree_tmp (entity_id NUMBER(10), instance_id NUMBER(10), bhinstance_id NUMBER(10));
CREATE TABLE rg_calendardef_tmp (calendardate DATE, firstseconds NUMBER(10), lastseconds NUMBER(10));
CREATE TABLE rg_dtscopedef_tmp (dtperiod NUMBER(10), extendrange VARCHAR2(255), fridays VARCHAR2(255),
  holidaysonly VARCHAR2(255), howmanyunits NUMBER(10), includecurrent VARCHAR2(255), includeholidays VARCHAR2(255),
  includeweekends VARCHAR2(255), mondays VARCHAR2(255), quickrange VARCHAR2(255), rg_dtscope_def VARCHAR2(255),
  samehourseachday VARCHAR2(255), saturdays VARCHAR2(255), scopetype VARCHAR2(64), sundays VARCHAR2(255),
  thursdays VARCHAR2(255), timeunit VARCHAR2(255), tuesdays VARCHAR2(255), tzregion VARCHAR2(255),
  wednesdays VARCHAR2(255), weekendsonly VARCHAR2(255));
CREATE TABLE rg_frequency_tmp (frequency_id NUMBER(10));
CREATE TABLE rg_loaded_blocks_tmp (block_id NUMBER(10), instance_id NUMBER(10), tstamp DATE);
CREATE TABLE rg_nc_busyhour_duplicates_tmp (ignore_flag CHAR(1), localkey CHAR(1), sbh_id NUMBER(10), tstamp DATE);
CREATE TABLE rg_nc_busyhour_tmp (ignore_flag CHAR(1), localkey CHAR(1), sbh_id NUMBER(10), tstamp DATE);
CREATE TABLE rg_regression_data_tmp (fullkey VARCHAR2(255));
CREATE TABLE rg_regression_tmp (fullkey VARCHAR2(255), instance_id NUMBER(10), intercept VARCHAR2(255),
  regression_id NUMBER(10), slope VARCHAR2(255), tstamp DATE);
CREATE TABLE rg_stored_dbh (instance_id NUMBER(10), summary_id NUMBER(10), tstamp DATE);
CREATE TABLE rg_timeoffset_tmp (seconds NUMBER(10));
CREATE TABLE rg_tstamp_tmp (tstamp DATE);
CREATE TABLE wmda_entitylist_tmp (entity_id NUMBER(10));
CREATE TABLE wmda_scenario_instance_tmp (entity_id NUMBER(10), instance_id NUMBER(10), localkey CHAR(1));
CREATE TABLE xr_dtscope_tmp (tstamp DATE, tstamp_id NUMBER(10));
CREATE TABLE xr_nc_sbh_tmp (instance_id NUMBER(10), localkey CHAR(1), tstamp DATE, value NUMBER);
CREATE TABLE xr_nc_scenario_tmp (entity_id NUMBER(10), localkey CHAR(1));
CREATE TABLE xr_nsbh_tmp (confidencefactor VARCHAR2(255), instance_id NUMBER(10), tstamp DATE, value NUMBER);
CREATE TABLE xr_scenario_tmp (entity_id NUMBER(10), instance_id NUMBER(10), localkey CHAR(1),
  parentinstance_id NUMBER(10));
CREATE TABLE xr_trunc_tmp (tstamp DATE, tstamp_id NUMBER(10));
CREATE TABLE xr_tstamp_range_tmp (max_tstamp DATE, min_tstamp DATE, tstamp DATE);
CREATE TABLE xwm_avail_data_tmp (file_type_id NUMBER(10), tstamp DATE);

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
