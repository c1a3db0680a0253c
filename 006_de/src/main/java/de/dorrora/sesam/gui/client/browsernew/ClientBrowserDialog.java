package de.dorrora.sesam.gui.client.browsernew;

import com.jidesoft.grid.Expandable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.AbstractRow;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.common.ByteFormatter;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.type.ExcludeType;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Bean implementation class ClientBrowserDialog
 * 
 */
public final class ClientBrowserDialog extends javax.swing.JDialog {

	/**
	 * The serialization ID is kept fixed so serialized forms of the dialog stay compatible with
	 * it.
	 */
	private static final long serialVersionUID = -3197339435421364573L;

	/** The content pane of the dialog's root pane. */
	private JPanel jContentPane;

	/** Panel with the selection and exclude fields and the dialog buttons. */
	private PanelSouth panelSouth;

	/** The browser panel showing the host's content. */
	private PanelBrowser panelBrowser;

	/** Action listener for every actions on the interface elements. */
	private final SymAction lSymAction = new SymAction();

	private Clients host;

	private LocalDBConns connection;

	private BackupType backupType;

	private boolean isOK;

	/**
	 * Creates the dialog for the given owner and builds its user interface.
	 */
	private ClientBrowserDialog(final Window owner) {
		// The order is fixed: initialize() builds the content pane and creates both panels, and
		// customInit() then attaches listeners to buttons that must already exist. Host and
		// connection are still null at this point.
		super(owner);
		initialize();
		customInit();
	}

	/**
	 * Instantiates a new client browser dialog.
	 * 
	 * @param parent
	 *            the parent
	 * @param host
	 *            the host
	 * @param selectedTasks
	 *            the selected tasks
	 * @param excludeTasks
	 *            the exclude tasks
	 * @param excludeType
	 *            the exclude type
	 * @param taskType
	 *            the task type
	 * @param connection
	 *            the connection
	 * @param excludeFlag
	 *            the exclude flag
	 * @param vssFlag
	 *            the vss flag
	 */
	public ClientBrowserDialog(final TaskDialog parent, final Clients host,
			String selectedTasks, String excludeTasks,
			final ExcludeType excludeType, final TaskTypes taskType,
			final LocalDBConns connection, final boolean excludeFlag,
			final boolean vssFlag) {
		this(parent);

		this.host = host;
		this.connection = connection;
		// With no task type the backup type stays null, and getBrowserDto() then falls back to the
		// type of the selected row.
		this.backupType = taskType != null ? taskType.getBackupType() : null;
		// vCenter hosts raise the minimum width from the 800 set in initialize() to 900.
		if ((host != null)
				&& VmServerType.V_CENTER.equals(host.getVmServerType())) {
			setMinimumSize(UIFactory.verifyDimension(new Dimension(900, 560)));
		}
		// Non-blank lists get a trailing separator, so "a,b" is shown and passed on as "a,b,".
		// getSelectedElements() and getExcludeElements() remove that one comma again.
		if (StringUtils.isNotBlank(selectedTasks)) {
			selectedTasks += ",";
		}
		if (StringUtils.isNotBlank(excludeTasks)) {
			excludeTasks += ",";
		}
		getPanelSouth().getTfSelectedPaths().setText(selectedTasks);
		getPanelSouth().getTfExcludePathes().setText(excludeTasks);
		getPanelBrowser().getFileTableModel()
				.setDecorateBackupCoverage(
						DefaultsAccess
								.isEnableDecorateBackupCoverage(connection));
		// A null host or a null operating system gives a null platform here instead of an
		// exception.
		getPanelBrowser().getBrowserMethods()
				.init(BrowserMethods.BrowserType.BACKUP_SOURCE_BROWSER, connection,
						excludeFlag, host,
						host != null && host.getOperSystem() != null ? host.getOperSystem().getPlatform() : null,
						selectedTasks, excludeTasks, excludeType, false,
						backupType, getPanelBrowser(), false, false, false,
						null, vssFlag);
		setTitle(getPanelBrowser().getBrowserMethods().createTitle(
				host != null ? host.getName() : ""));
		setName(I18n.get("CliBroDialog.MainTitle"));
	}

