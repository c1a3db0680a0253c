/*
 * Base Swing dialog for editing a client record. It assembles a lazily built tab pane with main,
 * options and optional permissions tabs, and adds or removes the credentials, options and
 * user/password tabs as the operating system, hypervisor type, access mode and virtual-client
 * checkboxes change. The constructor runs initialize, customInit and registerListener in that
 * order, then restores or centres the window bounds. Opening and closing the window go to the
 * credentials panel first; closing then saves the bounds and disposes. switchUserAndPasswordPanel
 * sets the useUserAndPassword* flags that subclasses read, and the VM combo lookups go through the
 * connection, one of them on a SwingWorker.
 */
package de.dorrora.sesam.gui.client.dialogs.clients;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.buffer.core.model.objects.DefaultBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.gui.client.ClientDialogMainPanel;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.NetwarePanel;
import de.dorrora.sesam.gui.client.OptionsPanel;
import de.dorrora.sesam.gui.client.panel.acl.ACLPanel;
import de.dorrora.sesam.gui.client.panel.credentials.OsAccessCredentialsPanel;
import de.dorrora.sesam.gui.client.panel.credentials.interfaces.ICredentialsPanelContainer;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.vms.utils.VirtualMachinesServiceUiUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.LoginType;
import de.dorrora.sesam.model.type.ProxyType;
import de.dorrora.sesam.model.type.RequiredType;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.vms.filter.RemoteServerFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineFilter;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Subclasses must implement fillDataMover and may override the hooks that return null or defaults
 * here (credentials container, ACL panel, main and button panel factories) to add tabs or change
 * panels.
 */
public abstract class AbstractClientDialog extends JDialog {

    private static final long serialVersionUID = -1126049045386437409L;

    /**
     * Shared sentinel with an empty name and id -1; it is one static instance, so any change made
     * to it shows in every dialog that uses it.
     */
    public static final Clients NOCLIENT = new Clients();
    static {
        NOCLIENT.setName("");
        NOCLIENT.setId(-1L);
    }
    /**
     * Assigned once in the static block below and shared by all subclasses.
     */
    protected static final int MAX_PASSWORD_LENGTH;

    // Take the maximum password length from the length constraint of the client's password field
    static {
        // 512 is kept only when the password field cannot be found or reflection is blocked by a
        // security check.
        int length = 512;
        try {
            Field f = Clients.class.getDeclaredField("password");
            Length l = f.getAnnotation(Length.class);
            // Reads the max attribute of the OVal @Length constraint on Clients.password, so the
            // limit follows the model class.
            length = l.max();
        } catch (NoSuchFieldException | SecurityException e) {
        }
        MAX_PASSWORD_LENGTH = length;
    }

    /**
     * getClass() gives the runtime subclass, so log entries name the concrete dialog.
     */
    @Getter(AccessLevel.PROTECTED)
    private final ContextLogger logger = new ContextLogger(getClass());

    /**
     * Starts true but is reset to false at the start of each switchUserAndPasswordPanel call with
     * a non-blank platform; subclasses read it through the protected getter.
     */
    @Getter(AccessLevel.PROTECTED)
    private boolean useUserAndPasswordFields = true;
    /**
     * Set only by switchUserAndPasswordPanel, for the ESX_SERVER OS type or server type.
     */
    @Getter(AccessLevel.PROTECTED)
    private boolean useUserAndPasswordForESXServerFields;
    /**
     * Set only by switchUserAndPasswordPanel, for the NDMP platform or the NETAPP OS type.
     */
    @Getter(AccessLevel.PROTECTED)
    private boolean useUserAndPasswordForNetAppFields;
    /**
     * Set by switchUserAndPasswordPanel for V_CENTER and also for the RHV, ORACLE_VM_SERVER,
     * PROXMOX, NUTANIX and VIRTUOZZO server types.
     */
    @Getter(AccessLevel.PROTECTED)
    private boolean useUserAndPasswordForVCenterFields;

    /**
     * The panels below are created on first access by their getters and then reused, so each tab
     * is a single instance that is moved, not duplicated.
     */
    private JTabbedPane tabbedPane;
    private NetwarePanel userAndPasswordPanel;
    private OptionsPanel optionsPanel;
    private OsAccessCredentialsPanel credentialsPanel;
    private ClientDialogMainPanel mainPanel;
    private DefaultButtonPanel buttonPanel;

    /**
     * Used by fillVMHostModel and setSelectedVMByClientName; it must be set before either is
     * called or getAccess() is called on null.
     */
    @Setter(AccessLevel.PROTECTED)
    @Getter(AccessLevel.PROTECTED)
    private LocalDBConns connection;

    /**
     * When the virtual-client checkbox is cleared while the mode is VIRTUAL, the access mode
     * stored on this client is selected again.
     */
    @Setter(AccessLevel.PROTECTED)
    @Getter(AccessLevel.PROTECTED)
    private Clients client;

