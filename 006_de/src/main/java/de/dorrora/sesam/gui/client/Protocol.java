/*
 * Shows the server log files of one subtype for a chosen date range in a read-only styled text
 * pane, with toolbar buttons to reload, jump to today or yesterday, print, mail and open help. The
 * constructor builds the widgets through initialize and then picks the subtype and document from
 * the type string. run fills the from/to combo boxes from the cached result dates and queues a
 * click on the show button. That click starts a SwingWorker which lists matching files and appends
 * their text to the document, and done restores the caret and reports errors. While the panel is
 * open it observes NewdayObservable, which reloads the dates and triggers a full refresh.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.swing.Searchable;
import com.jidesoft.swing.SearchableBar;
import com.jidesoft.swing.TextComponentSearchable;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.cache.DateListCache;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.gui.client.mailer.MailSend;
import de.dorrora.sesam.gui.client.notification.NewdayObservable;
import de.dorrora.sesam.gui.client.results.LogStyledDocument;
import de.dorrora.sesam.gui.client.toolbar.ShowButtonToolBar;
import de.dorrora.sesam.model.SepDate;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.formatter.ByteFormatter;
import de.dorrora.sesam.model.type.DataSizeFormats;
import de.dorrora.sesam.model.v2.server.ServerFileSubtype;
import de.dorrora.sesam.model.v2.server.ServerFileType;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.LabelComboBoxModel;
import de.dorrora.swing.print.PrintUtils;
import de.dorrora.swing.progress.ProgressDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Anzeigen und Verwalten von Protokollen
 */
public class Protocol extends DockableCenterPanel<CommandBar, JPanel> implements Observer {

	private static final long serialVersionUID = 6466561326164929128L;
	/**
	 * Largest number of characters requested per view call; files whose reported size exceeds
	 * 512*1024 = 524288 are fetched in slices of this length.
	 */
	private static final int MAX_CHUNK_SIZE = 512*1024;
	private JFrame owner; // owner

	/**
	 * Type string passed to the constructor; only "Sesam", "Error", "State", "Disaster", "Notify"
	 * and "Alarm" select a subtype, title key and document.
	 */
	public String serverFileType;
	private ServerFileSubtype serverFileSubType;

	private String							componentTitleKey = "Protocol.Title";
	private final ContextLogger				logger;
	// Variablen Deklaration
	private final JLabel fromLabel; // \u00a0Label
	private final SepComboBox<SepDate> fromCB; // ComboBox
	private final LabelComboBoxModel<SepDate> fromCBModel;
	private final JLabel toLabel; // \u00a0Label
	private final SepComboBox<SepDate> toCB; // ComboBox
	private final LabelComboBoxModel<SepDate> toCBModel;
	/**
	 * Selected from/to items remembered by saveCurrentTreeState and reselected after
	 * doUpdateTreeContent has reloaded the date lists.
	 */
	private String previousFrom;
	private String previousTo;
	private final JButton show; // Button
	private final JButton help; // Button
	private final JButton eMail; // Button
	private final JButton print; // Button
	private final JButton today; // Button
	private final JButton yesterday; // Button
	/**
	 * Created in initialize, so it exists before the constructor attaches the subtype-specific
	 * document to it.
	 */
	private JTextPane textArea;
	private LogStyledDocument doc;

	private final ImageIcon listIcon						= ImageRegistry.getInstance().getImageIcon("refresh");
	private final ImageIcon helpIcon						= ImageRegistry.getInstance().getImageIcon("help");
	private final ImageIcon printIcon						= ImageRegistry.getInstance().getImageIcon("print");
	private final ImageIcon mailIcon						= ImageRegistry.getInstance().getImageIcon("mail");
	private final ImageIcon dateIcon						= ImageRegistry.getInstance().getImageIcon("check");

	private final Dimension cbSize;
	private SearchableBar searchableBar;
	private final ByteFormatter formatter = new ByteFormatter();
	/**
	 * File list from the most recent load, kept so the mail dialog can attach exactly the files
	 * that were shown; it can be null or empty when nothing matched.
	 */
	private List<ServerFileListDto> mailAttachments;
	/**
	 * Guards against starting a second load while a worker is running; it is set in
	 * Show_actionPerformed and cleared in done, both on the event dispatch thread.
	 */
	private boolean loadInProgress;

