/*
 * A center panel that refreshes its tree when the cache of its own server connection reports
 * changes. Cache events reach handle off the event thread. handle passes them to the filters and,
 * when they match getCacheTypes and the subclass does not consume them, sets a flag. A Swing timer
 * started in doOpenActions polls that flag on the event thread. When the flag is set and the panel
 * is active, the timer stops, the tree state is saved and an update is queued;
 * onUpdateTreeContentDone restarts the timer. doCloseActions stops the timer and unregisters the
 * listeners.
 */
package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.docking.DockableFrame;

import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.ConnectionState;
import de.dorrora.sesam.gui.client.cache.interfaces.ICacheStateListener;
import de.dorrora.sesam.gui.client.cache.interfaces.IConnectionStateListener;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.model.type.DiffCacheType;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;

public abstract class UpdatingDockableCenterPanel<TB extends CommandBar, FP extends JPanel> extends DockableCenterPanel<TB, FP> implements IConnectionStateListener {

	private static final long serialVersionUID = 6937026401839120887L;
	private Timer refreshTimer;
	/**
	 * Written by handle on a background thread and cleared by the timer on the event thread;
	 * compareAndSet makes several flags set between two ticks cause only one refresh.
	 */
	private final AtomicBoolean cacheChanged = new AtomicBoolean(false);
	
	public UpdatingDockableCenterPanel(final Window owner) {
		super(owner);
	}

	@Override
	public void doOpenActions(final DockableBarDockableHolderPanel component)
	{
		super.doOpenActions(component);
		// The panel registers with every connection, and handle then discards events that come
		// from other connections.
		for (LocalDBConns connection : ServerConnectionManager.getConnections()) {
			connection
					.getCacheHandler()
					.addCacheStateListener(
							ICacheStateListener.Type.VIEW, this);
		}
		
		final LocalDBConns connection = getServerConnection();
		if (component != null && connection != null) {
			// When the user setting asks for no auto-hide, the filter frame is docked at its
			// initial side and index.
			boolean showFilterNoAutoHide = DefaultsAccess.getShowFilterPanelNoAutoHide(connection);
			DockableFrame filterFrame = component.getDockingManager().getFrame("filter_key");
			if (filterFrame != null && filterFrame.getContext() != null && showFilterNoAutoHide) {
				component.getDockingManager().dockFrame(filterFrame.getKey(), filterFrame.getContext().getInitSide(), filterFrame.getContext().getInitIndex());
			}
		}
		
		// The interval is in seconds; a zero or negative value falls back to 5, and for example 30
		// gives a 30000 ms timer.
		int delaySeconds = connection != null ? connection.getUserSettings().getAutoRefreshCheckCacheInterval().intValue() : 0;
		if (delaySeconds<=0){
			delaySeconds = 5;
		}
		refreshTimer = new Timer(delaySeconds * 1000, e -> onRefreshTimerFired(e));
		refreshTimer.start();
	}

	@Override
	public void doCloseActions(final DockableBarDockableHolderPanel component) {
		if (refreshTimer != null) {
			refreshTimer.stop();
			refreshTimer = null;
		}
		for (LocalDBConns connection : ServerConnectionManager.getConnections()) {
			connection
					.getCacheHandler()
					.removeCacheStateListener(
							ICacheStateListener.Type.VIEW, this);
		}
		super.doCloseActions(component);
	}
	