	/**
	 * Instantiates a new client browser dialog.
	 * 
	 * @param parent
	 *            the parent
	 * @param host
	 *            the host
	 * @param selectedPath
	 *            the selected path
	 * @param connection
	 *            the connection
	 * @param browserType
	 *            the browser type
	 */
	public ClientBrowserDialog(final Window parent, final Clients host,
			final String selectedPath, final LocalDBConns connection,
			final BrowserMethods.BrowserType browserType) {
		// This variant dereferences host below, so host must not be null. It browses for a single
		// path, with excludes and the selection fields turned off.
		this(parent);

		this.host = host;
		this.connection = connection;
		getPanelSouth().getTfSelectedPaths().setText(selectedPath);
		getPanelBrowser().getFileTableModel()
				.setDecorateBackupCoverage(
						DefaultsAccess
								.isEnableDecorateBackupCoverage(connection));
		getPanelBrowser().getBrowserMethods()
				.init(browserType, connection, false, host,
						host.getOperSystem().getPlatform(), selectedPath, null,
						null, false, BackupType.PATH, getPanelBrowser(),
						false, true, true, null, false);
		getPanelBrowser().getBrowserMethods().setExcludeRowsEnabled(false);
		getPanelBrowser().setSingleSelection(true);
		// Only the datastore browser also copies the preset path into the browser's path field.
		if (BrowserMethods.BrowserType.DATASTORE_BROWSER.equals(browserType)) {
			getPanelBrowser().setBrowserForDataStore(true);
			getPanelBrowser().getTfPath().setText(selectedPath);
		}

		// The browser type is read back from the browser methods, so this call must follow init().
		getPanelBrowser().hideColumns(getPanelBrowser().getBrowserMethods().getBrowserType());
		getPanelSouth().showSelectionFields(false);
		setTitle(getPanelBrowser().getBrowserMethods().createTitle(host.getName()));
		setName(I18n.get("CliBroDialog.MainTitle"));
	}

	private void initialize() {
		setMinimumSize(UIFactory.verifyDimension(new Dimension(800, 560)));
		setModal(true);
		setContentPane(getJContentPane());
	}

