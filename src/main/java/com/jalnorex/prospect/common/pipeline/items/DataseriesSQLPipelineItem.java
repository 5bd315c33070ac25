/*
 * SQL item whose select results are handed to a Builder: processResultSet passes the ResultSet to
 * populate. Any SQLException raised there becomes a LocalizedException keyed
 * pipeline.result.error.
 */
package com.jalnorex.prospect.common.pipeline.items;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.common.dataseries.Builder;
import com.jalnorex.prospect.common.pipeline.PipelineContext;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DataseriesSQLPipelineItem extends SelectSQLPipelineItem {
    Builder _builder;

    /**
     * Constructor for DataseriesSQLPipelineItem.
     * @param sql
     * @param builder
     */
    public DataseriesSQLPipelineItem(String sql, Builder builder) {
        // Only the SQL is passed up to the superclass.
        super(sql);
        _builder = builder;
    }

    public void processResultSet(PipelineContext context, ResultSet rs) throws LocalizedException {
        try {
            _builder.populate(rs);
        } catch (SQLException e) {
            throw new LocalizedException("pipeline.result.error",e);
        }
    }
}
