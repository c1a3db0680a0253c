/*
 * A modal dialog that shows one media task result in two info tabs, filled from a MediaResult, and
 * in a third tab that loads the task's protocol file from the server. The constructors build the
 * tabs and wire the listeners, then set the title and position and fill the fields. The protocol
 * text is fetched only when the tab selection changes, and either loaded whole or paged block by
 * block through the slider and navigation buttons of the button panel. Two remembered rectangles,
 * one for info tabs and one for protocol tabs, are updated by move and resize events and swapped
 * in on each tab change. On close the info-tab rectangle is restored before Placer saves the
 * bounds.
 */
package de.dorrora.sesam.gui.client.results;

import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.ColorizedIcon;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SearchField;
import de.dorrora.sesam.gui.client.access.MediaResultsDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.mailer.MailSend;
import de.dorrora.sesam.gui.client.renderer.StateCellRenderer;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.MediaResult;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.rmi.RemoteException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MediaResultsDialog extends JDialog {
	private static final long serialVersionUID = 4301680432692831253L;

	/**
	 * Per-pane flags checked before a protocol file is fetched; the pre and post branches set
	 * theirs after loading so later selections skip the fetch.
	 */
	private boolean notPFilled = false;
	private boolean prePFilled = false;
	private boolean postPFilled = false;
	private LocalDBConns dbConnection;
	private JFrame parent;
	/**
	 * Remembered bounds for the info tabs (initialBounds) and the protocol tabs (listingBounds);
	 * both stay null until first read through their getters.
	 */
	private Rectangle initialBounds = null;
	private Rectangle listingBounds = null;
	/**
	 * Size of one block requested from the server, and the divisor for the block count: a length
	 * of 200000 gives 200000 / 65535 = 3 by integer division.
	 */
	private final long PART_SIZE = 65535;
	/**
	 * Zero-based index of the block on show, moved by the slider and the buttons; maxPart is its
	 * upper bound and the slider maximum in paged mode.
	 */
	private int part = 0;
	private int maxPart = 1;
	private final String THREESTARS = "*** ";
	private MediaResultsDataAccess dataAccess = null;
	private MediaResultsPanel1 mediaResultsPanel1 = null;
	private MediaResultsPanel2 mediaResultsPanel2 = null;
	private MediaResult mediaResult = null;
	/**
	 * Substituted for a null or empty label when protocol file names are built.
	 */
	private final String NO_LABEL = "";
	/**
	 * Installed into the protocol text pane; whole-file loads append to it through addText.
	 */
	private LogStyledDocument doc = new LogStyledDocument(0);

	/**
	 * Builds the layout shared by all constructors; tabs are added in the order info 1, info 2,
	 * protocol, which the setTitleAt indices 0 to 2 rely on.
	 */
	public MediaResultsDialog(JFrame parent) {
		super(parent);
		setModal(true);

		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(540, 395);
		setVisible(false);

		getContentPane().add("Center", tabbedPane);
		tabbedPane.add(getMediaResultsPanel1());
		tabbedPane.add(getMediaResultsPanel2());
		notScrollPane.getViewport().add(getTextPaneNotArea());
		notScrollPane.setOpaque(true);
		notScrollPane.setBounds(2, 27, 535, 330);
		notScrollPane.setVisible(false);
		tabbedPane.add(notScrollPane);
		tabbedPane.setSelectedComponent(getMediaResultsPanel1());
		tabbedPane.setTitleAt(0, LocalStrings.getString("ResultsDialog.Pane_Info1"));
		tabbedPane.setTitleAt(1, LocalStrings.getString("ResultsDialog.Pane_Info2"));
		tabbedPane.setTitleAt(2, LocalStrings.getString("ResultsDialog.Pane_Protocol"));

		// The document is installed before any text arrives, so addText in a whole-file load
		// appends to what the pane displays.
		getTextPaneNotArea().setDocument(doc);
		getContentPane().add("South", getButtonPanel());

		// One SymAction serves every button and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		getOK().addActionListener(lSymAction);
		getFirst().addActionListener(lSymAction);
		getPrev().addActionListener(lSymAction);
		getNext().addActionListener(lSymAction);
		getLast().addActionListener(lSymAction);
		getBtnMail().addActionListener(lSymAction);

		// One SymChange serves both the tab pane and the slider.
		SymChange lSymChange = new SymChange();
		tabbedPane.addChangeListener(lSymChange);
		getSlider().addChangeListener(lSymChange);
        final SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
        SymComponent aSymComponent = new SymComponent();
        this.addComponentListener(aSymComponent);
        // SymComponent is also registered on the text pane, but its handlers act only when the
        // source is the dialog itself.
        getTextPaneNotArea().addComponentListener(aSymComponent);

        // Navigation stays disabled until a protocol is loaded in paged mode.
        enableNavigationButtons(false);
	}

	/**
	 * Constructor of this class
	 */
	public MediaResultsDialog() {
        // With a null parent, centerParent centers on the screen instead.
        this((JFrame) null);
    }

    /**
     * Loads the result by id from the database. The title uses the id and the start time, or the
     * planned date when startTime is null; when the masterMode value is anything but "0", the
     * server name follows in brackets.
     */
    public MediaResultsDialog(JFrame parent, String action, String datum, String startTime, String id, LocalDBConns dbConnection) {
        this(parent);
        // dbConnection must be assigned before getDataAccess runs, because the data access object
        // is built lazily from it on first use.
        this.dbConnection = dbConnection;
        this.parent = parent;
        StringBuffer sb = new StringBuffer();
        sb.append(LocalStrings.getString("ResultsDialog.Title_Task_"));
        sb.append(id);
        if (startTime == null) {
        	Date d = DateUtils.timeStampStrToDate(datum);
        	String s = DateUtils.dateToDateTimeStr(d);
        	sb.append(LocalStrings.getString("ResultsDialog.Title_planned_for_"));
           	sb.append(s);
    	} else {
        	Date d = DateUtils.timeStampStrToDate(startTime);
        	String s = DateUtils.dateToDateTimeStr(d);
        	sb.append(LocalStrings.getString("ResultsDialog.Title_started_at_"));
    	   	sb.append(s);
    	}
        setTitle(sb.toString());
        if ("0".equals(Globals.getClipped("masterMode"))) {
			setTitle(sb.toString());
        } else {
			setTitle(sb.toString() + LocalStrings.getString("ResultsDialog.Title_Server_") + dbConnection.getServerName() + "]");
        }
    	// Saved bounds win; only when Placer has none is the dialog centered.
    	if (!Placer.retrieveBounds(this))
    		centerParent();
        mediaResult = getDataAccess().getMediaResultById(id);
        fillDialog(mediaResult);
    }

	/**
	 * Uses a result already in hand, with no database query; the title shows the action instead of
	 * the id and never gets the server suffix.
	 */
	public MediaResultsDialog(JFrame parent, MediaResult mediaResult,
			LocalDBConns dbConnection) {
		this(parent);
		this.dbConnection = dbConnection;
		this.parent = parent;
		this.mediaResult = mediaResult;
		StringBuffer sb = new StringBuffer();
		sb.append(LocalStrings.getString("ResultsDialog.Title_Task_"));
		sb.append(mediaResult.getAction());
		if (mediaResult.getStartTime() == null) {
			Date d = DateUtils.timeStampStrToDate(mediaResult.getSesamDate());
			String s = DateUtils.dateToDateTimeStr(d);
			sb.append(LocalStrings.getString("ResultsDialog.Title_planned_for_"));
			sb.append(s);
		} else {
			Date d = DateUtils.timeStampStrToDate(mediaResult.getStartTime());
			String s = DateUtils.dateToDateTimeStr(d);
			sb.append(LocalStrings
					.getString("ResultsDialog.Title_started_at_"));
			sb.append(s);
		}
		setTitle(sb.toString());
		if (!Placer.retrieveBounds(this))
			centerParent();
		fillDialog(mediaResult);
	}

	/**
	 * Centers the dialog on the parent's bounds or the screen. Example: parent at (100, 50) sized
	 * 800x600 and dialog 540x395 give x = 100 + 400 - 270 = 230 and y = 50 + 300 - 197 = 153.
	 */
	private void centerParent() {
		Rectangle frameBounds = null;
		if (parent != null)
			frameBounds = parent.getBounds();
		else {
			Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
			frameBounds = new Rectangle(0, 0, screenDim.width,
					screenDim.height);
		}
		Dimension size = getSize();
		setLocation(frameBounds.x + frameBounds.width / 2 - size.width / 2,
				frameBounds.y + frameBounds.height / 2 - size.height / 2);
		toFront();
		requestFocus();
	}

	/**
	 * The size is read before the native peer exists, then grown by the insets once, so the
	 * 540x395 set in the constructor becomes the inner area. frameSizeAdjusted keeps repeated
	 * addNotify calls from growing the dialog again.
	 */
	public void addNotify() {
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);
	}

	boolean frameSizeAdjusted = false;

	JTabbedPane tabbedPane = new JTabbedPane();

	JScrollPane notScrollPane = new JScrollPane();
	JTextPane notArea = null;

	JScrollPane preScrollPane = new JScrollPane();
	JTextArea preArea = new JTextArea();

	JScrollPane postScrollPane = new JScrollPane();
	JTextArea postArea = new JTextArea();

	ButtonPanel buttonPanel = null;

	/**
	 * A null result leaves every field as it is; otherwise each value goes to its field on one of
	 * the two info panels.
	 */
	private void fillDialog(MediaResult mediaResult) {
		if (mediaResult != null) {
			getMediaResultsPanel2().getIdTField().setText(mediaResult.getId());
			getMediaResultsPanel1().getActionTField().setText(
					mediaResult.getAction());
			getMediaResultsPanel2().getDatumTField().setText(
					mediaResult.getSesamDate());
			getMediaResultsPanel2().getRunTField().setText(mediaResult.getRun());
			getMediaResultsPanel2().getPriorityTField().setText(
					mediaResult.getPriority());
			// The state code is mapped to display text, and the color is chosen from that text; it
			// tints a square icon and a rounded border one shade darker.
			StateCellRenderer stateCellRenderer = new StateCellRenderer();
			JLabel label = getMediaResultsPanel1().getStateTField();
			String stat = stateCellRenderer.getMediaValue(mediaResult.getState());
			label.setText(stat);
			Color col = stateCellRenderer.getMediaActionColor(stat);
			boolean useRectangle = true;
			ColorizedIcon icon = new ColorizedIcon(col, useRectangle);
			label.setIcon(icon);
			LineBorder lineBorder = new LineBorder();
			lineBorder.setLineColor(col.darker());
			lineBorder.setThickness(1);
			lineBorder.setRoundedCorners(true);
			label.setBorder(lineBorder);
			getMediaResultsPanel2().getPoolTField().setText(
					mediaResult.getPool());
			getMediaResultsPanel1().getLabelTField().setText(
					mediaResult.getLabel());
			getMediaResultsPanel1().getClientIdTField().setText(
					mediaResult.getClientId());
			getMediaResultsPanel1().getClientTField().setText(
					mediaResult.getClient());
			getMediaResultsPanel2().getDriveNumTField().setText(
					mediaResult.getDriveNum());
			getMediaResultsPanel2().getDeviceTField().setText(
					mediaResult.getDevice());
			getMediaResultsPanel2().getDeviceNameTField().setText(
					mediaResult.getDeviceName());
			// Only strings longer than 9 characters are parsed as timestamps and reformatted;
			// shorter ones, empty included, are shown unchanged.
			String sStartTime = mediaResult.getStartTime();
			if (sStartTime != null && sStartTime.length() > 9) {
				Date d = DateUtils.timeStampStrToDate(sStartTime);
				sStartTime = DateUtils.dateToDateTimeStr(d);
			}
			getMediaResultsPanel1().getStartTimeTField()
					.setText(sStartTime);
			String locStopTime = mediaResult.getStopTime();
			if (locStopTime != null && locStopTime.length() > 9) {
				Date d = DateUtils
						.timeStampStrToDate(mediaResult.getStopTime());
				locStopTime = DateUtils.dateToDateTimeStr(d);
			}
			getMediaResultsPanel1().getStopTimeTField().setText(
					locStopTime);
			getMediaResultsPanel2().getSession_idTField().setText(
					mediaResult.getSessionId());
			getMediaResultsPanel2().getBlocksTField().setText(
					mediaResult.getBlocks());
			getMediaResultsPanel2().getThroughputTField().setText(
					mediaResult.getThroughput());
			getMediaResultsPanel1().getMessageTPane().setText(
					mediaResult.getMessage());
		}
	}

	/**
	 * Builds the protocol file name from the action: "intro" and "readcheck" have their own
	 * patterns, and any other action gives null.
	 */
	private String makeProtocolName(String logType) {
		if ("intro".equals(mediaResult.getAction())) {
			return makeIntroProtocolName(logType);
		} else if ("readcheck".equals(mediaResult.getAction())) {
			return makeReadCheckProtocolName(logType);
		}
		return null;
	}

	/**
	 * The name is "intro-" plus the label, "_", the id from index 2 up to at most index 18, ".",
	 * and the first three characters of logType. An id of 22 characters contributes its characters
	 * 2 to 18, and logType "post" becomes "pos". The id needs at least two characters.
	 */
	private String makeIntroProtocolName(String logType) {
		// intro-label_session_id.prt
		// intro-label_sid.pre|post
		StringBuffer sb = new StringBuffer();
		sb.append("intro-");
		String label = mediaResult.getLabel();
		if (label == null || label.length() == 0)
			label = NO_LABEL;
		sb.append(label);
		sb.append("_");
		if (mediaResult.getId().length()>18)
			sb.append(mediaResult.getId().substring(2, 19));
		else
			sb.append(mediaResult.getId().substring(2));
		sb.append(".");
		sb.append(logType.substring(0, 3));

		return sb.toString();
	}


	/**
	 * The name is "readcheck_" plus the label, "-", the date digits and "_run.", then the first
	 * three characters of logType. The date string must hold at least 10 characters, with the year
	 * at 0-3, the month at 5-6 and the day at 8-9, so "yyyy-mm-dd" becomes "yyyymmdd".
	 */
	private String makeReadCheckProtocolName(String logType) {
		// Filename: 	readcheck_label-yyyymmdd_run.prt
		// 				readcheck_label-yyyymmdd_run.pre
		// 				readcheck_label-yyyymmdd_run.pos
			StringBuffer sb = new StringBuffer();
			sb.append("readcheck_");
			String label = mediaResult.getLabel();
			if (label == null || label.length() == 0)
				label = NO_LABEL;
			sb.append(label);
			sb.append("-");
			sb.append(mediaResult.getSesamDate().substring(0, 4));
			sb.append(mediaResult.getSesamDate().substring(5, 7));
			sb.append(mediaResult.getSesamDate().substring(8, 10));
			sb.append("_");
			sb.append(mediaResult.getRun());
			sb.append(".");
			sb.append(logType.substring(0, 3));
			return sb.toString();
	}

	private void fillTextArea() {
			fillTextAreaViaInfoService();
	}

	/**
	 * Acts on the selected tab; each fetch opens a new CajoInfoAccess over dbConnection. For the
	 * protocol pane it asks for a file handle, then the length, then loads the whole file or one
	 * block.
	 */
	private void fillTextAreaViaInfoService() {
		String fileName = "";
		String fileContent = "";

		if (tabbedPane.getSelectedComponent() == notScrollPane) {
			if (!notPFilled) {
				InfoService info = new CajoInfoAccess(dbConnection);
				fileName = makeProtocolName("prt");
				File f;
				try {
					f = info.getRemoteFile("gv_rw_prot_media", fileName);
				} catch (RemoteException e) {
					StringBuffer sb = new StringBuffer();
					sb.append("\n");
					sb.append(THREESTARS);
					sb.append(LocalStrings
							.getString("Frame.Message_SEP_sesam_connection_error")
							+ "\n");
					sb.append(LocalStrings
							.getString("MediaResultsDialog.File_not_transferred"));
					sb.append(LocalStrings
							.getString("MediaResultsDialog.Used_File_tansfer_method_not_available"));
					sb.append(LocalStrings
							.getString("Frame.Message_Actually_running_GUI_server_does_not_match_to_this_GUI"));
					sb.append(LocalStrings
							.getString("Frame.Message_Version_of_this_GUI_client"));
					sb.append(Brand.getString());
					sb.append(LocalStrings.getString("Frame._n_n_144"));
					sb
							.append(LocalStrings
									.getString("Frame.Message_Please_replace_and_restart_the_according_server_component"));
					getTextPaneNotArea().setText(sb.toString());
					return;
				}
				// A null handle means no such protocol; the name and a message are shown instead.
				if (f == null) {
					StringBuffer sb = new StringBuffer();
					sb.append(fileName);
					sb.append("\n");
					sb.append(LocalStrings
							.getString("ResultsDialog.Protocol_does_not_exit"));
					getTextPaneNotArea().setText(sb.toString());
					return;
				} else {
					fileContent = f.getName();

                    long remoteFileLength = 0;
                    // If the length query fails, the length stays 0, so parts is 0 and the whole
                    // file is loaded.
                    try {
                        remoteFileLength = info.getRemoteFileLength(
                            "gv_rw_prot_media", fileName);
                    } catch (RemoteException e) {

                    }

					Runtime rt = Runtime.getRuntime();
					long free = 0;
					free = rt.freeMemory();
					long parts = (long) remoteFileLength / PART_SIZE;
					maxPart = (int) parts;

					// Small files or enough free memory: load completely, otherwise page in blocks
					if (parts == 0 || free > remoteFileLength) {
						fileContent = info.getFile("gv_rw_prot_media", fileName);
						// The pane is cleared first, because addText appends to the document.
						getTextPaneNotArea().setText("");
						doc.addText(fileContent);
					} else {
						enableNavigationButtons(true);
						getSlider().setMaximum(maxPart);
						try {
							fileContent = fileContent
									+ " "
									+ "length"
									+ " "
									+ Long.toString(remoteFileLength)
									+ " > "
									+ PART_SIZE
									+ "\n The file will be divided into "
									+ Long.toString(parts) + " " + "blocks.";
						} catch (NumberFormatException e) {
						}
						// The label counts from 1, so with parts = 3 the first block shows "Block
						// 1 / 4".
						getPartLabel().setText("Block " + (part + 1) + " / " + (parts + 1));

						StringBuffer returnBuf = new StringBuffer();
						try {
							// Requests block number part, each block PART_SIZE long.
							returnBuf = info.getRemoteFilePart(
									"gv_rw_prot_media", fileName, part,
									PART_SIZE);
						} catch (RemoteException e) {
							StringBuffer sb = new StringBuffer();
							sb.append(e);
							sb.append("\n");
							sb.append(THREESTARS);
							sb
									.append(LocalStrings
											.getString("ResultsDialog.File_not_transferred"));
							sb.append("\n");
							sb.append(THREESTARS);
							sb
									.append(LocalStrings
											.getString("ResultsDialog.Used_File_tansfer_method_not_available"));
							sb.append("\n");
							sb.append(THREESTARS);
							sb
									.append(LocalStrings
											.getString("ResultsDialog.Please_update_the_GUI_Server"));
							getTextPaneNotArea().setText(sb.toString());
							return;
						}
						if (returnBuf == null) {
							StringBuffer sb = new StringBuffer();
							sb.append(fileName);
							sb.append("\n");
							sb
									.append(LocalStrings
											.getString("ResultsDialog.Protocol_does_not_exit"));
							sb.append("\n");
							getTextPaneNotArea().setText(sb.toString());
							return;
						}
						// Each block replaces the previous text instead of appending.
						getTextPaneNotArea().setText(returnBuf.toString());

					}
				}
			} else {
				tabbedPane.setSelectedComponent(notScrollPane);
			}
		} else if (tabbedPane.getSelectedComponent() == preScrollPane) {
			// The pre and post files come from a different server area than the protocol; "post"
			// becomes the suffix "pos".
			if (!prePFilled) {
				InfoService info = new CajoInfoAccess(dbConnection);
				fileName = makeProtocolName("pre");
				fileContent = info.getFile("gv_rw_prepost", fileName);
				preArea.setText(fileContent);
				prePFilled = true;
			} else {
				tabbedPane.setSelectedComponent(preScrollPane);
			}
		} else if (tabbedPane.getSelectedComponent() == postScrollPane) {
			if (!postPFilled) {
				InfoService info = new CajoInfoAccess(dbConnection);
				fileName = makeProtocolName("post");
				fileContent = info.getFile("gv_rw_prepost", fileName);
				postArea.setText(fileContent);
				postPFilled = true;
			} else {
				tabbedPane.setSelectedComponent(postScrollPane);
			}
		}
	}

	private void enableNavigationButtons(boolean b) {
		getButtonPanel().enableNavigationButtons(b);
	}

	/**
	 * Routes by source; the tab pane and slider branches are independent checks.
	 */
	class SymChange implements ChangeListener {
        public void stateChanged(ChangeEvent event) {
            Object object = event.getSource();
            if (object == tabbedPane)
                tabbedPane_stateChanged(event);
            if (object == getSlider()) {
            	slider_stateChanged(event);
            }
        }
    }

    /**
     * The load is deferred with invokeLater so the tab switch finishes first; a wait cursor covers
     * the fetch. The search field shows only on the protocol pane.
     */
    void tabbedPane_stateChanged(ChangeEvent event) {
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					fillTextArea();
					if (tabbedPane.getSelectedComponent().equals(notScrollPane)) {
						getButtonPanel().setSearchFieldVisible(true);
					} else {
						getButtonPanel().setSearchFieldVisible(false);
					}
					tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});
        } catch (Exception e) {
		}
		// This runs before the deferred load: bounds are swapped at once, and navigation is
		// disabled, so a paged load in the deferred fill can enable it again.
		if (isAProtocolPane())
			setBounds(getListingBounds());
		else
			setBounds(getInitialBounds());
		requestFocus();
		enableNavigationButtons(false);
	}

	/**
	 * Ignores the slider while it is being dragged; on release, its value becomes part and the
	 * current block is fetched again.
	 */
	void slider_stateChanged(ChangeEvent event) {
		boolean isAdjusting = getSlider().getValueIsAdjusting();
		if (!isAdjusting) {
			part = getSlider().getValue();
			fillTextAreaViaInfoService();
		}
	}

	class SymComponent extends ComponentAdapter {
        public void componentResized(ComponentEvent event) {
            Object object = event.getSource();
            if (object == MediaResultsDialog.this)
                MediaResultsDialog_componentResized(event);
        }

        public void componentMoved(ComponentEvent event) {
            Object object = event.getSource();
            if (object == MediaResultsDialog.this)
                MediaResultsDialog_componentMoved(event);
        }
    }

	/**
	 * Takes the new size but keeps the stored position of the active rectangle; componentMoved
	 * does the opposite, so together they track both.
	 */
	void MediaResultsDialog_componentResized(ComponentEvent event) {
		Rectangle r = this.getBounds();
		if (isAProtocolPane()) {
			r.x = getListingBounds().x;
			r.y = getListingBounds().y;
			setListingBounds(r);
		} else {
			r.x = getInitialBounds().x;
			r.y = getInitialBounds().y;
			setInitialBounds(r);
		}
	}

	void MediaResultsDialog_componentMoved(ComponentEvent event) {
		Rectangle r = this.getBounds();
		if (isAProtocolPane()) {
			r.height = getListingBounds().height;
			r.width = getListingBounds().width;
			setListingBounds(r);
		} else {
			r.height = getInitialBounds().height;
			r.width = getInitialBounds().width;
			setInitialBounds(r);
		}
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getOK())
				OK_actionPerformed(event);
			if (object == getFirst())
				first_actionPerformed(event);
			if (object == getPrev())
				prev_actionPerformed(event);
			if (object == getNext())
				next_actionPerformed(event);
			if (object == getLast())
				last_actionPerformed(event);
			if (object == getBtnMail())
				mail_actionPerformed(event);
		}
	}

	/**
	 * Opens a mail window with the protocol text as body and the dialog title as subject.
	 */
	void mail_actionPerformed(ActionEvent event) {
		MailSend mailSend = new MailSend(null);
		mailSend.getTaMailText().setText(getTextPaneNotArea().getText());
		mailSend.getTfSubject().setText(getTitle());
		String date = mediaResult.getSesamDate();
		String formattedDate = date.substring(0, 4);
		formattedDate += date.substring(5, 7);
		formattedDate += date.substring(8, 10);
		mailSend.setVisible(true);
	}

	/**
	 * OK closes the dialog the same way as the window's close box.
	 */
	void OK_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Each navigation button only moves part and the slider; the slider listener then fetches the
	 * block, and only if the slider value actually changes.
	 */
	void first_actionPerformed(ActionEvent event) {
		part = 0;
		getSlider().setValue(part);
	}

	/**
	 * At block 0 part stays 0.
	 */
	void prev_actionPerformed(ActionEvent event) {
		if (part > 0)
			part--;
		getSlider().setValue(part);
	}

	void next_actionPerformed(ActionEvent event) {
		// part is capped at maxPart, so at the last block it does not move.
		if (part < maxPart)
			part++;
		getSlider().setValue(part);
	}

	void last_actionPerformed(ActionEvent event) {
		part = maxPart;
		getSlider().setValue(part);
	}

	class SymWindow extends WindowAdapter {
        public void windowOpened(WindowEvent event) {
            Object object = event.getSource();
            if (object == MediaResultsDialog.this)
                MediaResultsDialog_windowOpened(event);
        }

        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == MediaResultsDialog.this)
                MediaResultsDialog_windowClosing(event);
        }
    }

	/**
	 * Focus errors are ignored; the initial bounds are taken once the window is open, so they
	 * reflect the restored or centered placement.
	 */
	void MediaResultsDialog_windowOpened(WindowEvent event) {
        try {
    		getOK().requestFocus();
		} catch (Exception e) {
		}
        initInitialBounds();
    }

    private void MediaResultsDialog_windowClosing(WindowEvent event) {
    	doDisposeAction();
    }

	/**
	 * The info-tab bounds are restored before saving, so Placer stores the info geometry rather
	 * than the protocol geometry; exceptions during closing are ignored.
	 */
	private void doDisposeAction() {
		try {
			this.setVisible(false);
			this.setBounds(getInitialBounds());
			Placer.saveBounds(this);
		    this.dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * Captures the current bounds only on first use; later calls keep the first value.
	 */
	private void initInitialBounds() {
		if (initialBounds == null)
			initialBounds = this.getBounds();
	}

	private void initListingBounds() {
		// Protocol tabs start with the parent frame's bounds, or the dialog's own without a parent.
		if (listingBounds == null)
			listingBounds = (parent != null) ? parent.getBounds() : getBounds();
	}

	/**
	 * True for any of the three text scroll panes, which take the listing bounds instead of the
	 * initial bounds.
	 */
	private boolean isAProtocolPane() {
		if (	tabbedPane.getSelectedComponent() == notScrollPane 		||
				tabbedPane.getSelectedComponent() == preScrollPane 		||
				tabbedPane.getSelectedComponent() == postScrollPane
			)
					return true;
		else
			return false;
	}

	private void setInitialBounds(Rectangle r) {
		initialBounds = r;
	}

	/**
	 * Filled lazily from the current bounds when nothing has been stored yet.
	 */
	private Rectangle getInitialBounds() {
		if (initialBounds == null) {
			initInitialBounds();
		}
		return initialBounds;
	}

    private Rectangle getListingBounds() {
    	if (listingBounds == null) {
    		initListingBounds();
    	}
		return listingBounds;
	}

	private void setListingBounds(Rectangle r) {
		listingBounds = r;
	}

	String getCVSId() {
		return "$Id: MediaResultsDialog.java,v 1.6 2010/12/02 15:56:55 dev Exp $";
	}


	/**
	 * Created on first use with the connection held at that time; a later change to dbConnection
	 * does not reach the existing object.
	 */
	private MediaResultsDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new MediaResultsDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	private MediaResultsPanel1 getMediaResultsPanel1() {
		if (mediaResultsPanel1 == null) {
			mediaResultsPanel1 = new MediaResultsPanel1();
		}
		return mediaResultsPanel1;
	}

	private MediaResultsPanel2 getMediaResultsPanel2() {
		if (mediaResultsPanel2 == null) {
			mediaResultsPanel2 = new MediaResultsPanel2();
		}
		return mediaResultsPanel2;
	}

	/**
	 * Created lazily around the protocol text pane; all buttons, the slider and the part label are
	 * taken from this one panel.
	 */
	private ButtonPanel getButtonPanel() {
		if (buttonPanel == null)
			buttonPanel = new ButtonPanel(getTextPaneNotArea());
		return buttonPanel;
	}


	/**
	 * Built once as a read-only, monospaced pane; the constructor, the button panel and the mail
	 * action all share this instance.
	 */
	public JTextPane getTextPaneNotArea() {
		if (notArea == null) {
			notArea = new JTextPane();
			notArea.setEditable(false);
			notArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
			notArea.setBounds(0, 0, 513, 329);
		}
		return notArea;
	}

	private JButton getOK() {
		return getButtonPanel().getOK();
	}

	private JButton getPrev() {
		return getButtonPanel().getPrev();
	}

	private JButton getFirst() {
		return getButtonPanel().getFirst();
	}

	private JButton getNext() {
		return getButtonPanel().getNext();
	}

	private JButton getLast() {
		return getButtonPanel().getLast();
	}

	private JButton getBtnMail() {
		return getButtonPanel().getBtnMail();
	}


	private JSlider getSlider() {
		return getButtonPanel().getSlider();
	}

	JLabel getPartLabel() {
		return getButtonPanel().getPartLabel();
	}


	@SuppressWarnings("unused")
	private SearchField getSearchField() {
		return getButtonPanel().getSearchField();
	}
}
