/*
 * Runs a small frame around a SelectableListPanel for trying it by hand. Init loads seven fixed
 * ListData items into the panel, OK prints the list size, the flagged count, a none/all/some
 * verdict and the text of each flagged item to standard output, and Cancel disposes the frame.
 * Every child is created on first use by its getter, and getJContentPane() places the button strip
 * at the bottom and the list in the centre. main() builds and shows the frame on the event
 * dispatch thread.
 */
package de.dorrora.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A JFrame to test SelectableListPanel.
 * 
 * @see SelectableListPanel
 */
public class TestSelectableList extends JFrame {
	
    private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel jPanelButtons = null;
	private JButton jButtonOK = null;
	private JButton jButtonCancel = null;
	private JButton jButtonInit = null;
	private SelectableListPanel selectableListPanel = null;
	
	
	private JPanel getJPanelButtons() {
		if (jPanelButtons == null) {
			jPanelButtons = new JPanel();
			jPanelButtons.setLayout(new FlowLayout());
			// In the south slot BorderLayout uses only the preferred height, so the strip is 32
			// pixels tall and as wide as the frame.
			jPanelButtons.setPreferredSize(new Dimension(32, 32));
			jPanelButtons.add(getJButtonInit(), null);
			jPanelButtons.add(getJButtonOK(), null);
			jPanelButtons.add(getJButtonCancel(), null);
		}
		return jPanelButtons;
	}
	
	private JButton getJButtonOK() {
		if (jButtonOK == null) {
			jButtonOK = new JButton();
			jButtonOK.setText("OK");
			jButtonOK.setPreferredSize(new Dimension(51, 24));
			jButtonOK.setFont(new Font("Dialog", Font.PLAIN, 12));
			jButtonOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					onOk();
				}
			});
		}
		return jButtonOK;
	}

    protected void onOk() {
    	
    	int listSize = getSelectableListPanel().getListSize();
    	System.out.println("listSize=" + listSize);
    	int selectionCount = getSelectableListPanel().getSelectionCount();
    	System.out.println("selectionCount=" + selectionCount );
    	// Checked first, so an empty list (size 0, count 0) reports nothing selected rather than
    	// all.
    	if ( selectionCount == 0 ) {
    		System.out.println("-- nothing selected.");
    	} else if ( selectionCount == listSize ) {
    		System.out.println("-- all selected:");
    	} else {
    		System.out.println("-- some selected:");
    	}
    	
        // Entries come in list order; the loop prints nothing when the array is empty.
        ListData[] listData = getSelectableListPanel().getSelectedListData();
        for( int i=0; i<listData.length; i++ ) {
        	ListData l = listData[i];
        	System.out.println( l.getText() );
        }
        System.out.println();
    }
    
	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new JButton();
			jButtonCancel.setText("Cancel");
			jButtonCancel.setPreferredSize(new Dimension(73, 24));
			jButtonCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
			jButtonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					onCancel();
				}
			});
		}
		return jButtonCancel;
	}
	
	protected void onCancel() {
		// Unlike the window's close button, this does not go through the EXIT_ON_CLOSE default
		// close operation.
		dispose();
	}
	
	private JButton getJButtonInit() {
		if (jButtonInit == null) {
			jButtonInit = new JButton();
			jButtonInit.setText("Init");
			jButtonInit.setPreferredSize(new Dimension(50, 24));
			jButtonInit.setFont(new Font("Dialog", Font.PLAIN, 12));
			jButtonInit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					onInit();
				}
			});
		}
		return jButtonInit;
	}

    protected void onInit() {
    	Vector v = new Vector();
    	// Each press builds new ListData objects, so flags set on the earlier items are not
    	// carried over.
    	v.add( new ListData("one", 'a') );
    	v.add( new ListData("two", 'b') );
    	v.add( new ListData("three", 'c') );
    	v.add( new ListData("for", 'd') );
    	v.add( new ListData("five", 'e') );
    	v.add( new ListData("six", 'f') );
    	v.add( new ListData("seven", 'g') );
    	
    	ListData[] listData = new ListData[v.size()];
    	v.copyInto( listData );
        // Replaces whatever the panel showed before.
        getSelectableListPanel().setListData( listData );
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
     * Launches this application.
     */
    public static void main( String[] args ) {
        // The frame is created and shown on the event dispatch thread, not on the main thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                TestSelectableList thisClass = new TestSelectableList();
                // Closing the window ends the whole program.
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
        // The panel fills what the buttons leave of this 360x292 frame.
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
