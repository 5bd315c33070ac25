package com.jalnorex.prospect.web.struts.reportviewer;

import com.jalnorex.common.Utilities;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * This class provides presentation data for the ReportViewer Web Page.
 * 
 * Wrapper class holding the {@link ReportViewerBean}
 * for a report.
 */
public class ReportViewerForm extends ActionForm {

    /**
     * Fixed so serialized instances in the session stay compatible with this class.
     */
    private static final long serialVersionUID = -5080277737092625538L;

    private Log log = LogFactory.getLog(getClass());

    /**
     * Report viewer bean will show not only report data, but all the information user 
     * inputs are stored and processed here.
     */
    private ReportViewerBean _rvBean;

    /**
     * The key to the report viewer bean in session
     */
    private String _rvBeanKey;

    /**
     * Run report button submitted
     */
    private String _reportSubmitBtn;

    /**
     * Enter/Go button or not.
     */
    private String _enterGoBtn;

    /**
     * In Processing(Sending/Fetching Data) reports or not
     */
    private String _inProcess;

    /**
     * Specify the chart type of JFree chart
     */
    private String _chartType;

    /**
     * Customized chart width.
     */
    private String _chartWidth;

    /**
     * Customized chart height.
     */
    private String _chartHeight;
    
    /**
     * Upper page number for current page number in html format
     */
    private String _currentPageNumTop;

    /**
     * Lower page number for current page number input box
     */
    private String _currentPageNumDown;

    /**
     * UDC field name by which data is organized first.
     */
    private String _udcField;

    /**
     * Use the reqState to determine the request of this instance.
     */
    private String _reqState = "";
    
    private String _taskId;
    
    private StringBuffer _errorTextPtr = 
        new StringBuffer("Error happened in Report Viewer.....");

    /**
     * URL that was submitted to access these report viewer services.
     */
    private String _url = "/ReportViewer.do";
    
    /**
     * Getter for URL
     */
    public String getUrl() {
        return _url;
    }

    /**
     * Setter for URL
     */
    public void setUrl(String url) {
        _url = url;
    }

    /**
     * Initializes a newly created ReportViewerForm object.  This function is required 
     * of some tools that work with JavaBeans, such as Struts.
     */
    public ReportViewerForm() {
        _rvBean = new ReportViewerBean();
    }

    /**
     * Getter for chart type
     * @return chart type
     */
    public String getChartType() {
        return _chartType;
    }

    /**
     * setter for chart type
     * @param chartType the chart type
     */
    public void setChartType(String chartType) {
        _chartType = chartType;
    }

    /**
     * Getter for inProcess
     * @return inProcess
     */
    public String getInProcess() {
        return _inProcess;
    }

    /**
     * Setter for inProcess
     * @param inProcess the inProcess to set
     */
    public void setInProcess(String inProcess) {
        _inProcess = inProcess;
    }
    
    public String getTaskId() {
        return _taskId;
    }

    public void setTaskId(String taskId) {
        _taskId = taskId;
    }

    /**
     * Getter for reqState
     */
    public String getReqState() {
        return _reqState;
    }

    /**
     * Setter for reqState
     * @param reqState the reqState to set
     */
    public void setReqState(String reqState) {
        _reqState = reqState;
    }
    
    /**
     * Getter for enterGoBtn.
     * @return the enterGoBtn
     */
    public String getEnterGoBtn() {
        return _enterGoBtn;
    }

    /**
     * Setter for enterGoBtn.
     * @param enterGoBtn the enterGoBtn to set
     */
    public void setEnterGoBtn(String enterGoBtn) {
        _enterGoBtn = enterGoBtn;
    }
    
    /**
     * Getter for <code>ReportViewerBean</code>
     * @return the ReportViewerBean
     */
    public ReportViewerBean getRvBean() {
        return _rvBean;
    }

    /**
     * Setter for <code>ReportViewerBean</code>
     * @param rvBean the rvBean to set
     */
    public void setRvBean(ReportViewerBean rvBean) {
        _rvBean = rvBean;
    }

    /**
     * Getter for rvBeanKey.
     * @return the rvBeanKey
     */
    public String getRvBeanKey() {
        return _rvBeanKey;
    }

