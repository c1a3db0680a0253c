/*
 * Modal dialog for importing a database file through the server connection passed to the
 * constructor. The browse button opens a ClientBrowserDialog for client 0, seeded with the current
 * path, and writes the selection back into the panel's text field. OK sends that path to the info
 * service's startSMDBUpdate and terminates the application on success; on failure it shows the
 * service's message. Window bounds are restored on construction when previously saved, and saved
 * again whenever doDisposeAction closes the dialog.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.client.rest.impl.service.InfoServiceRestImpl;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.browsernew.BrowserDto;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.browsernew.ClientBrowserDialog;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public class ImportSesamDBDialog extends JDialog {

	private static final long serialVersionUID = 5593495161727249572L;
	private ContextLogger logger = new ContextLogger(getClass(),SesamComponent.CLIENT);

	private DefaultButtonPanel buttonPanel = null;
	private ImportSesamDBPanel importSesamDBPanel;
	private LocalDBConns dbConnection;
	private ClientBrowserDialog browserDialog;

	
	
	public ImportSesamDBDialog(Window parent, LocalDBConns dbConnection) {
		super();
		setModal(true);
		this.dbConnection = dbConnection;
		
		initialize();
		customInit();
		
		// Saved bounds from an earlier showing are reused, and only when none can be retrieved is
		// the dialog centered on screen.
		if(!Placer.retrieveBounds(this)) Placer.centerScreen(this);
		
		
		
	}

	private void customInit() {
		final String method = "customInit"; 
		
		getImportSesamDBPanel().getCliBroButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				logger.debug(method, "ImportSesamDBDialog getCliBroButton: actionPerformed");
				cliBroButton_actionPerformed();
			}
		});


		getButtonPanel().getButtonOk().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed();
			}
		});
		getButtonPanel().getButtonCancel().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				cancelButton_actionPerformed();
			}

		});
	}

	/**
	 * This private method initializes this
	 */
	private void initialize() {

		setTitle(I18n.get("ImportSesamDBDialog.Titel"));
		setMinimumSize(UIFactory.scaleDimension(new Dimension(560, 420)));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
		getContentPane().add(getImportSesamDBPanel(), BorderLayout.CENTER);
		
	}

	/**
	 * This method initializes buttonPanel
	 *
	 * @return DefaultButtonPanel
	 */
	private DefaultButtonPanel getButtonPanel() {

		if (buttonPanel == null) {
			// OK and Cancel buttons
			int[] buttons = { 4, 5 };
			buttonPanel = new DefaultButtonPanel(buttons);
		}
		return buttonPanel;

	}

	/**
	 * This method initializes importSesamDBPanel
	 *
	 * @return ImportSesamDBPanel
	 */
	private ImportSesamDBPanel getImportSesamDBPanel() {

		if (importSesamDBPanel == null) {
			importSesamDBPanel = new ImportSesamDBPanel();
		}
		return importSesamDBPanel;

	}

	/**
	 * ruft den Dialog ClientBrowserDialog auf
	 */
	private void cliBroButton_actionPerformed() {

		// Client 0 is fetched through the connection's data access; if it comes back null the
		// button does nothing.
		Clients client = getDataAccess().getClient(0L);
		if (client == null) return;

		// The current text-field path is handed to the browser as its starting point.
		String dataStorePath = getImportSesamDBPanel().getTextFieldSelectedFile().getText();
		
		browserDialog = new ClientBrowserDialog(this, client,dataStorePath, dbConnection, BrowserMethods.BrowserType.IMPORT_DB);
		browserDialog.setVisible(true);

		// The browser's result is read as soon as setVisible returns and replaces the text field
		// with getSelectedElements.
		BrowserDto retVal = browserDialog.getBrowserDto();

		getImportSesamDBPanel().getTextFieldSelectedFile().setText(retVal.getSelectedElements());
	}



	/**
	 * Startet den Import der ausgewaehlten Datei in die SESAM-Datenbank
	 * und beendet die Anwendung nach erfolgreichem Import.
	 */
	void okButton_actionPerformed() {

		
		// An empty path only shows a warning, yet the dialog is still disposed afterwards, because
		// doDisposeAction runs after both branches.
		if (getImportSesamDBPanel().getTextFieldSelectedFile().getText().isEmpty()) {
			
			String titel = I18n.get("ImportExportSesamDBDialog.Title.Warning");
			String message = I18n.get("ImportSesamDBDialog.Message.NoFileSelected");

			JXOptionPane.showMessageDialog(this, message, titel, JXOptionPane.WARNING_MESSAGE);

		} else {

			String fileName = getImportSesamDBPanel().getTextFieldSelectedFile().getText();

			// The wait cursor covers the service call and is reset after the try, whether the
			// import failed or not.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			InfoServiceRestImpl access = getServerConnection().getAccess().getInfoService();
			
			try {
				access.startSMDBUpdate(fileName, false,true);
				String titel = I18n.get("ImportSesamDBDialog.Titel");
				String message = I18n.get("ImportExportSesamDBDialog.Message.ImportDbComplete");
				
				JXOptionPane.showMessageDialog(this, message, titel, JXOptionPane.INFORMATION_MESSAGE);
				
				// A successful import ends the process with status 0 after the message, so
				// execution reaches the code after the try only when a ServiceException was
				// caught.
				System.exit(0);

			} catch (ServiceException e) {
				String message = e.getMessage(); 
				String titel = I18n.get("ImportSesamDBDialog.Title_Warning");
				JXOptionPane.showMessageDialog(this, message, titel, JXOptionPane.WARNING_MESSAGE);
				
			}
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			
		}
		
		// Runs after the no-file warning and after a failed import alike, so the user has to
		// reopen the dialog to try again.
		doDisposeAction();

	}

	/**
	 * Getter für den Server
	 * 
	 */
	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Bei der Cancel-Bestaetigung des buttonPanels wird dieser Dialog vernichtet
	 */
	void cancelButton_actionPerformed() {
		doDisposeAction();
	}
	
	/**
	 * Bounds are saved before dispose so a later instance can restore them in its constructor.
	 * Exceptions from either step are caught here and do not reach the button handlers.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception e) {
		}

	}

	private RMIDataAccess getDataAccess() {
		return dbConnection.getAccess();
	}
	
}
