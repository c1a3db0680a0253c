// Stand-in for JIDE's commercial com.jidesoft.wizard.DefaultWizardPage: a page of a wizard dialog. Its content is built on
// first use: the default content pane (a column), filled by initContentPane with addComponent and addText. The dialog calls
// setupWizardButtons when the page shows, so the page can set its buttons with button events.
package com.jidesoft.wizard;

import com.jidesoft.dialog.AbstractDialogPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class DefaultWizardPage extends AbstractDialogPage {

    /** The left pane lists the steps of the wizard. */
    public static final int LEFTPANE_STEPS = 4;
    /** The left pane shows the default graphic of the dialog. */
    public static final int LEFTPANE_GRAPHIC = 8;

    private WizardDialog owner;
    private JComponent contentPane;

    public DefaultWizardPage(String title) {
        super(title);
    }

    public DefaultWizardPage(String title, String description) {
        super(title, description);
    }

    public DefaultWizardPage(String title, String description, Icon icon) {
        super(title, description, icon);
    }

    public WizardDialog getOwner() {
        return owner;
    }

    void setOwner(WizardDialog owner) {
        this.owner = owner;
    }

    /** What the left pane of the dialog shows while this page is current: LEFTPANE_ bits. */
    public int getLeftPaneItems() {
        return LEFTPANE_STEPS;
    }

    @Override
    public void lazyInitialize() {
        setLayout(new BorderLayout());
        add(createWizardContent(), BorderLayout.CENTER);
    }

    /** Builds the content of the page: the default content pane filled by initContentPane. */
    public JComponent createWizardContent() {
        contentPane = createDefaultContentPane();
        initContentPane();
        return contentPane;
    }

    /** A column for the content, ending with a glue that takes the space left. */
    protected JComponent createDefaultContentPane() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        panel.add(Box.createVerticalGlue());
        return panel;
    }

    /** Fills the content pane; pages override it. */
    protected void initContentPane() {
    }

    /** Sets the buttons of the dialog when the page shows, with button events; pages override it. */
    public void setupWizardButtons() {
    }

    public Component addComponent(Component component) {
        return addComponent(component, false);
    }

    /** Adds the component to the content; with <code>expand</code> it takes the height left, else its preferred height. */
    public Component addComponent(Component component, boolean expand) {
        Component c = component;
        if (!expand) {
            JPanel wrapper = new JPanel(new BorderLayout()) {
                @Override
                public Dimension getMaximumSize() {
                    return new Dimension(Short.MAX_VALUE, getPreferredSize().height);
                }
            };
            wrapper.setOpaque(false);
            wrapper.add(component, BorderLayout.CENTER);
            c = wrapper;
        }
        if (c instanceof JComponent) {
            ((JComponent) c).setAlignmentX(Component.LEFT_ALIGNMENT);
        }
        int n = contentPane.getComponentCount();
        boolean glueAtEnd = n > 0 && contentPane.getComponent(n - 1) instanceof Box.Filler;
        contentPane.add(c, glueAtEnd ? n - 1 : -1);
        return component;
    }

    /** Adds a title in bold. */
    public Component addTitle(String title) {
        javax.swing.JLabel label = new javax.swing.JLabel(title);
        label.setFont(label.getFont().deriveFont(java.awt.Font.BOLD, label.getFont().getSize2D() + 2));
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
        return addComponent(label);
    }

    /** Adds some empty space. */
    public Component addSpace() {
        return addComponent(Box.createVerticalStrut(10));
    }

    /** Adds a text, wrapped at the width of the page. */
    public Component addText(String text) {
        JTextArea area = new JTextArea(text);
        area.setEditable(false);
        area.setFocusable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setOpaque(false);
        area.setFont(UIManager.getFont("Label.font"));
        area.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
        return addComponent(area);
    }

    /** Adds an information text, shown with the information icon. */
    public Component addInfo(String text) {
        javax.swing.JLabel label = new javax.swing.JLabel(text, UIManager.getIcon("OptionPane.informationIcon"),
                javax.swing.SwingConstants.LEADING);
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
        return addComponent(label);
    }
}
