/*
 * Builds the body of the search dialog lazily. A top row holds a label, the pattern field and the
 * search and reset buttons, and below it the result list sits in a scroll pane between an info
 * line and a status line. The package-private getters let RWSearchDialog attach listeners and fill
 * the fields. Each getter creates its component once and then returns that same instance, which
 * the dialog's event-source comparisons rely on.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class RWSearchPanel extends JPanel
{

	private static final long serialVersionUID = 1L;
	private JPanel upperPanel1 = null;
	private JLabel JLabel1 = null;
	private JTextField searchTextField = null;
	private JideButton searchButton = null;
	private JideButton Clear = null;
	private JPanel innerPanel = null;
	private JScrollPane JScrollPane1 = null;
	private JList searchList = null;
	private JTextField infoTextField = null;
	private JTextField statusTextField = null;
	
	public RWSearchPanel() {
		super();
		initialize();
	}

	/**
	 * JLabel1 is created before getUpperPanel1 runs, because that method adds the label as it
	 * stands and does not create it.
	 */
	private void initialize() {
		JLabel1 = new JLabel();
		JLabel1.setText( RWStrings.getString ("RWSearchDialog.Suchmuster_3") );
		JLabel1.setPreferredSize(new Dimension(67, 15));
		JLabel1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
		// In the dialog's BorderLayout centre this size is replaced by the layout, so it matters
		// only while the panel stands alone.
		this.setSize(440,300);
		this.setLayout(new BorderLayout());
		this.add(getUpperPanel1(), BorderLayout.NORTH);
		this.add(getInnerPanel(), BorderLayout.CENTER);
	}

	private JPanel getUpperPanel1() {
		if (upperPanel1 == null) {
			upperPanel1 = new JPanel();
			upperPanel1.setLayout(new FlowLayout());
			upperPanel1.add(JLabel1, null);
			upperPanel1.add(getSearchTextField(), null);
			upperPanel1.add(getSearchButton(), null);
			upperPanel1.add(getClear(), null);
		}
		return upperPanel1;
	}

	JTextField getSearchTextField() {
		if (searchTextField == null) {
			searchTextField = new JTextField();
			// The fixed preferred size keeps the field 176 pixels wide in the FlowLayout row,
			// whatever its text length.
			searchTextField.setPreferredSize(new Dimension(176, 19));
			searchTextField.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
		}
		return searchTextField;
	}

	JideButton getSearchButton() {
		if (searchButton == null) {
			searchButton = new JideButton();
			searchButton.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			searchButton.setText(RWStrings.getString ("RWSearchDialog.Button_Search"));
			// A titled border with an empty title draws only the frame around the button.
			searchButton.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			searchButton.setPreferredSize(new Dimension(77, 25));
		}
		return searchButton;
	}

	JideButton getClear() {
		if (Clear == null) {
			Clear = new JideButton();
			Clear.setPreferredSize(new Dimension(77, 25));
			Clear.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			Clear.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			Clear.setText(RWStrings.getString ("RWSearchDialog.Button_Reset"));
		}
		return Clear;
	}

	private JPanel getInnerPanel() {
		if (innerPanel == null) {
			innerPanel = new JPanel();
			innerPanel.setLayout(new BorderLayout());
			innerPanel.add(getJScrollPane1(), BorderLayout.CENTER);
			// The info line sits above the list and the status line below it; the dialog writes to
			// both during each search.
			innerPanel.add(getInfoTextField(), BorderLayout.NORTH);
			innerPanel.add(getStatusTextField(), BorderLayout.SOUTH);
		}
		return innerPanel;
	}

	JTextField getInfoTextField() {
		if (infoTextField == null) {
			infoTextField = new JTextField();
			// Only the info line is read-only; the status field keeps the default editable state.
			infoTextField.setEditable(false);
			infoTextField.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			infoTextField.setPreferredSize(new Dimension(440, 19));
		}
		return infoTextField;
	}

	private JScrollPane getJScrollPane1() {
		if (JScrollPane1 == null) {
			JScrollPane1 = new JScrollPane();
			JScrollPane1.setViewportView(getSearchList());
		}
		return JScrollPane1;
	}

	/**
	 * The list starts empty; the dialog fills it through setListData with DataLine rows, which its
	 * renderer requires.
	 */
	JList getSearchList() {
		if (searchList == null) {
			searchList = new JList();
		}
		return searchList;
	}

	JTextField getStatusTextField() {
		if (statusTextField == null) {
			statusTextField = new JTextField();
		}
		return statusTextField;
	}

}
