/*
 * A single checkbox that, when cleared, hides Tasks entities from the schedules view; it starts
 * selected, so the filter starts inactive. The lazy getter creates the checkbox once, so the
 * content pane, the listener setup, filtering and persistence all share one instance.
 * checkFiltered, isActive and the persistence and value methods all read or set that one checkbox
 * state. The state is stored as a one-entry map under the key "showTasksInTaskGroups" and is also
 * reachable by that name through setFilterValue and getFilterValue.
 */
package de.dorrora.sesam.gui.client.schedules.filter;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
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

public class TasksInTaskGroupsFilter extends AbstractFilter {

	private static final long serialVersionUID = -2149362653753349797L;

	private JCheckBox cbShowTasksInTaskGroups;

	public TasksInTaskGroupsFilter(final AbstractFilterPanel owner) {
		super(owner);
	}

	@Override
	protected JPanel getContentPane() {
		final JPanel panel = UIFactory.createJPanel();
		final GridBagLayout gbl_panel = new GridBagLayout();
		// Four columns and four rows: columns 0 and 2 and rows 0 and 2 act as 5 and 10 pixel
		// margins around the checkbox in cell (1,1), and weight 1.0 on column 1 lets it take the
		// spare width.
		gbl_panel.columnWidths = new int[]{5, 0, 10, 0};
		gbl_panel.rowHeights = new int[]{5, 0, 10, 0};
		gbl_panel.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);

		final GridBagConstraints gbc_cbShowTasksInTaskGroups = new GridBagConstraints();
		gbc_cbShowTasksInTaskGroups.fill = GridBagConstraints.BOTH;
		gbc_cbShowTasksInTaskGroups.insets = new Insets(0, 0, 5, 5);
		gbc_cbShowTasksInTaskGroups.gridx = 1;
		gbc_cbShowTasksInTaskGroups.gridy = 1;
		panel.add(getCbShowTasksInTaskGroups(), gbc_cbShowTasksInTaskGroups);

		return panel;
	}

	public JCheckBox getCbShowTasksInTaskGroups() {
		if (cbShowTasksInTaskGroups == null) {
			cbShowTasksInTaskGroups = UIFactory.createJCheckBox(I18n.get("Label.ShowTasksInTaskGroups"));
			// Selected by default, so isActive is false and checkFiltered hides nothing until the
			// user clears the box.
			cbShowTasksInTaskGroups.setSelected(true);
		}
		return cbShowTasksInTaskGroups;
	}

	@Override
	protected void initListener() {
		final ItemListener listener = getItemListener();
		assert listener != null;
		final JCheckBox cb = getCbShowTasksInTaskGroups();
		assert cb != null;
		// Toggling the checkbox notifies the item listener supplied by the base class.
		cb.addItemListener(listener);
	}

	@Override
	public boolean isHandled(final IEntity<?> entity) {
		if (Tasks.class.isInstance(entity)) {
			return true;
		}
		return super.isHandled(entity);
	}

	@Override
	public boolean checkFiltered(final LocalDBConns connection, final IEntity<?> entity) {
		assert connection != null;
		assert entity != null;
		// Entities this filter does not handle are never hidden by it.
		if (!isHandled(entity)) {
			return false;
		}
		// While the box is selected, nothing is hidden, whatever the entity type.
		if (getCbShowTasksInTaskGroups().isSelected()) {
			return false;
		}
		boolean filtered = false;
		// Handled entities that are not Tasks (accepted through super.isHandled) stay visible;
		// only Tasks are hidden, e.g. box cleared plus a Tasks entity gives true.
		if (Tasks.class.isInstance(entity)) {
			filtered = true;
		}
		return filtered;
	}

	@Override
	public boolean isActive() {
		return !getCbShowTasksInTaskGroups().isSelected();
	}

	@Override
	public String getFilterConfigurationForPersistance() {
		final Map<String, Boolean> config = new HashMap<>();
		config.put("showTasksInTaskGroups", getCbShowTasksInTaskGroups().isSelected());
		String s = null;
		try {
			s = JsonUtil.getString(config);
		} catch (final IOException e) {
		}
		// A serialization failure leaves s null, and a blank result is also turned into null, so
		// callers get either usable text or null.
		return StringUtils.isNotBlank(s) ? s : null;
	}

	@SuppressWarnings({"rawtypes"})
	@Override
	public void setFilterConfigurationFromPersistance(final String value) {
		super.setFilterConfigurationFromPersistance(value);
		Map<String, Boolean> config = null;
		try {
			// Unparsable input leaves config null, and then the checkbox keeps its current state.
			config = JsonUtil.read(value, Map.class);
		} catch (final IOException e) {
		}
		if (config != null) {
			// A missing key or a non-Boolean value clears the box, which makes the filter active
			// and hides Tasks.
			getCbShowTasksInTaskGroups().setSelected(Boolean.TRUE.equals(config.get("showTasksInTaskGroups")));
		}
	}

	public void setFilterValue(final String filter, final Object value) {
		assert StringUtils.isNotBlank(filter);
		// A null value is ignored, and so is any filter name other than "showTasksInTaskGroups".
		if (value == null) {
			return;
		}
		if (Strings.CS.equals("showTasksInTaskGroups", filter)) {
			getCbShowTasksInTaskGroups().setSelected(Boolean.TRUE.equals(value));
		}
	}

	public Object getFilterValue(final String filter) {
		assert StringUtils.isNotBlank(filter);
		Object value = null;
		if (Strings.CS.equals("showTasksInTaskGroups", filter)) {
			// Returns a Boolean for the known key and null for any other name.
			value = Boolean.TRUE.equals(getCbShowTasksInTaskGroups().isSelected());
		}
		return value;
	}

}
