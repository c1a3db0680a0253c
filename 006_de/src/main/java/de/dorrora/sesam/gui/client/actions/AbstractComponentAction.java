/*
 * Serves as the base for Swing actions tied to a center panel. It stores the owning panel and
 * reads the user's permission flags once, at construction. It also keeps its own visibility flag,
 * separate from the enabled state that Swing uses. The constructor fills in these values before it
 * calls the subclass's initialize(), so initialize() can already query isSuperUser() and the other
 * flags. Subclass field initializers have not run yet at that point. Label, icon, tooltip,
 * description, mnemonic and action command live in the action's property map under the standard
 * Action keys, so buttons and menu items built from the action pick them up.
 */
package de.dorrora.sesam.gui.client.actions;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.interfaces.IComponentSelectionChangedListener;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.SepPermissionType;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * The base class for component actions. Classes which extends this class need to override
 * {@link #initialize()}.
 *
 */
public abstract class AbstractComponentAction extends AbstractAction implements IComponentSelectionChangedListener {

	private static final long serialVersionUID = -8829337672777351538L;

	/**
	 * Owning component
	 */
	private final DockableCenterPanel<?, ?> owner;

	/**
	 * Visible? This is an inner value for visibility management because
	 * {@link AbstractAction#isEnabled()} is needed for it's original purpose.
	 */
	private boolean visible;

	private ContextLogger logger;

	/**
	 * Permission flags are read from LocalGuiSettings only here, so an existing action keeps the
	 * permissions that were in force when it was created.
	 */
	private final boolean superUser;
	private final boolean adminUser;
	private final boolean backupUser;
	private final boolean restoreUser;
	private final boolean operatorUser;

	public AbstractComponentAction() {
		this(null);
	}

	public AbstractComponentAction(final DockableCenterPanel<?, ?> owner) {
		super();
		this.visible = true;
		this.owner = owner;

		superUser = LocalGuiSettings.get().hasPermissionType(SepPermissionType.SUPER_USER);
		adminUser = LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN);
		backupUser = LocalGuiSettings.get().hasPermissionType(SepPermissionType.BACKUP_USER);
		restoreUser = LocalGuiSettings.get().hasPermissionType(SepPermissionType.RESTORE_USER);
		operatorUser = LocalGuiSettings.get().hasPermissionType(SepPermissionType.OPERATOR);

		// Runs last so that the owner and the permission flags are already set for initialize().
		// It still runs before any subclass field initializer, so overrides must not depend on
		// subclass fields.
		initialize();
	}

	/**
	 * @return The centerpanel owning this action
	 */
	protected DockableCenterPanel<?, ?> getOwner() {
		return owner;
	}

	protected final ContextLogger logger() {
		// The logger is created on first use, bound to the concrete subclass, and then reused.
		if (logger == null) {
			logger = new ContextLogger(getClass());
		}
		return logger;
	}

	protected final boolean isSuperUser() {
		return superUser;
	}

	protected final boolean isAdminUser() {
		return adminUser;
	}

	protected final boolean isBackupUser() {
		return backupUser;
	}

	protected final boolean isRestoreUser() {
		return restoreUser;
	}

	protected final boolean isOperatorUser() {
		return operatorUser;
	}

	protected final boolean isExpertMode() {
		// Unlike the cached permission flags, the expert mode is read again from the master
		// connection on every call.
		return ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(ServerConnectionManager.getMasterConnection()));
	}

	/**
	 * @return The action ID, also used as default action command
	 */
	public abstract String getActionID();

	/**
	 * Set action properties strings
	 */
	protected abstract void initialize();

	/**
	 * @return Any implementing classes are by default set to visible
	 */
	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(final boolean visible) {
		this.visible = visible;
	}

	/**
	 * @return False by default
	 */
	protected boolean isMultiSelectionCapable() {
		// With the default false, the selection handling in AbstractEntityAction hides and
		// disables the action for any selection of more than one object.
		return false;
	}

	@SuppressWarnings("unused")
	protected boolean isValidEntityForMultiSelection(final IEntity<?> entity) {
		// By default every entity is rejected; subclasses that accept multi-selection override
		// this.
		return false;
	}

	public final String getLabel() {
		return (String) getValue(Action.NAME);
	}

	public final void setLabel(final String label) {
		putValue(Action.NAME, label);
	}

	public final Icon getIcon() {
		return (Icon) getValue(Action.SMALL_ICON);
	}

	public final void setIcon(final Icon icon) {
		putValue(Action.SMALL_ICON, icon);
		// The same icon is stored under the key string behind Action.LARGE_ICON_KEY, so components
		// that show the large icon display the same image.
		putValue("SwingLargeIconKey", icon);
	}

	public final String getTooltip() {
		return (String) getValue(Action.SHORT_DESCRIPTION);
	}

	public final void setTooltip(final String desc) {
		putValue(Action.SHORT_DESCRIPTION, desc);
	}

	public final String getDescription() {
		return (String) getValue(Action.LONG_DESCRIPTION);
	}

	public final void setDescription(final String desc) {
		putValue(Action.LONG_DESCRIPTION, desc);
	}

	public final Integer getMnemonic() {
		return (Integer) getValue(Action.MNEMONIC_KEY);
	}

	public final void setMnemonic(final int keycode) {
		// The int is autoboxed to an Integer, which matches the cast in getMnemonic().
		putValue(Action.MNEMONIC_KEY, keycode);
	}

	public final String getActionCommand() {
		String s = (String) getValue(Action.ACTION_COMMAND_KEY);
		// A null, empty or whitespace-only command falls back to the ID, so an action that was
		// never given a command returns getActionID().
		return StringUtils.isNotBlank(s) ? s : getActionID();
	}

	public final void setActionCommand(final String actionCommand) {
		putValue(Action.ACTION_COMMAND_KEY, actionCommand);
	}
}
