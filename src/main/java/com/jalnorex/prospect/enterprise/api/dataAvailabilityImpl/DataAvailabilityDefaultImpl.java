/*
 * Serves each data availability report call by building a fresh reporter for the request and
 * running it on the caller's connection, so no reporter state carries over between calls. Entity,
 * instance and summary reports each use their own reporter class. The remote file and remote
 * instance reports both go through DAReporterFactory, and the missing data report uses its own
 * factory. Remote file types are read through a DAO keyed by datasource name.
 */
package com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmFileType;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRequest;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRow;
import com.jalnorex.prospect.enterprise.api.client.MissingDataRow;
import com.jalnorex.prospect.enterprise.api.dao.GetDatasourceFileTypesDAO;

import java.sql.Connection;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Core implementation of the data availability report methods.
 */
public class DataAvailabilityDefaultImpl implements DataAvailabilityImpl {
  private static final Logger _logger = LogHelper.getLogger(DataAvailabilityImpl.class);

  public DataAvailabilityRow[] getEntityReport(DataAvailabilityRequest request, Connection conn) throws LocalizedException {
    DataAvailabilityEntityReporter reporter = new DataAvailabilityEntityReporter(request);
    return reporter.getReport(conn);
  }

  public DataAvailabilityRow[] getInstanceReport(DataAvailabilityRequest request, Connection conn) throws LocalizedException {
    DataAvailabilityInstanceReporter reporter = new DataAvailabilityInstanceReporter(request);
    return reporter.getReport(conn);
  }

  public DataAvailabilityRow[] getSummaryReport(DataAvailabilityRequest request, Connection conn) throws LocalizedException {
    DataAvailabilitySummaryReporter reporter = new DataAvailabilitySummaryReporter(request);
    return reporter.getReport(conn);
  }

  public DataAvailabilityRow[] getRemoteFileReport(DataAvailabilityRequest request, Connection conn) throws LocalizedException {
    // The reporter chosen depends only on the reporting level and interval in the request, so this
    // method and getRemoteInstanceReport return the same kind of report for the same request. An
    // unknown level or interval surfaces here as a LocalizedException.
    DAReporter reporter = DAReporterFactory.create(request);
    return reporter.getReport(conn);
  }

  public DataAvailabilityRow[] getRemoteInstanceReport(DataAvailabilityRequest request, Connection conn) throws LocalizedException {
    DAReporter reporter = DAReporterFactory.create(request);
    return reporter.getReport(conn);
  }

  public MissingDataRow[] getRemoteMissingDataReport(DataAvailabilityRequest request, Connection conn) throws LocalizedException {
    DARemoteMissingDataReporter reporter = DARemoteMissingDataReporterFactory.create(request);
    return reporter.getReport(conn);
  }

  public WmFileType[] getRemoteFileTypes(WmDataSourcePk pk, Connection connection) {
    // The DAO returns a map; only its values, the file types, are returned, as an array sized to
    // that collection.
    Collection fileTypes = GetDatasourceFileTypesDAO.execute(connection, pk.getName()).values();

    return (WmFileType[])fileTypes.toArray(new WmFileType[fileTypes.size()]);
  }
}
