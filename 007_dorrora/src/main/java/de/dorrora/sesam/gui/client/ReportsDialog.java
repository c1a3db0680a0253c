/*
 * Shows a dialog where the user picks a date from the media results and saves a read-check report
 * for that date as a PDF. When the window opens, fillCombobox takes the connection of the server
 * selected in ServerConnectionManager's model. That connection change also drops the cached
 * TreeDataAccess; fillCombobox then loads the dates and preselects the newest one. The create
 * button runs doCreateAction, which asks for a file name in a save dialog, hands the date and path
 * to a new ReadCheckReport, and reports the outcome in a TimedDialog. Placer restores the window
 * bounds on construction, and the dialog is centred when no bounds are stored; the bounds are
 * saved again on close.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import net.sf.jasperreports.engine.JRException;

/**
 * This dialog prepares reports for printing, as pdf, for example.
 */
public class ReportsDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;

	private JLabel labelDate = null;

	private JPanel panelReadcheckReport = null;

	/**
	 * Holds the selectable dates; doCreateAction reads its selected value as the report date.
	 */
	private VVComboBox fromCB = null;

	private JButton buttonCreate = null;

	private java.awt.Frame parent;

	/**
	 * Built lazily from dbConnection by getDataAccess and set back to null whenever
	 * setServerConnection changes the connection.
	 */
	private TreeDataAccess dataAccess = null;

	/**
	 * Assigned when the window opens and replaced in fillCombobox; getDataAccess builds from
	 * whatever it holds at that moment.
	 */
	private LocalDBConns dbConnection = null;

	private JPanel panelButtons = null;

	private JCancelButton buttonCancel = null;

	/**
	 * Creates the dialog for the given parent frame
	 */
	public ReportsDialog(java.awt.Frame parent) {
		super(parent);
		this.parent = parent;
		// initialize must come first, because centring in customInit reads getBounds and needs the
		// 400 by 300 size set there.
		initialize();
		customInit();
	}

	private void customInit() {
		// Centres only when Placer reports that it has no stored bounds for this dialog.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
	}

	private void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Example: a 1280 by 1024 screen and the 400 by 300 dialog give the location (440, 362).
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	private void doDisposeAction() {
		// Bounds are saved before dispose so that the next ReportsDialog opens where this one was;
		// any exception from either call is dropped without notice.
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {

		}
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(400, 300);
		this.setTitle(LocalStrings.getString("ReportsDialog.Title_reports"));
		this.setContentPane(getJContentPane());
		// Data loading waits for windowOpened, so the dialog is built and shown before the server
		// is queried; closing through the window frame takes the same save-and-dispose path as the
		// close button.
		this.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				// call fill routines after window is shown
				ReportsDialog_windowOpened(e);
			}

			public void windowClosing(WindowEvent e) {
				doDisposeAction();
			}
		});
	}

	/**
	 * The masterServer connection fetched here is replaced at once inside fillCombobox by the
	 * connection of the currently selected server.
	 */
	protected void ReportsDialog_windowOpened(WindowEvent e) {
		// get the master server host
		String rmiHost = Globals.getClipped("masterServer");
		// re-create the database connection
		this.dbConnection = ServerConnectionManager.getConnection(rmiHost);
		// fill the date combobox
		fillCombobox();
	}

	private void fillCombobox() {
		// get the new database connection if changed
		String selectedServer = (String) ServerConnectionManager.getServerCBModel()
				.getSelectedItem();
		// Must be followed by setServerConnection, which clears dataAccess; without that step,
		// getDataAccess below would keep querying through the previous connection.
		this.dbConnection = ServerConnectionManager.getConnection(selectedServer);
		// propagate it to getDataAccess()
		setServerConnection(this.dbConnection);
		// create the combobox filler
		VVComboBoxFiller cbFiller = new VVComboBoxFiller(this.dbConnection);
		// predefine our container object
		VVComboBox cb = new VVComboBox();
		// The dates are filled into this temporary box and then passed to copy together with
		// fromCB; neither box offers an all-items entry.
		cb.setHasItemAll(false);
		// get the sesamdates of existing action
		String[] dates = getDataAccess().getSesamDatesFromMediaResults();
		// fill this combo box with the dates we have from getDataAccess().getSesamDatesFromMediaResults()
		cbFiller.fill(cb, dates, true);
		// copy the result to the combobox fromCB
		cbFiller.copy(cb, getFromCB());
		// get newest date
		String newestStart = getDataAccess()
				.getNewestStartFromMediaResults();
		// set it to the default value
		getFromCB().setSelectedItem(newestStart);
	}

	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			// labelDate is created here, before getPanelReadcheckReport runs a few lines down,
			// because that panel adds labelDate directly and would otherwise receive null.
			labelDate = new JLabel();
			labelDate.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
			labelDate.setBounds(new java.awt.Rectangle(85, 30, 47, 24));
			labelDate.setHorizontalAlignment(SwingConstants.LEADING);
			labelDate
					.setText(LocalStrings.getString("ReportsDialog.Lable_date"));
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPanelReadcheckReport(), BorderLayout.NORTH);
			jContentPane.add(getPanelButtons(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes panelReadcheckReport
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelReadcheckReport() {
		if (panelReadcheckReport == null) {
			panelReadcheckReport = new JPanel();
			// With a null layout every child is placed by its setBounds. The label runs from x 85
			// to 132 (width 47) and the combo box from 135 to 275. The create button starts at 85
			// with width 190, so it also ends at 275 and lines up under the label and the box.
			panelReadcheckReport.setLayout(null);
			panelReadcheckReport.setBorder(BorderFactory.createTitledBorder(
					null, LocalStrings
							.getString("ReportsDialog.Border_report_readcheck"),
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new java.awt.Font(
							SepFont.DEFAULT_NAME, 0, 11), null));
			// A null layout reports no size of its own, so this preferred size sets the panel's
			// height in the BorderLayout NORTH slot.
			panelReadcheckReport.setPreferredSize(new java.awt.Dimension(112,
					112));
			panelReadcheckReport.add(labelDate, null);
			panelReadcheckReport.add(getFromCB(), null);
			panelReadcheckReport.add(getButtonCreate(), null);
		}
		return panelReadcheckReport;
	}

	/**
	 * This method initializes fromCB
	 *
	 * @return VVComboBox
	 */
	private VVComboBox getFromCB() {
		if (fromCB == null) {
			fromCB = new VVComboBox();
			fromCB.setBounds(new java.awt.Rectangle(135, 30, 140, 24));
			fromCB.setMaximumSize(new java.awt.Dimension(140, 24));
			fromCB.setMinimumSize(new java.awt.Dimension(140, 24));
			fromCB.setPreferredSize(new java.awt.Dimension(140, 24));
			fromCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
			fromCB.setHasItemAll(false);
		}
		return fromCB;
	}

	/**
	 * This method initializes buttonCreate
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getButtonCreate() {
		if (buttonCreate == null) {
			buttonCreate = new JButton();
			buttonCreate.setBounds(new java.awt.Rectangle(85, 67, 190, 23));
			buttonCreate.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
			buttonCreate.setText(LocalStrings
					.getString("ReportsDialog.Button_create_pdf"));
			buttonCreate.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent event) {
					doCreateAction();
				}
			});
		}
		return buttonCreate;
	}

	private void doCreateAction() {
		// The selected value serves as the date string both for the proposed file name and for the
		// report itself.
		String datum = (String) getFromCB().getSelectedValue();

		FileDialog openFileDialog = new FileDialog(parent);

		// 1 = save
		openFileDialog.setMode(1);

		openFileDialog
				.setTitle(LocalStrings.getString("ReportsDialog.Title_save_as"));
		// Requires a selected value of at least ten characters; for example, a value of 19
		// characters keeps only its first 10 as the date part of the name.
		String proposedFileName = "readcheck_report-" + datum.substring(0, 10)
				+ ".pdf";
		openFileDialog.setFile(proposedFileName);
		openFileDialog.setFilenameFilter(new PdfFilenameFilter());

		// Show the open/save dialog
		try {
			// The save dialog is modal, so execution continues only after the user closes it;
			// exceptions from showing it are ignored, and the name is read afterwards all the
			// same.
			openFileDialog.setVisible(true);
		} catch (Exception e) {

		}
		// String concatenation of two null references gives the text nullnull, which is the value
		// the check below tests for.
		String outputFileName = openFileDialog.getDirectory()
				+ openFileDialog.getFile();

		// the output file name is "nullnull" if "cancel" was clicked in dialog
		if (outputFileName.compareTo("nullnull") != 0) {
			// A caught exception inside createPDF also yields false, so the failure message
			// appears here; after a JRException the user first sees the error dialog and then this
			// one.
			boolean success = createPDF(datum, outputFileName);
			if (success) {
				TimedDialog timedDialog = new TimedDialog(
						LocalStrings.getString("ReportsDialog.Title_reports"),
						"", "   "
								+ LocalStrings
										.getString("ReportsDialog.Textarea_pdf_created"),
						"", 1500);
				timedDialog.setModal(true);
				timedDialog.show();
			} else {
				TimedDialog timedDialog = new TimedDialog(
						LocalStrings.getString("ReportsDialog.Title_reports"),
						"", "   "
								+ LocalStrings
										.getString("ReportsDialog.Textarea_pdf_created_fail"),
						"", 1500);
				timedDialog.setModal(true);
				timedDialog.show();
			}
		}
	}

	/**
	 * Only the button's cursor changes to the wait cursor during the run, and every catch restores
	 * the default. Only a JRException is shown to the user, with its message; the other three
	 * checked exceptions are printed to standard error and just leave success false.
	 */
	protected boolean createPDF(String datum, String outputFileName) {
		boolean success = false;
		// A new ReadCheckReport is made for each call and shares this dialog's TreeDataAccess, so
		// the report reads through the currently selected connection.
		ReadCheckReport readCheckReport = new ReadCheckReport(parent,
				getDataAccess());
		try {
			getButtonCreate().setCursor(
					Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			success = readCheckReport.createPDF(datum, outputFileName);
			getButtonCreate().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} catch (ClassNotFoundException e) {
			getButtonCreate().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			e.printStackTrace();
		} catch (SQLException e) {
			getButtonCreate().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			e.printStackTrace();
		} catch (JRException e) {
			getButtonCreate().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			e.printStackTrace();
			TimedDialog timedDialog = new TimedDialog(LocalStrings
					.getString("ReportsDialog.Title_reports"), "", e
					.getMessage(), "", 3000);
			timedDialog.setModal(true);
			timedDialog.show();
		} catch (IOException e) {
			getButtonCreate().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			e.printStackTrace();
		}
		return success;
	}

	class PdfFilenameFilter implements java.io.FilenameFilter {
		public boolean accept(File f, String s) {
			// Accepts only existing regular files whose lower-cased name ends in .pdf or .*;
			// Report.PDF passes, while a directory named x.pdf or a file report.txt does not.
			return new File(f, s).isFile()
					&& (s.toLowerCase().endsWith(".pdf") || s.toLowerCase()
							.endsWith(".*"));
		}
	}

	/**
	 * @return the dataAccess
	 */
	public TreeDataAccess getDataAccess() {
		// Built from the connection current at first use; setServerConnection sets it to null, so
		// the next call rebuilds it for the new server.
		if (dataAccess == null) {
			dataAccess = new TreeDataAccess(this.getServerConnection());
		}
		return this.dataAccess;
	}

	/**
	 * @return the dbConnection
	 */
	public LocalDBConns getServerConnection() {
		return this.dbConnection;
	}

	/**
	 * @param dataAccess
	 *            the dataAccess to set
	 */
	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * @param dbConnection
	 *            the dbConnection to set
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Clearing dataAccess stops it from pointing at the old connection; getDataAccess creates
		// a new one on demand.
		setDataAccess(null);
	}

	/**
	 * This method initializes panelButtons
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelButtons() {
		if (panelButtons == null) {
			FlowLayout flowLayout = new FlowLayout();
			// Right-aligns the close button; the 35-pixel preferred height fixes the strip's
			// height in the BorderLayout SOUTH slot.
			flowLayout.setAlignment(FlowLayout.RIGHT);
			panelButtons = new JPanel();
			panelButtons.setLayout(flowLayout);
			panelButtons.setPreferredSize(new java.awt.Dimension(35, 35));
			panelButtons.setBorder(BorderFactory.createLineBorder(
					Color.lightGray, 1));
			panelButtons.add(getButtonCancel(), null);
		}
		return panelButtons;
	}

	/**
	 * This method initializes buttonCancel
	 *
	 * @return de.dorrora.swing.JCancelButton
	 */
	private JCancelButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new JCancelButton();
			buttonCancel.setPreferredSize(new java.awt.Dimension(97, 25));
			buttonCancel
					.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
			buttonCancel.setText(LocalStrings
					.getString("ReportsDialog.Button_close"));
			buttonCancel
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// The close button and the window frame's close both use
							// doDisposeAction, so the bounds are saved either way.
							doDisposeAction();
						}
					});
		}
		return buttonCancel;
	}
}
