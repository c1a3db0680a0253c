/*
 * Filters topology entities by four check boxes: accessible, inaccessible, execution on and the
 * box labelled by "Column.Permit", which checkFiltered treats as disabled execution. Each box
 * starts selected, and every one shares the inherited item listener, so any toggle notifies the
 * owner. checkFiltered returns true for entities the current selection rejects. Clients are judged
 * on execution and access state, tasks and task groups on execution only, and restore tasks on the
 * execution-on box alone. The selection is saved to and restored from a JSON map of four booleans,
 * and can also be read or set one key at a time.
 */
package de.dorrora.sesam.gui.client.topology.filter;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.TaskGroups;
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

public class AccessStateFilter extends AbstractFilter {

	private static final long serialVersionUID = -2149362653753349797L;

	private JCheckBox cbAccessible;

	private JCheckBox cbInaccessible;

	private JCheckBox cbEnabled;

	private JCheckBox cbDisabled;

	/**
	 * @param owner
	 */
	public AccessStateFilter(final AbstractFilterPanel owner) {
		super(owner);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.filter.AbstractFilter#getContentPane()
	 */
	@Override
	protected JPanel getContentPane() {
		JPanel panel = UIFactory.createJPanel();
		GridBagLayout gbl_panel = new GridBagLayout();
		// Columns 1 and 2 split extra width equally; access boxes go in column 1 and the execution
		// boxes in column 2, spanning into the 10px column 3.
		gbl_panel.columnWidths = new int[] {5, 0, 0, 10, 0};
		gbl_panel.rowHeights = new int[] {5, 0, 0, 10, 0};
		gbl_panel.columnWeights = new double[] {0.0, 1.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[] {0.0, 1.0, 1.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		GridBagConstraints gbc_cbAccessible = new GridBagConstraints();
		gbc_cbAccessible.fill = GridBagConstraints.BOTH;
		gbc_cbAccessible.insets = new Insets(0, 0, 5, 5);
		gbc_cbAccessible.gridx = 1;
		gbc_cbAccessible.gridy = 1;
		panel.add(getCbAccessible(), gbc_cbAccessible);
		GridBagConstraints gbc_cbInaccessible = new GridBagConstraints();
		gbc_cbInaccessible.fill = GridBagConstraints.BOTH;
		gbc_cbInaccessible.insets = new Insets(0, 0, 5, 5);
		gbc_cbInaccessible.gridx = 1;
		gbc_cbInaccessible.gridy = 2;
		panel.add(getCbInaccessible(), gbc_cbInaccessible);
		GridBagConstraints gbc_cbEnabled = new GridBagConstraints();
		gbc_cbEnabled.gridwidth = 2;
		gbc_cbEnabled.fill = GridBagConstraints.BOTH;
		gbc_cbEnabled.insets = new Insets(0, 0, 5, 5);
		gbc_cbEnabled.gridx = 2;
		gbc_cbEnabled.gridy = 1;
		panel.add(getCbEnabled(), gbc_cbEnabled);
		GridBagConstraints gbc_cbDisabled = new GridBagConstraints();
		gbc_cbDisabled.gridwidth = 2;
		gbc_cbDisabled.fill = GridBagConstraints.BOTH;
		gbc_cbDisabled.insets = new Insets(0, 0, 5, 5);
		gbc_cbDisabled.gridx = 2;
		gbc_cbDisabled.gridy = 2;
		panel.add(getCbDisabled(), gbc_cbDisabled);
		return panel;
	}

	protected JCheckBox getCbAccessible() {
		if (cbAccessible == null) {
			cbAccessible = UIFactory.createJCheckBox(I18n.get("AccessState.Label.0"));
			// Starting selected means a fresh filter rejects nothing; the other three boxes do the
			// same.
			cbAccessible.setSelected(true);
		}
		return cbAccessible;
	}

	protected JCheckBox getCbInaccessible() {
		if (cbInaccessible == null) {
			cbInaccessible = UIFactory.createJCheckBox(I18n.get("AccessState.Label.1"));
			cbInaccessible.setSelected(true);
		}
		return cbInaccessible;
	}

	protected JCheckBox getCbEnabled() {
		if (cbEnabled == null) {
			cbEnabled = UIFactory.createJCheckBox(I18n.get("Label.BackupExecutionOn"));
			cbEnabled.setSelected(true);
		}
		return cbEnabled;
	}

	protected JCheckBox getCbDisabled() {
		if (cbDisabled == null) {
			cbDisabled = UIFactory.createJCheckBox(I18n.get("Column.Permit"));
			cbDisabled.setSelected(true);
		}
		return cbDisabled;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.filter.AbstractFilter#initListener()
	 */
	@Override
	protected void initListener() {
		// The one listener from the superclass is attached to all four boxes, so each selection
		// change reaches the same handler.
		ItemListener listener = getItemListener();
		assert (listener != null);
		JCheckBox cb = getCbAccessible();
		assert (cb != null);
		cb.addItemListener(listener);
		cb = getCbInaccessible();
		assert (cb != null);
		cb.addItemListener(listener);
		cb = getCbEnabled();
		assert (cb != null);
		cb.addItemListener(listener);
		cb = getCbDisabled();
		assert (cb != null);
		cb.addItemListener(listener);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.filter.AbstractFilter#isHandled(de.dorrora.sesam.model.core.interfaces.IEntity)
	 */
	@Override
	public boolean isHandled(final IEntity<?> entity) {
		// Clients, tasks, task groups and restore tasks are always handled by this filter
		if (entity instanceof Clients || entity instanceof Tasks || entity instanceof TaskGroups || entity instanceof RestoreTasks) {
			return true;
		} else {
			// Any other entity type is handled only if the superclass says so.
			return super.isHandled(entity);
		}
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.filter.AbstractFilter#checkFiltered(de.dorrora.sesam.gui.client.LocalDBConns, de.dorrora.sesam.model.core.interfaces.IEntity)
	 */
	@Override
	public boolean checkFiltered(final LocalDBConns connection,  final IEntity<?> entity) {
		assert(connection != null);
		assert (entity != null);
		// Entities this filter does not handle are never filtered by it.
		if (!isHandled(entity)) {
			return false;
		} else if (!getCbAccessible().isSelected() && !getCbInaccessible().isSelected()
				&& !getCbEnabled().isSelected() && !getCbDisabled().isSelected()) {
			// No check boxes are selected -> all objects are filtered
			return true;
		}
		// Starts as not filtered; an entity type not matched below, which only the superclass can
		// make handled, keeps this result.
		boolean filtered = false;
		if (entity instanceof Clients) {
			Clients client = (Clients) entity;
			// Only an exec value exactly equal to 0 counts as disabled; null or any other number
			// counts as enabled.
			boolean disabled = Long.valueOf(0L).equals(client.getExec());
			// The execution test runs only if at least one execution box is selected, so clearing
			// both makes clients ignore execution state.
			if (getCbDisabled().isSelected() || getCbEnabled().isSelected()) {
				filtered = (disabled && !getCbDisabled().isSelected())
						|| (!disabled && !getCbEnabled().isSelected());
			}
			// Example: exec 0 with only the execution-on box selected is already filtered, so the
			// access test is skipped.
			if (!filtered && (getCbAccessible().isSelected() || getCbInaccessible().isSelected())) {
				Integer state = client.getAccessState();
				// State 0 means accessible and null or 1 means inaccessible; any other value is
				// never filtered by access.
				if (Integer.valueOf(0).equals(state) && !getCbAccessible().isSelected()) {
					filtered = true;
				} else if ((state == null || Integer.valueOf(1).equals(state)) && !getCbInaccessible().isSelected()) {
					filtered = true;
				}
			}
		} else if (entity instanceof Tasks) {
			Tasks task = (Tasks) entity;
			// Here a null exec counts as disabled. Unlike clients there is no skip: with both
			// execution boxes cleared but an access box selected, every task is filtered.
			boolean disabled = !Boolean.TRUE.equals(task.getExec());
			filtered = (disabled && !getCbDisabled().isSelected()) || (!disabled && !getCbEnabled().isSelected());
		} else if (entity instanceof TaskGroups) {
			TaskGroups group = (TaskGroups) entity;
			boolean disabled = !Boolean.TRUE.equals(group.getExec());
			filtered = (disabled && !getCbDisabled().isSelected()) || (!disabled && !getCbEnabled().isSelected());
		} else if (entity instanceof RestoreTasks) {
			// Restore tasks depend only on the execution-on box; the disabled and access boxes
			// have no effect on them.
			filtered = !getCbEnabled().isSelected();
		}
		return filtered;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.filter.AbstractFilter#isActive()
	 */
	@Override
	public boolean isActive() {
		// The filter counts as active as soon as any box is cleared; the all-selected default is
		// inactive.
		return !getCbAccessible().isSelected() || !getCbInaccessible().isSelected()
				|| !getCbEnabled().isSelected() || !getCbDisabled().isSelected();
	}

	@Override
	public String getFilterConfigurationForPersistance() {
		// Keys are "accessible", "inaccessible", "enabled" and "disabled", each holding its box's
		// selection, for example {"enabled":true,"disabled":false,...}.
		Map<String,Boolean> config = new HashMap<>();
		config.put("accessible", getCbAccessible().isSelected());
		config.put("inaccessible", getCbInaccessible().isSelected());
		config.put("enabled", getCbEnabled().isSelected());
		config.put("disabled", getCbDisabled().isSelected());
		String s = null;
		try {
			s = JsonUtil.getString(config);
		} catch (IOException e) {}
		return StringUtils.isNotBlank(s) ? s : null;
	}

	@Override
	public void setFilterConfigurationFromPersistance(final String value) {
		// The superclass handles the value first; the boxes are then set from the same string.
		super.setFilterConfigurationFromPersistance(value);
		Map<String,Boolean> config = null;
		try {
			config = JsonUtil.read(value, Map.class);
		} catch (IOException e) {}
		if (config != null) {
			getCbAccessible().setSelected(Boolean.TRUE.equals(config.get("accessible")));
			getCbInaccessible().setSelected(Boolean.TRUE.equals(config.get("inaccessible")));
			// Missing keys clear their boxes, except "enabled", which stays selected when absent.
			// Example: {"accessible":true} leaves accessible and enabled on and the other two off.
			getCbEnabled().setSelected(Boolean.TRUE.equals(config.get("enabled")) || ! config.containsKey("enabled"));
			getCbDisabled().setSelected(Boolean.TRUE.equals(config.get("disabled")));
		}
	}

	public void setFilterValue(final String filter, final Object value) {
		assert (StringUtils.isNotBlank(filter));
		// A null value leaves every box unchanged.
		if (value == null) {
			return;
		}
		// Keys match case-sensitively, and an unknown key changes nothing.
		if (Strings.CS.equals("accessible", filter)) {
			// Anything other than Boolean.TRUE, such as the string "true", clears the box.
			getCbAccessible().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("inaccessible", filter)) {
			getCbInaccessible().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("enabled", filter)) {
			getCbEnabled().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("disabled", filter)) {
			getCbDisabled().setSelected(Boolean.TRUE.equals(value));
		}
	}

	public Object getFilterValue(final String filter) {
		assert (StringUtils.isNotBlank(filter));
		// Stays null for any key other than the four known ones.
		Object value = null;
		if (Strings.CS.equals("accessible", filter)) {
			// The primitive result is boxed first, so this is just the box's selection as a
			// Boolean.
			value = Boolean.TRUE.equals(getCbAccessible().isSelected());
		}
		if (Strings.CS.equals("inaccessible", filter)) {
			value = Boolean.TRUE.equals(getCbInaccessible().isSelected());
		}
		if (Strings.CS.equals("enabled", filter)) {
			value = Boolean.TRUE.equals(getCbEnabled().isSelected());
		}
		if (Strings.CS.equals("disabled", filter)) {
			value = Boolean.TRUE.equals(getCbDisabled().isSelected());
		}
		return value;
	}

}
