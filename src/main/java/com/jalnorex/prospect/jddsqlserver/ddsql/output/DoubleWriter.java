/*
 * Appends a numeric column rounded half-up to six places, printing it as a plain integer when no
 * fraction survives; SQL null appends nothing.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.output;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Custom writer for double values, rounded to six decimal places.
 */
public class DoubleWriter implements ColumnWriter {

	public void append(StringBuffer sb, ResultSet rs, int colNum) throws SQLException {
		BigDecimal dbl = rs.getBigDecimal(colNum);
		if (dbl != null) {
			dbl = dbl.setScale(6, BigDecimal.ROUND_HALF_UP);
			BigInteger numWithoutFraction = dbl.toBigInteger();
			BigDecimal numWithoutFractionDec = new BigDecimal(numWithoutFraction);
			// For example, 2.0000004 rounds to 2.000000, which equals 2 at scale 6, so 2 is
			// written.
			boolean isInt = numWithoutFractionDec.setScale(6, BigDecimal.ROUND_HALF_UP).equals(dbl);
			if (isInt)
				sb.append(numWithoutFraction);
			else
				sb.append(dbl);
		}
	}
}
