/*
 * Holds the state of a pending move: the user key, the keys and tree nodes being moved, the
 * destination select, the parent FileOperationsForm and the move and cancel buttons. setMoveInfo
 * prepares the inherited private/public destination list. MoveAction later calls the inherited
 * populateDocumentSelectIfWritable and getSelectedFolder to refill that list and read the chosen
 * target. reset clears only the buttons, so the other values are kept.
 */
package com.jalnorex.prospect.web.struts.browse.fileops;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;
import com.jalnorex.prospect.web.struts.browse.FileOperationsForm;
import com.jalnorex.prospect.web.struts.browse.MoveDestinationSelect;
import com.jalnorex.prospect.web.struts.common.PrivatePublicForm;
import com.jalnorex.prospect.web.struts.common.util.ImageButtonBean;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * ActionForm that represents the parameters and state needed to "present" a
 * move document operation.
 *
 */
public class MoveForm extends PrivatePublicForm
{


    private WmUserKey _userKey;
    private List _wmKeysToMove;
    private List _treeNodesToMove;
    private MoveDestinationSelect _moveDestinationSelect;
    private FileOperationsForm _fileOperationsForm;

    private ImageButtonBean _moveButton;
    private ImageButtonBean _cancelButton;


    public MoveForm()
    {
        super();
        // The buttons are created up front so that reset and the click checks have an object to
        // call.
        _moveButton = new ImageButtonBean();
        _cancelButton = new ImageButtonBean();

    }

    public void reset(ActionMapping actionMapping, HttpServletRequest request)
    {
        // Only the button selections are cleared; the keys, destination select and parent form
        // keep their values.
        _moveButton.reset();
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

    public void setWmKeysToMove(List list)
    {
        _wmKeysToMove = list;
    }

    public List getWmKeysToMove()
    {
        return _wmKeysToMove;
    }

    public void setTreeNodesToMove(List list)
    {
        _treeNodesToMove = list;
    }

    public List getTreeNodesToMove()
    {
        return _treeNodesToMove;
    }

    public void setFileOperationsForm(FileOperationsForm form)
    {
        _fileOperationsForm = form;
    }

    public FileOperationsForm getFileOperationsForm()
    {
        return _fileOperationsForm;
    }


    /**
     * Sets up the move dialog in a fixed order. First it passes wmNodesToExclude to the inherited
     * document handler, then it picks the private or public domain, and then it fills the select
     * with readable folders. MoveAction later refills the same select with writable ones.
     */
    public void setMoveInfo(HttpServletRequest request, List wmNodesToExclude, boolean isViewingPrivateDomain)
        throws LocalizedException
    {
        initializeDocumentHandler(request, wmNodesToExclude);

        // Set the default private/public to current one
        if (isViewingPrivateDomain)
        {
        	// When viewing the private domain, private is chosen and the public option removed.
        	// Otherwise public is restored before being selected, so a public option removed by an
        	// earlier call comes back.
        	setPrivate();
        	removePublic();
        }
        else
        {
        	restorePublic();
        	setPublic();
        }
              
        // The list is populated last, after the domain is set, so it is filled for the domain just
        // chosen.
        populateDocumentSelectIfReadable();
    }

    public void setMoveDestinationSelect(MoveDestinationSelect select)
    {
        _moveDestinationSelect = select;
    }

    public MoveDestinationSelect getMoveDestinationSelect()
    {
        return _moveDestinationSelect;
    }

    public void setMoveButton(ImageButtonBean moveButton)
    {
        _moveButton = moveButton;
    }

    public ImageButtonBean getMoveButton()
    {
        return _moveButton;
    }


    
    public boolean wasMoveButtonClicked()
    {
        // MoveAction checks this before the cancel button, so a move press wins if both buttons
        // report selected.
        return _moveButton.isSelected();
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

	@Override
	  public String getDefaultFolderValue(HttpServletRequest request) {
	    // Returns null, so this form names no default folder.
	    return null;
	  }

	@Override
	  protected void validateCustom(ActionMapping actionMapping, HttpServletRequest request, ActionErrors errors) {
	    // Nothing to validate.
	  }



	
}
