/*
 * Modal dialog in which the user picks a drive and an import file for a data store. The
 * no-argument constructor builds the three panels through lazy getters. The two-argument
 * constructor then stores the parent and the drive array and wires the listeners. Opening the
 * window fills the drive combo box and the file-name prompt. Browse opens a client browser on the
 * selected drive's client and copies its choice into the text field. OK checks the input, while
 * Cancel or closing clears it and sets cancelPressed; both save the bounds and dispose, so callers
 * can read the getters and the flag once the modal dialog has closed.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.gui.client.CloneTaskDialog;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.browsernew.ClientBrowserDialog;
import de.dorrora.sesam.gui.client.browsernew.TaskBrowserRetVal;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepComboBoxType;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.TimedJOptionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.commons.lang.StringUtils;
import org.jdesktop.xswingx.PromptSupport;

/**
 * Dialog zur Auswahl eines Laufwerks und einer Importdatei
 * fuer den Import in einen DataStore.
 */

public class DataStoreImportDialog extends javax.swing.JDialog {
	/**
	 * For serialization.
	 */
	private static final long serialVersionUID = 4260243447224743245L;

	private JPanel descriptionPanel;
	private JTextArea taDescription;
	private DefaultButtonPanel buttonPanel;
	private JPanel centerPanel;
	private SepLabel lblDriveNum;
	private JLabel lblPleaseSelect;
	private JTextField tfFileName;
	private JButton btnBrowse;

	/**
	 * Set only by the two-argument constructor; browseActionPerformed takes the server connection
	 * for the client browser from it.
	 */
	private DataStoreFrame parent = null;

	/**
	 * The caller's array itself, not a copy: fillCB sorts it in place, so the caller sees the new
	 * order.
	 */
	private HwDrives drives[] = null;

	/**
	 * Shows whether the user presses cancel.
	 */
	public boolean cancelPressed = false;

	private static ContextLogger logger = new ContextLogger(CloneTaskDialog.class, SesamComponent.CLIENT);

	/**
	 * Builds the layout eagerly, so buttonPanel already exists when customInit later reads its
	 * buttons directly.
	 */
	public DataStoreImportDialog() {
		setModal(true);
		setTitle(I18n.get("DataStoreImportDialog.Title.InitialSeed"));
		
		setSize(new Dimension(650, 320));
		getContentPane().add(getDescriptionPanel(), BorderLayout.NORTH);
		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
		getContentPane().add(getCenterPanel(), BorderLayout.CENTER);
	}

	/**
	 * Konstruktor
	 * 
	 * @param parent
	 *            Eltern-Objekt des Typs DataStoreFrame
	 */
	public DataStoreImportDialog(DataStoreFrame parent, HwDrives[] drives) {
		this();
		this.parent = parent;
		this.drives = drives;

		// Must follow this(), because customInit attaches listeners to buttonPanel and btnBrowse,
		// which the no-argument constructor created.
		customInit();
	}

	private void customInit() {

		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

		SymAction lSymAction = new SymAction();
		buttonPanel.getOk().addActionListener(lSymAction);
		buttonPanel.getCancel().addActionListener(lSymAction);
		getBtnBrowse().addActionListener(lSymAction);

		// Danach die Position des Fesnters setzen
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
	}

	private JPanel getDescriptionPanel() {
		if (descriptionPanel == null) {
			descriptionPanel = new JPanel();
			GridBagLayout gbl_descriptionPanel = new GridBagLayout();
			gbl_descriptionPanel.columnWidths = new int[] { 0, 0 };
			// Fixes the description row at 96 pixels; column weight 1.0 lets the text area take
			// the full width.
			gbl_descriptionPanel.rowHeights = new int[] { 96, 0 };
			gbl_descriptionPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
			gbl_descriptionPanel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
			descriptionPanel.setLayout(gbl_descriptionPanel);
			GridBagConstraints gbc_taDescription = new GridBagConstraints();
			gbc_taDescription.fill = GridBagConstraints.HORIZONTAL;
			gbc_taDescription.anchor = GridBagConstraints.NORTH;
			gbc_taDescription.gridx = 0;
			gbc_taDescription.gridy = 0;
			descriptionPanel.add(getTaDescription(), gbc_taDescription);
		}
		return descriptionPanel;
	}

