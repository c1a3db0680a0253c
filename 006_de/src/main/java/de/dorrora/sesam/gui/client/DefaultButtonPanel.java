/*
 * Builds a dialog button bar as a JPanel with a BorderLayout: a west FlowLayout panel and an east
 * FlowLayout panel. Each button is created lazily by its getter, cached in a field, and named with
 * its integer id as a decimal string. The int[] constructor stores the wanted ids (or a default
 * set for null), and initialize() asks getPanelWest and getPanelEast to add every listed button,
 * in the fixed order those methods check, not in array order. The no-arg constructor fills both
 * panels itself (Help on the west; OK and Cancel on the east) before initialize(), so no id list
 * is consulted.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.buttons.DefaultOverlayButton;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.QuickTableFilterField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Button panel for dialogs
 *
 */
public final class DefaultButtonPanel extends JPanel {

	/**
	 * JPanel is Serializable; keep this value fixed so serialized forms stay compatible.
	 */
	private static final long serialVersionUID = -3718555605367679892L;

	/**
	 * Ids below are matched only by value, through containsButton, and are also used as button
	 * names. Ids without LEFT are placed by getPanelEast and ids with LEFT by getPanelWest.
	 */
	public static final int BUTTON_DELETE = 1;
	public static final int BUTTON_APPLY = 2;
	public static final int BUTTON_CHANGE = 3;
	public static final int BUTTON_OK = 4;
	public static final int BUTTON_CANCEL = 5;
	public static final int BUTTON_START = 6;

	/**
	 * BUTTON_LEFT_DELETE shares the delete button instance with BUTTON_DELETE, and
	 * BUTTON_LEFT_TOGGLE_AUTHENTICATION shares the toggle button with
	 * BUTTON_TOGGLE_AUTHENTICATION. A Swing component has one parent, so listing both ids of a
	 * pair shows the button once, in the east panel, because that panel is filled after the west
	 * one.
	 */
	public static final int BUTTON_LEFT_CREATE_NEW = 7;
	public static final int BUTTON_LEFT_SYNCHRONIZE = 8;
	public static final int BUTTON_LEFT_SAVE_VIEW = 9;
	public static final int BUTTON_LEFT_DELETE = 10;
	public static final int BUTTON_LEFT_EDIT = 11;
	public static final int BUTTON_LEFT_COPY = 12;
	public static final int BUTTON_LEFT_CREATE_DRIVE = 13;
	public static final int BUTTON_LEFT_DELETE_DRIVE = 14;
	public static final int BUTTON_LEFT_CREATE_MEDIAPOOL = 15;
	public static final int BUTTON_LEFT_DELETE_MEDIAPOOL = 16;
	public static final int BUTTON_LEFT_DELETE_DATA_STORE = 17;
	public static final int BUTTON_LEFT_TEST_MAIL = 18;
	public static final int BUTTON_LEFT_SELECT = 19;
	public static final int BUTTON_LEFT_INFO = 20;
	public static final int BUTTON_LEFT_PRINT = 21;
	public static final int BUTTON_LEFT_REFRESH = 22;
	public static final int BUTTON_LEFT_PROPERTIES = 23;
	public static final int BUTTON_LEFT_CHANGE_PASSWORD = 24;
	public static final int BUTTON_LEFT_RESET_PASSWORD = 25;
	public static final int BUTTON_TOGGLE_AUTHENTICATION = 26;
	public static final int BUTTON_LEFT_TOGGLE_AUTHENTICATION = 27;

	public static final int BUTTON_LEFT_CREATE_AREA = 28;
	public static final int BUTTON_LEFT_DELETE_AREA = 29;
	public static final int BUTTON_LEFT_PLUS = 30;
	public static final int BUTTON_LEFT_MINUS = 31;
	public static final int BUTTON_LEFT_UP = 32;
	public static final int BUTTON_LEFT_DOWN = 33;
	public static final int BUTTON_VALIDATE_SOURCE = 34;
	public static final int BUTTON_LEFT_EXPIRE_BACKUP = 35;
	public static final int BUTTON_LEFT_EXPIRE_SAVESET = 36;

	public static final int BUTTON_LEFT_EXPIRE_MEDIA = 37;

	public static final int BUTTON_LEFT_NEW = 38;

	public static final int BUTTON_LEFT_STORAGE_POOLS = 40;

