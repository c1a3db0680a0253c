package de.dorrora.sesam.gui.client.datastores.properties;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.browsernew.BrowserDto;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NetworkRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ParentRow;
import de.dorrora.sesam.gui.client.datastores.dialogs.DSDefaultValues;
import de.dorrora.sesam.gui.client.dialogs.credentials.NetworkBrowserCredentialsDialog;
import de.dorrora.sesam.gui.client.frames.AbstractFrame;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.datastores.utils.DatastoresDataSizeUtil;
import de.dorrora.sesam.model.formatter.ByteFormatter;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.clients.filter.FsFilter;
import de.dorrora.swing.JXOptionPane;
import java.io.File;
import java.nio.file.AccessDeniedException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Datastore properties frame that proposes capacity and water mark defaults from the disk size
 * detected at the datastore path.
 */
public class DataStoreFrame extends AbstractFrame implements IACLPanelContainer {

	private final DataStores dataStore;
	private LocalDBConns connection;
	private String defaultDataSize;
	private int panelType = 10;
	/**
	 * Stays -1 until a size lookup stores the detected free bytes.
	 */
	private double freeSpaceInBytes = -1D;

	private final Double maxNetappSnapStoreSpace = maxNetappSnapStoreGB * ByteFormatter.A_GIGABYTE;
	private static final Pattern DF_PATTERN;

	/**
	 * Panel type 10 takes client and path from the form. Other types use the first drive of the
	 * saved datastore, so a datastore without drives gets no proposal. Lookup failures are
	 * ignored.
	 */
	public void populateProposedSizeValues() {
		Clients client = null;
		if (panelType == 10) {
			client = (Clients) getComboBoxRDS().getSelected();
		} else {
			// SANCS
			// RDSCS
			// no client yet (as there might be none yet)
			if (dataStore != null && StringUtils.isNotBlank(dataStore.getName())) {
				List<HwDrives> drives = getDataAccess().getHwDriveByDataStore(dataStore.getName());
				if (CollectionUtils.isNotEmpty(drives)) {
					client = drives.get(0).getClient();
				}
			}
		}

		String path = null;
		if (panelType == 10) {
			path = getPropertiesPanel().getHwDrivePath().getText();
		} else {
			// SANCS
			// RDSCS
			// no client yet (as there might be none yet)
			if (dataStore != null && StringUtils.isNotBlank(dataStore.getName())) {
				List<HwDrives> drives = getDataAccess().getHwDriveByDataStore(dataStore.getName());
				if (CollectionUtils.isNotEmpty(drives)) {
					// Joins the drive path with the datastore name, e.g. "/backup" and "ds1" give
					// "/backup/ds1".
					path = (new File(drives.get(0).getPath(), dataStore.getName())).getAbsolutePath();
				}
			}
		}

		// Without a client id or a path nothing is looked up and the form stays unchanged.
		if (client != null && client.getId() != null && StringUtils.isNotBlank(path)) {
			try {
				BrowserDto dto = getSizeValuesForPath(client.getId(), path);
				if (dto != null) {
					fillDatastoreWithDefaultValues(dto);
				}
			} catch (ServiceException e) {
				// silent
			}
		}
	}

