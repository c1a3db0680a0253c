/*
 * Builds a Swing panel that shows a readcheck state and message above a sortable table of
 * completed readchecks. The constructor runs initialize, which makes the two caption labels and
 * then asks for the center panel. Each lazy getter builds its component on the first call, stores
 * it in its field and returns that instance afterwards. Because getPanelReadcheck adds the caption
 * label fields directly, those labels must already exist when the center panel is built. The
 * package-visible getters hand other code the very instances placed in the layout, so values set
 * through them show up on screen.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.swing.table.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class MediaDialogPanel4 extends JPanel {

    ImageIcons imageIcons = ImageIcons.getInstance();
    ImageIcon buttonIcon = new ImageIcon(imageIcons.getImage("arrowdown"));
    ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("mediadialog"));
    private static final long serialVersionUID = 1L;
    /**
     * Unlike the other components, the two caption labels are created in initialize rather than by
     * a lazy getter.
     */
    private JLabel labelReadcheckMessage = null;
    private JLabel labelReadcheckState = null;
    private JLabel readcheckState = null;
    private JTextField readcheckMessage = null;
    private JPanel panelReadcheck = null;
    private JScrollPane scrollPane = null;
    private ToolTipSortableTable readCheckTable = null;
    private JPanel panelButtons = null;
    private JPanel panelCenter = null;
    private JPanel panelTable = null;

    public MediaDialogPanel4() {
        super();
        initialize();
        customInit();
    }

    private void customInit() {

    }

    /**
     * This method initializes this
     *
     */
    private void initialize() {
        // Both labels are created before getPanelCenter runs at the end of this method; otherwise
        // getPanelReadcheck would add null fields.
        labelReadcheckState = new JLabel();
        labelReadcheckState.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        // Bounds matter because panelReadcheck has no layout manager. Captions sit at x=15 and
        // values at x=102, on rows y=24 and y=48.
        labelReadcheckState.setBounds(new Rectangle(15, 24, 79, 21));
        labelReadcheckState.setText(LocalStrings.getString("MediaDialog.Label_State"));
        labelReadcheckMessage = new JLabel();
        labelReadcheckMessage.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        labelReadcheckMessage.setBounds(new Rectangle(15, 48, 79, 21));
        labelReadcheckMessage.setText(LocalStrings.getString("MediaDialog.Label_Message"));
        this.setSize(485, 287);
        this.setLayout(new BorderLayout());
        // The center panel fills the whole BorderLayout, so this panel's content is entirely the
        // tree built by getPanelCenter.
        this.add(getPanelCenter(), BorderLayout.CENTER);
    }

    /**
     * The first call creates the label for the state value, and later calls return the same
     * instance that sits in panelReadcheck.
     */
    JLabel getReadcheckState() {
        if (readcheckState == null) {
            readcheckState = new JLabel();
            readcheckState.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            readcheckState.setBounds(new Rectangle(102, 24, 225, 21));
            readcheckState.setRequestFocusEnabled(false);
        }
        return readcheckState;
    }

    /**
     * The message is shown in a read-only text field, which does not take focus through a mouse
     * request.
     */
    JTextField getReadcheckMessage() {
        if (readcheckMessage == null) {
            readcheckMessage = new JTextField();
            readcheckMessage.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            readcheckMessage.setBounds(new Rectangle(102, 48, 365, 21));
            readcheckMessage.setRequestFocusEnabled(false);
            readcheckMessage.setEditable(false);
        }
        return readcheckMessage;
    }

    /**
     * This method initializes panelReadcheck
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPanelReadcheck() {
        if (panelReadcheck == null) {
            panelReadcheck = new JPanel();
            // With a null layout each child keeps its own bounds. A height of 78 covers the second
            // row, which ends at 48+21=69.
            panelReadcheck.setLayout(null);
            panelReadcheck.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MediaDialog.Label_State_readcheck"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), new Color(51, 51, 51)));
            // In the NORTH slot only the preferred height of 78 counts, and the width is stretched
            // to the parent's width.
            panelReadcheck.setPreferredSize(new java.awt.Dimension(90, 78));
            panelReadcheck.add(labelReadcheckState, null);
            panelReadcheck.add(labelReadcheckMessage, null);
            panelReadcheck.add(getReadcheckState(), null);
            panelReadcheck.add(getReadcheckMessage(), null);
        }
        return panelReadcheck;
    }

    /**
     * This method initializes scrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane();
            // The table sits in a scroll pane so its header is shown and its rows can scroll.
            scrollPane.setViewportView(getReadCheckTable());
        }
        return scrollPane;
    }

    /**
     * This method initializes readCheckTable
     *
     * @return de.dorrora.swing.table.ToolTipSortableTable
     */
    ToolTipSortableTable getReadCheckTable() {
        if (readCheckTable == null) {
            readCheckTable = new ToolTipSortableTable();
            readCheckTable.setName("mediaTable");
            // The installer adds a header popup menu with auto-resize and column-chooser entries
            // to the table.
            TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(readCheckTable);
            installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
            installer.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());
        }
        return readCheckTable;
    }

    /**
     * This method initializes panelButtons
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPanelButtons() {
        if (panelButtons == null) {
            FlowLayout flowLayout = new FlowLayout();
            flowLayout.setAlignment(FlowLayout.CENTER);
            panelButtons = new JPanel();
            panelButtons.setMinimumSize(new java.awt.Dimension(12, 12));
            // Nothing is added to this panel here, so in the SOUTH slot it takes up a 12-pixel
            // strip.
            panelButtons.setPreferredSize(new java.awt.Dimension(12, 12));
            panelButtons.setLayout(flowLayout);
        }
        return panelButtons;
    }

    /**
     * This method initializes panelCenter
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPanelCenter() {
        if (panelCenter == null) {
            panelCenter = new JPanel();
            panelCenter.setLayout(new BorderLayout());
            // The table panel in CENTER gets the remaining height. At the initial size of 287 that
            // is 287-78-12=197 pixels before borders.
            panelCenter.add(getPanelReadcheck(), BorderLayout.NORTH);
            panelCenter.add(getPanelButtons(), BorderLayout.SOUTH);
            panelCenter.add(getPanelTable(), BorderLayout.CENTER);
        }
        return panelCenter;
    }

    /**
     * This method initializes panelTable
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPanelTable() {
        if (panelTable == null) {
            panelTable = new JPanel();
            panelTable.setLayout(new BorderLayout());
            // The titled border uses the same font and grey as the readcheck panel's border.
            panelTable.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MediaDialog.Label_Done_readchecks"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), new Color(51, 51, 51)));
            panelTable.add(getScrollPane(), BorderLayout.CENTER);
        }
        return panelTable;
    }

}
