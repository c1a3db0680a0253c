/*
 * Controls a media event panel by filling its loader, media type, media pool, drive and media
 * combo boxes with data fetched through the connection's data access. Selections cascade: a loader
 * decides the media types and pools, a pool decides its drive group, drives, change strategy and
 * media labels. Standalone, the controller registers one listener on the panel and forwards each
 * handled selection to the parent listener. Inside a schedule dialog, it registers no listeners
 * and preselects pool, loader and drive from the dialog's media pool event. After construction,
 * callers must call initDialog to load the combo boxes.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.schedule.MediaEventPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.type.LoaderCtrlType;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MediaFilter;
import de.dorrora.swing.models.LabelComboBoxModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class MediaEventPanelController {

	/**
	 * Source of every data lookup through getDataAccess, so it must be non-null before initDialog
	 * or any listener runs.
	 */
	private LocalDBConns connection;

	/**
	 * Receives the forwarded item events. It stays null in schedule-dialog mode.
	 */
	private ItemListener parent;

	private MediaEventPanel mediaEventPanel;

	/**
	 * Non-null only in schedule-dialog mode. It decides whether listeners are registered and
	 * whether preselections come from the dialog's media pool event.
	 */
	private ScheduleDialog scheduleDialog;

	/**
	 * Standalone mode: the parent gets every handled selection event. The asserts only run when
	 * the JVM enables assertions.
	 */
	public MediaEventPanelController(final ItemListener parent, final MediaEventPanel panel,
			final LocalDBConns connection) {
		this();
		assert (parent != null);
		assert (panel != null);
		this.parent = parent;
		this.mediaEventPanel = panel;
		this.connection = connection;
		// Must run after the fields are set, because it reads scheduleDialog and connection.
		customInit();
	}

	public MediaEventPanelController(final MediaEventPanel panel, ScheduleDialog scheduleDialog) {
		this();
		assert (scheduleDialog != null);
		this.scheduleDialog = scheduleDialog;
		this.mediaEventPanel = panel;
		// In dialog mode the connection comes from the dialog, so both modes share one data access
		// path.
		this.connection = scheduleDialog.getConnection();
		customInit();
	}

	/**
	 * Registers one shared listener on the five radio buttons and four combo boxes, but only
	 * without a schedule dialog. The read-check radio button is disabled whenever the default
	 * read-check option for this connection is off.
	 */
	private void customInit() {
		if (scheduleDialog == null) {
			MediaEventPanelController.MediaEventPanelItemListener lSymItem = new MediaEventPanelController.MediaEventPanelItemListener();
			mediaEventPanel.getRbImport().addItemListener(lSymItem);
			mediaEventPanel.getRbInit().addItemListener(lSymItem);
			mediaEventPanel.getRbCloseTape().addItemListener(lSymItem);
			mediaEventPanel.getRbReadCheck().addItemListener(lSymItem);
			mediaEventPanel.getRbArchivAdjustment().addItemListener(lSymItem);
			mediaEventPanel.getCbMediaPool().addItemListener(lSymItem);
			mediaEventPanel.getCbDrive().addItemListener(lSymItem);
			mediaEventPanel.getCbLoader().addItemListener(lSymItem);
			mediaEventPanel.getCbMediaType().addItemListener(lSymItem);
		}
		if (!DefaultsAccess.getMediaReadCheckOption(connection)) {
			mediaEventPanel.getRbReadCheck().setEnabled(false);
		}
	}

	/**
	 * Leaves every field null. The other constructors call it first and then assign the fields.
	 */
	public MediaEventPanelController() {
	}

	/**
	 * Fills the pool list first, then the loader-driven lists, which can replace the pool list
	 * again. Only in dialog mode does it then restore the drive and media label from the dialog's
	 * event.
	 */
	public void initDialog() {
		fillComboBoxes();
		fillArchivAdjustComboBoxes();
		if (scheduleDialog != null) {
			HwDrives sDrive = getDataAccess().getHwDrive(scheduleDialog.getMediapoolsEvent().getDriveNum());
			if (sDrive != null) {
				mediaEventPanel.getCbDrive().setSelectedItem(sDrive);
			}
			MediapoolsEvents sMedia = scheduleDialog.getMediapoolsEvent();
			if (sMedia != null) {
				int count = mediaEventPanel.getCbMedia().getItemCount();
				// The loop does not break, so the last media whose name starts with the display
				// label wins. For example, label "A1" matches both "A1" and "A10", and the later
				// index ends up selected.
				for (int index = 0; index < count; index++) {
					Media item = mediaEventPanel.getCbMedia().model().getElementAt(index);
					if (item != null && sMedia.getDisplayLabel() != null
							&& item.getName() != null
							&& item.getName().startsWith(sMedia.getDisplayLabel())) {
						mediaEventPanel.getCbMedia().setSelectedIndex(index);
					}
				}
			}
		}
	}

	private void fillComboBoxes() {
		// With Import selected, only data-store pools are offered. Otherwise the free pools are
		// offered, and the flag passed is true unless Archive Adjustment is selected.
		List<MediaPools> mpname = mediaEventPanel.getRbImport().isSelected()
			? getDataAccess().getDataStoreOnlyMediaPoolNames()
			: getDataAccess().getDataStoreFreeMediaPoolNames(!mediaEventPanel.getRbArchivAdjustment().isSelected());
		LabelComboBoxModel<MediaPools> model = mediaEventPanel.getCbMediaPool().model();
		model.clear();
		// The empty-named deselect entry goes in before the real pools, so a cleared box still
		// offers an empty choice.
		model.addDeselectEntry(new MediaPools(""));
		
		if (mpname != null) {	
			mpname.sort(MediaPools.sorter());
			mediaEventPanel.getCbMediaPool().setItems(mpname);
		}
		 if(!mediaEventPanel.getCbMediaPool().isEmpty()) {
			 // Standalone mode keeps the filled list without choosing a pool here.
			 if (scheduleDialog == null) {
				 return;
			 }
			MediaPools mediaPool = getDataAccess().getMediaPool(scheduleDialog.getMediapoolsEvent().getPoolName());
			if (mediaPool != null) {
				 model.setSelectedItem(mediaPool);
			 } else {
				String memorizedMediaPool = getMemorizedMediaPool();
				// A pool remembered in the user settings is used only if it is in the list. It is
				// selected later on the event thread via invokeLater, after the current processing
				// finishes. If there is none, the first entry is selected.
				if (StringUtils.isNotBlank(memorizedMediaPool) && model.contains(memorizedMediaPool)) {
					SwingUtilities.invokeLater(() -> model.setSelectedItem(memorizedMediaPool));
				} else {
					model.setSelectedItem(model.getFirst());
				}
			}
		 }
		
		if (this.scheduleDialog != null && this.scheduleDialog.getMediapoolsEvent() != null) {
			mediaEventPanel.getCbDrive().setSelectedItem(
					getDataAccess().getHwDrive(this.scheduleDialog.getMediapoolsEvent().getDriveNum()));
		}
	}

	/**
	 * Chooses a loader, fills media types and pools for it, picks a pool, fills the drives of that
	 * pool's drive group, and finally runs the pool-change steps for the chosen pool.
	 */
	@SuppressWarnings({"rawtypes","unchecked"})
	private void fillArchivAdjustComboBoxes() {
		List<HwLoaders> loaderNums = getDataAccess().getHwLoaders();
		mediaEventPanel.getCbLoader().model().clear();
		mediaEventPanel.getCbLoader().setItems(loaderNums);
		if (mediaEventPanel.getCbLoader().getItemCount() > 0) {

			if (this.scheduleDialog != null && this.scheduleDialog.getMediapoolsEvent() != null) {
				// In dialog mode the event's loader is selected. If that loader is unknown the
				// selection is cleared, so the default choice below applies.
				HwLoaders loader = getDataAccess().getHwLoader(this.scheduleDialog.getMediapoolsEvent().getLoaderNum());
				if (loader != null) {
					mediaEventPanel.getCbLoader().model().setSelectedItem(loader);
				} else {
					mediaEventPanel.getCbLoader().model().setSelectedItem(null);
				}
			}
			if (mediaEventPanel.getCbLoader().getSelected() == null && loaderNums != null && !loaderNums.isEmpty()) {
				HwLoaders loader = null;
				// Default loader: take the first loader, but if it is DIR_VIRT, switch to the
				// first later non-DIR_VIRT loader. For example, [virt A, virt B, real C] gives C,
				// while [real A, virt B] keeps A.
				for (HwLoaders l : loaderNums) {
					if (loader == null) {
						loader = l;
					} else {
						assert(loader != null);
						if (!LoaderCtrlType.DIR_VIRT.equals(l.getCtrl())
								&& LoaderCtrlType.DIR_VIRT.equals(loader.getCtrl())) {
							loader = l;
							break;
						}
					}
				}
				if (loader != null) {
					mediaEventPanel.getCbLoader().model().setSelectedItem(loader);
				}
			}
		}
		// Media types are reloaded only when a loader is selected. The first entry is then
		// selected even if the list was left unchanged.
		HwLoaders loader = (HwLoaders) mediaEventPanel.getCbLoader().getSelected();
		if (loader != null) {
			List<MediaTypes> mediaTypes = getDataAccess().getMediaTypeByHwLoadersNum(loader.getId());
			Collection mtNames = new ArrayList<>(mediaTypes);
			mediaEventPanel.getCbMediaType().model().clear();
			mediaEventPanel.getCbMediaType().model().setItems(mtNames);
		}
		LabelComboBoxModel<MediaTypes> mediaTypeCBModel = mediaEventPanel.getCbMediaType().model();
		if (!mediaTypeCBModel.isEmpty()) {
			mediaTypeCBModel.setSelectedItem(mediaTypeCBModel.firstElement());
		}
		
		// While the loader box is enabled, the pool list becomes the loader's pools minus CLONE
		// and READ types. A ServiceException leaves pools null, so the list ends up empty.
		if (loader != null && mediaEventPanel.getCbLoader().isEnabled()) {
			List<MediaPools> pools = null;
			try {
				pools = connection.getAccess().getMediaPoolsDao().getByLoader(loader.getId());
			} catch (ServiceException e) {
			}
			if (CollectionUtils.isNotEmpty(pools)) {
				pools.removeIf(
						pool -> MediaPoolType.CLONE.equals(pool.getType()) || MediaPoolType.READ.equals(pool.getType()));
			}

			mediaEventPanel.getCbMediaPool().model().clear();
			mediaEventPanel.getCbMediaPool().setItems(pools);
		}
		 LabelComboBoxModel<MediaPools> mediaPoolCBModel = mediaEventPanel.getCbMediaPool().model();
		 if(	!mediaPoolCBModel.isEmpty()) {
			 MediaPools data = null;
			 // Pool preselection mirrors fillComboBoxes: the event's pool in dialog mode, else the
			 // first entry.
			 if(this.scheduleDialog != null && this.scheduleDialog.getMediapoolsEvent() != null) {
				 data =   getDataAccess().getMediaPool(this.scheduleDialog.getMediapoolsEvent().getPoolName());
			 }
			 if(data != null) {
				 mediaPoolCBModel.setSelectedItem(data);				 
			 }else {
				 mediaPoolCBModel.setSelectedItem(mediaPoolCBModel.firstElement());				 
				 
			 }
		 }
		 MediaPools pool = mediaEventPanel.getCbMediaPool().getSelected();
		if (pool == null) {
			// With no pool selected, the first of all known pools is used for the drive lookup. If
			// there are no pools at all, the method ends here.
			List<MediaPools> pools = getDataAccess().getAllMediaPools();
			if (pools != null && !pools.isEmpty()) {
				pool = pools.get(0);
			}
			if (pool == null) {
				return;
			}
		}
		DriveGroups driveGroup = getDataAccess().getDriveGroupByGrpId(pool.getDriveGroupId());
		LabelComboBoxModel<HwDrives> driveCBModel = mediaEventPanel.getCbDrive().model();
		if (driveGroup != null) {
			mediaEventPanel.getTfDriveGroup().setText(driveGroup.getName());
			List<HwDrives> driveNums = getDataAccess().getHwDrivesByDriveGroup(driveGroup.getId());
			// A drive group without drives ends the method early. The deselect entry, the media
			// type choice and the pool-change steps below are then skipped.
			if (driveNums == null || driveNums.isEmpty()) {
				return;
			}
			driveNums.sort(HwDrives.sorter());

			driveCBModel.clear();
			driveCBModel.setItems(driveNums);

		}
		
		// Adds the empty drive entry after the drives, so firstElement below can still return a
		// real drive.
		driveCBModel.addDeselectEntry(new HwDrives(), "");
		if(!driveCBModel.isEmpty()) {
			// For dialog types whose name starts with MEDIAPOOLS_PROP, the event's drive is
			// restored. Otherwise the first drive is taken.
			if(this.scheduleDialog != null && Strings.CS.startsWith(this.scheduleDialog.getDialogType().name(), ScheduleDialogTypes.MEDIAPOOLS_PROP.name())) {
				driveCBModel.setSelectedItem(getDataAccess().getHwDrive(this.scheduleDialog.getMediapoolsEvent().getDriveNum()));
			} else {
				driveCBModel.setSelectedItem(driveCBModel.firstElement());
			}
		}
		// If the pool holds media, the media type box shows the type of the first media type
		// listed for that pool.
		List<MediaTypes> mediaInPool = getDataAccess().getMediaTypesByMediaPoolName(pool.getName());
		if (mediaInPool != null && !mediaInPool.isEmpty()) {
			mediaEventPanel.getCbMediaType().setSelectedItem(mediaInPool.get(0));
		}

		// Runs the pool-change steps explicitly for the selected pool, so the strategy, drive
		// group, drives and labels are filled even in dialog mode, where no listener is attached.
		mediaPoolCB_itemStateChanged(new ItemEvent(mediaEventPanel.getCbMediaPool(), ItemEvent.ITEM_STATE_CHANGED,
				mediaEventPanel.getCbMediaPool().getSelected(), ItemEvent.SELECTED));
	}

	private String getMemorizedMediaPool() {
		return getDataAccess().getUserSettings().getMediaPool();
	}

	/**
	 * Routes only SELECTED changes, by source, to the matching handler. Deselection events are
	 * ignored.
	 */
	private class MediaEventPanelItemListener implements ItemListener {
		@Override
		public void itemStateChanged(final ItemEvent event) {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				Object object = event.getSource();
				// The pool box is tested first, so its events always take the full pool-change
				// path.
				if (mediaEventPanel.getCbMediaPool().isEvent(event)) {
					MediaEventPanelController.this.mediaPoolCB_itemStateChanged(event);
				} else if (object == mediaEventPanel.getRbImport()) {
					MediaEventPanelController.this.rbImport_itemStateChanged(event);
				} else if (object == mediaEventPanel.getRbInit()) {
					MediaEventPanelController.this.rbInit_itemStateChanged(event);
				} else if (object == mediaEventPanel.getRbCloseTape()) {
					MediaEventPanelController.this.rbCloseTape_itemStateChanged(event);
				} else if (object == mediaEventPanel.getRbReadCheck()) {
					MediaEventPanelController.this.rbReadCheck_itemStateChanged(event);
				} else if (object == mediaEventPanel.getRbArchivAdjustment()) {
					MediaEventPanelController.this.rbArchiveAdjustment_itemStateChanged(event);
				} else if (mediaEventPanel.getCbMediaPool().isEvent(event)) {
					MediaEventPanelController.this.rbAAMediaPoolCB_itemStateChanged(event);
				} else if (mediaEventPanel.getCbDrive().isEvent(event)) {
					MediaEventPanelController.this.rbAACBDriveCB_itemStateChanged(event);
				} else if (mediaEventPanel.getCbLoader().isEvent(event)) {
					MediaEventPanelController.this.rbAALoaderCB_itemStateChanged(event);
				} else if (mediaEventPanel.getCbMediaType().isEvent(event)) {
					MediaEventPanelController.this.rbAAMediaTypeCB_itemStateChanged(event);
				}
			}
		}
	}

	private void rbCloseTape_itemStateChanged(final ItemEvent event) {
		informParentListener(event);
	}

	/** Forwards the event to the parent listener.
	 */
	public void informParentListener(final ItemEvent event) {
		// A parent exists only in standalone mode, so forwarding requires a controller built with
		// a parent listener.
		assert(this.parent != null);
		this.parent.itemStateChanged(event);

	}

	private void rbAAMediaTypeCB_itemStateChanged(final ItemEvent event) {

	}

	@SuppressWarnings({"rawtypes","unchecked"})
	private void rbAALoaderCB_itemStateChanged(final ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			final HwLoaders loader = mediaEventPanel.getCbLoader().getItem(event);
			if (loader == null || !mediaEventPanel.getCbLoader().isEnabled()) {
				return;
			}
			if (Boolean.TRUE.equals(loader.getBarcode())) {
				mediaEventPanel.getCbAdjustmentByBarcode().setVisible(true);
				mediaEventPanel.getCbCheckLabelOnTape().setVisible(true);
			} else {
				mediaEventPanel.getCbAdjustmentByBarcode().setVisible(false);
				mediaEventPanel.getCbCheckLabelOnTape().setVisible(false);
			}
			
			List<MediaPools> pools = null;
			try {
				// A ServiceException leaves pools null, so the pool box is emptied below.
				pools = connection.getAccess().getMediaPoolsDao().getByLoader(loader.getId()); 
			} catch (ServiceException e) {
			}
			if (CollectionUtils.isNotEmpty(pools)) {
				pools.removeIf(pool -> 
					MediaPoolType.CLONE.equals(pool.getType()) || MediaPoolType.READ.equals(pool.getType()));
			}

			/*** MEDIATYPES ***/
			List<MediaTypes> mediaTypes = getDataAccess().getMediaTypeByHwLoadersNum(loader.getId());
			mediaEventPanel.getCbMediaType().model().clear();
			mediaEventPanel.getCbMediaType().setItems(mediaTypes);
			// The first media type is selected directly, because the media type handler does
			// nothing.
			if (!mediaEventPanel.getCbMediaType().isEmpty()) {
				mediaEventPanel.getCbMediaType().setSelectedIndex(0);
			}
			
			/*** MEDIAPOOLS ***/
			mediaEventPanel.getCbMediaPool().model().clear();
			mediaEventPanel.getCbMediaPool().setItems(pools);
			if(!mediaEventPanel.getCbMediaPool().model().isEmpty()) {
				MediaPools pool = null;
				if(scheduleDialog != null && scheduleDialog.getMediapoolsEvent() != null) {
					pool = getDataAccess().getMediaPool(scheduleDialog.getMediapoolsEvent().getPoolName());
				}
				if(pool != null ) {
					mediaEventPanel.getCbMediaPool().model().setSelectedItem(pool);
					
				}else {
					mediaEventPanel.getCbMediaPool().model().setSelectedItem(mediaEventPanel.getCbMediaPool().model().firstElement());
			
				}
			}
			final MediaPools poolname = (MediaPools) mediaEventPanel.getCbMediaPool().model().getSelectedItem();
			
			// An empty pool list only adds the empty drive entry before informing the parent.
			if (poolname == null) {
				mediaEventPanel.getCbDrive().model().addDeselectEntry(new HwDrives(), "");
				this.informParentListener(event);
				return;
			}
			// The pool is looked up again by name, so the drive group id used below comes from the
			// data access and not from the combo item.
			final MediaPools pool = getDataAccess().getMediaPool(poolname.getName());
			
			if (pool == null) {
				this.informParentListener(event);
				return;
			}
			final DriveGroups driveGroup = getDataAccess().getDriveGroupByGrpId(pool.getDriveGroupId());
			
			if (driveGroup != null) {
				mediaEventPanel.getTfDriveGroup().setText(driveGroup.getName());
				List<HwDrives> driveNums = getDataAccess().getHwDrivesByDriveGroup(driveGroup.getId());
				// A drive group without drives leaves the drive box as it was and informs the
				// parent right away.
				if (driveNums == null || driveNums.isEmpty()) {
					this.informParentListener(event);
					return;
				}
				driveNums.sort(HwDrives.sorter());
				mediaEventPanel.getCbDrive().model().clear();
				mediaEventPanel.getCbDrive().setItems(driveNums);
			}
			/*** DRIVES ***/
			mediaEventPanel.getCbDrive().model().addDeselectEntry(new HwDrives(), "");
			if(!mediaEventPanel.getCbDrive().model().isEmpty()) {
				mediaEventPanel.getCbDrive().model().setSelectedItem(mediaEventPanel.getCbDrive().model().firstElement());
			}
		}
		this.informParentListener(event);
	}

	private void rbAACBDriveCB_itemStateChanged(final ItemEvent event) {
		
	}

	private void rbAAMediaPoolCB_itemStateChanged(final ItemEvent event) {
		if  (event.getStateChange() == ItemEvent.SELECTED ) {

			MediaPools pool = mediaEventPanel.getCbMediaPool().getItem(event);
			if (pool == null) {
				return;
			}
			
			List<HwDrives> driveNums = null;
			DriveGroups driveGroup = getDataAccess().getDriveGroupByGrpId(pool.getDriveGroupId());
			if (driveGroup != null) {
				mediaEventPanel.getTfDriveGroup().setText(driveGroup.getName());
				driveNums = driveGroup.getDrives();
				if (driveNums == null || driveNums.isEmpty()) {
					return;
				}
				driveNums.sort(HwDrives.sorter());
				mediaEventPanel.getCbDrive().model().clear();
				mediaEventPanel.getCbDrive().setItems(driveNums);

			}

			/*** DRIVES ***/
			mediaEventPanel.getCbDrive().model().addDeselectEntry(new HwDrives(), "");
			if (!mediaEventPanel.getCbDrive().isEmpty() && driveNums != null && !driveNums.isEmpty()) {
				mediaEventPanel.getCbDrive().setSelectedItem(mediaEventPanel.getCbDrive().getFirst());
			}

			informParentListener(event);
		}
		
	}

	private void rbArchiveAdjustment_itemStateChanged(final ItemEvent event) {
		this.informParentListener(event);
	}

	private void rbReadCheck_itemStateChanged(final ItemEvent event) {
		this.informParentListener(event);
	}

	private void rbImport_itemStateChanged(final ItemEvent event) {
		this.informParentListener(event);
	}

	private void rbInit_itemStateChanged(final ItemEvent event) {
		this.informParentListener(event);
	}

	/**
	 * Mediapool-Combobox
	 */
	private void mediaPoolCB_itemStateChanged(final ItemEvent event) {
		this.mediaPoolCB_itemStateChanged_Interaction1(event);
		this.mediaPoolCB_itemStateChanged_Interaction2(event);
		this.mediaPoolCB_itemStateChanged_Interaction3(event);
		this.mediaPoolCB_itemStateChanged_Interaction5(event);
	}

	private void mediaPoolCB_itemStateChanged_Interaction1(final ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			String strat = null;
			MediaPools mp = mediaEventPanel.getCbMediaPool().model().getItem(event);
			if(mp != null) {
					strat = mp.getMediaStrg();
			}
			// A null pool sets null text on the strategy field.
			mediaEventPanel.getWechselstrategieTextField().setText(strat);
		}
	}

	private void mediaPoolCB_itemStateChanged_Interaction2(final ItemEvent event) {
		if  (event.getStateChange() == ItemEvent.SELECTED ) {
			final MediaPools item = mediaEventPanel.getCbMediaPool().model().getItem(event);
			if(item != null && item.getDriveGroupId() != null) {
				// The drive group name is shown only for pools that have a drive group id.
				mediaEventPanel.getTfDriveGroup().setText(getDataAccess().getDriveGroupByGrpId(item.getDriveGroupId()).getName());
			}
		} 
	}

	private void mediaPoolCB_itemStateChanged_Interaction3(final ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			final LabelComboBoxModel<HwDrives> driveCBModel = mediaEventPanel.getCbDrive().model();
			// The drive list is cleared on every selection. It stays empty when the pool has no
			// drive group id, because the deselect entry is added only inside that branch.
			driveCBModel.clear();
			final MediaPools item = mediaEventPanel.getCbMediaPool().model().getItem(event);
			if (item != null && item.getDriveGroupId() != null) {
				final List<HwDrives> driveNums = getDataAccess().getHwDrivesByDriveGroup(item.getDriveGroupId());
				if (driveNums != null) {	
					driveNums.sort(HwDrives.sorter());
					driveCBModel.setItems(driveNums);	
				}
				driveCBModel.addDeselectEntry(new HwDrives(), "");
				if(!driveCBModel.isEmpty() && driveNums != null && !driveNums.isEmpty()) {
					// The first real drive is selected, not the empty entry, which comes after the
					// drives.
					driveCBModel.setSelectedItem(driveNums.get(0));
				}
			}
		}
	}

	private void mediaPoolCB_itemStateChanged_Interaction5(final ItemEvent event) {
		if  (event.getStateChange() == ItemEvent.SELECTED ) {
			MediaPools pool = mediaEventPanel.getCbMediaPool().model().getItem(event);
			if (pool == null) {
				return;
			}
			// In dialog mode the dialog refreshes its own label box. Otherwise the local update
			// below fills the panel's media box.
			if (scheduleDialog != null) {
				scheduleDialog.updateBandLabelCB(pool.getName());
			} else {
				updateBandLabelCB(pool.getName());
			}
		}
	}

	private void updateBandLabelCB(final String pool) {
			// The label box always keeps an empty entry first. A blank pool name leaves only that
			// entry.
			LabelComboBoxModel<Media> labelModel = mediaEventPanel.getCbMedia().model();
			labelModel.clear();
			labelModel.addDeselectEntry(new Media(), "");
			
		if (StringUtils.isNotBlank(pool)) {
			// Lists the media of the named pool, with the filter's deprecated flag set. A null
			// result leaves only the empty entry.
			final MediaFilter filter = new MediaFilter();
			filter.setPool(pool);
			filter.setFilterDeprecated(true);
			List<Media> infos = getDataAccess().filterMedia(filter);
			if (infos != null) {
				labelModel.setItems(infos);
			}
			
		}
	}
	
	/**
	 * Every lookup goes through the connection's data access, so this fails while connection is
	 * null.
	 */
	private RMIDataAccess getDataAccess() {
		return this.connection.getAccess();
	}
	
}
