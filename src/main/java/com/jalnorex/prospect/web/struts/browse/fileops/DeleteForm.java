/*
 * Holds the state of a pending delete: the user key, the keys and tree nodes chosen for deletion,
 * the parent FileOperationsForm, and two image buttons. DeleteAction reads the selected state of
 * the buttons to decide whether to delete or just close. reset clears only the buttons, so the
 * other values are kept across a reset.
 */
package com.jalnorex.prospect.web.struts.browse.fileops;

import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;
import com.jalnorex.prospect.web.struts.browse.FileOperationsForm;
import com.jalnorex.prospect.web.struts.common.util.ImageButtonBean;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * ActionForm that represents the parameters and state needed to "present" a
 * delete operation.
 *
 */
public class DeleteForm extends ActionForm
{

    private WmUserKey _userKey;
    private List _wmKeysToDelete;
    private List _treeNodesToDelete;
    private FileOperationsForm _fileOperationsForm;

    private ImageButtonBean _deleteButton;

    private ImageButtonBean _cancelButton;


    public DeleteForm()
    {
        super();
        // Both buttons are created here so that reset and the two click checks have a button to
        // call unless a setter later replaces one with null.
        _deleteButton = new ImageButtonBean();
        _cancelButton = new ImageButtonBean();
    }

    public void reset(ActionMapping actionMapping, HttpServletRequest request)
    {
        // Only the two buttons are reset; the user key, the key and node lists and the parent form
        // keep their values.
        _deleteButton.reset();
        _cancelButton.reset();
    }

    public void setUserKey(WmUserKey key)
    {
        _userKey = key;
    }

    public WmUserKey getUserKey()
    {
        return _userKey;
    }

    public void setWmKeysToDelete(List list)
    {
        _wmKeysToDelete = list;
    }

    public List getWmKeysToDelete()
    {
        return _wmKeysToDelete;
    }

    public void setTreeNodesToDelete(List list)
    {
        _treeNodesToDelete = list;
    }

    public List getTreeNodesToDelete()
    {
        return _treeNodesToDelete;
    }

    public void setFileOperationsForm(FileOperationsForm form)
    {
        _fileOperationsForm = form;
    }

    public FileOperationsForm getFileOperationsForm()
    {
        return _fileOperationsForm;
    }


    public void setDeleteButton(ImageButtonBean deleteButton)
    {
        _deleteButton = deleteButton;
    }

    public ImageButtonBean getDeleteButton()
    {
        return _deleteButton;
    }

    public boolean wasDeleteButtonClicked()
    {
        // DeleteAction checks this before the cancel button, so if both buttons report selected,
        // the delete runs and cancel is ignored.
        return _deleteButton.isSelected();
    }

    public void setCancelButton(ImageButtonBean cancelButton)
    {
        _cancelButton = cancelButton;
    }

    public ImageButtonBean getCancelButton()
    {
        return _cancelButton;
    }

    public boolean wasCancelButtonClicked()
    {
        return _cancelButton.isSelected();
    }


}
