/*
 * Adapts the availability API onto one DataAvailabilityDefaultImpl instance. Every public method
 * except getRemoteFileTypes calls valid() on its request. It then copies the interval, time scope
 * and any entity, data source or file type into a fresh DataAvailabilityRequest and calls the
 * matching report method on the adaptee with the caller's connection. The returned rows are turned
 * into the API result through an overloaded formatResult. Five overloads map one row to one result
 * element and one segment to one AvailabilityInformation; the missing-data overload instead groups
 * adjacent rows by file type. The adaptee is the only state, built once per instance.
 */
package com.jalnorex.prospect.api.impl.availability;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.availability.AvailabilityInformation;
import com.jalnorex.prospect.api.availability.AvailabilityInterval;
import com.jalnorex.prospect.api.availability.AvailabilityTimeScope;
import com.jalnorex.prospect.api.availability.AvailableEnterpriseDataSource;
import com.jalnorex.prospect.api.availability.AvailableEnterpriseEntity;
import com.jalnorex.prospect.api.availability.AvailableEnterpriseInstance;
import com.jalnorex.prospect.api.availability.AvailableRemoteFileType;
import com.jalnorex.prospect.api.availability.AvailableRemoteInstance;
import com.jalnorex.prospect.api.availability.EnterpriseAvailabilitySummary;
import com.jalnorex.prospect.api.availability.EnterpriseAvailabilitySummaryRequest;
import com.jalnorex.prospect.api.availability.EnterpriseEntityAvailability;
import com.jalnorex.prospect.api.availability.EnterpriseEntityAvailabilityRequest;
import com.jalnorex.prospect.api.availability.EnterpriseInstanceAvailability;
import com.jalnorex.prospect.api.availability.EnterpriseInstanceAvailabilityRequest;
import com.jalnorex.prospect.api.availability.RemoteAvailabilitySummary;
import com.jalnorex.prospect.api.availability.RemoteAvailabilitySummaryRequest;
import com.jalnorex.prospect.api.availability.RemoteFileType;
import com.jalnorex.prospect.api.availability.RemoteInstanceAvailability;
import com.jalnorex.prospect.api.availability.RemoteInstanceAvailabilityRequest;
import com.jalnorex.prospect.api.availability.RemoteMissingFileType;
import com.jalnorex.prospect.api.availability.RemoteMissingInstance;
import com.jalnorex.prospect.api.availability.RemoteNonAvailableInstanceRequest;
import com.jalnorex.prospect.api.availability.RemoteNonAvailableInstanceSummary;
import com.jalnorex.prospect.api.common.DateTime;
import com.jalnorex.prospect.api.datasource.DataSourceId;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmFileFrequency;
import com.jalnorex.prospect.enterprise.api.WmFileType;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRequest;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRow;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRowSegment;
import com.jalnorex.prospect.enterprise.api.client.MissingDataRow;
import com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl.DataAvailabilityDefaultImpl;

import java.sql.Connection;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Objects;

public class AdapterAvailabilityApi implements AvailabilityApi {

	/**
	 * The single delegate that runs every report query; it is created in the constructor and not
	 * reassigned in this class.
	 */
	private DataAvailabilityDefaultImpl _adaptee;

	public AdapterAvailabilityApi()
	{
		super();
		_adaptee = new DataAvailabilityDefaultImpl();
	}

	/**
	 * @see AvailabilityApi#getEnterpriseAvailabilitySummary(Connection, EnterpriseAvailabilitySummaryRequest)
	 */
	public EnterpriseAvailabilitySummary getEnterpriseAvailabilitySummary(Connection connection, EnterpriseAvailabilitySummaryRequest request)
	throws LocalizedException {

		// The request's own checks run before any translation into a DataAvailabilityRequest is
		// attempted.
		request.valid();
		DataAvailabilityRequest daRequest = new DataAvailabilityRequest();
		// An unknown interval name throws LocalizedException here, so the adaptee is never queried
		// for such a request.
		setReportingLevel(request.getAvailabilityInterval(), daRequest);
		setTimeScope(request.getTimeScope(), daRequest);

		// The connection is passed through unchanged; this class neither opens nor closes it.
		DataAvailabilityRow[] availRows = _adaptee.getSummaryReport(daRequest, connection);
		EnterpriseAvailabilitySummary summary = new EnterpriseAvailabilitySummary();
		// With zero rows the summary comes back with no entities set.
		return formatResult(availRows, summary);

	}

