package com.jalnorex.prospect.common.pipeline.items;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.dao.DAOInterfaceString;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineItem;

import org.apache.log4j.Logger;

/**
 * Use a DAO to run a query and do something with the results.
 */
public class DAOPipelineItem implements PipelineItem {
    private static final Logger _logger = LogHelper.getLogger(DAOPipelineItem.class);

    protected DAOInterface _dao;
    protected boolean _logging = false;

    /**
     * Constructor for DAOPipelineItem.
     */
    public DAOPipelineItem() {
        super();
    }

    /**
     * Constructor for DAOPipelineItem.
     * @param dao
     */
    public DAOPipelineItem(DAOInterface dao) {
        super();
        _dao = dao;
    }

    /**
     * Returns the _dao.
     * @return DAOInterface
     */
    public DAOInterface getDAO()
    {
        return _dao;
    }

    /**
     * Sets the dao.
     * @param dao The dao to set
     */
    protected void setDAO(DAOInterface dao)
    {
        _dao = dao;
    }

    /**
     * Returns the logging.
     * @return boolean
     */
    public boolean isLogging()
    {
        return _logging;
    }

    /**
     * Sets the logging.
     * @param logging The logging to set
     */
    public void setLogging(boolean logging)
    {
        _logging = logging;
    }

    // -- INTERFACE PipelineItem

    /**
     * Run the query on the DAO.
     * @param context
     */
    public void evaluate(PipelineContext context) throws LocalizedException
    {
        try {
            _dao.query(context.getConnection(), context.getCancelable());

            if (_logging && _dao instanceof DAOInterfaceString)
                _logger.warn(((DAOInterfaceString)_dao).result());

        } catch (DAOException ex) {
            ex.throwLocalized();
        }
    }

}
