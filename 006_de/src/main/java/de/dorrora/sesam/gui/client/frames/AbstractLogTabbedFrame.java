/*
 * Shows server-side log files for one named record in a tabbed frame, one read-only text tab per
 * log selector, with search, refresh, download, mail and live tailing. configureLogTabs asks the
 * server service for the log file list, builds a panel, text component and optional search bar for
 * each visible file, hands each panel to the subclass through doAddLogTab, and schedules its first
 * load. Loading runs in SwingWorkers through fillTabWithContent, loadContentFromServer and doView,
 * then onLoadContentFromServerDone fills the document and, for an active result, starts a
 * five-second Swing timer that fetches appended bytes. The panels, textAreas, searchableBars,
 * timers and files maps are all keyed by selector and shared across these steps, and dispose stops
 * every timer first.
 */
package de.dorrora.sesam.gui.client.frames;

import com.jidesoft.swing.Searchable;
import com.jidesoft.swing.SearchableBar;
import com.jidesoft.swing.TextComponentSearchable;

import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.mailer.MailSend;
import de.dorrora.sesam.gui.client.results.LogStyledDocument;
import de.dorrora.sesam.gui.client.results.ResultsButtonPanel;
import de.dorrora.sesam.gui.common.UIManagerUtils;
import de.dorrora.sesam.model.core.interfaces.ICallback;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.formatter.ByteFormatter;
import de.dorrora.sesam.model.type.DataSizeFormats;
import de.dorrora.sesam.model.v2.server.ServerFileSubtype;
import de.dorrora.sesam.model.v2.server.ServerFileType;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.progress.AbstractFileDownloadState;
import de.dorrora.swing.progress.ProgressDialog;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 *
 * ------------------------------------------------------------------------<br>
 *
 * AbstractLogTabbedFrame class.
 *
 * ------------------------------------------------------------------------<br>
 */
public abstract class AbstractLogTabbedFrame extends AbstractTabbedFrame {

	private static final long serialVersionUID = 1091410383135119183L;

	/**
	 * Selector to tab panel; getSelectorForComponent searches this map in reverse to find which
	 * log a selected tab shows.
	 */
	private final Map<String, JPanel> panels = new HashMap<>();

	private final Map<String, SearchableBar> searchableBars = new HashMap<>();

	/**
	 * Selector to text component, stored under "" when the selector is blank, so lookups must go
	 * through getTextComponentForSelector.
	 */
	private final Map<String, JTextComponent> textAreas = new HashMap<>();

	/**
	 * Tail timers per selector; an entry exists only while live tailing runs for that tab, and
	 * fillTabWithContent skips reloading while it does.
	 */
	private final Map<String, Timer> timers = new HashMap<>();

	/**
	 * Server file descriptors from the last retrieveFileList call, including hidden ones, which
	 * get no tab but are still mailed as attachments.
	 */
	private final Map<String, ServerFileListDto> files = new HashMap<>();

	/**
	 * Size limit in bytes: larger files are shown as a head and a tail chunk, and the tail timer
	 * reloads them whole instead of appending.
	 */
	private long MAX_LOG_SIZE = 12582912L;

	/**
	 * Length in bytes of each head or tail chunk read when a file exceeds MAX_LOG_SIZE.
	 */
	private int MAX_CHUNK_SIZE = 4194304;

	/**
	 * Constructor
	 *
	 * @param owner
	 * @param connection
	 */
	public AbstractLogTabbedFrame(final Window owner, final LocalDBConns connection) {
		super(owner, connection);
	}

	@Override
	protected Dimension getDefaultMinimumSize() {
		return new Dimension(1000, 620);
	}

	/**
	 * Raises the two size limits from the connection's system settings, which are given in KiB;
	 * Math.max keeps the built-in values as a floor, so a setting of 1024 (1048576 bytes) changes
	 * nothing, while 20480 becomes 20971520 bytes and replaces the default log limit.
	 */
	@Override
	protected void customInit() {
		super.customInit();

		if (getConnection() != null && getConnection().getSystemSettings() != null) {
			long maxSize = 0;
			try {
				Long maxLogfileSize = getConnection().getSystemSettings().getMaxLogfileSize();
				if (maxLogfileSize != null) {
					maxSize = maxLogfileSize * 1024;
				}
			} catch (NumberFormatException nfe) {
			}
			// A missing setting or a NumberFormatException leaves maxSize at 0, which the max then
			// ignores.
			MAX_LOG_SIZE = Math.max(MAX_LOG_SIZE, maxSize);

			int chunkSize = 0;
			try {
				Integer maxLogfileChunkSize = getConnection().getSystemSettings().getMaxLogfileChunkSize();
				if (maxLogfileChunkSize != null) {
					chunkSize = maxLogfileChunkSize * 1024;
				}
			} catch (NumberFormatException nfe) {
			}
			MAX_CHUNK_SIZE = Math.max(MAX_CHUNK_SIZE, chunkSize);
		}
	}

