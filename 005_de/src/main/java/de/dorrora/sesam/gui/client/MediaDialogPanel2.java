/*
 * Builds a fixed-layout form that shows a medium's properties as a column of localized captions
 * beside text fields, a labeled progress bar and an image button, with a separate user-comment row
 * underneath. The constructor runs initialize(), which creates the captions and places every
 * component in one GroupLayout, and then customInit(), which puts icons on the image button and
 * the clear button. Each field is created lazily by its getter on first call and then cached, so
 * the layout code and other classes in the package get the same instance. Those classes fill and
 * read the fields through the package-private getters.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.status.MemoryStatusBarItem;

import de.dorrora.swing.JLabeledProgressBar;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class MediaDialogPanel2 extends JPanel {

    /**
     * Field initializers run after super() and before the rest of the constructor body, so the
     * icons are loaded from the ImageIcons singleton before customInit() uses them.
     */
    ImageIcons imageIcons = ImageIcons.getInstance();
    ImageIcon buttonIcon = new ImageIcon(imageIcons.getImage("arrowdown"));
    /**
     * Picture shown on the media button; customInit() applies it.
     */
    ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("mediadialog"));

    private static final long serialVersionUID = 1L;

    /**
     * This is the default constructor
     */
    public MediaDialogPanel2() {
	super();
	initialize();
	// Runs after the layout is built and only sets icons on the buttons returned by the lazy
	// getters.
	customInit();
    }

    private void customInit() {
	getMediaBitmap2().setIcon(imageIcon1);
	// Only the garbage-collection icon of a freshly created JIDE MemoryStatusBarItem is taken; the
	// item itself is never added to this panel.
	getClearButton().setIcon(new MemoryStatusBarItem().getGcIcon());

    }

    /**
     * Captions are assigned in initialize(); every other component stays null until its getter
     * first runs.
     */
    private JLabel labelLabel = null;
    private JTextField label = null;
    private JLabel gefuelltLabel = null;
    private JLabel errorLabel = null;
    private JTextField error = null;
    private JLabel errorDeltaLabel = null;
    private JTextField errorDelta = null;
    private JLabel useCountLabel = null;
    private JTextField useCount = null;
    private JLabel duplflagLabel = null;
    private JTextField duplFlag = null;
    private JLabel bemerkungLabel = null;
    private JTextField kommentar = null;
    private JButton mediaBitmap2 = null;
    private JLabel barcodeLabel = null;
    private JTextField barcode = null;
    private JLabeledProgressBar labeledProgressBar = null;
    private JLabel eomStateLabel = null;
    private JTextField eomState = null;
    private JLabel UserCommentLabel = null;
    private JTextField userCommentTF = null;
    private JButton clearButton = null;
    /**
     * Gives each caption the shared SepFont face and size and a localized text, except the EOM
     * caption, which uses a fixed string. All the captions must exist before the layout groups
     * below are built, because they are passed straight to addComponent, while the fields are
     * fetched through their getters.
     */
    private void initialize() {
        UserCommentLabel = new JLabel();
        UserCommentLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        UserCommentLabel.setText(LocalStrings.getString("MediaDialog.Label_User_comment"));
        eomStateLabel = new JLabel();
        eomStateLabel.setText("EOM");
        eomStateLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        barcodeLabel = new JLabel();
        barcodeLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        barcodeLabel.setText(LocalStrings.getString("MediaDialog.Label_Barcode"));
        bemerkungLabel = new JLabel();
        bemerkungLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        bemerkungLabel.setText(LocalStrings.getString("MediaDialog.Label_Comment"));
        duplflagLabel = new JLabel();
        duplflagLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        duplflagLabel.setText(LocalStrings.getString("MediaDialog.Label_Duplizierung"));
        useCountLabel = new JLabel();
        useCountLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        useCountLabel.setText(LocalStrings.getString("MediaDialog.Label_Use_count"));
        errorDeltaLabel = new JLabel();
        errorDeltaLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        errorDeltaLabel.setText(LocalStrings.getString("MediaDialog.Label_Error_delta"));
        errorLabel = new JLabel();
        errorLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        errorLabel.setText(LocalStrings.getString("MediaDialog.Label_Error_count"));
        gefuelltLabel = new JLabel();
        gefuelltLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        gefuelltLabel.setText(LocalStrings.getString("MediaDialog.Label_Occupancy"));
        labelLabel = new JLabel();
        labelLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        labelLabel.setText(LocalStrings.getString("MediaDialog.Label_Label"));
        // Initial size of 485 by 325 pixels; a parent container's layout manager may still resize
        // the panel.
        setSize(485, 325);
        // GroupLayout requires every component to be in both a horizontal and a vertical group;
        // one placed in only one dimension makes layout fail at run time. Calling a getter twice
        // is safe because it returns the cached instance.
        GroupLayout thisLayout = new GroupLayout(this);
        // Horizontally there are two rows. The main row is a 9 px gap, the 111 px image button, an
        // 11 px gap, a 140 px caption column, a field column with a default width of 190 px that
        // may grow, and a 20 px right margin. The comment field (164 px), a 4 px gap and the 22 px
        // clear button add up to 164 + 4 + 22 = 190 px, matching the other fields. The second row
        // starts the user-comment caption after a 132 px gap, close to the 9 + 111 + 11 = 131 px
        // at which the caption column starts.
        thisLayout.setHorizontalGroup(thisLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(thisLayout.createSequentialGroup()
                .addGap(9)
                .addComponent(getMediaBitmap2(), GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                .addGap(11)
                .addGroup(thisLayout.createParallelGroup(Alignment.TRAILING)
                    .addGroup(thisLayout.createSequentialGroup()
                        .addGroup(thisLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(labelLabel, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(barcodeLabel, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(gefuelltLabel, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(eomStateLabel, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(errorLabel, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(errorDeltaLabel, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(useCountLabel, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
                        .addGap(3))
                    .addGroup(thisLayout.createSequentialGroup()
                        .addComponent(bemerkungLabel, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)))
                .addGroup(thisLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(getLabel(), GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
                    .addComponent(getBarcode(), GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
                    .addComponent(getLabeledProgressBar(), GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
                    .addComponent(getEomState(), GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
                    .addComponent(getError(), GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
                    .addComponent(getErrorDelta(), GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
                    .addComponent(getUseCount(), GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
                    .addGroup(thisLayout.createSequentialGroup()
                        .addComponent(getKommentar(), GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                        .addGap(4)
                        .addComponent(getClearButton(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)))
                .addGap(20))
            .addGroup(thisLayout.createSequentialGroup()
                .addGap(132)
                .addComponent(UserCommentLabel, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                .addGap(3)
                .addComponent(getUserCommentTF(), GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE)
                .addGap(19, 19, 19)));
        // Vertically, after a 17 px top gap, three columns run side by side: the image button (11
        // px down, 220 px tall), the captions and the fields. Rows are 23 px with 2 px gaps, and
        // there is a 15 px gap before the use-count row. Passing false makes that parallel group
        // non-resizable, so the elastic preferred gap above the comment row keeps its preferred
        // size. The comment caption sits in the field column, baseline-aligned with its text
        // field, because horizontally it shares the caption column. The user-comment row follows
        // after a 1 px gap, and a 47 px gap closes the bottom.
        thisLayout.setVerticalGroup(thisLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(thisLayout.createSequentialGroup()
                .addGap(17)
                .addGroup(thisLayout.createParallelGroup(Alignment.LEADING, false)
                    .addGroup(thisLayout.createSequentialGroup()
                        .addGap(11)
                        .addComponent(getMediaBitmap2(), GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE))
                    .addGroup(thisLayout.createSequentialGroup()
                        .addComponent(labelLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addGap(2)
                        .addComponent(barcodeLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addGap(2)
                        .addComponent(gefuelltLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addGap(2)
                        .addComponent(eomStateLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addGap(2)
                        .addComponent(errorLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addGap(2)
                        .addComponent(errorDeltaLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addGap(15)
                        .addComponent(useCountLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                    .addGroup(thisLayout.createSequentialGroup()
                        .addComponent(getLabel(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addGap(2)
                        .addComponent(getBarcode(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addGap(2)
                        .addComponent(getLabeledProgressBar(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addGap(2)
                        .addComponent(getEomState(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addGap(2)
                        .addComponent(getError(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addGap(2)
                        .addComponent(getErrorDelta(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addGap(15)
                        .addComponent(getUseCount(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addGap(2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(thisLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(getKommentar(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                .addComponent(bemerkungLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                            .addComponent(getClearButton(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))))
                .addGap(1)
                .addGroup(thisLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(UserCommentLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addGroup(thisLayout.createSequentialGroup()
                        .addGap(2)
                        .addComponent(getUserCommentTF(), GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                .addGap(47, 47, 47)));
        setLayout(thisLayout);
    }


    /**
     * This returns field label.
     * 
     * @return a displayable JTextField object
     */
    JTextField getLabel() {
        // First call builds and configures the field; later calls, including the second call from
        // the vertical layout, return the same object.
        if (label == null) {
            label = new JTextField();
            label.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            // Read-only display field.
            label.setEditable(false);
        }
        return label;
    }

    /**
     * This returns field error.
     * 
     * @return a displayable JTextField object
     */
    JTextField getError() {
        if (error == null) {
            error = new JTextField();
            error.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            // Left editable, unlike the label, use-count, comment and EOM fields.
            error.setEditable(true);
        }
        return error;
    }

    /**
     * This returns field errorDelta.
     * 
     * @return a displayable JTextField object
     */
    JTextField getErrorDelta() {
        if (errorDelta == null) {
            errorDelta = new JTextField();
            errorDelta.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            // Editable, like the error count field.
            errorDelta.setEditable(true);
        }
        return errorDelta;
    }

    /**
     * This returns field useCount.
     * 
     * @return a displayable JTextField object
     */
    JTextField getUseCount() {
        if (useCount == null) {
            useCount = new JTextField();
            useCount.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            // Read-only display field.
            useCount.setEditable(false);
        }
        return useCount;
    }



    /**
     * This returns field duplFlag.
     * 
     * @return a displayable JTextField object
     */
    JTextField getDuplFlag() {
        if (duplFlag == null) {
            duplFlag = new JTextField();
            duplFlag.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            duplFlag.setEditable(false);
        }
        return duplFlag;
    }



    /**
     * This returns field kommentar.
     * 
     * @return a displayable JTextField object
     */
    JTextField getKommentar() {
        if (kommentar == null) {
            kommentar = new JTextField();
            kommentar.setEditable(false);
            kommentar.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return kommentar;
    }



    /**
     * This returns field mediaBitmap2.
     * 
     * @return a displayable JButton object
     */
    private JButton getMediaBitmap2() {
        if (mediaBitmap2 == null) {
            mediaBitmap2 = new JButton();
            // Border painting is off, so the button shows the icon set in customInit() without its
            // frame.
            mediaBitmap2.setBorderPainted(false);
        }
        return mediaBitmap2;
    }


    /**
     * This returns field barcode.
     * 
     * @return a displayable JTextField object
     */
    JTextField getBarcode() {
        if (barcode == null) {
            barcode = new JTextField();
            barcode.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            // Editable, so text typed here stays in the field until a caller reads it through this
            // getter.
            barcode.setEditable(true);
        }
        return barcode;
    }

    /**
     * This returns field labeledProgressBar.
     * 
     * @return a displayable JLabeledProgressBar object
     */
    JLabeledProgressBar getLabeledProgressBar() {
        if (labeledProgressBar == null) {
            // Built with its default constructor; it fills the occupancy row of the layout.
            labeledProgressBar = new JLabeledProgressBar();
        }
        return labeledProgressBar;
    }



    /**
     * This returns field eomState.
     * 
     * @return a displayable JTextField object
     */
    JTextField getEomState() {
        if (eomState == null) {
            eomState = new JTextField();
            // Read-only display field for the EOM row.
            eomState.setEditable(false);
            eomState.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return eomState;

    }
    
    /**
     * This returns field userComment
     * 
     * @return a displayable JTextField object
     */
    JTextField getUserCommentTF() {
	// Editability is not set here, so the field keeps the JTextField default of being editable.
	if (userCommentTF == null) {
	    userCommentTF = new JTextField();
	    userCommentTF.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	}
	return userCommentTF;

    }

    JButton getClearButton() {
	if (clearButton == null) {
		clearButton = new JButton();
		// Only a localized tooltip is set here; the icon comes from customInit(), and no action
		// listener is attached in this class.
		clearButton.setToolTipText(LocalStrings.getString("ClientDialog.Button_Clear_last_system_message"));
	}
	return clearButton;
    }
}
