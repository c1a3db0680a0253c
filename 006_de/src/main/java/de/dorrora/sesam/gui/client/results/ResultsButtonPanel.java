/*
 * A button bar for results views. The left (center) panel holds the refresh, restart task, restart
 * task group, expire backup and expire saveset buttons plus the tail checkbox, and the right panel
 * holds mail, the download split button, OK and cancel. Each component is created lazily by its
 * getter, mostly hidden; callers show what they need, and setButtonsVisible switches the
 * log-related set. While the tail checkbox is selected, refresh is disabled. Download choices go
 * to three protected hooks that do nothing here and are meant to be overridden. The second
 * constructor adds a Ctrl+F search bar for a text pane, built on the first call to
 * getTextAreaSearchableBar.
 */
package de.dorrora.sesam.gui.client.results;

import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.swing.Searchable;
import com.jidesoft.swing.SearchableBar;
import com.jidesoft.swing.SearchableUtils;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;

public class ResultsButtonPanel extends JPanel {
	/** serialVersionUID */
	private static final long serialVersionUID = 884206431036137070L;
	private JPanel panelEast;
	private JPanel panelCenter;

	private JButton OK;
	private JButton btnMail;
	private JButton btnRefresh;
	private JButton btnRestartTask;
	private JButton btnRestartTaskGroup;
	private JButton btnDeleteBackup;
	private JButton btnExpireSaveset;
	private JideSplitButton btnDownload;
	/**
	 * Attached to the tail checkbox only while setButtonsVisible(true) is in effect. It ignores
	 * events from invisible components, disables refresh on selection and enables it again on
	 * deselection.
	 */
	private final transient ItemListener itemListener;
	/**
	 * Read only when the download button is built, to get the maximum archive size; the second
	 * constructor leaves it null.
	 */
	private final transient LocalDBConns connection;
	private JCheckBox chckbxTail;
	private JCancelButton btnCancel;
	private JTextPane textPane;
	private JScrollPane scrollPane;
	private SearchableBar textAreaSearchableBar;

	public ResultsButtonPanel(LocalDBConns connection) {
		super();
		this.connection = connection;
		itemListener = (e) -> {
			if (e.getSource() instanceof Component && !((Component)e.getSource()).isVisible()) {
				return;
			}
			if (e.getStateChange() == ItemEvent.SELECTED) {
				getBtnRefresh().setEnabled(false);
			} else if (e.getStateChange() == ItemEvent.DESELECTED) {
				getBtnRefresh().setEnabled(true);
			}};
		// Runs after connection and itemListener are set, because building the panels here creates
		// the download button, which reads connection.
		initialize();
	}

	/**
	 * The older form, for the older results frames: the panel searches the given text pane, which
	 * it puts into the given scroll pane.
	 */
	public ResultsButtonPanel(JTextPane textPane, JScrollPane scrollPane) {
		// initialize has already run inside this call when textPane and scrollPane are assigned,
		// so nothing built during initialize can use them.
		this((LocalDBConns) null);
		this.textPane = textPane;
		this.scrollPane = scrollPane;
	}

