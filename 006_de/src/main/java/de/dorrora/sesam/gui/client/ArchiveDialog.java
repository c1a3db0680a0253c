/*
 * Shows the contents of one loader in four tables (slots, drives, transport, ports) inside a modal
 * dialog and keeps them current with a one-second Swing timer that reloads the data every few
 * seconds. Each refresh fetches the loader's contents through the data access layer and sorts each
 * entry into a table by its object kind. It updates existing rows in place or appends new ones,
 * then restores the scroll positions. The refresh interval is read from the user settings when the
 * window opens, and it grows if a refresh takes longer than the interval. Buttons open the
 * inventory dialog, a loader action dialog built from the current table selections, and a colour
 * legend; closing stops the timer and saves the window bounds.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableUtils;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dialogs.inventory.Inventory;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.StopWatch;
import de.dorrora.sesam.gui.common.colors.StateColorModes;
import de.dorrora.sesam.gui.common.colors.StateColorUtils;
import de.dorrora.sesam.gui.common.colors.StateLabelUtils;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.LoaderContents;
import de.dorrora.sesam.model.type.LoaderContentsObject;
import de.dorrora.sesam.ui.images.icons.ColorizedIcon;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ArchiveDialog extends JDialog {
	private static final long serialVersionUID = 7997443770324770015L;
	// Needed for the table population
	private ArchiveDialogPanel mainPanel = new ArchiveDialogPanel();
	private JButton inventory = UIFactory.createJButton(I18n.get("ArchivDialog.Button.ArchiveAdjustment"));
	private JButton legend = UIFactory.createJButton(I18n.get("Label.Legend"));
	private JButton loaderAction = UIFactory.createJButton(I18n.get("ArchivDialog.Button.LoaderAction"));
	private JCancelButton cancel = UIFactory.createCancelButton();

	private JPanel buttonPanel = UIFactory.createJPanel();
	/**
	 * Owner handed on to the inventory dialog; only the three-argument constructor sets it, so it
	 * stays null when the one-argument constructor is used alone.
	 */
	private Window parent;

	/**
	 * hwLoader and loader hold the same object, both assigned in the three-argument constructor;
	 * loader supplies the id used to fetch contents, while hwLoader goes to the title and to the
	 * child dialogs.
	 */
	private HwLoaders hwLoader;
	private HwLoaders loader;
	private LocalDBConns dbConnection;

	private LoaderContentModel driveTableModel;
	private LoaderContentModel transportTableModel;
	private LoaderContentModel slotTableModel;
	private LoaderContentModel portTableModel;

	private Timer timer;
	/**
	 * Refresh interval in seconds, default 10. The timer reads it each time its own countdown
	 * reaches zero; setRefreshInterval replaces it and recalculateNumOfSeconds can raise it.
	 */
	private int numOfSeconds = 10;
	/**
	 * Run time of the last refresh in milliseconds, overwritten by recalculateNumOfSeconds on
	 * every refresh.
	 */
	private long millis = 3 * 1000;

	public ArchiveDialog(Window parent) {
		super(parent);
		setModal(true);

		getContentPane().setLayout(new BorderLayout(0, 0));
		setMinimumSize(new Dimension(800, 560));
		setPreferredSize(UIFactory.scaleDimension(new Dimension(1040, 720)));
		setVisible(false);

		getContentPane().add(BorderLayout.CENTER, mainPanel);

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add(BorderLayout.SOUTH, buttonPanel);

		legend.setMnemonic(KeyEvent.VK_S);
		buttonPanel.add(legend);
		inventory.setMnemonic(KeyEvent.VK_V);
		buttonPanel.add(inventory);
		loaderAction.setMnemonic(KeyEvent.VK_L);
		buttonPanel.add(loaderAction);
		cancel.setText(I18n.get("Button.Close"));
		cancel.setMnemonic(KeyEvent.VK_C);
		buttonPanel.add(cancel);

		// Register our table models.
		initializeTable(mainPanel.getSlotTable(), getSlotTableModel());
		initializeTable(mainPanel.getDriveTable(), getDriveTableModel());
		initializeTable(mainPanel.getTransportTable(), getTransportTableModel());
		initializeTable(mainPanel.getPortTable(), getPortTableModel());

		// Reuses bounds saved by an earlier close (see doDisposeActions); only when none are found
		// is the dialog centred.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}

		// add event handling
		SymAction lSymAction = new SymAction();
		inventory.addActionListener(lSymAction);
		loaderAction.addActionListener(lSymAction);
		cancel.addActionListener(lSymAction);
		legend.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

		// initialize and start the timer
		timer = new Timer(1000, new ActionListener() {
			// Counter private to the timer, shadowing the outer field. Starting at 0 makes the
			// first tick refresh at once; after each refresh it is reloaded from getNumOfSeconds()
			// and counted down once per tick. With the default of 10, the status reads refreshing
			// now, then counts from 9 down to 1, and the tenth tick after a refresh reloads again.
			private int numOfSeconds = 0;

			@Override
			public void actionPerformed(ActionEvent e) {
				if (numOfSeconds == 0) {
					mainPanel.getStatusTextField().setText(I18n.get("ArchivDialog.RefreshingNow"));
				} else {
					mainPanel.getStatusTextField().setText(I18n.get("ArchivDialog.RefreshingIn", numOfSeconds));
				}

				if (numOfSeconds == 0) {
					refreshTable();
					// A changed interval only takes effect here, once the countdown already
					// running has reached zero.
					numOfSeconds = getNumOfSeconds();
				}

				numOfSeconds--;
			}
		});
		// Started here already, so ticks begin before the window is shown; doOpenedActions starts
		// it again after loading the user's interval.
		timer.start();
	}

	/**
	 * Set the model {@code model} on table {@code table}.
	 * 
	 * @param table
	 * @param model
	 */
	private void initializeTable(ToolTipSortableTable table, LoaderContentModel model) {
		// With assertions enabled a null argument fails here; otherwise the check below just
		// leaves the table without this model.
		assert table != null;
		assert model != null;
		if (table == null || model == null) {
			return;
		}
		table.setModel(model);
	}

	/**
	 * Update the tables with the data from the database and keep the scroll
	 * positions.
	 */
	private void refreshTable() {
		// Resets stopwatch 0, whose current value recalculateNumOfSeconds reads at the end as this
		// refresh's run time in milliseconds.
		StopWatch.reset(0);
		/**
		 * The AutoSort gets the 0 element of the column no matter what. We need
		 * to find a way to disable the auto sorting while table refreshing, so
		 * that we get the right elements in the arrays. After the whole process
		 * is done we should enable the auto sorting again, so that the user may
		 * sort it manualy.
		 **/

		// Save the current scroll position.
		Point slotPoint = new Point();
		Point drivePoint = new Point();
		Point transportPoint = new Point();
		Point portPoint = new Point();

		JViewport slotViewPort = mainPanel.getSlotPane().getViewport();
		JViewport driveViewPort = mainPanel.getDrivePane().getViewport();
		JViewport transportViewPort = mainPanel.getTransportPane().getViewport();
		JViewport portViewPort = mainPanel.getPortPane().getViewport();
		// Copied into separate Points before refilling, so the values restored below are the ones
		// seen before the data and column widths changed.
		slotPoint.setLocation(slotViewPort.getViewPosition());
		drivePoint.setLocation(driveViewPort.getViewPosition());
		transportPoint.setLocation(transportViewPort.getViewPosition());
		portPoint.setLocation(portViewPort.getViewPosition());

		// fill the table
		fillTables();

		// Try to adjust the column width to the table
		TableUtils.autoResizeAllColumns(mainPanel.getSlotTable());
		TableUtils.autoResizeAllColumns(mainPanel.getDriveTable());
		TableUtils.autoResizeAllColumns(mainPanel.getPortTable());
		TableUtils.autoResizeAllColumns(mainPanel.getTransportTable());

		// reposition the scrollbars
		mainPanel.getSlotPane().getViewport().setViewPosition(slotPoint);
		// Restored after the column resize, so each table returns to the position the user had
		// scrolled to before this refresh.
		mainPanel.getDrivePane().getViewport().setViewPosition(drivePoint);
		mainPanel.getTransportPane().getViewport().setViewPosition(transportPoint);
		mainPanel.getPortPane().getViewport().setViewPosition(portPoint);

		// repaint the Panel
		mainPanel.repaint();

		// Done last so the measured time covers the fetch, fill, resize and repaint.
		recalculateNumOfSeconds();
	}

	/**
	 * This method calculate the time that was spent for the last repainting. If
	 * this time is greater than the numOfSeconds, finally the numOfSeconds will
	 * get it as new value.
	 */
	private void recalculateNumOfSeconds() {
		// Example: a refresh of 12,500 ms gives 12.5 seconds; with an interval of 10 the interval
		// becomes 12, since the cast truncates. A 7,000 ms refresh leaves it at 10, so the
		// interval is never lowered here.
		millis = StopWatch.current(0);
		final float runSeconds = (float) millis / 1000.0F;
		if (runSeconds > getNumOfSeconds()) {
			setNumOfSeconds((int) runSeconds);
		}
	}

	/**
	 * The delegated constructor builds the panel and starts the timer; loader and dbConnection,
	 * which every refresh and button action needs, are only assigned here.
	 */
	public ArchiveDialog(Window parent, HwLoaders hwLoader, LocalDBConns dbConnection) {
		this(parent);
		this.parent = parent;
		this.hwLoader = hwLoader;
		this.dbConnection = dbConnection;
		this.loader = hwLoader;
		// In master mode the title also carries the server name, with 1 as the second argument;
		// otherwise 0 is passed and no server name.
		if (ServerConnectionManager.isMasterMode()) {
			setTitle(I18n.get("ArchivDialog.Title.Content", hwLoader.getDisplayLabel(), 1,
					dbConnection.getServerName()));
		} else {
			setTitle(I18n.get("ArchivDialog.Title.Content", hwLoader.getDisplayLabel(), 0));
		}
		setName(I18n.get("ArchivDialog.Title"));
	}

	/**
	 * Put all the data, which are retrieved from the LoaderContent database,
	 * into the tables.
	 * 
	 */
	private void fillTables() {
		// One row counter per table; each entry goes to the next row of its table, so the order of
		// the fetched list sets the row order. Example: SLOT, SLOT, DRIVE, SLOT fills slot rows 0,
		// 1, 2 and drive row 0.
		LoaderContentModel thisTableModel = null;
		int slotRow = 0;
		int driveRow = 0;
		int transportRow = 0;
		int portRow = 0;

		final List<LoaderContents> loaderContents = getDataAccess().getLoaderContents(loader.getId());
		// On a null or empty result the tables keep whatever rows they already show.
		if (loaderContents == null || loaderContents.isEmpty()) {
			return;
		}
		int thisRow = 0;
		for (int i = 0; i < loaderContents.size(); i++) {
			final LoaderContents loaderContent = loaderContents.get(i);
			assert loaderContent != null;
			switch (loaderContent.getPK().getObject()) {
			case SLOT:
				thisTableModel = getSlotTableModel();
				thisRow = slotRow;
				break;

			case DRIVE:
				thisTableModel = getDriveTableModel();
				thisRow = driveRow;
				break;

			case TRANSPORT:
				thisTableModel = getTransportTableModel();
				thisRow = transportRow;
				break;

			case PORT:
				thisTableModel = getPortTableModel();
				thisRow = portRow;
				break;
			// Entries of kind NONE go to the port table at the current port row; the counter
			// switch below has no NONE case, so portRow does not advance for them.
			case NONE:
				thisTableModel = getPortTableModel();
				thisRow = portRow;
				break;
			default:
				break;
			}

			// Rows left from the previous refresh are reused by swapping in the new entity. Only
			// an index past the current row count gets a new row, built with the server connection
			// and that row's write-through flag.
			if (thisRow < thisTableModel.getRowCount()) {
				final LoaderContentTreeTableRow r = thisTableModel.getRowAt(thisRow);
				r.getRowData().setEntity(loaderContent);
			} else {
				final LoaderContentTreeTableRow r = new LoaderContentTreeTableRow(
						getDataAccess().getServerConnection());
				final LoaderContentTreeTableRowData data = new LoaderContentTreeTableRowData(loaderContent,
						thisTableModel, r.isWriteThrough());
				r.setRowData(data);
				thisTableModel.addRow(r);
			}
			if (loaderContent.getPK() != null) {
				switch (loaderContent.getPK().getObject()) {
				case SLOT:
					slotRow++;
					break;

				case DRIVE:
					driveRow++;
					break;

				case TRANSPORT:
					transportRow++;
					break;

				case PORT:
					portRow++;
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * All database access goes through the connection's RMI access object, so dbConnection must be
	 * set before any refresh or action.
	 */
	private RMIDataAccess getDataAccess() {
		return dbConnection.getAccess();
	}

	/**
	 * Routes each button's event to its handler by comparing the event source with the button
	 * fields.
	 */
	private class SymAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == inventory) {
				inventory_actionPerformed(event);
			} else if (object == cancel) {
				cancel_actionPerformed(event);
			} else if (object == legend) {
				legend_actionPerformed(event);
			} else if (object == loaderAction) {
				loaderAction_actionPerformed(event);
			}
		}
	}

	/***************************************************************************
	 * Opens the inventory dialog.
	 * 
	 * @param event
	 *            the ActionEvent
	 */
	private void inventory_actionPerformed(ActionEvent event) {
		// Wait cursor on the button while the inventory dialog is built and shown; it is reset
		// once setVisible returns.
		inventory.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Owned by this dialog's parent rather than by this dialog.
		final Inventory inventoryDlg = new Inventory(parent, hwLoader, dbConnection);
		inventoryDlg.setVisible(true);
		inventory.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * shows the loader action dialog, to unload or load a medium
	 * 
	 * @param event
	 *            the ActionEvent
	 */
	private void loaderAction_actionPerformed(ActionEvent event) {
		loaderAction.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Drive, drive label and slot label come from the single selected row of each table.
		// Column 1 holds the label, and column 0 holds the slot or port number, which is parsed as
		// a Long.
		final HwDrives drive = getSelectedDrive();
		final int driveRow = mainPanel.getDriveTable().getSelectedRow();
		final String driveLabel = driveRow < 0 ? null : (String) mainPanel.getDriveTable().getValueAt(
				driveRow, 1);
		final int[] slots = mainPanel.getSlotTable().getSelectedRows();
		final int[] ports = mainPanel.getPortTable().getSelectedRows();
		List<Long> lSlot = new ArrayList<>();
		List<Long> lPort = new ArrayList<>();
		boolean validSlot = true;
		Boolean stateSlot = null;
		// stateSlot records whether the first selected slot has a label, and validSlot turns false
		// when a later one differs, so it is false whenever labelled and empty slots are mixed.
		// lSlot collects the slot numbers, null where column 0 is empty.
		for (int i : slots) {
			final String val = (String) mainPanel.getSlotTable().getValueAt(i, 0);
			final String label = (String) mainPanel.getSlotTable().getValueAt(i, 1);
			final Long slot = val == null ? null : Long.valueOf(val);
			lSlot.add(slot);
			if (stateSlot == null) {
				stateSlot = StringUtils.isNotEmpty(label);
			}
			if (StringUtils.isNotEmpty(label) != stateSlot) {
				validSlot = false;
			}
		}
		final int slotRow = mainPanel.getSlotTable().getSelectedRow();
		final String slotLabel = slotRow < 0 ? null : (String) mainPanel.getSlotTable().getValueAt(
				slotRow, 1);
		Boolean validPort = true;
		Boolean statePort = null;
		for (int i : ports) {
			final String val = (String) mainPanel.getPortTable().getValueAt(i, 0);
			final Long slot = val == null ? null : Long.valueOf(val);
			final String label = (String) mainPanel.getPortTable().getValueAt(i, 1);
			lPort.add(slot);
			if (statePort == null) {
				statePort = StringUtils.isNotBlank(label);
			}
			if (StringUtils.isNotEmpty(label) != statePort) {
				validPort = false;
			}
		}
		// The object kind comes from the selected drive row, or else the selected port row. If
		// neither is selected but slots are, it falls back to SLOT; otherwise it stays null.
		final LoaderContents loaderContents = getPortDriveLoaderContents();
		LoaderContentsObject loaderContentsObject = null;
		if (loaderContents != null)
			if (loaderContents.getPK() != null) {
				loaderContentsObject = loaderContents.getPK().getObject();
			}
		if (loaderContentsObject == null && CollectionUtils.isNotEmpty(lSlot)) {
			loaderContentsObject = LoaderContentsObject.SLOT;
		}
		boolean valid = validSlot && validPort && statePort != null && stateSlot != null && !statePort.equals(stateSlot);
		if (!valid) {
			valid = drive != null
					&& ((StringUtils.isNotBlank(driveLabel) && StringUtils.isBlank(slotLabel)) || (StringUtils
							.isBlank(driveLabel) && StringUtils.isNotBlank(slotLabel)));
		}
		// The action dialog receives the row objects of every selected row in the three tables,
		// not the numbers parsed above.
		final LoaderActionData loaderActionData = new LoaderActionData();
		loaderActionData.setLoaderContentsObject(loaderContentsObject);
		loaderActionData.setSlots(buildSelectedRows(mainPanel.getSlotTable()));
		loaderActionData.setDrives(buildSelectedRows(mainPanel.getDriveTable()));
		loaderActionData.setPorts(buildSelectedRows(mainPanel.getPortTable()));
		// Owned by this dialog; the wait cursor is reset once setVisible returns.
		final LoaderActionDialog loaderActDlg = new LoaderActionDialog(this, hwLoader, drive, loaderActionData,
				dbConnection);
		loaderActDlg.setVisible(true);
		loaderAction.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Collects the row object for each selected index of the table, in selection order; an empty
	 * selection gives an empty list.
	 */
	private List<Row> buildSelectedRows(ToolTipSortableTable table) {
		final List<Row> rows = new ArrayList<>();
		final int[] selection = table.getSelectedRows();
		for (int val : selection) {
			rows.add(table.getRowAt(val));
		}
		return rows;
	}

	/***************************************************************************
	 * Saving the position of the dialog and closing the dialog.
	 * 
	 * @param event
	 *            the ActionEvent
	 */
	private void cancel_actionPerformed(ActionEvent event) {
		// Same teardown as closing the window through its frame.
		doDisposeActions();
	}

	/**
	 * The timer is stopped first so no further tick refreshes a disposed dialog; bounds are saved
	 * before dispose for Placer.retrieveBounds on the next open.
	 */
	private void doDisposeActions() {
		// Stop the timer.
		timer.stop();
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * On open, the interval is loaded and the timer started; on closing, the same teardown as the
	 * Close button runs.
	 */
	private class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent event) {
			doOpenedActions();
		}

		@Override
		public void windowClosing(WindowEvent event) {
			doDisposeActions();
		}
	}

	private void doOpenedActions() {
		// The interval is set before the timer is started again, so the next countdown reload uses
		// the user's setting.
		setRefreshInterval();

		// A failed focus request is ignored so that it cannot keep the timer from starting.
		try {
			cancel.requestFocus();
		} catch (Exception e) {

		}
		timer.start();
	}

	/**
	 * Set the refresh interval to the given time in the preferences.
	 * 
	 */
	private void setRefreshInterval() {
		// A missing setting and the value -1 both keep the current interval (default 10). Any
		// other value replaces it; for example, 30 gives a 30-second countdown once the current
		// one ends.
		if (getDataAccess().getUserSettings().getLoaderRefreshInterval() == null) {
			return;
		}
		int seconds = getDataAccess().getUserSettings().getLoaderRefreshInterval().intValue();
		if (seconds == -1) {
			seconds = getNumOfSeconds();
		}
		setNumOfSeconds(seconds);
	}

	/**
	 * Starts from the default-mode state colour and overrides it for the codes below with
	 * UIManager colours; Y and c use darker shades of yellow and error red. Other codes, such as
	 * x, keep the default colour. stat must not be null, since stat.equals would throw.
	 */
	public static Color setStatusColor(String stat) {
		Color col = StateColorUtils.getStateColor(stat, StateColorModes.DEFAULT);
		if (stat.equals("s")) {
			col = UIManager.getColor("Sesam.Color.disabledCellBackground");
		} else if (stat.equals("i")) {
			col = UIManager.getColor("Sesam.Color.State.Active");
		} else if (stat.equals("r")) {
			col = UIManager.getColor("Sesam.Color.State.LightRed");
		} else if (stat.equals("f")) {
			col = UIManager.getColor("Sesam.Color.State.ErrorRed");
		} else if (stat.equals("o")) {
			col = UIManager.getColor("Sesam.Color.State.Timeout");
		} else if (stat.equals("y")) {
			col = UIManager.getColor("Sesam.Color.Yellow");
		} else if (stat.equals("Y")) {
			col = UIManager.getColor("Sesam.Color.Yellow").darker();
		} else if (stat.equals("c")) {
			col = UIManager.getColor("Sesam.Color.State.ErrorRed").darker();
		} else if (stat.equals("g")) {
			col = UIManager.getColor("Sesam.Color.State.SuccessGreen");
		}
		return col;
	}

	/**
	 * Maps a case-sensitive, one-letter state code to localized text: y and Y differ, x is the
	 * unknown state, and any other code falls through to the no-state text. stat must not be null.
	 */
	public static String getStatusText(String stat) {
		if (stat.equals("s")) {
			return I18n.get("ArchivDialog.Dialog.EmptySlot");
		} else if (stat.equals("i")) {
			return I18n.get("ArchivDialog.Dialog.LoaderAdjustementActive");
		} else if (stat.equals("r")) {
			return I18n.get("ArchivDialog.Dialog.ProbablyHardwareProblem");
		} else if (stat.equals("f")) {
			return I18n.get("ArchivDialog.Dialog.ErrorArchivingMedia");
		} else if (stat.equals("o")) {
			return I18n.get("ArchivDialog.Dialog.MediaInLoaderNotInTable");
		} else if (stat.equals("y")) {
			return I18n.get("ArchivDialog.Dialog.InitializationActive");
		} else if (stat.equals("Y")) {
			return I18n.get("ArchivDialog.Dialog.PreviousLabeledMediaInLoader");
		} else if (stat.equals("c")) {
			return I18n.get("ArchivDialog.Dialog.ConflictBetweenBarcodeLabel");
		} else if (stat.equals("g")) {
			return I18n.get("ArchivDialog.Button.Ok");
		} else if (stat.equals("x")) {
			return I18n.get("ArchivDialog.Dialog.UnknownState");
		} else {
			return I18n.get("ArchivDialog.Dialog.NoState");
		}
	}

	/***************************************************************************
	 *IconDialog contains the legend for all colors in archiv dialog.
	 * 
	 * @param event
	 *            the ActionEvent
	 */
	private void legend_actionPerformed(ActionEvent event) {
		// One label per state code in a fixed order, stacked vertically; each takes its text from
		// StateLabelUtils and an icon coloured by setStatusColor.
		final JPanel panel = UIFactory.createJPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		final JLabel gLabel = UIFactory.createJLabel(StateLabelUtils.getLoaderContentStateText("g", null, null, null),
				new ColorizedIcon(setStatusColor("g"), true));
		panel.add(gLabel);

		final JLabel iLabel = UIFactory.createJLabel(StateLabelUtils.getLoaderContentStateText("i", null, null, null),
				new ColorizedIcon(setStatusColor("i"), true));
		panel.add(iLabel);

		final JLabel yLabel = UIFactory.createJLabel(StateLabelUtils.getLoaderContentStateText("y", null, null, null),
				new ColorizedIcon(setStatusColor("y"), true));
		panel.add(yLabel);

		final JLabel YLabel = UIFactory.createJLabel(StateLabelUtils.getLoaderContentStateText("Y", null, null, null),
				new ColorizedIcon(setStatusColor("Y"), true));
		panel.add(YLabel);

		final JLabel oLabel = UIFactory.createJLabel(StateLabelUtils.getLoaderContentStateText("o", null, null, null),
				new ColorizedIcon(setStatusColor("o"), true));
		panel.add(oLabel);

		final JLabel rLabel = UIFactory.createJLabel(StateLabelUtils.getLoaderContentStateText("r", null, null, null),
				new ColorizedIcon(setStatusColor("r"), true));
		panel.add(rLabel);

		final JLabel fLabel = UIFactory.createJLabel(StateLabelUtils.getLoaderContentStateText("f", null, null, null),
				new ColorizedIcon(setStatusColor("f"), true));
		panel.add(fLabel);

		final JLabel cLabel = UIFactory.createJLabel(StateLabelUtils.getLoaderContentStateText("c", null, null, null),
				new ColorizedIcon(setStatusColor("c"), true));
		panel.add(cLabel);

		final JLabel sLabel = UIFactory.createJLabel(StateLabelUtils.getLoaderContentStateText("s", null, null, null),
				new ColorizedIcon(setStatusColor("s"), true));
		panel.add(sLabel);

		final JLabel xLabel = UIFactory.createJLabel(StateLabelUtils.getLoaderContentStateText("x", null, null, null),
				new ColorizedIcon(setStatusColor("x"), true));
		panel.add(xLabel);

		// Shown later on the event thread with no parent, after this button event has finished.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				JXOptionPane.showMessageDialog(null, panel, I18n.get("Label.Legend"),
						JOptionPane.INFORMATION_MESSAGE);
			}
		});
	}

	private int getNumOfSeconds() {
		return numOfSeconds;
	}

	private void setNumOfSeconds(int numOfSeconds) {
		this.numOfSeconds = numOfSeconds;
	}

	/**
	 * Each model getter creates its model on first call with that table's column identifiers and
	 * returns the same instance afterwards, so the constructor and fillTables work on one shared
	 * model per table.
	 */
	public LoaderContentModel getDriveTableModel() {
		if (driveTableModel == null) {
			driveTableModel = new LoaderContentModel();
			driveTableModel.setColumnIdentifiers(LoaderContentColumns.getDriveColumnNames());
		}
		return driveTableModel;
	}

	public LoaderContentModel getTransportTableModel() {
		if (transportTableModel == null) {
			transportTableModel = new LoaderContentModel();
			// The transport table takes the changer column names.
			transportTableModel.setColumnIdentifiers(LoaderContentColumns.getChangerNames());
		}
		return transportTableModel;
	}

	public LoaderContentModel getSlotTableModel() {
		if (slotTableModel == null) {
			slotTableModel = new LoaderContentModel();
			slotTableModel.setColumnIdentifiers(LoaderContentColumns.getSlotColumnNames());
		}
		return slotTableModel;
	}

	public LoaderContentModel getPortTableModel() {
		if (portTableModel == null) {
			portTableModel = new LoaderContentModel();
			portTableModel.setColumnIdentifiers(LoaderContentColumns.getPortColumnNames());
		}
		return portTableModel;
	}

	/*
	 * this method returns the LoaderContents from a port or drive
	 */
	private LoaderContents getPortDriveLoaderContents() {
		// A selected drive row wins over a selected port row; with neither selected, null is
		// returned. The selected index is passed straight to the model's getRowAt.
		LoaderContentModel model = null;

		int selectedRow = -1;
		if ((selectedRow = mainPanel.getDriveTable().getSelectedRow()) >= 0) {
			model = getDriveTableModel();
		} else if ((selectedRow = mainPanel.getPortTable().getSelectedRow()) >= 0) {
			model = getPortTableModel();
		} else {
			return null;
		}

		final LoaderContentTreeTableRow rowData = model.getRowAt(selectedRow);
		return (LoaderContents) rowData.getEntity();
	}

	/*
	 * this method returns the HwDrives from a selected LoaderContents
	 */
	public HwDrives getSelectedDrive() {
		// Returns null when no drive row is selected, the row is missing, or no drive matches.
		// Drives are fetched for the entity's loader number through the row's own connection, and
		// the first whose loader drive equals the entity's number is returned; for example, number
		// 2 picks the drive with loader drive 2.
		final int rowIndex = mainPanel.getDriveTable().getSelectedRow();
		if (rowIndex < 0) {
			return null;
		}
		final LoaderContentTreeTableRow rowData = (LoaderContentTreeTableRow) mainPanel.getDriveTable().getRowAt(rowIndex);
		if (rowData == null) {
			return null;
		}
		final LoaderContents loaderContent = (LoaderContents) rowData.getEntity();

		final List<HwDrives> drives = rowData.getConnection().getAccess()
				.getDriveNumsFromHwDrivesByLoaderNum(loaderContent.getPK().getLoaderNum());
		final Iterator<HwDrives> it = drives.iterator();
		Long number = loaderContent.getPK().getNumber();
		while (it.hasNext()) {
			final HwDrives drive = it.next();
			if (number != null && number.equals(drive.getLoaderDrive())) {
				return drive;
			}
		}
		return null;
	}
}
