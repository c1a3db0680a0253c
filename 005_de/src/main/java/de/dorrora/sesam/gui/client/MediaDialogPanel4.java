/*
 * Stacks a titled read-check status box on top, a 12 px high, center-aligned FlowLayout strip at
 * the bottom with no components added here, and a MediaDialogPanelMediaActions table panel filling
 * the middle. initialize() first creates the two caption labels and then adds the center panel,
 * whose getter builds the three sub-panels through their own lazy getters. The captions must exist
 * by then, because getPanelReadcheck() hands them straight to its GroupLayout. getReadCheckTable()
 * forwards to the embedded actions panel, so callers reach the table without walking the nesting.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.table.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class MediaDialogPanel4 extends JPanel {
	
	private static final long serialVersionUID = -927623799886778007L;

    ImageIcons imageIcons = ImageIcons.getInstance();
    ImageIcon buttonIcon = new ImageIcon(imageIcons.getImage("arrowdown"));
    ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("mediadialog"));

    /**
     * Captions for the read-check box; initialize() creates them before the center panel is built.
     */
    private JLabel labelReadcheckMessage;
	private JLabel labelReadcheckState;
    /**
     * The state is shown as a plain JLabel, the message as a read-only text field; both are
     * created lazily by their getters.
     */
    private JLabel readcheckState = null;
    private JTextField readcheckMessage = null;

	/**
     * This is the default constructor
     */
    public MediaDialogPanel4() {
	super();
	initialize();
	customInit();
    }

    private void customInit() {
    }

    private JPanel panelReadcheck = null;
    private JPanel panelButtons = null;
	private JPanel panelCenter = null;
    private MediaDialogPanelMediaActions panelMediaActions = null;
	private void initialize() {
		labelReadcheckState = new JLabel();
		labelReadcheckState.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		labelReadcheckState.setText(LocalStrings.getString("MediaDialog.Label_State"));
		
		labelReadcheckMessage = new JLabel();
		labelReadcheckMessage.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		labelReadcheckMessage.setText(LocalStrings.getString("MediaDialog.Label_Message"));
		
		this.setSize(485, 287);
		this.setLayout(new BorderLayout());
		// Adding the center panel triggers creation of every nested panel and field, so it must
		// come after the two captions above are assigned.
		this.add(getPanelCenter(), BorderLayout.CENTER);
	}

	/**
     * This returns field readcheckState.
     * 
     * @return a displayable JLabel object
     */
    JLabel getReadcheckState() {
        if (readcheckState == null) {
            readcheckState = new JLabel();
            readcheckState.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            // Marked as not requesting focus when clicked, since it only displays a value.
            readcheckState.setRequestFocusEnabled(false);
        }
        return readcheckState;
    }

    /**
     * This returns field readcheckMessage.
     * 
     * @return a displayable JTextField object
     */
    JTextField getReadcheckMessage() {
        if (readcheckMessage == null) {
            readcheckMessage = new JTextField();
            readcheckMessage.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            // Neither focus on click nor editing is allowed; the field is for display only.
            readcheckMessage.setRequestFocusEnabled(false);
            readcheckMessage.setEditable(false);
        }
        return readcheckMessage;
    }

    /**
     * This returns field panelReadcheck.
     * 
     * @return a displayable JPanel object
     */
    private JPanel getPanelReadcheck() {
        if (panelReadcheck == null) {
            panelReadcheck = new JPanel();
            // The title uses a fixed 11 pt font in dark gray (51, 51, 51), matching the border of
            // MediaDialogPanelMediaActions. In the NORTH slot of a BorderLayout only the preferred
            // height of 78 px counts; the width is stretched to the parent.
            panelReadcheck.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MediaDialog.Label_State_readcheck"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), new Color(51, 51, 51)));
            panelReadcheck.setPreferredSize(new java.awt.Dimension(90,78));
			GroupLayout gl_panelReadcheck = new GroupLayout(panelReadcheck);
			// Both rows start with a 9 px gap, a 79 px caption and an 8 px gap. The state field
			// defaults to 225 px plus a 140 px trailing gap, which equals the message field's 365
			// px default width. So at preferred size the two rows have the same total width, and a
			// 12 px right margin follows.
			gl_panelReadcheck.setHorizontalGroup(
				gl_panelReadcheck.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelReadcheck.createSequentialGroup()
						.addGap(9)
						.addGroup(gl_panelReadcheck.createParallelGroup(Alignment.LEADING)
							.addGroup(gl_panelReadcheck.createSequentialGroup()
								.addComponent(labelReadcheckState, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
								.addGap(8)
								.addComponent(getReadcheckState(), GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE)
								.addGap(140))
							.addGroup(gl_panelReadcheck.createSequentialGroup()
								.addComponent(labelReadcheckMessage, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
								.addGap(8)
								.addComponent(getReadcheckMessage(), GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE)))
						.addGap(12))
			);
			// 8 + 21 + 3 + 21 = 53 px of content height inside the titled border, one 21 px row
			// each for state and message.
			gl_panelReadcheck.setVerticalGroup(
				gl_panelReadcheck.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelReadcheck.createSequentialGroup()
						.addGap(8)
						.addGroup(gl_panelReadcheck.createParallelGroup(Alignment.LEADING)
							.addComponent(labelReadcheckState, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
							.addComponent(getReadcheckState(), GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
						.addGap(3)
						.addGroup(gl_panelReadcheck.createParallelGroup(Alignment.LEADING)
							.addComponent(labelReadcheckMessage, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
							.addComponent(getReadcheckMessage(), GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
			);
			panelReadcheck.setLayout(gl_panelReadcheck);
        }
        return panelReadcheck;
    }
	/**
     * This returns field panelButtons.
     * 
     * @return a displayable JPanel object
     */
    private JPanel getPanelButtons() {
        if (panelButtons == null) {
            FlowLayout flowLayout = new FlowLayout();
            flowLayout.setAlignment(java.awt.FlowLayout.CENTER);
            panelButtons = new JPanel();
            // In the SOUTH slot only the 12 px preferred height is used, so the strip stays a thin
            // band across the bottom.
            panelButtons.setMinimumSize(new Dimension(12, 12));
            panelButtons.setPreferredSize(new Dimension(12, 12));
            panelButtons.setLayout(flowLayout);
        }
        return panelButtons;
    }
	/**
	 * This method initializes panelCenter	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelCenter() {
		if (panelCenter == null) {
			panelCenter = new JPanel();
			panelCenter.setLayout(new BorderLayout());
			// NORTH and SOUTH take their preferred heights, and the media-actions panel in CENTER
			// gets whatever height remains.
			panelCenter.add(getPanelReadcheck(), BorderLayout.NORTH);
			panelCenter.add(getPanelButtons(), BorderLayout.SOUTH);
			panelCenter.add(getPanelMediaActions(), BorderLayout.CENTER);
		}
		return panelCenter;
	}

	/**
	 * This method initializes panelMediaActions	
	 * 	
	 * @return MediaDialogPanelMediaActions	
	 */
	public MediaDialogPanelMediaActions getPanelMediaActions() {
		if (panelMediaActions == null) {
			// Created on first call; both getPanelCenter() and getReadCheckTable() go through this
			// getter, so they share one instance.
			panelMediaActions = new MediaDialogPanelMediaActions();
		}
		return panelMediaActions;
	}

	public ToolTipSortableTable getReadCheckTable() {
		// Delegates, so this panel and its actions panel expose the same table instance.
		return getPanelMediaActions().getReadCheckTable();
	}

}
