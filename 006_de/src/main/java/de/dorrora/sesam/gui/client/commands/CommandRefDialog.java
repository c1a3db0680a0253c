/*
 * A modal dialog that lists the names of the schedules in a CommandReferenceDto's command events,
 * under a title built from a delete message and the given name. The four-argument constructor
 * builds the layout through the one-argument constructor, then sets the title, adding a
 * server-name notice unless the client is in no-master mode, then fills the list. Both buttons run
 * the same handler, which saves the window bounds through Placer and then disposes the dialog. The
 * dialog takes its bounds from Placer when retrieveBounds succeeds and is centered on screen
 * otherwise. Focus goes to OK once the window opens.
 */
package de.dorrora.sesam.gui.client.commands;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.dto.CommandReferenceDto;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class CommandRefDialog extends JDialog {
	private static final long serialVersionUID = -5310987139969873329L;
	/**
	 * Hidden in the constructor, and its action does the same as OK.
	 */
	private JButton forceRemoveButton = UIFactory.createJButton(I18n.get("TaskDelDialog.Button.ForceRemove"));
	private JButton OKButton = UIFactory.createOkButton();
	private JLabel activeLabel = UIFactory
			.createJLabel(I18n.get("TaskDelDialog.Label.ActiveEntries"));
	private JLabel commandLabel = UIFactory
			.createJLabel(I18n.get("TaskDelDialog.Label.PleaseRemoveAllActiveEntriesAtFrist"));
	private JLabel scheduleLabel = UIFactory.createJLabel(I18n.get("Label.Schedules"));
	private JLabel taskLabel = UIFactory
			.createJLabel(I18n.get("CommandRefDialog.Label_This_task_has_still_"));
	private JPanel panelEntries = UIFactory.createJPanel();
	private JPanel panelSchedules = UIFactory.createJPanel();

	/**
	 * Collects one schedule name per command event, in event order; duplicate names stay as
	 * separate entries.
	 */
	private List<String> aktScheduleList = new ArrayList<String>();
	private JList<String> aktTasksEventList = new JList<String>();
	private JPanel buttonPanel = UIFactory.createJPanel();
	private JScrollPane scrollPane = UIFactory.createJScrollPane();

	public CommandRefDialog(Window parent) {
		super(parent);
		// Modal, so showing the dialog blocks the caller until one of the buttons disposes it.
		setModal(true);
        setMinimumSize(new Dimension(400,320));
		setPreferredSize(new Dimension(480,400));
		setVisible(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 1 (weight 1.0) stretches between 10-pixel margins in columns 0 and 2. Row 3
		// (weight 1.0), which holds the bordered entries panel, takes all extra height.
		gridBagLayout.columnWidths = new int[] { 10, 0, 10, 0 };
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0,
				Double.MIN_VALUE };
		getContentPane().setLayout(gridBagLayout);
		activeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Added before taskLabel but placed in row 2, below it: gridy sets the order on screen,
		// not the order of the add calls.
		GridBagConstraints gbc_activeLabel = new GridBagConstraints();
		gbc_activeLabel.anchor = GridBagConstraints.SOUTH;
		gbc_activeLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_activeLabel.insets = new Insets(0, 0, 5, 5);
		gbc_activeLabel.gridx = 1;
		gbc_activeLabel.gridy = 2;
		getContentPane().add(activeLabel, gbc_activeLabel);
		taskLabel.setHorizontalAlignment(SwingConstants.CENTER);

		GridBagConstraints gbc_thisTaskLabel = new GridBagConstraints();
		gbc_thisTaskLabel.anchor = GridBagConstraints.NORTH;
		gbc_thisTaskLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_thisTaskLabel.insets = new Insets(0, 0, 5, 5);
		gbc_thisTaskLabel.gridx = 1;
		gbc_thisTaskLabel.gridy = 1;
		getContentPane().add(taskLabel, gbc_thisTaskLabel);

		GridBagLayout gbl_panelSchedules = new GridBagLayout();
		gbl_panelSchedules.columnWidths = new int[] { 0, 0 };
		gbl_panelSchedules.rowHeights = new int[] { 0, 0, 0 };
		gbl_panelSchedules.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_panelSchedules.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		panelSchedules.setLayout(gbl_panelSchedules);
		// The black-bordered entries panel holds only panelSchedules, laid out along the X axis.
		panelEntries.setBorder(BorderFactory.createLineBorder(Color.black));
		panelEntries.setLayout(new BoxLayout(panelEntries, BoxLayout.X_AXIS));
		panelEntries.add(panelSchedules);
		GridBagConstraints gbc_panelEntries = new GridBagConstraints();
		gbc_panelEntries.fill = GridBagConstraints.BOTH;
		gbc_panelEntries.insets = new Insets(0, 0, 5, 5);
		gbc_panelEntries.gridx = 1;
		gbc_panelEntries.gridy = 3;

		getContentPane().add(panelEntries, gbc_panelEntries);
		scheduleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_scheduleLabel = new GridBagConstraints();
		gbc_scheduleLabel.fill = GridBagConstraints.BOTH;
		gbc_scheduleLabel.insets = new Insets(0, 0, 5, 0);
		gbc_scheduleLabel.gridx = 0;
		gbc_scheduleLabel.gridy = 0;
		panelSchedules.add(scheduleLabel, gbc_scheduleLabel);
		// The vertical scrollbar is always shown, even when the list is empty or short.
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setOpaque(true);

		scrollPane.setViewportView(aktTasksEventList);
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 1;
		panelSchedules.add(scrollPane, gbc_scrollPane);
		commandLabel.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_commandLabel = new GridBagConstraints();
		gbc_commandLabel.fill = GridBagConstraints.BOTH;
		gbc_commandLabel.insets = new Insets(0, 0, 5, 5);
		gbc_commandLabel.gridx = 1;
		gbc_commandLabel.gridy = 4;
		getContentPane().add(commandLabel, gbc_commandLabel);
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.anchor = GridBagConstraints.EAST;
		gbc_buttonPanel.insets = new Insets(0, 0, 0, 5);
		gbc_buttonPanel.fill = GridBagConstraints.VERTICAL;
		gbc_buttonPanel.gridx = 1;
		gbc_buttonPanel.gridy = 5;
		getContentPane().add(buttonPanel, gbc_buttonPanel);
		forceRemoveButton.setVisible(false);

		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		buttonPanel.add(forceRemoveButton);
		buttonPanel.add(OKButton);

		// One listener serves both buttons and chooses the action by event source.
		SymAction lSymAction = new SymAction();
		OKButton.addActionListener(lSymAction);
		forceRemoveButton.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		// When Placer.retrieveBounds returns false, the dialog is centered on screen.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
	}

	public CommandRefDialog(Window parent, String taskName,
			CommandReferenceDto references,
			LocalDBConns dbConnection) {
		this(parent);
		// Outside no-master mode the denial suffix reads dbConnection.getServerName(), so
		// dbConnection must be non-null on that path.
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(I18n.get("TaskDelDialog.Title.DeleteTask", taskName));
		} else
			setTitle(I18n.get("TaskDelDialog.Title.DeleteTask", taskName)
					+ I18n.get("TaskDelDialog.Title.DeletingDenied",
							dbConnection.getServerName()));
		// The component name uses the title key without the task name, so it is the same for every
		// task.
		setName(I18n.get("TaskDelDialog.Title.DeleteTask"));
		populateScrollPanes(taskName, references, dbConnection);
	}

	/**
	 * A null reference object leaves the list empty, and null command events give an empty list.
	 * The list is filled from aktScheduleList, so calling this twice would show the first entries
	 * again, followed by the new ones.
	 */
	private void populateScrollPanes(final String itemName, final CommandReferenceDto references,
			final LocalDBConns dbConnection) {
		if (references == null) {
			return;
		}
		if (references.getCommandEvents() != null) {
			for (CommandEvents e : references.getCommandEvents()) {
				aktScheduleList.add(e.getScheduleName());
			}
		}

		// A fresh Vector copy is handed to the JList, so later changes to aktScheduleList do not
		// reach the displayed list.
		aktTasksEventList.setListData(new Vector<String>(aktScheduleList));
	}

	private class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			// Compares sources by identity; an event from any other source does nothing.
			Object object = event.getSource();
			if (object == OKButton)
				CommandRefDialog.this.OKButton_actionPerformed(event);
			if (object == forceRemoveButton)
				CommandRefDialog.this.ForceRemoveButton_actionPerformed(event);
		}
	}

	private void ForceRemoveButton_actionPerformed(
			java.awt.event.ActionEvent event) {
		OKButton_actionPerformed(event);
	}

	/**
	 * Saves the bounds before dispose, so a later dialog can get them back through
	 * Placer.retrieveBounds.
	 */
	private void OKButton_actionPerformed(java.awt.event.ActionEvent event) {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception e) {
		}
	}

	private class SymWindow extends java.awt.event.WindowAdapter {
		/**
		 * Acts only when the event source is this dialog itself.
		 */
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == CommandRefDialog.this)
				CommandRefDialog_windowOpened(event);
		}
	}

	/**
	 * Moves keyboard focus to OK when the window first opens.
	 */
	private void CommandRefDialog_windowOpened(java.awt.event.WindowEvent event) {
		try {
			OKButton.requestFocus();
		} catch (Exception e) {
		}
	}
}
