/*
 * Holds the settings of one report, fills most of them from a positional token stream, and decides
 * how the report will be produced. configure reads the tokens into fields in a fixed order. It
 * then derives the time grouping and aggregation strategy from the frequency, the group-by text
 * and the report-kind code. checkDDSQLSupport rejects definitions that use filters, split keys,
 * NHigh, matrix, raw output, CPFail, percentile or normalized busy hour, or forecast kinds;
 * getReportType runs that check before picking a stored busy-hour, non-stored busy-hour or
 * standard traffic type. Filters added by id are joined with OR into SQL text, and output and
 * attribute queries are delegated to the two helper objects each instance creates.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.definition;

import com.jalnorex.common.model.WmDateFormat;
import com.jalnorex.common.model.WmTokenizer;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.AggregationStrategy;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.DateTimeScope;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.ReportField;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.ReportFieldNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.ReportFilter;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.ReportNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.ReportTypeTraffic;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.ReportTypeTrafficBusyHourNonStored;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.ReportTypeTrafficBusyHourStored;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.ReportTypeTrafficStandard;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TimeGrouping;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TimeGroupingFactory;
import com.jalnorex.prospect.rpcontroller.ReportDefinition;
import com.jalnorex.prospect.rpcontroller.ReportType;
import com.jalnorex.prospect.rpcontroller.ReportTypeException;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * The ReportDefinition class contains the meta-information
 * which will be used by the report creator to fashion a
 * properly formatted report.
 */
public class ProspectReportDef implements Serializable, ReportDefinition {

    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = -3917353546357622740L;


    /**
     * Named attribute store created with each instance; purgeNullRows, getDisableSysMacros, gosId
     * and getReportTypeCode read their answers from it.
     */
    private ReportDefAttributes _attributes = new ReportDefAttributes();

    /**
     * Output settings created with each instance; the orientation, paging, format and destination
     * getters all forward to it, and checkDDSQLSupport reads its split key.
     */
    private ReportOutputOptions _output = new ReportOutputOptions();

    private int _taskId;

    private String _user;

    /**
     * Group-by text read from the token stream; internal_postconfigure matches it to choose the
     * aggregation strategy, and it sets the time grouping when the frequency is outside (0, 3600].
     */
    private String _groupBy;

    private DateTimeScope _dtScope;

    private int _scenarioId;
    
    private int _bhScenarioId;

    private int _contextId;

    private int _entityId;

    private int _summarySourceId;

    /**
     * Derived in internal_postconfigure from the frequency or group-by; matrix and NHigh cases
     * overwrite it afterwards.
     */
    private TimeGrouping _timeAggregation;

    /**
     * Derived in internal_postconfigure; stays null when the group-by is empty and no NHigh or
     * CPFail case applies.
     */
    private AggregationStrategy _strategy;

    /**
     * Set only by the three Matrix group-by values; any non-null value makes checkDDSQLSupport
     * reject the definition.
     */
    private TimeGrouping _matrixAggregation;

    private String _scenarioDS;

    private String _wmpmService;

    // Frequency in seconds; -1 when not set.  Only values in (0, 3600] are used
    // directly for time grouping, otherwise the group-by string decides.
    private int _frequency = -1;
    private int _frequencyId = -1;

    private int _busyHourFrequencyId = -1;

    private Date _jobTime;

    private String _reportType;

    private boolean _transientReportDef = false;

    private boolean _store = false;

    /**
     * A value above 0 marks a stored busy-hour report, which takes precedence over a non-empty
     * _bhField.
     */
    private int _busyHourId = -1;

    private int _bhClusterEntityId = -1;

    private String _bhClusterEntityName = "";

    private int _bhEntityId = -1;

    private String _bhEntityName = "";

    /**
     * A non-empty value with _busyHourId at 0 or below marks a non-stored busy-hour report.
     */
    private String _bhField = "";

    private int _jobId = -1;

    private String _reportFile = "";

    /**
     * Single-letter code tested by nHighHours ("H"), nHighDays ("D"), isForecastReport ("F"),
     * isPercentileBusyHour ("P") and isNormalizedBusyHour ("N"); the empty default matches none of
     * them.
     */
    private String _reportKind = "";

