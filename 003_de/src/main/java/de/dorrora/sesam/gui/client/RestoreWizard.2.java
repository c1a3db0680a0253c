package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.TitledBorder;
import com.symantec.itools.javax.swing.icons.ImageIcon;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;
import de.dorrora.swing.JCancelButton;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import symantec.itools.awt.ImagePanel;

public class RestoreWizard extends JFrame {

	/**
	 * Both indexes are zero-based tab positions; the navigation buttons and the tab-change handler
	 * keep curIndex in step with the selected tab.
	 */
	private int curIndex   = 0;	   //Index der akuellen Panel-Tabseite
	private int maxIndex   = 0;    //Index der letzten Panel-Tabseite

	boolean taskChanged        = false;
	boolean isTaskTreeFilled   = false;
	boolean direct             = true;

	static String sTitle = RestoreWizStrings.getString("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent_2");

	Frame parent;		   //Referenz auf das aufrufende Fenster

	boolean isFullTree = false;
	SearchDialog dialog;

	// Der aktuelle Wiederherstellungsmandant für die Datenbank
	static LocalDBConns dbConnection;

	/**
	 * Default used until the constructor reads the server's version; for versions 1.5 and 1.6 the
	 * user column is named "user" instead of "user_name".
	 */
	String dbVersion = "1.7";
	String userColumnName = "user_name";
	boolean useRestoreOption = false;

	boolean gbCliBroFlag = false;
	CliBroDialog gCliBroDialog;

	boolean isMailBackup = false;
	boolean isOverwriteMailBackup = false;

	/**
	 * This constructor leaves direct false, so cancelling does not call back into parent; only the
	 * no-argument path used by main keeps direct true.
	 */
	public RestoreWizard(Frame parent) {
		this();
		direct = false;
		setTitle(RestoreWizStrings.getString("RestoreWizard.Neuer_R_u00FCcksicherungsauftrag_156"));
		startButton.setText(RestoreWizStrings.getString("RestoreWizard._u00DCbernehmen_157"));

		// Aktuelle Mandanteninformation aus dem ServerCombobox
		String serverName = (String) Globals.getServerCBModel().getSelectedItem();
		// dbConnection is static, so building another wizard replaces the connection for every
		// open instance.
		dbConnection      = Globals.getConnection(serverName);
		dbVersion         = Globals.getClipped(dbConnection.serverName + "_DBVersion");
		if (dbVersion.equals("1.5") || dbVersion.equals("1.6"))
			userColumnName = "user";

		centerScreen();
	}

	/**
	 * Every show places the window at (100,100), replacing any centering done before.
	 */
	public void setVisible(boolean b) {
		if (b)
			setLocation(100, 100);
		super.setVisible(b);
	}

    static public void main(Frame ownerFrame, LookAndFeel theLaF) {
		 RestoreWizard frame = new RestoreWizard();

		 Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		 Dimension frameSize  = frame.getSize();
		 frame.setLocation(screenSize.width / 2 - frameSize.width / 2,
										 screenSize.height / 2 - frameSize.height / 2);
		 frame.setResizable(true);
		 frame.setTitle(sTitle);
		 frame.parent = ownerFrame;

			 // The inner catch swallows any failure to set the look and feel; only a Throwable
			 // that is not an Exception, such as an Error, reaches the outer catch and ends the
			 // process with status 1.
			 try {
				try {
					UIManager.setLookAndFeel(theLaF);
				} catch (Exception exception) {}
			} catch (Throwable t) {
				t.printStackTrace();
				System.exit(1);
			}

		// Aktuelle Mandanteninformation aus dem ServerCombobox
		String serverName = (String) Globals.getServerCBModel().getSelectedItem();
		dbConnection      = Globals.getConnection(serverName);
		frame.setTitle(sTitle + RestoreWizStrings.getString("RestoreWizard._[Server__162") + dbConnection.serverName + "]");
		 frame.show();
	}

	public void addNotify() {
		// The size is read before the peer exists because insets are only known afterwards.
		// Example: 600x400 with insets 30 top, 8 on each other side and a 20-pixel menu bar gives
		// 616x458.
		Dimension size = getSize();

		super.addNotify();

		// Runs once, so a later addNotify does not grow the frame again.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		Insets insets = getInsets();
		JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuHeight = 0;
		if (menuBar != null)
			menuHeight = menuBar.getPreferredSize().height;

		setSize(insets.left + insets.right + size.width, insets.top
			+ insets.bottom + size.height + menuHeight);
	}

