/*
 * Builds a one-row status bar for the message view: labelled fields for drives, interval and last
 * view date, a cyclic check box, a scrolling marquee, a grey read-only text field, an icon button
 * and a memory display. The constructor runs initialize and then customInit. initialize creates
 * the three labels directly and gets every other item it adds from a getter that builds it on the
 * first call and caches it in its field. The order of the add calls is the left-to-right order in
 * the bar. Callers in the package reach the controls through the same getters, so they get the
 * instances shown on screen.
 */
package de.dorrora.sesam.gui.client.message;

import com.jidesoft.status.ButtonStatusBarItem;
import com.jidesoft.status.LabelStatusBarItem;
import com.jidesoft.status.MemoryStatusBarItem;
import com.jidesoft.status.ResizeStatusBarItem;
import com.jidesoft.status.StatusBar;
import com.jidesoft.swing.MarqueePane;
import com.jidesoft.swing.StyledLabel;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

public class MessageStatusBar extends StatusBar {

    private static final long serialVersionUID = 9146211800992739092L;
    private LabelStatusBarItem labelDrives = null;
    private JTextField drives = null;
    private LabelStatusBarItem labelInterval = null;
    private JSpinner intervall = null;
    private LabelStatusBarItem labelLastView = null;
    private JTextField textFieldDate = null;
    /**
     * Package-visible; despite its name, it holds the styled label that the marquee scrolls, and
     * getMultilineLabelMarquee creates it.
     */
    StyledLabel textArea = null;
    private MarqueePane verticalMarqueeUp = null;
    private JTextField textFieldUpgradeLicenseExpirationDate = null;
    private JCheckBox cyclicCB = null;
    private MemoryStatusBarItem memoryStatusBarItem = null;
    private ButtonStatusBarItem buttonStatusBarItem = null;
    private ResizeStatusBarItem resizeStatusBarItem = null;

    /**
     * This method initializes memoryStatusBarItem
     *
     * @return com.jidesoft.status.MemoryStatusBarItem
     */
    public MemoryStatusBarItem getMemoryStatusBarItem() {
        if (memoryStatusBarItem == null) {
            memoryStatusBarItem = new MemoryStatusBarItem();
        }
        return memoryStatusBarItem;
    }

    /**
     * This method initializes buttonStatusBarItem
     *
     * @return com.jidesoft.status.ButtonStatusBarItem
     */
    public ButtonStatusBarItem getButtonStatusBarItem() {
        if (buttonStatusBarItem == null) {
            buttonStatusBarItem = new ButtonStatusBarItem();
            // The tooltip text is looked up by key once, when the button is first built.
            buttonStatusBarItem.setToolTipText(LocalStrings.getString("MessageView.Label_important_messages"));
            buttonStatusBarItem.setIcon(SesamIconsFactory.getImageIcon("/images/rss.png"));
            buttonStatusBarItem.setName("buttonStatusBarItem");
        }
        return buttonStatusBarItem;
    }

    /**
     * This method initializes resizeStatusBarItem
     *
     * @return com.jidesoft.status.ResizeStatusBarItem
     */
    public ResizeStatusBarItem getResizeStatusBarItem() {
        if (resizeStatusBarItem == null) {
            resizeStatusBarItem = new ResizeStatusBarItem();
            resizeStatusBarItem.setIcon(null);
        }
        return resizeStatusBarItem;
    }

    /**
     * This is the default constructor
     */
    public MessageStatusBar() {
        super();
        initialize();
        // customInit runs after initialize, so any code placed in it sees every item already built
        // and added.
        customInit();
    }

    private void customInit() {
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // The preferred size of 780 by 32 is what the bar asks of its parent; MessagePanel
        // replaces it after construction.
        this.setPreferredSize(new Dimension(780, 32));
        this.setSize(new Dimension(801, 32));
        // The three labels are created here rather than by getters, so they have no accessor and
        // exist only once initialize has run.
        labelLastView = new LabelStatusBarItem();
        labelLastView.setText(LocalStrings.getString("MessageView.Label_Last_view")); // Last view:
        labelLastView.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        labelInterval = new LabelStatusBarItem();
        labelInterval.setText(LocalStrings.getString("MessageView.Label_Interval_s")); // Interval (s)
        labelInterval.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        labelDrives = new LabelStatusBarItem();
        labelDrives.setText(LocalStrings.getString("MessageView.Label_Drives")); // Drives:
        labelDrives.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        labelDrives.setAlignment(JLabel.CENTER);

        // Every item is added as 'flexible' except the marquee, which gets 'vary'; in the status
        // bar's box layout the 'vary' item takes whatever width the others leave, so on a wide
        // window the marquee grows while the fields stay near their preferred widths.
        add(labelDrives,  "flexible");  // Drives:
        add(getDrives(), "flexible");
        add(labelInterval, "flexible"); // Interval (s)
        add(getIntervall(), "flexible");
        add(labelLastView, "flexible"); // Last view:
        add(getTextFieldDate(), "flexible");
        add(getCyclicCB(), "flexible");
        add(getVerticalMarqueeUp(), "vary");
        add(getTextFieldUpgradeLicenseExpirationDate(), "flexible");
        add(getButtonStatusBarItem(), "flexible");
        add(getMemoryStatusBarItem(), "flexible");
    }

