/*
 * Extends the task status view with grouping of the result tree. The toolbar's view-mode button
 * gains three grouping entries. Choosing a mode passes its name to onSwitchViewMode, which sets
 * the grouping on the grouped table model before the base class handles the switch. The factory
 * override makes the base class build that grouped model. The chosen grouping is saved into and
 * read back from the current layout profile under one key per table name.
 */
package de.dorrora.sesam.gui.client.status.task;

import com.jidesoft.swing.JideSplitButton;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.status.ByStatusToolBar;
import de.dorrora.sesam.gui.client.status.TableTypeConstants.TableType;
import de.dorrora.sesam.gui.client.status.task.TaskTreeGroupedTableModel.GroupingMode;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.tree.UpdateTreeWorker;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;

import org.apache.commons.lang3.StringUtils;

public class TaskByStatusGrouped extends TaskByStatus {

	private static final long serialVersionUID = -8202909818530775543L;

	public TaskByStatusGrouped(final Window parent, final String profile) {
		this(parent, TableType.TASK, profile);
	}

	public TaskByStatusGrouped(final Window parent, final TableType tableType, final String profile) {
		super(parent, tableType, profile);
	}

	@Override
	protected ByStatusToolBar doCreateToolbar() {
		// The anonymous toolbar keeps the base view-mode entries and appends grouping entries
		// after a separator.
		return new ByStatusToolBar(this) {

			private static final long serialVersionUID = -4770844231645305007L;

			@Override
			protected void configureButtonViewMode(final JideSplitButton button, final ButtonGroup group) {
				super.configureButtonViewMode(button, group);
				button.add(UIFactory.createJSeparatorEx());

				// Each item's action command is the GroupingMode name, which onSwitchViewMode
				// later parses. Adding the item to the shared ButtonGroup makes it mutually
				// exclusive with the base view-mode items.
				JCheckBoxMenuItem item = UIFactory.createJCheckBoxMenuItem(I18n.get("TaskByStatusGrouped.Label.TaskGrouped"), false);
				item.setActionCommand(GroupingMode.TASK.toString());
				item.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(final ActionEvent e) {
						onButtonViewMode_actionPerformed(e);

					}
				});
				button.add(item);
				group.add(item);

				item = UIFactory.createJCheckBoxMenuItem(I18n.get("TaskByStatusGrouped.Label.TaskDateGrouped1"), false);
				item.setActionCommand(GroupingMode.TASK_DATE_1.toString());
				item.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(final ActionEvent e) {
						onButtonViewMode_actionPerformed(e);

					}
				});
				button.add(item);
				group.add(item);

				item = UIFactory.createJCheckBoxMenuItem(I18n.get("TaskByStatusGrouped.Label.TaskDateGrouped2"), false);
				item.setActionCommand(GroupingMode.TASK_DATE_2.toString());
				item.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(final ActionEvent e) {
						onButtonViewMode_actionPerformed(e);

					}
				});
				button.add(item);
				group.add(item);
			}
		};

	}

	@Override
	public void onSwitchViewMode(final String mode) {
		assert StringUtils.isNotBlank(mode);

		// A mode string that is not a grouping name gives null and resets grouping to NONE, so
		// choosing a plain view mode ungroups the tree.
		final GroupingMode groupingMode = GroupingMode.fromString(mode);

		final TaskTreeTableModel model = getTaskTreeTableModel();

		if (model instanceof TaskTreeGroupedTableModel) {
			final TaskTreeGroupedTableModel groupedModel = (TaskTreeGroupedTableModel) model;
			groupedModel.setGroupMode(groupingMode != null ? groupingMode : GroupingMode.NONE);
		}

		super.onSwitchViewMode(mode);
	}

	@Override
	protected TaskTreeTableModel createTaskTreeTableModel(final UpdateTreeWorker<String, Results, ResultsFilter> worker, final TableType tableType) {
		assert worker != null;
		assert tableType != null;
		return new TaskTreeGroupedTableModel(worker, tableType);
	}

	@Override
	protected void onSaveCustomLayoutData() {
		super.onSaveCustomLayoutData();
		final TaskTreeTableModel model = getTaskTreeTableModel();
		if (model instanceof TaskTreeGroupedTableModel) {
			final TaskTreeGroupedTableModel groupedModel = (TaskTreeGroupedTableModel) model;
			final GroupingMode mode = groupedModel.getGroupMode();
			// A null mode removes the stored key instead of saving an empty value.
			if (mode != null) {
				DockingController.getProfilesManager().persistProfile(getCurrentLayout(),
						getTreeTableName(),
						"TaskByStatusGrouped.grouping",
						mode.toString());
			} else {
				DockingController.getProfilesManager().removeProfile(getCurrentLayout(),
						getTreeTableName(),
						"TaskByStatusGrouped.grouping");
			}
		}
	}

	@Override
	protected void onLoadCustomLayoutData() {
		super.onLoadCustomLayoutData();
		final TaskTreeTableModel model = getTaskTreeTableModel();
		if (model instanceof TaskTreeGroupedTableModel) {
			final TaskTreeGroupedTableModel groupedModel = (TaskTreeGroupedTableModel) model;
			final String value = DockingController.getProfilesManager().getProfileValue(getCurrentLayout(),
					getTreeTableName(),
					"TaskByStatusGrouped.grouping");
			// A missing or unknown stored value leaves the model's current grouping unchanged.
			final GroupingMode mode = GroupingMode.fromString(value);
			if (mode != null) {
				groupedModel.setGroupMode(mode);
			}
		}
	}

}
