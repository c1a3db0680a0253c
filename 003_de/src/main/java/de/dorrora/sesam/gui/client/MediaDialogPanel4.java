/*
 * Builds a Swing panel that shows the state and message of the last read check above a sortable
 * table of completed read checks, with an empty button strip at the bottom. The constructor runs
 * initialize, which creates the two caption labels and then asks getPanelCenter for the nested
 * panels. Each lazy getter builds its component on the first call and returns that same instance
 * afterwards. The package-visible getters for the state label, message field and table let other
 * classes in the package fill in values and rows.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class MediaDialogPanel4 extends JPanel {
	ImageIcons imageIcons = ImageIcons.getInstance(); 
	ImageIcon buttonIcon = new ImageIcon(imageIcons.getImage("arrowdown"));
	ImageIcon imageIcon1=new ImageIcon(imageIcons.getImage("mediadialog"));	
	private static final long serialVersionUID = 1L;
	private javax.swing.JLabel labelReadcheckMessage = null;
	private javax.swing.JLabel labelReadcheckState = null;
	private javax.swing.JLabel readcheckState = null;
	private javax.swing.JTextField readcheckMessage = null;
	private javax.swing.JPanel panelReadcheck = null;
	private javax.swing.JScrollPane scrollPane = null;
	private SortableTable readCheckTable = null;
	private javax.swing.JPanel panelButtons = null;
	private javax.swing.JPanel panelCenter = null;
	private javax.swing.JPanel panelTable = null;

	public MediaDialogPanel4() {
		super();
		initialize();
		customInit();
	}
	
	private void customInit(){
		
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// The caption labels are created here, not by lazy getters. getPanelReadcheck adds these
		// fields directly, so they must exist before getPanelCenter runs below; otherwise add
		// would receive null.
		labelReadcheckState = new javax.swing.JLabel();
		labelReadcheckState.setFont(new java.awt.Font("Tahoma", 0, 11));
		// Bounds are absolute pixels because panelReadcheck has a null layout. The caption column
		// starts at x 15 with width 79, and the two rows sit at y 32 and y 55.
		labelReadcheckState.setBounds(new java.awt.Rectangle(15,32,79,21));
		labelReadcheckState.setText(de.dorrora.sesam.gui.client.LocalStrings.getString("MediaDialog.Label_State"));
		labelReadcheckMessage = new javax.swing.JLabel();
		labelReadcheckMessage.setFont(new java.awt.Font("Tahoma", 0, 11));
		labelReadcheckMessage.setBounds(new java.awt.Rectangle(15,55,79,21));
		labelReadcheckMessage.setText(de.dorrora.sesam.gui.client.LocalStrings.getString("MediaDialog.Label_Message"));
		this.setSize(485, 287);
		this.setLayout(new BorderLayout());
		// Adding panelCenter starts the chain of lazy getters, which builds the readcheck, button
		// and table panels in one pass.
		this.add(getPanelCenter(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes readcheckState	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	javax.swing.JLabel getReadcheckState() {
		// The label is created on the first call and reused afterwards, so text set through this
		// getter appears in the panel it was added to.
		if (readcheckState == null) {
			readcheckState = new javax.swing.JLabel();
			readcheckState.setFont(new java.awt.Font("Tahoma", 0, 11));
			// x 102 puts the value right of its caption (15 + 79 = 94, plus an 8 pixel gap), and y
			// 32 matches the caption's row.
			readcheckState.setBounds(new java.awt.Rectangle(102,32,225,21));
			readcheckState.setRequestFocusEnabled(false);
		}
		return readcheckState;
	}

	/**
	 * This method initializes readcheckMessage	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	javax.swing.JTextField getReadcheckMessage() {
		if (readcheckMessage == null) {
			readcheckMessage = new javax.swing.JTextField();
			readcheckMessage.setFont(new java.awt.Font("Tahoma", 0, 11));
			readcheckMessage.setBounds(new java.awt.Rectangle(102,55,225,21));
			readcheckMessage.setRequestFocusEnabled(false);
			// A non-editable field still lets the user select and scroll long message text but not
			// change it.
			readcheckMessage.setEditable(false);
		}
		return readcheckMessage;
	}

	/**
	 * This method initializes panelReadcheck	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private javax.swing.JPanel getPanelReadcheck() {
		if (panelReadcheck == null) {
			panelReadcheck = new javax.swing.JPanel();
			// With a null layout, children are placed only by their setBounds values, so any new
			// child needs explicit bounds.
			panelReadcheck.setLayout(null);
			panelReadcheck.setBorder(BorderFactory.createTitledBorder(
					null, de.dorrora.sesam.gui.client.LocalStrings.getString("MediaDialog.Label_Last_readcheck"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11), new java.awt.Color(51, 51, 51)));
			// In panelCenter's NORTH slot only the preferred height of 90 counts, and the width is
			// stretched. The second row ends at 55 + 21 = 76, which fits inside it.
			panelReadcheck.setPreferredSize(new java.awt.Dimension(90,90));
			panelReadcheck.add(labelReadcheckState, null);
			panelReadcheck.add(labelReadcheckMessage, null);
			panelReadcheck.add(getReadcheckState(), null);
			panelReadcheck.add(getReadcheckMessage(), null);
		}
		return panelReadcheck;
	}

	/**
	 * This method initializes scrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private javax.swing.JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new javax.swing.JScrollPane();
			// Placing the table in the viewport gives it scrolling, and the scroll pane shows its
			// column header.
			scrollPane.setViewportView(getReadCheckTable());
		}
		return scrollPane;
	}

	/**
	 * This method initializes readCheckTable	
	 * 	
	 * @return SortableTable	
	 */
	SortableTable getReadCheckTable() {
		if (readCheckTable == null) {
			readCheckTable = new SortableTable();
			readCheckTable.setName("mediaTable");
            // The installer gives the table header a popup menu. The two customizers add column
            // auto-resize and column chooser entries.
            TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(readCheckTable);
            installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
            installer.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());
		}
		return readCheckTable;
	}

	/**
	 * This method initializes panelButtons	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private javax.swing.JPanel getPanelButtons() {
		if (panelButtons == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(java.awt.FlowLayout.CENTER);
			panelButtons = new javax.swing.JPanel();
			// The 12 x 12 sizes give the SOUTH strip a small fixed height. The centred FlowLayout
			// would centre any components added to it.
			panelButtons.setMinimumSize(new java.awt.Dimension(12,12));
			panelButtons.setPreferredSize(new java.awt.Dimension(12,12));
			panelButtons.setLayout(flowLayout);
		}
		return panelButtons;
	}

	/**
	 * This method initializes panelCenter	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private javax.swing.JPanel getPanelCenter() {
		if (panelCenter == null) {
			panelCenter = new javax.swing.JPanel();
			panelCenter.setLayout(new BorderLayout());
			// BorderLayout gives NORTH and SOUTH their preferred heights and gives CENTER the
			// rest, so the table area grows and shrinks with the panel.
			panelCenter.add(getPanelReadcheck(), BorderLayout.NORTH);
			panelCenter.add(getPanelButtons(), BorderLayout.SOUTH);
			panelCenter.add(getPanelTable(), BorderLayout.CENTER);
		}
		return panelCenter;
	}

	/**
	 * This method initializes panelTable	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private javax.swing.JPanel getPanelTable() {
		if (panelTable == null) {
			panelTable = new javax.swing.JPanel();
			panelTable.setLayout(new BorderLayout());
			panelTable.setBorder(BorderFactory.createTitledBorder(
					null, de.dorrora.sesam.gui.client.LocalStrings.getString("MediaDialog.Label_Done_readchecks"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11), new java.awt.Color(51, 51, 51)));
			// In CENTER the scroll pane stretches to fill
			// the panel.
			panelTable.add(getScrollPane(), BorderLayout.CENTER);
		}
		return panelTable;
	}

}
