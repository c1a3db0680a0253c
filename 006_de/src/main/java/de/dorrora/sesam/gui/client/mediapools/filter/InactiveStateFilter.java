/*
 * Implements a single-checkbox filter that hides inactive media pools, events and schedules when
 * the box is cleared. The lazily built checkbox is the only state: checkFiltered, isActive and the
 * persistence methods all read it through getCbInactive, and the persistence and filter-value
 * setters write it. checkFiltered asks the connection's access object for an event's schedule or a
 * schedule's references. The checkbox starts selected, so nothing is hidden until the user or a
 * restored configuration clears it.
 */
package de.dorrora.sesam.gui.client.mediapools.filter;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.interfaces.IEventsEntity;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class InactiveStateFilter extends AbstractFilter {

	private static final long serialVersionUID = -2149362653753349797L;

	private JCheckBox cbInactive;

	public InactiveStateFilter(AbstractFilterPanel owner) {
		super(owner);
	}

	@Override
	protected JPanel getContentPane() {
		var panel = UIFactory.createJPanel();
		var gbl_panel = new GridBagLayout();
		// Columns and rows 0 and 2 are fixed 5 and 10 pixel margins; index 1 takes all extra
		// space, so the checkbox placed at (1,1) stretches to fill the panel.
		gbl_panel.columnWidths = new int[] { 5, 0, 10, 0 };
		gbl_panel.rowHeights = new int[] { 5, 0, 10, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);

		var gbc_cbInactive = new GridBagConstraints();
		gbc_cbInactive.fill = GridBagConstraints.BOTH;
		gbc_cbInactive.insets = new Insets(0, 0, 5, 5);
		gbc_cbInactive.gridx = 1;
		gbc_cbInactive.gridy = 1;
		panel.add(getCbInactive(), gbc_cbInactive);
		return panel;
	}

	/**
	 * Creates the checkbox on first use and starts it selected, so a fresh filter hides nothing;
	 * every other method reaches the box through this getter rather than the field.
	 */
	protected JCheckBox getCbInactive() {
		if (cbInactive == null) {
			cbInactive = UIFactory.createJCheckBox(I18n.get("Label.Inactive"));
			cbInactive.setSelected(true);
		}
		return cbInactive;
	}

	@Override
	protected void initListener() {
		// The listener from getItemListener is attached to the checkbox, so each selection change
		// reaches it.
		var listener = getItemListener();
		assert listener != null;
		var cb = getCbInactive();
		assert cb != null;
		cb.addItemListener(listener);
	}

	@Override
	public boolean isHandled(IEntity<?> entity) {
		// These three entity types are claimed here; for any other type the base class decides.
		return entity instanceof MediaPools
				|| entity instanceof IEventsEntity
				|| entity instanceof Schedules
				? true
				: super.isHandled(entity);
	}

	@Override
	public boolean checkFiltered(LocalDBConns connection, IEntity<?> entity) {
		assert connection != null;
		assert entity != null;
		// Entities this filter does not handle are never hidden.
		if (!isHandled(entity)) {
			return false;
		}
		var filtered = false;
		if (entity instanceof MediaPools pool) {
			if (!getCbInactive().isSelected() && Boolean.TRUE.equals(pool.getInactive())) {
				filtered = true;
			}
		} else if (entity instanceof IEventsEntity event) {
			// An event is hidden when its own exec flag, or its schedule's exec flag, is
			// explicitly FALSE; null flags and a missing schedule leave it visible.
			var schedule = connection.getAccess().getSchedule(event);
			if (!getCbInactive().isSelected()
					&& (Boolean.FALSE.equals(event.getExec())
							|| schedule != null && Boolean.FALSE.equals(schedule.getExec()))) {
				filtered = true;
			}
		} else if (entity instanceof Schedules schedule) {
			// A schedule without references counts as inactive as well
			if (!getCbInactive().isSelected()
					&& (Boolean.FALSE.equals(schedule.getExec())
							|| connection.getAccess().getScheduleReferences(schedule.getName()) == null)) {
				filtered = true;
			}
		}

		return filtered;
	}

	@Override
	public boolean isActive() {
		// The filter counts as active only while the checkbox is cleared, because only then does
		// checkFiltered hide anything.
		return !getCbInactive().isSelected();
	}

	@Override
	public String getFilterConfigurationForPersistance() {
		Map<String, Boolean> config = new HashMap<>();
		// Stored as a JSON map with the single key inactive; a serialisation failure or a blank
		// result returns null.
		config.put("inactive", getCbInactive().isSelected());
		String s = null;
		try {
			s = JsonUtil.getString(config);
		} catch (IOException ignore) {
		}
		return StringUtils.isNotBlank(s) ? s : null;
	}

	@Override
	public void setFilterConfigurationFromPersistance(String value) {
		super.setFilterConfigurationFromPersistance(value);
		Map<String, Boolean> config = null;
		try {
			config = JsonUtil.read(value, Map.class);
		} catch (IOException ignore) {
		}
		// An unparsable value leaves the checkbox unchanged, while a parsed map without a true
		// inactive entry clears it.
		if (config != null) {
			getCbInactive().setSelected(Boolean.TRUE.equals(config.get("inactive")));
		}
	}

	public void setFilterValue(String filter, Object value) {
		assert StringUtils.isNotBlank(filter);
		// A null value is ignored; any value other than Boolean.TRUE clears the box, and names
		// other than the case-sensitive inactive change nothing.
		if (value == null) {
			return;
		}
		if (Strings.CS.equals("inactive", filter)) {
			getCbInactive().setSelected(Boolean.TRUE.equals(value));
		}
	}

	public Object getFilterValue(String filter) {
		assert StringUtils.isNotBlank(filter);
		Object value = null;
		// Only the name inactive yields a Boolean; any other name returns null.
		if (Strings.CS.equals("inactive", filter)) {
			value = Boolean.TRUE.equals(getCbInactive().isSelected());
		}
		return value;
	}

}
