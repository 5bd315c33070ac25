package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.web.struts.common.ForeignKeyStringGenerator;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.common.PrivatePublicForm;

import java.io.IOException;
import java.io.ObjectInputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Backing form bean for the open/delete report page.
 */
public class OpenDeleteReportForm extends PrivatePublicForm {
    private static final long serialVersionUID = -2163528524593762647L;
    private transient Log log = LogFactory.getLog(getClass());
    private boolean _openReport;
    private String _title;
    private String _selectedDoc;
    private String _showbutton;
    private String _viewContext;
    private String _repDefId = null;
	private boolean _start = true ;
	private boolean _showReport;
	private boolean _selectReport;
	private boolean _confirmDeletion;

    // title
    public static final String SELECT_REPORT_FOR_NEW_SCHEDULE_TEXT = "use for new schedule";
    public static final String SELECT_REPORT_TO_OPEN_TEXT = "open";
    public static final String SELECT_REPORT_TO_DELETE_TEXT = "delete";

    /**
	 * Constructor.
	 */
    public OpenDeleteReportForm() {
        // "Report" is the document type handed to PrivatePublicForm.
        super("Report");
        log.info("delete form bean is created...");

        // fetch document key identifier is always document type and f-key
        ForeignKeyStringGenerator foreignKeyStringGenerator = createForeignKeyStringGenerator();

        setForeignKeyStringGenerator(foreignKeyStringGenerator);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        log = LogFactory.getLog(this.getClass());
    }

    /**
     * Creates the foreign key string generator for this form.
     * @return the generator.
     */
    private ForeignKeyStringGenerator createForeignKeyStringGenerator() {
        return new ForeignKeyStringGenerator() {
            public String fetchUniqueKeyAsString(WmDocument document) {
                String uniqueKey = null;
                String documentType = document.getType();

                // get the document type, and unique id
                // join them together...
                uniqueKey = "" + documentType + "-" + document.getForeignKey().getId();

                return uniqueKey;
            }
        };
    }

	/* (non-Javadoc)
	 * @see org.apache.struts.action.ActionForm#reset(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {

		// start with view step...
		_start = true ;
		// Reset puts the page back on the start step; _confirmDeletion is left as it was.
		_showReport = false ;
		_selectReport = false;
		_showbutton = null;

        log.info("delete form bean reset...");

        /** clear the view context **/
        this.setViewContext("");
    }

	/**
     * Returns the title of this page.
     * @return the title.
     */
    public String getTitle()
    {
        return _title;
    }

    public void setTitle(String title)
    {
        this._title = title;
    }

    /**
     * Returns true if the report should be opened, false if merely deleted.
     * @return a boolean.
     */
    public boolean isOpenReport()
    {
        return _openReport;
    }

    /**
     * Sets whether the report will be opened or not.
     * @param openReport a boolean.
     */
    public void setOpenReport(boolean openReport)
    {
        this._openReport = openReport;
    }


    // ---- plumbing for jsp ----

    public boolean isStart() {
		return _start;
	}
	public boolean isShowReport() {
		return _showReport;
	}

    public boolean isSelectReport() {
		return _selectReport;
	}

    public boolean isConfirmDeletion() {
		return _confirmDeletion;
	}
	/**
	 * The four step flags are mutually exclusive; each setter turns its own flag on and the other
	 * three off, and passing false inverts all four.
	 */
	public void setStart(boolean b) {
		_start = b ;
		_showReport = !b  ;
		_selectReport = !b;
		_confirmDeletion = !b;
	}

	public void setShowReport(boolean b) {
		_start = !b ;
		_showReport = b  ;
		_selectReport = !b;
		_confirmDeletion = !b;
	}

    public void setSelectReport(boolean b) {
		_start = !b ;
		_showReport = !b  ;
		_selectReport = b;
		_confirmDeletion = !b;
	}

    public void setConfirmDeletion(boolean b) {
		_start = !b ;
		_showReport = !b  ;
		_selectReport = !b;
		_confirmDeletion = b;
	}

	/**
 	* @return Returns the selectedDoc.
 	*/
	public String getSelectedDoc() {
		return _selectedDoc;
    }

    /**
     * @param selectedDoc The selectedDoc to set.
     */
     public void setSelectedDoc(String selectedDoc) {
        this._selectedDoc = selectedDoc;
    }

    /**
    * @return Returns the field operation.
    */
   public String getFieldOp() {
       return _showbutton;
   }

   /**
    * @param fieldOp The field operation to set.
    */
    public void setFieldOp(String fieldOp) {
       log.debug("setting fieldOp:"+fieldOp);
       this._showbutton = fieldOp;
   }

    public String getViewContext() {
		return _viewContext;
	}

	public void setViewContext(String c) {
		_viewContext = c;
	}

    public void setOpenRepDefId(String defId)
    {
        this._repDefId = defId;
    }

    public String getOpenRepDefId()
    {
        return _repDefId;
    }



    /**
     * <p>Gets the default report definition save location from the session preferences.</p>
     * @param request the current request
     */
    public String getDefaultFolderValue( HttpServletRequest request) {
		PreferencesBean ppBean = (PreferencesBean)request.getSession().getAttribute("preferencesBean");

        // This throws NullPointerException when the session holds no "preferencesBean" attribute.
        return ppBean.getDefRepDefSaveLocation();
    }



	protected void validateCustom(ActionMapping actionMapping, HttpServletRequest request, ActionErrors actionErrors) {

	}

}
