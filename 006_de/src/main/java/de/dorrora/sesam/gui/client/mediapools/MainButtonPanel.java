/*
 * Builds a button bar split into two groups: Storage Pools, New and Copy packed to the left edge,
 * and OK, Apply, Delete and Cancel to the right. Each group sits in its own FlowLayout panel under
 * a BorderLayout. Every button is created lazily by its getter and then kept, so the instance
 * shown in the bar is the one handed to callers. The constructor runs initialize, which builds
 * both side panels and so creates all seven buttons during construction. No listeners are attached
 * here; code that owns the panel fetches the buttons through the getters to wire their actions.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;

public class MainButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JButton New = null;
	private JButton Ok = null;
	private JButton Apply = null;
	private JCancelButton Cancel = null;
	private JButton Delete = null;
	private JButton buttonStoragePools = null;
	private JButton Copy = null;
	private JPanel panelLeft;
	private JPanel panelRight;
	
    /**
     * This is the default constructor
     */
    public MainButtonPanel() {
            super();
            initialize();
    }
    
    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
        // The fixed size of 536 by 35 holds only until a layout manager of the containing
        // component sizes this panel.
        setSize(536, 35);
        setLayout(new BorderLayout(0, 0));

        // WEST and EAST each get their panel's preferred width and the center stays empty, so the
        // gap between the two groups grows with the bar's width.
        add(getPanelLeft(), BorderLayout.WEST);
        add(getPanelRight(), BorderLayout.EAST);
    }

    /**
     * This method initializes New
     * 
     * @return javax.swing.JButton
     */
    public JButton getNew() {
            // Each getter creates its button on the first call and returns that same object
            // afterwards; text comes from LocalStrings and the font from the SepFont defaults.
            if (New == null) {
                    New = new JButton();
                    // A component name is set for the five public buttons only; Storage Pools and
                    // Copy get none.
                    New.setName("New");
                    New.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
                    New.setText(LocalStrings.getString("Dialog.Button_New"));
            }
            return New;
    }
    /**
     * This method initializes Ok
     * 
     * @return javax.swing.JButton
     */
    public JButton getOk() {
            if (Ok == null) {
                    Ok = new JButton();
                    Ok.setName("Ok");
                    Ok.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
                    Ok.setText(LocalStrings.getString("Dialog.Button_OK"));
            }
            return Ok;
    }
    /**
     * This method initializes Apply
     * 
     * @return javax.swing.JButton
     */
    public JButton getApply() {
            if (Apply == null) {
                    Apply = new JButton();
                    Apply.setName("Apply");
                    Apply.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
                    Apply.setText(LocalStrings.getString("Dialog.Button_Apply"));
            }
            return Apply;
    }
    /**
     * This method initializes Cancel
     * 
     * @return javax.swing.JCancelButton
     */
    public JCancelButton getCancel() {
            if (Cancel == null) {
            		// A JCancelButton rather than a plain JButton, and this getter returns that
            		// subclass type.
            		Cancel = new JCancelButton();
                    Cancel.setName("Cancel");
                    Cancel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
                    Cancel.setText(LocalStrings.getString("Dialog.Button_Cancel"));
            }
            return Cancel;
    }
    /**
     * This method initializes Delete
     * 
     * @return javax.swing.JButton
     */
    public JButton getDelete() {
            if (Delete == null) {
                    Delete = new JButton();
                    Delete.setName("Delete");
                    Delete.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
                    Delete.setText(LocalStrings.getString("Dialog.Button_Delete"));
            }
            return Delete;
    }
	/**
	 * This method initializes Storage Pools
	 * 
	 * @return javax.swing.JButton
	 */
    JButton getButtonStoragePools() {
		// Package-private like getCopy, so only classes in this package can reach these two
		// buttons.
		if (buttonStoragePools == null) {
			buttonStoragePools = new JButton();
			buttonStoragePools.setText(LocalStrings.getString("MediaPoolDialog.Storage_Pools"));
			buttonStoragePools.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return buttonStoragePools;
	}
    
    /**
     * This method initializes Copy
     * 
     * @return javax.swing.JButton
     */
    JButton getCopy() {
		if (Copy == null) {
			Copy = new JButton();
			Copy.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			Copy.setText(LocalStrings.getString("Dialog.Button_Copy"));
		}
		return Copy;
	}

	private JPanel getPanelLeft() {
		if ( panelLeft == null )
		{
		    panelLeft = new JPanel();
		    // Add order sets the left-to-right order inside each group: Storage Pools, New, Copy
		    // here, and OK, Apply, Delete, Cancel on the right.
		    panelLeft.add( getButtonStoragePools() );
		    panelLeft.add( getNew() );
		    panelLeft.add ( getCopy() );
		}
		return panelLeft;
	}

	private JPanel getPanelRight() {
		if ( panelRight == null )
		{
		    panelRight = new JPanel();
		    panelRight.add(getOk());
		    panelRight.add(getApply());
		    panelRight.add(getDelete());
		    panelRight.add(getCancel());
		}
		return panelRight;
	}

}
