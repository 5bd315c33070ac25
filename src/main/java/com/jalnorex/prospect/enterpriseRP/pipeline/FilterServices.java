/*
 * Turns one report definition into the settings a report pipeline needs: which entities are focal,
 * clustered and busy hour, which busy hour type applies, which time frequencies group the data and
 * which trace or log switches are on. The constructor fills all of this once through init, reading
 * the report details, the dictionary and the product settings. Later steps share this object: they
 * add entities and frequencies to its sets, pass secondary key filters through it, and may swap in
 * a temporary forecasting busy hour. Concrete subclasses supply the translators and reap builders,
 * which makeTranslator picks by busy hour type.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmUDCField;
import com.jalnorex.common.expressions.function.forecasting.WmForecastingFunctionMonitor;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.prospect.common.util.BusyHourType;
import com.jalnorex.prospect.common.util.ProspectSettings;
import com.jalnorex.prospect.common.util.TrafficTableType;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmBusyHour;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTime;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmNonStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRemoteStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmStoredBusyHour;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmStoredSummary;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmForecastingApi;
import com.jalnorex.prospect.enterpriseRP.pipeline.tableutil.PipelineTableUtil;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.EnterpriseReportDef;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TimeGroupingSet;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.BusyHourDetails;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.StoredBusyHourDetails;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.BHEntityFilterBuilder;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.RgReapBuilder;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.SBHVRgReapBuilder;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Abstract base of the pipeline's filter step, holding the per-report state that the translators
 * and reap builders of a subclass read through its getters.
 */
public abstract class FilterServices
{
    /**
     * Named after the runtime class, so each subclass logs under its own name.
     */
    protected Logger _logger = LogHelper.getLogger(this.getClass());

    /**
     * The first four fields are the constructor's arguments and are never reassigned; the job time
     * is set later through setJobTime.
     */
    private ProspectSettings       _settings;
    private WmExpDictionary        _dictionary;
    private EnterpriseReportDef    _reportDef;
    private WmReportDefValue       _reportDetails;
    private Timestamp              _jobTime;

    /**
     * These three start as the focal entity and change only in init, when the busy hour names
     * another cluster entity or a busy hour filter picks the field's entity.
     */
    private WmEntity               _focalEntity;            // reported entity
    private WmEntity               _clusterEntity;          // entity for FNH, rank
    private WmEntity               _busyHourEntity;         // lowest entity of focus and
                                                            // clustering
    private BusyHourType           _busyHourType;           // NONE, STORED HOURLY, NON-STORED,
                                                            // STORED SUMMARY (daily, weekly,
                                                            // monthly)

    private int                    _taskId;                 // TaskID for job
    /**
     * Stays -1 unless the busy hour is a stored summary or a remote stored busy hour, either in
     * init or through setTempForecastingBusyHour.
     */
    private int                    _summaryId = -1;         // ID for stored busy hour or
                                                            // summary
    private int                    _commonFrequencyId;      // Common frequency for tables
    /**
     * Both frequency ids come from the TimeGroupingSet built from the report's time grouping in
     * init.
     */
    private int                    _leastCommonFrequencyId; // Least common frequency for tables
    /**
     * Table and column counts are only stored here, through their setters, for other steps to
     * read.
     */
    private int                    _tableCount;
    private int                    _columnCount;

    /**
     * Copied from the report's group-by-time setting in init.
     */
    private boolean                _timeFirst;              // is time first grouping or last?
    /**
     * Both defaults are overwritten in init from the settings, so the initial values matter only
     * while init runs.
     */
    private boolean                _useViews                = false;
    private boolean                _useVBH                  = true;

    /**
     * At most one of these two switches is turned on, because init checks the log switch only when
     * the trace switch is absent.
     */
    private boolean                _enableSupertrace        = false;
    private boolean                _enableSuperlog          = false;

