/*
 * Shows a dialog that lists earlier backup results and lets the user tick some of them and queue
 * them again as new tasks that start at a chosen time. When the window opens, start() runs run()
 * on a background thread. That thread fills the day and client combo boxes through
 * RestartDataAccess, loads the matching results into the table and puts the current date and time
 * into the start field. Changing either combo box reloads the table. The Start button checks the
 * time and works out the start and end strings, then hands them to a RestartThread. doRun writes
 * one schedule per server, then a task event and a term for each ticked row. dbConnection and
 * dataAccess are shared state that stay paired: setServerConnection drops dataAccess, so the next
 * getDataAccess call binds to the new connection.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.access.RestartDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Runs the loading work on its own thread through run(). tableChanged only repaints the table.
 * Column positions are fixed by the int column fields, and setColumnNames adds its names in that
 * same order.
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class RestartTasksDialog extends JDialog
implements Runnable, TableModelListener {
	/**
	 * Code fuer den Dialog "RestartDialog", der Tasks neu erzeugt und 
	 * startet, die bereits gelaufen sind, aber neu gestartet werden sollen.
	 */
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel filterPanel = null;
	private JPanel buttonPanel = null;
	private JPanel tPanel = null;
	private JLabel fromLabel = null;
	private JComboBox fromCB = null;
	private JLabel clientLabel = null;
	private JComboBox clientCB = null;
	private JCheckBox allServers = null;
	private JProgressBar progressBar = null;
	private JLabel startzeitLabel = null;
	private JTextField dateTextField = null;
	private JButton Ok = null;
	private JButton Cancel = null;
	private JScrollPane restartScrollPane = null;
	private JTable restartTable = null;
	private StringComboBoxModel fromCBModel = null;
	private StringComboBoxModel clientCBModel = null;
	private ObjectTableModel restartTableModel = null;
	private SortTableModel sortModel = null;
	JFrame parent;
	String sTitle;
	// start() creates this thread only while it is null, so the loading in run() happens once per
	// dialog.
	Thread runner;
	// Placeholder that is always put at index 0 of the client list; fillAllData passes it to the
	// data access unchanged when it is selected.
	final String star = "*";
	// Column positions in the table model. setColumnNames adds eight names in this order, and
	// setWidths gives serverCol and savesetCol a maximum width of zero, so those two columns carry
	// data but are not visible.
	int selectCol = 0;
	int serverCol = 1;
	int stateCol = 2;
	int taskCol = 3;
	int startTimCol = 4;
	int fdiTypCol = 5;
	int cntCol = 6;
	int savesetCol = 7;
	// Connection in current use. populateTable, fillComboBoxes and doRun move it from server to
	// server, and showResultsDialog uses its own local connection and leaves this one alone.
	LocalDBConns dbConnection;
	// Prefix of the schedule name; doRun appends the first row's id to it.
	final String RESTART = LocalStrings.getString("RestartTasksDialog._Restart");
	// Set by doRun on row 0 before any task is built; fillTerm and fillTaskEvent copy it, so they
	// give the right name only after that point.
	String immediateScheduleName = "";		//$NON-NLS-1$
	// Kept so that Cancel can stop a restart run that is in progress.
	RestartThread restartThread = null;
	// Shared editor for the tick column; customInit installs it on column selectCol.
	JCheckBox selectCheckBox = new JCheckBox();
	// Becomes true only when fillAllData adds at least one row; showResultsDialog does nothing
	// while it is false.
	boolean isFilled = false;
	private JButton SelectAll = null;
	private JButton SelectNone = null;
	// Built on first use for whatever connection is current at that time; setServerConnection sets
	// it back to null.
	private RestartDataAccess dataAccess = null;
	private String serverName;

	private JLabel labelPrio = null;
	// Its value, limited to 0..99 by setModels, becomes the priority of each task event created.
	private JSpinner spinnerPrio = null;
	
	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getFilterPanel() {
		// Builds the labels here as well, and setTexts later writes to them directly, so this
		// panel must be built before customInit runs.
		if (filterPanel == null) {
			labelPrio = new JLabel();
			labelPrio.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelPrio.setText("Prio");
			fromLabel = new JLabel();
			fromLabel.setText("Sesamtag");
			fromLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			fromLabel.setHorizontalAlignment(JLabel.RIGHT);
			fromLabel.setPreferredSize(new Dimension(68, 16));
			clientLabel = new JLabel();
			clientLabel.setDisplayedMnemonic(0);
			clientLabel.setPreferredSize(new Dimension(40, 16));
			clientLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			clientLabel.setHorizontalAlignment(JLabel.RIGHT);
			clientLabel.setText("Klient");
			filterPanel = new JPanel();
			filterPanel.setLayout(new FlowLayout());
			filterPanel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			filterPanel.setPreferredSize(new Dimension(617, 35));
			filterPanel.add(fromLabel, null);
			filterPanel.add(getFromCB(), null);
			filterPanel.add(clientLabel, null);
			filterPanel.add(getClientCB(), null);
			filterPanel.add(getAllServers(), null);
			filterPanel.add(labelPrio, null);
			filterPanel.add(getSpinnerPrio(), null);
		}
		return filterPanel;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT, 5, 5);
			// Replaces the RIGHT alignment given to the constructor, so the components line up
			// from the left. The two gap setters repeat the constructor's value of 5.
			flowLayout.setAlignment(FlowLayout.LEFT);
			flowLayout.setVgap(5);
			flowLayout.setHgap(5);
			startzeitLabel = new JLabel();
			startzeitLabel.setText("Startzeit");
			startzeitLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonPanel = new JPanel();
			buttonPanel.setLayout(flowLayout);
			buttonPanel.add(getSelectAll(), null);
			buttonPanel.add(getSelectNone(), null);
			buttonPanel.add(getProgressBar(), null);
			buttonPanel.add(startzeitLabel, null);
			buttonPanel.add(getDateTextField(), null);
			buttonPanel.add(getOk(), null);
			buttonPanel.add(getCancel(), null);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getTPanel() {
		if (tPanel == null) {
			tPanel = new JPanel();
			tPanel.setLayout(new BorderLayout());
			tPanel.add(getRestartScrollPane(), BorderLayout.CENTER);
		}
		return tPanel;
	}

	/**
	 * This method initializes jComboBox
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getFromCB() {
		if (fromCB == null) {
			fromCB = new JComboBox<Object>();
			fromCB.setPreferredSize(new Dimension(150, 27));
			fromCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			fromCB.setMaximumRowCount(5);
			fromCB.addItemListener(new ItemListener() { 
				public void itemStateChanged(ItemEvent e) {    
					fromCB_itemStateChanged(e);
				}
			});
		}
		return fromCB;
	}
	
	// Reloads only on the DESELECTED half of a selection change, so each change causes one reload
	// and not two. JComboBox already holds the new item when this event fires, so populateTable
	// reads the new day. Exceptions are swallowed so that the cursor is always reset.
	void fromCB_itemStateChanged(ItemEvent event) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (event.getStateChange() == ItemEvent.DESELECTED) {
			try {
				populateTable();
				getRestartTable().repaint();
			} catch (Exception ex) {
				;
			}
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * This method initializes clientCB
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getClientCB() {
		if (clientCB == null) {
			clientCB = new JComboBox<Object>();
			clientCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			clientCB.setMaximumRowCount(5);
			clientCB.setPreferredSize(new Dimension(150, 27));
			clientCB.addItemListener(new ItemListener() { 
				public void itemStateChanged(ItemEvent e) {    
					clientCB_itemStateChanged(e);
				}
			});
		}
		return clientCB;
	}
	
	// Same reload rule as the day box: only the DESELECTED event of a change reloads the table,
	// and at that point the new client is already selected.
	void clientCB_itemStateChanged(ItemEvent event) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (event.getStateChange() == ItemEvent.DESELECTED) {
			populateTable();
			getRestartTable().repaint();
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * This method initializes allServers
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getAllServers() {
		if (allServers == null) {
			allServers = new JCheckBox();
			allServers.setFont(new Font("Tahoma", Font.PLAIN, 11));
			allServers.setText("alle Server"); 
			allServers.setPreferredSize(new Dimension(86, 23));
			// Hidden by default. RestartTasksDialog_windowOpened shows it only in master mode. It
			// has no listener of its own; populateTable and fillComboBoxes read its state when
			// they run.
			allServers.setVisible(false);
		}
		return allServers;
	}

	/**
	 * This method initializes jProgressBar
	 * 
	 * @return javax.swing.JProgressBar
	 */
	private JProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = new JProgressBar();
			progressBar.setPreferredSize(new Dimension(108, 20));
			// Placeholder maximum only; doRun sets the real maximum from the row count before it
			// starts.
			progressBar.setMaximum(10);
			progressBar.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return progressBar;
	}

	/**
	 * This method initializes dateTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getDateTextField() {
		if (dateTextField == null) {
			dateTextField = new JTextField();
			dateTextField.setPreferredSize(new Dimension(184, 19));
			dateTextField.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return dateTextField;
	}

	/**
	 * This method initializes Ok
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getOk() {
		if (Ok == null) {
			Ok = new JButton();
			Ok.setPreferredSize(new Dimension(63, 25));
			Ok.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Ok.setMnemonic(KeyEvent.VK_S);
			Ok.setText("Start");
			Ok.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) {    
					Ok_actionPerformed(e);
				}
			});
		}
		return Ok;
	}
	
	// Disables Start at once so a second click cannot start a second run. Each early return below
	// enables it again, but the path that starts RestartThread leaves it disabled.
	void Ok_actionPerformed(ActionEvent event) {
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Ok.setEnabled(false);
		FormatedDate fd = new FormatedDate();
		GregorianCalendar start = new GregorianCalendar();
		java.util.Date d = null;
		try {
			String s = dateTextField.getText();
			// Any failure, whether in parsing or in building the calendar, lands in the catch
			// below, which shows the format message and returns focus to the field.
			d = DateUtils.varStrToDateTime(s);
			start = (GregorianCalendar)Calendar.getInstance();
			start.setTime(d);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, LocalStrings.getString("RestartTasksDialog.Dialog_Please_enter_date_and_time_in_proper_style"),
					sTitle, JOptionPane.INFORMATION_MESSAGE);
			dateTextField.requestFocus();
			Ok.setEnabled(true);
			Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		
		// Seconds are dropped so the times passed on are whole minutes. Calendar.MONTH counts from
		// zero, hence the +1; for example, March gives 2, so mon becomes 3.
		start.set(Calendar.SECOND, 0);
		Integer min = new Integer(start.get(Calendar.MINUTE));
		Integer hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
		Integer day = new Integer(start.get(Calendar.DAY_OF_MONTH));
		Integer mon = new Integer(start.get(Calendar.MONTH) + 1);
		Integer yea = new Integer(start.get(Calendar.YEAR));
		String nextExecString = null;
		// An empty string from this conversion, or from the end conversion, is handled below like
		// a parse failure.
		nextExecString = fd.toTermsDate(TimeUtils.convertDate(min,hou,day,mon,yea));
		String nextEndString = null;

		String durationString = null;
		// The default duration must be a whole number of hours, because Integer.parseInt reads it.
		// Adding it lets the calendar roll over; for example, 22:00 plus "4" gives 02:00 on the
		// next day, and the end string is built from that.
		durationString = Defaults.getDefaultsEntryDuration(getServerConnection());
		start.add(Calendar.HOUR_OF_DAY, Integer.parseInt(durationString));
		min = new Integer(start.get(Calendar.MINUTE));
		hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
		day = new Integer(start.get(Calendar.DAY_OF_MONTH));
		mon = new Integer(start.get(Calendar.MONTH) + 1);
		yea = new Integer(start.get(Calendar.YEAR));
		nextEndString = fd.toTermsDate(TimeUtils.convertDate(min,hou,day,mon,yea));
		
		if (nextExecString.equals("") || nextEndString.equals("")) {			//$NON-NLS-1$ //$NON-NLS-2$
			JOptionPane.showMessageDialog(this, LocalStrings.getString("RestartTasksDialog.Dialog_Please_enter_date_and_time_in_proper_style"),
					sTitle, JOptionPane.INFORMATION_MESSAGE);
			dateTextField.requestFocus();
			Ok.setEnabled(true);
			Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		String string1 = LocalStrings.getString("RestartTasksDialog.Button_Yes");
		String string2 = LocalStrings.getString("RestartTasksDialog.Button_No");
		Object[] options = {string1, string2};
		int reply = JXOptionPane.showOptionDialog(this,
				LocalStrings.getString("RestartTasksDialog.Do_start") + 
				LocalStrings.getString("RestartTasksDialog._Are_you_sure"), 
				sTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, string2);
		// Any reply other than NO_OPTION or a closed dialog counts as consent. The preselected
		// default is the No text.
		if (reply != JOptionPane.NO_OPTION && reply != JOptionPane.CLOSED_OPTION) {	
			Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// The duration is passed on in hour:minute form; for example, "4" becomes "4:00". The
			// end time above has already been computed from the bare number.
			durationString = durationString + ":00";
			restartThread = new RestartThread(this, nextExecString, nextEndString, durationString);
			restartThread.start();
		} else {
			Ok.setEnabled(true);
			Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
	}

	/**
	 * This method initializes Cancel
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCancel() {
		if (Cancel == null) {
			Cancel = new JButton();
			Cancel.setText("Abbruch");
			Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Cancel.setMnemonic(KeyEvent.VK_A);
			Cancel.setPreferredSize(new Dimension(83, 25));
			Cancel.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) {    
					Cancel_actionPerformed(e);
				}
			});
		}
		return Cancel;
	}
	
	// Stops a run that is in progress before closing. Any exception is swallowed, so Cancel never
	// throws out of the dialog.
	void Cancel_actionPerformed(ActionEvent event) {
	    try {
	    	if (restartThread != null) {
	    		restartThread.stop();
	    	}
	    	doDisposeAction();
	    } catch (Exception e) {
	    	;
	    }
	}

	/**
	 * This method initializes restartScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getRestartScrollPane() {
		if (restartScrollPane == null) {
			restartScrollPane = new JScrollPane();
			restartScrollPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
			restartScrollPane.setViewportView(getRestartTable());
		}
		return restartScrollPane;
	}

	/**
	 * This method initializes restartTable
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getRestartTable() {
		if (restartTable == null) {
			restartTable = new JTable();
			restartTable.setFont(new Font("Tahoma", Font.PLAIN, 11));
			restartTable.addMouseListener(new MouseAdapter() {   
				public void mouseClicked(MouseEvent e) {    
					restartTable_mouseClicked(e);
				}
			});
			restartTable.addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent e) {
					// Pressing the space bar flips the tick of every selected row, whichever
					// column has focus.
					if (Character.getType(e.getKeyChar()) ==  Character.SPACE_SEPARATOR) {
						toggleSelectedCols();
					}
				}
			});
		}
		return restartTable;
	}
	
	// Only double clicks reach the results dialog. A double click with no selected cell just
	// beeps.
	final void restartTable_mouseClicked(MouseEvent event) {
		if (event.getClickCount() > 1) {
			int selectedColumn = getRestartTable().getSelectedColumn();
			int selectedRow = getRestartTable().getSelectedRow();
			if ((selectedRow < 0) || (selectedColumn < 0)) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
		} else {
			return;
		}
		getRestartTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		showResultsDialog();
		getRestartTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	// Reads the hidden saveset and server columns of the selected row and opens ResultsDialog on
	// that row's own server. The local dbConnection shadows the field, so the dialog's current
	// connection does not change.
	void showResultsDialog() {
		if (isFilled) {
			String saveset;
			int row = getRestartTable().getSelectedRow();
			if (row > -1) {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				saveset = (String)getRestartTableModel().getValueAt(row, savesetCol);
				String serverName = (String)getRestartTableModel().getValueAt(getRestartTable().getSelectedRow(), serverCol);
				LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
				ResultsDialog dlg = new ResultsDialog(parent, saveset, dbConnection);
				dlg.show();
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * This method initializes fromCBModel	
	 * 	
	 * @return StringComboBoxModel	
	 */
	private StringComboBoxModel getFromCBModel() {
		if (fromCBModel == null) {
			fromCBModel = new StringComboBoxModel();
		}
		return fromCBModel;
	}

	/**
	 * This method initializes clientCBModel	
	 * 	
	 * @return StringComboBoxModel	
	 */
	private StringComboBoxModel getClientCBModel() {
		if (clientCBModel == null) {
			clientCBModel = new StringComboBoxModel();
		}
		return clientCBModel;
	}

	/**
	 * This method initializes restartTableModel	
	 * 	
	 * @return ObjectTableModel	
	 */
	private ObjectTableModel getRestartTableModel() {
		if (restartTableModel == null) {
			restartTableModel = new ObjectTableModel();
		}
		return restartTableModel;
	}

	/**
	 * This method initializes SelectAll
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getSelectAll() {
		if (SelectAll == null) {
			SelectAll = new JButton();
			SelectAll.setPreferredSize(new Dimension(48, 25));
			SelectAll.setText("");
			SelectAll.setActionCommand("");
			SelectAll.setFont(new Font("Tahoma", Font.PLAIN, 11));
			SelectAll.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) {    
					setAllCols(Boolean.TRUE);
				}
			});
		}
		return SelectAll;
	}
	
	// Counts rows through the table's sort model but writes to the underlying model, at the tick
	// column only; SelectAll passes TRUE and SelectNone passes FALSE.
	protected void setAllCols(Boolean b) {
		int rows, row;
		rows = getRestartTable().getModel().getRowCount();
		for (row = 0; row < rows; row++) {
			getRestartTableModel().setValueAt(b, row, selectCol);
		}
		getRestartTable().repaint();
	}
	
	// For each row it checks whether that row is in the current selection and, if so, flips its
	// tick. A null tick counts as not ticked, so it becomes TRUE.
	protected void toggleSelectedCols() {
		int rows, row;
		Boolean b = Boolean.FALSE;
		rows = getRestartTable().getModel().getRowCount();
		for (row = 0; row < rows; row++) {
			int[] selectedRows = getRestartTable().getSelectedRows();
			for (int i = 0; i < selectedRows.length; i++) {
				if (row == selectedRows[i]) {
					if (Boolean.TRUE.equals((Boolean)getRestartTableModel().getValueAt(row, selectCol))) {
						b = Boolean.FALSE;
					} else {
						b = Boolean.TRUE;
					}
					getRestartTableModel().setValueAt(b, row, selectCol);
				}
			}
		}
		getRestartTable().repaint();
	}

	/**
	 * This method initializes SelectNone
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getSelectNone() {
		if (SelectNone == null) {
			SelectNone = new JButton();
			SelectNone.setText("");
			SelectNone.setPreferredSize(new Dimension(48, 25));
			SelectNone.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) {    
					setAllCols(Boolean.FALSE);
				}
			});
		}
		return SelectNone;
	}
	/**
	 * This method initializes spinnerPrio
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getSpinnerPrio() {
		if (spinnerPrio == null) {
			spinnerPrio = new JSpinner();
			spinnerPrio.setFont(new Font("Tahoma", Font.PLAIN, 11));
			spinnerPrio.setPreferredSize(new Dimension(50, 25));
		}
		return spinnerPrio;
	}

	public static void main(String[] args) {
	}

	/**
	 * Creates the dialog for the given parent frame.
	 */
	public RestartTasksDialog(JFrame parent) {
		// The dialog gets no owner. The parent is stored only to serve as the owner of
		// ResultsDialog.
		super();
		this.parent = parent;
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(640, 400);
		// The content pane, and with it every component, is built before customInit, because
		// setTexts and setImages use the component fields directly and would fail on null.
		this.setContentPane(getJContentPane());
		this.addWindowListener(new WindowAdapter() { 
			public void windowOpened(WindowEvent e) {    
				RestartTasksDialog_windowOpened(e);
			}
			public void windowClosing(WindowEvent e) {    
				RestartTasksDialog_windowClosing(e);
			}
		});
		customInit();
	}

	// masterMode "1" shows the all-servers box. Any value other than "0", null included after the
	// default, also adds the server name to the title. Loading then starts in the background, and
	// any exception from start is swallowed.
	void RestartTasksDialog_windowOpened(WindowEvent event) {
		String sMaster;
		String serverName;

		sMaster = Globals.getClipped("masterMode");
		if (sMaster == null) {
			sMaster = "0";
		}
		if (sMaster.equals("1")) {
			getAllServers().setVisible(true);
		}
		// Takes the server currently selected in the shared server list; this connection is also
		// the one that fillDate and the first data access use.
		serverName = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
		dbConnection = ServerConnectionManager.getConnection(serverName);
		
		if (sMaster.equals("0")) {		//$NON-NLS-1$
			this.setTitle(sTitle);
		} else {
			this.setTitle(sTitle + LocalStrings.getString("RestartTasksDialog.Title_Server") + 		//$NON-NLS-1$
					dbConnection.serverName + "]");		//$NON-NLS-1$
		}
		try {
			this.start();
			Cancel.requestFocus();
		} catch (Exception ex) {
			;
		}
	}
	
	void RestartTasksDialog_windowClosing(WindowEvent event) {
		doDisposeAction();
	}
	
	// Saves the window bounds before disposing, so that Placer.retrieveBounds in customInit can
	// restore them the next time the dialog opens.
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {
			;
		}
	}
	
	// Order matters here. The column names must exist before the model is wrapped in
	// SortTableModel and before the renderers, editor and widths are set per column index. Without
	// saved bounds, the dialog is centred.
	private void customInit() {
		setTexts();
		setImages();
		setModels();
		sTitle = LocalStrings.getString("RestartTasksDialog.Title_Restart_backup");		//$NON-NLS-1$
		this.setTitle(sTitle);

		setColumnNames();
		sortModel = new SortTableModel(getRestartTableModel());
		getRestartTable().setModel(sortModel);
		getRestartTableModel().setModelEditable(true);
		getRestartTable().setToolTipText(null);
		setCellRenderers();
		getRestartTable().getColumnModel().getColumn(selectCol).setCellEditor(new DefaultCellEditor(selectCheckBox));
		getRestartTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setWidths();
		if (! Placer.retrieveBounds(this)) {
			centerScreen();
		}
	}

	private void setImages() {
		ImageLoader imageLoader = new ImageLoader();
		Image selectAllImage = Toolkit.getDefaultToolkit().getImage(imageLoader.getURL("images/select_all.gif")); //$NON-NLS-1$
		SelectAll.setIcon(new ImageIcon(selectAllImage));
		Image selectNoneImage = Toolkit.getDefaultToolkit().getImage(imageLoader.getURL("images/select_none.gif")); //$NON-NLS-1$
		SelectNone.setIcon(new ImageIcon(selectNoneImage));
		
	}

	// A maximum width of zero on serverCol and savesetCol hides those columns while their values
	// stay readable from the model.
	private void setWidths() {
		getRestartTable().getColumnModel().getColumn(selectCol).setMinWidth(0);
		getRestartTable().getColumnModel().getColumn(selectCol).setPreferredWidth(70);
		getRestartTable().getColumnModel().getColumn(serverCol).setMinWidth(0);
		getRestartTable().getColumnModel().getColumn(serverCol).setPreferredWidth(0);
		getRestartTable().getColumnModel().getColumn(serverCol).setMaxWidth(0);
		getRestartTable().getColumnModel().getColumn(stateCol).setMinWidth(0);
		getRestartTable().getColumnModel().getColumn(stateCol).setPreferredWidth(94);
		getRestartTable().getColumnModel().getColumn(taskCol).setMinWidth(0);
		getRestartTable().getColumnModel().getColumn(taskCol).setPreferredWidth(117);
		getRestartTable().getColumnModel().getColumn(startTimCol).setMinWidth(0);
		getRestartTable().getColumnModel().getColumn(startTimCol).setPreferredWidth(118);
		getRestartTable().getColumnModel().getColumn(fdiTypCol).setMinWidth(0);
		getRestartTable().getColumnModel().getColumn(fdiTypCol).setPreferredWidth(46);
		getRestartTable().getColumnModel().getColumn(cntCol).setMinWidth(0);
		getRestartTable().getColumnModel().getColumn(cntCol).setPreferredWidth(45);
		getRestartTable().getColumnModel().getColumn(savesetCol).setMinWidth(0);
		getRestartTable().getColumnModel().getColumn(savesetCol).setPreferredWidth(0);
		getRestartTable().getColumnModel().getColumn(savesetCol).setMaxWidth(0);
	}

	private void setColumnNames() {
		Vector<String> columnNames = new Vector<String>();
		columnNames.addElement(LocalStrings.getString("RestartTasksDialog.Column_Restart"));  //$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("RestartTasksDialog.Column_Server"));  //$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("RestartTasksDialog.Column_State"));  //$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("RestartTasksDialog.Column_Task"));  //$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("RestartTasksDialog.Column_Start_time"));  //$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("RestartTasksDialog.Column_Type"));  //$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("RestartTasksDialog.Column_Count"));  //$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("RestartTasksDialog.Column_Saveset"));  //$NON-NLS-1$
		getRestartTableModel().setColumnIdentifiers(columnNames);
	}

	private void setModels() {
		getFromCB().setModel(getFromCBModel());
		getClientCB().setModel(getClientCBModel());
		// Priority starts at 0 and moves in steps of 1 between 0 and 99.
		SpinnerNumberModel cmdLevelModel = new SpinnerNumberModel(0, 0, 99, 1);
		getSpinnerPrio().setModel(cmdLevelModel);
	}

	private void setTexts() {
		fromLabel.setText(LocalStrings.getString("RestartTasksDialog.Label_Sesam_day"));
		clientLabel.setText(LocalStrings.getString("RestartTasksDialog.Label_Client"));
		allServers.setText(LocalStrings.getString("RestartTasksDialog.Checkbox_all_servers"));
		startzeitLabel.setText(LocalStrings.getString("RestartTasksDialog.Label_Start_time"));
		Ok.setText(LocalStrings.getString("RestartTasksDialog.Button_Start"));
		Cancel.setText(LocalStrings.getString("RestartTasksDialog.Button_Cancel"));
	}

	private void setCellRenderers() {
		getRestartTable().getColumnModel().getColumn(selectCol).setCellRenderer(new CheckBoxCellRenderer());
		getRestartTable().getColumnModel().getColumn(serverCol).setCellRenderer(new ObjectCellRenderer());
		getRestartTable().getColumnModel().getColumn(stateCol).setCellRenderer(new StateCellRenderer());
		getRestartTable().getColumnModel().getColumn(taskCol).setCellRenderer(new ObjectCellRenderer());
		getRestartTable().getColumnModel().getColumn(startTimCol).setCellRenderer(new TimeStampCellRenderer(false));
		getRestartTable().getColumnModel().getColumn(fdiTypCol).setCellRenderer(new ObjectCellRenderer());
		getRestartTable().getColumnModel().getColumn(cntCol).setCellRenderer(new ObjectCellRenderer());
		getRestartTable().getColumnModel().getColumn(savesetCol).setCellRenderer(new ObjectCellRenderer());
	}
	
	// Puts the dialog in the middle of the screen; for example, a 640x400 dialog on a 1920x1080
	// screen is placed at (640, 340).
	public void centerScreen() {         
	       Dimension dim = getToolkit().getScreenSize();         
	       Rectangle abounds = getBounds();   
	       setLocation((dim.width - abounds.width)/ 2,     
	                        (dim.height - abounds.height)/ 2);         
	       requestFocus(); 
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getFilterPanel(), BorderLayout.NORTH);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			jContentPane.add(getTPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	String getCVSId() {
		return "$Id: RestartTasksDialog.java,v 1.55 2008/12/10 15:20:54 builder Exp $";
	}
	
	// Starts the loader thread only once; later calls do nothing while runner is set.
	public void start() {
        if (runner == null) {
            runner = new Thread(this);
            runner.start();
        }
    }

    public void run() {
        // The combo boxes are filled first because populateTable reads the selected day and
        // client, and fillDate uses the connection that these calls leave in place.
        fillComboBoxes();
		populateTable();
    	fillDate();
		getRestartTable().repaint();

    }

    // The start field gets the current date and time as text from the time service of the current
    // connection.
    private void fillDate() {
		TimeService fdate = new CajoTimeAccess(getServerConnection());
		dateTextField.setText(fdate.currentDateTime());
	}

	// Clears the rows directly in the data vector and resets isFilled before loading. In
	// all-servers mode it loads each server in turn, so the connection is left on the last one.
	private void populateTable() {
    	getRestartTableModel().getDataVector().removeAllElements();
    	isFilled = false;
		String serverName;
    	if (allServers.isSelected()) {
    		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
    		int anz = serverNameCBModel.size();
    		for (int i = 0; i < anz; i++) {
    			serverName = (String)serverNameCBModel.elementAt(i);
    			setServerConnection(ServerConnectionManager.getConnection(serverName));
    			fillAllData(getServerConnection());
    		}
    		return;
    	} else {
	    	serverName = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
	    	setServerConnection(ServerConnectionManager.getConnection(serverName));
	    	fillAllData(getServerConnection());
    	}
	}

	// Turns the displayed day into table format. If parsing fails, the stack trace is printed and
	// the day string is used as it is.
	private void fillAllData(LocalDBConns connection) {
		String from = (String)getFromCB().getSelectedItem();
		try {
			java.util.Date d = DateUtils.varStrToDate(from);
			from = DateUtils.dateToTableFormat(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String chosenClient = (String)clientCB.getSelectedItem();
		Vector selectionFilter = getChecked();
		String s = null;
		String stat = null;
		// Results are read through the data access of the current connection, so the caller must
		// set the connection first.
		Result[] results = getDataAccess().getRestartableResults(from, chosenClient);
		if (results != null) {
			for (int i = 0; i < results.length; i++) {
				Result result = results[i];
				java.util.Vector<Object> data = new java.util.Vector<Object>();
				data.addElement(new Boolean(true));
				// Each row is labelled with the current connection's server name. Callers pass
				// that same connection in, so label and data match.
				data.addElement(dbConnection.serverName);
				// Maps the state code to a text. For example, "X" gives the error text and "3"
				// gives the cancelled text, while an unknown code is shown as it is. A null state
				// counts as undefined.
				s = result.getState();
				if (s == null) {
					stat = LocalStrings.getString("RestartTasksDialog._Undefined");
				} else if (s.equals("q") || s.equals("Q")) {		//$NON-NLS-1$ //$NON-NLS-2$
					stat = LocalStrings.getString("RestartTasksDialog._In_Queue");
				} else if (s.equals("a") || s.equals("A")) {		//$NON-NLS-1$ //$NON-NLS-2$
					stat = LocalStrings.getString("RestartTasksDialog._Active");
				} else if (s.equals("c") || s.equals("C")) {		//$NON-NLS-1$ //$NON-NLS-2$
					stat = LocalStrings.getString("RestartTasksDialog._Cancelled");
				} else if (s.equals("E") || s.equals("X")) {		//$NON-NLS-1$ //$NON-NLS-2$
					stat = LocalStrings.getString("RestartTasksDialog._Error");
				} else if (s.equals("S") || s.equals("0")) {		//$NON-NLS-1$ //$NON-NLS-2$
					stat = LocalStrings.getString("RestartTasksDialog._Successful");
				} else if (s.equals("I") || s.equals("1")) {		//$NON-NLS-1$ //$NON-NLS-2$
					stat = LocalStrings.getString("RestartTasksDialog._Info");
				} else if (s.equals("L") || s.equals("2")) {		//$NON-NLS-1$ //$NON-NLS-2$
					stat = LocalStrings.getString("RestartTasksDialog._Error");
				} else if (s.equals("3")) {									//$NON-NLS-1$
					stat = LocalStrings.getString("RestartTasksDialog._Cancelled");
				} else if (s.equals("-") || s.equals("+")) {		//$NON-NLS-1$ //$NON-NLS-2$
					stat = LocalStrings.getString("RestartTasksDialog._Initialization");
				} else {
					stat = s;
				}
				data.addElement(stat);
				data.addElement(result.getTask());
				s = result.getStartTim();
				Timestamp datum;
				if (s == null) {
					datum = null;
				} else {
					datum = TimeUtils.makeTimestamp(s);
				}
				data.addElement(datum);
				data.addElement(result.getFdiTyp());
				s = result.getCnt();
				Integer byteInt;
				// A missing count becomes 0. A non-numeric count throws NumberFormatException from
				// the Integer constructor.
				if (s == null) {
					byteInt = new Integer(0);
				} else {
					byteInt = new Integer(s);
				}
				data.addElement(byteInt);
				data.addElement(result.getSaveset());
				
				// Only rows whose state text is in getChecked are kept. This compares localized
				// strings from different keys, so the _Error and Element_Error texts, and the
				// _Cancelled and Element_Cancelled texts, must match exactly.
				if (selectionFilter.contains(stat)) {
					restartTableModel.addRow(data);
					isFilled = true;
				}
			}
		}
		int actRowCount = getRestartTableModel().getRowCount();
		// Makes the tick column editable for every row now in the model, which includes rows
		// loaded earlier for other servers.
		for (int row = 0; row < actRowCount; row++) {
			getRestartTableModel().setCellEditable(row, 0, true);
		}
	}
	
	// The state texts whose rows are offered for restart: error and cancelled.
	private Vector getChecked() {
		Vector selected = new Vector();
		selected.addElement(LocalStrings.getString("RestartTasksDialog.Element_Error"));
		selected.addElement(LocalStrings.getString("RestartTasksDialog.Element_Cancelled"));
		return selected;
	}

	// Both boxes stay disabled while their lists are rebuilt, so the user cannot start a reload
	// halfway through.
	private void fillComboBoxes() {
		getFromCB().setEnabled(false);
		getClientCB().setEnabled(false);
		getFromCBModel().removeAllElements();
		getClientCBModel().removeAllElements();
		getClientCBModel().insertElementAt(star, 0);
		if (getAllServers().isSelected()) {
			StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
			int anz = serverNameCBModel.size();
			for (int i = 0; i < anz; i++) {
				String serverName = (String)serverNameCBModel.elementAt(i);
				setServerConnection(ServerConnectionManager.getConnection(serverName));
				fillCBs(getServerConnection());
			}
		} else {
			String serverName = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
			setServerConnection(ServerConnectionManager.getConnection(serverName));
			fillCBs(getServerConnection());
		}
		getFromCB().setEnabled(true);
		getClientCB().setEnabled(true);
	}

	// Fills the lists through the data access of the connection just set. A date that toGUI cannot
	// convert is skipped without notice.
	private void fillCBs(LocalDBConns connection) {
		FormatedDate fd = new FormatedDate();
		String[] items = getDataAccess().getDatumFromResults();
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				try {
					String stringToAdd = fd.toGUI(items[i]);
					getFromCBModel().addElement(stringToAdd);
				} catch (Exception e) {
				}
			}
		}	
		// With more than one day the second entry is selected, so which day that is depends on the
		// order the data access returns.
		if (getFromCB().getItemCount() > 1) {
			getFromCB().setSelectedIndex(1);
		}
		String[] names = getDataAccess().getNamesFromClients();
		if (names != null) {
			getClientCBModel().setItems(names);
		}
		// The star is put back at index 0 and selected, so by default no client filter is chosen.
		getClientCBModel().insertElementAt(star, 0);
		if (getClientCB().getItemCount() > 0) {
			getClientCB().setSelectedIndex(0);
		}
	}

	// Walks every table row, including unticked ones, so that the selection and the progress bar
	// move across the whole table. Only ticked rows are written. At the end it clears the
	// selection, shows a summary and closes the dialog.
	public void doRun(String nextExecString, String nextEndString, String durationString) {
		getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getCancel().requestFocus();
		int actRowCount = getRestartTableModel().getRowCount();
		int row;
		getProgressBar().setStringPainted(true);
		// The maximum is the last row index, so the bar is full when setValue reaches the last
		// row.
		getProgressBar().setMaximum(actRowCount - 1);
		// New ids count up from the current maximum term id, one for each row, ticked or not. For
		// example, with a maximum of 41 and three rows, the ids are 42, 43 and 44.
		int id = getMaxID();
		String sId;
		String type;
		String saveset;
		int errorCount = 0;
		TaskEvent taskEvent;
		Term term;
		Schedule schedule;
		boolean scheduleCreated = false;
		// A single schedule object is built before the loop and stored once for each server the
		// rows touch.
		schedule = fillSchedule(nextExecString, durationString);
		for (row = 0; row < actRowCount; row++) {
			id = id + 1;
			sId = new Integer(id).toString();
			// The schedule is stored on the first row and again whenever a row's server differs
			// from the current one. If that store fails, no task is written for that server. The
			// loop then only moves the selection and the progress bar.
			String rowServer = (String)getRestartTableModel().getValueAt(row, serverCol);
			if (row == 0 || !rowServer.equals(getServerConnection().serverName)) {
				setServerConnection(ServerConnectionManager.getConnection(rowServer));
				// getMaxID now reads the new server, because setServerConnection dropped the old
				// data access. For example, id 43 against a server maximum of 50 becomes 51.
				id = Math.max(id, getMaxID() + 1);
				sId = new Integer(id).toString();
				if (row == 0) {
					// one schedule is shared by all restarted tasks
					immediateScheduleName = RESTART + sId;
					schedule.setName(immediateScheduleName);
				}
				scheduleCreated = getDataAccess().storeSchedule(schedule);
				if (!scheduleCreated) {
					informScheduleCreationFailed();
				}
			}
			// Selecting and scrolling to each row shows which row is being processed.
			getRestartTable().setRowSelectionInterval(row, row);
			getRestartTable().scrollRectToVisible(getRestartTable().getCellRect(restartTable.getSelectedRow(), -1, true));
			getProgressBar().setValue(row);
			// scheduleCreated holds the result of the last schedule store, so every row of the
			// same server follows that one outcome.
			if (scheduleCreated) {
				if (getRestartTableModel().getValueAt(row, selectCol).equals(Boolean.TRUE)) {
					type = (String)getRestartTableModel().getValueAt(row, fdiTypCol);
					saveset = (String)getRestartTableModel().getValueAt(row, savesetCol);
					taskEvent = fillTaskEvent(sId, type, saveset);
					term = fillTerm(nextExecString, nextEndString, sId, type);
					errorCount = writeTaskEventAndTerm(errorCount, row, taskEvent, term);
					try {
						// Waits 200 ms after each ticked row before moving on.
						Thread.sleep(200);
					} catch (InterruptedException e) {
						;
					}
				}
			}
		}
		getRestartTable().getSelectionModel().clearSelection();
		getProgressBar().setStringPainted(false);
		getProgressBar().setValue(0);
		informBackupsRestarted(errorCount);
		getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		this.doDisposeAction();
	}

	private void informScheduleCreationFailed() {
		TimedJOptionPane.showTimeoutDialog(this,
				LocalStrings.getString("RestartTasksDialog.Dialog_Schedule_creation_failed"),		//$NON-NLS-1$
					sTitle, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, 3);
	}

	private void informTaskCreationFailed(String task) {
		TimedJOptionPane.showTimeoutDialog(this,
				LocalStrings.getString("RestartTasksDialog.Dialog_Task") + //$NON-NLS-1$
				task + LocalStrings.getString("RestartTasksDialog.Dialog_start_failed"),		//$NON-NLS-1$
					sTitle, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, 3);
	}

	// Stores the task event first and the term only if the event was stored, so each row adds at
	// most one to the error count. The tick is cleared whether or not the store succeeded.
	private int writeTaskEventAndTerm(int errorCount, int row, TaskEvent taskEvent, Term term) {
		boolean success = false;
		success = getDataAccess().storeTaskEvent(taskEvent);
		if (!success) {
			errorCount = errorCount + 1;
			informTaskCreationFailed(taskEvent.getObject());
		} else {
			success = getDataAccess().storeTerm(term);
			if (!success) {
				errorCount = errorCount + 1;
				informTaskCreationFailed(taskEvent.getObject());
			} else {
				getRestartTableModel().setValueAt(LocalStrings.getString("RestartTasksDialog._In_Queue_2"), row, stateCol);
			}
		}
		getRestartTableModel().setValueAt(Boolean.FALSE, row, selectCol);
		return errorCount;
	}

	// Adds the error count to the message only when it is above zero. The dialog closes itself
	// after the timeout of 3 passed to TimedJOptionPane.
	private void informBackupsRestarted(int errorCount) {
		String string1 = LocalStrings.getString("RestartTasksDialog.Dialog_Restart_backup");
		if (errorCount > 0) {
			string1 = string1 + "\n" +										//$NON-NLS-1$
			String.valueOf(errorCount) + LocalStrings.getString("RestartTasksDialog.Dialog_Restart_errors");
		}
		TimedJOptionPane.showTimeoutDialog(this,
				string1, 
					sTitle, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, 3);
	}

	private Term fillTerm(String nextExecString, String nextEndString, String sId, String type) {
		Term term = new Term();
		term.setId(sId);
		term.setNextExec(nextExecString);
		term.setNextEnd(nextEndString);
		term.setSchedule(immediateScheduleName);
		if (type.startsWith("C") || type.startsWith("F") ||			//$NON-NLS-1$ //$NON-NLS-2$
				type.startsWith("D") || type.startsWith("I")) {		//$NON-NLS-1$ //$NON-NLS-2$
			term.setType("B");
		} else {
			term.setType(type);
		}
		term.setInsert(true);
		return term;
	}

	// Copies drive, type, name, task and media pool from the stored result of the row's saveset.
	// If no result is found, the event has only the fields set after this block. The group flag is
	// "1" only for types that start with G.
	private TaskEvent fillTaskEvent(String sId, String type, String saveset) {
		TaskEvent taskEvent;
		Result result;
		taskEvent = new TaskEvent();
		result = getDataAccess().getResult(saveset);
		if (result != null) {
			String s = "";
			taskEvent.setDriveNum(result.getDriveNum());
			taskEvent.setFdiTyp(result.getFdiTyp());
			taskEvent.setIName(result.getIName());
			taskEvent.setObject(result.getTask());
			if (s == null) {
				s = "?";
			}
			taskEvent.setMediaPool(result.getMediaPool());
		}
		taskEvent.setId(sId);
		if (type.startsWith("G")) {
			taskEvent.setGrpFlag("1");
		} else {
			taskEvent.setGrpFlag("0");
		}
		taskEvent.setOwner(Globals.getClipped("user"));		//$NON-NLS-1$
		taskEvent.setPriority(getSpinnerPrio().getValue().toString());
		taskEvent.setSchedule(immediateScheduleName);
		taskEvent.setInsert(true);
		return taskEvent;
	}

	// The start date and time come from the execution string. The flags and the literal end date
	// are fixed values, so each call builds the same kind of schedule.
	private Schedule fillSchedule(String nextExecString, String durationString) {
		Date d = DateUtils.timeStampStrToDate(nextExecString);
		String sStartDate = DateUtils.dateToTableFormat(d);
		// The start time is always written as 24-hour HH:mm, independent of the client locale.
		String sStartTime = new SimpleDateFormat("HH:mm").format(d);
		Schedule schedule = new Schedule();
		schedule.setAbsFlag("1");		//$NON-NLS-1$
		schedule.setCycFlag("0");		//$NON-NLS-1$
		schedule.setDuration(durationString);
		schedule.setExec("1");			//$NON-NLS-1$
		schedule.setStartDate(sStartDate);
		schedule.setStartTime(sStartTime);
		schedule.setEndDate("NULL");	//$NON-NLS-1$
		return schedule;
	}

	// Returns the highest priority found among task events as a decimal string.
	String getMaxPrio() {
		int prio = getDataAccess().getMaxPrioFromTaskEvents();
		Integer priorityValue = new Integer(prio);
		return priorityValue.toString();
	}

	// Reads the maximum term id from the server of the current data access.
	private int getMaxID() {
		int maxId = getDataAccess().getMaxIdFromTerms();
		return maxId;
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		getRestartTable().repaint();
	}

	// The object is bound to the connection that is current when it is created. It is rebuilt only
	// after setServerConnection has cleared it.
	public RestartDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new RestartDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	// Clearing the data access here keeps it paired with the connection; otherwise later reads and
	// writes would go to the previous server.
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	public void setDataAccess(RestartDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
