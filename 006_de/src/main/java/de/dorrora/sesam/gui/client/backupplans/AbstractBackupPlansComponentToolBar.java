/*
 * Adds a filter drop-down to a backup-plan tree-table toolbar and keeps its check items in step
 * with the owner's filter panel. configureButtonFilter fills the split button with four type
 * items, four level items and one schedule item, all starting checked. Each item carries an action
 * command that also serves as its filter key. A click runs onButtonFilter_actionPerformed, which
 * writes the item's state into both the type/level filter and the schedule filter.
 * onFilterConfigurationChanged works the other way, reading both filters back into the items, and
 * both directions set the adjusting flag around their updates.
 */
package de.dorrora.sesam.gui.client.backupplans;

import com.jidesoft.swing.JideSplitButton;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.backupplans.filter.ScheduleStatusFilter;
import de.dorrora.sesam.gui.client.events.filter.TypeLevelFilter;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.toolbar.AbstractTreeTableComponentToolbar;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("this-escape")
public abstract class AbstractBackupPlansComponentToolBar extends AbstractTreeTableComponentToolbar {

	private static final long serialVersionUID = 6045494707037874705L;

	/**
	 * The menu items are kept in fields so onFilterConfigurationChanged can reset them. They stay
	 * null until configureButtonFilter has run, so that method must run before any configuration
	 * change is mirrored.
	 */
	private JCheckBoxMenuItem typeBackup;
	private JCheckBoxMenuItem typeGroup;
	private JCheckBoxMenuItem typeMigration;
	private JCheckBoxMenuItem typeReplication;
	private JCheckBoxMenuItem levelCopy;
	private JCheckBoxMenuItem levelFull;
	private JCheckBoxMenuItem levelDiff;
	private JCheckBoxMenuItem levelIncr;

	/**
	 * Checked means unscheduled entries stay visible; only unchecking it makes the schedule filter
	 * hide them.
	 */
	private JCheckBoxMenuItem hideUnscheduled;

	public AbstractBackupPlansComponentToolBar(Component owner, IComponentActionController controller) {
		super(owner, controller);
	}

	@Override
	protected boolean hasBtnFilter() {
		return true;
	}

