/*
 * Reads the lines gathered in the database's DBMS output buffer through CallDBMSOutputGetLinesDAO,
 * using the pipeline context's connection and cancelable. It writes them to the log as one
 * message, or writes a fixed notice when there are none.
 */
package com.jalnorex.prospect.common.pipeline.items;

import com.jalnorex.common.dao.CallDBMSOutputGetLinesDAO;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineItem;

import org.apache.log4j.Logger;

public class LogDBMSOutputPipelineItem implements PipelineItem {

    private static final Logger _logger = LogHelper.getLogger(LogDBMSOutputPipelineItem.class);

    protected CallDBMSOutputGetLinesDAO _dao = new CallDBMSOutputGetLinesDAO();

    public CallDBMSOutputGetLinesDAO getDAO() {
        return _dao;
    }

    /**
     * Lets a subclass replace the DAO.
     */
    protected void setDAO(CallDBMSOutputGetLinesDAO dao) {
        _dao = dao;
    }

    public void evaluate(PipelineContext context) throws LocalizedException {

        // Load DBMS Output lines
        _dao.query(context.getConnection(), context.getCancelable());
        // The result is read only after query has filled it.
        String[] output = _dao.result();

        // Print all lines of DBMS Output
        if (output.length > 0) {

            StringBuilder sb = new StringBuilder(256);
            sb.append("DBMS Output:");

            // Each line follows the header on a new line; for example, lines a and b log "DBMS
            // Output:\na\nb".
            for (int i = 0; i < output.length; ++i) {
                sb.append("\n");
                sb.append(output[i]);
            }

            _logger.info(sb.toString());
        } else {
            _logger.info("DBMS Output: no output found");
        }
    }
}