	/**
	 * Browses the path in disk-free mode, takes the best matching entry and falls back to df.
	 * Other error entries throw OperationNotPossibleException with the server text. Returns null
	 * when nothing usable is found or the credentials dialog is cancelled.
	 */
	private BrowserDto getSizeValuesForPath(final Long clientId, final String path) throws ServiceException {
		assert(clientId != null);
		assert(StringUtils.isNotBlank(path));
		BrowserDto dto = null;


		try {
			FsFilter filter = new FsFilter();
			filter.setPath(path);
			Long credentialId = null;
			// Reuses the credentials already chosen in the panel, if any.
			if (((AbstractDatastorePanel)getPropertiesPanel()).getBrowserDto().get() != null) {
				credentialId = ((BrowserDto) ((AbstractDatastorePanel)getPropertiesPanel()).getBrowserDto().get()).getCredentialsId();
			}
			filter.setCredentialsId(credentialId);
			filter.setDiskFreeMode(true);
			List<LisInfo> lisInfos = connection.getAccess().getClientsService().browseFs(clientId, filter);

			// The df query runs only when the browse returns entries and none of them matches. A
			// null or empty result leaves dto null.
			if (lisInfos != null && !lisInfos.isEmpty()) {
				Map<String, LisInfo> sizeInfos = new HashMap<>();
				for (LisInfo lisInfo : lisInfos) {
					// This check must come before the generic "E" check, which would otherwise
					// report an authentication error as OperationNotPossibleException instead of
					// opening the credentials prompt.
					if (Strings.CS.endsWith(lisInfo.getType(), "E") && Strings.CS.contains(lisInfo.getInfoData(), "authentication_required")) {
						throw new AccessDeniedException(lisInfo.getPath(), lisInfo.getRawData(), lisInfo.getName());
					}
					if (Strings.CS.endsWith(lisInfo.getType(), "E")) {
						// Strips one leading comma from the info data before passing it on.
						throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, Strings.CS.removeStart(lisInfo.getInfoData(), ","));

					}
					// Any error entry aborts the whole scan, even if other entries carry sizes.
					// Only entries with a capacity become candidates.
					if (lisInfo.getCapacity() != null) {
						sizeInfos.put(lisInfo.getPath(), lisInfo);
					}
				}
				// Backslash pairs become "//" and every "//" then becomes "NETWORK:", so
				// "\\host\share" turns into "NETWORK:host\share". The keys below are compared
				// against this form.
				String p = Strings.CS.replace(path, "\\\\", "//").replace("//", "NETWORK:");
				LisInfo lisInfo = null;
				int matchLength = 0;
				// pick the entry with the longest path matching the requested path
				for (String key : sizeInfos.keySet()) {
					LisInfo li = sizeInfos.get(key);
					// An exact key always wins. Otherwise the longest key that is a plain string
					// prefix of the path is kept, so "/data" also matches "/data2/x".
					if (Strings.CS.equals(p, key) || (Strings.CS.startsWith(p, key) && StringUtils.length(key) > matchLength)) {
						lisInfo = li;
						matchLength = StringUtils.length(key);
					}
				}
				if (lisInfo == null) {
					ExeInfo exeInfo = connection.getAccess().getServerService().queryDf(clientId, path);

					if (exeInfo != null && exeInfo.getExitCode() == 0) {
						final String buf = exeInfo.getRetVal();
						if (StringUtils.isNotBlank(buf)) {
							// Keeps the text after the first newline and drops the last character,
							// so "hdr\nSUCCESS 10 4 6 40\n" yields "SUCCESS 10 4 6 40". Without a
							// newline the start index is 0.
							final String line = StringUtils.substring(buf, Strings.CS.indexOf(buf, "\n")+1, StringUtils.length(buf)-1);
							dto = parseLine(line);
						}
					}
				} else {
					assert(lisInfo != null);
					dto = new BrowserDto();
					dto.setCredentialsId(credentialId);
					// Total always comes from the capacity. Free, used and percent are copied only
					// when present, and the percent is truncated, so 57.9 becomes 57.
					dto.setTotal(lisInfo.getCapacity());
					if (lisInfo.getFree() != null) {
						dto.setFree(lisInfo.getFree());
					}
					if (lisInfo.getUsed() != null) {
						dto.setUse(lisInfo.getUsed());
					}
					if (lisInfo.getUsedPercent() != null) {
						dto.setUsed(lisInfo.getUsedPercent().intValue());
					}
				}
			}
		} catch (AccessDeniedException e) {
			ParentRow row = new NetworkRow(new BrowserMethods(), e.getReason(),"dE", null, null, null, null, e.getFile(), e.getOtherFile());
			NetworkBrowserCredentialsDialog dialog = new NetworkBrowserCredentialsDialog(this, getServerConnection(), row, null);
			dialog.setVisible(true);
			if (!dialog.isCancelled()) {
				Long credentialsId = dialog.getSelectedCredentialsId();
				if (credentialsId != null) {
					BrowserDto dto2 = new BrowserDto();
					dto2.setCredentialsId(credentialsId);
					((AbstractDatastorePanel)getPropertiesPanel()).getBrowserDto().set(dto2);
				}
				// Recurses with the credentials just stored in the panel. A further denial prompts
				// again, so this repeats until the user cancels or the lookup succeeds. If none
				// were selected, the earlier credentials are reused.
				dto = getSizeValuesForPath(clientId, path);
			}
		}

