/*
 * Lays out an encryption options page: an image button on the left, and on the right a titled box
 * with two check boxes above a titled box with a password field and a confirmation field. All
 * child components are built lazily by their getters and cached. GroupLayout needs this, because
 * initialize passes each component to both the horizontal and the vertical group and they must be
 * the same object. The panel starts with encryption unchecked, the key-saving box hidden and
 * preset to checked, and both password fields disabled. No listener is attached here, so enabling
 * the fields and reading their values are left to code that reaches the protected and
 * package-private getters.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.TitledBorder;

import org.jdesktop.xswingx.PromptSupport;

public class MediaPoolEncryptionPanel extends JPanel {

        private static final long serialVersionUID = -8600734007580674017L;
	private JButton locationBitmap = null;
	private ImageIcon imageIcon = null;
	private JPanel panelMediaManagementOptions;
	private JCheckBox cbEnableEncryption;
	private JCheckBox cbSaveCryptKey;
        private JPanel panelPassword;
        private JPasswordField tfPassword;
        private JPasswordField tfReenterPassword;
    
        /**
         * This is the default constructor
         */
	public MediaPoolEncryptionPanel() {
    	super();
    	initialize();
	}
    
        /**
         * This method initializes this
         * 
         * @return void
         */
    	private void initialize() {
            // Horizontally the 111-pixel image button sits on the left, with both boxes stacked to
            // its right and allowed to widen, and a 34-pixel gap at the right edge.
            setSize(494, 300);
            GroupLayout groupLayout = new GroupLayout(this);
            groupLayout.setHorizontalGroup(
                groupLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(groupLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(getBtnLocationBitmap(), GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                        .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(groupLayout.createSequentialGroup()
                                .addGap(13)
                                .addComponent(getPanelMediaManagementOptions(), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(groupLayout.createSequentialGroup()
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(getPanelPassword(), GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE)))
                        .addGap(34))
            );
            // Vertically the options box is 93 high, the password box 127 and the image 230; the
            // inner group is created with resizable false, so it keeps its preferred height and
            // extra height goes to the gap of at least 59 below it.
            groupLayout.setVerticalGroup(
                groupLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(groupLayout.createSequentialGroup()
                        .addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
                            .addGroup(groupLayout.createSequentialGroup()
                                .addGap(10)
                                .addComponent(getPanelMediaManagementOptions(), GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(getPanelPassword(), GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE))
                            .addGroup(groupLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(getBtnLocationBitmap(), GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(59, Short.MAX_VALUE))
            );
            setLayout(groupLayout);
    	}
    	
    	private JButton getBtnLocationBitmap() {
    		// The button only displays the cached icon; no action is attached to it.
    		if (locationBitmap == null) {
    			locationBitmap = new JButton();
    			locationBitmap.setIcon(getImageIcon());
    		}
    		return locationBitmap;
    	}

    	private ImageIcon getImageIcon() {
    		// Loaded through SesamIconsFactory by path once and reused on later calls.
    		if (imageIcon == null) {
    			imageIcon = SesamIconsFactory.getImageIcon(
    					"/images/mediapooldialog.gif");
    		}
    		return imageIcon;
    	}
	private JPanel getPanelMediaManagementOptions() {
		if (panelMediaManagementOptions == null) {
			panelMediaManagementOptions = new JPanel();
			// Title text comes from LocalStrings; the null border and font arguments leave
			// TitledBorder to use its defaults.
			panelMediaManagementOptions.setBorder(new TitledBorder(null, LocalStrings.getString("MediaPoolEncryptionPanel.Title_media_encryption_options"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			GroupLayout gl_panelMediaManagementOptions = new GroupLayout(panelMediaManagementOptions);
			gl_panelMediaManagementOptions.setHorizontalGroup(
				gl_panelMediaManagementOptions.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelMediaManagementOptions.createSequentialGroup()
						.addGap(10)
						.addGroup(gl_panelMediaManagementOptions.createParallelGroup(Alignment.LEADING)
							.addComponent(getCbEnableEncryption(), GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
							.addComponent(getCbSaveCryptKey(), GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE))
					)
			);
			// The two check boxes stack 3 pixels apart, with a fixed gap of 9 above and 60 below.
			gl_panelMediaManagementOptions.setVerticalGroup(
				gl_panelMediaManagementOptions.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelMediaManagementOptions.createSequentialGroup()
						.addGap(9)
						.addComponent(getCbEnableEncryption())
						.addGap(3)
						.addComponent(getCbSaveCryptKey())
						.addGap(60)
					)
			);
			panelMediaManagementOptions.setLayout(gl_panelMediaManagementOptions);
		}
		return panelMediaManagementOptions;
	}

	protected JCheckBox getCbEnableEncryption() {
		if (cbEnableEncryption == null) {
			// Starts unchecked and enabled, the only check box the user can change when the panel
			// first appears.
			cbEnableEncryption = new JCheckBox(LocalStrings.getString("MediaPoolEncryptionPanel.enableEncryptionCBoxText"));
		}
		return cbEnableEncryption;
	}
	protected JCheckBox getCbSaveCryptKey() {
		if (cbSaveCryptKey == null) {
			cbSaveCryptKey = new JCheckBox(LocalStrings.getString("MediaPoolEncryptionPanel.saveCryptKeyIntoDatabaseCBoxText"));
			// Created disabled, selected and invisible, so it reads as checked unless other code
			// changes it, and the user neither sees nor toggles it.
			cbSaveCryptKey.setEnabled(false);
			cbSaveCryptKey.setSelected(true);
			cbSaveCryptKey.setVisible(false);
		}
		return cbSaveCryptKey;
	}
        JPanel getPanelPassword() {
            if (panelPassword == null) {
                panelPassword = new JPanel();
                // Disabling a JPanel does not disable its children, so the two password fields are
                // disabled separately in their own getters.
                panelPassword.setEnabled(false);
                panelPassword.setBorder(new TitledBorder(null, LocalStrings.getString("MediaPoolEncryptionPanel.Title_password"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
                GroupLayout gl_panelPassword = new GroupLayout(panelPassword);
                // Both fields share one column whose minimum is the default size and whose
                // preferred width is 294 pixels, growing with the box.
                gl_panelPassword.setHorizontalGroup(
                    gl_panelPassword.createParallelGroup(Alignment.TRAILING)
                        .addGroup(gl_panelPassword.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(gl_panelPassword.createParallelGroup(Alignment.TRAILING)
                                .addComponent(getTfReenterPassword(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE)
                                .addComponent(getTfPassword(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE)
                            )
                            .addContainerGap()
                    )
                );
                // Each field is held at a preferred height of 29 pixels, password above
                // confirmation, with at least 29 pixels spare below.
                gl_panelPassword.setVerticalGroup(
                    gl_panelPassword.createParallelGroup(Alignment.LEADING)
                        .addGroup(gl_panelPassword.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(getTfPassword(), GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(getTfReenterPassword(), GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(29, Short.MAX_VALUE)
                    )
                );
                panelPassword.setLayout(gl_panelPassword);
            }
            return panelPassword;
        }
        JPasswordField getTfPassword() {
            if (tfPassword == null) {
                tfPassword = new JPasswordField();
                // Starts disabled, so nothing can be typed until other code enables it; the 6 by
                // 22 minimum is the lower bound GroupLayout uses horizontally, where the minimum
                // is left at the default size.
                tfPassword.setEnabled(false);
                tfPassword.setMinimumSize(new Dimension(6, 22));
		// PromptSupport shows the localized hint inside the field while it is empty.
		PromptSupport.setPrompt(LocalStrings.getString("MediaPoolEncryptionPanel.Prompt_passwordField"), tfPassword);
            }
            return tfPassword;
        }
        JPasswordField getTfReenterPassword() {
            if (tfReenterPassword == null) {
                tfReenterPassword = new JPasswordField();
                // Set up like the password field, differing only in its prompt text.
                tfReenterPassword.setEnabled(false);
                tfReenterPassword.setMinimumSize(new Dimension(6, 22));
		PromptSupport.setPrompt(LocalStrings.getString("MediaPoolEncryptionPanel.Prompt_reenterPasswordField"), tfReenterPassword);
            }
            return tfReenterPassword;
        }
}
