/*
 * Client report dialog: runs the client-report with a client_ids filter built from the selected
 * entities. Only Clients entities count; all other entity types in the list are ignored.
 */
package de.dorrora.sesam.gui.client.reports;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClientReportDialog extends AbstractReportDialog<ClientReportInputPanel> {

	private static final long serialVersionUID = -5236566231803202117L;

	public ClientReportDialog(Window owner, LocalDBConns connection, List<IEntity<?>> entities) {
		super(owner, connection, entities);
	}

	@Override
	protected ClientReportInputPanel doCreateContentPanel() {
		return new ClientReportInputPanel();
	}

	@Override
	protected String getProgressDescription() {
		return I18n.get("ClientReportDialog.Text.Progress");
	}

	@Override
	protected String getReportName() {
		return "client-report";
	}

	@Override
	protected void fillCustomParamsMap(Map<String, Object> customParams, List<IEntity<?>> entities) {
		assert (customParams != null);
		assert (entities != null);

		final List<Long> clientIds = new ArrayList<>();
		for (final IEntity<?> entity : entities) {
			if (entity instanceof Clients) {
				final Clients c = (Clients) entity;
				if (c.getId() != null && !clientIds.contains(c.getId())) {
					clientIds.add(c.getId());
				}
			}
		}
		if (!clientIds.isEmpty()) {
			clientIds.sort(null);
			customParams.put("client_ids", Joiner.on(',').join(clientIds));
		}
	}
}
