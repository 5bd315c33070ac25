package com.jalnorex.prospect.enterpriseRP.dao;

import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * jdbc dao to populate the date scope active ranges temporary table with the
 * min and max tstamp of each run of consecutive hourly tstamps in xr_dtscope_tmp
 */
public class PopulateXrTstampRangeTmpDAO implements DAOInterface, Serializable {

    private static final Logger _logger = LogHelper.getLogger(PopulateXrTstampRangeTmpDAO.class);

    /**
     * A row starts a new group when the previous tstamp is more than 1/24 day (one hour)
     * earlier. For example 01:00, 02:00, 05:00 give groups 1, 1, 2 and the ranges 01:00 to 02:00
     * and 05:00 to 05:00.
     */
    static final String SQL = " INSERT INTO xr_tstamp_range_tmp( min_tstamp, max_tstamp )\n"
    + " SELECT min( tstamp ), max( tstamp ) \n"
    + " FROM ( \n"
    + " SELECT tstamp, \n"
    + "        sum( CASE WHEN tstamp_lag >= (tstamp - (1/24)) THEN 0 ELSE 1 END ) \n"
    + "            over( ORDER BY tstamp ) gp\n"
    + " FROM ( SELECT tstamp, \n"
    + "               lag(tstamp) OVER (ORDER BY tstamp) tstamp_lag \n"
    + "        FROM xr_dtscope_tmp \n"
    + " ) ) \n"
    +"GROUP BY gp";

    public PopulateXrTstampRangeTmpDAO() {
    }

    public void query(Connection con) {
        execute(con);
    }

    public void query(Connection con, WmCancelable sqlCancel) {
        execute(con, sqlCancel);
    }

    public static void execute(Connection con) {
        execute(con, WmNullCancelable.singleton());
    }

    public static void execute(Connection con, WmCancelable sqlCancel) {
        PreparedStatement s = null;
        try {
            String stmt = SQL;
            s = con.prepareStatement(stmt);
            _logger.info("-- prepare xr_tstamp_range_tmp: \n"
              + SQL
              + ";");
            // An empty xr_dtscope_tmp inserts no rows.
            s.executeUpdate();

        }
        catch (SQLException e) {
            // errors are ignored
        }
        finally {
            WmSqlUtil.close(s);
        }
    }
}
