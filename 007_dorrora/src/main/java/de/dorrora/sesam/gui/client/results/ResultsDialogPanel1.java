/*
 * Lays out a results summary on a 516 by 380 null-layout panel. It has right-aligned captions at x
 * 127 with read-only fields at x 265, a scrolling list of used labels, a scrolling read-only
 * message pane, an image button on the left and a hidden client number row. The constructor nulls
 * the fields, and initialize creates the captions and pulls every other component through lazy
 * getters while adding them. customInit then gives the message pane a text field border and puts
 * the image on the button. The getters are package-private, so code in the same package reaches
 * the same instances that are on the panel and fills them in.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

/**
 * Captions span x 127 to 247. Fields start 18 pixels later at 265 and are 240 wide, ending at 505,
 * which leaves 11 pixels of the 516 pixel width.
 */
public class ResultsDialogPanel1 extends JPanel {
    private static final long serialVersionUID = -3325814623129034099L;

    private JTextField fdi_typTField;
    private JLabel fdi_typLabel;
    private JTextField lbl_cntTField;
    private JLabel lbl_cntLabel;
    private JTextField client_idTField;
    private JLabel client_idLabel;
    private JTextField savesetTField;
    private JLabel savesetLabel;
    private JTextField blocksTField;
    private JLabel blocksLabel;
    private JButton mediaBitmap1;
    private JLabel msgLabel;
    private JLabel mediaPoolLabel;
    private JTextField mediaPoolTField;
    /**
     * Caption for the used labels list, placed beside labelScrollPane at y 181.
     */
    private JLabel label;
    /**
     * Scroll pane that holds msgTPane; it is created in getP.
     */
    private JScrollPane p;
    private JTextPane msgTPane;
    private JScrollPane labelScrollPane;
    private JList labelList;
    private JLabel throughputLabel;
    private JTextField throughputTField;

    /**
     * Nulling lets each lazy getter build its component on the first call. initialize reaches
     * every getter through add, getP reaches getMsgTPane and getLabelScrollPane reaches
     * getLabelList, so no component field is null after construction.
     */
    public ResultsDialogPanel1() {
        super();

        fdi_typTField = null;
        fdi_typLabel = null;
        lbl_cntTField = null;
        lbl_cntLabel = null;
        client_idTField = null;
        client_idLabel = null;
        savesetTField = null;
        savesetLabel = null;
        blocksTField = null;
        blocksLabel = null;
        mediaBitmap1 = null;
        msgLabel = null;
        mediaPoolLabel = null;
        mediaPoolTField = null;
        label = null;
        p = null;
        msgTPane = null;
        labelScrollPane = null;
        labelList = null;
        throughputLabel = null;
        throughputTField = null;

        initialize();
        customInit();
    }

    /**
     * Copying the border of a new JTextField makes the message pane match the other read-only
     * fields, and getP removes the scroll pane's own border so only this one is drawn. The image
     * comes from the path /images/resultsdialog.gif through SesamIconsFactory.
     */
    private void customInit() {
        getMsgTPane().setBorder(new JTextField().getBorder());
        ImageIcon bmp = SesamIconsFactory.getImageIcon("/images/resultsdialog.gif");
        getMediaBitmap1().setIcon(bmp);
    }

