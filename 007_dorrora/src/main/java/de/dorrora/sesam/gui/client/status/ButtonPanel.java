/*
 * Builds a lowered-bevel button bar that splits its buttons into two flow-layout groups at the
 * left and right edges of a BorderLayout. The panel from getJPanelEast, holding the start and
 * create buttons, is placed at WEST. The panel from getJPanelWest, holding the save, OK, delete
 * and close buttons, is placed at EAST. Each button is created once by its public getter and
 * cached, so callers that attach listeners or toggle visibility through the getters act on the
 * instances shown in the bar. The OK button starts hidden.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.SoftBevelBorder;

public class ButtonPanel extends JPanel {
	private static final long serialVersionUID = 5098293642063921086L;
	private JButton buttonSave = null;
	private JButton buttonCreate = null;
	private JButton buttonDelete = null;
	private JCancelButton buttonClose = null;
	private JButton buttonStart = null;
	private JPanel jPanelWest = null;
	private JPanel jPanelEast = null;
	private JButton buttonOK = null;

	/**
	 * This is the default constructor
	 */
	public ButtonPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		// setSize only sets the current bounds; a parent layout manager sizes the bar from the 407
		// by 34 preferred size instead.
		this.setSize(new Dimension(470, 34));
		this.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
		this.setPreferredSize(new Dimension(407, 34));
		// Only WEST and EAST are filled, so any width beyond the two groups' preferred widths
		// stays as empty space in the unused CENTER region between them.
		this.add(getJPanelEast(), BorderLayout.WEST);
		this.add(getJPanelWest(), BorderLayout.EAST);
	}
	/**
	 * This method initializes buttonSave 
	 *  
	 * @return javax.swing.JButton 
	 */
	public JButton getButtonSave() {
		if (buttonSave == null) {
			buttonSave = new JButton();
			buttonSave.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			// setName sets the component name used for identification, not the visible label;
			// buttonOK carries the same name.
			buttonSave.setName("ButtonOk"); //$NON-NLS-1$
			buttonSave.setText(LocalStrings.getString("Dialog.Button_Save"));
		}
		return buttonSave;
	}
	/**
	 * This method initializes buttonCreate 
	 *  
	 * @return JButton
	 */
	public JButton getButtonCreate() {
		if (buttonCreate == null) {
			buttonCreate = new JButton();
			buttonCreate.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonCreate.setName("ButtonApply"); //$NON-NLS-1$
			buttonCreate.setText(LocalStrings.getString("Dialog.Button_Save_copy"));
		}
		return buttonCreate;
	}
	/**
	 * This method initializes buttonDelete 
	 * 	
	 * @return JButton	
	 */
	public JButton getButtonDelete() {
		if (buttonDelete == null) {
			buttonDelete = new JButton();
			buttonDelete.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonDelete.setName("ButtonDelete"); //$NON-NLS-1$
			buttonDelete.setText(LocalStrings.getString("Dialog.Button_Delete"));
		}
		return buttonDelete;
	}
	/**
	 * This method initializes buttonClose 
	 *  
	 * @return JCancelButton  
	 */
	public JCancelButton getButtonClose() {
		if (buttonClose == null) {
			buttonClose = new JCancelButton();
			buttonClose.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonClose.setName("ButtonCancel"); //$NON-NLS-1$
			buttonClose.setText(LocalStrings.getString("Dialog.Button_Cancel")); 
		}
		return buttonClose;
	}

	/**
	 * This method initializes buttonStart 
	 *  
	 * @return javax.swing.JButton  
	 */
	public JButton getButtonStart() {
		if (buttonStart == null) {
			buttonStart = new JButton();
			buttonStart.setText(LocalStrings.getString("Dialog.Button_Start"));
			// Shares its component name with buttonClose; the visible label comes from the
			// localized start key.
			buttonStart.setName("ButtonCancel"); //$NON-NLS-1$
			buttonStart.setHorizontalTextPosition(SwingConstants.CENTER);
			buttonStart.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return buttonStart;
	}

	/**
	 * This method initializes jPanelWest 
	 * 	
	 * @return JPanel	
	 */
	private JPanel getJPanelWest() {
		if (jPanelWest == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setHgap(2);
			flowLayout.setVgap(2);
			jPanelWest = new JPanel();
			jPanelWest.setLayout(flowLayout);
			// Left-to-right orientation lays the buttons out in add order with 2-pixel gaps: save,
			// OK, delete, close.
			jPanelWest.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);			
			// A Swing component has only one parent, so adding these cached buttons to another
			// container would remove them from this bar.
			jPanelWest.add(getButtonSave(), null);
			jPanelWest.add(getButtonOK(), null);
			jPanelWest.add(getButtonDelete(), null);
			jPanelWest.add(getButtonClose(), null);
		}
		return jPanelWest;
	}
	/**
	 * This method initializes jPanelEast 
	 * 	
	 * @return JPanel	
	 */
	private JPanel getJPanelEast() {
		if (jPanelEast == null) {
			FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setHgap(2);
			flowLayout1.setVgap(2);
			jPanelEast = new JPanel();
			jPanelEast.setLayout(flowLayout1);
			jPanelEast.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			jPanelEast.add(getButtonStart(), null);
			jPanelEast.add(getButtonCreate(), null);
		}
		return jPanelEast;
	}
	
	/**
	 * This method initializes buttonOK	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonOK() {
		if (buttonOK == null) {
			buttonOK = new JButton();
			buttonOK.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonOK.setText(LocalStrings.getString("Dialog.Button_OK"));
			buttonOK.setName("ButtonOk");
			// Hidden at creation; FlowLayout skips invisible components, so the bar leaves no gap
			// for it until a caller calls setVisible(true).
			buttonOK.setVisible(false);
		}
		return buttonOK;
	}
}
