package com.ibm.tivoli.tnpmw.loader.model.alarm;

import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapExpression;

/**
 * Contains all the information necessary to create an alarm kpi
 */
public class AlarmModel implements LoadMapExpression {

	/**
	 * Shared by all instances; setValidPeriod uses it to report a clamped period.
	 */
	protected static final LoaderLogger logger = LoaderLogger.getLogger(AlarmModel.class);
		
	

	/** max number of seconds in 5 years */
	public static long MAX_ALARM_AGE = 157788000L; 

	/** flag indicating usage of trend */
	public static final String USE_TREND = "T";

	/** constant specifying more severe alarm direction */
	public static final String MORE_SEVERE = "More Severe";

	/** constant specifying less severe alarm direction */
	public static final String LESS_SEVERE = "Less Severe";
	
	/** Integer ID of the VTAPM alarm */
	int alarmId;

	/** The vtapm rule set for this alarm */
	int ruleSetID = 0;

	/** The name of the object within the audit managed object instance */
	String objectName;

	/** The audit Managed Object Class name */
	String managedObjectClass;

	/** The audit managed object instance, this is where we substitute MOIDs */
	String managedObjectInstance;

	/** Event type of the alarm - normal audit */
	String eventType;

	/** a probable cause - this is an enumeration */
	String probableCause;

	/** a text comment on this alarm */
	String specificProblem;

	/** scope of the alarm formula */
	String scope;

	/** a proper formula index to be set later on */
	int scopeIndex = -1;

	/** whether the trend indication is used */
	boolean useTrend = true;

	/** the stability period of this alarm */
	long stabilityPeriod = 0;

	/** Percentage required for valid period */
	int stabilityPercent = 0;

	/** the valid period of this alarm - in milliseconds */
	long validPeriod = 0;
	
	/** whether multi-MO attributes are required for this alarm*/
	boolean oneMoAttr = true;
	
	/** the report ID, used for associating alarms with report tasks */
	int reportID = 0;
	
	/** the alarm severity models */
	AlarmSeverityModel[] alarmSeverityModels;

	/** 
	 * constructor
	 * @param numSeverities number of severities configured for this info module
	 */
	public AlarmModel(int numSeverities) {
		// One slot per severity sequence. Slots stay null until addAlarmSeverityModel fills them.
		this.alarmSeverityModels = new AlarmSeverityModel[numSeverities];
	}
	/**
	 * @return Returns the alarmId.
	 */
	public int getAlarmId() {
		return alarmId;
	}

	/**
	 * @param alarmId The alarmId to set.
	 */
	public void setAlarmId(int alarmId) {
		this.alarmId = alarmId;
	}

	public int getRuleSetID() {
		return ruleSetID;
	}

	/**
	 * @param ruleSetID The rule set ID to set.
	 */
	public void setRuleSetID(int ruleSetID) {
		this.ruleSetID = ruleSetID;
	}

	/** returns the alarm severity model for the given severity sequence */
	public AlarmSeverityModel getAlarmSeverityModel(int severity) {
		// The index is the severity sequence, so a value outside 0..numSeverities-1 throws
		// ArrayIndexOutOfBoundsException.
		return alarmSeverityModels[severity];
	}

	/** returns an array of alarm models */
	public AlarmSeverityModel[] getAlarmSeverityModels() {
		return alarmSeverityModels;
	}

	/** stores an alarm severity model at its severity sequence */
	public void addAlarmSeverityModel(AlarmSeverityModel sevModel) {
		// The model's own sequence picks the slot. A second model with the same sequence replaces
		// the first, and a sequence of numSeverities or more throws.
		this.alarmSeverityModels[sevModel.getSeveritySequence()] = sevModel;
	}

	/**
	 * @return Returns the eventType.
	 */
	public String getEventType() {
		return eventType;
	}
	/**
	 * @param eventType The eventType to set.
	 */
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	/**
	 * @return Returns the managedObjectClass.
	 */
	public String getManagedObjectClass() {
		return managedObjectClass;
	}
	/**
	 * @param managedObjectClass The managedObjectClass to set.
	 */
	public void setManagedObjectClass(String managedObjectClass) {
		this.managedObjectClass = managedObjectClass;
	}
	/**
	 * @return Returns the managedObjectInstance.
	 */
	public String getManagedObjectInstance() {
		return managedObjectInstance;
	}

	/**
	 * @param managedObjectInstance The managedObjectInstance to set
	 */
	public void setManagedObjectInstance(String managedObjectInstance) {
		this.managedObjectInstance = managedObjectInstance;
	}

	/**
	 * @return Returns the objectName.
	 */
	public String getObjectName() {
		return objectName;
	}

	/**
	 * @param objectName The objectName to set.
	 */
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	/**
	 * @return Returns the probableCause.
	 */
	public String getProbableCause() {
		return probableCause;
	}

	/**
	 * @param probableCause The probableCause to set.
	 */
	public void setProbableCause(String probableCause) {
		this.probableCause = probableCause;
	}

	/**
	 * Gets the specific problem.
	 * @return The specific problem.
	 */
	public String getSpecificProblem() {
		return specificProblem;
	}