    /**
     * Captions get the 11 point plain SepFont.DEFAULT_NAME font, right alignment and a
     * LocalStrings text. The rows are savesetLabel at y 10, fdi_typLabel at 34 and mediaPoolLabel
     * at 58, then after a gap lbl_cntLabel at 95, blocksLabel at 119 and throughputLabel at 143,
     * each 24 pixels apart.
     */
    private void initialize() {
        throughputLabel = new JLabel();
        throughputLabel.setBounds(new Rectangle(127, 143, 120, 21));
        throughputLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        throughputLabel.setText(LocalStrings.getString("ResultsDialog.Label_Throughput")); //$NON-NLS-1$
        throughputLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        label = new JLabel();
        label.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        // setSize plus setLocation gives the same bounds as setBounds(127, 181, 120, 21); the null
        // layout uses only these bounds.
        label.setSize(new Dimension(120, 21));
        label.setLocation(new Point(127, 181));
        label.setText(LocalStrings.getString("ResultsDialog.Label_Used_labels")); //$NON-NLS-1$
        mediaPoolLabel = new JLabel();
        mediaPoolLabel.setBounds(new Rectangle(127, 58, 120, 21));
        mediaPoolLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        mediaPoolLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        mediaPoolLabel.setText(LocalStrings.getString("ResultsDialog.Label_Media_pool")); //$NON-NLS-1$
        msgLabel = new JLabel();
        // The message caption uses the narrower left column (x 9, width 100), since the message
        // pane beside it starts at x 127 and spans both right columns.
        msgLabel.setBounds(new Rectangle(9, 258, 100, 21));
        msgLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        msgLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        msgLabel.setText(LocalStrings.getString("ResultsDialog.Label_Message")); //$NON-NLS-1$
        blocksLabel = new JLabel();
        blocksLabel.setBounds(new Rectangle(127, 119, 120, 21));
        blocksLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        blocksLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        blocksLabel.setText(LocalStrings.getString("ResultsDialog.Label_Size")); //$NON-NLS-1$
        savesetLabel = new JLabel();
        savesetLabel.setBounds(new Rectangle(127, 10, 120, 21));
        savesetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        savesetLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        savesetLabel.setText(LocalStrings.getString("ResultsDialog.Label_Saveset")); //$NON-NLS-1$
        client_idLabel = new JLabel();
        client_idLabel.setBounds(new Rectangle(9, 286, 100, 21));
        client_idLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        client_idLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        client_idLabel.setText(LocalStrings.getString("ResultsDialog.Label_Client_num")); //$NON-NLS-1$
        // This caption is created hidden and has no getter, while its field is created hidden too
        // but is reachable through getClient_idTField.
        client_idLabel.setVisible(false);
        lbl_cntLabel = new JLabel();
        lbl_cntLabel.setBounds(new Rectangle(127, 95, 120, 21));
        lbl_cntLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        lbl_cntLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_cntLabel.setText(LocalStrings.getString("ResultsDialog.Label_Media_number")); //$NON-NLS-1$
        fdi_typLabel = new JLabel();
        fdi_typLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        fdi_typLabel.setSize(new Dimension(120, 21));
        fdi_typLabel.setLocation(new Point(127, 34));
        // The preferred size does not affect placement under the null layout; only the size and
        // location set above count.
        fdi_typLabel.setPreferredSize(new Dimension(120, 21));
        fdi_typLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        fdi_typLabel.setText(LocalStrings.getString("ResultsDialog.Label_Type")); //$NON-NLS-1$
        // With the null layout, setSize holds only when no parent layout manager resizes the
        // panel. An enclosing layout reads the preferred size of 516 x 380 instead.
        this.setSize(516, 380);
        this.setLayout(null);
        // Sets the font of the panel itself; the captions, the button and the list set the same
        // font on themselves.
        setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        setPreferredSize(new Dimension(516, 380));
        this.add(fdi_typLabel, null);
        this.add(getFdi_typTField(), null);
        this.add(lbl_cntLabel, null);
        this.add(getLbl_cntTField(), null);
        this.add(client_idLabel, null);
        this.add(getClient_idTField(), null);
        this.add(savesetLabel, null);
        this.add(getSavesetTField(), null);
        this.add(blocksLabel, null);
        this.add(getBlocksTField(), null);
        this.add(getMediaBitmap1(), null);
        this.add(msgLabel, null);
        this.add(mediaPoolLabel, null);
        this.add(getMediaPoolTField(), null);
        this.add(label, null);
        this.add(getP(), null);
        this.add(getLabelScrollPane(), null);
        this.add(throughputLabel, null);
        this.add(getThroughputTField(), null);
    }

    JTextField getFdi_typTField() {
        // The first call builds a read-only field at y 34 beside fdi_typLabel and later calls
        // return it, so text set by callers lands on the field that is shown.
        if (fdi_typTField == null) {
            fdi_typTField = new JTextField();
            fdi_typTField.setBounds(new Rectangle(265, 34, 240, 21));
            fdi_typTField.setEditable(false);
        }
        return fdi_typTField;
    }

