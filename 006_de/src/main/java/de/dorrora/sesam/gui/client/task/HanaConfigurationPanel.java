/*
 * Builds a message panel that holds a header, a message area, backup user ID and password fields,
 * and three section headings each followed by a separator. All of these go into a GridBagLayout
 * grid placed in the CENTER of a BorderLayout. The constructor runs initialize, customInit and
 * initListener in that order. The two text fields are assigned inside initialize, so they already
 * exist when the later two steps run. initialize ends by calling updateFieldEnablement and
 * updateButtonEnablement once every component has been added.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.client.panel.AbstractMessagePanel;
import de.dorrora.swing.SepLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class HanaConfigurationPanel extends AbstractMessagePanel {

	private static final long serialVersionUID = 5466059444777230338L;
	/**
	 * Both fields are created in initialize and are null before it runs, and the password field
	 * masks what is typed.
	 */
	private JTextField tfUserId;
	private JPasswordField tfPassword;

	public HanaConfigurationPanel() {
		initialize();
		customInit();
		initListener();
	}

	protected void initialize() {
		// Runs the inherited setup first, before this panel sets its own size and replaces the
		// layout.
		super.initialize();
		setSize(550, 400);
		BorderLayout borderLayout = new BorderLayout();
		borderLayout.setHgap(5);
		setLayout(borderLayout);
		
		JPanel panel = new JPanel();
		add(panel, BorderLayout.CENTER);
		GridBagLayout gbl_panel = new GridBagLayout();
		// There are six column entries: 10-pixel margins at indices 0 and 4 and content in columns
		// 1 to 3. Columns 2 and 3 have weight 1.0, so they split any extra width equally, and the
		// last entry is a zero-width filler.
		gbl_panel.columnWidths = new int[]{10, 0, 0, 0, 10, 0};
		// There are seventeen row entries: an 18-pixel top row, 5-pixel spacers at rows 2 and 4, a
		// 20-pixel message row at 3 and a 10-pixel row at 15. All row weights are 0 apart from the
		// filler, so no row grows taller.
		gbl_panel.rowHeights = new int[]{18, 0, 5, 20, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0};
		gbl_panel.columnWeights = new double[]{0.0, 0.0, 1.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		// The label is made opaque because a non-opaque JLabel does not paint its gray background
		// behind the white text.
		JLabel lblHeader = new JLabel(getI18nText("HanaConfigurationPanel.Label.Header"));
		lblHeader.setHorizontalAlignment(SwingConstants.CENTER);
		lblHeader.setOpaque(true);
		lblHeader.setForeground(Color.WHITE);
		lblHeader.setBackground(Color.GRAY);
		GridBagConstraints gbc_lblHeader = new GridBagConstraints();
		gbc_lblHeader.fill = GridBagConstraints.HORIZONTAL;
		// Spans columns 1 to 3 on row 1, which is the full content width.
		gbc_lblHeader.gridwidth = 3;
		gbc_lblHeader.insets = new Insets(0, 0, 5, 5);
		gbc_lblHeader.gridx = 1;
		gbc_lblHeader.gridy = 1;
		panel.add(lblHeader, gbc_lblHeader);
		
		GridBagConstraints gbc_lblMessage = new GridBagConstraints();
		gbc_lblMessage.fill = GridBagConstraints.HORIZONTAL;
		// The message area spans only columns 1 and 2 on row 3, so column 3 stays empty beside it.
		gbc_lblMessage.gridwidth = 2;
		gbc_lblMessage.insets = new Insets(0, 0, 5, 5);
		gbc_lblMessage.gridx = 1;
		gbc_lblMessage.gridy = 3;
		panel.add(doCreateMessageComponent(), gbc_lblMessage);
		
		JLabel lblHanaParameter = new JLabel(getI18nText("HanaConfigurationPanel.Label.HanaParameter"));
		GridBagConstraints gbc_lblHanaParameter = new GridBagConstraints();
		gbc_lblHanaParameter.gridwidth = 3;
		gbc_lblHanaParameter.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblHanaParameter.insets = new Insets(0, 0, 5, 5);
		gbc_lblHanaParameter.gridx = 1;
		gbc_lblHanaParameter.gridy = 5;
		panel.add(lblHanaParameter, gbc_lblHanaParameter);
		
		JSeparator separator1 = new JSeparator();
		GridBagConstraints gbc_separator1 = new GridBagConstraints();
		gbc_separator1.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator1.gridwidth = 3;
		gbc_separator1.insets = new Insets(0, 0, 5, 5);
		gbc_separator1.gridx = 1;
		gbc_separator1.gridy = 6;
		panel.add(separator1, gbc_separator1);
		
		// These label texts are fixed strings, whereas the header and section headings are read
		// through getI18nText.
		SepLabel lblUserId = new SepLabel("Backup User ID:");
		lblUserId.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblUserId = new GridBagConstraints();
		gbc_lblUserId.anchor = GridBagConstraints.EAST;
		gbc_lblUserId.insets = new Insets(0, 0, 5, 5);
		gbc_lblUserId.gridx = 1;
		gbc_lblUserId.gridy = 7;
		panel.add(lblUserId, gbc_lblUserId);

		// Fills columns 2 and 3 next to its label, which is right-aligned and anchored EAST in
		// column 1.
		tfUserId = new JTextField();
		GridBagConstraints gbc_tfUserId = new GridBagConstraints();
		gbc_tfUserId.gridwidth = 2;
		gbc_tfUserId.insets = new Insets(0, 0, 5, 5);
		gbc_tfUserId.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfUserId.gridx = 2;
		gbc_tfUserId.gridy = 7;
		panel.add(tfUserId, gbc_tfUserId);

		SepLabel lblPassword = new SepLabel("Password:");
		lblPassword.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblPassword = new GridBagConstraints();
		gbc_lblPassword.anchor = GridBagConstraints.EAST;
		gbc_lblPassword.insets = new Insets(0, 0, 5, 5);
		gbc_lblPassword.gridx = 1;
		gbc_lblPassword.gridy = 8;
		panel.add(lblPassword, gbc_lblPassword);

		tfPassword = new JPasswordField();
		GridBagConstraints gbc_tfPassword = new GridBagConstraints();
		gbc_tfPassword.gridwidth = 2;
		gbc_tfPassword.insets = new Insets(0, 0, 5, 5);
		gbc_tfPassword.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfPassword.gridx = 2;
		gbc_tfPassword.gridy = 8;
		panel.add(tfPassword, gbc_tfPassword);
		
		JLabel lblDatabaseParameter = new JLabel(getI18nText("HanaConfigurationPanel.Label.DatabaseParameter"));
		GridBagConstraints gbc_lblDatabaseParameter = new GridBagConstraints();
		gbc_lblDatabaseParameter.gridwidth = 3;
		gbc_lblDatabaseParameter.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblDatabaseParameter.insets = new Insets(0, 0, 5, 5);
		gbc_lblDatabaseParameter.gridx = 1;
		gbc_lblDatabaseParameter.gridy = 9;
		panel.add(lblDatabaseParameter, gbc_lblDatabaseParameter);
		
		JSeparator separator2 = new JSeparator();
		GridBagConstraints gbc_separator2 = new GridBagConstraints();
		gbc_separator2.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator2.gridwidth = 3;
		gbc_separator2.insets = new Insets(0, 0, 5, 5);
		gbc_separator2.gridx = 1;
		gbc_separator2.gridy = 10;
		panel.add(separator2, gbc_separator2);
		
		// No component is placed on row 11, so the database section has a heading and a separator
		// but no fields, and row 14 below the log separator is also empty.
		JLabel lblLogParameter = new JLabel(getI18nText("HanaConfigurationPanel.Label.LogParameter"));
		GridBagConstraints gbc_lblLogParameter = new GridBagConstraints();
		gbc_lblLogParameter.gridwidth = 3;
		gbc_lblLogParameter.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblLogParameter.insets = new Insets(0, 0, 5, 5);
		gbc_lblLogParameter.gridx = 1;
		gbc_lblLogParameter.gridy = 12;
		panel.add(lblLogParameter, gbc_lblLogParameter);
		
		JSeparator separator3 = new JSeparator();
		GridBagConstraints gbc_separator3 = new GridBagConstraints();
		gbc_separator3.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator3.gridwidth = 3;
		gbc_separator3.insets = new Insets(0, 0, 5, 5);
		gbc_separator3.gridx = 1;
		gbc_separator3.gridy = 13;
		panel.add(separator3, gbc_separator3);
		
		// Both calls come last, after tfUserId and tfPassword are assigned.
		updateFieldEnablement();
		updateButtonEnablement();
	}

}
