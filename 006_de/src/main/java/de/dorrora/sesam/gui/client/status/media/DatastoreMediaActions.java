/*
 * Shows media actions restricted to one datastore and/or one media label. Any non-blank
 * restriction is written into every filter that getFilter and getEmptyFilter build.
 * setDefaultFilterConfig hides and clears the action check boxes that do not apply to that
 * restriction, and it queues selection of the widest date range. When the view sits in a
 * JTabbedPane, column auto-resize runs only while this view is the selected tab, and each tab
 * change asks it to check again.
 */
package de.dorrora.sesam.gui.client.status.media;

import com.jidesoft.action.DockableBarDockableHolderPanel;

import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.restapi.core.filter.MediaResultsFilter;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang3.StringUtils;

public class DatastoreMediaActions extends MediaByStatus {


	private static final long serialVersionUID = 563110876694190817L;

	/**
	 * May be null; initColumnWithAutoResize then always resizes, because there is no tab selection
	 * to check.
	 */
	private final JTabbedPane tabbedPane;
	/**
	 * A blank value means no datastore restriction. It also selects which action check boxes are
	 * hidden.
	 */
	private final String filterByDatastore;
	private final String filterByLabel;

	public DatastoreMediaActions(Window parent, JTabbedPane tabbedPane, TableTypeConstants.TableType type, String profile, String dsFilter, String mediaFilter) {
		super(parent, type, profile);
		this.filterByDatastore = dsFilter;
		this.filterByLabel = mediaFilter;
		this.tabbedPane = tabbedPane;
		// The listener is added only when a pane is given. It fires on every tab change, and
		// initColumnWithAutoResize decides whether this view is now showing.
		if(tabbedPane != null) {
			tabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					if (e.getSource() instanceof JTabbedPane) {
						// JTabbedPane changed -> update corresponding table
						// layouts
						initColumnWithAutoResize();
					}
				}
			});
		}

	}

	@Override
	protected boolean isTreeViewModeSupported() {
		return false;
	}

	@Override
	protected final boolean isForceMaxDateRange() {
		// Forces the maximum date range only for the DS_MEDIA_ACTION_PANE table type; any other
		// type passed to the constructor leaves the choice to the user.
		return TableTypeConstants.TableType.DS_MEDIA_ACTION_PANE.equals(getTreeTableType());
	}

	@Override
	public MediaResultsFilter getFilter() {
		return fillFilter(super.getFilter());
	}

	@Override
	public MediaResultsFilter getEmptyFilter(MediaResultsFilter filter) {
		return fillFilter(super.getEmptyFilter(filter));
	}

	/**
	 * Changes the given filter in place and returns it. A non-blank datastore replaces the
	 * datastore list with a one-element array, and a non-blank label overwrites the label. Blank
	 * values leave the filter as built by the superclass. The assert rejects null only when
	 * assertions are enabled.
	 */
	private MediaResultsFilter fillFilter(MediaResultsFilter filter) {
		assert filter != null;
		if(StringUtils.isNotBlank(filterByDatastore)) {
			filter.setDatastores(new String[] {filterByDatastore});
		}
		if(StringUtils.isNotBlank(filterByLabel) ) {
			filter.setLabel(filterByLabel);
		}
		return filter;
	}

	@Override
	protected void setDefaultFilterConfig() {
		// The widest-range selection is queued on the Swing event thread, so it runs after this
		// method and its caller have returned, not before the check boxes below are changed.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				selectMaxDateRange(getFilterPanel().getFromToPanel().getFromCB());
			}
		});
		// For a datastore view, the tape and media-handling actions do not apply. Each box is
		// deselected as well as hidden, so a hidden box cannot stay checked. The "all" box and the
		// toolbar break button are hidden too.
		if (StringUtils.isNotBlank(filterByDatastore)) {
			getPanelMediaActionsVE().getCbCloseTape().setSelected(false);
			getPanelMediaActionsVE().getCbCloseTape().setVisible(false);
			getPanelMediaActionsVE().getCbEndOfMedia().setSelected(false);
			getPanelMediaActionsVE().getCbEndOfMedia().setVisible(false);
			getPanelMediaActionsVE().getCbInitilize().setSelected(false);
			getPanelMediaActionsVE().getCbInitilize().setVisible(false);
			getPanelMediaActionsVE().getCbIntroduce().setSelected(false);
			getPanelMediaActionsVE().getCbIntroduce().setVisible(false);
			getPanelMediaActionsVE().getCbInventory().setSelected(false);
			getPanelMediaActionsVE().getCbInventory().setVisible(false);
			getPanelMediaActionsVE().getCbRemove().setSelected(false);
			getPanelMediaActionsVE().getCbRemove().setVisible(false);
			getPanelMediaActionsVE().getCbRemoveJournal().setSelected(false);
			getPanelMediaActionsVE().getCbRemoveJournal().setVisible(false);
			getPanelMediaActionsVE().getCbUnload().setSelected(false);
			getPanelMediaActionsVE().getCbUnload().setVisible(false);
			getPanelMediaActionsVE().getCbAll().setVisible(false);
			getToolbar().getButtonBreak().setVisible(false);
		}
		// For a label view, the store-level actions are removed in the same way, deselected and
		// hidden. If both restrictions are set, both groups disappear.
		if(StringUtils.isNotBlank(filterByLabel) ) {
			getPanelMediaActionsVE().getCbCheckSpace().setSelected(false);
			getPanelMediaActionsVE().getCbCheckSpace().setVisible(false);
			getPanelMediaActionsVE().getCbFsck().setSelected(false);
			getPanelMediaActionsVE().getCbFsck().setVisible(false);
			getPanelMediaActionsVE().getCbGc().setSelected(false);
			getPanelMediaActionsVE().getCbGc().setVisible(false);
			getPanelMediaActionsVE().getCbImport().setSelected(false);
			getPanelMediaActionsVE().getCbImport().setVisible(false);
			getPanelMediaActionsVE().getCbPurge().setSelected(false);
			getPanelMediaActionsVE().getCbPurge().setVisible(false);
			getPanelMediaActionsVE().getCbEmptyTrash().setSelected(false);
			getPanelMediaActionsVE().getCbEmptyTrash().setVisible(false);
			getPanelMediaActionsVE().getCbSync().setSelected(false);
			getPanelMediaActionsVE().getCbSync().setVisible(false);
			getPanelMediaActionsVE().getCbSeed().setSelected(false);
			getPanelMediaActionsVE().getCbSeed().setVisible(false);
			getPanelMediaActionsVE().getCbAll().setVisible(false);
		}
	}
	@Override
	protected void initColumnWithAutoResize() {
		// Only decides anything when a tabbed pane is present; otherwise the check below resizes
		// unconditionally.
		boolean isCurrentTab = false;
		if (tabbedPane != null) {
			Component selected = tabbedPane.getSelectedComponent();
			// When the tab holds a docking holder panel, this view is the first component of its
			// workspace, so that component is compared instead of the holder.
			if (selected instanceof DockableBarDockableHolderPanel) {
				selected = ((DockableBarDockableHolderPanel) selected).getDockingManager().getWorkspace()
						.getComponent(0);
			}
			isCurrentTab = this.equals(selected);
		}
		if ((tabbedPane == null || isCurrentTab)) {
			super.initColumnWithAutoResize();
		}
	}

}
