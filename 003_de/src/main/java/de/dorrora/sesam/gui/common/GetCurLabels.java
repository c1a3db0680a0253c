package de.dorrora.sesam.gui.common;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Hashtable;

/**
 * The labels of the media in use at a date: neither full nor closed nor locked with '-', and with
 * an end of life after the date (the selection that the newer MediaHandler.getCurLabelsFromMedia
 * makes for the current time). Its caller, the media list of the MDI client
 * (gui.client.ComponentMedia), passes a statement of its connection and the date in table
 * format ("yyyy-MM-dd HH:mm:ss") and asks bIsElement for each label it shows.
 */
public class GetCurLabels {

	public Hashtable<String, String> hashLabels = new Hashtable<String, String>();

	public GetCurLabels(Statement st, String date) {
		String query = "SELECT label FROM media WHERE eom_state!='y' AND (close_tape!='y' OR close_tape is NULL)"
				+ " AND locked!='-' AND eol > ?";
		try (PreparedStatement ps = st.getConnection().prepareStatement(query)) {
			ps.setTimestamp(1, Timestamp.valueOf(date));
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					String label = rs.getString("label");
					if (label != null) {
						hashLabels.put(label, label);
					}
				}
			}
		} catch (SQLException | IllegalArgumentException e) {
			SesamLogger.getInstanceForClient().error("GetCurLabels: " + e.getMessage());
		}
	}

	public boolean bIsElement(String label) {
		return label != null && hashLabels.containsKey(label);
	}
}