    private int _dtsFrequencyId = -1;

    private int _dtsFrequency = -1;

    private String _aggregationStrategy = "";

    private String _brokenEntityName = "";

    private boolean _doIndividual = false;

    private boolean _doSummary = false;

    private boolean _doRaw = false;

    private boolean _doMissingData = false;

    private String _indSortType = "";

    private String _sumSortType = "";

    private String _rawSortType = "";

    private String _indGraphType = "";

    private String _sumGraphType = "";

    private boolean _doStored = false;

    private int _lowRank = -1;

    private int _highRank = -1;

    private String _summarySourceFrequency;

    private String _dn = "";

    private int _threshold = -1;

    /**
     * The default is not "0", so isCPFail returns true until configure reads a "0" token into this
     * field.
     */
    private String _cpFailCountType = "CPFailNull";

    private String _scenarioName = "";

    private int _scenarioKey = -1;

    private String _labelDefinition = "";

    private String _folderName = "";

    private String _scenarioFolder = "";

    private String _templateFolder = "";

    private String _templateName = "";

    private String _scheduleUser = "";

    private String _reportName = "";

    private String _bhBrokenEntityName = "";

    private int _scheduleUserId = -1;

    private int _criteriaDepth = -1;

    private String _blankLabel = "";

    private int _splitKeyCount = 0;

    private String _forecastType = "";
    private String _dimensionType = "";
    private double _forecastThreshold = 0.0;
    private double _forecastCorrelationThreshold = 0.0;
    private double _forecastCurrentThreshold = 0.0;
    private double _forecastFinalThreshold = 0.0;
    private int _pabh = -1;
    private int _n1Days;
    private int _n2Days;
    private int _n3Days;

    private String _logFile = "";
    private String _spoolFile = "";

    private int _timeAlignment = -1;

    private int _dsTimeout = -1;

    private boolean _processHeadersAndTotals = false;

    private String _entityNameForDepend = "";

    /**
     * ReportField entries in the order they were added; field(int) indexes into this order.
     */
    private Vector _fields = new Vector();

    private ReportNameMap _reportNameMap = null;

    /**
     * Maps a boxed filter id to the ReportFilter that collects its conditions; any entry makes
     * checkDDSQLSupport reject the definition.
     */
    private HashMap _filterMap = new HashMap();

    private String _dtScopeDescription = "";

    private String _reportNameHeader = "";

    /**
     * Null until setGosLabel is called, so gosLabel returns null before then.
     */
    private String _gosLabel;

    private long _hashAreaSize = 0;

    private long _sortAreaSize = 0;

    private long _sortAreaRetainedSize = 0;

    private int _parallelDegree = 2;

    /**
     * Returns the held instance itself, so a caller's changes to it are seen by every
     * attribute-based method here.
     */
    public ReportDefAttributes Attributes() {
        return _attributes;
    }

    public ReportOutputOptions OutputOptions() {
        return _output;
    }

    public void setTaskId(int taskId) {
        _taskId = taskId;
    }

    public int getTaskId() {
        return _taskId;
    }

    public void setScenarioDS(String value) {
        _scenarioDS = value;
    }

    public String getScenarioDS() {
        return _scenarioDS;
    }

    public void setWMPMService(String value) {
        _wmpmService = value;
    }

    public String getWMPMService() {
        return _wmpmService;
    }

    public void setReportName(String value) {
        _reportName = value;
    }

    public String getReportName() {
        return _reportName;
    }

    public void setUser(String user) {
        _user = user;
    }

    public void setEntityId(int id) {
        _entityId = id;
    }

    public int getEntityId() {
        return _entityId;
    }

    public void setScenarioId(int id) {
        _scenarioId = id;
    }
    
    public void setBHScenarioId(int id) {
    	_bhScenarioId = id;
    }

    public void setJobTime(Date date) {
        _jobTime = date;
    }

    public Date getJobTime() {
        return _jobTime;
    }

    public void setDTSFrequencyId(int id) {
        _dtsFrequencyId = id;
    }

