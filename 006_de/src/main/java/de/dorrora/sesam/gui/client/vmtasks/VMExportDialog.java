/*
 * Shows exported text in a plain-text pane with a Cancel button and, when a task group is given, a
 * button that copies a command to the system clipboard and opens an Editor for that task group.
 * The public constructor first runs the private one to build the layout. It then stores the
 * connection, task group and command that the button's listener reads when the button is clicked.
 */
package de.dorrora.sesam.gui.client.vmtasks;

import de.dorrora.sesam.gui.client.Editor;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.common.text.I18n;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang.StringUtils;

public class VMExportDialog extends JDialog implements ClipboardOwner{

	private static final long serialVersionUID = 6849798947436158400L;
	private final JPanel contentPanel = new JPanel();
	JPanel buttonPane = new JPanel();
	JEditorPane epExportArea = null;
	JButton btnConfig = null;
	private LocalDBConns dbConnection;
	private String taskGroup;
	/**
	 * Lets the anonymous listener pass this dialog as clipboard owner and as editor owner, since
	 * this inside the listener is the listener itself.
	 */
	private VMExportDialog parent = this;
	private String cliCommand;

	/**
	 * Create the dialog.
	 */
	private VMExportDialog(Window owner) {
		super(owner);
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout(0, 0));
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;

		contentPanel.setLayout(new BorderLayout(0, 0));
		contentPanel.add(getEpExportArea());
			// The button is built here, before the public constructor has set taskGroup or
			// cliCommand; its listener reads those fields only when clicked, so the late
			// assignment still takes effect.
			buttonPane.add(getBtnConfig());
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
			JButton cancelButton = new JButton("Cancel");
			cancelButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			buttonPane.add(cancelButton);
	}

	public JButton getBtnConfig() {
		if (btnConfig == null) {
			btnConfig = new JButton(I18n.get("VMDockableTaskManager.Button.ConfigTaskGroup"));
			btnConfig.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// A null or empty task group makes a click do nothing.
					if(StringUtils.isNotEmpty(taskGroup)) {
						StringSelection stringSelection = new StringSelection(cliCommand);
						Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
						clipboard.setContents(stringSelection, parent);
						Editor dlg = new Editor(parent, 8, true, null, dbConnection);
						dlg.setTaskGroupName(taskGroup);
						dlg.setVisible(true);
					}
				}
			});
		}
		// Runs on every call, so the button stays the root pane's default button, which the look
		// and feel normally triggers on Enter.
		getRootPane().setDefaultButton(btnConfig);
		return btnConfig;
	}

	public VMExportDialog(Window owner, LocalDBConns dbConnection, String taskGroup, String cliCommand) {
		this(owner);
		this.dbConnection = dbConnection;
		this.taskGroup = taskGroup;
		this.cliCommand = cliCommand;
		// A null, empty or whitespace-only task group hides the button, leaving only Cancel.
		getBtnConfig().setVisible(StringUtils.isNotBlank(taskGroup));
	}

	public void setText(String content) {
		getEpExportArea().setText(content);
	}

	public JEditorPane getEpExportArea() {
		if(epExportArea == null) {
			epExportArea = new JEditorPane();
			// Plain text, so setText shows the export exactly as given instead of parsing it as
			// HTML or RTF.
			epExportArea.setContentType("text/plain");
		}
		return epExportArea;
	}

	/**
	 * Called when another owner replaces the copied command on the clipboard; nothing is done in
	 * response.
	 */
	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}
}