	/**
	 * @see AvailabilityApi#getEnterpriseEntityAvailability(Connection, EnterpriseEntityAvailabilityRequest)
	 */
	public EnterpriseEntityAvailability getEnterpriseEntityAvailability(Connection connection, EnterpriseEntityAvailabilityRequest request)
	throws LocalizedException {

		request.valid();
		DataAvailabilityRequest daRequest = new DataAvailabilityRequest();
		setReportingLevel(request.getAvailabilityInterval(), daRequest);
		setTimeScope(request.getTimeScope(), daRequest);
		// Wrapping the entity name in WmCommonEntity narrows the report to that one entity.
		daRequest.setEntity(new WmCommonEntity(request.getEntityName()));

		DataAvailabilityRow[] availRows = _adaptee.getEntityReport(daRequest, connection);
		EnterpriseEntityAvailability entity = new EnterpriseEntityAvailability();
		entity = formatResult(availRows, entity);
		if(entity != null) {
			// The name is copied from the request because each row only carries a data source
			// description.
			entity.setEntityName(request.getEntityName());
		}
		return entity;
	}

	/**
	 * @see AvailabilityApi#getEnterpriseInstanceAvailability(Connection, EnterpriseInstanceAvailabilityRequest)
	 */
	public EnterpriseInstanceAvailability getEnterpriseInstanceAvailability(Connection connection, EnterpriseInstanceAvailabilityRequest request)
	throws LocalizedException {
		request.valid();
		DataAvailabilityRequest daRequest = new DataAvailabilityRequest();
		setReportingLevel(request.getAvailabilityInterval(), daRequest);
		setTimeScope(request.getTimeScope(), daRequest);
		daRequest.setEntity(new WmCommonEntity(request.getEntityName()));
		// The data source is identified to the adaptee by name alone, so getDataSourceId() must
		// return a non-null id here.
		daRequest.setDataSourceSpec(new WmDataSourcePk(request.getDataSourceId().getName()));

		DataAvailabilityRow[] availRows = _adaptee.getInstanceReport(daRequest, connection);
		EnterpriseInstanceAvailability instance = new EnterpriseInstanceAvailability();
		instance = formatResult(availRows, instance);
		if(instance != null) {
			instance.setEntityName(request.getEntityName());
			// Entity and data source are filled in from the request, since the rows describe only
			// the instances.
			instance.setDataSourceId(request.getDataSourceId());
		}
		return instance;
	}

	/**
	 * @see AvailabilityApi#getRemoteAvailabilitySummary(Connection, RemoteAvailabilitySummaryRequest)
	 */
	public RemoteAvailabilitySummary getRemoteAvailabilitySummary(Connection connection, RemoteAvailabilitySummaryRequest request)
	throws LocalizedException {

		request.valid();
		DataAvailabilityRequest daRequest = new DataAvailabilityRequest();
		setReportingLevel(request.getAvailabilityInterval(), daRequest);
		setTimeScope(request.getTimeScope(), daRequest);

		DataAvailabilityRow[] availRows = _adaptee.getRemoteFileReport(daRequest, connection);
		RemoteAvailabilitySummary summary = new RemoteAvailabilitySummary();
		return formatResult(availRows, summary);

	}

