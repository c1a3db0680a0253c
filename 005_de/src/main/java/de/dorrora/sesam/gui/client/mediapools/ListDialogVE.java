/*
 * A dialog frame that places a single-selection list of pool entries on the left, a LocationPanel
 * editor in the centre and a MainButtonPanel along the bottom. Each part is built lazily by its
 * getter, and initialize, called from the constructor, places them all in a BorderLayout content
 * pane. The list, its model, the editor and the button panel are exposed through protected
 * getters. Filling the model and reacting to selection or buttons therefore happens in subclasses
 * or code in the same package that works on those parts; this class only builds and arranges them.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class ListDialogVE extends JDialog {

    private static final long serialVersionUID = 1L;
    private JPanel jContentPane = null;
    private MainButtonPanel buttonPanel = null;
    private JList List = null;
    private LocationPanel locationPanel = null;
    private DefaultListModel listModel = null;
    private JScrollPane jScrollPane = null;
    private JPanel westPanel = null;
    private JLabel westLabel = null;
    private JPanel westPad = null;
    private JPanel southPad = null;
    private JPanel eastPanel = null;

    public ListDialogVE(Frame owner) {
        super(owner);
        initialize();
    }

    public ListDialogVE() {
        // A null owner is passed through to JDialog, and Swing then gives the dialog a shared
        // hidden owner frame.
        this(null);
    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize() {
        // The explicit 700x320 bounds fix the dialog size; the content pane's 640x280 preferred
        // size only matters if the dialog is packed.
        this.setBounds(new Rectangle(0, 0, 700, 320));
        this.setContentPane(getJContentPane());
    }

    /**
     * This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if (this.jContentPane == null) {
            this.jContentPane = new JPanel();
            this.jContentPane.setLayout(new BorderLayout());
            this.jContentPane.setSize(new Dimension(640, 280));
            this.jContentPane.setPreferredSize(new Dimension(640, 280));
            // Each BorderLayout region holds one component, so the four regions here plus the
            // sub-panels' own regions make up the whole layout.
            this.jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
            this.jContentPane.add(getLocationPanel(), BorderLayout.CENTER);
            this.jContentPane.add(getWestPanel(), BorderLayout.WEST);
            this.jContentPane.add(getEastPanel(), BorderLayout.EAST);
        }
        return this.jContentPane;
    }

    /**
     * This method initializes buttonPanel
     *
     * @return de.dorrora.sesam.gui.client.mediapools.MainButtonPanel
     */
    protected MainButtonPanel getButtonPanel() {
        if (this.buttonPanel == null) {
            this.buttonPanel = new MainButtonPanel();
            this.buttonPanel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
            // The delete button is taken out of the shared button panel right after it is built,
            // so this dialog shows only the remaining buttons. This only works if getDelete
            // returns the component the panel actually added.
            this.buttonPanel.remove(this.buttonPanel.getDelete());
        }
        return this.buttonPanel;
    }

    /**
     * This method initializes List
     *
     * @return javax.swing.JList
     */
    protected JList getList() {
        if (this.List == null) {
            this.List = new JList();
            // The list and getListModel share one DefaultListModel instance, so adding or removing
            // elements in the model updates the list directly.
            this.List.setModel(getListModel());
            this.List.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            // Only one entry can be selected at a time, so the selection is either empty or a
            // single pool.
            this.List.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
        return this.List;
    }

    /**
     * This method initializes locationPanel
     *
     * @return de.dorrora.sesam.gui.client.mediapools.LocationPanel
     */
    protected LocationPanel getLocationPanel() {
        if (this.locationPanel == null) {
            this.locationPanel = new LocationPanel();
            // The editor takes whatever centre space is left between the west list column, the
            // east spacer and the bottom buttons.
            this.locationPanel.setPreferredSize(new Dimension(640, 280));
        }
        return this.locationPanel;
    }

    /**
     * This method initializes listModel
     *
     * @return javax.swing.DefaultListModel
     */
    protected DefaultListModel getListModel() {
        if (this.listModel == null) {
            this.listModel = new DefaultListModel();

        }
        return this.listModel;
    }

    /**
     * This method initializes jScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPane() {
        if (this.jScrollPane == null) {
            this.jScrollPane = new JScrollPane();
            this.jScrollPane.setPreferredSize(new Dimension(120, 220));
            // The vertical bar is always shown, so the list column keeps the same width whether or
            // not the entries fill its height.
            this.jScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            this.jScrollPane.setViewportView(getList());
        }
        return this.jScrollPane;
    }

    /**
     * This method initializes westPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getWestPanel() {
        if (this.westPanel == null) {
            // westLabel is created only inside this getter, so it stays null until getWestPanel
            // has run.
            this.westLabel = new JLabel();
            this.westLabel.setText(LocalStrings.getString("MediaPoolDialog.Storage_Pools")); /* Storage Pools - STRING-TABLE */
            this.westLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_10));
            this.westLabel.setHorizontalTextPosition(SwingConstants.CENTER);
            this.westLabel.setOpaque(true);
            this.westLabel.setVerticalAlignment(SwingConstants.BOTTOM);
            this.westLabel.setHorizontalAlignment(SwingConstants.CENTER);
            this.westPanel = new JPanel();
            this.westPanel.setLayout(new BorderLayout());
            this.westPanel.add(this.westLabel, BorderLayout.NORTH);
            this.westPanel.add(getJScrollPane(), BorderLayout.CENTER);
            // Empty 16-pixel pads on the west and south sides of the list column, plus the
            // 16-pixel eastPanel on the dialog's east side, act as margins.
            this.westPanel.add(getWestPad(), BorderLayout.WEST);
            this.westPanel.add(getSouthPad(), BorderLayout.SOUTH);
        }
        return this.westPanel;
    }

    /**
     * This method initializes westPad
     *
     * @return javax.swing.JPanel
     */
    private JPanel getWestPad() {
        if (this.westPad == null) {
            this.westPad = new JPanel();
            this.westPad.setLayout(new GridBagLayout());
            this.westPad.setPreferredSize(new Dimension(16, 16));
        }
        return this.westPad;
    }

    /**
     * This method initializes southPad
     *
     * @return javax.swing.JPanel
     */
    private JPanel getSouthPad() {
        if (this.southPad == null) {
            this.southPad = new JPanel();
            this.southPad.setLayout(new GridBagLayout());
            this.southPad.setPreferredSize(new Dimension(16, 16));
        }
        return this.southPad;
    }

    /**
     * This method initializes eastPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getEastPanel() {
        if (this.eastPanel == null) {
            this.eastPanel = new JPanel();
            this.eastPanel.setLayout(new GridBagLayout());
            // Empty 16-pixel-wide spacer that keeps the editor away from the dialog's right edge.
            this.eastPanel.setPreferredSize(new Dimension(16, 16));

        }
        return this.eastPanel;
    }

}