		return dto;
	}


	private BrowserDto parseLine(final String line) {
		if (StringUtils.isBlank(line)) {
			return null;
		}
		final Matcher matcher = DF_PATTERN.matcher(line);
		boolean matchFound = matcher.find();
		BrowserDto dto = null;
		if (matchFound) {
			dto = new BrowserDto();
			// Group 1 is the status text. Groups 2 to 5 are total, used, free and used percent,
			// parsed as doubles; unparsable text reads as 0 and the percent is truncated.
			for (int i = 1; i <= matcher.groupCount(); i++) {
				String status = "";
				String value = matcher.group(i);
				Double d = 0D;
				if (i > 1) {
					try {
						d = Double.parseDouble(value);
					} catch (NumberFormatException nfe) {
						d = 0D;
					}
				}
				switch (i) {
				case 1:
					status = value;
					break;
				case 2:
					dto.setTotal(d);
					break;
				case 3:
					dto.setUse(d);
					break;
				case 4:
					dto.setFree(d);
					break;
				case 5:
					dto.setUsed(d.intValue());
					break;
				}
				// A status other than SUCCESS (case-insensitive) stops after group 1, so this line
				// sets no size field.
				if (i == 1 && !status.equalsIgnoreCase("SUCCESS")) {
					break;
				}
			}
			// all values unset: no usable result
			if (dto.getTotal() == -1D && dto.getUse() == -1D && dto.getFree() == -1D && dto.getUsed() == -1) {
				dto = null;
			}
			return dto;
		}
		return dto;
	}


	/**
	 * Every Datastore has a different [total],[used],[free] entry
	 * fill the label fields with these informations
	 * @param data
	 */
	private String fillDatastoreWithDefaultValues(final BrowserDto data) {
		assert(data != null);

		String dataStorePath = data.getSelectedElements();

		// A legitimate value for the total size is at least zero, so if we
		// get a negative number we shall abort the proceedings immediately.
		if (data.getTotal() < 0) {
			return dataStorePath;
		}

		freeSpaceInBytes = data.getFree();

		// Detect if we're dealing with a NetApp Snap Store
		final String dataStoreType = getDataStoreType();
		final boolean isNetappSnapStore = dataStoreType.startsWith("NetApp Snap Store");
		// Caps free space before it is shown or used, so base, reserve, defaults and
		// freeSpaceInBytes all use the capped value.
		if (isNetappSnapStore && data.getFree() > maxNetappSnapStoreSpace) {
			data.setFree(maxNetappSnapStoreSpace);
			freeSpaceInBytes = maxNetappSnapStoreSpace;
		}

		((AbstractDatastorePanel)getPropertiesPanel()).getTfTotal()
		.setText(
				DatastoresDataSizeUtil.byteToString(data.getTotal(),
						defaultDataSize));
		((AbstractDatastorePanel)getPropertiesPanel()).getTfUsed()
		.setText(
				DatastoresDataSizeUtil.byteToString(data.getUse(),
						defaultDataSize));
		((AbstractDatastorePanel)getPropertiesPanel()).getTfFree()
		.setText(
				DatastoresDataSizeUtil.byteToString(data.getFree(),
						defaultDataSize));

		final boolean isSi3 = dataStoreType.startsWith("SEP Si3");

		// alter the values to long values for capacity and other fields
		long capacity = 0L;
		// Equals free minus total: total 100 GiB and free 40 GiB give -60 GiB, so the range-mode
		// values below come out negative.
		long base = (-1 * (Double.valueOf(data.getTotal()).longValue() - Double.valueOf(data.getFree()).longValue()));
		long highWaterMark = 0L;
		long lowWaterMark = 0L;

		// String variables for setting the I18N Strings in lower section of the dialog
		String highWaterMarkDefaultPercentValue = null;
		String lowWaterMarkDefaultPercentValue = null;
		String capacityDefaultPercentValue = null;

		// Used by SEP sesam - get the original filled value to know how much is already stored
		double filled = dataStore != null ? DatastoresDataSizeUtil.convertToBytes(dataStore.getFilled()) : 0D;
		// used by the MaxSesamSpace field
		double sum = (data.getFree() + filled);
		// default value is 1GB short than originally detected free space
		double bytesFree = data.getFree() - 1073741824D;
		// Keeps 1 GiB in reserve only when at least 1 GiB would remain: free 10 GiB gives 9 GiB,
		// while free 1.5 GiB stays 1.5 GiB.
		if (bytesFree < 1073741824D) {
			bytesFree = data.getFree();
		}
		// set the progress capacity and low watermark values
		if (isSi3) {
			// customized SI3 settings
			highWaterMark = Math.round(Double.valueOf(bytesFree) * 0.8D);
			capacity = Math.round(Double.valueOf(bytesFree) * 0.9D);
			// The low water mark is 5 % of the capacity, not of free space. With bytesFree 100 GiB
			// this gives high water mark 80, capacity 90 and low water mark 4.5 GiB.
			lowWaterMark = Math.round(Double.valueOf(bytesFree) * 0.9D * 0.05D);

			highWaterMarkDefaultPercentValue = "80";
			capacityDefaultPercentValue = "90";
			lowWaterMarkDefaultPercentValue = "5";
		} else if (((AbstractDatastorePanel)getPropertiesPanel()).getDataStoreSizesPanel().getChckbxRange().isSelected()) {
			// With bytesFree 39 GiB and base -60 GiB, this gives a high water mark of -69.75 GiB
			// and a capacity of -61.95 GiB.
			highWaterMark = base - Math.round(Double.valueOf(bytesFree) * 0.25D);
			capacity = base - Math.round(Double.valueOf(bytesFree) * 0.05D);
			highWaterMarkDefaultPercentValue = "25";
			capacityDefaultPercentValue = "5";
		} else {
			highWaterMark = Math.round(Double.valueOf(bytesFree) * 0.75D);
			capacity = Math.round(Double.valueOf(bytesFree) * 0.95D);
			highWaterMarkDefaultPercentValue = "75";
			capacityDefaultPercentValue = "95";
		}

		// avoid a zero capacity
		if (capacity == 0) {
			capacity = -1;
		}
		// avoid a zero high water mark
		if (highWaterMark == 0) {
			highWaterMark = -2;
		}
		// Every Datastore has a different [total],[used],[free] entry
		// fill the label fields with these informations
		final String free = I18n.get("ComponentDataStore.Message.OfTotal", DatastoresDataSizeUtil.byteToString(data.getFree(), defaultDataSize));
		DSDefaultValues panelDefValue = new DSDefaultValues();

		// SI3 shows the low water mark as trash size
		if (isSi3) {
			panelDefValue.getLabelLowWaterMark().setText(I18n.get("Label.Trashsize")); //$NON-NLS-1$
			panelDefValue.getLabelLowWaterMark().setToolTipText(I18n.get("Tooltip.Label.Trashsize", ProgramExecuter.getHelpTagUrl(DataStoreSizesPanel.class, "trashsize"))); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Only visible in SI3 and EXPERT mode
		final boolean lowWaterMarkVisible = (isSi3 && ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getServerConnection())));
		panelDefValue.getLabelLowWaterMark().setVisible(lowWaterMarkVisible);
		panelDefValue.getTfLowWaterMark().setVisible(lowWaterMarkVisible);
		panelDefValue.getLabelCalcLWMark().setVisible(lowWaterMarkVisible);

		panelDefValue.getTfCapacity().setText(DatastoresDataSizeUtil.byteToString(capacity, defaultDataSize));
		panelDefValue.getTfHighWaterMark().setText(DatastoresDataSizeUtil.byteToString(highWaterMark, defaultDataSize));
		panelDefValue.getTfLowWaterMark().setText(DatastoresDataSizeUtil.byteToString(lowWaterMark, defaultDataSize));
		panelDefValue.getTfDiscSpace().setText(DatastoresDataSizeUtil.byteToString(data.getTotal(), defaultDataSize));
		panelDefValue.getTfFreeCapacity().setText(DatastoresDataSizeUtil.byteToString(data.getFree(), defaultDataSize));

		panelDefValue.getLabelCalcCapacity().setText("( " + capacityDefaultPercentValue + "% " + free + ")");   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		panelDefValue.getLabelCalcHWMark().setText("( " + highWaterMarkDefaultPercentValue + "% " + free + ")");    //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (isSi3) {
			String capacityAsString =  I18n.get("ComponentDataStore.Message.OfTotal", DatastoresDataSizeUtil.byteToString(capacity, defaultDataSize));
			panelDefValue.getLabelCalcLWMark().setText("( " + lowWaterMarkDefaultPercentValue + "% " + capacityAsString + ")");
		}

		panelDefValue.getTfUsedBySesam().setText(DatastoresDataSizeUtil.byteToString(filled, defaultDataSize));

		final String usedBySesam = "( == " + DatastoresDataSizeUtil.byteToString(data.getFree(), defaultDataSize) + " + " + DatastoresDataSizeUtil.byteToString(filled, defaultDataSize) + " )"; //$NON-NLS-1$
		panelDefValue.getLabelMaxSesamSpaceUnit().setText(usedBySesam);

		panelDefValue.getTfMaxSesamSpace().setText(DatastoresDataSizeUtil.byteToString(sum, defaultDataSize));
		// The dialog only informs. The spinners below are set once it closes, whatever the user
		// did.
		JXOptionPane.showMessageDialog(this, panelDefValue, getTitle(), JXOptionPane.INFORMATION_MESSAGE);

		((AbstractDatastorePanel)getPropertiesPanel()).getDataStoreSizesPanel().getSpinnerCapacity()
		.setValue(DatastoresDataSizeUtil.byteToLong(capacity, defaultDataSize).floatValue());
		((AbstractDatastorePanel)getPropertiesPanel()).getDataStoreSizesPanel().getSpinnerHighWaterMark()
		.setValue(DatastoresDataSizeUtil.byteToLong(highWaterMark, defaultDataSize).floatValue());
		((AbstractDatastorePanel)getPropertiesPanel()).getDataStoreSizesPanel().getSpinnerLowWaterMark()
		.setValue(DatastoresDataSizeUtil.byteToLong(lowWaterMark, defaultDataSize).floatValue());

		return dataStorePath;
	}

	/**
	 * Every Datastore has a different [total],[used],[free] entry
	 * The user is asked to allow the program to fill the default size fields with these informations
	 * @param data
	 */
	private int suggestDatastoreDefaultValues(final BrowserDto data) {
		assert(data != null);
		freeSpaceInBytes = data.getFree();
		((AbstractDatastorePanel)getPropertiesPanel()).getTfTotal()
		.setText(
				DatastoresDataSizeUtil.byteToString(data.getTotal(),
						defaultDataSize));
		((AbstractDatastorePanel)getPropertiesPanel()).getTfUsed()
		.setText(
				DatastoresDataSizeUtil.byteToString(data.getUse(),
						defaultDataSize));
		((AbstractDatastorePanel)getPropertiesPanel()).getTfFree()
		.setText(
				DatastoresDataSizeUtil.byteToString(data.getFree(),
						defaultDataSize));

		final String dataStoreType = getDataStoreType();
		final boolean isSi3 = Strings.CS.startsWith(dataStoreType, "SEP Si3");
		final boolean isHPE = Strings.CS.equalsAny(dataStoreType, "HPE StoreOnce", "HPE Cloud Bank Store");

		// alter the values to long values for capacity and other fields
		long capacity = 0;
		long base = (-1 * (Double.valueOf(data.getTotal()).longValue() - Double.valueOf(data.getFree()).longValue()));
		long highWaterMark = 0;
		long lowWaterMark = 0;

		// String variables for setting the I18N Strings in lower section of the dialog
		String highWaterMarkDefaultPercentValue = null;
		String capacityDefaultPercentValue = null;

		// Used by SEP sesam - get the original filled value to know how much is already stored
		double filled = dataStore != null ? DatastoresDataSizeUtil.convertToBytes(dataStore.getFilled()) : 0D;
		// used by the MaxSesamSpace field
		double sum = (data.getFree() + filled);
		// panel type 10 calculates from the free space, the others from free space plus filled
		double calculationBase = (10 == panelType)
				? Double.valueOf(data.getFree()).doubleValue()
						: sum;

						// set the progress capacity and low water mark values
						if (dataStoreType.startsWith("SEP Si3")) {
							// customized SI3 settings
							highWaterMark = Math.round(sum * 0.8D);
							capacity = Math.round(sum * 0.9D);
							highWaterMarkDefaultPercentValue = "80";
							capacityDefaultPercentValue = "90";
						} else if (((AbstractDatastorePanel)getPropertiesPanel()).getDataStoreSizesPanel().getChckbxRange().isSelected()) {
							highWaterMark = base - Math.round(calculationBase * 0.25D);
							capacity = base - Math.round(calculationBase * 0.05D);
							highWaterMarkDefaultPercentValue = "25";
							capacityDefaultPercentValue = "5";
						} else {
							highWaterMark = Math.round(calculationBase * 0.75D);
							capacity = Math.round(calculationBase * 0.95D);
							highWaterMarkDefaultPercentValue = "75";
							capacityDefaultPercentValue = "95";
						}

						// avoid a zero capacity
						if (capacity == 0) {
							capacity = -1;
						}
						// avoid a zero high water mark
						if (highWaterMark == 0) {
							highWaterMark = -2;
						}

						// Every Datastore has a different [total],[used],[free] entry
						// fill the label fields with these informations
						String ofTotalSesamSpace = I18n.get("ComponentDataStore.Message.OfTotal", DatastoresDataSizeUtil.byteToString(calculationBase, defaultDataSize));
						DSDefaultValues panelDefValue = new DSDefaultValues();
						panelDefValue.setHeader(I18n.get("ComponentDataStore.Message.CapacityInvalid")); //$NON-NLS-1$

						// SI3 shows the low water mark as trash size
						if (isSi3) {
							panelDefValue.getLabelLowWaterMark().setText(I18n.get("Label.Trashsize")); //$NON-NLS-1$
							panelDefValue.getLabelLowWaterMark().setToolTipText(I18n.get("Tooltip.Label.Trashsize", ProgramExecuter.getHelpTagUrl(DataStoreSizesPanel.class, "trashsize"))); //$NON-NLS-1$ //$NON-NLS-2$
						}
						boolean showLWM = isSi3 && ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getServerConnection()));
						// Only visible in SI3 and EXPERT mode
						panelDefValue.getLabelLowWaterMark().setVisible(showLWM);
						panelDefValue.getTfLowWaterMark().setVisible(showLWM);
						panelDefValue.getLabelCalcLWMark().setVisible(showLWM);

						panelDefValue.getTfCapacity().setText(DatastoresDataSizeUtil.byteToString(capacity, defaultDataSize));
						panelDefValue.getTfHighWaterMark().setText(DatastoresDataSizeUtil.byteToString(highWaterMark, defaultDataSize));
						panelDefValue.getTfLowWaterMark().setText(DatastoresDataSizeUtil.byteToString(lowWaterMark, defaultDataSize));
						// label the disc size as total disk space
						panelDefValue.getLabelDiscSize().setText(I18n.get("ComponentDataStore.Message.TotalDiskSpace")); //$NON-NLS-1$
						panelDefValue.getTfDiscSpace().setText(DatastoresDataSizeUtil.byteToString(data.getTotal(), defaultDataSize));
						panelDefValue.getTfFreeCapacity().setText(DatastoresDataSizeUtil.byteToString(data.getFree(), defaultDataSize));

						panelDefValue.getLabelCalcCapacity().setText("( " + capacityDefaultPercentValue + "% " + ofTotalSesamSpace + ")");
						panelDefValue.getLabelCalcHWMark().setText("( " + highWaterMarkDefaultPercentValue + "% " + ofTotalSesamSpace + ")");
						// lowWaterMark is never changed from 0 in this method, so the low water
						// mark shows zero size next to a fixed 0 % label.
						panelDefValue.getLabelCalcLWMark().setText("(  0 % " + ofTotalSesamSpace + ")");

						panelDefValue.getTfUsedBySesam().setText(DatastoresDataSizeUtil.byteToString(filled, defaultDataSize));

						String usedBySesam = "( == " + DatastoresDataSizeUtil.byteToString(data.getFree(), defaultDataSize) + " + " + DatastoresDataSizeUtil
								.byteToString(filled, defaultDataSize) + " )";
						panelDefValue.getLabelMaxSesamSpaceUnit().setText(usedBySesam);

						panelDefValue.getTfMaxSesamSpace().setText(DatastoresDataSizeUtil.byteToString(sum, defaultDataSize));
						Object[] options = { I18n.get("Label.Yes"),
								I18n.get("Label.No") };

						int ret = JXOptionPane.showOptionDialog(this, panelDefValue, getTitle(),
								JXOptionPane.YES_NO_OPTION, JXOptionPane.QUESTION_MESSAGE,
								null, options, options[1]);
						// Values are applied only on an explicit Yes. No is preselected, and the
						// text fields above are updated either way.
						if (ret == JXOptionPane.YES_OPTION) {
							((AbstractDatastorePanel)getPropertiesPanel()).getDataStoreSizesPanel().getSpinnerCapacity().setValue(DatastoresDataSizeUtil.byteToLong(capacity, defaultDataSize).floatValue());
							((AbstractDatastorePanel)getPropertiesPanel()).getDataStoreSizesPanel().getSpinnerHighWaterMark().setValue(DatastoresDataSizeUtil.byteToLong(highWaterMark, defaultDataSize).floatValue());
							// SEP Si3 and both HPE types always get a low water mark of 0.
							if (isSi3 || isHPE) {
								((AbstractDatastorePanel)getPropertiesPanel()).getDataStoreSizesPanel().getSpinnerLowWaterMark().setValue((float)0);
							} else {
								((AbstractDatastorePanel)getPropertiesPanel()).getDataStoreSizesPanel().getSpinnerLowWaterMark().setValue(DatastoresDataSizeUtil.byteToLong(lowWaterMark, defaultDataSize).floatValue());
							}
						}
						return ret;
	}

}
