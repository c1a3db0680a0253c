/*
 * A modal dialog for entering license text, typed or pasted into LicenceFilePanel's text area, or
 * loaded from a file. A loaded file can be a plain .ini file or a .zip archive whose "sm_lic.ini"
 * entry is read. Apply sends the text through the master connection's licenses service. On success
 * it calls start() on the owning LicenseDialog so that dialog reloads and shows the new license,
 * then closes. The dialog is itself the listener for the apply, cancel and load buttons and
 * dispatches by source. SymWindow sets the title and preselects the instruction text on opening.
 * Each path that closes the dialog saves its bounds through Placer before disposing.
 */
package de.dorrora.sesam.gui.client.license;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;

import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystems;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * This Class displays a panel with a textarea for the license data.
 *
 */
public class LicenseFileDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = -5767353884596182582L;
	/**
	 * Logs the start and success of each handler by method name.
	 */
	private final ContextLogger logger = new ContextLogger(getClass());
	private JPanel jContentPane;

	private JButton cancelButton;
	private JButton applyButton;
	private JButton loadFileButton;
	private JPanel panelBotton;
	private LicenceFilePanel licenceFilePanel;
	/**
	 * Holds the result of the last writeLicense call. It stays false until a write succeeds and is
	 * left unchanged when apply runs on blank text.
	 */
	private boolean success;
	private final JFrame parent;
	/**
	 * Its start() is called after a successful write so it reloads the license.
	 */
	private final LicenseDialog licenseDialog;
    /**
     * Used as the window title or inside it, and as the window name.
     */
    private final String sTitle = I18n.get("LicenseDialog.Button.ImportLicense");

	/**
	 * @wbp.parser.constructor
	 */
	public LicenseFileDialog(final JFrame parent, final LicenseDialog licenseDialog) {
		super(parent);
		this.parent = parent;
		this.licenseDialog = licenseDialog;
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		setMinimumSize(new Dimension(720, 560));
		setPreferredSize(new Dimension(720, 600));
		setTitle(""); //$NON-NLS-1$
		setEnabled(true);
		setResizable(true);
		// Because the dialog is modal, the caller's setVisible(true) blocks until this dialog is
		// disposed.
		setModal(true);
		setContentPane(getJContentPane());

		// Bounds saved from an earlier session may override the sizes set above.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
		SymWindow wSym = this.new SymWindow();
		addWindowListener(wSym);
		// actionPerformed compares against the fields directly, which works because these getters
		// have created all three buttons before any event can arrive.
		getApplyButton().addActionListener(this);
		getCancelButton().addActionListener(this);
		getLoadFileButton().addActionListener(this);
	}

	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = UIFactory.createJPanel();
			GridBagLayout gbl_jContentPane = new GridBagLayout();
			gbl_jContentPane.columnWidths = new int[]{0, 0};
			gbl_jContentPane.rowHeights = new int[]{0, 0, 0};
			gbl_jContentPane.columnWeights = new double[]{1.0, Double.MIN_VALUE};
			// Row 0 (the text panel) takes all extra height, and the button row keeps its
			// preferred height.
			gbl_jContentPane.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
			jContentPane.setLayout(gbl_jContentPane);
			GridBagConstraints gbc_licenceFilePanel = new GridBagConstraints();
			gbc_licenceFilePanel.fill = GridBagConstraints.BOTH;
			gbc_licenceFilePanel.insets = new Insets(0, 0, 5, 0);
			gbc_licenceFilePanel.gridx = 0;
			gbc_licenceFilePanel.gridy = 0;
			jContentPane.add(getLicenceFilePanel(), gbc_licenceFilePanel);
			GridBagConstraints gbc_panelBotton = new GridBagConstraints();
			// Anchored east without horizontal fill, so the buttons keep their natural width and
			// sit on the right.
			gbc_panelBotton.anchor = GridBagConstraints.EAST;
			gbc_panelBotton.fill = GridBagConstraints.VERTICAL;
			gbc_panelBotton.gridx = 0;
			gbc_panelBotton.gridy = 1;
			jContentPane.add(getPanelBotton(), gbc_panelBotton);
		}
		return jContentPane;
	}

	private JPanel getPanelBotton() {
		if (panelBotton == null) {
			panelBotton = UIFactory.createJPanel();
			// Right-to-left orientation makes GridBagLayout count columns from the right. The load
			// button (column 0) is rightmost and cancel (column 2) is leftmost.
			panelBotton.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			GridBagLayout gbl_panelBotton = new GridBagLayout();
			// The cancel button's column is at least 85 pixels wide.
			gbl_panelBotton.columnWidths = new int[]{0, 0, 85, 0};
			gbl_panelBotton.rowHeights = new int[]{23, 0};
			gbl_panelBotton.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
			gbl_panelBotton.rowWeights = new double[]{0.0, Double.MIN_VALUE};
			panelBotton.setLayout(gbl_panelBotton);
			GridBagConstraints gbc_loadFileButton = new GridBagConstraints();
			gbc_loadFileButton.fill = GridBagConstraints.BOTH;
			gbc_loadFileButton.insets = new Insets(0, 0, 0, 5);
			gbc_loadFileButton.gridx = 0;
			gbc_loadFileButton.gridy = 0;
			panelBotton.add(getLoadFileButton(), gbc_loadFileButton);
			GridBagConstraints gbc_applyButton = new GridBagConstraints();
			gbc_applyButton.fill = GridBagConstraints.BOTH;
			gbc_applyButton.insets = new Insets(0, 0, 0, 5);
			gbc_applyButton.gridx = 1;
			gbc_applyButton.gridy = 0;
			panelBotton.add(getApplyButton(), gbc_applyButton);
			GridBagConstraints gbc_cancelButton = new GridBagConstraints();
			gbc_cancelButton.fill = GridBagConstraints.BOTH;
			gbc_cancelButton.gridx = 2;
			gbc_cancelButton.gridy = 0;
			panelBotton.add(getCancelButton(), gbc_cancelButton);
		}
		return panelBotton;
	}

	private LicenceFilePanel getLicenceFilePanel() {
		if (licenceFilePanel == null) {
			licenceFilePanel = new LicenceFilePanel();
		}
		return licenceFilePanel;
	}

	private JButton getApplyButton() {
		if (applyButton == null) {
			applyButton = UIFactory.createApplyButton();
		}
		return applyButton;
	}

	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = UIFactory.createCancelButton();
		}
		return cancelButton;
	}

	class SymWindow extends java.awt.event.WindowAdapter {
		@Override
		public void windowOpened(final java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == LicenseFileDialog.this) {
				windowOpenedActions(event);
			}
		}

		@Override
		public void windowClosing(final java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == LicenseFileDialog.this) {
				windowClosingActions(event);
			}
		}
	}

	private void windowOpenedActions(final java.awt.event.WindowEvent event) {
		// The master server's name is added to the title unless the client runs without a master
		// connection.
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(sTitle);
		} else {
			setTitle(I18n.get("MailSend.TitleServer", sTitle, ServerConnectionManager.getMasterConnection().getServerName()));
		}
		setName(sTitle);

		getLicenceFilePanel().getTextArea().setText(I18n.get("LicenseFileDialog.Message.Initial")); //$NON-NLS-1$
		// The whole instruction text is selected, so typing or pasting replaces it at once.
		getLicenceFilePanel().getTextArea().setSelectionStart(0);
		getLicenceFilePanel().getTextArea().setSelectionEnd(getLicenceFilePanel().getTextArea().getText().length());
		getLicenceFilePanel().getTextArea().requestFocus();
	}

	private void windowClosingActions(final java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		Object object = event.getSource();
		if (object == applyButton) {
			applyActionPerformed(event);
		} else if (object == cancelButton) {
			cancelActionPerformed(event);
		} else if (object == loadFileButton) {
			loadFileActionPerformed(event);
		}
	}

	/**
	 * Writes the license data to the server and closes the dialog.
	 *
	 * @param event
	 */
	private void applyActionPerformed(final ActionEvent event) {
		String method = "applyActionPerformed";
		logger.start(method);
		getApplyButton().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			String data = getLicenceFilePanel().getTextArea().getText();
			// Blank text skips the write and just closes the dialog.
			if (StringUtils.isNotBlank(data)) {
				try {
					success = getDataAccess().getLicensesService().writeLicense(data);
				} catch (ServiceException e) {
					String s = I18n.get("LicenseDialog.ErrorImportingLicense", e.getLocalizedMessage());
					JXOptionPane.showMessageDialog(this, s, I18n.get("Common.Title.Error"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				// A write that returns false closes the dialog without refreshing LicenseDialog.
				if (success) {
					licenseDialog.start();
				}
			}

			doDisposeAction();
			logger.success(method);
		} finally {
			getApplyButton().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	private RMIDataAccess getDataAccess() {
		// Writes always go through the master connection, not through LicenseDialog's own
		// connection.
		return ServerConnectionManager.getMasterConnection().getAccess();
	}

	/**
	 * Shows a FileOpenDialog and reads the chosen File.
	 * If a zip archive is chosen, the "sm_lic.ini" entry is read from it.
	 * @param event
	 */
	private void loadFileActionPerformed(final ActionEvent event) {
		String method = "loadFileActionPerformed";
		logger.start(method);
		boolean licFileFound = false;
		// Only an entry named exactly this, case-sensitive and without a directory prefix, counts
		// as the license.
		String c_Zip = "sm_lic.ini"; //$NON-NLS-1$

		File f = showFileChooserDialog();

		// If the chooser is cancelled or the file is unreadable, the text area is left untouched.
		if (f != null && f.canRead()) {
			String content = null;
			StringBuilder logBuf = new StringBuilder();
			ZipFile zipFile;
			// Clears the area before reading. If an IOException occurs, the area stays empty.
			getLicenceFilePanel().getTextArea().setText(content);
			try {
				// The ".zip" suffix is matched case-insensitively. Any other file is read whole as
				// UTF-8 text.
				if (Strings.CI.endsWith(f.getName(), ".zip")) { //$NON-NLS-1$
					zipFile = new ZipFile(f);
					Enumeration<? extends ZipEntry> entries = zipFile.entries();
					logger.info(method, "get license file from {0}", zipFile.getName());
					// logBuf collects the archive name and every entry name. It is shown only when
					// no license entry is found.
					logBuf.append(String.format("%s%n", MessageFormat.format(I18n.get("LicenseDialog.ReadFile"), zipFile.getName())));
					while (entries.hasMoreElements()) {
						ZipEntry entry = entries.nextElement();
						logger.info(method, "read file {0}", entry.getName());
						logBuf.append(String.format("%s%n", entry.getName()));
						// If several entries have this name, the last one read wins.
						if (c_Zip.equals(entry.getName())) {
							licFileFound = true;
							logger.info(method, "found license file {0}", entry.getName());
							InputStream stream = zipFile.getInputStream(entry);
							List<String> contentList = IOUtils.readLines(stream, "UTF-8");
							StringBuilder sb = new StringBuilder();
							int i = 0;
							for (String str : contentList) {
								// Each line is rejoined with the platform line separator, so
								// "a\r\nb" becomes "a%nb%n" with %n as that separator.
								sb.append(String.format("%s%n", str));
								i++;
							}
							content = sb.toString();
							logger.info(method, "{0} lines of license file {1} read.", i, entry.getName());
						}
					}
					// Without a license entry, the area shows the entry listing, a not-found
					// message and the initial instructions instead.
					if (!licFileFound) {
						logBuf.append(String.format("%s%n", "\n"));
						logBuf.append(
								String.format("%s%n", MessageFormat.format(I18n.get("LicenseDialog.NoSmLic"), zipFile.getName())));
						logBuf.append(String.format("%s%n", "\n"));
						logBuf.append(String.format("%s%n", I18n.get("LicenseFileDialog.Message.Initial")));
						content = logBuf.toString();
					}
					logger.info(method, "closing license file {0}", zipFile.getName());
					zipFile.close();
				} else {
					// For a plain file licFileFound stays false, so the loaded text is also fully
					// selected below.
					content = FileUtils.readFileToString(f, "UTF-8");
				}
				getLicenceFilePanel().getTextArea().setText(content);
				// Selecting everything lets the user overwrite the shown text directly.
				if (!licFileFound) {
					getLicenceFilePanel().getTextArea().setSelectionStart(0);
					getLicenceFilePanel().getTextArea()
							.setSelectionEnd(getLicenceFilePanel().getTextArea().getText().length());
					getLicenceFilePanel().getTextArea().requestFocus();
				}
				logger.info(method, "display the content of license file {0}", f);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		logger.success(method);
	}

	/**
	 * @return the chosen file, or null if the dialog was cancelled
	 */
	private File showFileChooserDialog() {
		JFileChooser chooser = UIFactory.createJFileChooser();
		// The path names a file in the home directory. JFileChooser uses the parent of a
		// non-directory, so the chooser opens in the home directory.
		String defaultFileName = System.getProperty("user.home") + FileSystems.getDefault().getSeparator()
				+ "sm_lic.ini"; //$NON-NLS-1$ //$NON-NLS-2$
		chooser.setCurrentDirectory(new File(defaultFileName));
		chooser.resetChoosableFileFilters();
		// The filter limits what the chooser lists to .ini and .zip files. loadFileActionPerformed
		// treats any non-zip file as text.
		FileNameExtensionFilter filter = new FileNameExtensionFilter(".ini, .zip", "ini", "zip"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		chooser.setFileFilter(filter);
		int returnVal = chooser.showOpenDialog(parent);
		// Only CANCEL_OPTION is mapped to null here. Other results return getSelectedFile(), which
		// the caller still checks for null.
		if (returnVal == JFileChooser.CANCEL_OPTION) {
			return null;
		}
		return chooser.getSelectedFile();
	}

	private void cancelActionPerformed(final ActionEvent event) {
		doDisposeAction();
	}

	private void doDisposeAction() {
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * @return the success
	 */
	public boolean isSuccess() {
		// Reports whether the last license write succeeded. It is false if apply never wrote
		// anything.
		return success;
	}

	private JButton getLoadFileButton() {
		if (loadFileButton == null) {
			loadFileButton = UIFactory.createJButton(I18n.get("LicenseFileDialog.Button.LoadFromFile")); //$NON-NLS-1$

		}
		return loadFileButton;
	}
}
