/*
 * Assembles the mail composing area with a BorderLayout: the PanelMailData header goes north, a
 * framed panel holding a scrolled monospaced body text area fills the centre, and two empty
 * 5-pixel-wide panels sit east and west as side margins. Every part is built lazily by a getter
 * that creates it on first call and returns the same instance later. The public getTaMailText and
 * the protected getBtnProtocol let other code reach the body text and the header's button without
 * holding the header panel.
 */
package de.dorrora.sesam.gui.client.mailer;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * <ul>
 * include mail data from PanelMailData
 * </ul>
 */
public class PanelSendMailCenter extends JPanel {
	private static final long	serialVersionUID	= 1L;
	private PanelMailData		panelMailData		= null;
	private JPanel				pnlMailTextArea		= null;
	private JTextArea			taMailText			= null;
	private JPanel				panelWestEmpty		= null;
	private JPanel				panelEastEmpty		= null;
	private JScrollPane			jScrollPane			= null;

	/**
	 * This is the default constructor
	 */
	public PanelSendMailCenter() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// In this layout the north region keeps the header's preferred height of 220. The east and
		// west regions keep their 5-pixel preferred widths, and the centre body area takes
		// whatever space is left.
		this.setLayout(new BorderLayout());
		this.setBounds(new Rectangle(0, 0, 603, 400));
		this.add(getPanelMailData(), BorderLayout.NORTH);
		this.add(getPnlMailTextArea(), BorderLayout.CENTER);
		this.add(getPanelEast(), BorderLayout.EAST);
		this.add(getPanelWest(), BorderLayout.WEST);
	}

	/**
	 * This method initializes panelMailData
	 * 
	 * @return PanelMailData
	 */
	protected PanelMailData getPanelMailData() {
		if (panelMailData == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 5;
			panelMailData = new PanelMailData();
		}
		return panelMailData;
	}

	/**
	 * The header's button is returned as a JButton; this compiles only because JideButton extends
	 * JButton. Repeated calls return the same button because both getters are lazy.
	 */
	protected JButton getBtnProtocol() {
		return getPanelMailData().getBtnProtocol();
	}

	/**
	 * This method initializes pnlMailTextArea
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlMailTextArea() {
		if (pnlMailTextArea == null) {
			BorderLayout borderLayout = new BorderLayout();
			borderLayout.setHgap(12);
			borderLayout.setVgap(12);
			pnlMailTextArea = new JPanel();
			pnlMailTextArea.setLayout(borderLayout);
			// The border has an empty title, so only the grey one-pixel frame shows around the
			// scroll pane.
			pnlMailTextArea.setBorder(BorderFactory.createTitledBorder(
					BorderFactory.createLineBorder(Color.gray, 1), "",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new java.awt.Font(
							SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11),
					new java.awt.Color(51, 51, 51)));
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
			// A monospaced font keeps the columns of fixed-width text, such as protocol output,
			// aligned in the mail body.
			taMailText.setFont(new Font("Monospaced", Font.PLAIN, 11));
			taMailText.setWrapStyleWord(true);
		}
		return taMailText;
	}

	/**
	 * This method initializes panelWestEmpty
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelWest() {
		if (panelWestEmpty == null) {
			panelWestEmpty = new JPanel();
			panelWestEmpty.setLayout(new GridBagLayout());
			panelWestEmpty.setPreferredSize(new Dimension(5, 10));
		}
		return panelWestEmpty;
	}

	/**
	 * This method initializes panelEastEmpty
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelEast() {
		if (panelEastEmpty == null) {
			panelEastEmpty = new JPanel();
			panelEastEmpty.setLayout(new GridBagLayout());
			panelEastEmpty.setPreferredSize(new Dimension(5, 10));
		}
		return panelEastEmpty;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			// Getting the text area here ties it to this scroll pane on first creation.
			// getTaMailText keeps returning that same instance.
			jScrollPane.setViewportView(getTaMailText());
		}
		return jScrollPane;
	}

}
