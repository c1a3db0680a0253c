/*
 * Builds a panel that shows a monospaced text area in a borderless scroll pane, between two narrow
 * empty columns. It uses a GridBagLayout. Each child is created on first use by its getter, so
 * initialize() builds the whole tree in a chain: getPanelTextArea() calls getJScrollPane(), which
 * calls getTextArea(). The text area's document rejects any insert of a single character, so text
 * can come in only as larger pieces, such as pastes.
 */
package de.dorrora.sesam.gui.client.license;

import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LicenceFilePanel extends JPanel {
	private static final long serialVersionUID = -6426480334974863588L;
	private JPanel panelTextArea = null;
	private JPanel panelEastEmpty = null;
	private JPanel panelWestEmpty = null;
	private JScrollPane jScrollPane = null;
	private JTextArea textArea = null;
	/**
	 * This is the default constructor
	 */
	public LicenceFilePanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 2 are the 5-pixel side strips. Column 1 has the only nonzero weight, so it
		// takes all extra width, and row 0 takes all extra height. The trailing Double.MIN_VALUE
		// entries are the layout's closing placeholder cells.
		gridBagLayout.columnWidths = new int[]{5, 0, 5, 0};
		gridBagLayout.rowHeights = new int[]{0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		this.setLayout(gridBagLayout);
		GridBagConstraints gbc_panelWestEmpty = new GridBagConstraints();
		gbc_panelWestEmpty.anchor = GridBagConstraints.WEST;
		gbc_panelWestEmpty.fill = GridBagConstraints.VERTICAL;
		// The right inset leaves a 5-pixel gap between the west strip and the text column.
		gbc_panelWestEmpty.insets = new Insets(0, 0, 0, 5);
		gbc_panelWestEmpty.gridx = 0;
		gbc_panelWestEmpty.gridy = 0;
		this.add(getPanelWest(), gbc_panelWestEmpty);
		GridBagConstraints gbc_panelTextArea = new GridBagConstraints();
		gbc_panelTextArea.fill = GridBagConstraints.BOTH;
		// This gives the same 5-pixel gap between the text column and the east strip.
		gbc_panelTextArea.insets = new Insets(0, 0, 0, 5);
		gbc_panelTextArea.gridx = 1;
		gbc_panelTextArea.gridy = 0;
		this.add(getPanelTextArea(), gbc_panelTextArea);
		GridBagConstraints gbc_panelEastEmpty = new GridBagConstraints();
		gbc_panelEastEmpty.anchor = GridBagConstraints.WEST;
		gbc_panelEastEmpty.fill = GridBagConstraints.VERTICAL;
		gbc_panelEastEmpty.gridx = 2;
		gbc_panelEastEmpty.gridy = 0;
		this.add(getPanelEast(), gbc_panelEastEmpty);
	}

	/**
	 * This method initializes panelTextArea	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelTextArea() {
		// This check makes the panel built once, so repeated calls return the same instance with
		// the same scroll pane inside.
		if (panelTextArea == null) {
			panelTextArea = UIFactory.createJPanel();
			GridBagLayout gbl_panelTextArea = new GridBagLayout();
			gbl_panelTextArea.columnWidths = new int[]{0, 0};
			gbl_panelTextArea.rowHeights = new int[]{0, 0};
			gbl_panelTextArea.columnWeights = new double[]{1.0, Double.MIN_VALUE};
			gbl_panelTextArea.rowWeights = new double[]{1.0, Double.MIN_VALUE};
			panelTextArea.setLayout(gbl_panelTextArea);
			GridBagConstraints gbc_jScrollPane = new GridBagConstraints();
			// With fill BOTH and weights of 1.0 in the inner layout, the scroll pane grows to fill
			// the whole text column.
			gbc_jScrollPane.fill = GridBagConstraints.BOTH;
			gbc_jScrollPane.gridx = 0;
			gbc_jScrollPane.gridy = 0;
			panelTextArea.add(getJScrollPane(), gbc_jScrollPane);
		}
		return panelTextArea;
	}
	
	/**
	 * This method returns the used JTextArea.
	 * Only inserts longer than one character (e.g. pasted text) are accepted.
	 * @return the text area
	 */
	public JTextArea getTextArea() {
		if (textArea == null) {
			textArea = UIFactory.createJTextArea();
			textArea.setBorder(BorderFactory.createEmptyBorder());
			// The font comes from the look-and-feel defaults under an application-specific key, so
			// it can be changed there without editing this class.
			textArea.setFont(UIManager.getFont("Sesam.Font.monospacedFont"));
			textArea.setWrapStyleWord(true);
			textArea.setDocument(new PlainDocument(){
				private static final long serialVersionUID = 4446576483144460591L;

				@Override
				public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
					// The check works on each insert: typing "a" gives length 1 and is dropped,
					// while pasting "ABC" gives length 3 and is stored. An empty string is dropped
					// too. Any program call that ends in insertString, such as setText with a
					// one-character string, is filtered the same way.
					if(str.length()>1)
						super.insertString(offs, str, a);
				}});
		}
		return textArea;
	}

	/**
	 * This method initializes panelWestEmpty	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelWest() {
		// The west strip has no children and only fills the 5-pixel first column.
		if (panelWestEmpty == null) {
			panelWestEmpty = UIFactory.createJPanel();
			panelWestEmpty.setLayout(new GridBagLayout());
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
			panelEastEmpty = UIFactory.createJPanel();
			GridBagLayout gbl_panelEastEmpty = new GridBagLayout();
			// Single zero-size cells with Double.MIN_VALUE weights keep this empty strip from
			// taking any extra space.
			gbl_panelEastEmpty.columnWidths = new int[]{0};
			gbl_panelEastEmpty.rowHeights = new int[]{0};
			gbl_panelEastEmpty.columnWeights = new double[]{Double.MIN_VALUE};
			gbl_panelEastEmpty.rowWeights = new double[]{Double.MIN_VALUE};
			panelEastEmpty.setLayout(gbl_panelEastEmpty);
		}
		return panelEastEmpty;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	JScrollPane getJScrollPane() {
		// The scroll pane wraps the single text area from getTextArea(), so text set through
		// either getter appears in the same view.
		if (jScrollPane == null) {
			jScrollPane = UIFactory.createJScrollPane();
			jScrollPane.setViewportView(getTextArea());
			jScrollPane.setBorder(BorderFactory.createEmptyBorder());
		}
		return jScrollPane;
	}

}
