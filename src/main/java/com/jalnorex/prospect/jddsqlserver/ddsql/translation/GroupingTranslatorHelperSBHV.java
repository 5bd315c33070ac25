/*
 * Grouping helper for stored busy hour values. Beyond the SBH settings it passes a target table
 * and chooses which entity's identifier attribute the printer uses as its target id field. With
 * rollupValues set it takes the translator's focal entity; otherwise it takes the entity whose id
 * the details give.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingQueryPrinterSBHV;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficQueryPrinter;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.StoredBusyHourDetails;

public class GroupingTranslatorHelperSBHV extends GroupingTranslatorHelper
{
    protected int _busyHourId;
    protected int _bhFrequencyId;
    protected boolean _useFirst;
    /**
     * Copied from the details at construction; targetEntity is used only to name the entity in the
     * error message.
     */
    protected String targetTable = null;
    protected String targetEntity = null;
    protected int entityId = 0;
    protected boolean rollupValues = false;

	public GroupingTranslatorHelperSBHV(StoredBusyHourDetails bhDetails) {
        _bhFrequencyId = bhDetails.getReportFrequencyId();
        _busyHourId = bhDetails.getBusyHourId();
        _useFirst = bhDetails.useFirstBHWhenEqual();
        targetTable = bhDetails.getTargetTable();
        targetEntity = bhDetails.getEntityName();
        entityId = bhDetails.getEntityId();
        rollupValues = bhDetails.isRollupValues();
	}

    /**
     * Uses the focal entity's identifier when rolling up values, otherwise the stored entity's.
     */
    @Override
    public TrafficQueryPrinter makeQueryPrinter(Translator t)
    {
    	GroupingQueryPrinterSBHV printer = new GroupingQueryPrinterSBHV(t.getDictionary(), t.getTrafficReport().getGroupingData(), t.getParallelDegree(),
                t.getContextId(), t.getNameMap(), t.getUseRehoming(), _bhFrequencyId, _busyHourId, _useFirst, targetTable);
    	try{
	    	WmEntity entity = null;
	    	if (rollupValues) {
	    		entity = t.getFocalEntity();
	    	} else {
	    		entity = t.getDictionary().entityFromId(entityId);
	    	}
	    	// The target id field is the chosen entity's FDN attribute.
	    	printer.setTargetIdField(entity.getFdnAttr());
	    	return printer;
    	} catch (WmDictionaryException wde) {
    		// A WmDictionaryException from the lookup becomes an IllegalArgumentException naming
    		// the stored entity, whichever entity was chosen.
    		throw new IllegalArgumentException("No identifier field found for " + targetEntity);
    	}
    }

}
