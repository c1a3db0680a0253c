/*
 * A confirmation panel for deleting backup configuration objects and events. After setObjects has
 * stored the selection, fillPanel looks at the type of the first selected entity and passes it to
 * one doDeleteX method. Each of these checks write permission through the ACL DAO, asks the server
 * for the objects that refer to the target, and collects them into a ReferenceDto that maps a
 * heading to a list. If that map has entries, updateTreeModel shows them in a collapsible
 * dependency tree and the dialog either disables Delete or switches to an OK-only acknowledgement.
 * If it is empty, a plain question message asks for confirmation. Every branch also reshapes the
 * owning dialog's buttons, icon and minimum size.
 */
package de.dorrora.sesam.gui.client.dialogs.delete;

import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.Row;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.events.filter.ScheduleStateFilter;
import de.dorrora.sesam.gui.client.panel.AbstractDataMessagePanel;
import de.dorrora.sesam.gui.client.panel.IDataMessagePanelContainer;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.DataStores;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaEvents;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.AbstractEventsEntity;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.interfaces.IEventsEntity;
import de.dorrora.sesam.model.dto.ClientReferenceDto;
import de.dorrora.sesam.model.dto.CommandReferenceDto;
import de.dorrora.sesam.model.dto.DataStoreReferenceDto;
import de.dorrora.sesam.model.dto.DriveGroupReferenceDto;
import de.dorrora.sesam.model.dto.EventInfoDto;
import de.dorrora.sesam.model.dto.LocationReferenceDto;
import de.dorrora.sesam.model.dto.MediapoolReferenceDto;
import de.dorrora.sesam.model.dto.ReferenceDto;
import de.dorrora.sesam.model.dto.ScheduleReferenceDto;
import de.dorrora.sesam.model.dto.TaskGroupReferenceDto;
import de.dorrora.sesam.model.dto.TaskReferenceDto;
import de.dorrora.sesam.model.type.MediaLockType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.core.filter.MediaPoolsFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.core.filter.SchedulesFilter;
import de.dorrora.sesam.restapi.dao.CalendarsDao;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.CommandsDao;
import de.dorrora.sesam.restapi.dao.DataStoresDao;
import de.dorrora.sesam.restapi.dao.DriveGroupsDao;
import de.dorrora.sesam.restapi.dao.HwDrivesDao;
import de.dorrora.sesam.restapi.dao.HwLoadersDao;
import de.dorrora.sesam.restapi.dao.LocationsDao;
import de.dorrora.sesam.restapi.dao.MediaDao;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;
import de.dorrora.sesam.restapi.dao.MigrationTasksDao;
import de.dorrora.sesam.restapi.dao.RestoreTasksDao;
import de.dorrora.sesam.restapi.dao.SchedulesDao;
import de.dorrora.sesam.restapi.dao.TaskGroupsDao;
import de.dorrora.sesam.restapi.dao.TasksDao;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LabelWithIcon;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.nodes.GroupNode;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;
import de.dorrora.swing.treetable.component.AbstractComponentTreeTableRowData;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowData;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The panel shows the message, the dependency tree and three optional checkboxes. It owns no
 * delete logic: it only configures the owning AbstractDeleteDialog's button panel, icon and size,
 * so the dialog acts on whatever state this panel leaves behind.
 */
public class AbstractDeletePanel extends AbstractDataMessagePanel<IDataMessagePanelContainer> {

	private static final long serialVersionUID = 6819119959709212153L;

	/**
	 * The dialog hosting this panel. Its DefaultButtonPanel buttons (Delete, Cancel, OK) are
	 * shown, hidden, enabled and disabled from here, and it is repacked after every layout change.
	 */
	private final AbstractDeleteDialog<?> container;

	/**
	 * Raw selection as it came from the caller: tree table rows or plain entities.
	 * AbstractEntityAction.getEntityForObject maps each element to its entity wherever an entity
	 * is needed.
	 */
	private Object[] selected;

	/**
	 * Unlike the other two checkboxes, this one starts visible. Every branch that must not allow
	 * forcing hides it explicitly. Its item listener mirrors its selected state onto the Delete
	 * button's enabled state.
	 */
	private JCheckBox cbForceDeletion;

	/** Should all dependent data be removed too? */
	private JCheckBox cbDeleteRelatedData;
	/**
	 * Shown only by doDeleteMedia, and only when every selected medium passed the deletability
	 * checks.
	 */
	private JCheckBox cbRemoveMetaDataWithInit;
	/**
	 * Icon label next to the related-data checkbox. Its tooltip explains that option, and it is
	 * always shown and hidden together with the checkbox.
	 */
	private LabelWithIcon info;

	/**
	 * Tree inside the collapsible details pane. Its model and renderer are replaced on each call
	 * to updateTreeModel.
	 */
	private JTree tree;
	/**
	 * Collapsible container for the dependency tree. initListener attaches the resize listener to
	 * this field directly.
	 */
	private CollapsiblePane cpReferenceDetails;

	/**
	 * Scroll pane wrapping the tree. updateTreeModel replaces it each time and installs the new
	 * one as the pane's content.
	 */
	private JScrollPane scrollPane;

	/**
	 * Minimum size for plain confirmations and OK-only messages without a tree. Each size passes
	 * through UIFactory.verifyDimension before it is applied to the dialog.
	 */
	private final Dimension minimumSize = new Dimension(360, 160);
	/**
	 * Taller minimum size used when a dependency tree is shown in OK-only mode.
	 */
	private final Dimension minimumSizeWithDependencies = new Dimension(360, 260);
	/**
	 * Tallest minimum size, used when the tree is shown with Delete disabled. The extra height
	 * leaves room for the visible force-deletion checkbox.
	 */
	private final Dimension minimumSizeForceDeletion = new Dimension(360, 280);

	/**
	 * The container must be set before initialize() runs, because layout and listener code reach
	 * the dialog through getContainer(). initListener runs afterwards and reads cpReferenceDetails
	 * without going through its lazy getter, so the pane must already have been created during
	 * initialization.
	 */
	public AbstractDeletePanel(AbstractDeleteDialog<?> container) {
		super();
		assert container != null;
		this.container = container;

		initialize();
		initListener();
	}

	/**
	 * Must be called before fillPanel or doOpenAction, since both read the selection. The asserts
	 * reject null or empty arrays only when assertions are enabled.
	 */
	public final void setObjects(Object[] selected) {
		assert selected != null;
		assert ArrayUtils.isNotEmpty(selected);
		this.selected = selected;
	}

	/**
	 * Only the first element decides which branch fillPanel takes, so in a mixed selection the
	 * remaining elements are treated as if they had the first one's type.
	 */
	protected final IEntity<?> getFirstSelectedEntity() {
		assert this.selected != null;
		assert ArrayUtils.isNotEmpty(this.selected);

		Object o = getSelected()[0];
		assert o != null;

		return AbstractEntityAction.getEntityForObject(o);
	}

	/**
	 * Returns the entity of the parent row only when o is a tree table row whose parent is also
	 * such a row, and null otherwise. For example, a task row nested under a task group row yields
	 * that TaskGroups entity. doDeleteTasks uses it to drop the group the task is currently shown
	 * under from the list of blocking references.
	 */
	protected final IEntity<?> getParentEntityForObject(Object o) {
		assert o != null;

		IEntity<?> parentEntity = null;
		if (o instanceof AbstractTreeTableRow) {
			Expandable expandable = ((AbstractTreeTableRow) o).getParent();
			if (expandable instanceof AbstractTreeTableRow)
				parentEntity = ((AbstractTreeTableRow) expandable).getEntity();
		}

		return parentEntity;
	}

	/**
	 * Grid layout: column 0 is a 10 px left margin and only column 2 takes extra width (weight
	 * 1.0). Row 0 is a 20 px top spacer. Rows 1 to 5 hold, in order, the message, the details
	 * pane, the force checkbox, the related-data checkbox with its info label, and the metadata
	 * checkbox. The trailing Double.MIN_VALUE weights are the usual filler entries for an extra
	 * column and row.
	 */
	@Override
	protected void doInitialize() {
		super.doInitialize();
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] { 10, 0, 0, 5, 0 };
		gbl_panel.rowHeights = new int[] { 20, 0, 0, 0, 0, 0, 0, 5, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gbl_panel);

		GridBagConstraints gbc_messageComponent = new GridBagConstraints();
		gbc_messageComponent.fill = GridBagConstraints.BOTH;
		gbc_messageComponent.gridwidth = 2;
		gbc_messageComponent.insets = new Insets(0, 0, 5, 5);
		gbc_messageComponent.gridx = 1;
		gbc_messageComponent.gridy = 1;
		// The message component comes from the superclass. It is a text pane with four initial
		// rows because of the two overrides further down.
		add(getMessageComponent(), gbc_messageComponent);
		getMessageComponent().setAlignmentX(Component.LEFT_ALIGNMENT);

		GridBagConstraints gbc_cpReferenceDetails = new GridBagConstraints();
		gbc_cpReferenceDetails.fill = GridBagConstraints.BOTH;
		gbc_cpReferenceDetails.gridwidth = 2;
		gbc_cpReferenceDetails.insets = new Insets(0, 0, 10, 5);
		gbc_cpReferenceDetails.gridx = 1;
		gbc_cpReferenceDetails.gridy = 2;
		add(getCpReferenceDetails(), gbc_cpReferenceDetails);

		GridBagConstraints gbc_cbForceDeletion = new GridBagConstraints();
		gbc_cbForceDeletion.fill = GridBagConstraints.BOTH;
		gbc_cbForceDeletion.gridwidth = 2;
		gbc_cbForceDeletion.insets = new Insets(0, 0, 5, 5);
		gbc_cbForceDeletion.gridx = 1;
		gbc_cbForceDeletion.gridy = 3;
		add(getCBForceDeletion(), gbc_cbForceDeletion);

		GridBagConstraints gbc_cbDeleteAllRelatedData = new GridBagConstraints();
		gbc_cbDeleteAllRelatedData.fill = GridBagConstraints.BOTH;
		// Width 1 here, unlike the neighbouring rows, so the info label can sit in column 2 on the
		// same row.
		gbc_cbDeleteAllRelatedData.gridwidth = 1;
		gbc_cbDeleteAllRelatedData.insets = new Insets(0, 0, 5, 5);
		gbc_cbDeleteAllRelatedData.gridx = 1;
		gbc_cbDeleteAllRelatedData.gridy = 4;
		add(getCBDeleteAllRelatedData(), gbc_cbDeleteAllRelatedData);
		
		GridBagConstraints gbc_removeAllDataInfo = new GridBagConstraints();
		gbc_removeAllDataInfo.fill = GridBagConstraints.BOTH;
		gbc_removeAllDataInfo.gridwidth = 1;
		gbc_removeAllDataInfo.insets = new Insets(0, 0, 5, 5);
		gbc_removeAllDataInfo.gridx = 2;
		gbc_removeAllDataInfo.gridy = 4;
		add(getInfoLabel(), gbc_removeAllDataInfo);
		
