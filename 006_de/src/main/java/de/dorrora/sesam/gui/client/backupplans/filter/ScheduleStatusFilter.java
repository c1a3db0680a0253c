/*
 * Filter section with one checkbox that decides whether tasks, task groups and migration tasks
 * without a scheduling event are hidden. The box starts checked, which hides nothing. Once it is
 * unchecked, checkFiltered reports such an entity as filtered unless the connection's event lists
 * hold an entry naming it. The checkbox is the filter's only state: the toolbar reaches it under
 * the key "unscheduled" through getFilterValue and setFilterValue, and it is stored as a JSON map
 * with that same key.
 */
package de.dorrora.sesam.gui.client.backupplans.filter;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.TaskEvents;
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
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ScheduleStatusFilter extends AbstractFilter {

	private static final long serialVersionUID = -2149362653753349797L;

	/**
	 * Created lazily by getCbUnscheduled; always use that getter, since the field is null before
	 * its first call.
	 */
	private JCheckBox cbUnscheduled;

	public ScheduleStatusFilter(AbstractFilterPanel owner) {
		super(owner);
	}

	@Override
	protected JPanel getContentPane() {
		JPanel panel = UIFactory.createJPanel();
		GridBagLayout gbl_panel = new GridBagLayout();
		// Columns and rows 0 and 2 are fixed gaps of 5 and 10 around the checkbox in cell (1,1);
		// only column 1 takes extra width.
		gbl_panel.columnWidths = new int[] { 5, 0, 10, 0 };
		gbl_panel.rowHeights = new int[] { 5, 0, 10, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);
		GridBagConstraints gbc_cbUnscheduled = new GridBagConstraints();
		gbc_cbUnscheduled.fill = GridBagConstraints.BOTH;
		gbc_cbUnscheduled.insets = new Insets(0, 0, 5, 5);
		gbc_cbUnscheduled.gridx = 1;
		gbc_cbUnscheduled.gridy = 1;
		panel.add(getCbUnscheduled(), gbc_cbUnscheduled);
		return panel;
	}

	public JCheckBox getCbUnscheduled() {
		if (cbUnscheduled == null) {
			cbUnscheduled = UIFactory.createJCheckBox(I18n.get("Label.UnscheduledTasks")); //$NON-NLS-1$
			cbUnscheduled.setSelected(true);
		}
		return cbUnscheduled;
	}

	@Override
	protected void initListener() {
		ItemListener listener = getItemListener();
		assert listener != null;
		JCheckBox cb = getCbUnscheduled();
		assert cb != null;
		cb.addItemListener(listener);
	}

	@Override
	public boolean isHandled(IEntity<?> entity) {
		// These three entity types are claimed here; anything else is decided by the base class.
		if (entity instanceof Tasks || entity instanceof TaskGroups || entity instanceof MigrationTasks) {
			return true;
		}
		return super.isHandled(entity);
	}

	@Override
	public boolean checkFiltered(LocalDBConns connection, IEntity<?> entity) {
		assert connection != null;
		assert entity != null;

		// Returning false means the entity is shown, so unhandled entities and a checked box never
		// hide anything.
		if (!isHandled(entity)) {
			return false;
		}

		if (getCbUnscheduled().isSelected()) {
			return false;
		}

		boolean filtered = false;

		// A task counts as scheduled when some event without the group flag names an object that
		// resolves to a task of the same name, compared case-sensitively. For example, an event
		// with object "nightly" and no group flag keeps task "nightly" visible. A null event list
		// leaves the task hidden.
		if (entity instanceof Tasks task) {
			filtered = true;
			List<TaskEvents> events = connection.getAccess().getTaskEvents();
			if (events != null) {
				for (TaskEvents event : events) {
					if (Boolean.TRUE.equals(event.getGrpFlag())) continue;
					final Tasks candidate = StringUtils.isNotBlank(event.getObject()) ? connection.getAccess().getTask(event.getObject()) : null;
					if (candidate != null && Strings.CS.equals(candidate.getName(), task.getName())) {
						filtered = false;
						break;
					}
				}
			}
		} else if (entity instanceof TaskGroups group) {
			// Mirrors the task case, but only events whose group flag is true are checked, and
			// they are resolved as task groups.
			filtered = true;
			List<TaskEvents> events = connection.getAccess().getTaskEvents();
			if (events != null) {
				for (TaskEvents event : events) {
					if (!Boolean.TRUE.equals(event.getGrpFlag())) continue;
					final TaskGroups candidate = StringUtils.isNotBlank(event.getObject()) ? connection.getAccess().getTaskGroup(event.getObject()) : null;
					if (candidate != null && Strings.CS.equals(candidate.getName(), group.getName())) {
						filtered = false;
						break;
					}
				}
			}
		} else if (entity instanceof MigrationTasks migration) {
			// Migration events name their migration task directly, so a case-sensitive name match
			// is enough and no lookup is needed.
			filtered = true;
			List<MigrationEvents> events = connection.getAccess().getMigrationEvents();
			if (events != null) {
				for (MigrationEvents event : events) {
					if (!Strings.CS.equals(event.getMigrationTask(), migration.getName())) continue;
					filtered = false;
					break;
				}
			}
		}

		// Types handled only by the base class skip all three branches and come back as not
		// filtered.
		return filtered;
	}

	@Override
	public boolean isActive() {
		// Active means the filter narrows the view, that is, the box is unchecked.
		return !getCbUnscheduled().isSelected();
	}

	@Override
	public String getFilterConfigurationForPersistance() {
		Map<String, Boolean> config = new HashMap<>();
		config.put("unscheduled", getCbUnscheduled().isSelected()); //$NON-NLS-1$
		// If serialisation fails or yields a blank string, null is returned instead of an empty
		// configuration.
		String s = null;
		try {
			s = JsonUtil.getString(config);
		} catch (IOException e) {
			// intentionally left empty
		}
		return StringUtils.isNotBlank(s) ? s : null;
	}

	@Override
	public void setFilterConfigurationFromPersistance(String value) {
		super.setFilterConfigurationFromPersistance(value);
		// A value that cannot be parsed leaves config null and the checkbox unchanged.
		Map<String, Boolean> config = null;
		try {
			config = JsonUtil.read(value, Map.class);
		} catch (IOException e) {
			// intentionally left empty
		}

		if (config != null) {
			// A parsed map without the "unscheduled" key unchecks the box, since
			// Boolean.TRUE.equals(null) is false.
			getCbUnscheduled().setSelected(Boolean.TRUE.equals(config.get("unscheduled"))); //$NON-NLS-1$
		}
	}

	public void setFilterValue(String filter, Object value) {
		assert StringUtils.isNotBlank(filter);
		// A null value is ignored, and any key other than "unscheduled" changes nothing, so the
		// toolbar can send all of its keys here.
		if (value == null) return;
		if (Strings.CS.equals("unscheduled", filter)) { //$NON-NLS-1$
			getCbUnscheduled().setSelected(Boolean.TRUE.equals(value));
		}
	}

	public Object getFilterValue(String filter) {
		assert StringUtils.isNotBlank(filter);
		// Returns null for any key other than "unscheduled", which the toolbar turns into an
		// unchecked item.
		Object value = null;
		if (Strings.CS.equals("unscheduled", filter)) { //$NON-NLS-1$
			value = Boolean.TRUE.equals(getCbUnscheduled().isSelected());
		}
		return value;
	}

}