    public void setDTSFrequency(int frequency) {
        _dtsFrequency = frequency;
    }

    public int getFrequencyId() {
        return _frequencyId;
    }

    public void setAggregationStrategy(String strategy) {
        _aggregationStrategy = strategy;
    }

    public void setBusyHourId(int id) {
        _busyHourId = id;
    }

    public int getBusyHourId() {
        return _busyHourId;
    }
    
    public void setBusyHourClusterEntityId(int id) {
        _bhClusterEntityId = id;
    }

    public int getBusyHourClusterEntityId() {
        return _bhClusterEntityId;
    }

    public void setBusyHourClusterEntityName(String value) {
        _bhClusterEntityName = value;
    }

    public String getBusyHourClusterEntityName() {
    	return _bhClusterEntityName;
    }

    public void setBusyHourEntityId(int id) {
        _bhEntityId = id;
    }

    public int getBusyHourEntityId() {
    	return _bhEntityId;
    }

    public void setBusyHourEntityName(String entity) {
        _bhEntityName = entity;
    }

    public String getBusyHourEntityName() {
    	return _bhEntityName;
    }

    public String getBusyHourField() {
        return _bhField;
    }

    public void setJobId(int jobId) {
        _jobId = jobId;
    }

    public void setReportFile(String value) {
        _reportFile = value;
    }

    public String getReportFile() {
        return _reportFile;
    }

    public void setDoIndividual(boolean value) {
        _doIndividual = value;
    }

    public boolean getDoIndividual() {
        return _doIndividual;
    }

    public void setDoSummary(boolean value) {
        _doSummary = value;
    }

    public boolean getDoSummary() {
        return _doSummary;
    }

    public void setDoRaw(boolean value) {
        _doRaw = value;
    }

    public void setDoMissingData(boolean value) {
        _doMissingData = value;
    }

    public boolean getDoMissingData() {
        return _doMissingData;
    }

    public void setIndSortType(String value) {
        _indSortType = value;
    }

    public String getIndSortType() {
        return _indSortType;
    }

    public void setSumSortType(String value) {
        _sumSortType = value;
    }

    public String getSumSortType() {
        return _sumSortType;
    }

    public void setRawSortType(String value) {
        _rawSortType = value;
    }

    public void setIndGraphType(String value) {
        _indGraphType = value;
    }

    public String getIndGraphType() {
        return _indGraphType;
    }

    public void setSumGraphType(String value) {
        _sumGraphType = value;
    }

    public String getSumGraphType() {
        return _sumGraphType;
    }

    public void setDoStored(boolean value) {
        _doStored = value;
    }

    public void setLowRank(int value) {
        _lowRank = value;
    }

    public int getLowRank() {
        return _lowRank;
    }

    public void setHighRank(int value) {
        _highRank = value;
    }

    public int getHighRank() {
        return _highRank;
    }

    public void setDN(String value) {
        _dn = value;
    }

    public void setThreshold(int value) {
        _threshold = value;
    }

    public void setCPFailCountType(String value) {
        _cpFailCountType = value;
    }

    /**
     * Forwards to the output options, so the value reflects whatever was last set there.
     */
    public String getOrientation() {
        return _output.getOrientation();
    }

    public String getScalingType() {
        return _output.getScalingType();
    }

    public int getReductionRatio() {
        return _output.getReductionRatio();
    }

    public int getPagesWide() {
        return _output.getPagesWide();
    }

    public int getPagesTall() {
        return _output.getPagesTall();
    }

    public String getStyleSheet() {
        return _output.getStyleSheet();
    }

    public String getUserMacro() {
        return _output.getUserMacro();
    }

    public boolean getExcelFormat() {
        return _output.getExcelFormat();
    }

    public int getFileFormat() {
        return _output.getFileFormat();
    }

    public boolean getToDisplay() {
        return _output.getToDisplay();
    }

    public boolean getToPrinter() {
        return _output.getToPrinter();
    }

    public boolean getToFile() {
        return _output.getToFile();
    }

    public String getDelimiter() {
        return _output.getDelimiter();
    }

