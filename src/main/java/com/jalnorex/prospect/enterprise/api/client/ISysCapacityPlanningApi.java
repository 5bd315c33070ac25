/*
 * Remote contract for saving and loading capacity-planning limits per data source. save stores an
 * array of limit attributes for a user, loadFieldLimits reads one field's limits for a user, and
 * loadDefaultFieldLimits reads the defaults for a type and subtype. The user name comes first in
 * save and loadDefaultFieldLimits but last in loadFieldLimits.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.dictionary.SysCapacityPlanningAttributes;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;

import java.rmi.RemoteException;

public interface ISysCapacityPlanningApi {

    void save(String runningUser, WmDataSourcePk source,
            SysCapacityPlanningAttributes[] planningLimits) throws LocalizedException,
            RemoteException;

    SysCapacityPlanningAttributes[] loadFieldLimits(WmDataSourcePk dataSourceSpec, String fieldName,
            String userName) throws LocalizedException, RemoteException;

    SysCapacityPlanningAttributes[] loadDefaultFieldLimits(String defaultUserName,
            WmDataSourcePk dataSourceSpec, String type, String subType) throws LocalizedException,
            RemoteException;
}
