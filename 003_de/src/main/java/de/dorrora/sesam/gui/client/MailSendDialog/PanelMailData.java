/*
 * Builds a Swing panel with a recipient field, a subject field and a scrollable text area titled
 * "Protokolle", placed in a two-column GridBagLayout with labels in column 0 and inputs in column
 * 1. The constructor runs initialize, which first fills one GridBagConstraints per child and then
 * adds each child through its getter. Each getter creates its component on the first call, stores
 * it in a field and returns that same instance on every later call. The two text fields and the
 * text area have protected getters, so subclasses and classes in this package can read or fill
 * their contents; the labels, scroll pane and west panel stay private.
 */
package de.dorrora.sesam.gui.client.MailSendDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class PanelMailData extends JPanel {

	private static final long serialVersionUID = 1L;
	private JPanel pnlWest = null;
	private JLabel lblSendTo = null;
	private JTextField tfSendTo = null;
	private JLabel lblSubject = null;
	private JTextField tfSubject = null;
	private JScrollPane spCenter = null;
	private JTextArea taExtensions = null;

	/**
	 * This is the default constructor
	 */
	public PanelMailData() {
		super();
		// All children are built and added here, so the panel is complete as soon as the
		// constructor returns.
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
				
		// Row 3, column 1. Weight 1.0 in both directions and fill BOTH give this cell all spare
		// space in the panel. ipadx 410 and ipady 33 raise its minimum size above the scroll
		// pane's own.
		GridBagConstraints textAreaConstraints = new GridBagConstraints();
		textAreaConstraints.fill = GridBagConstraints.BOTH;
		textAreaConstraints.gridx = 1;
		textAreaConstraints.gridy = 3;
		textAreaConstraints.ipadx = 410;
		textAreaConstraints.ipady = 33;
		textAreaConstraints.weightx = 1.0D;
		textAreaConstraints.weighty = 1.0D;
		textAreaConstraints.insets = new Insets(2, 2, 4, 14);
		
		GridBagConstraints subjectFieldConstraints = new GridBagConstraints();
		// Fill HORIZONTAL with weightx 1.0 lets the subject field grow in width only; its height
		// stays at the preferred 25 pixels.
		subjectFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		subjectFieldConstraints.gridx = 1;
		subjectFieldConstraints.gridy = 2;
		subjectFieldConstraints.weightx = 1.0D;
		subjectFieldConstraints.insets = new Insets(1, 2, 1, 14);
		
		GridBagConstraints subjectLabelConstraints = new GridBagConstraints();
		// A left inset of 20 indents the label from the panel edge. Column 0 takes the wider of
		// the two label cells: text width plus ipadx plus 22 pixels of insets (20 left, 2 right).
		subjectLabelConstraints.insets = new Insets(1, 20, 1, 2);
		subjectLabelConstraints.gridy = 2;
		subjectLabelConstraints.ipadx = 8;
		subjectLabelConstraints.ipady = 11;
		subjectLabelConstraints.gridx = 0;
		
		GridBagConstraints sendToFieldConstraints = new GridBagConstraints();
		sendToFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		sendToFieldConstraints.gridx = 1;
		sendToFieldConstraints.gridy = 1;
		sendToFieldConstraints.weightx = 1.0D;
		// The top inset of 8, against 1 on the subject row, leaves a gap above the first row.
		sendToFieldConstraints.insets = new Insets(8, 2, 1, 14);
		
		GridBagConstraints sendToLabelConstraints = new GridBagConstraints();
		sendToLabelConstraints.insets = new Insets(8, 20, 1, 2);
		sendToLabelConstraints.gridy = 1;
		sendToLabelConstraints.ipadx = 29;
		sendToLabelConstraints.ipady = 11;
		sendToLabelConstraints.gridx = 0;
		
		GridBagConstraints westConstraints = new GridBagConstraints();
		// A gridheight of -1 equals GridBagConstraints.RELATIVE, which makes this cell the
		// next-to-last one in its column. gridwidth 2 spans both columns, and ipadx 500 adds 500
		// pixels to its minimum width.
		westConstraints.gridheight = -1;
		westConstraints.gridx = 0;
		westConstraints.gridy = 1;
		westConstraints.ipadx = 500;
		westConstraints.gridwidth = 2;
		
		this.setLayout(new GridBagLayout());
		// PanelSendMailCenter replaces this preferred size with 389x140 after construction.
		this.setPreferredSize(new Dimension(500, 140));
		this.setBounds(new Rectangle(0, 0, 500, 140));
		this.add(getPnlWest(), westConstraints);
		this.add(getLblSendTo(), sendToLabelConstraints);
		this.add(getTfSendTo(), sendToFieldConstraints);
		this.add(getLblSubject(), subjectLabelConstraints);
		this.add(getTfSubject(), subjectFieldConstraints);
		this.add(getSpCenter(), textAreaConstraints);
	}

	/**
	 * This method initializes pnlWest	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlWest() {
		if (pnlWest == null) {
			pnlWest = new JPanel();
			// BoxLayout needs the container it manages. The nested getter call returns the
			// instance assigned on the line above, because the field is already set.
			pnlWest.setLayout(new BoxLayout(getPnlWest(), BoxLayout.Y_AXIS));
		}
		return pnlWest;
	}

	/**
	 * This method initializes lblSendTo	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLblSendTo() {
		if (lblSendTo == null) {
			lblSendTo = new JLabel();
			// The label text is fixed here, while the buttons in PanelSendMailTop read their text
			// from LocalStrings.
			lblSendTo.setText("An");
			lblSendTo.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return lblSendTo;
	}

	/**
	 * This method initializes tfSendTo	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	protected JTextField getTfSendTo() {
		if (tfSendTo == null) {
			tfSendTo = new JTextField();
			// The preferred width of 420 is only a starting size; fill HORIZONTAL lets the layout
			// stretch the field wider.
			tfSendTo.setPreferredSize(new Dimension(420, 25));
		}
		return tfSendTo;
	}

	/**
	 * This method initializes lblSubject	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLblSubject() {
		if (lblSubject == null) {
			lblSubject = new JLabel();
			lblSubject.setFont(new Font("Tahoma", Font.PLAIN, 11));
			lblSubject.setText("Betreff");
		}
		return lblSubject;
	}

	/**
	 * This method initializes tfSubject	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	protected JTextField getTfSubject() {
		if (tfSubject == null) {
			tfSubject = new JTextField();
			tfSubject.setPreferredSize(new Dimension(420, 25));
		}
		return tfSubject;
	}

	/**
	 * This method initializes spCenter	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getSpCenter() {
		if (spCenter == null) {
			spCenter = new JScrollPane();
			// Gray one-pixel line border with the title "Protokolle" in 11-point Tahoma and dark
			// gray text.
			spCenter.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray, 1), "Protokolle", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), new Color(51, 51, 51)));
			// The text area becomes the viewport's view, so the scroll bars appear when its
			// content is larger than the visible area.
			spCenter.setViewportView(getTaExtensions());
		}
		return spCenter;
	}

	/**
	 * This method initializes taExtensions	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	protected JTextArea getTaExtensions() {
		if (taExtensions == null) {
			taExtensions = new JTextArea();
			taExtensions.setSize(new Dimension(100, 41));
		}
		return taExtensions;
	}

}  //  @jve:decl-index=0:visual-constraint="10,10"
