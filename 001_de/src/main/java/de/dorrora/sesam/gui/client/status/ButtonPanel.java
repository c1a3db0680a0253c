/*
 * Builds a dialog button bar from two flow-layout sub-panels inside a BorderLayout. getJPanelEast
 * holds Start and the save-copy button and is placed in the WEST region. getJPanelWest holds Save,
 * a hidden OK, Delete and Close and is placed in the EAST region. Every component is created
 * lazily by its getter and cached in a field, so callers that fetch a button to attach listeners
 * get the same instance the panel shows.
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

/**
 * Exposes its buttons through public getters so the surrounding dialog can wire its own actions,
 * and adds no listeners itself.
 */
public class ButtonPanel extends JPanel {

	private static final long serialVersionUID = 5098293642063921086L;
	/**
	 * Each component field stays null until its getter first runs, and after that the getter
	 * returns the cached instance.
	 */
	private JButton ivjButtonSave = null;
	private JButton ivjButtonCreate = null;
	private JButton ivjButtonDelete = null;
	private JCancelButton ivjButtonClose = null;
	private JButton ivjButtonStart = null;
	private JPanel ivjJPanelWest = null;
	private JPanel ivjJPanelEast = null;
	private JButton ivjButtonOK = null;

	/**
	 * Constructor
	 * 
	 */
	public ButtonPanel() {
		super();
		// initialize reaches every getter through the two sub-panel getters, so every button field
		// is non-null once construction finishes.
		initialize();
	}

	/**
	 * Initialize the class.
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		// The fixed size is 470 wide, but the preferred width is 407, and the preferred size is
		// what a parent's layout manager uses.
		this.setSize(new Dimension(470, 34));
		this.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
		this.setPreferredSize(new Dimension(407, 34));
		// The panel built by getJPanelEast goes to the WEST region and the one built by
		// getJPanelWest goes to the EAST region, so Start and the copy button sit on the left and
		// Save, OK, Delete and Close on the right.
		this.add(getJPanelEast(), BorderLayout.WEST);
		this.add(getJPanelWest(), BorderLayout.EAST);
	}

	public JButton getButtonSave() {
		if (ivjButtonSave == null) {
			ivjButtonSave = new JButton();
			ivjButtonSave.setFont(new Font(SepFont.DEFAULT_NAME,
										   SepFont.DEFAULT_STYLE,
										   SepFont.DEFAULT_SIZE));
			// This button is named "ButtonOk", the same name set on the OK button, so getName
			// alone cannot tell the two apart.
			ivjButtonSave.setName("ButtonOk");
			ivjButtonSave
					.setText(LocalStrings.getString("Dialog.Button_Save"));
		}
		return ivjButtonSave;
	}

	public JButton getButtonCreate() {
		if (ivjButtonCreate == null) {
			ivjButtonCreate = new JButton();
			ivjButtonCreate.setFont(new Font(SepFont.DEFAULT_NAME,
											 SepFont.DEFAULT_STYLE,
											 SepFont.DEFAULT_SIZE));
			ivjButtonCreate.setName("ButtonApply");
			// The field is called Create, but the label comes from the Dialog.Button_Save_copy
			// key.
			ivjButtonCreate
					.setText(LocalStrings.getString("Dialog.Button_Save_copy"));
		}
		return ivjButtonCreate;
	}

	public JButton getButtonDelete() {
		if (ivjButtonDelete == null) {
			ivjButtonDelete = new JButton();
			ivjButtonDelete.setFont(new Font(SepFont.DEFAULT_NAME,
											 SepFont.DEFAULT_STYLE,
											 SepFont.DEFAULT_SIZE));
			ivjButtonDelete.setName("ButtonDelete");
			ivjButtonDelete.setText(LocalStrings
					.getString("Dialog.Button_Delete"));
		}
		return ivjButtonDelete;
	}

	public JCancelButton getButtonClose() {
		if (ivjButtonClose == null) {
			ivjButtonClose = new JCancelButton();
			ivjButtonClose.setFont(new Font(SepFont.DEFAULT_NAME,
											SepFont.DEFAULT_STYLE,
											SepFont.DEFAULT_SIZE));
			// The name "ButtonCancel" is also given to the Start button below.
			ivjButtonClose.setName("ButtonCancel");
			ivjButtonClose.setText(LocalStrings
					.getString("Dialog.Button_Cancel"));
		}
		return ivjButtonClose;
	}

	public JButton getButtonStart() {
		if (ivjButtonStart == null) {
			ivjButtonStart = new JButton();
			ivjButtonStart.setText(LocalStrings.getString("Dialog.Button_Start"));
			ivjButtonStart.setName("ButtonCancel");
			// Centering the text horizontally relative to the icon only has an effect if an icon
			// is set later.
			ivjButtonStart.setHorizontalTextPosition(SwingConstants.CENTER);
			ivjButtonStart.setFont(new Font(SepFont.DEFAULT_NAME,
											SepFont.DEFAULT_STYLE,
											SepFont.DEFAULT_SIZE));
		}
		return ivjButtonStart;
	}

	private JPanel getJPanelWest() {
		if (ivjJPanelWest == null) {
			// The 2-pixel gaps match the other sub-panel, so both halves of the bar keep the same
			// spacing.
			FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setHgap(2);
			flowLayout1.setVgap(2);
			ivjJPanelWest = new JPanel();
			ivjJPanelWest.setLayout(flowLayout1);
			ivjJPanelWest.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			// Adding order fixes the left-to-right order. FlowLayout skips invisible components,
			// so while OK is hidden, Delete follows Save directly, and showing OK pushes Delete
			// and Close to the right.
			ivjJPanelWest.add(getButtonSave(), null);
			ivjJPanelWest.add(getButtonOK(), null);
			ivjJPanelWest.add(getButtonDelete(), null);
			ivjJPanelWest.add(getButtonClose(), null);

		}
		return ivjJPanelWest;
	}

	private JPanel getJPanelEast() {
		if (ivjJPanelEast == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setHgap(2);
			flowLayout.setVgap(2);
			ivjJPanelEast = new JPanel();
			ivjJPanelEast.setLayout(flowLayout);
			ivjJPanelEast.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			// Start is added before the copy button, so it appears leftmost in the bar.
			ivjJPanelEast.add(getButtonStart(), null);
			ivjJPanelEast.add(getButtonCreate(), null);
		}
		return ivjJPanelEast;
	}

	/**
	 * This method initializes the (initially hidden) OK button
	 * 
	 * @return the OK button
	 */
	public JButton getButtonOK() {
		if (ivjButtonOK == null) {
			ivjButtonOK = new JButton();
			ivjButtonOK.setFont(new Font(SepFont.DEFAULT_NAME,
										 SepFont.DEFAULT_STYLE,
										 SepFont.DEFAULT_SIZE));
			ivjButtonOK.setText(LocalStrings.getString("Dialog.Button_OK"));
			ivjButtonOK.setName("ButtonOk");
			// OK starts hidden, so a caller must call setVisible(true) on the button returned here
			// before it appears.
			ivjButtonOK.setVisible(false);
		}
		return ivjButtonOK;
	}

}
