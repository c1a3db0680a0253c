package de.dorrora.sesam.gui.client;

import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.QuickTableFilterTF;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Bottom button bar with creation buttons on the west and Ok, Change, Delete, Apply and Cancel on
 * the east. The default constructor shows every button; the array constructor shows only the
 * listed identifiers.
 */
public class ButtonPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private JButton Ok = null;

	private JButton Apply = null;

	private JButton Delete = null;

	private JCancelButton Cancel = null;

	private JButton Create = null;

	private JButton SaveView = null;

	private JButton buttonCreateMediaPool2 = null;

	private JPanel jPanelEast = null;

	private JPanel jPanelWest = null;

	private JButton btnChange = null;

	/** Array containing the specifications, which buttons should be shown. */
	private int[] showButtons;

	/** Flag, whether the default button initialization shall be used. */
	private boolean useDefaultButtonInit = true;

	private com.jidesoft.grid.QuickTableFilterField quickTableFilterTF;

	/** Identifier for the create button. */
	public static final int BUTTON_CREATE = 0;

	/** Identifier for the delete button. */
	public static final int BUTTON_DELETE = 1;

	/** Identifier for the apply button. */
	public static final int BUTTON_APPLY = 2;

	/** Identifier for the change button. */
	public static final int BUTTON_CHANGE = 3;

	/** Identifier for the ok button. */
	public static final int BUTTON_OK = 4;

	/** Identifier for the cancel button. */
	public static final int BUTTON_CANCEL = 5;

	/** Identifier for the saveView button. */
	public static final int BUTTON_SAVE_VIEW = 6;

	/** Identifier for the createMediaPool button. */
	public static final int BUTTON_CREATE_MEDIAPOOL_2 = 7;

	/**
	 * This is the default constructor
	 */
	public ButtonPanel() {
		super();

		initialize();
	}

	/**
	 * This is the constructor, which initializes the panel with the specified buttons.
	 *
	 * @param buttons
	 *            Array containing the specifications, which buttons should be
	 *            shown.
	 */
	public ButtonPanel(int[] buttons) {
		super();

		// The list is set before initialize runs because the west and east panels read it only
		// once, when they are first built.
		setShowButtons(buttons);
	}

	/**
	 * Sets the buttons to shown.
	 *
	 * @param buttons
	 *            Array containing the specifications, which buttons should be
	 *            shown.
	 */
	public void setShowButtons(int[] buttons) {
		// With the default init off, containsButton iterates this array, so a null array throws a
		// NullPointerException during initialize. Unknown identifiers are ignored, and a duplicate
		// still adds its button only once.
		this.showButtons = buttons;
		this.useDefaultButtonInit = false;

		// The side panels are built only once. Calling this again reuses them, and the new list
		// has no effect on which buttons appear.
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize() {

		this.setLayout(new BorderLayout());
		this.setBounds(new Rectangle(3, 533, 562, 42));
		this.setBorder(BorderFactory.createTitledBorder(null, "", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), new Color(51, 51, 51)));
		this.add(getJPanelEast(), BorderLayout.EAST);
		this.add(getJPanelWest(), BorderLayout.WEST);
	}

	/**
	 * This method initializes Ok
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getOk() {
		if (Ok == null) {
			Ok = new JButton();
			Ok.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			Ok.setText(LocalStrings.getString("ScheduleDialog.Button_Ok"));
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
			Apply.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			Apply.setText(LocalStrings.getString("ButtonPanel.Button_Apply"));
		}
		return Apply;
	}

	/**
	 * This method initializes Delete
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getDelete() {
		if (Delete == null) {
			Delete = new JButton();
			Delete.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			Delete.setText(LocalStrings.getString("ButtonPanel.Button_Delete"));
		}
		return Delete;
	}

	/**
	 * This method initializes Cancel
	 *
	 * @return JCancelButton
	 */
	public JCancelButton getCancel() {
		if (Cancel == null) {
			Cancel = new JCancelButton();
			Cancel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			Cancel.setText(LocalStrings.getString("ButtonPanel.Button_Cancel"));
		}
		return Cancel;
	}

	/**
	 * This method initializes Create
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getCreate() {
		if (Create == null) {
			Create = new JButton();
			Create.setText(LocalStrings.getString("Dialog.Button_Create_new")); //$NON-NLS-1$
			Create.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return Create;
	}

	/**
	 * This method initializes SaveView
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getSaveView() {
		if (SaveView == null) {
			SaveView = new JButton();
			SaveView.setText(LocalStrings.getString("ByStatusPanel.Save_view")); //$NON-NLS-1$
			SaveView.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			ImageIcon saveIcon = SesamIconsFactory.getImageIcon("/images/save.gif"); //$NON-NLS-1$
			SaveView.setIcon(saveIcon);
		}
		return SaveView;
	}

	/**
	 * This method initializes buttonCreateMediaPool2
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getButtonCreateMediaPool2() {
		if (buttonCreateMediaPool2 == null) {
			buttonCreateMediaPool2 = new JButton();
			buttonCreateMediaPool2.setText(LocalStrings.getString("ComponentDataStore.Button_Create_pool")); //$NON-NLS-1$
			buttonCreateMediaPool2.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, 11));
			// Starts hidden even when requested in the identifier list, so the owner must make it
			// visible.
			buttonCreateMediaPool2.setVisible(false);
		}
		return buttonCreateMediaPool2;
	}

	/**
	 * This method initializes jPanelWest
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelWest() {
		if (jPanelWest == null) {
			jPanelWest = new JPanel();
			jPanelWest.setLayout(new FlowLayout());
			jPanelWest.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);

			// Buttons appear in this fixed order in both panels, whatever the order of identifiers
			// in the array.
			if (!this.useDefaultButtonInit) {
				if (this.containsButton(BUTTON_CREATE))
				{
					jPanelWest.add(getCreate(), null);
				}
				if (this.containsButton(BUTTON_SAVE_VIEW)) {
					jPanelWest.add(getSaveView(), null);
				}
				if (this.containsButton(BUTTON_CREATE_MEDIAPOOL_2)) {
					jPanelWest.add(getButtonCreateMediaPool2(), null);
				}
			} else {
				jPanelWest.add(getCreate(), null);
				jPanelWest.add(getSaveView(), null);
				jPanelWest.add(getButtonCreateMediaPool2(), null);
			}
		}
		return jPanelWest;
	}

	/**
	 * This method initializes jPanelEast
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelEast() {
		if (jPanelEast == null) {
			jPanelEast = new JPanel();
			jPanelEast.setLayout(new FlowLayout());
			jPanelEast.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);

			if (!this.useDefaultButtonInit) {
				if (this.containsButton(BUTTON_OK)) {
					jPanelEast.add(getOk(), null);
				}
				if (this.containsButton(BUTTON_CHANGE)) {
					jPanelEast.add(getChange(), null);
				}
				if (this.containsButton(BUTTON_DELETE)) {
					jPanelEast.add(getDelete(), null);
				}
				if (this.containsButton(BUTTON_APPLY)) {
					jPanelEast.add(getApply(), null);
				}
				if (this.containsButton(BUTTON_CANCEL)) {
					jPanelEast.add(getCancel(), null);
				}
			} else {
				jPanelEast.add(getOk(), null);
				jPanelEast.add(getChange(), null);
				jPanelEast.add(getDelete(), null);
				jPanelEast.add(getApply(), null);
				jPanelEast.add(getCancel(), null);
			}
		}
		return jPanelEast;
	}

	/**
	 * Adds the quick filter field, initially hidden, to the west panel.
	 *
	 * @param quickTableFilterTF
	 */
	public void addComponentToPanelEast(QuickTableFilterTF quickTableFilterTF) {

		// Each call replaces the field that setQuickSearchFieldVisible toggles, but an earlier
		// field stays in the west panel.
		this.quickTableFilterTF = quickTableFilterTF;
		this.quickTableFilterTF.setVisible(false);
		getJPanelWest().add(this.quickTableFilterTF);
	}

	/**
	 * The same for the quick filter field of a tree table (the saveset table of the older data
	 * store dialog).
	 */
	public void addComponentToPanelEast(de.dorrora.swing.table.QuickTableFilterField<?> quickTableFilterField) {
		this.quickTableFilterTF = quickTableFilterField;
		this.quickTableFilterTF.setVisible(false);
		getJPanelWest().add(this.quickTableFilterTF);
	}

	/**
	 * This method initializes btnChange
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getChange() {
		if (btnChange == null) {
			btnChange = new JButton();
			btnChange.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			btnChange.setText(LocalStrings.getString("ButtonPanel.Button_Change"));
			// Starts hidden even when BUTTON_CHANGE is listed, so the owner must make it visible.
			btnChange.setVisible(false);
		}
		return btnChange;
	}

	/**
	 * Checks, if a certain button is shown.
	 *
	 * @param id
	 *            Identifier for a certain button.
	 * @return True, if button with given identifier is shown, false otherwise.
	 */
	private boolean containsButton(int id) {
		// Linear scan, so the identifier array may be in any order.
		for (int showButton : this.showButtons)
		{
			if (showButton == id)
			{
				return true;
			}
		}

		return false;
	}

	public void setQuickSearchFieldVisible (boolean b) {
		// Does nothing until a filter field has been added.
		if (quickTableFilterTF != null) quickTableFilterTF.setVisible(b);
	}
}
