/*
 * Provides a media list filter that hides Media rows by their readability-check state. The content
 * pane lays out an off/on radio pair above eight checkboxes. Choosing on enables the boxes and
 * choosing off disables them. checkFiltered reads these widgets on every call, so the widgets are
 * the only filter state. The persistence methods turn that state into a JSON map of ten booleans
 * and back. Every widget is created lazily by its getter, so a method may run before
 * getContentPane without meeting a null field.
 */
package de.dorrora.sesam.gui.client.media.filter;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.MediaReadCheckState;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.commons.lang3.StringUtils;

public class MediaReadabilityFilter extends AbstractFilter {
	private static final long serialVersionUID = -4086479121509106240L;
	/**
	 * Filled in getContentPane with the two radio buttons so that selecting one deselects the
	 * other; before that call the group is empty.
	 */
	private ButtonGroup buttonGroup;
	private JRadioButton rbCheckFilterOff;
	private JRadioButton rbCheckFilterOn;
	/**
	 * Each checkbox stands for one or more MediaReadCheckState values in checkFiltered, and a
	 * checked box keeps media in those states visible.
	 */
	private JCheckBox cbCheckNotDesired;
	private JCheckBox cbDeadlineNotReached;
	private JCheckBox cbCheckSuccessful;
	private JCheckBox cbCheckActive;
	private JCheckBox cbCheckNecessary;
	private JCheckBox cbCheckOverdue;
	private JCheckBox cbMediaWasNotAccessible;
	private JCheckBox cbMediaWasNotReadable;

	public MediaReadabilityFilter(AbstractFilterPanel owner) {
		super(owner);
	}