	public static final int BUTTON_LEFT_IMPORT = 41;
	public static final int BUTTON_LEFT_RELEASE_NOTES = 42;
	public static final int BUTTON_LEFT_CREATE = 43;

	/**
	 * Each button field stays null until its getter first runs; every later call returns the same
	 * instance, so listeners added by callers survive.
	 */
	private JButton buttonDelete;
	private JButton buttonApply;
	private JButton buttonChange;
	private JButton buttonOk;
	private JButton buttonNew;
	private JButton buttonCreateNew;
	private JButton buttonEdit;
	private JButton buttonReleaseNotes;

	private JButton buttonCreate;
	private JButton buttonSaveView;
	private JButton buttonCopy;
	private JButton buttonCreateDrive;
	private JButton buttonCreateMediaPool;
	private JButton buttonDeleteMediaPool;
	private JButton buttonTestMail;
	private JButton buttonSelect;
	private JButton buttonInfo;
	private JButton buttonPrint;
	private JButton buttonRefresh;
	private JButton buttonProperties;
	private JButton buttonChangePassword;
	private JButton buttonToggleAuthentication;
	private JButton buttonCreateArea;
	private JButton buttonDeleteArea;
	private JButton buttonPlus;
	private JButton buttonMinus;
	private JButton buttonUp;
	private JButton buttonDown;
	private JButton buttonValidateSource;
	private JButton buttonExpireBackup;
	private JButton buttonExpireSaveset;
	private JButton buttonStoragePools;
	private JButton buttonExpireMedia;
	private JButton buttonSynchronize;
	private JButton buttonResetPassword;

	private JButton buttonStart;
	private JCancelButton buttonCancel;
	/**
	 * For these overlay buttons, the id name is set on the inner button from getOverlayButton(),
	 * not on the outer component.
	 */
	private DefaultOverlayButton buttonDeleteDataStore;
	private DefaultOverlayButton buttonDeleteDrive;
	private DefaultOverlayButton buttonImport;

	private JPanel panelEast;
	private JPanel panelWest;

	/**
	 * Null when the no-arg constructor is used, so containsButton then answers false for every id.
	 */
	private int[] buttons;

	/**
	 * Set only by the QuickTableFilterField overload of addComponentToPanelEast;
	 * setQuickSearchFieldVisible uses it.
	 */
	private QuickTableFilterField<?> quickTableFilterTF;

	/**
	 * Both panels are assigned here before initialize(), so the lazy panel getters return them
	 * unchanged and skip the id checks.
	 */
	public DefaultButtonPanel() {
		this.panelWest = UIFactory.createJPanel();
		this.panelWest.setLayout(new FlowLayout());
		JideButton btnHelp = new JideButton(I18n.get("Button.Help"));
		this.panelWest.add(btnHelp);
		// The west panel's minimum size is the Help button's minimum size, so the layout does not
		// collapse it below that button.
		this.panelWest.setMinimumSize(btnHelp.getMinimumSize());

		this.panelEast = UIFactory.createJPanel();
		this.panelEast.setLayout(new FlowLayout());
		this.panelEast.add(getButtonOk());
		this.panelEast.add(getButtonCancel());
		// The east panel's minimum size is taken from the Cancel button alone, even though OK
		// shares the panel.
		this.panelEast.setMinimumSize(getButtonCancel().getMinimumSize());

		initialize();
	}

	/**
	 * The panels are built from the given ids through setShowButtons and initialize; the array is
	 * read once, during that build.
	 */
	public DefaultButtonPanel(int[] buttons) {
		setShowButtons(buttons);
	}

	private void setShowButtons(int[] buttons) {
		// For null the default set gives west: Create, Save view (this order, from getPanelWest),
		// and east: OK, Change, Delete, Apply, Cancel. An empty array is kept as is and yields two
		// empty panels.
		if (buttons == null) {
			buttons = new int[] { BUTTON_LEFT_CREATE, BUTTON_LEFT_SAVE_VIEW, BUTTON_OK, BUTTON_CHANGE, BUTTON_DELETE,
					BUTTON_APPLY, BUTTON_CANCEL };
		}
		// Read only while the panels are first built; once both panels are cached, later changes
		// to the array have no effect.
		this.buttons = buttons;
		initialize();
	}

