/*
 * Builds a Swing panel that shows a notification: a header, the time it happened and was
 * presented, an HTML message, and four radio choices for how to handle it. Each component is
 * created on the first call to its getter and cached in its field, and the constructor calls these
 * getters while placing the components in a GridBagLayout. The protected and package-private
 * getters let other code fill the timestamp labels and message and read the selected choice and
 * resubmission date. The panel listens to all four radio buttons, which share one ButtonGroup, so
 * picking "later" enables the date chooser. It also listens to the message pane and passes
 * activated links to an external browser component.
 */
package de.dorrora.sesam.gui.client.notification;

import de.dorrora.sesam.common.date.DateFormats;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.SubSectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * One instance is both the hyperlink listener for the message pane and the item listener for every
 * radio button.
 */
public class DefaultNotificationPanel extends JPanel implements HyperlinkListener, ItemListener {

	private static final long serialVersionUID = 117433831618682242L;

	/**
	 * All component fields stay null until their getter first runs; code should go through the
	 * getters, never the fields.
	 */
	private SubSectionHeaderLabel urgentNotification;

    private JLabel reportsAnError;

    private JTextPane orderToContinue;

    private JScrollPane scrollPane;

    private JEditorPane editorPaneMessageText;

    private JRadioButton btnAccept;

    private JRadioButton btnLater;

    private JRadioButton btnDismiss;

    private JRadioButton btnResolve;

    private ButtonGroup buttonGroup;

    /**
     * Day chooser for resubmission, enabled only while the "later" button is selected.
     */
    private MinMaxDateSpinnerComboBox resubmissionDateSpinnerCB;

    private SepLabel resubmissionDate;

    private JLabel happenedAt;

    /**
     * Empty value label to the right of the "happened at" caption; other code fills it through the
     * package-private getter.
     */
    private JLabel happenedAtDateTime;

    private JLabel presentedAt;

    /**
     * Empty value label beside the "presented at" caption, filled the same way as
     * happenedAtDateTime.
     */
    private JLabel presentedAtDateTime;

    /**
     * Create the panel.
     */
    public DefaultNotificationPanel() {
        BorderLayout borderLayout = new BorderLayout();
        setLayout(borderLayout);

        JPanel panel = UIFactory.createJPanel();
        add(panel, BorderLayout.CENTER);
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Columns 0 and 4 are 5 px margins and column 1 is a 15 px indent used only by the header.
        // Column 3 has the only non-zero weight, so it takes all extra width. The trailing
        // Double.MIN_VALUE entries belong to the extra column and row after the last used ones.
        gridBagLayout.columnWidths = new int[] { 5, 15, 0, 0, 5, 0 };
        gridBagLayout.rowHeights = new int[] { 5, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0, 10, 5, 0 };
        gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
        // Only row 6, the message scroll pane, has weight, so the message area grows vertically
        // while every other row keeps its preferred height.
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                Double.MIN_VALUE };
        panel.setLayout(gridBagLayout);

        // The header starts at gridx 1 and spans three columns, so it begins one indent left of
        // the content rows, which start at column 2.
        urgentNotification = UIFactory.createSubSectionHeaderLabel(I18n.get("NotificationPanel.Label.UrgentNotification"));

        GridBagConstraints gbc_urgentNotification = new GridBagConstraints();
        gbc_urgentNotification.gridwidth = 3;
        gbc_urgentNotification.fill = GridBagConstraints.BOTH;
        gbc_urgentNotification.insets = new Insets(0, 0, 5, 5);
        gbc_urgentNotification.gridx = 1;
        gbc_urgentNotification.gridy = 1;
        panel.add(urgentNotification, gbc_urgentNotification);

        GridBagConstraints gbc_reportsAnError = new GridBagConstraints();
        gbc_reportsAnError.fill = GridBagConstraints.BOTH;
        gbc_reportsAnError.insets = new Insets(5, 0, 5, 5);
        gbc_reportsAnError.gridwidth = 2;
        gbc_reportsAnError.gridx = 2;
        gbc_reportsAnError.gridy = 2;
        // Calling the getters here is what creates each component; the add order does not affect
        // placement, because every component has explicit gridx and gridy values.
        panel.add(getReportsAnError(), gbc_reportsAnError);

