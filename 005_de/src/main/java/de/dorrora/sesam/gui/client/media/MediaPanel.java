/*
 * Builds the media view, in which a Jide table scroll pane around a single-selection tree table
 * fills this panel. The right-collapsing pane holding a MediaFilterPanel, its toggle button and a
 * media tool bar are only created through their getters and are not added here. The constructor
 * runs initialize() to place the table, then customInit() to fetch the collapsible pane's toggle
 * action, set its icons and bind it to the toggle button. Building the toggle first creates the
 * collapsible pane and, through it, the whole filter panel.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.table.ToolTipTreeTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXPanel;

public class MediaPanel extends JPanel {


	private static final long serialVersionUID = 7828040985108330121L;
	private TableScrollPane medienScrollPane = null;
    private ToolTipTreeTable medienTable = null;
    private JXCollapsiblePane collapsiblePane = null;
    private MediaFilterPanel mediaFilterPanel = null;
    private final JXPanel panelButtons = null;
    private JideButton toggle = null;
    private Action toggleAction = null;
    private MediaToolBar mediaToolBar = null;

    /**
     * This is the default constructor
     */
    public MediaPanel() {
	super();
	initialize();
	customInit();
    }

    private void customInit() {
	// JXCollapsiblePane registers the action that flips its collapsed state under the "toggle"
	// key; that action reads the collapseIcon and expandIcon values to choose its icon.
	toggleAction = getCollapsiblePane().getActionMap().get("toggle"); //$NON-NLS-1$
	// Uses the look-and-feel tree icons: the expanded-node icon while the pane can collapse, the
	// collapsed-node icon while it can expand.
	toggleAction.putValue("collapseIcon", UIManager.getIcon("Tree.expandedIcon")); //$NON-NLS-1$
	toggleAction.putValue("expandIcon", UIManager.getIcon("Tree.collapsedIcon")); //$NON-NLS-1$
	// getToggle() builds the button from getToggleAction(), which now returns the action fetched
	// above, and setAction then binds that action again.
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

    /**
     * This method initializes medienScrollPane
     * 
     * @return com.jidesoft.grid.TableScrollPane
     */
    TableScrollPane getMedienScrollPane() {
	if (medienScrollPane == null) {
	    medienScrollPane = new TableScrollPane();
	    // The table becomes the viewport view before the row header and main tables are read; both
	    // are cast to JideTable so grid filling can be turned off on each.
	    medienScrollPane.setViewportView(getMedienTable());
	    ((JideTable) medienScrollPane.getRowHeaderTable()).setFillGrids(false);
	    ((JideTable) medienScrollPane.getMainTable()).setFillGrids(false);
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
	    medienTable.setName("ComponentMedia"); //$NON-NLS-1$
	    // With auto resize off, columns keep their widths and a horizontal scroll bar appears once
	    // they exceed the viewport.
	    medienTable.setAutoResizeMode(JideTable.AUTO_RESIZE_OFF);
	    medienTable.setRowMargin(4);
	    medienTable.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
		    SepFont.DEFAULT_SIZE));
	    medienTable
		    .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    medienTable.setShowGrid(true);
	    medienTable.setShowHorizontalLines(true);
	    medienTable.setShowVerticalLines(true);
	    // Alternating row stripes come from the style provider rather than from the renderers.
	    medienTable.setTableStyleProvider(new RowStripeTableStyleProvider());
	    medienTable.setIntercellSpacing(new java.awt.Dimension(2, 1));

	}
	return medienTable;
    }

    @Deprecated
    public void resetFilterPanelVE() {
    }

    /**
     * This method initializes collapsiblePane
     * 
     * @return org.jdesktop.swingx.JXCollapsiblePane
     */
    JXCollapsiblePane getCollapsiblePane() {
	if (collapsiblePane == null) {
	    collapsiblePane = new JXCollapsiblePane();
	    // RIGHT makes the pane open and close along its width; with animation off each toggle
	    // resizes it at once, and it starts collapsed.
	    collapsiblePane.setDirection(JXCollapsiblePane.Direction.RIGHT);
	    collapsiblePane.setAnimated(false);
	    collapsiblePane.setCollapsed(true);
	    collapsiblePane.setName("collapsibleMediaPane"); //$NON-NLS-1$
	    collapsiblePane.setPreferredSize(new Dimension(290, 200));
	    // The filter panel goes into the pane at NORTH, so creating the collapsible pane also
	    // builds the whole filter section tree.
	    collapsiblePane.add(getMediaFilterPanel(), BorderLayout.NORTH);
	}
	return collapsiblePane;
    }

    /**
     * This method initializes mediaFilterPanel
     * 
     * @return de.dorrora.sesam.gui.client.media.MediaFilterPanel
     */
    public MediaFilterPanel getMediaFilterPanel() {
	if (mediaFilterPanel == null) {
	    mediaFilterPanel = new MediaFilterPanel();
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
	    // Built from the action, so a click fires the toggle; the text and mnemonic are set
	    // afterwards, giving the label Filter and the F key as the mnemonic.
	    toggle = new JideButton(getToggleAction());
	    toggle.setText("Filter"); //$NON-NLS-1$
	    toggle.setMnemonic(KeyEvent.VK_F);
	    toggle.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
		    SepFont.DEFAULT_SIZE));
	}
	return toggle;
    }

    private Action getToggleAction() {
	// Same lookup and icon setup as in customInit(); whichever runs first fills the field and the
	// other reuses it.
	if (toggleAction == null) {
	    toggleAction = getCollapsiblePane().getActionMap().get("toggle"); //$NON-NLS-1$
	    toggleAction
		    .putValue("collapseIcon", UIManager.getIcon("Tree.expandedIcon")); //$NON-NLS-1$
	    toggleAction
		    .putValue("expandIcon", UIManager.getIcon("Tree.collapsedIcon")); //$NON-NLS-1$
	}
	return toggleAction;
    }

    /**
     * This method initializes mediaToolBar
     * 
     * @return de.dorrora.sesam.gui.client.media.MediaToolBar
     */
    MediaToolBar getMediaToolBar() {
	if (mediaToolBar == null) {
	    mediaToolBar = new MediaToolBar();
	}
	return mediaToolBar;
    }

}
