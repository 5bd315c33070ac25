/*
 * Works out the time window a traffic agent activity may cover: when remote data is available, the
 * newest data end recorded locally, and a retention point before which data is not fetched. Local
 * values (agent type, datasource, entity, status rows) come from the factory's local connection,
 * and remote values (sysdate, availability interval) from its remote connection. The retention
 * point, scheduling period, remote bounds and local maximum are cached in fields after the first
 * non-empty result, so one instance keeps a single snapshot, while fetch hours and backoff are
 * read on every call. Each query runs between the environment's start and end measurement calls,
 * with the end call in a finally block.
 */
package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.dao.GetSystemValueIntDAO;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.common.util.WmTimeUtil;
import com.jalnorex.common.util.sql.GenericResultSetProcessor;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlUpdate;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.dao.GetRemoteAvailabilityIntervalDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetSysdateDAO;
import com.jalnorex.prospect.enterprise.api.impl.WmEnterpriseEntityApi;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.log4j.Logger;

public class WmTrafficAgentDtScopeDAOImpl implements WmTrafficAgentDtScopeDAO {

	private static final Logger _logger = LogHelper.getLogger(WmTrafficAgentDtScopeDAO.class);
	private static final WmEnterpriseEntityApi _entityApi = new WmEnterpriseEntityApi();
	private static final GenericResultSetProcessor _intProcessor = new GenericResultSetProcessor(Integer.class);
	private static final GenericResultSetProcessor _tsProcessor = new GenericResultSetProcessor(Timestamp.class);

	private WmTrafficAgentDAOFactory _factory;
	/**
	 * These stay null when the remote reports no data, so every later getter call runs the remote
	 * query again.
	 */
	private Timestamp _minAvailableTimestamp;
	private Timestamp _maxAvailableTimestamp;
	private Timestamp _maxLocalTimestamp;
	/**
	 * Held in seconds, although the column is in minutes; -1 means not loaded yet.
	 */
	private long _period = -1;
	private Timestamp _retentionPoint;

	public WmTrafficAgentDtScopeDAOImpl(WmTrafficAgentDAOFactory factory) {
		_factory = factory;
	}

	/**
	 * Result is remote sysdate minus the entity's retention days, moved forward to the earliest
	 * remote data point if that is later, then truncated at the DATE field. Example: 30 retention
	 * days, but the earliest remote data lies 10 days back, so the point becomes the start of that
	 * day 10 days back.
	 */
	public Timestamp getRetentionPoint() throws LocalizedException {
		final AgentEnv agentEnv = getAgentEnv();
		
		if(_retentionPoint != null) {
			return _retentionPoint;
		}
		
		final Calendar calendar = new GregorianCalendar();
		calendar.setTime(GetSysdateDAO.execute(_factory.getRemoteConnection(), agentEnv.getWmCancelable()));

		final int giveUpDays = getEntityRetentionDays();

		// Days are subtracted from the remote clock, not the local one, so local clock skew does
		// not shift the point.
		calendar.add(Calendar.DAY_OF_YEAR, -giveUpDays);
		final Timestamp minRemoteTS = getMinRemoteTimestamp();
		// With no remote availability the point depends on retention days alone.
		if(minRemoteTS != null) {
			if(calendar.getTime().before(minRemoteTS)) {
				_logger.info("getRetentionPoint: retention point (remote_sysdate - " + giveUpDays + "days = " + calendar.getTime() + ") is before the earliest known dataload for the entity (" + minRemoteTS + ", moving the retention point to the earliest dataload point.");
				calendar.setTime(minRemoteTS);
			}
		}
		_retentionPoint = new Timestamp(WmTimeUtil.trunc(calendar, Calendar.DATE).getTimeInMillis());
		if(_logger.isDebugEnabled())
			_logger.debug("getRetentionPoint: " + _retentionPoint);

		return _retentionPoint;
	}
	