	/**
	 * The search bar of the older form (moved in from results.ButtonPanel); it sits beside the left
	 * buttons and starts hidden.
	 */
	public SearchableBar getTextAreaSearchableBar() {
		// Needs the text pane and scroll pane from the second constructor; with the first
		// constructor both are null and the first call throws a NullPointerException.
		if (textAreaSearchableBar == null) {
			// The text pane is placed into the scroll viewport only here, on the first call, not
			// in the constructor.
			scrollPane.getViewport().add(textPane);
			Searchable searchable = SearchableUtils.installSearchable(textPane);
			searchable.setRepeats(true);
			// Ctrl+F opens the bar. The installer puts it into the center panel beside the left
			// buttons, prefills any selected text and revalidates the scroll pane so the layout
			// updates.
			textAreaSearchableBar = SearchableBar.install(searchable, KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), new SearchableBar.Installer() {
				public void openSearchBar(SearchableBar searchableBar) {
					String selectedText = textPane.getSelectedText();
					if (selectedText != null && selectedText.length() > 0) {
						searchableBar.setSearchingText(selectedText);
					}
					getPanelCenter().add(searchableBar);
					scrollPane.invalidate();
					scrollPane.revalidate();
				}

				public void closeSearchBar(SearchableBar searchableBar) {
					getPanelCenter().remove(searchableBar);
					scrollPane.invalidate();
					scrollPane.revalidate();
				}
			});
			// bit mask of the search bar buttons to show
			textAreaSearchableBar.setVisibleButtons(62);
			// The bar is opened once right away so it is added to panelCenter, then hidden; after
			// that, setSearchFieldVisible only toggles its visibility.
			textAreaSearchableBar.getInstaller().openSearchBar(textAreaSearchableBar);
			textAreaSearchableBar.setBorder(null);
			textAreaSearchableBar.setVisible(false);
		}
		return textAreaSearchableBar;
	}

	public void focusSearchField() {
		getTextAreaSearchableBar().focusSearchField();
	}

	/**
	 * Shows or hides the buttons of the log tab together with the search bar.
	 */
	public void setSearchFieldVisible(boolean visible) {
		// Besides visibility, this also attaches or detaches the tail listener.
		setButtonsVisible(visible);
		getTextAreaSearchableBar().setVisible(visible);
	}

	private void initialize() {
		this.setLayout(new BorderLayout(0, 0));
		this.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		this.add(getPanelCenter(), BorderLayout.CENTER);
		this.add(getPanelEast(), BorderLayout.EAST);
	}

	// ----- Getter und Setter ----//

	/**
	 * Retrieves the button OK delivering a new button, if it has not yet been
	 * created.
	 * 
	 * @return
	 * 
	 */
	public JButton getOK() {
		if (OK == null) {
			OK = UIFactory.createOkButton();
		}
		return OK;
	}

	/**
	 * Built during initialize; the add order gives the left-to-right order of the right-aligned
	 * buttons.
	 */
	private JPanel getPanelEast() {
		if (panelEast == null) {
			panelEast = UIFactory.createJPanel();
			FlowLayout fl_panelEast = new FlowLayout();
			fl_panelEast.setAlignment(FlowLayout.RIGHT);
			panelEast.setLayout(fl_panelEast);
			panelEast.add(getBtnMail());
			panelEast.add(getBtnDownload());
			panelEast.add(getOK());
			panelEast.add(getBtnCancel());
		}
		return panelEast;
	}

	private JPanel getPanelCenter() {
		if (panelCenter == null) {
			panelCenter = UIFactory.createJPanel();
			FlowLayout fl_panelWest = new FlowLayout();
			fl_panelWest.setAlignment(FlowLayout.LEFT);
			panelCenter.setLayout(fl_panelWest);

			panelCenter.add(getBtnRefresh());
			panelCenter.add(getBtnRestartTask());
			panelCenter.add(getBtnRestartTaskGroup());
			panelCenter.add(getBtnExpireBackup());
			panelCenter.add(getBtnExpireSaveset());
			panelCenter.add(getChckbxTail());
		}
		return panelCenter;
	}

	/**
	 * The mail button shows only when visible is true and the user has ADMIN permission. The tail
	 * listener is attached only while the buttons are shown.
	 */
	public void setButtonsVisible(boolean visible) {
		getBtnMail().setVisible(visible && LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN));
		getBtnDownload().setVisible(visible);
		getBtnRefresh().setVisible(visible);
		getChckbxTail().setVisible(visible);
		if (visible) {
			getChckbxTail().addItemListener(itemListener);
		} else {
			getChckbxTail().removeItemListener(itemListener);
		}
	}

	public JButton getBtnMail() {
		if (btnMail == null) {
			btnMail = UIFactory.createJButton(I18n.get("Button.Send"));
			btnMail.setMnemonic(KeyEvent.VK_S);
			btnMail.setRequestFocusEnabled(false);
			btnMail.setVisible(false);
			btnMail.setIcon(ImageRegistry.getInstance().getImageIcon("mail", 16));
		}
		return btnMail;
	}

	public JideSplitButton getBtnDownload() {
		if (btnDownload == null) {
			btnDownload = UIFactory.createJideSplitButton(I18n.get("Button.Download"));
			btnDownload.setMnemonic(KeyEvent.VK_D);
			btnDownload.setRequestFocusEnabled(false);
			btnDownload.setVisible(false);
			btnDownload.setIcon(ImageRegistry.getInstance().getImageIcon("download", 16));
			// Clicking the main part of the split button and choosing the file menu entry both go
			// to onDownloadFileActionPerformed.
			btnDownload.addActionListener((e) -> onDownloadFileActionPerformed(e));
			btnDownload.add(new AbstractAction(I18n.get("Button.DownloadFile")) {
				/** serialVersionUID */
				private static final long serialVersionUID = -5541880570604282213L;

				@Override
				public void actionPerformed(ActionEvent e) {
					onDownloadFileActionPerformed(e);
				}
			});
			// A result of -1 is replaced by 12. When maxSize is 0, the force entry is left out, so
			// the menu holds only the file and archive entries; maxSize is also placed into the
			// tooltips.
			int maxSize = DefaultsAccess.getMaxLogsArchiveSize(connection);
			if (maxSize==-1) {
				maxSize = 12;
			}
			AbstractAction action = new AbstractAction(I18n.get("Button.DownloadArchive")) {
				/** serialVersionUID */
				private static final long serialVersionUID = -8037639088474166489L;

				@Override
				public void actionPerformed(ActionEvent e) {
					onDownloadArchiveActionPerformed(e);
				}
			};
			action.putValue(AbstractAction.SHORT_DESCRIPTION, I18n.get("Tooltip.DownloadArchive", maxSize));
			btnDownload.add(action);
			if (maxSize!=0) {
				action = new AbstractAction(I18n.get("Button.DownloadArchiveForce")) {

					/** serialVersionUID */
					private static final long serialVersionUID = -3130552853261661210L;

					@Override
					public void actionPerformed(ActionEvent e) {
						onDownloadArchiveForceActionPerformed(e);
					}
				};
				action.putValue(AbstractAction.SHORT_DESCRIPTION, I18n.get("Tooltip.DownloadArchiveForce", maxSize));
				btnDownload.add(action);
			}
		}
		return btnDownload;
	}

	/**
	 * These three hooks are empty here; a subclass overrides them to perform the download.
	 */
	protected void onDownloadFileActionPerformed(ActionEvent e) {
		// NOP
	}

	protected void onDownloadArchiveActionPerformed(ActionEvent e) {
		// NOP
	}

	protected void onDownloadArchiveForceActionPerformed(ActionEvent e) {
		// NOP
	}

	public JButton getBtnRefresh() {
		if (btnRefresh == null) {
			btnRefresh = UIFactory.createJButton(I18n.get("Button.Refresh"));
			btnRefresh.setRequestFocusEnabled(false);
			btnRefresh.setIcon(ImageRegistry.getInstance().getImageIcon("refresh", 16));
			btnRefresh.setToolTipText(I18n.get("ButtonPanel.Tooltip.Refresh"));
			btnRefresh.setVisible(false);
			btnRefresh.setMnemonic(KeyEvent.VK_E);
		}
		return btnRefresh;
	}

	/**
	 * With true, the checkbox is enabled and selected and refresh is disabled; with false, the
	 * reverse.
	 */
	public final void initTailCB(boolean enabled) {
		getChckbxTail().setEnabled(enabled);
		getChckbxTail().setSelected(enabled);
		getBtnRefresh().setEnabled(!enabled);
	}

	/**
	 * Starts selected but disabled and hidden until initTailCB and setButtonsVisible change it.
	 */
	public JCheckBox getChckbxTail() {
		if (chckbxTail == null) {
			chckbxTail = UIFactory.createJCheckBox(I18n.get("ButtonPanel.Checkbox.Tail"));
			chckbxTail.setSelected(true);
			chckbxTail.setEnabled(false);
			chckbxTail.setVisible(false);
		}
		return chckbxTail;
	}

	public JButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = UIFactory.createCancelButton();
			btnCancel.setVisible(false);
		}
		return btnCancel;
	}

	public JButton getBtnExpireBackup() {
		if (btnDeleteBackup == null) {
			btnDeleteBackup = UIFactory.createJButton(	I18n.get("Button.DeleteBackup"),
														ImageRegistry.getInstance().getImageIcon("calendar", 16));
			btnDeleteBackup.setToolTipText(I18n.get("Tooltip.ExpireBackup"));
			btnDeleteBackup.setVisible(false);
		}
		return btnDeleteBackup;
	}

	public JButton getBtnExpireSaveset() {
		if (btnExpireSaveset == null) {
			btnExpireSaveset = UIFactory.createJButton(	I18n.get("Button.DeleteSaveset"),
																ImageRegistry.getInstance().getImageIcon("calendar", 16));
			btnExpireSaveset.setToolTipText(I18n.get("Tooltip.ExpireSaveset"));
			btnExpireSaveset.setVisible(false);
		}
		return btnExpireSaveset;
	}

	public JButton getBtnRestartTask() {
		if (btnRestartTask == null) {
			btnRestartTask = UIFactory.createJButton(I18n.get("Button.RestartTask"));
			btnRestartTask.setVisible(false);
		}
		return btnRestartTask;
	}

	public JButton getBtnRestartTaskGroup() {
		if (btnRestartTaskGroup == null) {
			btnRestartTaskGroup = UIFactory.createJButton(I18n.get("Button.RestartTaskGroup"));
			btnRestartTaskGroup.setVisible(false);
		}
		return btnRestartTaskGroup;
	}
}