        GridBagConstraints gbc_lblOccurredAt = new GridBagConstraints();
        gbc_lblOccurredAt.fill = GridBagConstraints.BOTH;
        gbc_lblOccurredAt.insets = new Insets(5, 0, 5, 5);
        gbc_lblOccurredAt.gridx = 2;
        gbc_lblOccurredAt.gridy = 3;
        panel.add(getHappenedAt(), gbc_lblOccurredAt);

        GridBagConstraints gbc_happenedAtDateTime = new GridBagConstraints();
        gbc_happenedAtDateTime.fill = GridBagConstraints.BOTH;
        gbc_happenedAtDateTime.insets = new Insets(5, 0, 5, 5);
        gbc_happenedAtDateTime.gridx = 3;
        gbc_happenedAtDateTime.gridy = 3;
        panel.add(getHappenedAtDateTime(), gbc_happenedAtDateTime);

        GridBagConstraints gbc_presentedAt = new GridBagConstraints();
        gbc_presentedAt.fill = GridBagConstraints.BOTH;
        gbc_presentedAt.insets = new Insets(0, 0, 10, 5);
        gbc_presentedAt.gridx = 2;
        gbc_presentedAt.gridy = 4;
        panel.add(getPresentedAt(), gbc_presentedAt);

        GridBagConstraints gbc_presentedAtDateTime = new GridBagConstraints();
        gbc_presentedAtDateTime.fill = GridBagConstraints.BOTH;
        gbc_presentedAtDateTime.insets = new Insets(0, 0, 10, 5);
        gbc_presentedAtDateTime.gridx = 3;
        gbc_presentedAtDateTime.gridy = 4;
        panel.add(getPresentedAtDateTime(), gbc_presentedAtDateTime);

        GridBagConstraints gbc_orderToContinue = new GridBagConstraints();
        gbc_orderToContinue.fill = GridBagConstraints.BOTH;
        gbc_orderToContinue.insets = new Insets(0, 0, 5, 5);
        gbc_orderToContinue.gridwidth = 2;
        gbc_orderToContinue.gridx = 2;
        gbc_orderToContinue.gridy = 5;
        panel.add(getOrderToContinue(), gbc_orderToContinue);

        GridBagConstraints gbc_scrollPane = new GridBagConstraints();
        gbc_scrollPane.fill = GridBagConstraints.BOTH;
        gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
        gbc_scrollPane.gridwidth = 2;
        gbc_scrollPane.gridx = 2;
        gbc_scrollPane.gridy = 6;
        panel.add(getScrollPane(), gbc_scrollPane);

        GridBagConstraints gbc_btnAccept = new GridBagConstraints();
        gbc_btnAccept.fill = GridBagConstraints.BOTH;
        gbc_btnAccept.insets = new Insets(0, 0, 5, 5);
        gbc_btnAccept.gridwidth = 2;
        gbc_btnAccept.gridx = 2;
        gbc_btnAccept.gridy = 7;
        panel.add(getBtnAccept(), gbc_btnAccept);

        GridBagConstraints gbc_btnLater = new GridBagConstraints();
        gbc_btnLater.fill = GridBagConstraints.BOTH;
        gbc_btnLater.insets = new Insets(0, 0, 5, 5);
        gbc_btnLater.gridwidth = 2;
        gbc_btnLater.gridx = 2;
        gbc_btnLater.gridy = 8;
        panel.add(getBtnLater(), gbc_btnLater);

        GridBagConstraints gbc_resubmissionDate = new GridBagConstraints();
        gbc_resubmissionDate.fill = GridBagConstraints.BOTH;
        gbc_resubmissionDate.insets = new Insets(0, 0, 5, 5);
        gbc_resubmissionDate.gridx = 2;
        gbc_resubmissionDate.gridy = 9;
        panel.add(getResubmissionDate(), gbc_resubmissionDate);

        GridBagConstraints gbc_resubmissionDateSpinnerCB = new GridBagConstraints();
        gbc_resubmissionDateSpinnerCB.fill = GridBagConstraints.BOTH;
        gbc_resubmissionDateSpinnerCB.insets = new Insets(0, 0, 5, 5);
        gbc_resubmissionDateSpinnerCB.gridx = 3;
        gbc_resubmissionDateSpinnerCB.gridy = 9;
        panel.add(getResubmissionDateSpinnerCB(), gbc_resubmissionDateSpinnerCB);

