/*
 * Shows and edits one medium's record, which is looked up by label through a MediaDataAccess built
 * lazily from the server connection. The constructors build three tabs (two property panels and a
 * saveset table) and then fillDialog copies the medium into the fields. The saveset tab is loaded
 * only the first time it is selected. Key and combo-box listeners set the changed flag, and also
 * positionChanged for loader and slot; Apply and OK write a Media back only while changed is set,
 * then update whichever media list opened the dialog. Delete checks drive occupancy, expiry and
 * the lock flag before marking the medium "X", running a remote cleanUpDisk command and removing
 * it from the list or tree. Every closing path goes through doDisposeAction, which saves the
 * window bounds before disposing.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.MediaDataAccess;
import de.dorrora.sesam.gui.client.media.ComponentMedia;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.ResultLbl;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellRenderer;

/**
 * Modal dialog for one medium. Which opener it updates depends on the constructor used: father for
 * the new media list, mdiFather for the older MDI list, treePanel for a tree, or none.
 */
public class MediaDialog
    extends UpdateableJDialog
{
    private static final long serialVersionUID = -8888040099533564416L;

    /**
     * Label of the medium being edited. The constructors set it and fillDialog uses it for the
     * lookup; Delete overwrites it with the current text of the label field.
     */
    String label;

    /**
     * Set by typing in watched fields or by picking a lock state. Apply returns at once while it
     * is false and clears it only after a successful update, so Ok closes the dialog only when
     * nothing is left unsaved.
     */
    private boolean changed = false;

    /**
     * Set only when a digit is accepted in the loader or slot field. Apply then resets that
     * loader/slot position before writing the record, and clears the flag afterwards.
     */
    private boolean positionChanged = false;

    JFrame frame;

    /**
     * Tree the dialog was opened from. Delete removes its current node when neither media list is
     * set.
     */
    TabTree treePanel;

    JTable medienTable;

    SepFrame parent;

    /**
     * Connection that getDataAccess builds its access object from on first use. Constructors that
     * load data set it before calling fillDialog for this reason.
     */
    LocalDBConns dbConnection;

    /**
     * Header texts, added in the constructor in the same order as the column indices below.
     */
    Vector columnNames = new Vector();

    //  Mediengrid
    protected ObjectTableModel savesetTableModel = new ObjectTableModel();

    /**
     * Sorting wrapper around savesetTableModel that the saveset table displays, so header clicks
     * reorder rows. fillSavesetTable still reads and writes through the inner model's row indices,
     * so the current sort order does not affect it.
     */
    protected SortTableModel sortModel;

    /**
     * Keeps fillSavesetTable to a single run. Without it, every switch to the saveset tab would
     * append the same rows again.
     */
    boolean isSavesetFilled = false;

    /**
     * Column positions in the saveset model. They must follow the order of columnNames and of the
     * values each row Vector gets in fillSavesetTable; for example, datumCol 1 is where the
     * Timestamp goes for the date renderer.
     */
    int taskCol = 0,
        datumCol = 1,
        cntCol = 2,
        savesetCol = 3,
        dividedCol = 4;

    /**
     * New-style media list that opened the dialog. Apply calls modifyCurrentEntry on it with the
     * saved Media, and Delete calls removeCurrentEntry.
     */
    ComponentMedia father;

    /**
     * The older media list of the MDI client, which keeps its rows in Table structs.
     */
    de.dorrora.sesam.gui.client.ComponentMedia mdiFather;

    /**
     * Created on first getDataAccess call; setServerConnection nulls it so the next call rebuilds
     * it for the new connection.
     */
    private MediaDataAccess dataAccess = null;

    private String serverName = null;

    /**
     * Builds the whole UI but loads no data and sets no connection. The other constructors chain
     * here and then load the medium.
     */
    public MediaDialog(SepFrame parent)
    {
        this.parent = parent;
        setModal(true);
        getContentPane().setLayout(new BorderLayout(0, 0));
        // Content size before decoration; addNotify later grows it by the window insets.
        setSize(517, 371);
        setVisible(false);

        // --- Tabbed Pane fuer mehrseitigen Dialog
        getContentPane().add("Center", tabbedPane);
        tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
        tabbedPane.setBounds(9, -1, 490, 317);

        // --- erste Karte
        tabbedPane.add(getPanel1());
        // Binds the lock combo to its model here; the two localized items are added further down.
        getPanel1().getSperrkz().setModel(sperrkzCBModel);

        // --- zweite Karte
        tabbedPane.add(getPanel2());

        // --- dritte Karte
        tabbedPane.add(getPanel3());

        tabbedPane.setSelectedComponent(getPanel1());
        tabbedPane.setSelectedIndex(0);
        // Titles are set by index, so indices 0 to 2 must follow the order in which the panels
        // were added above.
        tabbedPane.setTitleAt(0, LocalStrings.getString("MediaDialog.Pane_Properties_1"));
        tabbedPane.setTitleAt(1, LocalStrings.getString("MediaDialog.Pane_Properties_2"));
        tabbedPane.setTitleAt(2, LocalStrings.getString("MediaDialog.Pane_Savesets"));

        // --- ComboBox
        String[] tempString = new String[2];
        tempString[0] = LocalStrings.getString("MediaDialog._On");
        tempString[1] = LocalStrings.getString("MediaDialog._Off");
        // The lock combo offers exactly the two localized entries built just above.
        sperrkzCBModel.setItems(tempString);

        // --- Buttonleiste unten
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        getContentPane().add("South", buttonPanel);
        buttonPanel.setBounds(11, 324, 485, 35);

        Ok.setText(LocalStrings.getString("MediaDialog.Button_Ok"));
        Ok.setActionCommand("OK");
        buttonPanel.add(Ok);
        Ok.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Ok.setBounds(145, 5, 51, 25);

        Apply.setText(LocalStrings.getString("MediaDialog.Button_Apply"));
        Apply.setActionCommand("Übernehmen");
        buttonPanel.add(Apply);
        Apply.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Apply.setBounds(201, 5, 107, 25);

        Delete.setText(LocalStrings.getString("MediaDialog.Button_Delete"));
        Delete.setActionCommand("Löschen");
        buttonPanel.add(Delete);
        Delete.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Delete.setBounds(313, 5, 83, 25);

        Cancel.setText(LocalStrings.getString("MediaDialog.Button_Cancel"));
        Cancel.setActionCommand("Abbruch");
        buttonPanel.add(Cancel);
        Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Cancel.setBounds(401, 5, 79, 25);

        // --- window placement
        if (!Placer.retrieveBounds(this))
        {
            // Centres the dialog only when no saved bounds could be restored for it.
            centerScreen();
        }

        // --- add listeners
        SymAction lSymAction = new SymAction();
        // All four buttons share one dispatcher, which routes by event source.
        Ok.addActionListener(lSymAction);
        Apply.addActionListener(lSymAction);
        Delete.addActionListener(lSymAction);
        Cancel.addActionListener(lSymAction);

        // ----
        SymKey aSymKey = new SymKey(this);
        // ----
        getPanel1().getEol().addKeyListener(aSymKey);
        // Typed keys in these fields go through SymKey to handlers that set the change flags.
        // Fields without a listener, such as the label or date-saved field, do not enable Apply
        // when edited alone.
        getPanel1().getBarcode().addKeyListener(aSymKey);
        getPanel1().getSlot().addKeyListener(aSymKey);
        getPanel1().getLader().addKeyListener(aSymKey);
        getPanel2().getError().addKeyListener(aSymKey);
        getPanel2().getErrorDelta().addKeyListener(aSymKey);
        getPanel2().getKommentar().addKeyListener(aSymKey);
        // ----
        SymItem lSymItem = new SymItem();
        // Choosing a lock state marks the dialog as changed.
        getPanel1().getSperrkz().addItemListener(lSymItem);
        // ----
        SymWindow aSymWindow = new SymWindow(this);
        // Moves focus to Cancel when the window opens and treats closing the window like Cancel.
        this.addWindowListener(aSymWindow);
        // ----
        SymChange lSymChange = new SymChange();
        // Switching tabs triggers the one-time loading of the saveset table.
        tabbedPane.addChangeListener(lSymChange);
        // ----

        // Tabellenkopf setzen
        columnNames.addElement(LocalStrings.getString("MediaDialog.Column_Task"));
        columnNames.addElement(LocalStrings.getString("MediaDialog.Column_Date"));
        columnNames.addElement(LocalStrings.getString("MediaDialog.Column_Count"));
        columnNames.addElement(LocalStrings.getString("MediaDialog.Column_Saveset"));
        columnNames.addElement(LocalStrings.getString("MediaDialog.Column_Split"));

        // Header order here decides which index each column constant refers to.
        savesetTableModel.setColumnIdentifiers(columnNames);

        // Model erzeugen
        sortModel = new SortTableModel(savesetTableModel);

        // Table the model setzen
        getPanel3().getSavesetTable().setModel(sortModel);
        // Saveset rows are read-only; they only reflect stored results.
        savesetTableModel.setModelEditable(false);

        // Jetzt erst sollte das SortModel korrekt initialisiert worden sein
        sortModel.addMouseListenerToHeaderInTable(getPanel3().getSavesetTable());

        // TooltipText der Tabelle entfernen
        getPanel3().getSavesetTable().setToolTipText(null);

        // The date column shows the Timestamps built in fillSavesetTable, and the split column
        // turns part counts into text.
        getPanel3().getSavesetTable().getColumnModel().getColumn(datumCol)
            .setCellRenderer(new TimeStampCellRenderer());
        getPanel3().getSavesetTable().getColumnModel().getColumn(dividedCol)
            .setCellRenderer(new DividedTableCellRenderer(this));
        // Only one saveset row can be selected at a time.
        getPanel3().getSavesetTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // w is one hundredth of the usable width, so the widths below are percentages
        // (30/15/5/30/20, summing to 100). For example, a width of 420 gives w = 4 and widths 120,
        // 60, 20, 120, 80. With a width of 0, (0 - 20) / 100 truncates to 0 and every width
        // becomes 0.
        int w = (getPanel3().getSavesetScrollPane().getSize().width - 20) / 100;

        getPanel3().getSavesetTable().getColumnModel().getColumn(taskCol).setPreferredWidth(30 * w);
        getPanel3().getSavesetTable().getColumnModel().getColumn(datumCol).setPreferredWidth(15 * w);
        getPanel3().getSavesetTable().getColumnModel().getColumn(cntCol).setPreferredWidth(5 * w);
        getPanel3().getSavesetTable().getColumnModel().getColumn(savesetCol).setPreferredWidth(30 * w);
        getPanel3().getSavesetTable().getColumnModel().getColumn(dividedCol).setPreferredWidth(20 * w);
    }

    /**
     * No parent, no connection and no data loaded.
     */
    public MediaDialog()
    {
        this((SepFrame) null);
    }

    public MediaDialog(SepFrame parent, String itemName, LocalDBConns dbConnection)
    {
        this(parent);
        this.dbConnection = dbConnection;

        // In master mode "0" the title is the label alone; otherwise the server name is appended
        // between the localized prefix and a closing bracket, which needs a non-null connection.
        if ("0".equals(Globals.getClipped("masterMode")))
            this.setTitle(itemName);
        else
            this.setTitle(itemName + LocalStrings.getString("MediaDialog.Title_Server")
                + dbConnection.getServerName() + "]");

        label = itemName; // Laden der Labeldaten f. Medium
        // Must come after dbConnection is assigned, because the first getDataAccess call builds
        // its access object from it.
        fillDialog();
    }

    /**
     * Tree-based variant: the title always carries the server name, and Delete can remove the
     * tree's current node.
     */
    public MediaDialog(SepFrame parent, String itemName, TabTree panel, LocalDBConns dbConnection)
    {
        this(parent);
        this.dbConnection = dbConnection;
        this.setTitle(itemName + LocalStrings.getString("MediaDialog.Title_Server")
            + dbConnection.getServerName() + "]");
        treePanel = panel;
        label = itemName; // Laden der Labeldaten f. Medium
        fillDialog();
    }

    /**
     * Variant for the new media list, which Apply and Delete update in place.
     */
    public MediaDialog(SepFrame parent, String itemName, ComponentMedia father,
        LocalDBConns dbConnection)
    {
        this(parent);
        this.father = father;
        this.dbConnection = dbConnection;

        this.setTitle(itemName + LocalStrings.getString("MediaDialog.Title_Server")
            + dbConnection.getServerName() + "]");

        label = itemName; // Laden der Labeldaten f. Medium
        fillDialog();
    }

    /**
     * The form of the older media list of the MDI client (gui.client.ComponentMedia): its current
     * row is changed or removed like the one of the media list above.
     */
    public MediaDialog(SepFrame parent, String itemName,
        de.dorrora.sesam.gui.client.ComponentMedia father, LocalDBConns dbConnection)
    {
        // Delegates with a null new-list father, so Apply and Delete take their mdiFather
        // branches. fillDialog has already run inside the delegate, which is harmless because it
        // does not use either father.
        this(parent, itemName, (ComponentMedia) null, dbConnection);
        this.mdiFather = father;
    }

    /**
     * The row of the older media list for a medium: the columns it reads, by their names in the
     * media table.
     */
    private static Table toTable(Media media)
    {
        // Only these seven columns are filled; every null value becomes an empty string, so the
        // older list never receives null cell values.
        Table t = new Table();
        String[][] cols = { { "label", media.getLabel() }, { "barcode", media.getBarcode() },
            { "sperrkz", media.getLocked() }, { "sichtag", media.getSesamDate() },
            { "eol", media.getEol() }, { "gefuellt", media.getFilled() },
            { "error_delt", media.getErrorDelt() } };
        for (String[] col : cols)
            t.col.put(col[0], col[1] == null ? "" : col[1]);
        return t;
    }

    /**
     * Shows or hides the component depending on the boolean flag <code>b</code> .
     */
    public void setVisible(boolean b)
    {
        // Plain pass-through to the dialog's own visibility handling.
        super.setVisible(b);
    }

    /**
     * Centers a window on the screen.
     */
    public void centerScreen()
    {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        // Centres by the halved difference of sizes. For example, a 1920x1080 screen and a 517x371
        // dialog give location (701, 354).
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        requestFocus();
    }

    /**
     * Invoked when a component gets created. Forces a component to be a specific size. If the
     * component changes size later, it will not resize back to the size specified here.
     */
    @Override
	public void addNotify()
    {
        // Record the size of the window prior to calling parents
        // addNotify.
        Dimension size = getSize();

        // The size is read before super.addNotify, because it is the content size set in the
        // constructor.
        super.addNotify();

        // Insets are added only once, even if addNotify runs again after the dialog has been
        // disposed and re-shown.
        if (frameSizeAdjusted)
        {
            return;
        }
        frameSizeAdjusted = true;

        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        // Grows the window by its decoration. For example, insets of left 4, right 4, top 30 and
        // bottom 4 turn 517x371 into 525x405.
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);

    }

    // Used by addNotify
    boolean frameSizeAdjusted = false;

    JTabbedPane tabbedPane = new JTabbedPane();

    MediaDialogPanel1 panel1 = new MediaDialogPanel1();

    MediaDialogPanel2 panel2 = new MediaDialogPanel2();

    MediaDialogPanel3 panel3 = new MediaDialogPanel3();

    /**
     * Holds the two localized lock states shown in the lock combo.
     */
    StringComboBoxModel sperrkzCBModel = new StringComboBoxModel();

    JPanel buttonPanel = new JPanel();

    JButton Ok = new JButton();

    JButton Apply = new JButton();

    JButton Delete = new JButton();

    /**
     * Receives focus when the window opens.
     */
    JCancelButton Cancel = new JCancelButton();

    ImageIcons imageIcons = ImageIcons.getInstance();

    ImageIcon buttonIcon = new ImageIcon(imageIcons.getImage("arrowdown"));

    ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("mediadialog")); // Mediendialog

    /**
     * Füllen des Dialogfensters (fillDialog())
     */
    void fillDialog()
    {
        String s = "";

        BlockFormatter bf = new BlockFormatter();

        // If no medium is found, every field keeps its initial content.
        Media media = getDataAccess().getMedia(label);

        if (media != null)
        {
            getPanel1().getLabel().setText(media.getLabel());
            getPanel1().getBarcode().setText(media.getBarcode());
            getPanel1().getMediaPoolName().setText(media.getPool());
            getPanel1().getId().setText(media.getId());
            // The stored lock flag "-" is shown as the ComboBox_On entry and any other value as
            // ComboBox_Off; Apply maps ComboBox_On back to "-" and everything else to "+".
            if (media.getLocked().equals("-"))
            {
                this.getPanel1().getSperrkz()
                    .setSelectedItem(LocalStrings.getString("MediaDialog.ComboBox_On"));
            }
            else
            {
                this.getPanel1().getSperrkz()
                    .setSelectedItem(LocalStrings.getString("MediaDialog.ComboBox_Off"));
            }
            s = media.getSesamDate();

            // A missing date-saved value falls back to a fixed default timestamp, so the parse
            // below always has input.
            if (s == null)
                s = "2000-01-01 00:00:00";

            // Turns the stored timestamp string into a Date and then into a date-only string for
            // display.
            Date d = DateUtils.timeStampStrToDate(s);
            s = DateUtils.dateToDateStr(d);

            getPanel1().getSichtag().setText(s);

            s = media.getEol();
            if (s == null)
                s = "2000-01-01 00:00:00";

            d = DateUtils.timeStampStrToDate(s);

            s = DateUtils.dateToDateStr(d);

            // The EOL field receives the Date itself rather than the formatted string.
            getPanel1().getEol().setDate(d);
            getPanel1().getDriveNum().setText(media.getDriveNum());
            getPanel2().getFolgekass().setText(media.getSequence());
            getPanel1().getKasstyp().setText(media.getMediaType());
            getPanel1().getLader().setText(media.getLoader());
            getPanel1().getSlot().setText(media.getSlot());
            // The raw filled value is kept in the tooltip and a block-formatted version is shown
            // as text; Apply reads the tooltip back, so the raw value is stored unchanged.
            s = media.getFilled();
            getPanel1().getStored().setToolTipText(s);
            getPanel1().getStored().setText(bf.formatBlocks(s));

            getPanel2().getError().setText(media.getError());
            getPanel2().getErrorDelta().setText(media.getErrorDelt());
            getPanel2().getUseCount().setText(media.getUseCount());
            getPanel2().getDuplFlag().setText(media.getDuplflag());
            getPanel2().getKommentar().setText(media.getComment());
        }
    }

    //  Abfüllen der Savesetdaten; 3. Karte
    void fillSavesetTable()
    {
        Result[] results;
        ResultLbl[] resultLbls;
        String s, saveset;
        Vector data = null;
        int i, rowCount, maxlbl = 0, lbl = 0;
        Timestamp sichTag;

        // Uses the label currently shown in the dialog for the lookup.
        s = getPanel1().getLabel().getText();

        results = getDataAccess().getResultsByLabel(s);

        if (results != null)
        {
            for (i = 0; i < results.length; i++)
            {
                Result result = results[i];

                // Values are added in column order: task, date, count, saveset, split.
                data = new Vector(); // jede Zeile fuer Datenbank
                // bereitstellen
                data.addElement(result.getTask()); // Task-Eintrag
                s = result.getSesamDate();
                // The date string becomes a Timestamp so the date column renderer can format it
                // and sorting works on real times.
                sichTag = TimeUtils.makeTimestamp(s);
                data.addElement(sichTag);
                data.addElement(result.getCnt());
                data.addElement(result.getSaveset());
                // Placeholder for the split column; the renderer shows it as "No" unless it is
                // replaced below.
                data.addElement(" ");
                savesetTableModel.addRow(data); // und auch wirklich schreiben.
            }
        }

        // Second pass over every model row, looking up the label parts of each saveset.
        rowCount = savesetTableModel.getRowCount();

        for (i = 0; i < rowCount; i++)
        {
            // Reads through the inner model by row index, so this works whatever sort order the
            // view shows.
            saveset = (String) savesetTableModel.getValueAt(i, savesetCol);

            resultLbls = getDataAccess().getResultLbls(saveset);

            if (resultLbls != null)
            {
                // Counters restart for each saveset, so the maximum found belongs to that saveset
                // alone.
                maxlbl = 0;
                lbl = 0;
                for (int j = 0; j < resultLbls.length; j++)
                {
                    ResultLbl resultLbl = resultLbls[j];

                    try
                    {
                        // Part numbers are parsed from strings. For example, parts "1", "2" and
                        // "3" give maxlbl 3, which is then shown as 3 followed by the localized
                        // parts text.
                        lbl = Integer.parseInt(resultLbl.getNum());
                    }
                    catch (NumberFormatException nfe)
                    {}
                    maxlbl = Math.max(maxlbl, lbl);
                }

                // A saveset on a single part keeps its placeholder; only counts above 1 are
                // written.
                if (maxlbl > 1)
                    savesetTableModel.setValueAt(String.valueOf(maxlbl), i, dividedCol);
            }
        }
        // Eintrag wird nur einmal gemacht, um mehrfachen Zugriff zu vermeiden
        isSavesetFilled = true;
    }

    //
    // =======================
    // Anfang der Eventhandler
    // =======================
    //

    /**
     * Eventhandler für Buttons (Actions)
     */
    class SymAction
        implements java.awt.event.ActionListener
    {
        /**
         * Routes each button press by comparing the event source with each button.
         */
        @Override
		public void actionPerformed(java.awt.event.ActionEvent event)
        {
            Object object = event.getSource();

            if (object == Ok)
                Ok_actionPerformed(event);
            else if (object == Apply)
                Apply_actionPerformed(event);
            else if (object == Delete)
                Delete_actionPerformed(event);
            else if (object == Cancel)
                cancel_actionPerformed(event);
        }
    }

    /**
     * Applies any pending edits, then closes unless the update was not stored.
     */
    void Ok_actionPerformed(java.awt.event.ActionEvent event)
    {
        // Apply runs first. Because it clears changed only after a successful update, a failed
        // store leaves the dialog open.
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Apply_actionPerformed(event);
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        if (!changed)
            doDisposeAction();
    }

    void Apply_actionPerformed(java.awt.event.ActionEvent event)
    {
        // With no edits, nothing is written and the cursor is left untouched.
        if (changed == false)
        {
            return;
        }

        // Runs before the record is written, and only when both loader and slot are non-empty.
        // positionChanged is cleared even when one of them is blank.
        if (positionChanged)
        {
            String aLader = getPanel1().getLader().getText().trim();
            String aSlot = getPanel1().getSlot().getText().trim();

            if (aLader.length() > 0 && aSlot.length() > 0)
                getDataAccess().resetLaderAndSlotFromMedia(aLader, aSlot);

            positionChanged = false;
        }

        Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        FormatedDate fd = new FormatedDate();
        // A fresh Media filled entirely from the form, so every column is written from what the
        // dialog shows.
        Media media = new Media();

        media.setLabel(getPanel1().getLabel().getText());
        media.setBarcode(getPanel1().getBarcode().getText());
        media.setPool(getPanel1().getMediaPoolName().getText());
        media.setId(getPanel1().getId().getText());

        // Maps the combo entry back to the stored flags: ComboBox_On becomes "-" and anything else
        // becomes "+".
        if (getPanel1().getSperrkz().getSelectedItem()
            .equals(LocalStrings.getString("MediaDialog.ComboBox_On")))
        {
            media.setLocked("-");
        }
        else
        {
            media.setLocked("+");
        }

        Date sichDate = null;
        String sichTag = null;
        try
        {
            // The date-saved text is parsed, re-rendered as date-time, and then converted to the
            // table's format below.
            sichDate = DateUtils.varStrToDate(getPanel1().getSichtag().getText());
            sichTag = DateUtils.dateToDateTimeStr(sichDate);

        }
        catch (ParseException e)
        {
            // A parse failure is only printed, and sichTag stays null.
            e.printStackTrace();
        }

        sichTag = fd.toTableFormat(sichTag);
        media.setSesamDate(sichTag);

        Date eolDate = null;
        String eolTag = null;
        try
        {
            eolDate = DateUtils.varStrToDate(getPanel1().getEol().getText());
            eolTag = DateUtils.dateToDateTimeStr(eolDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        // The EOL value stored is the field's text, passed through toTableFormat.
        eolTag = fd.toTableFormat(getPanel1().getEol().getText());
        media.setEol(eolTag);
        media.setDriveNum(getPanel1().getDriveNum().getText());
        media.setSequence(getPanel2().getFolgekass().getText());
        media.setMediaType(getPanel1().getKasstyp().getText());
        media.setLoader(getPanel1().getLader().getText());
        media.setSlot(getPanel1().getSlot().getText());
        // Takes the raw filled value kept in the tooltip by fillDialog, not the formatted text on
        // screen.
        media.setFilled(getPanel1().getStored().getToolTipText());
        media.setError(getPanel2().getError().getText());
        media.setErrorDelt(getPanel2().getErrorDelta().getText());
        media.setUseCount(getPanel2().getUseCount().getText());
        media.setDuplflag(getPanel2().getDuplFlag().getText());
        media.setComment(getPanel2().getKommentar().getText());
        // The original label is set to the label in the form.
        media.setOriginalLabel(media.getLabel());

        // Update Media
        if (!getDataAccess().updateMedia(media))
        {
            Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }

        // Mirrors the stored record in the opener. The new list takes the Media directly; the
        // older list takes the Table built by toTable.
        if (father != null)
        {
            father.modifyCurrentEntry(media);
        }
        else if (mdiFather != null)
        {
            mdiFather.modifyCurrentEntry(toTable(media));
        }

        changed = false;
        Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    void Delete_actionPerformed(java.awt.event.ActionEvent event)
    {
        Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        if (father == null && mdiFather == null && treePanel != null)
        {
            treePanel.getSelectionPathNode();
        }

        String driveNum = null;
        String locked = null;
        String typ = null;
        boolean isInDrive = false;

        String over = null;

        label = getPanel1().getLabel().getText();

        // Re-reads the stored record for its EOL date, lock flag and type instead of using the
        // form values.
        Media media = getDataAccess().getMedia(label);

        if (media != null)
        {
            over = media.getEol();
            locked = media.getLocked();
            typ = media.getMediaType();
        }

        label = getPanel1().getLabel().getText();

        // A non-null drive number means the medium is currently in a drive; deletion is then
        // refused and the message shows that drive number.
        driveNum = getDataAccess().getDriveNumFromHwDrives(label);

        if (driveNum != null)
        {
            isInDrive = true;
        }

        // prüfen ob Datum abgelaufen ist
        if (!isInDrive)
        {
            //          prüfen ob zum Löschen erlaubt
            FormatedDate fd = new FormatedDate();

            GregorianCalendar current = new GregorianCalendar();

            // Without a stored EOL, the date-saved field plus midnight is used as the expiry.
            if (over == null)
                over = fd.toDB(getPanel1().getSichtag().getText()) + " 00:00:00";

            GregorianCalendar overGregor = DateUtils.timeStampToGregorianCalendar(over);

            // The medium counts as expired when its expiry is before the current time.
            boolean overIsOlder = overGregor.before(current);

            boolean isToDelete = false;
            String text = null;
            // Only an expired medium with lock flag "+" may be deleted. Expired with "-" reports
            // write protection, not expired with "+" reports still locked, and not expired with
            // "-" reports both; any other flag value leaves deletion refused with no reason text.
            if (overIsOlder && locked.equals("+"))
            {
                isToDelete = true;
            }
            else if (overIsOlder && locked.equals("-"))
            {
                isToDelete = false;
                text = LocalStrings.getString("MediaDialog._It_is_write_protected");
            }
            else if (!overIsOlder && locked.equals("+"))
            {
                isToDelete = false;
                text = LocalStrings.getString("MediaDialog._Media_is_still_locked");
            }
            else if (!overIsOlder && locked.equals("-"))
            {
                isToDelete = false;
                text = LocalStrings.getString("MediaDialog._It_is_write_protected")
                    + LocalStrings.getString("MediaDialog._Media_is_still_locked");
            }

            if (isToDelete)
            {
                String string1 = LocalStrings.getString("MediaDialog.Button_Yes");
                String string2 = LocalStrings.getString("MediaDialog.Button_No");

                //                 Display the dialog.
                Object[] options =
                {
                    string1, string2
                };

                // Asks for confirmation, with No as the preselected option.
                int answer = JXOptionPane.showOptionDialog(this,
                    LocalStrings.getString("MediaDialog.Dialog_Do_you_really_want_to_delete_this_media"),
                    getPanel1().getLabel().getText()
                        + LocalStrings.getString("MediaDialog._delete"),
                    JXOptionPane.YES_NO_OPTION, JXOptionPane.QUESTION_MESSAGE, null, options, string2);

                // Nothing is changed unless the answer is Yes.
                if (answer == JXOptionPane.YES_OPTION)
                {
                    // Sperrkz des Mediums auf X setzen
                    String sperrkz = "X";
                    String label = getPanel1().getLabel().getText();
                    getDataAccess().updateMedia(sperrkz, label);
                    // Aufruf cleanUpDisk

                    SesamRemoteShell srs = new SesamRemoteShell(dbConnection);

                    // Builds a remote cleanUpDisk command for this label on the dialog's server
                    // connection and runs it.
                    srs.makeCommandString("A", "cleanUpDisk", "", "", "", getPanel1().getLabel()
                        .getText(), "", "", "", "");

                    srs.callRemoteShel();
                    // remove Medium von Panel
                    if (mdiFather != null)
                    {
                        mdiFather.removeCurrentEntry();
                    }
                    else if (father == null)
                    {
                        if (treePanel != null)
                            treePanel.removeCurrentNode();
                        this.repaint();
                    }
                    else
                    {
                        try
                        {
                            father.removeCurrentEntry();
                        }
                        catch (Exception e)
                        {

                        }
                    }
                    // The dialog closes only after a confirmed deletion; refusals keep it open.
                    doDisposeAction();
                }
            }
            else
            {
                JXOptionPane.showMessageDialog(this,
                    LocalStrings.getString("MediaDialog.Dialog_Permission_denied_to_delete_media")
                        + text,
                    LocalStrings.getString("MediaDialog.Dialog_Media")
                        + getPanel1().getLabel().getText()
                        + LocalStrings.getString("MediaDialog.Dialog_Permission_denied"),
                    JXOptionPane.INFORMATION_MESSAGE);
            }
        }
        else
        {
            JXOptionPane
                .showMessageDialog(
                    this,
                    LocalStrings
                        .getString("MediaDialog.Dialog_Permission_denied_to_delete_media_it_is_still_in_drive")
                        + driveNum,
                    LocalStrings.getString("MediaDialog.Dialog_Media")
                        + getPanel1().getLabel().getText()
                        + LocalStrings.getString("MediaDialog.Dialog_Permission_denied"),
                    JXOptionPane.INFORMATION_MESSAGE);
        }
        // Reached on every path, so the wait cursor is always reset.
        Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    void cancel_actionPerformed(java.awt.event.ActionEvent event)
    {
        // Closes without writing anything, even if changed is set.
        doDisposeAction();
    }

    /**
     * Only the "eol" field is handled. newDate is parsed and set on the EOL field; a parse error
     * is printed and leaves the field as it was.
     */
    public void updateTextField(String whichField, String newDate)
    {
        String last = "";
        if (whichField.equals("eol"))
        {
            last = getPanel1().getEol().getText();
            if (newDate != last)
            {
                try
                {
                    getPanel1().getEol().setDate(DateUtils.varStrToDate(newDate));
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
            }
        } // bisher nur eine Stelle moeglich
    }

    /**
     * KeyEventhandler
     */
    static class SymKey
        extends java.awt.event.KeyAdapter
    {
        private final MediaDialog owner;

        SymKey(MediaDialog owner)
        {
            this.owner = owner;
        }

        /**
         * Dispatches a typed key to the handler of whichever watched field it came from.
         */
        @Override
		public void keyTyped(java.awt.event.KeyEvent event)
        {
            Object object = event.getSource();
            if (object == owner.getPanel1().getEol())
                owner.eol_keyTyped(event);
            if (object == owner.getPanel1().getSlot())
                owner.slot_keyTyped(event);
            if (object == owner.getPanel1().getLader())
                owner.lader_keyTyped(event);
            if (object == owner.getPanel2().getError())
                owner.error_keyTyped(event);
            if (object == owner.getPanel2().getKommentar())
                owner.kommentar_keyTyped(event);
            if (object == owner.getPanel2().getErrorDelta())
                owner.errorDelta_keyTyped(event);
            else if (object == owner.getPanel1().getBarcode())
                owner.barcode_keyTyped(event);
        }
    }

    void eol_keyTyped(java.awt.event.KeyEvent event)
    {
        changed = true;
    }

    void barcode_keyTyped(java.awt.event.KeyEvent event)
    {
        changed = true;
    }

    void slot_keyTyped(java.awt.event.KeyEvent event)
    {
        handleDigit_keyTyped(event);
    }

    void lader_keyTyped(java.awt.event.KeyEvent event)
    {
        handleDigit_keyTyped(event);
    }

    /**
     * StringControl.digitStringControl returns true for characters to reject; those are consumed
     * so they never reach the field, and only accepted characters set both change flags.
     */
    private void handleDigit_keyTyped(java.awt.event.KeyEvent event)
    {
        char c = event.getKeyChar();
        boolean invalidChar = StringControl.digitStringControl(c);

        if (invalidChar)
        {
            event.consume();
            return;
        }
        positionChanged = true;
        changed = true;
    }

    void error_keyTyped(java.awt.event.KeyEvent event)
    {
        changed = true;
    }

    void errorDelta_keyTyped(java.awt.event.KeyEvent event)
    {
        changed = true;
    }

    void kommentar_keyTyped(java.awt.event.KeyEvent event)
    {
        changed = true;
    }

    /**
     * ComboboxItem-Handler
     */
    class SymItem
        implements ItemListener
    {
        @Override
		public void itemStateChanged(ItemEvent event)
        {
            Object object = event.getSource();
            // Only the lock combo is handled here.
            if (object == MediaDialog.this.getPanel1().getSperrkz())
                sperrkz_itemStateChanged(event);
        }
    }

    void sperrkz_itemStateChanged(ItemEvent event)
    {
        // Only SELECTED events count, so the DESELECTED event for the previous entry does not also
        // set the flag.
        if (event.getStateChange() == ItemEvent.SELECTED)
        {
            changed = true;
        }
    }

    /**
     * WindowEvent-Handler
     */
    static class SymWindow
        extends java.awt.event.WindowAdapter
    {
        private final MediaDialog owner;

        SymWindow(MediaDialog owner)
        {
            this.owner = owner;
        }

        /**
         * Events are forwarded only when they come from the owning dialog.
         */
        @Override
		public void windowOpened(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            if (object == owner)
                owner.MediaDialog_windowOpened(event);
        }

        @Override
		public void windowClosing(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            if (object == owner)
                owner.MediaDialog_windowClosing(event);
        }
    }

    // Beim Öffnen den Fokus auf den Abbruch-Button setzen
    void MediaDialog_windowOpened(java.awt.event.WindowEvent event)
    {
        try
        {
            // Focus starts on Cancel; any failure to move it is ignored.
            this.Cancel.requestFocus();
        }
        catch (java.lang.Exception e)
        {}
    }

    // Schließen des Fensters wie Abbruch behandeln
    void MediaDialog_windowClosing(java.awt.event.WindowEvent event)
    {
        // Closing the window is handled like Cancel.
        doDisposeAction();
    }

    /**
     * Renders the split column of the saveset table.
     */
    public static class DividedTableCellRenderer
        extends JLabel
        implements TableCellRenderer
    {
        private static final long serialVersionUID = 8453049581540445211L;

        private final MediaDialog owner;

        public DividedTableCellRenderer(MediaDialog owner)
        {
            this.owner = owner;
        }

        @Override
		public Component getTableCellRendererComponent(final JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
        {
            // Colours follow the table's selection colours, so a selected row stays highlighted in
            // this column.
            if (isSelected)
            {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            }
            else
            {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            setFont(new Font("Tahoma", Font.PLAIN, 11));

            // null shows as empty text, while the placeholder " " and "0" show as the localized
            // "No". Any other value, such as "3", shows as that count followed by the localized
            // parts text.
            if (value == null)
            {
                setText("");
            }
            else if (value.equals(" ") || value.equals("0"))
            {
                setText(LocalStrings.getString("MediaDialog._No"));
            }
            else
            {
                setText(value.toString() + LocalStrings.getString("MediaDialog._Parts"));
            }

            // Opaque so the background colour chosen above is actually painted.
            setOpaque(true);
            return this;
        }
    }

    class SymChange
        implements ChangeListener
    {
        @Override
		public void stateChanged(ChangeEvent event)
        {
            Object object = event.getSource();
            // Reacts only to changes from this dialog's tabbed pane.
            if (object == MediaDialog.this.tabbedPane)
                tabbedPane_stateChanged(event);
        }
    }

    // Interaction für tabbedPane
    void tabbedPane_stateChanged(ChangeEvent event)
    {
        tabbedPane_stateChanged_Interaction1(event);
    }

    void tabbedPane_stateChanged_Interaction1(ChangeEvent event)
    {
        // Index 2 is the saveset tab; its rows are loaded the first time it is shown.
        if (tabbedPane.getSelectedIndex() == 2)
        {
            if (!isSavesetFilled)
                fillSavesetTable();
        }
    } // end of tabbedPane_stateChanged_Interaction1

    private void doDisposeAction()
    {
        try
        {
            // Bounds are saved before dispose so that a later dialog can restore them through
            // Placer.retrieveBounds in the constructor; any exception during closing is ignored.
            Placer.saveBounds(this);
            this.dispose();
        }
        catch (Exception ex)
        {}
    }

    String getCVSId()
    {
        return "$Id: MediaDialog.java,v 1.46 2008/12/10 15:20:54 jdoe Exp $";
    }

    public MediaDialogPanel1 getPanel1()
    {
        return panel1;
    }

    public MediaDialogPanel2 getPanel2()
    {
        return panel2;
    }

    public MediaDialogPanel3 getPanel3()
    {
        return panel3;
    }

    /**
     * Created on demand from the current connection, so the first call fixes which server the
     * dialog talks to until setServerConnection or setDataAccess replaces it.
     */
    public MediaDataAccess getDataAccess()
    {
        if (dataAccess == null)
        {
            dataAccess = new MediaDataAccess(getServerConnection());
        }

        return dataAccess;
    }

    public LocalDBConns getServerConnection()
    {
        return dbConnection;
    }

    /**
     * Clearing the cached access object makes the next getDataAccess call build one for the new
     * connection.
     */
    public void setServerConnection(LocalDBConns dbConnection)
    {
        this.dbConnection = dbConnection;
        setDataAccess(null); // Set to null to renew
    }

    /**
     * Replaces the cached access object; null makes the next getDataAccess call build a new one.
     */
    public void setDataAccess(MediaDataAccess dataAccess)
    {
        this.dataAccess = dataAccess;
    }
}
