package com.jalnorex.prospect.enterprise.api.autoDownloadClient;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.util.WmHashUtil;
import com.jalnorex.common.util.WmStringUtil;

import java.io.Serializable;

/**
 * Represents the automatic download settings used to configure the automatic download of a scheduled datasource extract.
 */
public class RemoteAutoDownload
  implements Serializable
{
  private String                 _datasource;
  /**
   * -1 marks a setting with no schedule; isValid rejects it, so a freshly built instance is
   * invalid until a schedule ID is set.
   */
  private int                    _scheduleId = -1;
  private int                    _resultFolderId;
  private String                 _resultFolderPath;
  private String                 _autoOrganize;
  private boolean                _backload;
  /**
   * Cached hash, where -1 means not yet computed. Every setter resets it, so it must stay in step
   * with the fields that hashCode reads.
   */
  private int                    _hashCode   = -1;
  
  /**
   * Returns the auto organize String, as used in the database.
   */
  public String getAutoOrganize()
  {
    // VALIDATION: none
    
    return _autoOrganize;
  }

  /**
   * Sets the auto organize String, as used in the database.
   */
  public void setAutoOrganize(String value)
  {
    // VALIDATION: none
    
    _autoOrganize = value;
    // Clears the cached hash even though hashCode does not read auto organize, so every setter
    // follows the same rule.
    _hashCode = -1;
  }
  
  public boolean isBackload()
  {
    // VALIDATION: none
    
    return _backload;
  }

  public void setBackload(boolean value)
  {
    // VALIDATION: none
    
    _backload = value;
    _hashCode = -1;
  }

  
  /**
   * Returns the database name of the datasource for which to configure automatic download.
   */
  public String getDatasource()
  {
    // VALIDATION: none
    
    return _datasource;
  }
  
  /**
   * Sets the database name of the datasource for which to configure automatic download.
   */
  public void setDatasource(String value)
  {
    // VALIDATION: none
    
    _datasource = value;
    _hashCode = -1;
  }
  
  /**
   * Returns the folder ID of the folder that contains the dataset to which to download the extract.
   */
  public int getResultFolderId()
  {
    // VALIDATION: none
    
    return _resultFolderId;
  }
  
  /**
   * Sets the folder ID of the folder that contains the dataset to which to download the extract.
   */
  public void setResultFolderId(int value)
  {
    // VALIDATION: none
    
    _resultFolderId = value;
    // The folder ID is not part of equals or hashCode, so this reset only keeps the setters
    // uniform.
    _hashCode = -1;
  }
  
  /**
   * Returns the ID of the remote extract schedule for which to automatically download the remote result.
   */
  public int getScheduleId()
  {
    // VALIDATION: none
    
    return _scheduleId;
  }
  
  /**
   * Sets the ID of the remote extract schedule for which to automatically download the remote result.
   */
  public void setScheduleId(int value)
  {
    // VALIDATION: none
    
    _scheduleId = value;
    _hashCode = -1;
  }
  
  public String getResultFolderPath()
  {
    // VALIDATION: none
    
    return _resultFolderPath;
  }

  public void setResultFolderPath(String value)
  {
    // VALIDATION: none
    
    // Strip any trailing slash
    
    _resultFolderPath = WmStringUtil.trimEnd(value, '/');
    _hashCode = -1;
  }
  
  /**
   * Returns true if this RemoteAutoDownload is equal to the specified RemoteAutoDownload.
   * All but certain query-only properties are included in order to determine the equality.
   */
  public boolean equals(Object o)
  {
    // Optimize for null
    
    if (o == null)  return false;
      
    // Check for identity
    
    if (this == o)  return true;
    
    // Check for type
    
    if (!(o instanceof RemoteAutoDownload))  return false;
      
    RemoteAutoDownload that = (RemoteAutoDownload) o;
    
    // The result folder ID is left out, so two settings that differ only in folder ID are equal.
    // Equality relies on the folder path instead.
    return 
        (
            Utilities.isEqual(_datasource, that._datasource)
        && (_scheduleId == that._scheduleId)
        && Utilities.isEqual(_resultFolderPath, that._resultFolderPath)
        && Utilities.isEqual(_autoOrganize, that._autoOrganize)
        && (_backload == that._backload)
        );
  }
  
  /**
   * Returns the hash code for the RemoteAutoDownload.
   * All but certain query-only properties are included in order to determine the hash code.
   */
  public int hashCode()
  {
    if (_hashCode == -1)
    {
      // Auto organize is compared in equals but not hashed. Equal objects still get equal hashes,
      // because the hashed fields are a subset of the compared ones.
      _hashCode = (
          WmHashUtil.makeHashCode(
              new Object[] { 
                  _datasource, 
                  new Integer(_scheduleId),
                  _resultFolderPath,
                  new Boolean(_backload)
                }));
    }
    
    // If the computed hash happens to be -1, it is recomputed on every call; the result stays
    // correct.
    return _hashCode;
  }
  
  /**
   * Returns a String representation of this object.
   */
  public String toString()
  {
    StringBuilder buf = new StringBuilder();
    
    buf.append(super.toString()).append(" -- \n");
    buf.append("_datasourceId=<").append(WmStringUtil.nvl(_datasource, "NULL")).append(">");
    buf.append("_scheduleId=<").append(_scheduleId).append(">");
    buf.append("_resultFolderId=<").append(_resultFolderId).append(">");
    buf.append("_resultFolderPath=<").append(_resultFolderPath).append(">");
    buf.append("_autoOrganize=<").append(WmStringUtil.nvl(_autoOrganize, "NULL")).append(">");
    buf.append("_backload=<").append(_backload).append(">");
    buf.append("\n");
    
    return buf.toString();
  }
  
  /**
   * This method indicates if the RemoteAutoDownload is considered valid, based on
   * the validity of its member variables.
   */
  public boolean isValid()
  {
    // A datasource made only of whitespace, such as "  ", counts as missing. The folder and auto
    // organize values are not checked.
    return _datasource != null && _datasource.trim().length() > 0 && _scheduleId != -1;
  }
}
