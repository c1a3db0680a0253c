/*
 * Builds a filter panel of checkboxes for event kinds, backup levels and a separate box from
 * getCbExternal, and turns the current ticks into a list of label strings for a caller. Each
 * checkbox and sub-panel is created lazily by its getter and kept in a field, so later calls
 * return the same instance. The constructor lays out three sub-panels and then attaches two shared
 * item listeners. One listener keeps the all-events box in step with the event boxes and enables
 * the level controls while backup or group is ticked; the other keeps the all-types box in step
 * with the four level boxes. Whether the media and restores boxes are visible decides if the bulk
 * select, enable and all-ticked checks include them.
 */
package de.dorrora.sesam.gui.client.status.filterbar;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SubSectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Subclasses JPanel so the whole filter can be added as one component; setEnabled is overridden to
 * reach the level boxes as well.
 */
public class PanelResultTypesVE extends JPanel {

	private static final long serialVersionUID = 4893401148023992605L;
	/**
	 * Built by getPanelTaskTypesVE2; holds the events header and the nine event boxes.
	 */
	private JPanel panelTaskTypesVE2;
	/**
	 * Header labels are created in field initializers, which run before the constructor body, so
	 * they already exist when the sub-panel getters add them.
	 */
	private SubSectionHeaderLabel lblEvents = UIFactory
			.createSubSectionHeaderLabel(I18n.get("Label.Events"));
	private JCheckBox cbNewDay;
	private JCheckBox cbMediaActions;
	private JCheckBox cbCommandEvents;
	private JCheckBox cbBackup;
	private JCheckBox cbStartup;
	/**
	 * Holds the group box despite the prefix; it is read and written only through getCbGroup.
	 */
	private JCheckBox cgGroup;
	private JCheckBox cbMigrationTask;
	private JCheckBox cbReplicationTask;
	private JCheckBox cbRestores;
	/**
	 * Built by getPanelFdiTypTypesVE; holds the level header and the four level boxes.
	 */
	private JPanel panelFdiTypTypesVE;
	private SubSectionHeaderLabel lblLevel = UIFactory
			.createSubSectionHeaderLabel(I18n.get("Label.Level"));
	private JCheckBox cbCopy;
	private JCheckBox cbInc;
	private JCheckBox cbDiff;
	private JCheckBox cbFull;
	/**
	 * Built by getPanelSelectVE; holds the two select-all boxes and the external box.
	 */
	private JPanel panelSelectVE;
	private SubSectionHeaderLabel lblSelect = UIFactory
			.createSubSectionHeaderLabel(I18n
					.get("PanelResultTypes.Border.Select"));
	private JCheckBox cbSelectAllEvents;
	private JCheckBox cbSelectAllTypes;
	private JCheckBox cbExternal;

	/**
	 * There is one shared instance per listener kind because switchAllEventsCB and
	 * switchAllTypesCB remove and re-add this exact object; a different instance there would not
	 * detach the one that is registered.
	 */
	SymItemEvents lSymItemEvents = new SymItemEvents();
	SymItemTypes lSymItemTypes = new SymItemTypes();

	/**
	 * Builds every box through the layout code first, then registerListeners attaches the
	 * listeners to those same cached instances.
	 */
	public PanelResultTypesVE() {
		super();
		initialize();
		registerListeners();
	}

	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// There are two weighted columns for the sub-panels, a 5-pixel gap column and a trailing
		// Double.MIN_VALUE entry; rows likewise have two weighted entries plus a trailing one.
		gridBagLayout.columnWidths = new int[] { 0, 0, 5, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, 1.0, 0.0,
				Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		GridBagConstraints gbc_panelTaskTypesVE2 = new GridBagConstraints();
		// The event panel spans both weighted columns in the top row; the level and select panels
		// share the row below, one column each.
		gbc_panelTaskTypesVE2.gridwidth = 2;
		gbc_panelTaskTypesVE2.insets = new Insets(0, 0, 5, 5);
		gbc_panelTaskTypesVE2.fill = GridBagConstraints.BOTH;
		gbc_panelTaskTypesVE2.gridx = 0;
		gbc_panelTaskTypesVE2.gridy = 0;
		add(getPanelTaskTypesVE2(), gbc_panelTaskTypesVE2);
		GridBagConstraints gbc_panelFdiTypTypesVE = new GridBagConstraints();
		gbc_panelFdiTypTypesVE.insets = new Insets(0, 0, 0, 5);
		gbc_panelFdiTypTypesVE.fill = GridBagConstraints.BOTH;
		gbc_panelFdiTypTypesVE.gridx = 0;
		gbc_panelFdiTypTypesVE.gridy = 1;
		add(getPanelFdiTypTypesVE(), gbc_panelFdiTypTypesVE);
		GridBagConstraints gbc_panelSelectVE = new GridBagConstraints();
		gbc_panelSelectVE.insets = new Insets(0, 0, 0, 5);
		gbc_panelSelectVE.fill = GridBagConstraints.BOTH;
		gbc_panelSelectVE.gridx = 1;
		gbc_panelSelectVE.gridy = 1;
		add(getPanelSelectVE(), gbc_panelSelectVE);
	}