	boolean frameSizeAdjusted = false;
	ImagePanel imagePanel = new ImagePanel();
	JTabbedPane tabbedPane = new JTabbedPane();

	JPanel JPanel1 = new JPanel();
	JLabel JLabel0 = new JLabel();
	JLabel JLabel1 = new JLabel();
	JLabel JLabel2 = new JLabel();
	JLabel JLabel3 = new JLabel();
	JLabel JLabel4 = new JLabel();
	JLabel JLabel5 = new JLabel();
	JLabel JLabel6 = new JLabel();
	JLabel JLabel7 = new JLabel();
	JLabel JLabel8 = new JLabel();
	JLabel JLabel9 = new JLabel();
	JLabel JLabel10 = new JLabel();
	JLabel JLabel11 = new JLabel();
	JLabel JLabel13 = new JLabel();
	JPanel JPanel2 = new JPanel();
	JButtonGroupPanel JButtonGroupPanel10 = new JButtonGroupPanel();
	JRadioButton byTasknameRB = new JRadioButton();
	JRadioButton byFilenameRB = new JRadioButton();
	JLabel searchPatternLabel = new JLabel();
	JTextField searchPatternTextField = new JTextField();
	JLabel taskLabel = new JLabel();
	JComboBox taskCB = new JComboBox<Object>();
	JLabel SourceLabel = new JLabel();
	JTextField SourceTextField = new JTextField();
	JPanel fromToPanel = new JPanel();
	JLabel fromDateLabel = new JLabel();
	JComboBox fromCB = new JComboBox<Object>();
	JLabel toDateLabel = new JLabel();
	JComboBox toCB = new JComboBox<Object>();
	JPanel JPanel3 = new JPanel();
	JScrollPane JScrollPane31 = new JScrollPane();
	JTable tasksTable = new JTable();
	JPanel JPanel6 = new JPanel();
	JCheckBox taskCompleteCB = new JCheckBox();
	JCheckBox genRestoreCB = new JCheckBox();
	JPanel JPanel4 = new JPanel();
	JPanel upperPanel4 = new JPanel();
	JScrollPane JScrollPane41 = new JScrollPane();
	JTable selectedTaskTable = new JTable();
	JPanel pathPanel = new JPanel();
	JLabel path = new JLabel();
	JTextField pathTextField = new JTextField();
	JScrollPane JScrollPane1 = new JScrollPane();
	JTree taskTree = new JTree();
	JPanel searchPanel = new JPanel();
	JButton searchButton = new JButton();
	JPanel JPanel5 = new JPanel();
	JPanel upperPanel5 = new JPanel();
	JScrollPane JScrollPane51 = new JScrollPane();
	JTable selectedTaskTable2 = new JTable();
	JPanel centerPanel = new JPanel();
	JButtonGroupPanel actionButtonGroupPanel = new JButtonGroupPanel();
	JRadioButton completeRB = new JRadioButton();
	JRadioButton notCompleteRB = new JRadioButton();
	JRadioButton diskinfoRB = new JRadioButton();
	JPanel cBPanel = new JPanel();
	JLabel driveForRestoreLabel = new JLabel();
	JComboBox restoreDriveCB = new JComboBox<Object>();
	JLabel interfaceLabel = new JLabel();
	JComboBox interfaceCB = new JComboBox<Object>();
	JLabel targetNodeLabel = new JLabel();
	JComboBox targetNodeCB = new JComboBox<Object>();
	JButton memButton = new JButton();
	JComboBox targetIDCB = new JComboBox<Object>();
	JPanel targetPanel = new JPanel();
	JButtonGroupPanel JButtonGroupPanel1 = new JButtonGroupPanel();
	JRadioButton toOriginalTargetRB = new JRadioButton();
	JRadioButton toNewTargetRB = new JRadioButton();
	JCheckBox folderCB = new JCheckBox();
	JTextField restorePath = new JTextField();
	JPanel flexiPanel = new JPanel();
	JComboBox overCB = new JComboBox<Object>();
	JCheckBox generationCB = new JCheckBox();
	JComboBox transactionCB = new JComboBox<Object>();
	JLabel usedMediaLabel = new JLabel();
	JComboBox usedMediaCB = new JComboBox<Object>();
	JButton expertButton = new JButton();
	JPanel buttonPanel = new JPanel();
	JButton backwardButton = new JButton();
	JButton weiterButton = new JButton();
	JButton startButton = new JButton();
	JCancelButton abbrechenButton = new JCancelButton();
	JButton hilfeButton = new JButton();

