/*
 * Shows the table scroll pane of a PanelBrowser in the center and, below it, a strip holding a
 * group of two radio buttons for a mailbox view and a file view. Components are created lazily by
 * their getters and cached in fields, so each getter returns one shared instance.
 * getTableScrollPane takes its scroll pane from the browser that getPanelBrowser creates. Callers
 * of getPanelBrowser therefore work on the same browser whose table is displayed here. The search
 * button is built only when getSearchButton is called.
 */
package de.dorrora.sesam.gui.client.wizard.panels;

import com.jidesoft.grid.TableScrollPane;
import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.browsernew.PanelBrowser;
import de.dorrora.sesam.gui.client.wizard.RWStrings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RWJPanel4 extends JPanel {

	private static final long serialVersionUID = 2128560600573285116L;
	private JPanel searchPanel = null;
	private JButtonGroupPanel mailViewButtonGroup = null;
	private JRadioButton mailboxRB = null;
	private JRadioButton filesRB = null;
	private JButton searchButton = null;
	private PanelBrowser panelBrowser = null;
	private TableScrollPane tableScrollPane = null;

	/**
	 * This is the default constructor
	 */
	public RWJPanel4() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// setSize only gives an initial size; once a parent's layout manager positions the panel,
		// it uses the preferred size, which is also 588 by 358.
		this.setSize(588, 358);
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(588, 358));
		this.add(getTableScrollPane(), BorderLayout.CENTER);
		this.add(getSearchPanel(), BorderLayout.SOUTH);
	}
	/**
	 * This method initializes searchPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getSearchPanel() {
		if (searchPanel == null) {
			searchPanel = new JPanel();
			searchPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));
			searchPanel.add(getMailViewButtonGroup(), null);
			searchPanel.setPreferredSize(new Dimension(588, 27));
		}
		return searchPanel;
	}
	/**
	 * This method initializes mailViewButtonGroup
	 *
	 * @return com.symantec.itools.javax.swing.JButtonGroupPanel
	 */
	public JButtonGroupPanel getMailViewButtonGroup() {
		if (mailViewButtonGroup == null) {
			mailViewButtonGroup = new JButtonGroupPanel();
			// The group starts disabled and invisible, so the strip shows no controls until a
			// caller enables and shows it through getMailViewButtonGroup.
			mailViewButtonGroup.setEnabled(false);
			mailViewButtonGroup.setVisible(false);
			mailViewButtonGroup.add(getMailboxRB(), null);
			mailViewButtonGroup.add(getFilesRB(), null);
		}
		return mailViewButtonGroup;
	}
	/**
	 * This method initializes mailboxRB
	 *
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getMailboxRB() {
		if (mailboxRB == null) {
			mailboxRB = new JRadioButton();
			mailboxRB.setText(RWStrings.getString("RestoreWizard.Mailboxsicht_67")); //$NON-NLS-1$
			mailboxRB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return mailboxRB;
	}
	/**
	 * This method initializes filesRB
	 *
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getFilesRB() {
		if (filesRB == null) {
			filesRB = new JRadioButton();
			filesRB.setText(RWStrings.getString("RestoreWizard.Dateisicht_69")); //$NON-NLS-1$
			filesRB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return filesRB;
	}
	/**
	 * This method initializes searchButton
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getSearchButton() {
		if (searchButton == null) {
			searchButton = new JButton();
			searchButton.setText(RWStrings.getString("RestoreWizard.Suchen_...")); //$NON-NLS-1$
			searchButton.setName("FIND"); //$NON-NLS-1$
			searchButton.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return searchButton;
	}

	/**
	 * This method initializes panelBrowser
	 *
	 * @return de.dorrora.sesam.gui.client.browsernew.PanelBrowser
	 */
	public PanelBrowser getPanelBrowser() {
		if (panelBrowser == null) {
			panelBrowser = new PanelBrowser();
		}
		return panelBrowser;
	}
	/**
	 * This method initializes tableScrollPane
	 *
	 * @return com.jidesoft.grid.TableScrollPane
	 */
	private TableScrollPane getTableScrollPane() {
		if (tableScrollPane == null) {
			// The scroll pane is taken from the browser on the first call and kept. The component
			// added in initialize is therefore the browser's own scroll pane, not a new one.
			tableScrollPane = getPanelBrowser().getTableScrollPane();
		}
		return tableScrollPane;
	}
}