	/**
	 * Reads retention days from the entity definition, looked up by the activity's entity name.
	 * Nothing is cached here; only the first getRetentionPoint call reaches it.
	 */
	private int getEntityRetentionDays() throws LocalizedException {
		final AgentEnv agentEnv = getAgentEnv();
		agentEnv.startLocalQueryMeasurement();
		try {
		    final boolean useDevPackage = false;
		    final String entityName = agentEnv.getActivityDetails().getEntityName();
		    final WmApiEntity tmpEntity = new WmApiEntity();
		    tmpEntity.setEntityName(entityName);

		    return _entityApi.getEnterpriseEntity(_factory.getLocalConnection(), tmpEntity, useDevPackage).getRetentionDays();
		}
		finally {
			agentEnv.endLocalQueryMeasurement();
		}
	}
	
	public long getAgentSchedulingPeriod() throws LocalizedException {
		final AgentEnv agentEnv = getAgentEnv();
		// The test is > 0, so a stored period of 0 makes every call query again.
		if(_period > 0) {
			return _period;
		}
		
		agentEnv.startLocalQueryMeasurement();
		try {
			final WmSqlQuery query = new WmSqlQuery(""
					+ "SELECT sched_period_minutes"
					+ "\n  FROM pe_agent_types ag,"
					+ "\n       pe_activity act"
					+ "\n WHERE ag.agent_type_id = act.agent_type_id"
					+ "\n   AND act.activity_id = @activity_id"
					, agentEnv.getWmCancelable()
			);
			query.bind("activity_id", agentEnv.getActivityDetails().getActivityId());
			final Integer minutes = (Integer)query.execute(_factory.getLocalConnection(), _intProcessor);
			// With no matching agent type row, the error is logged and thrown as no-retry, since a
			// retry would find the same rows.
			if(minutes == null) {
				final LocalizedMessage lmsg = new LocalizedMessage("agent.traffic.unknown_scheduling_period");
				agentEnv.error("getAgentSchedulingPeriod: " + lmsg);
				throw new AgentNoRetryException(lmsg);
			}
			// Minutes become seconds, for example 15 gives 900; the multiplication is done in int
			// before widening to long.
			_period = minutes.intValue() * 60;
			return _period;
		}
		finally {
			agentEnv.endLocalQueryMeasurement();
		}
	}

	public Timestamp getMinRemoteTimestamp() throws LocalizedException {
		if(_minAvailableTimestamp == null) {
			getRemoteAvailability();
		}
		return _minAvailableTimestamp;
	}

	public Timestamp getMaxRemoteTimestamp() throws LocalizedException {
		if(_maxAvailableTimestamp == null) {
			getRemoteAvailability();
		}
		return _maxAvailableTimestamp;
	}

	/**
	 * Needs at least one file type mapped to the entity and throws otherwise; the remote interval
	 * is then queried across those types.
	 */
	private void getRemoteAvailability() throws LocalizedException {
		final AgentEnv agentEnv = getAgentEnv();
	    final List wmFileTypeList = _factory.getLocalDAO().getEntityFileTypes();
	    if(wmFileTypeList == null || wmFileTypeList.isEmpty()) {
			throw new LocalizedException("agent.traffic.no_file_mappings");
	    }

	    agentEnv.startRemoteQueryMeasurement();
	    try {
	    	final Timestamp[] values = GetRemoteAvailabilityIntervalDAO.execute(_factory.getRemoteConnection(), wmFileTypeList, agentEnv.getWmCancelable());
	    	// A null result only warns and leaves both bounds null for the callers to handle.
	    	if(values == null) {
	    		agentEnv.warn(WmStringUtil.getLocalizedMessage("agent.traffic.no_available_data"));
	            return;
	    	}
	    	
	    	// Both ends are cut to the hour, and the max is then pushed one hour on: a last load
	    	// at 14:37 gives 14:00, then 15:00.
	    	_minAvailableTimestamp = WmTimeUtil.trunc(values[0], Calendar.HOUR_OF_DAY);
	    	_maxAvailableTimestamp = WmTimeUtil.trunc(values[1], Calendar.HOUR_OF_DAY);
	    	
	    	// the max is guessed as one hour past the last truncated hour
	    	_maxAvailableTimestamp = WmTimeUtil.addSeconds(_maxAvailableTimestamp, 60L * 60L);

	    	_logger.info("getRemoteAvailability: minRemoteTstamp=" + _minAvailableTimestamp + ", maxRemoteTstamp(guessed)=" + _maxAvailableTimestamp);
	    }
	    finally {
	    	agentEnv.endRemoteQueryMeasurement();
	    }
	}


