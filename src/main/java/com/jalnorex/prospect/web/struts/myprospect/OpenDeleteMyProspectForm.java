/*
 * Struts form bean for the prospect open/delete page: it carries the title, selected document,
 * field operation and four page-state flags that the page reads to decide what to show. Each state
 * setter turns one flag on and the other three off, and reset puts the bean back at the start
 * state before a request is populated. The logger is transient and rebuilt when the bean is
 * deserialized.
 */
package com.jalnorex.prospect.web.struts.myprospect;

import com.jalnorex.prospect.web.struts.common.FolderSelect;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.common.PrivatePublicForm;

import java.io.IOException;
import java.io.ObjectInputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class OpenDeleteMyProspectForm extends PrivatePublicForm {
    /**
     * Transient, so it comes back null after deserialization; readObject recreates it.
     */
    transient Log log = LogFactory.getLog(this.getClass());
    private boolean _openReport;
    private String _title;
    private transient FolderSelect _folderSelect;
    private String _selectedDoc;
    private String _showbutton;
    /**
     * Starts true, so a freshly built bean shows the start state.
     */
    private boolean Start = true;
    private boolean ShowReport;
    private boolean SelectSchedule;
    private boolean ConfirmDeletion;

    public OpenDeleteMyProspectForm() {
        super("Prospect Page");
        log.info("OpenDeleteScheduleForm bean is created...");
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Rebuilds the transient logger; without this any later log call on a deserialized bean
        // would throw a NullPointerException.
        log = LogFactory.getLog(this.getClass());
    }

    /**
     * Clears ShowReport and SelectSchedule but leaves ConfirmDeletion as it was, so after
     * setConfirmDeletion(true) a reset gives Start true and ConfirmDeletion true together.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        Start = true;
        ShowReport = false;
        SelectSchedule = false;
        log.info("delete form bean reset...");
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }

    /**
     * Backed by _openReport; the property name differs from the field name.
     */
    public boolean isOpenPage() {
        return _openReport;
    }

    public void setOpenPage(boolean openPage) {
        _openReport = openPage;
    }

    public boolean isStart() {
        return Start;
    }

    public boolean isShowReport() {
        return ShowReport;
    }

    public boolean isSelectSchedule() {
        return SelectSchedule;
    }

    public boolean isConfirmDeletion() {
        return ConfirmDeletion;
    }

    // Each page-state setter sets its own flag and the inverse on the other three.
    public void setStart(boolean start) {
        // Passing false does not select another state: setStart(false) sets the other three flags
        // all true, whereas setShowReport(true) leaves only ShowReport true.
        Start = start;
        ShowReport = !start;
        SelectSchedule = !start;
        ConfirmDeletion = !start;
    }

    public void setShowReport(boolean showReport) {
        Start = !showReport;
        ShowReport = showReport;
        SelectSchedule = !showReport;
        ConfirmDeletion = !showReport;
    }

    public void setSelectSchedule(boolean selectSchedule) {
        Start = !selectSchedule;
        ShowReport = !selectSchedule;
        SelectSchedule = selectSchedule;
        ConfirmDeletion = !selectSchedule;
    }

    public void setConfirmDeletion(boolean confirmDeletion) {
        Start = !confirmDeletion;
        ShowReport = !confirmDeletion;
        SelectSchedule = !confirmDeletion;
        ConfirmDeletion = confirmDeletion;
    }

    public String getSelectedDoc() {
        return _selectedDoc;
    }

    public void setSelectedDoc(String selectedDoc) {
        _selectedDoc = selectedDoc;
    }
    /**
     * Backed by _showbutton under the property name fieldOp.
     */
    public String getFieldOp() {
        return (_showbutton);
    }

    public void setFieldOp(String showbutton) {
        log.debug("setting fieldOp:" + showbutton);
        _showbutton = showbutton;
    }
    /**
     * Requires a PreferencesBean stored under "preferencesBean" in the session; if it is absent
     * the call throws a NullPointerException.
     */
    public String getDefaultFolderValue(HttpServletRequest request) {
        PreferencesBean ppBean =
                (PreferencesBean) request.getSession().getAttribute("preferencesBean");
        return ppBean.getDefMyProSaveLocation();
    }

    /**
     * Adds nothing to errors, so this form raises no validation failures of its own.
     */
    protected void validateCustom(ActionMapping actionMapping,
                                  HttpServletRequest httpServletRequest,
                                  ActionErrors errors) {
    }

}
