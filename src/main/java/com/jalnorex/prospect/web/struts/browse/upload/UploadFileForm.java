/*
 * Struts form bean read by both upload actions. It holds the login credentials, the target
 * document path and name, and a MIME type that falls back to application/octet-stream. It also
 * holds five file slots and the cancel and upload image buttons that the browse action uses to
 * tell which button was pressed. Validation is turned off, so the actions do their own checks.
 */
package com.jalnorex.prospect.web.struts.browse.upload;

import com.jalnorex.prospect.web.struts.common.util.ImageButtonBean;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.ValidatorForm;

public class UploadFileForm extends ValidatorForm
{
  private String _userName = null;
  private String _password = null;
  /**
   * Stays in place when the request sends no MIME type, because the setter ignores null and empty
   * values.
   */
  private String _mimeType = "application/octet-stream";
  private String _documentPath = null;
  private String _documentName = null;
  
  /**
   * Only UploadFileAction reads all five slots; UploadFileExternalAction uses just the first.
   */
  private FormFile _uploadFile1 = null;
  private FormFile _uploadFile2 = null;
  private FormFile _uploadFile3 = null;
  private FormFile _uploadFile4 = null;
  private FormFile _uploadFile5 = null;

  /**
   * Created up front so the wasXButtonClicked checks have an object to query before Struts
   * populates the form.
   */
  private ImageButtonBean _cancelButton = new ImageButtonBean();
  private ImageButtonBean _uploadButton = new ImageButtonBean();

  public String getDocumentName()
  {
	return _documentName;
  }
  public void setDocumentName(String documentName)
  {
  	_documentName = documentName;
  }	
  public String getDocumentPath()
  {
	return _documentPath;
  }
  public void setDocumentPath(String documentPath)
  {
  	_documentPath = documentPath;
  }
  public String getUserName()
  {
      return _userName;
  }
  public void setUserName(String userName)
  {
      _userName = userName;
  }  
  public String getPassword()
  {
      return _password;
  }
  public void setPassword(String password)
  {
      _password = password;
  }  
  public String getMimeType()
  {
  	return _mimeType;
  }
  public void setMimeType(String mimeType)
  {
      // Example: setMimeType("") leaves the previous value, so a request without a type keeps
      // application/octet-stream.
      if (mimeType != null && mimeType.length() > 0)
	      _mimeType = mimeType;
  }  

  public FormFile getUploadFile1()
  {
    return _uploadFile1;
  }

  public void setUploadFile1(FormFile uploadFile1)
  {
    _uploadFile1 = uploadFile1;
  }

  public FormFile getUploadFile2()
  {
    return _uploadFile2;
  }

  public void setUploadFile2(FormFile uploadFile2)
  {
    _uploadFile2 = uploadFile2;
  }

  public FormFile getUploadFile3()
  {
    return _uploadFile3;
  }

  public void setUploadFile3(FormFile uploadFile3)
  {
    _uploadFile3 = uploadFile3;
  }

  public FormFile getUploadFile4()
  {
    return _uploadFile4;
  }

  public void setUploadFile4(FormFile uploadFile4)
  {
    _uploadFile4 = uploadFile4;
  }

  public FormFile getUploadFile5()
  {
    return _uploadFile5;
  }

  public void setUploadFile5(FormFile uploadFile5)
  {
    _uploadFile5 = uploadFile5;
  }

  public void setCancelButton(ImageButtonBean btn)
  {
    _cancelButton = btn;
  }

  public ImageButtonBean getCancelButton()
  {
    return _cancelButton;
  }

  /**
   * True when the cancel image button was the one submitted, as reported by
   * ImageButtonBean.isSelected().
   */
  public boolean wasCancelButtonClicked()
  {
    return _cancelButton.isSelected();
  }

  public void setUploadButton(ImageButtonBean btn)
  {
    _uploadButton = btn;
  }

  public ImageButtonBean getUploadButton()
  {
    return _uploadButton;
  }

  public boolean wasUploadButtonClicked()
  {
    return _uploadButton.isSelected();
  }

  /**
   * No validation is performed; always returns null.
   */
  public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
  {
    // Returning null means the validator framework reports no errors for this form.
    return null;
  }
}