	private void registerListeners() {
		// The event boxes and the all-events box share one listener, which tells them apart by
		// source.
		getCbNewDay().addItemListener(lSymItemEvents);
		getCbBackup().addItemListener(lSymItemEvents);
		getCbCommandEvents().addItemListener(lSymItemEvents);
		getCbGroup().addItemListener(lSymItemEvents);
		getCbMediaActions().addItemListener(lSymItemEvents);
		getCbStartup().addItemListener(lSymItemEvents);
		getCbMTask().addItemListener(lSymItemEvents);
		getCbReplicationTask().addItemListener(lSymItemEvents);
		getCbRestores().addItemListener(lSymItemEvents);

		// Level boxes and the external box feed the types listener; for the external box this only
		// reruns switchAllTypesCB, which does not read that box.
		getCbFull().addItemListener(lSymItemTypes);
		getCbDiff().addItemListener(lSymItemTypes);
		getCbInc().addItemListener(lSymItemTypes);
		getCbCopy().addItemListener(lSymItemTypes);
		getCbExternal().addItemListener(lSymItemTypes);

		getCbSelectAllEvents().addItemListener(lSymItemEvents);
		getCbSelectAllTypes().addItemListener(lSymItemTypes);
	}

	/**
	 * This method initializes panelTaskTypesVE2
	 *
	 * @return javax.swing.JPanel
	 */
	public JPanel getPanelTaskTypesVE2() {
		// Lazy build: the layout is created only on the first call, so repeated calls never add
		// the boxes twice.
		if (panelTaskTypesVE2 == null) {
			panelTaskTypesVE2 = UIFactory.createJPanel();
			panelTaskTypesVE2
					.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			GridBagLayout gridBagLayout = new GridBagLayout();
			// Column 0 is a fixed 15-pixel indent that holds no box; the header spans all three
			// columns and the boxes sit two per row in columns 1 and 2.
			gridBagLayout.columnWidths = new int[] { 15, 0, 0, 0 };
			gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0 };
			gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 1.0,
					Double.MIN_VALUE };
			gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
					0.0, Double.MIN_VALUE };
			panelTaskTypesVE2.setLayout(gridBagLayout);
			GridBagConstraints gbc_lblEvents = new GridBagConstraints();
			gbc_lblEvents.gridwidth = 3;
			gbc_lblEvents.fill = GridBagConstraints.HORIZONTAL;
			gbc_lblEvents.insets = new Insets(0, 0, 5, 0);
			gbc_lblEvents.gridx = 0;
			gbc_lblEvents.gridy = 0;
			panelTaskTypesVE2.add(lblEvents, gbc_lblEvents);
			GridBagConstraints gbc_cbNewDay = new GridBagConstraints();
			gbc_cbNewDay.insets = new Insets(0, 0, 5, 5);
			gbc_cbNewDay.fill = GridBagConstraints.BOTH;
			gbc_cbNewDay.gridx = 1;
			gbc_cbNewDay.gridy = 1;
			panelTaskTypesVE2.add(getCbNewDay(), gbc_cbNewDay);
			GridBagConstraints gbc_cbStartup = new GridBagConstraints();
			gbc_cbStartup.insets = new Insets(0, 0, 5, 0);
			gbc_cbStartup.fill = GridBagConstraints.BOTH;
			gbc_cbStartup.gridx = 2;
			gbc_cbStartup.gridy = 1;
			panelTaskTypesVE2.add(getCbStartup(), gbc_cbStartup);
			GridBagConstraints gbc_cbBackup = new GridBagConstraints();
			gbc_cbBackup.insets = new Insets(0, 0, 5, 5);
			gbc_cbBackup.fill = GridBagConstraints.BOTH;
			gbc_cbBackup.gridx = 1;
			gbc_cbBackup.gridy = 2;
			panelTaskTypesVE2.add(getCbBackup(), gbc_cbBackup);
			GridBagConstraints gbc_cbCommandEvents = new GridBagConstraints();
			gbc_cbCommandEvents.insets = new Insets(0, 0, 5, 0);
			gbc_cbCommandEvents.fill = GridBagConstraints.BOTH;
			gbc_cbCommandEvents.gridx = 2;
			gbc_cbCommandEvents.gridy = 2;
			panelTaskTypesVE2.add(getCbCommandEvents(), gbc_cbCommandEvents);
			GridBagConstraints gbc_cbMigrationTask = new GridBagConstraints();
			gbc_cbMigrationTask.insets = new Insets(0, 0, 5, 5);
			gbc_cbMigrationTask.fill = GridBagConstraints.BOTH;
			gbc_cbMigrationTask.gridx = 1;
			gbc_cbMigrationTask.gridy = 3;
			panelTaskTypesVE2.add(getCbMTask(), gbc_cbMigrationTask);
			GridBagConstraints gbc_cgGroup = new GridBagConstraints();
			gbc_cgGroup.insets = new Insets(0, 0, 5, 0);
			gbc_cgGroup.fill = GridBagConstraints.BOTH;
			gbc_cgGroup.gridx = 2;
			gbc_cgGroup.gridy = 3;
			panelTaskTypesVE2.add(getCbGroup(), gbc_cgGroup);
			GridBagConstraints gbc_cbMediaActions = new GridBagConstraints();
			gbc_cbMediaActions.insets = new Insets(0, 0, 5, 5);
			gbc_cbMediaActions.fill = GridBagConstraints.BOTH;
			gbc_cbMediaActions.gridx = 1;
			gbc_cbMediaActions.gridy = 4;
			panelTaskTypesVE2.add(getCbMediaActions(), gbc_cbMediaActions);
			GridBagConstraints gbc_cbRestores = new GridBagConstraints();
			gbc_cbRestores.insets = new Insets(0, 0, 5, 0);
			gbc_cbRestores.fill = GridBagConstraints.BOTH;
			gbc_cbRestores.gridx = 2;
			gbc_cbRestores.gridy = 4;
			panelTaskTypesVE2.add(getCbRestores(), gbc_cbRestores);
			GridBagConstraints gbc_cbReplicationTask = new GridBagConstraints();
			// The last row holds only the replication box and has no bottom inset.
			gbc_cbReplicationTask.insets = new Insets(0, 0, 0, 5);
			gbc_cbReplicationTask.fill = GridBagConstraints.BOTH;
			gbc_cbReplicationTask.gridx = 1;
			gbc_cbReplicationTask.gridy = 5;
			panelTaskTypesVE2.add(getCbReplicationTask(), gbc_cbReplicationTask);
		}
		return panelTaskTypesVE2;
	}

	/**
	 * Method is needing for disabling optional checkboxes too.
	 *
	 * @param pEnable
	 *            Indicates, if checkboxes should be enabled or disabled
	 */
	protected void switchCbs(boolean pEnable) {
		getCbNewDay().setEnabled(pEnable);
		getCbStartup().setEnabled(pEnable);
		if (getCbMediaActions().isVisible())
			getCbMediaActions().setEnabled(pEnable);
		getCbCommandEvents().setEnabled(pEnable);
		getCbBackup().setEnabled(pEnable);
		getCbGroup().setEnabled(pEnable);
		getCbMTask().setEnabled(pEnable);
		getCbReplicationTask().setEnabled(pEnable);
		if (getCbRestores().isVisible())
			getCbRestores().setEnabled(pEnable);
	}

	/**
	 * Every box getter follows one pattern: create the box on the first call, set its localized
	 * text, then return the cached instance on each later call.
	 */
	public JCheckBox getCbNewDay() {
		if (cbNewDay == null) {
			cbNewDay = UIFactory.createJCheckBox();
			cbNewDay.setText(I18n.get("FdiTypString.Newday"));
		}
		return cbNewDay;
	}

	public JCheckBox getCbStartup() {
		if (cbStartup == null) {
			cbStartup = UIFactory.createJCheckBox();
			cbStartup.setText(I18n.get("FdiTypString.Startup"));
		}
		return cbStartup;
	}

	public JCheckBox getCbMediaActions() {
		if (cbMediaActions == null) {
			cbMediaActions = UIFactory.createJCheckBox();
			cbMediaActions.setText(I18n.get("FdiTypString.Media"));
		}
		return cbMediaActions;
	}

	public JCheckBox getCbCommandEvents() {
		if (cbCommandEvents == null) {
			cbCommandEvents = UIFactory.createJCheckBox();
			cbCommandEvents.setText(I18n.get("FdiTypString.CommandEvent"));
		}
		return cbCommandEvents;
	}

	public JCheckBox getCbBackup() {
		if (cbBackup == null) {
			cbBackup = UIFactory.createJCheckBox();
			cbBackup.setText(I18n.get("FdiTypString.Backup"));
		}
		return cbBackup;
	}

	public JCheckBox getCbGroup() {
		if (cgGroup == null) {
			cgGroup = UIFactory.createJCheckBox();
			cgGroup.setText(I18n.get("FdiTypString.Group"));
		}
		return cgGroup;
	}

	public JCheckBox getCbMTask() {
		if (cbMigrationTask == null) {
			// Uses the factory overload that takes the text directly, unlike most of the other
			// getters.
			cbMigrationTask = UIFactory.createJCheckBox(I18n.get("Label.Migration"));
		}
		return cbMigrationTask;
	}

	public JCheckBox getCbReplicationTask() {
		if (cbReplicationTask == null) {
			cbReplicationTask = UIFactory.createJCheckBox(I18n.get("Label.Replication"));
		}
		return cbReplicationTask;
	}

	/**
	 * The restores text comes from an ExtraFilterString key; getChecked and getAssumeAllChecked
	 * add no entry for this box.
	 */
	public JCheckBox getCbRestores() {
		if (cbRestores == null) {
			cbRestores = UIFactory.createJCheckBox();
			cbRestores.setText(I18n.get("ExtraFilterString.Restores"));
		}
		return cbRestores;
	}

	/**
	 * Builds a fresh list in a fixed order: event labels first, then the external label, then
	 * level texts. Event entries are the same I18n strings the boxes were labelled with. The
	 * external entry uses the FdiTypString.RExtern key, while its box text comes from
	 * ExtraFilterString.RExtern. Example: with Backup and Full ticked, the result is [backup
	 * label, "Full"].
	 */
	public Vector<String> getChecked() {
		Vector<String> checked = new Vector<String>();
		if (this.getCbNewDay().isSelected())
			checked.addElement(I18n.get("FdiTypString.Newday"));
		if (this.getCbStartup().isSelected())
			checked.addElement(I18n.get("FdiTypString.Startup"));
		if (this.getCbMediaActions().isSelected())
			checked.addElement(I18n.get("FdiTypString.Media"));
		if (this.getCbCommandEvents().isSelected())
			checked.addElement(I18n.get("FdiTypString.CommandEvent"));
		if (this.getCbBackup().isSelected())
			checked.addElement(I18n.get("FdiTypString.Backup"));
		if (this.getCbGroup().isSelected())
			checked.addElement(I18n.get("FdiTypString.Group"));
		if (this.getCbMTask().isSelected())
			checked.addElement(I18n.get("Label.Migration"));
		if (this.getCbReplicationTask().isSelected())
			checked.addElement(I18n.get("Label.Replication"));
		if (this.getCbExternal().isSelected())
			checked.addElement(I18n.get("FdiTypString.RExtern"));

		// The level boxes add their level labels to the same list as the event
		// boxes.
		if (this.getCbCopy().isSelected())
			checked.addElement(this.getCbCopy().getText());
		// Level entries read getText, which yields the fixed texts set in the level getters.
		if (this.getCbFull().isSelected())
			checked.addElement(this.getCbFull().getText());
		if (this.getCbInc().isSelected())
			checked.addElement(this.getCbInc().getText());
		if (this.getCbDiff().isSelected())
			checked.addElement(this.getCbDiff().getText());

		return checked;
	}

	/**
	 * Returns the eight event labels as if every event box were ticked, without looking at any
	 * box; restores, external and level entries are not part of it.
	 */
	public Vector<String> getAssumeAllChecked() {
		Vector<String> checked = new Vector<String>();

		checked.addElement(I18n.get("FdiTypString.Newday"));
		checked.addElement(I18n.get("FdiTypString.Startup"));
		checked.addElement(I18n.get("FdiTypString.Media"));
		checked.addElement(I18n.get("FdiTypString.CommandEvent"));
		checked.addElement(I18n.get("FdiTypString.Backup"));
		checked.addElement(I18n.get("FdiTypString.Group"));
		checked.addElement(I18n.get("Label.Migration"));
		checked.addElement(I18n.get("Label.Replication"));

		return checked;
	}

	/**
	 * This method initializes panelFdiTypTypesVE
	 *
	 * @return javax.swing.JPanel
	 */
	public JPanel getPanelFdiTypTypesVE() {
		if (panelFdiTypTypesVE == null) {
			panelFdiTypTypesVE = UIFactory.createJPanel();
			panelFdiTypTypesVE.setAlignmentX(Component.LEFT_ALIGNMENT);
			// This call has no receiver, so it sets the orientation of this outer panel rather
			// than the level panel.
			setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			GridBagLayout gridBagLayout = new GridBagLayout();
			// One 15-pixel indent column and one weighted column; the four level boxes stack in
			// column 1, rows 1 to 4, below the header.
			gridBagLayout.columnWidths = new int[] { 15, 0, 0 };
			gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
			gridBagLayout.columnWeights = new double[] { 0.0, 1.0,
					Double.MIN_VALUE };
			gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
					Double.MIN_VALUE };
			panelFdiTypTypesVE.setLayout(gridBagLayout);
			GridBagConstraints gbc_lblLevel = new GridBagConstraints();
			gbc_lblLevel.gridwidth = 2;
			gbc_lblLevel.fill = GridBagConstraints.HORIZONTAL;
			gbc_lblLevel.insets = new Insets(0, 0, 5, 0);
			gbc_lblLevel.gridx = 0;
			gbc_lblLevel.gridy = 0;
			panelFdiTypTypesVE.add(lblLevel, gbc_lblLevel);
			GridBagConstraints gbc_cbFull = new GridBagConstraints();
			gbc_cbFull.fill = GridBagConstraints.BOTH;
			gbc_cbFull.gridx = 1;
			gbc_cbFull.gridy = 1;
			panelFdiTypTypesVE.add(getCbFull(), gbc_cbFull);
			GridBagConstraints gbc_cbDiff = new GridBagConstraints();
			gbc_cbDiff.fill = GridBagConstraints.BOTH;
			gbc_cbDiff.gridx = 1;
			gbc_cbDiff.gridy = 2;
			panelFdiTypTypesVE.add(getCbDiff(), gbc_cbDiff);
			GridBagConstraints gbc_cbInc = new GridBagConstraints();
			gbc_cbInc.fill = GridBagConstraints.BOTH;
			gbc_cbInc.gridx = 1;
			gbc_cbInc.gridy = 3;
			panelFdiTypTypesVE.add(getCbInc(), gbc_cbInc);
			GridBagConstraints gbc_cbCopy = new GridBagConstraints();
			gbc_cbCopy.fill = GridBagConstraints.BOTH;
			gbc_cbCopy.gridx = 1;
			gbc_cbCopy.gridy = 4;
			panelFdiTypTypesVE.add(getCbCopy(), gbc_cbCopy);
			// The level panel starts disabled; SymItemEvents enables it when backup or group is
			// ticked.
			panelFdiTypTypesVE.setEnabled(false);
			// Enables the event boxes when the level panel is first built; media and restores are
			// included only if they are visible at that moment.
			switchCbs(true);
		}
		return panelFdiTypTypesVE;
	}

	public JCheckBox getCbCopy() {
		if (cbCopy == null) {
			cbCopy = UIFactory.createJCheckBox();
			// Level texts are fixed literals, not I18n lookups; getChecked returns them unchanged.
			cbCopy.setText("Copy");
		}
		return cbCopy;
	}

	public JCheckBox getCbFull() {
		if (cbFull == null) {
			cbFull = UIFactory.createJCheckBox();
			cbFull.setText("Full");
		}
		return cbFull;
	}

	public JCheckBox getCbInc() {
		if (cbInc == null) {
			cbInc = UIFactory.createJCheckBox();
			cbInc.setText("Inc");
		}
		return cbInc;
	}

	public JCheckBox getCbDiff() {
		if (cbDiff == null) {
			cbDiff = UIFactory.createJCheckBox();
			cbDiff.setText("Diff");
		}
		return cbDiff;
	}

	/**
	 * Reaches only this panel and the four level boxes; the event, select-all and external boxes
	 * keep their state, and switchCbs handles the event boxes.
	 */
	@Override
	public void setEnabled(boolean state) {
		super.setEnabled(state);
		getCbFull().setEnabled(state);
		getCbDiff().setEnabled(state);
		getCbInc().setEnabled(state);
		getCbCopy().setEnabled(state);
	}

	/**
	 * only show the Event-Types.
	 */
	public void setLocationOfTypPanelToTop() {
		getPanelSelectVE().setVisible(false);
		getPanelTaskTypesVE2().setVisible(true);
		getPanelFdiTypTypesVE().setVisible(false);
		getCbNewDay().setVisible(false);
		getCbStartup().setVisible(false);
		getCbBackup().setVisible(false);
		getCbMTask().setVisible(true);
		getCbReplicationTask().setVisible(true);
		getCbCommandEvents().setVisible(false);
		getCbGroup().setVisible(false);
	}

	/**
	 * Copies the all-events box's new state to each event box. Each real change fires
	 * SymItemEvents for that box and so calls switchAllEventsCB, which silently recomputes the all
	 * box; the last box to change sees every box set, so the all box ends up matching. Changes to
	 * backup or group also go through the enable branch.
	 */
	private void allEventsCB_itemStateChanged(ItemEvent event) {
		// Only SELECTED yields true; a DESELECTED event yields false.
		boolean b = event.getStateChange() == ItemEvent.SELECTED;
		getCbNewDay().setSelected(b);
		getCbBackup().setSelected(b);
		getCbCommandEvents().setSelected(b);
		getCbGroup().setSelected(b);
		if (getCbMediaActions().isVisible())
			getCbMediaActions().setSelected(b);
		getCbStartup().setSelected(b);
		getCbMTask().setSelected(b);
		getCbReplicationTask().setSelected(b);
		if (getCbRestores().isVisible())
			getCbRestores().setSelected(b);
	}

	private void allTypesCB_itemStateChanged(ItemEvent event) {
		boolean b = event.getStateChange() == ItemEvent.SELECTED;
		getCbCopy().setSelected(b);
		getCbDiff().setSelected(b);
		getCbFull().setSelected(b);
		getCbInc().setSelected(b);
	}

	/**
	 * Detaches its own listener before setting the all-events box, so this programmatic change
	 * does not fan out through allEventsCB_itemStateChanged; it is re-added afterwards. Example:
	 * with everything ticked, unticking Backup makes b false; if the listener stayed attached,
	 * setting the all box to false would untick every other event box.
	 */
	private void switchAllEventsCB() {
		getCbSelectAllEvents().removeItemListener(lSymItemEvents);
		boolean b = getCbNewDay().isSelected() && getCbBackup().isSelected()
				&& getCbCommandEvents().isSelected()
				&& getCbGroup().isSelected() && getCbStartup().isSelected()
				&& getCbMTask().isSelected()
				&& getCbReplicationTask().isSelected();
		// Hidden media or restores boxes are left out of the test, so the all box can be ticked
		// while they are unticked.
		if (getCbMediaActions().isVisible())
			b = b && getCbMediaActions().isSelected();
		if (getCbRestores().isVisible())
			b = b && getCbRestores().isSelected();
		getCbSelectAllEvents().setSelected(b);
		getCbSelectAllEvents().addItemListener(lSymItemEvents);
	}

	private void switchAllTypesCB() {
		// Same detach and reattach as switchAllEventsCB: setting the all-types box must not push
		// its state back onto the level boxes.
		getCbSelectAllTypes().removeItemListener(lSymItemTypes);
		if (getCbFull().isSelected() && getCbDiff().isSelected()
				&& getCbInc().isSelected() && getCbCopy().isSelected())
			getCbSelectAllTypes().setSelected(true);
		else
			getCbSelectAllTypes().setSelected(false);
		getCbSelectAllTypes().addItemListener(lSymItemTypes);
	}

	/**
	 * Dispatches by source identity, which relies on the lazy getters always returning the same
	 * cached instances.
	 */
	class SymItemEvents implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			// The all-events box fans out to the event boxes; any other event box makes the all
			// box recompute.
			if (object == getCbSelectAllEvents())
				allEventsCB_itemStateChanged(event);
			else
				switchAllEventsCB();

			// Ticking backup or group enables the level panel and the all-types box; they are
			// disabled only when both are unticked. Example: both ticked, then group is unticked;
			// backup is still ticked, so nothing changes. Then backup is unticked; both are off,
			// so both controls are disabled.
			if (object == getCbBackup() || object == getCbGroup()) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					getPanelFdiTypTypesVE().setEnabled(true);
					getCbSelectAllTypes().setEnabled(true);
				} else if (event.getStateChange() == ItemEvent.DESELECTED
						&& (!getCbBackup().isSelected() && !getCbGroup()
								.isSelected())) {
					getPanelFdiTypTypesVE().setEnabled(false);
					getCbSelectAllTypes().setEnabled(false);
				}
			}
		}
	}

	/**
	 * Same split for levels: the all-types box fans out to the four level boxes, and any other
	 * source reruns switchAllTypesCB.
	 */
	class SymItemTypes implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {
			Object object = e.getSource();
			if (object == getCbSelectAllTypes())
				allTypesCB_itemStateChanged(e);
			else
				switchAllTypesCB();
		}
	}

	/**
	 * This method initializes panelSelectVE
	 *
	 * @return javax.swing.JPanel
	 */
	public JPanel getPanelSelectVE() {
		if (panelSelectVE == null) {
			panelSelectVE = UIFactory.createJPanel();
			GridBagLayout gridBagLayout = new GridBagLayout();
			// An indent column plus one weighted column; the two select-all boxes and the external
			// box stack in rows 1 to 3 under the header.
			gridBagLayout.columnWidths = new int[] { 15, 0, 0 };
			gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0 };
			gridBagLayout.columnWeights = new double[] { 0.0, 1.0,
					Double.MIN_VALUE };
			gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0,
					Double.MIN_VALUE };
			panelSelectVE.setLayout(gridBagLayout);
			GridBagConstraints gbc_lblSelect = new GridBagConstraints();
			gbc_lblSelect.gridwidth = 2;
			gbc_lblSelect.fill = GridBagConstraints.HORIZONTAL;
			gbc_lblSelect.insets = new Insets(0, 0, 5, 0);
			gbc_lblSelect.gridx = 0;
			gbc_lblSelect.gridy = 0;
			panelSelectVE.add(lblSelect, gbc_lblSelect);
			GridBagConstraints gbc_cbSelectAllEvents = new GridBagConstraints();
			gbc_cbSelectAllEvents.fill = GridBagConstraints.BOTH;
			gbc_cbSelectAllEvents.gridx = 1;
			gbc_cbSelectAllEvents.gridy = 1;
			panelSelectVE.add(getCbSelectAllEvents(), gbc_cbSelectAllEvents);
			GridBagConstraints gbc_cbSelectAllTypes = new GridBagConstraints();
			gbc_cbSelectAllTypes.fill = GridBagConstraints.BOTH;
			gbc_cbSelectAllTypes.gridx = 1;
			gbc_cbSelectAllTypes.gridy = 2;
			panelSelectVE.add(getCbSelectAllTypes(), gbc_cbSelectAllTypes);
			GridBagConstraints gbc_cbExternal = new GridBagConstraints();
			gbc_cbExternal.fill = GridBagConstraints.BOTH;
			gbc_cbExternal.gridx = 1;
			gbc_cbExternal.gridy = 3;
			panelSelectVE.add(getCbExternal(), gbc_cbExternal);
		}
		return panelSelectVE;
	}

	public JCheckBox getCbSelectAllEvents() {
		if (cbSelectAllEvents == null) {
			cbSelectAllEvents = UIFactory.createJCheckBox();
			cbSelectAllEvents.setText(I18n.get("PanelResultTypes.CbAllEvents"));
		}
		return cbSelectAllEvents;
	}

	public JCheckBox getCbSelectAllTypes() {
		if (cbSelectAllTypes == null) {
			cbSelectAllTypes = UIFactory.createJCheckBox();
			cbSelectAllTypes.setText(I18n.get("PanelResultTypes.CbAllTypes"));
		}
		return cbSelectAllTypes;
	}

	public JCheckBox getCbExternal() {
		if (cbExternal == null) {
			cbExternal = UIFactory.createJCheckBox();
			cbExternal.setText(I18n.get("ExtraFilterString.RExtern"));
		}
		return cbExternal;
	}

	/**
	 * Sets every box, including levels and external but not the two select-all boxes; media and
	 * restores change only while visible. Each change fires the listeners, so the select-all boxes
	 * are recomputed, and setting backup and group also enables or disables the level controls.
	 */
	public void setAllSelected(boolean selected) {
		getCbNewDay().setSelected(selected);
		getCbBackup().setSelected(selected);
		getCbCommandEvents().setSelected(selected);
		getCbGroup().setSelected(selected);
		if (getCbMediaActions().isVisible())
			getCbMediaActions().setSelected(selected);
		getCbStartup().setSelected(selected);
		getCbMTask().setSelected(selected);
		getCbReplicationTask().setSelected(selected);
		getCbCopy().setSelected(selected);
		getCbDiff().setSelected(selected);
		getCbFull().setSelected(selected);
		getCbInc().setSelected(selected);
		getCbExternal().setSelected(selected);
		if (getCbRestores().isVisible())
			getCbRestores().setSelected(selected);
	}

	/**
	 * True when all nine event boxes are unticked, hidden ones included; level and external boxes
	 * are not consulted, so ticking only Full still returns true.
	 */
	public boolean isNoFilterSelected() {
		return !getCbNewDay().isSelected() && !getCbBackup().isSelected()
				&& !getCbCommandEvents().isSelected()
				&& !getCbGroup().isSelected()
				&& !getCbMediaActions().isSelected()
				&& !getCbStartup().isSelected() && !getCbMTask().isSelected()
				&& !getCbReplicationTask().isSelected()
				&& !getCbRestores().isSelected();
	}

	/**
	 * Sets only the four level boxes; each real change reaches SymItemTypes, so the all-types box
	 * follows.
	 */
	public void setCFDIBoxedSelected(boolean selected) {
		getCbCopy().setSelected(selected);
		getCbFull().setSelected(selected);
		getCbDiff().setSelected(selected);
		getCbInc().setSelected(selected);
	}

	/**
	 * Returns a new array of all sixteen checkboxes on each call; headers and sub-panels are not
	 * included.
	 */
	public JComponent[] getControls() {
		return new JComponent[] {
				getCbNewDay(), getCbBackup(), getCbCommandEvents(),
				getCbGroup(), getCbMediaActions(), getCbStartup(), getCbMTask(),
				getCbReplicationTask(), getCbRestores(), getCbCopy(),
				getCbDiff(), getCbFull(), getCbInc(), getCbSelectAllEvents(),
				getCbSelectAllTypes(), getCbExternal() };
	}
}
