package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.ReportExportConstants;
import com.jalnorex.common.util.DeploymentProps;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * This class will store automatic download configuration set by user on Manage
 * Automatic Report Export page.
 *
 */
public class AutoDownloadConf implements ReportExportConstants {

  // attributes
  private String _rootDestinationPath;
  private String _fileFormat;
  private boolean _enabled = false;
  
  /**
   * <p>
   * Constructor for AutoDownloadConf.
   * 
   */
  public AutoDownloadConf() {
    // The destination and format are read only when automatic download is enabled; when it is
    // disabled both stay null.
    _enabled = DeploymentProps.isResultAutomaticDownload();
    if(_enabled) {
      _rootDestinationPath = DeploymentProps.getAutoDownConf().getAutoDownloadDestination();
      _fileFormat = DeploymentProps.getAutoDownConf().getFormatType();
    }
  }
  
  /**
   * <p>
   * Method used to set the file format.
   * @param fileFormat
   * 
   */
  public void setFileFormat(String fileFormat) {
    // Blank input is ignored, so a blank field on the form never clears the configured value.
    if(StringUtils.isNotBlank(fileFormat))
      _fileFormat = fileFormat;
  }

  /**
   * <p>
   * Method used to get the auto download destination folder.
   * 
   */
  public String getRootDestinationPath() {
    return _rootDestinationPath;
  }
  
  /**
   * <p>
   * Method used to set the auto download destination folder.
   * @param rootDestination
   * 
   */
  public void setRootDestinationPath(String rootDestination) {
    // As with the file format, a blank destination keeps the previous path.
    if(StringUtils.isNotBlank(rootDestination))
      _rootDestinationPath = rootDestination;
  }

  /**
   * <p>
   * Method used to get the selected file format.
   * 
   */
  public String getFileFormat() {
    return _fileFormat;
  }
  
  /**
   * <p>
   * Method used to know if Auto Download is enabled
   * 
   */
  public boolean isEnabled() {
    return _enabled;
  }

}