		GridBagConstraints gbc_cbRemoveMetaDataWithInit = new GridBagConstraints();
		gbc_cbRemoveMetaDataWithInit.fill = GridBagConstraints.BOTH;
		gbc_cbRemoveMetaDataWithInit.gridwidth = 2;
		gbc_cbRemoveMetaDataWithInit.insets = new Insets(0, 0, 5, 5);
		gbc_cbRemoveMetaDataWithInit.gridx = 1;
		gbc_cbRemoveMetaDataWithInit.gridy = 5;
		add(getCBRemoveMetaDataWithInit(), gbc_cbRemoveMetaDataWithInit);

	}

	/**
	 * Lazily created and visible by default. Hidden callers go through
	 * setForceDeletionVisible(false).
	 */
	public JCheckBox getCBForceDeletion() {
		if (cbForceDeletion == null)
			cbForceDeletion = UIFactory.createJCheckBox(I18n.get("DeleteDialog.ForceDeletion"));
		return cbForceDeletion;
	}

	/**
	 * Created hidden. It appears only when a branch calls setDeleteAllRelatedDataVisible(true),
	 * which happens for clients without data-mover references and for tasks.
	 */
	public JCheckBox getCBDeleteAllRelatedData() {
		if (cbDeleteRelatedData == null) {
			cbDeleteRelatedData = UIFactory.createJCheckBox(I18n.get("DeleteDialog.DeleteAllRelatedData"));
			cbDeleteRelatedData.setVisible(false);
		}
		return cbDeleteRelatedData;
	}

	/**
	 * Created hidden. Only the all-deletable media path makes it visible.
	 */
	public JCheckBox getCBRemoveMetaDataWithInit() {
		if (cbRemoveMetaDataWithInit == null) {
			cbRemoveMetaDataWithInit = UIFactory.createJCheckBox(I18n.get("EolUtils.Button.RemoveMetaDataInit"));
			cbRemoveMetaDataWithInit.setVisible(false);
		}
		return cbRemoveMetaDataWithInit;
	}	
	
	/**
	 * The anonymous subclass pins the preferred viewport to 600x200, so long entity labels cannot
	 * stretch the dialog. The root stays hidden so the type headings appear as top-level nodes.
	 * Folder icons are cleared only when the default renderer is in use, and updateTreeModel later
	 * replaces that renderer anyway.
	 */
	private JTree getTree() {
		if (tree == null) {
			tree = new JTree(getTreeModel()) {
				private static final long serialVersionUID = 1766063328685731173L;

				//avoid too wide preferred dialogs
				@Override
				public Dimension getPreferredScrollableViewportSize() {
					return new Dimension(600, 200);
				}

			};
			tree.setRootVisible(false);
			TreeUtils.expandAll(tree, true);
			tree.setShowsRootHandles(true);
			TreeCellRenderer renderer = tree.getCellRenderer();
			if (renderer instanceof DefaultTreeCellRenderer) {
				((DefaultTreeCellRenderer) renderer).setClosedIcon(null);
				((DefaultTreeCellRenderer) renderer).setOpenIcon(null);
			}
			tree.setScrollsOnExpand(true);
		}
		return tree;
	}

	/**
	 * The pane starts collapsed, so a dependency list appears only as a title until the user
	 * expands it. A veto while collapsing is swallowed and the pane keeps its current state.
	 */
	private CollapsiblePane getCpReferenceDetails() {
		if (cpReferenceDetails == null) {
			cpReferenceDetails = new CollapsiblePane();
			cpReferenceDetails.setTitle(I18n.get("DeleteDialog.DependencyDetails"));
			scrollPane = new JScrollPane(getTree());
			cpReferenceDetails.setContentPane(scrollPane);
			try {
				cpReferenceDetails.setCollapsed(Boolean.TRUE);
			} catch (PropertyVetoException v) {}
		}
		return cpReferenceDetails;
	}

	/**
	 * Placeholder model with only a hidden root, so the tree renders empty until updateTreeModel
	 * installs real content.
	 */
	private TreeModel getTreeModel() {
		return new DefaultTreeModel(new DefaultMutableTreeNode("Root"));
	}

	/**
	 * Builds a fresh model: one heading node per map entry whose list is non-null and non-empty,
	 * and under it one DeletePanelRowData node per item. Every item must be an IEntity or an
	 * EventInfoDto, because anything else fails the cast. objectName is non-null only when called
	 * from doDeleteClients, and it drives the prevents-deletion suffix in the renderer.
	 */
	private void updateTreeModel(ReferenceDto dto, String objectName) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
		DefaultTreeModel newModel = new DefaultTreeModel(root);
		DefaultMutableTreeNode typeNode = null;
		IEntity<? extends Object> e;
		if (dto.getLists() != null) {
			for (Map.Entry<String, List<?>> entry : dto.getLists().entrySet()) {
				if (entry.getValue() == null || entry.getValue().isEmpty())
					continue;
				typeNode = new DefaultMutableTreeNode(entry.getKey());
				root.add(typeNode);
				for (Object entity : entry.getValue()) {
					// EventInfoDto wraps an event, so the event itself is unwrapped. Restore,
					// migration and task events are then fetched again from the server by id, so
					// the row shows the server's current record instead of the reference copy.
					e = (entity instanceof EventInfoDto ? ((EventInfoDto) entity).getEvent() : (IEntity<? extends Object>) entity);
					if (e instanceof RestoreEvents) {
						e = getConnection().getAccess().getRestoreEvent(((RestoreEvents) e).getId());
					} else if (e instanceof MigrationEvents) {
						e = getConnection().getAccess().getMigrationEvent(((MigrationEvents) e).getId());
					} else if (e instanceof TaskEvents) {
						e = getConnection().getAccess().getTaskEvent(((TaskEvents) e).getId());
					}
					DefaultMutableTreeNode objectNode = new DefaultMutableTreeNode(new DeletePanelRowData(e));
					if (typeNode != null)
						typeNode.add(objectNode);
				}
			}
		}

		// The renderer creates a new JLabel for every cell paint. Event rows get a
		// priority-and-name label, an optional next-execution date and an optional
		// prevents-deletion suffix. Clients, tasks and restore tasks get the suffix when their
		// data mover equals objectName. Heading nodes fall through to the String user object.
		TreeCellRenderer renderer = (tree, value, selected, expanded, leaf, row, hasFocus) -> {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			Object entity = node.getUserObject();
			JLabel label = new JLabel();
			if (entity instanceof DeletePanelRowData) {
				label.setIcon(((DeletePanelRowData) entity).getIcon());
				if (((DeletePanelRowData) entity).getEntity() instanceof IEventsEntity) {
					if (((DeletePanelRowData) entity).getEntity() instanceof MigrationEvents) {
						// For migration events the task is looked up on every paint. If its
						// replication type is a replication, a custom property is set on the row
						// data and the icon is read again, so the row data can return a
						// replication icon instead of the migration one.
						Optional.ofNullable(getConnection().getAccess()
								.getMigrationTask(((MigrationEvents) ((DeletePanelRowData) entity).getEntity()).getMigrationTask()))
								.flatMap(mTask -> Optional.ofNullable(mTask.getReplicationType()))
								.ifPresent(repType -> {
									if (repType.isAnyReplication()) {
										((DeletePanelRowData) entity).setCustomProperty("Property.Migration.Is.Replication", true);
										label.setIcon(((DeletePanelRowData) entity).getIcon());
									}
								});
					}
					IEventsEntity event = ((IEventsEntity) ((DeletePanelRowData) entity).getEntity());
					String action = null;
					if (event instanceof MediapoolsEvents) {
						MediapoolsEvents ev = (MediapoolsEvents) event;
						if (ev.getAction() != null) {
							action = ev.getAction().toString();
						}
					} else if (event instanceof TaskEvents) {
						// For task events the action text comes from the FDI type's Cfdi value.
						// Both levels are null-checked, so a task event without them simply
						// renders with no action text.
						TaskEvents ev = (TaskEvents) event;
						if (ev.getFdiType() != null && ev.getFdiType().getCfdi() != null) {
							action = ev.getFdiType().getCfdi().toString();
						}
					}
					// Four arguments are passed: priority, a 1/0 flag for whether an action
					// exists, the action text or an empty string, and the object label. For
					// example, priority 2 with action FULL gives (2, 1, FULL, label), while no
					// action gives (2, 0, empty, label), which lets the message format pick a form
					// with or without the action.
					String sLabel = I18n.get("Label.PrioAndName", event.getPriority(), StringUtils.isNotBlank(action) ? 1 : 0,
							StringUtils.isNotBlank(action) ? action : "", event.getObjectLabel());
					// Only rows the user actually selected carry the next-execution property, so
					// events that appear here merely as references of another object usually get
					// null and no date.
					Date nextExec = calculateNextExec(getSelected(), event);
					// A date that HumanDate maps to the not-scheduled marker is treated as having
					// no next run, so no executed-at text is appended.
					if (nextExec != null && !ScheduleStateFilter.NOT_SCHEDULED.equals(HumanDate.getDate(nextExec))) {
						sLabel = sLabel + " " + I18n.get("DeleteAction.Message.ExecutedAt", DateUtils.dateToDateTimeStr(nextExec));
					}
					// A task or restore event whose data mover is the client being deleted is
					// marked as the reason the deletion is refused.
					if ((event instanceof TaskEvents && StringUtils.equals(objectName, ((TaskEvents) event).getDataMover()))
							|| (event instanceof RestoreEvents && StringUtils.equals(objectName, ((RestoreEvents) event).getDataMover()))) {
						label.setText(sLabel + " " + I18n.get("DeleteDialog.PreventsDeletion"));
					} else {
						label.setText(sLabel);
					}
				} else if (((DeletePanelRowData) entity).getEntity() instanceof Clients && StringUtils.equals(objectName, ((Clients) ((DeletePanelRowData) entity).getEntity()).getDataMover())) {
					label.setText(((DeletePanelRowData) entity).getLabel() + " " + I18n.get("DeleteDialog.PreventsDeletion"));
				} else if (((DeletePanelRowData) entity).getEntity() instanceof Tasks && StringUtils.equals(objectName, ((Tasks) ((DeletePanelRowData) entity).getEntity()).getDataMover())) {
					label.setText(((DeletePanelRowData) entity).getLabel() + " " + I18n.get("DeleteDialog.PreventsDeletion"));
				} else if (((DeletePanelRowData) entity).getEntity() instanceof RestoreTasks && StringUtils.equals(objectName, ((RestoreTasks) ((DeletePanelRowData) entity).getEntity()).getDataMover())) {
					label.setText(((DeletePanelRowData) entity).getLabel() + " " + I18n.get("DeleteDialog.PreventsDeletion"));
				} else {
					label.setText(((DeletePanelRowData) entity).getLabel());
				}
			} else {
				// Heading and root nodes hold plain Strings, which are shown as they are.
				label.setText(entity.toString());
			}
			return label;
		};
		// The renderer is installed before the model, so the first paint of the new nodes already
		// uses it. The tree is then expanded fully, and a new scroll pane replaces the pane's
		// content.
		getTree().setCellRenderer(renderer);
		getTree().setModel(newModel);
		TreeUtils.expandAll(getTree(), true);
		scrollPane = new JScrollPane(getTree());
		getCpReferenceDetails().setContentPane(scrollPane);
	}

	/**
	 * Calculates the next execution date of the given {@code selected} event.<br>
	 * If the selected {@code entity} was not found in the selected entities
	 * inside the dialog, null will be returned.
	 * 
	 * @param selected
	 *                  the selected entities inside the event dialog or
	 *                  {@code null}
	 * @param entity
	 *                  the current event entity or {@code null}
	 * @return the next date or {@code null} if no next execution was found
	 */
	private Date calculateNextExec(Object[] selected, IEventsEntity entity) {
		// An empty selection or a null event short-circuits to null.
		if (ArrayUtils.isEmpty(selected) || entity == null)
			return null;

		Date nextExec = null;

		// The first selected object whose entity equals the event wins, so the result depends on
		// the entity's equals method.
		Optional<Object> candidate = Arrays.stream(selected).filter(o -> {
			return entity.equals(AbstractEntityAction.getEntityForObject(o));
		}).findFirst();

		// Only tree table rows carry row data. A plain entity in the selection yields null even
		// when it matches. The stored property must be a Date, because it is cast directly.
		if (candidate.isPresent() && candidate.get() instanceof AbstractTreeTableRow) {
			AbstractTreeTableRowData<?> rowData = ((AbstractTreeTableRow) candidate.get()).getRowData();
			if (rowData != null) {
				nextExec = (Date) rowData.getCustomProperty("Property.Event.NextExec");
			}
		}

		return nextExec;
	}

	/**
	 * Created hidden with empty text. Only the icon and the tooltip carry information.
	 */
	private LabelWithIcon getInfoLabel() {
		if (info == null) {
			info = UIFactory.createLabelWithIcon("");
			info.setVisible(false);
			info.setToolTipText(I18n.get("DeleteAction.Tooltip.DeleteAllData"));
		}
		return info;
	}	

	
	/**
	 * Keeps the related-data checkbox and its info label in step, so the label never shows without
	 * the option it explains.
	 */
	private void setDeleteAllRelatedDataVisible(boolean isVisible) {
		getCBDeleteAllRelatedData().setVisible(isVisible);
		getInfoLabel().setVisible(isVisible);
	}

	private void setForceDeletionVisible(boolean isVisible) {
		getCBForceDeletion().setVisible(isVisible);
	}

	/**
	 * A text pane instead of a plain component, so long wrapped messages can be shown.
	 */
	@Override
	protected boolean isMessageComponentTextPane() {
		return true;
	}

	/**
	 * Four initial rows size the message area before any text is set.
	 */
	@Override
	protected int getInitialMessageComponentRows() {
		return 4;
	}

	/**
	 * OK is hidden first, so every branch starts in Delete/Cancel mode and only branches calling
	 * setOkButtonVisible switch to acknowledge-only. The checks are separate if statements, not an
	 * else-if chain, so an entity matching more than one listed type runs each matching branch in
	 * order, and the last one's settings win.
	 */
	@Override
	public void fillPanel() {
		LocalDBConns connection = getConnection();
		assert connection != null;
		IEntity<?> entity = getFirstSelectedEntity();
		assert entity != null;

		((DefaultButtonPanel) getContainer().getButtonPanel()).getButtonOk().setVisible(false);

		if (entity instanceof DataStores) {
			doDeleteDataStores((DataStores) entity);
		}
		if (entity instanceof Clients) {
			doDeleteClients((Clients) entity);
		}
		if (entity instanceof Locations) {
			doDeleteLocations((Locations) entity);
		}
		if (entity instanceof Tasks) {
			// Tasks additionally receive the raw first selected object, so doDeleteTasks can find
			// the task group row it sits under.
			doDeleteTasks(getSelected()[0], (Tasks) entity);
		}
		if (entity instanceof TaskGroups) {
			doDeleteTaskGroups((TaskGroups) entity);
		}
		if (entity instanceof HwDrives) {
			// The whole selection is mapped and cast to HwDrives, so every selected object must
			// resolve to a drive. Drives, media and events are the only types handled as a
			// multi-selection. The other types use only the first element.
			@SuppressWarnings("unchecked")
			List<HwDrives> drives = Arrays.stream(selected).map(object -> (HwDrives) AbstractEntityAction.getEntityForObject(object))
					.collect(Collectors.toList());
			doDeleteHwDrives(drives);
		}
		if (entity instanceof HwLoaders) {
			doDeleteHwLoaders((HwLoaders) entity);
		}
		if (entity instanceof RestoreTasks) {
			doDeleteRestoreTasks((RestoreTasks) entity);
		}
		if (entity instanceof MigrationTasks) {
			doDeleteMigrationTasks((MigrationTasks) entity);
		}
		if (entity instanceof DriveGroups) {
			doDeleteDriveGroups((DriveGroups) entity);
		}
		if (entity instanceof MediaPools) {
			doDeleteMediaPools((MediaPools) entity);
		}
		if (entity instanceof Media) {
			doDeleteMedia(getSelected());
		}
		// A single event gets the detailed confirmation. Several events are grouped by kind into
		// the tree.
		if (entity instanceof IEventsEntity) {
			if (ArrayUtils.getLength(getSelected()) == 1) {
				doDeleteEvents(getSelected()[0], (IEventsEntity) entity);
			} else
				doDeleteEvents(getSelected());
		}
		if (entity instanceof Schedules) {
			doDeleteSchedules((Schedules) entity);
		}
		if (entity instanceof Calendars) {
			doDeleteCalendars((Calendars) entity);
		}
		if (entity instanceof Commands) {
			doDeleteCommands((Commands) entity);
		}
	}

	@Override
	public void doOpenAction(WindowEvent e) {
		setMessage(JXOptionPane.wrapText(doGetDeleteMessage(), calculateTextLengthByPanelWidth()), null);
	}

	/**
	 * Builds the key DeleteAction.Message.Warning.Delete. followed by Multiple when more than one
	 * object is selected, followed by the entity class name. For example, three selected Clients
	 * give ...Delete.MultipleClients with arguments (3, first label), and one Tasks gives
	 * ...Delete.Tasks with (1, label). Migration tasks of any replication type use
	 * ReplicationTasks as the class part.
	 */
	protected String doGetDeleteMessage() {
		Object[] selected = getSelected();
		assert selected != null;
		assert ArrayUtils.isNotEmpty(selected);

		IEntity<?> entity = getFirstSelectedEntity();
		assert entity != null;

		// modify for replication
		String entityType = entity.getClass().getSimpleName();
		if (entity instanceof MigrationTasks && ((MigrationTasks) entity).getReplicationType() != null
				&& ((MigrationTasks) entity).getReplicationType().isAnyReplication()) {
			entityType = "ReplicationTasks";
		}

		// Entities without a display label contribute an empty string, so the message argument is
		// never null.
		String entityLabel = entity instanceof IDisplayLabelProvider ? ((IDisplayLabelProvider) entity).getDisplayLabel() : "";

		String warningMessage = "DeleteAction.Message.Warning.Delete." + (ArrayUtils.getLength(selected) > 1 ? "Multiple" : "");
		return I18n.get(warningMessage + entityType, ArrayUtils.getLength(selected), entityLabel);
	}

	/**
	 * Repacks the dialog after the pane has finished expanding or collapsing, so the window grows
	 * to show the tree and shrinks again. The in-progress events need no handling.
	 */
	protected void initListener() {
		cpReferenceDetails.addCollapsiblePaneListener(new CollapsiblePaneListener() {
			@Override
			public void paneExpanding(CollapsiblePaneEvent arg0) {
				// do nothing
			}

			@Override
			public void paneExpanded(CollapsiblePaneEvent arg0) {
				AbstractDeletePanel.this.getContainer().pack();
			}

			@Override
			public void paneCollapsing(CollapsiblePaneEvent arg0) {
				// do nothing
			}

			@Override
			public void paneCollapsed(CollapsiblePaneEvent arg0) {
				AbstractDeletePanel.this.getContainer().pack();
			}
		});
	}

	/**
	 * Client id 0 is treated as the server itself. It is refused outright with an OK-only message,
	 * before the permission and reference lookups run.
	 */
	protected void doDeleteClients(Clients client) {
		assert client != null;

		if (client.getId().longValue() == 0L) {
			getCpReferenceDetails().setVisible(false);
			setForceDeletionVisible(false);
			setMessage(JXOptionPane.wrapText(I18n.get("DeleteClient.Text.CannotDeleteSesamServer", client.getName()),
					calculateTextLengthByPanelWidth()), null);

			((DefaultButtonPanel) getContainer().getButtonPanel()).getButtonDelete().setVisible(false);
			((DefaultButtonPanel) getContainer().getButtonPanel()).getButtonCancel().setVisible(false);
			((DefaultButtonPanel) getContainer().getButtonPanel()).getButtonOk().setVisible(true);

			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSize));
			getContainer().pack();
			return;
		}

		// References are fetched before the permission check, so a denied user still causes one
		// server round trip.
		ClientReferenceDto clientReferences = getConnection().getAccess().getClientReferences(
				client.getId());
		ReferenceDto referenceDto = new ReferenceDto();
		
		/** check if user has write perm to entity*/
		RMIDataAccess access = getConnection().getAccess();
		boolean canWrite = true;
		try {
			canWrite &= access.getAclsDao().canWrite(client, ClientsDao.class.getSimpleName());
		} catch (ServiceException ex) {}
		// On denial a separate message dialog is shown and the method returns, leaving the panel
		// in its default state behind it.
		if (!canWrite) {
			JXOptionPane.showMessageDialog(getContainer(), 
					I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Delete"), I18n.get("Acl.Object.Client"), client.getName()),
					I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		if (clientReferences != null){
			// Delete is disabled as soon as the server returns a reference object, before anything
			// looks at whether its lists are filled. updateTreeModel later skips the null and
			// empty lists.
			setDeleteButtonEnabled(false);
			referenceDto.addList(I18n.get("Label.Drives"), clientReferences.getHwDrives());
			referenceDto.addList(I18n.get("Label.Loaders"), clientReferences.getHwLoaders());
			referenceDto.addList(I18n.get("Label.RestoreTasks"), clientReferences.getRestoreTasks());
			referenceDto.addList(I18n.get("Label.Schedules"), clientReferences.getSchedules());
			referenceDto.addList(I18n.get("Label.Tasks"), clientReferences.getTasks());
			referenceDto.addList(I18n.get("Label.Clients"), clientReferences.getClients());
			referenceDto.addList(I18n.get("Label.Events"), clientReferences.getEvents());
			referenceDto.addList(I18n.get("Label.Events"), clientReferences.getCommandEvents());
		}
		// A client that other objects use as data mover cannot be deleted at all. The Delete
		// button is hidden rather than disabled, both checkboxes disappear so forcing is
		// impossible, and a dedicated warning replaces the message.
		if (clientReferences != null && clientReferences.isHasDataMoverReferences()) {
			setDeleteAllRelatedDataVisible(false);
			setForceDeletionVisible(false);
			((DefaultButtonPanel) getContainer().getButtonPanel()).getButtonDelete().setVisible(false);
			setMessage(JXOptionPane.wrapText(
					I18n.get("DeleteAction.Message.Warning.Delete.ClientsDataMover", client.getName()),
					calculateTextLengthByPanelWidth()), null);

			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSizeWithDependencies));
		} else {
			// Without data-mover references the related-data option is offered, and the force
			// checkbox stays visible, so ticking it can enable the disabled Delete button again.
			setDeleteAllRelatedDataVisible(true);
		}
		if (referenceDto != null && !MapUtils.isEmpty(referenceDto.getLists())) {
			// The client name is passed on, so tree rows that use this client as data mover get
			// the prevents-deletion suffix.
			updateTreeModel(referenceDto, client.getName());
		} else {
			getCpReferenceDetails().setVisible(false);
			setForceDeletionVisible(false);
			getContainer().setIcon(UIManager.getIcon("OptionPane.questionIcon"));
			setMessage(JXOptionPane.wrapText(
					I18n.get("DeleteAction.Message.DeleteClient", client.getName()),
					calculateTextLengthByPanelWidth()), null);
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSize));
			getContainer().pack();
		}
	}

	/**
	 * Any referencing client or sub-location switches the dialog to OK-only, so a referenced
	 * location can never be deleted from here.
	 */
	protected void doDeleteLocations(Locations location) {
		assert location != null;
		/** check for aclType */
		boolean canWrite = true;
		try {
			canWrite = getConnection().getAccess().getAclsDao().canWrite(location, LocationsDao.class.getSimpleName());
		} catch (ServiceException ex) {}
		if (!canWrite) {
			JXOptionPane.showMessageDialog(getContainer(),
					I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Delete"), I18n.get("Acl.Object.Location"), location.getName()),
					I18n.get("Acl.Title.PermissionDenied", location.getName()), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		LocationReferenceDto references = getConnection().getAccess().getLocationReferences(location.getId());
		ReferenceDto referenceDto = new ReferenceDto();
		if (references != null) {
			referenceDto.addList(I18n.get("Label.Clients"), references.getClients());
			referenceDto.addList(I18n.get("Label.Locations"), references.getLocations());
		}

		if (referenceDto != null && !MapUtils.isEmpty(referenceDto.getLists())) {
			setOkButtonVisible(true);
			updateTreeModel(referenceDto, null);
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSizeWithDependencies));
		} else {
			getCpReferenceDetails().setVisible(false);
			setDeleteAllRelatedDataVisible(false);
			setForceDeletionVisible(false);
			getContainer().setIcon(UIManager.getIcon("OptionPane.questionIcon"));
			((DefaultButtonPanel) getContainer().getButtonPanel()).getButtonDelete().setVisible(true);
			setMessage(JXOptionPane.wrapText(
					I18n.get("DeleteAction.Message.DeleteLocation", location.getName()),
					calculateTextLengthByPanelWidth()), null);
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSize));
		}
	}

	/**
	 * Task references are looked up by name. The task group row the task is listed under is
	 * removed from those references. Any remaining reference shows the tree with Delete disabled,
	 * while the force and related-data checkboxes stay available.
	 */
	protected void doDeleteTasks(Object o, Tasks task) {
		assert o != null;
		assert task != null;

		
		/** check for aclType */
		boolean canWrite = true;
		try {
			canWrite = getConnection().getAccess().getAclsDao().canWrite(task, TasksDao.class.getSimpleName());
		} catch (ServiceException ex) {}
		if (!canWrite) {
			JXOptionPane.showMessageDialog(getContainer(),
					I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Delete"), I18n.get("Acl.Object.Task"), task.getName()),
					I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		
		TaskReferenceDto references = getConnection().getAccess().getTaskReferences(task.getName());
		ReferenceDto referenceDto = new ReferenceDto();
		IEntity<?> parentEntity = getParentEntityForObject(o);
		if (parentEntity != null && references != null) {
			// The group list is modified in place. An empty list is normalised to null first, so
			// remove is never called on an empty list.
			List<TaskGroups> list = references.getTaskGroups();
			if (CollectionUtils.isEmpty(list))
				list = null;
			if (list != null)
				list.remove(parentEntity);
			references.setTaskGroups(list);
		}
		if (references != null) {
			// Each reference kind is added only when non-empty, so the map stays empty when
			// nothing refers to the task and the plain confirmation branch is chosen.
			if (!CollectionUtils.isEmpty(references.getTaskGroups())) {
				referenceDto.addList(I18n.get("Label.TaskGroups"), references.getTaskGroups());
			}
			if (!CollectionUtils.isEmpty(references.getTaskEvents())) {
				referenceDto.addList(I18n.get("Label.TaskEvents"), references.getTaskEvents());
			}
			if (!CollectionUtils.isEmpty(references.getRestoreEvents())) {
				referenceDto.addList(I18n.get("Label.RestoreEvents"), references.getRestoreEvents());
			}
			if (!CollectionUtils.isEmpty(references.getMigrationEvents())) {
				referenceDto.addList(I18n.get("Label.MigrationEvents"), references.getMigrationEvents());
			}
		}

		if (referenceDto != null && !MapUtils.isEmpty(referenceDto.getLists())) {
			updateTreeModel(referenceDto, null);

			setDeleteAllRelatedDataVisible(true);
			setDeleteButtonEnabled(false);
		} else {
			getCpReferenceDetails().setVisible(false);
			setForceDeletionVisible(false);

			// The related-data option is shown even when nothing refers to the task, because
			// stored results may still exist for it.
			setDeleteAllRelatedDataVisible(true);

			getContainer().setIcon(UIManager.getIcon("OptionPane.questionIcon"));
			setMessage(JXOptionPane.wrapText(
					I18n.get("DeleteAction.Message.DeleteTask", task.getName()),
					calculateTextLengthByPanelWidth()), null);
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSize));
			getContainer().pack();
		}

		// The option is enabled only if at least one stored result exists for the task name.
		// maxResults = 1 keeps the count query from doing more than answering whether any result
		// exists. When it is disabled, a tooltip explains why.
		if (getCBDeleteAllRelatedData().isVisible() && StringUtils.isNotBlank(task.getName())) {
			ResultsFilter filter = new ResultsFilter();
			filter.setTaskName(task.getName());
			filter.maxResults = 1;
			getCBDeleteAllRelatedData().setEnabled(getConnection().getAccess().getResultsCountFiltered(filter) > 0);
			getCBDeleteAllRelatedData().setToolTipText(getCBDeleteAllRelatedData().isEnabled() ? null : I18n.get("Tooltip.DeleteAllRelatedData.Off"));
		}
	}

	/**
	 * Schedules using the calendar are found through its UUID. The calendar may still be deleted
	 * if the only referencing schedule is the one being edited in the parent schedule dialog. For
	 * example, used only by daily while daily is open gives a plain confirmation, while used by
	 * daily and weekly gives size 2 and an OK-only tree.
	 */
	protected void doDeleteCalendars(Calendars calendar) {
		assert calendar != null;
		/** check for aclType */
		boolean canWrite = true;
		try {
			canWrite = getConnection().getAccess().getAclsDao().canWrite(calendar, CalendarsDao.class.getSimpleName());
		} catch (ServiceException ex) {}
		if (!canWrite) {
			JXOptionPane.showMessageDialog(getContainer(),
					I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Delete"), I18n.get("Acl.Object.Calendar"), calendar.getName()),
					I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		ReferenceDto referenceDto = new ReferenceDto();
		SchedulesFilter filter = new SchedulesFilter();
		filter.setUuid(calendar.getUuid());
		List<Schedules> references = null;
		try {
			references = getConnection().getAccess().getSchedulesDao().filter(filter);
		} catch (ServiceException ignored) {}
		boolean canBeDeleted = false;
		Schedules schedule = null;
		if (container != null && container.getParent() != null) {
			schedule = ((ScheduleDialog) container.getParent()).getSchedule();
		}
		if (schedule != null
				&& references != null
				&& references.size() == 1
				&& references.get(0) != null
				&& StringUtils.equals(schedule.getName(), references.get(0).getName())) {
			canBeDeleted = true;
		}
		if (references != null && !CollectionUtils.isEmpty(references)) {
			referenceDto.addList(I18n.get("Label.Schedules"), references);
		}

		// Blocking references and no exemption switch the dialog to OK-only, so the calendar
		// cannot be deleted.
		if (referenceDto != null && !MapUtils.isEmpty(referenceDto.getLists()) && !canBeDeleted) {
			setOkButtonVisible(true);
			updateTreeModel(referenceDto, null);
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSizeWithDependencies));
		} else {
			getCpReferenceDetails().setVisible(false);
			setDeleteAllRelatedDataVisible(false);
			setForceDeletionVisible(false);
			getContainer().setIcon(UIManager.getIcon("OptionPane.questionIcon"));
			((DefaultButtonPanel) getContainer().getButtonPanel()).getButtonDelete().setVisible(true);
			setMessage(JXOptionPane.wrapText(
					I18n.get("DeleteAction.Message.DeleteCalendar", calendar.getName()),
					calculateTextLengthByPanelWidth()), null);
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSize));
		}
	}

	/**
	 * Any event or calendar that refers to the schedule blocks deletion entirely. The dialog
	 * becomes OK-only with the tree, and there is no force option.
	 */
	protected void doDeleteSchedules(Schedules schedule) {
		assert schedule != null;
		/** check for aclType */
		boolean canWrite = true;
		try {
			canWrite = getConnection().getAccess().getAclsDao().canWrite(schedule, SchedulesDao.class.getSimpleName());
		} catch (ServiceException ex) {}
		if (!canWrite) {
			JXOptionPane.showMessageDialog(getContainer(),
					I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Delete"), I18n.get("Acl.Object.Schedule"), schedule.getName()),
					I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		ScheduleReferenceDto references = getConnection().getAccess().getScheduleReferences(schedule.getName());
		ReferenceDto referenceDto = new ReferenceDto();
		if (references != null) {
			if (!CollectionUtils.isEmpty(references.getNewdayEvents())) {
				referenceDto.addList(I18n.get("Label.NewdayEvents"), references.getNewdayEvents());
			}
			if (!CollectionUtils.isEmpty(references.getTaskEvents())) {
				referenceDto.addList(I18n.get("Label.TaskEvents"), references.getTaskEvents());
			}
			if (!CollectionUtils.isEmpty(references.getRestoreEvents())) {
				referenceDto.addList(I18n.get("Label.RestoreEvents"), references.getRestoreEvents());
			}
			if (!CollectionUtils.isEmpty(references.getMigrationEvents())) {
				referenceDto.addList(I18n.get("Label.MigrationEvents"), references.getMigrationEvents());
			}
			if (!CollectionUtils.isEmpty(references.getCommandEvents())) {
				referenceDto.addList(I18n.get("Label.CommandEvents"), references.getCommandEvents());
			}
			if (!CollectionUtils.isEmpty(references.getMediapoolsEvents())) {
				referenceDto.addList(I18n.get("Label.MediaPoolEvents"), references.getMediapoolsEvents());
			}
			if (!CollectionUtils.isEmpty(references.getCalendars())) {
				referenceDto.addList(I18n.get("Label.Calendars"), references.getCalendars());
			}
		}

		if (referenceDto != null && !MapUtils.isEmpty(referenceDto.getLists())) {
			updateTreeModel(referenceDto, null);
			setOkButtonVisible(true);
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSizeWithDependencies));
		} else {
			getCpReferenceDetails().setVisible(false);
			setForceDeletionVisible(false);

			getContainer().setIcon(UIManager.getIcon("OptionPane.questionIcon"));
			setMessage(JXOptionPane.wrapText(
					I18n.get("DeleteAction.Message.DeleteSchedule", schedule.getName()),
					calculateTextLengthByPanelWidth()), null);
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSize));
			getContainer().pack();
		}
	}

	/**
	 * The ACL DAO name and the message key are derived from the event's class name. For example,
	 * TaskEvents checks TaskEventsDao and, on denial, shows the object key Acl.Object.TaskEvent
	 * with the trailing s removed.
	 */
	protected void doDeleteEvents(Object o, IEventsEntity event) {
		assert o != null;
		assert event != null;
		/** check for aclType */
		boolean canWrite = true;
		try {
			canWrite = getConnection().getAccess().getAclsDao().canWrite(event, event.getClass().getSimpleName() + "Dao");
		} catch (ServiceException ex) {}
		if (!canWrite) {
			JXOptionPane.showMessageDialog(getContainer(),
					I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Delete"), I18n.get("Acl.Object." + StringUtils.removeEnd(event.getClass().getSimpleName(), "s")), event.getName()),
					I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		if (event instanceof NewdayEvents) {
			List<NewdayEvents> events = getConnection().getAccess().getNewdayEvents();
			// The last remaining newday event, or the one with id 0, is protected. The dialog
			// turns into an information-only notice and returns before any message key is built.
			if ((events != null && events.size() == 1) || Long.valueOf(0L).equals(event.getId())) { // newdayevents (last one)
				setOkButtonVisible(true);
				getCpReferenceDetails().setVisible(false);
				setForceDeletionVisible(false);
				getContainer().setIcon(UIManager.getIcon("OptionPane.informationIcon"));
				setMessage(
						JXOptionPane.wrapText(
								I18n.get("TimeTable.Dialog.DeleteLastNewdayEvent"),
								calculateTextLengthByPanelWidth()), null);
				getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSize));
				getContainer().pack();
				return;
			}
		}

		String message = null;
		String messageKey = "DeleteAction.Message.Confirm." + event.getClass().getSimpleName();
		String label = "";
		Schedules schedule = null;
		// The label comes from the selected row when it has component row data, and otherwise the
		// event id is used further down. The loop walks up the ancestor rows until it finds a
		// Schedules entity.
		if (o instanceof AbstractTreeTableRow) {
			AbstractTreeTableRow row = (AbstractTreeTableRow) o;
			if (row.getRowData() instanceof AbstractComponentTreeTableRowData)
				label = ((AbstractComponentTreeTableRowData<?>) row.getRowData()).getLabel();
			Object parent = ((AbstractTreeTableRow) o).getParent();
			while (schedule == null && parent instanceof AbstractTreeTableRow) {
				IEntity<?> entity = ((AbstractTreeTableRow) parent).getEntity();
				// The Without Schedule grouping node is a GroupNode, not a schedule. It is turned
				// into a Schedules with the same name so the comparison below can recognise it.
				if (entity instanceof GroupNode && StringUtils.equals(I18n.get("Label.WithoutSchedule"), ((GroupNode) entity).getName()))
					entity = new Schedules(((GroupNode) entity).getName());
				schedule = entity instanceof Schedules ? (Schedules) entity : null;
				parent = ((AbstractTreeTableRow) parent).getParent();
			}
		}
		// Events under the without-schedule group get their own fixed message and skip the term
		// lookup.
		if (schedule != null && StringUtils.equals(I18n.get("Label.WithoutSchedule"), schedule.getName())) {
			message = I18n.get("TimeTable.Dialog.DeleteEventWithoutSchedule");
		} else {
			// modify for replication
			if (event instanceof MigrationEvents) {
				MigrationEvents e = ((MigrationEvents) event);
				// The migration task is looked up by the event's object label. A replication task
				// switches the key to the ReplicationEvents form.
				MigrationTasks t = getConnection().getAccess().getMigrationTask(e.getObjectLabel());
				if (t != null && t.getReplicationType() != null && t.getReplicationType().isAnyReplication()) {
					messageKey = "DeleteAction.Message.Confirm.ReplicationEvents";
				}
			}
			
			// When the term has a real next execution and its schedule is active, the .Exec
			// variant is used. For example, a task event labelled backup1 gives
			// Confirm.TaskEvents.Exec with (backup1, date text, 1 if it is a group event and 0
			// otherwise).
			Terms term = getConnection().getAccess().getTerm(event.getId());
			if (term != null && term.getNextExec() != null && !ScheduleStateFilter.NOT_SCHEDULED.equals(HumanDate.getDate(term.getNextExec()))) {
				schedule = getConnection().getAccess().getSchedule(term.getSchedule());
				if (schedule != null && Boolean.TRUE.equals(schedule.getExec())) {
					message = I18n.get((messageKey + ".Exec"), (StringUtils.isNotBlank(label) ? label : event.getId()),
							DateUtils.dateToDateTimeStr(term.getNextExec()),
							(event instanceof TaskEvents &&  
							Boolean.TRUE.equals(((TaskEvents)event).getGrpFlag())) ? 1 : 0);
				}
			}
		}
		// Fallback whenever no message was chosen above: the base key with the label or id and the
		// group flag, without a date.
		if (StringUtils.isBlank(message))
			message = I18n.get(messageKey,
					(StringUtils.isNotBlank(label) ? label : event.getId()),
					(event instanceof TaskEvents &&  
					Boolean.TRUE.equals(((TaskEvents)event).getGrpFlag())) ? 1 : 0);

		getCpReferenceDetails().setVisible(false);
		setForceDeletionVisible(false);
		getContainer().setIcon(UIManager.getIcon("OptionPane.informationIcon"));
		setMessage(JXOptionPane.wrapText(message, calculateTextLengthByPanelWidth()), null);

		getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSize));
		getContainer().pack();
	}

	/**
	 * Every selected object is permission-checked first, and the first denial shows a dialog and
	 * aborts. The ACL DAO name is built from the class name as in the single-event path. Every
	 * selected object must resolve to an AbstractEventsEntity, because each one is cast.
	 */
	protected void doDeleteEvents(Object[] selected) {
		assert selected != null;
		for (Object o : selected) {
			/** check for aclType */
			boolean canWrite = true;
			IEntity<?> media = AbstractEntityAction.getEntityForObject(o);
			try {
				if (media instanceof IAclEntity) {
					canWrite &= getConnection().getAccess().getAclsDao().canWrite((IAclEntity) media, media.getClass().getSimpleName() + "Dao");
				}
			} catch (ServiceException ex) {}
			if (!canWrite) {
				JXOptionPane.showMessageDialog(getContainer(),
						I18n.get("Acl.Text.AccessDenied", 
								I18n.get("Acl.Action.Delete"), I18n.get("Acl.Object." + StringUtils.removeEnd(media.getClass().getSimpleName(), "s")), 
								((IDisplayLabelProvider) media).getDisplayLabel()),
						I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		}

		List<AbstractEventsEntity> events = Arrays.stream(selected).map(object -> (AbstractEventsEntity) AbstractEntityAction.getEntityForObject(object))
				.collect(Collectors.toUnmodifiableList());
		if (CollectionUtils.isEmpty(events)) {
			return;
		}

		ReferenceDto referenceDto = new ReferenceDto();
		assert referenceDto != null;
		List<AbstractEventsEntity> filtered;
		//Backup Events
		filtered = events.stream().filter(e -> e instanceof TaskEvents).collect(Collectors.toUnmodifiableList());
		if (CollectionUtils.isNotEmpty(filtered)) {
			referenceDto.addList(I18n.get("Label.BackupEvents"), filtered);
		}
		//Restore Events
		filtered = events.stream().filter(e -> e instanceof RestoreEvents).collect(Collectors.toUnmodifiableList());
		if (CollectionUtils.isNotEmpty(filtered)) {
			referenceDto.addList(I18n.get("Label.RestoreEvents"), filtered);
		}
		//Command Events
		filtered = events.stream().filter(e -> e instanceof CommandEvents).collect(Collectors.toUnmodifiableList());
		if (CollectionUtils.isNotEmpty(filtered)) {
			referenceDto.addList(I18n.get("Label.CommandEvents"), filtered);
		}
		//Migration Events
		// modify for replication
		filtered = events.stream().filter(e -> e instanceof MigrationEvents)
			.filter(e -> {
				return StringUtils.isNotBlank(((MigrationEvents) e).getMigrationTask()); 
			})
			.filter(e -> {
				MigrationTasks t = getConnection().getAccess().getMigrationTask(((MigrationEvents) e).getMigrationTask());
				return t != null && t.getReplicationType() != null && !t.getReplicationType().isAnyReplication();
			})
			.collect(Collectors.toUnmodifiableList());
		if (CollectionUtils.isNotEmpty(filtered)) {
			referenceDto.addList(I18n.get("Label.MigrationEvents"), filtered);
		}
		//Replication Events
		filtered = events.stream().filter(e -> e instanceof MigrationEvents)
			.filter(e -> {
				return StringUtils.isNotBlank(((MigrationEvents) e).getMigrationTask()); 
			})
			.filter(e -> {
				MigrationTasks t = getConnection().getAccess().getMigrationTask(((MigrationEvents) e).getMigrationTask());
				return t != null && t.getReplicationType() != null && t.getReplicationType().isAnyReplication();
			})
			.collect(Collectors.toUnmodifiableList());
		if (CollectionUtils.isNotEmpty(filtered)) {
			referenceDto.addList(I18n.get("Label.ReplicationEvents"), filtered);
		}
		//Media Events
		filtered = events.stream().filter(e -> e instanceof MediaEvents).collect(Collectors.toUnmodifiableList());
		if (CollectionUtils.isNotEmpty(filtered)) {
			referenceDto.addList(I18n.get("Label.MediaEvents"), filtered);
		}
		//Mediapools Events
		filtered = events.stream().filter(e -> e instanceof MediapoolsEvents).collect(Collectors.toUnmodifiableList());
		if (CollectionUtils.isNotEmpty(filtered)) {
			referenceDto.addList(I18n.get("Label.MediapoolsEvents"), filtered);
		}
		//Newday Events
		filtered = events.stream().filter(e -> e instanceof NewdayEvents).collect(Collectors.toUnmodifiableList());
		if (CollectionUtils.isNotEmpty(filtered)) {
			referenceDto.addList(I18n.get("Label.NewdayEvents"), filtered);
		}

		// This check holds only if at least one selected event matched one of the kinds above, and
		// it is enforced only with assertions enabled.
		assert MapUtils.isNotEmpty(referenceDto.getLists());
		updateTreeModel(referenceDto, null);
		getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSizeWithDependencies));
		getContainer().setIcon(UIManager.getIcon("OptionPane.questionIcon"));
		setMessage(JXOptionPane.wrapText(
				I18n.get("DeleteAction.Message.Confirm.MultipleEvents"),
				calculateTextLengthByPanelWidth()), null);
		// Here the tree is the main content, so the pane is forced visible, retitled and expanded.
		// Delete stays enabled and the force checkbox is hidden.
		getCpReferenceDetails().setVisible(true);
		getCpReferenceDetails().setTitle(I18n.get("DeleteAction.Title.Details.MultipleEvents"));
		try {
			getCpReferenceDetails().setCollapsed(Boolean.FALSE);
		} catch (PropertyVetoException e) {}
		setForceDeletionVisible(false);
	}

	/**
	 * Drives or media pools in the group make the dialog OK-only, so a used drive group cannot be
	 * deleted from here.
	 */
	protected void doDeleteDriveGroups(DriveGroups group) {
		assert group != null;
		/** check for aclType */
		boolean canWrite = true;
		try {
			canWrite = getConnection().getAccess().getAclsDao().canWrite(group, DriveGroupsDao.class.getSimpleName());
		} catch (ServiceException ex) {}
		if (!canWrite) {
			JXOptionPane.showMessageDialog(getContainer(),
					I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Delete"), I18n.get("Acl.Object.DriveGroups"), group.getName()),
					I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		DriveGroupReferenceDto references = getConnection().getAccess().getDriveGroupReferences(group.getId());
		ReferenceDto referenceDto = new ReferenceDto();
		if (references != null) {
			referenceDto.addList(I18n.get("Label.Drives"), references.getDrives());
			referenceDto.addList(I18n.get("Label.MediaPools"), references.getMediapools());
		}

		if (referenceDto != null && !MapUtils.isEmpty(referenceDto.getLists())) {
			updateTreeModel(referenceDto, null);
			setOkButtonVisible(true);
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSizeWithDependencies));
		} else {
			getCpReferenceDetails().setVisible(false);
			setForceDeletionVisible(false);
			getContainer().setIcon(UIManager.getIcon("OptionPane.questionIcon"));
			setMessage(JXOptionPane.wrapText(
					I18n.get("DeleteAction.Message.DeleteDriveGroups", group.getName()),
					calculateTextLengthByPanelWidth()), null);
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSize));
			getContainer().pack();
		}
	}

	/**
	 * References block Delete but keep the force checkbox. Ticking it enables Delete through the
	 * listener in initializeListener, which is why the taller force-deletion size is used.
	 */
	protected void doDeleteMediaPools(MediaPools pool) {
		assert pool != null;
		/** check for aclType */
		boolean canWrite = true;
		try {
			canWrite = getConnection().getAccess().getAclsDao().canWrite(pool, MediaPoolsDao.class.getSimpleName());
		} catch (ServiceException ex) {}
		if (!canWrite) {
			JXOptionPane.showMessageDialog(getContainer(),
					I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Delete"), I18n.get("Acl.Object.MediaPool"), pool.getName()),
					I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		MediapoolReferenceDto references = getConnection().getAccess().getMediapoolReferences(pool);
		ReferenceDto referenceDto = new ReferenceDto();
		if (references != null) {
			referenceDto.addList(I18n.get("Label.MediaPoolLocations"), references.getLocations());
			referenceDto.addList(I18n.get("Label.Media"), references.getMedia());
			referenceDto.addList(I18n.get("Label.MediaPoolEvents"), references.getEvents());
			referenceDto.addList(I18n.get("Label.RestoreEvents"), references.getRestoreEvents());
			referenceDto.addList(I18n.get("Label.TaskEvents"), references.getTaskEvents());
		}
		if (referenceDto != null && !MapUtils.isEmpty(referenceDto.getLists())) {
			updateTreeModel(referenceDto, null);
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSizeForceDeletion));
			setDeleteButtonEnabled(false);
		} else {
			getCpReferenceDetails().setVisible(false);
			setForceDeletionVisible(false);
			getContainer().setIcon(UIManager.getIcon("OptionPane.questionIcon"));
			setMessage(JXOptionPane.wrapText(
					I18n.get("DeleteAction.Message.DeleteMediaPools", pool.getName()),
					calculateTextLengthByPanelWidth()), null);
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSize));
			getContainer().pack();
		}
	}

	/**
	 * Every medium is permission-checked first. Then each one is classified: a medium loaded in a
	 * drive is refused. A medium that isMediaEditable rejects is deletable. Disk media are
	 * deletable. All others depend on EOL and lock state.
	 */
	protected void doDeleteMedia(Object[] selected) {
		assert selected != null;
		for (Object o : selected) {
			/** check for aclType */
			boolean canWrite = true;
			IEntity<?> media = AbstractEntityAction.getEntityForObject(o);
			try {
				if (media instanceof IAclEntity) {
					canWrite &= getConnection().getAccess().getAclsDao().canWrite((IAclEntity) media, MediaDao.class.getSimpleName());
				}
			} catch (ServiceException ex) {}
			if (!canWrite) {
				JXOptionPane.showMessageDialog(getContainer(),
						I18n.get("Acl.Text.AccessDenied", 
								I18n.get("Acl.Action.Delete"), I18n.get("Acl.Object.Media"), 
								((IDisplayLabelProvider) media).getDisplayLabel()),
						I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		}

		boolean canDeleteSelectedObjects = true;
		for (Object o : selected) {
			IEntity<?> entity = AbstractEntityAction.getEntityForObject(o);
			if (entity instanceof Media) {
				Media media = (Media) entity;
				// over defaults to now and is replaced by the EOL when one is set. overIsOlder
				// then compares it with the current time.
				Date over = new Date();
				if (media.getEol() != null) {
					over = media.getEol();
				}
				MediaLockType locked = media.getLocked();
				// A null, deprecated or none lock state counts as unlocked, so only LOCKED and
				// UNLOCKED reach the decision table.
				if (locked == null || MediaLockType.DEPRECATED.equals(locked) || MediaLockType.NONE.equals(locked)) {
					locked = MediaLockType.UNLOCKED;
				}
				HwDrivesFilter filter = new HwDrivesFilter();
				// A medium counts as in a drive when a drive reports a label equal to the medium
				// name. One result is enough to decide.
				filter.setLabel(media.getName());
				filter.maxResults = 1;
				List<HwDrives> drives = getConnection().getAccess().filterHwDrives(filter);
				boolean isInDrive = (drives != null && !drives.isEmpty());
				// Drive types are looked up through the pool. The first returned drive's type
				// decides whether the pool is disk-based.
				List<HwDrives> driveTypes = StringUtils.isNotBlank(media.getPoolName()) ?
						getConnection().getAccess().getDriveTypeFromHwDrives(media.getPoolName()) : null;
				DriveTypes driveType = null;
				if (driveTypes != null && !driveTypes.isEmpty()) {
					driveType = driveTypes.get(0).getDriveType();
				}
				boolean overIsOlder = (over != null && over.before(new Date()));
				boolean isToDelete = false;
				String text = null;
				boolean editable = isMediaEditable(media, getConnection().getAccess());
				if (!isInDrive) {
					if (editable) {
						if ("DISK-STORE".equals(media.getMediaType())
								|| (driveType != null && driveType.isDisk())) {
							isToDelete = true;
						} else {
							// Deletable only when the EOL has passed and the medium is unlocked.
							// The other three combinations attach a reason text shown under the
							// warning.
							if (overIsOlder && MediaLockType.UNLOCKED.equals(locked)) {
								isToDelete = true;
							} else if (overIsOlder && MediaLockType.LOCKED.equals(locked)) {
								isToDelete = false;
								text = I18n.get("Media.ItIsWriteProtected");
							} else if (!overIsOlder && MediaLockType.UNLOCKED.equals(locked)) {
								isToDelete = false;
								text = I18n.get("Media.MediaIsStillLocked");
							} else if (!overIsOlder && MediaLockType.LOCKED.equals(locked)) {
								isToDelete = false;
								text = I18n.get("Media.WriteProtected");
							}
						}
					} else {
						isToDelete = true;
					}
				} else {
					text = I18n.get("Media.IsInDrive");
				}

				ReferenceDto referenceDto = new ReferenceDto();
				if (!isInDrive && CollectionUtils.isNotEmpty(drives)) {
					referenceDto.addList(I18n.get("Label.Drives"), drives);
				}

				// Each blocked medium switches the dialog to OK-only and rewrites the message with
				// that medium's name and reason, so with several blocked media the last one in the
				// selection is the one reported.
				if (MapUtils.isEmpty(referenceDto.getLists()) && !isToDelete) {
					setOkButtonVisible(true);
					getCpReferenceDetails().setVisible(false);
					getCBForceDeletion().setVisible(false);
					StringBuilder builder = new StringBuilder(I18n.get("DeleteAction.Message.Warning.Delete.Media",
							ArrayUtils.getLength(selected), media.getName()));
					if (StringUtils.isNotEmpty(text)) {
						builder.append("\n\n");
						builder.append(text);
					}
					setMessage(JXOptionPane.wrapText(builder.toString(), calculateTextLengthByPanelWidth()),
							null);
					getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSize));
					getContainer().pack();
					canDeleteSelectedObjects = false;
				}
				if ((referenceDto != null && !MapUtils.isEmpty(referenceDto.getLists())) || !isToDelete) {
					updateTreeModel(referenceDto, null);
					setOkButtonVisible(true);
					StringBuilder builder = new StringBuilder(I18n.get("DeleteAction.Message.Warning.Delete.Media",
							ArrayUtils.getLength(selected), media.getName()));
					if (StringUtils.isNotEmpty(text)) {
						builder.append("\n\n");
						builder.append(text);
					}
					setMessage(JXOptionPane.wrapText(builder.toString(), calculateTextLengthByPanelWidth()),
							null);
					canDeleteSelectedObjects = false;
				}
			}
		}
		// Reached only if no medium was blocked. The metadata checkbox is offered, and the message
		// names the single medium or gives the count, for example 4 becomes the Multi form with 4.
		if (canDeleteSelectedObjects) {
			getCpReferenceDetails().setVisible(false);
			setForceDeletionVisible(false);
			getCBRemoveMetaDataWithInit().setVisible(true);
			getContainer().setIcon(UIManager.getIcon("OptionPane.questionIcon"));

			String message = null;
			if (ArrayUtils.getLength(selected) == 1) {
				message = I18n.get("DeleteAction.Message.DeleteMedia",
						((IDisplayLabelProvider) getFirstSelectedEntity()).getDisplayLabel());
			} else {
				message = I18n.get("DeleteAction.Message.DeleteMedia.Multi",
						String.valueOf(ArrayUtils.getLength(selected)));
			}
			assert StringUtils.isNotBlank(message);
			setMessage(JXOptionPane.wrapText(message, calculateTextLengthByPanelWidth()), null);
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSize));
			getContainer().pack();
		}
	}

	/**
	 * A medium counts as editable only when its pool exists and each filled-in reference resolves
	 * on the server: the drive number, the media type and the location as a data store. Blank
	 * fields are skipped. For example, pool P1 present and drive 3 unknown gives false.
	 */
	private boolean isMediaEditable(Media media, RMIDataAccess dataAccess) {
		assert media != null;
		assert dataAccess != null;
		MediaPools pool = media != null && StringUtils.isNotBlank(media.getPoolName())
				? dataAccess.getMediaPool(media.getPoolName()) : null;
		boolean editable = media != null && pool != null;
		if (editable && media.getDriveNum() != null)
			editable &= dataAccess.getHwDrive(media.getDriveNum()) != null;
		if (editable && StringUtils.isNotBlank(media.getMediaType()))
			editable &= dataAccess.getMediaTypeByName(media.getMediaType()) != null;
		if (editable && StringUtils.isNotBlank(media.getLocation()))
			editable &= dataAccess.getDataStore(media.getLocation()) != null;
		return editable;
	}

	/**
	 * Any referencing event or group disables Delete while the force checkbox stays visible.
	 * Delete is disabled twice here, first directly and then through the helper, with the same
	 * effect.
	 */
	protected void doDeleteRestoreTasks(RestoreTasks restoreTask) {
		assert restoreTask != null;
		/** check for aclType */
		boolean canWrite = true;
		try {
			canWrite = getConnection().getAccess().getAclsDao().canWrite(restoreTask, RestoreTasksDao.class.getSimpleName());
		} catch (ServiceException ex) {}
		if (!canWrite) {
			JXOptionPane.showMessageDialog(getContainer(),
					I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Delete"), I18n.get("Acl.Object.RestoreTask"), restoreTask.getName()),
					I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		TaskReferenceDto references = getConnection().getAccess().getRestoreTaskReferences(
				restoreTask.getName());
		ReferenceDto referenceDto = new ReferenceDto();
		if (references != null) {
			referenceDto.addList(I18n.get("Label.TaskEvents"), references.getTaskEvents());
			referenceDto.addList(I18n.get("Label.TaskGroups"), references.getTaskGroups());
			referenceDto.addList(I18n.get("Label.MigrationEvents"), references.getMigrationEvents());
			referenceDto.addList(I18n.get("Label.RestoreEvents"), references.getRestoreEvents());
		}
		if (referenceDto != null && !MapUtils.isEmpty(referenceDto.getLists())) {
			updateTreeModel(referenceDto, null);
			((DefaultButtonPanel) getContainer().getButtonPanel()).getButtonDelete().setEnabled(false);
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSizeForceDeletion));
			setDeleteButtonEnabled(false);
		} else {
			getCpReferenceDetails().setVisible(false);
			setForceDeletionVisible(false);
			getContainer().setIcon(UIManager.getIcon("OptionPane.questionIcon"));
			setMessage(JXOptionPane.wrapText(
					I18n.get("DeleteAction.Message.DeleteRestoreTask", restoreTask.getName()),
					calculateTextLengthByPanelWidth()), null);
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSize));
			getContainer().pack();
		}
	}

	protected void doDeleteMigrationTasks(MigrationTasks task) {
		assert task != null;

		//---- modify for replication ----
		boolean isReplicationTask = task.getReplicationType() != null && task.getReplicationType().isAnyReplication();
		
		/** check for aclType */
		boolean canWrite = true;
		try {
			canWrite = getConnection().getAccess().getAclsDao().canWrite(task, MigrationTasksDao.class.getSimpleName());
		} catch (ServiceException ex) {}
		if (!canWrite) {
			JXOptionPane.showMessageDialog(getContainer(),
					I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Delete"), 
							(isReplicationTask ? I18n.get("Acl.Object.ReplicationTask") : I18n.get("Acl.Object.MigrationTask")), task.getName()),
					I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		TaskReferenceDto references = getConnection().getAccess().getMigrationTaskReferences(task.getName());
		ReferenceDto referenceDto = new ReferenceDto();
		if (references != null) {
			referenceDto.addList(I18n.get("Label.TaskEvents"), references.getTaskEvents());
			referenceDto.addList(I18n.get("Label.TaskGroups"), references.getTaskGroups());
			// The same migration-event list is placed under a replication or migration heading
			// depending on the task's type.
			if (isReplicationTask) {
				referenceDto.addList(I18n.get("Label.ReplicationEvents"), references.getMigrationEvents());
			} else {
				referenceDto.addList(I18n.get("Label.MigrationEvents"), references.getMigrationEvents());
			}				
			referenceDto.addList(I18n.get("Label.RestoreEvents"), references.getRestoreEvents());
		}
		if (referenceDto != null && !MapUtils.isEmpty(referenceDto.getLists())) {
			updateTreeModel(referenceDto, null);
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSizeForceDeletion));
			setDeleteButtonEnabled(false);
		} else {
			getCpReferenceDetails().setVisible(false);
			setForceDeletionVisible(false);
			getContainer().setIcon(UIManager.getIcon("OptionPane.questionIcon"));
			setMessage(JXOptionPane.wrapText(
					(isReplicationTask ? I18n.get("DeleteAction.Message.DeleteReplicationTasks", task.getName()) :
					I18n.get("DeleteAction.Message.DeleteMigrationTasks", task.getName())), 
					calculateTextLengthByPanelWidth()), null);
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSize));
			getContainer().pack();
		}
	}

	/**
	 * Loaders referenced by drives cannot be deleted. The drives are listed in an OK-only dialog.
	 */
	protected void doDeleteHwLoaders(HwLoaders loader) {
		assert loader != null;
		/** check for aclType */
		boolean canWrite = true;
		try {
			canWrite = getConnection().getAccess().getAclsDao().canWrite(loader, HwLoadersDao.class.getSimpleName());
		} catch (ServiceException ex) {}
		if (!canWrite) {
			JXOptionPane.showMessageDialog(getContainer(),
					I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Delete"), I18n.get("Acl.Object.Loader"), loader.getDisplayLabel()),
					I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		List<HwDrives> drives = getConnection().getAccess().getDriveNumsFromHwDrivesByLoaderNum(
				loader.getId());
		ReferenceDto referenceDto = new ReferenceDto();
		if (drives != null && !CollectionUtils.isEmpty(drives)) {
			referenceDto.addList(I18n.get("Label.Drives"), drives);
		}
		if (referenceDto != null && !MapUtils.isEmpty(referenceDto.getLists())) {
			updateTreeModel(referenceDto, null);
			setOkButtonVisible(true);
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSizeWithDependencies));
		} else {
			getCpReferenceDetails().setVisible(false);
			setForceDeletionVisible(false);
			getContainer().setIcon(UIManager.getIcon("OptionPane.questionIcon"));
			setMessage(JXOptionPane.wrapText(
					I18n.get("DeleteAction.Message.DeleteLoaders", loader.getName()),
					calculateTextLengthByPanelWidth()), null);
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSize));
			getContainer().pack();
		}
	}

	/**
	 * The permission loop stops at the first denied drive and keeps its label for the message.
	 * Events and migration tasks are then collected across all selected drives, and every server
	 * list must be non-null for addAll.
	 */
	protected void doDeleteHwDrives(List<HwDrives> drives) {
		assert drives != null;
		/** check for aclType */
		boolean canWrite = true;
		String canWriteLabel = null;
		try {
			for (HwDrives drive : drives) {
				if (!getConnection().getAccess().getAclsDao().canWrite(drive, HwDrivesDao.class.getSimpleName())) {
					canWrite = false;
					canWriteLabel = drive.getDisplayLabel();
					break;
				}
			}
		} catch (ServiceException ex) {}
		if (!canWrite) {
			JXOptionPane.showMessageDialog(getContainer(),
					I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Delete"), I18n.get("Acl.Object.Drive"), canWriteLabel),
					I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		List<EventInfoDto> data = new ArrayList<>();
		drives.forEach(drive -> data.addAll(getConnection().getAccess().getEventsByDriveNum(drive.getId())));
		
		// modify for replication
		List<MigrationTasks> migTasks = new ArrayList<>();
		drives.forEach(drive -> migTasks.addAll(getConnection().getAccess().getMigrationTaskByDriveNum(drive.getId())));
		
		ReferenceDto referenceDto = new ReferenceDto();
		if (!CollectionUtils.isEmpty(data)) {
			referenceDto.addList(I18n.get("Label.Events"), data);
		}
		if (!CollectionUtils.isEmpty(migTasks)) {
			referenceDto.addList(I18n.get("Label.MigrationTasks"), migTasks);
		}
		if (referenceDto != null && !MapUtils.isEmpty(referenceDto.getLists())) {
			updateTreeModel(referenceDto, null);
			setDeleteButtonEnabled(false);
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSizeForceDeletion));
		} else {
			getCpReferenceDetails().setVisible(false);
			setForceDeletionVisible(false);
			getContainer().setIcon(UIManager.getIcon("OptionPane.questionIcon"));
			// Exactly one drive gives a message naming it. Otherwise the message reports the
			// count.
			if (drives.size() == 1) {
				setMessage(JXOptionPane.wrapText(
						I18n.get("DeleteAction.Message.DeleteDrive",
								drives.get(0).getName()), calculateTextLengthByPanelWidth()), null);
			} else {
				setMessage(JXOptionPane.wrapText(
						I18n.get("DeleteAction.Message.DeleteMultipleDrives",
								drives.size()), calculateTextLengthByPanelWidth()), null);
			}
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSize));
			getContainer().pack();
		}
	}

	/**
	 * When the dialog is set to ignore references, the tree and the Delete block are skipped and
	 * the plain confirmation appears even for a referenced group.
	 */
	protected void doDeleteTaskGroups(TaskGroups taskGroup) {
		assert taskGroup != null;
		/** check for aclType */
		boolean canWrite = true;
		try {
			canWrite = getConnection().getAccess().getAclsDao().canWrite(taskGroup, TaskGroupsDao.class.getSimpleName());
		} catch (ServiceException ex) {}
		if (!canWrite) {
			JXOptionPane.showMessageDialog(getContainer(),
					I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Delete"), I18n.get("Acl.Object.TaskGroup"), taskGroup.getDisplayLabel()),
					I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		TaskGroupReferenceDto references = getConnection().getAccess().getTaskGroupReferences(
				taskGroup.getName());
		ReferenceDto referenceDto = new ReferenceDto();
		if (references != null && references.isReferenced()) {
			referenceDto.addList(I18n.get("Label.TaskEvents"), references.getTaskEvents());
			referenceDto.addList(I18n.get("Label.Tasks"), references.getTasks());
		}
		if (!getContainer().isIgnoreReferences() && referenceDto != null && !MapUtils.isEmpty(referenceDto.getLists())) {
			updateTreeModel(referenceDto, null);
			setDeleteButtonEnabled(false);
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSizeForceDeletion));
		} else {
			getCpReferenceDetails().setVisible(false);
			setForceDeletionVisible(false);
			getContainer().setIcon(UIManager.getIcon("OptionPane.questionIcon"));
			setMessage(JXOptionPane.wrapText(
					I18n.get("DeleteAction.Message.DeleteTaskGroup", taskGroup.getName()),
					calculateTextLengthByPanelWidth()), null);
			getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSize));
			getContainer().pack();
		}
	}

	/**
	 * Drives of the data store whose drive group also serves another data store are skipped and
	 * set a shared flag, so their events do not block deletion. The collected references disable
	 * Delete but leave the force checkbox. Any exception ends collection silently, and the cursor
	 * is reset in every case.
	 */
	protected void doDeleteDataStores(DataStores datastore) {
		assert datastore != null;
		try {
			/** check for aclType */
			boolean canWrite = true;
			try {
				canWrite = getConnection().getAccess().getAclsDao().canWrite(datastore, DataStoresDao.class.getSimpleName());
			} catch (ServiceException ex) {}
			if (!canWrite) {
				JXOptionPane.showMessageDialog(AbstractDeletePanel.this,
						I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Delete"), I18n.get("Acl.Object.DataStore"), datastore.getName()),
						I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			String dataStoreName = datastore.getName();
			// The type must be set, because its name is read directly.
			String dataStoreType = datastore.getType().getName();

			if (new DataStoreTypes(dataStoreType).isSepSI3()) {
				List<MigrationTasks> lMigTasks = getConnection().getAccess().getMigrationTasks();
				List<String> vSourcePools = new ArrayList<>();
				for (MigrationTasks tasks : lMigTasks) {
					if (StringUtils.isNotBlank(tasks.getSourcePool())) {
						vSourcePools.add(tasks.getSourcePool());
					}
					if (StringUtils.isNotBlank(tasks.getTargetPool())) {
						vSourcePools.add(tasks.getTargetPool());
					}
				}

			}
			boolean dgUsedByAnotherDS = false;
			List<EventInfoDto> data = new ArrayList<>();
			
			// modify for replication
			List<MigrationTasks> migTasks = new ArrayList<>();
			
			DataStoreReferenceDto references = getConnection().getAccess().getDatastoreReferences(dataStoreName);
			if (references != null && references.isReferenced()) {
				for (HwDrives drive : references.getDrives()) {
					DriveGroups dg = getConnection().getAccess().getDriveGroupByGrpId(drive.getDriveGroupId());
					if (!dg.getDrives().isEmpty()) {
						boolean valid = checkDriveGroupIsUsedByAnotherDataStores(dataStoreName, dg);
						if (valid) {
							dgUsedByAnotherDS = true;
							continue;
						}
					}
					List<EventInfoDto> data2 = getConnection().getAccess().getEventsByDriveNum(drive.getId());
					data.addAll(data2);
					migTasks.addAll(getConnection().getAccess().getMigrationTaskByDriveNum(drive.getId()));
				}
			}

			try {
				List<MediaPools> pools = new ArrayList<MediaPools>();
				List<DriveGroups> driveGroups = getConnection().getAccess().
						getDriveGroupsDao()
						.getByDataStore(datastore.getName());
				// Only the first drive group found for the data store is used. Pools in that group
				// add migration tasks that are bound to neither a source nor a target drive.
				DriveGroups driveGroup = CollectionUtils.isNotEmpty(driveGroups)
						? driveGroups.get(0) : null;

				if (!dgUsedByAnotherDS && driveGroup != null) {
					MediaPoolsFilter filter = new MediaPoolsFilter();
					filter.setDriveGroups(driveGroup.getId().toString());
					pools = getConnection().getAccess().getMediaPoolsDao().filter(filter);
					if (pools != null && !pools.isEmpty()) {
						for (MediaPools pool : pools) {
							List<MigrationTasks> migTasksByPool = getConnection().getAccess().getMigrationTasksDao()
									.selectBySourceMediaPoolOrTargetMediaPool(pool.getName());
							for (MigrationTasks t : migTasksByPool) {
								if (t.getSourceDrive() == null && t.getTargetDrive() == null) {
									migTasks.add(t);
								}
							}
						}
					}
				}
			} catch (ServiceException e1) {
				// A failure here drops only the pool-based migration tasks. Events already
				// collected still count.
				e1.printStackTrace();
			}

			ReferenceDto referenceDto = new ReferenceDto();
			if ((data != null && !data.isEmpty()) || (migTasks != null && !migTasks.isEmpty())) {
				List<AbstractEventsEntity> events = new ArrayList<>();
				// The event DTOs are unwrapped to their events. Both headings are added whenever
				// either list has items, and updateTreeModel skips the empty one.
				events = data.stream().map(event -> {
					return (AbstractEventsEntity) event.getEvent();
				}).collect(Collectors.toList());
				referenceDto.addList(I18n.get("Label.Events"), events);
				referenceDto.addList(I18n.get("Label.MigrationTasks"), migTasks);
			}

			if (referenceDto != null && !MapUtils.isEmpty(referenceDto.getLists())) {
				updateTreeModel(referenceDto, null);
				getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSizeForceDeletion));
				setDeleteButtonEnabled(false);
			} else {
				getCpReferenceDetails().setVisible(false);
				setForceDeletionVisible(false);
				setMessage(JXOptionPane.wrapText(
						I18n.get("ComponentDataStore.Message.ConfirmDelete", 1, datastore.getName()),
						calculateTextLengthByPanelWidth()), null);
				getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSize));
				getContainer().pack();
			}
		} catch (Exception e) {
			// errors while collecting the references are ignored
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Command events that reference the command disable Delete, and the force checkbox remains
	 * available. Any other exception is swallowed, and the cursor is reset afterwards.
	 */
	protected void doDeleteCommands(Commands command) {
		assert command != null;
		try {
			/** check for aclType */
			boolean canWrite = true;
			try {
				canWrite = getConnection().getAccess().getAclsDao().canWrite(command, CommandsDao.class.getSimpleName());
			} catch (ServiceException ex) {}
			if (!canWrite) {
				JXOptionPane.showMessageDialog(AbstractDeletePanel.this,
						I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Delete"), I18n.get("Acl.Object.Command"), command.getName()),
						I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			CommandReferenceDto data = getConnection().getAccess().getCommandReferences(command.getName());

			ReferenceDto referenceDto = new ReferenceDto();
			if (data != null && data.isReferenced()) {
				referenceDto.addList(I18n.get("Label.Events"), data.getCommandEvents());
			}

			if (referenceDto != null && !MapUtils.isEmpty(referenceDto.getLists())) {
				updateTreeModel(referenceDto, null);
				getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSizeForceDeletion));
				setDeleteButtonEnabled(false);
			} else {
				getCpReferenceDetails().setVisible(false);
				setForceDeletionVisible(false);
				setMessage(JXOptionPane.wrapText(
						I18n.get("DeleteAction.Message.DeleteCommand", command.getName()),
						calculateTextLengthByPanelWidth()), null);
				getContainer().setMinimumSize(UIFactory.verifyDimension(minimumSize));
				getContainer().pack();
			}
		} catch (Exception e) {
			// errors while collecting the references are ignored
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Returns true as soon as a drive in the group is assigned to a non-null data store with a
	 * different name. For example, checking A against drives in A and B gives true, while drives
	 * only in A or with no store give false.
	 */
	private boolean checkDriveGroupIsUsedByAnotherDataStores(String dataStoreName, DriveGroups dg) {
		boolean valid = false;
		for (HwDrives d : dg.getDrives()) {
			if (d.getDataStore() != null) {
				if (!d.getDataStore().equals(dataStoreName)) {
					valid = true;
					break;
				}
			}
		}
		return valid;
	}

	/**
	 * Keeps Delete's enabled state equal to the force checkbox's selection. Ticking it overrides a
	 * disable from the reference checks, and unticking disables Delete again.
	 */
	@Override
	protected void initializeListener() {
		super.initializeListener();
		getCBForceDeletion().addItemListener(e -> ((DefaultButtonPanel) getContainer().getButtonPanel()).getButtonDelete()
				.setEnabled(getCBForceDeletion().isSelected()));
	}

	/**
	 * Acknowledge-only mode: both checkboxes, Delete and Cancel are hidden and only OK remains, so
	 * the dialog can only be dismissed.
	 */
	private void setOkButtonVisible(boolean isVisible) {
		setDeleteAllRelatedDataVisible(false);
		setForceDeletionVisible(false);
		((DefaultButtonPanel) getContainer().getButtonPanel()).getButtonDelete().setVisible(false);
		((DefaultButtonPanel) getContainer().getButtonPanel()).getButtonCancel().setVisible(false);
		((DefaultButtonPanel) getContainer().getButtonPanel()).getButtonOk().setVisible(true);
	}

	/**
	 * Only the enabled state changes, so the button stays visible, and the force checkbox listener
	 * can flip it back.
	 */
	private void setDeleteButtonEnabled(boolean enabled) {
		((DefaultButtonPanel) getContainer().getButtonPanel()).getButtonDelete().setEnabled(enabled);
	}

	protected AbstractDeleteDialog<?> getContainer() {
		return container;
	}

	protected Object[] getSelected() {
		return selected;
	}

	/**
	 * Adapts an entity to component row data, so tree nodes reuse the table's icon and label
	 * logic. It has an empty throwaway model, and both column indexes point at column 0.
	 */
	private static class DeletePanelRowData extends AbstractComponentTreeTableRowData<DefaultAdjustableTreeTableModel<Row>> {

		private static final long serialVersionUID = -2389299911719561268L;

		public DeletePanelRowData(IEntity<?> entity) {
			super(entity, new DefaultAdjustableTreeTableModel<Row>(), false);
		}

		@Override
		protected int getNameColumnIndex() {
			return 0;
		}

		@Override
		protected int getLocationColumnIndex() {
			return 0;
		}
	}

}