	@Override
	protected JPanel getContentPane() {
		JPanel panel = UIFactory.createJPanel();
		GridBagLayout gbl_Panel = new GridBagLayout();
		// Columns 0 and 3 are 5-pixel margins and column 1 is a 15-pixel indent. The radio buttons
		// span columns 1 and 2, so they start left of the checkboxes in column 2, and column 2
		// takes all extra width through its weight of 1.0.
		gbl_Panel.columnWidths = new int[] { 5, 15, 0, 5, 0 };
		// Rows 0 and 11 are 5-pixel margins around rows 1 to 10. Those rows hold the off and on
		// buttons and then the eight checkboxes in order.
		gbl_Panel.rowHeights = new int[] { 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0 };
		gbl_Panel.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_Panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		panel.setLayout(gbl_Panel);
		GridBagConstraints gbc_rbCheckFilterOff = new GridBagConstraints();
		gbc_rbCheckFilterOff.fill = GridBagConstraints.BOTH;
		gbc_rbCheckFilterOff.gridwidth = 2;
		gbc_rbCheckFilterOff.insets = new Insets(0, 0, 5, 5);
		gbc_rbCheckFilterOff.gridx = 1;
		gbc_rbCheckFilterOff.gridy = 1;
		panel.add(getRbCheckFilterOff(), gbc_rbCheckFilterOff);
		// The group makes the pair mutually exclusive. initListener relies on this: only the off
		// button gets the shared listener, and switching to on still deselects off.
		getButtonGroup().add(getRbCheckFilterOff());
		GridBagConstraints gbc_rbCheckFilterOn = new GridBagConstraints();
		gbc_rbCheckFilterOn.fill = GridBagConstraints.BOTH;
		gbc_rbCheckFilterOn.gridwidth = 2;
		gbc_rbCheckFilterOn.insets = new Insets(0, 0, 5, 5);
		gbc_rbCheckFilterOn.gridx = 1;
		gbc_rbCheckFilterOn.gridy = 2;
		panel.add(getRbCheckFilterOn(), gbc_rbCheckFilterOn);
		getButtonGroup().add(getRbCheckFilterOn());

		GridBagConstraints gbc_cbCheckNotDesired = new GridBagConstraints();
		gbc_cbCheckNotDesired.fill = GridBagConstraints.BOTH;
		gbc_cbCheckNotDesired.insets = new Insets(0, 0, 5, 5);
		gbc_cbCheckNotDesired.gridx = 2;
		gbc_cbCheckNotDesired.gridy = 3;
		panel.add(getCbCheckNotDesired(), gbc_cbCheckNotDesired);
		GridBagConstraints gbc_cbDeadlineNotReached = new GridBagConstraints();
		gbc_cbDeadlineNotReached.fill = GridBagConstraints.BOTH;
		gbc_cbDeadlineNotReached.insets = new Insets(0, 0, 5, 5);
		gbc_cbDeadlineNotReached.gridx = 2;
		gbc_cbDeadlineNotReached.gridy = 4;
		panel.add(getCbDeadlineNotReached(), gbc_cbDeadlineNotReached);
		GridBagConstraints gbc_cbCheckSuccessful = new GridBagConstraints();
		gbc_cbCheckSuccessful.fill = GridBagConstraints.BOTH;
		gbc_cbCheckSuccessful.insets = new Insets(0, 0, 5, 5);
		gbc_cbCheckSuccessful.gridx = 2;
		gbc_cbCheckSuccessful.gridy = 5;
		panel.add(getCbCheckSuccessful(), gbc_cbCheckSuccessful);
		GridBagConstraints gbc_cbCheckActive = new GridBagConstraints();
		gbc_cbCheckActive.fill = GridBagConstraints.BOTH;
		gbc_cbCheckActive.insets = new Insets(0, 0, 5, 5);
		gbc_cbCheckActive.gridx = 2;
		gbc_cbCheckActive.gridy = 6;
		panel.add(getCbCheckActive(), gbc_cbCheckActive);
		GridBagConstraints gbc_cbCheckNecessary = new GridBagConstraints();
		gbc_cbCheckNecessary.fill = GridBagConstraints.BOTH;
		gbc_cbCheckNecessary.insets = new Insets(0, 0, 5, 5);
		gbc_cbCheckNecessary.gridx = 2;
		gbc_cbCheckNecessary.gridy = 7;
		panel.add(getCbCheckNecessary(), gbc_cbCheckNecessary);
		GridBagConstraints gbc_cbCheckOverdue = new GridBagConstraints();
		gbc_cbCheckOverdue.fill = GridBagConstraints.BOTH;
		gbc_cbCheckOverdue.insets = new Insets(0, 0, 5, 5);
		gbc_cbCheckOverdue.gridx = 2;
		gbc_cbCheckOverdue.gridy = 8;
		panel.add(getCbCheckOverdue(), gbc_cbCheckOverdue);
		GridBagConstraints gbc_cbMediaWasNotAccessible = new GridBagConstraints();
		gbc_cbMediaWasNotAccessible.fill = GridBagConstraints.BOTH;
		gbc_cbMediaWasNotAccessible.insets = new Insets(0, 0, 5, 5);
		gbc_cbMediaWasNotAccessible.gridx = 2;
		gbc_cbMediaWasNotAccessible.gridy = 9;
		panel.add(getCbMediaWasNotAccessible(), gbc_cbMediaWasNotAccessible);
		GridBagConstraints gbc_cbMediaWasNotReadable = new GridBagConstraints();
		gbc_cbMediaWasNotReadable.fill = GridBagConstraints.BOTH;
		gbc_cbMediaWasNotReadable.insets = new Insets(0, 0, 5, 5);
		gbc_cbMediaWasNotReadable.gridx = 2;
		gbc_cbMediaWasNotReadable.gridy = 10;
		panel.add(getCbMediaWasNotReadable(), gbc_cbMediaWasNotReadable);
		// Matches the initial selection of the off button, which was selected before its own
		// listener was attached and so never disabled the boxes itself.
		updateEnablement(false);
		return panel;
	}

