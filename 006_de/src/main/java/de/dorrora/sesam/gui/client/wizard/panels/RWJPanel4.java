/*
 * Builds a panel that shows a table scroll pane, taken from a lazily created PanelBrowser, in the
 * centre, with a strip along the bottom holding a two-option radio-button group. Each widget is
 * created on the first call to its getter and cached in its field, so later calls return the same
 * instance. The constructor calls initialize, which creates the table, the browser and the bottom
 * strip at construction time. The radio buttons, search button and browser are reached through
 * public getters. The button group starts hidden and disabled.
 */
package de.dorrora.sesam.gui.client.wizard.panels;

import com.jidesoft.grid.TableScrollPane;
import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.browsernew.PanelBrowser;
import de.dorrora.sesam.common.text.I18n;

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
	private JRadioButton alternateViewRB = null;  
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
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		// getTableScrollPane goes through getPanelBrowser, so the PanelBrowser is created here
		// during construction, before any outside caller asks for it.
		this.add(getTableScrollPane(),BorderLayout.CENTER);
		this.add(getSearchPanel(),BorderLayout.SOUTH);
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
			searchPanel.add(getMailViewButtonGroup(),null);
			// The fixed preferred height of 27 pixels keeps the BorderLayout south strip at that
			// height even while its only child, the button group, is invisible.
			searchPanel.setPreferredSize(new Dimension(588,27));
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
			// The group starts disabled and invisible, so neither radio button appears until
			// setVisible(true) is called on the group.
			mailViewButtonGroup.setEnabled(false);
			mailViewButtonGroup.setVisible(false);
			mailViewButtonGroup.add(getAlternateViewRB(), null); 
			mailViewButtonGroup.add(getFilesRB(), null);
		}
		return mailViewButtonGroup;
	}

	/**
	 * This method initializes alternateViewRB	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	public JRadioButton getAlternateViewRB() {
		if (alternateViewRB == null) {
			alternateViewRB = new JRadioButton();
			alternateViewRB.setText(I18n.get("RestoreWizard.Mailboxsicht")); //$NON-NLS-1$
			alternateViewRB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return alternateViewRB;
	}
	/**
	 * This method initializes filesRB	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	public JRadioButton getFilesRB() {
		if (filesRB == null) {
			filesRB = new JRadioButton();
			filesRB.setText(I18n.get("RestoreWizard.Dateisicht")); //$NON-NLS-1$
			filesRB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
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
			searchButton.setText(I18n.get("RestoreWizard.Suchen")); //$NON-NLS-1$
			// The component name "FIND" is a fixed identifier that getName returns no matter which
			// language the localized text is in.
			searchButton.setName("FIND"); //$NON-NLS-1$
			searchButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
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
	
	
	private TableScrollPane getTableScrollPane() {
		if (tableScrollPane == null) {
			// The field caches whatever the browser's getTableScrollPane returns, so the browser
			// is asked only once and every later call gets that same reference.
			tableScrollPane = getPanelBrowser().getTableScrollPane();
		}
		return tableScrollPane;
	}

}
