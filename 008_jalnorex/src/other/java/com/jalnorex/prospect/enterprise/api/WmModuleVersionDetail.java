/*
 * Extends a module version with its storage details: data source, root entity, module and version
 * prefixes, plus a digest, a numeric version and traffic and dimensioning flags. Equality and
 * hashing stay with the two names in the superclass, so none of these extra fields affects them.
 * Its validate adds four required-text checks on top of the inherited ones, and the inherited
 * valid picks them up.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.util.LocalizedMessage;

/**
 * @see WmModuleVersion
 */
public class WmModuleVersionDetail
    extends WmModuleVersion
{
    private static final long serialVersionUID = -4526914845319032652L;

    /**
     * Digest and version number are not checked by validate, so zero is accepted for both.
     */
    private int _digest;
    private double _versionNumber;
    private String _dataSourceName;
    private String _rootEntityName;
    private String _modulePrefix;
    private String _versionPrefix;
    /**
     * Neither this flag nor dimensioning is checked by validate or shown by toString.
     */
    private boolean traffic;
    private boolean dimensioning;

    public int getDigest()
    {
        return _digest;
    }

    public void setDigest(int newDigest)
    {
        _digest = newDigest;
    }

    public String getDataSourceName()
    {
        return _dataSourceName;
    }

    public void setDataSourceName(String newDataSourceName)
    {
        _dataSourceName = newDataSourceName;
    }

    public String getRootEntityName()
    {
        return _rootEntityName;
    }

    public void setRootEntityName(String newRootEntityName)
    {
        _rootEntityName = newRootEntityName;
    }

    public double getVersionNumber()
    {
        return _versionNumber;
    }

    public void setVersionNumber(double newVersionNumber)
    {
        _versionNumber = newVersionNumber;
    }

    public String getModulePrefix()
    {
        return _modulePrefix;
    }

    public void setModulePrefix(String newModulePrefix)
    {
        _modulePrefix = newModulePrefix;
    }

    public String getVersionPrefix()
    {
        return _versionPrefix;
    }

    public void setVersionPrefix(String newVersionPrefix)
    {
        _versionPrefix = newVersionPrefix;
    }
    
    @Override
    public String toString()
    {
        // Digest and version number are appended as plain numbers after the superclass text, with
        // null text fields shown as null.
        String msg = super.toString() +
            ",Digest=" + _digest +
            ",VersionNumber=" + _versionNumber +
            ",DataSourceName=" + (_dataSourceName == null? "null" : _dataSourceName) +
            ",RootEntityName=" + (_rootEntityName == null? "null" : _rootEntityName) +
            ",ModulePrefix=" + (_modulePrefix == null ? "null" : _modulePrefix) +
            ",VersionPrefix=" + (_versionPrefix == null ? "null" : _versionPrefix);
        return msg;
    }

    @Override
    public LocalizedMessage validate()
    {
        // a failure found here replaces the superclass message
        LocalizedMessage result = super.validate();
        // Checks run data source, root entity, module prefix, then version prefix, stopping at the
        // first gap; e.g. with both the module name and data source empty the caller sees only
        // datasource.value.null_name. With all four set, the superclass result, possibly null,
        // passes through unchanged.
        if (_dataSourceName == null || _dataSourceName.length() == 0) {
            result = new LocalizedMessage("datasource.value.null_name");
        } else if (_rootEntityName == null || _rootEntityName.length() == 0) {
            result = new LocalizedMessage("mapping.modversion.null_root_entity");
        } else if (_modulePrefix == null || _modulePrefix.length() == 0) {
            result = new LocalizedMessage("mapping.modversion.null_moduleprefix");
        } else if (_versionPrefix == null || _versionPrefix.length() == 0) {
            result = new LocalizedMessage("mapping.modversion.null_versionprefix");
        }
        return result;
    }

    public boolean isDimensioning() {
        return dimensioning;
    }

    public void setDimensioning(boolean dimensioning) {
        this.dimensioning = dimensioning;
    }

    public boolean isTraffic() {
        return traffic;
    }

    public void setTraffic(boolean traffic) {
        this.traffic = traffic;
    }
}
