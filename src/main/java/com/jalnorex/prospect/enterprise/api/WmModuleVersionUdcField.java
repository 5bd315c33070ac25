/*
 * Extends the module-version field with what a UDC field carries: UDC and calc sources, current
 * and original data source names, an owner, valid and complex flags, a modification time, and a
 * busy hour definition and rate. The copy constructor adds these on top of the parent copy.
 * validate adds a technology-type check that runs only after every inherited check passes.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.util.LocalizedMessage;

import java.util.Date;

public class WmModuleVersionUdcField extends WmModuleVersionField implements UdcField {
    private static final long serialVersionUID = 4530987395136874779L;

    ////////////
    // FIELDS //
    ////////////
    private String _udcSource;
    private String _calcSource;
    private String _dataSourceName;
    private String _originalDataSourceName;
    
    private String _owner;
    /**
     * A stored flag set through setValid; validate neither reads nor updates it.
     */
    private boolean _valid;
    private boolean _complex;

    private Date _modificationTime;

    private String _sbhDefinitionName;

    private String _sbhRate;


    public WmModuleVersionUdcField() {
        super();
    }


    public WmModuleVersionUdcField(WmModuleVersionUdcField setObj) {
        // The parent copy runs first, then all ten fields of this class are copied.
        super(setObj);
        _udcSource = setObj._udcSource;
        _calcSource = setObj._calcSource;
        _dataSourceName = setObj._dataSourceName;
        _originalDataSourceName = setObj._originalDataSourceName;
        _owner = setObj._owner;
        _valid = setObj._valid;
        _complex = setObj._complex;
        // Only the Date reference is copied, so both objects share one mutable Date, and a change
        // made through either shows in the other.
        _modificationTime = setObj._modificationTime;
        _sbhDefinitionName = setObj._sbhDefinitionName;
        _sbhRate = setObj._sbhRate;
    }


    //////////////
    // ACCESSOR //
    //////////////


    public String getUdcSource() {
        return _udcSource;
    }


    public void setUdcSource(String udcSource) {
        // Leading and trailing whitespace is dropped, so " x " is stored as "x", while null stays
        // null.
        if (udcSource != null)
            udcSource = udcSource.trim();

        _udcSource = udcSource;
    }


    public String getCalcSource() {
        return _calcSource;
    }


    public void setCalcSource(String function) {
        // Stored exactly as given, unlike the trimmed UDC source.
        _calcSource = function;
    }


    public String getDataSourceName() {
        return _dataSourceName;
    }


    public void setDataSourceName(String alias) {
        _dataSourceName = alias;
    }
    

    public String getOriginalDataSourceName() {
        return _originalDataSourceName;
    }


    public void setOriginalDataSourceName(String alias) {
        _originalDataSourceName = alias;
    }
    
    public String getOwner() {
        return _owner;
    }


    public void setOwner(String owner) {
        _owner = owner;
    }


    public boolean isValid() {
        return _valid;
    }


    public void setValid(boolean valid) {
        _valid = valid;
    }


    public boolean isComplex() {
        return _complex;
    }


    public void setComplex(boolean complex) {
        _complex = complex;
    }


    public Date getModificationTime() {
        return _modificationTime;
    }


    public void setModificationTime(Date modificationTime) {
        _modificationTime = modificationTime;
    }

    /**
     * The stored busy hour definition the UDC was created for.
     */
    public String getSbhDefinitionName() {
        return _sbhDefinitionName;
    }

    public void setSbhDefinitionName(String sbhDefinitionName) {
        _sbhDefinitionName = sbhDefinitionName;
    }

    public String getSbhRate() {
        return _sbhRate;
    }

    public void setSbhRate(String sbhRate) {
        _sbhRate = sbhRate;
    }

    public String toString() {

        StringBuffer bf = new StringBuffer(128);
        bf.append("[").append(super.toString());
        // The busy hour definition and rate are left out of this text.
        bf.append(" _calcSource=:").append(_calcSource);
        bf.append(": _complex=:").append(_complex);
        bf.append(": _valid=:").append(_valid);
        bf.append(": _modificationTime=:").append(_modificationTime);
        bf.append(": _owner=:").append(_owner);
        bf.append(": _udcSource=:").append(_udcSource);
        bf.append(": _dataSourceName=:").append(_dataSourceName);
        bf.append(": _originalDataSourceName=:").append(_originalDataSourceName);
        
        bf.append(":]");
        return bf.toString();
    }



    public LocalizedMessage validate() {

        LocalizedMessage message = super.validate();

        // Any inherited message, including the group and name checks, is returned before the
        // technology check runs.
        if (message != null) {
            return message;
        }

        // A null or zero-length technology type array yields the null_technology message; any
        // non-empty array passes, whatever its contents.
        if ( (getTechnologyTypes() == null) ||
            (getTechnologyTypes().length == 0) ) {
            message = new LocalizedMessage(
                    "mapping.udcfield.null_technology",
                    getEntityName(), getFieldName()
                    );
        }


        // Null means every inherited check and the technology check passed.
        return message;
    }
}
