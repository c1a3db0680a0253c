/*
 * Shows an HTML report string in an embedded web view, with a toolbar above it that holds one Save
 * As button, as a dockable panel. The constructor builds the toolbar, the web view and a focus
 * policy. The docking framework then gets the toolbar through doCreateToolbar, moves focus to the
 * view on each refresh and disposes the view on close. The save button writes the same stored
 * content string to a file the user picks. Each report's docking name carries its report name.
 */
package de.dorrora.sesam.gui.client.reports;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.FrameImpl;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.webfx.gui.WebViewControl;
import de.dorrora.webfx.gui.WebViewControlPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javafx.collections.ListChangeListener;
import javafx.scene.web.WebHistory;

public class Report extends DockableCenterPanel {

	private static final long serialVersionUID = 1045573018017619935L;

	/**
	 * Owner of the save dialog. Only the public constructor sets it, after the private one
	 * returns, so it is null during construction but set before the button can be clicked.
	 */
	private FrameImpl parent;

	private final CommandBar toolBar;

	private final WebViewControlPanel webViewPanel;

	private JideButton saveAsButton;

	/**
	 * Used only to extend the docking name, so reports with different names get different docking
	 * names.
	 */
	private final String name;

	/**
	 * HTML given at construction. It is both the page loaded into the web view and the exact text
	 * Save As writes, so navigating inside the view does not change what is saved.
	 */
	private final String content;

	private Report(final Window owner, final String name, final String content) {
		super(owner);
		// Checked only when assertions are enabled; otherwise null values pass through.
		assert name != null && content != null;
		this.name = name;
		this.content = content;
		setAlignmentY(Component.TOP_ALIGNMENT);
		setAlignmentX(Component.LEFT_ALIGNMENT);

		setLayout(new BorderLayout(0, 0));
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		{
			// A fixed, non-floating toolbar stretched across the top; doCreateToolbar hands this
			// same instance to the docking framework.
			toolBar = new CommandBar();
			toolBar.setFloatable(false);
			toolBar.setStretch(true);
			add(toolBar, BorderLayout.NORTH);
			toolBar.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			toolBar.add(getSaveAsButton());
		}
		webViewPanel = new WebViewControlPanel(this.content, false) {

			private static final long serialVersionUID = 1691195699109887759L;

			// Runs once the embedded control exists. The listener re-runs updateEnablement on
			// every history change, and the direct call covers the state before any change
			// arrives.
			@Override
			public void onWebViewControlInitialized(
					final WebViewControl control) {
				assert control != null;
				control.historyAddChangeListener(new ListChangeListener<WebHistory.Entry>() {

					@Override
					public void onChanged(
							final ListChangeListener.Change<? extends WebHistory.Entry> change) {
						updateEnablement();
					}
				});
				updateEnablement();
			}

		};
		add(webViewPanel, BorderLayout.CENTER);
		setTitle(I18n.get("Frame.Report"));
		// With ReportFocusTraversalPolicy, keyboard focus cycles inside this panel and always
		// lands on the web view.
		setFocusCycleRoot(true);
		setFocusTraversalPolicy(new ReportFocusTraversalPolicy());
	}

	public Report(final FrameImpl parent, final String name,
			final String content) {
		// The cast selects the private Window constructor; parent can only be assigned after it,
		// because this(...) must come first.
		this((Window) parent, name, content);
		this.parent = parent;
	}

	@Override
	public String getInternalDockingName() {
		// Appends a colon and the report name: base B with name Sales gives B:Sales.
		return super.getInternalDockingName() + ":" + name;
	}

	@Override
	protected CommandBar doCreateToolbar() {
		return toolBar;
	}

	@Override
	protected void doUpdateTreeContent(final DockableRefreshMode mode) {
		// The refresh mode is ignored; a refresh only moves focus to the web view.
		webViewPanel.requestFocusInWindow();
	}

	@Override
	public void doCloseActions(final DockableBarDockableHolderPanel component) {
		// The base close actions run first, then the web view's resources are released.
		super.doCloseActions(component);
		if (webViewPanel != null)
			webViewPanel.dispose();
	}

	private void updateEnablement() {
	}

	/**
	 * Every query returns the web view, so Tab and Shift+Tab never leave it; the save button is
	 * also made non-focusable.
	 */
	private final class ReportFocusTraversalPolicy extends FocusTraversalPolicy {

		@Override
		public Component getLastComponent(final Container aContainer) {
			return webViewPanel;
		}

		@Override
		public Component getFirstComponent(final Container aContainer) {
			return webViewPanel;
		}

		@Override
		public Component getDefaultComponent(final Container aContainer) {
			return webViewPanel;
		}

		@Override
		public Component getComponentBefore(final Container aContainer,
				final Component aComponent) {
			return webViewPanel;
		}

		@Override
		public Component getComponentAfter(final Container aContainer,
				final Component aComponent) {
			return webViewPanel;
		}
	}

	/**
	 * Creates the button on the first call and returns that same button afterwards.
	 */
	private JideButton getSaveAsButton() {
		if (saveAsButton == null) {
			saveAsButton = new JideButton();
			saveAsButton.setIcon(SesamIconsFactory
					.getImageIcon("/images/new/save_as.png"));
			saveAsButton.setToolTipText(I18n
					.get("Report.Button.SaveAs.Tooltip"));
			saveAsButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent e) {
					final FileDialog dlg = new FileDialog(parent,
							I18n.get("Label.Save"), FileDialog.SAVE);
					dlg.setAlwaysOnTop(true);
					// The suggested file name comes from the component name: Report:Sales becomes
					// " Sales", is trimmed to Sales, and gets .html appended, giving Sales.html.
					dlg.setFile(getName().replace("Report:", " ").trim()
							+ ".html");
					Placer.centerScreen(dlg);
					// The file dialog blocks here until the user confirms or cancels; on cancel
					// getFile returns null and nothing is written.
					dlg.setVisible(true);
					if (dlg.getFile() != null && dlg.getDirectory() != null) {
						try {
							// Writes the stored content in the platform default encoding.
							// Try-with-resources closes the writer, and an IOException from
							// opening, writing or closing goes to the exception handler.
							try (FileWriter writer = new FileWriter(new File(
									dlg.getDirectory(), dlg.getFile()))) {
								writer.write(content);
							}
						} catch (final IOException exc) {
							ExceptionHandler.handleException(exc);
						}
					}
				}
			});
			saveAsButton.setRequestFocusEnabled(false);
			saveAsButton.setFocusable(false);
			saveAsButton.setBorderPainted(false);
		}
		return saveAsButton;
	}
}
