/*
 * Reads the integer system value BusyHourFrequencyId and substitutes 7 when the lookup returns -1;
 * the instance form passes the same key and 7 to the GetSystemValueIntDAO constructor.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.GetSystemValueIntDAO;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;

import java.sql.Connection;

public class GetBusyHourFrequencyDAO extends GetSystemValueIntDAO {
	
	public GetBusyHourFrequencyDAO() {
		super("BusyHourFrequencyId", 7);
	}
	
	public static int execute(Connection conn) {
		return execute(conn, WmNullCancelable.singleton());
	}

	private static int execute(Connection conn, WmCancelable canceler) {
		int buf = GetSystemValueIntDAO.execute(conn, canceler, "BusyHourFrequencyId");
		return (buf == -1 ? 7 : buf);
	}

}
