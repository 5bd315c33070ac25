package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.WmCommonField;

import java.io.Serializable;

/** WmNonStoredBH.java
 * <p>
 * The representation of a "live" Busy Hour, defined by the field on which the busy hour is calculated.
 * <p>
 */
public class WmNonStoredBH extends WmBusyHour implements Serializable
{
    /**
     * The WmCommonField instance to calculate the busy hour fields.
     */
    private WmCommonField _bhField;

    /**
     * The class constructor which requires the instancing of the busy hour criterion.
     *
     * @param field The <code>WmCommonField</code> instance on which the busy hour is calculated.
     */
    public WmNonStoredBH(WmCommonField field)
    {
        super();
        _bhField = field;
    }

    /**
     * An empty constructor so that this object type might be serialized.
     */
    public WmNonStoredBH()
    {
        super();
    }

    /**
     * All non-stored busy hours support any filter selection.
     */
    @Override
    public boolean allowFilter()
    {
        return true;
    }

    /**
    * Method which returns the field on which the busy hour will be calculated.
    *
    * @return Returns the field which is set on this class.
    */
    public WmCommonField getField()
    {
        return _bhField;
    }

    /**
    * Method which resets the field on which the busy hour will be calculated.
    *
    * @param bhField The field which will be the one that the busy hour is calculated.
    */
    public void setField(WmCommonField bhField)
    {
        _bhField = bhField;
    }

    /**
     * Method to ensure a valid object state exists.
     *
     * @return A message (or <code>null</code>) indicating whether the object state is correct.
     */
    @Override
    public LocalizedMessage validate()
    {
        LocalizedMessage msg = null;
        // A busy hour built with the no-argument constructor has no field, so it fails here before
        // the base class checks run.
        if (_bhField == null)
        {
            msg = new LocalizedMessage ("report.definition.bh.null_criteria");
        }
        else
        {
            // The base class checks run only once the field is set.
            msg = super.validate();
        }
        return msg;
    }
}
