/*
 * Collects the distinct busy-hour frequencies, in seconds, for a set of sbh definition names. It
 * does this by joining the busy-hour frequency, definition and wm_frequency tables.
 * getSBHFrequencies appends one JDBC placeholder per name to GET_FREQUENCIES_SQL and binds the
 * names in the same order. It gathers each row's seconds into a set and returns them as a list.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.logging.LogHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import org.apache.log4j.Logger;

public class GetSBHFrequencyDAO {

	protected static final Logger logger = LogHelper.getLogger(GetSBHFrequencyDAO.class);

	private static String GET_FREQUENCIES_SQL =
		"SELECT d.sbh_name, freq.frequency_id, freq.seconds\n" +
		" FROM sbh_busy_hour_frequency f, sbh_definition d, wm_frequency freq\n" +
		" WHERE f.sbh_id = d.sbh_id\n" +
		" AND f.frequency_id = freq.frequency_id\n" +
		" AND d.sbh_name IN (";

	public ArrayList<Integer> getSBHFrequencies(Connection connection, Collection<String> sbhNames)
	throws SQLException {
		String sbhName = null;
		FrequencyDetails freqDetails = null;
		HashSet<Integer> frequencySet = new HashSet<Integer>(1);
		StringBuffer sqlBuffer =
			new StringBuffer(GET_FREQUENCIES_SQL);

		// For names ["a", "b"] this loop produces "IN (?, ?", and the append below closes the
		// list.
		boolean first = true;
		for (String sbhNameEntry : sbhNames) {
			if (!first) {
				sqlBuffer.append(", ");
			} else first = false;
			sqlBuffer.append("?");
		}
		sqlBuffer.append(")");

		PreparedStatement s = connection.prepareStatement(sqlBuffer.toString());
		ResultSet rs = null;
		try {
			int index = 1;
			// Binding walks sbhNames a second time, so it must iterate in the same order as the
			// loop that wrote the placeholders.
			for (String sbhNameEntry : sbhNames) {
				s.setString(index++, sbhNameEntry);
			}
			rs = s.executeQuery();

			while (rs.next()) {
				sbhName = rs.getString(1);
				freqDetails = new FrequencyDetails(rs.getInt(2), rs.getInt(3));
				logger.debug("resolveFrequencyID() sbh" + sbhName + " frequency: " + freqDetails);
				// Only seconds are kept, in a HashSet, so two definitions that share a frequency
				// add one value, and the order of the returned list is not defined.
				frequencySet.add(freqDetails.seconds);
			}
		} finally {
			// The nested finally closes the statement even if closing the result set throws.
			try {
				if (rs != null) rs.close();
			} finally {
				s.close();
			}
		}
		
		return new ArrayList<Integer>(frequencySet);
	}

	
	private class FrequencyDetails {
		int frequencyId;
		int seconds;
		String description;

		public FrequencyDetails(int frequencyId, int seconds) {
			this (frequencyId, seconds, null);
		}

		public FrequencyDetails(int frequencyId, int seconds, String description) {
			this.frequencyId = frequencyId;
			this.seconds = seconds;
			this.description = description;
		}

		public String toString() {
			return frequencyId + ", " + seconds + ", " + description;
		}

		public int hashCode() {
			return frequencyId;
		}

		/**
		 * equals and hashCode both rest on frequencyId alone, so seconds and description do not
		 * affect them.
		 */
		public boolean equals(Object o) {
			FrequencyDetails other = (FrequencyDetails)o;
			return this.frequencyId == other.frequencyId;
		}
	}

}
