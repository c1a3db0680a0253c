// Stand-in for JIDE's commercial com.jidesoft.wizard.WizardDialog: a dialog that steps through the pages of its page list
// with Back, Next, Finish and Cancel. Next fires PAGE_CLOSING at the page (the Next button is the source), which may pick the
// page to go to with setNextPage (itself to stay); else the following page of the list comes. Back returns to the page shown
// before. The pages set the buttons with button events, handled by the button panel. A banner shows the page title and
// description; a left pane shows what the page asks for: the default graphic and, in style 2, the list of the pages.
package com.jidesoft.wizard;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonNames;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageList;
import com.jidesoft.dialog.StandardDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class WizardDialog extends StandardDialog {

    private PageList pageList;
    private AbstractDialogPage current;
    private AbstractDialogPage pendingNext;
    private final Deque<AbstractDialogPage> history = new ArrayDeque<>();
    private boolean stepsPaneNavigable = true;
    private Action cancelAction;
    private Action finishAction;
    private JPanel cards;
    private JList<String> steps;
    private JComponent stepsPane;
    private Image defaultGraphic;
    private boolean graphicShown;
    private BannerPanel banner;
    private ButtonPanel buttonPanel;
    private final JButton backButton = button(ButtonNames.BACK, "Wizard.backButtonText", "< Back");
    private final JButton nextButton = button(ButtonNames.NEXT, "Wizard.nextButtonText", "Next >");
    private final JButton finishButton = button(ButtonNames.FINISH, "Wizard.finishButtonText", "Finish");
    private final JButton cancelButton = button(ButtonNames.CANCEL, "OptionPane.cancelButtonText", "Cancel");

    public WizardDialog(Frame owner, String title) {
        this(owner, title, true);
    }

    public WizardDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        backButton.addActionListener(e -> back());
        nextButton.addActionListener(e -> next());
        finishButton.addActionListener(e -> finish(e));
        cancelButton.addActionListener(e -> cancel(e));
        setDefaultCancelAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancel(e);
            }
        });
    }

    private static JButton button(String name, String key, String fallback) {
        String text = UIManager.getString(key);
        JButton b = new JButton(text != null ? text : fallback);
        b.setName(name);
        return b;
    }

    public PageList getPageList() {
        return pageList;
    }

    public void setPageList(PageList pageList) {
        this.pageList = pageList;
        for (int i = 0; i < pageList.getPageCount(); i++) {
            if (pageList.getPage(i) instanceof DefaultWizardPage) {
                ((DefaultWizardPage) pageList.getPage(i)).setOwner(this);
            }
        }
        pageList.addListDataListener(new javax.swing.event.ListDataListener() {
            @Override
            public void intervalAdded(javax.swing.event.ListDataEvent e) {
                own();
            }

            @Override
            public void intervalRemoved(javax.swing.event.ListDataEvent e) {
                updateSteps();
            }

            @Override
            public void contentsChanged(javax.swing.event.ListDataEvent e) {
                updateSteps();
            }
        });
        updateSteps();
    }

    private void own() {
        PageList list = getPageList();
        for (int i = 0; list != null && i < list.getPageCount(); i++) {
            if (list.getPage(i) instanceof DefaultWizardPage) {
                ((DefaultWizardPage) list.getPage(i)).setOwner(this);
            }
        }
        updateSteps();
    }

    public AbstractDialogPage getCurrentPage() {
        return current;
    }

    /** The page Next goes to from the current page; a page may set it while it is closing. */
    public void setNextPage(AbstractDialogPage page) {
        pendingNext = page;
    }

    /** Whether a click in the steps pane goes to that page. */
    public void setStepsPaneNavigable(boolean stepsPaneNavigable) {
        this.stepsPaneNavigable = stepsPaneNavigable;
    }

    /** The action of Cancel, instead of closing the dialog. */
    public void setCancelAction(Action cancelAction) {
        this.cancelAction = cancelAction;
        if (cancelAction != null && cancelAction.getValue(Action.NAME) != null) {
            cancelButton.setText((String) cancelAction.getValue(Action.NAME));
        }
    }

    /** The action of Finish, instead of closing the dialog. */
    public void setFinishAction(Action finishAction) {
        this.finishAction = finishAction;
    }

    /** The picture of the left pane of the pages that ask for a graphic (LEFTPANE_GRAPHIC). */
    public void setDefaultGraphic(Image defaultGraphic) {
        this.defaultGraphic = defaultGraphic;
        if (current != null) {
            updateLeftPane(current);
        }
    }

    // ---- the panels of the standard dialog

    @Override
    public JComponent createBannerPanel() {
        banner = new BannerPanel("", "");
        return banner;
    }

    @Override
    public JComponent createContentPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        cards = new JPanel(new CardLayout());
        steps = new JList<>(new DefaultListModel<>());
        steps.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                JLabel l = (JLabel) super.getListCellRendererComponent(list, (index + 1) + ". " + value, index, false, false);
                boolean now = current != null && pageList != null && pageList.getPage(index) == current;
                l.setFont(l.getFont().deriveFont(now ? Font.BOLD : Font.PLAIN));
                l.setOpaque(false);
                return l;
            }
        });
        steps.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int i = steps.locationToIndex(e.getPoint());
                if (stepsPaneNavigable && i >= 0 && pageList != null && pageList.getPage(i) != current) {
                    history.push(current);
                    show(pageList.getPage(i));
                }
            }
        });
        stepsPane = new JPanel(new BorderLayout()) {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (graphicShown && defaultGraphic != null) {
                    int w = defaultGraphic.getWidth(this);
                    int h = defaultGraphic.getHeight(this);
                    if (w > 0 && h > 0) {
                        double scale = Math.min(1.0, Math.min(getWidth() / (double) w, getHeight() / (double) h));
                        g.drawImage(defaultGraphic, 0, 0, (int) (w * scale), (int) (h * scale), this);
                    }
                }
            }

            @Override
            public Dimension getPreferredSize() {
                int w = graphicShown && defaultGraphic != null ? defaultGraphic.getWidth(this) : -1;
                return new Dimension(Math.max(180, w), 1);
            }
        };
        stepsPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        steps.setOpaque(false);
        stepsPane.add(steps, BorderLayout.NORTH);
        panel.add(stepsPane, BorderLayout.WEST);
        panel.add(cards, BorderLayout.CENTER);
        updateSteps();
        if (current == null && pageList != null && pageList.getPageCount() > 0) {
            show(pageList.getPage(0));
        }
        return panel;
    }

    @Override
    public ButtonPanel createButtonPanel() {
        ButtonPanel panel = new ButtonPanel();
        panel.addButton(backButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        panel.addButton(nextButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        panel.addButton(finishButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        panel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
        panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        buttonPanel = panel;
        if (current != null) {
            current.addButtonListener(panel);
            if (current instanceof DefaultWizardPage) {
                ((DefaultWizardPage) current).setupWizardButtons();
            }
        }
        return panel;
    }

    private void updateSteps() {
        if (steps == null || pageList == null) {
            return;
        }
        DefaultListModel<String> m = (DefaultListModel<String>) steps.getModel();
        m.clear();
        for (int i = 0; i < pageList.getPageCount(); i++) {
            m.addElement(pageList.getPage(i).getTitle());
        }
    }

    // ---- stepping

    private int indexOf(AbstractDialogPage page) {
        for (int i = 0; pageList != null && i < pageList.getPageCount(); i++) {
            if (pageList.getPage(i) == page) {
                return i;
            }
        }
        return -1;
    }

    private AbstractDialogPage following(AbstractDialogPage page) {
        int i = indexOf(page);
        return i >= 0 && i + 1 < pageList.getPageCount() ? pageList.getPage(i + 1) : null;
    }

    private void show(AbstractDialogPage page) {
        ButtonPanel buttons = buttonPanel;
        if (current != null) {
            current.firePageEvent(this, PageEvent.PAGE_CLOSED);
            if (buttons != null) {
                current.removeButtonListener(buttons);
            }
        }
        current = page;
        if (pageList != null) {
            pageList.setCurrentPage(page);
        }
        if (page instanceof DefaultWizardPage) {
            ((DefaultWizardPage) page).setOwner(this);
        }
        String key = String.valueOf(System.identityHashCode(page));
        if (page.getParent() != cards) {
            cards.add(page, key);
        }
        ((CardLayout) cards.getLayout()).show(cards, key);
        backButton.setVisible(true);
        nextButton.setVisible(true);
        finishButton.setVisible(true);
        cancelButton.setVisible(true);
        backButton.setEnabled(!history.isEmpty());
        nextButton.setEnabled(pendingNext != null || following(page) != null);
        finishButton.setEnabled(true);
        cancelButton.setEnabled(true);
        if (buttons != null) {
            page.addButtonListener(buttons);
        }
        page.firePageEvent(this, PageEvent.PAGE_OPENED);
        if (page instanceof DefaultWizardPage) {
            ((DefaultWizardPage) page).setupWizardButtons();
        }
        updateLeftPane(page);
        if (banner != null) {
            banner.setTitle(page.getTitle());
            banner.setSubtitle(page.getDescription());
        }
        steps.repaint();
        cards.revalidate();
        cards.repaint();
    }

    /** Shows in the left pane what the page asks for: the list of the pages (style 2 only) and the default graphic. */
    private void updateLeftPane(AbstractDialogPage page) {
        if (stepsPane == null) {
            return;
        }
        int items = page instanceof DefaultWizardPage ? ((DefaultWizardPage) page).getLeftPaneItems() : 0;
        boolean showSteps = WizardStyle.getStyle() == WizardStyle.MACOSX_STYLE && (items & DefaultWizardPage.LEFTPANE_STEPS) != 0;
        graphicShown = defaultGraphic != null && (items & DefaultWizardPage.LEFTPANE_GRAPHIC) != 0;
        steps.setVisible(showSteps);
        stepsPane.setVisible(showSteps || graphicShown);
        stepsPane.revalidate();
        stepsPane.repaint();
    }

    private void next() {
        if (current == null) {
            return;
        }
        current.firePageEvent(nextButton, PageEvent.PAGE_CLOSING);
        AbstractDialogPage target = pendingNext != null ? pendingNext : following(current);
        pendingNext = null;
        if (target == null || target == current) {
            return;
        }
        history.push(current);
        show(target);
    }

    private void back() {
        if (current == null || history.isEmpty()) {
            return;
        }
        current.firePageEvent(backButton, PageEvent.PAGE_CLOSING);
        pendingNext = null;
        AbstractDialogPage previous = history.pop();
        while (indexOf(previous) < 0 && !history.isEmpty()) {
            previous = history.pop();
        }
        show(previous);
    }

    private void finish(ActionEvent e) {
        if (current != null) {
            current.firePageEvent(finishButton, PageEvent.PAGE_CLOSING);
        }
        if (finishAction != null) {
            finishAction.actionPerformed(e);
        }
        else {
            setDialogResult(RESULT_AFFIRMED);
            dispose();
        }
    }

    private void cancel(ActionEvent e) {
        if (cancelAction != null) {
            cancelAction.actionPerformed(e);
        }
        else {
            setDialogResult(RESULT_CANCELLED);
            dispose();
        }
    }
}
