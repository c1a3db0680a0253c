/*
 * Shows one media result in a tabbed frame: an info tab filled from a MediaResults object, an
 * optional data store status tab, and protocol, pre and post log tabs. The result is either passed
 * in or loaded by id in retrieveResult, which fillFrame calls before it sets the title, fills the
 * panels and configures the log tabs. fillPanelInfo writes into info1Panel, so doCreateTabInfo1
 * must have run first. Refresh on the info or status tab drops the held result and loads it again;
 * on any other tab the base class handles it.
 */
package de.dorrora.sesam.gui.client.results.media;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.datastores.properties.DataStoreStatusPanel;
import de.dorrora.sesam.gui.client.frames.AbstractLogTabbedFrame;
import de.dorrora.sesam.gui.client.results.ResultsButtonPanel;
import de.dorrora.sesam.gui.common.colors.StateColorModes;
import de.dorrora.sesam.gui.common.colors.StateColorUtils;
import de.dorrora.sesam.gui.common.colors.StateLabelUtils;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.formatter.TransferRateFormatter;
import de.dorrora.sesam.model.type.MediaResultState;
import de.dorrora.sesam.model.v2.server.ServerFileSubtype;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang3.StringUtils;

public class MediaResultsFrame extends AbstractLogTabbedFrame {

	private static final long serialVersionUID = 4301680432692831253L;

	/**
	 * Null until it is passed in or loaded by id, and again for a moment during a refresh; the
	 * getters below assert it is set.
	 */
	private MediaResults result;

	private MediaResultsMainPanel info1Panel;
	private DataStoreStatusPanel statusPanel;

	/**
	 * Id passed to the server query; the constructor that takes a result uses the result's name.
	 */
	private String sId;

	/**
	 * Leaves result null, so the first retrieveResult queries the server by id and fillFrame sets
	 * the title.
	 */
	public MediaResultsFrame(Window parent, String datum, String startTime, String id, LocalDBConns connection) {
		super(parent, connection);
		assert StringUtils.isNotBlank(id);
		this.sId = id;
	}

	/**
	 * Sets the title at once; retrieveResult later keeps this object instead of querying.
	 */
	public MediaResultsFrame(Window parent, MediaResults result, LocalDBConns connection) {
		super(parent, connection);
		assert result != null;
		this.result = result;
		this.sId = result.getName();
		generateTitle(result);
	}

