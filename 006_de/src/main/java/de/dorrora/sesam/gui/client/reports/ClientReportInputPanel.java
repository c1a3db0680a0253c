package de.dorrora.sesam.gui.client.reports;

import java.util.Date;
import java.util.List;

public class ClientReportInputPanel extends AbstractReportInputPanel {

	private static final long serialVersionUID = 4019672288493135052L;

	public ClientReportInputPanel() {
	}

	/**
	 * Returns no dates, so fillPanel leaves both pickers unbounded (as for the location report).
	 */
	@Override
	protected List<Date> getDates() {
		return null;
	}

}