    /**
     * The TreeSet keeps the frequency ids sorted ascending and drops duplicates; the entity
     * HashSet likewise holds each entity once.
     */
    private Set<Integer>           _frequencySet            = new TreeSet<Integer>();          // list
                                                                                               // of
                                                                                               // frequencies
                                                                                               // for
                                                                                               // RG
                                                                                               // table
                                                                                               // lookup
    private Set<WmEntity>          _entitySet               = new HashSet<WmEntity>();         // list
                                                                                               // of
                                                                                               // entities
                                                                                               // for
                                                                                               // table
                                                                                               // lookup
    private PipelineTableUtil      _tableUtil               = new PipelineTableUtil();

    /**
     * Off until setForecasting turns it on; init does not touch it.
     */
    private boolean                _useForecasting          = false;

    /**
     * Secondary key predicates of the entity filter, collected by the reap or busy hour step
     * and read by the later steps of the same report.
     */
    private List                   _secondaryKeyFilterExpressions = new ArrayList();

    /**
     * Ids accepted by makeTranslator; any other value, such as 0 or 1, selects the simple
     * translator.
     */
    public static final int        NSBHTranslator           = 2;
    public static final int        SBHTranslator            = 3;
    public static final int        HistTranslator           = 4;
    public static final int        SummaryTranslator        = 5;

    /**
     * All report state is fixed by init here, so a dictionary lookup that fails, or a cluster
     * entity that is rejected, stops construction with a LocalizedException.
     */
    public FilterServices(WmExpDictionary dictionary, ProspectSettings settings,
          EnterpriseReportDef reportDef, WmReportDefValue details) throws LocalizedException
    {
        _settings = settings;
        _dictionary = dictionary;
        _reportDef = reportDef;
        _reportDetails = details;

        init();
    }

