/*
 * Shows a grid of checkboxes, nine for event types and four for backup levels, each group with its
 * own "All" box, and uses their states to decide which event-tree entries to hide. Each lazy
 * getter creates its box on first use, checked by default, and attaches a sync handler that keeps
 * the "All" box and the individual boxes consistent. initListener then adds the filter's shared
 * item listener to the thirteen individual boxes. The adjusting flags stop the sync handlers from
 * feeding back into each other and hold back the shared listener while one click fans out to many
 * boxes. checkFiltered reads the box states, and for schedule terms also queries the connection's
 * access layer. The persistence and single-value accessors map the same boxes to fixed string
 * keys.
 */
package de.dorrora.sesam.gui.client.events.filter;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.interfaces.IEventsEntity;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.nodes.GroupNode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Filter over event entries keyed by event type (backup, group, restore, command, migration,
 * replication, media, newday, startup) and by backup level (copy, full, diff, incr).
 */
public class TypeLevelFilter extends AbstractFilter {
	private static final long serialVersionUID = -2149362653753349797L;

	public TypeLevelFilter(AbstractFilterPanel panel) {
		super(panel);
	}

	/**
	 * Wraps the base filter listener so that events raised while either adjusting flag is set are
	 * dropped. A bulk "All" change therefore reaches the base listener once, through the explicit
	 * call at the end of the matching All handler, rather than once per box.
	 */
	@Override
	protected ItemListener doCreateItemListener(){
		return new AbstractFilter.FilterItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (typesAdjusting || levelsAdjusting){
					return;
				}
				super.itemStateChanged(e);
			}
		};
	}

	@Override
	protected JPanel getContentPane() {
		JPanel panel = UIFactory.createJPanel();
		// Five columns by thirteen rows: columns 0 and 3 and rows 0 and 11 are fixed padding, and
		// columns 1 and 2 split any extra width equally, so boxes sit in two equal columns. The
		// trailing MIN_VALUE entries keep all weight off the last column and row.
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{5, 0, 0, 10, 0};
		gbl_panel.rowHeights = new int[]{5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0};
		gbl_panel.columnWeights = new double[]{0.0, 1.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		GridBagConstraints gbc_cbBackup = new GridBagConstraints();
		gbc_cbBackup.fill = GridBagConstraints.BOTH;
		gbc_cbBackup.insets = new Insets(0, 0, 5, 5);
		gbc_cbBackup.gridx = 1;
		gbc_cbBackup.gridy = 1;
		panel.add(getCbBackup(), gbc_cbBackup);
		GridBagConstraints gbc_cbGroup = new GridBagConstraints();
		gbc_cbGroup.fill = GridBagConstraints.BOTH;
		gbc_cbGroup.insets = new Insets(0, 0, 5, 5);
		gbc_cbGroup.gridx = 2;
		gbc_cbGroup.gridy = 1;
		panel.add(getCbGroup(), gbc_cbGroup);
		GridBagConstraints gbc_cbRestore = new GridBagConstraints();
		gbc_cbRestore.fill = GridBagConstraints.BOTH;
		gbc_cbRestore.insets = new Insets(0, 0, 5, 5);
		gbc_cbRestore.gridx = 1;
		gbc_cbRestore.gridy = 2;
		panel.add(getCbRestore(), gbc_cbRestore);
		GridBagConstraints gbc_cbCommand = new GridBagConstraints();
		gbc_cbCommand.fill = GridBagConstraints.BOTH;
		gbc_cbCommand.insets = new Insets(0, 0, 5, 5);
		gbc_cbCommand.gridx = 2;
		gbc_cbCommand.gridy = 2;
		panel.add(getCbCommand(), gbc_cbCommand);
		GridBagConstraints gbc_cbMigration = new GridBagConstraints();
		gbc_cbMigration.fill = GridBagConstraints.BOTH;
		gbc_cbMigration.insets = new Insets(0, 0, 5, 5);
		gbc_cbMigration.gridx = 1;
		gbc_cbMigration.gridy = 3;
		panel.add(getCbMigration(), gbc_cbMigration);
		GridBagConstraints gbc_cbReplication = new GridBagConstraints();
		gbc_cbReplication.fill = GridBagConstraints.BOTH;
		gbc_cbReplication.insets = new Insets(0, 0, 5, 5);
		gbc_cbReplication.gridx = 2;
		gbc_cbReplication.gridy = 3;
		panel.add(getCbReplication(), gbc_cbReplication);
		GridBagConstraints gbc_cbMedia = new GridBagConstraints();
		gbc_cbMedia.fill = GridBagConstraints.BOTH;
		gbc_cbMedia.insets = new Insets(0, 0, 5, 5);
		gbc_cbMedia.gridx = 1;
		gbc_cbMedia.gridy = 4;
		panel.add(getCbMedia(), gbc_cbMedia);
		GridBagConstraints gbc_cbNewday = new GridBagConstraints();
		gbc_cbNewday.fill = GridBagConstraints.BOTH;
		gbc_cbNewday.insets = new Insets(0, 0, 5, 5);
		gbc_cbNewday.gridx = 2;
		gbc_cbNewday.gridy = 4;
		panel.add(getCbNewday(), gbc_cbNewday);
		GridBagConstraints gbc_cbStartup = new GridBagConstraints();
		gbc_cbStartup.fill = GridBagConstraints.BOTH;
		gbc_cbStartup.insets = new Insets(0, 0, 5, 5);
		gbc_cbStartup.gridx = 1;
		gbc_cbStartup.gridy = 5;
		panel.add(getCbStartup(), gbc_cbStartup);
		GridBagConstraints gbc_cbAllTypes = new GridBagConstraints();
		gbc_cbAllTypes.fill = GridBagConstraints.BOTH;
		gbc_cbAllTypes.insets = new Insets(0, 0, 5, 5);
		gbc_cbAllTypes.gridx = 2;
		gbc_cbAllTypes.gridy = 5;
		panel.add(getCbAllTypes(), gbc_cbAllTypes);
		// Row 6 is left empty as a gap, and the separator spans both box columns to divide the
		// type boxes (rows 1 to 5) from the level boxes (rows 8 to 10).
		GridBagConstraints gbc_Separator = new GridBagConstraints();
		gbc_Separator.gridwidth = 2;
		gbc_Separator.fill = GridBagConstraints.BOTH;
		gbc_Separator.insets = new Insets(0, 0, 5, 5);
		gbc_Separator.gridx = 1;
		gbc_Separator.gridy = 7;
		panel.add(UIFactory.createJSeparatorEx(SwingConstants.HORIZONTAL), gbc_Separator);
		GridBagConstraints gbc_cbCopy = new GridBagConstraints();
		gbc_cbCopy.fill = GridBagConstraints.BOTH;
		gbc_cbCopy.insets = new Insets(0, 0, 5, 5);
		gbc_cbCopy.gridx = 1;
		gbc_cbCopy.gridy = 8;
		panel.add(getCbCopy(), gbc_cbCopy);
		GridBagConstraints gbc_cbFull = new GridBagConstraints();
		gbc_cbFull.fill = GridBagConstraints.BOTH;
		gbc_cbFull.insets = new Insets(0, 0, 5, 5);
		gbc_cbFull.gridx = 2;
		gbc_cbFull.gridy = 8;
		panel.add(getCbFull(), gbc_cbFull);
		GridBagConstraints gbc_cbDiff = new GridBagConstraints();
		gbc_cbDiff.fill = GridBagConstraints.BOTH;
		gbc_cbDiff.insets = new Insets(0, 0, 5, 5);
		gbc_cbDiff.gridx = 1;
		gbc_cbDiff.gridy = 9;
		panel.add(getCbDiff(), gbc_cbDiff);
		GridBagConstraints gbc_cbIncr = new GridBagConstraints();
		gbc_cbIncr.fill = GridBagConstraints.BOTH;
		gbc_cbIncr.insets = new Insets(0, 0, 5, 5);
		gbc_cbIncr.gridx = 2;
		gbc_cbIncr.gridy = 9;
		panel.add(getCbIncr(), gbc_cbIncr);
		GridBagConstraints gbc_cbAllLevels = new GridBagConstraints();
		gbc_cbAllLevels.gridwidth = 2;
		gbc_cbAllLevels.fill = GridBagConstraints.BOTH;
		gbc_cbAllLevels.insets = new Insets(0, 0, 5, 5);
		gbc_cbAllLevels.gridx = 1;
		gbc_cbAllLevels.gridy = 10;
		panel.add(getCbAllLevels(), gbc_cbAllLevels);
		return panel;
	}

	/**
	 * Every type box follows the same lazy pattern: it is created on first getter call, starts
	 * checked, and reports changes to onItemStateChangedTypes. The filter's own listener is added
	 * separately in initListener.
	 */
	private JCheckBox cbBackup;
	public JCheckBox getCbBackup(){
		if (cbBackup == null){
			cbBackup = UIFactory.createJCheckBox(I18n.get("Label.Backup"));
			cbBackup.setSelected(true);
			cbBackup.addItemListener(e -> onItemStateChangedTypes());
		}
		return cbBackup;
	}

	private JCheckBox cbGroup;
	public JCheckBox getCbGroup(){
		if (cbGroup == null){
			cbGroup = UIFactory.createJCheckBox(I18n.get("Label.BackupGroup"));
			cbGroup.setSelected(true);
			cbGroup.addItemListener(e -> onItemStateChangedTypes());
		}
		return cbGroup;
	}

	private JCheckBox cbRestore;
	public JCheckBox getCbRestore(){
		if (cbRestore == null){
			cbRestore = UIFactory.createJCheckBox(I18n.get("Label.Restore"));
			cbRestore.setSelected(true);
			cbRestore.addItemListener(e -> onItemStateChangedTypes());
		}
		return cbRestore;
	}

	private JCheckBox cbCommand;
	public JCheckBox getCbCommand(){
		if (cbCommand == null){
			cbCommand = UIFactory.createJCheckBox(I18n.get("Label.Command"));
			cbCommand.setSelected(true);
			cbCommand.addItemListener(e -> onItemStateChangedTypes());
		}
		return cbCommand;
	}

	private JCheckBox cbMigration;
	public JCheckBox getCbMigration(){
		if (cbMigration == null){
			cbMigration = UIFactory.createJCheckBox(I18n.get("Label.Migration"));
			cbMigration.setSelected(true);
			cbMigration.addItemListener(e -> onItemStateChangedTypes());
		}
		return cbMigration;
	}

	private JCheckBox cbReplication;
	public JCheckBox getCbReplication(){
		if (cbReplication == null){
			cbReplication = UIFactory.createJCheckBox(I18n.get("Label.Replication"));
			cbReplication.setSelected(true);
			cbReplication.addItemListener(e -> onItemStateChangedTypes());
		}
		return cbReplication;
	}

	private JCheckBox cbMedia;
	public JCheckBox getCbMedia(){
		if (cbMedia == null){
			cbMedia = UIFactory.createJCheckBox(I18n.get("Label.Media"));
			cbMedia.setSelected(true);
			cbMedia.addItemListener(e -> onItemStateChangedTypes());
		}
		return cbMedia;
	}

	private JCheckBox cbNewday;
	public JCheckBox getCbNewday(){
		if (cbNewday == null){
			cbNewday = UIFactory.createJCheckBox(I18n.get("Label.Newday"));
			cbNewday.setSelected(true);
			cbNewday.addItemListener(e -> onItemStateChangedTypes());
		}
		return cbNewday;
	}

	private JCheckBox cbStartup;
	public JCheckBox getCbStartup(){
		if (cbStartup == null){
			cbStartup = UIFactory.createJCheckBox(I18n.get("Label.Startup"));
			cbStartup.setSelected(true);
			cbStartup.addItemListener(e -> onItemStateChangedTypes());
		}
		return cbStartup;
	}

	/**
	 * The "All" type box is not registered in initListener; its changes reach the filter listener
	 * only through the explicit call at the end of onItemStateChangedAllTypes.
	 */
	private JCheckBox cbAllTypes;
	public JCheckBox getCbAllTypes(){
		if (cbAllTypes == null){
			cbAllTypes = UIFactory.createJCheckBox(I18n.get("Label.All"));
			cbAllTypes.setSelected(true);
			cbAllTypes.addItemListener(TypeLevelFilter.this::onItemStateChangedAllTypes);
		}
		return cbAllTypes;
	}

	/**
	 * True while a type sync handler is changing boxes itself; it makes both type handlers and the
	 * filter listener ignore the events those changes fire.
	 */
	private boolean typesAdjusting;
	/**
	 * Recomputes the "All" type box as the AND of the nine type boxes. For example, unchecking
	 * only Media yields false and unchecks "All". It also enables the level boxes only while
	 * Backup or Group is checked, because levels apply only to those task events.
	 */
	protected void onItemStateChangedTypes(){
		if (typesAdjusting){
			return;
		}
		try {
			// Set before touching cbAllTypes so that the event from setSelected does not run
			// onItemStateChangedAllTypes and push the derived value back onto all nine boxes.
			typesAdjusting = true;
			boolean selected = getCbBackup().isSelected();
			selected &= getCbGroup().isSelected();
			selected &= getCbRestore().isSelected();
			selected &= getCbCommand().isSelected();
			selected &= getCbMigration().isSelected();
			selected &= getCbReplication().isSelected();
			selected &= getCbMedia().isSelected();
			selected &= getCbNewday().isSelected();
			selected &= getCbStartup().isSelected();
			getCbAllTypes().setSelected(selected);
			// The level boxes are enabled or disabled but never changed here, so hidden levels
			// keep their checked state for when Backup or Group is checked again.
			boolean levelEnabled = getCbBackup().isSelected() || getCbGroup().isSelected();
			getCbAllLevels().setEnabled(levelEnabled);
			getCbCopy().setEnabled(levelEnabled);
			getCbFull().setEnabled(levelEnabled);
			getCbDiff().setEnabled(levelEnabled);
			getCbIncr().setEnabled(levelEnabled);
		} finally {
			// Reset in finally so that an exception from a box cannot leave every later type event
			// ignored.
			typesAdjusting = false;
		}
	}
	/**
	 * Copies the new state of the "All" type box onto all nine type boxes and recomputes level
	 * enablement. Their own item events are suppressed by typesAdjusting, so the filter listener
	 * is then called once with the original event after the flag is cleared.
	 */
	protected void onItemStateChangedAllTypes(final ItemEvent e) {
		if (typesAdjusting){
			return;
		}
		try {
			typesAdjusting = true;
			// A non-null event is the normal case, and its SELECTED or DESELECTED state decides
			// the value pushed to every type box.
			boolean selected = e != null ?  e.getStateChange() == ItemEvent.SELECTED : getCbAllLevels().isSelected();
			getCbBackup().setSelected(selected);
			getCbGroup().setSelected(selected);
			getCbRestore().setSelected(selected);
			getCbCommand().setSelected(selected);
			getCbMigration().setSelected(selected);
			getCbReplication().setSelected(selected);
			getCbMedia().setSelected(selected);
			getCbNewday().setSelected(selected);
			getCbStartup().setSelected(selected);
			boolean levelEnabled = getCbBackup().isSelected() || getCbGroup().isSelected();
			getCbAllLevels().setEnabled(levelEnabled);
			getCbCopy().setEnabled(levelEnabled);
			getCbFull().setEnabled(levelEnabled);
			getCbDiff().setEnabled(levelEnabled);
			getCbIncr().setEnabled(levelEnabled);
		} finally {
			typesAdjusting = false;
		}
		// on root event handle as normal selection, otherwise this will be omitted
		getItemListener().itemStateChanged(e);
	}

	/**
	 * The level boxes repeat the lazy pattern, but report to onItemStateChangedLevels, which keeps
	 * the "All" level box in sync.
	 */
	private JCheckBox cbCopy;
	public JCheckBox getCbCopy(){
		if (cbCopy == null){
			cbCopy = UIFactory.createJCheckBox(I18n.get("Label.Copy"));
			cbCopy.setSelected(true);
			cbCopy.addItemListener(e -> onItemStateChangedLevels());
		}
		return cbCopy;
	}

	private JCheckBox cbFull;
	public JCheckBox getCbFull(){
		if (cbFull == null){
			cbFull = UIFactory.createJCheckBox(I18n.get("Label.Full"));
			cbFull.setSelected(true);
			cbFull.addItemListener(e -> onItemStateChangedLevels());
		}
		return cbFull;
	}

	private JCheckBox cbDiff;
	public JCheckBox getCbDiff(){
		if (cbDiff == null){
			cbDiff = UIFactory.createJCheckBox(I18n.get("Label.Diff"));
			cbDiff.setSelected(true);
			cbDiff.addItemListener(e -> onItemStateChangedLevels());
		}
		return cbDiff;
	}

	private JCheckBox cbIncr;
	public JCheckBox getCbIncr(){
		if (cbIncr == null){
			cbIncr = UIFactory.createJCheckBox(I18n.get("Label.Incr"));
			cbIncr.setSelected(true);
			cbIncr.addItemListener(e -> onItemStateChangedLevels());
		}
		return cbIncr;
	}

	private JCheckBox cbAllLevels;
	public JCheckBox getCbAllLevels(){
		if (cbAllLevels == null){
			cbAllLevels = UIFactory.createJCheckBox(I18n.get("Label.All"));
			cbAllLevels.setSelected(true);
			cbAllLevels.addItemListener(TypeLevelFilter.this::onItemStateChangedAllLevels);
		}
		return cbAllLevels;
	}

	/**
	 * Level counterpart of typesAdjusting. It guards the level sync handlers, and the wrapped
	 * filter listener checks it as well.
	 */
	private boolean levelsAdjusting;
	/**
	 * Sets the "All" level box to the AND of the four level boxes, under the flag so that its
	 * event does not fan back out to the four boxes.
	 */
	protected void onItemStateChangedLevels(){
		if (levelsAdjusting){
			return;
		}
		try {
			levelsAdjusting = true;
			boolean selected = getCbCopy().isSelected();
			selected &= getCbFull().isSelected();
			selected &= getCbDiff().isSelected();
			selected &= getCbIncr().isSelected();
			getCbAllLevels().setSelected(selected);
		}finally{
			levelsAdjusting = false;
		}
	}
	/**
	 * Pushes the "All" level state onto the four level boxes, then notifies the filter listener
	 * once, after the flag is reset, so the single call is not dropped by the wrapper.
	 */
	protected void onItemStateChangedAllLevels(final ItemEvent e) {
		if (levelsAdjusting){
			return;
		}
		try {
			levelsAdjusting = true;
			boolean selected = e != null ?  e.getStateChange() == ItemEvent.SELECTED : getCbAllLevels().isSelected();
			getCbCopy().setSelected(selected);
			getCbFull().setSelected(selected);
			getCbDiff().setSelected(selected);
			getCbIncr().setSelected(selected);
		}finally{
			levelsAdjusting = false;
		}
		// on root event handle as normal selection, otherwise this will be omitted
		getItemListener().itemStateChanged(e);
	}

	/**
	 * Attaches the shared filter listener to the thirteen individual boxes only; the two "All"
	 * boxes forward their changes through their own handlers instead.
	 */
	@Override
	protected void initListener() {
		ItemListener listener = getItemListener();
		assert(listener != null);
		JCheckBox cb = getCbBackup();
		assert(cb != null);
		cb.addItemListener(listener);
		cb = getCbGroup();
		assert(cb != null);
		cb.addItemListener(listener);
		cb = getCbRestore();
		assert(cb != null);
		cb.addItemListener(listener);
		cb = getCbCommand();
		assert(cb != null);
		cb.addItemListener(listener);
		cb = getCbMigration();
		assert(cb != null);
		cb.addItemListener(listener);
		cb = getCbReplication();
		assert(cb != null);
		cb.addItemListener(listener);
		cb = getCbMedia();
		assert(cb != null);
		cb.addItemListener(listener);
		cb = getCbNewday();
		assert(cb != null);
		cb.addItemListener(listener);
		cb = getCbStartup();
		assert(cb != null);
		cb.addItemListener(listener);
		cb = getCbCopy();
		assert(cb != null);
		cb.addItemListener(listener);
		cb = getCbFull();
		assert(cb != null);
		cb.addItemListener(listener);
		cb = getCbDiff();
		assert(cb != null);
		cb.addItemListener(listener);
		cb = getCbIncr();
		assert(cb != null);
		cb.addItemListener(listener);
	}

	/**
	 * Claims schedule terms, group nodes and any events entity, so checkFiltered evaluates them;
	 * other entities fall back to the base class rule.
	 */
	@Override
	public boolean isHandled(IEntity<?> entity) {
		if (entity instanceof Terms || entity instanceof GroupNode || entity instanceof IEventsEntity) {
			return true;
		}
		return super.isHandled(entity);
	}

	/**
	 * Returns true when the entity should be hidden under the current box states, and false for
	 * entities this filter does not handle. Terms, group nodes and each concrete event class are
	 * tested in separate branches, and terms may need lookups through the connection.
	 */
	@Override
	public boolean checkFiltered(LocalDBConns connection, IEntity<?> entity) {
		assert(connection != null);
		assert(entity != null);
		boolean filtered = false;
		if (!isHandled(entity)) {
			return filtered;
		}
		// With all thirteen boxes unchecked, every handled entity is hidden, including group nodes
		// and terms whose type has no box.
		if (!getCbBackup().isSelected() && !getCbGroup().isSelected() && !getCbRestore().isSelected()
				&& !getCbCommand().isSelected() && !getCbMigration().isSelected() && !getCbReplication().isSelected()
				&& !getCbMedia().isSelected() && !getCbNewday().isSelected() && !getCbStartup().isSelected()
				&& !getCbCopy().isSelected() && !getCbFull().isSelected() && !getCbDiff().isSelected()
				&& !getCbIncr().isSelected()) {
			filtered = true;
			return filtered;
		}
		if (entity instanceof Terms) {
			Terms term = (Terms) entity;
			// Non-backup terms, or backup terms when Backup, Group and all four levels are
			// checked, are decided by event type alone. Backup terms under a partial selection go
			// to the task-event inspection further down.
			if ((getCbBackup().isSelected() && getCbGroup().isSelected() && getCbCopy().isSelected()
					&& getCbFull().isSelected() && getCbDiff().isSelected() && getCbIncr().isSelected())
					|| (!EventType.BACKUP.equals(term.getEventType()) && !EventType.BACKUP_SCHEDULED.equals(term.getEventType()))) {
				// The else-if chain stops at the first unchecked box whose type matches the term,
				// so at most one rule decides; a term with no matching rule stays visible.
				if (!getCbGroup().isSelected()
						&& (EventType.GROUP.equals(term.getEventType()) || EventType.GROUP_SCHEDULED.equals(term.getEventType()))) {
					filtered = true;
				} else if (!getCbRestore().isSelected()
						&& (EventType.RESTORE.equals(term.getEventType()) || EventType.RESTORE_SCHEDULED.equals(term.getEventType()))) {
					filtered = true;
				} else if (!getCbCommand().isSelected()
						&& (EventType.EXECUTE.equals(term.getEventType()) || EventType.EXECUTE_SCHEDULED.equals(term.getEventType()))) {
					filtered = true;
				} else if (!getCbMigration().isSelected() && EventType.MIGRATION.equals(term.getEventType())) {
					// A migration term is hidden only if none of its migration events belongs to a
					// replication task. Events whose task or replication type cannot be found do
					// not count as replications, and the loop exits at the first replication
					// found.
					List<MigrationEvents> events = connection.getAccess().getMigrationEventsByTerm(term);
					if (events != null) {
						// Starts false for an empty list, so a term with no migration events stays
						// visible.
						boolean allMatched = events.size() > 0;
						for (MigrationEvents event : events) {
							MigrationTasks task = connection.getAccess().getMigrationTask(event.getObjectLabel());
							if (task != null && task.getReplicationType() != null) {
								allMatched &= !task.getReplicationType().isAnyReplication();
							}
							if (!allMatched) {
								break;
							}
						}
						filtered = allMatched;
					}
				} else if (!getCbReplication().isSelected() && EventType.MIGRATION.equals(term.getEventType())) {
					// Reached only while Migration is checked, since the branch above takes every
					// migration term when it is unchecked. The term is hidden only when every
					// event's task is a replication; a missing task or type counts as not a
					// replication, and all events are checked without breaking.
					List<MigrationEvents> events = connection.getAccess().getMigrationEventsByTerm(term);
					if (events != null) {
						boolean allMatched = events.size() > 0;
						for (MigrationEvents event : events) {
							MigrationTasks task = connection.getAccess().getMigrationTask(event.getObjectLabel());
							allMatched &= task != null && task.getReplicationType() != null
									&& task.getReplicationType().isAnyReplication();
						}
						filtered = allMatched;
					}
				} else if (!getCbMedia().isSelected()
						&& (EventType.MEDIA.equals(term.getEventType()) || EventType.MEDIA_SCHEDULED.equals(term.getEventType()))) {
					filtered = true;
				} else if (!getCbNewday().isSelected()
						&& (EventType.NEWDAY.equals(term.getEventType()) || EventType.NEWDAY_SCHEDULED.equals(term.getEventType()))) {
					filtered = true;
				} else if (!getCbStartup().isSelected()
						&& (EventType.STARTUP.equals(term.getEventType()) || EventType.STARTUP_SCHEDULED.equals(term.getEventType()))) {
					filtered = true;
				}
			} else if (!getCbBackup().isSelected() && !getCbGroup().isSelected()) {
				// Backup term with both Backup and Group unchecked: hidden without looking at its
				// task events.
				filtered = true;
			} else {
				// Hides the term only if each task event matches, with the loop stopping at the
				// first event that does not. An event matches when it is on the unchecked side of
				// Backup versus Group, or when its level box is unchecked. For example, with Incr
				// unchecked and events FULL and INCR, the FULL event fails both tests and the term
				// stays visible. An empty list leaves it visible.
				List<TaskEvents> events = connection.getAccess().getTaskEventsByTerm(term);
				if (events != null) {
					boolean allMatched = events.size() > 0;
					for (TaskEvents event : events) {
						// A missing group flag counts as a plain backup event.
						final boolean isGroup = Boolean.TRUE.equals(event.getGrpFlag());
						// Matches a plain backup event when only Group is checked, or a group
						// event when only Backup is checked; any other combination clears
						// allMatched.
						if ((!isGroup && !getCbBackup().isSelected() && getCbGroup().isSelected())) {
							allMatched &= true;
						} else if ((isGroup && getCbBackup().isSelected() && !getCbGroup().isSelected())) {
							allMatched &= true;
						} else {
							allMatched &= false;
						}
						// A level check can restore a cleared match, but only when at least one
						// level box is unchecked and the event has a known level.
						if (!allMatched && (!getCbCopy().isSelected() || !getCbFull().isSelected() || !getCbDiff().isSelected() || !getCbIncr().isSelected())) {
							if (event.getFdiType() != null && event.getFdiType().getCfdi() != null) {
								Cfdi level = event.getFdiType().getCfdi();
								if ((Cfdi.COPY.equals(level) && !getCbCopy().isSelected())
										|| (Cfdi.FULL.equals(level) && !getCbFull().isSelected())
										|| (Cfdi.DIFF.equals(level) && !getCbDiff().isSelected())
										|| (Cfdi.INCR.equals(level) && !getCbIncr().isSelected())) {
									allMatched = true;
								}
							}
						}
						if (!allMatched) {
							break;
						}
					}
					filtered = allMatched;
				}
			}
		} else if (entity instanceof GroupNode) {
			// Group nodes are matched by comparing their name, case-sensitively, with the
			// localized labels, so renaming a label breaks the match. Nodes with other names stay
			// visible.
			String name = ((GroupNode) entity).getName();
			if (!getCbBackup().isSelected() && Strings.CS.equals(name, I18n.get("Label.Backups"))) {
				filtered = true;
			} else if (!getCbGroup().isSelected() && Strings.CS.equals(name, I18n.get("Label.BackupGroups"))) {
				filtered = true;
			} else if (!getCbMigration().isSelected() && Strings.CS.equals(name, I18n.get("Label.Migrations"))) {
				filtered = true;
			} else if (!getCbReplication().isSelected() && Strings.CS.equals(name, I18n.get("Label.Replications"))) {
				filtered = true;
			}
		} else if (entity instanceof CommandEvents) {
			if (!getCbCommand().isSelected()) {
				filtered = true;
			}
		} else if (entity instanceof MediapoolsEvents) {
			if (!getCbMedia().isSelected()) {
				filtered = true;
			}
		} else if (entity instanceof MigrationEvents) {
			// A migration event counts as a replication only if its task name is non-blank, the
			// task exists and its replication type reports a replication; otherwise it is governed
			// by the Migration box.
			MigrationEvents event = (MigrationEvents) entity;
			MigrationTasks task = StringUtils.isNotBlank(event.getMigrationTask())
					? connection.getAccess().getMigrationTask(event.getMigrationTask()) : null;
			boolean isReplication = task != null && task.getReplicationType() != null && task.getReplicationType().isAnyReplication();
			if (!getCbMigration().isSelected() && !isReplication) {
				filtered = true;
			}
			// This check is separate from the one above, so each event is governed by exactly one
			// of the two boxes, depending on isReplication.
			if (!getCbReplication().isSelected() && isReplication) {
				filtered = true;
			}
		} else if (entity instanceof NewdayEvents) {
			if (!getCbNewday().isSelected()) {
				filtered = true;
			}
		} else if (entity instanceof RestoreEvents) {
			if (!getCbRestore().isSelected()) {
				filtered = true;
			}
		} else if (entity instanceof TaskEvents) {
			// A task event is hidden if its Backup or Group box, chosen by the group flag, is
			// unchecked, or if its level box is unchecked. For example, a group INCR event with
			// Group checked and Incr unchecked is hidden.
			TaskEvents taskEvent = (TaskEvents) entity;
			CfdiType fdiType = taskEvent.getFdiType();
			if (!getCbBackup().isSelected() && !Boolean.TRUE.equals(taskEvent.getGrpFlag())) {
				filtered = true;
			}
			if (!getCbGroup().isSelected() && Boolean.TRUE.equals(taskEvent.getGrpFlag())) {
				filtered = true;
			}
			// Events without a level are judged only by the Backup and Group boxes.
			if (fdiType != null && fdiType.getCfdi() != null) {
				if (!getCbCopy().isSelected() && Cfdi.COPY.equals(fdiType.getCfdi())) {
					filtered = true;
				} else if (!getCbFull().isSelected() && Cfdi.FULL.equals(fdiType.getCfdi())) {
					filtered = true;
				} else if (!getCbDiff().isSelected() && Cfdi.DIFF.equals(fdiType.getCfdi())) {
					filtered = true;
				} else if (!getCbIncr().isSelected() && Cfdi.INCR.equals(fdiType.getCfdi())) {
					filtered = true;
				}
			}
		}
		return filtered;
	}

	/**
	 * Active whenever at least one of the thirteen individual boxes is unchecked. The two "All"
	 * boxes are not read, since the sync handlers derive them from those boxes.
	 */
	@Override
	public boolean isActive() {
		return !getCbBackup().isSelected()
				|| !getCbGroup().isSelected()
				|| !getCbRestore().isSelected()
				|| !getCbCommand().isSelected()
				|| !getCbMigration().isSelected()
				|| !getCbReplication().isSelected()
				|| !getCbMedia().isSelected()
				|| !getCbNewday().isSelected()
				|| !getCbStartup().isSelected()
				|| !getCbCopy().isSelected()
				|| !getCbFull().isSelected()
				|| !getCbDiff().isSelected()
				|| !getCbIncr().isSelected()
				;
	}

	/**
	 * Serializes all fifteen box states plus a constant "external" flag as a JSON map. An
	 * IOException from serialization is swallowed, and a null or blank result becomes null.
	 */
	@Override
	public String getFilterConfigurationForPersistance() {
		Map<String, Boolean> config = new HashMap<>();
		config.put("backup", getCbBackup().isSelected());
		config.put("group", getCbGroup().isSelected());
		config.put("restore", getCbRestore().isSelected());
		config.put("command", getCbCommand().isSelected());
		config.put("migration", getCbMigration().isSelected());
		config.put("replication", getCbReplication().isSelected());
		config.put("media", getCbMedia().isSelected());
		config.put("newday", getCbNewday().isSelected());
		config.put("startup", getCbStartup().isSelected());
		config.put("copy", getCbCopy().isSelected());
		config.put("full", getCbFull().isSelected());
		config.put("diff", getCbDiff().isSelected());
		config.put("incr", getCbIncr().isSelected());
		config.put("allTypes", getCbAllTypes().isSelected());
		config.put("allLevels", getCbAllLevels().isSelected());
		config.put("external", Boolean.TRUE);
		String s = null;
		try {
			s = JsonUtil.getString(config);
		} catch (IOException e) {
		}
		return StringUtils.isNotBlank(s) ? s : null;
	}

	/**
	 * Applies the base configuration first, then restores each box from the JSON map. A missing or
	 * non-Boolean key unchecks its box, and an unparsable value leaves every box unchanged.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setFilterConfigurationFromPersistance(String value) {
		super.setFilterConfigurationFromPersistance(value);
		Map<String, Boolean> config = null;
		try {
			config = JsonUtil.read(value, Map.class);
		} catch (IOException e) {
		}
		if (config != null) {
			// Each setSelected that changes a box fires the sync handlers, so the "All" boxes are
			// recomputed as the individual boxes are restored.
			getCbBackup().setSelected(Boolean.TRUE.equals(config.get("backup")));
			getCbGroup().setSelected(Boolean.TRUE.equals(config.get("group")));
			getCbRestore().setSelected(Boolean.TRUE.equals(config.get("restore")));
			getCbCommand().setSelected(Boolean.TRUE.equals(config.get("command")));
			getCbMigration().setSelected(Boolean.TRUE.equals(config.get("migration")));
			getCbReplication().setSelected(Boolean.TRUE.equals(config.get("replication")));
			getCbMedia().setSelected(Boolean.TRUE.equals(config.get("media")));
			getCbNewday().setSelected(Boolean.TRUE.equals(config.get("newday")));
			getCbStartup().setSelected(Boolean.TRUE.equals(config.get("startup")));
			getCbCopy().setSelected(Boolean.TRUE.equals(config.get("copy")));
			getCbFull().setSelected(Boolean.TRUE.equals(config.get("full")));
			getCbDiff().setSelected(Boolean.TRUE.equals(config.get("diff")));
			getCbIncr().setSelected(Boolean.TRUE.equals(config.get("incr")));
			// The "All" boxes are applied last. If a stored value differs from what the sync
			// handlers just derived, its own handler fires and pushes that value onto every box in
			// its group.
			getCbAllTypes().setSelected(Boolean.TRUE.equals(config.get("allTypes")));
			getCbAllLevels().setSelected(Boolean.TRUE.equals(config.get("allLevels")));
		}
	}

	/**
	 * Sets the box named by one of the persistence keys. A null value is ignored, any value other
	 * than Boolean.TRUE unchecks the box, and an unknown key changes nothing.
	 */
	public void setFilterValue(final String filter, final Object value) {
		assert StringUtils.isNotBlank(filter);
		if (value == null) {
			return;
		}
		if (Strings.CS.equals("backup", filter)) {
			getCbBackup().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("group", filter)) {
			getCbGroup().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("restore", filter)) {
			getCbRestore().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("command", filter)) {
			getCbCommand().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("migration", filter)) {
			getCbMigration().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("replication", filter)) {
			getCbReplication().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("media", filter)) {
			getCbMedia().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("newday", filter)) {
			getCbNewday().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("startup", filter)) {
			getCbStartup().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("copy", filter)) {
			getCbCopy().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("full", filter)) {
			getCbFull().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("diff", filter)) {
			getCbDiff().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("incr", filter)) {
			getCbIncr().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("allTypes", filter)) {
			getCbAllTypes().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("allLevels", filter)) {
			getCbAllLevels().setSelected(Boolean.TRUE.equals(value));
		}
	}

	/**
	 * Returns the state of the box named by a persistence key as a Boolean, or null for an unknown
	 * key; the keys are those used by setFilterValue.
	 */
	public Object getFilterValue(final String filter) {
		assert StringUtils.isNotBlank(filter);
		Object value = null;
		if (Strings.CS.equals("backup", filter)) {
			value = Boolean.TRUE.equals(getCbBackup().isSelected());
		}
		if (Strings.CS.equals("group", filter)) {
			value = Boolean.TRUE.equals(getCbGroup().isSelected());
		}
		if (Strings.CS.equals("restore", filter)) {
			value = Boolean.TRUE.equals(getCbRestore().isSelected());
		}
		if (Strings.CS.equals("command", filter)) {
			value = Boolean.TRUE.equals(getCbCommand().isSelected());
		}
		if (Strings.CS.equals("migration", filter)) {
			value = Boolean.TRUE.equals(getCbMigration().isSelected());
		}
		if (Strings.CS.equals("replication", filter)) {
			value = Boolean.TRUE.equals(getCbReplication().isSelected());
		}
		if (Strings.CS.equals("media", filter)) {
			value = Boolean.TRUE.equals(getCbMedia().isSelected());
		}
		if (Strings.CS.equals("newday", filter)) {
			value = Boolean.TRUE.equals(getCbNewday().isSelected());
		}
		if (Strings.CS.equals("startup", filter)) {
			value = Boolean.TRUE.equals(getCbStartup().isSelected());
		}
		if (Strings.CS.equals("copy", filter)) {
			value = Boolean.TRUE.equals(getCbCopy().isSelected());
		}
		if (Strings.CS.equals("full", filter)) {
			value = Boolean.TRUE.equals(getCbFull().isSelected());
		}
		if (Strings.CS.equals("diff", filter)) {
			value = Boolean.TRUE.equals(getCbDiff().isSelected());
		}
		if (Strings.CS.equals("incr", filter)) {
			value = Boolean.TRUE.equals(getCbIncr().isSelected());
		}
		if (Strings.CS.equals("allTypes", filter)) {
			value = Boolean.TRUE.equals(getCbAllTypes().isSelected());
		}
		if (Strings.CS.equals("allLevels", filter)) {
			value = Boolean.TRUE.equals(getCbAllLevels().isSelected());
		}
		return value;
	}
}
