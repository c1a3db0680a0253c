/*
 * Builds a restore-wizard page that shows a table from a PanelBrowser in the centre and a bottom
 * strip holding a group of two radio buttons. Each component is made the first time its getter is
 * called and kept in a field, so later calls return the same instance. The constructor's
 * initialize call builds the layout tree, which creates the browser, the table pane, the strip and
 * the button group. Public getters let other code reach the radio buttons, the search button and
 * the browser, for example to add listeners or to show the hidden group.
 */
package de.dorrora.sesam.gui.client.wizard.panels;

import com.jidesoft.grid.TableScrollPane;
import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.browsernew.PanelBrowser;
import de.dorrora.sesam.gui.client.wizard.RWStrings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * JPanel (page) of RestoreWizard
 */
public class RWJPanel4 extends JPanel {
	private static final long serialVersionUID = 2128560600573285116L;
	private JPanel searchPanel = null;
	private JButtonGroupPanel mailViewButtonGroup = null;
	private JRadioButton alternateViewRB = null;
	private JRadioButton filesRB = null;
	private JButton searchButton = null;

	private PanelBrowser panelBrowser = null;
	private TableScrollPane tableScrollPane = null;

	/**
	 * This is the default constructor
	 */
	public RWJPanel4() {
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// BorderLayout gives the centre all space left after the south strip takes its preferred
		// height, so the table grows with the page.
		this.setLayout(new BorderLayout());
		this.add(getTableScrollPane(), BorderLayout.CENTER);
		this.add(getSearchPanel(), BorderLayout.SOUTH);
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getSearchPanel() {
		if (searchPanel == null) {
			searchPanel = new JPanel();
			searchPanel
					.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));
			searchPanel.add(getMailViewButtonGroup(), null);
			// In BorderLayout.SOUTH only the preferred height of 27 px is used and the width
			// stretches to the page. Because the size is fixed here, the strip keeps its 27 px
			// even while its only child, the button group, is hidden.
			searchPanel.setPreferredSize(new java.awt.Dimension(588,27));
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
			// The group starts disabled and hidden, so the strip looks empty until other code
			// calls setEnabled(true) and setVisible(true) on it.
			mailViewButtonGroup.setEnabled(false);
			mailViewButtonGroup.setVisible(false);
			mailViewButtonGroup.add(getAlternateViewRB(), null);
			mailViewButtonGroup.add(getFilesRB(), null);
		}
		return mailViewButtonGroup;
	}

	/**
	 * This method initializes JRadioButton
	 * 
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getAlternateViewRB() {
		if (alternateViewRB == null) {
			alternateViewRB = new JRadioButton();
			alternateViewRB.setText(RWStrings.getString("c"));
			alternateViewRB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return alternateViewRB;
	}

	/**
	 * This method initializes JRadioButton
	 * 
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getFilesRB() {
		if (filesRB == null) {
			filesRB = new JRadioButton();
			filesRB.setText(RWStrings.getString("RestoreWizard.Dateisicht_69"));
			filesRB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return filesRB;
	}

	/**
	 * This method initializes JButton
	 * 
	 * @return javax.swing.JButton
	 */
	public javax.swing.JButton getSearchButton() {
		if (searchButton == null) {
			searchButton = new javax.swing.JButton();
			searchButton.setText(RWStrings.getString("RestoreWizard.Suchen_..."));
			// The component name FIND lets code that handles several buttons tell this one apart
			// with getName().
			searchButton.setName("FIND");
			searchButton.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return searchButton;
	}

	/**
	 * This method initializes PanelBrowser
	 * 
	 * @return de.dorrora.sesam.gui.client.browsernew.PanelBrowser
	 */
	public PanelBrowser getPanelBrowser() {
		if (panelBrowser == null) {
			// Created with its no-argument constructor and no further setup here; settings are
			// left to PanelBrowser itself or to callers.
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
			// Going through getPanelBrowser creates the browser on demand, so this works even if
			// nobody asked for the browser first. The cached pane is whatever the browser's getter
			// returns at that first call.
			tableScrollPane = getPanelBrowser().getTableScrollPane();
		}
		return tableScrollPane;
	}
}
