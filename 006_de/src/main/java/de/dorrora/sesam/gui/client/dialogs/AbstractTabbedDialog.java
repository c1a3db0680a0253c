/*
 * Builds a dialog whose content panel holds one tabbed pane in its center, created by an
 * overridable factory method and then passed to an initialization hook. When listeners are set up,
 * selection changes go to the abstract onTabbedPaneChanged, and Escape inside the pane runs the
 * dispose action. Subclasses add tabs at the end or at an offset from an existing tab. The pane
 * field is only assigned in doCreateContentPanel, so the tab methods need that call to have run
 * first.
 */
package de.dorrora.sesam.gui.client.dialogs;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class AbstractTabbedDialog extends AbstractDialog<JPanel> {

	private static final long	serialVersionUID	= 6676517352166279245L;
	private JTabbedPane			tabbedPane;

	public AbstractTabbedDialog(Window owner, LocalDBConns connection) {
		super(owner, connection);
	}

	/**
	 * Creates the content panel for this dialog.
	 * 
	 * @return the content panel
	 */
	@Override
	protected JPanel doCreateContentPanel() {
		JPanel contentPanel = UIFactory.createJPanel();
		assert (contentPanel != null);
		contentPanel.setLayout(new BorderLayout());
		// The field is assigned before the hook runs, so getTabbedPane already returns the pane
		// inside initializeTabbedPane.
		tabbedPane = doCreateTabbedPane();
		assert (tabbedPane != null);
		contentPanel.add(tabbedPane, BorderLayout.CENTER);
		initializeTabbedPane(tabbedPane);
		return contentPanel;
	}

	/**
	 * Returns the tabbed pane within the content panel.
	 * 
	 * @return the tabbed pane
	 */
	protected JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	protected JTabbedPane doCreateTabbedPane() {
		return UIFactory.createJTabbedPane();
	}

	protected void initializeTabbedPane(JTabbedPane tabbedPane) {
		assert (tabbedPane != null); // caller must guarantee this
	}

	@Override
	protected void initializeListener() {
		super.initializeListener();
		// The pane stays null until the content panel is created, so listener setup is skipped
		// before then.
		if (getTabbedPane() != null) {
			initTabbedPaneListener(getTabbedPane());
		}
	}

	protected void initTabbedPaneListener(JTabbedPane tabbedPane) {
		assert (tabbedPane != null);
		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				onTabbedPaneChanged(e);
			}
		});
		// With WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, Escape fires while focus is on the pane or any
		// component inside it.
		tabbedPane.registerKeyboardAction(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doDisposeAction(e);
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	protected abstract void onTabbedPaneChanged(ChangeEvent e);

	/**
	 * Returns the plain name of the active tab.
	 * 
	 * @return the plain title of selected tab, <code>null</code> if no tabs
	 *         exist.
	 */
	public final String getTitleOfActiveTab() {
		assert (tabbedPane != null);
		String title = null;
		int idx = tabbedPane.getSelectedIndex();
		// An empty pane reports -1 here, so the method returns null.
		if (idx >= 0 && idx < tabbedPane.getTabCount()) {
			title = tabbedPane.getTitleAt(idx);
		}
		return title;
	}

	protected void addTabRelativeTo(String title, Icon icon, Component component, String tooltip,
			@SuppressWarnings("hiding") Component relativeComponent, int pos) {
		assert (tabbedPane != null);
		// -1 means append at the end, used when there is no relative component or its offset is
		// out of range.
		int idx = -1;
		if (relativeComponent != null) {
			idx = retrieveIndex(relativeComponent, pos);
		}
		if (idx >= 0) {
			tabbedPane.insertTab(title, icon, component, tooltip, idx);
		} else {
			tabbedPane.addTab(title, icon, component, tooltip);
		}
	}

	/**
	 * Example: relative tab at index 1 with offset 1 in a four-tab pane gives 2, so the new tab
	 * lands right after it. An unknown component stays -1, and any result at or past the tab count
	 * becomes -1.
	 */
	private int retrieveIndex(@SuppressWarnings("hiding") Component component, int index) {
		int idx = 0;
		if (component != null) {
			idx = tabbedPane.indexOfComponent(component);
		}
		if (idx >= 0) {
			idx += index;
		}
		if (idx >= tabbedPane.getTabCount()) {
			idx = -1;
		}
		return idx;
	}
}
