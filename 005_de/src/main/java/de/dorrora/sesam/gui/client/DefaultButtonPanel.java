/*
 * Builds a bordered button bar from two FlowLayout panels: one on the east for dialog actions and
 * one on the west for create and delete actions. Each panel is filled once from buttons that are
 * created lazily with localized text and a shared font. Which buttons appear comes either from a
 * built-in default set or from an array of the BUTTON_ constants. That choice must be made before
 * initialize runs, because both side panels are cached on first build and never refilled. Public
 * getters expose the buttons so callers can attach listeners, and an optional quick filter field
 * can be placed at the front of the east panel and shown or hidden later.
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

	/**
	 * Each button stays null until its getter is first called. The side panels call only the
	 * getters of selected buttons, so unselected ones are never built unless a caller asks for
	 * them.
	 */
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
	private JPanel jPanelEast = null;
	private JPanel jPanelWest = null;
	/**
	 * Set only by setShowButtons and read only by containsButton, which runs only when
	 * useDefaultButtonInit is false.
	 */
	private int[] showButtons;
	/**
	 * True means the side panels get the default sets (east: Ok, Change, Delete, Apply, Cancel;
	 * west: Create, Save view) and showButtons is ignored.
	 */
	private boolean useDefaultButtonInit = true;
	/**
	 * Held so setQuickSearchFieldVisible can reach the field after addComponentToPanelEast has
	 * placed it; it stays null otherwise.
	 */
	private QuickTableFilterTF quickTableFilterTF;

	/**
	 * The values serve only as membership keys for containsButton, so the array's order has no
	 * effect on layout. BUTTON_DELETE and BUTTON_LEFT_DELETE both select the same getDelete
	 * instance.
	 */
	public final static int BUTTON_DELETE = 1;
	public final static int BUTTON_APPLY = 2;
	public final static int BUTTON_CHANGE = 3;
	public final static int BUTTON_OK = 4;
	public final static int BUTTON_CANCEL = 5;
	public final static int BUTTON_LEFT_CREATE = 6;
	public final static int BUTTON_LEFT_SAVE_VIEW = 7;
	public final static int BUTTON_LEFT_DELETE = 8;
	public final static int BUTTON_LEFT_COPY = 9;
	public final static int BUTTON_LEFT_CREATE_DRIVE = 10;
	public final static int BUTTON_LEFT_DELETE_DRIVE = 11;
	public final static int BUTTON_LEFT_CREATE_MEDIAPOOL = 12;
	public final static int BUTTON_LEFT_DELETE_MEDIAPOOL = 13;
	public final static int BUTTON_DELETE_WITH_OVERLAY = 14;

	/**
	 * Builds the default button sets, since useDefaultButtonInit starts as true.
	 */
	public DefaultButtonPanel() {
		super();
		initialize();
	}

	/**
	 * Avoids the default path so that the panels are first built from the given array rather than
	 * from the defaults.
	 */
	public DefaultButtonPanel(int[] buttons) {
		super();
		setShowButtons(buttons);
	}

	/**
	 * Calling this again after the panels exist re-runs initialize, which finds both side panels
	 * already built, so the buttons shown do not change. The array must be non-null, because
	 * containsButton iterates over it.
	 */
	public void setShowButtons(int[] buttons) {
		this.showButtons = buttons;
		this.useDefaultButtonInit = false;
		initialize();
	}

	private void initialize() {
		this.setLayout(new BorderLayout());
		// Fixed bounds take effect only when the parent container places children without a layout
		// manager.
		this.setBounds(new Rectangle(3, 533, 562, 42));
		// An empty title gives the frame line of a titled border with no visible caption.
		this.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), new Color(51,51,51)));
		// East is built before west. A Swing component has only one parent, so if both
		// BUTTON_DELETE and BUTTON_LEFT_DELETE are listed, the shared delete button ends up in the
		// west panel.
		add(getJPanelEast(), BorderLayout.EAST);
		add(getJPanelWest(), BorderLayout.WEST);
	}

	public JButton getOk() {
		// The same instance is returned on every later call, so listeners a caller attaches reach
		// the button the panel holds.
		if (this.buttonOk == null) {
			this.buttonOk = new JButton();
			this.buttonOk.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.buttonOk.setText(LocalStrings.getString("ScheduleDialog.Button_Ok")); //$NON-NLS-1$
		}

		return this.buttonOk;
	}

	public JButton getApply() {
		if (this.buttonApply == null) {
			this.buttonApply = new JButton();
			this.buttonApply.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.buttonApply.setText(LocalStrings.getString("ButtonPanel.Button_Apply")); //$NON-NLS-1$
		}

		return this.buttonApply;
	}

	public JButton getDelete() {
		if (this.buttonDelete == null) {
			this.buttonDelete = new JButton();
			this.buttonDelete.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.buttonDelete.setText(LocalStrings.getString("ButtonPanel.Button_Delete")); //$NON-NLS-1$
		}
		return this.buttonDelete;
	}
	
	/**
	 * This is a DefaultOverlayButton, unlike getDelete. It is shown only for
	 * BUTTON_DELETE_WITH_OVERLAY and never in the default set.
	 */
	public DefaultOverlayButton getButtonDeleteDataStore() {
		if (this.buttonDeleteDataStore == null) {
			this.buttonDeleteDataStore = new DefaultOverlayButton();
			this.buttonDeleteDataStore.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.buttonDeleteDataStore.setText(LocalStrings.getString("ButtonPanel.Button_Delete_datastore")); //$NON-NLS-1$
		}
		return this.buttonDeleteDataStore;
	}

	public JCancelButton getCancel() {
		if (this.buttonCancel == null) {
			this.buttonCancel = new JCancelButton();
			this.buttonCancel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.buttonCancel.setText(LocalStrings.getString("ButtonPanel.Button_Cancel")); //$NON-NLS-1$
		}

		return this.buttonCancel;
	}

	/**
	 * @return button "Create"
	 */
	public JButton getCreate() {
		if (this.buttonCreate == null) {
			this.buttonCreate = new JButton();
			this.buttonCreate.setText(LocalStrings.getString("Dialog.Button_Create")); //$NON-NLS-1$
			this.buttonCreate.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return this.buttonCreate;
	}

	public JButton getSaveView() {
		if (this.buttonSaveView == null) {
			this.buttonSaveView = new JButton();
			this.buttonSaveView.setText(LocalStrings.getString("ByStatusPanel.Save_view")); //$NON-NLS-1$
			this.buttonSaveView.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// The icon is fetched only once, when the button is first created.
			ImageIcon icon = SesamIconsFactory.getImageIcon("/images/save.gif"); //$NON-NLS-1$
			this.buttonSaveView.setIcon(icon);
		}
		return this.buttonSaveView;
	}
	
	public JButton getButtonCreateDrive() {
		if (this.buttonCreateDrive == null) {
			this.buttonCreateDrive = new JButton();
			final ImageIcon driveIcon = SesamIconsFactory.getImageIcon("/images/drive.gif"); //$NON-NLS-1$
			this.buttonCreateDrive.setIcon(driveIcon);
			this.buttonCreateDrive.setText(LocalStrings.getString("ButtonPanel.Button_Create_drive")); //$NON-NLS-1$
			this.buttonCreateDrive.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return this.buttonCreateDrive;
	}
	
	public DefaultOverlayButton getButtonDeleteDrive() {
		if (this.buttonDeleteDrive == null) {
			this.buttonDeleteDrive = new DefaultOverlayButton();
			final ImageIcon driveIcon = SesamIconsFactory.getImageIcon("/images/drive.gif"); //$NON-NLS-1$
			this.buttonDeleteDrive.setIcon(driveIcon);
			this.buttonDeleteDrive.setText(LocalStrings.getString("ButtonPanel.Button_Delete_drive")); //$NON-NLS-1$
			this.buttonDeleteDrive.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return this.buttonDeleteDrive;
	}

	public JButton getButtonCreateMediaPool() {
		if (this.buttonCreateMediaPool == null) {
			this.buttonCreateMediaPool = new JButton();
			this.buttonCreateMediaPool.setText(LocalStrings.getString("ComponentDataStore.Button_Create_pool")); //$NON-NLS-1$
			this.buttonCreateMediaPool.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return this.buttonCreateMediaPool;
	}
	
	public DefaultOverlayButton getButtonDeleteMediaPool() {
		if (this.buttonDeleteMediaPool == null) {
			this.buttonDeleteMediaPool = new DefaultOverlayButton();
			this.buttonDeleteMediaPool.setText(LocalStrings.getString("ComponentDataStore.Button_Delete_pool")); //$NON-NLS-1$
			this.buttonDeleteMediaPool.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return this.buttonDeleteMediaPool;
	}

	public JButton getCopy() {
		if (this.buttonCopy == null) {
			this.buttonCopy = new JButton();
			this.buttonCopy.setText(LocalStrings.getString("Dialog.Button_Copy")); //$NON-NLS-1$
			this.buttonCopy.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return this.buttonCopy;
	}

	private JPanel getJPanelWest() {
		if (this.jPanelWest == null) {
			this.jPanelWest = new JPanel();
			this.jPanelWest.setLayout(new FlowLayout());
			// The west panel's left-to-right order follows this chain of checks, not the order of
			// the array. For example, {BUTTON_LEFT_COPY, BUTTON_LEFT_CREATE} (9, 6) shows Create,
			// then Copy.
			if (useDefaultButtonInit) {
				this.jPanelWest.add(getCreate(), null);
				this.jPanelWest.add(getSaveView(), null);
			} else {
				if (containsButton(BUTTON_LEFT_CREATE)) {
					this.jPanelWest.add(getCreate(), null);
				}
				if (containsButton(BUTTON_LEFT_SAVE_VIEW)) {
					this.jPanelWest.add(getSaveView(), null);
				}
				if (containsButton(BUTTON_LEFT_DELETE)) {
					this.jPanelWest.add(getDelete(), null);
				}
				if (containsButton(BUTTON_LEFT_CREATE_DRIVE)) {
					this.jPanelWest.add(getButtonCreateDrive(), null);
				}
				if (containsButton(BUTTON_LEFT_DELETE_DRIVE)) {
					this.jPanelWest.add(getButtonDeleteDrive(), null);
				}
				// Delete pool is placed before Create pool, and the overlay data store delete is
				// placed before Copy, regardless of their constant values.
				if (containsButton(BUTTON_LEFT_DELETE_MEDIAPOOL)) {
					this.jPanelWest.add(getButtonDeleteMediaPool(), null);
				}
				if (containsButton(BUTTON_LEFT_CREATE_MEDIAPOOL)) {
					this.jPanelWest.add(getButtonCreateMediaPool(), null);
				}
				if (containsButton(BUTTON_DELETE_WITH_OVERLAY)) {
					this.jPanelWest.add(getButtonDeleteDataStore(), null);
				}
				if (containsButton(BUTTON_LEFT_COPY)) {
					this.jPanelWest.add(getCopy(), null);
				}
			}
		}
		return this.jPanelWest;
	}

	private JPanel getJPanelEast() {
		if (jPanelEast == null) {
			jPanelEast = new JPanel();
			jPanelEast.setLayout(new FlowLayout());
			// With an array, absent constants are skipped, and the buttons that remain keep this
			// same relative order: Ok, Change, Delete, Apply, Cancel.
			if (useDefaultButtonInit) {
				jPanelEast.add(this.getOk(), null);
				jPanelEast.add(this.getChange(), null);
				jPanelEast.add(this.getDelete(), null);
				jPanelEast.add(this.getApply(), null);
				jPanelEast.add(this.getCancel(), null);
			} else {
				if (containsButton(BUTTON_OK)) {
					jPanelEast.add(this.getOk(), null);
				}
				if (containsButton(BUTTON_CHANGE)) {
					jPanelEast.add(this.getChange(), null);
				}
				if (containsButton(BUTTON_DELETE)) {
					jPanelEast.add(this.getDelete(), null);
				}
				if (containsButton(BUTTON_APPLY)) {
					jPanelEast.add(this.getApply(), null);
				}
				if (containsButton(BUTTON_CANCEL)) {
					jPanelEast.add(this.getCancel(), null);
				}
			}
		}
		return jPanelEast;
	}

	/**
	 * Index 0 puts the field ahead of all buttons in the east FlowLayout. Calling this twice adds
	 * both fields, but only the last is remembered for setQuickSearchFieldVisible.
	 */
	public void addComponentToPanelEast(final QuickTableFilterTF quickTableFilterTF) {
		this.quickTableFilterTF = quickTableFilterTF;
		this.getJPanelEast().add(quickTableFilterTF, 0);
	}

	/**
	 * @return button "Change"
	 */
	public JButton getChange() {
		if (this.buttonChange == null) {
			this.buttonChange = new JButton();
			this.buttonChange.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.buttonChange.setText(LocalStrings.getString("ButtonPanel.Button_Change")); //$NON-NLS-1$
		}
		return this.buttonChange;
	}

	/**
	 * Performs a linear scan, so duplicates in the array are harmless and unknown values never
	 * match. It is reached only when useDefaultButtonInit is false, which setShowButtons sets
	 * together with showButtons.
	 */
	private boolean containsButton(int value) {
		for (int field : showButtons) {
			if (field == value) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing until addComponentToPanelEast has stored a field.
	 */
	public void setQuickSearchFieldVisible(boolean b) {
		if (this.quickTableFilterTF!= null){
			this.quickTableFilterTF.setVisible(b);
		}
	}
}
