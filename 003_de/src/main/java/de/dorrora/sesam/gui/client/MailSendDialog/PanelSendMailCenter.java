/*
 * Assembles the central area of the mail dialog in a BorderLayout: a PanelMailData at the top, a
 * framed, scrollable monospaced text area in the center, and two 5-pixel-wide empty panels at the
 * east and west edges. Each child is created lazily by its getter and kept in a field; initialize
 * calls every getter once during construction. The mail text area has a public getter and the mail
 * data panel a protected one, so callers reach the body, recipient and subject fields through
 * them.
 */
package de.dorrora.sesam.gui.client.MailSendDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public class PanelSendMailCenter extends JPanel {

	private static final long serialVersionUID = 1L;
	private PanelMailData panelMailData = null;
	private JPanel pnlMailTextArea = null;
	private JTextArea taMailText = null;
	private JPanel panelWestEmpty = null;
	private JPanel panelEastEmpty = null;
	private JScrollPane jScrollPane = null;
	
	/**
	 * This is the default constructor
	 */
	public PanelSendMailCenter() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		BorderLayout borderLayout = new BorderLayout();
		this.setLayout(borderLayout);
		this.setBounds(new Rectangle(0, 0, 603, 400));
		// BorderLayout gives NORTH its preferred height of 140, and CENTER receives the rest. With
		// the 603x400 bounds set above, that leaves 400 - 140 = 260 pixels of height for the text
		// area panel.
		this.add(getPanelMailData(), BorderLayout.NORTH);
		this.add(getPnlMailTextArea(), BorderLayout.CENTER);
		this.add(getPanelEast(), BorderLayout.EAST);
		this.add(getPanelWest(), BorderLayout.WEST);
	}

	/**
	 * This method initializes panelMailData	
	 * 	
	 * @return de.dorrora.sesam.gui.client.MailSendDialog.PanelMailData	
	 */
	protected PanelMailData getPanelMailData() {
		if (panelMailData == null) {
			panelMailData = new PanelMailData();
			// Overrides the 500x140 set in PanelMailData. Only the height matters under NORTH,
			// because BorderLayout stretches that child to the full width.
			panelMailData.setPreferredSize(new Dimension(389, 140));
		}
		return panelMailData;
	}

	/**
	 * This method initializes pnlMailTextArea	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlMailTextArea() {
		if (pnlMailTextArea == null) {
			
			// Struktur des Panels: Border-Layout
			BorderLayout borderLayout = new BorderLayout();
			borderLayout.setHgap(12);
			borderLayout.setVgap(12);
			pnlMailTextArea = new JPanel();
			pnlMailTextArea.setLayout(borderLayout);
			
			// The empty title leaves just a gray one-pixel frame around the scrolled text.
			pnlMailTextArea.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray, 1), "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), new Color(51, 51, 51)));
			pnlMailTextArea.add(getJScrollPane(), BorderLayout.CENTER);
		}
		return pnlMailTextArea;
	}

	/**
	 * This method initializes taMailText	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	public JTextArea getTaMailText() {
		if (taMailText == null) {
			taMailText = new JTextArea();
			taMailText.setFont(new Font("Monospaced", Font.PLAIN, 11));
			// Word-boundary wrapping takes effect only when line wrapping is switched on for this
			// area.
			taMailText.setWrapStyleWord(true);
		}
		return taMailText;
	}
	
	/**
	 * Panel für Platzhalter links
	 * @return
	 */
	private JPanel getPanelWest(){
		if (panelWestEmpty == null){
			panelWestEmpty = new JPanel(); 
			panelWestEmpty.setLayout(new GridBagLayout());
			// BorderLayout uses only the preferred width for EAST and WEST children, so each
			// spacer keeps the center 5 pixels from the edge. The height of 10 is ignored because
			// these children stretch vertically.
			panelWestEmpty.setPreferredSize(new java.awt.Dimension(5,10));
		}
		return panelWestEmpty;
	}
	
	private JPanel getPanelEast(){
		if (panelEastEmpty == null){
			panelEastEmpty = new JPanel();
			panelEastEmpty.setLayout(new GridBagLayout());
			panelEastEmpty.setPreferredSize(new java.awt.Dimension(5,10));
		}
		return panelEastEmpty;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getTaMailText());
		}
		return jScrollPane;
	}

}  //  @jve:decl-index=0:visual-constraint="150,1"
