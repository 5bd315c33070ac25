package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;

import java.io.Serializable;

/**
 * A BusyHour object holds the information needed to specify the Busy Hour for a
 * trend report. The object specifies the entity for which a Busy Hour is
 * needed, as well as the frequency to use and optional filter.
 * <p>
 * This is an abstract superclass.
 * </p>
 */
public abstract class WmBusyHour implements Serializable
{

    /**
     * The cluster entity for which we want to determine the busy hour.
     */
    WmApiEntity _clusterEntity;

    /**
     * Reference to the frequency that is to be used when computing the busy
     * hour. If not specified, it defaults to the raw hourly frequency.
     **/
    int _frequencyId;

    /**
     * Reference to the sliding frequency that is to be used when computing the
     * busy hour. The default is 0.
     */
    int _slidingFrequencyId;

    /**
     * Percentile used to determine busy hour. A value other than 100 indicates
     * to use an average from the top hours or the Nth percentile hour.
     **/
    int _percentile;
    
    /**
     * Whether the first busy hour is used.
     */
    boolean _useFirstBH;    


    /**
     * Allow use of filter spec when calculating busy hour
     */
    public boolean allowFilter()
    {
        return false;
    }


    /**
     * Return the cluster entity for which we want to determine the busy hour.
     *
     * @return WmApiEntity object representing a handle for a
     *         specific non-composite entity.
     */
    public WmApiEntity getClusterEntity()
    {
        return _clusterEntity;
    }


    /**
     * Set the cluster entity for which we want to determine the busy hour.
     *
     * @param ent an object (for example, a service) that represents the
     *        entity on which we want to get the busy hour.
     */
    public void setClusterEntity( WmApiEntity ent )
    {
        _clusterEntity = ent;
    }


    /**
     * Set the frequency reference for the entity specified on this object.
     *
     * @param newId the unique numeric identifier of the frequency that
     * applies to the entity specified on this object.
     */
    public void setFrequencyId( int newId )
    {
        _frequencyId = newId;
    }


    /**
     * Return an integer containing the frequency reference for the entity
     * specified on this object.
     *
     * @return an integer containing the frequency reference for the entity
     *         specified on this object.
     */
    public int getFrequencyId()
    {
        return _frequencyId;
    }


    /**
     * Set the sliding frequency reference for the entity specified on this object.
     *
     * @param newId the unique numeric identifier of the sliding frequency that
     * applies to the entity specified on this object.
     */
    public void setSlidingFrequencyId( int newId )
    {
        _slidingFrequencyId = newId;
    }


    /**
     * Return an integer containing the sliding frequency reference for the entity
     * specified on this object.
     *
     * @return an integer containing the sliding frequency reference for the entity
     *         specified on this object.
     */
    public int getSlidingFrequencyId()
    {
        return _slidingFrequencyId;
    }


    /**
     * Returns whether the first busy hour is used.
     * @return boolean - true to use the first busy hour
     */
    public boolean getUseFirstBH ()
    {
        return _useFirstBH;
    }


    /**
     * Setter for _useFirstBH.
     * @param b boolean
     */
    public void setUseFirstBH ( boolean b )
    {
        _useFirstBH = b;
    }


    /**
     * Return an integer containing the percentile value for the entity
     * specified on this object. If the percentile value is 100, this will
     * run the single busiest hour for that day. Otherwise, the percentile
     * hours will be added up to calculate the percentile average.
     *
     * @return an integer containing the percentile value for the entity
     *         specified on this object. Default is 100.
     */
    public int getPercentile()
    {
        return _percentile;
    }


    /**
     * Set the percentile value for the entity specified on this object.
     * If the percentile value is 100, this will run the single busiest
     * hour for that day. Otherwise, the percentile hours will be added up
     * to calculate the percentile average.
     *
     * @param newPercentile an integer containing the percentile value for
     * the entity specified on this object. Valid values are between 0-100
     * (inclusive); other values fail validation. Default is 100.
     */
    public void setPercentile( int newPercentile )
    {
        _percentile = newPercentile;
    }


    /**
     * WmBusyHour outer constructor.
     */
    public WmBusyHour()
    {
        // Default of 100 means the single busiest hour is used; the no-argument constructor leaves
        // the cluster entity null, so validate() reports it until setClusterEntity is called.
        _percentile = 100;
    }


    /**
     * WmBusyHour constructor that takes the WmApiEntity busy hour is desired for.
     */
    public WmBusyHour( WmApiEntity clusterEntity )
    {
        // Same percentile default as the no-argument constructor; a null entity here is accepted
        // now and only rejected later by validate().
        _clusterEntity = clusterEntity;
        _percentile = 100;
    }


    /**
     * Validate that the object is fully populated.
     *
     * @exception LocalizedException thrown if the object is found to have
     *            invalid values.
     */
    public void valid() throws LocalizedException
    {
        // Turns the first problem found by validate() into an exception; a valid object returns
        // normally.
        LocalizedMessage exceptionInfo = validate();

        if ( exceptionInfo != null )
            throw new LocalizedException(exceptionInfo);
    }



    /**
     * Validate that the object is fully populated.
     *
     * @return LocalizedMessage of invalid input or null if valid.
     */
    public LocalizedMessage validate()
    {
        LocalizedMessage exceptionInfo = null;

        // Validate cluster entity
        if ( _clusterEntity == null )
        {
            // Checked first, so the entity's own validate() further down is never reached with a
            // null entity.
            exceptionInfo = new LocalizedMessage("report.definition.bh.null_cluster_entity");
        }

        // validate frequencyId
        else if ( (_frequencyId != 0) && (_frequencyId < 8) )
        {
            exceptionInfo =
                    new LocalizedMessage("report.definition.bh.frequency_too_low");
        }

        else if ( _percentile > 100 || _percentile < 0 )
        {
            exceptionInfo =
                    new LocalizedMessage("report.definition.bh.invalid_percentile");
        }

        else
        {
            // Validate the cluster entity:
            exceptionInfo = _clusterEntity.validate();
        }

        return exceptionInfo;
    }


}