    @Setter(AccessLevel.PROTECTED)
    @Getter(AccessLevel.PROTECTED)
    private boolean changed;

    /**
     * Read by onUpdateAccessModeEnablement; when false the access-mode combo is always disabled.
     */
    @Setter(AccessLevel.PROTECTED)
    @Getter(AccessLevel.PROTECTED)
    private boolean canWrite = true;

    /**
     * The hooks run from this constructor, so in a subclass they run before that subclass's own
     * field initializers have assigned their values.
     */
    public AbstractClientDialog(final Window owner) {
        super(owner);
        initialize();
        customInit();
        registerListener();
        // retrieveBounds returning false means no stored bounds were applied, so the dialog is
        // centred instead.
        if (!Placer.retrieveBounds(this)) {
            Placer.centerScreen(this);
        }
    }

    /**
     * Empty hook; subclasses build their layout here.
     */
    protected void initialize() {
    }

    /**
     * Empty hook run after initialize.
     */
    protected void customInit() {
    }

    protected void registerListener() {
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(final WindowEvent e) {
                // The finally block puts the normal cursor back even if doOpenAction throws.
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try {
                    doOpenAction(e);
                } finally {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }

            @Override
            public void windowClosing(final WindowEvent e) {
                doClosingAction(e);
            }
        });
    }

    /**
     * The credentials panel is null when the subclass supplies no container, in which case opening
     * does nothing here.
     */
    protected void doOpenAction(final WindowEvent e) {
        if (getCredentialsPanel() != null) {
            getCredentialsPanel().doOpenAction(e);
        }
    }

    /**
     * The credentials panel handles closing before the dialog is disposed, so it still works with
     * a live window.
     */
    protected void doClosingAction(final WindowEvent e) {
        if (getCredentialsPanel() != null) {
            getCredentialsPanel().doClosingAction(e);
        }
        doDisposeAction();
    }

    protected void doDisposeAction() {
        // Bounds are saved before dispose so that a later dialog's Placer.retrieveBounds can
        // restore them in the constructor.
        Placer.saveBounds(this);
        dispose();
    }

    /**
     * Built once with tab 0 the main panel, tab 1 options and tab 2 permissions when getAclPanel
     * is non-null. checkOsAccessTabVisibility later inserts the credentials tab at index 2, moving
     * permissions to 3.
     */
    protected JTabbedPane getTabbedPane() {
        if (this.tabbedPane == null) {
            this.tabbedPane = UIFactory.createJTabbedPane();
            this.tabbedPane.addTab(I18n.get("ClientDialog.TabbedPaneClient"), getMainPanel());
            this.tabbedPane.addTab(I18n.get("Label.Options"), getOptionsPanel());
            if (getAclPanel() != null) {
                this.tabbedPane.addTab(I18n.get("Label.Permissions"), getAclPanel());
            }
        }
        return this.tabbedPane;
    }

    protected OptionsPanel getOptionsPanel() {
        if (this.optionsPanel == null) {
            this.optionsPanel = new OptionsPanel();
        }
        return this.optionsPanel;
    }

    protected NetwarePanel getUserAndPasswordPanel() {
        if (this.userAndPasswordPanel == null) {
            this.userAndPasswordPanel = new NetwarePanel();
        }
        return this.userAndPasswordPanel;
    }

    /**
     * Final so the single-creation rule cannot be overridden; doCreateMainPanel is called at most
     * once, and the assert only runs when assertions are enabled.
     */
    protected final ClientDialogMainPanel getMainPanel() {
        if (this.mainPanel == null) {
            this.mainPanel = doCreateMainPanel();
            assert this.mainPanel != null;
        }
        return this.mainPanel;
    }

    protected ClientDialogMainPanel doCreateMainPanel() {
        return new ClientDialogMainPanel();
    }

    /**
     * configureButtonPanel runs once, right after the panel is created, so subclasses can add to
     * it before it is shown.
     */
    public DefaultButtonPanel getButtonPanel() {
        if (this.buttonPanel == null) {
            this.buttonPanel = doCreateButtonPanel();
            assert this.buttonPanel != null;
            configureButtonPanel(this.buttonPanel);
        }
        return this.buttonPanel;
    }

    protected DefaultButtonPanel doCreateButtonPanel() {
        return new DefaultButtonPanel(getDefaultButtonPanelConfiguration());
    }

    protected void configureButtonPanel(final DefaultButtonPanel buttonPanel) {
        assert buttonPanel != null;
    }

    /**
     * The button set depends on whether the local GUI settings grant ADMIN: five entries with it,
     * one without. It is read only when the button panel is first created.
     */
    protected int[] getDefaultButtonPanelConfiguration() {
        int[] buttons;
        if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
            buttons = new int[]{7, 4, 1, 2, 5};
        } else {
            buttons = new int[]{5};
        }
        return buttons;
    }

    /**
     * Created on the first call where the container is non-null; while it is null this returns
     * null and the container is asked again on the next call.
     */
    protected OsAccessCredentialsPanel getCredentialsPanel() {
        if (this.credentialsPanel == null && getCredentialsPanelContainer() != null) {
            this.credentialsPanel = new OsAccessCredentialsPanel(getCredentialsPanelContainer());
        }
        return this.credentialsPanel;
    }

    /**
     * Default null means no credentials panel and no OS-access tab.
     */
    protected ICredentialsPanelContainer getCredentialsPanelContainer() {
        return null;
    }

    /**
     * Default null means no permissions tab.
     */
    protected ACLPanel getAclPanel() {
        return null;
    }

    /**
     * Resets the four flags to false, then picks the first matching branch. Checks are ordered:
     * NETWARE platform first, then the RHV, ORACLE_VM_SERVER, PROXMOX, NUTANIX and VIRTUOZZO
     * server types, then netware-mode OS or NDMP, then ESX, then hosts that can run a
     * virtualization server, then generic login rules. With a blank or null platform the flags
     * stay false and the tabs are left unchanged, with no repaint.
     */
    protected void switchUserAndPasswordPanel(final VmServerType vmServerType, final OperSystems selectedOperSystem) {
        final String method = "switchUserAndPasswordPanel";
        OperatingSystemType sOs = selectedOperSystem == null ? null : selectedOperSystem.getType();
        String platform = selectedOperSystem == null ? null : selectedOperSystem.getPlatform();

        getLogger().debug(method, "ClientDialog.switchUserAndPasswordPanel: platform: " + platform + " os: " + sOs);
        this.useUserAndPasswordFields = false;
        this.useUserAndPasswordForVCenterFields = false;
        this.useUserAndPasswordForESXServerFields = false;
        this.useUserAndPasswordForNetAppFields = false;
        // True when a branch removed the options tab on purpose; otherwise the last step puts it
        // back at index 1.
        boolean optionsPanelRemoved = false;

        if (StringUtils.isNotBlank(platform)) {
            // The NETWARE platform swaps the options tab for the user/password tab.
            if (Strings.CS.equals(platform, "NETWARE")) {
                this.useUserAndPasswordFields = true;
                getTabbedPane().remove(this.optionsPanel);
                optionsPanelRemoved = true;
                // JTabbedPane moves a component that is already in the pane instead of adding it
                // twice, so this puts the user/password tab last. The title is set afterwards by
                // looking up its new index.
                getTabbedPane().add(getUserAndPasswordPanel());
                getTabbedPane().setTitleAt(getTabbedPane().indexOfComponent(getUserAndPasswordPanel()), I18n.get("ClientDialog.TabbedPaneMicroFocusSms"));
            } else if (VmServerType.RHV.equals(vmServerType)) {
                this.useUserAndPasswordFields = true;
                this.useUserAndPasswordForVCenterFields = true;
                getUserAndPasswordPanel().useRHEVMode();
                getTabbedPane().add(getUserAndPasswordPanel());
                getTabbedPane().setTitleAt(getTabbedPane().indexOfComponent(getUserAndPasswordPanel()), I18n.get("ClientDialog.TabbedPaneRhevAccess"));
            } else if (VmServerType.ORACLE_VM_SERVER.equals(vmServerType)) {
                this.useUserAndPasswordFields = true;
                this.useUserAndPasswordForVCenterFields = true;
                getUserAndPasswordPanel().useOracleVMMode();
                getTabbedPane().add(getUserAndPasswordPanel());
                getTabbedPane().setTitleAt(getTabbedPane().indexOfComponent(getUserAndPasswordPanel()), I18n.get("ClientDialog.TabbedPaneOracleVMAccess"));
            } else if (VmServerType.PROXMOX.equals(vmServerType)) {
                this.useUserAndPasswordFields = true;
                this.useUserAndPasswordForVCenterFields = true;
                getUserAndPasswordPanel().useProxmoxMode();
                this.tabbedPane.add(getUserAndPasswordPanel());
                this.tabbedPane.setTitleAt(tabbedPane.indexOfComponent(getUserAndPasswordPanel()), I18n.get("ClientDialog.TabbedPaneProxmoxAccess"));
            } else if (VmServerType.NUTANIX.equals(vmServerType)) {
                this.useUserAndPasswordFields = true;
                this.useUserAndPasswordForVCenterFields = true;
                getUserAndPasswordPanel().useNutanixMode();
                this.tabbedPane.add(getUserAndPasswordPanel());
                this.tabbedPane.setTitleAt(tabbedPane.indexOfComponent(getUserAndPasswordPanel()), I18n.get("ClientDialog.TabbedPaneNutanixAccess"));
            } else if (VmServerType.VIRTUOZZO.equals(vmServerType)) {
                this.useUserAndPasswordFields = true;
                this.useUserAndPasswordForVCenterFields = true;
                getUserAndPasswordPanel().useVirtuozzoMode();
                this.tabbedPane.add(getUserAndPasswordPanel());
                this.tabbedPane.setTitleAt(tabbedPane.indexOfComponent(getUserAndPasswordPanel()), I18n.get("ClientDialog.TabbedPaneVirtuozzoAccess"));
            }
            else if (sOs.isNetwareMode() && !OperatingSystemType.LINUX.equals(sOs) || Strings.CS.equals(platform, "NDMP")) {
                this.useUserAndPasswordFields = true;
                // Options is put back at index 1 before the user/password panel is appended, so
                // the sub-cases below start from the same tab order.
                getTabbedPane().add(this.optionsPanel, 1);
                getTabbedPane().setTitleAt(1, I18n.get("Label.Options"));
                getTabbedPane().add(getUserAndPasswordPanel());
                // NDMP removes options again and uses the NDMP mode with the NetApp flag set.
                if (Strings.CS.equals(platform, "NDMP")) {
                    getTabbedPane().remove(this.optionsPanel);
                    optionsPanelRemoved = true;
                    this.useUserAndPasswordForNetAppFields = true;
                    getUserAndPasswordPanel().useNDMPMode();
                    getTabbedPane().add(getUserAndPasswordPanel());
                    getTabbedPane().setTitleAt(getTabbedPane().indexOfComponent(getUserAndPasswordPanel()), I18n.get("ClientDialog.TabbedPaneNdmp"));
                } else if (OperatingSystemType.CITRIX_XENSERVER.equals(sOs)) {
                    getTabbedPane().setTitleAt(getTabbedPane().indexOfComponent(getUserAndPasswordPanel()), I18n.get("ClientDialog.TabbedPaneCitrixXenServer"));
                    getUserAndPasswordPanel().useXenMode();
                } else if (sOs == OperatingSystemType.MARATHON_EVERRUN) {
                    getTabbedPane().setTitleAt(getTabbedPane().indexOfComponent(getUserAndPasswordPanel()), I18n.get("ClientDialog.TabbedPaneMarathonEverRun"));
                    getUserAndPasswordPanel().useMarathonEverrunMode();
                } else if (sOs == OperatingSystemType.NETAPP) {
                    this.useUserAndPasswordForNetAppFields = true;
                    getUserAndPasswordPanel().useNetAppMode();
                    getTabbedPane().add(getUserAndPasswordPanel());
                    getTabbedPane().setTitleAt(getTabbedPane().indexOfComponent(getUserAndPasswordPanel()), I18n.get("ClientDialog.TabbedPaneNetApp"));
                } else if (VmServerType.V_CENTER.equals(vmServerType)) {
                    this.useUserAndPasswordFields = true;
                    this.useUserAndPasswordForVCenterFields = true;
                    getUserAndPasswordPanel().useVCenterMode();
                    getTabbedPane().add(getUserAndPasswordPanel());
                    getTabbedPane().setTitleAt(getTabbedPane().indexOfComponent(getUserAndPasswordPanel()), I18n.get("ClientDialog.TabbedPaneVCenterAccess"));
                } else {
                    // Fallback: the NETWARE OS type reuses the platform title; any other type gets
                    // the generic title filled with the OS title, and the same text is passed on
                    // to useNovellMode.
                    String title;
                    if (sOs == OperatingSystemType.NETWARE) {
                        title = I18n.get("ClientDialog.TabbedPaneMicroFocusSms");
                    } else {
                        title = I18n.get("ClientDialog.TabbedPaneGenericAccess", sOs.getTitle());
                    }
                    getTabbedPane().setTitleAt(tabbedPane.indexOfComponent(getUserAndPasswordPanel()), title);
                    getUserAndPasswordPanel().useNovellMode(title);
                }
            } else if (OperatingSystemType.ESX_SERVER.equals(sOs) || VmServerType.ESX_SERVER.equals(vmServerType)) {
                this.useUserAndPasswordForESXServerFields = true;
                this.useUserAndPasswordFields = true;
                getTabbedPane().remove(this.optionsPanel);
                optionsPanelRemoved = true;
                getUserAndPasswordPanel().useEsxServerMode();
                getTabbedPane().add(getUserAndPasswordPanel());
                getTabbedPane().setTitleAt(getTabbedPane().indexOfComponent(getUserAndPasswordPanel()), I18n.get("ClientDialog.TabbedPaneEsxServerAccess"));
            }
            else if (OperSystems.canHostVirtualizationServer(selectedOperSystem.getPlatform())) {
                if (VmServerType.V_CENTER.equals(vmServerType)) {
                    this.useUserAndPasswordFields = true;
                    this.useUserAndPasswordForVCenterFields = true;
                    getUserAndPasswordPanel().useVCenterMode();
                    getTabbedPane().add(getUserAndPasswordPanel());
                    getTabbedPane().setTitleAt(getTabbedPane().indexOfComponent(getUserAndPasswordPanel()), I18n.get("ClientDialog.TabbedPaneVCenterAccess"));
                } else if (!initGenericPanelByOperSystem(selectedOperSystem)) {
                    this.useUserAndPasswordFields = false;
                    // Removes a user/password tab left over from the previous selection when the
                    // new OS needs no login.
                    getTabbedPane().remove(getUserAndPasswordPanel());
                }
            }
            else if (!initGenericPanelByOperSystem(selectedOperSystem)) {
                this.useUserAndPasswordFields = false;
                getTabbedPane().remove(getUserAndPasswordPanel());
            }
            // Restores options when the previous selection had removed it. For example, going from
            // the NETWARE platform to a plain OS puts options back at index 1 here.
            if (!optionsPanelRemoved && getTabbedPane().indexOfComponent(getOptionsPanel()) == -1) {
                getTabbedPane().add(this.optionsPanel, 1);
                getTabbedPane().setTitleAt(1, I18n.get("Label.Options"));
            }
            // Repaint so that tabs added, removed or retitled above are redrawn.
            getTabbedPane().repaint();
        }
    }

    /**
     * Returns true only with a non-null login type whose user is REQUIRED or OPTIONAL, whose
     * password is REQUIRED, or whose proxy is set and not NONE. The proxy test is inside the
     * login-type check, so a proxy without a login type gives false. A password that is only
     * OPTIONAL with proxy NONE also gives false.
     */
    private boolean initGenericPanelByOperSystem(final OperSystems operSystem) {
        if (operSystem != null) {
            ProxyType proxy = operSystem.getProxy();
            LoginType loginType = operSystem.getLoginType();
            if (loginType != null && (loginType.getUser() == RequiredType.REQUIRED ||
                    loginType.getUser() == RequiredType.OPTIONAL ||
                    loginType.getPassword() == RequiredType.REQUIRED ||
                    (proxy != null && proxy != ProxyType.NONE))) {
                this.useUserAndPasswordFields = true;
                getUserAndPasswordPanel().useGenericMode(loginType, proxy, operSystem);
                getTabbedPane().add(getUserAndPasswordPanel());
                // The generic title is filled with the proxy label here, not with the OS title.
                getTabbedPane().setTitleAt(getTabbedPane().indexOfComponent(getUserAndPasswordPanel()), I18n.get("ClientDialog.TabbedPaneGenericAccess", I18n.get("Label.Proxy")));
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only on SELECTED, so calls that pass a DESELECTED event do nothing. The work is
     * deferred with invokeLater so that it reads the combo values after the current event has been
     * handled.
     */
    protected void accessModeCB_itemStateChanged(final ItemEvent event) {
        if (event != null && event.getStateChange() == ItemEvent.SELECTED) {
            SwingUtilities.invokeLater(() -> {
                    checkOsAccessTabVisibility();
                    fillDataMover((OperSystems) getMainPanel().getCbOperatingSystem().getSelected());
            });
        }
    }

    /**
     * PROXY mode hides the OS-access tab; any other mode inserts it at index 2 if missing, just
     * after options.
     */
    protected void checkOsAccessTabVisibility() {
        AccessMode mode = (AccessMode) getMainPanel().getCbAccessMode().getSelected();
        if (AccessMode.PROXY.equals(mode)) {
            getTabbedPane().remove(getCredentialsPanel());
        } else if (getTabbedPane().indexOfComponent(getCredentialsPanel()) == -1) {
            getTabbedPane().insertTab(I18n.get("Label.OsAccess"), null, getCredentialsPanel(), null, 2);
        }
    }

    protected abstract void fillDataMover(final OperSystems operSystem);

    /**
     * Clears the VM combo first. Returns false for a blank server name, after adding one empty
     * placeholder entry, and for an unknown client name, leaving the combo empty. Returns true
     * otherwise, including when the server check fails, the list is empty or a ServiceException
     * was handled.
     */
    protected boolean fillVmNameModel(final LocalDBConns connection, final String virtualizationServer) {
        assert connection != null;
        assert connection.getAccess() != null;
        getMainPanel().getVirtualMachineCB().removeAllItems();
        if (StringUtils.isBlank(virtualizationServer)) {
            List<IBufferVirtualMachineSummaryObject> vms = new ArrayList<>();
            // A placeholder from the default builder gives the combo a blank entry that can be
            // selected.
            vms.add(DefaultBufferVirtualMachineSummaryObject.builder().build());
            getMainPanel().getVirtualMachineCB().setItems(vms);
            getMainPanel().getVirtualMachineCB().setSelectedIndex(0);
            return false;
        }

        Clients client = connection.getAccess().getClientByName(virtualizationServer);
        if (client == null) {
            return false;
        }
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // VMs are listed only when checkServerState succeeds; otherwise the combo stays empty
            // but the method still returns true.
            if (VirtualMachinesServiceUiUtils.checkServerState(connection, virtualizationServer, this, true, true)) {
                VirtualMachineFilter filter = VirtualMachineFilter.builder().withServer(virtualizationServer).build();
                assert filter != null;
                List<IBufferVirtualMachineSummaryObject> vms = connection.getAccess().getVirtualMachinesService().listMachines(filter);
                // An empty or null result leaves the combo cleared.
                if (CollectionUtils.isNotEmpty(vms)) {
                    getMainPanel().getVirtualMachineCB().setItems(vms);
                    getMainPanel().getVirtualMachineCB().setSelectedIndex(0);
                }
            }
        } catch (ServiceException e) {
            ExceptionHandler.handleException(e);
            return true;
        } finally {
            // The normal cursor is restored on every path once the wait cursor has been set.
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        return true;
    }

    /**
     * Sets the access mode from the checkbox state. On select: PROXY or VIRTUAL with
     * getCbWithSesamClient checked becomes SMSSH, and any mode other than VIRTUAL or SMSSH becomes
     * VIRTUAL. For example, PROXY with the box unchecked becomes VIRTUAL. SMSSH then forces the
     * box on. On deselect, VIRTUAL goes back to the client's stored mode.
     */
    protected void cbVirtualClient_itemStateChanged(final ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            // The hypervisor part of the virtual-client config is enabled only when the server
            // checkbox is checked and its type is not NONE.
            final boolean isVirtualizationServer = getMainPanel().getCbVirtualizationServer().isSelected()
                    && !VmServerType.NONE.equals(getMainPanel().getCbVirtualizationServerType().getSelected());
            getMainPanel().setVirtualClientConfigEnabled(true, isVirtualizationServer);
            if (getMainPanel().getVirtualizationServerCB().getSelected() == null
                    && getMainPanel().getVirtualMachineCB().getSelectedItem() == null) {
                String clientName = getMainPanel().getTfClientName().getText();
                Clients vmHost = (Clients) getMainPanel().getVirtualizationServerCB().getSelected();
                if (vmHost == null) {
                    vmHost = getClient();
                }
            }
            AccessMode mode = (AccessMode) getMainPanel().getCbAccessMode().getSelected();
            if ((AccessMode.PROXY.equals(mode) || AccessMode.VIRTUAL.equals(mode))
                    && getMainPanel().getCbWithSesamClient().isSelected()) {
                getMainPanel().getCbAccessMode().setSelectedItem(AccessMode.SMSSH);
            } else if (!AccessMode.VIRTUAL.equals(mode) && !AccessMode.SMSSH.equals(mode)) {
                getMainPanel().getCbAccessMode().setSelectedItem(AccessMode.VIRTUAL);
            }
            if (AccessMode.SMSSH.equals((AccessMode) getMainPanel().getCbAccessMode().getSelected()) && !getMainPanel().getCbWithSesamClient().isSelected()) {
                getMainPanel().getCbWithSesamClient().setSelected(true);
            }
            // The access-mode handling runs again only if the mode really changed from the value
            // captured before; a null starting mode skips it.
            if (mode != null && !mode.equals((AccessMode) getMainPanel().getCbAccessMode().getSelected())) {
                accessModeCB_itemStateChanged(event);
            }
        } else {
            getMainPanel().setVirtualClientConfigEnabled(false, false);
            AccessMode mode = (AccessMode) getMainPanel().getCbAccessMode().getSelected();
            if (AccessMode.VIRTUAL.equals(mode) && getClient() != null) {
                getMainPanel().getCbAccessMode().setSelectedItem(getClient().getAccessmode());
            }
            if (mode != null && !mode.equals((AccessMode) getMainPanel().getCbAccessMode().getSelected())) {
                accessModeCB_itemStateChanged(event);
            }
        }
        // Deferred so that the enablement check sees the combo and checkbox values as they are
        // after the changes above.
        SwingUtilities.invokeLater(this::onUpdateAccessModeEnablement);
    }

    /**
     * Checking the box moves PROXY or VIRTUAL to SMSSH. Unchecking it replays the virtual-client
     * handler with a synthetic event that copies that checkbox's current state, so the access mode
     * is derived again without the box.
     */
    protected void cbWithSesamClient_itemStateChanged(final ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            AccessMode mode = (AccessMode) getMainPanel().getCbAccessMode().getSelected();
            if (AccessMode.PROXY.equals(mode) || AccessMode.VIRTUAL.equals(mode)) {
                getMainPanel().getCbAccessMode().setSelectedItem(AccessMode.SMSSH);
            }
            if (mode != null && !mode.equals((AccessMode) getMainPanel().getCbAccessMode().getSelected())) {
                accessModeCB_itemStateChanged(event);
            }

            SwingUtilities.invokeLater(this::onUpdateAccessModeEnablement);
        } else {
            boolean selected = getMainPanel().getCbVirtualClient().isSelected();
            cbVirtualClient_itemStateChanged(
                    new ItemEvent(getMainPanel().getCbVirtualClient(), ItemEvent.ITEM_STATE_CHANGED, selected, selected ? ItemEvent.SELECTED : ItemEvent.DESELECTED)
            );
        }
    }

    /**
     * The server config is enabled from the checkbox state; the virtual-client part is then
     * recomputed because it depends on the server type and the checkbox.
     */
    protected void cbVirtualizationServer_itemStateChanged(final ItemEvent event) {
        getMainPanel().setVirtualizationServerConfigEnabled(getMainPanel().getCbVirtualizationServer().isSelected(), event.getStateChange() == ItemEvent.SELECTED);

        final boolean isVirtualizationServer = getMainPanel().getCbVirtualizationServer().isSelected()
                && !VmServerType.NONE.equals(getMainPanel().getCbVirtualizationServerType().getSelected());
        getMainPanel().setVirtualClientConfigEnabled(getMainPanel().getCbVirtualClient().isSelected(), isVirtualizationServer);

        SwingUtilities.invokeLater(this::onUpdateAccessModeEnablement);
    }

    /**
     * Does nothing for a blank name. Otherwise a SwingWorker finds the VM off the event thread: it
     * uses the given host alone, or asks the service for remote servers with matching VM names,
     * and takes the first server that returns a VM. done() then selects the VM, optionally its
     * host, and the matching platform and operating system.
     */
    protected void setSelectedVMByClientName(final String clientName, final Clients vmHost, final boolean selectHost) {
        if (StringUtils.isBlank(clientName)) {
            return;
        }
        SwingWorker<?, ?> worker = new SwingWorker<IBufferVirtualMachineObject, Void>() {
            @Override
            protected IBufferVirtualMachineObject doInBackground() throws Exception {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                List<String> remoteServers = null;
                if (vmHost != null && !StringUtils.isBlank(vmHost.getName())) {
                    remoteServers = Collections.singletonList(vmHost.getName());
                } else {
                    try {
                        // The pattern is the masked client name followed by .*, so VM names that
                        // start with the client name match. A ServiceException leaves the list
                        // null, and the worker then returns null.
                        remoteServers = getConnection().getAccess().getVirtualMachinesService().listRemoteServer(
                                RemoteServerFilter.builder().withVmNamePattern(TextUtils.maskRegularExpressionCharacters(clientName) + ".*")
                                        .build());
                    } catch (ServiceException e) {
                    }
                }
                IBufferVirtualMachineObject vm = null;
                if (CollectionUtils.isNotEmpty(remoteServers)) {
                    // Servers are tried in list order and the loop stops at the first non-null VM.
                    for (String remoteServer: remoteServers) {
                        vm = getConnection().getAccess().getVirtualMachineByName(remoteServer, null, clientName);
                        if (vm != null) {
                            break;
                        }
                    }
                }
                return vm;
            }

            @Override
            protected void done() {
                try {
                    // get() wraps a background failure in ExecutionException; it is caught,
                    // nothing is selected, and the finally block still restores the cursor.
                    IBufferVirtualMachineObject vm = get();
                    if (vm != null) {
                        if (selectHost && StringUtils.isNotBlank(vm.getServer())) {
                            getMainPanel().getVirtualizationServerCB().setSelectedLabel(vm.getServer());
                        }
                        SwingUtilities.invokeLater(() -> { 
                                getMainPanel().getVirtualMachineCB().setSelectedItem(vm.getName());
                                // The guest OS full name is mapped to an OperSystems entry, then
                                // looked up again by name through the connection. If either step
                                // yields null, platform and OS stay unchanged; otherwise the
                                // platform is set before the operating system.
                                OperSystems os = vm.getGuestOs() != null ? OperSystems.fromOsName(vm.getGuestOs().getFullName()) : null;
                                os = os != null ? getConnection().getAccess().getOperSystem(os.getName()) : null;
                                if (os != null) {
                                    getMainPanel().getCbPlatform().setSelectedItem(os.getPlatform());
                                    getMainPanel().getCbOperatingSystem().setSelected(os);
                                }
                            });
                    }
                } catch (ExecutionException | InterruptedException e) {
                } finally {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        };
        worker.execute();
    }

    /**
     * Starts from canWrite. A writable dialog is disabled for the NDMP or HYPERVISOR platform, for
     * UNIX with the NETAPP type, and for the ESX_SERVER or CITRIX_XENSERVER types. LINUX with a
     * checked RHV server follows getCbWithSesamClient. Then VIRTUAL mode stays enabled only if the
     * server or client box is checked. For example, a writable dialog in VIRTUAL mode with both
     * boxes clear is disabled.
     */
    protected void onUpdateAccessModeEnablement() {
        final OperSystems os = (OperSystems) getMainPanel().getCbOperatingSystem().getSelected();
        boolean enabled = this.canWrite;
        if (enabled) {
            if (os != null) {
                if (Strings.CS.equalsAny(os.getPlatform(), "NDMP", "HYPERVISOR")
                        || (Strings.CS.equalsAny(os.getPlatform(), "UNIX")
                        && OperatingSystemType.NETAPP.equals(os.getType()))) {
                    enabled = false;
                } else if (OperatingSystemType.ESX_SERVER.equals(os.getType())
                        || OperatingSystemType.CITRIX_XENSERVER.equals(os.getType())) {
                    enabled = false;
                } else if (Strings.CS.equalsAny(os.getPlatform(), "LINUX")
                        && getMainPanel().getCbVirtualizationServer().isSelected()
                        && VmServerType.RHV.equals(getMainPanel().getCbVirtualizationServerType().getSelected())) {
                    enabled = getMainPanel().getCbWithSesamClient().isSelected();
                }
            }
        }
        if (enabled) {
            enabled = !AccessMode.VIRTUAL.equals(getMainPanel().getCbAccessMode().getSelected())
                    || getMainPanel().getCbVirtualizationServer().isSelected()
                    || getMainPanel().getCbWithSesamClient().isSelected();
        }
        getMainPanel().getCbAccessMode().setEnabled(enabled);
    }

    protected final void fillVMHostModel() {
        // Replaces the host combo items with the DAO result, called with a null VmServerType
        // array.
        List<Clients> clients = getConnection().getAccess().getClientsDao().getClientsByVmServerType((VmServerType[]) null);
        getMainPanel().getVirtualizationServerCB().setItems(clients);
    }

    /**
     * With an OS it updates the server-type combo at once; with null it retries on the event queue
     * with the combo's current OS, and does nothing if that is still null.
     */
    protected final void fillVMServerTypeModel(final OperSystems os) {
        if (os != null) {
            getMainPanel().reconfigureVmServerType(os);

            // ESX OS type: the server type is forced to ESX_SERVER, checked, and locked.
            if (OperatingSystemType.ESX_SERVER.equals(os.getType())) {
                getMainPanel().getCbVirtualizationServerType().setSelectedItem(VmServerType.ESX_SERVER);
                getMainPanel().getCbVirtualizationServer().setSelected(true);
                getMainPanel().setVirtualizationServerTypeEnabled(false);
            } else if (Strings.CS.equals("HYPERVISOR", os.getPlatform())) {
                VmServerType vmServerType = null;
                switch (os.getName()) {
                case "Citrix XenServer": vmServerType = VmServerType.CITRIX_HYPERVISOR; break;
                case "Microsoft Azure": vmServerType = VmServerType.AZURE; break;
                case "Nutanix AHV": vmServerType = VmServerType.NUTANIX; break;
                case "VMware vSphere": vmServerType = VmServerType.V_CENTER; break;
                }
                if (vmServerType != null) {
                    getMainPanel().getCbVirtualizationServerType().setSelectedItem(vmServerType);
                    getMainPanel().getCbVirtualizationServer().setSelected(true);
                } else {
                    getMainPanel().getCbVirtualizationServerType().setSelectedItem(null);
                    getMainPanel().getCbVirtualizationServer().setSelected(false);
                }
                getMainPanel().setVirtualizationServerTypeEnabled(false);
            } else {
                boolean canHostVirtualizationServer = OperSystems.canHostVirtualizationServer(os.getPlatform());
                final String selectedLabel = getMainPanel().getCbVirtualizationServerType().getSelected() != null
                        ? ((VmServerType) getMainPanel().getCbVirtualizationServerType().getSelected()).getDisplayLabel() : null;
                // A checked server is cleared when its label matches the CITRIX_HYPERVISOR or
                // ESX_SERVER label, or when the platform cannot host a virtualization server.
                if (getMainPanel().getCbVirtualizationServer().isSelected()
                        && (Strings.CS.equalsAny(selectedLabel, VmServerType.CITRIX_HYPERVISOR.getDisplayLabel(), VmServerType.ESX_SERVER.getDisplayLabel())
                                || !canHostVirtualizationServer)) {
                    getMainPanel().getCbVirtualizationServerType().setSelectedItem(null);
                    getMainPanel().getCbVirtualizationServer().setSelected(false);
                }
                getMainPanel().setVirtualizationServerTypeEnabled(canHostVirtualizationServer);
                if (getMainPanel().getCbVirtualizationServer().isSelected()) {
                    // reconfigureVmServerType may have changed the items, so the earlier choice is
                    // matched by display label. If no item has that label, the choice is cleared
                    // and the box unchecked; an empty item list leaves it as is.
                    final List<VmServerType> items = getMainPanel().getCbVirtualizationServerType().getItems();
                    if (CollectionUtils.isNotEmpty(items)) {
                        Optional<VmServerType> type = items.stream().filter(t -> Strings.CS.equals(t.getDisplayLabel(), selectedLabel)).findFirst();
                        if (type.isEmpty()) {
                            getMainPanel().getCbVirtualizationServerType().setSelectedItem(null);
                            getMainPanel().getCbVirtualizationServer().setSelected(false);
                        }
                    }
                }
            }
        } else {
            SwingUtilities.invokeLater(() -> {
                OperSystems o = (OperSystems) getMainPanel().getCbOperatingSystem().getSelected();
                if (o != null) {
                    fillVMServerTypeModel(o);
                }
            });
        }
    }
}