    /**
     * This method initializes drives
     *
     * @return javax.swing.JTextField
     */
    JTextField getDrives() {
        if (drives == null) {
            drives = new JTextField();
            // Starts with '*' as its text until a caller replaces it through getDrives.
            drives.setText("*");
            drives.setBorder(null);
            // The size, preferred size and minimum size are all 44 by 22, so the layout cannot
            // squeeze the field below that; the interval, date and expiration fields follow the
            // same pattern with their own widths.
            drives.setSize(new Dimension(44, 22));
            drives.setPreferredSize(new Dimension(44, 22));
            drives.setMinimumSize(new Dimension(44, 22));
            drives.setHorizontalAlignment(JTextField.RIGHT);
            drives.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return drives;
    }

    /**
     * This method initializes intervall
     *
     * @return javax.swing.JSpinner
     */
    JSpinner getIntervall() {
        if (intervall == null) {
            // Built with the default number model, so it holds integers starting at 0 with no
            // bounds until a caller sets another model.
            intervall = new JSpinner();
            intervall.setBorder(null);
            intervall.setSize(new Dimension(64, 22));
            intervall.setPreferredSize(new Dimension(64, 22));
            intervall.setMinimumSize(new Dimension(64, 22));
            intervall.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return intervall;
    }

    /**
     * This method initializes textFieldDate
     *
     * @return javax.swing.JTextField
     */
    JTextField getTextFieldDate() {
        if (textFieldDate == null) {
            textFieldDate = new JTextField();
            textFieldDate.setBorder(null);
            textFieldDate.setSize(new Dimension(136, 22));
            textFieldDate.setPreferredSize(new Dimension(136, 22));
            textFieldDate.setMinimumSize(new Dimension(136, 22));
            textFieldDate.setHorizontalAlignment(JTextField.CENTER);
            textFieldDate.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return textFieldDate;
    }

    /**
     * This method initializes textArea
     *
     * @return com.jidesoft.swing.StyledLabel
     */
    public StyledLabel getMultilineLabelMarquee() {
        if (textArea == null) {
            textArea = new StyledLabel();
            // Line wrap lets longer text break into several lines inside the label that the
            // marquee moves.
            textArea.setLineWrap(true);
        }
        return textArea;
    }

    /**
     * This method initializes verticalMarqueeUp
     *
     * @return com.jidesoft.swing.MarqueePane
     */
    public MarqueePane getVerticalMarqueeUp() {
        if (verticalMarqueeUp == null) {

            // The marquee wraps the label from getMultilineLabelMarquee, so text set on that label
            // is what scrolls; it prefers 250 by 22 and uses a scroll amount of 1.
            verticalMarqueeUp = new MarqueePane(getMultilineLabelMarquee());
            verticalMarqueeUp.setScrollDirection(2);
            verticalMarqueeUp.setPreferredSize(new Dimension(250, 22));
            verticalMarqueeUp.setScrollAmount(1);
            verticalMarqueeUp.setStayPosition(14);
            // The 2 pixel empty border on each side leaves 246 by 18 of the preferred 250 by 22
            // for the scrolling text.
            verticalMarqueeUp.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        }
        return verticalMarqueeUp;
    }

    /**
     * This method initializes textFieldUpgradeLicenseExpirationDate
     *
     * @return javax.swing.JTextField
     */
    public JTextField getTextFieldUpgradeLicenseExpirationDate() {
        if (textFieldUpgradeLicenseExpirationDate == null) {
            textFieldUpgradeLicenseExpirationDate = new JTextField();
            textFieldUpgradeLicenseExpirationDate.setBorder(null);
            textFieldUpgradeLicenseExpirationDate.setSize(new Dimension(240, 22));
            textFieldUpgradeLicenseExpirationDate.setPreferredSize(new Dimension(240, 22));
            textFieldUpgradeLicenseExpirationDate.setMinimumSize(new Dimension(240, 22));
            textFieldUpgradeLicenseExpirationDate.setHorizontalAlignment(JTextField.CENTER);
            textFieldUpgradeLicenseExpirationDate.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            // Grey, transparent and not editable, so it serves as a display line whose text
            // callers set through the public getter.
            textFieldUpgradeLicenseExpirationDate.setForeground(Color.gray);
            textFieldUpgradeLicenseExpirationDate.setOpaque(false);
            textFieldUpgradeLicenseExpirationDate.setEditable(false);
        }
        return textFieldUpgradeLicenseExpirationDate;
    }

    /**
     * This method initializes cyclicCB
     *
     * @return javax.swing.JCheckBox
     */
    JCheckBox getCyclicCB() {
        if (cyclicCB == null) {
            cyclicCB = new JCheckBox();
            cyclicCB.setText(LocalStrings.getString("MessageView.Checkbox_Cyclic")); // Cyclic
            // Mnemonic Z lets the keyboard toggle the box with the platform's mnemonic modifier
            // whatever the localized text says; if the text has no Z, no letter is underlined.
            cyclicCB.setMnemonic(KeyEvent.VK_Z);
            cyclicCB.setPreferredSize(new Dimension(70, 20));
            cyclicCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return cyclicCB;
    }
}
