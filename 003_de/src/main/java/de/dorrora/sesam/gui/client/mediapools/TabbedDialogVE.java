/*
 * Base dialog that lays out one tabbed pane holding a MediaPoolTab above a MainButtonPanel.
 * Subclasses reach these parts through the protected getters and attach their own behaviour.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TabbedDialogVE extends JDialog {

    private static final long serialVersionUID = 1L;
    private JPanel jContentPane = null;
    private JTabbedPane tabbedPane = null;
	private MediaPoolTab panel = null;
	private MainButtonPanel buttonPanel = null;

	/**
	 * @param parent
	 */
	public TabbedDialogVE(Frame parent) {
		super(parent);
		// initialize runs inside the constructor, so the content pane, tab and button panel all
		// exist before a subclass constructor body runs.
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(513, 322);
		this.setContentPane(getJContentPane());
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
			jContentPane.setSize(new Dimension(365, 218));
			jContentPane.add(getTabbedPane(), BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * @return the tabbedPane
	 */
	protected JTabbedPane getTabbedPane() {
		// Each getter creates its component on the first call and returns the same instance
		// afterwards, so the tab and the content pane share a single panel.
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane();
			// Tab 0 gets the generic media pool title, and subclasses can replace it with
			// setTitleAt.
			tabbedPane
					.addTab(
							LocalStrings.getString("MediaPoolDialog.Pane_Media_pool"),
							null, getPanel(), null);
		}
		return tabbedPane;
	}

	/**
	 * @return the panel
	 */
	protected MediaPoolTab getPanel() {
		if (panel == null) {
			panel = new MediaPoolTab();
		}
		return panel;
	}

	/**
	 * @return the buttonPanel
	 */
	protected MainButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new MainButtonPanel(); 
		}
		return buttonPanel;
	}
}