    JTextField getLbl_cntTField() {
        if (lbl_cntTField == null) {
            lbl_cntTField = new JTextField();
            lbl_cntTField.setBounds(new Rectangle(265, 95, 240, 21));
            lbl_cntTField.setEditable(false);
        }
        return lbl_cntTField;
    }

    JTextField getClient_idTField() {
        if (client_idTField == null) {
            client_idTField = new JTextField();
            // Sits under the hidden caption at y 311 in the left column. It is created invisible,
            // so text set on it shows only once it is made visible.
            client_idTField.setBounds(new Rectangle(9, 311, 100, 21));
            client_idTField.setEditable(false);
            client_idTField.setVisible(false);
        }
        return client_idTField;
    }

    JTextField getSavesetTField() {
        if (savesetTField == null) {
            savesetTField = new JTextField();
            savesetTField.setBounds(new Rectangle(265, 10, 240, 21));
            savesetTField.setEditable(false);
        }
        return savesetTField;
    }

    JTextField getBlocksTField() {
        if (blocksTField == null) {
            blocksTField = new JTextField();
            blocksTField.setBounds(new Rectangle(265, 119, 240, 21));
            blocksTField.setEditable(false);
        }
        return blocksTField;
    }

    private JButton getMediaBitmap1() {
        // Builds the image button with the text mediaBitmap, the panel font and no painted border.
        // setIcon in customInit adds the icon without clearing this text.
        if (mediaBitmap1 == null) {
            mediaBitmap1 = new JButton();
            mediaBitmap1.setBounds(new Rectangle(9, 12, 111, 220));
            mediaBitmap1.setText("mediaBitmap"); //$NON-NLS-1$
            mediaBitmap1.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            mediaBitmap1.setBorderPainted(false);
        }
        return mediaBitmap1;
    }

    JTextField getMediaPoolTField() {
        if (mediaPoolTField == null) {
            mediaPoolTField = new JTextField();
            mediaPoolTField.setBounds(new Rectangle(265, 58, 240, 21));
            mediaPoolTField.setEditable(false);
        }
        return mediaPoolTField;
    }

    private JScrollPane getP() {
        // The message scroll pane spans x 127 to 505 and y 258 to 353, so longer messages scroll
        // inside its 95 pixel height. Its border is removed because customInit gives msgTPane a
        // text field border. Its view, msgTPane, is created here on first call through
        // getMsgTPane.
        if (p == null) {
            p = new JScrollPane();
            p.setBounds(new Rectangle(127, 258, 378, 95));
            p.setBorder(null);
            p.setViewportView(getMsgTPane());
        }
        return p;
    }

    JTextPane getMsgTPane() {
        // Read-only styled text pane; callers reach it only through this getter, and getP places
        // the same instance in the scroll pane.
        if (msgTPane == null) {
            msgTPane = new JTextPane();
            msgTPane.setEditable(false);
        }
        return msgTPane;
    }

    private JScrollPane getLabelScrollPane() {
        // Gives the used labels list a 68 pixel tall scrolled area from y 181 to 249, ending above
        // the message row at 258; entries beyond that height scroll.
        if (labelScrollPane == null) {
            labelScrollPane = new JScrollPane();
            labelScrollPane.setBounds(new Rectangle(265, 181, 240, 68));
            labelScrollPane.setViewportView(getLabelList());
        }
        return labelScrollPane;
    }

    JList getLabelList() {
        // Created without data, so the list starts empty until callers fill it through this
        // getter.
        if (labelList == null) {
            labelList = new JList();
            labelList.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        }
        return labelList;
    }

    JTextField getThroughputTField() {
        // Throughput field at y 143 beside throughputLabel, the last of the upper rows; created
        // once and read-only.
        if (throughputTField == null) {
            throughputTField = new JTextField();
            throughputTField.setBounds(new Rectangle(265, 143, 240, 21));
            throughputTField.setEditable(false);
        }
        return throughputTField;
    }
}
