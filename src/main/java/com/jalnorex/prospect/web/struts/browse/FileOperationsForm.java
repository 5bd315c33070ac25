package com.jalnorex.prospect.web.struts.browse;

import com.jalnorex.common.Utilities;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.web.struts.common.util.ImageButtonBean;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Manages Names and information about currently selected files
 */
public class FileOperationsForm extends ActionForm {

    private static final long                   serialVersionUID      = 8417724594402183095L;

    private Log                                 _log                      = LogFactory.getLog(this.getClass());


    
       
    /**
     *  Variable that stores a String describing the file operation
     *  that should be performed on the selected nodes
     */
    private String _selectedFileOperation;

    /**
     *  Array of all of the node _keys that were checked on the last submit
     */
    private String[] _checkedFileKeys;

  
   /**
    * Used to keep track of whether to 
    * show the 'add a folder' interface
    */
    private ImageButtonBean _addButton          = new ImageButtonBean();

    /**
     *  Variable used to store the name of the folder to add
     */
    private String _addName;
     
   
   /**
    * Used to keep track of whether  
    * to show the 'change folder' interface
    * and the other variables need for the changing of its name
    */
    private ImageButtonBean             _changeButton           = new ImageButtonBean();
  
    /**
     * If this button is clicked, we don't change the name
     * but just say 'please don't change it' and cancel the action
     */
    private ImageButtonBean              _cancelChangeButton           = new ImageButtonBean();

    
    /**
     * Variable used to keep track of whether  
     * the folder name is actually being changed.
     */
    private boolean _changingName = false;
     
    /**
     *  Variables used to store the new name of the folder to change, 
     *  the folder key, and a temporary name
     */
    private String _changeName;

    private WmKey _changeKey;

    private String _tempChangeName;

    /**
     *  Used to determine what to actually show at the top of the panel
     */
    private String _actionString;

    /** Creates new form FileOperationsForm */
    public FileOperationsForm()
    {
        _log.debug("IN CONSTRUCTOR... CALLING INITIALIZE-FIELDS");
        // Fields start at the same defaults as after reset, so validate never sees null names or a
        // null key array on a fresh form.
        initializeFields();
    }
    
    

