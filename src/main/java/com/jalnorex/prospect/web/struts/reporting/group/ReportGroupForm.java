package com.jalnorex.prospect.web.struts.reporting.group;

import com.jalnorex.prospect.enterprise.api.document.Document;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroup;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.reporting.OpenDeleteReportForm;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * After success of the Open operation on a Report Group, the form object has
 * all the information describing this report group so that it can be sent to
 * the run report group and save report group use cases. The ReportGroupForm
 * handles the add or delete of reports to an existing Report Group or a newly
 * created one.
 */
public class ReportGroupForm extends OpenDeleteReportForm
{   
    /**
     * This serial version UID is used for the serialization and
     * de-serialization of this class. It allows us to make changes in this
     * class while keeping the ability to de-serialize objects which are already
     * serialized.
     */
    private static final long serialVersionUID = 1L;
    
    
    /**
     * Holds the chosen reports. The label is the report name, the value is its key id string, and
     * the object is the WmDocument.
     */
    private Select _chosenReportsSelect;
    
    private ReportGroup _reportGroupForUpdate;
    
    private boolean _reportGroupModified;
    
    /**
     * This is set only by the external-page open, and reset leaves it as it is.
     */
    private boolean _cameFromeExternalPage = false;
    


    
    /**
     * Class constructor.
     *
     */
    public ReportGroupForm()
    {
        _chosenReportsSelect = new Select();
    }
    
    
    public WmDocument[] getChosenReports()
    {
        // The array keeps the select's order, which is the order in which reports were added.
        List chosenReportsList = _chosenReportsSelect.getOptionObjects();
        WmDocument[] chosenReports = 
            (WmDocument[])chosenReportsList.toArray(new WmDocument[0]);
        return chosenReports;
    }
    
    public void clearChosenReports()
    {
        _chosenReportsSelect.clear();
    }
    
    /**
     * Returns null on success. A report already in the select gives back an error message; nothing
     * is thrown.
     */
    public ActionMessage addChosenReport(WmDocument candidateReport)
    {
        String optionValue = _chosenReportsSelect
            .getOptionValueForObject(candidateReport);
        ActionMessage actionErrorCandidateReportAlreadyExists = 
            new ActionMessage("reportgroup.error.report_already_included");
        boolean candidateReportAlreadyAdded = optionValue != null; 
        if (candidateReportAlreadyAdded)
        {
            return actionErrorCandidateReportAlreadyExists;
        }
        _chosenReportsSelect.addOption(candidateReport.getName(), candidateReport.getKey()
                .fetchIdAsString(), candidateReport);        
        return null;
    }
    
    public ReportGroup getChosenReportsAsReportGroup()
    {
        // The group built here has only its reports set and does not carry the identity of the
        // group held for update.
        ReportGroup reportGroup = new ReportGroup();
        Document[] reportDocuments = extractChosenDocuments();
        reportGroup.setReports(reportDocuments);
        return reportGroup;
    }
    
    public Document[] extractChosenDocuments()
    {
        WmDocument[] reportsForGroup = getChosenReports();
        // Each WmDocument is wrapped by the Document object so that it can
        // be passed to the Report Definition API
        List reportDocumentList = new ArrayList();
        for (int i = 0; i < reportsForGroup.length; i++)
        {
            Document reportDocument = new Document(reportsForGroup[i]);
            reportDocumentList.add(reportDocument);
        }
        Document[] reportDocuments = 
            (Document[])reportDocumentList.toArray(new Document[0]);
        return reportDocuments;
    }
    
    public boolean isReportGroupForUpdateExists()
    {
        return _reportGroupForUpdate != null;
    }
    
    
    /**
     * Only the parent's reset runs, so chosen reports, the held group and the modified flag
     * persist from one request to the next.
     */
    public void reset(ActionMapping actionMapping,
            HttpServletRequest request)
    {
        super.reset(actionMapping, request);
    }
    

    
    public Select getChosenReportsSelect() {
        return _chosenReportsSelect;
    }
    
    
    public void setChosenReportsSelect(Select chosenReportsSelect) {
        _chosenReportsSelect = chosenReportsSelect;
    }
    
    
    public ReportGroup getReportGroupForUpdate() {
        return _reportGroupForUpdate;
    }
    
    
    public void setReportGroupForUpdate(ReportGroup persistedReportGroup) {
        _reportGroupForUpdate = persistedReportGroup;
    }
    
    public void clearReportGroupForUpdate()
    {
        _reportGroupForUpdate = null;
    }
    
    public boolean isReportGroupModified() {
        return _reportGroupModified;
    }
    
    public void setReportGroupModified(boolean groupModified) {
        _reportGroupModified = groupModified;
    }
    
    public boolean isCameFromeExternalPage() {
        return _cameFromeExternalPage;
    }
    
    public void setCameFromeExternalPage(boolean fromeExternalPage)
    {
        _cameFromeExternalPage = fromeExternalPage;
    }
}
