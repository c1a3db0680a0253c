/*
 * Location report dialog: builds a location_ids filter from the Locations entities in the
 * selection and runs it through the shared report flow.
 */
package de.dorrora.sesam.gui.client.reports;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocationReportDialog extends AbstractReportDialog<LocationReportInputPanel> {

	private static final long serialVersionUID = -8649108862871368959L;

	public LocationReportDialog(Window owner, LocalDBConns connection, List<IEntity<?>> entities) {
		super(owner, connection, entities);
	}

	@Override
	protected LocationReportInputPanel doCreateContentPanel() {
		return new LocationReportInputPanel();
	}

	@Override
	protected String getProgressDescription() {
		return I18n.get("LocationReportDialog.Text.Progress");
	}

	@Override
	protected String getReportName() {
		return "client-report";
	}
	
	@Override
	protected void fillCustomParamsMap(Map<String, Object> customParams, List<IEntity<?>> entities) {
		assert (customParams != null);
		assert (entities != null);

		final List<Long> locationIds = new ArrayList<>();
		for (final IEntity<?> entity : entities) {
			if (entity instanceof Locations) {
				final Locations l = (Locations) entity;
				if (l.getId() != null && !locationIds.contains(l.getId())) {
					locationIds.add(l.getId());
				}
			}
		}
		if (!locationIds.isEmpty()) {
			locationIds.sort(null);
			customParams.put("location_ids", Joiner.on(',').join(locationIds));
		}
	}
}
