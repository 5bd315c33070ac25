/*
 * Holds the open-report page's request values for Struts: the folder chooser, the chosen document,
 * the document list, and the two button fields that OpenReportAction reads to tell which button
 * was pressed.
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.prospect.web.struts.common.FolderSelect;
import com.jalnorex.prospect.web.struts.common.Select;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.validator.ValidatorForm;

public class OpenReportForm extends ValidatorForm {
	
	Log log = LogFactory.getLog(getClass());
    
    /**
     * Starts null, so setFolderSelect must run before setFolderSelectedValue or
     * getFolderSelectedValue, since both dereference it.
     */
    private FolderSelect _folderSelect;    
    
    private String _selectedDoc;
    private String _actionbutton;
    private String _editButton;
    
    /**
     * Created eagerly so getDocs returns a usable object until setDocs replaces it.
     */
    private Select _documents = new Select();
    
    public OpenReportForm() {
    }
    
    public FolderSelect getFolderSelect() {
        return _folderSelect;
    }
    
    public void setFolderSelect(FolderSelect folder) {                
        _folderSelect = folder;
    }
    
    public void setFolderSelectedValue(String folderName) {
        log.debug("setting selected folder:" + folderName);
        _folderSelect.setSelectedOptionValue(folderName);
    }
    
    public String getFolderSelectedValue() {
        return _folderSelect.getSelectedOptionValue();
    }
    
    public String getSelectedDoc() {
        return _selectedDoc;
    }
    
    public void setSelectedDoc(String selectedDoc) {
        this._selectedDoc = selectedDoc;
    }
	   
    public Select getDocs() {
        return(_documents);
    }
    
    public void setDocs(Select documents) {
        _documents = documents;
    }  
    
    /**
     * The fieldOp property is backed by _actionbutton and fieldEdit by _editButton. Struts
     * populates by property name, so request parameters must use fieldOp and fieldEdit rather than
     * the field names.
     */
    public String getFieldOp() {
        return(_actionbutton);
    }
    
    public void setFieldOp(String showbutton) {
        log.debug("setting fieldOp:" + showbutton);
        this._actionbutton = showbutton;
    }  
    
    public String getFieldEdit() {
        return(_editButton);
    }
    
    public void setFieldEdit(String showbutton) {    
        this._editButton = showbutton;
    }
}
