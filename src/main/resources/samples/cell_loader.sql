-- Example set-up of the loader cell_loader (Oracle): the loader's own tables (create those the
-- database lacks), an NC table and a traffic table, the load map of LIF block CellData with an
-- alarm on the drop rate, and the settings of the loader, the master cache and the INUSE cleaner.

create table lc_loader_config_properties (loader_name varchar2(64), name varchar2(128), value varchar2(512));
create table lc_config_changes (loader_name varchar2(64), change_name varchar2(64), change_time timestamp);
create table lc_loadmap (block_name varchar2(64), table_name varchar2(64), column_name varchar2(64),
  expression varchar2(512), default_expression varchar2(512), validation_rule varchar2(512), update_mode char(1));
create table lc_alarm (alarm_id number(10), table_name varchar2(64), ruleset_id number(10), object_name varchar2(64),
  object_class varchar2(64), event_type varchar2(64), probable_cause varchar2(64), specific_problem varchar2(255),
  scope varchar2(512), trend_indication char(1), stability number(10), stability_percent number(3),
  valid_period number(10), report_id number(10));
create table lc_alarm_severity (alarm_id number(10), severity varchar2(16), expression varchar2(512),
  additional_text varchar2(255), monitored_attribute varchar2(512) not null);
create table da_failed_loading_files (file_type_id number(10), file_name varchar2(255), failed_load_time timestamp,
  partially_loaded char(1), reason varchar2(500));

create table NC_CELL (NC_ID number(10) primary key, CELL_ID varchar2(64), TS number(12), ES number(12),
  VS number(10), TECH_ID number(5), VENDOR_ID number(5), BSC_NAME varchar2(64));
create table CELL_TRAFFIC (CELL_ID varchar2(64), TS number(12), MS number(6), NC_ID number(10), CALLS number(10),
  DROPS number(10), primary key (CELL_ID, TS));

insert into lc_loadmap values ('CellData', 'NC_CELL', 'CELL_ID', 'CELL', null, null, 'S');
insert into lc_loadmap values ('CellData', 'NC_CELL', 'TS', 'utime(START, "%Y%m%d%H%M")', null, null, 'S');
insert into lc_loadmap values ('CellData', 'NC_CELL', 'BSC_NAME', 'BSC', null, null, 'S');
insert into lc_loadmap values ('CellData', 'CELL_TRAFFIC', 'CELL_ID', 'CELL', null, null, 'S');
insert into lc_loadmap values ('CellData', 'CELL_TRAFFIC', 'TS', 'utime(START, "%Y%m%d%H%M")', null, null, 'S');
insert into lc_loadmap values ('CellData', 'CELL_TRAFFIC', 'MS', 'PERIOD * 60', null, null, 'S');
insert into lc_loadmap values ('CellData', 'CELL_TRAFFIC', 'CALLS', 'CALLS', null, null, 'A');
insert into lc_loadmap values ('CellData', 'CELL_TRAFFIC', 'DROPS', 'DROPS', null, null, 'A');

insert into lc_alarm values (1, 'CELL_TRAFFIC', 1, 'cell', 'Cell', 'Quality of service', 'Call drops',
  'High drop rate', null, 'T', 0, 0, 86400, 0);
insert into lc_alarm_severity values (1, 'CRITICAL', 'DROPS / CALLS > 0.1', 'More than 10% of the calls dropped', 'DROPS');
insert into lc_alarm_severity values (1, 'CLEARED', 'DROPS / CALLS <= 0.1', 'Drop rate back to normal', 'DROPS');

insert into lc_loader_config_properties values ('SYSTEM', 'log.folder', '/tmp/loader/logs');
insert into lc_loader_config_properties values ('SYSTEM', 'dbspecific.impl', 'com.ibm.tivoli.tnpmw.loader.dao.plugins.oracle.OracleDBInfoProvider');
insert into lc_loader_config_properties values ('SYSTEM', 'mastercache.impl', 'com.ibm.tivoli.tnpmw.loader.cache.nc.master.rmi.NCCacheRemoteImpl');
insert into lc_loader_config_properties values ('SYSTEM', 'mastercache.name', 'NCMasterCache');
insert into lc_loader_config_properties values ('SYSTEM', 'mastercache.host', 'localhost');
insert into lc_loader_config_properties values ('SYSTEM', 'mastercache.port', '1099');
insert into lc_loader_config_properties values ('SYSTEM', 'insert.max.batch', '100');
insert into lc_loader_config_properties values ('SYSTEM', 'error.handling.mode', '0');
insert into lc_loader_config_properties values ('SYSTEM', 'reread.interval', '60');

insert into lc_loader_config_properties values ('cell_loader', 'datasource.id', '1');
insert into lc_loader_config_properties values ('cell_loader', 'datasource.folder', '/tmp/loader/cells/in');
insert into lc_loader_config_properties values ('cell_loader', 'datasource.good', '/tmp/loader/cells/good');
insert into lc_loader_config_properties values ('cell_loader', 'datasource.bad', '/tmp/loader/cells/bad');
insert into lc_loader_config_properties values ('cell_loader', 'datasource.filter', '.*\.lif');
insert into lc_loader_config_properties values ('cell_loader', 'technology.id', '1');
insert into lc_loader_config_properties values ('cell_loader', 'vendor.id', '1');
insert into lc_loader_config_properties values ('cell_loader', 'tp.name', 'Cells');
insert into lc_loader_config_properties values ('cell_loader', 'tp.version', '1.0');
insert into lc_loader_config_properties values ('cell_loader', 'exit.when.finish', 'Y');
insert into lc_loader_config_properties values ('cell_loader', 'alarms.enabled', 'false');
insert into lc_loader_config_properties values ('cell_loader', 'alarmcache.impl', 'com.ibm.tivoli.tnpmw.loader.cache.alarm.LoaderAlarmCacheImpl');
insert into lc_loader_config_properties values ('cell_loader', 'alarmcache.aged', '3600');
insert into lc_loader_config_properties values ('cell_loader', 'alarmcache.srv.impl', 'com.ibm.tivoli.tnpmw.loader.cache.alarm.jms.AlarmConnection');
insert into lc_loader_config_properties values ('cell_loader', 'alarmcache.srv.host', 'localhost');
insert into lc_loader_config_properties values ('cell_loader', 'alarmcache.srv.port', '61616');
insert into lc_loader_config_properties values ('cell_loader', 'alarmcache.srv.topic', 'AlarmTopic');
commit;