	/**
	 * @see AvailabilityApi#getRemoteInstanceAvailability(Connection, RemoteInstanceAvailabilityRequest)
	 */
	public RemoteInstanceAvailability getRemoteInstanceAvailability(Connection connection, RemoteInstanceAvailabilityRequest request)
	throws LocalizedException {

		request.valid();
		DataAvailabilityRequest daRequest = new DataAvailabilityRequest();
		setReportingLevel(request.getAvailabilityInterval(), daRequest);
		// Only the file type name is passed on; entity and frequency of the requested type are not
		// sent to the adaptee.
		WmFileType fileType = new WmFileType();
		fileType.setName(request.getFileType().getName());
		daRequest.setFileType(fileType);
		setTimeScope(request.getTimeScope(), daRequest);

		DataAvailabilityRow[] availRows = _adaptee.getRemoteInstanceReport(daRequest, connection);
		RemoteInstanceAvailability remote = new RemoteInstanceAvailability();
		remote = formatResult(availRows, remote);
		if(remote != null) {
			// The requested RemoteFileType object itself is attached to the result, not a rebuilt
			// copy.
			remote.setRemoteFileType(request.getFileType());
		}
		return remote;
	}

	/**
	 * @see AvailabilityApi#getRemoteFileTypes(Connection, DataSourceId)
	 */
	public RemoteFileType[] getRemoteFileTypes(Connection connection, DataSourceId dataSourceId)
	throws LocalizedException {

		// When the adaptee returns zero types the method returns null rather than an empty array.
		RemoteFileType[] remoteFileTypes = null;
		WmDataSourcePk dataSourcePk = new WmDataSourcePk(dataSourceId.getName());
		// Unlike the other public methods there is no request object to validate; dataSourceId
		// must be non-null.
		WmFileType[] types = _adaptee.getRemoteFileTypes(dataSourcePk, connection);
		if(types.length > 0) {
			remoteFileTypes = new RemoteFileType[types.length];
			for(int i = 0; i < types.length; i++) {
				remoteFileTypes[i] = new RemoteFileType(types[i].getName());
				remoteFileTypes[i].setEntityName(types[i].getEntityName());
				WmFileFrequency freq = types[i].getFrequency();
				// Frequency is optional on WmFileType; when it is absent the frequency tag stays
				// unset.
				if(freq != null) {
					remoteFileTypes[i].setFrequencyTag(freq.getDescription());
				}
			}
		}
		return remoteFileTypes;
	}

	/**
	 * @see AvailabilityApi#getRemoteNonAvailableInstanceSummary(Connection, RemoteNonAvailableInstanceRequest)
	 */
	public RemoteNonAvailableInstanceSummary getRemoteNonAvailableInstanceSummary(Connection connection, RemoteNonAvailableInstanceRequest request)
	throws LocalizedException {
		request.valid();
		DataAvailabilityRequest daRequest = new DataAvailabilityRequest();
		setReportingLevel(request.getAvailabilityInterval(), daRequest);
		setTimeScope(request.getTimeScope(), daRequest);

		// The missing-data report yields MissingDataRow objects, which go through the grouping
		// overload rather than the segment-based ones.
		MissingDataRow[] missingRows = _adaptee.getRemoteMissingDataReport(daRequest, connection);
		RemoteNonAvailableInstanceSummary summary = new RemoteNonAvailableInstanceSummary();
		return formatResult(missingRows, summary);

	}

