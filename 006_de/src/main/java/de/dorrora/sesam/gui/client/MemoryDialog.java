/*
 * Modal dialog that shows the JVM's total and free heap, the free share as a coloured progress bar
 * with a percentage, and can refresh these on a background thread at an interval picked on a
 * slider. updateDisplay() reads Runtime into the total and free fields in kilobytes and writes the
 * formatted labels. The text change on the free-value label fires a property listener, which moves
 * the bar and percentage from those same fields. Opening the window ticks the cyclic checkbox,
 * whose listener calls start(). Unticking it, Cancel or closing the window calls stop(), and the
 * last two also save the bounds and dispose.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.LineBorder;
import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.swing.JCancelButton;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.SwingConstants;

public class MemoryDialog extends JDialog implements Runnable {
    private static final long serialVersionUID = 5985826009103819274L;

    /**
     * Shared Runtime handle; totalMemory, freeMemory and gc all go through it.
     */
    Runtime rt = Runtime.getRuntime();

    /**
     * Current refresh thread, or null when none runs. It is volatile because stop() clears it on
     * the event thread while run() tests it on the runner thread. start() creates a thread only
     * while it is null.
     */
    private volatile Thread runner;
    private BlockFormatter bf = new BlockFormatter();
    /**
     * Heap size and free heap in kilobytes from the last updateDisplay(). Both are set before the
     * labels are touched, because setting the free label's text triggers the listener that reads
     * them.
     */
    private long total = 0;
    private long free = 0;
    private SesamLogger sesamLogger = new SesamLogger(this.getClass(),
                    SesamComponent.SWINGUI);

    /**
     * Places every component with absolute bounds, restores or centres the window, wires the
     * listeners, then fills the labels once so they are not empty before the first refresh.
     * Because the dialog is modal, showing it blocks the caller until it is hidden or disposed.
     */
    public MemoryDialog(JFrame parent) {
        super(parent);
        this.setModal(true);
        this.setTitle(LocalStrings
                        .getString("MemoryDialog.Title_Memory_monitor")); //$NON-NLS-1$
        this.setName(LocalStrings
                        .getString("MemoryDialog.Title_Memory_monitor")); //$NON-NLS-1$
        // With a null layout every setBounds below is final, and resizing the dialog does not move
        // the components.
        getContentPane().setLayout(null);
        setSize(383, 314);
        setVisible(false);
        JPanel1.setLayout(null);
        getContentPane().add(JPanel1);
        JPanel1.setBounds(12, 12, 342, 108);
        JPanel1.add(JProgressBar1);
        JProgressBar1.setBackground(Color.white);
        JProgressBar1.setForeground(Color.green);
        JProgressBar1.setBounds(12, 72, 320, 24);
        freeMemoryLabel.setText(LocalStrings
                        .getString("MemoryDialog.Label_Free_Memory")); //$NON-NLS-1$
        freeMemoryLabel.setOpaque(true);
        JPanel1.add(freeMemoryLabel);
        freeMemoryLabel.setForeground(Color.black);
        freeMemoryLabel.setBounds(12, 38, 130, 24);
        freeMemoryValue.setHorizontalAlignment(SwingConstants.RIGHT);
        freeMemoryValue.setOpaque(true);
        JPanel1.add(freeMemoryValue);
        freeMemoryValue.setForeground(Color.black);
        freeMemoryValue.setBounds(147, 38, 100, 24);
        freePercent.setHorizontalAlignment(SwingConstants.RIGHT);
        freePercent.setText(LocalStrings
                        .getString("MemoryDialog.Label_Percent")); //$NON-NLS-1$
        freePercent.setOpaque(true);
        JPanel1.add(freePercent);
        freePercent.setForeground(Color.black);
        freePercent.setBounds(252, 38, 80, 24);
        totalPercent.setHorizontalAlignment(SwingConstants.RIGHT);
        totalPercent.setText(LocalStrings
                        .getString("MemoryDialog.Label_Total_Percent")); //$NON-NLS-1$
        totalPercent.setOpaque(true);
        JPanel1.add(totalPercent);
        totalPercent.setForeground(Color.black);
        totalPercent.setBounds(252, 10, 80, 24);
        totalMemoryValue.setHorizontalAlignment(SwingConstants.RIGHT);
        totalMemoryValue.setOpaque(true);
        JPanel1.add(totalMemoryValue);
        totalMemoryValue.setForeground(Color.black);
        totalMemoryValue.setBounds(147, 10, 100, 24);
        totalMemoryLabel.setText(LocalStrings
                        .getString("MemoryDialog.Label_Total_Memory")); //$NON-NLS-1$
        totalMemoryLabel.setOpaque(true);
        JPanel1.add(totalMemoryLabel);
        totalMemoryLabel.setForeground(Color.black);
        totalMemoryLabel.setBounds(12, 10, 130, 24);
        JPanel2.setBorder(this.titledBorder1);
        JPanel2.setLayout(null);
        getContentPane().add(JPanel2);
        JPanel2.setBounds(12, 126, 342, 102);
        // Interval range in milliseconds, 500 to 2000, snapping to the 100 ms minor ticks; the 500
        // set here is replaced by 1000 on the first paint.
        slider.setMinimum(500);
        slider.setSnapToTicks(true);
        slider.setMaximum(2000);
        slider.setPaintTicks(true);
        slider.setMajorTickSpacing(500);
        slider.setValueIsAdjusting(true);
        slider.setMinorTickSpacing(100);
        slider.setPaintLabels(true);
        slider.setValue(500);
        JPanel2.add(slider);
        slider.setForeground(Color.black);
        slider.setBounds(12, 18, 320, 48);
        // Slider and checkbox start hidden. update() reveals them on the first paint and uses the
        // hidden slider as its sign to set the default interval.
        slider.setVisible(false);
        checkbox.setHorizontalAlignment(SwingConstants.CENTER);
        checkbox.setText(LocalStrings
                        .getString("MemoryDialog.Checkbox_Cyclic")); //$NON-NLS-1$
        checkbox.setActionCommand("zyklisch"); //$NON-NLS-1$
        JPanel2.add(checkbox);
        checkbox.setBounds(12, 66, 320, 24);
        checkbox.setVisible(false);
        this.lineBorder1.setLineColor(Color.gray);
        this.titledBorder1.setTitleColor(Color.black);
        this.titledBorder1.setTitle(LocalStrings
                        .getString("MemoryDialog.Border_Refresh_interval_ms")); //$NON-NLS-1$
        this.buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        getContentPane().add(this.buttonPanel);
        this.buttonPanel.setBounds(12, 234, 342, 35);
        this.updateButton.setText(LocalStrings
                        .getString("MemoryDialog.Button_Update")); //$NON-NLS-1$
        this.updateButton.setActionCommand("update"); //$NON-NLS-1$
        this.buttonPanel.add(this.updateButton);
        this.updateButton.setFont(new Font(SepFont.DEFAULT_NAME,
                        SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        this.updateButton.setBounds(78, 5, 75, 25);
        this.callGCButton.setText(LocalStrings
                        .getString("MemoryDialog.Button_Release")); //$NON-NLS-1$
        this.callGCButton.setActionCommand("call gc"); //$NON-NLS-1$
        this.buttonPanel.add(this.callGCButton);
        this.callGCButton.setFont(new Font(SepFont.DEFAULT_NAME,
                        SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        this.callGCButton.setBounds(158, 5, 91, 25);
        this.Cancel.setText(LocalStrings
                        .getString("MemoryDialog.Button_Cancel")); //$NON-NLS-1$
        this.Cancel.setActionCommand("Abbruch"); //$NON-NLS-1$
        this.buttonPanel.add(this.Cancel);
        this.Cancel.setFont(new Font(SepFont.DEFAULT_NAME,
                        SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        this.Cancel.setBounds(254, 5, 83, 25);
        // Saved bounds from an earlier session win. The dialog is centred only when none exist.
        if (!Placer.retrieveBounds(this)) {
            centerScreen();
        }
        this.slider.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        // One SymAction serves all three buttons and tells them apart by event source.
        SymAction lSymAction = new SymAction();
        this.updateButton.addActionListener(lSymAction);
        SymPropertyChange lSymPropertyChange = new SymPropertyChange();
        // Any property change on the free-value label, including the text set by updateDisplay(),
        // recomputes the bar and the percentage.
        this.freeMemoryValue.addPropertyChangeListener(lSymPropertyChange);
        this.callGCButton.addActionListener(lSymAction);
        this.Cancel.addActionListener(lSymAction);
        SymItem lSymItem = new SymItem();
        this.checkbox.addItemListener(lSymItem);
        SymWindow aSymWindow = new SymWindow();
        addWindowListener(aSymWindow);
        // The listener is already registered, so this first text change also sets the bar before
        // the dialog is shown.
        updateDisplay();
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    /**
     * Centres from the current size, e.g. a 383 x 314 dialog on a 1920 x 1080 screen goes to (768,
     * 383); integer division drops the half pixel.
     */
    public void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2,
                        (dim.height - abounds.height) / 2);
        requestFocus();
    }

    /**
     * Grows the dialog once by the window insets, which are known only after super.addNotify()
     * creates the native peer. The 383 x 314 from the constructor becomes the inner area; with
     * insets 4, 4, 30, 4 the window becomes 391 x 348. The size is read before that call.
     * frameSizeAdjusted stops a later addNotify, such as after dispose and showing again, from
     * growing it a second time.
     */
    @Override
    public void addNotify() {
        Dimension size = getSize();
        super.addNotify();
        if (this.frameSizeAdjusted) {
            return;
        }
        this.frameSizeAdjusted = true;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top
                        + insets.bottom + size.height);
    }

    /**
     * Set by the first addNotify() so the inset adjustment happens only once.
     */
    boolean frameSizeAdjusted = false;
    JPanel JPanel1 = new JPanel();
    JProgressBar JProgressBar1 = new JProgressBar();
    JLabel freeMemoryLabel = new JLabel();
    JLabel freeMemoryValue = new JLabel();
    JLabel freePercent = new JLabel();
    JLabel totalPercent = new JLabel();
    JLabel totalMemoryValue = new JLabel();
    JLabel totalMemoryLabel = new JLabel();
    JPanel JPanel2 = new JPanel();
    JSlider slider = new JSlider();
    JCheckBox checkbox = new JCheckBox();
    LineBorder lineBorder1 = new LineBorder();
    TitledBorder titledBorder1 = new TitledBorder();
    JPanel buttonPanel = new JPanel();
    JButton updateButton = new JButton();
    JButton callGCButton = new JButton();
    JCancelButton Cancel = new JCancelButton();

    /**
     * Reads the heap figures in kilobytes, e.g. 268435456 bytes total becomes 262144, and passes
     * them as strings to the BlockFormatter for display in MB. It is called from the constructor,
     * the Update and Release buttons and the runner thread.
     */
    void updateDisplay() {
        this.total = rt.totalMemory() / 1024;
        this.free = rt.freeMemory() / 1024;
        // A formatting failure is swallowed. A label that was not set keeps its old text, and if
        // that is the free label the bar is not updated either.
        try {
            this.freeMemoryValue.setText(this.bf
                            .formatBlocksInMB(String.valueOf(this.free)));
            this.totalMemoryValue.setText(this.bf
                            .formatBlocksInMB(String.valueOf(this.total)));
        } catch (Exception e) {
        }
    }

    /**
     * Creates a thread only when none is recorded, so repeated calls do not start extra threads.
     */
    public void start() {
        if (this.runner == null) {
            this.runner = new Thread(this);
            this.runner.setName("MemoryDialog.runner"); //$NON-NLS-1$
            this.runner.start();
        }
    }

    /**
     * Clearing the field and interrupting the sleep ends the loop in run(). Clearing the field
     * lets start() create a new thread later.
     */
    public void stop() {
        if (this.runner != null) {
            // The field is cleared before the interrupt because the loop test runs right after the
            // caught interrupt and must already see the change.
            Thread t = this.runner;
            this.runner = null;
            t.interrupt();
        }
    }

    /**
     * The loop ends once runner no longer refers to this thread; an InterruptedException is
     * logged. The slider is read on every pass, so a new interval applies from the next cycle.
     */
    @Override
    public void run() {
        boolean isRunning = true;
        while (isRunning && this.runner == Thread.currentThread()) {
            try {
                updateDisplay();
                // Sleeps for the slider value in milliseconds, 500 to 2000. Before the first paint
                // this is still the constructor's 500.
                Thread.sleep(this.slider.getValue());
            } catch (InterruptedException e) {
                // After an interrupt from stop() the loop test fails and the thread ends. An
                // interrupt while runner still refers to this thread only starts the next cycle
                // early.
                this.sesamLogger.warn("MemoryDialog.Message_InterruptedException_Error" //$NON-NLS-1$ 
                                + e.getMessage());
            } catch (ThreadDeath e) {
                this.sesamLogger.warn("MemoryDialog.Message_InterruptedException_Error" //$NON-NLS-1$ 
                                + e.getMessage());
                // ThreadDeath is the only case that ends the loop through the flag rather than
                // through runner.
                isRunning = false;
            }
        }
    }

    /**
     * Every paint goes through update(), which also reveals the slider and sets its first value.
     */
    @Override
    public void paint(Graphics g) {
        update(g);
    }

    /**
     * Takes a Graphics, so it overloads rather than overrides Component's repaint methods and
     * paints at once through update().
     */
    public void repaint(Graphics g) {
        update(g);
    }

    /**
     * Runs on every repaint. The slider is set to 1000 ms only on the first paint, while it is
     * still hidden.
     */
    @Override
    public void update(Graphics g) {
        super.paint(g);
        if (!this.slider.isVisible()) {
            this.slider.setValue(1000);
        }
        this.slider.setVisible(true);
        this.checkbox.setVisible(true);
    }

    class SymAction implements java.awt.event.ActionListener {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            // Sources are compared by identity with the dialog's own buttons; events from any
            // other source are ignored.
            if (object == MemoryDialog.this.updateButton) {
                updateButton_actionPerformed(event);
            } else if (object == MemoryDialog.this.callGCButton) {
                callGCButton_actionPerformed(event);
            } else if (object == MemoryDialog.this.Cancel) {
                cancel_actionPerformed(event);
            }
        }
    }

    void updateButton_actionPerformed(java.awt.event.ActionEvent event) {
        this.updateButton.setCursor(Cursor
                        .getPredefinedCursor(Cursor.WAIT_CURSOR));
        updateButton_actionPerformed_Interaction1(event);
        this.updateButton.setCursor(Cursor
                        .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    void updateButton_actionPerformed_Interaction1(
                    java.awt.event.ActionEvent event) {
        updateDisplay();
    }

    class SymPropertyChange implements
                    java.beans.PropertyChangeListener {
        @Override
        public void propertyChange(final java.beans.PropertyChangeEvent event) {
            Object object = event.getSource();
            if (object == MemoryDialog.this.freeMemoryValue) {
                freeMemoryValue_propertyChange(event);
            }
        }
    }

    void freeMemoryValue_propertyChange(final java.beans.PropertyChangeEvent event) {
        freeMemoryValue_propertyChange_Interaction1(event);
    }

    void freeMemoryValue_propertyChange_Interaction1(
                    final java.beans.PropertyChangeEvent event) {
        try {
            // Scales the bar in kilobytes, maximum total and value free. If this throws, the
            // exception is swallowed and the bar keeps its previous range and value.
            this.JProgressBar1.setMaximum((int) this.total);
            this.JProgressBar1.setValue((int) this.free);
        } catch (Exception e) {
        }
        // Reads back from the bar rather than the fields, so the percentage matches what the bar
        // shows after its model clamps the value into range.
        int tm = this.JProgressBar1.getMaximum();
        int fm = this.JProgressBar1.getValue();
        // Integer percentage, truncated: 20000 KB free of 262144 KB gives 2000000 / 262144 = 7.
        int i = (fm * 100) / tm;
        this.freePercent.setText(" " + String.valueOf(i) //$NON-NLS-1$
                        + LocalStrings.getString("MemoryDialog.Label_Percent_2")); //$NON-NLS-1$
        // Below 10 % free is red, 10 to 19 % orange, 20 % and up green; the 7 % above is red, and
        // 40000 of 262144 KB gives 15 %, orange.
        if (i < 10) {
            this.JProgressBar1.setForeground(Color.red);
        } else if (i < 20) {
            this.JProgressBar1.setForeground(Color.orange);
        } else {
            this.JProgressBar1.setForeground(Color.green);
        }
    }

    void callGCButton_actionPerformed(java.awt.event.ActionEvent event) {
        this.callGCButton.setCursor(Cursor
                        .getPredefinedCursor(Cursor.WAIT_CURSOR));
        callGCButton_actionPerformed_Interaction1(event);
        this.callGCButton.setCursor(Cursor
                        .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    void callGCButton_actionPerformed_Interaction1(
                    java.awt.event.ActionEvent event) {
        // Requests a garbage collection and refreshes at once so any freed heap shows in the
        // labels and bar.
        this.rt.gc();
        updateDisplay();
    }

    void cancel_actionPerformed(java.awt.event.ActionEvent event) {
        cancel_actionPerformed_Interaction1(event);
    }

    void cancel_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
        // stop() runs before dispose so the refresh thread ends and stops calling updateDisplay();
        // exceptions from either step are swallowed.
        try {
            stop();
            doDisposeAction();
        } catch (Exception e) {
        }
    }

    class SymItem implements java.awt.event.ItemListener {
        @Override
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            if (object == MemoryDialog.this.checkbox) {
                checkbox_itemStateChanged(event);
            }
        }
    }

    void checkbox_itemStateChanged(java.awt.event.ItemEvent event) {
        // Ticking starts the periodic refresh and unticking stops it. Both calls do nothing when
        // already in that state, because each checks runner.
        if (this.checkbox.isSelected()) {
            start();
        } else {
            stop();
        }
    }

    class SymWindow extends java.awt.event.WindowAdapter {
        @Override
        public void windowOpened(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == MemoryDialog.this) {
                MemoryDialog_windowOpened(event);
            }
        }

        /**
         * Closing through the window frame does the same as Cancel: stop the runner, save the
         * bounds and dispose.
         */
        @Override
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == MemoryDialog.this) {
                try {
                    stop();
                    doDisposeAction();
                } catch (Exception e) {
                }
            }
        }
    }

    void MemoryDialog_windowOpened(java.awt.event.WindowEvent event) {
        MemoryDialog_windowOpened_Interaction1(event);
    }

    void MemoryDialog_windowOpened_Interaction1(
                    java.awt.event.WindowEvent event) {
        try {
            // The checkbox starts unticked, so this click ticks it and its item listener calls
            // start(). Cyclic refresh is therefore on whenever the dialog opens.
            this.checkbox.doClick();
        } catch (Exception e) {
        }
        this.Cancel.requestFocus();
    }

    private void doDisposeAction() {
        try {
            // Bounds are saved before dispose() so the next MemoryDialog restores them in its
            // constructor.
            Placer.saveBounds(this);
            this.dispose();
        } catch (Exception ex) {
        }
    }

    String getCVSId() {
        return "$Id: MemoryDialog.java,v 1.22 2011/08/02 12:09:32 jdoe Exp $";
    }
}
