/*
 * Fills a scenario temporary table by passing several values to PrepareSBHXrScenarioTmpDAO: the
 * configured entity set, _bhEntity, the summary id and the active-instance flag. It also passes
 * the two ends of the context's date range. The fields are protected and most have setters, so
 * they can change between runs, and evaluate reads them at call time. The date range must already
 * be on the context, as SetTimestampsItem sets it.
 */
package com.jalnorex.prospect.common.pipeline.items;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.util.Pair;
import com.jalnorex.prospect.common.dao.PrepareSBHXrScenarioTmpDAO;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineItem;

import java.util.Date;
import java.util.Set;

/**
 * Prepare xr_scenario_tmp via PrepareSBHXrScenarioTmpDAO for the context's date range.
 */
public class PrepareSBHXrScenarioTmpPipelineItem implements PipelineItem
{
	protected Set _entitySet;
	/**
	 * Unlike the other three fields, this one has no setter and is fixed at construction.
	 */
	protected WmEntity _bhEntity;
	protected int _summaryId;
	protected boolean _activeInstanceFilter;

	/**
	 * @param entitySet
	 * @param bhEntity
	 * @param activeInstanceFilter
	 * @param summaryId
	 */
	public PrepareSBHXrScenarioTmpPipelineItem (Set entitySet, WmEntity bhEntity,
	                                            boolean activeInstanceFilter, int summaryId)
	{
		super();
		_entitySet = entitySet;
		_bhEntity = bhEntity;
		_summaryId = summaryId;
		_activeInstanceFilter = activeInstanceFilter;
	}

	public Set getEntitySet()
	{
		return _entitySet;
	}

	public int getSummaryId()
	{
		return _summaryId;
	}

	public void setEntitySet (Set set)
	{
		_entitySet = set;
	}

	public void setSummaryId (int summaryId)
	{
		_summaryId = summaryId;
	}

	public boolean getActiveInstanceFilter()
	{
		return _activeInstanceFilter;
	}

	public void setActiveInstanceFilter (boolean filter)
	{
		_activeInstanceFilter = filter;
	}

	/*
	 * @see com.jalnorex.prospect.common.pipeline.PipelineItem#evaluate(com.jalnorex.prospect.common.pipeline.PipelineContext)
	 */
	public void evaluate (PipelineContext context) throws LocalizedException
	{
		// getDateRange yields a Pair whose first and second are cast to Date. A non-Date element
		// throws ClassCastException, and a null Pair throws NullPointerException.
		Pair dateRange = context.getDateRange();
		try
		{
			PrepareSBHXrScenarioTmpDAO.execute (context.getConnection(), _entitySet, _bhEntity, _summaryId,
			                                    (Date) dateRange.first(), (Date) dateRange.second(), _activeInstanceFilter,
			                                    context.getCancelable() );
		}
		catch (DAOException e)
		{
			e.throwLocalized();
		}
	}
}