        GridBagConstraints gbc_btnResolve = new GridBagConstraints();
        gbc_btnResolve.insets = new Insets(0, 0, 5, 5);
        gbc_btnResolve.fill = GridBagConstraints.BOTH;
        gbc_btnResolve.gridx = 2;
        gbc_btnResolve.gridy = 10;
        panel.add(getBtnResolve(), gbc_btnResolve);

        GridBagConstraints gbc_btnDissmiss = new GridBagConstraints();
        gbc_btnDissmiss.insets = new Insets(0, 0, 5, 5);
        gbc_btnDissmiss.fill = GridBagConstraints.BOTH;
        gbc_btnDissmiss.gridx = 2;
        gbc_btnDissmiss.gridy = 11;
        panel.add(getBtnDismiss(), gbc_btnDissmiss);

        // Accept is selected before its item listener is attached, so itemStateChanged never ran
        // for the initial state. These calls put the date controls into the disabled state that
        // matches Accept.
        getResubmissionDate().setEnabled(false);
        getResubmissionDateSpinnerCB().setEnabled(false);
    }

    /**
     * Bold label coloured with the look-and-feel key used for sub-section headers.
     */
    private JLabel getReportsAnError() {
        if (reportsAnError == null) {
            reportsAnError = UIFactory.createJLabel(I18n.get("NotificationPanel.Label.ReportsAnError"));
            FontUtils.applyDerivedFont(reportsAnError,
                    Font.BOLD);
            reportsAnError.setForeground(UIManager.getColor("Sesam.SubSectionHeaderLabel.foreground"));
        }
        return reportsAnError;
    }

    /**
     * Read-only text pane given the label background so it reads as wrapping label text. The
     * 100x35 minimum keeps GridBagLayout from shrinking it to nothing when space is tight.
     */
    private JTextPane getOrderToContinue() {
        if (orderToContinue == null) {
            orderToContinue = UIFactory.createJTextPane();
            orderToContinue.setEditable(false);
            orderToContinue.setText(I18n.get("NotificationPanel.Message.OrderToContinue"));
            orderToContinue.setMinimumSize(new Dimension(100, 35));
            orderToContinue.setOpaque(true);
            orderToContinue.setBackground(UIManager.getColor("Label.background"));
        }
        return orderToContinue;
    }

    private JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = UIFactory.createJScrollPane();
            scrollPane.setViewportView(getEditorPaneMessageText());
        }
        return scrollPane;
    }

    /**
     * The pane must stay non-editable, because Swing's HTML kit fires hyperlink events only when
     * the pane is not editable. Its links are delivered to hyperlinkUpdate.
     */
    protected JEditorPane getEditorPaneMessageText() {
        if (editorPaneMessageText == null) {
            editorPaneMessageText = UIFactory.createJEditorPane();
            editorPaneMessageText.setEditable(false);
            editorPaneMessageText.setText("<message text>");
            editorPaneMessageText.setContentType("text/html");
            editorPaneMessageText.addHyperlinkListener(this);
        }
        return editorPaneMessageText;
    }

    /**
     * Accept is the default choice. The shared ButtonGroup keeps at most one of the four buttons
     * selected.
     */
    protected JRadioButton getBtnAccept() {
        if (btnAccept == null) {
            btnAccept = UIFactory.createJRadioButton(I18n.get("NotificationPanel.Label.Accept"));
            btnAccept.setSelected(true);
            getButtonGroup().add(btnAccept);
            btnAccept.addItemListener(this);
        }
        return btnAccept;
    }

    protected JRadioButton getBtnLater() {
        if (btnLater == null) {
            btnLater = UIFactory.createJRadioButton(I18n.get("NotificationPanel.Label.Later"));
            getButtonGroup().add(btnLater);
            btnLater.addItemListener(this);
        }
        return btnLater;
    }

    protected JRadioButton getBtnResolve() {
    	if (btnResolve == null) {
    		btnResolve = UIFactory.createJRadioButton(I18n.get("NotificationPanel.Label.Resolve"));
    		getButtonGroup().add(btnResolve);
    		btnResolve.addItemListener(this);
    	}
    	return btnResolve;
    }

    protected JRadioButton getBtnDismiss() {
        if (btnDismiss == null) {
            btnDismiss = UIFactory.createJRadioButton(I18n.get("NotificationPanel.Label.Dismiss"));
            getButtonGroup().add(btnDismiss);
            btnDismiss.addItemListener(this);
        }
        return btnDismiss;
    }

    /**
     * This single group is shared by all four radio buttons. Whichever button getter runs first
     * creates it.
     */
    private ButtonGroup getButtonGroup() {
        if (buttonGroup == null) {
            buttonGroup = new ButtonGroup();
        }
        return buttonGroup;
    }

    /**
     * Only ACTIVATED events (clicks) open the URL; ENTERED and EXITED hover events are ignored.
     * The link target is passed as a string.
     */
    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e != null) {
            if (HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
                DockablePanelFactory.createComponentExternalBrowser(null, null, e.getURL().toString(), (String[]) null);
            }
        }
    }

    /**
     * The earliest allowed date is one day after the date HumanDate.getDate gives for now, and it
     * is also the initial value. Calendar rolls the month and year over, so the 31st of December
     * yields the 1st of January. Time display and the today and none buttons are turned off.
     */
    MinMaxDateSpinnerComboBox getResubmissionDateSpinnerCB() {
        if (resubmissionDateSpinnerCB == null) {
            resubmissionDateSpinnerCB = UIFactory.createMinMaxDateSpinnerComboBox();
            Date now = HumanDate.getDate(new Date());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(now);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            resubmissionDateSpinnerCB.setMinDate(calendar);
            resubmissionDateSpinnerCB.setDate(calendar.getTime());
            resubmissionDateSpinnerCB.setShowTodayButton(false);
            resubmissionDateSpinnerCB.setShowNoneButton(false);
            resubmissionDateSpinnerCB.setTimeDisplayed(false);
            // The display format is looked up by the name of DateFormats.LD.
            resubmissionDateSpinnerCB.setFormat(DateUtils.getDateFormat(DateFormats.LD.name()));
        }
        return resubmissionDateSpinnerCB;
    }

    /**
     * Caption for the date chooser, aligned to the trailing edge so it sits against the chooser in
     * the next column.
     */
    private SepLabel getResubmissionDate() {
        if (resubmissionDate == null) {
            resubmissionDate = UIFactory.createSepLabel(I18n.get("NotificationPanel.Label.ResubmissionDate"));
            resubmissionDate.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return resubmissionDate;
    }

    /**
     * Only SELECTED events act. The DESELECTED event from the button losing selection is ignored,
     * so each click decides the state once. Example: switching from Accept to Later makes Accept
     * fire DESELECTED (ignored) and Later fire SELECTED, which enables the date controls.
     * Switching from Later to Dismiss fires SELECTED for Dismiss, which disables them.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            boolean flag = false;
            // The source is compared by identity with the cached button. Every choice other than
            // Later therefore disables the date controls.
            if (e.getSource() == getBtnLater()) {
                flag = true;
            }
            getResubmissionDate().setEnabled(flag);
            getResubmissionDateSpinnerCB().setEnabled(flag);
        }
    }

    /**
     * Created through createSepLabel, unlike its counterpart presentedAt, and returned as a plain
     * JLabel.
     */
    private JLabel getHappenedAt() {
        if (happenedAt == null) {
            happenedAt = UIFactory.createSepLabel(I18n.get("NotificationPanel.Label.HappenedAt"));
        }
        return happenedAt;
    }

    /**
     * Starts empty; the caller sets the formatted time of the event.
     */
    JLabel getHappenedAtDateTime() {
        if (happenedAtDateTime == null) {
            happenedAtDateTime = UIFactory.createJLabel("");
        }
        return happenedAtDateTime;
    }

    private JLabel getPresentedAt() {
        if (presentedAt == null) {
            presentedAt = UIFactory.createJLabel(I18n.get("NotificationPanel.Label.PresentedAt"));
        }
        return presentedAt;
    }

    /**
     * Starts empty; the caller sets the time the notification was presented.
     */
    JLabel getPresentedAtDateTime() {
        if (presentedAtDateTime == null) {
            presentedAtDateTime = UIFactory.createJLabel("");
        }
        return presentedAtDateTime;
    }
}
