package com.jalnorex.prospect.common.pipeline.items;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.common.pipeline.PipelineCancelException;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineItem;
import com.jalnorex.prospect.common.pipeline.PipelineRestartException;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;

import org.apache.log4j.Logger;

public abstract class AbstractSQLPipelineItem implements PipelineItem {
    private static final Logger _logger = LogHelper.getLogger(AbstractSQLPipelineItem.class);

    private HashMap _subs = new HashMap();

    private String _sql;
    protected String _tag;

    /**
     * Constructor for AbstractSQLPipelineItem.
     */
    public AbstractSQLPipelineItem(String sql, String tag)
    {
        super();
        _sql = sql;
        _tag = tag;
    }

    /**
     * Returns the tag.
     * @return String
     */
    public String getTag()
    {
        return _tag;
    }

    /**
     * Returns the sql.
     * @return String
     */
    public String getSQL()
    {
        return _sql;
    }

    /**
     * Returns the _subs.
     * @return HashMap
     */
    public HashMap getSubs()
    {
        return _subs;
    }

    // -- PROTECTED --

    /**
     * Sets the tag.
     * @param tag The tag to set
     */
    protected void setTag(String tag)
    {
        _tag = tag;
    }

    /**
     * Sets the sql.
     * @param sql The sql to set
     */
    protected void setSQL(String sql)
    {
        _sql = sql;
    }

    /**
     * Returns the live map, the same one getSubs() returns.
     */
    public HashMap getSubstitutions() {
        return _subs;
    }

    /**
     * Sets the subs.
     * @param subs The subs to set
     */
    protected void setSubstitutions(HashMap subs)
    {
        _subs = subs;
    }

    /**
     * Add a direct substitution.
     * @param name The name to substitute (e.g. @foo)
     * @param value The value that will be substituted for the name
     */
    public void addSubstitution(String name, String value) {
        if (!name.startsWith("@"))
            throw new RuntimeException("Invalid substitution name:" + name);

        if (value == null)
            throw new RuntimeException("Null substitution value:" + name);

        _subs.put(name, value);

        StringBuffer msg = new StringBuffer();
        msg.append("Binding <");
        msg.append(name);
        msg.append(">:  ");
        msg.append(value);

        _logger.info(msg.toString());
    }

    /**
     * replaceAll treats the name as a regular expression; the value is quoted so it is inserted
     * literally. Map order is undefined, so names that are prefixes of
     * other names can substitute inconsistently.
     */
    protected String doReplacements(HashMap map, String sql) {
        for (Iterator i = map.keySet().iterator(); i.hasNext(); )
        {
            String name = (String)i.next();
            String value = (String)map.get(name);

            sql = sql.replaceAll(name, Matcher.quoteReplacement(value));
        }
        return sql;
    }

    /**
     * Apply the substitutions to the base SQL and return the tagged SQL.
     * @param context
     * @return String
     */
    protected String querySQL(PipelineContext context) throws LocalizedException {
        // Null or empty SQL cancels the pipeline rather than running.
        if (_sql == null || _sql.length() == 0)
            throw new PipelineCancelException("pipeline.invalid.sql");

        String sql = _sql;
        // Item substitutions go first, so an item binding of a name wins over the context's
        // binding of the same name.
        sql = doReplacements(_subs,sql);
        sql = doReplacements(context.getSubstitutions(),sql);

        return WmSqlUtil.tagSql(sql,WmSqlUtil.getTag("REPORT"));
    }

    /**
     * Handle the SQL exception.
     * @param ex
     * @return void
     * @throws LocalizedException
     */
    protected void handleSQLException(SQLException ex) throws LocalizedException {
        // abs() lets the code match whether the driver reports it positive or negative. Restart
        // codes lead to a rerun in the queue sequence; cancel codes stop the run; all others are
        // wrapped as SQL errors.
        int code = Math.abs(ex.getErrorCode());
        if (code == 4020) {
            throw new PipelineRestartException(ex,"pipeline.ora4020");
        }
        else if (code == 1013) {
            throw new PipelineCancelException(ex,"pipeline.report.cancel");
        } else if (code == 1426) {
            throw new PipelineCancelException(ex,"pipeline.report.numeric_overflow");
        } else {
            throw new LocalizedSQLException(ex);
        }
    }

    public void evaluate(PipelineContext context) throws LocalizedException
    {
        String sql = querySQL(context);
        executeQuery(context, sql);
    }

    protected abstract void executeQuery(PipelineContext context, String sql) throws LocalizedException;

} // CLASS
