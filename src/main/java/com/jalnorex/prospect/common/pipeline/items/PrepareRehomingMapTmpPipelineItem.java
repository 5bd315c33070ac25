/*
 * Pipeline step that takes the start and end dates from the context's date range and passes them,
 * with the context's connection and cancel handle, to the rehoming-map DAO.
 */
package com.jalnorex.prospect.common.pipeline.items;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.Pair;
import com.jalnorex.prospect.common.dao.PrepareRehomingMapTmpDAO;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineItem;

import java.util.Date;

public class PrepareRehomingMapTmpPipelineItem implements PipelineItem
{

    /**
     * default constructor.
     */
    public PrepareRehomingMapTmpPipelineItem()
    {
        // Default Construction. Nothing to do.
    }

    /**
     * @see com.jalnorex.prospect.common.pipeline.PipelineItem#evaluate(com.jalnorex.prospect.common.pipeline.PipelineContext)
     */
    @SuppressWarnings("unchecked")	// getDateRange returns a Pair<Date,Date>
    public void evaluate(PipelineContext context) throws LocalizedException
    {
        // Get Dates.
        Pair<Date,Date> timestamps = context.getDateRange();
        Date startDate = timestamps.first();
        Date endDate = timestamps.second();

        try 
        {
            PrepareRehomingMapTmpDAO.execute(context.getConnection(),startDate,endDate,context.getCancelable());
        }
        catch (DAOException daoe)
        {
            // evaluate declares only LocalizedException, so the DAOException is handed to
            // throwLocalized; if that call returns, evaluate just finishes normally.
            daoe.throwLocalized();
        }
        
    }

}
