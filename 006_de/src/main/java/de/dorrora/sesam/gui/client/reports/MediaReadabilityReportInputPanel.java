/*
 * Report input panel whose date choices come from the media-result dates reached through the
 * connection's RMI data access. getDates returns null if the connection, the access, the cache or
 * its contents are missing.
 */
package de.dorrora.sesam.gui.client.reports;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.DateListCache;
import de.dorrora.sesam.model.SepDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MediaReadabilityReportInputPanel extends AbstractReportInputPanel {

	private static final long serialVersionUID = 8309221293814065244L;

	public MediaReadabilityReportInputPanel() {
	}

	@Override
	protected List<Date> getDates() {
		LocalDBConns connection = this.getConnection();
		if (connection == null)
			return null;
		
		RMIDataAccess access = connection.getAccess();
		if (access == null)
			return null;
		
		DateListCache cache = access.getSesamDatesFromMediaResults(false);
		if (cache == null || cache.get() == null) {
			return null;
		}
		
		List<Date> dates = new ArrayList<Date>();
		// Drops repeats but keeps first-seen order: candidates with dates A, A, B give [A, B].
		// Date.equals compares millisecond values, so only identical timestamps count as repeats.
		for (SepDate candidate : cache.get()) {
			if (!dates.contains(candidate.getDate())) {
				dates.add(candidate.getDate());
			}
		}
		
		return dates;
	}

}
