/*
 * Caches one PipelineDriverTable per table name and uses its flags to decide which finishing items
 * to append to a pipeline sequence after an insert. finishInsert appends a direct-path commit item
 * when the table allows commits, then a logging select when logging is enabled for it. The cache
 * is per instance, so each PipelineTableUtil builds its own set of table entries.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline.tableutil;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.items.DirectPathCommitItem;
import com.jalnorex.prospect.common.pipeline.items.LogSelectSQLPipelineItem;
import com.jalnorex.prospect.enterpriseRP.pipeline.SetupReportFilter;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Utility class for helping manage the pipeline.  This class handles information about tables and hints.
 *
 */
public class PipelineTableUtil {

    /**
     * Log output goes through the logger of SetupReportFilter, not a logger of this class.
     */
    private static Logger _logger = LogHelper.getLogger(SetupReportFilter.class);

    /**
     * Raw, unsynchronized map from table key to PipelineDriverTable, filled lazily by lookupTable.
     */
    HashMap _map = new HashMap();

    public PipelineTableUtil() {
    };

    public PipelineDriverTable lookupTable(String tableName) {
        // The lookup key is the lower-cased name, while the entry is stored under
        // getDriverTableName(), so a later lookup finds it only when that name equals the
        // lower-cased form.
        PipelineDriverTable table = (PipelineDriverTable) _map.get(tableName.toLowerCase());
        
        if (table == null) {
            table = new PipelineDriverTable(tableName);
            _map.put(table.getDriverTableName(), table);
        }
        return table;
    }
    
    public boolean isLoggingEnabled(String tableName) {
        return lookupTable(tableName).isLoggingEnabled();
    }
    
    public String getInsertHint(String tableName) {
        return lookupTable(tableName).getInsertHint();
    }

    public boolean isCommitAllowed(String tableName) {
        return lookupTable(tableName).isCommitAllowed();
    }

    public void setupDirectPathCommit(PipelineSequence sequence, String tableName) throws LocalizedException {
        if (lookupTable(tableName).isCommitAllowed()) {
            _logger.info("---------- commit ---------");
            sequence.append(new DirectPathCommitItem());
        }
    }
    
    public void setupSuperlog(PipelineSequence sequence, String tableName) throws LocalizedException {
        if (lookupTable(tableName).isLoggingEnabled()) {

            // The busy-hour table is logged ordered by RANK; any other table is logged unordered
            // under its lower-cased name, e.g. "XR_FOO" gives "SELECT * FROM xr_foo".
            if (tableName.equalsIgnoreCase("rg_busyhour_tmp")) {
                sequence.append(new LogSelectSQLPipelineItem("SELECT * FROM rg_busyhour_tmp ORDER BY RANK"));    
            } else {
                sequence.append(new LogSelectSQLPipelineItem("SELECT * FROM " + tableName.toLowerCase()));    
            }
        }
    }

    public void finishInsert(PipelineSequence sequence, String tableName) throws LocalizedException {
        // Commit is appended before the log select, so the logged rows follow the commit in the
        // sequence.
        this.setupDirectPathCommit(sequence, tableName);
        this.setupSuperlog(sequence, tableName);
    }

}