    /**
     * Runs once from the constructor and fills every derived field; the order matters, since the
     * focal entity must be known before the busy hour block compares the cluster entity to it.
     */
    private final void init() throws LocalizedException
    {
        _logger.info("Cache report parameters.");

        // With direct path insert allowed, commits are enabled on the busy hour temp table, and on
        // the NSBH temp table only when the session setting for it is also on.
        if (_settings.allowsDirectPathInsert())
        {
            _logger.info(" -- Direct path commit enabled.");
            // Each table is fetched by name from this object's own PipelineTableUtil, so the flag
            // is set on that helper's copy.
            _tableUtil.lookupTable("rg_busyhour_tmp").setCommitAllowed(true);
            if (_settings.sessionXrNsbhTmp())
            {
                _tableUtil.lookupTable("xr_nsbh_tmp").setCommitAllowed(true);
            }
        }

        // The focal entity is resolved by name in the dictionary; with no busy hour, the cluster
        // and busy hour entities stay equal to it.
        String focalEntity = _reportDetails.getReportSpec().getFocalEntity().getEntityName();
        _focalEntity = getDictionary().findEntity(focalEntity);
        _clusterEntity = _busyHourEntity = _focalEntity;

        _enableSupertrace = false;
        _enableSuperlog = false;
        String desc = _reportDetails.getReportSpec().getReportDescription();
        // Descriptions of eight characters or fewer are skipped before any switch search is made.
        if (desc != null && desc.length() > 8)
        {
            // The report description may carry switches that enable
            // insertion tracing or table logging.
            //
            if (desc.indexOf("-WmSuperTrace") >= 0)
            {
                // Trace takes priority: when both switches appear, only supertrace is enabled and
                // table logging stays off.
                _enableSupertrace = true;
            }
            else if (desc.indexOf("-WmSuperLog") >= 0)
            {
                // Table logging is enabled on both temp tables, whatever the session setting for
                // the NSBH temp table says.
                _enableSuperlog = true;
                _tableUtil.lookupTable("rg_busyhour_tmp").setLoggingEnabled(true);
                _tableUtil.lookupTable("xr_nsbh_tmp").setLoggingEnabled(true);
            }
        }

        // The task id is copied from the report definition, not from the report details.
        _taskId = _reportDef.getTaskId();
        _timeFirst = _reportDetails.getGroupBy().getGroupByTime().getTimeFirst();

        WmGroupByTime tm = _reportDetails.getGroupBy().getGroupByTime();
        // The twelve time grouping flags go to TimeGroupingSet, which derives the common and least
        // common frequency ids read next.
        TimeGroupingSet time = new TimeGroupingSet(tm.getTimeFirst(), tm.getYear(),
              tm.getQuarter(), tm.getMonth(), tm.getWeek(), tm.getWeekday(), tm.getDay(),
              tm.getHour(), tm.getThirty(), tm.getFifteen(), tm.getTen(), tm.getFive());

        _commonFrequencyId = time.getCommonFrequencyId();
        _leastCommonFrequencyId = time.getLeastCommonFrequencyId();

        // Initialize BH information.
        //
        _busyHourType = BusyHourType.NONE;
        // Busy hour type stays NONE when the report has no busy hour, or has a subclass other than
        // the three tested below.
        WmBusyHour bh = _reportDetails.getBusyHour();
        if (bh != null)
        {
            String clusterEntity = bh.getClusterEntity().getEntityName();
            // The busy hour entity follows the cluster entity only when the two names differ.
            if (!clusterEntity.equals(focalEntity))
            {
                _clusterEntity = getDictionary().findEntity(clusterEntity);
                // When isAncestor reports true for the focal entity, the report is rejected and
                // construction fails.
                if (_clusterEntity.isAncestor(_focalEntity))
                {
                    throw new LocalizedException("report.invalid.clusterentity");
                }
                _busyHourEntity = _clusterEntity;
            }

            // A busy hour filter overrides the cluster choice: the busy hour entity becomes the
            // entity that owns the busy hour field.
            if (bh instanceof WmNonStoredBH)
            {
                WmNonStoredBH bh2 = (WmNonStoredBH) bh;
                _busyHourType = BusyHourType.NSBH;
                // hasBusyHourFilter is not used here; any non-null filter expression counts, even
                // one with no rows.
                if (_reportDetails.getBusyHourFilterExp() != null)
                {
                    // Use the entity of the busy hour field as busy hour
                    // entity.
                    //
                    String bhEntity = bh2.getField().getEntityName();
                    _busyHourEntity = getDictionary().findEntity(bhEntity);
                }
            }
            else if (bh instanceof WmStoredSummary)
            {
                // Stored summaries and remote stored busy hours both keep their BH id as the
                // summary id, and differ only in the type recorded.
                WmStoredSummary bh2 = (WmStoredSummary) bh;
                _busyHourType = BusyHourType.SSD;
                _summaryId = bh2.getBHId();
            }
            else if (bh instanceof WmRemoteStoredBH)
            {
                WmRemoteStoredBH bh2 = (WmRemoteStoredBH) bh;
                _busyHourType = BusyHourType.SBH;
                _summaryId = bh2.getBHId();
            }

        }

        // These are read last, so the VBH and view flags always reflect the settings regardless of
        // busy hour type.
        _useVBH = _settings.useVBHTables();
        _useViews = _settings.isUsingViews();
    }

    public WmExpDictionary getDictionary()
    {
        return _dictionary;
    }

    public ProspectSettings getSettings()
    {
        return _settings;
    }

    public Timestamp getJobTime()
    {
        return _jobTime;
    }

    public int getContextId()
    {
        return _settings.getContextId();
    }

    public EnterpriseReportDef getReportDef()
    {
        return _reportDef;
    }

    public WmReportDefValue getReportDetails()
    {
        return _reportDetails;
    }

    public WmEntity getFocalEntity()
    {
        return _focalEntity;
    }

    public WmEntity getClusterEntity()
    {
        return _clusterEntity;
    }

    public WmEntity getBusyHourEntity()
    {
        return _busyHourEntity;
    }

    public int getTaskId()
    {
        return _taskId;
    }

    public int getSummaryId()
    {
        return _summaryId;
    }