	StringComboBoxModel taskCBModel = new StringComboBoxModel();
	StringComboBoxModel fromCBModel = new StringComboBoxModel();
	StringComboBoxModel toCBModel = new StringComboBoxModel();
	TitledBorder actionTitledBorder = new TitledBorder();
	StringComboBoxModel restoreDriveCBModel = new StringComboBoxModel();
	StringComboBoxModel interfaceCBModel = new StringComboBoxModel();
	StringComboBoxModel targetNodeCBModel = new StringComboBoxModel();
	StringComboBoxModel targetIDCBModel = new StringComboBoxModel();
	TitledBorder existingTitledBorder = new TitledBorder();
	TitledBorder FilterTitledBorder = new TitledBorder();
	TitledBorder fromToTitledBorder = new TitledBorder();
	StringComboBoxModel transactionCBModel = new StringComboBoxModel();
	TitledBorder targetTitledBorder = new TitledBorder();
	StringComboBoxModel overCBModel = new StringComboBoxModel();
	StringComboBoxModel usedMediaCBModel = new StringComboBoxModel();

	JButton cliBroButton = new JButton();
	JButtonGroupPanel mailViewButtonGroup = new JButtonGroupPanel();
	JRadioButton mailboxRB = new JRadioButton();
	JRadioButton filesRB = new JRadioButton();

	JButtonGroupPanel mailUserButtonGroup = new JButtonGroupPanel();
	JRadioButton originalMailUserRB = new JRadioButton();
	JRadioButton newMailUserRB = new JRadioButton();
	JTextField newMailUser = new JTextField();
	JButtonGroupPanel mailFolderButtonGroup = new JButtonGroupPanel();
	JRadioButton originalMailFolderRB = new JRadioButton();
	JRadioButton newMailFolderRB = new JRadioButton();
	JTextField newMailFolder = new JTextField();

    ImageIcon sepIcon = new ImageIcon(ImageIcons.getImage("sep"));
    ImageIcon abasIcon = new ImageIcon(ImageIcons.getImage("abas"));
    ImageIcon dbIcon = new ImageIcon(ImageIcons.getImage("db"));
    ImageIcon pathIcon = new ImageIcon(ImageIcons.getImage("path"));
    ImageIcon memIcon = new ImageIcon(ImageIcons.getImage("mem"));
    ImageIcon sloxIcon = new ImageIcon(ImageIcons.getImage("slox"));
    ImageIcon docuIcon = new ImageIcon(ImageIcons.getImage("documentum"));
    ImageIcon userIcon = new ImageIcon(ImageIcons.getImage("hugo"));
	ImageIcon mysqlIcon = new ImageIcon(ImageIcons.getImage("mysql"));
	ImageIcon mailFolderIcon = new ImageIcon(ImageIcons.getImage("mailfolder"));
	ImageIcon mailIcon = new ImageIcon(ImageIcons.getImage("mail"));
	ImageIcon oracleIcon = new ImageIcon(ImageIcons.getImage("oracle"));
	ImageIcon informixIcon = new ImageIcon(ImageIcons.getImage("informix"));
	ImageIcon sapIcon = new ImageIcon(ImageIcons.getImage("sap"));
	ImageIcon outlookIcon = new ImageIcon(ImageIcons.getImage("outlook"));
	ImageIcon ndmpIcon = new ImageIcon(ImageIcons.getImage("ndmp"));
	ImageIcon lotusIcon = new ImageIcon(ImageIcons.getImage("lotus"));
	ImageIcon sqlserverIcon = new ImageIcon(ImageIcons.getImage("sqlserver"));
	ImageIcon postgresIcon = new ImageIcon(ImageIcons.getImage("postgres"));
	ImageIcon groupwiseIcon = new ImageIcon(ImageIcons.getImage("groupwise"));
	ImageIcon netwareIcon = new ImageIcon(ImageIcons.getImage("netware"));
	ImageIcon eDirectoryIcon = new ImageIcon(ImageIcons.getImage("novell_edirectory"));

	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Example: a 1280x1024 screen and a 600x400 frame give the location (340,312).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	public void beginWaitingCursor()
	{
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void endWaitingCursor()
	{
	    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/***************************************************************************
	 * class SymAction
	 **************************************************************************/
	class SymAction implements ActionListener {
		/**
		 * Dispatches by comparing the event source with each button by identity.
		 */
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == weiterButton)
				weiterButton_actionPerformed(event);
			else if (object == backwardButton)
				backwardButton_actionPerformed(event);
			else if (object == abbrechenButton)
				abbrechenButton_actionPerformed(event);
			else if (object == searchButton)
				searchButton_actionPerformed(event);
			else if (object == startButton)
				startButton_actionPerformed(event);
			else if (object == hilfeButton)
				hilfeButton_actionPerformed(event);
			else if (object == memButton)
				memButton_actionPerformed(event);
      else if (object == expertButton)
        expertButton_actionPerformed(event);

      else if (object == cliBroButton)
        cliBroButton_actionPerformed(event);
		}
	}