    /**
     * Setter for rvBeanKey.
     * @param rvBranKey the rvBeanKey to set
     */
    public void setRvBeanKey(String rvBranKey) {
        _rvBeanKey = rvBranKey;
    }
    
    /**
     * Getter for run report submit button
     * @return run report submit button
     */
    public String getReportSubmitBtn() {
        return _reportSubmitBtn;
    }

    /**
     * Run report button 
     * @param reportSubmitBtn
     */
    public void setReportSubmitBtn(String reportSubmitBtn) {
        _reportSubmitBtn = reportSubmitBtn;
    }

    /**
     * Get chart height from the user input. The default is 600
     * @return the chartHeight
     */
    public String getChartHeight() {
        // An unset or empty height reads as "600"; validate still checks the raw field, so an
        // empty string submitted there is reported as blank.
        return ((_chartHeight == null) || (_chartHeight.length() == 0)) ? "600" : _chartHeight;
    }

    /**
     * Set chart height from the user input. The default is 600
     * @param chartHeight the chartHeight to set
     */
    public void setChartHeight(String chartHeight) {
        _chartHeight = chartHeight;
    }

    /**
     * Get chart width from the user input. The default is 750
     * @return the chartWidth
     */
    public String getChartWidth() {
        // An unset or empty width reads as "750", with the same split between the getter default
        // and the raw field validate checks.
        return ((_chartWidth == null) || (_chartWidth.length() == 0)) ? "750" : _chartWidth;
    }

    /**
     * Set chart width from the user input. The default is 750
     * @param chartWidth the chartWidth to set
     */
    public void setChartWidth(String chartWidth) {
        _chartWidth = chartWidth;
    }

    /**
     * Getter for currentPageNumDown
     * @return currentPageNumDown
     */
    public String getCurrentPageNumDown() {
        return _currentPageNumDown;
    }

    /**
     * Setter for currentPageNumDown
     * @param currentPageNumDown
     */
    public void setCurrentPageNumDown(String currentPageNumDown) {
        _currentPageNumDown = currentPageNumDown;
    }

    /**
     * Getter for currentPageNumTop
     * @return currentPageNumTop 
     */
    public String getCurrentPageNumTop() {
        return _currentPageNumTop;
    }

    /**
     * Setter for currentPageNumTop
     * @param currentPageNumTop
     */
    public void setCurrentPageNumTop(String currentPageNumTop) {
        _currentPageNumTop = currentPageNumTop;
    }

    /**
     * Getter for udcField 
     * @return udcField
     */
    public String getUdcField() {
        return _udcField;
    }

    /**
     * Setter for udcField
     * @param udcField
     */
    public void setUdcField(String udcField) {
        _udcField = udcField;
    }
    
    /**
     * Reloads the rvBean from the session using the rvBeanKey request parameter and
     * applies the submitted 'Report Type' and 'Rollup Level' selections to it.
     */
    private void updateRvBean(HttpServletRequest request) {
        String reportType = request.getParameter("rvBean.reportTypeSelect.selectedOptionValue");
        String rollup = request.getParameter("rvBean.rollupSelect.selectedOptionValue");
        String rvBeanParam = request.getParameter("rvBeanKey");
        if (rvBeanParam != null) {
            // The bean is taken from the session under the key the request names; an unknown key
            // leaves _rvBean null, and the bean built in the constructor is dropped either way.
            _rvBean = (ReportViewerBean) request.getSession().getAttribute(rvBeanParam);
        } else {
            // Without a key the form has no bean, so later getRvBean callers must expect null.
            _rvBean = null;
        }
        // Selections are applied to the session object itself, so they persist in the session for
        // later requests.
        if ((_rvBean != null) && (reportType != null)) {
            _rvBean.getReportTypeSelect().setSelectedOptionValue(reportType);
        }
        if ((_rvBean != null) && (rollup != null)) {
            _rvBean.getRollupSelect().setSelectedOptionValue(rollup);
        }
    }
  
