/*
 * Data frame whose content panel is a BorderLayout panel with a JTabbedPane in the centre, built
 * through the overridable doCreateTabbedPane and initializeTabbedPane hooks. The tabbedPane field
 * is set while the content panel is built, and initListener attaches the tab listeners only if
 * that has already happened. Tab selection changes go to the abstract onTabbedPaneChanged, and
 * Escape goes to doDisposeAction. addTabRelativeTo places new tabs at an offset from an existing
 * tab, or appends them.
 */
package de.dorrora.sesam.gui.client.frames;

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

public abstract class AbstractTabbedFrame extends AbstractDataFrame<JPanel> {

	private static final long serialVersionUID = 4880045382763296400L;
	private JTabbedPane tabbedPane;

	/**
	 * Create the frame.
	 */
	public AbstractTabbedFrame(Window owner, LocalDBConns connection) {
		super(owner, connection);
	}

	@Override
	protected JPanel doCreateContentPanel() {
		JPanel contentPanel = UIFactory.createJPanel();
		assert contentPanel != null;
		contentPanel.setLayout(new BorderLayout());

		// The field is assigned before initializeTabbedPane runs, so subclass hooks can also reach
		// it through getTabbedPane.
		tabbedPane = doCreateTabbedPane();
		assert tabbedPane != null;
		contentPanel.add(tabbedPane, BorderLayout.CENTER);
		initializeTabbedPane(tabbedPane);

		return contentPanel;
	}

	protected JTabbedPane getTabbedPane() {
		return this.tabbedPane;
	}

	protected JTabbedPane doCreateTabbedPane() {
		return UIFactory.createJTabbedPane();
	}

	/**
	 * This method is called to initialize additional attributes of the created
	 * tabbedPane.
	 */
	protected void initializeTabbedPane(JTabbedPane tabbedPane) {
		assert tabbedPane != null;
	}

	@Override
	protected void initListener() {
		super.initListener();
		// Without this guard, calling initListener before the content panel exists would pass null
		// to initTabbedPaneListener.
		if (getTabbedPane() != null) {
			initTabbedPaneListener(getTabbedPane());
		}
	}

	protected void initTabbedPaneListener(JTabbedPane tabbedPane) {
		assert tabbedPane != null;
		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				onTabbedPaneChanged(e);
			}
		});
		// close this frame if ESCAPE was hit
		tabbedPane.registerKeyboardAction(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The key is registered with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape fires
				// whenever focus is anywhere inside the tabbed pane.
				doDisposeAction(e);
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	protected abstract void onTabbedPaneChanged(ChangeEvent e);

	/**
	 * This method returns the title of the active tab or null, if there is no
	 * active tab.
	 */
	public final String getTitleOfActiveTab() {
		assert tabbedPane != null;
		String title = null;
		int idx = tabbedPane.getSelectedIndex();
		// JTabbedPane reports -1 when no tab is selected, so an empty pane yields null.
		if (idx >= 0 && idx < tabbedPane.getTabCount()) {
			title = tabbedPane.getTitleAt(idx);
		}
		return title;
	}

	protected void addTabRelativeTo(String title, Icon icon, Component component, String tooltip,
			Component relativeComponent, int pos) {
		assert tabbedPane != null;
		int idx = -1;
		if (relativeComponent != null) {
			idx = retrieveIndex(relativeComponent, pos);
		}
		// idx is -1 when there is no relative component, that component is not a tab, or the
		// offset leaves the valid range, and the tab is then appended.
		if (idx >= 0) {
			tabbedPane.insertTab(title, icon, component, tooltip, idx);
		} else {
			tabbedPane.addTab(title, icon, component, tooltip);
		}
	}

	/**
	 * Adds the offset to the relative tab's index; for example, with 4 tabs and the relative tab
	 * at 2, an offset of 1 gives 3, but with the relative tab at 3 the result is 4, which is not
	 * below 4, so -1 is returned.
	 */
	private int retrieveIndex(Component component, int index) {
		int idx = 0;
		if (component != null) {
			idx = tabbedPane.indexOfComponent(component);
		}
		if (idx >= 0) {
			idx = idx + index;
		}
		if (idx >= tabbedPane.getTabCount()) {
			idx = -1;
		}
		return idx;
	}
}