    public int getCommonFrequencyId()
    {
        return _commonFrequencyId;
    }

    public int getLeastCommonFrequencyId()
    {
        return _leastCommonFrequencyId;
    }

    public int getTableCount()
    {
        return _tableCount;
    }

    public int getColumnCount()
    {
        return _columnCount;
    }

    public BusyHourType getBusyHourType()
    {
        return _busyHourType;
    }

    public boolean useVBHTables()
    {
        return _useVBH;
    }

    public boolean getTimeFirst()
    {
        return _timeFirst;
    }

    public boolean isUsingViews()
    {
        return _useViews;
    }

    /**
     * Returns the live set, so callers see and may change the entries that add methods collect.
     */
    public Set<Integer> getFrequencySet()
    {
        return _frequencySet;
    }

    public Set<WmEntity> getEntitySet()
    {
        return _entitySet;
    }

    /**
     * Empties the set in place, so holders of a reference from getFrequencySet see it empty too.
     */
    public void clearFrequencySet()
    {
        _frequencySet.clear();
    }

    public boolean enableSupertrace()
    {
        return _enableSupertrace;
    }

    public boolean enableSuperlog()
    {
        return _enableSuperlog;
    }

    public boolean useForecasting()
    {
        return _useForecasting;
    }

    /**
     * Instances are rehomed where the database allows it and the report asks for it.
     */
    public boolean useRehoming()
    {
        return _settings.isRehomingAllowed() && _reportDetails.isRehomingInstances();
    }

    /**
     * The same list object is shared by the steps of one report until
     * setSecondaryKeyFilterExpressions replaces it.
     */
    public List getSecondaryKeyFilterExpressions()
    {
        return _secondaryKeyFilterExpressions;
    }

    /**
     * Replaces the reference rather than copying entries, so later changes to the caller's list
     * show through here.
     */
    public void setSecondaryKeyFilterExpressions(List expressions)
    {
        _secondaryKeyFilterExpressions = expressions;
    }

    public PipelineTableUtil getTableUtil()
    {
        return _tableUtil;
    }

    /**
     * Builds the flags on a fresh ReportAttributes and returns its int value. For example, a
     * non-stored busy hour with a busy hour filter and a ranking sets the non-stored BH, BH filter
     * and ranking flags, and the histogram flag is never checked.
     */
    public int getReportAttributes()
    {
        ReportAttributes r = new ReportAttributes();
        // The histogram flag is set only when there is no busy hour of a known type, so a busy
        // hour report is never also marked as a histogram.
        switch (getBusyHourType().id())
        {
            case BusyHourType.Values.StoredBusyHour:
                r.setStoredBH();
                break;
            case BusyHourType.Values.StoredSummaryData:
                r.setStoredSummary();
                break;
            case BusyHourType.Values.NonStoredBusyHour:
                r.setNonStoredBH();
                if (hasBusyHourFilter())
                {
                    r.setBHFilter();
                }
                break;
            default:
                if (_reportDetails.getReportSpec().isHistogramReportType())
                {
                    r.setHistogram();
                }
                break;
        }

        // The filter flags below are independent of the busy hour type and of each other, so any
        // combination can be set.
        if (hasFNH())
        {
            r.setFilterNHigh();
        }
        if (hasTrafficFilter())
        {
            r.setTrafficFilter();
        }
        if (hasEntityFilter())
        {
            r.setEntityFilter();
        }
        if (hasRank())
        {
            r.setRanking();
        }
        if (_reportDetails.isFilteringActiveInstances())
        {
            r.setActiveInstanceFilter();
        }
        return r.intValue();
    }

    /**
     * The timestamp for this job.
     * 
     * @param ts
     */
    public void setJobTime(Timestamp ts)
    {
        _jobTime = ts;
    }

    public void setTableCount(int tableCount)
    {
        _tableCount = tableCount;
    }

    public void setColumnCount(int columnCount)
    {
        _columnCount = columnCount;
    }

