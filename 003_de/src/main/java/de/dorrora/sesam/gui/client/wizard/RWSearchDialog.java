package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * The Class RWSearchDialog.
 */
public class RWSearchDialog extends JDialog {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The Constant dir. */
	final char   dir = 'd';	
	
	/** The Constant file. */
	final char   file = 'f'; 
	
	/** The task. */
	String task = null;
	
	/** The date. */
	String date = null;	
	
	/** The cnt. */
	String cnt  = null;		
	
	/** The s title. */
	String sTitle = RWStrings.getString("RWSearchDialog.Title_Restore_wizard_searching");  //$NON-NLS-1$
	
	/** The search string. */
	String searchString = null;
	
	/** The db connection. */
	LocalDBConns dbConnection;
    
    /** The parent. */
    RestoreWizard parent; // the parent window
    
    /** The sesam logger. */
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
    
    /**
     * Instantiates a new rW search dialog.
     * 
     * @param parent 
     */
    public RWSearchDialog(RestoreWizard parent) { 
        // Every setBounds call below is overridden once the BorderLayout and FlowLayout managers
        // lay out the dialog. The 440x300 size set here is treated as the content area and grown
        // by the frame insets in addNotify.
        super(parent);       
        this.parent = parent;
        setTitle(RWStrings.getString("RWSearchDialog.Title_Restore_wizard_searching")); //$NON-NLS-1$
        getContentPane().setLayout(new BorderLayout(0, 0));
        setSize(440,300);
        setVisible(false);
        upperPanel1.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
        getContentPane().add(BorderLayout.NORTH, upperPanel1);
        upperPanel1.setBounds(0,0,440,35);
        JLabel1.setText(RWStrings.getString("RWSearchDialog.Suchmuster_3")); //$NON-NLS-1$
        upperPanel1.add(JLabel1);
        JLabel1.setForeground(Color.black);
        JLabel1.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
        JLabel1.setBounds(55,10,67,15);
        searchTextField.setColumns(16);
        upperPanel1.add(searchTextField);
        searchTextField.setBounds(127,8,176,19);
        searchButton.setText(RWStrings.getString("RWSearchDialog.Button_Search")); //$NON-NLS-1$
        searchButton.setActionCommand("Suchen"); //$NON-NLS-1$
        upperPanel1.add(searchButton);
        searchButton.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
        searchButton.setBounds(308,5,77,25);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
        getContentPane().add(BorderLayout.SOUTH, buttonPanel);
        buttonPanel.setBounds(0,265,440,35);
        Clear.setText(RWStrings.getString("RWSearchDialog.Button_Reset")); //$NON-NLS-1$
        Clear.setActionCommand("Abbruch"); //$NON-NLS-1$
        buttonPanel.add(Clear);
        Clear.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
        Clear.setBounds(196,5,99,25);
        OK.setText(RWStrings.getString("RWSearchDialog.Button_Ok")); //$NON-NLS-1$
        OK.setActionCommand("Abbruch"); //$NON-NLS-1$
        buttonPanel.add(OK);
        OK.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
        OK.setBounds(300,5,51,25);
        Cancel.setText(RWStrings.getString("RWSearchDialog.Button_Cancel")); //$NON-NLS-1$
        Cancel.setActionCommand("Abbruch"); //$NON-NLS-1$
        buttonPanel.add(Cancel);
        Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
        Cancel.setBounds(356,5,79,25);
        innerPanel.setLayout(new BorderLayout(0,0));
        getContentPane().add(BorderLayout.CENTER, innerPanel);
        innerPanel.setBounds(0,35,440,230);
        infoTextField.setEditable(false);
        infoTextField.setHorizontalAlignment(SwingConstants.CENTER);
        innerPanel.add(BorderLayout.NORTH, infoTextField);
        infoTextField.setForeground(Color.black);
        infoTextField.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
        infoTextField.setBounds(0,0,440,19);
        JScrollPane1.setOpaque(true);
        innerPanel.add(BorderLayout.CENTER, JScrollPane1);
        JScrollPane1.setBounds(0,10,440,201);
        JScrollPane1.getViewport().add(searchList);
        searchList.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
        searchList.setBounds(0,0,437,198);
        statusTextField.setEditable(false);
        statusTextField.setHorizontalAlignment(SwingConstants.CENTER);
        statusTextField.setScrollOffset(14);
        innerPanel.add(BorderLayout.SOUTH, statusTextField);
        statusTextField.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
        statusTextField.setBounds(0,211,440,19);
        // One SymAction instance serves all four buttons and dispatches on the event source. A
        // button registered here but missing from its if-chain does nothing.
        SymAction lSymAction = new SymAction();
        Cancel.addActionListener(lSymAction);
        searchButton.addActionListener(lSymAction);
        SymWindow aSymWindow = new SymWindow(this);
        addWindowListener(aSymWindow);
		SymKey aSymKey = new SymKey(this);
		searchTextField.addKeyListener(aSymKey);
		searchList.addKeyListener(aSymKey);
		SymMouse aSymMouse = new SymMouse(this);
		searchList.addMouseListener(aSymMouse);
        Clear.addActionListener(lSymAction);
        OK.addActionListener(lSymAction);
		CheckListCellRenderer renderer = new CheckListCellRenderer(this);
		searchList.setCellRenderer(renderer);
        // place the window
        if (!Placer.retrieveBounds(this)) {
        	// Only used when Placer has no stored bounds for this dialog. The bounds saved on
        	// Cancel, OK and window closing take precedence on the next open.
        	centerScreen();
        }
    }