	/**
	 * Requires a non-null type; the assert only checks this when assertions are enabled.
	 */
	public Protocol(final Window owner, final String typ) {
		super(owner);
		this.logger = new ContextLogger(getClass());
		this.fromLabel = UIFactory.createJLabel("  " + I18n.get("Label.From") + "  ");
		this.fromCB = UIFactory.createSepComboBox();
		this.fromCBModel = new LabelComboBoxModel<>(null);
		this.toLabel = UIFactory.createJLabel("  " + I18n.get("Label.To") + "  ");
		this.toCB = UIFactory.createSepComboBox();
		this.toCBModel = new LabelComboBoxModel<>(null);
		this.show = UIFactory.createToolbarButton(I18n.get("Button.Refresh"));
		this.help = UIFactory.createToolbarButton(I18n.get("Button.Help"));
		this.eMail = UIFactory.createToolbarButton(I18n.get("Button.Send"));
		this.print = UIFactory.createToolbarButton(I18n.get("Label.Print"));
		this.today = UIFactory.createToolbarButton(I18n.get("Protocol.Button.Today"));
		this.yesterday = UIFactory.createToolbarButton(I18n.get("Protocol.Button.Yesterday"));
		this.cbSize = new Dimension(160,25);
		assert typ != null;
		this.serverFileType = typ;
		// initialize must run first because it creates textArea, which the last line of the
		// constructor needs for setDocument.
		this.initialize();
		if (this.serverFileType.equals("Sesam")) {
			this.componentTitleKey = "Protocol.Title.DayProtocol";
			this.serverFileSubType = ServerFileSubtype.SESAM;
			// Each branch picks a title key, the server file subtype used in the filter, and a
			// LogStyledDocument with the integer argument given here.
			this.doc = new LogStyledDocument(1);
		} else if (this.serverFileType.equals("Error")) {
			this.componentTitleKey = "Protocol.Title.ErrorProtocol";
			this.serverFileSubType = ServerFileSubtype.ERROR;
			this.doc = new LogStyledDocument(2);
		} else if (this.serverFileType.equals("State")) {
			this.componentTitleKey = "Protocol.Title.StateProtocol";
			this.serverFileSubType = ServerFileSubtype.STATE;
			this.doc = new LogStyledDocument(3);
		} else if(serverFileType.equals("Disaster")) {
			this.componentTitleKey ="Protocol.Title.DisasterProtocol";
			this.serverFileSubType = ServerFileSubtype.DISASTER;
			this.doc = new LogStyledDocument(1);
		} else if(serverFileType.equals("Notify")) {
			this.componentTitleKey ="Protocol.Title.NotifyProtocol";
			this.serverFileSubType = ServerFileSubtype.NOTIFY;
			this.doc = new LogStyledDocument(1);
		} else if(serverFileType.equals("Alarm")) {
			this.componentTitleKey ="Protocol.Title.AlarmProtocol";
			this.serverFileSubType = ServerFileSubtype.ALARM;
			this.doc = new LogStyledDocument(1);
		}
		this.textArea.setDocument(this.doc);
	}

