/*
 * Stages file type mappings and merges them for one module version. execute first empties
 * pe_mv_file_type_tmp, then batch-inserts one row per mapping. It then calls
 * enterprise_mapping.update_file_type_info with the module and version names. All three steps use
 * the same connection, so the call sees the staged rows. A null or empty collection returns before
 * any SQL runs.
 */
package com.jalnorex.prospect.enterprise.agent.ddimporter;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.sql.WmSqlBatchUpdate;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.common.util.sql.WmSqlUpdate;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmRemoteFileTypeMapping;

import java.sql.Connection;
import java.util.Collection;
import java.util.Iterator;

public class WmDDImportFileTypeMappingsDAO {

  private static final String LOCAL_INSERT_SQL =
    "INSERT INTO pe_mv_file_type_tmp\n" +
    "       (remote_entity_name,\n" +
    "        remote_file_type,\n" +
    "        remote_frequency_id,\n" +
    "        remote_top_entity_name)\n" +
    " VALUES (@remote_entity_name,\n" +
    "         @remote_file_type,\n" +
    "         @remote_frequency_id,\n" +
    "         @remote_top_entity_name)";

  private static final String LOCAL_DELETE_SQL =
    "DELETE FROM pe_mv_file_type_tmp";

  private static final String LOCAL_PROC_CALL =
     "{call enterprise_mapping.update_file_type_info(@module_name, @version_name)}";

  public static void execute(Connection con,
                             WmModuleVersion version,
                             Collection mappings,
                             WmCancelable cancelable) {
    // Returning here leaves the temp table as it was, since the delete below is never reached.
    if (mappings == null || mappings.isEmpty()) {
      return;
    }
    populateTempTable(con, mappings, cancelable);
    mergeTempTableValues(con, version, cancelable);
  }

  private static void populateTempTable(Connection con,
                                        Collection mappings,
                                        WmCancelable cancelable) {
    // Delete all rows from local temp table first
    WmSqlUpdate update = new WmSqlUpdate(LOCAL_DELETE_SQL, cancelable);
    // Clearing first keeps rows from an earlier run out of this merge.
    update.execute(con);

    // Populate mappings into local temp table
    WmSqlBatchUpdate batchUpdate = new WmSqlBatchUpdate(LOCAL_INSERT_SQL, cancelable);
    Iterator i = mappings.iterator();
    Object mappingObj;
    WmRemoteFileTypeMapping mapping;
    while (i.hasNext()) {
      mappingObj = i.next();
      // Every element must be a WmRemoteFileTypeMapping, or the cast throws ClassCastException.
      mapping = (WmRemoteFileTypeMapping) mappingObj;
      batchUpdate.bind("remote_entity_name", mapping.getRemoteEntityName());
      batchUpdate.bind("remote_file_type", mapping.getRemoteFileTypeName());
      batchUpdate.bind("remote_frequency_id", mapping.getRemoteFrequencyId());
      batchUpdate.bind("remote_top_entity_name", mapping.getRemoteTopEntityName());
      // Each bindBatch adds the current binds as one row, so n mappings become n inserts sent by
      // the single execute below.
      batchUpdate.bindBatch();
    }
    batchUpdate.execute(con);
  }

  private static void mergeTempTableValues(Connection con,
                                           WmModuleVersion version,
                                           WmCancelable cancelable) {
    WmSqlCall call =
      new WmSqlCall(LOCAL_PROC_CALL, cancelable);
    // The procedure receives only the module and version names and takes the mapping data from the
    // staged rows.
    call.bind("module_name", version.getModuleName());
    call.bind("version_name", version.getVersionName());
    call.execute(con);
  }
}
