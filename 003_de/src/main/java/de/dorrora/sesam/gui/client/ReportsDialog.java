/*
 * Shows a dialog where the user picks a date from a combo box and saves a read-check report for
 * that date as a PDF file. The constructor builds the lazily created panels, then restores the
 * saved window bounds or centers the dialog. When the window opens, the server connection is
 * looked up and the combo box is filled through TreeDataAccess. The create button asks for a
 * target file and hands the work to ReadCheckReport, then shows the outcome in a TimedDialog. The
 * fields dbConnection and dataAccess are shared state, and closing the dialog by either route
 * saves its bounds before disposing it.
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
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRException;

public class ReportsDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JLabel labelDate = null;
	private JPanel panelReadcheckReport = null;
	private de.dorrora.sesam.gui.client.VVComboBox fromCB = null;
	private JButton buttonCreate = null;
	private java.awt.Frame parent;
	private TreeDataAccess dataAccess = null;
	private LocalDBConns dbConnection = null;
	private JPanel panelButtons = null;
	private JCancelButton buttonCancel = null;

	/**
	 * @param parent
	 */
	public ReportsDialog(java.awt.Frame parent) {
		super(parent);
		this.parent = parent;
		// initialize must run before customInit so that the 400x300 size is already set when the
		// dialog is centered.
		initialize();
		customInit();
	}

	/**
	 * This method contains custom initialization code
	 */
	private void customInit() {
		// Centering happens only when Placer.retrieveBounds returns false.
		if(!Placer.retrieveBounds(this))
		{
			centerScreen();
		}
	}
	

	/**
	 * Center screen
	 */
	private void centerScreen()
	{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// For a 1920x1080 screen and the 400x300 dialog, the location is ((1920-400)/2,
		// (1080-300)/2), which is (760, 390).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Dispose the dialog
	 */
	private void doDisposeAction() {
		try
		{  
			// Bounds are saved before disposal so that customInit can restore them the next time
			// the dialog is built.
			Placer.saveBounds(this );
			this.dispose();
		}
		catch(Exception ex)
		{
		}
	}
	
	/**
	 * This method initializes this
	 */
	private void initialize() {
        this.setSize(400, 300);
        this.setTitle("Reports");
        this.setContentPane(getJContentPane());
		// Filling the combo box is deferred until the window opens, because it needs a database
		// connection and the construction path never requests one.
		this.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				ReportsDialog_windowOpened(e);
			}
			public void windowClosing(WindowEvent e) {
				doDisposeAction();
			}
		});
	}

	protected void ReportsDialog_windowOpened(WindowEvent e) {
		String rmiHost = Globals.getClipped("masterServer"); //$NON-NLS-1$
		// The connection to the master server is replaced almost at once in fillCombobox, which
		// uses the server currently selected in the shared server combo model.
		dbConnection = ServerConnectionManager.getConnection(rmiHost);
		fillCombobox();
	}
	
	/**
	 * Fill the combobox with available entries
	 */
	private void fillCombobox()
	{
		String serverName = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
		dbConnection = ServerConnectionManager.getConnection(serverName);
		// setServerConnection also clears the cached dataAccess, so the getDataAccess calls below
		// build a new TreeDataAccess on this connection.
		setServerConnection(dbConnection);
		VVComboBoxFiller filler = new VVComboBoxFiller(dbConnection);
		
		// The dates are filled into a temporary combo box and then copied into fromCB, so the
		// visible combo box is only reached through filler.copy.
		VVComboBox vvCB = new VVComboBox();
		vvCB.setHasItemAll(false);
		String[] dates = getDataAccess().getSesamDatesFromMediaResults();
		filler.fill(vvCB, dates, true);
		filler.copy(vvCB, getFromCB());
		
		// set newest date as default
		String newestStart = getDataAccess().getNewestStartFromMediaResults();
		getFromCB().setSelectedItem(newestStart);
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			// labelDate is created here, not in a getter of its own, because
			// getPanelReadcheckReport adds it and is called on the next lines.
			labelDate = new JLabel();
			labelDate.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelDate.setBounds(new Rectangle(85,30,47,24));
			labelDate.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
			labelDate.setText("Datum:");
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
			// With a null layout, the absolute bounds given to the label (85,30), the combo box
			// (135,30) and the button (85,67) decide the placement, and the preferred size of 112
			// sets the height of the NORTH region.
			panelReadcheckReport.setLayout(null);
			panelReadcheckReport.setBorder(BorderFactory.createTitledBorder(null, 
				"Bericht zu Lesbarkeitspr\u00fcfungen", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, 
				javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), 
				null));
			panelReadcheckReport.setPreferredSize(new Dimension(112,112));
			panelReadcheckReport.add(labelDate, null);
			panelReadcheckReport.add(getFromCB(), null);
			panelReadcheckReport.add(getButtonCreate(), null);
		}
		return panelReadcheckReport;
	}

	/**
	 * This method initializes fromCB	
	 * 	
	 * @return de.dorrora.sesam.gui.client.VVComboBox	
	 */
	private VVComboBox getFromCB() {
		if (fromCB == null) {
			fromCB = new de.dorrora.sesam.gui.client.VVComboBox();
			fromCB.setBounds(new Rectangle(135,30,140,24));
			fromCB.setMaximumSize(new Dimension(140,24));
			fromCB.setMinimumSize(new Dimension(140,24));
			fromCB.setPreferredSize(new Dimension(140,24));
			fromCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
			buttonCreate.setBounds(new Rectangle(85,67,190,23));
			buttonCreate.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonCreate.setText("PDF erstellen");
			buttonCreate.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					doCreateAction();
				}
			});
		}
		return buttonCreate;
	}
	
	/**
	 * Create the PDF report for the selected date
	 */
	private void doCreateAction() {
		String datum = (String)getFromCB().getSelectedValue();
		// At least 10 characters are needed because substring(0,10) builds the file name below.
		// For example, a 19-character value gives "readcheck_report-" plus its first 10 characters
		// plus ".pdf".
		if (datum == null || datum.length() < 10) {
			return;
		}
		
		// Create a dialog
		FileDialog openFileDialog = new FileDialog(parent);
		openFileDialog.setMode(FileDialog.SAVE);
		openFileDialog.setTitle("Speichern unter");
		String proposedFileName = "readcheck_report-"+datum.substring(0,10)+".pdf";
		openFileDialog.setFile(proposedFileName);

		// Set the filter
		openFileDialog.setFilenameFilter(new PdfFilenameFilter());

		// setVisible on an AWT FileDialog blocks until the user closes it, and any exception it
		// throws is ignored, so the chosen file is read afterwards in every case.
		try {

			// Show the dialog
			openFileDialog.setVisible(true);

		} catch (Exception excpt) {
		}

		// When the user cancels, both getDirectory and getFile return null, and string
		// concatenation turns them into "nullnull", which the next check tests for.
		String outputFileName = (openFileDialog.getDirectory() + openFileDialog.getFile());
		boolean success;
		// Only create the PDF if a file name was selected
		if (outputFileName.compareTo("nullnull") != 0) {
			// createPDF returns false for a failed report and also for any caught exception, so
			// both cases lead to the error message.
			success = createPDF(datum, outputFileName);
			if (success) {
				TimedDialog timedDialog = new TimedDialog("Reports", "", "   PDF Datei erstellt.", "", 1500);
				timedDialog.setModal(true);
				timedDialog.show();
			} else {
				TimedDialog timedDialog = new TimedDialog("Reports", "", "   Fehler beim Erzeugen der PDF Datei", "", 1500);
				timedDialog.setModal(true);
				timedDialog.show();
			}
		}
	}
	
	/**
	 * The create button shows a wait cursor while the report is generated, and every catch branch
	 * restores the default cursor. Only a JRException shows its message to the user, for 3000 ms.
	 * The other caught exceptions are only printed, and in all of them success stays false.
	 */
	protected boolean createPDF(String datum, String outputFileName) {
		boolean success = false;
		ReadCheckReport readCheckReport = new ReadCheckReport(parent, getDataAccess());
		try {
			getButtonCreate().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			success = readCheckReport.createPDF(datum, outputFileName);
			getButtonCreate().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} catch (ClassNotFoundException e) {
			getButtonCreate().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			e.printStackTrace();
		} catch (SQLException e) {
			getButtonCreate().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			e.printStackTrace();
		} catch (JRException e) {
			getButtonCreate().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			e.printStackTrace();
			TimedDialog timedDialog = new TimedDialog("Reports", "", e.getMessage(), "", 3000);
			timedDialog.setModal(true);
			timedDialog.show();
		} catch (IOException e) {
			getButtonCreate().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Accepts only existing regular files whose names end in ".pdf" or ".*", ignoring case, so
	 * "Report.PDF" passes while a directory named "x.pdf" does not.
	 */
	class PdfFilenameFilter implements FilenameFilter {

		public boolean accept(File f, String s) {
			return (new File(f, s).isFile() && (s.toLowerCase().endsWith(".pdf") ||
					s.toLowerCase().endsWith(".*")));
		}

	}

	/**
	 * The TreeDataAccess is created on first use with whatever connection is current at that time,
	 * and setServerConnection resets it to null so it is rebuilt.
	 */
	public TreeDataAccess getDataAccess() {
		if (dataAccess==null)
		   dataAccess = new TreeDataAccess(getServerConnection());
				
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {

		return dbConnection;
	}

	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Clearing dataAccess keeps the cached access object bound to the current connection
		// rather than a previous one.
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
			// Right alignment places the close button at the right edge, and the preferred height
			// of 35 fixes the height of the SOUTH strip.
			flowLayout.setAlignment(FlowLayout.RIGHT);
			panelButtons = new JPanel();
			panelButtons.setLayout(flowLayout);
			panelButtons.setPreferredSize(new Dimension(35,35));
			panelButtons.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1));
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
			buttonCancel.setPreferredSize(new Dimension(97,25));
			buttonCancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonCancel.setText("Schliessen");
			buttonCancel.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) {    
					// The close button uses the same path as the window's close event, so the
					// bounds are saved either way.
					doDisposeAction();
				}
			});
		}
		return buttonCancel;
	}

}