    /**
     * Instantiates a new rW search dialog.
     */
    public RWSearchDialog() {
        // The parent is null here, but execute_search and OK_actionPerformed both call methods on
        // parent. A dialog built this way cannot search or transfer a selection.
        this((RestoreWizard) null);
    }
    
	/**
	 * Instantiates a new rW search dialog.
	 * 
	 * @param parent
	 * @param task
	 * @param date
	 * @param cnt
	 * @param dbConnection
	 */
	public RWSearchDialog(RestoreWizard parent, String task, String date, String cnt, LocalDBConns dbConnection) {
		this(parent);
		this.parent = parent;
		this.dbConnection = dbConnection;
		this.task = task;
		this.date = date;
		this.cnt  = cnt;
		// dbConnection is dereferenced here, so it must be non-null.
		setTitle(sTitle + RWStrings.getString("RWSearchDialog.Title_Server") + dbConnection.getServerName() + "]"); //$NON-NLS-1$ //$NON-NLS-2$
	}

    @Override
	public void setVisible(boolean b) {
    	super.setVisible(b);
    }
    /**
     * Centers window on screen
     */

    public void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        // Example: a 1920x1080 screen and 440x300 bounds give the location (740, 390).
        setLocation((dim.width - abounds.width) / 2,
                (dim.height - abounds.height) / 2);
        requestFocus();
    }

    @Override
	public void addNotify() {
        // The size must be read before super.addNotify, because insets are only known once the
        // native peer exists. The flag makes the enlargement happen only once, even if addNotify
        // runs again after a dispose and re-show.
        Dimension size = getSize();
        super.addNotify();
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top
                + insets.bottom + size.height);
    }
    boolean frameSizeAdjusted = false;
    
    /** The upper panel1. */
    JPanel upperPanel1 = new JPanel();
    
    /** The j label1. */
    JLabel JLabel1 = new JLabel();
    
    /** The search text field. */
    JTextField searchTextField = new JTextField();
    
    /** The search button. */
    JButton searchButton = new JButton();
    
    /** The button panel. */
    JPanel buttonPanel = new JPanel();
    
    /** The Clear. */
    JButton Clear = new JButton();
    
    /** The OK. */
    JButton OK = new JButton();
    
    /** The Cancel. */
    JCancelButton Cancel = new JCancelButton();
    
    /** The inner panel. */
    JPanel innerPanel = new JPanel();
    
    /** The info text field. */
    JTextField infoTextField = new JTextField();
    
    /** The J scroll pane1. */
    JScrollPane JScrollPane1 = new JScrollPane();
    
    /** The search list. */
    JList searchList = new JList();
    
    /** The status text field. */
    JTextField statusTextField = new JTextField();

	// --------------------------------------------------------------
	// inner class for processing the buttons functions

	/**
	 * The Class SymAction.
	 */
	class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == Cancel)
                Cancel_actionPerformed(event);
            else if (object == searchButton)
                searchButton_actionPerformed(event);
            else if (object == Clear)
                Clear_actionPerformed(event);
            else if (object == OK)
                OK_actionPerformed(event);
        }
    }

    /**
     * Cancel_action performed.
     * 
     * The following runs when the button "cancel" is clicked The search dialog
     * is dissolved
     * 
     * @param event the event
     */

    void Cancel_actionPerformed(ActionEvent event) {
        try {
    		// Bounds are saved before dispose so the next dialog reopens at the same place.
    		Placer.saveBounds(this);
            dispose();
        } catch (Exception e) {
        }
    }

    /**
     * Search_button action performed.
     * 
     * The following runs when the button "search" is clicked The search for matching
     * file-names starts
     * 
     * @param event the event
     */
    void searchButton_actionPerformed(ActionEvent event) {
    	// temporary data
        int count = 0;
        // count is an int passed by value. Each execute_search call counts from zero on its own,
        // and the status line shows the total of the last call only.
        final Vector resultVector = new Vector();
        boolean searched = false;
       	Cursor lastCursor = getCursor();
       	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	searchButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // infoTextField initialisiert;
    	infoTextField.setText(""); //$NON-NLS-1$
        // statusTextField initialisiert;
    	statusTextField.setText(""); //$NON-NLS-1$
    	// Reinitialize display
        repaint();
        
        try {
            // do not search twice for the same pattern
        	if (!searchTextField.getText().equals(searchString)) {
        		searched = true;
                // read searchstring from searchTextField
                searchString = searchTextField.getText().trim();
                if (searchString.length() == 0) {
                    // search pattern is initial (length zero), put
                    // error message
                	JXOptionPane.showMessageDialog(parent,
                                  RWStrings.getString("RWSearchDialog.Dialog_Please_enter_a_search_pattern"), //$NON-NLS-1$
                            					sTitle, JOptionPane.ERROR_MESSAGE);
                    searchTextField.requestFocus();
                }
                else {
                	// The second search converts the UTF-8 bytes of the pattern into ISO-8859-1
                	// characters. For example, "ä" (bytes C3 A4) becomes the two characters "Ã¤".
                	// An ASCII-only pattern comes out unchanged, so no second search runs. Both
                	// searches add their hits to the same resultVector.
                	execute_search(resultVector, count, searchString);
                	
                	// do a second search with converted search key:
                    // convert searchstring from Unicode to Xterminal codepage
                	// we assume it is iso-8859-1 as of now...
                	Charset charsetIso = Charset.forName("ISO-8859-1"); //$NON-NLS-1$
                		String oldSearchString = searchString;
                	try {
                		ByteBuffer bbuf = ByteBuffer.wrap(searchString.getBytes("UTF-8")); //$NON-NLS-1$
                		CharBuffer cbuf = charsetIso.decode(bbuf);
                		searchString = cbuf.toString();
                		if (oldSearchString.equals(searchString)) {
                			// don't search a second time with the same string
                			sesamLogger.debug("No 2nd search bcs. search string unchanged"); //$NON-NLS-1$
                		} else {
                			sesamLogger.debug("2nd search string="+searchString); //$NON-NLS-1$
                			execute_search(resultVector, count, searchString);
                		}
                	}
                	catch (Exception e) {
                			sesamLogger.warn("No 2nd search bcs. of "+e); //$NON-NLS-1$
                	}
                }
            }
        } catch (Exception ex) {
        	searchString = null;
        }
        // The list is replaced only when the pattern was taken up; a skipped search keeps the
        // hits shown.
        if (searched)
        	searchList.setListData(resultVector);
        SwingUtilities.invokeLater(new Runnable() {
        	public void run() {
                searchList.revalidate();
                searchList.repaint();
        	}
        });
        // The previous cursor is restored on both the dialog and the button, even when the search
        // threw.
        setCursor(lastCursor);
        searchButton.setCursor(lastCursor);
    }

    /**
     * Clear_action performed.
     * 
     * The following runs when the button "reset" is clicked The selection of
     * checked file-names is removed
     * 
     * @param event the event
     */
    void Clear_actionPerformed(ActionEvent event) {
    	DataLine data;
        for(int i=0; i<searchList.getModel().getSize(); i++) {        	
   	        // Every list element must be a DataLine; the cast fails otherwise.
   	        data = (DataLine) searchList.getModel().getElementAt(i);
   	        data.setSelected(false);
    	}
        searchList.clearSelection();
    	searchList.repaint();
    }

    /**
     * Ok_action performed.
     * 
     * The following runs when the button OK is clicked. The selection is
     * transferred to the explorer window and the dialog is dissolved
     * 
     * @param event the event
     */
    void OK_actionPerformed(ActionEvent event) {
        // The new item to vector
    	DataLine data;
        // selected file-names from list
        Vector v = new Vector();

        // determine selected file-names
        for(int i=0; i<searchList.getModel().getSize(); i++) {
   	        data = (DataLine) searchList.getModel().getElementAt(i);
   	        if (data.isSelected()) {
                v.addElement(data.getText());
   	        }
        }
        int anz = v.size();
        String veryString = ""; //$NON-NLS-1$
        // More than 99 entries adds an extra word to the warning. More than 24 asks for
        // confirmation. 24 or fewer are transferred without asking.
        if (anz > 99)
            veryString = RWStrings.getString("RWSearchDialog._Very"); //$NON-NLS-1$
        if (anz > 24) {
            String s1 = RWStrings.getString("RWSearchDialog._Yes"); //$NON-NLS-1$
            String s2 = RWStrings.getString("RWSearchDialog._No"); //$NON-NLS-1$
            Object[] options = { s1, s2 };
            String anzString = String.valueOf(anz);
            int ret = JXOptionPane.showOptionDialog(parent, RWStrings
                            .getString("RWSearchDialog.Dialog_You_have_selected") //$NON-NLS-1$ 
                            + veryString 
                            + RWStrings.getString("RWSearchDialog.Dialog_much_entries") //$NON-NLS-1$
                            + anzString + ").\n" //$NON-NLS-1$
                            + RWStrings.getString("RWSearchDialog.Dialog_The_transfer_to_the_selection_tree_may") //$NON-NLS-1$
                            + RWStrings.getString("RWSearchDialog.Dialog_Be_time_consuming") //$NON-NLS-1$
                            + RWStrings.getString("RWSearchDialog.Dialog_Do_you_really_want_to_go_on_with_this_selection"), //$NON-NLS-1$
                            RWStrings.getString("RWSearchDialog.Dialog_Confirm_selection"), //$NON-NLS-1$
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE, null, options, s2);
            // Only index 1, which is s2 ("No"), aborts. Every other return value goes on with the
            // transfer.
            if (ret == 1)
                return;
        }
    	Cursor lastCursor = getCursor();
       	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));        
        // Saving the bounds and disposing happen only after the transfer returns.
        parent.transferSelection(v);
    	setCursor(lastCursor);
        try {
    		Placer.saveBounds(this);
            dispose();
        } catch (Exception e) {
        }
    }

	/**
	 * Window listener forwarding the open and close events of the dialog.
	 */
	static class SymWindow extends WindowAdapter {
        private final RWSearchDialog dialog;
        /**
         * Instantiates a new sym window.
         * 
         * @param dialog the dialog
         */
        SymWindow(RWSearchDialog dialog) {
            this.dialog=dialog;
        }
        public void windowOpened(WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog)
                dialog.SearchDialog_windowOpened(event);
        }

		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog) {
				dialog.SearchDialog_windowClosing(event);
			}
		}
    }

    // paste the clipped search pattern
    /**
     * Search dialog_window opened.
     * 
     * @param event the event
     */
    void SearchDialog_windowOpened(WindowEvent event) {
        // Try to paste the clipped search pattern
        try {
        	String clippedPattern = Globals.getClipped("clippedPattern"); //$NON-NLS-1$
            if (clippedPattern != null 
            		&& clippedPattern.length() > 0)
            	searchTextField.setText(clippedPattern);
            // move cursor to searchTextField
            searchTextField.requestFocus();
        } catch (Exception e) {
        }
    }

    /**
     * Called whenever the dialog is closing. 
     *
     * @param event
     *            the event
     */
    public void SearchDialog_windowClosing(WindowEvent event) {
    	// Saves the bounds before dispose, the same as Cancel and OK.
    	doDisposeAction();
        try {
            dispose();
        } catch (Exception ex) {
        }
    }

	/**
	 * Do dispose action.
	 */
 void doDisposeAction() {
		Placer.saveBounds(this);
	}

	/**
	 * Key listener forwarding key presses in the search field and the result list.
	 */
	static class SymKey extends KeyAdapter {		
		private final RWSearchDialog dialog;
		/**
		 * Instantiates a new sym key.
		 * 
		 * @param dialog the dialog
		 */
		SymKey(RWSearchDialog dialog) {
			this.dialog=dialog;
		}
		
		public void keyPressed(KeyEvent event) {
			Object object = event.getSource();
			if (object == dialog.searchTextField)
				dialog.searchTextField_keyPressed(event);
			else if (object == dialog.searchList) {
				dialog.searchList_keyPressed(event);
			}
		}
	}

	/**
	 * Called whenever a key is pressed in searchTextField.
	 * ENTER starts the search.
	 * 
	 * @param event the event
	 */
	void searchTextField_keyPressed(KeyEvent event) {
		if ((event.getKeyChar() == KeyEvent.VK_ENTER) 
				|| (event.getKeyChar() == '\n')) {
			// doClick runs through SymAction exactly like a mouse click, so Enter and the button
			// share one code path.
			searchButton.doClick();
		}
	}

	/**
	 * Called whenever a key is pressed in searchList.
	 * 
	 * Special behaviour if SPACE is pressed - file is selected
	 * 
	 * @param event the event
	 */
	void searchList_keyPressed(KeyEvent event) {
		// VK_SPACE is 32, which equals the key char ' '.
		if (event.getKeyChar() == KeyEvent.VK_SPACE) {
			// if SPACE is pressed - toggle the check state of the selected entries
			doCheck();
		}
	}

	/**
	 * The Class CheckListCellRenderer.
	 */
	static class CheckListCellRenderer extends JPanel implements
			ListCellRenderer {
		
		/** The Constant serialVersionUID. */
		private static final long serialVersionUID = 1L;
		
		/** The check. */
		protected JCheckBox check;
		
		/** The label. */
		protected JLabel label;
		
		/** The directory icon. */
		protected Icon directoryIcon;
		
		/** The file icon. */
		protected Icon fileIcon;

        /**
         * The No focus border. Draw an empty border around the cell contents. 
         * Here you can set the border size (top, left, bottom, right)
         */
        protected Border noFocusBorder;
		private final RWSearchDialog dialog;
		
		/**
		 * Instantiates a new check list cell renderer.
		 * 
		 * @param dialog the dialog
		 */
		public CheckListCellRenderer(RWSearchDialog dialog) {
			this.dialog = dialog;
            // A one-pixel empty border keeps rows the same size as the focus highlight border
            // swapped in below.
            noFocusBorder = new EmptyBorder(1, 1, 1, 1);

			// The cellrenderer contains two components (check, label)
			setOpaque(true);
			// The fields are assigned inside add(), so check and label exist before any rendering.
			add(check = new JCheckBox());
			add(label = new JLabel());
			check.setBackground(UIManager.getColor("Tree.textBackground")); //$NON-NLS-1$
			setBorder(noFocusBorder);
			setLayout(new FlowLayout(FlowLayout.LEFT,5,0));
	        setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			// Only the look and feel named exactly "Windows" gets the "new" image as the file
			// icon. Every other look and feel uses the tree leaf icon.
			if (UIManager.getLookAndFeel().getName().equals("Windows")) { //$NON-NLS-1$
				// Look and Feel = Windows --> use the "new" image as leaf icon
   				ImageIcons imageIcons = ImageIcons.getInstance();
   				fileIcon = new ImageIcon(imageIcons.getImage("new")); //$NON-NLS-1$
			} else {
				fileIcon = UIManager.getIcon("Tree.leafIcon"); //$NON-NLS-1$
			}
			directoryIcon = UIManager.getIcon("Tree.closedIcon"); //$NON-NLS-1$
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			// Swing reuses this one component to paint every row. All colours, texts and the icon
			// must be set on every call, or they leak from the previously painted row.
			if (isSelected) {
				setForeground(list.getSelectionForeground());
				setBackground(list.getSelectionBackground());
				label.setForeground(Color.white);
				check.setBackground(list.getSelectionBackground());
			} else {
				setForeground(list.getForeground());
				setBackground(list.getBackground());
				label.setForeground(list.getForeground());
				check.setBackground(list.getBackground());
			}
			DataLine data = (DataLine) value;
			check.setSelected(data.isSelected());
			label.setText(data.getText());
			Icon icon;
			// Only type 'f' counts as a file. Any other type character is drawn with the directory
			// icon.
			if (data.isFile()) {
				icon = fileIcon;
			} else {
				icon = directoryIcon;
			}
			label.setIcon(icon);
	        setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
	        setBorder(cellHasFocus ? UIManager
	                .getBorder("List.focusCellHighlightBorder") //$NON-NLS-1$
	                : noFocusBorder);
			return this;
		}
	}

	/**
	 * Toggles the check state of all selected list entries.
	 */
	protected void doCheck() {
		// Each selected entry is flipped on its own. A mixed selection stays mixed rather than
		// being set to one state.
		int[] index = searchList.getSelectedIndices();
		DataLine data;
		for (int i = 0; i < index.length; i++) {
			data = (DataLine) searchList.getModel().getElementAt(index[i]);
			data.invertSelected();
		}
		searchList.repaint();
	}

	/**
	 * The Class DataLine.
	 */
	class DataLine {
		
		/** The f_name. */
		protected String f_name;
		
		/** The f_type. */
		protected char f_type;
		
		/** The f_selected. */
		protected boolean f_selected;

		/**
		 * Instantiates a new data line.
		 * 
		 * @param name
		 * @param type
		 */
		public DataLine(String name, char type) {
			f_name = name;
			f_selected = false;
			f_type = type;
		}

		/**
		 * Gets the text.
		 * 
		 * @return the text
		 */
		public String getText() {
			return f_name;
		}

		/**
		 * Gets the type.
		 * 
		 * @return the type
		 */
		public char getType() {
			return f_type;
		}

		/**
		 * Checks if is file.
		 * 
		 * @return true, if is file
		 */
		public boolean isFile() {
			// Reads the enclosing dialog's file field, which is why DataLine is a non-static inner
			// class.
			return (f_type == file);
		}

		/**
		 * Sets the selected.
		 * 
		 * @param selected the new selected
		 */
		public void setSelected(boolean selected) {
			f_selected = selected;
		}

		/**
		 * Invert selected.
		 */
		public void invertSelected() {
			f_selected = !f_selected;
		}

		/**
		 * Checks if is selected.
		 * 
		 * @return true, if is selected
		 */
		public boolean isSelected() {
			return f_selected;
		}

        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("DataLine("); //$NON-NLS-1$
            sb.append("f_name="); //$NON-NLS-1$
            sb.append(getText());
            sb.append(", f_type="); //$NON-NLS-1$
            sb.append(getType());
            sb.append(", f_selected="); //$NON-NLS-1$
            sb.append(isSelected());
            sb.append(")"); //$NON-NLS-1$
            return (sb.toString());
        }

	}

	/**
	 * Mouse listener forwarding clicks in the result list.
	 */
	static class SymMouse extends MouseAdapter {
		private final RWSearchDialog dialog;
		/**
		 * Instantiates a new sym mouse.
		 * 
		 * @param dialog the dialog
		 */
		SymMouse(RWSearchDialog dialog) {
			this.dialog = dialog;
		}

		public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();
			if (object == dialog.searchList)
				dialog.searchList_mouseClicked(event);
		}
	}

	/**
	 * Called whenever mouse is clicked in field searchList.
	 * 
	 * @param event the event
	 */
	void searchList_mouseClicked(MouseEvent event) {
		// JList updates the selection on press, before mouseClicked fires, so the row just clicked
		// is already among the entries toggled.
		if (event.getX() < 20) {
			// upon first pixel columns toggle item selection
			doCheck();
		}
	}

	/**
	 * Execute_search.
	 * 
	 * @param resultVector
	 * @param count
	 * @param searchString
	 */
	private void execute_search(Vector resultVector, int count, String searchString) {
		SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
		String result   = null;
		String taskArg = task;
		
		// With both flags set, -gen is prepended last. A task "T" becomes "-gen -mail T".
		if (parent.isMailBackup()) {
			taskArg = "-mail " + taskArg; //$NON-NLS-1$
		}
		if (parent.isUseGenerationRestore()) {
			taskArg = "-gen " + taskArg; //$NON-NLS-1$
		}
		srs.makeCommandString("S", "restoreListing", taskArg, //$NON-NLS-1$ //$NON-NLS-2$
				date, cnt + "/s", //$NON-NLS-1$
				searchString, "***", "", "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		result = srs.callRemoteShellIso();
		
		// Only this exact prefix counts as no hits. Any other output is parsed line by line.
		if (!result.startsWith("Total: 0 matches")) { //$NON-NLS-1$
			infoTextField.setText(RWStrings.getString("RWSearchDialog.Textfield_The_search_pattern_was_found_in_following_paths")); //$NON-NLS-1$
			String line = null;
			String name = "";  //$NON-NLS-1$
			char   type = 'f'; //$NON-NLS-1$
			String delim = "\n"; //$NON-NLS-1$
			int iLast = 0;
			DataLine data;

			final StringTokenizer smallString = new StringTokenizer( result, delim );
			while( smallString.hasMoreTokens() ) {
				line = smallString.nextToken();
				// Lines without a double quote are skipped. A hit line is expected to start with a
				// quote at index 0. Example: "/a/b.txt" f gives iLast 9, name /a/b.txt and type
				// 'f', which is the second character after the closing quote. Fewer than two
				// characters after the quote throw StringIndexOutOfBoundsException, and that ends
				// the whole search in the caller's catch.
				iLast = line.lastIndexOf("\""); //$NON-NLS-1$
				if (iLast == -1) {
					// discard data
					continue;
				}
				name = line.substring(1,iLast);
				type = line.substring(iLast+1,iLast+3).charAt(1);
				
				// convert Xterminal codepage to Unicode
            	// we assume it is iso-8859-1 as of now...
            	Charset charsetIso = Charset.forName("ISO-8859-1"); //$NON-NLS-1$
            	Charset charsetUtf8 = Charset.forName("UTF-8"); //$NON-NLS-1$
            	CharsetDecoder decoderUtf8=charsetUtf8.newDecoder();
        		try {
        			// This reverses the mapping from searchButton_actionPerformed. Encoding as
        			// ISO-8859-1 gives back the raw bytes, and decoding them as UTF-8 turns "Ã¤"
        			// into "ä". Charset.encode replaces unmappable characters. A fresh decoder
        			// reports malformed input by throwing, so non-UTF-8 names keep their undecoded
        			// form.
        			ByteBuffer bbuf = charsetIso.encode(name);
                		CharBuffer cbuf=decoderUtf8.decode(bbuf);
                		name = cbuf.toString();
                	} catch (Exception e) {
                		sesamLogger.warn("Do not convert bcs. of exception "+e); //$NON-NLS-1$
                }
                
				data = new DataLine(name, type);
				resultVector.addElement(data);
				count++;
			}			
			statusTextField.setText(RWStrings.getString("RWSearchDialog.Textfield_Found") + count); //$NON-NLS-1$
		} 
		// Also reached when the server reported hits but every line was discarded.
		if (count == 0) {
			infoTextField.setText(RWStrings.getString("RWSearchDialog.Textfield_Searching_completed")); //$NON-NLS-1$
			statusTextField.setText(RWStrings.getString("RWSearchDialog.Textfield_Found_zero")); //$NON-NLS-1$
		}
	}
		
	/**
	 * Gets the cVS id.
	 * 
	 * @return the cVS id
	 */
	String getCVSId() {
		return "$Id: RWSearchDialog.java,v 1.12 2008/12/10 15:20:55 dev Exp $"; //$NON-NLS-1$
	}
}
