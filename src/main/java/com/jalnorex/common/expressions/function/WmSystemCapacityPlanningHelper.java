/*
 * Reads capacity planning limits through two stored functions. It first asks whether the field has
 * limits at all, and only when that answers 1 does it fetch the limit of the requested type. Any
 * SQL failure becomes an unchecked localized exception.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The capacity planning limits of KPIs (PlanningLimit, OperationalLimit, LeadTime), as the
 * rg_syscap_util package keeps them.
 */
public final class WmSystemCapacityPlanningHelper {

    private static final String LIMIT_EXISTS_SQL = "{ ? = call rg_syscap_util.doesfieldlimitexist( ?, ? ) }";
    private static final String LIMIT_SQL = "{ ? = call rg_syscap_util.getFieldLimit( ?, ?, ? ) }";

    private WmSystemCapacityPlanningHelper() {
    }

    /**
     * @return the limit of the given type for the field, 0 when the field has no limits
     */
    public static float getFieldLimits(Connection conn, String entityName, String fieldName, String limitType) {
        CallableStatement cs = null;
        try {
            cs = conn.prepareCall(LIMIT_EXISTS_SQL);
            cs.registerOutParameter(1, Types.INTEGER);
            cs.setString(2, entityName);
            cs.setString(3, fieldName);
            cs.execute();
            // Any answer other than 1 returns 0 without the second call, including a SQL NULL,
            // which getInt reads as 0.
            if (cs.getInt(1) != 1) {
                return 0;
            }
            // The first statement must be closed here before cs is reassigned, because the finally
            // block closes only the statement cs holds last.
            WmSqlUtil.close(cs);

            cs = conn.prepareCall(LIMIT_SQL);
            cs.registerOutParameter(1, Types.FLOAT);
            cs.setString(2, entityName);
            cs.setString(3, fieldName);
            cs.setString(4, limitType);
            cs.execute();
            return cs.getFloat(1);
        } catch (SQLException e) {
            throw new LocalizedRuntimeException(e, "dictionary.sqlerror");
        } finally {
            WmSqlUtil.close(cs);
        }
    }
}
