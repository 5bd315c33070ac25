/*
 * Holds a schedule's export settings: the notification email address, file format and destination
 * path, plus flags for email notification and auto-download. The constructor starts every string
 * as empty and both flags as false. The setters store their values without any check, so a getter
 * can return null after a null is set.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient;

/**
 * Value class containing the schedule's export details
 */
public class WmScheduleExportConf
        implements java.io.Serializable {
    //
    // Class Constants
    //
    private static final long serialVersionUID = 1628691864943004427L;  
    
    private String _userEmailAddress;
    private String _fileFormat;
    private boolean _emailNotifEnabled;
    /**
     * Set to false here rather than in the constructor, with the same result as the other flag.
     */
    private boolean _autoDownloadEnabled = false;
    private String  _destinationPath;

    //
    // Constructors
    //

    public WmScheduleExportConf()
    {
        super();
        _emailNotifEnabled = false;
        _fileFormat = "";
        _userEmailAddress = "";
        _destinationPath = "";
    }
    
    //
    // Instance Methods
    //

    public void setUserEmailAddress(String emailAddress)
    {
        _userEmailAddress = emailAddress;
    }

    public String getUserEmailAddress()
    {
        return _userEmailAddress;
    }

    public void setFileFormat(String fileFormat)
    {
        _fileFormat = fileFormat;
    }

    public String getFileFormat()
    {
        return _fileFormat;
    }

    public String getDestinationPath()
    {
        return _destinationPath;
    }

    public void setDestinationPath(String path)
    {
        _destinationPath = path;
    }
    
    public void setEmailNotifEnabled(boolean enable)
    {
        _emailNotifEnabled = enable;
    }

    public boolean isEmailNotifEnabled()
    {
        return _emailNotifEnabled;
    }

    public void setAutoDownloadEnabled(boolean enable)
    {
        _autoDownloadEnabled = enable;
    }

    public boolean isAutoDownloadEnabled()
    {
        return _autoDownloadEnabled;
    }
}
