/*
 * Shows stack-trace lines in a modal, read-only, monospaced text area with a Close button,
 * parented to the docking frame. The constructor builds the components through lazy getters and
 * then centers the dialog. Callers fill the text with setContent before showing the dialog,
 * because showing a modal dialog blocks the caller. Closing through the window frame saves the
 * bounds with Placer before disposing.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.text.I18n;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TraceDialog extends JDialog {

	private static final long serialVersionUID = 9095485065408024548L;
	private JPanel jContentPane = null;
	private JScrollPane spStackTrace = null;
	private JTextArea taStackTrace = null;
	private JPanel pnlSouth = null;
	private JButton buttonCloseDialog = null;

	private ContextLogger log = new ContextLogger(getClass(),
			SesamComponent.CLIENT);

	/**
	 * The given owner is ignored; the docking frame is used as parent.
	 */
	public TraceDialog(Frame owner) {
		// initialize must run before customInit so the 720x460 size is already set when the dialog
		// is centered.
		super(DockingController.getFrame());
		initialize();
		customInit();
	}

	private void customInit() {
		Placer.centerScreen(this);
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setBounds(new Rectangle(0, 0, 720, 460));
		// Because the dialog is modal, setVisible(true) blocks the caller until the dialog is
		// disposed.
		this.setModal(true);
		// This goes through the setTitle override below, which appends its own suffix to the text.
		this.setTitle(I18n.get("ResultsDialog.Pane.Trace"));
		this.setContentPane(getJContentPane());
		// Only this window-closing path saves the bounds; the Close button disposes directly.
		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(java.awt.event.WindowEvent e) {
				doDisposeAction();
			}
		});
	}

	private void doDisposeAction() {
		Placer.saveBounds(this);
		this.dispose();
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			// The button bar sits at the bottom and the scrolling text area fills the rest.
			jContentPane.add(getPnlSouth(), java.awt.BorderLayout.SOUTH);
			jContentPane.add(getSpStackTrace(), java.awt.BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes spStackTrace
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getSpStackTrace() {
		if (spStackTrace == null) {
			spStackTrace = new JScrollPane();
			// A red one-pixel line border with an empty title, so only the red frame shows.
			spStackTrace.setBorder(javax.swing.BorderFactory
					.createTitledBorder(javax.swing.BorderFactory
							.createLineBorder(Color.red, 1), "",
							javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
							javax.swing.border.TitledBorder.DEFAULT_POSITION,
							new java.awt.Font(SepFont.DEFAULT_NAME,
									SepFont.DEFAULT_STYLE, 11), Color.red));
			spStackTrace
					.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			spStackTrace.setViewportView(getTaStackTrace());
		}
		return spStackTrace;
	}

	/**
	 * This method initializes taStackTrace
	 * 
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getTaStackTrace() {
		if (taStackTrace == null) {
			taStackTrace = new JTextArea();
			taStackTrace.setEditable(false);
			// Without wrapping, each trace line stays on one row, and the monospaced font keeps
			// indentation aligned.
			taStackTrace.setLineWrap(false);
			taStackTrace.setWrapStyleWord(false);
			taStackTrace.setFont(new Font("Monospaced", SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
		}
		return taStackTrace;
	}

	/**
	 * This method initializes pnlSouth
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlSouth() {
		if (pnlSouth == null) {
			java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
			java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
			java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.ipadx = 0;
			gridBagConstraints1.ipady = 0;
			gridBagConstraints1.insets = new java.awt.Insets(0, 8, 0, 8);
			gridBagConstraints1.gridy = 0;

			gridBagConstraints2.gridx = 2;
			gridBagConstraints2.gridy = 0;
			pnlSouth = new JPanel();
			pnlSouth.setLayout(new GridBagLayout());

			// BorderLayout stretches a south component to full width, so the 0 width is ignored
			// and only the 28-pixel height takes effect.
			pnlSouth.setPreferredSize(new Dimension(0, 28));

			// Only the close button is added, in column 1 with 8-pixel insets left and right; as
			// the only cell it is centered in the panel.
			pnlSouth.add(getButtonCloseDialog(), gridBagConstraints1);
		}
		return pnlSouth;
	}

	/**
	 * This method initializes buttonCloseDialog
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getButtonCloseDialog() {
		if (buttonCloseDialog == null) {
			buttonCloseDialog = new JButton();
			buttonCloseDialog.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonCloseDialog.setText(I18n.get("Button.Close"));
			buttonCloseDialog
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							dispose();
						}
					});
		}
		return buttonCloseDialog;
	}

	/**
	 * Appends each string plus the platform line separator after any text already there; nothing
	 * is cleared. For [a, b] on a system that uses \n, the area gains a\nb\n. The text area
	 * already exists because the constructor built it. Anything thrown while appending is
	 * swallowed.
	 */
	public void setContent(List<String> content) {
		try {
			for (String string : content) {
				taStackTrace.append(string);
				taStackTrace.append(System.getProperty("line.separator"));
			}
		} catch (Throwable e) {

		}
	}

	@Override
	public void setTitle(String title) {
		// Every title passed in gets " - " and the trace label appended, including the one set in
		// initialize.
		super.setTitle(title + " - " + I18n.get("ResultsDialog.Pane.Trace"));
	}
}
