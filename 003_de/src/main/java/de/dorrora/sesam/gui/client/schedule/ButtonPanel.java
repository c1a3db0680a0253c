/*
 * Lays out a lowered, soft-bevelled strip that holds the dialog's Ok, Apply, Delete and Cancel
 * buttons, pushed to its right edge. Each button is built lazily by a package-private getter, so
 * classes in the same package can attach listeners to the very button on screen.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.JCancelButton;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

public class ButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * These button fields stay null until their getters run; initialize calls all four getters.
	 */
	private JButton Ok = null;
    private JButton Apply = null;
    private JButton Delete = null;
    private JCancelButton Cancel = null;

    /**
     * This method initializes the button panel
     * 
     */
    public ButtonPanel() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {
        FlowLayout flowLayout = new FlowLayout();
        // RIGHT alignment packs the buttons against the right edge. The order of the add calls
        // below sets their left-to-right order: Ok, Apply, Delete, Cancel.
        flowLayout.setAlignment(FlowLayout.RIGHT);
        this.setLayout(flowLayout);
        this.setBounds(new Rectangle(3, 533, 562, 35));
        this.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
        this.add(getOk(), null);
        this.add(getApply(), null);
        this.add(getDelete(), null);
        this.add(getCancel(), null);
    }

    /**
     * This method initializes Ok
     * 
     * @return javax.swing.JButton
     */
    JButton getOk() {
        // The font and the localized text are applied only on first creation; later calls return
        // the same configured button.
        if (Ok == null) {
            Ok = new JButton();
            Ok.setFont(new Font("Tahoma", Font.PLAIN, 11));
            Ok.setText(LocalStrings.getString("ScheduleDialog.Button_Ok")); //$NON-NLS-1$
        }
        return Ok;
    }

    /**
     * This method initializes Apply
     * 
     * @return javax.swing.JButton
     */
    JButton getApply() {
        if (Apply == null) {
            Apply = new JButton();
            Apply.setFont(new Font("Tahoma", Font.PLAIN, 11));
            Apply.setText(LocalStrings.getString("ScheduleDialog.Button_Apply")); //$NON-NLS-1$
        }
        return Apply;
    }

    /**
     * This method initializes Delete
     * 
     * @return javax.swing.JButton
     */
    JButton getDelete() {
        if (Delete == null) {
            Delete = new JButton();
            Delete.setFont(new Font("Tahoma", Font.PLAIN, 11));
            Delete.setText(LocalStrings.getString("ScheduleDialog.Button_Delete")); //$NON-NLS-1$
        }
        return Delete;
    }

    /**
     * This method initializes Cancel
     * 
     * @return de.dorrora.swing.JCancelButton
     */
    JCancelButton getCancel() {
        if (Cancel == null) {
            // Cancel is a JCancelButton rather than a plain JButton, and getCancel returns that
            // type, so code that uses it must expect JCancelButton.
            Cancel = new JCancelButton();
            Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
            Cancel.setText(LocalStrings.getString("ScheduleDialog.Button_Cancel")); //$NON-NLS-1$
        }
        return Cancel;
    }

}
