/*
 * Opens a test frame with a SelectableListPanel above a row of Init, OK and Cancel buttons. Each
 * component is built once by a lazy getter, so the content pane, the Init handler and the OK
 * handler all work on the same panel instance. Init loads seven sample ListData entries into the
 * panel. OK prints the list size, the selection count, a summary and the selected entries' texts
 * to standard output, and Cancel disposes the frame. main builds and shows the frame on the Swing
 * event thread.
 */
package de.dorrora.swing;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TestSelectableList extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel jPanelButtons = null;
	private JButton jButtonOK = null;
	private JButton jButtonCancel = null;
	private JButton jButtonInit = null;
	/**
	 * Created on the first call of getSelectableListPanel and reused afterwards; the getter's null
	 * check is the only place it is assigned.
	 */
	private SelectableListPanel selectableListPanel = null;

	/**
	 * This method initializes jPanelButtons
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelButtons() {
		// The null check makes repeated calls return the same panel, with the three buttons added
		// once, in Init, OK, Cancel order, under a flow layout.
		if (jPanelButtons == null) {
			jPanelButtons = new JPanel();
			jPanelButtons.setLayout(new FlowLayout());
			jPanelButtons.setPreferredSize(new Dimension(32, 32));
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
			jButtonOK.setPreferredSize(new Dimension(51, 24));
			jButtonOK.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_12));
			jButtonOK.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(final java.awt.event.ActionEvent e) {
					onOk();
				}
			});
		}
		return jButtonOK;
	}

	protected void onOk() {
		// Nothing is cached, and each call asks the panel again, so the counts reflect the
		// selection at the moment OK is pressed.
		final int listSize = getSelectableListPanel().getListSize();
		System.out.println("listSize=" + listSize);
		final int selectionCount = getSelectableListPanel().getSelectionCount();
		System.out.println("selectionCount=" + selectionCount);
		// The zero check comes first, so an empty list with no selection reports nothing selected
		// rather than all selected. With seven entries and three chosen, the last branch prints
		// some selected.
		if (selectionCount == 0) {
			System.out.println("-- nothing selected.");
		} else if (selectionCount == listSize) {
			System.out.println("-- all selected:");
		} else {
			System.out.println("-- some selected:");
		}
		// The selected entries' texts print one per line, and a blank line follows to separate
		// successive presses.
		final ListData[] listData = getSelectableListPanel().getSelectedListData();
		for (int i = 0; i < listData.length; i++) {
			final ListData l = listData[i];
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
			jButtonCancel.setPreferredSize(new Dimension(73, 24));
			jButtonCancel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_12));
			jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(final java.awt.event.ActionEvent e) {
					onCancel();
				}
			});
		}
		return jButtonCancel;
	}

	protected void onCancel() {
		// dispose releases the frame's resources without running the window's close operation.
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
			jButtonInit.setPreferredSize(new Dimension(50, 24));
			jButtonInit.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_12));
			jButtonInit.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(final java.awt.event.ActionEvent e) {
					onInit();
				}
			});
		}
		return jButtonInit;
	}

	protected void onInit() {
		// The entries are collected in a Vector and copied into an array for setListData. Each
		// press passes seven freshly built entries.
		final Vector v = new Vector();
		v.add(new ListData("one", 'a'));
		v.add(new ListData("two", 'b'));
		v.add(new ListData("three", 'c'));
		v.add(new ListData("for", 'd'));
		v.add(new ListData("five", 'e'));
		v.add(new ListData("six", 'f'));
		v.add(new ListData("seven", 'g'));
		final ListData[] listData = new ListData[v.size()];
		v.copyInto(listData);
		getSelectableListPanel().setListData(listData);
	}

	/**
	 * This method initializes selectableListPanel
	 * 
	 * @return de.dorrora.swing.SelectableListPanel
	 */
	private SelectableListPanel getSelectableListPanel() {
		if (selectableListPanel == null) {
			selectableListPanel = new SelectableListPanel();
		}
		return selectableListPanel;
	}

	/**
	 * Main method
	 * 
	 * @param args
	 */
	public static void main(final String[] args) {
		// Creating and showing the frame inside invokeLater keeps all Swing work on the event
		// dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				final TestSelectableList thisClass = new TestSelectableList();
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
	 * 
	 */
	private void initialize() {
		// Building the content pane triggers the whole lazy chain: the button row first, then the
		// list panel in the centre.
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
			jContentPane.add(getJPanelButtons(), BorderLayout.SOUTH);
			jContentPane.add(getSelectableListPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

}