	private void initialize() {
		// No gaps between regions, and a 5-pixel empty border on the left and right only.
		setLayout(new BorderLayout(0, 0));
		setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		// West must be filled before east: for ids that share one button instance, the later add
		// to the east panel takes the button away from the west one.
		add(getPanelWest(), BorderLayout.WEST);
		add(getPanelEast(), BorderLayout.EAST);
	}

	public JButton getButtonOk() {
		if (buttonOk == null) {
			// UIFactory supplies the OK button; only the mnemonic (Alt+O) and the id name "4" are
			// set here.
			buttonOk = UIFactory.createOkButton();
			buttonOk.setMnemonic(KeyEvent.VK_O);
			buttonOk.setName(Integer.toString(DefaultButtonPanel.BUTTON_OK));
		}
		return buttonOk;
	}

	/** The older names of the button getters (001 DefaultButtonPanel), as the older dialogs call them. */
	public JButton getOk() {
		// Returns the same cached instance as getButtonOk, so both names affect one button.
		return getButtonOk();
	}

	public JButton getApply() {
		return getButtonApply();
	}

	public JButton getDelete() {
		return getButtonDelete();
	}

	public JCancelButton getCancel() {
		return getButtonCancel();
	}

	public JButton getCreate() {
		return getButtonCreate();
	}

	public JButton getSaveView() {
		return getButtonSaveView();
	}

	public JButton getCopy() {
		return getButtonCopy();
	}

	public JButton getButtonApply() {
		if (buttonApply == null) {
			// Lazily created like the other buttons; its name is "2".
			buttonApply = UIFactory.createApplyButton();
			buttonApply.setName(Integer.toString(DefaultButtonPanel.BUTTON_APPLY));
		}
		return buttonApply;
	}

	public JButton getButtonDelete() {
		if (buttonDelete == null) {
			buttonDelete = UIFactory.createDeleteButton();
			// The same instance is placed for id 1 in the east and id 10 in the west.
			buttonDelete.setName(Integer.toString(DefaultButtonPanel.BUTTON_DELETE));
		}
		return buttonDelete;
	}

	public DefaultOverlayButton getButtonDeleteDataStore() {
		if (buttonDeleteDataStore == null) {
			// Built directly rather than through UIFactory; only the text, and below the inner
			// button's name, are set.
			buttonDeleteDataStore = new DefaultOverlayButton();
			buttonDeleteDataStore.setText(I18n.get("Button.DeleteDatastore"));
			// Lookups by name must search for the inner overlay button, which carries "17".
			buttonDeleteDataStore.getOverlayButton().setName(Integer.toString(BUTTON_LEFT_DELETE_DATA_STORE));
		}
		return buttonDeleteDataStore;
	}

