/*
 * Declares the data availability reports, each run on a JDBC connection the caller passes in: six
 * take a DataAvailabilityRequest and return a row array, and the file type lookup takes a data
 * source key instead.
 */
package com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmFileType;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRequest;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRow;
import com.jalnorex.prospect.enterprise.api.client.MissingDataRow;

import java.sql.Connection;

/**
 * The data availability reports that DataAvailabilitySessionBean serves, each
 * read on the connection given; implemented by DataAvailabilityDefaultImpl.
 */
public interface DataAvailabilityImpl {

  /**
   * This report and the next four all return DataAvailabilityRow arrays; only the remote missing
   * data report has its own row type, MissingDataRow.
   */
  public DataAvailabilityRow[] getEntityReport(DataAvailabilityRequest request, Connection conn) throws LocalizedException;

  public DataAvailabilityRow[] getInstanceReport(DataAvailabilityRequest request, Connection conn) throws LocalizedException;

  public DataAvailabilityRow[] getSummaryReport(DataAvailabilityRequest request, Connection conn) throws LocalizedException;

  public DataAvailabilityRow[] getRemoteFileReport(DataAvailabilityRequest request, Connection conn) throws LocalizedException;

  public DataAvailabilityRow[] getRemoteInstanceReport(DataAvailabilityRequest request, Connection conn) throws LocalizedException;

  public MissingDataRow[] getRemoteMissingDataReport(DataAvailabilityRequest request, Connection conn) throws LocalizedException;

  /**
   * The only member that declares no LocalizedException, so any failure here can surface only as
   * an unchecked exception.
   */
  public WmFileType[] getRemoteFileTypes(WmDataSourcePk pk, Connection connection);
}