	/**
	 * Each row becomes an entity named by its description, and each segment becomes an
	 * AvailabilityInformation with begin and end converted by DateTime.fromDate and the percentage
	 * copied. For example, two rows with three and zero segments give two entities, the first with
	 * three entries and the second with null information.
	 */
	private EnterpriseAvailabilitySummary formatResult(DataAvailabilityRow[] availRows, EnterpriseAvailabilitySummary summary) {
		if(summary == null) summary = new EnterpriseAvailabilitySummary();
		// For zero rows the entities array is left unset, not set to an empty array.
		if(availRows.length > 0) {
			AvailableEnterpriseEntity[] results = new AvailableEnterpriseEntity[availRows.length];
			for(int i = 0; i < availRows.length; i++) {
				DataAvailabilityRow row = availRows[i];
				results[i] = new AvailableEnterpriseEntity(row.getDescription());

				DataAvailabilityRowSegment[] segments = row.getSegments();
				// Stays null for a row without segments, so callers may see null rather than an
				// empty array.
				AvailabilityInformation[] availInfo = null;
				if(segments.length > 0) {
					availInfo = new AvailabilityInformation[segments.length];
					for(int j = 0; j < segments.length; j++) {
						DataAvailabilityRowSegment segment = segments[j];
						availInfo[j] = new AvailabilityInformation(
								DateTime.fromDate(segment.getBegin()),
								DateTime.fromDate(segment.getEnd()),
								segment.getPercentDataAvailable());
					}
				}
				results[i].setAvailabilityInformation(availInfo);
			}
			summary.setEntities(results);
		}
		return summary;
	}

