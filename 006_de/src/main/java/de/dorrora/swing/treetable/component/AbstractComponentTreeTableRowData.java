/*
 * Row data for tree-table rows that turns one domain entity into the text, icon, tooltip and
 * location shown for it. getValueAt sends the name and location columns to getLabel and
 * getLocation and every other column to the subclass hook getValueFromEntityAt, while setValueAt
 * joins the parent's write with setValueForEntityAt. getLabel, getIcon and getLocation each test
 * the entity's runtime type in an instanceof chain, so the first matching branch decides. Flags
 * stored as custom properties on the row or on the table model choose which decorations appear.
 * getEolDateFromMedia lets subclasses derive a medium's end-of-life state and stores the reference
 * time it uses in a row property.
 */
package de.dorrora.swing.treetable.component;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.media.model.EolDate;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.gui.common.colors.StateColorModes;
import de.dorrora.sesam.gui.common.colors.StateColorUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.LoaderContents;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.interfaces.IEventsEntity;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.gui.client.datastores.utils.DatastoresDataSizeUtil;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.LoaderCheckLbl;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.type.UpdateState;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.icons.ClockIcon;
import de.dorrora.sesam.ui.images.registry.ColorMaskDescriptor;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.nodes.GroupNode;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowData;

import java.awt.Color;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class AbstractComponentTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>> extends AbstractTreeTableRowData<TM> {

	private static final long serialVersionUID = 5462304449039823178L;

	/**
	 * Keys for per-row custom properties read through getCustomProperty; Boolean flags are tested
	 * with Boolean.TRUE.equals, so an unset key acts like false.
	 */
	public static final String PROPERTY_CLIENT_IS_RDS = "Property.Clients.Is.Rds";
	public static final String PROPERTY_HAS_DATASTORE_PARENT = "Property.Has.Datastore.Parent";
	public static final String PROPERTY_MEDIA_POOL_LABEL_ADD_DRIVE_GROUP = "Property.MediaPool.Label.Add.Drive.Group";
	public static final String PROPERTY_IS_DEFAULT_MEDIA_POOL = "Property.Is.Default.MediaPool";
	public static final String PROPERTY_EVENT_LABEL_USE_SCHEDULE_NAME = "Property.Event.Label.Use.Schedule.Name";
	public static final String PROPERTY_EVENT_NEXT_EXEC = "Property.Event.NextExec";
	public static final String PROPERTY_MIGRATION_IS_REPLICATION = "Property.Migration.Is.Replication";
	public static final String PROPERTY_EVENT_OBJECT_EXEC = "Property.Event.Schedule.Exec";
	public static final String PROPERTY_EVENT_SCHEDULE_EXEC = "Property.Event.Schedule.Exec";
	/**
	 * Read by isTimeInFuture as the reference "now"; when absent, the local time is stored under
	 * this key on first use.
	 */
	public static final String PROPERTY_CURRENT_SERVER_TIME = "Property.Current.Server.Time";

	public static final String PROPERTY_CLIENT_NAME = "Property.Client.Name";
	/**
	 * When set, getIcon uses this update state in place of the client's computed one.
	 */
	public static final String PROPERTY_CLIENT_UPDATE_STATE_OVERWRITE = "Property.Clients.UpdateState.Overwrite";
	public static final String PROPERTY_CLIENT_UPDATE_MESSAGE_OVERWRITE = "Property.Clients.UpdateMessage.Overwrite";

	public static final String PROPERTY_LOADER_NAME = "Property.Loader.Name";
	public static final String PROPERTY_DRIVE_GROUP_NAME = "Property.DriveGroup.Name";
	public static final String PROPERTY_LOCATION_NAME = "Property.Location.Name";

	public static final String PROPERTY_COMMAND_PREVIEW = "Property.Command.Preview";
	public static final String PROPERTY_DRIVE = "Property.Drive";
	public static final String PROPERTY_DRIVES = "Property.Drives";
	public static final String PROPERTY_SOURCE_DRIVE = "Property.Source.Drive";
	public static final String PROPERTY_TARGET_DRIVE = "Property.Target.Drive";


	public AbstractComponentTreeTableRowData(IEntity<?> entity, TM tableModel, boolean writeThrough) {
		super(entity, tableModel, writeThrough);
	}

	/**
	 * The name column is checked before the location column, so if a subclass returns the same
	 * index for both, that column shows the label.
	 */
	@Override
	public Object getValueAt(int columnIndex) {
		Object value = null;
		if (columnIndex == getNameColumnIndex()) {
			value = getLabel();
		} else if (columnIndex == getLocationColumnIndex()) {
			value = getLocation();
		} else {
			value = getValueFromEntityAt(getEntity(), columnIndex);
		}
		return value;
	}

	/**
	 * The parent's write runs first and the entity hook always runs after it, because |= does not
	 * short-circuit; the result is true if either reports a change.
	 */
	@Override
	public boolean setValueAt(Object value, int columnIndex) {
		boolean changed = super.setValueAt(value, columnIndex);
		changed |= setValueForEntityAt(getEntity(), value, columnIndex);
		return changed;
	}


	/**
	 * Column positions that getValueAt and getTooltipAt compare against; an index no column has
	 * means that branch never matches.
	 */
	protected abstract int getNameColumnIndex();
	protected abstract int getLocationColumnIndex();

	/**
	 * Default for all columns other than name and location; subclasses override it to read further
	 * entity values, otherwise those cells show null.
	 */
	protected Object getValueFromEntityAt(IEntity<?> entity, int columnIndex) {
		return null;
	}

	/**
	 * Returning false by default leaves setValueAt's result to the parent alone unless a subclass
	 * maps writes to the entity.
	 */
	protected boolean setValueForEntityAt(IEntity<?> entity, Object value, int columnIndex) {
		return false;
	}

	/**
	 * Picks the label by entity type and never returns null: a null or blank result from any
	 * branch becomes the empty string.
	 */
	public String getLabel() {
		IEntity<?> entity = getEntity();
		String label = null;
		// Server connections show their server name; locations show the bare name in tree view
		// mode and the display label in other modes.
		if (entity instanceof LocalDBConns)
			label = ((LocalDBConns)entity).getServerName();
		else if (entity instanceof Locations)
			label = getTableModel().isTreeViewMode() ? ((Locations)entity).getName() : ((Locations)entity).getDisplayLabel();
		else if (entity instanceof HwDrives) {
			HwDrives drive = (HwDrives)entity;
			// A blank drive name is replaced by "-", so a nameless drive with id 5 formats the
			// pattern with ("-", 5).
			label = I18n.get("AbstractComponentTreeTableRowData.Label.Drive", StringUtils.isNotBlank(drive.getName()) ? drive.getName() : "-", drive.getId());
		} else if (entity instanceof HwLoaders) {
			HwLoaders loader = (HwLoaders)entity;
			// Loader id 0 gets a fixed label; for others a blank name falls back to the localized
			// loader text formatted with the id, and that name plus the id fill the row's loader
			// pattern.
			if (loader.getId() == 0)
				label = I18n.get("Label.VirtualLoader");
			else {
				String name = StringUtils.isNotBlank(loader.getName()) ? loader.getName() : I18n.get("Label.Loader", loader.getId());
				label = I18n.get("AbstractComponentTreeTableRowData.Label.Loader",
						name, loader.getId());
			}
		} else if (entity instanceof MediaPools) {
			MediaPools mediaPool = (MediaPools) entity;
			label = mediaPool.getDisplayLabel();
			// The suffix needs both the flag set to TRUE and a non-blank drive group name, e.g.
			// pool "Pool1" with group "DG" gives "Pool1 (DG)"; the group name property is cast to
			// String, so it must hold a String or null.
			if (Boolean.TRUE.equals(getCustomProperty(PROPERTY_MEDIA_POOL_LABEL_ADD_DRIVE_GROUP))) {
				if (StringUtils.isNotBlank((String) getCustomProperty(PROPERTY_DRIVE_GROUP_NAME))) {
					label = label + " (" + getCustomProperty(PROPERTY_DRIVE_GROUP_NAME) + ")";
				}
			}
		} else if (entity instanceof IEventsEntity) {
			// The object label is the default; with the schedule-name flag it becomes the schedule
			// name, or a "without schedule" text when that name is blank.
			IEventsEntity event = (IEventsEntity)entity;
			String eventLabel = event.getObjectLabel();
			if (Boolean.TRUE.equals(getCustomProperty(PROPERTY_EVENT_LABEL_USE_SCHEDULE_NAME)))
				eventLabel = StringUtils.isNotBlank(event.getScheduleName()) ? event.getScheduleName() : I18n.get("Label.WithoutSchedule");

			// Type
			String action = null;
			// An action is only found for media pool events and task events; the pattern then gets
			// the priority, 1 or 0 for whether an action exists, the action text or "", and the
			// label.
			if (event instanceof MediapoolsEvents) {
				MediapoolsEvents e = (MediapoolsEvents)event;
				if (e.getAction() != null)
					action = e.getAction().toString();
			} else if (event instanceof TaskEvents) {
				TaskEvents e = (TaskEvents)event;
				if (e.getFdiType() != null && e.getFdiType().getCfdi() != null)
					action = e.getFdiType().getCfdi().toString();
			}
			label = I18n.get("Label.PrioAndName",
					event.getPriority(),
					StringUtils.isNotBlank(action) ? 1 : 0,
							StringUtils.isNotBlank(action) ? action : "",
									eventLabel);
		} else if (entity instanceof Terms) {
			// Terms with a blank display label fall back to the "without next execution" text, so
			// such rows are never left unlabeled.
			label = getDisplayLabel();
			if (StringUtils.isBlank(label))
				label = I18n.get("Label.WithoutNextExec");
		} else
			label = getDisplayLabel();
		return StringUtils.isNotBlank(label) ? label : "";
	}

	/**
	 * Chooses an icon by entity type and may return null, for instance when no branch matches or a
	 * term has no next execution time.
	 */
	public Icon getIcon() {
		Icon icon = null;
		IEntity<?> entity = getEntity();
		// Group nodes are tested first and keep the icon they carry.
		if (entity instanceof GroupNode) {
			icon = ((GroupNode)entity).getIcon();
		} else if (entity instanceof LocalDBConns) {
			icon = ImageRegistry.getInstance().getOverlayImageIcon("server");
		} else if (entity instanceof Locations) {
			Locations location = (Locations)entity;
			if (LocationType.SECONDARY.equals(location.getLocationType()))
				icon = ImageRegistry.getInstance().getImageIcon("data_mover_group");
			else
				icon = ImageRegistry.getInstance().getImageIcon("location");
		} else if (entity instanceof Clients) {
			Clients client = (Clients)entity;
			// Only an exec value equal to Long 1 counts as enabled; null or any other number means
			// disabled.
			Boolean enabled = Long.valueOf(1L).equals(client.getExec());
			Object isRds = getCustomProperty(PROPERTY_CLIENT_IS_RDS);
			OverlayImageDescriptor accessibleOverlay = null;
			OverlayImageDescriptor updateOverlay = null;
			OverlayImageDescriptor stateOverlay = null;
			// The broken-access overlay needs the model's access decoration flag and an enabled
			// client, and it appears when the access state is null or 1.
			if (Boolean.TRUE.equals(getTableModel().getCustomProperty("Property.Decorate.Access.State")) && enabled) {
				if (client.getAccessState() == null || client.getAccessState().intValue() == 1)
					accessibleOverlay = DefaultOverlayImageDescriptors.CLAMP_BROKEN;
			}
			// A row override of the update state wins over the computed one; IN_PROGRESS, QUEUED
			// and UPDATEABLE share one overlay, ERROR and NEWER_THAN_SERVER get their own, and
			// every other state adds none.
			if (Boolean.TRUE.equals(getTableModel().getCustomProperty("Property.Decorate.Update.State"))) {
				UpdateState updateState = (UpdateState)getCustomProperty(PROPERTY_CLIENT_UPDATE_STATE_OVERWRITE);
				if (updateState == null)
					updateState = client.getComputedUpdateState();
				if (updateState != null) {
					switch (updateState) {
					case IN_PROGRESS:
					case QUEUED:
					case UPDATEABLE:
						updateOverlay = DefaultOverlayImageDescriptors.UPDATE;
						break;
					case ERROR:
						updateOverlay = DefaultOverlayImageDescriptors.UPDATE_ERROR;
						break;
					case NEWER_THAN_SERVER:
						updateOverlay = DefaultOverlayImageDescriptors.UPDATE_WARNING;
						break;
					default:
						break;
					}
				}
			}
			// Folds the results of child task rows into one state: running, queued, waiting,
			// initialising and deleted results are skipped, ERROR or CANCELLED set ERROR, and
			// SUCCESSFUL or INFO set SUCCESSFUL only while nothing is set yet. Children
			// [SUCCESSFUL, CANCELLED, SUCCESSFUL] go null to SUCCESSFUL to ERROR and stay ERROR,
			// giving the bad-state overlay. Non-task children and other states leave the result
			// unchanged.
			if (Boolean.TRUE.equals(getTableModel().getCustomProperty("Property.Decorate.Children.State"))) {
				AbstractTreeTableRow row = getRow();
				if (row != null) {
					StateType computedState = null;
					List<?> children = row.getChildren();
					if (children != null && !children.isEmpty()) {
						for (Object child : children) {
							if (!(child instanceof AbstractTreeTableRow))
								continue;
							IEntity<?> childEntity = ((AbstractTreeTableRow)child).getEntity();
							if (childEntity instanceof Tasks) {
								Tasks task = (Tasks)childEntity;
								StateType state = task.getResultsSts();
								if (StateType.ACTIVE.equals(state) || 
										StateType.IN_QUEUE.equals(state) |
										StateType.WAITING.equals(state) ||
										StateType.INITIALISATION.equals(state) ||
										StateType.DELETED.equals(state) ||
										StateType.PARTIALLY_DELETED.equals(state)) {
									// Ignore results of running, queued or deleted tasks
									continue;
								}
								if (StateType.ERROR.equals(state) || StateType.CANCELLED.equals(state)) {
									computedState = StateType.ERROR;
									continue;
								}
								if (StateType.SUCCESSFUL.equals(state) || StateType.INFO.equals(state)) {
									if (computedState == null) {
										computedState = StateType.SUCCESSFUL;
										continue;
									}
								}
							}
						}
					}
					if (computedState != null) {
						switch (computedState) {
						case ERROR:
							stateOverlay = DefaultOverlayImageDescriptors.STATE_BAD;
							break;
						case SUCCESSFUL:
							stateOverlay = DefaultOverlayImageDescriptors.STATE_OK;
							break;
						default:
							break;
						}
					}
				}
			}
			// Id 0 is tested before the RDS flag, so client 0 always gets the server image even if
			// it is marked RDS.
			String imageId = "client";
			if (Long.valueOf(0L).equals(client.getId()))
				imageId = "server";
			else if (Boolean.TRUE.equals(isRds))
				imageId = "rds";

			// With access decoration on, an enabled client puts the broken-access overlay in the
			// slot ahead of the update overlay, so a client with broken access hides its update
			// badge.
			if (Boolean.TRUE.equals(getTableModel().getCustomProperty("Property.Decorate.Access.State"))) {
				if (Boolean.TRUE.equals(enabled))
					icon = ImageRegistry.getInstance().getOverlayImageIcon(imageId, accessibleOverlay != null ? accessibleOverlay : updateOverlay, stateOverlay);
				else
					icon = accessibleOverlay == null ? ImageRegistry.getInstance().getOverlayImageIcon(imageId, DefaultOverlayImageDescriptors.OFF, stateOverlay) : ImageRegistry.getInstance().getDisabledImageIcon(imageId, stateOverlay);
			} else {
				// Without access decoration a disabled client gets the disabled image and keeps
				// only its state overlay; the update overlay is dropped.
				icon = Boolean.TRUE.equals(enabled) ? ImageRegistry.getInstance().getOverlayImageIcon(imageId, updateOverlay, stateOverlay) : ImageRegistry.getInstance().getDisabledImageIcon(imageId, stateOverlay);
			}
		} else if (entity instanceof HwDrives) {
			HwDrives drive = (HwDrives)entity;
			// The disk test comes before the clean bit, so a disk drive with the clean bit set
			// still shows the hard disk overlay.
			if (drive.getDriveType() != null && drive.getDriveType().isDisk())
				icon = ImageRegistry.getInstance().getOverlayImageIcon("drive", DefaultOverlayImageDescriptors.HARDDISK);
			else if (Boolean.TRUE.equals(((HwDrives)entity).getCleanBit()))
				icon = ImageRegistry.getInstance().getOverlayImageIcon("drive", DefaultOverlayImageDescriptors.CLEAN);
			else
				icon = ImageRegistry.getInstance().getImageIcon("drive");
		} else if (entity instanceof HwLoaders) {
			HwLoaders loader = (HwLoaders)entity;
			// Loader id 0, the one getLabel shows as virtual, is tinted with a blue UI color and
			// uses the blue media overlay.
			if (loader.getId() == 0)
				icon = ImageRegistry.getInstance().getOverlayImageIcon("loader", UIManager.getColor("Sesam.Color.Blue"), DefaultOverlayImageDescriptors.MEDIA_BLUE);
			else
				icon = ImageRegistry.getInstance().getOverlayImageIcon("loader", DefaultOverlayImageDescriptors.MEDIA);
		} else if (entity instanceof Tasks || entity instanceof TaskGroups) {
			StateType stateType;
			Boolean exec;
			String image;
			OverlayImageDescriptor overlay;
			// Tasks carry the backup overlay on the task image; task groups use their own image
			// with no base overlay.
			if (entity instanceof Tasks) {
				stateType = ((Tasks)entity).getResultsSts();
				exec = ((Tasks)entity).getExec();
				image = "task";
				overlay = DefaultOverlayImageDescriptors.BACKUP;
			} else {
				stateType = ((TaskGroups)entity).getResultsSts();
				exec = ((TaskGroups)entity).getExec();
				image = "tskgroup";
				overlay = null;
			}
			// A null state skips the switch, since switching on a null enum throws
			// NullPointerException.
			if (stateType == null)
				icon = ImageRegistry.getInstance().getOverlayImageIcon(image, overlay);
			else {
				OverlayImageDescriptor stateOverlay = null;
				// State overlays only appear with the model's result decoration flag; states
				// without a case here, such as WAITING, get the unknown-state overlay.
				if (Boolean.TRUE.equals(getTableModel().getCustomProperty("Property.Decorate.Result.State"))) {
					switch (stateType) {
					case ERROR:
						stateOverlay = DefaultOverlayImageDescriptors.STATE_BAD;
						break;
					case SUCCESSFUL:
						stateOverlay = DefaultOverlayImageDescriptors.STATE_OK;
						break;
					case CANCELLED:
						stateOverlay = DefaultOverlayImageDescriptors.STATE_CANCELLED;
						break;
					case INFO:
						stateOverlay = DefaultOverlayImageDescriptors.STATE_WARNING;
						break;
					case ACTIVE:
						stateOverlay = DefaultOverlayImageDescriptors.STATE_ACTIVE;
						break;
					case IN_QUEUE:
						stateOverlay = DefaultOverlayImageDescriptors.STATE_INQUEUE;
						break;
					default:
						stateOverlay = DefaultOverlayImageDescriptors.STATE_UNKNOWN;
						break;
					}
				}
				icon = ImageRegistry.getInstance().getOverlayImageIcon(image, overlay, stateOverlay);
			}

			// Runs after the state icon is built: an exec value that is not TRUE, null included,
			// replaces it with the disabled image carrying only the base overlay, so the state
			// overlay is lost.
			if (!Boolean.TRUE.equals(exec))
				icon = ImageRegistry.getInstance().getDisabledImageIcon(image, overlay);
		} else if (entity instanceof RestoreTasks) {
			icon = ImageRegistry.getInstance().getOverlayImageIcon("task", DefaultOverlayImageDescriptors.RESTORE);
		} else if (entity instanceof MigrationTasks) {
			// Migration tasks show the migration overlay unless their replication type reports any
			// replication.
			OverlayImageDescriptor overlay = DefaultOverlayImageDescriptors.MIGRATION_CENTER;
			ReplicationTypes type = ((MigrationTasks)entity).getReplicationType();
			if (type != null && type.isAnyReplication())
				overlay = DefaultOverlayImageDescriptors.REPLICATION_CENTER;
			icon = ImageRegistry.getInstance().getOverlayImageIcon("task", overlay);
		} else if (entity instanceof DataStores) {
			final DataStores datastore = (DataStores)entity;
			assert datastore != null;
			// The model's icon mode selects state colors, fill level, or, for any other value or
			// null, the plain image; access mode "read" in any letter case adds the lock overlay.
			String dsIconMode = (String)getTableModel().getCustomProperty("Property.Decorate.Ds.Icon.Mode");
			final boolean readOnly = Strings.CI.equalsAny(datastore.getAccessMode(), "read");
			if (Strings.CS.equals(dsIconMode, "dsIconModeState")) {
				// Status, sanity and clone status each give one band color; a band whose color
				// equals the unknown-state color is set to null and later drawn with the
				// transparent color.
				Color col1 = StateColorUtils.getStateColor(datastore.getStatus(), StateColorModes.DATASTORE);
				Color col2 = StateColorUtils.getStateColor(datastore.getSanityStatus(), StateColorModes.DATASTORE);
				Color col3 = StateColorUtils.getStateColor(datastore.getCloneStatus(), StateColorModes.DATASTORE);
				Color unknown = UIManager.getColor("Sesam.Color.State.Unknown");
				if (col1.equals(unknown))
					col1 = null;
				if (col2.equals(unknown))
					col2 = null;
				if (col3.equals(unknown))
					col3 = null;
				// Integer.decode accepts decimal, "0x" hex or leading-zero octal, and text it
				// cannot parse counts as 0. If bit 2, 4 or 8 is set, all three bands take the
				// color looked up for "X": "0x4" gives 4, 4 & 0x4 > 0, so every band is repainted,
				// while "1" changes nothing.
				String fsckState = datastore.getFsckStatus();
				if (StringUtils.isNotBlank(fsckState)) {
					int s = 0;
					try {
						s = Integer.decode(fsckState);
					} catch (NumberFormatException neverMind) {}
					if (((s & 0x2) > 0) || ((s & 0x4) > 0) || ((s & 0x8) > 0)) {
						Color c = StateColorUtils.getStateColor("X", StateColorModes.DATASTORE);
						col1 = c;
						col2 = c;
						col3 = c;
					}
				}
				// The color map id joins the three RGB ints with ":" and writes "null" for empty
				// bands, e.g. pure red then two empty bands gives "-65536:null:null". Each id is
				// registered only once and maps the three gray mask shades 214, 235 and 246 to the
				// band colors. With all bands empty no id is built and the plain image is used.
				String colorMapId = null;
				if (col1 != null || col2 != null || col3 != null) {
					colorMapId = col1 != null ? String.valueOf(col1.getRGB()) : "null";
					colorMapId += ":" + (col2 != null ? String.valueOf(col2.getRGB()) : "null");
					colorMapId += ":" + (col3 != null ? String.valueOf(col3.getRGB()) : "null");
					if (!ImageRegistry.getInstance().hasColorMap(colorMapId)) {
						ColorMaskDescriptor[] colorMap = new ColorMaskDescriptor[3];
						colorMap[0] = new ColorMaskDescriptor(new Color(214, 214, 214), col1 != null ? col1 : UIManager.getColor("Sesam.Color.State.Transparent"));
						colorMap[1] = new ColorMaskDescriptor(new Color(235, 235, 235), col2 != null ? col2 : UIManager.getColor("Sesam.Color.State.Transparent"));
						colorMap[2] = new ColorMaskDescriptor(new Color(246, 246, 246), col3 != null ? col3 : UIManager.getColor("Sesam.Color.State.Transparent"));
						ImageRegistry.getInstance().addColorMap(colorMapId, colorMap);
					}
				}
				// The filled image is only used when a color map id exists.
				if (readOnly)
					icon = ImageRegistry.getInstance().getOverlayImageIcon(StringUtils.isNotBlank(colorMapId) ? "datastore_filled" : "datastore", colorMapId, DefaultOverlayImageDescriptors.LOCK);
				else
					icon = ImageRegistry.getInstance().getImageIcon(StringUtils.isNotBlank(colorMapId) ? "datastore_filled" : "datastore", colorMapId);
			} else if (Strings.CS.equals(dsIconMode, "dsIconModeUtilization")) {
				// Values that are not Double fall back to capacity 1.0, fill 0.0 and high water
				// mark 0.0 before the comparison. Fill at or above capacity is bad, at or above
				// the high water mark is a warning, anything lower is OK: capacity 100, fill 85
				// and mark 80 give the warning map.
				double capacity = datastore.getCapacity() instanceof Double ? DatastoresDataSizeUtil.convertToBytes(datastore.getCapacity()) : 1.0;
				double filled = datastore.getFilled() instanceof Double ? DatastoresDataSizeUtil.convertToBytes(datastore.getFilled()) : 0.0;
				double hwm = datastore.getHighWaterMark() instanceof Double ? DatastoresDataSizeUtil.convertToBytes(datastore.getHighWaterMark()) : 0.0;
				String colorMapId = "dsFillOK";
				if (filled >= capacity)
					colorMapId = "dsFillBad";
				else if (filled >= hwm)
					colorMapId = "dsFillWarning";
				if (readOnly)
					icon = ImageRegistry.getInstance().getOverlayImageIcon("datastore_filled", colorMapId, DefaultOverlayImageDescriptors.LOCK);
				else
					icon = ImageRegistry.getInstance().getImageIcon("datastore_filled", colorMapId);
			} else if (readOnly)
				icon = ImageRegistry.getInstance().getOverlayImageIcon("datastore", DefaultOverlayImageDescriptors.LOCK);
			else
				icon = ImageRegistry.getInstance().getImageIcon("datastore");
		} else if (entity instanceof MediaPools) {
			String iconName = null;
			OverlayImageDescriptor overlay = null;
			OverlayImageDescriptor defaultOverlay = null;
			// A pool under a datastore shows the datastore image with the hard disk overlay; a
			// read type or read access mode replaces that overlay with the lock. An inactive pool,
			// or one whose availability is explicitly FALSE (null does not count), gets the
			// disabled image.
			if (Boolean.TRUE.equals(getCustomProperty(PROPERTY_HAS_DATASTORE_PARENT))) {
				iconName = "datastore";
				overlay = DefaultOverlayImageDescriptors.HARDDISK;
			} else {
				iconName = "mediapool";
			}
			assert StringUtils.isNotBlank(iconName);
			if (Boolean.TRUE.equals(getCustomProperty(PROPERTY_IS_DEFAULT_MEDIA_POOL)))
				defaultOverlay = DefaultOverlayImageDescriptors.CHECK_LEFT;
			if (MediaPoolType.READ.equals(((MediaPools)entity).getType()) || HwDriveAccessMode.READ.equals(((MediaPools)entity).getAccessMode()))
				overlay = DefaultOverlayImageDescriptors.LOCK;
			if (Boolean.TRUE.equals(((MediaPools)entity).getInactive()) || Boolean.FALSE.equals(((MediaPools)entity).getIsAvailable()))
				icon = ImageRegistry.getInstance().getDisabledImageIcon(iconName, overlay, defaultOverlay);
			else
				icon = ImageRegistry.getInstance().getOverlayImageIcon(iconName, overlay, defaultOverlay);
		} else if (entity instanceof DriveGroups) {
			DriveGroups driveGroup = (DriveGroups)entity;
			List<HwDrives> drives = driveGroup.getDrives();
			// A group counts as disk only when it has drives and none has a known non-disk type;
			// drives with a null type do not count against it. The labeled break leaves the check
			// at the first non-disk drive.
			boolean isDisk = drives != null && !drives.isEmpty();
			diskCheck:
				if (isDisk) {
					for (HwDrives otherDrive : drives) {
						if (otherDrive.getDriveType() != null && !otherDrive.getDriveType().isDisk()) {
							isDisk = false;
							break diskCheck;
						}
					}
				}
			if (isDisk)
				icon = ImageRegistry.getInstance().getOverlayImageIcon("drivegroup", DefaultOverlayImageDescriptors.HARDDISK);
			else
				icon = ImageRegistry.getInstance().getImageIcon("drivegroup");
		} else if (entity instanceof Media) {
			String iconName = null;
			OverlayImageDescriptor overlay = null;
			// Media under a datastore show the drive image with the hard disk overlay; all others
			// show the media image.
			if (Boolean.TRUE.equals(getCustomProperty(PROPERTY_HAS_DATASTORE_PARENT))) {
				iconName = "drive";
				overlay = DefaultOverlayImageDescriptors.HARDDISK;
			} else {
				iconName = "media";
			}
			assert StringUtils.isNotBlank(iconName);
			icon = ImageRegistry.getInstance().getOverlayImageIcon(iconName, overlay);
		} else if (entity instanceof Commands) {
			icon = ImageRegistry.getInstance().getOverlayImageIcon("task", DefaultOverlayImageDescriptors.START);
		} else if (entity instanceof CommandEvents) {
			CommandEvents ce = (CommandEvents)entity;
			// The event is enabled only when its exec is TRUE; a FALSE exec property on the row
			// forces the disabled image, while an unset property leaves exec in charge. The event
			// branches below repeat this with their own overlays.
			boolean isExecuteEnabled = Boolean.TRUE.equals(ce.getExec());
			Object scheduleExec = getCustomProperty(PROPERTY_EVENT_SCHEDULE_EXEC);
			Object objectExec = getCustomProperty(PROPERTY_EVENT_SCHEDULE_EXEC);
			if (Boolean.FALSE.equals(scheduleExec) || Boolean.FALSE.equals(objectExec))
				isExecuteEnabled = false;
			if (isExecuteEnabled)
				icon = ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.START);
			else
				icon = ImageRegistry.getInstance().getDisabledImageIcon("event_raw", DefaultOverlayImageDescriptors.START);
		} else if (entity instanceof MediapoolsEvents) {
			MediapoolsEvents mpe = (MediapoolsEvents)entity;
			boolean isExecuteEnabled = Boolean.TRUE.equals(mpe.getExec());
			Object scheduleExec = getCustomProperty(PROPERTY_EVENT_SCHEDULE_EXEC);
			Object objectExec = getCustomProperty(PROPERTY_EVENT_SCHEDULE_EXEC);
			if (Boolean.FALSE.equals(scheduleExec) || Boolean.FALSE.equals(objectExec))
				isExecuteEnabled = false;
			if (isExecuteEnabled)
				icon = ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.MEDIA);
			else
				icon = ImageRegistry.getInstance().getDisabledImageIcon("event_raw", DefaultOverlayImageDescriptors.MEDIA);
		} else if (entity instanceof MigrationEvents) {
			OverlayImageDescriptor overlay = null;
			MigrationEvents me = (MigrationEvents)entity;
			// The row's replication flag picks the replication overlay; without it the event shows
			// the migration overlay.
			if (Boolean.TRUE.equals(getCustomProperty(PROPERTY_MIGRATION_IS_REPLICATION)))
				overlay = DefaultOverlayImageDescriptors.REPLICATION;
			else
				overlay = DefaultOverlayImageDescriptors.MIGRATION;
			boolean isExecuteEnabled = Boolean.TRUE.equals(me.getExec());
			Object scheduleExec = getCustomProperty(PROPERTY_EVENT_SCHEDULE_EXEC);
			Object objectExec = getCustomProperty(PROPERTY_EVENT_SCHEDULE_EXEC);
			if (Boolean.FALSE.equals(scheduleExec) || Boolean.FALSE.equals(objectExec))
				isExecuteEnabled = false;
			if (isExecuteEnabled)
				icon = ImageRegistry.getInstance().getOverlayImageIcon("event_raw", overlay);
			else
				icon = ImageRegistry.getInstance().getDisabledImageIcon("event_raw", overlay);
		} else if (entity instanceof NewdayEvents) {
			NewdayEvents ne = (NewdayEvents)entity;
			boolean isExecuteEnabled = Boolean.TRUE.equals(ne.getExec());
			Object scheduleExec = getCustomProperty(PROPERTY_EVENT_SCHEDULE_EXEC);
			Object objectExec = getCustomProperty(PROPERTY_EVENT_SCHEDULE_EXEC);
			if (Boolean.FALSE.equals(scheduleExec) || Boolean.FALSE.equals(objectExec))
				isExecuteEnabled = false;			if (isExecuteEnabled)
				icon = ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.NEWDAY);
			else
				icon = ImageRegistry.getInstance().getDisabledImageIcon("event_raw", DefaultOverlayImageDescriptors.NEWDAY);
		} else if (entity instanceof RestoreEvents) {
			RestoreEvents re = (RestoreEvents)entity;
			boolean isExecuteEnabled = Boolean.TRUE.equals(re.getExec());
			Object scheduleExec = getCustomProperty(PROPERTY_EVENT_SCHEDULE_EXEC);
			Object objectExec = getCustomProperty(PROPERTY_EVENT_SCHEDULE_EXEC);
			if (Boolean.FALSE.equals(scheduleExec) || Boolean.FALSE.equals(objectExec))
				isExecuteEnabled = false;			if (isExecuteEnabled)
				icon = ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.RESTORETASK);
			else
				icon = ImageRegistry.getInstance().getDisabledImageIcon("event_raw", DefaultOverlayImageDescriptors.RESTORETASK);
		} else if (entity instanceof TaskEvents) {
			OverlayImageDescriptor overlay = null;
			TaskEvents event = (TaskEvents)entity;
			// Task events for a group get the task group overlay, others the backup task overlay.
			if (Boolean.TRUE.equals(event.getGrpFlag()))
				overlay = DefaultOverlayImageDescriptors.TASKGROUP;
			else
				overlay = DefaultOverlayImageDescriptors.BACKUPTASK;
			boolean isExecuteEnabled = Boolean.TRUE.equals(event.getExec());
			Object scheduleExec = getCustomProperty(PROPERTY_EVENT_SCHEDULE_EXEC);
			Object objectExec = getCustomProperty(PROPERTY_EVENT_SCHEDULE_EXEC);
			if (Boolean.FALSE.equals(scheduleExec) || Boolean.FALSE.equals(objectExec))
				isExecuteEnabled = false;			if (isExecuteEnabled)
				icon = ImageRegistry.getInstance().getOverlayImageIcon("event_raw", overlay);
			else
				icon = ImageRegistry.getInstance().getDisabledImageIcon("event_raw", overlay);

		} else if (entity instanceof Terms) {
			// Terms draw a clock for their next execution time; with no time there is no icon.
			Date nextExec = ((Terms)entity).getNextExec();
			if (nextExec != null)
				icon = new ClockIcon(nextExec);
		} else if (entity instanceof Schedules) {
			Schedules schedule = (Schedules)entity;
			// A missing row counts as no children. "schedule_with" needs exec TRUE, a next
			// execution that is set and not the invalid-date marker, and at least one child; an
			// enabled schedule failing any of these shows "schedule_never".
			int childrenCount = getRow() != null ? getRow().getChildrenCount() : 0;
			if (!Boolean.TRUE.equals(schedule.getExec()))
				icon = ImageRegistry.getInstance().getDisabledImageIcon("schedule");
			else if (schedule.getNextExec() != null && schedule.getNextExec().getTime() != HumanDate.getInvalidDate().getTime() && childrenCount > 0)
				icon = ImageRegistry.getInstance().getImageIcon("schedule_with");
			else
				icon = ImageRegistry.getInstance().getImageIcon("schedule_never");
		} else if (entity instanceof LoaderContents) {
			LoaderContents loaderContent = (LoaderContents)entity;
			// A check label other than null or NONE is used as the state key by its text;
			// otherwise the fixed key "s" is used.
			String check_lbl = "";
			if (loaderContent.getCheckLbl() != null && !LoaderCheckLbl.NONE.equals(loaderContent.getCheckLbl()))
				check_lbl = loaderContent.getCheckLbl().toString();
			
			if (StringUtils.isNotBlank(check_lbl))
				icon = StateColorUtils.getStateIcon(check_lbl, StateColorModes.LOADER_CONTENT);
			else
				icon = StateColorUtils.getStateIcon("s", StateColorModes.LOADER_CONTENT);
		}
		return icon;
	}

	/**
	 * Builds HTML only for the name column of a client row; for all other cells the builder stays
	 * empty and null is returned, so no tooltip is shown.
	 */
	public String getTooltipAt(int columnIndex) {
		StringBuilder sb = new StringBuilder();
		if (columnIndex == getNameColumnIndex() && getEntity() instanceof Clients) {
			Clients c = (Clients)getEntity();
			sb.append("<span style=\"font-size: 110%\"><b>");
			sb.append(c.getDisplayLabel());
			sb.append("&nbsp;&nbsp;</b></span>");
			sb.append("<p>");
			boolean enabled = Long.valueOf(1L).equals(c.getExec());
			// The status block is only added when the client has an access state, an update state,
			// or execution is switched off.
			if (c.getAccessState() != null || c.getComputedUpdateState() != null || !enabled) {
				sb.append("<p>");
				Color color = StateColorUtils.getStateColor("X", StateColorModes.DEFAULT);
				if (!enabled)
					sb.append(HtmlUtils.span(I18n.get("Label.ExecutionOff"), null, color));
				if (c.getAccessState() != null) {
					if (!enabled)
						sb.append("<p></p><p>");
					sb.append(I18n.get("Column.AccessState"));
					sb.append(": ");
					// Access state 2 is shown in the highlight color with the client's message on
					// the next line; other values show only their label, whose key is built from
					// the number, e.g. 2 gives "AccessState.Label.2".
					if (c.getAccessState().intValue() == 2) {
						sb.append(HtmlUtils.span(I18n.get("AccessState.Label." + c.getAccessState().toString()), null, color));
						sb.append("<br>");
						sb.append(HtmlUtils.span(c.getMsg(), null, color));
					} else
						sb.append(I18n.get("AccessState.Label." + c.getAccessState().toString()));
					if (!enabled)
						sb.append("</p>");
				}
				// The update part needs the model's update decoration flag and a state other than
				// NONE; only ERROR, and its message, use the highlight color.
				if (Boolean.TRUE.equals(getTableModel().getCustomProperty("Property.Decorate.Update.State"))) {
					UpdateState updateState = c.getComputedUpdateState();
					if (updateState != null && !UpdateState.NONE.equals(updateState)) {
						if (c.getAccessState() != null)
							sb.append("<p></p><p>");
						sb.append(I18n.get("Column.UpdateState"));
						sb.append(": ");
						if (UpdateState.ERROR.equals(updateState))
							sb.append(HtmlUtils.span(I18n.get("UpdateState.Label." + updateState.name()), null, color));
						else
							sb.append(I18n.get("UpdateState.Label." + updateState.name()));
						String updateMessage = c.getComputedUpdateMessage();
						if (StringUtils.isNotBlank(updateMessage)) {
							sb.append("<br>");
							if (UpdateState.ERROR.equals(updateState))
								sb.append(HtmlUtils.span(updateMessage, null, color));
							else
								sb.append(updateMessage);
						}
						if (c.getAccessState() != null)
							sb.append("</p>");
					}
				}
				sb.append("</p>");
			}
			sb.append("</p>");
		}
		return sb.length() > 0 ? HtmlUtils.wrapBody(sb.toString(), true) : null;
	}
	/**
	 * Clients, drives, tasks and restore tasks show their client's location, and locations their
	 * own label. Only other entity types fall back to the location name property, which is cast to
	 * String, so a client with no location gets "" and not the property. The result is never null.
	 */
	public String getLocation() {
		IEntity<?> entity = getEntity();
		String label = null;
		if (entity instanceof Locations) {
			label = ((Locations)entity).getDisplayLabel();
		} else if (entity instanceof Clients) {
			Clients c = (Clients)entity;
			if (c.getLocation() != null)
				label = c.getLocation().getDisplayLabel();
		} else if (entity instanceof HwDrives) {
			HwDrives drive = (HwDrives)entity;
			if (drive.getClient() != null && drive.getClient().getLocation() != null)
				label = drive.getClient().getLocation().getDisplayLabel();
		} else if (entity instanceof Tasks) {
			Tasks task = (Tasks)entity;
			if (task.getClient() != null && task.getClient().getLocation() != null)
				label = task.getClient().getLocation().getDisplayLabel();
		} else if (entity instanceof RestoreTasks) {
			RestoreTasks restoreTask = (RestoreTasks)entity;
			if (restoreTask.getClient() != null && restoreTask.getClient().getLocation() != null)
				label = restoreTask.getClient().getLocation().getDisplayLabel();
		} else {
			label =  (String)getCustomProperty(PROPERTY_LOCATION_NAME);
		}
		return StringUtils.isNotBlank(label) ? label : "";
	}

	/**
	 * With no end-of-life date the result is empty and marked "i" only for initialised media. With
	 * a date that is in the future or on the same calendar day the mark is "a" for active media
	 * and "-" otherwise; a past date gives "i" for initialised media and "+" otherwise.
	 */
	protected final EolDate getEolDateFromMedia(Media media) {
		assert media != null;
		EolDate eolDate = null;
		Date eol = media.getEol();
		if (eol == null) {
			eolDate = new EolDate();
			if (Boolean.TRUE.equals(media.getInitFlag())) {
				eolDate.setAnim("i");
			}
		} else {
			eolDate = new EolDate(eol.getTime());
			Date EOL = media.getEol();
			if (isTimeInFuture(EOL)) {
				eolDate.setAnim(media.isActive() ? "a" : "-");
			} else {
				eolDate.setAnim(Boolean.TRUE.equals(media.getInitFlag()) ? "i" : "+");
			}
		}
		return eolDate;
	}

	/**
	 * Dates on the same calendar day as the reference count as future, so an end of life at 00:01
	 * today still counts as future at 23:00 today. The reference is the row's server time
	 * property, or the current local time, which is stored into that property so later calls on
	 * this row use the same instant.
	 */
	private boolean isTimeInFuture(final Date eolDate) {
		assert eolDate != null;
		Calendar eolCalendar = Calendar.getInstance();
		eolCalendar.setTime(eolDate);
		Calendar nowCalendar = Calendar.getInstance();
		Date currentServerTime = (Date) getCustomProperty(PROPERTY_CURRENT_SERVER_TIME);		
		if (currentServerTime == null) {
			currentServerTime = new Date();
			setCustomProperty(PROPERTY_CURRENT_SERVER_TIME,currentServerTime);
		}
		
		nowCalendar.setTime(currentServerTime);
		
		if ((eolCalendar.get(Calendar.DAY_OF_MONTH) == nowCalendar.get(Calendar.DAY_OF_MONTH))
				&& (eolCalendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH))
				&& (eolCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR))) {
			return true;
		}

		// Calendar.after compares instants: an end of life yesterday at 23:00 checked today at
		// 01:00 fails the day test and is not after now, so it counts as past.
		return eolCalendar.after(nowCalendar);
	}
}