    /**
     * This filter and the two below count only when the expression and its row array are both
     * non-null and the array has at least one row.
     */
    public boolean hasEntityFilter()
    {
        WmFilterExpression exp = _reportDetails.getFilterExp();
        return ((exp != null) && (exp.getExpressionRows() != null) && (exp.getExpressionRows().length > 0));
    }

    public boolean hasBusyHourFilter()
    {
        WmFilterExpression exp = _reportDetails.getBusyHourFilterExp();
        return ((exp != null) && (exp.getExpressionRows() != null) && (exp.getExpressionRows().length > 0));
    }

    public boolean hasTrafficFilter()
    {
        WmFilterExpression exp = _reportDetails.getTrafficFilterExp();
        return ((exp != null) && (exp.getExpressionRows() != null) && (exp.getExpressionRows().length > 0));
    }

    /**
     * A ranking object with no rank set counts as no ranking.
     */
    public boolean hasRank()
    {
        return (_reportDetails.getRanking() != null && _reportDetails.getRanking().getRank() != null);
    }

    public boolean hasFNH()
    {
        return (_reportDetails.getFilteredNHigh() != null && _reportDetails.getFilteredNHigh()
              .getField() != null);
    }

    /**
     * Unlike init, which tests only the busy hour itself, this also requires a cluster entity on
     * it.
     */
    public boolean hasBusyHour()
    {
        return (_reportDetails.getBusyHour() != null && _reportDetails.getBusyHour()
              .getClusterEntity() != null);
    }

    /**
     * Adds the entities from the focal entity up to the busy hour entity. For example, with focal
     * A, parent B and busy hour entity C as B's parent, it adds A, B and then C.
     */
    protected void addBHEntities()
    {
        WmEntity uniqueEntity = getBusyHourEntity();
        WmEntity startEntity = getFocalEntity();

        // Equal entities add just the focal entity once.
        if (uniqueEntity.equals(startEntity))
        {
            addEntity(startEntity);
        }
        else
        {
            WmEntity entity = startEntity;
            // The walk compares references and stops at a null parent, so a busy hour entity
            // outside the chain adds every ancestor reached and then the busy hour entity itself.
            while (entity != null && entity != uniqueEntity)
            {
                addEntity(entity);
                entity = entity.parent();
            }
            addEntity(uniqueEntity);
        }
    }

    /**
     * Drains the iterator, so it cannot be reused afterwards.
     */
    protected void addEntities(Iterator<WmEntity> entities)
    {
        while (entities.hasNext())
        {
            addEntity(entities.next());
        }
    }

    /**
     * Null entities are ignored, and the HashSet drops repeats.
     */
    protected void addEntity(WmEntity entity)
    {
        if (entity != null)
        {
            _entitySet.add(entity);
        }
    }

    /**
     * Each id is added to the sorted set; repeats collapse into one entry.
     */
    protected void addFrequencies(List<Integer> freqList)
    {
        for (Integer freq : freqList)
        {
            _frequencySet.add(freq);
        }
    }

    protected void addFrequency(int freq)
    {
        _frequencySet.add(freq);
    }

    /**
     * Gives a translator its context id from the settings and a minimum report period that depends
     * on the busy hour type at the time of the call.
     */
    protected void initTranslator(Translator t) throws Exception
    {
        t.setContextId(getContextId());

        // Only a stored hourly busy hour uses the busy hour frequency as the minimum report
        // period. Every other type uses the minimum report frequency.
        switch (getBusyHourType().id())
        {
            case BusyHourType.Values.NonStoredBusyHour:
                t.setMinReportPeriod(getSettings().getMinReportFrequency());
                break;
            case BusyHourType.Values.StoredBusyHour:
                t.setMinReportPeriod(getSettings().getBusyHourFrequency());
                break;
            default:
                t.setMinReportPeriod(getSettings().getMinReportFrequency());
                break;
        }
    }

