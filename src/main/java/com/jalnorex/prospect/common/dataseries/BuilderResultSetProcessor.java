package com.jalnorex.prospect.common.dataseries;

import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Adapts Builder to WmSqlResultProcessor, so that a query result becomes the builder's populated
 * Dataset.
 */
public class BuilderResultSetProcessor implements WmSqlResultProcessor {

    /** the builder that fills the dataset **/
    Builder _builder;

    public BuilderResultSetProcessor(Builder builder) {

        _builder = builder;
    }

    protected Builder getBuilder() {

        return _builder;
    }

    /**
     * A hook that does nothing; subclasses can override it to inspect the metadata before the rows
     * are read.
     */
    public void configure(ResultSetMetaData meta) throws SQLException {
    }

    public Object processResult(ResultSet rs) throws SQLException {

        configure(rs.getMetaData());
        // TODO -- this will need to be changed to somthing better

        _builder.populate(rs);

        return _builder.getDataset();
    }

}
