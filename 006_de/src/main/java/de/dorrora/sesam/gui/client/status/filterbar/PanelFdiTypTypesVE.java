package de.dorrora.sesam.gui.client.status.filterbar;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.common.text.I18n;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Separate main-"module" of the VarEdit-Dialog.
 * Represents the Fdi-Types "Full", "Diff", "Increment" and "Copy".
 */

public class PanelFdiTypTypesVE extends JPanel {
	private static final long serialVersionUID = -1947519385952447552L;
	private JCheckBox cbCopy = null;
	private JCheckBox cbInc = null;
	private JCheckBox cbDiff = null;
	private JCheckBox cbFull = null;
	
	/**
	 * This is the default constructor
	 */
	public PanelFdiTypTypesVE() {
		super();
		initialize();
		customInit();
	}

	/**
	 * Starts with every box enabled. The constructor runs this only after initialize has added the
	 * boxes.
	 */
	private void customInit() {
		switchCbs(true);
	}

	
	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Four rows by one column, so the boxes stack top to bottom in the order they are added
		// below: Full, Diff, Inc, Copy. With a non-zero row count, GridLayout works out the column
		// count itself.
		GridLayout gridLayout1 = new GridLayout();
		gridLayout1.setRows(4);
		gridLayout1.setColumns(1);
		this.setLayout(gridLayout1);
		this.setPreferredSize(new Dimension(70, 80));
		this.setSize(new Dimension(70,80));
		this.setLocation(new Point(0, 0));
		this.setBorder(BorderFactory.createTitledBorder(null, I18n.get("Label.Level"),
							TitledBorder.CENTER,
							TitledBorder.DEFAULT_POSITION,
							new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9),
							new Color(51, 51, 51)));
		this.setMinimumSize(new Dimension(10, 10));
		this.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
		this.add(getCbFull(), null);
		this.add(getCbDiff(), null);
		this.add(getCbInc(), null);
		this.add(getCbCopy(), null);
		
	}

	/**
	 * Toggles only the four boxes, not the panel itself; setEnabled below does both.
	 */
	protected void switchCbs(boolean b) {
		getCbCopy().setEnabled(b);
		getCbFull().setEnabled(b);
		getCbInc().setEnabled(b);
		getCbDiff().setEnabled(b);		
		}

	/**
	 * This method initializes cbCopy
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getCbCopy() {
		// Created on the first call and reused afterwards. Reach the boxes through the getters,
		// not the fields, so they always exist.
		if (cbCopy == null)
			{
			cbCopy = new JCheckBox();
			cbCopy.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
			cbCopy.setText("Copy");
			}
		return cbCopy;
	}

	/**
	 * This method initializes cbFull
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getCbFull() {
		if (cbFull == null)
			{
			cbFull = new JCheckBox();
			cbFull.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
			cbFull.setText("Full");
			}
		return cbFull;
	}

	/**
	 * This method initializes cbInc
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getCbInc() {
		if (cbInc == null)
		{
		cbInc = new JCheckBox();
		cbInc.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		cbInc.setText("Inc");
		}
		return cbInc;
	}

	/**
	 * This method initializes cbDiff
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getCbDiff() {
		if (cbDiff == null)
			{
				cbDiff = new JCheckBox();
			cbDiff.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
			cbDiff.setText("Diff");
			}
		return cbDiff;
	}

	/**
	 * Returns all selected options. 
	 * @return	A Vector of String with the selected choices
	 */
	public Vector<String> getChecked() {
		// Builds a new vector on each call, empty when no box is selected. Entries are the level
		// texts of the selected boxes.
		Vector<String> selected = new Vector<String>();
		if(getCbCopy().isSelected())
			selected.addElement(getCbCopy().getText());
		if(getCbFull().isSelected())
			selected.addElement(getCbFull().getText());
		if(getCbInc().isSelected())
			selected.addElement(getCbInc().getText());
		if(getCbDiff().isSelected())
			selected.addElement(getCbDiff().getText());
		return selected;
		}
	
	/**
	 * 
	 * @return	A Vector of String with all possible choices assumed as selected
	 */
	public Vector<String> getAssumeAllChecked() {
		// Ignores the box states and always returns the same four level texts in the order of
		// getChecked, in a new vector each call.
		Vector<String> all = new Vector<String>();
		all.addElement(getCbCopy().getText());
		all.addElement(getCbFull().getText());
		all.addElement(getCbInc().getText());
		all.addElement(getCbDiff().getText());
		return all;
		}
	
	  /**
	   * Change switchable status of all members
	   */
	@Override
	public void setEnabled(boolean b) {
		// JPanel does not pass its enabled state on to its children, so each box is set here as
		// well.
		super.setEnabled(b);
		getCbFull().setEnabled(b);
		getCbDiff().setEnabled(b);
		getCbInc().setEnabled(b);
		getCbCopy().setEnabled(b);		
	}
	
	}