	/**
	 * Diese Methode initialisiert die Komponente
	 */
	private void initialize() {
		// Lays out the toolbar (from/to combos, then show, today, yesterday, mail, print, help)
		// above a scrollable monospaced text pane with the search bar on top of it.
		this.setAlignmentY(Component.TOP_ALIGNMENT);
		this.setAlignmentX(Component.LEFT_ALIGNMENT);
		this.setLayout(new BorderLayout(0,0));
		// Size
		this.setMinimumSize(new Dimension(640, 320));
		// \u00a0Label from zum Popup
		this.fromLabel.setHorizontalAlignment(SwingConstants.CENTER);
		getToolbar().add(this.fromLabel);
		// ComboBox from zum Popup, Property Model (Daten)
		this.fromCB.setEnabled(false);
		this.fromCB.setPreferredSize(this.cbSize);
		this.fromCB.setModel(this.fromCBModel);
		this.fromCB.setBorder(null);
		getToolbar().add(this.fromCB);
		// \u00a0Label to  zum Popup
		this.toLabel.setHorizontalAlignment(SwingConstants.CENTER);
		getToolbar().add(this.toLabel);
		// ComboBox to zum Popup, Property Model (Daten)
		this.toCB.setEnabled(false);
		this.toCB.setPreferredSize(this.cbSize);
		this.toCB.setModel(this.toCBModel);
		this.toCB.setBorder(null);
		getToolbar().add(this.toCB);
		// Button show zum Popup
		this.show.setMnemonic(KeyEvent.VK_A);
		this.show.setEnabled(false);
		this.show.setBorderPainted(false);
		this.show.setRequestFocusEnabled(false);
		getToolbar().add(this.show);
		// Button heute zum Popup
		this.today.setMnemonic(KeyEvent.VK_S);
		this.today.setBorderPainted(false);
		this.today.setRequestFocusEnabled(false);
		getToolbar().add(this.today);
		// Button gestern zum Popup
		this.yesterday.setMnemonic(KeyEvent.VK_S);
		this.yesterday.setBorderPainted(false);
		this.yesterday.setRequestFocusEnabled(false);
		getToolbar().add(this.yesterday);
		// Button mail zum Popup
		this.eMail.setMnemonic(KeyEvent.VK_S);
		this.eMail.setBorderPainted(false);
		this.eMail.setRequestFocusEnabled(false);
		getToolbar().add(this.eMail);
		// Button print zum Popup
		this.print.setMnemonic(KeyEvent.VK_R);
		this.print.setEnabled(false);
		this.print.setRequestFocusEnabled(false);
		this.print.setBorderPainted(false);
		getToolbar().add(this.print);
		// Button help zum Popup
		this.help.setMnemonic(KeyEvent.VK_H);
		this.help.setEnabled(false);
		this.help.setRequestFocusEnabled(false);
		this.help.setBorderPainted(false);
		getToolbar().add(this.help);

		final JPanel infoPanel = UIFactory.createJPanel();
		infoPanel.setLayout(new BorderLayout(0,0));
 		this.add("Center", infoPanel);

 		final JScrollPane scrollPane = UIFactory.createJScrollPane();
 		infoPanel.add("Center", scrollPane);

		this.textArea = UIFactory.createJTextPane(false);
		this.textArea.setEditable(false);
		this.textArea.setFont(UIManager.getFont("Sesam.Font.monospacedFont"));
		scrollPane.getViewport().add(this.textArea);

		// getSearchBar is called only after textArea exists, since the search bar is bound to that
		// text component.
		infoPanel.add("North", getSearchBar());

		// Icon zuweisen show
		this.show.setIcon(this.listIcon);
		// Icon zuweisen help
		this.help.setIcon(this.helpIcon);
		// Icon zuweisen print
		this.print.setIcon(this.printIcon);
		// Icon zuweisen mail
		this.eMail.setIcon(this.mailIcon);
		// Icon zuweisen
		this.today.setIcon(this.dateIcon);
		// Icon zuweisen
		this.yesterday.setIcon(this.dateIcon);

		// A single listener serves all six buttons and dispatches by event source.
		final SymAction lSymAction = new SymAction();
		this.show.addActionListener(lSymAction);
		this.help.addActionListener(lSymAction);
		this.print.addActionListener(lSymAction);
		this.eMail.addActionListener(lSymAction);
		this.today.addActionListener(lSymAction);
		this.yesterday.addActionListener(lSymAction);

		// Any change in either combo queues checkDates for after the current event, so the from
		// date is corrected only once the new selection is in place.
		this.fromCB.addItemListener(l -> SwingUtilities.invokeLater(this::checkDates));
		this.toCB.addItemListener(l -> SwingUtilities.invokeLater(this::checkDates));


	}

	@Override
	protected String getComponentTitleKey() {
		return this.componentTitleKey;
	}

	/**
	 * Daten erzeugen und in Comboboxen speichern. Die Comboboxen mit den Werten
	 * beladen und selektieren
	 */
	public void run() {
		getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// A null cache leaves both models empty, which leads to the no-protocol message below and
		// keeps show disabled.
		final DateListCache dates = getDataAccess().getResultDates(false);
		if (dates != null) {
			// The from list is taken from get() and the to list from getEnd(), so both combos can
			// hold different entries.
			final List<SepDate> from = new ArrayList<>(dates.get());
			this.fromCBModel.setItems(from);
			final List<SepDate> to = new ArrayList<>(dates.getEnd());
			this.toCBModel.setItems(to);
		}
		// If no dates are available the lists stay empty. Display a message in that case.
		if (this.fromCB.getItemCount() > 0) {
			// Index 0 is the entry that the Today button selects; Yesterday selects index 1.
			this.fromCB.setSelectedIndex(0);
		}
		if (this.toCB.getItemCount() > 0) {
			this.toCB.setSelectedIndex(0);
		}
		if (this.fromCB.getItemCount() > 0) {
			this.show.setEnabled(true);
		} else {
			JXOptionPane.showMessageDialog(this, I18n.get("Protocol.Label.NoProtocolAvailable"),I18n.get(getComponentTitleKey()), JOptionPane.ERROR_MESSAGE);
		}
		this.help.setEnabled(true);
		this.print.setEnabled(true);
		this.fromCB.setEnabled(true);
		this.toCB.setEnabled(true);
		// load the protocol for the selected dates
		SwingUtilities.invokeLater(this.show::doClick);
		getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		repaint();

	}