	/**
	 * Uses the start time when it is set and falls back to the sesam date otherwise, passing a
	 * different first argument to I18n.get for each case; a missing action becomes an empty
	 * string.
	 */
	private void generateTitle(MediaResults result) {
		assert result != null;
		String sTitle = null;
		if (result.getStartTime() == null) {
			Date d = result.getSesamDate();
			String s = DateUtils.dateToDateTimeStr(d);
			sTitle = I18n.get("MediaResultsDialog.Title", 2, result.getAction() != null ? result.getAction().name() : "", s);
		} else {
			Date d = result.getStartTime();
			String s = DateUtils.dateToDateTimeStr(d);
			sTitle = I18n.get("MediaResultsDialog.Title", 3, result.getAction() != null ? result.getAction().name() : "", s);
		}
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(sTitle);
		} else {
			// Outside no-master mode the title is wrapped with the server name of this frame's
			// connection.
			setTitle(I18n.get("ResultsDialog.TitleServer", sTitle, getConnection().getServerName()));
		}
	}

	@Override
	protected void configureButtonPanel(JPanel buttonPanel) {
		super.configureButtonPanel(buttonPanel);
		// Only a ResultsButtonPanel has a refresh button to show.
		if (buttonPanel instanceof ResultsButtonPanel) {
			ResultsButtonPanel resultsButtonPanel = (ResultsButtonPanel) buttonPanel;
			resultsButtonPanel.getBtnRefresh().setVisible(true);
		}
	}

	@Override
	protected void fillFrame() {
		super.fillFrame();
		retrieveResult();
		// retrieveResult can leave result null after the not-found dispose, so nothing is filled
		// then.
		if (this.result != null) {
			generateTitle(this.result);
			fillPanelInfo();
			configureLogTabs();
		}
	}

	/**
	 * Queries the server by sId only while no result is held; once one is set, later calls
	 * keep that same object. Refresh clears the held result first so it is queried again.
	 */
	protected void retrieveResult() {
		if (this.result != null) {
			return;
		}
		this.result = getConnection().getAccess().getMediaResultById(sId);
		// When nothing matches the id, the frame is disposed and result stays null, so callers
		// check it before use.
		if (this.result == null) {
			doDisposeOnResultObjectNotFound();
		}
	}

	@Override
	protected String getResultName() {
		assert result != null;
		return result.getName();
	}

	@Override
	protected boolean isResultStateActive() {
		assert result != null;
		return MediaResultState.ACTIVE.equals(result.getState());
	}

	@Override
	protected ServerFileSubtype getServerFileSubtype() {
		return ServerFileSubtype.MEDIA;
	}

	protected void fillPanelInfo() {
		assert result != null;
		info1Panel.getIdTField().setText(result.getName());
		info1Panel.getActionTField().setText(result.getAction() != null ? result.getAction().name() : "");
		info1Panel.getDatumTField().setText(DateUtils.dateToDateTimeStr(result.getSesamDate()));
		info1Panel.getRunTField().setText(result.getRun().toString());
		info1Panel.getPriorityTField().setText(result.getPriority().toString());
		JLabel label = info1Panel.getStateTField();
		label.setText(StateLabelUtils.getMediaResultValue(result.getState()));
		label.setToolTipText(StateLabelUtils.getMediaResultTooltip(result.getState()));
		// A null state is passed on as a null string to both the icon and the border colour
		// lookups.
		label.setIcon(StateColorUtils.getStateIcon(result.getState() != null ? result.getState().toString() : null, StateColorModes.MEDIA_RESULT));
		label.setBorder(BorderFactory.createLineBorder(StateColorUtils.getStateColor(result.getState() != null ? result.getState().toString() : null, StateColorModes.MEDIA_RESULT).darker(), 1, true));
		info1Panel.getPoolTField().setText(result.getPool());
		info1Panel.getLabelTField().setText(result.getMediaLabel());
		info1Panel.getClientTField().setText(result.getClient());
		info1Panel.getDatastoreTField().setText(result.getDataStore());
		HwDrives drive = null;
		// The drive is looked up only when a drive number is set; a ServiceException leaves drive
		// null, so the field shows an empty string.
		try {
			drive = result.getDriveNum() != null ? getConnection().getAccess().getHwDrivesDao().get(result.getDriveNum()) : null;
		} catch (ServiceException e) {
		}
		info1Panel.getDriveTField().setText(drive != null ? drive.getDisplayLabel() : "");
		info1Panel.getDeviceTField().setText(result.getDevice());
		Date sStartTime = result.getStartTime();
		info1Panel.getStartTimeTField().setText(DateUtils.dateToDateTimeStr(sStartTime));
		Date stopTime = result.getStopTime();
		info1Panel.getStopTimeTField().setText(DateUtils.dateToDateTimeStr(stopTime));
		info1Panel.getSession_idTField().setText(result.getSessionId());
		// Null blocks show as an empty field rather than the text "null".
		info1Panel.getBlocksTField().setText(result.getBlocks() == null ? "" : String.valueOf(result .getBlocks()));
		info1Panel.getThroughputTField().setText(result.getThroughput() != null ? TransferRateFormatter.toBestFittingMegaBytes(result.getThroughput()) : "");
		info1Panel.getMessageTPane().setText(result.getSepcomment());

		DataStores ds = null;
		// The data store is fetched only for a non-blank name; otherwise ds stays null and all
		// three flags below are false.
		if (StringUtils.isNotBlank(result.getDataStore())) {
			ds = getConnection().getAccess().getDataStore(result.getDataStore());
		}
		final boolean isSi3 = ds != null && ds.getType() != null && ds.getType().isSepSI3();
		// hpeStore covers both HPE store types, while hpeCBS narrows it to the cloud bank type,
		// which adds the "CBS" suffix to the key.
		final boolean hpeStore = ds != null && ds.getType() != null && (ds.getType().isHPEStore() || ds.getType().isHPECloudBankStore());
		final boolean hpeCBS = ds != null && ds.getType() != null && ds.getType().isHPECloudBankStore();
		
		// The status tab appears only when a long message exists; the index check stops a refresh
		// from adding a second copy of the same panel.
		if (StringUtils.isNotBlank(result.getLongMessage())) {
			final ImageIcon icon = ImageRegistry.getInstance().getImageIcon("dedup_ds");
			if (getTabbedPane().indexOfComponent(getPanelStatus()) == -1) {
				// Title key by type: HPE cloud bank gives ComponentDataStore.Title.HPEStatusCBS,
				// another HPE store gives ComponentDataStore.Title.HPEStatus, SI3 gives
				// ComponentDataStore.Title.Status, and anything else gives Column.State.
				getTabbedPane().addTab(I18n.get(hpeStore ? "ComponentDataStore.Title.HPEStatus"+(hpeCBS ? "CBS" : "") : (isSi3 ? "ComponentDataStore.Title.Status" : "Column.State")), icon, getPanelStatus(), null);
			}
			getPanelStatus().getTpDedupMessage().setText(result.getLongMessage());
		}
	}

	@Override
	protected JTextComponent getTextComponentForMailAction() {
		// When the base class offers no text component for mail, the protocol log's component is
		// used.
		JTextComponent textArea = super.getTextComponentForMailAction();
		if (textArea == null) {
			textArea = getTextComponentForSelector("prt");
		}
		return textArea;
	}

	@Override
	protected void initializeTabbedPane(JTabbedPane tabbedPane) {
		assert tabbedPane != null;

		doCreateTabInfo1();
	}

	protected void doCreateTabInfo1() {
		info1Panel = new MediaResultsMainPanel();
		assert info1Panel != null;
		getTabbedPane().addTab(I18n.get("ResultsDialog.Pane.Info"), info1Panel);
	}

	/**
	 * Created on first use and kept, so every refresh writes into the same panel that the tab
	 * holds.
	 */
	private DataStoreStatusPanel getPanelStatus() {
		if (statusPanel == null) {
			statusPanel = new DataStoreStatusPanel();
		}
		return statusPanel;
	}

	@Override
	protected void doAddLogTab(String selector, JPanel panel, JTextComponent textArea) {
		assert panel != null;
		assert textArea != null;

		// Chains the tabs: protocol is placed relative to the info tab, pre relative to protocol,
		// post relative to pre, each with offset 1; any other selector gets no tab.
		if ("prt".equals(selector)) {
			addTabRelativeTo(I18n.get("ResultsDialog.Pane.Protocol"), null, panel, null, info1Panel, 1);
		} else if ("pre".equals(selector)) {
			addTabRelativeTo(I18n.get("ResultsDialog.Pane.PreLog"), null, panel, null, getComponentForSelector("prt"), 1);
		} else if ("post".equals(selector)) {
			addTabRelativeTo(I18n.get("ResultsDialog.Pane.PostLog"), null, panel, null, getComponentForSelector("pre"), 1);
		}
	}

	@Override
	protected void onTabbedPaneChanged(ChangeEvent e) {
		super.onTabbedPaneChanged(e);

		Component selectedComponent = getTabbedPane().getSelectedComponent();
		// Shows refresh again for the info and status tabs; the change is queued with invokeLater,
		// so it runs after the current change event has been handled.
		if (selectedComponent instanceof  MediaResultsMainPanel || selectedComponent instanceof DataStoreStatusPanel) {
			SwingUtilities.invokeLater(() -> {
				if (getResultsButtonPanel() != null) {
					getResultsButtonPanel().getBtnRefresh().setVisible(true);
				}
			});
		}
	}

	@Override
	protected void refreshActionPerformed(ActionEvent event) {
		Component selectedComponent = getTabbedPane().getSelectedComponent();
		// Clearing result forces retrieveResult to query the server again instead of returning
		// early; only the panels are refilled, so the title and log tabs stay as they were.
		if (selectedComponent instanceof MediaResultsMainPanel || selectedComponent instanceof DataStoreStatusPanel) {
			this.result = null;
			retrieveResult();
			if (this.result != null) {
				fillPanelInfo();
			}
		} else {
			super.refreshActionPerformed(event);
		}
	}
}
