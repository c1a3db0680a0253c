/*
 * Dialog in which the user picks a sesam date that has media results and saves the read-check
 * report for that date as a PDF. When the window opens it chooses a server connection and loads
 * the dates into the combo box through a data access built on that connection. The create button
 * asks for a save path in a native file dialog and hands date and path to
 * ReadCheckReport.createPDF. A short timed dialog then reports the outcome. The window bounds are
 * saved through Placer on closing and restored when the dialog is built, falling back to
 * centering.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.SepDate;
import de.dorrora.sesam.restapi.util.HumanDate;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.SepComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import net.sf.jasperreports.engine.JRException;

public class ReportsDialog extends JDialog {
	private static final long serialVersionUID = 1720391071599115007L;
	private JPanel jContentPane = null;
	private JLabel labelDate = null;
	private JPanel panelReadcheckReport = null;
	private SepComboBox<SepDate> fromCB = null;
	private JButton buttonCreate = null;
    private java.awt.Frame parent;
	/** Dataaccess connection to use.  */
	private RMIDataAccess dataAccess = null;
	private LocalDBConns dbConnection = null;
	private JPanel panelButtons = null;
	private JCancelButton buttonCancel = null;
	
	public ReportsDialog(java.awt.Frame parent) {
		super(parent);
		this.parent = parent;
		// initialize must run first: it sets the 400x300 size that centerScreen reads when no
		// saved bounds are restored.
		initialize();
		customInit();
	}

	/**
	 * Restores the saved bounds or centers the dialog on screen.
	 */
	private void customInit() {
        if (!Placer.retrieveBounds(this))
        	centerScreen();
	}

	/**
	 * Centers frame on screen
	 */
	private void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Example: on a 1920x1080 screen a 400x300 dialog is placed at (760, 390).
		setLocation((dim.width - abounds.width) / 2,(dim.height - abounds.height) / 2);
		requestFocus();
	}
	/**
	 * Bounds are saved before disposing so they can be restored next time; any exception from
	 * either step is swallowed.
	 */
	private void doDisposeAction() {
		try {
            Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}

	private void initialize() {
		this.setSize(400, 300);
		this.setTitle(LocalStrings.getString("ReportsDialog.Title_reports"));
        this.setContentPane(getJContentPane());

        this.addWindowListener(new java.awt.event.WindowAdapter() {    
			
			public void windowOpened(java.awt.event.WindowEvent e) {    
				reportsDialogWindowOpened(e);
			}
			public void windowClosing(java.awt.event.WindowEvent e) {
				doDisposeAction();
			}
		});

	}

	/**
	 * The connection for the configured master server is assigned here, but fillCombobox reassigns
	 * dbConnection before using it.
	 */
	protected void reportsDialogWindowOpened(java.awt.event.WindowEvent e) {
	     String argMasterServer =  LocalGuiSettings.get().getMasterServer();
        // retrieve a connection for the default master server
		dbConnection = ServerConnectionManager.getConnection(argMasterServer); 
		fillCombobox();
	}

	/**
	 * Fill the combo with the sesam dates of the media results.
	 */
	private void fillCombobox() {
		// In no-master mode the master connection is used; otherwise the connection for the server
		// selected in the shared server combo model.
		if (ServerConnectionManager.isNoMasterMode()){
			dbConnection = ServerConnectionManager.getMasterConnection();
		} else {
			String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}
		// Setting the connection also drops the cached data access, so the getDataAccess call
		// below builds one on this connection.
		setServerConnection(dbConnection);
		
		List<SepDate> from = getDataAccess().getSesamDatesFromMediaResults(false).get();
		
		// On a null list the combo keeps whatever items it had, and setFirst is still called.
		if (from != null) {
			getFromCB().setItems(from);
		}
		getFromCB().setFirst();
	}
	/**
	 * This method initializes jContentPane
	 * @return JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
		
			labelDate = new JLabel();
			labelDate.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			labelDate.setBounds(new Rectangle(85, 30, 47, 24));
			labelDate.setHorizontalAlignment(SwingConstants.LEADING);
			labelDate.setText(LocalStrings.getString("ReportsDialog.Lable_date"));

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
			// Null layout: the label, combo and button are placed by the absolute bounds set on
			// each of them.
			panelReadcheckReport.setLayout(null);
			panelReadcheckReport.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("ReportsDialog.Border_report_readcheck"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, 11), null));
			panelReadcheckReport.setPreferredSize(new Dimension(112, 112));
			panelReadcheckReport.add(labelDate, null);
			panelReadcheckReport.add(getFromCB(), null);
			panelReadcheckReport.add(getButtonCreate(), null);
		}
		return panelReadcheckReport;
	}

	/**
	 * This method initializes fromCB	
	 * 	
	 * @return SepComboBox	
	 */
	private SepComboBox<SepDate> getFromCB() {
		if (fromCB == null) {
			fromCB = new SepComboBox<SepDate>("ReportsDialog_fromCB");
			fromCB.setBounds(new Rectangle(135, 30, 140, 24));
			fromCB.setMaximumSize(new Dimension(140, 24));
			fromCB.setMinimumSize(new Dimension(140, 24));
			fromCB.setPreferredSize(new Dimension(140, 24));
			fromCB.model().setComparator(null);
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
			buttonCreate.setBounds(new Rectangle(85, 67, 190, 23));
			buttonCreate.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonCreate.setText(LocalStrings.getString("ReportsDialog.Button_create_pdf"));
			buttonCreate.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent event) {    
					doCreateAction();
				}
			});
		}
		return buttonCreate;
	}

	/**
	 * Does nothing when no date is selected; otherwise asks for a target file and creates the PDF
	 * there.
	 */
	private void doCreateAction() {
		SepDate    item = getFromCB().getSelected();

		if (item == null)
			return;
		Date datum = item.getDate();;
		
		FileDialog openFileDialog = new FileDialog(parent);

		openFileDialog.setMode(FileDialog.SAVE);

		openFileDialog.setTitle(LocalStrings.getString("ReportsDialog.Title_save_as"));

		// The proposed name embeds the chosen day as formatted by HumanDate.fromDateOnly.
		String proposedFileName = "readcheck_report-" + HumanDate.fromDateOnly(datum) + ".pdf";

		openFileDialog.setFile(proposedFileName);
		
		openFileDialog.setFilenameFilter(new PdfFilenameFilter());
		try {
			// A SAVE-mode FileDialog blocks here until the user confirms or cancels; any exception
			// while showing it is ignored.
			openFileDialog.setVisible(true);
		} catch (Exception e) {
		}
		// When the dialog is cancelled both getDirectory and getFile return null, and string
		// concatenation turns that into "nullnull", which the next check treats as "no file
		// chosen".
		String outputFileName = openFileDialog.getDirectory() + openFileDialog.getFile();
		if (outputFileName.compareTo("nullnull") != 0){
			boolean success = createPDF(datum,outputFileName);
			if (success){
				// Success and failure both show a modal message that closes itself after 1500 ms.
				TimedDialog timedDialog = new TimedDialog(LocalStrings.getString("ReportsDialog.Title_reports"),
						"",
						"   "+LocalStrings.getString("ReportsDialog.Textarea_pdf_created"),
						"",
						1500);
				timedDialog.setModal(true);
				timedDialog.setVisible(true);
			}else{
				TimedDialog timedDialog = new TimedDialog(LocalStrings.getString("ReportsDialog.Title_reports"),
						"",
						"   "+LocalStrings.getString("ReportsDialog.Textarea_pdf_created_fail"),
						"",
						1500);
				timedDialog.setModal(true);
				timedDialog.setVisible(true);
			}
		}
	}
	
	/**
	 * Shows the wait cursor on the create button while the report is built and restores the
	 * default cursor on each handled path. A JRException message is shown for 3000 ms; the other
	 * checked exceptions are only printed, and the method then returns false.
	 */
	protected boolean createPDF(Date datum, String outputFileName) {
		boolean success=false;
		// A new report object is built on each call with this dialog's current data access.
		ReadCheckReport readCheckReport = new ReadCheckReport(parent, getDataAccess());
		try {
			getButtonCreate().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			success = readCheckReport.createPDF(datum,outputFileName);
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
			TimedDialog timedDialog = new TimedDialog(LocalStrings.getString("ReportsDialog.Title_reports"),
					"",
					e.getMessage(),
					"",
					3000);
			timedDialog.setModal(true);
			timedDialog.setVisible(true);

		} catch (IOException e) {
			getButtonCreate().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			e.printStackTrace();
		}
		return success;
	}

    /**
     * Accepts only existing regular files whose names end, case-insensitively, in ".pdf" or ".*";
     * for example "Report.PDF" passes, while a directory named "x.pdf" does not.
     */
    class PdfFilenameFilter implements FilenameFilter {
        public boolean accept(File f, String s) {
            return new File(f, s).isFile() &&
            (s.toLowerCase().endsWith(".pdf") || s.toLowerCase().endsWith(".*"));
       }
   }
    /**
     * Getter for dataAccess
     * @return Returns the data access, created on demand.
     */
    public RMIDataAccess getDataAccess() {
        // Built on first use from the current server connection; setServerConnection clears it so
        // that the next call rebuilds it.
        if(dataAccess == null ) {
        	// create new dataAccess
        	dataAccess = new RMIDataAccess(getServerConnection());
        }
        return dataAccess;
    }
    public LocalDBConns getServerConnection() {
        return dbConnection;
    }
    public void setDataAccess(RMIDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }
    /**
     * Any connection change invalidates the cached data access, keeping queries on the connection
     * just set.
     */
    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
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
			flowLayout.setAlignment(FlowLayout.RIGHT);
			panelButtons = new JPanel();
			panelButtons.setLayout(flowLayout);
			// Only the height of 35 matters here, because the BorderLayout SOUTH region stretches
			// the panel across the full width.
			panelButtons.setPreferredSize(new Dimension(35, 35));
			panelButtons.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1));
			panelButtons.add(getButtonCancel(), null);
		}
		return panelButtons;
	}

	/**
	 * This method initializes buttonCancel	
	 * 	
	 * @return JCancelButton	
	 */
	private JCancelButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new JCancelButton();
			buttonCancel.setPreferredSize(new Dimension(97, 25));
			buttonCancel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonCancel.setText(LocalStrings.getString("ReportsDialog.Button_close"));
			// Closing through this button takes the same path as closing the window, so the bounds
			// are saved as well.
			buttonCancel.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					doDisposeAction();
				}
			});
		}
		return buttonCancel;
	}
}
