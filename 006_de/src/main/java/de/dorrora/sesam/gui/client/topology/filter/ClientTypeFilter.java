/*
 * Provides a topology filter with two check boxes that hides each client according to whether the
 * hardware drives DAO reports it as RDS or as an ordinary client. The check boxes are created
 * lazily, both start selected, and both report to the owner's item listener once initListener
 * registers it. checkFiltered reads their current state on each call, and isActive reports whether
 * either box is cleared. The persistence and filter-value methods read and write the same two
 * states under the keys "clients" and "rdsAndServer".
 */
package de.dorrora.sesam.gui.client.topology.filter;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ClientTypeFilter extends AbstractFilter {

	private static final long serialVersionUID = -2149362653753349797L;

	private JCheckBox cbClients;
	private JCheckBox cbRdsAndServer;

	public ClientTypeFilter(AbstractFilterPanel owner) {
		super(owner);
	}

	@Override
	protected JPanel getContentPane() {
		final JPanel panel = UIFactory.createJPanel();
		final GridBagLayout gbl_panel = new GridBagLayout();
		// The 5 and 10 pixel outer columns and rows act as margins, and only the two middle
		// columns carry weight, so the check boxes at columns 1 and 2 of row 1 split any extra
		// width equally.
		gbl_panel.columnWidths = new int[] { 5, 0, 0, 10, 0 };
		gbl_panel.rowHeights = new int[] { 5, 0, 10, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 1.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);

		final GridBagConstraints gbc_cbClients = new GridBagConstraints();
		gbc_cbClients.fill = GridBagConstraints.BOTH;
		gbc_cbClients.insets = new Insets(0, 0, 5, 5);
		gbc_cbClients.gridx = 1;
		gbc_cbClients.gridy = 1;
		panel.add(getCbClients(), gbc_cbClients);
		final GridBagConstraints gbc_cbRdsAndServer = new GridBagConstraints();
		gbc_cbRdsAndServer.fill = GridBagConstraints.BOTH;
		gbc_cbRdsAndServer.insets = new Insets(0, 0, 5, 5);
		gbc_cbRdsAndServer.gridx = 2;
		gbc_cbRdsAndServer.gridy = 1;
		panel.add(getCbRdsAndServer(), gbc_cbRdsAndServer);
		return panel;
	}

	protected JCheckBox getCbClients() {
		if (cbClients == null) {
			cbClients = UIFactory.createJCheckBox(I18n.get("Label.Clients"));
			// Both boxes start selected, so a fresh filter shows every client and isActive returns
			// false.
			cbClients.setSelected(true);
		}
		return cbClients;
	}

	protected JCheckBox getCbRdsAndServer() {
		if (cbRdsAndServer == null) {
			cbRdsAndServer = UIFactory.createJCheckBox(I18n.get("Label.RemoteDeviceServerServer"));
			cbRdsAndServer.setSelected(true);
		}
		return cbRdsAndServer;
	}

	@Override
	protected void initListener() {
		final ItemListener listener = getItemListener();
		assert listener != null;
		JCheckBox cb = getCbClients();
		assert cb != null;
		cb.addItemListener(listener);
		cb = getCbRdsAndServer();
		assert cb != null;
		cb.addItemListener(listener);
	}

	@Override
	public boolean isHandled(IEntity<?> entity) {
		if (entity instanceof Clients) {
			return true;
		}
		return super.isHandled(entity);
	}

	@Override
	public boolean checkFiltered(LocalDBConns connection, IEntity<?> entity) {
		assert connection != null;
		assert entity != null;
		if (!isHandled(entity)) {
			return false;
		}

		// With both boxes cleared, every handled entity is hidden, including those the superclass
		// handles that are not Clients. Otherwise such non-client entities are never filtered
		// here.
		if (!getCbClients().isSelected() && !getCbRdsAndServer().isSelected()) {
			return true;
		}

		boolean filtered = false;
		if (entity instanceof Clients client) {
			boolean isRdsOrServer = false;
			try {
				// A ServiceException leaves isRdsOrServer false, so a client whose kind cannot be
				// determined is treated as an ordinary client and follows the Clients box.
				isRdsOrServer = connection.getAccess().getHwDrivesDao().clientIsRDS(client.getId());
			} catch (ServiceException e) {
			}
			// Example: with Clients checked, the RDS/server box cleared and the DAO returning
			// true, (true && true) || (false && false) gives true, so the client is hidden.
			filtered = (isRdsOrServer && !getCbRdsAndServer().isSelected()) || (!isRdsOrServer && !getCbClients().isSelected());
		}

		return filtered;
	}

	@Override
	public boolean isActive() {
		// The filter counts as active exactly when it can hide something, that is when at least
		// one box is cleared.
		return !getCbClients().isSelected() || !getCbRdsAndServer().isSelected();
	}

	@Override
	public String getFilterConfigurationForPersistance() {
		final Map<String, Boolean> config = new HashMap<>();
		config.put("clients", getCbClients().isSelected());
		config.put("rdsAndServer", getCbRdsAndServer().isSelected());
		String s = null;
		try {
			s = JsonUtil.getString(config);
		} catch (IOException e) {
		}
		// If serialization throws or yields a blank string, null is returned instead of a
		// configuration.
		return StringUtils.isNotBlank(s) ? s : null;
	}

	@Override
	public void setFilterConfigurationFromPersistance(String value) {
		super.setFilterConfigurationFromPersistance(value);
		Map<String, Boolean> config = null;
		try {
			// Unparseable input leaves both boxes unchanged. A parsed map that lacks a key, or
			// holds anything other than true for it, clears that box.
			config = JsonUtil.read(value, Map.class);
		} catch (IOException e) {
		}
		if (config != null) {
			getCbClients().setSelected(Boolean.TRUE.equals(config.get("clients")));
			getCbRdsAndServer().setSelected(Boolean.TRUE.equals(config.get("rdsAndServer")));
		}
	}

	public void setFilterValue(String filter, Object value) {
		assert StringUtils.isNotBlank(filter);
		// A null value changes nothing, while any non-null value other than Boolean.TRUE clears
		// the named box. Unknown filter names are ignored.
		if (value == null) {
			return;
		}
		if (Strings.CS.equals("clients", filter)) {
			getCbClients().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("rdsAndServer", filter)) {
			getCbRdsAndServer().setSelected(Boolean.TRUE.equals(value));
		}
	}

	public Object getFilterValue(String filter) {
		assert StringUtils.isNotBlank(filter);
		// Unknown filter names yield null, and the two known names yield a Boolean.
		Object value = null;
		if (Strings.CS.equals("clients", filter)) {
			value = Boolean.TRUE.equals(getCbClients().isSelected());
		}
		if (Strings.CS.equals("rdsAndServer", filter)) {
			value = Boolean.TRUE.equals(getCbRdsAndServer().isSelected());
		}
		return value;
	}

}