	@Override
	protected void doDisposeAction(final AWTEvent e) {
		// Timers are stopped before the superclass disposes, so no tail tick starts a server
		// request for a closed frame.
		stopTimers();
		super.doDisposeAction(e);
	}

	@Override
	public Component getInitialFocusComponent() {
		return getResultsButtonPanel().getOK();
	}

	/**
	 * Stops and removes every registered timer; removal goes through the iterator so the map is
	 * not changed under the loop.
	 */
	private void stopTimers() {
		Iterator<String> iterator = timers.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			Timer timer = timers.get(key);
			if (timer != null) {
				timer.stop();
				iterator.remove();
			}
		}
	}

	@Override
	protected void initListener() {
		super.initListener();

		if (getResultsButtonPanel() != null) {
			getResultsButtonPanel().getOK().addActionListener(this::okActionPerformed);
			getResultsButtonPanel().getBtnCancel().addActionListener(this::cancelActionPerformed);
			getResultsButtonPanel().getBtnMail().addActionListener(this::mailActionPerformed);
			getResultsButtonPanel().getBtnRefresh().addActionListener(this::refreshActionPerformed);
		}
	}

	/**
	 * Adds shortcuts on the tabbed pane that act while focus is anywhere inside it: Ctrl+F,
	 * Shift+7 and slash focus the current tab's search field, F5 reloads the current tab.
	 */
	@Override
	protected void initTabbedPaneListener(final JTabbedPane tabbedPane) {
		super.initTabbedPaneListener(tabbedPane);

		ActionListener actionListener = e -> {
			// The selector is null when the selected tab is not a log panel, in which case the
			// shortcut does nothing.
			String selector = getSelectorForComponent(tabbedPane.getSelectedComponent());
			if (selector != null && isLogTabSearchable(selector)) {
				SearchableBar searchableBar = searchableBars.get(selector);
				if (searchableBar != null) {
					searchableBar.focusSearchField();
				}
			}
		};
		tabbedPane.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		tabbedPane.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_7, InputEvent.SHIFT_DOWN_MASK),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		tabbedPane.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		actionListener = this::refreshActionPerformed;
		tabbedPane.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	/**
	 * Loads a tab lazily on first selection and shows the result buttons and tail checkbox only
	 * for log tabs; the selector is read now, but the work runs later on the event thread under a
	 * wait cursor.
	 */
	@Override
	protected void onTabbedPaneChanged(final ChangeEvent e) {
		final String selector = getSelectorForComponent(getTabbedPane().getSelectedComponent());
		SwingUtilities.invokeLater(() -> {
			getTabbedPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			final Component c = getComponentForSelector(selector);
			final JTextComponent textArea = getTextComponentForSelector(selector);
			if (c != null && textArea != null) {
				// An empty document means the tab was never loaded, so switching back to a loaded
				// tab keeps its text instead of fetching it again.
				if (textArea.getDocument() != null && textArea.getDocument().getLength() == 0) {
					loadContentOfComponent(c, true);
				}

				if (getResultsButtonPanel() != null) {
					getResultsButtonPanel().setButtonsVisible(true);
					getResultsButtonPanel().initTailCB(isResultStateActive());
				}
			} else {
				if (getResultsButtonPanel() != null) {
					getResultsButtonPanel().setButtonsVisible(false);
					getResultsButtonPanel().initTailCB(false);
				}
			}

			getTabbedPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		});
	}

	/**
	 * The three download buttons map to flag sets: the current file only, the whole archive, or
	 * the archive with force=true sent to the server.
	 */
	@Override
	protected JPanel doCreateButtonPanel(final LocalDBConns connection) {
		return new ResultsButtonPanel(connection) {
			private static final long serialVersionUID = 6824017887054576175L;

			@Override
			protected void onDownloadFileActionPerformed(final ActionEvent e) {
				downloadActionPerformed(e, false, false, false, null, null);
			}

			@Override
			protected void onDownloadArchiveActionPerformed(final ActionEvent e) {
				downloadActionPerformed(e, true, false, false, null, null);
			}

			@Override
			protected void onDownloadArchiveForceActionPerformed(final ActionEvent e) {
				downloadActionPerformed(e, true, true, false, null, null);
			}
		};
	}

	/**
	 * Returns null when the frame's button panel is not a ResultsButtonPanel, so callers check for
	 * null before using it.
	 */
	public final ResultsButtonPanel getResultsButtonPanel() {
		JPanel buttonPanel = getButtonPanel();
		return buttonPanel instanceof ResultsButtonPanel ? (ResultsButtonPanel) buttonPanel : null;
	}

	/**
	 * Get the name of the current record (task, job, media, ...)
	 *
	 * @return
	 */
	protected abstract String getResultName();

	protected abstract boolean isResultStateActive();

	protected abstract ServerFileSubtype getServerFileSubtype();

	/**
	 * Runs in two passes: the first builds components for every non-hidden file, the second adds
	 * the enabled ones as tabs and queues their first load on the event thread.
	 */
	protected final void configureLogTabs() {
		retrieveFileList();

		for (String selector : files.keySet()) {
			final ServerFileListDto file = files.get(selector);
			if (file == null || Boolean.TRUE.equals(file.getHidden())) {
				continue;
			}
			doCreateLogTab(selector, file);
		}

		for (String selector : files.keySet()) {
			final ServerFileListDto file = files.get(selector);
			if (Boolean.TRUE.equals(file.getHidden())) {
				continue;
			}
			if (isLogTabEnabled(selector)) {
				JPanel panel = panels.get(selector);
				JTextComponent textArea = getTextComponentForSelector(selector);
				doAddLogTab(selector, panel, textArea);
				SwingUtilities.invokeLater(() -> loadContentOfComponent(panel, true));
			}
		}
	}

	/**
	 * Rebuilds the files map from the server list filtered by type LOG, the subclass's subtype and
	 * the result name; a blank name leaves the map empty, and when two entries share a selector
	 * the first one listed wins.
	 */
	protected void retrieveFileList() {
		files.clear();

		final String name = getResultName();
		if (StringUtils.isNotBlank(name)) {
			ServerFileFilter filter = new ServerFileFilter();
			filter.setType(ServerFileType.LOG);
			final ServerFileSubtype subtype = getServerFileSubtype();
			assert subtype != null;
			filter.setSubtype(subtype);
			filter.setName(name);

			List<ServerFileListDto> fileList = doList(getConnection(), filter);
			if (fileList != null && !fileList.isEmpty()) {
				for (ServerFileListDto candidate : fileList) {
					if (!files.containsKey(candidate.getSelector())) {
						files.put(candidate.getSelector(), candidate);
					}
				}
			}
		}
	}

	/**
	 * Returns null on any service failure; a missing record also shows an error and closes the
	 * frame through doDisposeOnResultObjectNotFound.
	 */
	private List<ServerFileListDto> doList(final LocalDBConns connection, final ServerFileFilter filter) {
		assert connection != null;
		assert filter != null;

		List<ServerFileListDto> result = null;
		try {
			result = connection.getAccess().getServerService().list(filter);
		} catch (ObjectNotFoundException tex) {
			doDisposeOnResultObjectNotFound();
		} catch (ServiceException e) {
			ExceptionHandler.handleException(e);
		}

		return result;
	}

	protected void okActionPerformed(final ActionEvent event) {
		doDisposeAction(event);
	}

	protected void cancelActionPerformed(final ActionEvent event) {
		doDisposeAction(event);
	}

	/**
	 * Downloads the current tab's log, or with downloadArchive the whole set using selector "all",
	 * into a folder. With a null location the user picks a folder in a chooser; otherwise the
	 * given folder is used silently. The transfer runs in a SwingWorker behind an indeterminate
	 * progress dialog, and the callback, if any, receives the absolute path of the saved file on
	 * the event thread.
	 */
	protected void downloadActionPerformed(final ActionEvent event, final boolean downloadArchive, final boolean force,
			final boolean isMail, final File location, final ICallback<String> callback) {
		boolean invokeCallback = false;
		int option = 0;
		JFileChooser dlg = location == null ? UIFactory.createJFileChooser() : null;
		if (dlg != null) {
			dlg.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			dlg.setMultiSelectionEnabled(false);
			dlg.setDialogTitle(I18n.get("FileDialog.Title.DownloadLocation"));
			option = dlg.showSaveDialog(this);
		}
		// Zero is JFileChooser.APPROVE_OPTION; when a location is passed no chooser is shown and
		// option stays 0, so the download proceeds.
		if (0 == option) {
			File d = dlg != null ? dlg.getSelectedFile() : location;
			if (d != null) {
				// In an English locale the tab title is lower-cased because it is inserted into a
				// sentence; the archive title replaces it below.
				String tabTitle = StringUtils.isNotBlank(getTitleOfActiveTab())
						? ("en".equalsIgnoreCase(Locale.getDefault().getLanguage()) ? getTitleOfActiveTab().toLowerCase()
								: getTitleOfActiveTab())
						: "";
				final String selector = getSelectorForComponent(getTabbedPane().getSelectedComponent());
				if (downloadArchive) {
					tabTitle = I18n.get("AbstractLogFrame.Text.LogsArchive");
				}

				if (!d.exists()) {
					d.mkdirs();
				}

				if (d.isDirectory() && d.canWrite()) {
					final ServerFileListDto file = files.get(selector);
					boolean canDownload = file != null && StringUtils.isNotBlank(file.getName())
							&& StringUtils.isNotBlank(getResultName());
					// Only single-file downloads ask before overwriting; an archive download goes
					// ahead without checking the target name.
					if (canDownload && !downloadArchive) {
						File f = new File(d, file.getName());
						if (f.exists()) {
							int answer = JXOptionPane.showConfirmDialog(this,
									I18n.get("AbstractLogFrame.Text.FileExists", file.getName()),
									I18n.get("Common.Title.Save"), JXOptionPane.YES_NO_OPTION);
							canDownload = answer == JXOptionPane.YES_OPTION;
						}
					}

					if (canDownload) {
						final ProgressDialog progress = new ProgressDialog(null,
								I18n.get("Common.Title.Loading"),
								I18n.get("AbstractLogFrame.Text.Downloading", tabTitle),
								0, 10000);
						progress.setVisible(true);
						progress.getContentPanel().getProgressBar().setIndeterminate(true);

						// The download state drives the progress dialog and, after the transfer,
						// holds the remote file name used for the messages and the returned path.
						AbstractFileDownloadState state = new AbstractFileDownloadState(progress) {
							@Override
							public void done() {
								progress.setVisible(false);
							}
						};

						final String finTabTitle = tabTitle;
						SwingWorker<JsonResult, Void> worker = new SwingWorker<JsonResult, Void>() {
							@Override
							protected JsonResult doInBackground() throws Exception {
								String restServer = getConnection().getSession().getServer();
								int restPort = getConnection().getSession().getPort();

								JsonHttpRequest request = new JsonHttpRequest(SepLogLevel.WARN, null, null, 0);
								request.setKeepAlive(false);

								Map<String, String> queryParameters = new HashMap<>();
								queryParameters.put("type", ServerFileType.LOG.name());
								ServerFileSubtype subtype = getServerFileSubtype();
								assert subtype != null;
								queryParameters.put("subtype", subtype.name());
								queryParameters.put("name", getResultName());
								queryParameters.put("selector", downloadArchive ? "all" : selector);
								if (force) {
									queryParameters.put("force", "true");
								}

								return request.downloadV2(restServer, restPort, queryParameters, d.toPath(), null, true,
										state);
							}

							@Override
							protected void done() {
								progress.setVisible(false);

								StringBuilder retVal = new StringBuilder();
								JsonResult result = null;

								try {
									result = get();
								} catch (InterruptedException | ExecutionException e) {
								}

								// A null result, for example after the worker threw, shows no
								// message and leaves retVal empty, so the callback gets an empty
								// string.
								if (result != null) {
									if (result.restError != null) {
										ServiceException e = result.restError.toServiceException();
										JXOptionPane.showMessageDialog(AbstractLogTabbedFrame.this,
												I18n.get("AbstractLogFrame.Text.DownloadFailed", isMail ? 1 : 0,
														finTabTitle, e.getMessage()),
												I18n.get("Common.Title.Error"), JXOptionPane.ERROR_MESSAGE);
									} else {
										// The success dialog is shown only for chooser downloads;
										// a caller that passed a location reports the result
										// itself through the callback.
										if (location == null) {
											JXOptionPane.showMessageDialog(AbstractLogTabbedFrame.this,
													I18n.get("AbstractLogFrame.Text.DownloadSucceeded", finTabTitle,
															new File(d, state.getRemoteName()).getAbsolutePath()),
													I18n.get("Common.Title.Information"),
													JXOptionPane.INFORMATION_MESSAGE);
										}

										// retVal becomes a separator plus the remote name, for
										// example "/logs.zip", which the callback code joins with
										// location to give "/tmp/logs.zip" when location is /tmp.
										if (!retVal.toString()
												.endsWith(System.getProperty("file.separator"))) {
											retVal.append(System.getProperty("file.separator"));
										}
										retVal.append(state.getRemoteName());
									}
								}

								if (callback != null) {
									String s = retVal.toString();
									if (StringUtils.isNotBlank(s) && location != null) {
										s = new File(location, s).getAbsolutePath();
									}
									final String finS = s;
									SwingUtilities.invokeLater(() -> callback.done(null, finS));
								}
							}

						};
						worker.execute();

						invokeCallback = false;
					}
				} else {
					JXOptionPane.showMessageDialog(this,
							I18n.get("AbstractLogFrame.Text.DownloadFailed", tabTitle, I18n
									.get("AbstractLogFrame.Text.InvalidFolder", d.getAbsolutePath())),
							I18n.get("Common.Title.Error"), JXOptionPane.ERROR_MESSAGE);
				}
			}
		}

		if (invokeCallback && callback != null) {
			SwingUtilities.invokeLater(() -> callback.done(null, null));
		}
	}

	/**
	 * With the built-in mailer every listed log file, hidden ones included, is attached and the
	 * mail dialog opens. With an external mailer the full archive is first downloaded to the temp
	 * directory, and only when that yields a path does a warning naming it appear before the mail
	 * dialog opens.
	 */
	protected void mailActionPerformed(final ActionEvent event) {
		MailSend mailSend = new MailSend(this);

		JTextComponent textArea = getTextComponentForMailAction();
		// Nothing happens when the selected tab has no text component.
		if (textArea == null) {
			return;
		}

		mailSend.getPanelMailData().getTaMailText().setText(textArea.getText());
		mailSend.getPanelMailData().getTaMailText().setCaretPosition(0);
		mailSend.getPanelMailData().getTfSubject().setText(getTitle());

		if (!mailSend.isExternalMailer()) {
			final List<ServerFileListDto> attachements = new ArrayList<>(files.values());
			mailSend.addAttachmentToHash(attachements);

			mailSend.setVisible(true);
		} else {
			downloadActionPerformed(event, true, false, true, FileUtils.getTempDirectory(), (e, value) -> {
				if (StringUtils.isNotBlank(value)) {
					String message = I18n.get("MailSend.Message.FurtherInformationsRequired", value);
					String titel = I18n.get("MailSend.Title.FurtherInformationsRequiredForEvaluation");
					JXOptionPane.showMessageDialog(null, message, titel, JXOptionPane.WARNING_MESSAGE);
					mailSend.setVisible(true);
				}
			});
		}
	}

	protected JTextComponent getTextComponentForMailAction() {
		return getTextComponentForSelector(getSelectorForComponent(getTabbedPane().getSelectedComponent()));
	}

	/**
	 * A manual refresh of the selected tab; with initial false it neither resets the caret nor
	 * starts a tail timer.
	 */
	protected void refreshActionPerformed(final ActionEvent event) {
		loadContentOfComponent(getTabbedPane().getSelectedComponent(), false);
	}

	protected void loadContentOfComponent(final Component component, final boolean initial) {
		if (component == null) {
			return;
		}

		final String selector = getSelectorForComponent(component);
		JPanel panel = panels.get(selector);
		final JTextComponent textArea = getTextComponentForSelector(selector);
		final ServerFileSubtype subtype = getServerFileSubtype();
		assert subtype != null;

		fillTabWithContent(initial, subtype, selector, panel, textArea);
	}

	/**
	 * Linear search of the panels map by equality; returns null for a null component or one that
	 * is not a log panel.
	 */
	protected final String getSelectorForComponent(final Component component) {
		String selector = null;
		if (component != null) {
			for (String candidate : panels.keySet()) {
				JPanel panel = panels.get(candidate);
				if (component.equals(panel)) {
					selector = candidate;
					break;
				}
			}
		}
		return selector;
	}

	protected final Component getComponentForSelector(final String selector) {
		return panels.get(selector);
	}

	/**
	 * Blank selectors are normalised to "" to match how doCreateLogTab stored them.
	 */
	protected final JTextComponent getTextComponentForSelector(final String selector) {
		return textAreas.get(StringUtils.isNotBlank(selector) ? selector : "");
	}

	/**
	 * Starts an asynchronous load of one tab. While a tail timer runs and the tail checkbox is
	 * visible and checked, nothing is reloaded because the timer keeps the text current. Files
	 * whose listed size is null or zero are not requested at all, so the tab keeps its previous
	 * document. Otherwise a loading message is shown, a one-second timer appends a dot per second,
	 * and a worker fetches the content, then hands it to onLoadContentFromServerDone.
	 */
	protected void fillTabWithContent(final boolean initial, final ServerFileSubtype subtype, final String selector,
			final JPanel panel, final JTextComponent textArea) {
		assert subtype != null;
		assert panel != null;
		assert textArea != null;

		logger().start("fillTabWithContent", subtype, getResultName(), selector);

		final LocalDBConns connection = getConnection();
		assert connection != null;
		final LogStyledDocument doc = new LogStyledDocument(5);

		// Read before loading, so a tail timer is created later only when none existed for this
		// selector at this point.
		Timer timer = timers.get(selector);
		if (isResultStateActive() && timer != null && getResultsButtonPanel() != null
				&& getResultsButtonPanel().getChckbxTail().isVisible()
				&& getResultsButtonPanel().getChckbxTail().isSelected()) {
			// do nothing
		} else {
			// Holds the size already shown; it starts at the listed size and is shared with the
			// tail timer, which compares new sizes against it and advances it.
			final AtomicLong lastKnownLength = new AtomicLong(0);

			final ServerFileFilter filter = new ServerFileFilter();
			filter.setType(ServerFileType.LOG);
			filter.setSubtype(subtype);
			filter.setName(getResultName());
			filter.setSelector(selector);

			final ServerFileListDto file = files.get(selector);
			if (file != null && file.getSize() != null && file.getSize() > 0) {
				lastKnownLength.set(file.getSize());
				doc.addText(I18n.get("ResultsDialog.Loading", getResultName(), file.getName(), file.getSize().toString()));
				textArea.setDocument(doc);

				final Timer t = new Timer(1000, e -> {
					doc.addText(".");
				});
				t.start();

				SwingWorker<?, ?> worker = new SwingWorker<String, Void>() {

					@Override
					protected String doInBackground() throws Exception {
						return loadContentFromServer(connection, file, filter);
					}

					@Override
					protected void done() {
						t.stop();
						String content = null;
						try {
							content = get();
						} catch (InterruptedException | ExecutionException e) {
						}
						onLoadContentFromServerDone(connection, initial, subtype, selector,
								panel, textArea, doc, content, timer, lastKnownLength);
					}

				};
				worker.execute();
			}
		}
	}

	/**
	 * Runs on the event thread after the initial or manual load. Blank content shows a not-found
	 * message instead. Otherwise the document is refilled and, for an initial load of an active
	 * result without a timer, a repeating tail timer is created for this selector.
	 */
	private void onLoadContentFromServerDone(final LocalDBConns connection, final boolean initial,
			final ServerFileSubtype subtype, final String selector, final JPanel panel, final JTextComponent textArea,
			final LogStyledDocument doc, final String content, Timer timer, final AtomicLong lastKnownLength) {
		assert connection != null;
		assert subtype != null;
		assert panel != null;
		assert textArea != null;
		assert doc != null;
		assert lastKnownLength != null;

		if (StringUtils.isBlank(content)) {
			doc.addText(I18n.get("ResultsDialog.ProtocolNotExist", getResultName()));
			textArea.setDocument(doc);
			textArea.setCaretPosition(0);
			return;
		}

		// Detaches doc from the text area while it is cleared and refilled, so the view does not
		// react to each change during the bulk insert.
		textArea.setDocument(new DefaultStyledDocument());
		doc.setCurrentStyleMode(0);
		doc.clear();
		logger().start("onLoadContentFromServerDone.addText", subtype, getResultName(), selector);
		doc.addText(content);
		logger().success("onLoadContentFromServerDone.addText", subtype, getResultName(), selector);
		textArea.setDocument(doc);

		if (initial) {
			textArea.setCaretPosition(0);

			if (isResultStateActive() && timer == null) {
				final String resultID = getResultName();

				// The scroll pane is found among the panel's children so the tail can scroll to
				// the bottom; it stays null if a subclass laid the panel out differently, and then
				// no scrolling happens.
				JScrollPane scrollPane = null;
				for (Component c : panel.getComponents()) {
					if (c instanceof JScrollPane) {
						scrollPane = (JScrollPane) c;
						break;
					}
				}

				final JScrollPane sp = scrollPane;
				final AtomicBoolean tailBusy = new AtomicBoolean(false);
				// Each tick returns early unless the tail checkbox is checked, this tab is
				// selected, the document is still a LogStyledDocument and no earlier tail worker
				// is running; tailBusy keeps at most one tail request in flight.
				timer = new Timer(5000, e -> {
					if (getResultsButtonPanel() != null && !getResultsButtonPanel().getChckbxTail().isSelected()) {
						return;
					}
					Component c = getTabbedPane().getSelectedComponent();
					if (c == null || !c.equals(getComponentForSelector(selector))) {
						return;
					}

					Document document = textArea.getDocument();
					if (!(document instanceof LogStyledDocument)) {
						return;
					}
					final LogStyledDocument doc1 = (LogStyledDocument) document;

					if (!tailBusy.compareAndSet(false, true)) {
						return;
					}

					final ServerFileFilter filter1 = new ServerFileFilter();
					filter1.setType(ServerFileType.LOG);
					filter1.setSubtype(subtype);
					filter1.setName(resultID);
					filter1.setSelector(selector);

					SwingWorker<String, Void> tailWorker = new SwingWorker<String, Void>() {
						private boolean loadAllContent;

						private boolean changed;

						@Override
						protected String doInBackground() throws Exception {
							// Lists the files again to read the current size; the matching entry
							// has the same selector ignoring case, or both selectors are null.
							List<ServerFileListDto> files = doList(connection, filter1);
							if (files == null || files.isEmpty()) {
								return null;
							}
							ServerFileListDto file = null;
							for (ServerFileListDto candidate : files) {
								if (selector == null && candidate.getSelector() == null
										|| selector != null && selector.equalsIgnoreCase(candidate.getSelector())) {
									file = candidate;
									break;
								}
							}
							// An unchanged size returns null with changed left false, so done()
							// returns early and the timer keeps running.
							if (file == null || file.getSize() == null
									|| file.getSize().longValue() == lastKnownLength.longValue()) {
								return null;
							}
							// A shrunk file or one over MAX_LOG_SIZE is reloaded whole; otherwise
							// the offset fetches only new bytes, for example a size going from
							// 1000 to 1500 requests from offset 1000.
							loadAllContent = file.getSize() < lastKnownLength.longValue()
									|| file.getSize() > MAX_LOG_SIZE;
							if (!loadAllContent) {
								filter1.setOffset(lastKnownLength.longValue());
							}

							lastKnownLength.set(file.getSize());
							changed = true;
							return loadContentFromServer(connection, file, filter1);
						}

						@Override
						protected void done() {
							String data = null;
							try {
								data = get();
							} catch (InterruptedException | ExecutionException ex) {
							}
							// Cleared before the checks below, so the next tick can start even
							// when this one fails.
							tailBusy.set(false);
							if (!changed) {
								return;
							}
							if (loadAllContent) {
								doc1.clear();
							}
							// Null data after a detected change ends tailing: the timer is stopped
							// and removed and the tail checkbox is unchecked.
							if (data == null) {
								Timer t = timers.get(selector);
								if (t != null) {
									t.stop();
									timers.remove(selector);
								}
								if (getResultsButtonPanel() != null) {
									getResultsButtonPanel().getChckbxTail().setSelected(false);
								}
								return;
							}
							if (StringUtils.isNotBlank(data)) {
								doc1.addText(data);

								// Only scroll down to the end if the user is
								// expecting/wants
								// to get up to date entries
								if (sp != null) {
									SwingUtilities.invokeLater(() -> {
										assert sp != null;
										JScrollBar bar = sp.getVerticalScrollBar();
										bar.setValue(bar.getMaximum());
									});
								}
							}
						}
					};
					tailWorker.execute();
				});
				// Ticks start three seconds after the load and repeat every five seconds until
				// stopped by stopTimers or a failed tail fetch.
				timers.put(selector, timer);
				timer.setInitialDelay(3000);
				timer.setRepeats(true);
				timer.start();
			}
		}

		logger().success("fillTabWithContent", subtype, getResultName(), selector);
	}

	/**
	 * Files up to MAX_LOG_SIZE are read in one view call. Larger files are read as a first chunk
	 * from offset 0 and a second with offset -1, both of MAX_CHUNK_SIZE, wrapped in notices. The
	 * skipped figure counts the bytes between two chunks of that size: a 20000000-byte file with
	 * 4194304-byte chunks reports 20000000 - 8388608 = 11611392 bytes skipped.
	 */
	private String loadContentFromServer(final LocalDBConns connection, final ServerFileListDto file,
			final ServerFileFilter filter) {
		String content = null;
		assert connection != null;
		assert file != null;
		assert file.getSize() != null;
		assert filter != null;

		logger().start("loadContentFromServer", filter.getSubtype(), filter.getName(), filter.getSelector());
		if (file.getSize() <= MAX_LOG_SIZE) {
			content = doView(connection, filter);
		} else {
			String dataSize = DefaultsAccess.getDefaultDataSize(connection);
			ByteFormatter formatter = new ByteFormatter();
			filter.setOffset(0L);
			filter.setLength(MAX_CHUNK_SIZE);
			long skipped = file.getSize() - 2 * MAX_CHUNK_SIZE;
			String maxLogSizeStr;
			String maxChunkSizeStr;
			String skippedOverStr;
			StringBuilder sb = new StringBuilder();
			// The user's data-size preference picks which ByteFormatter method renders the three
			// sizes in the notices.
			if (DataSizeFormats.BINARY.name().equals(dataSize)) {
				maxLogSizeStr = formatter.formatBytesAutoRange(MAX_LOG_SIZE).trim();
				maxChunkSizeStr = formatter.formatBytesAutoRange(Long.valueOf(MAX_CHUNK_SIZE)).trim();
				skippedOverStr = formatter.formatBytesAutoRange(skipped).trim();
			} else {
				maxLogSizeStr = formatter.formatBytesAutoRangeBn(MAX_LOG_SIZE).trim();
				maxChunkSizeStr = formatter.formatBytesAutoRangeBn(Long.valueOf(MAX_CHUNK_SIZE)).trim();
				skippedOverStr = formatter.formatBytesAutoRangeBn(skipped).trim();
			}
			sb.append(I18n.get("AbstractLogFrame.Text.LargeFile", maxLogSizeStr, maxChunkSizeStr, skippedOverStr));
			String chunk = doView(connection, filter);
			if (chunk != null) {
				sb.append(chunk);
			}
			sb.append(I18n.get("AbstractLogFrame.Text.SkippedOver", skippedOverStr));
			// Changes the shared filter, so a caller reusing it afterwards gets offset -1.
			filter.setOffset(-1L);
			chunk = doView(connection, filter);
			if (chunk != null) {
				sb.append(chunk);
			}
			content = sb.toString();
		}
		logger().success("loadContentFromServer", filter.getSubtype(), filter.getName(), filter.getSelector());
		return content;
	}

	/**
	 * Returns the view only when the service returns a String, otherwise null. Service errors
	 * whose message contains the file-not-found text are not reported, which leaves null and so
	 * makes the caller show its not-found message.
	 */
	private String doView(final LocalDBConns connection, final ServerFileFilter filter) {
		assert connection != null;
		assert filter != null;

		logger().start("doView", filter.getSubtype(), filter.getName(), filter.getSelector());

		String result = null;
		try {
			final Object view = connection.getAccess().getServerService().view(filter);
			if (view instanceof String) {
				result = (String) view;
			}
		} catch (ObjectNotFoundException tex) {
			doDisposeOnResultObjectNotFound();
		} catch (ServiceException e) {
			if (!Strings.CS.contains(e.getLocalizedMessage(), "does not exist (File not found)")) {
				ExceptionHandler.handleException(e);
			}
		}

		logger().success("doView", filter.getSubtype(), filter.getName(), filter.getSelector());

		return result;
	}

	/**
	 * Dispose is queued on the event thread so it runs after the current handler and any load in
	 * progress have returned.
	 */
	protected void doDisposeOnResultObjectNotFound() {
		JXOptionPane.showMessageDialog(this, I18n.get("AbstractLogFrame.Text.NoDataAvailable"),
				I18n.get("Common.Title.Error"), JXOptionPane.ERROR_MESSAGE);
		SwingUtilities.invokeLater(() -> doDisposeAction(null));
	}

	/**
	 * Builds the panel, scroll pane, text component and optional search bar for one selector and
	 * registers them in the maps; it does not add the tab, which doAddLogTab does later in
	 * configureLogTabs.
	 */
	protected void doCreateLogTab(final String selector, final ServerFileListDto file) {
		assert file != null;

		boolean enabled = isLogTabEnabled(selector);
		if (!enabled) {
			return;
		}

		JPanel panel = UIFactory.createJPanel();
		panel.setLayout(new BorderLayout(0, 0));
		panels.put(selector, panel);

		JScrollPane scrollPane = doCreateScrollPane(selector);
		assert scrollPane != null;
		panel.add(scrollPane, BorderLayout.CENTER);

		JTextComponent textArea = doCreateTextComponent(selector);
		assert textArea != null;
		textAreas.put(StringUtils.isNotBlank(selector) ? selector : "", textArea);
		scrollPane.setViewportView(textArea);

		if (isLogTabSearchable(selector)) {
			SearchableBar searchBar = doCreateSearchableBar(scrollPane, textArea);
			assert searchBar != null;
			searchableBars.put(selector, searchBar);
			panel.add(searchBar, BorderLayout.NORTH);
		}
	}

	protected JScrollPane doCreateScrollPane(final String selector) {
		JScrollPane scrollPane = UIFactory.createJScrollPane();
		scrollPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		scrollPane.setName(selector);
		return scrollPane;
	}

	/**
	 * A monospaced, read-only text pane named after its selector; in light mode it takes the
	 * theme's text pane background.
	 */
	protected JTextComponent doCreateTextComponent(final String selector) {
		JTextComponent c = UIFactory.createJTextPane(true);
		c.setFont(UIManager.getFont("Sesam.Font.monospacedFont"));
		c.setEditable(false);
		c.setName(selector);

		if (!UIManagerUtils.isDarkMode()) {
			c.setBackground(UIManager.getColor("TextPane.background"));
		}

		return c;
	}

	/**
	 * Wraps the text component in a searchable with repeat enabled, so searching continues past
	 * the end. The installer pre-fills the search field with any selected text, both now and when
	 * the bar is opened, and closing does nothing.
	 */
	protected SearchableBar doCreateSearchableBar(final Container scrollPane, final JTextComponent area) {
		assert scrollPane != null;
		assert area != null;

		Searchable searchable = new TextComponentSearchable(area) {
			@Override
			public int findFromCursor(final String s) {
				// A case-insensitive search for "ß" bypasses the library search and returns the
				// first index of the character in the whole document, or -1 for blank text.
				if (Strings.CS.equals(s, "ß") && !isCaseSensitive()) {
					String text = "";
					int selectedIndex = getCursor() != -1 ? getCursor() : getSelectedIndex();
					if (selectedIndex < 0) {
						selectedIndex = 0;
					}
					try {
						text = area.getDocument().getText(0, area.getDocument().getLength());
					} catch (BadLocationException ble) {
					}
					return StringUtils.isNotBlank(text) ? text.indexOf(s) : -1;
				} else {
					return super.findFromCursor(s);
				}
			}
		};
		searchable.setRepeats(true);
		SearchableBar searchableBar = new SearchableBar(searchable);
		searchableBar.setInstaller(new SearchableBar.Installer() {
			@Override
			public void openSearchBar(final SearchableBar searchableBar) {
				String selectedText = area.getSelectedText();
				if (selectedText != null && selectedText.length() > 0) {
					searchableBar.setSearchingText(selectedText);
				}
			}

			@Override
			public void closeSearchBar(final SearchableBar searchableBar) {
				// do nothing
			}
		});
		searchableBar.setVisibleButtons(62);
		searchableBar.getInstaller().openSearchBar(searchableBar);
		searchableBar.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 5));

		return searchableBar;
	}

	protected abstract void doAddLogTab(String selector, JPanel panel, JTextComponent textArea);

	/**
	 * Default hooks that subclasses override to hide a selector's tab or drop its search bar; a
	 * disabled selector gets no components at all.
	 */
	protected boolean isLogTabEnabled(final String selector) {
		return true;
	}

	protected boolean isLogTabSearchable(final String selector) {
		return true;
	}

}
