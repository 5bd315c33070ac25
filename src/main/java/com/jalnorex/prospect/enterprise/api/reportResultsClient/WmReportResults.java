package com.jalnorex.prospect.enterprise.api.reportResultsClient;

import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.document.Document;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;

import java.util.Date;

/**
 * Report result document; the primary key is held in the inherited _key field and is expected to
 * be a WmReportResultsPk.
 */
public class WmReportResults extends Document {
    private static final long serialVersionUID = -2832653956351695368L;

    /**
     * Key of the folder holding this result; none of the ReportResultsApi queries shown set it.
     */
    private WmFolderKey _folderPk;
    
  /**
   *  The file name of this Result (just the file name).
   */
  private String _fileName;
    
    /**
     *  The job time of this result.
     */
    private Date _jobTime;
    
    /**
     * The name of the local report (if present)
     */
    private String _localReportName;
    
    /**
     * The name of the local folder (if present)
     */
    private String _localFolder;

  /**
   *  The name of the entity that was the focal point of this report.
   */
  private String _focalEntityName;

  /**
   *  The number of bytes in the report content
   */
  private int    _sizeInBytes;
  
  /**
   *  The data source of this result.
   */
  private WmDataSourcePk        _system;

  /**
   * Stores the key in the inherited _key slot, so getReportResultsPk returns whatever was set
   * last.
   */
  public void setReportResultsPk(WmReportResultsPk reportPk) {
  	_key = reportPk;
  }
  
  /**
   * Casts the inherited key, so a key of any other type set through Document fails here with
   * ClassCastException.
   */
  public WmReportResultsPk getReportResultsPk() {
  	return (WmReportResultsPk)_key;
  }

	public String getLocalFolder() {
		return _localFolder;
	}
	
	public void setLocalFolder(String _localFolder) {
		this._localFolder = _localFolder;
	}
	
	public String getLocalReportName() {
		return _localReportName;
	}

	public void setLocalReportName(String reportName) {
		this._localReportName = reportName;
	}
    
    public void setJobTime(Date time) {
        _jobTime = time;
    }
    
    public Date getJobTime() {
        return _jobTime;
    }

	public String getFileName() {
		return _fileName;
	}
	public void setFileName(String _fileName) {
		this._fileName = _fileName;
	}

	public String getFocalEntityName() {
		return _focalEntityName;
	}

	public void setFocalEntityName(String entityName) {
		_focalEntityName = entityName;
	}

  public WmFolderKey getFolderPk() {
    return _folderPk;
  }
	public void setFolderPk(WmFolderKey folderPk) {
	  this._folderPk = folderPk;
	}

	/**
	 * Filled only by getReportResult; getAllReportResults leaves it at 0.
	 */
	public int getSizeInBytes() {
		return _sizeInBytes;
	}

	public void setSizeInBytes(int sizeInBytes) {
		this._sizeInBytes = sizeInBytes;
	}
	
    public WmDataSourcePk getDataSourcePk() {
        return _system;
    }
    public void setDataSourcePk(WmDataSourcePk system) {
        this._system = system;
    }
}
