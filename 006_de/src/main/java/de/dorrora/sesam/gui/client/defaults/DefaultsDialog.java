package de.dorrora.sesam.gui.client.defaults;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.JideTableSearchable;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableShrinkSearchableSupport;
import com.jidesoft.swing.Searchable;

import de.dorrora.sesam.common.date.DateFormats;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.FrameImpl;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.browsernew.BrowserDto;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.browsernew.ClientBrowserDialog;
import de.dorrora.sesam.gui.client.defaults.fonts.RepresentationPanel;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.client.panel.acl.ACLPanel;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.ticker.TickerControl;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.UIManagerUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.DataSizeFormats;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.model.type.StripesType;
import de.dorrora.sesam.restapi.dao.LocationsDao;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import lombok.Generated;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class DefaultsDialog extends JDialog {

	private static final long serialVersionUID = -8006174495075886018L;

	private LocalDBConns connection;

    private final DefaultsTableModel defaultsTableModel;
    private final List<Vector<String>> originalDefaults = new ArrayList<>();
    private final List<Vector<String>> removedDefaults = new ArrayList<>();

    private GeneralPanel generalPanel;
    private RepresentationPanel representationPanel;
    private ExtraPanel extraPanel;
    private InstallPanel installPanel;
    private DefaultDatePanel defaultDatePanel;
    private EndOfLifetimePanel endOfLifetimePanel;
    private ACLPanel defaultAclPanel;

    @Getter
    @Setter
    private boolean defaultDateChanged;
    @Getter
    @Setter
    private boolean endOfLifetimeChanged;
    @Getter
    @Setter
    private boolean extrasChanged;
    @Getter
    @Setter
    private boolean generalChanged;
    @Getter
    @Setter
    private boolean initDone;
    @Getter
    @Setter
    private boolean fontChanged;
    @Getter
    @Setter
    private boolean tableStripingChanged;
    @Getter
    @Setter
    private boolean representationChanged;
    @Getter
    @Setter
    private boolean installChanged;
    @Getter
    @Setter
    private boolean restartNeeded;

    @Getter
    @Setter
    private boolean restoreSettingsChanged;

    private final ListSelection listSelection = new ListSelection();
    private DefaultButtonPanel buttonPanel;
    private final JPanel defaultsPanel = UIFactory.createJPanel();
    private final JTabbedPane tabbedPane = UIFactory.createJTabbedPane();
    private final SortableTable defaultsTable = UIFactory.createToolTipSortableTable();

    private static final String[] FILTERED_KEYS = {"info", "success", "error", "cancelled", "active", "inqueue",
            "webhelp", "win_localhelp", "win_htmlhelp", "unix_localhelp", "unix_htmlhelp", "helpmode",
            "update_ticker", "provide_broken_backups", "numberoftracelines", "feed_intervall",
            "compress_lis", "enable_expert_mode",
            "eol_sesam_logs", "eol_readchecks", "eol_cal_sheets", "default_font_style", "default_table_colors",
            "default_additional_row_height", "default_date_format", "default_data_size",
			"gui.locations.defaultAcl", "gui.install.downloadUrl", "sep_download_url", "auto_update_gui_server", "gui.enable.action.license.report",
			"gui.enable.action.install.update", "gui.enable.external.browser.https", "gui.template.task_name", "gui.max_date_range_in_days",
                    "gui.filter_data_load_delay","gui.enable.role.backup"};
    private static final List<String> FILTERED_KEYS_LIST = Arrays.asList(FILTERED_KEYS);

    public DefaultsDialog(Window parent) {
        super(parent);
        connection = ServerConnectionManager.getMasterConnection();
        defaultsTableModel = new DefaultsTableModel();
        getContentPane().setLayout(new BorderLayout(0, 0));
        setMinimumSize(UIFactory.verifyDimension(new Dimension(640, 600)));
        setModalityType(ModalityType.APPLICATION_MODAL);
        setVisible(false);
        getContentPane().add("South", getButtonPanel());
        getContentPane().add("Center", tabbedPane);

        defaultsPanel.setLayout(new BorderLayout(0, 0));
        defaultsPanel.setVisible(false);

        JScrollPane defaultsScrollPane = UIFactory.createJScrollPane();
        defaultsScrollPane.setOpaque(true);
        defaultsScrollPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        defaultsPanel.add("Center", defaultsScrollPane);

        defaultsTable.setToolTipText(null);
        defaultsScrollPane.setViewportView(defaultsTable);
        Searchable searchable = new JideTableSearchable(defaultsTable);
        if (searchable != null) {
            searchable.setFromStart(false);
            searchable.setCaseSensitive(false);
        }

        new TableShrinkSearchableSupport(searchable);

        tabbedPane.addTab(I18n.get("Label.General"), getGeneralPanel());
        tabbedPane.addTab(I18n.get("DefaultsDialog.Title.FontsAndTables"), getRepresentationPanel());
        tabbedPane.addTab(I18n.get("DefaultsDialog.Title.DefaultDataTitle"), getDefaultDatePanel());
        if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)
                && ServerConnectionManager.getMasterConnection().getSystemSettings().isEnableInstallUpdateAction()) {
            tabbedPane.addTab(I18n.get("DefaultsDialog.Title.Install"), getInstallPanel());
        }
        if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
            tabbedPane.addTab(I18n.get("DefaultsDialog.Title.EndOfLifetime"), getEndOfLifetimePanel());
            tabbedPane.addTab(I18n.get("DefaultsDialog.Title.Extras"), getExtraPanel());
        }
        if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.SUPER_USER)) {
            tabbedPane.addTab(I18n.get("Label.Permissions"), getDefaultAclPanel());
        }
        if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)
                && ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(connection))) {
            tabbedPane.addTab(I18n.get("Label.Settings"), defaultsPanel);
        }
        tabbedPane.setSelectedComponent(getGeneralPanel());

        SymAction symAction = new SymAction();
        getButtonPanel().getButtonCancel().addActionListener(symAction);
        getButtonPanel().getButtonOk().addActionListener(symAction);
        getButtonPanel().getButtonCreateNew().addActionListener(symAction);
        getButtonPanel().getButtonDelete().addActionListener(symAction);
        getButtonPanel().getButtonEdit().addActionListener(symAction);
        getGeneralPanel().getButtonWebTest().addActionListener(symAction);
        getInstallPanel().getBtnDownloadUrlTest().addActionListener(symAction);
        getInstallPanel().getBtnBrowse().addActionListener(symAction);
        getInstallPanel().getBtnReset().addActionListener(symAction);

        SymItem symItem = new SymItem();
        getGeneralPanel().getCbUiMode().addItemListener(symItem);
        getGeneralPanel().getCbColorTheme().addItemListener(symItem);
        getGeneralPanel().getRestoreSettingsCB().addItemListener(symItem);
        getGeneralPanel().getFilterPanelCB().addItemListener(symItem);
        getGeneralPanel().getShowLandingPageCB().addItemListener(symItem);
        getGeneralPanel().getEnableExternalBrowserHttpsCB().addItemListener(symItem);
        getGeneralPanel().getSortCaseInsensitiveCB().addItemListener(symItem);
        getGeneralPanel().getSpinnerFilterDataLoadDelay().addChangeListener(symItem);

        getExtraPanel().getUpdateTickerCB().addItemListener(symItem);
        getExtraPanel().getBrokenBackupsCB().addItemListener(symItem);
        getExtraPanel().getActivateCbtCB().addItemListener(symItem);
        getExtraPanel().getSpinnerMaxLogLines().addChangeListener(symItem);
        getExtraPanel().getSpinnerRSSPollInterVal().addChangeListener(symItem);
        getExtraPanel().getSpinnerCompressLis().addChangeListener(symItem);
        getExtraPanel().getSpinnerMaxLogsArchiveSize().addChangeListener(symItem);
        getExtraPanel().getSpinnerMaxDedupAllowed().addChangeListener(symItem);
        getExtraPanel().getMaxDedupAllowedUnlimitedCB().addItemListener(symItem);
        getChckbxCompressLisFiles().addChangeListener(symItem);
        getRepresentationPanel().getSpinnerNumberOfDays().addChangeListener(symItem);
		getInstallPanel().getCbUseCustomDownloadUrl().addItemListener(symItem);
		getInstallPanel().getCbAutoUpdateMode().addItemListener(symItem);


        SymWindow symWindow = new SymWindow();
        addWindowListener(symWindow);

        SymChange symChange = new SymChange();
        getEndOfLifetimePanel().getSpinnerSesamLogs().addChangeListener(symChange);
        getEndOfLifetimePanel().getSpinnerReadCheckLogs().addChangeListener(symChange);
        getEndOfLifetimePanel().getSpinnerCalSheetEntries().addChangeListener(symChange);
        getEndOfLifetimePanel().getSpinnerEOL().addChangeListener(symChange);
        tabbedPane.addChangeListener(symChange);
        Vector<String> columnNames = new Vector<>();
        columnNames.addElement(I18n.get("Label.Key"));
        columnNames.addElement(I18n.get("Label.Value"));
        columnNames.addElement(I18n.get("Label.User"));
        columnNames.addElement(I18n.get("Label.WriteProtect"));
        defaultsTableModel.setColumnIdentifiers(columnNames);

        SortableTableModel sortableModel = new SortableTableModel(defaultsTableModel);
        List<ISortableTableModel.SortItem> sortingColumns = new ArrayList<>();
        sortingColumns.add(new ISortableTableModel.SortItem(0));
        sortableModel.setSortingColumns(sortingColumns);
        defaultsTable.setModel(sortableModel);
        defaultsTable.setToolTipText(null);
        defaultsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        defaultsTable.setAutoResizeMode(260);
        defaultsTable.getColumnModel().removeColumn(defaultsTable.getColumnModel().getColumn(3));
        defaultsTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                int row = TableModelWrapperUtils.getActualRowAt(defaultsTable.getModel(), defaultsTable.getSelectedRow(), defaultsTableModel);
                if (mouseEvent.getClickCount() == 2 && defaultsTable.getSelectedRow() != -1 && defaultsTableModel.isTableRowEditable(row)) {
                    openEditWindow(null);
                }
            }
        });

        setupGeneralDefaults();
        setupRepresentationDefaults();
        setupInstallDefaults();
        setupDateFormatDefaults();
        setupDataSizeDefaults();
        getDefaultDatePanel().getCBdefaultDate().addItemListener(symItem);
        getDefaultDatePanel().getCBdefaultDataSize().addItemListener(symItem);
        getRepresentationPanel().getCbColorPattern().addItemListener(symItem);
        getRepresentationPanel().getRdbtnTableMonospaced().addItemListener(symItem);
        getRepresentationPanel().getRdbtnTableSameAsUsual().addItemListener(symItem);

        if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.SUPER_USER)) {
            getDefaultAclPanel().setConnection(getConnection());
        }
        if (!Placer.retrieveBounds(this)) {
            Placer.centerScreen(this);
        }
    }

    void Cancel_actionPerformed(ActionEvent event) {
        doDisposeAction();
    }

    void Ok_actionPerformed(ActionEvent event) {
        getButtonPanel().getButtonOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        getConnection().getUserSettings().setAdjusting(true);
        getConnection().getSystemSettings().setAdjusting(true);

        MessageView.getInstance().updateSettings();

        if (isGeneralChanged()) {
            saveGeneral();
        }

        if (isExtrasChanged()) {
            saveExtras();
            setInTickerControl();
        }
        if (isEndOfLifetimeChanged()) {
            saveEndOfLifetimes();
        }
        if (isFontChanged()) {
            saveFontSettings();
        }
        if (isTableStripingChanged()) {
            saveTableStripingDefaults();
        }
        if (isRepresentationChanged()) {
            saveRepresentation();
        }
        if (isDefaultDateChanged()) {
            saveDateFormatDefaults();
        }
        if (isInstallChanged()) {
            saveInstall();
        }

		if (isRestoreSettingsChanged()) {
			CenterArea.getInstance().refreshMenu();
		}

        saveDefaultsTable();

        if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.SUPER_USER)) {
            getDefaultAclPanel().save();
        }

        getConnection().getUserSettings().setAdjusting(false);
        getConnection().getSystemSettings().setAdjusting(false);
        SwingUtilities.invokeLater(() -> {
            getConnection().getSystemSettings().reload();
            getConnection().getUserSettings().reload();
            });

        getButtonPanel().getButtonOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        doDisposeAction();
        if (isRestartNeeded()) {
            SwingUtilities.invokeLater(() -> {
                int reply = showRestartRequiredDialog();
                if (reply == JOptionPane.YES_OPTION) {
                    FrameImpl.restart(0, 0);
                }
            });
        }
    }

    private int showRestartRequiredDialog() {
        String localFileName = null;
        String message =
                MessageFormat.format(
                        I18n.get(FrameImpl.isAutoRestart() ? "DefaultsDialog.Message.GuiMustBeRestarted"
                                : "DefaultsDialog.Message.GuiMustBeRestarted.NoAutoRestart"), localFileName);
        String title = I18n.get("DefaultsDialog.Title.RestartRequired");
        int optionType = JOptionPane.YES_NO_OPTION;
        int messageType = JOptionPane.QUESTION_MESSAGE;
        Icon icon = null;
        Object[] options = {I18n.get("Label.Yes"), I18n.get("Label.No")};
        return JXOptionPane.showOptionDialog(this,
                message, title, optionType, messageType, icon, options, I18n.get("Label.No"));
    }

    private void setInTickerControl() {
        TickerControl tickerControl = TickerControl.getInstance();
        tickerControl.setup();
        tickerControl.wakeup();

    }

    private ExpertModes getSelectedExpertMode() {
        ExpertModes expertMode = null;
        String uiMode = (String) getGeneralPanel().getCbUiMode().getSelectedItem();
        if (I18n.get("GeneralPanel.UIMode." + ExpertModes.BASIC).equals(uiMode))
            expertMode = ExpertModes.BASIC;
        else if (I18n.get("GeneralPanel.UIMode." + ExpertModes.ADVANCED).equals(uiMode))
            expertMode = ExpertModes.ADVANCED;
        else if (I18n.get("GeneralPanel.UIMode." + ExpertModes.EXPERT).equals(uiMode))
            expertMode = ExpertModes.EXPERT;
        return expertMode;
    }

    private void saveGeneral() {
        ExpertModes oldExpertMode = DefaultsAccess.getExpertMode(getConnection());
        ExpertModes newExpertMode = getSelectedExpertMode();
        if (oldExpertMode == null && newExpertMode != null
                || oldExpertMode != null && !oldExpertMode.equals(newExpertMode)) {
            DefaultsAccess.saveExpertMode(getConnection(), newExpertMode);
            setRestartNeeded(true);
        }
        int restoreMode = getGeneralPanel().getRestoreSettingsCB().getSelectedIndex();
        ((FrameImpl) getParent()).getToolBar().initRestoreButtons(restoreMode);
        ((FrameImpl) getParent()).getFrameMenuBar().getActivityMenu(restoreMode);

        String colorTheme = Strings.CS.equals((String) getGeneralPanel().getCbColorTheme().getSelectedItem(), I18n.get("GeneralPanel.ColorTheme.Dark")) ? "darcula" : "default";
        if (!Strings.CI.equals(colorTheme, UIManagerUtils.getCurrentTheme())) {
            UIManagerUtils.setCurrentTheme(colorTheme);
            setRestartNeeded(true);
        }
        if (ExpertModes.EXPERT.equals(oldExpertMode) && ExpertModes.EXPERT.equals(newExpertMode)) {
            DefaultsAccess.saveRestoreSettings(getConnection(), restoreMode);
        }
        DefaultsAccess.saveShowFilterPanelNoAutoHide(getConnection(), getGeneralPanel().getFilterPanelCB().isSelected());
        DefaultsAccess.saveFilterDataLoadDelayInSec(((Number) getGeneralPanel().getSpinnerFilterDataLoadDelay().getValue()).intValue(), getConnection());
        DefaultsAccess.saveEnableShowLandingPage(getGeneralPanel().getShowLandingPageCB().isSelected(), getConnection());
        if(DefaultsAccess.isHttpProtocolEnabled()) {
            DefaultsAccess.saveEnableExternalBrowerHttps(getGeneralPanel().getEnableExternalBrowserHttpsCB().isSelected(), getConnection());
            LocalGuiSettings.get().setEnableExternalBrowserHttps(DefaultsAccess.isEnableExternalBrowerHttps(getConnection()));
        }
        DefaultsAccess.saveSortCaseInsensitive(getGeneralPanel().getSortCaseInsensitiveCB().isSelected(), getConnection());
        System.setProperty("Sesam.Gui.DefaultSortCaseInsensitive", String.valueOf(DefaultsAccess.isSortCaseInsensitive(getConnection())));
        LocalGuiSettings.get().getMainFrame().updateTitle();
    }

    private void saveInstall() {
        boolean isCustomUrl = getInstallPanel().getCbUseCustomDownloadUrl().isSelected();
        String value = getInstallPanel().getTfDownloadUrl().getText();
        if (StringUtils.isBlank(value)) {
            isCustomUrl = false;
        }
        String defaultValue = I18n
                .get("DefaultsDialog.String.DownloadUrl" + (LocalGuiSettings.get().isBeta() ? ".Beta" : ""));
        if (Strings.CS.equals(value, defaultValue) || StringUtils.isBlank(value)) {
            value = null;
        }
        DefaultsAccess.saveCustomDownloadUrl(isCustomUrl,getConnection());
        DefaultsAccess.saveDefaultDownloadUrl(isCustomUrl ? value : null, getConnection());
        DefaultsAccess.saveDefaultDownloadUrlLastUsed(isCustomUrl ? null : value, getConnection());

		int autoUpdateMode = getInstallPanel().getCbAutoUpdateMode().getSelectedIndex();
		DefaultsAccess.saveAutoUpdateGuiServer(autoUpdateMode, getConnection());
    }

    private void saveExtras() {
        // save UpdateTicker
        boolean b = getExtraPanel().getUpdateTickerCB().isSelected();
        // notice negation
        getDataAccess().getSystemSettings().setUpdateTicker(!b);

        // save provide broken backups
        b = getExtraPanel().getBrokenBackupsCB().isSelected();
        getDataAccess().getSystemSettings().setProvideBrokenBackups(b);

        // save Max log lines
        int maxLogLines = ((Number) getExtraPanel().getSpinnerMaxLogLines().getValue()).intValue();
        DefaultsAccess.saveDefaultNumberOfTraceLinesSetting(maxLogLines, getConnection());

        // RSS Notification poll interval
        String rssPollInterval = String.valueOf(getExtraPanel().getSpinnerRSSPollInterVal().getValue());
        DefaultsAccess.saveDefaultRSSNotificationPollInterval(rssPollInterval, getConnection());

        // compressLis
        b = getChckbxCompressLisFiles().isSelected();
        if (b) {
            int num = (Integer) getExtraPanel().getSpinnerCompressLis().getValue();
            getConnection().getSystemSettings().setCompressLis(num);
        } else {
            getConnection().getSystemSettings().setCompressLis(0);
        }

        // maxsize for logs archive
        int maxSize = ((Number) getExtraPanel().getSpinnerMaxLogsArchiveSize().getValue()).intValue();
        DefaultsAccess.saveMaxLogsArchiveSize(maxSize, getConnection());

        // max dedup allowed
        int maxDedupAllowed = ((Number) getExtraPanel().getSpinnerMaxDedupAllowed().getValue()).intValue();
        if (getExtraPanel().getMaxDedupAllowedUnlimitedCB().isSelected()) {
            maxDedupAllowed = 999;
        }
        DefaultsAccess.saveMaxDedupAllowed(maxDedupAllowed, getConnection());

        DefaultsAccess.saveTemplateTaskName(getExtraPanel().getTfTemplate().getText(), getConnection());
    }

    private void saveEndOfLifetimes() {
        int s;
        s = ((Number) getEndOfLifetimePanel().getSpinnerSesamLogs().getValue()).intValue();
        getDataAccess().getSystemSettings().setEolSesamLogs(s);
        s = ((Number) getEndOfLifetimePanel().getSpinnerReadCheckLogs().getValue()).intValue();
        getDataAccess().getSystemSettings().setEolReadchecks(s);
        s = ((Number) getEndOfLifetimePanel().getSpinnerCalSheetEntries().getValue()).intValue();
        getDataAccess().getSystemSettings().setEolCalSheets(s);

        s = ((Number) getEndOfLifetimePanel().getSpinnerEOL().getValue()).intValue();
        saveDefaultEOL(s);
    }

    private boolean saveDefaultEOL(final long eol) {
        return getDataAccess().updateRestEolFromParamsFix(eol);
    }

    private void saveRepresentation() {
        Object value = getRepresentationPanel().getSpinnerNumberOfDays().getValue();
        if(value instanceof Integer){
            int maxDateRangeInDays = (int)value;
            DefaultsAccess.saveMaxDateRangeInDays(maxDateRangeInDays >= 0 ? maxDateRangeInDays : -1, getConnection());
        }
    }

    private void saveFontSettings() {
        Font f = getRepresentationPanel().getCustomFont();
        boolean isSystemFont = FontUtils.getDefaultSystemFont().equals(f);
        UserSettings settings = getConnection().getUserSettings();
        assert settings != null;
        settings.setDefaultFontName(isSystemFont ? null : f.getName());
        settings.setDefaultFontStyle(isSystemFont ? null : f.getStyle());
        settings.setDefaultFontSize(isSystemFont ? null : f.getSize());
        boolean isMonospacedSelected = getRepresentationPanel().getRdbtnTableMonospaced().isSelected();
        String tableFontName = null;
        if (isMonospacedSelected) {
            tableFontName = "Monospaced";
        }
        settings.setDefaultFontForTables(tableFontName);
        setRestartNeeded(true);
    }

    private void saveDateFormatDefaults() {
        String value = (String) getDefaultDatePanel().getCBdefaultDate().getSelectedItem();
        DefaultsAccess.saveDefaultDateFormat(value, getConnection());
        value = (String) getDefaultDatePanel().getCBdefaultDataSize().getSelectedItem();
        if (I18n.get("DefaultsDialog.Title.DefaultDecimal").equals(value)) {
            value = DataSizeFormats.DECIMAL.name;
        } else if (I18n.get("DefaultsDialog.Title.DefaultBinary").equals(value)) {
            value = DataSizeFormats.BINARY.name;
        }
        DefaultsAccess.saveDefaultDataSize(value, getConnection());
    }

    private void saveTableStripingDefaults() {
        String value = (String) getRepresentationPanel().getCbColorPattern().getSelectedItem();
        if (value == null)
            return;
        Color[] retVal = DefaultRowStripeTableStyleProvider.usedBackgroundColors;
        if ("DEFAULT".equalsIgnoreCase(value))
            retVal = DefaultRowStripeTableStyleProvider.defaultBackgroundColors;
        else if ("WHITE_RED".equalsIgnoreCase(value))
            retVal = DefaultRowStripeTableStyleProvider.whiteRedBackgroundColors;
        else if ("WHITE_GREEN".equalsIgnoreCase(value))
            retVal = DefaultRowStripeTableStyleProvider.whiteGreenBackgroundColors;
        else if ("WHITE_BLUE".equalsIgnoreCase(value))
            retVal = DefaultRowStripeTableStyleProvider.whiteBlueBackgroundColors;
        else if ("WHITE_YELLOW".equalsIgnoreCase(value))
            retVal = DefaultRowStripeTableStyleProvider.whiteYellowBackgroundColors;
        else if ("WHITE_GRAY".equalsIgnoreCase(value))
            retVal = DefaultRowStripeTableStyleProvider.whiteGrayBackgroundColors;
        else if (value.startsWith("#")) {
            Color stripe1;
            Color stripe2;
            StringTokenizer st = new StringTokenizer(value, ",");
            try {
                String token;
                token = st.nextToken();
                stripe1 = Color.decode(token.trim());
                token = st.nextToken();
                stripe2 = Color.decode(token.trim());
                retVal = new Color[] { stripe1, stripe2 };
            } catch (NoSuchElementException ex) {
                // incomplete color pair, keep the current colors
            }
        }
        DefaultRowStripeTableStyleProvider.usedBackgroundColors = retVal;
        DefaultsAccess.saveDefaultTableColors(value, retVal,getConnection());
        setRestartNeeded(true);
    }

    private void saveDefaultsTable() {
        // removed Defaults
        if (removedDefaults.size() > 0) {
            for (Vector<String> data : removedDefaults) {
                Defaults def = new Defaults();
                def.setKey(data.get(0));
                def.setUserName(data.get(2));
                getDataAccess().deleteDefault(def);
            }
        }
        Vector<Vector> defaults = defaultsTableModel.getDataVector();
        for (int i = 0; i < defaults.size(); i++) {
            Vector<String> data = (Vector<String>) defaults.get(i);
            Vector<String> originalData = originalDefaults.get(i);
            assert data != null;
            if (!data.equals(originalData)) {
                Defaults def = new Defaults();
                def.setKey(data.get(0));
                def.setValue(data.get(1));
                def.setUserName(data.get(2));
                if(data.size() > 3) {
                	def.setProtection(data.get(3));
                }
                if(StringUtils.isNotBlank(def.getKey()) && StringUtils.isNotBlank(def.getValue()) && StringUtils.isNotBlank(def.getUserName())) {
                	getDataAccess().saveDefault(def);
                } else {
                	String column = I18n.get(StringUtils.isBlank(def.getKey()) ? "Label.Key" : StringUtils.isBlank(def.getValue()) ? "Label.Value" : "Label.User");
                	JXOptionPane.showMessageDialog(this, I18n.get("DefaultsDialog.saveDefault.Invalid", column),
							I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    private Long getDefaultEOL() {
        return getDataAccess().getRestEolFromParamsFix();
    }

    void DefaultsDialog_windowOpened(WindowEvent event) {
        connection = ServerConnectionManager.getMasterConnection();
        if (ServerConnectionManager.isNoMasterMode()) {
            setTitle(I18n.get("DefaultsDialog.Title.Defaults", 0));
        } else {
            setTitle(I18n.get("DefaultsDialog.Title.Defaults", 1, connection.getServerName()));
        }
        getButtonPanel().getButtonCancel().requestFocus();
        fillTable();
        ListSelectionModel rowSM = defaultsTable.getSelectionModel();
        rowSM.addListSelectionListener(listSelection);
        setupExtras(connection.getServerName());
        setupEndOfLifetimes(connection.getServerName());
        setInitDone(true);
    }

    void DefaultsDialog_windowClosing(WindowEvent event) {
        doDisposeAction();
    }

    private void doDisposeAction() {
        Placer.saveBounds(this);
        dispose();
    }

    private boolean isFiltered(final String key, final String user, final String protection) {
        boolean filtered = false;
        if (StringUtils.isNotBlank(key)) {
            filtered = FILTERED_KEYS_LIST.contains(key);
        }

        filtered |= StringUtils.isBlank(protection) || !Strings.CI.contains(protection, "w");

        return filtered;
    }

    private void fillTable() {
        defaultsTableModel.clear();
        originalDefaults.clear();
        removedDefaults.clear();

        Vector<String> data = null;
        List<Defaults> defaults = getDataAccess().getUserSettings().getDefaults();
        if (defaults != null) {
            for (Defaults def : defaults) {
                data = new Vector<>();
                data.add(def.getKey());
                data.add(def.getValue());
                data.add(def.getUserName());
                data.add(def.getProtection());
                if (isFiltered(def.getKey(), def.getUserName(), def.getProtection())) {
                    continue;
                }
                defaultsTableModel.addRow(data);
                originalDefaults.add(new Vector(data));
            }
        }
        defaults = getDataAccess().getSystemSettings().getDefaults();
        if (defaults != null) {
            for (Defaults def : defaults) {
                data = new Vector<>();
                data.add(def.getKey());
                data.add(def.getValue());
                data.add(def.getUserName());
                data.add(def.getProtection());
                if (isFiltered(def.getKey(), def.getUserName(), def.getProtection())) {
                    continue;
                }
                defaultsTableModel.addRow(data);
                originalDefaults.add(new Vector(data));
            }
        }
    }

    private void defaultsTable_removeRow(ActionEvent e) {
        int row = defaultsTable.getSelectedRow();
        row = TableModelWrapperUtils.getActualRowAt(defaultsTable.getModel(), row, defaultsTableModel);
        if (row >= 0) {
            defaultsTableModel.removeRow(row);
            removedDefaults.add(originalDefaults.remove(row));
        }
    }

    public void defaultsTable_insertRow(String key, String value, String user) {
        for (int i = 0; i < defaultsTableModel.getRowCount(); i++) {
            if (StringUtils.isBlank((String) defaultsTableModel.getValueAt(i, 0))
                    || StringUtils.isBlank((String) defaultsTableModel.getValueAt(i, 2))) {
                return;
            }
        }
        Vector<String> data = new Vector<>();
        data.add(key);
        data.add(value);
        data.add(user);
        data.add("w");
        defaultsTableModel.addRow(data);
        data = new Vector<>();
        data.add("");
        data.add("");
        data.add("");
        data.add("w");
        originalDefaults.add(new Vector(data));
        int idx = defaultsTableModel.getRowCount() - 1;
        SortableTableModel sortableModel = (SortableTableModel) TableModelWrapperUtils
                .getActualTableModel(defaultsTable.getModel(), SortableTableModel.class);
        assert sortableModel != null;
        int row = sortableModel.getSortedRowAt(idx);
        if (row >= 0) {
            defaultsTable.getSelectionModel().setSelectionInterval(row, row);
            defaultsTable.scrollRowToVisible(row);
        }
    }

    private void setupGeneralDefaults() {
        ExpertModes mode = DefaultsAccess.getExpertMode(getConnection());
        if (mode != null)
            getGeneralPanel().getCbUiMode().setSelectedItem(I18n.get("GeneralPanel.UIMode." + mode));
        getGeneralPanel().hideRestoreSettings(!ExpertModes.EXPERT.equals(mode)
                || !DefaultsAccess.getWebRestoreForceSettings(getConnection()));
        getGeneralPanel().getRestoreSettingsCB().setSelectedIndex(DefaultsAccess.getRestoreSettings(getConnection()));
        getGeneralPanel().getCbColorTheme()
                .setSelectedItem(I18n.get("GeneralPanel.ColorTheme." + (UIManagerUtils.isDarkMode() ? "Dark" : "Light")));
        getGeneralPanel().getFilterPanelCB().setSelected(DefaultsAccess.getShowFilterPanelNoAutoHide(getConnection()));
        getGeneralPanel().getShowLandingPageCB().setSelected(DefaultsAccess.isEnableShowLandingPage(getConnection()));
        getGeneralPanel().getEnableExternalBrowserHttpsCB().setSelected(DefaultsAccess.isEnableExternalBrowerHttps(getConnection()));
        getGeneralPanel().getEnableExternalBrowserHttpsCB().setEnabled(DefaultsAccess.isHttpProtocolEnabled());
        getGeneralPanel().getLblEnableExternalBrowserHttps().setEnabled(getGeneralPanel().getEnableExternalBrowserHttpsCB().isSelected());
        getGeneralPanel().getSortCaseInsensitiveCB().setSelected(DefaultsAccess.isSortCaseInsensitive(getConnection()));
        String webHelpFile = I18n.get("DefaultsDialog.String.WebHelp");
        if (StringUtils.isNotBlank(webHelpFile)) {
            getGeneralPanel().getTextFieldWebHelp().setText(webHelpFile);
            getGeneralPanel().getButtonWebTest().setEnabled(true);
        }
        getGeneralPanel().getSpinnerFilterDataLoadDelay().setValue(DefaultsAccess.getFilterDataLoadDelayInSec(getConnection()));
        setGeneralChanged(false);

    }

    private void setupInstallDefaults() {
        Boolean isCustomUrl = DefaultsAccess.isCustomDownloadUrl(getConnection());
        String downloadUrl = DefaultsAccess.getDefaultDownloadUrl(getConnection());
        if (StringUtils.isBlank(downloadUrl)) {
            downloadUrl = DefaultsAccess.getDefaultDownloadUrlLastUsed(getConnection());
            if (StringUtils.isBlank(downloadUrl)) {
                downloadUrl = I18n
                        .get("DefaultsDialog.String.DownloadUrl" + (LocalGuiSettings.get().isBeta() ? ".Beta" : ""));
            }
        }
        if (StringUtils.isNotBlank(downloadUrl)) {
            getInstallPanel().getTfDownloadUrl().setText(downloadUrl);
        }
        getInstallPanel().getCbUseCustomDownloadUrl().setSelected(isCustomUrl);
		getInstallPanel().getBtnReset().setEnabled(isCustomUrl
				|| !Strings.CS.equals(downloadUrl, I18n.get("DefaultsDialog.String.DownloadUrl" + (LocalGuiSettings.get().isBeta() ? ".Beta" : ""))));
		int autoUpdateMode = DefaultsAccess.getAutoUpdateGuiServer(getConnection());
		if (!ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getConnection()))) {
			if (getInstallPanel().getCbAutoUpdateMode().getItemCount() == 3) {
				getInstallPanel().getCbAutoUpdateMode().removeItemAt(2);
			}
			if (autoUpdateMode == 2) {
				autoUpdateMode = 0;
				DefaultsAccess.saveAutoUpdateGuiServer(autoUpdateMode, getConnection());
			}
		}
		getInstallPanel().getCbAutoUpdateMode().setSelectedIndex(autoUpdateMode);
		setInstallChanged(false);
	}


    private void setupRepresentationDefaults() {
        setupTableStripingDefaults();
        setupFontForTablesDefaults();
        setupFontDefaults();
        int maxDateRangeInDays = DefaultsAccess.getMaxDateRangeInDays(getConnection());
        getRepresentationPanel().getSpinnerNumberOfDays()
                .setValue(maxDateRangeInDays >= 0 ? maxDateRangeInDays : -1);
    }

    private void setupFontDefaults() {
        getRepresentationPanel().setCustomFont(FontUtils.getDefaultApplicationFont());
    }

    private void setupFontForTablesDefaults() {
        String defaultFontForTables = DefaultsAccess.getDefaultFontForTables(getConnection());
        if (!StringUtils.isBlank(defaultFontForTables) && "Monospaced".equals(defaultFontForTables)) {
            getRepresentationPanel().getRdbtnTableMonospaced().setSelected(true);
        } else {
            getRepresentationPanel().getRdbtnTableSameAsUsual().setSelected(true);
        }
    }

    private void setupDateFormatDefaults() {
        String defaultDate = DefaultsAccess.getDefaultDateFormat(getConnection());
        if (DateFormats.LDT.name().equals(defaultDate)) {
            defaultDate = I18n.get("DatePresentationMenu.Menuitem.LocalizedDateWithTime");
        } else if (DateFormats.LDW.name().equals(defaultDate)) {
            defaultDate = I18n.get("DatePresentationMenu.Menuitem.LocalizedDateWithWeekday");
        } else if (DateFormats.LD.name().equals(defaultDate)) {
            defaultDate = I18n.get("DatePresentationMenu.Menuitem.LocalizedDate");
        } else if (DateFormats.LT.name().equals(defaultDate)) {
            defaultDate = I18n.get("DatePresentationMenu.Menuitem.LocalizedTime");
        } else if (DateFormats.ISO.name().equals(defaultDate)) {
            defaultDate = I18n.get("DatePresentationMenu.Menuitem.IsoFormat");
        } else if (DateFormats.ISOT.name().equals(defaultDate)) {
            defaultDate = I18n.get("DatePresentationMenu.Menuitem.IsoDateWithTime");
        } else if (DateFormats.ISOW.name().equals(defaultDate)) {
            defaultDate = I18n.get("DatePresentationMenu.Menuitem.IsoDateWithWeekday");
        } else if (DateFormats.ISOTIME.name().equals(defaultDate)) {
            defaultDate = I18n.get("DatePresentationMenu.Menuitem.IsoTimeFormat");
        }
        StringComboBoxModel model = new StringComboBoxModel();
        model.addElement(I18n.get("DatePresentationMenu.Menuitem.LocalizedDateWithTime"));
        model.addElement(I18n.get("DatePresentationMenu.Menuitem.LocalizedDate"));
        model.addElement(I18n.get("DatePresentationMenu.Menuitem.LocalizedDateWithWeekday"));
        model.addElement(I18n.get("DatePresentationMenu.Menuitem.LocalizedTime"));
        model.addElement(I18n.get("DatePresentationMenu.Menuitem.IsoFormat"));
        model.addElement(I18n.get("DatePresentationMenu.Menuitem.IsoDateWithTime"));
        model.addElement(I18n.get("DatePresentationMenu.Menuitem.IsoDateWithWeekday"));
        model.addElement(I18n.get("DatePresentationMenu.Menuitem.IsoTimeFormat"));
        getDefaultDatePanel().getCBdefaultDate().setModel(model);
        model.setSelectedItem(defaultDate);
    }

    private void setupDataSizeDefaults() {
        String defaultDataSize = DefaultsAccess.getDefaultDataSize(getConnection());
        if (DataSizeFormats.DECIMAL.name.equals(defaultDataSize)) {
            defaultDataSize = I18n.get("DefaultsDialog.Title.DefaultDecimal");
        } else if (DataSizeFormats.BINARY.name.equals(defaultDataSize)) {
            defaultDataSize = I18n.get("DefaultsDialog.Title.DefaultBinary");
        }
        StringComboBoxModel model = new StringComboBoxModel();
        model.addElement(I18n.get("DefaultsDialog.Title.DefaultDecimal"));
        model.addElement(I18n.get("DefaultsDialog.Title.DefaultBinary"));
        getDefaultDatePanel().getCBdefaultDataSize().setModel(model);
        model.setSelectedItem(defaultDataSize);
    }

    private void setupTableStripingDefaults() {
        StringComboBoxModel model = new StringComboBoxModel();
        model.addElement(StripesType.DEFAULT.toString());
        model.addElement(StripesType.WHITE_RED.toString());
        model.addElement(StripesType.WHITE_GREEN.toString());
        model.addElement(StripesType.WHITE_BLUE.toString());
        model.addElement(StripesType.WHITE_YELLOW.toString());
        model.addElement(StripesType.WHITE_GRAY.toString());
        getRepresentationPanel().getCbColorPattern().setModel(model);
        Color[] backgroundColors = DefaultsAccess.getDefaultTableColors(getConnection());
        StripesType retVal;
        if (backgroundColors != null) {
            if (Arrays.equals(backgroundColors, DefaultRowStripeTableStyleProvider.whiteRedBackgroundColors))
                retVal = StripesType.WHITE_RED;
            else if (Arrays.equals(backgroundColors, DefaultRowStripeTableStyleProvider.whiteGreenBackgroundColors))
                retVal = StripesType.WHITE_GREEN;
            else if (Arrays.equals(backgroundColors, DefaultRowStripeTableStyleProvider.whiteBlueBackgroundColors))
                retVal = StripesType.WHITE_BLUE;
            else if (Arrays.equals(backgroundColors, DefaultRowStripeTableStyleProvider.whiteYellowBackgroundColors))
                retVal = StripesType.WHITE_YELLOW;
            else if (Arrays.equals(backgroundColors, DefaultRowStripeTableStyleProvider.whiteGrayBackgroundColors))
                retVal = StripesType.WHITE_GRAY;
            else if (Arrays.equals(backgroundColors, DefaultRowStripeTableStyleProvider.usedBackgroundColors))
                retVal = StripesType.DEFAULT;
            else
                retVal = StripesType.NONE;
        } else
            retVal = StripesType.NONE;
        if (retVal == StripesType.NONE) {
            getRepresentationPanel().getCbColorPattern().setSelectedIndex(0);
        } else
            getRepresentationPanel().getCbColorPattern().setSelectedItem(retVal.toString());
    }

    private boolean useUpdateTicker(String serverName) {
        return getDataAccess().getSystemSettings().getUpdateTicker();

    }

    private boolean useBrokenBackups(String serverName) {
        return getDataAccess().getSystemSettings().getProvideBrokenBackups();
    }

    private void setupExtras(String serverName) {
        // UpdateTicker
        boolean b = useUpdateTicker(serverName);
        getExtraPanel().getUpdateTickerCB().setSelected(!b);
        // broken backups
        b = useBrokenBackups(serverName);
        getExtraPanel().getBrokenBackupsCB().setSelected(b);

        getExtraPanel().getSpinnerMaxLogLines().setValue(getConnection().getSystemSettings().getNumberoftracelines());
        String rssPollInterval = DefaultsAccess.getDefaultRSSNotificationPollInterval(getConnection());
        if (rssPollInterval != null && rssPollInterval.matches("[0-9]*")) {
            getExtraPanel().getSpinnerRSSPollInterVal().setValue(Integer.parseInt(rssPollInterval));
        }
        int lisCompress = getConnection().getSystemSettings().getCompressLis();
        if (lisCompress > 0) {
            getExtraPanel().getSpinnerCompressLis().setValue(lisCompress);
            getChckbxCompressLisFiles().setSelected(true);
        } else {
            getChckbxCompressLisFiles().setSelected(false);
        }
        int maxSize = DefaultsAccess.getMaxLogsArchiveSize(getConnection());
        if (maxSize >= 0) {
            getExtraPanel().getSpinnerMaxLogsArchiveSize().setValue(maxSize);
        }

        int maxDedupAllowed = DefaultsAccess.getMaxDedupAllowed(getConnection());
        if (maxDedupAllowed == 0 || maxDedupAllowed == 1) {
            getExtraPanel().getSpinnerMaxDedupAllowed().setValue(1);
        } else if (maxDedupAllowed >= 999) {
            getExtraPanel().getSpinnerMaxDedupAllowed().setValue(2);
            getExtraPanel().getMaxDedupAllowedUnlimitedCB().setSelected(true);
        } else {
            getExtraPanel().getSpinnerMaxDedupAllowed().setValue(maxDedupAllowed >= 2 && maxDedupAllowed < 999 ? maxDedupAllowed : 2);
        }

        getExtraPanel().getTfTemplate().setText(DefaultsAccess.getTemplateTaskName(getConnection()));
        onUiModeChanged();
        setExtrasChanged(false);
    }

    private void setupEndOfLifetimes(String serverName) {
        Integer sesamLogs = getDataAccess().getSystemSettings().getEolSesamLogs();
        getEndOfLifetimePanel().getSpinnerSesamLogs().setValue(sesamLogs);
        Integer readChecks = getDataAccess().getSystemSettings().getEolReadchecks();
        getEndOfLifetimePanel().getSpinnerReadCheckLogs().setValue(readChecks);
        Integer calSheets = getDataAccess().getSystemSettings().getEolCalSheets();
        getEndOfLifetimePanel().getSpinnerCalSheetEntries().setValue(calSheets);
        Integer eol = getDefaultEOL().intValue();
        getEndOfLifetimePanel().getSpinnerEOL().setValue(eol);
        setEndOfLifetimeChanged(false);
    }

    private void cbUiMode_actionPerformed(ItemEvent event) {
        if (1 == event.getStateChange()) {
            setGeneralChanged(true);
        }
        onUiModeChanged();
    }

    private void onUiModeChanged() {
        ExpertModes mode = getSelectedExpertMode();
        if (mode == null) {
            mode = DefaultsAccess.getExpertMode(getConnection());
        }
        getGeneralPanel().hideRestoreSettings(!ExpertModes.EXPERT.equals(mode)
                || DefaultsAccess.getWebRestoreForceSettings(getConnection()));
        getExtraPanel().getLblTemplate().setVisible(ExpertModes.EXPERT.equals(mode));
        getExtraPanel().getLblTemplateField().setVisible(ExpertModes.EXPERT.equals(mode));
        getExtraPanel().getTfTemplate().setVisible(ExpertModes.EXPERT.equals(mode));
        getExtraPanel().getBtnHelp().setVisible(ExpertModes.EXPERT.equals(mode));
        getExtraPanel().getBtnResetToDefault().setVisible(ExpertModes.EXPERT.equals(mode));
        getExtraPanel().getInfoArea().setVisible(ExpertModes.EXPERT.equals(mode));
        getExtraPanel().getLblDedup().setVisible(ExpertModes.EXPERT.equals(mode));
        getExtraPanel().getLblMaxDedupAllowed().setVisible(ExpertModes.EXPERT.equals(mode));
        getExtraPanel().getSpinnerMaxDedupAllowed().setVisible(ExpertModes.EXPERT.equals(mode));
        getExtraPanel().getMaxDedupAllowedUnlimitedCB().setVisible(ExpertModes.EXPERT.equals(mode));
    }

    private void cbColorTheme_actionPerformed(ItemEvent event) {
        setGeneralChanged(true);
    }

    private void filterPanelCB_itemStateChanged(ItemEvent event) {
        setGeneralChanged(true);
    }

    private void restoreSettingsCB_itemStateChanged(ItemEvent event) {
        getExtraPanel().getBrokenBackupsCB().setVisible(1 != event.getStateChange()
                || !Strings.CS.equals(getGeneralPanel().getRestoreSettingsCB().getSelectedItem().toString(),
                I18n.get("DefaultsDialog.ComboBox.RestoreSettings.web")));
        setGeneralChanged(true);
    }

    private void showLandingPageCB_itemStateChanged(ItemEvent event) {
        setGeneralChanged(true);
    }

    private void enableExternalBrowserHttpsCB_itemStateChanged(ItemEvent event) {
        getGeneralPanel().getLblEnableExternalBrowserHttps().setEnabled(getGeneralPanel().getEnableExternalBrowserHttpsCB().isSelected());
        setGeneralChanged(true);
    }

    private void sortCaseInsensitiveCB_itemStateChanged(ItemEvent event) {
        setGeneralChanged(true);
    }

    private void useCustomDownloadUrlCB_itemStateChanged(ItemEvent event) {
        getInstallPanel().getTfDownloadUrl().setEnabled(event.getStateChange() == 1);
        getInstallPanel().getBtnBrowse().setEnabled(event.getStateChange() == 1);
		getInstallPanel().getBtnReset()
				.setEnabled(event.getStateChange() == 1
						|| !Strings.CS.equals(getInstallPanel().getTfDownloadUrl().getText(),
								I18n.get("DefaultsDialog.String.DownloadUrl" + (LocalGuiSettings.get().isBeta() ? ".Beta" : ""))));
        setInstallChanged(true);
    }

	private void autoUpdateModeCB_itemStateChanged(ItemEvent event) {
		setInstallChanged(true);
	}


    private void openURLinBrowser(String url) {
        if (!Strings.CS.startsWith(url, "http") && !Strings.CS.startsWith(url, "file:")) {
            url = "file:///" + Strings.CS.replace(url, "\\", "/");
        }
        url = url.replaceAll(" ", "%20");
        DockablePanelFactory.createComponentExternalBrowser(null, null, url, null, (String[]) null);
    }

    private void webTestButton_actionPerformed(ActionEvent event) {
        String url = getGeneralPanel().getTextFieldWebHelp().getText().trim();
        openURLinBrowser(url);
        repaint();
    }

	private void downloadUrlTestButton_actionPerformed(ActionEvent event) {
		String url = StringUtils.trim(getInstallPanel().getTfDownloadUrl().getText());
		openURLinBrowser(url);
		repaint();
	}

    private void browseButton_actionPerformed(ActionEvent event) {
		Clients client = getDataAccess().getClient(0L);
        if (client != null) {
            String path = getInstallPanel().getTfDownloadUrl().getText();
            if (Strings.CI.startsWith(path, "file:///")) {
                path = Strings.CI.removeStart(path, "file:///");
            }
			if (Strings.CI.startsWith(path, "http://") || Strings.CI.startsWith(path, "https://")) {
				path = "";
			}
            if (StringUtils.isNotBlank(path) && !path.matches("^[a-zA-Z]:.*") && !Strings.CS.startsWith(path, "/")) {
                path = "/" + path;
            }
            ClientBrowserDialog dlg = new ClientBrowserDialog(this, client, path, getConnection(),
                    BrowserMethods.BrowserType.DATASTORE_BROWSER);
            dlg.setVisible(true);
            BrowserDto retVal = dlg.getBrowserDto();
            if (retVal != null && retVal.isOk()) {
                String selected = retVal.getSelectedElements();
                if (StringUtils.isNotBlank(selected)) {
                    if (Strings.CS.startsWith(selected, "\\\\")) {
                        selected = "/" + Strings.CS.removeStart(selected, "\\\\");
                    }
                    getInstallPanel().getTfDownloadUrl().setText("file:///" + selected);
                }
            }
        }
    }

    private void resetButton_actionPerformed(ActionEvent event) {
        getInstallPanel().getCbUseCustomDownloadUrl().setSelected(false);
        getInstallPanel().getTfDownloadUrl()
                .setText(I18n.get("DefaultsDialog.String.DownloadUrl" + (LocalGuiSettings.get().isBeta() ? ".Beta" : "")));
		getInstallPanel().getBtnReset().setEnabled(false);
        setInstallChanged(true);
    }

    private ExtraPanel getExtraPanel() {
        if (extraPanel == null) {
            extraPanel = new ExtraPanel(this);
        }
        return extraPanel;
    }

    private GeneralPanel getGeneralPanel() {
        if (generalPanel == null) {
            generalPanel = new GeneralPanel();
        }
        return generalPanel;
    }

    private EndOfLifetimePanel getEndOfLifetimePanel() {
        if (endOfLifetimePanel == null) {
            endOfLifetimePanel = new EndOfLifetimePanel();
        }
        return endOfLifetimePanel;
    }

    private RepresentationPanel getRepresentationPanel() {
        if (representationPanel == null) {
            representationPanel = new RepresentationPanel(this);
        }
        return representationPanel;
    }

    private InstallPanel getInstallPanel() {
        if (installPanel == null) {
            installPanel = new InstallPanel(this);
        }
        return installPanel;
    }

    private DefaultDatePanel getDefaultDatePanel() {
        if (defaultDatePanel == null) {
            defaultDatePanel = new DefaultDatePanel();
        }
        return defaultDatePanel;
    }

    private ACLPanel getDefaultAclPanel() {
        if (defaultAclPanel == null) {
            Locations locations = new Locations(-1L);
            defaultAclPanel = new ACLPanel(new IACLPanelContainer() {

                @Override
                public Window getOwner() {
                    return DefaultsDialog.this;
                }

                @Override
                public boolean isEditable() {
                    return true;
                }

                @Override
                public String getObjectOrigin() {
                    return LocationsDao.class.getSimpleName();
                }

                @Override
                public IEntity<?> getEntity() {
                    return locations;
                }

                @Override
                public DefaultButtonPanel getButtonPanel() {
                    return DefaultsDialog.this.getButtonPanel();
                }
            });
            defaultAclPanel
                    .setDefaultMessage(
                            HtmlUtils.wrapBody(I18n.get("AbstractACLPanel.Message.EditingDefaultAcl"), true),
                            ImageRegistry.getInstance().getImageIcon("info", "infoHelp"));
        }
        return defaultAclPanel;
    }

    public RMIDataAccess getDataAccess() {
        return connection.getAccess();
    }

    public String getTitleOfActiveTab() {
        return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
    }

    public JCheckBox getChckbxCompressLisFiles() {
        return getExtraPanel().getChckbxCompressLisFiles();
    }

    public DefaultButtonPanel getButtonPanel() {
        if (buttonPanel == null) {
            int[] buttons = {7, 10, 11, 4, 5, 20};
            buttonPanel = new DefaultButtonPanel(buttons);
            buttonPanel.getButtonInfo().addActionListener((e) -> {
                String key = null;
                if (tabbedPane != null && tabbedPane.getSelectedComponent() != null) {
                    if (tabbedPane.getSelectedComponent().equals(defaultAclPanel)) {
                        // Permissions
                        key = "Permissions";
                    }
                    if (tabbedPane.getSelectedComponent().equals(defaultsPanel)) {
                        // Other Settings
                        key = "Settings";
                    }
                }
                DockablePanelFactory.createComponentExternalBrowser(null, null,
                        ProgramExecuter.getHelpTagUrl(DefaultsDialog.class, key), null, (String[]) null);
            });
            buttonPanel.getButtonCreateNew().setText("+");
            buttonPanel.getButtonCreateNew().setVisible(false);
            buttonPanel.getButtonCreateNew().setEnabled(true);
            buttonPanel.getButtonDelete().setText("-");
            buttonPanel.getButtonDelete().setVisible(false);
            buttonPanel.getButtonDelete().setEnabled(false);
            buttonPanel.getButtonEdit().setVisible(false);
            buttonPanel.getButtonEdit().setEnabled(false);
        }
        return buttonPanel;
    }

    private void openEditWindow(ActionEvent event) {
        if (event != null && event.getSource().equals(getButtonPanel().getButtonCreateNew())) {
            defaultsTable.clearSelection();
        }
        DefaultsEditDialog dialog = new DefaultsEditDialog(this, getConnection(), defaultsTable);
        dialog.setVisible(true);
    }

    private static class DefaultsTableModel extends ObjectTableModel {

        private static final long serialVersionUID = -2701251010480499689L;

        private static final CellStyle STYLE_ENABLED = new CellStyle();
        static
        {
            STYLE_ENABLED.setForeground(UIManager.getColor("Table.foreground"));
        }

        private static final CellStyle STYLE_DISABLED;
        static
        {
            STYLE_DISABLED = new CellStyle();
            STYLE_DISABLED.setForeground(UIManager.getColor("Label.disabledForeground"));
        }

        @Override
        public CellStyle getCellStyleAt(int row, int column) {
            if (!isTableRowEditable(row)) {
                return STYLE_DISABLED;
            } else {
                return STYLE_ENABLED;
            }
        }

        @Override
        public boolean isCellStyleOn() {
            return true;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            super.setValueAt(value, row, column);
        }

        public boolean isTableRowEditable(int row) {
            boolean editable = false;
            if (row >= 0) {
                String protection = (String) getValueAt(row, 3);
                if (StringUtils.isNotBlank(protection) && protection.toLowerCase().contains("w")) {
                    editable = true;
                }
                if (!editable) {
                    String user = (String) getValueAt(row, 2);
                    if (StringUtils.isNotBlank(user) && user.equals(LocalGuiSettings.get().getUser())) {
                        editable = true;
                    }
                }
            }
            return editable;
        }

    }

    @Generated
    public LocalDBConns getConnection() {
        return connection;
    }

    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == null)
                return;
            if (object.equals(getButtonPanel().getButtonCancel()))
                Cancel_actionPerformed(event);
            else if (object.equals(getButtonPanel().getButtonOk()))
                Ok_actionPerformed(event);
            else if (object.equals(getGeneralPanel().getButtonWebTest()))
                webTestButton_actionPerformed(event);
            else if (object.equals(getButtonPanel().getButtonCreateNew()))
                openEditWindow(event);
            else if (object.equals(getButtonPanel().getButtonDelete()))
                defaultsTable_removeRow(event);
			else if (object.equals(getInstallPanel().getBtnDownloadUrlTest()))
				downloadUrlTestButton_actionPerformed(event);
			else if (object.equals(getInstallPanel().getBtnBrowse()))
				browseButton_actionPerformed(event);
            else if (object.equals(getButtonPanel().getButtonEdit()))
                openEditWindow(event);
            else if (object.equals(getInstallPanel().getBtnReset()))
                resetButton_actionPerformed(event);

        }
    }

    private class SymItem implements ItemListener, ChangeListener {
        public void itemStateChanged(ItemEvent event) {
            assert event != null;
            Object object = event.getSource();
            if (object == null)
                return;

            if (getExtraPanel().getUpdateTickerCB().equals(object)) {
                setExtrasChanged(true);
            } else if (getExtraPanel().getBrokenBackupsCB().equals(object)) {
                setExtrasChanged(true);
            } else if (getExtraPanel().getMaxDedupAllowedUnlimitedCB().equals(object)) {
                setExtrasChanged(true);
            } else if (getRepresentationPanel().getCbColorPattern().equals(object)) {
                setTableStripingChanged(true);
            } else if (getRepresentationPanel().getRdbtnTableMonospaced().equals(object)) {
                setFontChanged(true);
            } else if (getRepresentationPanel().getRdbtnTableSameAsUsual().equals(object)) {
                setFontChanged(true);
            } else if (getDefaultDatePanel().getCBdefaultDate().equals(object)
                    || getDefaultDatePanel().getCBdefaultDataSize().equals(object)) {
                setDefaultDateChanged(true);
            } else if (getGeneralPanel().getCbUiMode().equals(object)) {
                cbUiMode_actionPerformed(event);
            } else if (getGeneralPanel().getCbColorTheme().equals(object)) {
                cbColorTheme_actionPerformed(event);
            } else if (getGeneralPanel().getRestoreSettingsCB().equals(object)) {
                setRestoreSettingsChanged(true);
                restoreSettingsCB_itemStateChanged(event);
            } else if (getGeneralPanel().getFilterPanelCB().equals(object)) {
                filterPanelCB_itemStateChanged(event);
            } else if (getGeneralPanel().getShowLandingPageCB().equals(object)) {
                showLandingPageCB_itemStateChanged(event);
            } else if (getGeneralPanel().getEnableExternalBrowserHttpsCB().equals(object)) {
                enableExternalBrowserHttpsCB_itemStateChanged(event);
            } else if (getGeneralPanel().getSortCaseInsensitiveCB().equals(object)) {
                sortCaseInsensitiveCB_itemStateChanged(event);
            } else if (getInstallPanel().getCbUseCustomDownloadUrl().equals(object)) {
                useCustomDownloadUrlCB_itemStateChanged(event);
			} else if (getInstallPanel().getCbAutoUpdateMode().equals(object)) {
				autoUpdateModeCB_itemStateChanged(event);
            }
        }

        public void stateChanged(ChangeEvent event) {
            assert event != null;
            Object object = event.getSource();
            if (object == null)
                return;
            if (object.equals(getExtraPanel().getSpinnerMaxLogLines())) {
                setExtrasChanged(true);
            } else if (object.equals(getExtraPanel().getSpinnerRSSPollInterVal())) {
                setExtrasChanged(true);
            } else if (object.equals(getExtraPanel().getSpinnerCompressLis())) {
                setExtrasChanged(true);
            } else if (object.equals(getExtraPanel().getSpinnerMaxLogsArchiveSize())) {
                setExtrasChanged(true);
            } else if (object.equals(getExtraPanel().getSpinnerMaxDedupAllowed())) {
                setExtrasChanged(true);
            } else if (object.equals(getChckbxCompressLisFiles())) {
                setExtrasChanged(true);
            } else if (object.equals(getRepresentationPanel().getSpinnerNumberOfDays())) {
                setRepresentationChanged(true);
            } else if (object.equals(getGeneralPanel().getSpinnerFilterDataLoadDelay())) {
                setGeneralChanged(true);
            }
        }
    }

    private class ListSelection implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();

            getButtonPanel().getButtonDelete().setEnabled(!lsm.isSelectionEmpty());
            int row = TableModelWrapperUtils.getActualRowAt(defaultsTable.getModel(), defaultsTable.getSelectedRow(),
                    defaultsTableModel);
            if (!lsm.isSelectionEmpty()) {
                getButtonPanel().getButtonEdit().setEnabled(defaultsTableModel.isTableRowEditable(row));
            }
        }
    }

    private class SymChange implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent event) {
            Object object = event.getSource();
            if (object == null)
                return;
            if (object.equals(getEndOfLifetimePanel().getSpinnerSesamLogs())
                    || object.equals(getEndOfLifetimePanel().getSpinnerReadCheckLogs())
                    || object.equals(getEndOfLifetimePanel().getSpinnerCalSheetEntries())
                    || object.equals(getEndOfLifetimePanel().getSpinnerEOL())) {
                if (isInitDone()) {
                    setEndOfLifetimeChanged(true);
                }
            } else if (object.equals(tabbedPane)) {
                Component c = tabbedPane.getSelectedComponent();
                if (c != null) {
                    getButtonPanel().getButtonCreateNew().setVisible(c.equals(defaultsPanel));
                    getButtonPanel().getButtonDelete().setVisible(c.equals(defaultsPanel));
                    getButtonPanel().getButtonEdit().setVisible(c.equals(defaultsPanel));
                    if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.SUPER_USER)
                            && c.equals(getDefaultAclPanel())) {
                        getDefaultAclPanel().fillPanel();
                    }
                }
            }
        }
    }

    private class SymWindow extends WindowAdapter {
        public void windowOpened(WindowEvent event) {
            Object object = event.getSource();
            if (object == DefaultsDialog.this) {
                DefaultsDialog_windowOpened(event);
            }
        }

        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == DefaultsDialog.this) {
                DefaultsDialog_windowClosing(event);
            }
        }
    }

}