    public String getDirectory() {
        return _output.getDirectory();
    }

    public void setScenarioName(String value) {
        _scenarioName = value;
    }

    public String getScenarioName() {
        return _scenarioName;
    }

    public void setScenarioKey(int key) {
        _scenarioKey = key;
    }

    public void setLabelDefinition(String labelDefinition) {
        _labelDefinition = labelDefinition;
    }

    public void setFolderName(String name) {
        _folderName = name;
    }

    public String getFolderName() {
        return _folderName;
    }

    public void setScenarioFolder(String scenarioFolder) {
        _scenarioFolder = scenarioFolder;
    }

    public String getScenarioFolder() {
        return _scenarioFolder;
    }

    public void setTemplateFolder(String value) {
        _templateFolder = value;
    }

    public String getTemplateFolder() {
        return _templateFolder;
    }

    public void setTemplateName(String value) {
        _templateName = value;
    }

    public String getTemplateName() {
        return _templateName;
    }

    public void setScheduleUser(String value) {
        _scheduleUser = value;
    }

    public void setBHBrokenEntityName(String value) {
        _brokenEntityName = value;
    }

    public void setScheduleUserId(int id) {
        _scheduleUserId = id;
    }

    public int getScheduleUserId() {
        return _scheduleUserId;
    }

    /**
     * new style busy hour frequency
     * @param value
     */
    public void setBHFrequencyId(int value) {
        _busyHourFrequencyId = value;
    }

    public int getBusyHourFrequencyId() {
        return _busyHourFrequencyId;
    }

    /**
     * blank label field for split by reports
     * @param label
     */
    public void setBlankLabel(String label) {
        _blankLabel = label;
    }

    /**
     * number of split by fields for a split by report
     * @param value
     */
    public void setSplitKeyCount(int value) {
        _splitKeyCount = value;
    }

    // forecast stuff
    public void setForecastType(String value) {
        _forecastType = value;
    }

    public void setDimensionType(String dimensionType) {
        _dimensionType = dimensionType;
    }

    public void setForecastThreshold(double value) {
        _forecastThreshold = value;
    }
    
    public void setForecastCorrelationThreshold(double value) {
        _forecastCorrelationThreshold = value;
    }
    
    public void setForecastCurrentThreshold(double value) {
        _forecastCurrentThreshold = value;
    }

    public void setForecastFinalThreshold(double value) {
        _forecastFinalThreshold = value;
    }
    
    public void setPABH(int value) {
        _pabh = value;
    }

    public void setN1Days(int value) {
        _n1Days = value;
    }

    public void setN2Days(int value) {
        _n2Days = value;
    }

    public void setN3Days(int value) {
        _n3Days = value;
    }
    // end forecast stuff

    public void setLogFile(String filename) {
        _logFile = filename;
    }

    public String getLogFile() {
        return _logFile;
    }

    public void setSpoolFile(String filename) {
        _spoolFile = filename;
    }

    public String getSpoolFile() {
        return _spoolFile;
    }

    public void setTimeAlignment(int offset) {
        _timeAlignment = offset;
    }

    /**
     * Inverts the DontPurgeNullRows attribute: null rows are purged unless that attribute reads
     * true.
     */
    public boolean purgeNullRows() {
        return !_attributes.asBoolean("DontPurgeNullRows");
    }

    public boolean getDisableSysMacros() {
        return _attributes.asBoolean("DisableSysMacros");
    }

    public void setEntityNameForDepend(String label) {
        _entityNameForDepend = label;
    }

    public void setGosLabel(String label) {
        _gosLabel = label;
    }

    public String gosLabel() {
        return _gosLabel;
    }

    /**
     * Reads GOS_ID through asInt, passing 1 as the second argument.
     */
    public int gosId() {
        return _attributes.asInt("GOS_ID", 1);
    }

    /**
     * Wraps name and entity id in a new ReportField and appends it through the other overload, so
     * both overloads share one list and its order.
     */
    public void addField(String name, int entityId) {
        ReportField field = new ReportField();
        field.setFieldName(name);
        field.setEntityId(entityId);
        addField(field);
    }