	/**
	 * The button toggles: the first press opens the browser for the selected target node, and the
	 * second press copies a non-empty selection into restorePath and closes the dialog.
	 */
	void cliBroButton_actionPerformed(ActionEvent event) {
		String host = "";
		String buf = "";

		host = targetNodeCB.getSelectedItem().toString();
		if(gbCliBroFlag == true) {
			buf = gCliBroDialog.getList();
			if (buf.compareTo("") != 0) restorePath.setText(buf);

			gCliBroDialog.dispose();
			gbCliBroFlag = false;
		} else {
			gbCliBroFlag  = true;
			gCliBroDialog = new CliBroDialog(this, host, dbConnection);
			gCliBroDialog.vSetJob("restore");
			gCliBroDialog.vSetTextFiled(restorePath);
		}
	}

	void weiterButton_actionPerformed(ActionEvent event) {
		try {
			curIndex = tabbedPane.getSelectedIndex();
		} catch (Exception ex) {}

		// On tab 2 a filename search needs a pattern. A complete restore skips the file tree on
		// tab 3 and goes straight to tab 4.
		if ((curIndex == 2) && byFilenameRB.isSelected() && searchPatternTextField.getText().equals("")) {
			JOptionPane.showMessageDialog(this, RestoreWizStrings.getString("RestoreWizard.Bitte_geben_Sie_einen_Suchbegriff_f_u00FCr_einen__nDateinamen_oder_Pfad_ein._178"), sTitle, JOptionPane.ERROR_MESSAGE);
			searchPatternTextField.requestFocus();
		}	else if ((curIndex == 2) && taskCompleteCB.isSelected()) {
			tabbedPane.setSelectedIndex(4);
		}	else
			if (curIndex < maxIndex)
				tabbedPane.setSelectedIndex(++curIndex);
	}

	/**
	 * Leaving tab 3 drops the full-tree flag. From tab 4 with a complete restore it returns to tab
	 * 2, mirroring the forward skip.
	 */
	void backwardButton_actionPerformed(ActionEvent event) {
		try {
			curIndex = tabbedPane.getSelectedIndex();
		} catch (Exception ex) {}
		if (curIndex == 3)
			isFullTree = false;

		if ((curIndex == 4) && taskCompleteCB.isSelected()) {
			tabbedPane.setSelectedIndex(2);
		}	else
			if (curIndex > 0)
				tabbedPane.setSelectedIndex(--curIndex);
	}

	/**
	 * A failure while hiding or disposing is ignored, so cancelling never throws.
	 */
	void abbrechenButton_actionPerformed(ActionEvent event) {
		if (direct)
			parent.enableRestore(true);
		try {
			setVisible(false);
			dispose();
		} catch (Exception ex) {}
	}

	/***************************************************************************
	 * class SymChange
	 **************************************************************************/
	class SymChange implements ChangeListener {
		public void stateChanged(ChangeEvent event) {
			Object object = event.getSource();
			if (object == tabbedPane)
				tabbedPane_stateChanged(event);
		}
	}

	/**
	 * Showing the fields also selects the mailbox view, and hiding them deselects it.
	 */
	void switchMailViewFields(boolean b) {
		mailboxRB.setVisible(b);
		mailboxRB.setSelected(b);
		filesRB.setVisible(b);
		mailViewButtonGroup.setVisible(b);
	}

