package com.jalnorex.prospect.enterprise.api;

import java.util.Date;

/**
 * This class assembles connection information for a specific column name and
 * data type to be used in enterprise calculations in Profiles.
 * 
 */
public class EnterpriseUdcField extends WmEnterpriseField implements UdcField
{
    private static final long serialVersionUID = -317756710501216166L;

    private String _udcSource;

    private String _calcSource;

    private String _owner;

    private boolean _valid;

    private boolean _complex;

    private Date _modificationTime;

    /**
     * @see UdcField#getCalcSource
     */
    public String getCalcSource()
    {
        return _calcSource;
    }

    /**
     * @see UdcField#setCalcSource
     */
    public void setCalcSource(String calcSource)
    {
        _calcSource = calcSource;
    }

    /**
     * @see UdcField#getDataSourceName
     */
    public String getDataSourceName()
    {
        // Always null because an enterprise column belongs to no single data source; callers must
        // handle a null name.
        return null;
    }

    /**
     * @see UdcField#setDataSourceName
     */
    public void setDataSourceName(String dataSourceName)
    {
        // No need to do anything, Enterprise column is not for any specific
        // datasource
    }

    /**
     * @see UdcField#isComplex
     */
    public boolean isComplex()
    {
        return _complex;
    }

    /**
     * @see UdcField#setComplex
     */
    public void setComplex(boolean complex)
    {
        _complex = complex;
    }

    /**
     * @see UdcField#isValid
     */
    public boolean isValid()
    {
        return _valid;
    }

    /**
     * @see UdcField#setValid
     */
    public void setValid(boolean valid)
    {
        _valid = valid;
    }

    /**
     * @see UdcField#getModificationTime
     */
    public Date getModificationTime()
    {
        return _modificationTime;
    }

    /**
     * @see UdcField#setModificationTime
     */
    public void setModificationTime(Date modificationTime)
    {
        _modificationTime = modificationTime;
    }

    /**
     * @see UdcField#getOriginalDataSourceName
     */
    public String getOriginalDataSourceName()
    {
        // Always null for the same reason as getDataSourceName; there is no original data source
        // to report.
        return null;
    }

    /**
     * @see UdcField#setOriginalDataSourceName
     */
    public void setOriginalDataSourceName(String originalDataSourceName)
    {
        // No need to do anything, Enterprise column is not for any specific
        // datasource
    }

    /**
     * @see UdcField#getOwner
     */
    public String getOwner()
    {
        return _owner;
    }

    /**
     * @see UdcField#setOwner
     */
    public void setOwner(String owner)
    {
        _owner = owner;
    }

    /**
     * @see UdcField#getUdcSource
     */
    public String getUdcSource()
    {
        return _udcSource;
    }

    /**
     * @see UdcField#setUdcSource
     */
    public void setUdcSource(String udcSource)
    {
        //
        // Remove leading & trailing spaces
        //
        if (udcSource != null)
        {
            // Trimming happens on store, so "  abc " is kept as "abc"; a null stays null, and an
            // all-blank value becomes the empty string, not null.
            udcSource = udcSource.trim();
        }

        _udcSource = udcSource;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString()
    {
        // The markers ":" around each value show where an empty string or a value ending in a
        // space begins and ends in the output.
        StringBuffer buf = new StringBuffer(128);

        buf.append("[").append(super.toString());
        buf.append(" _calcSource=:").append(_calcSource);
        buf.append(": _complex=:").append(_complex);
        buf.append(": _valid=:").append(_valid);
        buf.append(": _modificationTime=:").append(_modificationTime);
        buf.append(": _owner=:").append(_owner);
        buf.append(": _udcSource=:").append(_udcSource);
        buf.append(":]");

        return buf.toString();
    }

}