	@Override
	protected void configureButtonFilter(JideSplitButton button, ButtonGroup group) {
		// The base setup runs first, so these items are appended after whatever it adds to the
		// button.
		super.configureButtonFilter(button, group);

		typeBackup = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.Backup"), true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The action command is the key passed to the filters' setFilterValue and getFilterValue,
		// so it must match the keys those filters recognise.
		typeBackup.setActionCommand("backup"); //$NON-NLS-1$
		typeBackup.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onButtonFilter_actionPerformed(e);
			}
		});
		button.add(typeBackup);

		typeGroup = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.BackupGroup"), true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		typeGroup.setActionCommand("group"); //$NON-NLS-1$
		typeGroup.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onButtonFilter_actionPerformed(e);
			}
		});
		button.add(typeGroup);

		typeMigration = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.Migration"), true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		typeMigration.setActionCommand("migration"); //$NON-NLS-1$
		typeMigration.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onButtonFilter_actionPerformed(e);
			}
		});
		button.add(typeMigration);

		typeReplication = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.Replication"), true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		typeReplication.setActionCommand("replication"); //$NON-NLS-1$
		typeReplication.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onButtonFilter_actionPerformed(e);
			}
		});
		button.add(typeReplication);
		// Separators split the menu into type, level and schedule sections.
		button.addSeparator();

		levelCopy = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Level") + ": " + I18n.get("Label.Copy"), true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		levelCopy.setActionCommand("copy"); //$NON-NLS-1$
		levelCopy.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onButtonFilter_actionPerformed(e);
			}
		});
		button.add(levelCopy);

		levelFull = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Level") + ": " + I18n.get("Label.Full"), true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		levelFull.setActionCommand("full"); //$NON-NLS-1$
		levelFull.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onButtonFilter_actionPerformed(e);
			}
		});
		button.add(levelFull);

		levelDiff = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Level") + ": " + I18n.get("Label.Diff"), true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		levelDiff.setActionCommand("diff"); //$NON-NLS-1$
		levelDiff.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onButtonFilter_actionPerformed(e);
			}
		});
		button.add(levelDiff);

		levelIncr = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Level") + ": " + I18n.get("Label.Incr"), true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		levelIncr.setActionCommand("incr"); //$NON-NLS-1$
		levelIncr.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onButtonFilter_actionPerformed(e);
			}
		});
		button.add(levelIncr);
		button.addSeparator();

		hideUnscheduled = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Schedule") + ": " + I18n.get("Label.UnscheduledTasks"), true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// This is the only key ScheduleStatusFilter acts on; it ignores every other command it
		// receives.
		hideUnscheduled.setActionCommand("unscheduled"); //$NON-NLS-1$
		hideUnscheduled.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onButtonFilter_actionPerformed(e);
			}
		});
		button.add(hideUnscheduled);
	}

	protected void onButtonFilter_actionPerformed(ActionEvent e) {
		// Returns early while the toolbar is itself updating the filters or the items, so those
		// changes are not written back a second time.
		if (e == null || isAdjusting()) {
			return;
		}
		final String actionCommand = e.getActionCommand();
		assert StringUtils.isNotBlank(actionCommand);
		final Object source = e.getSource();
		assert source instanceof AbstractButton;
		final Component component = getOwner();
		// Only owners that are backup-plan components provide a filter panel; for any other owner
		// a click changes nothing.
		if (component instanceof AbstractBackupPlansComponent<?, ?, ?, ?, ? extends AbstractBackupPlansComponentFilterPanel, ?> sgc) {
			AbstractBackupPlansComponentFilterPanel filterPanel = sgc.getFilterPanel();
			assert filterPanel != null;
			TypeLevelFilter typeFilter = filterPanel.getTypeLevelFilter();
			assert typeFilter != null;
			ScheduleStatusFilter scheduleFilter = filterPanel.getScheduleStatusFilter();
			assert scheduleFilter != null;

			setAdjusting(true);
			// The same key and state go to both filters. ScheduleStatusFilter acts only on
			// "unscheduled", so a click on the "full" item, for example, leaves it unchanged.
			typeFilter.setFilterValue(actionCommand, ((AbstractButton) source).isSelected());
			scheduleFilter.setFilterValue(actionCommand, ((AbstractButton) source).isSelected());
			// The filter button is marked active when either filter currently narrows the view.
			setButtonFilterActive(typeFilter.isActive() || scheduleFilter.isActive());
			setAdjusting(false);
		}
	}

	@Override
	public void onFilterConfigurationChanged() {
		// Mirrors the filters' current state into the menu items, the reverse of
		// onButtonFilter_actionPerformed.
		super.onFilterConfigurationChanged();

		final Component component = getOwner();
		if (component instanceof AbstractBackupPlansComponent<?, ?, ?, ?, ? extends AbstractBackupPlansComponentFilterPanel, ?> sgc) {
			AbstractBackupPlansComponentFilterPanel filterPanel = sgc.getFilterPanel();
			assert filterPanel != null;
			TypeLevelFilter typeFilter = filterPanel.getTypeLevelFilter();
			assert typeFilter != null;
			ScheduleStatusFilter scheduleFilter = filterPanel.getScheduleStatusFilter();
			assert scheduleFilter != null;

			setAdjusting(true);
			// Boolean.TRUE.equals turns a null or non-Boolean value into false, so a key the
			// filter reports no value for leaves its item unchecked.
			typeBackup.setSelected(Boolean.TRUE.equals(typeFilter.getFilterValue(typeBackup.getActionCommand())));
			typeGroup.setSelected(Boolean.TRUE.equals(typeFilter.getFilterValue(typeGroup.getActionCommand())));
			typeMigration.setSelected(Boolean.TRUE.equals(typeFilter.getFilterValue(typeMigration.getActionCommand())));
			typeReplication.setSelected(Boolean.TRUE.equals(typeFilter.getFilterValue(typeReplication.getActionCommand())));
			levelCopy.setSelected(Boolean.TRUE.equals(typeFilter.getFilterValue(levelCopy.getActionCommand())));
			levelFull.setSelected(Boolean.TRUE.equals(typeFilter.getFilterValue(levelFull.getActionCommand())));
			levelDiff.setSelected(Boolean.TRUE.equals(typeFilter.getFilterValue(levelDiff.getActionCommand())));
			levelIncr.setSelected(Boolean.TRUE.equals(typeFilter.getFilterValue(levelIncr.getActionCommand())));
			// The schedule item is read only from the schedule filter; the other eight items are
			// read from the type/level filter.
			hideUnscheduled.setSelected(Boolean.TRUE.equals(scheduleFilter.getFilterValue(hideUnscheduled.getActionCommand())));
			setButtonFilterActive(typeFilter.isActive() || scheduleFilter.isActive());
			setAdjusting(false);
		}
	}

}
