/*
 * Builds the lower part of a status frame: a center panel with a JIDE status bar docked at the
 * bottom, holding a message field and a progress item. Every child component is created lazily on
 * the first call to its getter and then reused. initialize adds only the center panel, so the
 * toggle button and the collapsible pane that wraps the filter panel exist only once their getters
 * have been called. The toggle button opens and closes that pane and swaps its tree icon to match.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.status.ProgressStatusBarItem;
import com.jidesoft.status.StatusBar;

import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.UIManager;

/**
 * Panel with the status bar of a status frame and a collapsible pane holding the filter panel.
 */
public class ByStatusPanel extends javax.swing.JPanel {
	private static final long serialVersionUID = 5241863286907102468L;

	private JPanel centerPanel;

	private CollapsiblePane collapsiblePane;

	private javax.swing.JButton toggle;

	private javax.swing.JTextPane messageTextField;

	private com.jidesoft.status.StatusBar statusBar;

	private com.jidesoft.status.ProgressStatusBarItem progressStatusBarItem;

	public boolean saveFilterPanelLayout;

	/** Filter panel to add to this ByStatusPanel */
	private final ByStatusFilterPanel filterPanel;

	/**
	 * Creates new form ByStatusPanel
	 */
	public ByStatusPanel(final ByStatusFilterPanel filterPanel) {
		// Only checked when assertions are enabled; a null filter panel would otherwise fail
		// later, when the collapsible pane is built.
		assert filterPanel != null;

		this.filterPanel = filterPanel;
		this.initialize();
	}

	private void initialize() {
		setLayout( new BorderLayout( 0, 0 ) );
		add( getCenterPanel(), BorderLayout.CENTER );
	}

	JPanel getCenterPanel() {
		if( centerPanel == null ) {
			centerPanel = UIFactory.createJPanel();
			centerPanel.setLayout( new BorderLayout( 0, 0 ) );
			// The status bar sits in the SOUTH slot, so the CENTER slot stays free for other
			// content.
			centerPanel.add( getStatusBar(), BorderLayout.SOUTH );
		}
		return centerPanel;
	}

	javax.swing.JButton getToggle() {
		if( toggle == null ) {
			toggle = UIFactory.createJButton( "Falter" );
			// Alt+F triggers the toggle.
			toggle.setMnemonic( KeyEvent.VK_F );
			toggle.setRolloverEnabled( true );
			// Toggles the collapsed state of the filter pane and the matching icon
			toggle.addActionListener( e -> {
				try {
					// Reads the current state first, so each click flips it; opening shows the
					// expanded icon and closing shows the collapsed one.
					if( getCollapsiblePane().isCollapsed() ) {
						getToggle().setIcon( UIManager.getIcon( "Tree.expandedIcon" ) );
						getCollapsiblePane().setCollapsed( false );
					} else {
						getToggle().setIcon( UIManager.getIcon( "Tree.collapsedIcon" ) );
						getCollapsiblePane().setCollapsed( true );
					}
				} catch (PropertyVetoException ignored) { }
			} );
		}
		return toggle;
	}

	CollapsiblePane getCollapsiblePane() {
		if( collapsiblePane == null ) {
			collapsiblePane = new CollapsiblePane();
			collapsiblePane.setRollover( true );
			try {
				// The pane starts collapsed, so the filter panel is hidden until the toggle is
				// used; a veto is ignored.
				collapsiblePane.setCollapsed( true );
			} catch( PropertyVetoException e ) { }
			// The filter panel instance is shared with the constructor argument, not copied.
			collapsiblePane.add( filterPanel, BorderLayout.NORTH );
		}
		return collapsiblePane;
	}

	private StatusBar getStatusBar() {
		if( statusBar == null ) {
			statusBar = new com.jidesoft.status.StatusBar();
			// The message field takes the variable width, and the progress item gets a flexible
			// share of the bar.
			statusBar.add( getMessageTextField(), "vary" );
			statusBar.add( getProgressStatusBarItem(), "flexible" );
			statusBar.setBorder( null );
		}
		return statusBar;
	}

	com.jidesoft.status.ProgressStatusBarItem getProgressStatusBarItem() {
		if( progressStatusBarItem == null ) {
			progressStatusBarItem = new com.jidesoft.status.ProgressStatusBarItem();
			progressStatusBarItem.setStatus( "" );
			// A history size of zero keeps no list of earlier status texts.
			progressStatusBarItem.setMaxNumberOfHistoryItems( 0 );
		}
		return progressStatusBarItem;
	}

	public javax.swing.JTextPane getMessageTextField() {
		if( messageTextField == null ) {
			messageTextField = UIFactory.createJTextPane( false );
			// HTML content lets status messages carry markup, and the inactive background makes
			// the read-only field look like a label.
			messageTextField.setContentType( "text/html" );
			messageTextField.setText( "" );
			messageTextField.setEditable( false );
			messageTextField.setBackground( UIManager.getColor( "TextField.inactiveBackground" ) );
		}
		return messageTextField;
	}

}
