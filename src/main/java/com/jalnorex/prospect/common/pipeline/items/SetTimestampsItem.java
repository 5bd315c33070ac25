/*
 * Reads a Triple from GetMinMaxTimestampDAO over the table xr_dtscope_tmp and stores its first two
 * elements on the context as the date range and its third as the row count. It cancels the
 * pipeline with "report.nodata" when the DAO returns no Triple.
 */
package com.jalnorex.prospect.common.pipeline.items;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.Triple;
import com.jalnorex.prospect.common.dao.GetMinMaxTimestampDAO;
import com.jalnorex.prospect.common.pipeline.PipelineCancelException;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineItem;

import java.util.Date;

import org.apache.log4j.Logger;

public class SetTimestampsItem implements PipelineItem
{
	private static final Logger _logger = LogHelper.getLogger( SetTimestampsItem.class );
	/**
	 * transient matters only if the item is serialized; after deserialization this field would be
	 * null and evaluate would throw.
	 */
	private transient GetMinMaxTimestampDAO _dao = new GetMinMaxTimestampDAO( "xr_dtscope_tmp" );

	/*
	 * @see com.jalnorex.prospect.common.pipeline.PipelineItem#evaluate(com.jalnorex.prospect.common.pipeline.PipelineContext)
	 */
	public void evaluate( PipelineContext context ) throws LocalizedException
	{
		_dao.query( context.getConnection(), context.getCancelable() );
		Triple range = _dao.result();

		// No Data
		if( range == null )
		{
			throw new PipelineCancelException( "report.nodata" );
		}

		// The first and second elements become the date range that later items such as
		// PrepareSBHXrScenarioTmpPipelineItem read. The third must be an Integer, or the cast
		// throws ClassCastException.
		context.setDateRange( (Date) range.first(), (Date) range.second() );
		context.setRowCount( (Integer) range.third() );
		_logger.info( "RANGE  " + context.getDateRange().toString() + "  ROWS: " + range.third() );
	}

}
