/*
 * Runs a database export from a modal dialog in which the user picks a target file. OK first
 * checks that the file field is not empty. It then shows a wait cursor and calls executeSmDbExport
 * through a CajoExeAccessNew built on the stored LocalDBConns. An empty return string counts as
 * success and closes the dialog; any other string is shown as a warning. In both cases the tree of
 * the active tab is refreshed afterwards. Closing, whether after success or through Cancel, saves
 * the window bounds before disposing.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoExeAccessNew;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.SocketException;

import javax.swing.JDialog;
import javax.swing.JLabel;

public class ExportSesamDBDialog extends JDialog {
	private static final long serialVersionUID = -3700880708567195500L;

	/**
	 * Used only to log the SocketException from the export call.
	 */
	private SesamLogger sesamLogger = new SesamLogger(getClass(), SesamComponent.SWINGUI);

	private DefaultButtonPanel buttonPanel = null;

	private ExportSesamDBPanel exportSesamDBPanel;

	/**
	 * Assigned only by the two-argument constructor, after this() has already built the UI, and
	 * read when an export starts.
	 */
	private LocalDBConns dbConnection;

	private JLabel lblDBIcon;

	public static void main(String[] args) {
		try {
			ExportSesamDBDialog dialog = new ExportSesamDBDialog();
			dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Constructor
	 */
	public ExportSesamDBDialog() {
		initialize();
		customInit();
		// Bounds saved by an earlier close win; otherwise the 584x395 size from initialize is
		// centred.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
	}

	public ExportSesamDBDialog(Frame parent, LocalDBConns dbConnection) {
		// Runs the full UI setup and placement first, then stores the connection and makes the
		// dialog modal.
		this();
		this.dbConnection = dbConnection;
		setModal(true);
	}

	private void customInit() {
		// Both buttons are reached through getButtonPanel, which builds the panel on first use, so
		// the listeners attach to the same panel that initialize placed in the south area.
		getButtonPanel().getButtonOk().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed();
			}
		});
		getButtonPanel().getButtonCancel().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButton_actionPerformed();
			}
		});
	}

	/**
	 * Method initialize.
	 */
	private void initialize() {
		setTitle(LocalStrings.getString("ExportSesamDBDialog.Titel"));
		setIconImage(SesamIconsFactory.getImageIcon("images/Icon-SEPsesam120327.ico").getImage());
		setBounds(100, 100, 584, 395);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
		getContentPane().add(getExportSesamDBPanel(), BorderLayout.CENTER);
		getContentPane().add(getLblDBIcon(), BorderLayout.WEST);
	}

	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// For example, a 1920x1080 screen and a 584x395 dialog give (1336/2, 685/2), so the dialog
		// is placed at (668, 342) after integer division.
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	private DefaultButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			// OK and Cancel buttons
			int buttons[] = { 4, 5 };
			buttonPanel = new DefaultButtonPanel(buttons);
		}
		return buttonPanel;
	}

	/**
	 * Returns the ExportSesamDBPanel
	 *
	 * @return ExportSesamDBPanel
	 */
	private ExportSesamDBPanel getExportSesamDBPanel() {
		if (exportSesamDBPanel == null) {
			exportSesamDBPanel = new ExportSesamDBPanel();
		}
		return exportSesamDBPanel;
	}

	/**
	 * Export executing process callback
	 */
	void okButton_actionPerformed() {
		// Only an exactly empty field is rejected; a whitespace-only path passes through to the
		// export.
		if (getExportSesamDBPanel().getTextFieldSelectedFile().getText().isEmpty()) {
			final String titel = LocalStrings.getString("ImportExportSesamDBDialog.Title_Warning");
			final String message = LocalStrings.getString("ExportSesamDBDialog.Message_No_File_selected");
			JXOptionPane.showMessageDialog(this, message, titel, 2);
		} else {
			String fileName = getExportSesamDBPanel().getTextFieldSelectedFile().getText();
			// The export runs synchronously inside the button listener, so the wait cursor stays
			// visible until the call returns and is then reset.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			String retVal = startSmDbExport(fileName);

			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// A SocketException comes back as its non-empty toString text, so it takes the warning
			// branch just like a failure message returned by the service.
			boolean success = (retVal.length() == 0);
			if (success) {
				doDisposeAction();
			} else {
				JXOptionPane.showMessageDialog(this, retVal, LocalStrings.getString("ExportSesamDBDialog.Title_Warning"), 2);
			}
			// The refresh runs on both branches, including after the dialog has been disposed.
			CenterArea.getInstance().refreshTreeOfActiveTab();

		}
	}

	private String startSmDbExport(String fileName) {
		String function = "export";
		ExeInfo result = null;
		// A new access object is built for each export from the connection given to the
		// constructor.
		final CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
		try {
			 result = trans.executeSmDbExport(function, fileName);
		} catch (SocketException e) {
			sesamLogger.error(getClass().getName()+".executeSmDbExport: "+e.getMessage());
			// no result available, report the failure as a non-empty return value
			return e.toString();
		}
		// The returned retVal string decides success in okButton_actionPerformed: an empty string
		// means the export succeeded.
		return result.getRetVal();
	}

	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Closes the window
	 */
	void cancelButton_actionPerformed() {
		doDisposeAction();
	}

	/**
	 * Finally disposes the window
	 */
	private void doDisposeAction() {
		try {
			// Bounds are saved before dispose so that the next Placer.retrieveBounds can restore
			// them; any exception is swallowed and the window may then stay open.
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {
		}
	}

	private JLabel getLblDBIcon() {
		if (lblDBIcon == null) {
			// The label shows both the localised text and the export icon in a 125x125 area on the
			// west side of the dialog.
			lblDBIcon = new JLabel(LocalStrings.getString("ExportSesamDBPanel.lblL.text"));//$NON-NLS-1$
			lblDBIcon.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			lblDBIcon.setPreferredSize(new java.awt.Dimension(125, 125));
			lblDBIcon.setIcon(SesamIconsFactory.getImageIcon("/images/DB_export.gif"));
		}
		return lblDBIcon;
	}

}