	/**
	 * true shows only the mail user and folder fields; false shows only the path target fields.
	 * The two groups are never visible together.
	 */
	void switchTargetFields(boolean b) {
		toOriginalTargetRB.setVisible(!b);
		toNewTargetRB.setVisible(!b);
		JButtonGroupPanel1.setVisible(!b);
		restorePath.setVisible(!b);
		folderCB.setVisible(!b);
		cliBroButton.setVisible(!b);

		mailUserButtonGroup.setVisible(b);
		originalMailUserRB.setVisible(b);
		newMailUserRB.setVisible(b);
		mailFolderButtonGroup.setVisible(b);
		originalMailFolderRB.setVisible(b);
		newMailFolderRB.setVisible(b);
		newMailUser.setVisible(b);
		newMailFolder.setVisible(b);
	}

	void tabbedPane_stateChanged(ChangeEvent event) {
		try {
			curIndex = tabbedPane.getSelectedIndex();
			// Forward is off on the last tab, and Start is enabled only there.
			weiterButton.setEnabled(curIndex != maxIndex);
			backwardButton.setEnabled(curIndex != 0);
			startButton.setEnabled(curIndex == maxIndex);
		} catch (Exception ex) {}

		if ((curIndex == 1) && byFilenameRB.isSelected()) {
			searchPatternTextField.requestFocus();
		}

		// If no data could be loaded, doClick runs the backward action. That changes the tab and
		// calls this handler again.
		if (curIndex == 2) {
			boolean isFilled = fillAllData();
			int cnt = tasksTable.getSelectedColumnCount();
			weiterButton.setEnabled(cnt > 0);
			if (isFilled)
				makeRestoreName();
			else
				backwardButton.doClick();
		}

		if (curIndex == 3) {
			// Reads the backup type from column 9 of the first row, so the selected task table
			// must hold at least one row here.
			String backupType = selectedTaskTable.getModel().getValueAt(0,9).toString();
			if (taskChanged) {
				if (backupType.equalsIgnoreCase("slox") || backupType.startsWith("SuSE Linux O"))
					isMailBackup = true;
				else
					isMailBackup = false;
				switchMailViewFields(isMailBackup);
				checkSloxViewFeature();
			}

			// Overwrite mode forces the file view even for a mail backup.
			if (isOverwriteMailBackup) {
				isMailBackup = false;
				mailboxRB.setSelected(false);
				filesRB.setSelected(true);
			}
			fillTaskTree();
		}

		// An empty or unwritten selection list switches to a complete restore. The warning appears
		// only when the user had not already chosen a complete restore.
		if (curIndex == 4) {
			int linesWritten = 0;
			if (isTaskTreeFilled)
				linesWritten = writeTreeToFile();

			if (linesWritten > 0) {
				notCompleteRB.setSelected(true);
				notCompleteRB.setEnabled(true);
				taskCompleteCB.setSelected(false);
			} else
				// Liste der zurückzusichernden Dateien ist leer!
				if (!taskCompleteCB.isSelected()) {
					taskCompleteCB.setSelected(true);
          String msg =
            RestoreWizStrings.getString("RestoreWizard.Warnung__nKeine_Datei(en)_ausgew_u00E4hlt_oder_n_181")+
            RestoreWizStrings.getString("RestoreWizard.Fehler_beim_Schreiben_der_Selektionsliste._n_n_182")+
            RestoreWizStrings.getString("RestoreWizard.Es_wird_auf_KOMPLETT_R_u00DCCKSICHERN_umgeschaltet_!_!_183");
					JOptionPane.showMessageDialog(null, msg, sTitle, JOptionPane.ERROR_MESSAGE);
				}

			if (taskCompleteCB.isSelected()) {
				// A complete restore always uses the path target fields, so the mail flag is
				// cleared before switchTargetFields.
				isMailBackup = false;
				completeRB.setSelected(true);
				notCompleteRB.setEnabled(false);
			}

			switchTargetFields(isMailBackup);
			MessageView.trcTA.trace("tabbedPane_stateChanged: diskinfoRB.isSelected: "+diskinfoRB.isSelected());
			switchBackupTypeDependingFields();
			tabbedPane.repaint();
			
			// Filling the comboboxes is deferred until the current event and repaint have
			// finished. The generation list is used only when its checkbox is both enabled and
			// selected.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					fillTargetComboboxes();

					boolean isGenerationRestore = genRestoreCB.isEnabled() && genRestoreCB.isSelected();
					if (isGenerationRestore)
						fillGenerationLabelList();
					else
						fillLabelList();

					if (useRestoreOption)
						fillRestoreOption();
				}
			});
		}
		// Any tab change closes an open search dialog.
		if (dialog != null && dialog.isVisible())
			dialog.dispose();
	}

} // ende RestoreWizard.java