	private ButtonGroup getButtonGroup() {
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup();
		}
		return buttonGroup;
	}

	private JRadioButton getRbCheckFilterOff() {
		if (rbCheckFilterOff == null) {
			rbCheckFilterOff = UIFactory.createJRadioButton(I18n.get("Label.ReadabilityCheckFilterOff"));
			// Set before the listener is added, so this default selection fires no event.
			rbCheckFilterOff.setSelected(true);
			rbCheckFilterOff.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					assert e != null;
					// Reacts only to the button becoming selected; the DESELECTED event from a
					// group switch is left to the other button's listener.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						updateEnablement(false);
					}
				}
			});
		}
		return rbCheckFilterOff;
	}

	private JRadioButton getRbCheckFilterOn() {
		if (rbCheckFilterOn == null) {
			rbCheckFilterOn = UIFactory.createJRadioButton(I18n.get("Label.ReadabilityCheckFilterOn"));
			rbCheckFilterOn.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					assert e != null;
					if (e.getStateChange() == ItemEvent.SELECTED) {
						updateEnablement(true);
					}
				}
			});
		}
		return rbCheckFilterOn;
	}

	/**
	 * Greys out or re-enables all eight checkboxes together without touching their selection, so
	 * turning the filter back on restores the earlier choice.
	 */
	private void updateEnablement(boolean enabled) {
		getCbCheckNotDesired().setEnabled(enabled);
		getCbDeadlineNotReached().setEnabled(enabled);
		getCbCheckSuccessful().setEnabled(enabled);
		getCbCheckActive().setEnabled(enabled);
		getCbCheckNecessary().setEnabled(enabled);
		getCbCheckOverdue().setEnabled(enabled);
		getCbMediaWasNotAccessible().setEnabled(enabled);
		getCbMediaWasNotReadable().setEnabled(enabled);
	}

	private JCheckBox getCbCheckNotDesired() {
		if (cbCheckNotDesired == null) {
			cbCheckNotDesired = UIFactory.createJCheckBox();
			cbCheckNotDesired.setText(I18n.get("Label.NoReadabilityCheckDesired"));
			// Every box starts checked, so when the filter is first switched on every mapped state
			// is kept and isActive stays false until a box is cleared.
			cbCheckNotDesired.setSelected(true);
		}
		return cbCheckNotDesired;
	}

	private JCheckBox getCbDeadlineNotReached() {
		if (cbDeadlineNotReached == null) {
			cbDeadlineNotReached = UIFactory.createJCheckBox();
			cbDeadlineNotReached.setText(I18n.get("Label.DeadlineNotReached"));
			cbDeadlineNotReached.setSelected(true);
		}
		return cbDeadlineNotReached;
	}

	private JCheckBox getCbCheckSuccessful() {
		if (cbCheckSuccessful == null) {
			cbCheckSuccessful = UIFactory.createJCheckBox();
			cbCheckSuccessful.setText(I18n.get("Label.Success"));
			cbCheckSuccessful.setSelected(true);
		}
		return cbCheckSuccessful;
	}

	private JCheckBox getCbCheckActive() {
		if (cbCheckActive == null) {
			cbCheckActive = UIFactory.createJCheckBox();
			cbCheckActive.setText(I18n.get("Label.Active"));
			cbCheckActive.setSelected(true);
		}
		return cbCheckActive;
	}

	private JCheckBox getCbCheckNecessary() {
		if (cbCheckNecessary == null) {
			cbCheckNecessary = UIFactory.createJCheckBox();
			cbCheckNecessary.setText(I18n.get("Label.ReadabilityCheckNeeded"));
			cbCheckNecessary.setSelected(true);
		}
		return cbCheckNecessary;
	}

	private JCheckBox getCbCheckOverdue() {
		if (cbCheckOverdue == null) {
			cbCheckOverdue = UIFactory.createJCheckBox();
			cbCheckOverdue.setText(I18n.get("Label.ReadabilityCheckOverdue"));
			cbCheckOverdue.setSelected(true);
		}
		return cbCheckOverdue;
	}

	private JCheckBox getCbMediaWasNotAccessible() {
		if (cbMediaWasNotAccessible == null) {
			cbMediaWasNotAccessible = UIFactory.createJCheckBox();
			cbMediaWasNotAccessible.setText(I18n.get("Label.MediaWasNotAccessible"));
			cbMediaWasNotAccessible.setSelected(true);
		}
		return cbMediaWasNotAccessible;
	}

	private JCheckBox getCbMediaWasNotReadable() {
		if (cbMediaWasNotReadable == null) {
			cbMediaWasNotReadable = UIFactory.createJCheckBox();
			cbMediaWasNotReadable.setText(I18n.get("Label.Error"));
			cbMediaWasNotReadable.setSelected(true);
		}
		return cbMediaWasNotReadable;
	}

	public void fill(LocalDBConns connection, boolean clear) {
		assert connection != null;
	}

	@Override
	protected void initListener() {
		// The listener comes from the superclass. It is attached to the off button and all eight
		// boxes but not to the on button, because a switch between the two also changes the off
		// button's state while they share the button group.
		ItemListener listener = getItemListener();
		assert listener != null;
		getRbCheckFilterOff().addItemListener(listener);
		getCbCheckNotDesired().addItemListener(listener);
		getCbDeadlineNotReached().addItemListener(listener);
		getCbCheckSuccessful().addItemListener(listener);
		getCbCheckActive().addItemListener(listener);
		getCbCheckNecessary().addItemListener(listener);
		getCbCheckOverdue().addItemListener(listener);
		getCbMediaWasNotAccessible().addItemListener(listener);
		getCbMediaWasNotReadable().addItemListener(listener);
	}

	/**
	 * Claims every Media entity and leaves the decision for any other entity to the superclass.
	 */
	@Override
	public boolean isHandled(IEntity<?> entity) {
		if (entity instanceof Media) {
			return true;
		}
		return super.isHandled(entity);
	}

	/**
	 * Returns true when the entity should be hidden. Entities this filter does not handle are
	 * never hidden, and neither is anything while the off button is selected.
	 */
	@Override
	public boolean checkFiltered(LocalDBConns connection, IEntity<?> entity) {
		assert connection != null;
		assert entity != null;
		if (!isHandled(entity)) {
			return false;
		}
		if (getRbCheckFilterOff().isSelected()) {
			return false;
		}
		// With the filter on and every box cleared, no state is wanted, so every handled entity is
		// hidden, including media without a state.
		if (!getCbCheckNotDesired().isSelected() && !getCbDeadlineNotReached().isSelected()
				&& !getCbCheckSuccessful().isSelected() && !getCbCheckActive().isSelected()
				&& !getCbCheckNecessary().isSelected() && !getCbCheckOverdue().isSelected()
				&& !getCbMediaWasNotAccessible().isSelected() && !getCbMediaWasNotReadable().isSelected()) {
			return true;
		}
		boolean filtered = false;
		if (entity instanceof Media media) {
			MediaReadCheckState state = media.getReadcheckState();
			// Media with no state, or with NONE, match no box and are hidden whenever the filter
			// is on and at least one box is checked.
			if (state == null || MediaReadCheckState.NONE.equals(state)) {
				// If the state is not yet set, the lines should be filtered if something is
				// selected..
				filtered = true;
			} else {
				// Collects the states whose boxes are checked, and a media is kept only if its
				// state is in this list. For example, with only the overdue box cleared the list
				// lacks PAST_DUE, so a PAST_DUE media is hidden while an OK media stays.
				List<MediaReadCheckState> enabledStates = new ArrayList<>();
				assert enabledStates != null;
				if (getCbCheckNotDesired().isSelected()) {
					enabledStates.add(MediaReadCheckState.NON_REQUESTED);
				}
				if (getCbDeadlineNotReached().isSelected()) {
					enabledStates.add(MediaReadCheckState.UNREAD);
				}
				if (getCbCheckSuccessful().isSelected()) {
					enabledStates.add(MediaReadCheckState.OK);
				}
				if (getCbCheckActive().isSelected()) {
					enabledStates.add(MediaReadCheckState.ACTIVE);
				}
				if (getCbCheckNecessary().isSelected()) {
					enabledStates.add(MediaReadCheckState.TIMEOUT);
				}
				if (getCbCheckOverdue().isSelected()) {
					enabledStates.add(MediaReadCheckState.PAST_DUE);
				}
				if (getCbMediaWasNotAccessible().isSelected()) {
					enabledStates.add(MediaReadCheckState.LOAD_FAILED);
				}
				// This one box covers three failure states, so they can only be shown or hidden
				// together.
				if (getCbMediaWasNotReadable().isSelected()) {
					enabledStates.add(MediaReadCheckState.ACTION_FAILED);
					enabledStates.add(MediaReadCheckState.ERROR);
					enabledStates.add(MediaReadCheckState.FAILED);
				}
				// Any state the checked boxes do not cover is hidden, including a state that no
				// box maps to.
				if (!enabledStates.isEmpty() && !enabledStates.contains(state)) {
					filtered = true;
				}
			}
		}
		return filtered;
	}

	/**
	 * The filter counts as active only when it is switched on and at least one of the eight boxes
	 * is cleared.
	 */
	@Override
	public boolean isActive() {
		return getRbCheckFilterOn().isSelected()
				&& (!getCbCheckNotDesired().isSelected() || !getCbDeadlineNotReached().isSelected()
						|| !getCbCheckSuccessful().isSelected() || !getCbCheckActive().isSelected()
						|| !getCbCheckNecessary().isSelected() || !getCbCheckOverdue().isSelected()
						|| !getCbMediaWasNotAccessible().isSelected() || !getCbMediaWasNotReadable().isSelected());
	}

	@Override
	public String getFilterConfigurationForPersistance() {
		// Stores the radio pair and all eight boxes under fixed keys, which
		// setFilterConfigurationFromPersistance reads back. Renaming a key would make older saved
		// values restore as false.
		Map<String, Boolean> config = new HashMap<>();
		config.put("off", getRbCheckFilterOff().isSelected());
		config.put("on", getRbCheckFilterOn().isSelected());
		config.put("not_desired", getCbCheckNotDesired().isSelected());
		config.put("not_reached", getCbDeadlineNotReached().isSelected());
		config.put("successful", getCbCheckSuccessful().isSelected());
		config.put("active", getCbCheckActive().isSelected());
		config.put("necessary", getCbCheckNecessary().isSelected());
		config.put("overdue", getCbCheckOverdue().isSelected());
		config.put("not_accessible", getCbMediaWasNotAccessible().isSelected());
		config.put("not_readable", getCbMediaWasNotReadable().isSelected());
		String s = null;
		try {
			// If JsonUtil throws an IOException, s stays null. A null or blank result is returned
			// as null.
			s = JsonUtil.getString(config);
		} catch (IOException e) {
		}
		return StringUtils.isNotBlank(s) ? s : null;
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public void setFilterConfigurationFromPersistance(String value) {
		// The superclass receives the raw string first; this method then restores its own widgets
		// from the same JSON map.
		super.setFilterConfigurationFromPersistance(value);
		Map<String, Boolean> config = null;
		try {
			// If parsing throws an IOException, config stays null and no widget changes.
			config = (Map) JsonUtil.read(value, Map.class);
		} catch (IOException e) {
		}
		if (config != null) {
			// Any key that is missing or not true becomes false. The off button is set before the
			// on button. So when on was stored as true, it wins once getContentPane has put both
			// buttons in the group, and its listener enables the boxes.
			getRbCheckFilterOff().setSelected(Boolean.TRUE.equals(config.get("off")));
			getRbCheckFilterOn().setSelected(Boolean.TRUE.equals(config.get("on")));
			getCbCheckNotDesired().setSelected(Boolean.TRUE.equals(config.get("not_desired")));
			getCbDeadlineNotReached().setSelected(Boolean.TRUE.equals(config.get("not_reached")));
			getCbCheckSuccessful().setSelected(Boolean.TRUE.equals(config.get("successful")));
			getCbCheckActive().setSelected(Boolean.TRUE.equals(config.get("active")));
			getCbCheckNecessary().setSelected(Boolean.TRUE.equals(config.get("necessary")));
			getCbCheckOverdue().setSelected(Boolean.TRUE.equals(config.get("overdue")));
			getCbMediaWasNotAccessible().setSelected(Boolean.TRUE.equals(config.get("not_accessible")));
			getCbMediaWasNotReadable().setSelected(Boolean.TRUE.equals(config.get("not_readable")));
		}
	}
}