	/**
	 * Here each row stands for a data source: its description becomes the DataSourceId name and
	 * its segments the availability entries.
	 */
	private EnterpriseEntityAvailability formatResult(DataAvailabilityRow[] availRows, EnterpriseEntityAvailability entity) {
		if(entity == null) entity = new EnterpriseEntityAvailability();
		if(availRows.length > 0) {
			AvailableEnterpriseDataSource[] results = new AvailableEnterpriseDataSource[availRows.length];
			for(int i = 0; i < availRows.length; i++) {
				DataAvailabilityRow row = availRows[i];
				DataSourceId dataSourceId = new DataSourceId();
				dataSourceId.setName(row.getDescription());
				results[i] = new AvailableEnterpriseDataSource(dataSourceId);

				DataAvailabilityRowSegment[] segments = row.getSegments();
				AvailabilityInformation[] availInfo = null;
				if(segments.length > 0) {
					availInfo = new AvailabilityInformation[segments.length];
					for(int j = 0; j < segments.length; j++) {
						DataAvailabilityRowSegment segment = segments[j];
						availInfo[j] = new AvailabilityInformation(
								DateTime.fromDate(segment.getBegin()),
								DateTime.fromDate(segment.getEnd()),
								segment.getPercentDataAvailable());
					}
				}
				results[i].setAvailabilityInformation(availInfo);
			}
			entity.setDataSourceIds(results);
		}
		return entity;
	}
	/**
	 * Each row stands for one instance, named by the row description; segments convert exactly as
	 * in the other overloads.
	 */
	private EnterpriseInstanceAvailability formatResult(DataAvailabilityRow[] availRows, EnterpriseInstanceAvailability instance) {
		if(instance == null) instance = new EnterpriseInstanceAvailability();
		if(availRows.length > 0) {
			AvailableEnterpriseInstance[] results = new AvailableEnterpriseInstance[availRows.length];
			for(int i = 0; i < availRows.length; i++) {
				DataAvailabilityRow row = availRows[i];
				results[i] = new AvailableEnterpriseInstance(row.getDescription());

				DataAvailabilityRowSegment[] segments = row.getSegments();
				AvailabilityInformation[] availInfo = null;
				if(segments.length > 0) {
					availInfo = new AvailabilityInformation[segments.length];
					for(int j = 0; j < segments.length; j++) {
						DataAvailabilityRowSegment segment = segments[j];
						availInfo[j] = new AvailabilityInformation(
								DateTime.fromDate(segment.getBegin()),
								DateTime.fromDate(segment.getEnd()),
								segment.getPercentDataAvailable());
					}
				}
				results[i].setAvailabilityInformation(availInfo);
			}
			instance.setInstances(results);
		}
		return instance;
	}
	/**
	 * Each row stands for a file type, wrapped in a RemoteFileType that carries only the
	 * description as its name, without entity or frequency.
	 */
	private RemoteAvailabilitySummary formatResult(DataAvailabilityRow[] availRows, RemoteAvailabilitySummary summary) {
		if(summary == null) summary = new RemoteAvailabilitySummary();
		if(availRows.length > 0) {
			AvailableRemoteFileType[] results = new AvailableRemoteFileType[availRows.length];
			for(int i = 0; i < availRows.length; i++) {
				DataAvailabilityRow row = availRows[i];
				results[i] = new AvailableRemoteFileType(new RemoteFileType(row.getDescription()));

				DataAvailabilityRowSegment[] segments = row.getSegments();
				AvailabilityInformation[] availInfo = null;
				if(segments.length > 0) {
					availInfo = new AvailabilityInformation[segments.length];
					for(int j = 0; j < segments.length; j++) {
						DataAvailabilityRowSegment segment = segments[j];
						availInfo[j] = new AvailabilityInformation(
								DateTime.fromDate(segment.getBegin()),
								DateTime.fromDate(segment.getEnd()),
								segment.getPercentDataAvailable());
					}
				}
				results[i].setAvailabilityInformation(availInfo);
			}
			summary.setFileTypes(results);
		}
		return summary;
	}
	/**
	 * Each row stands for one remote instance named by its description; with zero rows the
	 * instances array is left unset.
	 */
	private RemoteInstanceAvailability formatResult(DataAvailabilityRow[] availRows, RemoteInstanceAvailability remote) {
		if(remote == null) remote = new RemoteInstanceAvailability();
		if(availRows.length > 0) {
			AvailableRemoteInstance[] results = new AvailableRemoteInstance[availRows.length];
			for(int i = 0; i < availRows.length; i++) {
				DataAvailabilityRow row = availRows[i];
				results[i] = new AvailableRemoteInstance(row.getDescription());

				DataAvailabilityRowSegment[] segments = row.getSegments();
				AvailabilityInformation[] availInfo = null;
				if(segments.length > 0) {
					availInfo = new AvailabilityInformation[segments.length];
					for(int j = 0; j < segments.length; j++) {
						DataAvailabilityRowSegment segment = segments[j];
						availInfo[j] = new AvailabilityInformation(
								DateTime.fromDate(segment.getBegin()),
								DateTime.fromDate(segment.getEnd()),
								segment.getPercentDataAvailable());
					}
				}
				results[i].setAvailabilityInformation(availInfo);
			}
			remote.setInstances(results);
		}
		return remote;
	}
	/**
	 * Only adjacent rows with equal file types share a group. Rows typed A, A, B, A give three
	 * RemoteMissingFileType entries: A with two instances, B with one, then A again with one. Rows
	 * must therefore arrive ordered by file type to get one entry per type.
	 */
	private RemoteNonAvailableInstanceSummary formatResult(MissingDataRow[] missingRows, RemoteNonAvailableInstanceSummary summary) {
		if(summary == null) summary = new RemoteNonAvailableInstanceSummary();
		if(missingRows.length > 0) {
			ArrayList<RemoteMissingFileType> apiRemotes = new ArrayList<RemoteMissingFileType>();
			String lastType = "";
			RemoteMissingFileType lastFileType = null;
			ArrayList<RemoteMissingInstance> apiInstances = null;

			// consecutive rows of the same file type are grouped under one RemoteMissingFileType
			for(int i = 0; i < missingRows.length; i++) {
				MissingDataRow missingRow = missingRows[i];

				String currentType = missingRow.getFileType();
				// Objects.equals lets a null file type be compared without an exception; a change
				// of type closes the open group and starts a new one.
				if (!Objects.equals(currentType, lastType)) {

					// Flushes the collected instances onto the group being closed and drops the
					// list so the next group starts empty.
					if (apiInstances != null && !apiInstances.isEmpty() && (lastFileType != null)) {
						RemoteMissingInstance[] remotes = apiInstances.toArray(new RemoteMissingInstance[apiInstances.size()]);
						lastFileType.setInstances(remotes);
						apiInstances = null;
					}
					lastType = currentType;
					lastFileType = new RemoteMissingFileType();
					RemoteFileType fileType = new RemoteFileType(lastType);
					// Frequency and entity name come from the first row of each group; later rows
					// in that group do not change them.
					fileType.setFrequencyTag(missingRow.getFrequency());
					fileType.setEntityName(missingRow.getEntityName());
					lastFileType.setFileType(fileType);
					// The group is added at once and receives its instances only when it is
					// flushed, either on the next type change or after the loop.
					apiRemotes.add(lastFileType);
				}

				// Recreated lazily after every flush so each group collects into its own list.
				if (apiInstances == null) {
					apiInstances = new ArrayList<RemoteMissingInstance>();
				}

				RemoteMissingInstance remote = new RemoteMissingInstance();
				// Every row adds one instance, identified by its full key and stamped with its
				// converted time.
				remote.setInstanceId(missingRow.getFullKey());
				remote.setTime(DateTime.fromDate(missingRow.getTime()));
				apiInstances.add(remote);
			}

			// The loop flushes a group only when a different type follows, so without this step
			// the last group would keep no instances.
			if (apiInstances != null && !apiInstances.isEmpty() && (lastFileType != null)) {
				RemoteMissingInstance[] remotes = apiInstances.toArray(new RemoteMissingInstance[apiInstances.size()]);
				lastFileType.setInstances(remotes);
				apiInstances = null;
			}

			if(!apiRemotes.isEmpty()) {
				RemoteMissingFileType[] result = apiRemotes.toArray(new RemoteMissingFileType[apiRemotes.size()]);
				summary.setFileTypes(result);
			}
		}
		return summary;
	}

