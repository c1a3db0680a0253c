/*
 * Media readability report dialog: runs readcheck-report with only the shared parameters, meaning
 * locale, date column, data size and the from/to dates, because it adds no entity filter.
 */
package de.dorrora.sesam.gui.client.reports;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.awt.Window;
import java.util.List;
import java.util.Map;

public class MediaReadabilityReportDialog extends AbstractReportDialog<MediaReadabilityReportInputPanel> {

	private static final long serialVersionUID = 2687281975575370676L;

	public MediaReadabilityReportDialog(Window owner, LocalDBConns connection, List<IEntity<?>> entities) {
		super(owner, connection, entities);
	}

	@Override
	protected MediaReadabilityReportInputPanel doCreateContentPanel() {
		return new MediaReadabilityReportInputPanel();
	}

	@Override
	protected String getProgressDescription() {
		return I18n.get("MediaReadabilityReportDialog.Text.Progress");
	}

	@Override
	protected String getReportName() {
		return "readcheck-report";
	}
	
	@Override
	protected void fillCustomParamsMap(Map<String, Object> customParams, List<IEntity<?>> entities) {
		/* No custom values */
	}

}
