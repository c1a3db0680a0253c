/*
 * Button bar with the storage pool, New and Copy buttons on the left and Ok, Apply, Delete and
 * Cancel on the right. Each button is created on its getter's first call and then reused, so
 * listeners a dialog adds attach to the same instance that is laid out. Getters may be called
 * before or after the panel is built, and every button uses the SepFont defaults with a localized
 * label.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;

public class MainButtonPanel extends JPanel {

	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = 1L;
	private JButton	New = null;
	private JButton	Ok = null;
	private JButton	Apply = null;
	private JButton	Cancel = null;
	private JButton	Delete = null;
	private JButton	ButtonStoragePools = null;
	private JButton	Copy = null;
	private JPanel panelLeft;
	private JPanel panelRight;
	
	public MainButtonPanel() {
		super();
		initialize();
	}
	/**
	 * This method initializes this
	 */
	private void initialize() {
		// BorderLayout puts the two groups at the WEST and EAST edges, so they stay apart when the
		// panel widens. The size set here is replaced by whatever layout the containing dialog
		// applies.
		this.setSize(536, 35);
		this.setLayout(new BorderLayout(0,0));
		this.add(getPanelLeft(), BorderLayout.WEST);
		this.add(getPanelRight(), BorderLayout.EAST);
	}
	/**
	 * This method initializes New
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getNew() {
		// Creates and configures the button only once. Later calls return the same instance, whose
		// component name is "New".
		if(New == null) {
			New = new JButton();
			New.setName("New");
			New.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			New.setText(LocalStrings.getString("Dialog.Button_New"));
		} // fi
		return New;
	}
	/**
	 * This method initializes Ok
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getOk() {
		if(Ok == null) {
			Ok = new JButton();
			Ok.setName("Ok");
			Ok.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			Ok.setText(LocalStrings.getString("Dialog.Button_OK"));
		} // fi
		return Ok;
	}
	/**
	 * This method initializes Apply
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getApply() {
		if(Apply == null) {
			Apply = new JButton();
			Apply.setName("Apply");
			Apply.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			Apply.setText(LocalStrings.getString("Dialog.Button_Apply"));
		} // fi
		return Apply;
	}
	/**
	 * This method initializes Cancel
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getCancel() {
		if(Cancel == null) {
			Cancel = new JButton();
			Cancel.setName("Cancel");
			Cancel.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			Cancel.setText(LocalStrings.getString("Dialog.Button_Cancel"));
		} // fi
		return Cancel;
	}
	/**
	 * This method initializes Delete
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getDelete() {
		if(Delete == null) {
			Delete = new JButton();
			Delete.setName("Delete");
			Delete.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			Delete.setText(LocalStrings.getString("Dialog.Button_Delete"));
		} // fi
		return Delete;
	}
	/**
	 * This method initializes ButtonStoragePools	
	 * 	
	 * @return javax.swing.JButton	
	 */
	JButton getButtonStoragePools() {
		// Package-private like getCopy, and unlike the public buttons it gets no component name.
		if(ButtonStoragePools == null) {
			ButtonStoragePools = new JButton();
			ButtonStoragePools.setText(LocalStrings.getString("MediaPoolDialog.Storage_Pools"));
			ButtonStoragePools.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
		}
		return ButtonStoragePools;
	}
	/**
	 * This method initializes Copy	
	 * 	
	 * @return javax.swing.JButton	
	 */
	JButton getCopy() {
		if(Copy == null) {
			Copy = new JButton();
			Copy.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			Copy.setText(LocalStrings.getString("Dialog.Button_Copy"));
		} // fi
		return Copy;
	}
	/**
	 * This method initializes panelLeft	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelLeft() {
		// The order of the add calls fixes the left-to-right order: storage pools, New, Copy.
		if(panelLeft == null) {
			panelLeft = new JPanel();
			panelLeft.add(getButtonStoragePools(), null);
			panelLeft.add(getNew(), null);
			panelLeft.add(getCopy(), null);
		}
		return panelLeft;
	}
	/**
	 * This method initializes panelRight	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelRight() {
		// The right group is ordered Ok, Apply, Delete, Cancel.
		if(panelRight == null) {
			panelRight = new JPanel();
			panelRight.add(getOk(), null);
			panelRight.add(getApply(), null);
			panelRight.add(getDelete(), null);
			panelRight.add(getCancel(), null);
		}
		return panelRight;
	}

}
