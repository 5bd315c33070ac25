package com.jalnorex.prospect.common.pipeline.items;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.dao.DAOInterfaceString;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Use a DAO to run a query and do something with the results.
 */
public class DAOAlternatesPipelineItem implements PipelineItem {
    /**
     * Logs under DAOPipelineItem's logger category.
     */
    private static final Logger _logger = LogHelper.getLogger(DAOPipelineItem.class);

    protected boolean _logging = false;
    protected ArrayList _alternates = new ArrayList();

    /**
     * Constructor for DAOAlternatesPipelineItem.
     */
    public DAOAlternatesPipelineItem() {
        super();
    }

    /**
     * Constructor for DAOAlternatesPipelineItem.
     */
    public DAOAlternatesPipelineItem(DAOInterface daoA) {
        addAlternate(daoA);
    }

    /**
     * Constructor for DAOAlternatesPipelineItem.
     */
    public DAOAlternatesPipelineItem(DAOInterface daoA, DAOInterface daoB) {
        addAlternate(daoA);
        addAlternate(daoB);
    }

    /**
     * Constructor for DAOAlternatesPipelineItem.
     */
    public DAOAlternatesPipelineItem(DAOInterface daoA, DAOInterface daoB, DAOInterface daoC) {
        addAlternate(daoA);
        addAlternate(daoB);
        addAlternate(daoC);
    }

    /**
     * Returns the _alternates.
     * @return List
     */
    public List getAlternateList()
    {
        return _alternates;
    }

    /**
     * Sets the alternates.
     * @param alternates The alternates to set
     */
    public void setAlternateList(List alternates)
    {
        // Appends to the current list rather than replacing it.
        _alternates.addAll(alternates);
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

    /**
     * Adds an alternate DAO.
     */
    public void addAlternate(DAOInterface dao) {
        _alternates.add(dao);
    }

    // -- INTERFACE PipelineItem

    /**
     * Run the query on each alternate DAO until one succeeds.
     * @param context
     */
    public void evaluate(PipelineContext context) throws LocalizedException
    {
        DAOException exception = null;
        for (Iterator i = _alternates.iterator(); i.hasNext(); )
        {
            DAOInterface alternate = (DAOInterface)i.next();
            try {
                // Any exception that is not a DAOException stops the loop at once, without trying
                // the remaining alternates.
                alternate.query(context.getConnection(), context.getCancelable());

                DAOException e = null;
                if (_logging && alternate instanceof DAOInterfaceString)
                    _logger.warn(((DAOInterfaceString)alternate).result());

                return;
            } catch (DAOException ex) {
                exception = ex;
            }
        }

        if (exception != null)
            exception.throwLocalized();
    }

}
