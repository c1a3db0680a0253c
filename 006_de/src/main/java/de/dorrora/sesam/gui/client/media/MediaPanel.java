/*
 * Builds the media view: a striped, multi-select tree table inside a JIDE TableScrollPane that
 * fills the panel's center, plus a collapsible filter pane and a toggle button bound to that
 * pane's own "toggle" action. Each part is created lazily by its getter and cached in a field, so
 * repeated calls return the same instance, and the first getter to run sets the order of
 * construction. The constructor lays out the table, then wires the toggle, which also creates the
 * collapsible pane and the MediaFilterPanel built from the owner.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;
import de.dorrora.swing.table.ToolTipTreeTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXCollapsiblePane;

public class MediaPanel extends JPanel {

	private static final long serialVersionUID = 7828040985108330121L;
	private TableScrollPane medienScrollPane = null;
	private ToolTipTreeTable medienTable     = null;
	private JXCollapsiblePane collapsiblePane = null;
	private MediaFilterPanel mediaFilterPanel = null;
	private JideButton toggle = null;
	private Action toggleAction = null;
	private MediaToolBar mediaToolBar = null;
	/**
	 * Passed on to the MediaFilterPanel when it is first created.
	 */
	private final DockableCenterPanel<?, ?> owner;
	
	/**
	 * @param owner the panel the filter panel belongs to
	 */
	public MediaPanel(DockableCenterPanel<?, ?> owner) {
		super();
		this.owner = owner;
		initialize();
		customInit();
	}

	private void customInit() {
        // The action comes from the JXCollapsiblePane's action map, so clicking the button
        // collapses or expands that pane. The expanded-tree icon shows while the pane is open
        // (collapse icon), and the collapsed-tree icon shows while it is closed.
        toggleAction = getCollapsiblePane().getActionMap().get("toggle");
        toggleAction.putValue(JXCollapsiblePane.COLLAPSE_ICON, UIManager.getIcon("Tree.expandedIcon"));
        toggleAction.putValue(JXCollapsiblePane.EXPAND_ICON, UIManager.getIcon("Tree.collapsedIcon"));        
        // Because toggleAction is already set here, getToggleAction inside getToggle returns this
        // same action instead of fetching it again.
        getToggle().setAction(toggleAction);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        this.setSize(620, 280);
        this.setLayout(new BorderLayout());
        this.add(getMedienScrollPane(), BorderLayout.CENTER);
	}

	TableScrollPane getMedienScrollPane() {
		if (medienScrollPane == null) {
			medienScrollPane = new TableScrollPane();
			// The row header and main tables are cast to JideTable to switch off grid filling, so
			// grid lines are drawn only where rows exist.
			medienScrollPane.setViewportView(getMedienTable());
			((JideTable) medienScrollPane.getRowHeaderTable()).setFillsGrids(false);
			((JideTable) medienScrollPane.getMainTable()).setFillsGrids(false);
		}
		return medienScrollPane;
	}


/**
 * This method initializes medienTable
 * 
 * @return de.dorrora.swing.table.ToolTipTreeTable
 */
ToolTipTreeTable getMedienTable() {
	if (medienTable == null) {
		medienTable = new ToolTipTreeTable();
		medienTable.setName("ComponentMedia");
		// With auto-resize off, columns keep their widths and overflow scrolls horizontally
		// instead of being squeezed into the viewport.
		medienTable.setAutoResizeMode(JideTable.AUTO_RESIZE_OFF);
		medienTable.setRowMargin(4);
		medienTable.setFont(new Font(SepFont.DEFAULT_FONT_FOR_TABLES, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		medienTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		medienTable.setShowGrid(true);
		medienTable.setShowHorizontalLines(true);
		medienTable.setShowVerticalLines(true);
		medienTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
        medienTable.setIntercellSpacing(new Dimension(2, 1));
	}
	return medienTable;
}

    JXCollapsiblePane getCollapsiblePane() {
    	if (collapsiblePane == null) {
            collapsiblePane = new JXCollapsiblePane();
            collapsiblePane.setDirection(JXCollapsiblePane.Direction.RIGHT);
            collapsiblePane.setAnimated(false);
            // Starts collapsed and without animation, so the filter panel stays hidden until
            // toggled and then appears at once.
            collapsiblePane.setCollapsed(true);
            collapsiblePane.setName("collapsibleMediaPane");
            collapsiblePane.setPreferredSize(new Dimension(290, 200));
            collapsiblePane.add(getMediaFilterPanel(), BorderLayout.NORTH);
        }
    	return collapsiblePane;
    }

	public MediaFilterPanel getMediaFilterPanel() {
		if (mediaFilterPanel == null) {
			mediaFilterPanel = new MediaFilterPanel(owner);
		}
		return mediaFilterPanel;
	}

	/**
	 * This method initializes toggle	
	 * 	
	 * @return com.jidesoft.swing.JideButton	
	 */
	public JideButton getToggle() {
		if (toggle == null) {
			toggle = new JideButton(getToggleAction());
			toggle.setText("Filter");
			toggle.setMnemonic(java.awt.event.KeyEvent.VK_F);
			toggle.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return toggle;
	}

	
    private Action getToggleAction() {
    	if (toggleAction == null) {
    		toggleAction = getCollapsiblePane().getActionMap().get("toggle");
    		toggleAction.putValue(JXCollapsiblePane.COLLAPSE_ICON, UIManager.getIcon("Tree.expandedIcon"));
    		toggleAction.putValue(JXCollapsiblePane.EXPAND_ICON, UIManager.getIcon("Tree.collapsedIcon"));
    	}
    	return toggleAction;
    }

    MediaToolBar getMediaToolBar() {
    	if (mediaToolBar == null) {
    		mediaToolBar = new MediaToolBar();
    	}
    	return mediaToolBar;
    }

}