	public JCancelButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = UIFactory.createCancelButton();
			// Alt+C mnemonic; the name is "5".
			buttonCancel.setMnemonic(KeyEvent.VK_C);
			buttonCancel.setName(Integer.toString(DefaultButtonPanel.BUTTON_CANCEL));
		}
		return buttonCancel;
	}

	/**
	 * @return the buttonNew
	 */
	public JButton getButtonNew() {
		if (buttonNew == null) {
			buttonNew = UIFactory.createNewButton();
			// Named with BUTTON_LEFT_NEW (38), distinct from BUTTON_LEFT_CREATE_NEW (7), which has
			// its own button.
			buttonNew.setName(Integer.toString(BUTTON_LEFT_NEW));
		}
		return buttonNew;
	}

	public JButton getButtonCreate() {
		if (buttonCreate == null) {
			buttonCreate = UIFactory.createCreateButton();
			buttonCreate.setName(Integer.toString(BUTTON_LEFT_CREATE));
		}
		return buttonCreate;
	}

	public JButton getButtonCreateNew() {
		if (buttonCreateNew == null) {
			buttonCreateNew = UIFactory.createCreateNewButton();
			buttonCreateNew.setName(Integer.toString(BUTTON_LEFT_CREATE_NEW));
		}
		return buttonCreateNew;
	}

	public JButton getButtonEdit() {
		if (buttonEdit == null) {
			buttonEdit = UIFactory.createEditButton();
			buttonEdit.setName(Integer.toString(BUTTON_LEFT_EDIT));
		}
		return buttonEdit;
	}

	public JButton getButtonReleaseNotes() {
		if (buttonReleaseNotes == null) {
			buttonReleaseNotes = UIFactory.createJButton(I18n.get("Button.ReleaseNotes"));
			buttonReleaseNotes.setName(Integer.toString(BUTTON_LEFT_RELEASE_NOTES));
		}
		return buttonReleaseNotes;
	}

	public JButton getButtonSaveView() {
		if (buttonSaveView == null) {
			buttonSaveView = UIFactory.createJButton(I18n.get("Button.SaveView"));
			// The icon is fetched at 16 pixels from the shared ImageRegistry instance; the other
			// icon buttons use the same size.
			buttonSaveView.setIcon(ImageRegistry.getInstance().getImageIcon("save", 16));
			buttonSaveView.setName(Integer.toString(DefaultButtonPanel.BUTTON_LEFT_SAVE_VIEW));
		}
		return buttonSaveView;
	}

	public JButton getButtonCreateDrive() {
		if (buttonCreateDrive == null) {
			buttonCreateDrive = UIFactory.createJButton(I18n.get("Button.CreateDrive"));
			buttonCreateDrive.setIcon(ImageRegistry.getInstance().getImageIcon("drive", 16));
			buttonCreateDrive.setName(Integer.toString(BUTTON_LEFT_CREATE_DRIVE));
		}
		return buttonCreateDrive;
	}

	public DefaultOverlayButton getButtonDeleteDrive() {
		if (buttonDeleteDrive == null) {
			buttonDeleteDrive = new DefaultOverlayButton();
			buttonDeleteDrive.setText(I18n.get("Button.DeleteDrive"));
			buttonDeleteDrive.setIcon(ImageRegistry.getInstance().getImageIcon("drive", 16));
			// Like the data-store button, the id name "14" goes on the inner overlay button.
			buttonDeleteDrive.getOverlayButton().setName(Integer.toString(BUTTON_LEFT_DELETE_DRIVE));
		}
		return buttonDeleteDrive;
	}

	public JButton getButtonCreateMediaPool() {
		if (buttonCreateMediaPool == null) {
			buttonCreateMediaPool = UIFactory.createJButton(I18n.get("Button.CreatePool"));
			buttonCreateMediaPool.setName(Integer.toString(BUTTON_LEFT_CREATE_MEDIAPOOL));
		}
		return buttonCreateMediaPool;
	}

	public JButton getButtonChangePassword() {
		if (buttonChangePassword == null) {
			// Its label key lies under Dialog.Button, unlike the other Button.* keys here.
			buttonChangePassword = UIFactory.createJButton(I18n.get("Dialog.Button.ChangePassword"));
			buttonChangePassword.setName(Integer.toString(BUTTON_LEFT_CHANGE_PASSWORD));
		}
		return buttonChangePassword;
	}

	public DefaultOverlayButton getButtonImport() {
		if (buttonImport == null) {
			buttonImport = new DefaultOverlayButton();
			buttonImport.setText(I18n.get("Button.Import"));
			// The name "41" is set on the inner overlay button.
			buttonImport.getOverlayButton().setName(Integer.toString(BUTTON_LEFT_IMPORT));
		}
		return buttonImport;
	}

	public JButton getButtonTestMail() {
		if (buttonTestMail == null) {
			buttonTestMail = UIFactory.createJButton(I18n.get("Button.TestEmail"));
			buttonTestMail.setIcon(ImageRegistry.getInstance().getImageIcon("mail", 16));
			// Starts disabled; the owning dialog must enable it, as nothing in this panel does.
			buttonTestMail.setEnabled(false);
			buttonTestMail.setName(Integer.toString(DefaultButtonPanel.BUTTON_LEFT_TEST_MAIL));
		}
		return buttonTestMail;
	}

	public JButton getButtonSelect() {
		if (buttonSelect == null) {
			buttonSelect = UIFactory.createJButton(I18n.get("Button.Select"));
			buttonSelect.setIcon(ImageRegistry.getInstance().getImageIcon("check", 16));
			buttonSelect.setName(Integer.toString(DefaultButtonPanel.BUTTON_LEFT_SELECT));
		}
		return buttonSelect;
	}

	public JButton getButtonDeleteMediaPool() {
		if (buttonDeleteMediaPool == null) {
			buttonDeleteMediaPool = UIFactory.createJButton(I18n.get("Button.DeleteMediaPool"));
			buttonDeleteMediaPool.setName(Integer.toString(BUTTON_LEFT_DELETE_MEDIAPOOL));
		}
		return buttonDeleteMediaPool;
	}

	public JButton getButtonCreateArea() {
		if (this.buttonCreateArea == null) {
			this.buttonCreateArea = UIFactory.createJButton(I18n.get("Button.CreateArea"));
			this.buttonCreateArea.setName(Integer.toString(BUTTON_LEFT_CREATE_AREA));
		}
		return this.buttonCreateArea;
	}

	public JButton getButtonDeleteArea() {
		if (this.buttonDeleteArea == null) {
			this.buttonDeleteArea = UIFactory.createJButton(I18n.get("Button.DeleteArea"));
			this.buttonDeleteArea.setName(Integer.toString(BUTTON_LEFT_DELETE_AREA));
		}
		return this.buttonDeleteArea;
	}

	public JButton getButtonCopy() {
		if (buttonCopy == null) {
			buttonCopy = UIFactory.createJButton(I18n.get("Button.Copy"));
			buttonCopy.setName(Integer.toString(BUTTON_LEFT_COPY));
		}
		return buttonCopy;
	}

	public JButton getButtonInfo() {
		if (buttonInfo == null) {
			// Created by UIFactory; this is the first button checked in the west panel, so when
			// listed it sits leftmost there.
			buttonInfo = UIFactory.createInfoButton();
			buttonInfo.setName(Integer.toString(DefaultButtonPanel.BUTTON_LEFT_INFO));
		}
		return buttonInfo;
	}

	public JButton getButtonPrint() {
		if (buttonPrint == null) {
			buttonPrint = UIFactory.createJButton(I18n.get("Label.Print"));
			// Alt+P mnemonic for Print.
			buttonPrint.setMnemonic(KeyEvent.VK_P);
			buttonPrint.setIcon(ImageRegistry.getInstance().getImageIcon("print", 16));
			buttonPrint.setName(Integer.toString(DefaultButtonPanel.BUTTON_LEFT_PRINT));
		}
		return buttonPrint;
	}

	public JButton getButtonChange() {
		if (buttonChange == null) {
			buttonChange = UIFactory.createJButton(I18n.get("Button.Change"));
			buttonChange.setName(Integer.toString(DefaultButtonPanel.BUTTON_CHANGE));
		}
		return buttonChange;
	}

	public JButton getButtonRefresh() {
		if (buttonRefresh == null) {
			buttonRefresh = UIFactory.createJButton(I18n.get("Button.Refresh"));
			buttonRefresh.setIcon(ImageRegistry.getInstance().getImageIcon("refresh", 16));
			buttonRefresh.setName(Integer.toString(BUTTON_LEFT_REFRESH));
		}
		return buttonRefresh;
	}

	public JButton getButtonProperties() {
		if (buttonProperties == null) {
			buttonProperties = UIFactory.createJButton(I18n.get("Label.Properties"));
			// Alt+V mnemonic for Properties.
			buttonProperties.setMnemonic(KeyEvent.VK_V);
			buttonProperties.setIcon(ImageRegistry.getInstance().getImageIcon("detail", 16));
			buttonProperties.setName(Integer.toString(BUTTON_LEFT_PROPERTIES));
		}
		return buttonProperties;
	}

	public JButton getButtonToggleAuthentication() {
		if (buttonToggleAuthentication == null) {
			// One instance serves both ids 26 (east) and 27 (west); its name is always "26", even
			// when it was placed through id 27.
			buttonToggleAuthentication = UIFactory.createJButton(I18n.get("Button.ActivateAuth"));
			// FontUtils applies a bold font derived with the given factor to this button only.
			FontUtils.applyDerivedFont(buttonToggleAuthentication, Font.BOLD, 2f);
			buttonToggleAuthentication.setName(Integer.toString(BUTTON_TOGGLE_AUTHENTICATION));
		}
		return buttonToggleAuthentication;
	}

	public JButton getButtonPlus() {
		if (this.buttonPlus == null) {
			// Plain text labels; no icon or i18n key is used for plus, minus, up and down.
			this.buttonPlus = UIFactory.createJButton("+");
			this.buttonPlus.setName(Integer.toString(BUTTON_LEFT_PLUS));
		}
		return this.buttonPlus;
	}

	public JButton getButtonMinus() {
		if (this.buttonMinus == null) {
			this.buttonMinus = UIFactory.createJButton("-");
			this.buttonMinus.setName(Integer.toString(BUTTON_LEFT_MINUS));
		}
		return this.buttonMinus;
	}

	public JButton getButtonUp() {
		if (this.buttonUp == null) {
			this.buttonUp = UIFactory.createJButton("\u2191");
			this.buttonUp.setName(Integer.toString(BUTTON_LEFT_UP));
		}
		return this.buttonUp;
	}

	public JButton getButtonDown() {
		if (this.buttonDown == null) {
			this.buttonDown = UIFactory.createJButton("\u2193");
			this.buttonDown.setName(Integer.toString(BUTTON_LEFT_DOWN));
		}
		return this.buttonDown;
	}

	public JButton getButtonValidateSource() {
		if (this.buttonValidateSource == null) {
			this.buttonValidateSource = UIFactory.createJButton(I18n.get("Button.ValidateSource"));
			// Tooltip text comes from its own i18n key, separate from the label key.
			this.buttonValidateSource.setToolTipText(I18n.get("Tooltip.ValidateSource"));
			this.buttonValidateSource.setName(Integer.toString(BUTTON_VALIDATE_SOURCE));
		}
		return this.buttonValidateSource;
	}

	/**
	 * @return the buttonExpireBackup
	 */
	public JButton getButtonExpireBackup() {
		if (this.buttonExpireBackup == null) {
			// This overload of createJButton takes the icon directly instead of a later setIcon
			// call.
			this.buttonExpireBackup = UIFactory.createJButton(I18n.get("Button.ExpireBackup"),
					ImageRegistry.getInstance().getImageIcon("calendar", 16));
			this.buttonExpireBackup.setToolTipText(I18n.get("Tooltip.ExpireBackup"));
			this.buttonExpireBackup.setName(Integer.toString(BUTTON_LEFT_EXPIRE_BACKUP));
		}
		return buttonExpireBackup;
	}

	/**
	 * @return the buttonExpireSaveset
	 */
	public JButton getButtonExpireSaveset() {
		if (this.buttonExpireSaveset == null) {
			this.buttonExpireSaveset = UIFactory.createJButton(I18n.get("Button.ExpireSaveset"),
					ImageRegistry.getInstance().getImageIcon("calendar", 16));
			this.buttonExpireSaveset.setToolTipText(I18n.get("Tooltip.ExpireSaveset"));
			this.buttonExpireSaveset.setName(Integer.toString(BUTTON_LEFT_EXPIRE_SAVESET));
		}
		return buttonExpireSaveset;
	}

	/**
	 * @return the buttonStoragePools
	 */
	public JButton getButtonStoragePools() {
		if (this.buttonStoragePools == null) {
			this.buttonStoragePools = UIFactory.createJButton(I18n.get("Label.StoragePools"));
			this.buttonStoragePools.setName(Integer.toString(BUTTON_LEFT_STORAGE_POOLS));
		}
		return this.buttonStoragePools;
	}

	/**
	 * @return the buttonExpireMedia
	 */
	public JButton getButtonExpireMedia() {
		if (this.buttonExpireMedia == null) {
			this.buttonExpireMedia = UIFactory.createJButton(I18n.get("Button.ExpireMedia"),
					ImageRegistry.getInstance().getImageIcon("calendar", 16));
			this.buttonExpireMedia.setToolTipText(I18n.get("Tooltip.ExpireMedia"));
			this.buttonExpireMedia.setName(Integer.toString(BUTTON_LEFT_EXPIRE_MEDIA));
		}
		return buttonExpireMedia;
	}

	/**
	 * @return the buttonSynchronize
	 */
	public JButton getButtonSynchronize() {
		if (this.buttonSynchronize == null) {
			// Created by UIFactory with its own factory method; only the id name "8" is set here.
			this.buttonSynchronize = UIFactory.createSynchronizeButton();
			this.buttonSynchronize.setName(Integer.toString(BUTTON_LEFT_SYNCHRONIZE));
		}
		return buttonSynchronize;
	}

	/**
	 * @return the buttonResetPassword
	 */
	public JButton getButtonResetPassword() {
		if (this.buttonResetPassword == null) {
			this.buttonResetPassword = UIFactory.createJButton(I18n.get("Button.ResetPassword"));
			this.buttonResetPassword.setName(Integer.toString(BUTTON_LEFT_RESET_PASSWORD));
		}
		return buttonResetPassword;
	}

	public JButton getButtonStart() {
		if (buttonStart == null) {
			// Placed in the east panel between OK and Validate source when id 6 is listed.
			buttonStart = UIFactory.createJButton(I18n.get("Button.Start"));
			buttonStart.setName(Integer.toString(DefaultButtonPanel.BUTTON_START));
		}
		return buttonStart;
	}

	/**
	 * Builds the west panel only once; later calls return the cached panel even if ids change.
	 */
	private JPanel getPanelWest() {
		if (panelWest == null) {
			panelWest = UIFactory.createJPanel();
			panelWest.setLayout(new FlowLayout());

			// The sequence of these checks sets the left-to-right order. For ids {22, 7, 20} the
			// panel shows Info, Create new, Refresh, whatever order the array had.
			if (containsButton(BUTTON_LEFT_INFO)) { // 20
				panelWest.add(getButtonInfo());
			}
			if (containsButton(BUTTON_LEFT_CREATE_NEW)) { // 7
				panelWest.add(getButtonCreateNew());
			}
			if (containsButton(BUTTON_LEFT_NEW)) {
				panelWest.add(getButtonNew());
			}
			if (containsButton(BUTTON_LEFT_CREATE)) { // 43
				panelWest.add(getButtonCreate());
			}
			if (containsButton(BUTTON_LEFT_PLUS)) {// 30
				panelWest.add(getButtonPlus());
			}
			if (containsButton(BUTTON_LEFT_REFRESH)) { // 22
				panelWest.add(getButtonRefresh());
			}
			if (containsButton(BUTTON_LEFT_SAVE_VIEW)) { // 9
				panelWest.add(getButtonSaveView());
			}
			// Same instance as BUTTON_DELETE; if id 1 is also listed, the east panel takes the
			// button away again.
			if (containsButton(BUTTON_LEFT_DELETE)) { // 10
				panelWest.add(getButtonDelete());
			}
			if (containsButton(BUTTON_LEFT_EDIT)) { // 11
				panelWest.add(getButtonEdit());
			}
			if (containsButton(BUTTON_LEFT_MINUS)) { // 31
				panelWest.add(getButtonMinus());
			}
			if (containsButton(BUTTON_LEFT_CREATE_DRIVE)) { // 13
				panelWest.add(getButtonCreateDrive());
			}
			if (containsButton(BUTTON_LEFT_DELETE_DRIVE)) { // 14
				panelWest.add(getButtonDeleteDrive());
			}
			if (containsButton(BUTTON_LEFT_CREATE_MEDIAPOOL)) { // 15
				panelWest.add(getButtonCreateMediaPool());
			}
			if (containsButton(BUTTON_LEFT_DELETE_MEDIAPOOL)) { // 16
				panelWest.add(getButtonDeleteMediaPool());
			}
			if (containsButton(BUTTON_LEFT_CREATE_AREA)) { // 28
				panelWest.add(getButtonCreateArea());
			}
			if (containsButton(BUTTON_LEFT_DELETE_AREA)) { // 29
				panelWest.add(getButtonDeleteArea());
			}
			if (containsButton(BUTTON_LEFT_UP)) {
				panelWest.add(getButtonUp());
			}
			if (containsButton(BUTTON_LEFT_DOWN)) {
				panelWest.add(getButtonDown());
			}
			if (containsButton(BUTTON_LEFT_IMPORT)) { // 41
				panelWest.add(getButtonImport());
			}
			if (containsButton(BUTTON_LEFT_DELETE_DATA_STORE)) { // 17
				panelWest.add(getButtonDeleteDataStore());
			}
			if (containsButton(BUTTON_LEFT_COPY)) { // 12
				panelWest.add(getButtonCopy());
			}
			if (containsButton(BUTTON_LEFT_TEST_MAIL)) { // 18
				panelWest.add(getButtonTestMail());
			}

			if (containsButton(BUTTON_LEFT_SELECT)) { // 19
				panelWest.add(getButtonSelect());
			}

			if (containsButton(BUTTON_LEFT_PRINT)) { // 21
				panelWest.add(getButtonPrint());
			}
			if (containsButton(BUTTON_LEFT_PROPERTIES)) { // 23
				panelWest.add(getButtonProperties());
			}
			if (containsButton(BUTTON_LEFT_CHANGE_PASSWORD)) { // 24
				panelWest.add(getButtonChangePassword());
			}
			// Same instance as id 26; if 26 is also listed, the east panel ends up holding it.
			if (containsButton(BUTTON_LEFT_TOGGLE_AUTHENTICATION)) { // 27
				panelWest.add(getButtonToggleAuthentication());
			}
			if (containsButton(BUTTON_LEFT_EXPIRE_BACKUP)) { // 35
				panelWest.add(getButtonExpireBackup());
			}
			if (containsButton(BUTTON_LEFT_EXPIRE_SAVESET)) { // 36
				panelWest.add(getButtonExpireSaveset());
			}
			if (containsButton(BUTTON_LEFT_STORAGE_POOLS)) { // 40
				panelWest.add(getButtonStoragePools());
			}
			if (containsButton(BUTTON_LEFT_EXPIRE_MEDIA)) { // 37
				panelWest.add(getButtonExpireMedia());
			}
			if (containsButton(BUTTON_LEFT_SYNCHRONIZE)) { // 8
				panelWest.add(getButtonSynchronize());
			}
			if (containsButton(BUTTON_LEFT_RESET_PASSWORD)) { // 25
				panelWest.add(getButtonResetPassword());
			}
			if (containsButton(BUTTON_LEFT_RELEASE_NOTES)) { // 42
				panelWest.add(getButtonReleaseNotes());
			}
		}
		return panelWest;
	}

	/**
	 * Builds the east panel only once. Its order is Toggle authentication, OK, Start, Validate
	 * source, Change, Delete, Apply, Cancel, so Cancel is last whenever it is listed.
	 */
	private JPanel getPanelEast() {
		if (panelEast == null) {
			panelEast = UIFactory.createJPanel();
			panelEast.setLayout(new FlowLayout());

			if (containsButton(BUTTON_TOGGLE_AUTHENTICATION)) { // 26
				panelEast.add(getButtonToggleAuthentication());
			}

			if (containsButton(BUTTON_OK)) { // 4
				panelEast.add(getButtonOk());
			}

			if (containsButton(BUTTON_START)) { // 6
				panelEast.add(getButtonStart());
			}
			if (containsButton(BUTTON_VALIDATE_SOURCE)) { // 34
				panelEast.add(getButtonValidateSource());
			}
			if (containsButton(BUTTON_CHANGE)) { // 3
				panelEast.add(getButtonChange());
			}
			if (containsButton(BUTTON_DELETE)) { // 1
				panelEast.add(getButtonDelete());
			}
			if (containsButton(BUTTON_APPLY)) { // 2
				panelEast.add(getButtonApply());
			}
			if (containsButton(BUTTON_CANCEL)) { // 5
				panelEast.add(getButtonCancel());
			}
		}
		return panelEast;
	}

	public void addComponentToPanelEast(QuickTableFilterField<?> quickTableFilterTF) {
		this.quickTableFilterTF = quickTableFilterTF;
		// Inserted at index 0, ahead of the buttons already present. A second call goes in front
		// of the first one.
		getPanelEast().add(quickTableFilterTF, 0);
	}

	/**
	 * Java picks the overload from the argument's static type, so a filter field passed as a
	 * Component lands here and is not stored for setQuickSearchFieldVisible.
	 */
	public void addComponentToPanelEast(Component component) {
		getPanelEast().add(component, 0);
	}

	/**
	 * Linear scan of the id list. A null list gives false, and duplicates are harmless because
	 * each id is checked once per panel build.
	 */
	private boolean containsButton(int id) {
		if (buttons != null) {
			for (int showButton : buttons) {
				if (showButton == id) {
					return true;
				}
			}
		}
		return false;
	}

	public void setQuickSearchFieldVisible(boolean b) {
		// Does nothing unless a filter field was stored through the QuickTableFilterField
		// overload.
		if (quickTableFilterTF != null) {
			quickTableFilterTF.setVisible(b);
		}
	}

	public void addLeftSelectButton() {
		// Appends at the end of the west panel. If Select is already there, Swing removes it
		// first, so it moves to the end rather than appearing twice.
		getPanelWest().add(getButtonSelect());
	}

	public void addEastOkButton() {
		// Index 0 puts OK ahead of everything in the east panel, including a filter field added
		// earlier. If OK is already present, it is moved rather than duplicated.
		getPanelEast().add(getButtonOk(), 0);
	}

}
