/*
 * Provides a test window for SelectableListPanel, with the panel in the center and a strip of
 * buttons at the bottom that drives it. Init hands the panel an array of seven ListData entries.
 * OK prints the list size, the selection count, a summary line and the text of each selected entry
 * to standard output, and Cancel disposes the frame. Each component comes from a lazy getter that
 * creates it on first call and returns the same instance afterwards, so the button handlers and
 * the content pane share one panel. The constructor runs initialize, which builds the whole
 * component tree through getJContentPane.
 */
package de.dorrora.swing;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Test for SelectableListPanel
 * 
 */
public class TestSelectableList extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel jPanelButtons = null;
	private JButton jButtonOK = null;
	private JButton jButtonCancel = null;
	private JButton jButtonInit = null;
	private SelectableListPanel selectableListPanel = null;

	/**
	 * This method initializes jPanelButtons
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelButtons() {
		if (jPanelButtons == null) {
			jPanelButtons = new JPanel();
			jPanelButtons.setLayout(new FlowLayout());
			// Under BorderLayout SOUTH only the preferred height counts, so this gives the buttons
			// a 32-pixel-high strip stretched across the frame's width.
			jPanelButtons.setPreferredSize(new java.awt.Dimension(32, 32));
			jPanelButtons.add(getJButtonInit(), null);
			jPanelButtons.add(getJButtonOK(), null);
			jPanelButtons.add(getJButtonCancel(), null);
		}
		return jPanelButtons;
	}

	/**
	 * This method initializes jButtonOK
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonOK() {
		if (jButtonOK == null) {
			jButtonOK = new JButton();
			jButtonOK.setText("OK");
			jButtonOK.setPreferredSize(new java.awt.Dimension(51, 24));
			jButtonOK.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_12));
			jButtonOK.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					TestSelectableList.this.onOk();
				}
			});
		}
		return jButtonOK;
	}

	/**
	 * onOk action.
	 */
	protected void onOk() {
		// The panel is asked separately for its size, its selection count and its selected
		// entries; each call reaches the same lazily created panel.
		int listSize = getSelectableListPanel().getListSize();
		System.out.println("listSize=" + listSize);
		int selectionCount = getSelectableListPanel().getSelectionCount();
		System.out.println("selectionCount=" + selectionCount);
		// Zero is tested first, so an empty list with no selection prints "nothing selected"
		// rather than "all selected". After Init the list holds 7 entries: selecting all 7 prints
		// "all selected", and selecting 3 prints "some selected".
		if (selectionCount == 0) {
			System.out.println("-- nothing selected.");
		} else {
			if (selectionCount == listSize)
				System.out.println("-- all selected:");
			else
				System.out.println("-- some selected:");
		}
		ListData[] listData = getSelectableListPanel().getSelectedListData();
		// Each selected entry's text is printed on its own line, followed by a blank line that
		// separates the output of one OK press from the next.
		for (int i = 0; i < listData.length; i++) {
			ListData l = listData[i];
			System.out.println(l.getText());
		}
		System.out.println();
	}

	/**
	 * This method initializes jButtonCancel
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new JButton();
			jButtonCancel.setText("Cancel");
			jButtonCancel.setPreferredSize(new java.awt.Dimension(73, 24));
			jButtonCancel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_12));
			jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					TestSelectableList.this.onCancel();
				}
			});
		}
		return jButtonCancel;
	}

	/**
	 * onCancel action.
	 */
	protected void onCancel() {
		dispose();
	}

	/**
	 * This method initializes jButtonInit
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonInit() {
		if (jButtonInit == null) {
			jButtonInit = new JButton();
			jButtonInit.setText("Init");
			jButtonInit.setPreferredSize(new java.awt.Dimension(50, 24));
			jButtonInit.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_12));
			jButtonInit.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					TestSelectableList.this.onInit();
				}
			});
		}
		return jButtonInit;
	}

	/**
	 * onInit action.
	 */
	protected void onInit() {
		// Entries are collected in a Vector and copied into an array of exactly v.size() elements,
		// here 7, because setListData takes a ListData array. Every press of Init builds a new
		// array and passes it to the panel again.
		Vector v = new Vector();
		v.add(new ListData("one", 'a'));
		v.add(new ListData("two", 'b'));
		v.add(new ListData("three", 'c'));
		v.add(new ListData("for", 'd'));
		v.add(new ListData("five", 'e'));
		v.add(new ListData("six", 'f'));
		v.add(new ListData("seven", 'g'));
		ListData[] listData = new ListData[v.size()];
		v.copyInto(listData);
		getSelectableListPanel().setListData(listData);
	}

	/**
	 * @return de.dorrora.swing.SelectableListPanel
	 */
	private SelectableListPanel getSelectableListPanel() {
		if (selectableListPanel == null) {
			selectableListPanel = new SelectableListPanel();
		}
		return selectableListPanel;
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TestSelectableList thisClass = new TestSelectableList();
				// EXIT_ON_CLOSE is set here rather than in the constructor, so a frame created
				// elsewhere is only hidden when closed; Cancel only disposes.
				thisClass.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				thisClass.setVisible(true);
			}
		});
	}

	/**
	 * This is the default constructor
	 */
	public TestSelectableList() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// setContentPane triggers creation of the button strip and the list panel through the lazy
		// getters, so the frame is fully built before main shows it.
		this.setSize(360, 292);
		this.setContentPane(getJContentPane());
		this.setTitle("JFrame");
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
			// The buttons sit in SOUTH and the list panel in CENTER, where it takes all the
			// remaining space.
			jContentPane.add(getJPanelButtons(), java.awt.BorderLayout.SOUTH);
			jContentPane.add(getSelectableListPanel(), java.awt.BorderLayout.CENTER);
		}
		return jContentPane;
	}

}