	/**
	 * @param specificProblem The specificProblem to set.
	 */
	public void setSpecificProblem(String specificProblem) {
		this.specificProblem = specificProblem;
	}

	/**
	 * Sets the trend indicator.
	 * @param trendIndication "T" to use the trend
	 */
	public void setTrendIndication(String trendIndication) {
		// A null argument throws NullPointerException. Only an exact "T" turns the trend on; any
		// other value, including "t", turns it off.
		if (trendIndication.equals(USE_TREND)) {
			this.useTrend = true;
		} else {
			this.useTrend = false;
		}
	}

	/**
	 * Gets whether the trend is used.
	 * @return The trend usage flag.
	 */
	public boolean isUseTrend() {
		return this.useTrend;
	}

	/**
	 * Gets the stability period
	 * @return The stability period
	 */
	public long getStability() {
		return stabilityPeriod;
	}

	/**
	 * Sets the stability
	 * @param stability
	 */
	public void setStability(int stability) {
		// Stored exactly as given, unlike the valid period, which is converted to milliseconds.
		this.stabilityPeriod = stability;
	}
	/**
	 * Gets the stability percent
	 * @return The stability percent
	 */
	public int getStabilityPercent() {
		return stabilityPercent;
	}

	/**
	 * Sets the stability percent
	 * @param stability percent
	 */
	public void setStabilityPercent(int stabilityPercent) {
		this.stabilityPercent = stabilityPercent;
	}


	/**
	 * Gets the valid period
	 * @return The valid period in milliseconds
	 */
	public long getValidPeriod() {
		return validPeriod;
	}

	/**
	 * Sets the valid period
	 * @param validPeriod valid period in seconds
	 */
	public void setValidPeriod(long validPeriod) {
		
		//check the validity of the age of alarm
		if (validPeriod > MAX_ALARM_AGE) {
			// Logged at info level, and the value is clamped rather than rejected.
			logger.info(InfoCode.ALARM_VALID_PERIOD_TOOLARGE, this.specificProblem,
					validPeriod, MAX_ALARM_AGE);
			// Clamped to 157788000 s, which is 5 x 365.25 days x 86400 s.
			validPeriod = MAX_ALARM_AGE;
				
		}
		
		// Seconds to milliseconds, e.g. 3600 becomes 3600000. The clamp keeps the result far below
		// the long limit.
		this.validPeriod = validPeriod * 1000;
	}
	@Override
	public String toString() {
		return " Alarm Model( alarmID = " + alarmId + ", eventType = " + this.eventType +
		", managedObjectClass = "  + this.managedObjectClass + ", managedObjectInstance = " + 
		this.managedObjectInstance + ", objectName = " + this.objectName + 
		", probableCause = " + probableCause + ", specificProblem = " + 
		this.specificProblem + ", stability = " + stabilityPeriod +
		", statilityPercent = " + stabilityPercent + ", trendIndication = " + useTrend + "" +
		", valid period = " + validPeriod + ")";
	}
	
	/**
	 * Gets whether this formula will output an object
	 * @return The oneMoAttr
	 */
	public boolean isOneMoAttr() {
		return oneMoAttr;
	}
	/**
	 * Sets whether this formula will output an object
	 * @param oneMoAttr the oneMoAttr to set
	 */
	public void setOneMoAttr(boolean oneMoAttr) {
		this.oneMoAttr = oneMoAttr;
	}
	/**
	 * Gets the report ID
	 * @return The reportID
	 */
	public int getReportID() {
		return reportID;
	}
	/**
	 * Sets the report ID
	 * @param reportID the reportID to set
	 */
	public void setReportID(int reportID) {
		this.reportID = reportID;
	}

	/**
	 * Gets the scope
	 * @return scope String defining the scope
	 */
	public String getScope() {
		return scope;
	}
	/**
	 * Sets the scope
	 * @param scope that defines the scope for the alarm
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}
	
	@Override
	public String getDefaultExpression() {
		return null;
	}

	@Override
	public String getEntryName() {
		// The entry name is the numeric ID as text, e.g. 42 becomes "42".
		return "" + alarmId;
	}

	@Override
	public String getExpression() {
		// Wraps the scope as a 0/1 condition, e.g. "a>1" becomes " if ( a>1  ) then 1 else 0 ". If
		// scope is null, this throws NullPointerException.
		String modifiedExpression = " if ( ";

		// we need to have a modified predicate
		modifiedExpression += scope.replace("@", "AMPERSAND");
		// Every "@" in the scope is replaced with the word AMPERSAND before it is embedded in the
		// condition.
		modifiedExpression += "  ) then 1 else 0 ";
		
		return modifiedExpression;
	}

	@Override
	public String getValExpression() {
		return null;
	}

	@Override
	public void setDefaultExpression(String expression) {
		
	}

	@Override
	public void setExpression(String expression) {
		
	}

	@Override
	public void setFormulaIndex(int formulaIndex) {
		// The formula index is stored as scopeIndex; it stays -1 until this is called.
		this.scopeIndex = formulaIndex;
	}

	@Override
	public void setValExpression(String expression) {
		
	}
	
	public int getScopeIndex(){
		return this.scopeIndex;
	}

}