	private void customInit() {
		addWindowListener(new WindowAdapter() {

			// The table is filled only once the window is shown. The listener reads host and
			// connection at that moment, which are assigned after this(parent) has returned.
			@Override
			public void windowOpened(final WindowEvent e) {
				getPanelBrowser().initializeTable(host, null, connection);
			}
		});
		getPanelSouth().getButtonCancel().addActionListener(lSymAction);
		getPanelSouth().getButtonOK().addActionListener(lSymAction);
		getPanelSouth().getButtonLegend().addActionListener(lSymAction);
		// Saved bounds win; without any, the dialog is centred on screen.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = UIFactory.createJPanel();
			GridBagLayout gbl_jContentPane = new GridBagLayout();
			gbl_jContentPane.columnWidths = new int[] { 0, 0 };
			gbl_jContentPane.rowHeights = new int[] { 0, 0, 0 };
			// Column and row weight 1.0 give all extra space to the browser panel; the south panel
			// keeps its preferred height.
			gbl_jContentPane.columnWeights = new double[] { 1.0,
					Double.MIN_VALUE };
			gbl_jContentPane.rowWeights = new double[] { 1.0, 0.0,
					Double.MIN_VALUE };
			jContentPane.setLayout(gbl_jContentPane);
			GridBagConstraints gbc_panelBrowser = new GridBagConstraints();
			gbc_panelBrowser.fill = GridBagConstraints.BOTH;
			gbc_panelBrowser.insets = new Insets(0, 0, 5, 0);
			gbc_panelBrowser.gridx = 0;
			gbc_panelBrowser.gridy = 0;
			jContentPane.add(getPanelBrowser(), gbc_panelBrowser);
			GridBagConstraints gbc_panelSouth = new GridBagConstraints();
			gbc_panelSouth.fill = GridBagConstraints.BOTH;
			gbc_panelSouth.gridx = 0;
			gbc_panelSouth.gridy = 1;
			jContentPane.add(getPanelSouth(), gbc_panelSouth);
		}
		return jContentPane;
	}

	/**
	 * This method initializes panelSouth
	 * 
	 * @return de.dorrora.sesam.gui.client.browsernew.PanelSouth
	 */
	private PanelSouth getPanelSouth() {
		if (panelSouth == null) {
			panelSouth = new PanelSouth();
		}
		return panelSouth;
	}

	/**
	 * This method initializes panelBrowser
	 * 
	 * @return de.dorrora.sesam.gui.client.browsernew.PanelBrowser
	 */
	public PanelBrowser getPanelBrowser() {
		if (panelBrowser == null) {
			panelBrowser = new PanelBrowser(getPanelSouth());
		}
		return panelBrowser;
	}

	/**
	 * This private class provides the listener needed to handle the various
	 * actions occurring through the interface.
	 * 
	 */
	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			Object object = e.getSource();
			if (getPanelSouth().getButtonOK().equals(object)) {
				buttonOK_actionPerformed(e);
			} else if (getPanelSouth().getButtonCancel().equals(object)) {
				buttonCancel_actionPerformed(e);
			} else if (getPanelSouth().getButtonLegend().equals(object)) {
				buttonLegend_actionPerformed(e);
			}
		}
	}

	private void buttonOK_actionPerformed(final ActionEvent e) {
		// isOK is only ever set to true here, so closing the window any other way leaves the
		// result flagged as not OK.
		isOK = true;
		doDisposeAction();
	}

	private void buttonCancel_actionPerformed(final ActionEvent e) {
		isOK = false;
		doDisposeAction();
	}

	private void buttonLegend_actionPerformed(final ActionEvent e) {
		new BrowserLegend(this, I18n.get("Label.Legend"));
	}

	private void doDisposeAction() {
		// Bounds are saved before dispose() so that the next dialog opens at the same place and
		// size.
		Placer.saveBounds(this);
		this.dispose();
	}

	private String getSelectedElements() {
		String elems = getPanelSouth().getTfSelectedPaths().getText();
		// Only one trailing comma is removed; "a,b,," becomes "a,b,".
		if (Strings.CS.endsWith(elems, ",")) {
			elems = elems.substring(0, elems.length() - 1);
		}
		return elems;
	}

	/**
	 * Gets the result of this browser dialog.
	 * 
	 * @return Returns the BrowserDto collected by this browser-dialog.
	 */
	public BrowserDto getBrowserDto() {
		BrowserDto dto = new BrowserDto();
		dto.setSelectedElements(getSelectedElements());
		dto.setExcludeElements(getExcludeElements());
		if (backupType != null) {
			dto.setTaskType(backupType);
		}
		// The first selected row decides the task type, the capacity figures and the credentials,
		// and overrides the backup type set above.
		List<AbstractRow> lSelectedRows = getPanelBrowser().getFileTableModel()
				.getSelectedRows();
		if (lSelectedRows != null && lSelectedRows.size() > 0) {
			AbstractRow row = lSelectedRows.get(0);
			// for the All-writers-Row to work correctly ignore it, as long as a
			// other file path is selected
			if (row.getModPath().equals("all_writers")
					&& lSelectedRows.size() > 1) {
				row = lSelectedRows.get(1);
			}
			BackupType taskType = row.getBackupType();
			// PATH_ALL is reported to callers as plain PATH.
			if (taskType == BackupType.PATH_ALL) {
				taskType = BackupType.PATH;
			}
			dto.setTaskType(taskType);
			LisInfo l = row.getLisInfo();
			// Missing values become 0. The used percentage goes through intValue(), so a
			// fractional value such as 73.9 would become 73.
			if (l != null) {
				dto.setTotal(l.getCapacity() != null ? l.getCapacity() : 0.0d);
				dto.setUse(l.getUsed() != null ? l.getUsed() : 0.0d);
				dto.setFree(l.getFree() != null ? l.getFree() : 0.0d);
				dto.setUsed(l.getUsedPercent() != null ? l.getUsedPercent()
						.intValue() : 0);
			}
			// Walk up the parents until a row with credentials is found
			Expandable r = row;
			Long credentialsId = ((AbstractRow) r).getCredentialsId();
			// The walk climbs until a row with credentials is found or the root is reached.
			// Parents that are not AbstractRow are passed through without being read. If none has
			// an ID, the result is null.
			while (credentialsId == null && r.getParent() != null) {
				if (r.getParent() instanceof AbstractRow) {
					credentialsId = ((AbstractRow) r.getParent())
							.getCredentialsId();
				}
				r = r.getParent();
			}
			dto.setCredentialsId(credentialsId);
		}
		// The OK flag is set even when nothing is selected.
		dto.setOk(isOK);
		return dto;
	}

	/**
	 * The older form of getBrowserDto, as the older data store screens read it: the sizes as texts
	 * in whole gigabytes, the free space also in bytes.
	 */
	public TaskBrowserRetVal getTaskData() {
		BrowserDto dto = getBrowserDto();
		TaskBrowserRetVal retVal = new TaskBrowserRetVal();
		retVal.selectedElements = dto.getSelectedElements();
		retVal.excludeElements = dto.getExcludeElements();
		retVal.taskType = dto.getTaskType() != null ? dto.getTaskType().toString() : "";
		retVal.isOK = dto.isOk();
		if (dto.getTotal() >= 0) {
			NumberFormat form = NumberFormat.getNumberInstance();
			form.setMinimumFractionDigits(0);
			form.setMaximumFractionDigits(0);
			ByteFormatter formatter = new ByteFormatter();
			retVal.total = formatter.formatInGigaBytes(form, dto.getTotal(), false);
			retVal.use = formatter.formatInGigaBytes(form, dto.getUse(), false);
			retVal.free = formatter.formatInGigaBytes(form, dto.getFree(), false);
			retVal.used = String.valueOf(dto.getUsed());
			retVal.freeInBytes = dto.getFree();
		}
		return retVal;
	}

	private String getExcludeElements() {
		String elems = getPanelSouth().getTfExcludePathes().getText();
		if (Strings.CS.endsWith(elems, ",")) {
			// chop() drops exactly the last character, which is the trailing comma added in the
			// constructor.
			elems = StringUtils.chop(elems);
		}
		return elems;
	}

	/**
	 * Retrieves the exclude type from the panel-browser for backup.
	 * 
	 * @return Returns the chosen exclude type.
	 */
	public ExcludeType getExcludeType() {
		return getPanelBrowser().getExcludeType();
	}
}