    /**
     * Builds busy hour details for a forecasting report from one UDC field, without reading or
     * changing the report's own busy hour. The field and entity written into the details come from
     * WmForecastingApi's regression KCI lookups for the task, not from the UDC field itself.
     */
    public BusyHourDetails createForecastingBusyHourDetails(int taskId, WmUDCField field)
          throws LocalizedException
    {
        String focalEntity = getReportDetails().getReportSpec().getFocalEntity().getEntityName();

        // forecasting stored entity field
        WmForecastingApi wmForecastingApi = new WmForecastingApi();
        String regressionKciFieldName = wmForecastingApi.getRegressionKciFieldName(taskId, field);
        String regressionKciEntityName = wmForecastingApi.getRegressionKciEntityName(taskId, field,
              focalEntity);

        // The second argument of the parsed forecasting UDC, with surrounding quotes trimmed,
        // decides the cluster: when it names the focal entity, the report's own focal entity
        // object is reused.
        String regressionArgEntityName = WmStringUtil.trimSurroundingQuotes(WmForecastingFunctionMonitor
              .getReportDataSet(taskId).getForecastingFunctionMap().getParsedForecastingUDC(field)
              .arg(1).expressionString());
        boolean sameEntity = regressionArgEntityName.equals(focalEntity);

        WmApiEntity clusterEntity;
        // Otherwise a new API entity is made from the UDC field's entity name.
        if (sameEntity)
        {
            clusterEntity = getReportDetails().getReportSpec().getFocalEntity();
        }
        else
        {
            clusterEntity = new WmApiEntity(field.entityName());
        }
        if (_logger.isDebugEnabled())
        { // $codepro.audit.disable debuggingCode
            _logger.debug("Setting busy hour cluster entity to [" + clusterEntity.getEntityName()
                  + "] for forecasting report with task_id [" + taskId + "]");
        }

        WmNonStoredBH bh = null;
        // The WmNonStoredBH exists only to carry these values into BusyHourDetails; it is not
        // stored on the report.
        WmCommonField commonField = new WmCommonField();
        commonField.setEntityName(field.entityName());
        commonField.setFieldName(field.fieldName());
        bh = new WmNonStoredBH(commonField);
        bh.setUseFirstBH(false);
        bh.setClusterEntity(clusterEntity);
        // The percentile, frequency id, sliding frequency id and first-BH flag are fixed for every
        // forecasting report, whatever the report's own busy hour settings are.
        bh.setPercentile(100);
        bh.setFrequencyId(8);
        bh.setSlidingFrequencyId(0);
        if (_logger.isDebugEnabled())
        { // $codepro.audit.disable debuggingCode
            _logger.debug("Details are [" + bh.getClusterEntity().getEntityName() + ":"
                  + bh.getSlidingFrequencyId() + ":" + bh.getFrequencyId() + ":"
                  + bh.getPercentile() + ":" + bh.getUseFirstBH() + "]");
        }
        // The details copy the cluster entity name and the four fixed values from the
        // WmNonStoredBH built above.
        BusyHourDetails busyHourDetails = new BusyHourDetails(bh.getClusterEntity()
              .getEntityName(), bh.getSlidingFrequencyId(), bh.getFrequencyId(), bh
              .getPercentile(), bh.getUseFirstBH());
        busyHourDetails.setUseVBHTables(useVBHTables());
        // The table type follows the VBH setting from init: VBH when it is on, DBH when it is off.
        busyHourDetails.setTableType(useVBHTables() ? TrafficTableType.VBH : TrafficTableType.DBH);
        busyHourDetails.setFieldName(regressionKciFieldName);
        busyHourDetails.setFieldEntityName(regressionKciEntityName);
        return busyHourDetails;
    }

