/*
 * Shows a modal dialog that lists the names of schedules still referring to a calendar the user
 * wants to delete, with labels asking to remove those entries first. The second constructor sets
 * the title and fills the list from the given Schedules, after the first constructor has built the
 * layout and wired the listeners. The OK button and the hidden force-remove button both end in the
 * same handler, which saves the window bounds through Placer and disposes the dialog. The
 * constructor asks Placer for stored bounds, so bounds saved on close can be reused the next time
 * a dialog is built.
 */
package de.dorrora.sesam.gui.client.calendars;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class CalendarDelDialog extends JDialog
{
    private static final long serialVersionUID = -5310987139969873329L;

	/**
	 * OK and force-remove share one SymAction listener, and force-remove only forwards to the OK
	 * handler, so both close the dialog the same way.
	 */
	private JButton			OKButton			= UIFactory.createOkButton();
	private JButton			forceRemoveButton	= UIFactory.createJButton(I18n
														.get("TaskDelDialog.Button.ForceRemove"));
	private JLabel			activeLabel			= UIFactory.createJLabel(I18n
														.get("TaskDelDialog.Label.ActiveEntries"));
	private JLabel			commandLabel		= UIFactory
														.createJLabel(I18n
																.get("TaskDelDialog.Label.PleaseRemoveAllActiveEntriesAtFrist"));
	private JLabel			scheduleLabel		= UIFactory.createJLabel(I18n
														.get("Label.Schedules"));
	private JLabel			taskLabel			= UIFactory.createJLabel(I18n
														.get("CalendarDelDialog.Label.CalendarHasStill"));
	/**
	 * Holds only schedule names, filled by populateScrollPane; it stays empty when no schedule
	 * list is given.
	 */
	private JList<String>	aktSchedulesList	= UIFactory.createJList();

	private JPanel			buttonPanel			= UIFactory.createJPanel();
	private JPanel			panelEntries		= UIFactory.createJPanel();
	private	JPanel			panelSchedules		= UIFactory.createJPanel();
	private JScrollPane		scrollPane			= UIFactory.createJScrollPane();
	
	/**
	 * Calendar name used in the title; only the second constructor sets it.
	 */
	private String				calName;
	
	/**
	 * Builds the whole layout and wires the listeners but sets no title or list data. The dialog
	 * is modal, so once shown, setVisible(true) blocks the caller until the dialog is disposed.
	 */
	public CalendarDelDialog(final Window parent)
	{
		super(parent);
		setModal(true);
		setMinimumSize(new Dimension(480,320));
		setVisible(false);
		// Outer grid: column 0 and row 0 are 10-pixel margins, column 1 takes all extra width, and
		// row 3 (the entries panel) takes all extra height, so resizing grows only the schedule
		// list. Labels sit in rows 1, 2 and 4 and the buttons in row 5.
		java.awt.GridBagLayout gbl_getContentPane = new java.awt.GridBagLayout();
		gbl_getContentPane.columnWidths = new int[]
		{ 10, 0, 10, 0 };
		gbl_getContentPane.rowHeights = new int[]
		{ 10, 0, 0, 0, 0, 0, 0 };
		gbl_getContentPane.columnWeights = new double[]
		{ 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_getContentPane.rowWeights = new double[]
		{ 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
		this.getContentPane().setLayout(gbl_getContentPane);
		taskLabel.setHorizontalAlignment(SwingConstants.CENTER);
		final java.awt.GridBagConstraints gbc_thisTaskLabel = new java.awt.GridBagConstraints();
		gbc_thisTaskLabel.fill = java.awt.GridBagConstraints.BOTH;
		gbc_thisTaskLabel.insets = new Insets(0, 0, 5, 5);
		gbc_thisTaskLabel.gridx = 1;
		gbc_thisTaskLabel.gridy = 1;
		getContentPane().add(taskLabel, gbc_thisTaskLabel);
		activeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		final java.awt.GridBagConstraints gbc_activeLabel = new java.awt.GridBagConstraints();
		gbc_activeLabel.fill = java.awt.GridBagConstraints.BOTH;
		gbc_activeLabel.insets = new Insets(0, 0, 5, 5);
		gbc_activeLabel.gridx = 1;
		gbc_activeLabel.gridy = 2;
		getContentPane().add(activeLabel, gbc_activeLabel);
		// Inner grid of one column: the schedules label in row 0 keeps its height while the scroll
		// pane in row 1 takes the rest.
		GridBagLayout gbl_panelSchedules = new GridBagLayout();
		gbl_panelSchedules.columnWidths = new int[] {0, 0};
		gbl_panelSchedules.rowHeights = new int[] {0, 0, 0};
		gbl_panelSchedules.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panelSchedules.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panelSchedules.setLayout(gbl_panelSchedules);
		// The bordered entries panel lays out its children left to right and wraps only the
		// schedules panel.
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
	    // The scroll bar is shown even for short lists, which keeps the list width constant.
	    scrollPane.setVerticalScrollBarPolicy(
		    		javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    	scrollPane.setOpaque(true);
    	scrollPane.setViewportView(aktSchedulesList);
    	GridBagConstraints gbc_scrollPane3 = new GridBagConstraints();
    	gbc_scrollPane3.fill = GridBagConstraints.BOTH;
    	gbc_scrollPane3.gridx = 0;
    	gbc_scrollPane3.gridy = 1;
		panelSchedules.add(scrollPane, gbc_scrollPane3);
		commandLabel.setHorizontalAlignment(SwingConstants.CENTER);
		final java.awt.GridBagConstraints gbc_commandLabel = new java.awt.GridBagConstraints();
		gbc_commandLabel.fill = java.awt.GridBagConstraints.BOTH;
		gbc_commandLabel.insets = new Insets(0, 0, 5, 5);
		gbc_commandLabel.gridx = 1;
		gbc_commandLabel.gridy = 4;
		getContentPane().add(commandLabel, gbc_commandLabel);
		// The button panel is right-aligned in column 1 and keeps its preferred width, because
		// fill is only vertical.
		final java.awt.GridBagConstraints gbc_buttonPanel = new java.awt.GridBagConstraints();
		gbc_buttonPanel.anchor = java.awt.GridBagConstraints.EAST;
		gbc_buttonPanel.insets = new Insets(0, 0, 0, 5);
		gbc_buttonPanel.fill = java.awt.GridBagConstraints.VERTICAL;
		gbc_buttonPanel.gridx = 1;
		gbc_buttonPanel.gridy = 5;
		getContentPane().add(buttonPanel, gbc_buttonPanel);
		final java.awt.GridBagLayout gbl_buttonPanel = new java.awt.GridBagLayout();
		gbl_buttonPanel.columnWidths = new int[]
		{ 0, 0, 0 };
		gbl_buttonPanel.rowHeights = new int[]
		{ 0, 0 };
		gbl_buttonPanel.columnWeights = new double[]
		{ 0.0, 0.0, Double.MIN_VALUE };
		gbl_buttonPanel.rowWeights = new double[]
		{ 0.0, Double.MIN_VALUE };
		buttonPanel.setLayout(gbl_buttonPanel);
		final java.awt.GridBagConstraints gbc_ForceRemoveButton = new java.awt.GridBagConstraints();
		gbc_ForceRemoveButton.fill = java.awt.GridBagConstraints.BOTH;
		gbc_ForceRemoveButton.insets = new Insets(0, 0, 0, 5);
		gbc_ForceRemoveButton.gridx = 0;
		gbc_ForceRemoveButton.gridy = 0;
		buttonPanel.add(forceRemoveButton, gbc_ForceRemoveButton);
		final java.awt.GridBagConstraints gbc_OKButton = new java.awt.GridBagConstraints();
		gbc_OKButton.fill = java.awt.GridBagConstraints.BOTH;
		gbc_OKButton.gridx = 1;
		gbc_OKButton.gridy = 0;
		buttonPanel.add(OKButton, gbc_OKButton);
		// Force-remove is hidden right after being laid out; while it is hidden, OK is the only
		// button that closes the dialog.
		forceRemoveButton.setVisible(false);
		// One listener instance serves both buttons and dispatches on the event source.
		final SymAction lSymAction = new SymAction();
		OKButton.addActionListener(lSymAction);
		forceRemoveButton.addActionListener(lSymAction);
		// The window listener moves focus to OK once the dialog opens.
		final SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);
		// Uses bounds stored earlier by Placer.saveBounds when retrieveBounds reports success;
		// otherwise the dialog is centered on screen.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
	}

	/**
	 * Runs the layout constructor first, then sets the title, the window name and the list content
	 * for the calendar called name.
	 */
	public CalendarDelDialog(final Window parent, final String name, final List<Schedules> refSchedules, final LocalDBConns dbConnection)
	{
		this(parent);
		calName = name;
		// Outside no-master mode the title gets an extra deleting-denied text naming the server of
		// dbConnection, so in that branch dbConnection must not be null.
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(I18n.get("CalendarDelDialog.Title.DeleteCalendar", 1, calName));
		} else {
			setTitle(I18n.get("CalendarDelDialog.Title.DeleteCalendar", 1, calName) + I18n.get("TaskDelDialog.Title.DeletingDenied", dbConnection.getServerName()));
		}
		// The window name uses the same message key with only 0 as argument, so it does not
		// contain the calendar name.
		setName(I18n.get("CalendarDelDialog.Title.DeleteCalendar", 0));

		populateScrollPane(calName, refSchedules, dbConnection);
	}

	/**
	 * Only delegates to JDialog; since the dialog is modal, showing it blocks until OK or
	 * force-remove disposes it.
	 */
	@Override
	public void setVisible(final boolean b)
	{
	    super.setVisible(b);
	}
	
	/**
	 * Copies each schedule's name into the JList in list order, keeping duplicates; for schedules
	 * named "daily" and "weekly" the list shows exactly those two rows. Only refSchedules is read.
	 */
	private void populateScrollPane(final String itemName, final List<Schedules> refSchedules, final LocalDBConns dbConnection)
	{
	    List<String> items;
		// With no schedule list the JList keeps its empty model.
		if (refSchedules == null)
			return;
		if (refSchedules != null) {
			items = new ArrayList<String>();
			for(Schedules item : refSchedules){
				items.add(item.getName());
			}
			aktSchedulesList.setListData(items.toArray(new String[items.size()]));
		}
	}
	
	/**
	 * Routes a button click to its handler by comparing the event source with both button fields.
	 */
	private class SymAction implements ActionListener
	{
		@Override
		public void actionPerformed(final ActionEvent event)
		{
			final Object object = event.getSource();
			if (object == OKButton) {
				OKButton_actionPerformed(event);
			}
			if (object == forceRemoveButton) {
				ForceRemoveButton_actionPerformed(event);
			}
		}
	}

	/**
	 * Has the same effect as OK: saves the bounds and disposes the dialog.
	 */
	void ForceRemoveButton_actionPerformed(final ActionEvent event)
	{
		OKButton_actionPerformed(event);
	}

	/**
	 * Bounds are saved before dispose so Placer records the final size and position. Any exception
	 * is swallowed; if saveBounds throws, dispose is skipped and the dialog stays open.
	 */
	void OKButton_actionPerformed(final ActionEvent event)
	{
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (final Exception e) {
		}
	}

	/**
	 * Reacts only to windowOpened and only for this dialog instance; other window events use the
	 * empty WindowAdapter defaults.
	 */
	private class SymWindow extends WindowAdapter
	{
		@Override
		public void windowOpened(final WindowEvent event)
		{
			final Object object = event.getSource();
			if (object == CalendarDelDialog.this) {
				CalendarDelDialog_windowOpened(event);
			}
		}
	}

	/**
	 * Gives the OK button focus when the dialog opens; any failure is ignored.
	 */
	void CalendarDelDialog_windowOpened(final WindowEvent event)
	{
		try {
			OKButton.requestFocus();
		} catch (final Exception e) {
		}
	}
}