	/**
	 * MAX over status rows for this datasource and entity; with no rows it is null, which is not
	 * cached, so the query runs again.
	 */
	public Timestamp getMaxLocalTimestamp() throws LocalizedException {
		final AgentEnv agentEnv = getAgentEnv();
		
		if(_maxLocalTimestamp == null) {
			agentEnv.startLocalQueryMeasurement();
			try {
				final WmSqlQuery query = new WmSqlQuery(""
						+ "SELECT MAX(data_end)"
						+ "\n  FROM pe_traffic_agent_status"
						+ "\n WHERE datasource_id = @datasource_id"
						+ "\n   AND entity_id = @entity_id"
						, agentEnv.getWmCancelable()
				);
				query.bind("datasource_id", agentEnv.getActivityDetails().getDataSourceId());
				query.bind("entity_id", agentEnv.getActivityDetails().getEntityId());
				_maxLocalTimestamp = (Timestamp)query.execute(_factory.getLocalConnection(), _tsProcessor);
			}
			finally {
				agentEnv.endLocalQueryMeasurement();
			}
		}
		return _maxLocalTimestamp;
	}
	
	public int getMaxFetchHours() throws LocalizedException {
		final AgentEnv agentEnv = getAgentEnv();
		agentEnv.startLocalQueryMeasurement();
		try {
			final WmSqlQuery query = new WmSqlQuery(""
					+ "SELECT max_fetch_hours"
					+ "\n  FROM pe_datasource"
					+ "\n WHERE datasource_name = @datasource_name"
					, agentEnv.getWmCancelable()
			);
			query.bind("datasource_name", agentEnv.getActivityDetails().getDataSourceName());
			final Integer intHours = (Integer)query.execute(_factory.getLocalConnection(), _intProcessor);
			if(intHours == null) {
				// With no stored value the default is 24 hours.
				return 24;
			}
			return intHours.intValue();
		}
		finally {
			agentEnv.endLocalQueryMeasurement();
		}
	}
	
	/**
	 * Writes the limit to the datasource row matched by name; getMaxFetchHours reads it fresh, so
	 * the next read goes to the same row.
	 */
	public void setMaxFetchHours(int fetchHours) throws LocalizedException {
		final AgentEnv agentEnv = getAgentEnv();
		agentEnv.startLocalQueryMeasurement();
		try {
			final WmSqlUpdate query = new WmSqlUpdate(""
					+ "UPDATE pe_datasource"
					+ "\n   SET max_fetch_hours = @max_fetch_hours"
					+ "\n WHERE datasource_name = @datasource_name"
			);
			query.bind("max_fetch_hours", fetchHours);
			query.bind("datasource_name", agentEnv.getActivityDetails().getDataSourceName());
			query.execute(_factory.getLocalConnection());
		}
		finally {
			agentEnv.endLocalQueryMeasurement();
		}
	}
	
	public int getMaxCoalescingEventGap() throws LocalizedException {
		// Fixed value; no lookup is made.
		return 3;
	}
	
	/**
	 * Reads the system value with no measurement wrapping; zero or negative falls back to 60
	 * minutes.
	 */
	public int getBackOffMinutes() throws LocalizedException {
		int minutes = GetSystemValueIntDAO.execute(_factory.getLocalConnection(),
				_factory.getEnv().getWmCancelable(),
				"TrafficAgentBackoffMinutes"
		);

		if(minutes <= 0) {
		  minutes = 60; // 1 hour
		}
		return minutes;
	}
	
	private AgentEnv getAgentEnv() {
		return _factory.getEnv();
	}

}
