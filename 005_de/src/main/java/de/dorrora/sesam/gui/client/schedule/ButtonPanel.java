/*
 * Right-aligned row of OK, Apply, Delete and Cancel buttons with a lowered bevel border. Each
 * button is created lazily with the common font and localized text. The package-private getters
 * return the same instances that sit on the panel, so listeners attached through them act on the
 * visible buttons.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.JCancelButton;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.SoftBevelBorder;

public class ButtonPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private JButton Ok = null;
    private JButton Apply = null;
    private JButton Delete = null;
    private JCancelButton Cancel = null;

    public ButtonPanel() {
        super();
        initialize();
    }

    /**
     * FlowLayout keeps buttons in the order they are added, so the four add calls below set their
     * left-to-right order against the right edge.
     */
    private void initialize() {
        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment(FlowLayout.RIGHT);
        this.setLayout(flowLayout);
        this.setBounds(new Rectangle(3, 533, 562, 35));
        this.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        this.add(getOk(), null);
        this.add(getApply(), null);
        this.add(getDelete(), null);
        this.add(getCancel(), null);
    }

    /**
     * Lazy creation ensures initialize and later callers get the same button.
     */
    JButton getOk() {
        if (Ok == null) {
            Ok = new JButton();
            Ok.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            Ok.setText(LocalStrings.getString("ScheduleDialog.Button_Ok"));
        }
        return Ok;
    }

    JButton getApply() {
        if (Apply == null) {
            Apply = new JButton();
            Apply.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            Apply.setText(LocalStrings.getString("ScheduleDialog.Button_Apply"));
        }
        return Apply;
    }

    JButton getDelete() {
        if (Delete == null) {
            Delete = new JButton();
            Delete.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            Delete.setText(LocalStrings.getString("ScheduleDialog.Button_Delete"));
        }
        return Delete;
    }

    /**
     * Cancel is a JCancelButton rather than a plain JButton, and this getter returns that type.
     */
    JCancelButton getCancel() {
        if (Cancel == null) {
            Cancel = new JCancelButton();
            Cancel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            Cancel.setText(LocalStrings.getString("ScheduleDialog.Button_Cancel"));
        }
        return Cancel;
    }
}