    /**
     * Maps interval names to the adaptee's numeric reporting codes. Matching uses String.equals
     * and is case-sensitive, so "day" is rejected while "Day" maps to 2.
     */
    private void setReportingLevel(final AvailabilityInterval availabilityInterval, final DataAvailabilityRequest request)
			throws LocalizedException {
		// availabilityInterval must be non-null; its interval string may be null, which falls
		// through to the exception below.
		final String interval = availabilityInterval.getInterval();
		// reporting interval codes: 0 = month, 1 = week, 2 = day, 3 = hour, 4 = half hour, 5 = quarter hour
		if ("Month".equals(interval) ) {
			request.setReportingInterval(0);
		}
		else if ("Week".equals(interval) ) {
			request.setReportingInterval(1);

		}
		else if ("Day".equals(interval) ) {
			request.setReportingInterval(2);

		}
		else if ("Hour".equals(interval) ) {
			request.setReportingInterval(3);

		}
		else if ("HalfHour".equals(interval)) {
			request.setReportingInterval(4);

		}
		else if ("QuarterHour".equals(interval)) {
			request.setReportingInterval(5);

		}
		else {
			// Any unrecognised or null interval name ends the call with this message key before a
			// report is requested.
			throw new LocalizedException("ndk.availability.invalid_interval");

		}
	}

    /**
     * Converts the start and end times to dates. Start is converted first, so a bad start is
     * reported even when the end is also bad. Each ParseException maps to its own message key,
     * telling the caller which bound failed. No check here that start precedes end.
     */
    private void setTimeScope(final AvailabilityTimeScope scope, final DataAvailabilityRequest request)
			throws LocalizedException {
		try {
			request.setStartDate(scope.getStartTime().toDate());
		}
		catch (ParseException e) {
			throw new LocalizedException("ndk.availability.invalid_start_time");
		}
		try {
			// scope and both of its times must be non-null, as each is dereferenced without a
			// check.
			request.setEndDate(scope.getEndTime().toDate());
		}
		catch (ParseException e) {
			throw new LocalizedException("ndk.availability.invalid_end_time");
		}

	}

}
