package com.ibm.tivoli.tnpmw.loader.model.alarm;

import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.util.Period;
import com.ibm.tivoli.tnpmw.loader.util.Periods;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Contains each potential alarm state
 *
 *
 */
public class AlarmState{
	protected final static LoaderLogger logger = LoaderLogger.getLogger(AlarmState.class);
	int         alarmID;
	int         ruleSetID;
	String      keyValue;
	String      objectName;
	int         severity;
	long        timestamp;
	Object      value;
	Periods     activePeriods = new Periods();
	int bestFitSev = 0;

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getAlarmID() {
		return alarmID;
	}

	public void setAlarmID(int alarmID) {
		this.alarmID = alarmID;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public int getRuleSetID() {
		return ruleSetID;
	}

	public void setRuleSetID(int ruleSetID) {
		this.ruleSetID = ruleSetID;
	}

	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int stateSequence) {
		this.severity = stateSequence;
	}

	/**
	 * The timestamp is held in seconds, hence the multiply to milliseconds for Date.
	 */
	public String toString(){
		return " Alarm State( alarmID = "+alarmID+
		", Key value = "+keyValue+
		", object name = "+objectName+
		", ruleSetID = "+ruleSetID+
		", Severity = "+AlarmSevEnum.getSev(severity)+
		", timeStamp = "+new Date(timestamp*1000)+
		", value = "+value+" )";
	}


	/**
	 * Add an active time period to the alarm state
	 * @param start - The start time (epoch)
	 * @param end   - The end time (epoch)
	 * @param severity - the severity during the period
	 */
	public void addPeriod(long start,long end, int severity){
		Period  newPeriod = new Period(start,end,severity);
		activePeriods.addPeriod(newPeriod);
	}

	/**
	 * Test alarm for stability or instability based on the active time periods
	 * and the requested stability and stability percentage requirements
	 *
	 * @param stability - The period of time
	 * @param stabilityPercent requires the alarm state to be active for at least this
	 * percent of the time to achieve stablility
	 * @param severity - the severity of the current alarm state
	 * @return whether the alarm was stable based on the criteria provider
	 */
	public boolean checkStability( long stability,int stabilityPercent,int severity){
		// Zero means no percentage was given and is treated as requiring the full window.
		stabilityPercent = (stabilityPercent == 0)?100:stabilityPercent;
		double totalTimeInState = 0;
		if ( logger.isDebugEnabled())
			logger.debug("\tAlarm has been active for periods "+activePeriods.getPeriods());

		// Assumes at least one period is held; an empty list makes the index -1 and throws. The
		// window of interest is the last `stability` units ending at the newest period's end.
		long latestTime = activePeriods.getPeriods().get( (activePeriods.getPeriods().size()-1) ).getEndTime();
		long test =  latestTime - stability;
		ArrayList<Period>  toRemove = new ArrayList<Period>();
		boolean stable = false;
		bestFitSev = 0;
		// Indexed by severity sequence, so severities must stay within 0..5.
		long [] timeinStates = new long [6];
		for ( int x = 0 ; x < timeinStates.length; x++ )
			timeinStates[x] = 0;

		// Walks newest to oldest; periods ending before the window start are queued for removal
		// rather than removed during iteration.
		for (int x = (activePeriods.getPeriods().size()-1) ; x >= 0 ; x-- ){
			Period  ref = activePeriods.getPeriods().get(x);
			long timeInState = 0;
			// A period straddling the window start only counts the part inside the window.
			if ( ref.getStartTime() <= test){
				if ( ref.getEndTime() < test ){
					toRemove.add(ref);
					continue;
				}else{
					timeInState = ref.getEndTime() - test;
				}
			}else
				timeInState = (ref.getEndTime() - ref.getStartTime());

			if ( timeInState > 0){
				// Only periods on the same side of CLEARED as the requested severity count toward
				// stability; mixed periods add nothing.
				if ( severity == AlarmSevEnum.CLEARED.getSequence() &&
						ref.getSeverity() == AlarmSevEnum.CLEARED.getSequence()){
					totalTimeInState+= timeInState;
					// Compared as time*100 >= stability*percent to avoid division, e.g. 540 of 600
					// at 90% gives 54000 >= 54000, stable.
					stable =  ((totalTimeInState*100) >= (stability*stabilityPercent));
					bestFitSev = ref.getSeverity();
				}else if ( severity != AlarmSevEnum.CLEARED.getSequence() &&
						ref.getSeverity() != AlarmSevEnum.CLEARED.getSequence()){
					totalTimeInState +=timeInState;
					stable =  ((totalTimeInState*100) >= (stability*stabilityPercent));
					timeinStates[ref.getSeverity()] += timeInState;
					if ( ref.getSeverity() > bestFitSev)
						bestFitSev = ref.getSeverity();
				}
			}
		}

		if ( logger.isDebugEnabled() )
			logger.debug("Total time in state"+(totalTimeInState/1000.0));

		// Removal happens after the loop so list indexes stay valid while walking.
		activePeriods.getPeriods().removeAll(toRemove);
		if (stable){
			//Now need to determine best fit severity
			if ( stabilityPercent <100 && severity != AlarmSevEnum.CLEARED.getSequence()){
				long timeinStateOrGreater = 0;
				for (int r=AlarmSevEnum.CRITICAL.getSequence();r<timeinStates.length;r++){
					timeinStateOrGreater+=timeinStates[r];
					if ( (timeinStateOrGreater*100) >= (stability*stabilityPercent)){
						bestFitSev = r;
						break;
					}
				}
			}//else max is fine
			if ( logger.isDebugEnabled()  )
				logger.debug("\t Best fit state is["+(AlarmSevEnum.getSev(bestFitSev))+"]");
		}
		return stable;
	}