	/**
	 * Action Handler
	 *
	 */
	private class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(final java.awt.event.ActionEvent event) {
			final Object object = event.getSource();
			if (object == Protocol.this.show) {
				Protocol.this.Show_actionPerformed(event);
			} else if (object == Protocol.this.help) {
				Protocol.this.Help_actionPerformed(event);
			} else if (object == Protocol.this.print) {
				Protocol.this.Print_actionPerformed(event);
			} else if (object == Protocol.this.eMail) {
				Protocol.this.EMail_actionPerformed(event);
			} else if (object == Protocol.this.today) {
				Protocol.this.Today_actionPerformed(event);
			} else if (object == Protocol.this.yesterday) {
				Protocol.this.Yesterday_actionPerformed(event);
			}

		}

	}

	/**
	 * gestern zeigen Dialog
	 */
	private void Yesterday_actionPerformed(final java.awt.event.ActionEvent event) {
		// JComboBox throws IllegalArgumentException for an index outside the list, for example
		// when fewer than two dates exist; then nothing is shown and no reload happens.
		try {
			this.fromCB.setSelectedIndex(1);
			this.toCB.setSelectedIndex(1);
		} catch (final IllegalArgumentException iae) {
			// ignore
			return;
		}
		this.show.doClick();
	}

	/**
	 * heute zeigen Dialog
	 */
	private void Today_actionPerformed(final java.awt.event.ActionEvent event) {
		// Fails in the same way as Yesterday when a list is empty, and then returns without
		// reloading.
		try {
			this.fromCB.setSelectedIndex(0);
			this.toCB.setSelectedIndex(0);
		} catch (final IllegalArgumentException iae) {
			// ignore
			return;
		}
		this.show.doClick();
	}

	/**
	 * Show Dialog
	 */
	private void Show_actionPerformed(final java.awt.event.ActionEvent event) {
		// alle Daten aus Datenbank holen
		if(loadInProgress) {
			return;
		}
		this.show.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		this.loadInProgress = true;
		// save actual caret position for refreshing
		int caretPosition = this.textArea.getCaretPosition();
		if(caretPosition >= doc.getLength()) {
			caretPosition = -1;
		}
		final int finCaretPosition = caretPosition; //Needed for lambda-expression
		this.doc.clear();
		// Both combos need a selection here; run selects index 0 whenever a list is non-empty.
		final Date from = this.fromCB.getSelected().getDate();
		final Date to = this.toCB.getSelected().getDate();
		// Read once per load on the dispatch thread; it decides whether byte counts are formatted
		// with formatBytesAutoRangeBn or formatBytesAutoRange.
		final boolean isBinary = DataSizeFormats.BINARY.name.equals(DefaultsAccess.getDefaultDataSize(getServerConnection()));
		final ProgressDialog progressDlg = new ProgressDialog(getParentFrame(), I18n.get("Common.Title.Loading"), I18n.get("Protocol.Message.ProgressDescription", getTitle()), 0, 10000);
		if(progressDlg.getCancelButton() != null) {
			progressDlg.getCancelButton().setEnabled(true);
		}
		progressDlg.setVisible(true);
		final SwingWorker<?,?> worker = new SwingWorker<Void, Void>(){

			@Override
			protected Void doInBackground() throws Exception {
				// The filter is reused for every file; name, offset and length are overwritten per
				// file and per chunk.
				final ServerFileFilter filter = new ServerFileFilter();
				filter.setType(ServerFileType.LOG);
				filter.setSubtype(serverFileSubType);
				filter.setFromDate(from);
				filter.setToDate(to);
				final List<ServerFileListDto> files = getDataAccess().list(filter);
				if(files != null && !files.isEmpty()) {
					boolean firstFile = true;
					// File headers are written only when more than one file matches, so a single
					// log appears without a banner.
					final boolean withHeader = files.size() > 1;
					for(final ServerFileListDto file : files) {
						int bytesLoaded = 0;
						// A missing size counts as zero, which sets the progress maximum to 0 and
						// sends the file through the whole-file branch.
						int bytesTotal = file.getSize() != null ? file.getSize().intValue() : 0;
						String loaded = StringUtils.trim(isBinary ? formatter.formatBytesAutoRangeBn(Long.valueOf(Integer.valueOf(bytesLoaded).longValue())) : formatter.formatBytesAutoRange(Long.valueOf(Integer.valueOf(bytesLoaded).longValue())));
						final String total = StringUtils.trim(isBinary ? formatter.formatBytesAutoRangeBn(Long.valueOf(Integer.valueOf(bytesTotal).longValue())) : formatter.formatBytesAutoRange(Long.valueOf(Integer.valueOf(bytesTotal).longValue())));
						progressDlg.setDescription(I18n.get("Protocol.Message.ProgressDescription", file.getName()));
						progressDlg.setDetailsMessage(I18n.get("Protocol.Message.ProgressDetails", loaded, total));
						// The progress bar is rescaled to each file, so it restarts from zero for
						// every file rather than showing total progress.
						progressDlg.setMaxValue(bytesTotal);
						progressDlg.setValue(0);
						// append header to text document
						if(withHeader) {
							final StringBuilder sb = new StringBuilder();
							// Banner width is the name length rounded up to a multiple of ten plus
							// ten; a 13-character name gives 20 then 30, and the middle line is "-
							// ", the name, 30-13-3=14 spaces and "-", also 30 characters.
							int l = file.getName().length();
							while(l%10 != 0) {
								l++;
							}
							l = l + 10;
							// Every banner except the first is preceded by a blank line to
							// separate it from the previous file's text.
							if(!firstFile) {
								sb.append("\n");
							}
							sb.append(StringUtils.repeat("-", l));
							sb.append("\n");
							sb.append("- ");
							sb.append(file.getName());
							sb.append(StringUtils.repeat(" ", l - file.getName().length() - 3));
							sb.append("-");
							sb.append("\n");
							sb.append(StringUtils.repeat("-", l));
							sb.append("\n\n");
							// Document changes are posted to the dispatch thread in call order, so
							// each banner lands before the text of its file.
							SwingUtilities.invokeLater(()->doc.addText(sb.toString()));
						}
						filter.setName(file.getName());
						// Example with a reported size of 1,200,000 and full chunks returned:
						// requests at offsets 0, 524288 and 1048576, the last returning 151424
						// characters so the offset reaches 1,200,000 and the loop stops.
						if(file.getSize() != null && file.getSize() > Protocol.MAX_CHUNK_SIZE) {
							// on large files load chunkwise
							long offset = 0;
							long newOffset = 0;
							int length = Protocol.MAX_CHUNK_SIZE;
							// determine offset and length in loop
							do {
								offset = newOffset;
								filter.setOffset(offset);
								filter.setLength(length);
								final String chunk = getDataAccess().view(filter);
								// A null chunk ends this file early and keeps what was already
								// appended.
								if(chunk == null) {
									break;
								}
								final int chunkLength = StringUtils.length(chunk);
								bytesLoaded += chunkLength;
								loaded = StringUtils.trim(isBinary ? formatter.formatBytesAutoRangeBn(Long.valueOf(Integer.valueOf(bytesLoaded).longValue())) : formatter.formatBytesAutoRange(Long.valueOf(Integer.valueOf(bytesLoaded).longValue())));
								progressDlg.setDetailsMessage(I18n.get("Protocol.Message.ProgressDetails", loaded, total));
								progressDlg.setValue(bytesLoaded);
								SwingUtilities.invokeLater(()->doc.addText(chunk));
								// The next offset advances by the characters actually received,
								// not by the requested length, so a shorter reply is resumed where
								// it ended.
								newOffset = offset + chunkLength;
							} while(newOffset < file.getSize() && !progressDlg.isCancelled()); // after the last chunk the offset reaches the file size and the loop ends
						} else {
							// else load full file
							filter.setOffset(null);
							filter.setLength(null);
							final String content = getDataAccess().view(filter);
							// StringUtils.length counts a null content as zero, so progress still
							// advances.
							final int contentLength = StringUtils.length(content);
							bytesLoaded += contentLength;
							loaded = StringUtils.trim(isBinary ? formatter.formatBytesAutoRangeBn(Long.valueOf(Integer.valueOf(bytesLoaded).longValue())) : formatter.formatBytesAutoRange(Long.valueOf(Integer.valueOf(bytesLoaded).longValue())));
							progressDlg.setDetailsMessage(I18n.get("Protocol.Message.ProgressDetails", loaded, total));
							progressDlg.setValue(bytesLoaded);
							SwingUtilities.invokeLater(()->doc.addText(content));
						}
						firstFile = false;
					}
				} else {

					// With no matching files a 60-dash framed notice is written instead of log
					// text.
					final StringBuilder sb = new StringBuilder();
					sb.append(StringUtils.repeat("-", 60));
					sb.append("\n");
					sb.append(I18n.get("Protocol.Label.NoDataAvailable"));
					sb.append("\n");
					sb.append(StringUtils.repeat("-", 60));
					sb.append("\n");
					SwingUtilities.invokeLater(()->doc.addText(sb.toString()));
				}
				// Stored even when null or empty, replacing the attachments of the previous load.
				mailAttachments = files;
				return null;
			}

			@Override
			protected void done() {
				// reset cursor when canceled by user
				if(progressDlg.isCancelled()) {
					progressDlg.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				progressDlg.setVisible(false);
				// set caret position to last position
				if(finCaretPosition != -1 && finCaretPosition < doc.getLength()) {
					textArea.setCaretPosition(finCaretPosition);
				}
				// Cleared before the error check, so a failed load still lets the next click start
				// a new one.
				loadInProgress = false;
				// reset button cursor
				show.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				try {
					get();
				} catch (final InterruptedException e) {
					Thread.currentThread().interrupt();
				} catch (final ExecutionException e) {
					final Throwable cause = e.getCause() != null ? e.getCause() : e;
					JXOptionPane.showMessageDialog(Protocol.this, String.valueOf(cause.getMessage()), I18n.get(getComponentTitleKey()), JOptionPane.ERROR_MESSAGE);
				}
			}

		};
		worker.execute();
	}

	/**
	 * help Dialog
	 */
	private void Help_actionPerformed(final java.awt.event.ActionEvent event) {
		// Opens the help page for this class's help tag in a browser panel owned by the parent
		// frame.
		DockablePanelFactory.createComponentExternalBrowser(getParentFrame(), null, ProgramExecuter.getHelpTagUrl(getClass()), null, (String[]) null);

	}

	/**
	 * print Dialog
	 */
	private void Print_actionPerformed(final java.awt.event.ActionEvent event) {
		// Printing uses the panel title and server name as header data; getComponentToPrint
		// supplies the text pane as the content.
		PrintUtils.print(this, getTitle(), getServerConnection().getServerName());
	}

	@Override
	protected JComponent getComponentToPrint() {
		return this.textArea;
	}

	/**
	 * mail Dialog
	 */
	private void EMail_actionPerformed(final java.awt.event.ActionEvent event) {
		// The mail body is the full visible text; the subject joins the title with the lowercased
		// "from"/"to" labels and both selected items, and the last loaded files are attached.
		final MailSend mailSend = new MailSend(this.owner);
		mailSend.getPanelMailData().getTaMailText().setText(this.textArea.getText());

		mailSend.getPanelMailData().getTfSubject().setText(I18n.get(getComponentTitleKey()) + " " + I18n.get("Label.From").toLowerCase().trim() + " " + this.fromCB.getSelectedItem() + " " + I18n.get("Label.To").toLowerCase().trim() + " " + this.toCB.getSelectedItem());
		mailSend.addAttachmentToHash(mailAttachments);
		mailSend.setVisible(true);
	}

	@Override
	protected CommandBar doCreateToolbar() {
		return new ShowButtonToolBar();
	}

	/**
	 * Does return SearchableBar instance. If the instance does not exists it will be created
	 *
	 * @return SearchableBar instance
	 */
	public SearchableBar getSearchBar() {
		if (this.searchableBar == null) {
			this.searchableBar = doCreateSearchableBar(this.textArea);
		}
		return this.searchableBar;
	}

	/**
	 * method to create a SearchableBar
	 *
	 * @return newly created SearchableBar object
	 */
	private SearchableBar doCreateSearchableBar(final JTextComponent area) {
		assert area != null;
		final Searchable searchable = new TextComponentSearchable(area) {
			@Override
			public int findFromCursor(final String searchingText) {
				// Special case for the single character U+00DF when searching case-insensitively:
				// it returns the first occurrence in the whole document, ignoring the cursor, or
				// -1 when the text is blank.
				if (Strings.CS.equals(searchingText, "\u00df")) {

					if (!isCaseSensitive()) {
						String text = "";
						int selectedIndex = this.getCursor() != -1 ? this.getCursor() : this.getSelectedIndex();
						if (selectedIndex < 0) {
							selectedIndex = 0;
						}
						try {
							text = area.getDocument().getText(0, area.getDocument().getLength());
						} catch (final BadLocationException e) {
							// ignore
						}
						return StringUtils.isNotBlank(text) ? text.indexOf(searchingText) : -1;
					}
				}
				return super.findFromCursor(searchingText);
			}
		};
		// With repeats enabled, searching continues from the start after the last match.
		searchable.setRepeats(true);
		this.searchableBar = SearchableBar.install(searchable, KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK),
				new SearchableBar.Installer() {

					@Override
					public void openSearchBar(final SearchableBar searchableBar) {
						// Only a non-empty selection replaces the search text; otherwise the
						// previous text is kept.
						final String selectedText = area.getSelectedText();
						if (selectedText != null && selectedText.length() > 0) {
							searchableBar.setSearchingText(selectedText);
						}
					}

					@Override
					public void closeSearchBar(final SearchableBar searchableBar) {
					}

				});
		assert this.searchableBar != null;
		this.searchableBar.setVisibleButtons(62);
		// Calls openSearchBar once right after installation so any existing selection is copied
		// into the search field.
		this.searchableBar.getInstaller().openSearchBar(this.searchableBar);
		this.searchableBar.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.searchableBar.setHighlightAll(true);
		return this.searchableBar;
	}

	@Override
	protected void doUpdateTreeContent(final DockableRefreshMode mode) {
	assert SwingUtilities.isEventDispatchThread();
	run();
	// Restore old selection
	if (StringUtils.isNotBlank(this.previousFrom)) {
		this.fromCB.setSelectedItem(this.previousFrom);
	}
	if (StringUtils.isNotBlank(this.previousTo)) {
		this.toCB.setSelectedItem(this.previousTo);
	}
	}

	@Override
	public void saveCurrentTreeState() {
		super.saveCurrentTreeState();
		// Remembers the current selections so doUpdateTreeContent can restore them after the lists
		// are rebuilt.
		this.previousFrom = (String) this.fromCB.getSelectedItem();
		this.previousTo = (String) this.toCB.getSelectedItem();
	}

	@Override
	public void doOpenActions(final DockableBarDockableHolderPanel component) {
		super.doOpenActions(component);
		// Registration lasts until doCloseActions removes it, so only open panels react to new-day
		// notifications.
		NewdayObservable.getInstance().addObserver(this);
		this.logger.debug("doOpenActions", "Registered to newday notification for '" + getName() + "'");
	}

	@Override
	public void doCloseActions(final DockableBarDockableHolderPanel component) {
		NewdayObservable.getInstance().deleteObserver(this);
		this.logger.debug("doCloseActions", "Deregistered newday notification for '" + getName() + "'");
	}

	private void checkDates() {
		// If the from date is later than the to date, from is set to the to date, so for example
		// from day 5 and to day 3 becomes day 3 to day 3; a missing selection or date leaves both
		// as they are.
		if (this.fromCB != null && this.toCB != null) {
			final SepDate fromDate = this.fromCB.getSelected();
			final SepDate toDate = this.toCB.getSelected();
			if (fromDate != null && fromDate.getDate() != null && toDate != null && toDate.getDate() != null
					&& fromDate.getDate().after(toDate.getDate())) {
				this.fromCB.setSelectedItem(toDate);
			}
		}
	}

	@Override
	public void update(final Observable o, final Object arg) {
		// Only notifications from NewdayObservable trigger a reload; others are ignored.
		if (!(o instanceof NewdayObservable)) {
			return;
		}
		// The dates are requested with true here, where run passes false, and the full refresh is
		// then queued onto the dispatch thread, which doUpdateTreeContent asserts.
		getDataAccess().getResultDates(true);
		SwingUtilities.invokeLater(() -> {
			final DockableRefreshMode mode = DockableRefreshMode.FULL;
			updateTreeContent(mode);
		});
	}
}
