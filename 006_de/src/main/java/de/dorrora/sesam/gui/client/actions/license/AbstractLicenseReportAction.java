/*
 * Runs license reports on the server for selected topology nodes and opens each one in an external
 * browser. onSelectionChanged offers the action only to admins, only when the master connection's
 * system settings enable it, and only when every selected entity is a non-secondary location, the
 * root node or a connection node. actionPerformed runs either one report per connection (root or
 * connection nodes) or a single report filtered to the chosen location ids. doGenerateReport shows
 * a progress dialog while a SwingWorker opens the report page off the event thread, and subclasses
 * supply the report name and may replace the progress text.
 */
package de.dorrora.sesam.gui.client.actions.license;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.swing.nodes.RootNode;
import de.dorrora.swing.progress.ProgressDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractLicenseReportAction extends AbstractEntityAction {

    private static final long serialVersionUID = 4432756966816617454L;

    public AbstractLicenseReportAction(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
    	boolean visible = true;
    	boolean enabled = true;
    	if (!isAdminUser()) {
    		visible = false;
    		enabled = false;
    	}
    	if (visible && enabled && 
    			!ServerConnectionManager.getMasterConnection().getSystemSettings().isEnableLicenseReportAction()) {
    		visible = false;
    		enabled = false;
    	}
    	if (visible && enabled) {
    		for (IEntity<?> entity : entities) {
    			// Operator precedence groups this as (not a location, root node or connection) OR
    			// (a secondary location), and either case hides the whole action, so one
    			// unsuitable entity is enough.
    			if ((!(entity instanceof Locations)) && (!(entity instanceof RootNode)) && (!(entity instanceof LocalDBConns)) ||
    					(entity instanceof Locations && LocationType.SECONDARY.equals(((Locations) entity).getLocationType()))) {
    				visible = false;
    				enabled = false;
    				break;
    			}
    		}
    	}
    	// we need all items of the same connection
    	if (visible && enabled) {
    		// Holds the connection of the first location seen, and later locations must match it.
    		// For example, two locations on different servers disable the action, and so does a
    		// non-location item that comes after a location, though both leave it visible.
    		LocalDBConns connection = null;
    		for (Object o : selected) {
    			IEntity<?> entity = getEntityForObject(o);
    			if (entity instanceof Locations) {
    				LocalDBConns conn = getConnectionForObject(o);
    				if (connection == null) {
    					connection = conn;
    				} else if (!connection.equals(conn)) {
    					enabled = false;
    					break;
    				}
    			} else if (connection != null) {
    				enabled = false;
    				break;
    			}
    		}
    	}
    	setVisible(visible);
    	setEnabled(enabled);
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        DockableCenterPanel<?, ?> owner = getOwner();
        assert owner != null;
        owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
        	Object[] selected = getSelectedObjects();
        	boolean forceMulti = false;
        	// The first item alone decides the mode. If it is the root node or a connection, the
        	// selection is handled per connection, and any location items in it add no connection
        	// and are skipped.
        	if (selected != null && selected.length > 0 &&
        			(getEntityForObject(selected[0]) instanceof RootNode || 
        					getEntityForObject(selected[0]) instanceof LocalDBConns)) forceMulti = true;
        	if (selected != null && selected.length > 0) {
        		if (forceMulti) {
        			for (Object o : selected) {
        				IEntity<?> entity = getEntityForObject(o);
        				List<LocalDBConns> connections = new ArrayList<LocalDBConns>();
        				if (entity instanceof RootNode) {
        					// In no-master mode only the master connection is reported; otherwise
        					// the root node stands for every known connection, and each one gets
        					// its own report.
        					if (ServerConnectionManager.isNoMasterMode()) {
        						connections.add(ServerConnectionManager.getMasterConnection());
        					} else {
        						connections.addAll(ServerConnectionManager.getConnections());
        					}
        				} else if (entity instanceof LocalDBConns) {
        					connections.add((LocalDBConns) entity);
        				}
        				if (!connections.isEmpty()) {
        					for (LocalDBConns connection : connections) {
        						// Each connection gets its own report with a null argument string,
        						// so no location_ids parameter is added.
        						doGenerateReport(connection, getReportName(), null);
        					}
        				}
        			}
        		} else {
        			LocalDBConns connection = null;
        			List<Long> locationIds = new ArrayList<>();
        			for (Object o : selected) {
        				// The first item's connection is used for all items, because
        				// onSelectionChanged has already required every location to share it.
        				if (connection == null) {
        					connection = getConnectionForObject(o);
        				}
        				IEntity<?> entity = getEntityForObject(o);
        				assert entity instanceof Locations;
        				locationIds.add((((Locations) entity).getId()));
        			}
        			assert connection != null;
        			assert !locationIds.isEmpty();
        			// Sorting makes the parameter stable. For example, selected ids 7 and 3 become
        			// "3,7", which URL-encodes to "3%2C7" and gives "&location_ids=3%2C7".
        			Collections.sort(locationIds);
    				StringBuilder sb = new StringBuilder();
    				Map<String, Object> params = new HashMap<>();
    				params.put("location_ids", Joiner.on(',').join(locationIds));
    				for (String paramKey : params.keySet()) {
    					Object paramValue = params.get(paramKey);
    					if (paramValue == null) continue;
    					String v = null;
    					try {
    						v = URLEncoder.encode(paramValue.toString(), "UTF-8");
    					} catch (UnsupportedEncodingException e1) {
    	                    // ignore
    					}
    					if (StringUtils.isNotBlank(v)) {
    						sb.append("&").append(paramKey).append("=").append(v);
    					}
    				}
        			doGenerateReport(connection, getReportName(), sb.toString());
        		}
        	}
        } finally {
			// The cursor is reset as soon as the report work has been handed off, because
			// doGenerateReport runs asynchronously and the wait cursor does not cover the report
			// itself.
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Shows the progress dialog on the calling thread, then opens the report page from a
     * SwingWorker so the browser call does not block the event thread. The arguments are either
     * null or the ampersand-prefixed query fragment built by actionPerformed.
     */
    protected void doGenerateReport(LocalDBConns connection, String reportName, String arguments) {
    	assert connection != null;
    	assert StringUtils.isNotBlank(reportName);
    	String description = getProgressDescription();
    	assert description != null;
		final ProgressDialog progressDlg = new ProgressDialog(getOwner().getParentFrame(),
		        I18n.get("Common.Title.Reporting"), description);
		progressDlg.setVisible(true);
		SwingWorker<?, ?> worker = new SwingWorker<Object, Void>() {
			@Override
			protected Object doInBackground() throws Exception {
				if (connection != null && connection.getAccess() != null) {
					// The report name and argument string are passed along with the URL template,
					// and the fragment's leading '&' fits it after the report parameter.
					DockablePanelFactory.createComponentExternalBrowser(getOwner().getParentFrame(), connection,
							"https://{0}:{1}/sep/ui/server-reports/?session={2}&report={3}{4}", null, reportName,
							arguments);
				}
				return null;
			}
			@Override
			protected void done() {
				progressDlg.setVisible(false);
			}
		};
		worker.execute();
    }
    
    /**
     * Supplies the progress dialog text. Subclasses may override it, and it must not be null.
     */
    protected String getProgressDescription() {
    	return I18n.get("LicenseReportAction.Text.Progress");
    }
    /**
     * Supplies the server report to run, which must be non-blank, as doGenerateReport asserts.
     */
    protected abstract String getReportName();
    
}