    /**
     * Prepare the quoted report view URL for the current task id. 
     * @return the quoted report view URL
     */
    public String getReportViewRawURL() {
        // The result is wrapped in double quotes so it can be dropped straight into markup or
        // script as a literal.
        StringBuffer sb = new StringBuffer();
        sb.append("\"/pweb/ReportViewer.do?Source=Reporting&ReportType=HTML&TaskId=");
        // The task id is URL-encoded so characters such as & or # cannot add or cut query
        // parameters; a null task id appends the text "null".
        sb.append(encodeQueryValue(getTaskId())).append("\"");
        return sb.toString();
    }

    /**
     * URL-encodes a query parameter value.
     * @param value the value to encode, may be null
     * @return the encoded value, or null if the value is null
     */
    public static String encodeQueryValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the JVM, so this only turns the checked exception into
            // an unchecked one.
            throw new RuntimeException(e);
        }
    }

    /**
     * Prepare the link attributes (target and href) of the report view URL for the 
     * current task id. 
     * @return the link attributes
     */
    public String getReportViewURL() {
        StringBuffer sb = new StringBuffer();
        // Same URL as getReportViewRawURL, prefixed with a target attribute so the link opens in a
        // named window.
        sb.append("target='new' href=\"/pweb/ReportViewer.do?Source=Reporting&ReportType=HTML&TaskId=");
        sb.append(encodeQueryValue(getTaskId())).append("\"");
        String URLT = sb.toString();
        log.info("URLT:" + URLT);
        return URLT;
    }
    
    /**
     * Validate the report viewer form.
     * @param mapping the ActionMapping for the form
     * @param request the HttpServletRequest holding the request information
     * @return the ActionErrors holding all possible errors
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        // Runs before the field checks because Struts calls validate after populating the form,
        // and the session bean must be reloaded on every submit.
        updateRvBean(request);
        ActionErrors errors = new ActionErrors();
        // Fields that were never submitted stay null and are skipped; a submitted empty value is
        // checked and reported as blank.
        if (_chartWidth != null) {
            errors.add(validateNumericFormat(_chartWidth, "chart width"));
        }
        if (_chartHeight != null) {
            errors.add(validateNumericFormat(_chartHeight, "chart height"));
        }
        return errors;
    }
    
    /**
     * Validate the format of data
     * @param data
     */
    private ActionErrors validateNumericFormat(String data, String fieldName) {
        ActionErrors actionErrors = new ActionErrors();
        // A blank value gets its own message and returns early, so it is never also reported as
        // not a number.
        if (Utilities.noValue(data)) {
            ActionMessage actionMessage 
                = new ActionMessage("monitor.error.dataCannotBeBlank", fieldName);
            actionErrors.add("numericNumber", actionMessage);
            return actionErrors;
        }
        try {
            // Only checks that the value parses as an int; zero, negative and very large values
            // pass.
            Integer.parseInt(data);
        } catch (NumberFormatException e) {
            errorOnFormat(actionErrors, data, fieldName);
        }
        return actionErrors;
    }

    /**
     * Add the error to the errors for the not-number input.
     * @param actionErrors
     * @param data
     * @param fieldName
     */
    private void errorOnFormat(ActionErrors actionErrors, String data, String fieldName) {
        actionErrors.add("numericNumber", new ActionMessage("monitor.error.dataIsNotNumber",
                fieldName, data));
    }

    /**
     * Returns the error text.
     *
     * @return the content of the error text buffer.
     */
	public String getErrorText() {
        if (log.isDebugEnabled()) {
            log.debug("Error message --------------------------------------->>>>" 
                    + _errorTextPtr.toString());
        }
        return _errorTextPtr.toString();
    }

    /**
     * Returns the pointer of the error text buffer.
     *
     * @return the pointer of the error text buffer.
     */
    public StringBuffer getErrorTextPtr() {
        // Returns the live buffer, so callers can append error text that getErrorText later
        // returns.
        return _errorTextPtr;
    }

    /**
     * Set the pointer of the error text buffer.
     *
     * @param errorTextPtr the error text buffer.
     */
    public void setErrorTextPtr(StringBuffer errorTextPtr) {
        _errorTextPtr = errorTextPtr;
    }

}
