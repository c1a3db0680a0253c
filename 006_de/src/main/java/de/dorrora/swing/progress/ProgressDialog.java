/*
 * Shows a fixed-size, always-on-top progress dialog that the user cannot close, built around an
 * anonymous AbstractProgressPanel whose description and range come from this dialog's fields.
 * Callers update it through setDescription, setDetailsMessage, setValue, setMinValue and
 * setMaxValue, and each of these forwards to the panel only once it exists. When the window opens,
 * the title pane in the layered pane is walked recursively to remove its close button and center
 * the title label.
 */
package de.dorrora.swing.progress;

import com.formdev.flatlaf.FlatDarkLaf;

import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public final class ProgressDialog extends AbstractDialog<AbstractProgressPanel> {

    /**
     * serialVersionUID: long
     *
     */
    private static final long serialVersionUID = 8824204728944785936L;
    private final String title;
    private String description;
    private final int min;
    private final int max;

    /**
     * @param owner
     * @param title
     * @param message
     */
    public ProgressDialog(final Window owner, final String title, final String message) {
        // Passing -1 for both bounds makes the bar indeterminate, for work with no known total.
        this(owner, title, message, -1, -1);
    }

    /**
     * @param owner
     * @param title
     * @param message
     */
    public ProgressDialog(final Window owner, final String title, final String message, final int min, final int max) {
        super(owner, null);
        // With no owner, the application icons are set on the dialog directly.
        if (owner == null) {
            setIconImages(UIFactory.getAppIcons());
        }
        this.title = title;
        assert message != null;
        description = message;
        this.min = min;
        this.max = max;
        // The fields are assigned before this call, so the anonymous panel's getDescription,
        // getMin and getMax already have values if the panel is created here.
        super.initialize();
        setAlwaysOnTop(true);
        // Together with removing the title bar's close button on open, this leaves closing to code
        // only.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        getRootPane().putClientProperty("JRootPane.titleBarShowIcon", Boolean.FALSE); //$NON-NLS-1$
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                final JLayeredPane panel = getLayeredPane();
                if (panel != null) {
                    final Component[] components = panel.getComponents();
                    if (ArrayUtils.isNotEmpty(components)) {
                        // Only the first layered-pane child whose class name ends in TitlePane is
                        // customized; if none matches, null is passed and customizeTitlePane
                        // returns at once.
                        customizeTitlePane(Arrays.stream(components)
                        		.filter(c -> Strings.CS.endsWith(c.getClass().getSimpleName(), "TitlePane")).findFirst().orElse(null));
                    }
                }
            }
        });
        setUndecorated(false);
    }

    private void customizeTitlePane(final Component component) {
        // The recursion stops at null and at non-containers.
        if (!(component instanceof Container)) {
            return;
        }
        if (component instanceof AbstractButton) {
            // A button whose AccessibleName client property is Close is taken out of its parent;
            // other buttons are left alone and not searched further.
            if ("Close".equals(((AbstractButton)component).getClientProperty("AccessibleName")) && component.getParent() != null) { //$NON-NLS-1$ //$NON-NLS-2$
                component.getParent().remove(component);
            }
            return;
        }
        if (component instanceof JLabel) {
            final JLabel titleLabel = (JLabel)component;
            // Only a label showing exactly the dialog title is centered; with the blank fallback
            // title, no label matches.
            if (StringUtils.isNotBlank(getDialogTitle()) && Strings.CS.equals(titleLabel.getText(), getDialogTitle())) {
                titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
                return;
            }
        }

        // getComponents returns a fresh array, so removing the close button during the walk does
        // not disturb the iteration.
        final Component[] components = ((Container)component).getComponents();
        if (ArrayUtils.isNotEmpty(components)) {
            Stream.of(components).forEach(this::customizeTitlePane);
        }

    }

    /**
     * This override is empty, so any call to initialize() on this dialog does nothing; setup runs
     * only through the explicit super.initialize() in the constructor.
     */
    @Override
    protected void initialize() {
    }

    @Override
    protected boolean isCreateDialogResizable() {
        return false;
    }

    @Override
    protected Dimension getDefaultMinimumSize() {
        return new Dimension(650, 140);
    }

    @Override
    protected String getDialogTitle() {
        // For example, the title " Backup " gives "Backup", and a null or blank title gives two
        // spaces.
        final String t = StringUtils.isNotBlank(title) ? title : null;
        return StringUtils.isNotBlank(t) ? StringUtils.trim(t) : "  "; //$NON-NLS-1$
    }

    @Override
    protected boolean isButtonPanelVisible() {
        return false;
    }

    @Override
    protected AbstractProgressPanel doCreateContentPanel() {
        // The anonymous panel reads this dialog's fields on each call, so after setDescription,
        // getDescription returns the new text.
        return new AbstractProgressPanel(this) {

            /**
             * serialVersionUID: long
             *
             */
            private static final long serialVersionUID = 2529049494739235400L;

            @Override
            protected String getDescription() {
                return ProgressDialog.this.description;
            }

            @Override
            protected int getMin() {
                return ProgressDialog.this.min;
            }

            @Override
            protected int getMax() {
                return ProgressDialog.this.max;
            }

        };
    }

    public JButton getCancelButton() {
        // Returns null until the content panel exists, since instanceof is false for null.
        return getContentPanel() instanceof AbstractProgressPanel ? getContentPanel().getCancelButton() : null;
    }

    public void setDescription(final String description) {
        assert description != null;
        this.description = description;
        if (getContentPanel() instanceof AbstractProgressPanel) {
            final AbstractProgressPanel panel = getContentPanel();
            panel.setMessage(description, null);
        }
    }

    public void setDetailsMessage(final String message) {
        if (getContentPanel() instanceof AbstractProgressPanel) {
            final AbstractProgressPanel panel = getContentPanel();
            panel.setDetailsMessage(message);
        }
    }

    /**
     * Unlike setMinValue and setMaxValue, this sets the value on the calling thread.
     */
    public void setValue(final int value) {
        if (getContentPanel() instanceof AbstractProgressPanel) {
            final AbstractProgressPanel panel = getContentPanel();
            if (panel.getProgressBar() != null) {
                panel.getProgressBar().setValue(value);
            }
        }
    }

    public void setMaxValue(final int value) {
        if (getContentPanel() instanceof AbstractProgressPanel) {
            final AbstractProgressPanel panel = getContentPanel();
            if (panel.getProgressBar() != null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        panel.getProgressBar().setMaximum(value);
                        panel.getProgressBar()
                                .setIndeterminate(panel.getProgressBar().getMaximum() == -1 && panel.getProgressBar().getMinimum() == -1);
                    }
                };
                // The change runs on the event dispatch thread: it is queued when called from
                // another thread and run at once otherwise.
                if (!SwingUtilities.isEventDispatchThread()) {
                    SwingUtilities.invokeLater(runnable);
                } else {
                    runnable.run();
                }
            }
        }
    }

    public void setMinValue(final int value) {
        if (getContentPanel() instanceof AbstractProgressPanel) {
            final AbstractProgressPanel panel = getContentPanel();
            if (panel.getProgressBar() != null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        panel.getProgressBar().setMinimum(value);
                        // The same rule applies as in setMaxValue: the bar stays indeterminate
                        // only while both bounds are -1.
                        panel.getProgressBar()
                                .setIndeterminate(panel.getProgressBar().getMaximum() == -1 && panel.getProgressBar().getMinimum() == -1);
                    }
                };
                if (!SwingUtilities.isEventDispatchThread()) {
                    SwingUtilities.invokeLater(runnable);
                } else {
                    runnable.run();
                }
            }
        }
    }

    public static void main(String[] args) {
        // Demo that opens a dialog at 30 of 0 to 100 under the FlatLaf dark theme.
        FlatDarkLaf.setup();
           ProgressDialog dlg = new ProgressDialog(null, "Progress title", "Progress description", 0, 100);
           dlg.setDetailsMessage("Progress detail message");
           dlg.setValue(30);
           dlg.setVisible(true);
    }

}