    public void addField(ReportField field) {
        _fields.add(field);
    }

    public int fields() {
        return _fields.size();
    }

    /**
     * Casts the stored element back to ReportField; an index outside 0..fields()-1 makes
     * Vector.get throw ArrayIndexOutOfBoundsException.
     */
    public ReportField field(int index) {
        return (ReportField) _fields.get(index);
    }

    /**
     * Configure this Report Definition from a token stream
     * @param tokenizer
     * @throws Exception
     */
    public void configure(WmTokenizer tokenizer) throws Exception {
        // Post-configuration runs only after every token has been read without error. The stack
        // trace is printed and the same exception rethrown, so the caller still sees the failure
        // while fields read before it stay set.
        try {
            internal_configure(tokenizer);
            internal_postconfigure(); // performs additional post-configuration
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    private void internal_configure(WmTokenizer tokenizer) throws Exception {
        // Tokens are consumed strictly by position. Adding, removing or reordering one read shifts
        // every later field, and values set through setters before configure are overwritten for
        // every field read here. Integer tokens go through atoi, so an empty token becomes -1 and
        // non-numeric text throws NumberFormatException.
        tokenizer.nextToken(); // skip the leading token

        // The first token is discarded above, so the job id is the second token.
        _jobId = atoi(tokenizer.nextToken());
        _groupBy = tokenizer.nextToken();
        _reportFile = tokenizer.nextToken();
        _jobTime = WmDateFormat.getTime(tokenizer.nextToken());
        _contextId = atoi(tokenizer.nextToken());
        _entityId = atoi(tokenizer.nextToken());
        _frequencyId = atoi(tokenizer.nextToken());
        _frequency = atoi(tokenizer.nextToken());
        _reportKind = tokenizer.nextToken();
        // Flag tokens pass through atoi and then bool, so "1" gives true and "0" gives false. An
        // empty token also gives true, because atoi returns -1, which is non-zero.
        _doIndividual = bool(atoi(tokenizer.nextToken()));
        _doSummary = bool(atoi(tokenizer.nextToken()));
        _doRaw = bool(atoi(tokenizer.nextToken()));
        _doMissingData = bool(atoi(tokenizer.nextToken()));
        _indSortType = tokenizer.nextToken();
        _sumSortType = tokenizer.nextToken();
        _indGraphType = tokenizer.nextToken();
        _sumGraphType = tokenizer.nextToken();
        _doStored = bool(atoi(tokenizer.nextToken()));
        _lowRank = atoi(tokenizer.nextToken());
        _highRank = atoi(tokenizer.nextToken());
        _scenarioId = atoi(tokenizer.nextToken());
        _scenarioName = tokenizer.nextToken();
        _scenarioKey = atoi(tokenizer.nextToken());
        _bhScenarioId = atoi(tokenizer.nextToken());
        _folderName = tokenizer.nextToken();
        _scheduleUser = tokenizer.nextToken();

        // label definition is not read from the token stream
        _labelDefinition = "";

        _busyHourId = atoi(tokenizer.nextToken());
        _bhClusterEntityId = atoi(tokenizer.nextToken());
        _bhEntityId = atoi(tokenizer.nextToken());
        _bhField = tokenizer.nextToken();
        _summarySourceId = atoi(tokenizer.nextToken());
        _summarySourceFrequency = tokenizer.nextToken();
        // The CPFail token below decides isCPFail, and through it both the strategy and DDSQL
        // support.
        _dn = tokenizer.nextToken();
        _threshold = atoi(tokenizer.nextToken());
        _cpFailCountType = tokenizer.nextToken();
        _reportName = tokenizer.nextToken();
        _bhBrokenEntityName = tokenizer.nextToken();
        _scheduleUserId = atoi(tokenizer.nextToken());
        _dimensionType = tokenizer.nextToken();

        // PA Thresholds
        _forecastThreshold = atof(tokenizer.nextToken());
        // The four thresholds arrive in the order threshold, current, final, correlation, which
        // differs from the order of their setters.
        _forecastCurrentThreshold = atof(tokenizer.nextToken());
        _forecastFinalThreshold = atof(tokenizer.nextToken());
        _forecastCorrelationThreshold = atof(tokenizer.nextToken());

        // PA N-date input
        _n1Days = atoi(tokenizer.nextToken());
        _n2Days = atoi(tokenizer.nextToken());
        _n3Days = atoi(tokenizer.nextToken());

        _pabh = atoi(tokenizer.nextToken());

        // _store and _transientReportDef use the same int-then-bool conversion as the other flags.
        _store = bool(atoi(tokenizer.nextToken()));
        _reportType = tokenizer.nextToken();
        _transientReportDef = bool(atoi(tokenizer.nextToken()));
        _scenarioFolder = tokenizer.nextToken();
        _templateName = tokenizer.nextToken();
        _templateFolder = tokenizer.nextToken();
        // Last positional read; any tokens after this one are left unread in the tokenizer.
        _dtScopeDescription = tokenizer.nextToken();
    }

    /**
     * Derives time grouping and aggregation strategy from the configured values
     * @throws Exception If the group-by value is not recognized
     */
    private void internal_postconfigure() throws Exception {
        // determine time-based grouping from report definition
        if (_frequency > 0 && _frequency <= 3600) {
            // A frequency of 900 falls in range and goes to fromSeconds(900). Values of -1 (empty
            // token) or 86400 fall outside it, so the group-by text decides instead.
            _timeAggregation = TimeGroupingFactory.fromSeconds(_frequency);
        } else {
            _timeAggregation = TimeGroupingFactory.fromGroupBy(_groupBy);
        }

        // determine aggregation-strategy
        if (_groupBy.indexOf("All Hours") >= 0) {
            // Tests run in order and the first match wins. "All Hours" anywhere picks element
            // before any other test, and the exact Forecast and Historical values come before the
            // generic "and Network Element" test. Otherwise "Historical Week and Network Element"
            // would match that test and never set _forecastType.
            _strategy = AggregationStrategy.element;
        } else if (_groupBy.equals("Forecast Week and Network Element")) {
            _strategy = AggregationStrategy.time;
            _forecastType = "ForecastReport";
        } else if (_groupBy.equals("Historical Network Element and Week")) {
            _strategy = AggregationStrategy.element;
            _forecastType = "HistoricalReport";
        } else if (_groupBy.equals("Historical Week and Network Element")) {
            _strategy = AggregationStrategy.time;
            _forecastType = "HistoricalReport";
        } else if (_groupBy.indexOf("Network Element") == 0) {
            // indexOf(...) == 0 is a prefix test. "Network Element and Hour" gives element, while
            // "Day and Network Element" falls to the next branch and gives time.
            _strategy = AggregationStrategy.element;
        } else if (_groupBy.indexOf("and Network Element") >= 0) {
            _strategy = AggregationStrategy.time;
        } else if (_groupBy.indexOf("File Type") == 0) {
            _strategy = AggregationStrategy.element;
        } else if (_groupBy.indexOf("and File Type") >= 0) {
            _strategy = AggregationStrategy.time;

        } else if (_groupBy.equals("Matrix Week and Day")) {
            // The matrix values replace whatever time grouping was derived above with hour,
            // regardless of frequency, and record the outer period in _matrixAggregation.
            _strategy = AggregationStrategy.time;
            _timeAggregation = TimeGrouping.hour;
            _matrixAggregation = TimeGrouping.week;
        } else if (_groupBy.equals("Matrix Month and Day")) {
            _strategy = AggregationStrategy.time;
            _timeAggregation = TimeGrouping.hour;
            _matrixAggregation = TimeGrouping.month;
        } else if (_groupBy.equals("Matrix Year and Day")) {
            _strategy = AggregationStrategy.time;
            _timeAggregation = TimeGrouping.hour;
            _matrixAggregation = TimeGrouping.year;

        } else {
            // Unknown group-by text throws only when the kind is neither "D" nor "H", the
            // definition is not CPFail, and the text is non-empty. An empty group-by in that case
            // passes with _strategy left null.
            if (!nHighDays() && !nHighHours() && !isCPFail()) {
                if (_groupBy.length() > 0) {
                    String message = "Unrecognized value for report definition group by: " + _groupBy;
                    throw new Exception(message);
                }
            }
        }

        // special nHigh cases override data grouping
        if (nHighDays()) {
            // NHigh kinds override both grouping and strategy from the block above. The CPFail
            // case changes only the strategy and keeps the derived time grouping.
            _timeAggregation = TimeGrouping.day;
            _strategy = AggregationStrategy.NHigh;
        } else if (nHighHours()) {
            _timeAggregation = TimeGrouping.hour;
            _strategy = AggregationStrategy.NHigh;
        } else if (isCPFail()) {
            _strategy = AggregationStrategy.element;
        }
    }

    /**
     * Empty text yields -1 rather than 0; a null argument throws NullPointerException on length().
     */
    private int atoi(String value) {
        int result = -1;
        if (value.length() > 0) {
            result = Integer.parseInt(value);
        }
        return result;
    }

    /**
     * Any non-zero value, including the -1 that atoi returns for an empty token, counts as true.
     */
    private boolean bool(int value) {
        return 0 != value ? true : false;
    }

    /**
     * Only the exact, case-sensitive text "Y" counts as true.
     */
    private boolean bool(String value) {
        return value.equals("Y") ? true : false;
    }

    /**
     * Double.parseDouble throws NumberFormatException on empty or non-numeric text, so each
     * threshold token must hold a number.
     */
    private double atof(String value) {
        return Double.parseDouble(value);
    }

    /**
     * True for anything other than exactly "0": "1", "" and the field's default all count as
     * CPFail.
     */
    public boolean isCPFail() {
        return !_cpFailCountType.equals("0");
    }

    public boolean nHighHours() {
        return _reportKind.equals("H");
    }

    public boolean nHighDays() {
        return _reportKind.equals("D");
    }

    public boolean isForecastReport() {
        return _reportKind.equals("F");
    }

    public void setReportNameMap(ReportNameMap map) {
        _reportNameMap = map;
    }

    public ReportNameMap getReportNameMap() {
        return _reportNameMap;
    }

    public TimeGrouping getTimeGrouping() {
        return _timeAggregation;
    }

    public AggregationStrategy getAggregationStrategy() {
        return _strategy;
    }

    public void setDTScopeDescription(String s) {
        _dtScopeDescription = s;
    }

    public String getDTScopeDescription() {
        return _dtScopeDescription;
    }

    public void setReportNameHeader(String value) {
        _reportNameHeader = value;
    }

    public String getReportNameHeader() {
        return _reportNameHeader;
    }

    /**
     * True when either busy-hour test holds; the two are exclusive because the non-stored test
     * excludes the stored case.
     */
    public boolean isBusyHour() {
        return isNonStoredBusyHour() || isStoredBusyHour();
    }

    public boolean isNonStoredBusyHour() {
        // With _busyHourId 5 and _bhField "X" the definition counts as stored, so this returns
        // false.
        return !isStoredBusyHour() && _bhField.length() > 0;
    }

    public boolean isStoredBusyHour() {
        return _busyHourId > 0;
    }

    public boolean isPercentileBusyHour() {
        return _reportKind.equals("P");
    }

    public boolean isNormalizedBusyHour() {
        return _reportKind.equals("N");
    }

    /**
     * Check whether this definition is supported by ddsql
     *
     * @throws ReportTypeException If this definition uses something unsupported by
     * ddsql
     */
    public boolean checkDDSQLSupport() throws ReportTypeException {
        // Checks run in a fixed order and the first match throws, so the message names only the
        // first unsupported feature. The method returns true or throws and never returns false.
        if (_filterMap.size() > 0) {
            throw new ReportTypeException("Criteria filters not supported by JDDSQL");
        }

        if (_output.getSplitKey().length() > 0) {
            throw new ReportTypeException("Split Key reports not supported by JDDSQL");
        }

        if (nHighHours()) {
            throw new ReportTypeException("NHigh Hour reports not supported by JDDSQL");
        }

        if (nHighDays()) {
            throw new ReportTypeException("NHigh Day reports not supported by JDDSQL");
        }

        if (_matrixAggregation != null) {
            throw new ReportTypeException("Matrix reports not supported by JDDSQL");
        }

        if (_doRaw) {
            throw new ReportTypeException("XML-output reports (like graph) not supported by JDDSQL");
        }

        if (isCPFail()) {
            throw new ReportTypeException("CPFail reports not supported by JDDSQL");
        }

        if (isPercentileBusyHour()) {
            throw new ReportTypeException("Percentile busy hour reports not supported by JDDSQL");
        }

        if (isNormalizedBusyHour()) {
            throw new ReportTypeException("Normalized busy hour reports not supported by JDDSQL");
        }

        if (isForecastReport()) {
            throw new ReportTypeException("Forecast reports not supported by JDDSQL.");
        }

        return true;
    }

    /**
     * Produce a report-type object for this definition
     *@throws ReportTypeException If this definition uses something unsupported by
     * ddsql
     */
    public ReportType getReportType() throws ReportTypeException {
        // The support check throws before any type is built. Stored busy hour is tested before
        // non-stored, and anything else becomes a standard traffic report.
        checkDDSQLSupport();
        ReportTypeTraffic type = null;
        if (isStoredBusyHour()) {
            type = new ReportTypeTrafficBusyHourStored();
        } else {
            if (isNonStoredBusyHour()) {
                type = new ReportTypeTrafficBusyHourNonStored();
            } else { // must be a standard report
                type = new ReportTypeTrafficStandard();
            }
        }
        return type;
    }

    /**
     * Conditions sharing a filter id accumulate in one ReportFilter through addConjunction, while
     * each new id gets its own filter. The boxed Integer keys compare by value, so equal ids find
     * the same entry.
     */
    public void addFilter(ReportField field, int filterId, String value) {
        ReportFilter filter = (ReportFilter) _filterMap.get(new Integer(filterId));
        if (filter == null) {
            filter = new ReportFilter();
            _filterMap.put(new Integer(filterId), filter);
        }
        filter.addConjunction(field, value);
    }

    /**
     * Combine all filters in this definition, joined with OR
     */
    public String generateFilterSQL(ReportFieldNameMap nameMap) {
        // Starts empty, so a definition with no filters yields "". HashMap gives no defined
        // iteration order, so the order of the OR'd groups can differ between runs.
        String result = "";

        Iterator it = _filterMap.values().iterator();
        while (it.hasNext()) {
            ReportFilter filter = (ReportFilter) it.next();
            String filterSQL = filter.generateSQL(nameMap);
            // a filter without a condition passes every row
            if (filterSQL.length() == 0) {
                // A condition-free group makes the whole OR true, so everything built so far is
                // discarded. For example, groups "a=1" and "" give "", and so do "" and "a=1".
                return "";
            }

            // " OR " goes only between groups, so one filter "a=1" yields "(a=1)" and two yield
            // "(a=1) OR (b=2)".
            if (result.length() > 0) {
                result += " OR ";
            }

            result += ("(" + filterSQL + ")");
        }

        return result;
    }

    public long getHashAreaSize() {
        return _hashAreaSize;
    }

    public void setHashAreaSize(long size) {
        _hashAreaSize = size;
    }

    public long getSortAreaSize() {
        return _sortAreaSize;
    }

    public void setSortAreaSize(long size) {
        _sortAreaSize = size;
    }

    public long getSortAreaRetainedSize() {
        return _sortAreaRetainedSize;
    }

    public void setSortAreaRetainedSize(long size) {
        _sortAreaRetainedSize = size;
    }

    public String getReportTypeCode() {
        // "5" when the SuppressHeadersAndTotals attribute reads true, otherwise "0".
        return _attributes.asBoolean("SuppressHeadersAndTotals") ? "5" : "0";
    }

    /**
     * Defaults to 2 until setParallelDegree is called.
     */
    public int getParallelDegree() {
        return _parallelDegree;
    }

    public void setParallelDegree(int value) {
        _parallelDegree = value;
    }
}
