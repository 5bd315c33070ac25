/*
 * Extends the module-version identity with a digest, a numeric version, a data source name, a root
 * entity name and module and version prefixes. Equality and hashing are inherited unchanged, so
 * two details with the same module and version names are equal whatever their extras. validate
 * adds checks of the four string fields on top of the base name checks.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.util.LocalizedMessage;

public class WmModuleVersionDetail extends WmModuleVersion {


    /////////////
    // FIELDS  //
    /////////////
    private int _digest;

    /**
     * validate checks neither this nor the digest, so zero values pass.
     */
    private double _versionNumber;

    private String _dataSourceName;
    private String _rootEntityName;

    private String _modulePrefix;
    private String _versionPrefix;


    //////////////
    // ACCESSOR //
    //////////////

    public int getDigest() {
        return _digest;
    }



    public void setDigest(int digest) {
        _digest = digest;
    }


    public String getDataSourceName() {
        return _dataSourceName;
    }



    public void setDataSourceName(String dataSourceName) {
        _dataSourceName = dataSourceName;
    }



    public String getRootEntityName() {
          return _rootEntityName;
    }



    public void setRootEntityName(String rootEntityName) {
        _rootEntityName = rootEntityName;
    }



    public double getVersionNumber() {
        return _versionNumber;
    }



    public void setVersionNumber(double versionNumber) {
        _versionNumber = versionNumber;
    }



    public String getModulePrefix() {
        return _modulePrefix;
    }



    public void setModulePrefix(String modulePrefix) {
        _modulePrefix = modulePrefix;
    }



    public String getVersionPrefix() {
        return _versionPrefix;
    }



    public void setVersionPrefix(String versionPrefix) {
        _versionPrefix = versionPrefix;
    }


    //////////////////////
    // OVERRIDE METHOD  //
    //////////////////////

    public String toString() {
        // The detail fields are appended after the closing brace of the base string, and each null
        // is shown as the word null.
        return super.toString() +
            ",Digest=" + _digest +
            ",VersionNumber=" + _versionNumber +
            ",DataSourceName=" +
                ((_dataSourceName == null) ? "null" : _dataSourceName) +
            ",RootEntityName=" +
                ((_rootEntityName == null) ? "null" : _rootEntityName) +
            ",ModulePrefix=" +
                ((_modulePrefix == null) ? "null" : _modulePrefix) +
            ",VersionPrefix=" +
                ((_versionPrefix == null) ? "null" : _versionPrefix);
    }


    public LocalizedMessage validate() {

        // a problem in the detail fields takes precedence over the base message
        LocalizedMessage message = super.validate();

        // Checked in the order data source, root entity, module prefix, version prefix, and only
        // the first missing one is reported; an empty string counts as missing.
        if ( (_dataSourceName == null) ||
            (_dataSourceName.length() == 0) ) {
            message = new LocalizedMessage("datasource.value.null_name");
        }

        else if ( (_rootEntityName == null) ||
            (_rootEntityName.length() == 0) ) {
            message = new LocalizedMessage("mapping.modversion.null_root_entity");
        }

        else if ((_modulePrefix == null) ||
            (_modulePrefix.length() == 0)) {
            message = new LocalizedMessage("mapping.modversion.null_moduleprefix");
        }

        else if ((_versionPrefix == null) ||
            (_versionPrefix.length() == 0)) {
            message = new LocalizedMessage("mapping.modversion.null_versionprefix");
        }

        // For example, with the module name and the root entity name both missing, the root entity
        // message is returned; with only the module name missing, the base message is kept.
        return message;
    }
}