    /**
     * Builds details from the report's busy hour, so a report without one throws a
     * NullPointerException at the first call on it.
     */
    public BusyHourDetails makeBusyHourDetails()
    {

        WmNonStoredBH bh = null;

        WmBusyHour busyHour = null;
        busyHour = _reportDetails.getBusyHour();

        // The base fields come from the busy hour whatever its subclass; a subclass not tested
        // below gets only these and the VBH flag.
        BusyHourDetails busyHourDetails = new BusyHourDetails(busyHour.getClusterEntity()
              .getEntityName(), busyHour.getSlidingFrequencyId(), busyHour.getFrequencyId(),
              busyHour.getPercentile(), busyHour.getUseFirstBH());
        busyHourDetails.setUseVBHTables(useVBHTables());

        // A non-stored busy hour reads its own field and always uses the TAB table type.
        if (busyHour instanceof WmNonStoredBH)
        {
            bh = (WmNonStoredBH) busyHour;
            busyHourDetails.setFieldName(bh.getField().getFieldName());
            busyHourDetails.setFieldEntityName(bh.getField().getEntityName());
            busyHourDetails.setTableType(TrafficTableType.TAB);
        }
        else if (busyHour instanceof WmStoredSummary)
        {
            WmStoredSummary wssd = (WmStoredSummary) busyHour;
            // Frequency id 8 selects DSM, 9 selects WSM and 10 selects MSM; any other id leaves
            // the table type unset by this method, while the BH id is still copied.
            if (busyHour.getFrequencyId() == 8)
            {
                busyHourDetails.setTableType(TrafficTableType.DSM);
            }
            else if (busyHour.getFrequencyId() == 9)
            {
                busyHourDetails.setTableType(TrafficTableType.WSM);
            }
            else if (busyHour.getFrequencyId() == 10)
            {
                busyHourDetails.setTableType(TrafficTableType.MSM);
            }
            busyHourDetails.setBusyHourId(wssd.getBHId());
        }
        else if (busyHour instanceof WmRemoteStoredBH)
        {
            WmRemoteStoredBH bh2 = (WmRemoteStoredBH) busyHour;
            // A remote stored busy hour picks VBH or DBH from the setting, as forecasting details
            // do.
            busyHourDetails.setTableType(useVBHTables() ? TrafficTableType.VBH : TrafficTableType.DBH);
            busyHourDetails.setBusyHourId(bh2.getBHId());
        }

        return busyHourDetails;
    }

    /**
     * The details of a stored busy hour: a single busy hour (rank 1) per key and period of the
     * report's busy hour; the ids, target table and rollup come from a WmStoredBusyHour. Like
     * makeBusyHourDetails, this requires a busy hour on the report details.
     */
    public StoredBusyHourDetails makeStoredBusyHourDetails()
    {
        WmBusyHour busyHour = _reportDetails.getBusyHour();
        StoredBusyHourDetails details = new StoredBusyHourDetails(busyHour.getClusterEntity()
              .getEntityName(), busyHour.getSlidingFrequencyId(), busyHour.getFrequencyId(),
              busyHour.getPercentile(), busyHour.getUseFirstBH(), 1);
        details.setUseVBHTables(useVBHTables());
        // TAB is set for every busy hour type here, including a WmStoredBusyHour.
        details.setTableType(TrafficTableType.TAB);
        if (busyHour instanceof WmNonStoredBH)
        {
            WmNonStoredBH bh = (WmNonStoredBH) busyHour;
            details.setFieldName(bh.getField().getFieldName());
            details.setFieldEntityName(bh.getField().getEntityName());
        }
        else if (busyHour instanceof WmStoredBusyHour)
        {
            // The stored busy hour's id goes into both the sbh id and the busy hour id.
            WmStoredBusyHour sbh = (WmStoredBusyHour) busyHour;
            details.setSbhId(sbh.getSbhId());
            details.setFieldId(sbh.getFieldId());
            details.setEntityId(sbh.getEntityId());
            details.setTargetTable(sbh.getTargetTable());
            details.setRollupValues(sbh.getRollupValues());
            details.setBusyHourId(sbh.getSbhId());
        }
        return details;
    }