	/**
	 * Returns the best fit severity determined by the stability check
	 * @return the best fit
	 */
	public int getBestFitSev(){
		return bestFitSev;
	}


	/**
	 * Decode the periods from the string representation from the cache
	 * @param rep string representation of the periods
	 */
	public void decodePeriods(String rep){
		// Strings shorter than one minimal "(a,b,c)" group are ignored, leaving existing periods
		// unchanged.
		if ( rep == null || rep.length() < 10) return;
		try{
			Pattern pattern = Pattern.compile("\\((\\d+)\\,(\\d+)\\,(\\d+)\\)");
			Matcher m = pattern.matcher(rep);
			while ( m.find()){
				long start = Long.valueOf(m.group(1));
				long length = Long.valueOf(m.group(2));
				int state = Integer.valueOf(m.group(3));
				// Stored values are in seconds and converted to milliseconds; "(100,30,2)" becomes
				// 100000..130000 at severity 2.
				Period period = new Period(start*1000,start*1000+length*1000,state);
				activePeriods.addPeriod(period);
			}
		}catch(Throwable t){
			// Any parse failure, such as a number too large for long, discards every period
			// decoded so far.
			activePeriods.getPeriods().clear();
			if ( logger.isDebugEnabled())
				logger.debug("Unable to decode alarm stability periods"+rep);

		}
		if ( logger.isDebugEnabled() )
			logger.debug("Alarm has been active for periods  "+activePeriods.getPeriods());
	}

	/**
	 * Get a string representation of the periods
	 * @return the string representation
	 */
	public String encodePeriods(){
		if ( activePeriods.size()==0) return "";
		String periodsRep = "";
		// Emits newest first and stops before exceeding 490 characters, so the oldest periods are
		// dropped when space runs out.
		for (int x = (activePeriods.size()-1) ; x >= 0 ; x-- ){
			Period  ref = activePeriods.getPeriods().get(x);
			long period = (ref.getEndTime() - ref.getStartTime());
			// Times are written in seconds, truncating any sub-second part.
			String pRep = "("+(ref.getStartTime()/1000)+","+(period/1000)+","+ref.getSeverity()+")";
			if ( (pRep.length()+periodsRep.length()) > 490)
				break;
			periodsRep += pRep;
		}
		return periodsRep;
	}

}
