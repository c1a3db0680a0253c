/*
 * Shows the result of one migration run in a dialog with two tabs: an info tab filled from a
 * MigrationResult looked up by migration id when the window opens, and a protocol tab that loads
 * the run's protocol text from the server. The constructor builds the lazily created widgets and
 * connects them to shared listener classes. Each tab switch or slider change calls fillTextArea,
 * which either loads the whole protocol into a styled document, colouring error and warning lines,
 * or pages it in fixed-size blocks chosen with the slider and navigation buttons. The dialog keeps
 * separate remembered bounds for each tab, updates them on move and resize, and saves its bounds
 * through Placer when it closes.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.access.MigrationDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.MigrationResult;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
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
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class MigrationResultsDialog extends JDialog
{
    private static final long serialVersionUID = -3251789148541065870L;
    private JPanel jContentPane = null;
    private ButtonPanel buttonPanel = null;
    private JTabbedPane tabbedPane = null;
    private JPanel eigen1Panel = null;
    private JPanel notScrollPane = null;
    private MigrationResultsPanel1 migrationResultsPanel1 = null;
    private MigrationResultsPanel2 migrationResultsPanel2 = null;
    private LocalDBConns dbConnection = null;
    private JFrame parent = null;
    private String sTask = null;
    private String sStartTime = null;
    private String sId = null;
    /**
     * Bounds used while the info tab is selected; set at first window open and kept current by the
     * move and resize handlers.
     */
    private Rectangle initialBounds = null;
    /**
     * Bounds used while the protocol tab is selected; on first use they default to the parent
     * frame's bounds.
     */
    private Rectangle listingBounds = null;
    /**
     * Zero-based index of the protocol block currently shown; kept in step with the slider value.
     */
    private int part = 0;
    /**
     * Highest block index, set in fillTextArea to fileLength / PART_SIZE, so the slider runs from
     * 0 to maxPart inclusive.
     */
    private int maxPart = 1;
    /**
     * Constant false: enableNavigationButtons(notPFilled) hides the paging controls and
     * enableNavigationButtons(!notPFilled) shows them.
     */
    private final boolean notPFilled = false;
    /**
     * Block size in characters or bytes requested per remote part call, and the threshold above
     * which a protocol may be split.
     */
    private final long PART_SIZE = 65535;
    private final String THREESTARS = "*** ";
    private JTextPane protokolTextArea = null;
    private JScrollPane protocolScrollPane = null;
    private MigrationResult migrationResult = null;
    private MigrationDataAccess dataAccess = null;
    String serverName = null;
    /**
     * Key passed as the first argument to every remote file call in fillTextArea.
     */
    String GV_RW_LIS = "gv_rw_lis";
    /**
     * Shared styled document behind the protocol pane; addStylesToDocument registers the named
     * styles on it, and addText appends lines to it.
     */
    private DefaultStyledDocument doc = new DefaultStyledDocument();

    public MigrationResultsDialog(Frame owner)
    {
        super();
        // Components must exist before customInit, because customInit registers listeners on
        // buttons and the slider reached through the button panel.
        initialize();
        customInit();
    }

    private void customInit()
    {
        // One SymAction instance serves all five buttons and tells them apart by event source.
        final MigrationResultsDialog.SymAction lSymAction = new MigrationResultsDialog.SymAction();
        getOK().addActionListener(lSymAction);
        getFirst().addActionListener(lSymAction);
        getPrev().addActionListener(lSymAction);
        getNext().addActionListener(lSymAction);
        getLast().addActionListener(lSymAction);
        // The same change listener is registered on the tab pane and the slider; SymChange routes
        // by source.
        final MigrationResultsDialog.SymChange lSymChange = new MigrationResultsDialog.SymChange();
        tabbedPane.addChangeListener(lSymChange);
        getSlider().addChangeListener(lSymChange);
        final MigrationResultsDialog.SymWindow aSymWindow = new MigrationResultsDialog.SymWindow();
        addWindowListener(aSymWindow);
        final MigrationResultsDialog.SymComponent aSymComponent = new MigrationResultsDialog.SymComponent();
        addComponentListener(aSymComponent);
        // The text area also gets the component listener, but SymComponent acts only when the
        // source is the dialog itself, so text area resizes are ignored.
        getProtokolTextArea().addComponentListener(aSymComponent);
        // Paging controls start hidden; fillTextArea shows them only when a protocol is split into
        // blocks.
        enableNavigationButtons(notPFilled);
        setIconImage(SesamIconsFactory.getImageIcon("/images/sep.gif").getImage());
    }

    /**
     * @param frame
     */
    public MigrationResultsDialog(JFrame frame, String task, String startTime, String idString, LocalDBConns dbConnection)
    {
        // Chains to the Frame constructor so layout and listeners are in place before the fields
        // below are set.
        this(frame);
        this.dbConnection = dbConnection;
        // Parent must be assigned before centerParent, which centres on the parent frame when
        // there is one.
        parent = frame;
        // The raw start timestamp is reformatted to a date-time string for the title only;
        // sStartTime keeps the raw value.
        final Date d = DateUtils.timeStampStrToDate(startTime);
        final String s = DateUtils.dateToDateTimeStr(d);
        setTitle(LocalStrings.getString("ResultsDialog.Title_Migration_") + task + LocalStrings.getString("ResultsDialog.Title_started_at_") + s);
        // When Placer has no stored bounds for this dialog, it is centred on the parent or the
        // screen instead.
        if (!Placer.retrieveBounds(this))
        {
            centerParent();
        }

        sTask = task;
        sStartTime = startTime;
        sId = idString;
    }

    private void centerParent()
    {
        // With no parent, the full screen rectangle at origin 0,0 serves as the frame to centre
        // on.
        Rectangle frameBounds = null;
        if (parent != null)
        {
            frameBounds = parent.getBounds();
        }
        else
        {

            final Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
            frameBounds = new Rectangle(0, 0, screenDim.width, screenDim.height);
        }
        final Dimension size = this.getSize();
        // Example: parent at 100,50 sized 800x600 and dialog 861x468 give x = 100 + 400 - 430 = 70
        // and y = 50 + 300 - 234 = 116.
        setLocation(frameBounds.x + frameBounds.width / 2 - size.width / 2, frameBounds.y + frameBounds.height / 2
                - size.height / 2);
        toFront();
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize()
    {
        // Default size, applied before Placer or centring adjusts the position in the constructor.
        this.setSize(861, 468);
        this.setContentPane(getJContentPane());
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane()
    {
        // Built once; the tabs fill the centre and the button panel the bottom of a BorderLayout.
        if (jContentPane == null)
        {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getTabbedPane(), BorderLayout.CENTER);
            jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
        }
        return jContentPane;
    }

    /**
     * This method initializes buttonPanel
     * 
     * @return ButtonPanel
     */
    private ButtonPanel getButtonPanel()
    {
        if (buttonPanel == null)
        {
            // The button panel receives the protocol text pane, which forces that pane and its
            // styled document to be created here.
            buttonPanel = new ButtonPanel(getProtokolTextArea());
        }
        return buttonPanel;
    }

    /**
     * This method initializes tabbedPane
     * 
     * @return javax.swing.JTabbedPane
     */
    private JTabbedPane getTabbedPane()
    {
        if (tabbedPane == null)
        {
            tabbedPane = new JTabbedPane();
            tabbedPane.setBounds(new Rectangle(98, 38, 376, 155));
            tabbedPane.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            // Tab index 0 is the info tab and index 1 the protocol tab; tabbedPane_stateChanged
            // relies on index 1 when it shows the search field.
            tabbedPane.addTab(LocalStrings.getString("ResultsDialog.Pane_Info"), null, getEigen1Panel(), null);
            tabbedPane.addTab(LocalStrings.getString("ResultsDialog.Pane_Protocol"), null, getNotScrollPane(), null);
        }
        return tabbedPane;
    }

    /**
     * This method initializes eigen1Panel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getEigen1Panel()
    {
        if (eigen1Panel == null)
        {
            eigen1Panel = new JPanel();
            // Null layout: both result panels are placed by absolute bounds, side by side.
            eigen1Panel.setLayout(null);
            eigen1Panel.add(getMigrationResultsPanel1(), null);
            eigen1Panel.add(getMigrationResultsPanel2(), null);
        }
        return eigen1Panel;
    }

    /**
     * This method initializes notScrollPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getNotScrollPane()
    {
        if (notScrollPane == null)
        {
            notScrollPane = new JPanel();
            notScrollPane.setLayout(new BorderLayout());
            notScrollPane.add(getProtocolScrollPane(), BorderLayout.CENTER);
        }
        return notScrollPane;
    }

    /**
     * This method initializes migrationResultsPanel1
     * 
     * @return MigrationResultsPanel1
     */
    private MigrationResultsPanel1 getMigrationResultsPanel1()
    {
        if (migrationResultsPanel1 == null)
        {
            migrationResultsPanel1 = new MigrationResultsPanel1();
            // Left panel at x=6, width 406; the right panel starts at 418, leaving a 6-pixel gap.
            migrationResultsPanel1.setBounds(new Rectangle(6, 6, 406, 330));
            migrationResultsPanel1.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.CENTER,
                    TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), SepColor.blue));
        }
        return migrationResultsPanel1;
    }

    /**
     * This method initializes migrationResultsPanel2
     * 
     * @return MigrationResultsPanel2
     */
    private MigrationResultsPanel2 getMigrationResultsPanel2()
    {
        if (migrationResultsPanel2 == null)
        {
            migrationResultsPanel2 = new MigrationResultsPanel2();
            migrationResultsPanel2.setBounds(new Rectangle(418, 6, 406, 330));
            migrationResultsPanel2.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.CENTER,
                    TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), SepColor.blue));
        }
        return migrationResultsPanel2;
    }

    /**
     * Dispatches button clicks by comparing the event source with each button from the button
     * panel; each check is independent, so one source runs at most one handler.
     */
    class SymAction implements java.awt.event.ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            final Object object = event.getSource();
            if (object == MigrationResultsDialog.this.getOK())
            {
                MigrationResultsDialog.this.OK_actionPerformed(event);
            }
            if (object == MigrationResultsDialog.this.getFirst())
            {
                MigrationResultsDialog.this.first_actionPerformed(event);
            }
            if (object == MigrationResultsDialog.this.getPrev())
            {
                MigrationResultsDialog.this.prev_actionPerformed(event);
            }
            if (object == MigrationResultsDialog.this.getNext())
            {
                MigrationResultsDialog.this.next_actionPerformed(event);
            }
            if (object == MigrationResultsDialog.this.getLast())
            {
                MigrationResultsDialog.this.last_actionPerformed(event);
            }
        }
    }

    /**
     * Routes to the same dispose path as closing the window, so bounds are saved either way.
     */
    private void OK_actionPerformed(ActionEvent event)
    {
        doDisposeAction();
    }

    /**
     * @param event
     */
    private void first_actionPerformed(ActionEvent event)
    {
        // Only the slider value is set; the slider's change event then reloads the block through
        // slider_stateChanged.
        part = 0;
        getSlider().setValue(part);
    }

    void prev_actionPerformed(ActionEvent event)
    {
        // Clamps at block 0 before pushing the value to the slider.
        if (part > 0)
        {
            part--;
        }
        getSlider().setValue(part);
    }

    /**
     * @param event
     */
    private void next_actionPerformed(ActionEvent event)
    {
        // Clamps at maxPart, the last valid block index.
        if (part < maxPart)
        {
            part++;
        }
        getSlider().setValue(part);
    }

    /**
     * @param event
     */
    private void last_actionPerformed(ActionEvent event)
    {
        part = maxPart;
        getSlider().setValue(part);
    }

    /**
     * Routes change events from the tab pane and the slider to their handlers by source.
     */
    class SymChange implements javax.swing.event.ChangeListener
    {
        @Override
        public void stateChanged(ChangeEvent event)
        {
            final Object object = event.getSource();
            if (object == MigrationResultsDialog.this.tabbedPane)
            {
                MigrationResultsDialog.this.tabbedPane_stateChanged(event);
            }
            if (object == MigrationResultsDialog.this.getSlider())
            {
                MigrationResultsDialog.this.slider_stateChanged(event);
            }
        }
    }

    private void tabbedPane_stateChanged(ChangeEvent event)
    {
        try
        {
            // Loading is queued on the event thread to run after this handler returns, so the
            // bounds change and button hiding below happen first and fillTextArea can then show
            // the paging controls again for a split protocol.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    fillTextArea();
                    // The search field is shown only while the protocol tab, index 1, is selected.
                    getButtonPanel().setSearchFieldVisible(tabbedPane.getSelectedIndex() == 1);
                    tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            });
        }
        catch (Exception e)
        {
        }
        // The dialog swaps to the bounds remembered for the newly selected tab, so each tab keeps
        // its own size and position.
        if (isAProtocolPane())
        {
            this.setBounds(getListingBounds());
        }
        else
        {
            this.setBounds(getInitialBounds());
        }
        this.requestFocus();
        // Hides the paging controls on every tab switch; the deferred fillTextArea re-shows them
        // only when a split protocol is loaded.
        enableNavigationButtons(notPFilled);

    }

    private void slider_stateChanged(ChangeEvent event)
    {
        // While the user drags, no reload happens; the block is fetched once the slider settles on
        // a value.
        final boolean isAdjusting = getSlider().getValueIsAdjusting();
        if (!isAdjusting)
        {
            part = getSlider().getValue();
            fillTextArea();
        }
    }

    /**
     * Builds the protocol file name from the current MigrationResult. Example: migration task M1,
     * id 42 and no parent task give M1-42.mig; with a non-empty parent task and task B it gives
     * M1-B_42.mig. Before fillDialog runs, the result is an empty MigrationResult.
     */
    private String makeProtocolName()
    {
        final StringBuffer sb = new StringBuffer();
        final String migrationTask = getMigrationResult().getMigrationTask();
        final String backupTask = getMigrationResult().getTask();
        final String parent = getMigrationResult().getParentTask();
        sb.append(migrationTask);
        sb.append("-");
        if (parent != null && !parent.equals(""))
        {
            sb.append(backupTask);
            sb.append("_");
        };
        final String id = getMigrationResult().getMigrationId();
        sb.append(id);
        sb.append(".mig");
        return sb.toString();
    }

    private void fillTextArea()
    {
        // A fresh remote info accessor is created on each call from the dialog's database
        // connection.
        final InfoService info = new CajoInfoAccess(dbConnection);
        long remoteFileLength = 0;
        long parts = 0;
        String fileName = "";
        String fileContent = "";
        // Only the protocol tab triggers loading; on the info tab this method does nothing.
        if (tabbedPane.getSelectedComponent() == notScrollPane)
        {
            fileName = makeProtocolName();
            File f;
            try
            {
                // A RemoteException here means the transfer failed, and a connection error text
                // replaces the pane content.
                f = info.getRemoteFile(GV_RW_LIS, fileName);
            }
            catch (RemoteException e)
            {
                final StringBuffer sb = new StringBuffer();
                sb.append("\n");
                sb.append(THREESTARS);
                sb.append(LocalStrings.getString("Frame.Message_SEP_sesam_connection_error") + "\n"
                        + LocalStrings.getString("RestoreResultsDialog.File_not_transferred")
                        + LocalStrings.getString("RestoreResultsDialog.Used_File_tansfer_method_not_available")
                        + LocalStrings.getString("Frame.Message_Actually_running_GUI_server_does_not_match_to_this_GUI")
                        + LocalStrings.getString("Frame.Message_Version_of_this_GUI_client") + Brand.getString()
                        + LocalStrings.getString("Frame._n_n_144")
                        + LocalStrings.getString("Frame.Message_Please_replace_and_restart_the_according_server_component"));

                getProtokolTextArea().setText(sb.toString());
                return;
            }
            // A null file means the protocol does not exist on the server; the name and a notice
            // are shown instead.
            if (f == null)
            {
                final StringBuffer sb = new StringBuffer();
                sb.append(fileName);
                sb.append("\n");
                sb.append(LocalStrings.getString("ResultsDialog.Protocol_does_not_exit"));
                getProtokolTextArea().setText(sb.toString());
                return;
            }
            fileContent = f.getName();
            try
            {
                // If the length query fails, remoteFileLength stays 0, so parts is 0 and the
                // whole-file branch is taken.
                remoteFileLength = info.getRemoteFileLength(GV_RW_LIS, fileName);
            }
            catch (RemoteException e)
            {
            }
            final Runtime rt = Runtime.getRuntime();
            long free = 0;
            free = rt.freeMemory();
            // Integer division. Example: 200000 / 65535 = 3, so maxPart is 3 and the slider spans
            // blocks 0 to 3, four blocks in all.
            parts = remoteFileLength / PART_SIZE;
            maxPart = (int) parts;
            // The whole file is loaded when it is smaller than one block or when free JVM memory
            // exceeds its length; only large files under low memory are paged.
            if (parts == 0 || free > remoteFileLength)
            {
                fileContent = info.getFile(GV_RW_LIS, fileName);
                // Clears the shared document before addText appends, so repeated loads do not
                // accumulate text.
                protokolTextArea.setText("");
                addText(fileContent);
                return;
            }
            else
            {
                // Paging mode: shows the controls and sets the slider range to the block count
                // computed above.
                enableNavigationButtons(!notPFilled);
                getSlider().setMaximum(maxPart);
                try
                {
                    fileContent = fileContent + LocalStrings.getString("ResultsDialog.Length_") + Long.toString(remoteFileLength) + " > " + PART_SIZE
                            + LocalStrings.getString("ResultsDialog.File_will_be_divided_") + Long.toString(parts)
                            + LocalStrings.getString("ResultsDialog.Blocks");
                }
                catch (final NumberFormatException e)
                {
                }
            }

            // Shows a one-based position. Example: part 0 with parts 3 displays block 1 / 4.
            getPartLabel().setText(LocalStrings.getString("ResultsDialog.Block_") + (part + 1) + " / " + (parts + 1));

            StringBuffer returnBuf = new StringBuffer();
            try
            {
                // Fetches only the block at index part, with PART_SIZE as its size; this text is
                // shown unstyled.
                returnBuf = info.getRemoteFilePart(GV_RW_LIS, fileName, part, PART_SIZE);
            }
            catch (RemoteException e)
            {
                final StringBuffer sb = new StringBuffer();
                sb.append(e);
                sb.append("\n");
                sb.append(THREESTARS);
                sb.append(LocalStrings.getString("ResultsDialog.File_not_transferred"));
                sb.append("\n");
                sb.append(THREESTARS);
                sb.append(LocalStrings.getString("ResultsDialog.Used_File_tansfer_method_not_available"));
                sb.append("\n");
                sb.append(THREESTARS);
                sb.append(LocalStrings.getString("ResultsDialog.Please_update_the_GUI_Server"));
                getProtokolTextArea().setText(sb.toString());
                return;
            }

            // A null buffer is treated like a missing protocol.
            if (returnBuf == null)
            {
                final StringBuffer sb = new StringBuffer();
                sb.append(fileName);
                sb.append("\n");
                sb.append(LocalStrings.getString("ResultsDialog.Protocol_does_not_exit"));
                sb.append("\n");
                getProtokolTextArea().setText(sb.toString());
                return;
            }
            getProtokolTextArea().setText(returnBuf.toString());
        }
    }

    /**
     * Registers named styles on the given document; every named style derives from regular, which
     * derives from the default style context's default style, where the Monospaced family is set.
     */
    private void addStylesToDocument(StyledDocument doc)
    {
        // Initialize some styles.
        final Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

        final Style regular = doc.addStyle("regular", def);
        StyleConstants.setFontFamily(def, "Monospaced");

        Style s = doc.addStyle("italic", regular);
        StyleConstants.setItalic(s, true);

        s = doc.addStyle("bold", regular);
        StyleConstants.setBold(s, true);

        s = doc.addStyle("small", regular);
        StyleConstants.setFontSize(s, 10);

        s = doc.addStyle("large", regular);
        StyleConstants.setFontSize(s, 16);

        // Error lines are red, 12 point, not bold.
        s = doc.addStyle("error", regular);
        Color c = Color.red;
        StyleConstants.setForeground(s, c);
        StyleConstants.setFontSize(s, 12);
        StyleConstants.setBold(s, false);

        // Warning lines use the brand yellow darkened twice so they stay readable on a light
        // background.
        s = doc.addStyle("warning", regular);
        c = SepColor.sepyellow.darker().darker();
        StyleConstants.setForeground(s, c);
        StyleConstants.setFontSize(s, 12);
        StyleConstants.setBold(s, false);

    }

    /**
     * Appends the text line by line to the shared document, choosing a style per line by pattern.
     */
    private void addText(String fileContent)
    {
        // String.matches needs the whole line to match. A line matches when it has a space, an s,
        // any two characters, -1, any three characters and a colon-space, as in 12:00 sab-1cde:
        // text; the warning pattern is the same with -2.
        final String regexError = ".* s..-1...: .*";
        final String regexWarning = ".* s..-2...: .*";

        // StringTokenizer yields no empty tokens, so blank lines in the protocol are dropped from
        // the display.
        final StringTokenizer st = new StringTokenizer(fileContent, "\n");
        while (st.hasMoreTokens())
        {
            final String str = st.nextToken();
            if (str.matches(regexError))
            {
                try
                {
                    doc.insertString(doc.getLength(), str + "\n", doc.getStyle("error"));
                }
                catch (final BadLocationException e)
                {
                }
            }
            else if (str.matches(regexWarning))
            {
                try
                {
                    doc.insertString(doc.getLength(), str + "\n", doc.getStyle("warning"));
                }
                catch (final BadLocationException e)
                {
                }
            }
            else
            {
                try
                {
                    // Lines matching neither pattern are inserted with no attributes, so they take
                    // the pane's font.
                    doc.insertString(doc.getLength(), str + "\n", null);
                }
                catch (final BadLocationException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Enables and shows, or disables and hides, all four navigation buttons together, and shows or
     * hides the slider and block label.
     */
    private void enableNavigationButtons(boolean b)
    {
        getFirst().setEnabled(b);
        getPrev().setEnabled(b);
        getNext().setEnabled(b);
        getLast().setEnabled(b);
        getFirst().setVisible(b);
        getPrev().setVisible(b);
        getNext().setVisible(b);
        getLast().setVisible(b);
        getSlider().setVisible(b);
        getPartLabel().setVisible(b);
    }

    /**
     * Forwards resize and move events, acting only when the dialog itself is the source.
     */
    class SymComponent extends java.awt.event.ComponentAdapter
    {
        @Override
        public void componentResized(ComponentEvent event)
        {
            final Object object = event.getSource();
            if (object == MigrationResultsDialog.this)
            {
                MigrationResultsDialog.this.MigrationResultsDialog_componentResized(event);
            }
        }

        @Override
        public void componentMoved(ComponentEvent event)
        {
            final Object object = event.getSource();
            if (object == MigrationResultsDialog.this)
            {
                MigrationResultsDialog.this.MigrationResultsDialog_componentMoved(event);
            }
        }
    }

    void MigrationResultsDialog_componentResized(ComponentEvent event)
    {
        // getBounds returns a new rectangle, so it is safe to edit. A resize keeps the stored
        // position of the current tab and takes the new size.
        final Rectangle r = this.getBounds();
        if (isAProtocolPane())
        {
            r.x = getListingBounds().x;
            r.y = getListingBounds().y;
            setListingBounds(r);
        }
        else
        {
            r.x = getInitialBounds().x;
            r.y = getInitialBounds().y;
            setInitialBounds(r);
        }
    }

    void MigrationResultsDialog_componentMoved(ComponentEvent event)
    {
        // A move takes the new position and keeps the stored size of the current tab, so position
        // and size are updated independently.
        final Rectangle r = this.getBounds();
        if (isAProtocolPane())
        {
            r.height = getListingBounds().height;
            r.width = getListingBounds().width;
            setListingBounds(r);
        }
        else
        {
            r.height = getInitialBounds().height;
            r.width = getInitialBounds().width;
            setInitialBounds(r);
        }
    }

    /**
     * Forwards window open and close events of this dialog to its handlers.
     */
    class SymWindow extends java.awt.event.WindowAdapter
    {
        @Override
        public void windowOpened(WindowEvent event)
        {
            final Object object = event.getSource();
            if (object == MigrationResultsDialog.this)
            {
                MigrationResultsDialog.this.Dialog_windowOpened(event);
            }
        }

        @Override
        public void windowClosing(WindowEvent event)
        {
            final Object object = event.getSource();
            if (object == MigrationResultsDialog.this)
            {
                MigrationResultsDialog.this.Dialog_windowClosing(event);
            }
        }
    }

    private void Dialog_windowOpened(WindowEvent event)
    {
        try
        {
            getOK().requestFocus();
        }
        catch (final Exception e)
        {
        }
        // Captures the bounds in effect at first open, from Placer or from centring, as the info
        // tab bounds before any tab switch.
        initInitialBounds();
        // Loads the migration record now, after the window is shown, so makeProtocolName has real
        // data when the protocol tab is opened.
        fillDialog();
    }

    private void fillDialog()
    {
        // Panel 1
        final MigrationResult result = getDataAccess().getMigrationResultByMigrationId(sId);
        // Stored so later protocol loads can build the file name from this record.
        setMigrationResult(result);
        getMigrationResultsPanel1().getTextFieldMigrationTask().setText(result.getMigrationTask());
        getMigrationResultsPanel1().getTextFieldMigrationId().setText(result.getMigrationId());
        // The sesam date is shown as a date only, while start and stop times keep date and time.
        final Date dSesamDate = DateUtils.timeStampStrToDate(result.getSesamDate());
        final String sesamDate = DateUtils.dateToDateStr(dSesamDate);
        getMigrationResultsPanel1().getTextFieldSesamDate().setText(sesamDate);
        final Date dStartTim = DateUtils.timeStampStrToDate(result.getStartTim());
        final String startTim = DateUtils.dateToDateTimeStr(dStartTim);
        getMigrationResultsPanel1().getTextFieldStartTim().setText(startTim);
        final Date dStopTim = DateUtils.timeStampStrToDate(result.getStopTime());
        final String stopTim = DateUtils.dateToDateTimeStr(dStopTim);
        getMigrationResultsPanel1().getTextFieldStopTim().setText(stopTim);
        getMigrationResultsPanel1().getTextFieldState().setText(result.getState());
        getMigrationResultsPanel1().getTextFieldSize().setText(result.getSize());
        getMigrationResultsPanel1().getTextFieldThroughput().setText(result.getThroughput());
        getMigrationResultsPanel1().getMsgTPane().setText(result.getMsg());
        // Panel 2
        getMigrationResultsPanel2().getTextFieldSourcePool().setText(result.getSourcePool());
        getMigrationResultsPanel2().getTextFieldSourceDrive().setText(result.getSourceDrive());
        getMigrationResultsPanel2().getTextFieldTargetPool().setText(result.getTargetPool());
        getMigrationResultsPanel2().getTextFieldTargetDrive().setText(result.getTargetDrive());
        getMigrationResultsPanel2().getTextFieldClient().setText(result.getClient());
        getMigrationResultsPanel2().getTextFieldInterface().setText(result.getIName());
        getMigrationResultsPanel2().getTextFieldTask().setText(result.getTask());
        getMigrationResultsPanel2().getTextBackupState().setText(result.getBackupState());
        getMigrationResultsPanel2().getTextFieldGrpflag().setText(result.getGrpflag());
        getMigrationResultsPanel2().getTextFieldSavesetCnt().setText(result.getSavesetCnt());
        getMigrationResultsPanel2().getTextFieldGenMode().setText(result.getGenmode());
        getMigrationResultsPanel2().getTextFieldCfdiType().setText(result.getCfdiType());
    }

    private void Dialog_windowClosing(WindowEvent event)
    {
        doDisposeAction();
    }

    /**
     * Saves the dialog bounds through Placer before disposing, so the next dialog can restore them
     * in its constructor; any exception during either step is swallowed.
     */
    private void doDisposeAction()
    {
        try
        {
            Placer.saveBounds(this);
            this.dispose();
        }
        catch (final Exception ex)
        {
        }
    }

    /**
     * Records the bounds only once; later changes go through setInitialBounds.
     */
    private void initInitialBounds()
    {
        if (initialBounds == null)
        {
            initialBounds = this.getBounds();
        }
    }

    private void initListingBounds()
    {
        if (listingBounds == null)
        {
            // The protocol tab first opens with the parent frame's bounds, so it starts as large
            // as the main window.
            listingBounds = parent.getBounds();
        }
    }

    /**
     * True when the protocol tab's panel is selected; this drives which of the two remembered
     * bounds is read and updated.
     */
    private boolean isAProtocolPane()
    {
        if (tabbedPane.getSelectedComponent() == notScrollPane)
        {
            return true;
        }
        else
        {
            return false;

        }

    }

    private void setInitialBounds(Rectangle r)
    {
        initialBounds = r;
    }

    /**
     * Lazily falls back to the dialog's current bounds if no info tab bounds were recorded yet.
     */
    private Rectangle getInitialBounds()
    {
        if (initialBounds == null)
        {
            initInitialBounds();
        }
        return initialBounds;
    }

    /**
     * Lazily falls back to the parent frame's bounds on first use.
     */
    private Rectangle getListingBounds()
    {
        if (listingBounds == null)
        {
            initListingBounds();
        }
        return listingBounds;
    }

    private void setListingBounds(Rectangle r)
    {
        listingBounds = r;
    }

    /**
     * @return the last
     */
    private JButton getLast()
    {
        return getButtonPanel().getLast();
    }

    /**
     * @return the next
     */
    private JButton getNext()
    {
        return getButtonPanel().getNext();
    }

    /**
     * @return the prev
     */
    private JButton getPrev()
    {
        return getButtonPanel().getPrev();
    }

    /**
     * @return the first
     */
    private JButton getFirst()
    {
        return getButtonPanel().getFirst();
    }

    /**
     * @return OK-Button
     */
    private JButton getOK()
    {
        return getButtonPanel().getOK();
    }

    /**
     * @return the slider
     */
    JSlider getSlider()
    {
        // Slider and block label live in the button panel; this dialog only sets their range,
        // value and text.
        return getButtonPanel().getSlider();
    }

    /**
     * @return the part label
     */
    JLabel getPartLabel()
    {
        return getButtonPanel().getPartLabel();
    }

    /**
     * This method initializes protokolTextArea
     * 
     * @return javax.swing.JTextPane
     */
    private JTextPane getProtokolTextArea()
    {
        if (protokolTextArea == null)
        {
            protokolTextArea = new JTextPane();
            protokolTextArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
            // Styles are registered before the document is attached, so addText can look them up
            // by name.
            addStylesToDocument(doc);
            protokolTextArea.setDocument(doc);
        }
        return protokolTextArea;
    }

    /**
     * This method initializes protocolScrollPane
     * 
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getProtocolScrollPane()
    {
        if (protocolScrollPane == null)
        {
            protocolScrollPane = new JScrollPane();
            protocolScrollPane.setViewportView(getProtokolTextArea());
        }
        return protocolScrollPane;
    }

    /**
     * This method initializes migrationResult
     * 
     * @return MigrationResult
     */
    private MigrationResult getMigrationResult()
    {
        // Returns an empty MigrationResult until fillDialog stores the fetched one, so
        // makeProtocolName never sees null.
        if (migrationResult == null)
        {
            migrationResult = new MigrationResult();
        }
        return migrationResult;
    }

    /**
     * 
     * @param result
     *            migrationResult to set
     */
    private void setMigrationResult(MigrationResult result)
    {
        migrationResult = result;
    }

    /**
     * This method initializes DataAccess
     * 
     * @return MigrationDataAccess
     */
    private MigrationDataAccess getDataAccess()
    {
        if (dataAccess == null)
        {
            // Created once on first use with the dialog's database connection and reused for later
            // lookups.
            dataAccess = new MigrationDataAccess(getServerConnection());
        }
        return dataAccess;
    }

    /**
     * @return the server connection
     */
    private LocalDBConns getServerConnection() {
        return dbConnection;
    }

}
