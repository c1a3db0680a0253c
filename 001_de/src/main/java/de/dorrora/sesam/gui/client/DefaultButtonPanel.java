/*
 * Builds a button bar for dialogs: a BorderLayout panel with one FlowLayout group of buttons in
 * the east and another in the west. Which buttons appear is decided once, when the two group
 * panels are first built. The no-argument constructor places a fixed default set, while an int
 * array of the BUTTON_ ids selects buttons through containsButton. Each button is created lazily
 * by its public getter and cached, so callers get the same instance to attach listeners to,
 * whether or not it was placed. An optional quick-filter field can be put at the front of the east
 * group and later shown or hidden.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.DefaultOverlayButton;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.QuickTableFilterTF;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class DefaultButtonPanel extends JPanel {

	private static final long serialVersionUID = -3718555605367679892L;
	private JButton buttonDelete = null;
	private DefaultOverlayButton buttonDeleteDataStore = null;
	private JButton buttonApply = null;
	private JButton buttonChange = null;
	private JButton buttonOk = null;
	private JCancelButton buttonCancel = null;

	private JButton buttonCreate = null;
	private JButton buttonSaveView = null;

	private JButton buttonCopy = null;

	private JButton buttonCreateDrive = null;
	
	private DefaultOverlayButton buttonDeleteDrive = null;

	private JButton buttonCreateMediaPool = null;
	
	private DefaultOverlayButton buttonDeleteMediaPool = null;
	
	private JButton buttonTestMail = null;
	/**
	 * Group panels, each built once by its getter; their contents are fixed at that moment and are
	 * not rebuilt.
	 */
	private JPanel jPanelEast = null;

	private JPanel jPanelWest = null;

	/**
	 * Ids of the buttons to place, read only while the group panels are first built; unknown ids
	 * are ignored, and duplicates add nothing because each id is tested once.
	 */
	private int[] showButtons;

	/**
	 * Stays true until setShowButtons runs; while true, showButtons is never read and the fixed
	 * default set is placed.
	 */
	private boolean useDefaultButtonInit = true;
	
	private QuickTableFilterTF quickTableFilterTF;
	
	/**
	 * Ids 1 to 5 select buttons for the east group and are tested in getJPanelEast.
	 */
	public static final int BUTTON_DELETE=1;
	public static final int BUTTON_APPLY=2;
	public static final int BUTTON_CHANGE=3;
	public static final int BUTTON_OK=4;
	public static final int BUTTON_CANCEL=5;
	
	/**
	 * Ids 6 to 15 select buttons for the west group and are tested in getJPanelWest.
	 */
	public static final int BUTTON_LEFT_CREATE=6;
	public static final int BUTTON_LEFT_SAVE_VIEW=7;
	/**
	 * BUTTON_LEFT_DELETE and BUTTON_DELETE both place the button returned by getDelete, which is
	 * one cached instance.
	 */
	public static final int BUTTON_LEFT_DELETE=8;
	public static final int BUTTON_LEFT_COPY=9;
	
	public static final int BUTTON_LEFT_CREATE_DRIVE=10;

	public static final int BUTTON_LEFT_DELETE_DRIVE=11;
	
	public static final int BUTTON_LEFT_CREATE_MEDIAPOOL=12;
	public static final int BUTTON_LEFT_DELETE_MEDIAPOOL=13;
	/**
	 * Placed in the west group by getJPanelWest, like the LEFT ids, and shows the button from
	 * getButtonDeleteDataStore.
	 */
	public static final int BUTTON_DELETE_WITH_OVERLAY=14;
	
	public static final int BUTTON_LEFT_TEST_MAIL=15;
	
	/**
	 * This is the default constructor
	 */
	public DefaultButtonPanel() {
		super();
		initialize();
	}
	
	/**
	 * Skips the default initialize call; setShowButtons builds the panels from the given selection
	 * instead.
	 */
	public DefaultButtonPanel(int[] buttons) {
		super();
		setShowButtons(buttons);
	}
	
	/**
	 * Switches to selection mode and builds the layout. The group panels are cached after their
	 * first build, so calling this again after construction re-adds the existing panels without
	 * applying the new array.
	 */
	public void setShowButtons(int[] buttons) {
		this.showButtons=buttons;
		this.useDefaultButtonInit=false;
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		// Fixed bounds only take effect when the parent places components without a layout
		// manager; inside a layout, the size comes from the layout instead.
		this.setBounds(new Rectangle(3, 533, 562, 42));
		// Border with an empty title, using an 11 point font and a dark grey title colour.
		this.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, 11), new Color(51, 51, 51)));
		// East is added first, so getJPanelEast creates its buttons before getJPanelWest, and a
		// button reached from both groups is first created by the east group.
		this.add(getJPanelEast(), BorderLayout.EAST);
		this.add(getJPanelWest(), BorderLayout.WEST);
	}

	/**
	 * This method initializes ok
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getOk() {
		// Created on the first call and cached; later calls, including those from the group
		// panels, return this same button.
		if (buttonOk == null) {
			buttonOk = new JButton();
			buttonOk.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonOk.setText(LocalStrings.getString("ScheduleDialog.Button_Ok"));
		}
		return buttonOk;
	}

	/**
	 * This method initializes apply
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getApply() {
		if (buttonApply == null) {
			buttonApply = new JButton();
			buttonApply.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonApply.setText(LocalStrings.getString("ButtonPanel.Button_Apply"));
		}
		return buttonApply;
	}

	/**
	 * This method initializes delete
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getDelete() {
		// The same instance serves the east group (default mode or BUTTON_DELETE) and the west
		// group (BUTTON_LEFT_DELETE).
		if (buttonDelete == null) {
			buttonDelete = new JButton();
			buttonDelete.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonDelete.setText(LocalStrings.getString("ButtonPanel.Button_Delete"));
		}
		return buttonDelete;
	}

	/**
	 * This method initializes buttonDeleteDataStore
	 *
	 * @return DefaultOverlayButton
	 */
	public DefaultOverlayButton getButtonDeleteDataStore() {
		if (buttonDeleteDataStore == null) {
			buttonDeleteDataStore = new DefaultOverlayButton();
			buttonDeleteDataStore.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonDeleteDataStore.setText(LocalStrings.getString("ButtonPanel.Button_Delete_datastore"));
		}
		return buttonDeleteDataStore;
	}

	public JCancelButton getCancel() {
		if (buttonCancel == null) {
			buttonCancel = new JCancelButton();
			buttonCancel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonCancel.setText(LocalStrings.getString("ButtonPanel.Button_Cancel"));
		}
		return buttonCancel;
	}

	/**
	 * This method initializes ButtonCreate
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getCreate() {
		if (buttonCreate == null) {
			buttonCreate = new JButton();
			buttonCreate.setText(LocalStrings.getString("Dialog.Button_Create"));
			buttonCreate.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return buttonCreate;
	}

	/**
	 * This method initializes ButtonSaveView
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getSaveView() {
		if (buttonSaveView == null) {
			buttonSaveView = new JButton();
			buttonSaveView.setText(LocalStrings.getString("ByStatusPanel.Save_view"));
			buttonSaveView.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// The icon is loaded once, when the button is first created.
			ImageIcon icon = SesamIconsFactory.getImageIcon("/images/save.gif");
			buttonSaveView.setIcon(icon);
		}
		return buttonSaveView;
	}

	
	/**
	 * This method initializes ButtonCreateDrive
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getButtonCreateDrive() {
		if (buttonCreateDrive == null) {
			buttonCreateDrive = new JButton();
			ImageIcon driveIcon = SesamIconsFactory.getImageIcon("/images/drive.gif");
			buttonCreateDrive.setIcon(driveIcon);
			buttonCreateDrive.setText(LocalStrings.getString("ButtonPanel.Button_Create_drive"));
			buttonCreateDrive.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return buttonCreateDrive;
	}
	
	/**
	 * This method initializes ButtonDeleteDrive
	 * 
	 * @return DefaultOverlayButton
	 */
	public DefaultOverlayButton getButtonDeleteDrive() {
		if (buttonDeleteDrive == null) {
			buttonDeleteDrive = new DefaultOverlayButton();
			ImageIcon driveIcon = SesamIconsFactory.getImageIcon("/images/drive.gif");
			buttonDeleteDrive.setIcon(driveIcon);
			buttonDeleteDrive.setText(LocalStrings.getString("ButtonPanel.Button_Delete_drive"));
			buttonDeleteDrive.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return buttonDeleteDrive;
	}
	
	/**
	 * This method initializes ButtonCreateMediaPool
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getButtonCreateMediaPool() {
		if (buttonCreateMediaPool == null) {
			buttonCreateMediaPool = new JButton();
			buttonCreateMediaPool.setText(LocalStrings.getString("ComponentDataStore.Button_Create_pool"));
			buttonCreateMediaPool.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return buttonCreateMediaPool;
	}
	
	public JButton getButtonTestMail() {
		if (buttonTestMail == null) {
			buttonTestMail = new JButton();
			ImageIcon icon = SesamIconsFactory.getImageIcon("/images/mail.gif");
			buttonTestMail.setIcon(icon);
			buttonTestMail.setText(LocalStrings.getString("ButtonPanel.Button_Test_Email"));
			buttonTestMail.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return buttonTestMail;
	}
	/**
	 * This method initializes ButtonDeleteMediaPool
	 * 
	 * @return DefaultOverlayButton
	 */
	public DefaultOverlayButton getButtonDeleteMediaPool() {
		if (buttonDeleteMediaPool == null) {
			buttonDeleteMediaPool = new DefaultOverlayButton();
			buttonDeleteMediaPool.setText(LocalStrings.getString("DataStore.buttonDeleteMediaPool"));
			buttonDeleteMediaPool.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return buttonDeleteMediaPool;
	}
	
	
	/**
	 * This method initializes copy
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getCopy() {
		if (buttonCopy == null) {
			buttonCopy = new JButton();
			buttonCopy.setText(LocalStrings.getString("Dialog.Button_Copy"));
			buttonCopy.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return buttonCopy;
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
			// Default mode puts only Create and Save view on the west side.
			if (useDefaultButtonInit) {
			jPanelWest.add(getCreate(), null);
			jPanelWest.add(getSaveView(), null);
			} else {
				// Buttons appear in this fixed order, not in array order; for example,
				// {BUTTON_LEFT_COPY, BUTTON_LEFT_CREATE} gives Create, then Copy.
				if (containsButton(BUTTON_LEFT_CREATE))
					jPanelWest.add(getCreate(), null);
				if (containsButton(BUTTON_LEFT_SAVE_VIEW))
					jPanelWest.add(getSaveView(), null);
				if (containsButton(BUTTON_LEFT_DELETE)) 
					jPanelWest.add(getDelete(), null);
				
				if (containsButton(BUTTON_LEFT_CREATE_DRIVE))
					jPanelWest.add(getButtonCreateDrive(), null);				
				
				if (containsButton(BUTTON_LEFT_DELETE_DRIVE))
					jPanelWest.add(getButtonDeleteDrive(), null);
				// Delete media pool is tested before create, so when both ids are given it stands
				// to the left of Create media pool.
				if (containsButton(BUTTON_LEFT_DELETE_MEDIAPOOL)) 
					jPanelWest.add(getButtonDeleteMediaPool(), null);	
				if (containsButton(BUTTON_LEFT_CREATE_MEDIAPOOL)) 
					jPanelWest.add(getButtonCreateMediaPool(), null);
				if (containsButton(BUTTON_DELETE_WITH_OVERLAY)) {
					jPanelWest.add(getButtonDeleteDataStore(), null);
				}
				if (containsButton(BUTTON_LEFT_COPY)) {
					jPanelWest.add(getCopy(), null);
				}
				if (containsButton(BUTTON_LEFT_TEST_MAIL)) {
					jPanelWest.add(getButtonTestMail(), null);
				}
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
			// Default mode shows Ok, Change, Delete, Apply and Cancel in that order.
			if (useDefaultButtonInit) {
				jPanelEast.add(getOk(), null);
				jPanelEast.add(getChange(), null);
				jPanelEast.add(getDelete(), null);
				jPanelEast.add(getApply(), null);
				jPanelEast.add(getCancel(), null);
			} else {
				if (containsButton(BUTTON_OK))
					jPanelEast.add(getOk(), null);
				if (containsButton(BUTTON_CHANGE)) 
					jPanelEast.add(getChange(), null);
				if (containsButton(BUTTON_DELETE))
					jPanelEast.add(getDelete(), null);
				if (containsButton(BUTTON_APPLY))
					jPanelEast.add(getApply(), null);
				if (containsButton(BUTTON_CANCEL))
					jPanelEast.add(getCancel(), null);
			}
		}
		return jPanelEast;
	}

	/**
	 * Inserts the field at index 0, ahead of every button in the east group. It also keeps a
	 * reference so setQuickSearchFieldVisible can toggle it; a second call adds another field, and
	 * only the latest one is remembered.
	 */
	public void addComponentToPanelEast(QuickTableFilterTF quickTableFilterTF) {
		this.quickTableFilterTF = quickTableFilterTF;
		getJPanelEast().add(quickTableFilterTF,0);
		
	}

	/**
	 * This method initializes change
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getChange() {
		if (buttonChange == null) {
			buttonChange = new JButton();
			buttonChange.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonChange.setText(LocalStrings.getString("ButtonPanel.Button_Change"));
		}
		return buttonChange;
	}

	/**
	 * Linear scan of showButtons for id; an empty array makes every test false, which leaves both
	 * groups empty.
	 */
	private boolean containsButton(int id) {
		for (int i = 0; i < showButtons.length; i++) {
			if (showButtons[i]==id)
				return true;
		}
		return false;
	}

	/**
	 * Does nothing until addComponentToPanelEast has stored a field.
	 */
	public void setQuickSearchFieldVisible(boolean b) {
		if (quickTableFilterTF!=null)
			quickTableFilterTF.setVisible(b);		
	}
}
