/*
 * Availability reports computed over a JDBC connection the caller passes in; no method here
 * obtains one itself. Each report method takes a request object and returns the matching result
 * type. All seven declare only LocalizedException, with no RemoteException, so they are not remote
 * methods themselves. Three serve the enterprise view at summary, entity and instance depth, and
 * four serve the remote view.
 */
package com.jalnorex.prospect.api.impl.availability;

import com.jalnorex.common.exception.LocalizedException;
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
import com.jalnorex.prospect.api.availability.RemoteNonAvailableInstanceRequest;
import com.jalnorex.prospect.api.availability.RemoteNonAvailableInstanceSummary;
import com.jalnorex.prospect.api.datasource.DataSourceId;
import java.sql.Connection;

/**
 * The availability reports AvailabilityManagerEJB delegates to, each on the connection given.
 */
public interface AvailabilityApi {

   public EnterpriseAvailabilitySummary getEnterpriseAvailabilitySummary(Connection connection, EnterpriseAvailabilitySummaryRequest request)
      throws LocalizedException;

   public EnterpriseEntityAvailability getEnterpriseEntityAvailability(Connection connection, EnterpriseEntityAvailabilityRequest request)
      throws LocalizedException;

   public EnterpriseInstanceAvailability getEnterpriseInstanceAvailability(Connection connection, EnterpriseInstanceAvailabilityRequest request)
      throws LocalizedException;

   public RemoteAvailabilitySummary getRemoteAvailabilitySummary(Connection connection, RemoteAvailabilitySummaryRequest request)
      throws LocalizedException;

   public RemoteInstanceAvailability getRemoteInstanceAvailability(Connection connection, RemoteInstanceAvailabilityRequest request)
      throws LocalizedException;

   /**
    * Unlike the other methods, this one takes a DataSourceId rather than a request object and
    * returns a RemoteFileType array.
    */
   public RemoteFileType[] getRemoteFileTypes(Connection connection, DataSourceId dataSourceId)
      throws LocalizedException;

   /**
    * Has its own request type, separate from the one getRemoteInstanceAvailability takes.
    */
   public RemoteNonAvailableInstanceSummary getRemoteNonAvailableInstanceSummary(Connection connection, RemoteNonAvailableInstanceRequest request)
      throws LocalizedException;
}
