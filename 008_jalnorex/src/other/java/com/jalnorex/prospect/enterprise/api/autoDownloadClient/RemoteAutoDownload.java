package com.jalnorex.prospect.enterprise.api.autoDownloadClient;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.util.WmHashUtil;
import com.jalnorex.common.util.WmStringUtil;

import java.io.Serializable;

/**
 * 
 * The datasource name and schedule id are the keys
 * used to identify an automatic download setting.
 */

 
public class RemoteAutoDownload implements Serializable
{
   private static final long serialVersionUID = -4664647464670980710L;
   
   /**
    * The name of the PE data source.
    */
   private String _datasource;
   
   /**
    * The id of the remote schedule. It is used
    * in combination with the data source name to
    * identify an automatic download setting.
    */
   private int _scheduleId = -1;
   
   
   /**
    * The id of the PE folder that is to hold the
    * downloaded results.
    */
   private int _resultFolderId;
   
   /**
    * The path to the result folder
    */
   private String _resultFolderPath;
	   
   /**
    * The indicator for automatic organize.
    */
   private String _autoOrganize;

   /**
    * Flag indicated Back Load enable/disable.
    */
   private boolean _backload;
   
   /**
    * Cached hash code, where -1 means not yet computed. Every setter resets it to -1 so the next
    * hashCode call recomputes it from the current fields.
    */
   private int _hashCode = -1;

   
   public String getAutoOrganize()
   {
      return _autoOrganize;
   }

   
   public void setAutoOrganize(String organize)
   {
      _autoOrganize = organize;
      // The hash must be reset here, or a changed instance would keep a stale hash inside hashed
      // collections.
      _hashCode = -1;
   }

   
   public boolean isBackload()
   {
	   return _backload;
   }


   public void setBackload(boolean backload)
   {
      this._backload = backload;
      _hashCode = -1;
   }
   
   
   public String getDatasource()
   {
      return _datasource;
   }

   
   public void setDatasource(String id)
   {
      _datasource = id;
      _hashCode = -1;
   }


   public int getResultFolderId()
   {
      return _resultFolderId;
   }


   public void setResultFolderId(int folderId)
   {
      _resultFolderId = folderId;
      _hashCode = -1;
   }


   public int getScheduleId()
   {
      return _scheduleId;
   }


   public void setScheduleId(int id)
   {
      _scheduleId = id;
      _hashCode = -1;
   }
   
   
   public String getResultFolderPath()
   {
      return _resultFolderPath;
   }

   public void setResultFolderPath(String resultFolderPath)
   {
	   // Trailing slashes are removed.
       _resultFolderPath = WmStringUtil.trimEnd(resultFolderPath, '/');
       _hashCode = -1;
   }


   /**
    * Equality uses the data source, schedule id, result folder path, auto-organize value and
    * backload flag. The result folder id is not compared, so two settings that differ only by
    * folder id are equal.
    */
   public boolean equals(Object other)
   {
      if (other == null)
      {
         return false;
      }
      if (this == other)
      {
         return true;
      }
      if ((other instanceof RemoteAutoDownload) == false)
      {
         return false;
      }

      RemoteAutoDownload otherPage = (RemoteAutoDownload)other;

      return (Utilities.isEqual(_datasource, otherPage._datasource)
        && _scheduleId == otherPage._scheduleId
        && Utilities.isEqual(_resultFolderPath, otherPage._resultFolderPath)
        && Utilities.isEqual(_autoOrganize, otherPage._autoOrganize)
        && _backload == otherPage._backload);
   }


   /**
    * The hash covers a subset of the fields used by equals, so equal objects always get equal
    * hashes. If a field is added to the hash, it must also be added to equals.
    */
   public int hashCode()
   {
      // A computed hash that happens to equal -1 is never cached and is recomputed on each call.
      // The result is still correct.
      if (_hashCode == -1)
      {
         _hashCode = WmHashUtil.makeHashCode(
           new Object[]{
             _datasource,
             new Integer(_scheduleId),
             _resultFolderPath,
             _backload ? Boolean.TRUE : Boolean.FALSE}); 
      }
      
      return _hashCode;
   }


   public String toString()
   {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(super.toString());
      stringBuilder.append(" -- \n");
      stringBuilder.append("_datasourceId=<").append(WmStringUtil.nvl(_datasource, "NULL")).append(">");
      stringBuilder.append("_scheduleId=<").append(_scheduleId).append(">");
      stringBuilder.append("_resultFolderId=<").append(_resultFolderId).append(">");
      stringBuilder.append("_resultFolderPath=<").append(_resultFolderPath).append(">");
      stringBuilder.append("_autoOrganize=<").append(WmStringUtil.nvl(_autoOrganize, "NULL")).append(">");
      stringBuilder.append("_backload=<").append(_backload).append(">");
      stringBuilder.append("\n");
      
      return stringBuilder.toString();
   }


   /**
    * A setting is valid when it has a data source name that is not blank and a schedule id that
    * has been set. -1 is the default schedule id and means it was never set.
    */
   public boolean isValid()
   {
      //The result folder id is not checked.
      return (_datasource != null)
        && (_datasource.trim().length() > 0)
        && (_scheduleId != -1);
   }
}
