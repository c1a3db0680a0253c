/*
 * Location report input panel that offers no date list, since its getDates override returns null.
 */
package de.dorrora.sesam.gui.client.reports;

import java.util.Date;
import java.util.List;

public class LocationReportInputPanel extends AbstractReportInputPanel {

	private static final long serialVersionUID = -180180292034960373L;

	public LocationReportInputPanel() {
	}

	@Override
	protected List<Date> getDates() {
		return null;
	}

}