	private JTextArea getTaDescription() {
		if (taDescription == null) {
			taDescription = new JTextArea();
			taDescription.setMargin(new Insets(12, 12, 12, 12));
			taDescription.setLineWrap(true);
			taDescription.setEditable(false);
			taDescription.setWrapStyleWord(true);
			taDescription.setRows(3);
			taDescription.setText(I18n.get("DataStoreImportDialog.Textfield.Description"));
		}
		return taDescription;
	}

	private DefaultButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			// OK and Cancel buttons
			final int[] buttons = { 4, 5 };
			buttonPanel = new DefaultButtonPanel(buttons);
		}
		return buttonPanel;
	}

	private JPanel getCenterPanel() {
		if (centerPanel == null) {
			centerPanel = new JPanel();
			GridBagLayout gbl_centerPanel = new GridBagLayout();
			// Columns 0 and 5 are 10-pixel margins, and rows 1 and 3 are 15-pixel spacers. Column
			// 3 carries the only weight, so it absorbs extra width. The file field spans columns 1
			// to 3, which places the browse button in column 4 at its right.
			gbl_centerPanel.columnWidths = new int[] { 10, 0, 0, 0, 0, 10, 0 };
			gbl_centerPanel.rowHeights = new int[] { 0, 15, 0, 15, 0, 0 };
			gbl_centerPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
			gbl_centerPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
			centerPanel.setLayout(gbl_centerPanel);
			GridBagConstraints gbc_lblPleaseSelect = new GridBagConstraints();
			gbc_lblPleaseSelect.anchor = GridBagConstraints.NORTH;
			gbc_lblPleaseSelect.fill = GridBagConstraints.BOTH;
			gbc_lblPleaseSelect.insets = new Insets(0, 0, 5, 5);
			gbc_lblPleaseSelect.gridwidth = 4;
			gbc_lblPleaseSelect.gridx = 1;
			gbc_lblPleaseSelect.gridy = 0;
			centerPanel.add(getLblPleaseSelect(), gbc_lblPleaseSelect);
			GridBagConstraints gbc_lblDriveNum = new GridBagConstraints();
			gbc_lblDriveNum.anchor = GridBagConstraints.EAST;
			gbc_lblDriveNum.fill = GridBagConstraints.BOTH;
			gbc_lblDriveNum.insets = new Insets(0, 0, 5, 5);
			gbc_lblDriveNum.gridx = 1;
			gbc_lblDriveNum.gridy = 2;
			centerPanel.add(getLblDriveNum(), gbc_lblDriveNum);
			GridBagConstraints gbc_cbDrive = new GridBagConstraints();
			gbc_cbDrive.fill = GridBagConstraints.BOTH;
			gbc_cbDrive.insets = new Insets(0, 0, 5, 5);
			gbc_cbDrive.gridx = 2;
			gbc_cbDrive.gridy = 2;
			centerPanel.add(getCbDrive(), gbc_cbDrive);
			GridBagConstraints gbc_tfFileName = new GridBagConstraints();
			gbc_tfFileName.fill = GridBagConstraints.BOTH;
			gbc_tfFileName.insets = new Insets(0, 0, 0, 5);
			gbc_tfFileName.gridwidth = 3;
			gbc_tfFileName.gridx = 1;
			gbc_tfFileName.gridy = 4;
			centerPanel.add(getTfFileName(), gbc_tfFileName);
			GridBagConstraints gbc_btnBrowse = new GridBagConstraints();
			gbc_btnBrowse.fill = GridBagConstraints.BOTH;
			gbc_btnBrowse.insets = new Insets(0, 0, 0, 5);
			gbc_btnBrowse.gridx = 4;
			gbc_btnBrowse.gridy = 4;
			centerPanel.add(getBtnBrowse(), gbc_btnBrowse);
		}
		return centerPanel;
	}

	private SepLabel getLblDriveNum() {
		if (lblDriveNum == null) {
			lblDriveNum = new SepLabel(I18n.get("Label.Drive"));
			lblDriveNum.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return lblDriveNum;
	}

	private JLabel getLblPleaseSelect() {
		if (lblPleaseSelect == null) {
			lblPleaseSelect = new JLabel(I18n.get("DataStoreImportDialog.Label.PleaseSelect"));
			lblPleaseSelect.setOpaque(true);
			lblPleaseSelect.setHorizontalAlignment(SwingConstants.LEFT);
			lblPleaseSelect.setForeground(SepColor.BLUE);
			lblPleaseSelect.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_14));
		}
		return lblPleaseSelect;
	}

	private JTextField getTfFileName() {
		if (tfFileName == null) {
			tfFileName = new JTextField();
			tfFileName.setColumns(10);
		}
		return tfFileName;
	}

	private JButton getBtnBrowse() {
		if (btnBrowse == null) {
			btnBrowse = new JButton(I18n.get("Dialog.Button_Browse"));
		}
		return btnBrowse;
	}

	private SepComboBox<HwDrives> cbDrive;

	/**
	 * Created empty; fillCB supplies its only item when the window opens.
	 */
	private SepComboBox<HwDrives> getCbDrive() {
		if (cbDrive == null) {
			cbDrive = new SepComboBox<>(SepComboBoxType.AUTOCOMPLETE, "cbDrive");
			cbDrive.setMinimumSize(new Dimension(200, 24));
		}

		return cbDrive;
	}

	/**
	 * Converts the selected drive's id to text, for example id 7 gives "7". It needs a selection,
	 * which okActionPerformed requires before the dialog closes through OK.
	 */
	public String getSelectedDriveNum() {
		return String.valueOf(getCbDrive().getSelected().getId());

	}

	/**
	 * After Cancel this returns empty text, because cancelActionPerformed clears the field.
	 */
	public String getSelectedFileName() {
		return getTfFileName().getText();
	}

	private class SymWindow extends java.awt.event.WindowAdapter {
		/**
		 * Runs when the window first opens, so the drive array has to be passed in before the
		 * dialog is shown.
		 */
		public void windowOpened(java.awt.event.WindowEvent event) {
			fillDialog();
		}

		public void windowClosing(java.awt.event.WindowEvent event) {
			// Closing through the window frame takes the same path as Cancel; exceptions are
			// swallowed so the close itself is not interrupted.
			try {
				cancelActionPerformed(null);
			} catch (Exception e) {
			}
		}
	}

	private void fillDialog() {
		fillCB();
		initFileName();
	}

	/**
	 * Method for setting the CB ow the drives
	 * 
	 */
	private void fillCB() {
		// With a null or empty array the combo box stays empty, so OK rejects the input and Browse
		// returns at once.
		if (drives == null || drives.length <= 0) {
		} else {
			// Only the first drive after sorting is offered. With two drives, the combo box holds
			// just the one that HwDrives.sorter() places first, and that drive is preselected.
			Arrays.sort(drives, HwDrives.sorter());
			List<HwDrives> items = new ArrayList<HwDrives>();
			items.add(drives[0]);
			getCbDrive().setItems(items);
			getCbDrive().setSelectedIndex(0);
		}
	}

	private void initFileName() {
		// The prompt text appears while the field is empty and does not count as content, so the
		// blank check in okActionPerformed still rejects it.
		PromptSupport.setPrompt(I18n.get("DataStoreImportDialog.Prompt.PleaseSelect"), getTfFileName());
	}

	/**
	 * Method for disposing the dialog
	 * @category GUI-Helper 
	 */
	private void doDisposeAction() {
		// Bounds are saved before disposal so that Placer.retrieveBounds can restore them the next
		// time the dialog opens.
		Placer.saveBounds(this);
		this.dispose();
	}

	private class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			// The wait cursor stays on for the whole handler, including the client browser opened
			// by Browse, and is reset after dispatch.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Object object = event.getSource();
			if (object == buttonPanel.getCancel()) {
				cancelActionPerformed(event);
			} else if (object == buttonPanel.getOk()) {
				okActionPerformed(event);
			} else if (object == getBtnBrowse()) {
				browseActionPerformed(event);
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Method for actions after a cancel button has been clicked
	 * @param event
	 *            ActionEvent that has to be handed over in that case
	 * @category Button_Events 
	 */
	private void cancelActionPerformed(java.awt.event.ActionEvent event) {
		// Clearing both inputs stops the getters from reporting a choice the user abandoned;
		// cancelPressed is what distinguishes this path from OK.
		getTfFileName().setText(null);
		getCbDrive().setSelectedItem(null);
		cancelPressed = true;
		doDisposeAction();
	}

	/**
	 * Method for actions after an ok button has been clicked
	 * @param event
	 *            ActionEvent that has to be handed over in that case
	 * @category Button_Events 
	 */
	private void okActionPerformed(java.awt.event.ActionEvent event) {
		// isBlank also rejects whitespace, so "   " counts as no file. On failure the focus moves
		// to the field, an error message appears and the dialog stays open.
		if (StringUtils.isBlank(getTfFileName().getText()) || getCbDrive().getSelected() == null) {
			getTfFileName().requestFocus();
			replyToUser(I18n.get("DataStoreImportDialog.Title.SelectImportFile"),
					I18n.get("DataStoreImportDialog.Message.SelectImportFile"));
			return;
		}

		// Valid input closes the dialog with cancelPressed still false, and the selections stay
		// readable.
		doDisposeAction();
	}

	private void browseActionPerformed(ActionEvent event) {
		final String method = "browseActionPerformed";

		// Initialisierung des ClientBrowsers
		HwDrives drive = getCbDrive().getSelected();
		// Without a selected drive, or a client behind it, Browse does nothing and shows no
		// message.
		if (drive == null) {
			return;
		}
		Clients host = drive.getClient();
		if (host == null) {
			return;
		}
		// Passing null starts the browser without a preset path.
		String selectedPath = null;

		LocalDBConns dbConnection = parent.getServerConnection();
		Integer browserMode = 1;
		BrowserMethods.BrowserType browserType = BrowserMethods.BrowserType.DATASTORE_BROWSER;
		// The browser result is read only after setVisible returns below.
		logger.info(method, "Open browser on client {0}", host.getName());
		ClientBrowserDialog browserDialog = new ClientBrowserDialog(this, host, selectedPath, dbConnection,
				browserType);

		browserDialog.setVisible(true);

		// Auswahl übernehmen
		TaskBrowserRetVal retVal;
		try {
			// An exception while reading the result is logged at debug level only, and the file
			// field keeps its previous text.
			retVal = browserDialog.getTaskData();

			if (retVal.isOK) {
				// Eingabefeld fuellen
				getTfFileName().setText(retVal.selectedElements);
			}
		} catch (Exception e) {
			logger.debug(method, e.getMessage());
		}

	}

	/**
	 * Output a dialog to the user
	 * 
	 * @param title
	 *            Title of the dialog
	 * @param msg
	 *            Message, that will be showed in the dialoag
	 */
	private void replyToUser(String title, String msg) {
		// Shows an error-type message anchored on this dialog, with a single default option and no
		// custom buttons; TimedJOptionPane receives 3 as its last argument.
		final Component parentComponent = this;
		final int optionType = JOptionPane.DEFAULT_OPTION;
		final int messageType = JOptionPane.ERROR_MESSAGE;
		final Object[] options = null;
		final Object initialValue = null;
		TimedJOptionPane.showTimeoutDialog(parentComponent, msg, title, optionType, messageType, options, initialValue,
				3);
	}

}