    /**
     * Only records the flag; the busy hour is swapped separately through
     * setTempForecastingBusyHour.
     */
    public void setForecasting(boolean usingForecasting)
    {
        _useForecasting = usingForecasting;
    }

    /**
     * Puts the given busy hour on the shared report details and switches type and summary id to
     * match; a null argument changes nothing.
     */
    public void setTempForecastingBusyHour(WmRemoteStoredBH busyHour)
    {
        if (busyHour != null)
        {
            _reportDetails.setBusyHour(busyHour);
            _busyHourType = BusyHourType.SBH;
            _summaryId = busyHour.getBHId();
        }
    }

    /**
     * Sets the report's busy hour to null, the type to NONE and the summary id to -1, whatever
     * init had found; the focal, cluster and busy hour entities keep their current values.
     */
    public void clearTempForecastingBusyHour()
    {
        _reportDetails.setBusyHour(null);
        _busyHourType = BusyHourType.NONE;
        _summaryId = -1;
    }

    /**
     * Dispatches on the translator id constants. Each busy hour variant builds fresh details
     * through makeBusyHourDetails, so it needs a busy hour on the report details.
     */
    protected Translator makeTranslator(int translatorId, boolean countOnly, WmEntity entity)
          throws LocalizedException
    {
        Translator translator = null;
        switch (translatorId)
        {
            case HistTranslator:
                translator = makeTranslatorHistogram(entity, countOnly);
                break;
            // The non-stored, stored and summary cases differ only in the subclass method called;
            // all three pass the same kind of details.
            case NSBHTranslator:
                translator = makeTranslatorNSBH(entity, countOnly, makeBusyHourDetails());
                break;
            case SBHTranslator:
                translator = makeTranslatorSBH(entity, countOnly, makeBusyHourDetails());
                break;
            case SummaryTranslator:
                translator = makeTranslatorStoredSummary(entity, countOnly, makeBusyHourDetails());
                break;
            // Unknown ids fall back to the simple translator rather than failing.
            default:
                translator = makeTranslatorSimple(entity, countOnly);
                break;

        }
        return translator;
    }

    /**
     * The translator factories below are supplied by subclasses; those taking details get the busy
     * hour details built for the report.
     */
    public abstract Translator makeTranslatorSimple(WmEntity entity, boolean countOnly)
          throws LocalizedException;

    public abstract Translator makeTranslatorHistogram(WmEntity entity, boolean countOnly)
          throws LocalizedException;

    public abstract Translator makeTranslatorNSBH(WmEntity entity, boolean countOnly,
          BusyHourDetails details) throws LocalizedException;

    public abstract Translator makeTranslatorStoredSummary(WmEntity entity, boolean countOnly,
          BusyHourDetails details) throws LocalizedException;

    public abstract Translator makeTranslatorSBH(WmEntity entity, boolean countOnly,
          BusyHourDetails details) throws LocalizedException;

    /**
     * Reap builders are also left to subclasses, except the stored busy hour values builder
     * defined below.
     */
    public abstract RgReapBuilder makeReapBuilder(WmEntity entity) throws WmDictionaryException;

    public abstract RgReapBuilder makeReapBuilderSBH(WmEntity entity, BusyHourDetails details)
          throws WmDictionaryException;

    /**
     * The reap of a stored busy hour's values: the focal entity's instances of the busy hours
     * stored under the details' sbh id, up to their rank.
     */
    public SBHVRgReapBuilder makeReapBuilderSBHV(WmEntity focal, WmEntity cluster,
          StoredBusyHourDetails details) throws WmDictionaryException
    {
        return new SBHVRgReapBuilder(getDictionary(), focal, cluster, details.getSbhId(),
              details.getRank());
    }

    public abstract RgReapBuilder makeReapBuilderStoredSummary(WmEntity entity,
          BusyHourDetails details) throws WmDictionaryException;

    /**
     * The entity filter builder comes from the subclass and may throw a dictionary exception.
     */
    public abstract BHEntityFilterBuilder makeEntityFilterBuilder() throws WmDictionaryException;

}
