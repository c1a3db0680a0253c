/*
 * Adds an expand-all/collapse-all context menu to the navigation panel's tree table and its scroll
 * pane. The constructor wires both menu items to one shared SymAction and both components to one
 * shared SymMouse. Releasing the right mouse button shows the popup at the click point; the popup
 * is built lazily on first use. Picking an item expands or collapses every row of the panel's
 * TreeTable. When SepFrame.isSpecialFeature() is true, pressing a button swaps in a custom cursor,
 * and releasing over the scroll pane restores the default cursor.
 */
package de.dorrora.sesam.gui.client.navigation;

import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.swing.JidePopupMenu;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class ExpandAllListener {
	private final ImageIcon expandAllIcon = SesamIconsFactory.getImageIcon("/images/expand_all.gif");
	private final ImageIcon collapseAllIcon = SesamIconsFactory.getImageIcon("/images/collapse_all.gif");

	/**
	 * Created once and reused. The popup holds these exact instances, and SymAction dispatches by
	 * comparing against them.
	 */
	private final JMenuItem expandAllMI = new JMenuItem();
	private final JMenuItem collapseAllMI = new JMenuItem();

	private final SymAction lSymAction = new SymAction();
	private final SymMouse lSymMouse = new SymMouse();

	private JidePopupMenu popupMenu = null;

	private transient NavigationPanel _navigationPanel = null;

	public ExpandAllListener(NavigationPanel navigationPanel) {
		super();
		this._navigationPanel = navigationPanel;
		customInit();
	}

	/**
	 * Must run after _navigationPanel is assigned, because it reads the table and scroll pane from
	 * it. The action command is set to the localized label, but dispatch uses the event source
	 * object, not the command string.
	 */
	private void customInit(){

		expandAllMI.setIcon(expandAllIcon);
		expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
		expandAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
		expandAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		expandAllMI.addActionListener(lSymAction);

		collapseAllMI.setIcon(collapseAllIcon);
		collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
		collapseAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
		collapseAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		collapseAllMI.addActionListener(lSymAction);

		ButtonGroup bg = new ButtonGroup();
		bg.add(expandAllMI);
		bg.add(collapseAllMI);


		_navigationPanel.getTableScrollPane().addMouseListener(lSymMouse);
		_navigationPanel.getTreeTable().addMouseListener(lSymMouse);
	}

	class SymAction implements ActionListener{

		/**
		 * Compares the source by identity, so events from any other component are ignored.
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == expandAllMI)
				ExpandAll_actionPerformed(event);
			else if (object == collapseAllMI)
				CollapseAll_actionPerformed(event);
		}
	}

	public void ExpandAll_actionPerformed(ActionEvent event) {
		_navigationPanel.getTreeTable().expandAll();

	}

	public void CollapseAll_actionPerformed(ActionEvent event) {
		_navigationPanel.getTreeTable().collapseAll();
	}

	/**
	 * Built on the first call and cached. Later calls return the same menu, which already holds
	 * the two items, so they are never added twice.
	 */
	public JidePopupMenu getPopupMenu() {
		if (popupMenu == null) {
			this.popupMenu = new JidePopupMenu();
			popupMenu.add(expandAllMI);
			popupMenu.add(collapseAllMI);
		}
		return popupMenu;
	}

	class SymMouse extends MouseAdapter {

		/**
		 * Shows the popup on release, not on press, relative to the component that received the
		 * event. The cast to Component holds because only the scroll pane and the tree table are
		 * registered for these events.
		 */
		@Override
		public void mouseReleased(MouseEvent e) {
			if ( SwingUtilities.isRightMouseButton( e ))
            {
				getPopupMenu().show((Component)e.getSource(), e.getX(), e.getY());
            }
			if( SepFrame.isSpecialFeature ()) {
				if( e.getSource () instanceof TableScrollPane) {
					TableScrollPane f = (TableScrollPane) e.getSource ();
					f.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));
				}
			}
		}

		/**
		 * On every press it loads the image and creates a new cursor with its hotspot at (16,16).
		 * A TableScrollPane source is checked before a TreeTable source.
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			if( SepFrame.isSpecialFeature ()) {
				Toolkit tk = Toolkit.getDefaultToolkit ();
				Image pointer = SesamIconsFactory.getImageIcon("/images/gimmick.gif").getImage ();
				Cursor myPointer = tk.createCustomCursor(pointer, new Point (16,16), "Happy Easter!");
				if( e.getSource () instanceof TableScrollPane )
					((TableScrollPane) e.getSource ()).setCursor( myPointer );
				else if (e.getSource() instanceof TreeTable)
					((TreeTable) e.getSource()).setCursor(myPointer);
			}
		}
	}


}