	protected final void onRefreshTimerFired(final ActionEvent e) {
		assert (SwingUtilities.isEventDispatchThread());
		// Ticks still queued after doCloseActions or after a stop are ignored.
		if (refreshTimer == null || !refreshTimer.isRunning())
			return;
		final Timer timer = (Timer) refreshTimer;
		final String method = "onRefreshTimerFired";
		// The flag is cleared even when the panel is inactive, so such a change is dropped and
		// only a later cache event brings an update.
		if (this.cacheChanged.compareAndSet(true, false)) {
			logger().trace(method, "Cache triggered update of component '"+this.getClass().getSimpleName()+"'.");
			if (isActive()) {
				// Stopping the timer keeps further updates from being queued while this one runs;
				// onUpdateTreeContentDone starts it again.
				timer.stop();
				saveCurrentTreeState();
				SwingUtilities
						.invokeLater(new Runnable() {
							@Override
							public void run() {
								final DockableRefreshMode refreshMode = DockableRefreshMode.UPDATE;
								updateTreeContent(refreshMode);
							}
						});
			} else {
				logger().trace(method, "Panel ''{0}'' inactive -> Dropping out.", getName());
			}
		}
		final LocalDBConns connection = getServerConnection();
		if (connection != null) {
			// The interval is read again on each tick, so changes to the setting apply without
			// reopening; for example 10 resets the delay to 10000 ms only if it differs.
			int delaySeconds = connection.getUserSettings().getAutoRefreshCheckCacheInterval();
			if (delaySeconds<=0){
				delaySeconds = 5;
			}
			if (timer.getDelay()!=delaySeconds*1000){
				timer.setDelay(delaySeconds*1000);
			}
		}
	}
	
	@Override
	public void onUpdateTreeContentDone(final DockableRefreshMode mode) {
		super.onUpdateTreeContentDone(mode);
		try {
			// A null timer means the panel was closed, so a late completion does not restart it.
			if (refreshTimer != null && !refreshTimer.isRunning()) {
				refreshTimer.start();
			}
		} finally {
			logger().success("onUpdateTreeContentDone");
		}
	}

	/**
	 * Done notification of the older tree views, which update without a refresh mode.
	 */
	protected void onUpdateTreeContentDone() {
		onUpdateTreeContentDone(DockableRefreshMode.FULL);
	}

	@Override
	public void onConnectionStateChanged(final LocalDBConns connection, final ConnectionState state) {
		assert(connection != null);
		assert(state != null);
	}
	
	protected abstract DiffCacheType[] getCacheTypes();

	@SuppressWarnings("unlikely-arg-type")
	@Override
	public final void handle(final LocalDBConns connection, final List<DiffCacheType> events) {
		assert(!SwingUtilities.isEventDispatchThread());
		assert(connection != null);
		assert(events != null);
		// Events from any connection other than this panel's own are ignored here.
		if (!connection.equals(getServerConnection())) {
			return;
		}
		final FP filterPanel = getFilterPanel();
		// Filters see every event for this connection, even ones that do not match the panel's own
		// cache types.
		if (filterPanel instanceof AbstractFilterPanel){
			AbstractFilter[] filters = ((AbstractFilterPanel)filterPanel).getFilters();
			if (filters!=null && filters.length>0){
				for (AbstractFilter filter : filters){
					filter.onHandleCacheChanged(events);					
				}
			}
		}
		final DiffCacheType[] cacheTypes = this.getCacheTypes();
		if (ArrayUtils.isEmpty(cacheTypes)) {
			return;
		}
		// The panel goes on only if at least one event type is among those from getCacheTypes; an
		// empty or null array means it never refreshes.
		if (!CollectionUtils.containsAny(events, cacheTypes)) {
			return;
		}
		boolean mustUpdateTreeContent = false;
		
		// A subclass returns true when it has applied the change itself; otherwise the flag is set
		// for the next timer tick.
		final boolean consumed = this.onHandleCacheChanged(events);
		if (!consumed) {
			mustUpdateTreeContent = true;
		}
		if (!mustUpdateTreeContent)
			return;
		this.cacheChanged.set(true);
	}
	
	/**
	 * The default consumes nothing, so any matching event leads to a tree update.
	 */
	protected boolean onHandleCacheChanged(
			final List<DiffCacheType> events) {
		assert (CollectionUtils.isNotEmpty(events));
		return false;
	}
	
}