    public ActionErrors validate(ActionMapping mapping,
                                 HttpServletRequest request)
    {
        ActionErrors errors = new ActionErrors();
        

        _log.debug("ENTERING FilerOperationsForm.validate(...)");
        _log.debug("Was addButtonClicked? : " + wasAddButtonClicked());
        _log.debug("Was changeButtonClicked? : " + wasChangeButtonClicked());
        
        
        // Add is checked first, so if both add and change are selected only the add name is
        // checked.
        if (wasAddButtonClicked())
        {
            /*
             *  only need to validate the user inputed add name, if the add button was clicked
             */
            
            
            _log.debug("validating the form for addButtonClicked");
            
            //do any regular validation checks
            if (!Utilities.isLegalName(getAddName()))
            {
                // The invalid-chars and zero-length checks are independent, so one name can
                // produce both messages.
                errors.add(ActionMessages.GLOBAL_MESSAGE,
                	       new ActionMessage("browse.error.invalidchars"));  
            }
            
            //check to make sure the name isn't zero length
            if (getAddName().trim().length() == 0)
            {
                errors.add(ActionMessages.GLOBAL_MESSAGE,
                           new ActionMessage("browse.error.addfolder.zerolengthname"));
            }
            
            
        }
        else if (wasChangeButtonClicked())
        {
            /*
             *  only need to validate the user inputed change name, if the change button was clicked
             */
            
            
            _log.debug("validating the form for changeButtonClicked");
            
            
            //do any regular validation checks
            if (!Utilities.isLegalName(getChangeName()))
            {
                errors.add(ActionMessages.GLOBAL_MESSAGE,
                	       new ActionMessage("browse.error.invalidchars"));  
            }
            
            //check to make sure the name isn't zero length
            if (getChangeName().trim().length() == 0)
            {
                errors.add(ActionMessages.GLOBAL_MESSAGE,
                           new ActionMessage("browse.error.changename.zerolengthname"));
            }
            
            
        }
        else
        {
            
            /*
             *  Validate the form like normal, for a regular FileOpForm submit
             */
             
            
            String selectedFileOp = getSelectedFileOperation();
            _log.debug("validating form for the 'else' clause and file op : " + selectedFileOp);
            
            // A null operation would throw here; reset sets "noSelection", which matches neither
            // branch and so adds no errors.
            if (selectedFileOp.equals("move"))
            {
                /*
                 *  Make sure 1 or more nodes is selected
                 */
                
                if (getCheckedFileKeys().length == 0)
                {
                    // The second argument fills the operation name into the message.
                    errors.add(ActionMessages.GLOBAL_MESSAGE,
                               new ActionMessage("browse.error.fileops.zeroselectednodes", "move"));
                }
            }
            else if (selectedFileOp.equals("delete"))
            {
                if (getCheckedFileKeys().length == 0)
                {
                    errors.add(ActionMessages.GLOBAL_MESSAGE,
                               new ActionMessage("browse.error.fileops.zeroselectednodes", "delete"));
                    
                    
                }
            }  
            
        }
        

        
        return errors;
    }
 
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        _log.debug("IN RESET METHOD... CALLING INITIALIZE-FIELDS");
        // Struts calls reset before filling the form from each request, so buttons, names and
        // selections from an earlier submit never carry over.
        initializeFields();
    }
    
    /**
     * _changingName, _changeKey, _tempChangeName and _actionString are left as they are, so they
     * keep their values across submits.
     */
    private void initializeFields()
    {
        _selectedFileOperation = "noSelection";
        _checkedFileKeys = new String[0];
        
        _addButton.reset();
        _addName = "";
        
        _changeButton.reset();
        // Buttons are reset rather than replaced, so references handed out by the getters stay in
        // use.
        _cancelChangeButton.reset();
        
        _changeName = "";
        _log.debug("SOMEBODY CALLED INITIALIZE-FIELDS");
    }
    
    /**
     *  Sets the selected file operation possible values are :
     *   * "move"
     *   * "delete"
     *   * "noSelection"
     */

    public void setSelectedFileOperation(String selectedFileOperation)
    {
        this._selectedFileOperation = selectedFileOperation;
    }
    
    /**
     * Retrieves the name of the currently selected file operation
     * possible replies include :
     *  * "move"
     *  * "delete"
     *  * "noSelection"
     */
    public String getSelectedFileOperation()
    {
        return _selectedFileOperation;
    }
    
    public void setCheckedFileKeys(String[] checkedFileKeys)
    {
        _checkedFileKeys = checkedFileKeys;
    }
    
    public String[] getCheckedFileKeys()
    {
        return _checkedFileKeys;
    }

    public void setAddButton(ImageButtonBean addButton)
    {
        _addButton = addButton;
    }
    
    public ImageButtonBean getAddButton()
    {
        return _addButton;    
    }
    
    /**
     * Throws a NullPointerException if setAddButton was given null; the same holds for the other
     * button checks.
     */
    public boolean wasAddButtonClicked()
    {
        return _addButton.isSelected();    
    }

    public void setChangeButton(ImageButtonBean changeButton)
    {
        _changeButton = changeButton;
    }
    
    public ImageButtonBean getChangeButton()
    {
        return _changeButton;    
    }
    
    public boolean wasChangeButtonClicked()
    {
        return _changeButton.isSelected();    
    }

    public void setCancelChangeButton(ImageButtonBean cancelChangeButton)
    {
        _cancelChangeButton = cancelChangeButton;
    }
    
    public ImageButtonBean getCancelChangeButton()
    {
        return _cancelChangeButton;    
    }
    
    public boolean wasCancelChangeButtonClicked()
    {
        return _cancelChangeButton.isSelected();    
    }

    
    public void setChangingName(boolean tf)
    {
        _changingName = tf;    
    }
    
    public boolean isChangingName()
    {
        return _changingName;    
    }

    
    public void setAddName(String addName)
    {
        this._addName = addName;
    }
    
    public String getAddName()
    {
        return _addName;
    }
    
    public void setChangeName(String changeName)
    {
        _changeName = changeName;
    }
    
    public String getChangeName()
    {
        return _changeName;
    }
    
    public void setActionString(String changeName)
    {
        _actionString = changeName;
    }
    
    public String getActionString()
    {
        return _actionString;
    }
    
    
    public void setChangeKey(WmKey changeKey)
    {
        _changeKey = changeKey;
    }
    
    public WmKey getChangeKey()
    {
        return _changeKey;
    }

    public void setTempChangeName(String tcn) {
        _tempChangeName = tcn;
    }
    
    public String getTempChangeName() {
        return _tempChangeName;
    }
    
}
