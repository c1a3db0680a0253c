package de.dorrora.sesam.gui.client.datastores.properties;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.CloneTaskDialog;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.browsernew.BrowserDto;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.browsernew.ClientBrowserDialog;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.prompt.SepPromptSupport;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;

import org.apache.commons.lang3.StringUtils;

/**
 * Modal dialog that asks for an import file on one drive. Callers read cancelPressed,
 * getSelectedDriveNum and getSelectedFileName after it has closed.
 */
public class DataStoreImportDialog extends JDialog {

	private static final long serialVersionUID = 4260243447224743245L;

	private DataStoreFrame parent = null;

	private DataStoreImportPanel panel;

	private DefaultButtonPanel buttonPanel;

	private HwDrives[] drives = null;

	/**
	 * true when the dialog was canceled
	 */
	public boolean cancelPressed = false;
	private static ContextLogger logger = new ContextLogger(CloneTaskDialog.class, SesamComponent.CLIENT);

	/**
	 * Create the dialog.
	 *
	 * @param owner
	 */
	public DataStoreImportDialog(Window owner) {
		super(owner);
		// APPLICATION_MODAL makes the caller's setVisible(true) block until OK or Cancel disposes
		// the dialog, so results are read only after it closes.
		setModalityType(ModalityType.APPLICATION_MODAL);
		setTitle(I18n.get("DataStoreImportDialog.Title.InitialSeed"));
		setMinimumSize(new Dimension(640, 320));
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().add(getPanel(), BorderLayout.CENTER);
		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Only this constructor sets parent and drives and wires the button and window listeners; the
	 * one-argument constructor only builds the layout.
	 */
	public DataStoreImportDialog(DataStoreFrame parent, HwDrives[] drives) {
		this(parent);
		this.parent = parent;
		this.drives = drives;
		// customInit uses buttonPanel, which getButtonPanel created during this(parent), so it
		// must come after that call.
		customInit();
	}

	private void customInit() {
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

		SymAction lSymAction = new SymAction();
		buttonPanel.getButtonOk().addActionListener(lSymAction);
		buttonPanel.getButtonCancel().addActionListener(lSymAction);
		getPanel().getBtnBrowse().addActionListener(lSymAction);

		// Restores the stored bounds and centers on screen only when retrieveBounds returns false.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
	}

	/**
	 * @return
	 */
	private DefaultButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			// OK and Cancel buttons
			int[] buttons = new int[] { 4, 5 };
			buttonPanel = new DefaultButtonPanel(buttons);
		}
		return buttonPanel;
	}

	/**
	 * @return
	 */
	protected DataStoreImportPanel getPanel() {
		if (panel == null) {
			panel = new DataStoreImportPanel();
		}
		return panel;
	}

	public String getSelectedDriveNum() {
		// Returns the drive id as text. Read it only when cancelPressed is false, because Cancel
		// clears the selection.
		return String.valueOf(getPanel().getCbDrive().getSelected().getId());
	}

	public String getSelectedFileName() {
		return getPanel().getTfFileName().getText();
	}

	/**
	 * window event handler
	 */
	private class SymWindow extends java.awt.event.WindowAdapter {
		@Override
		public void windowOpened(java.awt.event.WindowEvent event) {
			// The combo box is filled when the window opens, not in the constructor, so the drives
			// are sorted only when the dialog is shown.
			fillDialog();
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent event) {
			// Closing through the title bar takes the Cancel path, so cancelPressed is set and the
			// bounds are saved.
			try {
				cancelActionPerformed(null);
			} catch (Exception ignore) {
			}
		}
	}

	private void fillDialog() {
		fillCB();
		initFileName();
	}

	/**
	 * fills the drive combo box with the first drive after sorting
	 */
	private void fillCB() {
		if ((drives != null) && (drives.length > 0)) {
			// Sorts the caller's array in place. Only the first drive by HwDrives.sorter() is
			// offered, so the combo box holds exactly one item. With null or empty drives the box
			// stays empty and Browse does nothing.
			Arrays.sort(drives, HwDrives.sorter());
			List<HwDrives> items = new ArrayList<>();
			items.add(drives[0]);
			getPanel().getCbDrive().setItems(items);
			getPanel().getCbDrive().setSelectedIndex(0);
		}
	}

	/**
	 * method sets the prompt text of the import file name field
	 */
	private void initFileName() {
		SepPromptSupport.setPrompt(I18n.get("DataStoreImportDialog.Prompt.PleaseSelect"), getPanel().getTfFileName());
	}

	private void doDisposeAction() {
		Placer.saveBounds(this);
		dispose();
	}

	private class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// The handlers run synchronously, and Browse keeps the wait cursor shown while the
			// client browser is open.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Object object = event.getSource();
			if (object == buttonPanel.getButtonCancel()) {
				cancelActionPerformed(event);
			} else if (object == buttonPanel.getButtonOk()) {
				okActionPerformed(event);
			} else if (object == getPanel().getBtnBrowse()) {
				browseActionPerformed(event);
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * clear tfFileName and cb and close this dialog, throw flag "cancelPressed" as an indicator for abort current action
	 *
	 * @param event
	 */
	private void cancelActionPerformed(java.awt.event.ActionEvent event) {
		// Clears the field and the selection before disposing, so a cancelled dialog leaves no
		// file name or drive behind.
		getPanel().getTfFileName().setText(null);
		getPanel().getCbDrive().setSelectedItem(null);
		cancelPressed = true;
		doDisposeAction();
	}

	/**
	 * if there are not any text in text field, than info for using user will be shown else dispose this dialog
	 *
	 * @param event
	 */
	private void okActionPerformed(java.awt.event.ActionEvent event) {
		// isBlank also rejects whitespace-only text. The dialog then stays open with focus back in
		// the file field.
		if (StringUtils.isBlank(getPanel().getTfFileName().getText()) || getPanel().getCbDrive().getSelected() == null) {
			getPanel().getTfFileName().requestFocus();
			replyToUser(I18n.get("DataStoreImportDialog.Title.SelectImportFile"),
					I18n.get("DataStoreImportDialog.Message.SelectImportFile"));
			return;
		}
		doDisposeAction();
	}

	/**
	 * method shows ClientBrowserDialog for selecting full import file-name in browser structure. Right now client is linked with selected hw-device
	 *
	 * @param event
	 */
	private void browseActionPerformed(java.awt.event.ActionEvent event) {
		final String method = "browseActionPerformed";
		// Without a drive, or a drive without a client, there is nothing to browse, so the click
		// is ignored.
		HwDrives selectedDrive = getPanel().getCbDrive().getSelected();
		if (selectedDrive == null) {
			return;
		}
		Clients host = selectedDrive.getClient();
		if (host == null) {
			return;
		}
		String selectedPath = null;
		LocalDBConns dbConnection = parent.getServerConnection();
		ClientBrowserDialog browserDialog = new ClientBrowserDialog(this, host, selectedPath, dbConnection, BrowserMethods.BrowserType.IMPORT_DB);
		browserDialog.setVisible(true);
		try {
			BrowserDto retVal = browserDialog.getBrowserDto();
			// The field is overwritten only when the browser reports OK. A failure while reading
			// the result is logged at debug level and leaves the field unchanged.
			if (retVal.isOk()) {
				getPanel().getTfFileName().setText(retVal.getSelectedElements());
			}
		} catch (Exception e) {
			logger.debug(method, e.getMessage());
		}
	}

	/**
	 * method shows warning about not selected fileName for importing
	 *
	 * @param title
	 * @param message
	 */
	private void replyToUser(String title, String message) {
		TimedJOptionPane.showTimeoutDialog(this, // main dialog
				message, // upper message
				title, // title
				-1, // default option type
				0, // error message type

				null, null, // default buttons
				3 // timeout
		);
	}
}
