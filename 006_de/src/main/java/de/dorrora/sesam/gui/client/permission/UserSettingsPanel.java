/*
 * Builds the form for editing one user account: id, name, e-mail, group, comment, password and its
 * repeat, password expiry, certificate thumbprints, MFA choice, and the enabled and locked flags.
 * Lazy getters create each widget on first call. doInitialize places the widgets on one grid, and
 * initializeListener wires the buttons to their handlers. The thumbprint list model is the shared
 * state: the plus and minus handlers edit it directly, while the New handler picks a directory,
 * fetches certificate data through the connection on a SwingWorker, writes a .crt file and appends
 * the returned thumbprint. The two API key handlers call the API key service with the name field's
 * text and report the outcome in dialogs.
 */
package de.dorrora.sesam.gui.client.permission;

import com.jidesoft.combobox.DateComboBox;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.panel.AbstractMessagePanel;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.users.dto.GenerateUserCertificatesDto;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LabelWithIcon;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.components.SepComboBoxNew;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.progress.ProgressDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The getters expose the widgets so the values can be filled in and read. Within this class, only
 * the thumbprint list and the server calls behind the buttons change anything beyond the widgets'
 * own state.
 */
public class UserSettingsPanel extends AbstractMessagePanel {

	private static final long serialVersionUID = -5737618772131709733L;

	private LabelWithIcon lblPasswordExpiration;
	private JEditorPane lblMessage;
	private JRadioButton rdbnTableMfaNothing;
	private JRadioButton rdbnTableMfaCertificate;
	private JRadioButton rdbnTableMfaEmail;
	private JRadioButton rdbnTableMfaOtp;
	/**
	 * Makes the four MFA radio buttons mutually exclusive. Each radio getter adds its button here
	 * only once, when it first creates it, so the group never holds duplicates.
	 */
	private final ButtonGroup buttonGroupForMfa = new ButtonGroup();
	private JPasswordField tfPassword;
	private JPasswordField tfRepeatPassword;
	/**
	 * Unlike the other widgets, this has no lazy getter; doInitialize assigns it directly, so
	 * getTfPasswordExpiration returns null until the layout has been built.
	 */
	private DateComboBox tfPasswordExpiration;

	private JTextField tfId;
	private JTextField tfName;
	private JTextField tfUserComment;
	private JTextField tfUserEmail;

	private SepComboBoxNew<Groups> cbGroup;

	private JScrollPane pnlThumbprints;
	private JList<String> lstThumbprints;

	private SepLabel lblGroup;
	private SepLabel lblPassword;
	private SepLabel lblRepeatPassword;
    private SepLabel lblMfa;

	private JCheckBox cbxEnabled;
	private JCheckBox cbxLocked;
	private JCheckBox cbxResetOTP;
	private SepLabel lblUserComment;

	private SepLabel lblThumbprints;
	private JPanel pnlListButtons;
	private JButton btnPlus;
	private JButton btnMinus;
	private JButton btnNew;
	private JButton btnGenApiKey;
	private JButton btnDeactivateApiKey;

	/**
	 * Created eagerly, unlike the other widgets. It holds the MFA radio buttons in a
	 * leading-aligned flow and sits in grid row 11.
	 */
	private JPanel panel = UIFactory.createJPanel();

    /**
     * The only route to server services in this class: the API key handlers and the certificate
     * generation go through its getAccess.
     */
    private final LocalDBConns connection;

	public UserSettingsPanel(final LocalDBConns connection) {
		super();
        assert connection != null;
        this.connection = connection;
		// Runs after the connection field is assigned, so anything it triggers can already use the
		// connection.
		initialize();
	}

	@Override
	protected void doInitialize() {
		super.doInitialize();

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 5 are fixed 5-pixel margins, and the labels sit in column 1. The editors
		// start in column 2, and most span columns 2 and 3.
		gridBagLayout.columnWidths = new int[] {5,0,0,0,0,5,0,0,0,0,0,0,0};
		// Rows 0 and 14 get a 5-pixel base height, and rows 9 and 11 a 25-pixel one. GridBagLayout
		// still grows a row to fit its component, so row 14 expands to hold the locked checkbox.
		gridBagLayout.rowHeights = new int[] {5,0,0,0,0,0,0,0,0,25,0,25,0,0,5,0};
		// Only column 2 has a weight, so all extra width goes to the editor column and the labels
		// keep their preferred width.
		gridBagLayout.columnWeights = new double[] {0.0d,0.0d,1.0d,0.0d,0.0d,0.0d,Double.MIN_VALUE};
		// Rows 9, 10 and 13 share extra height equally. Row 13 holds no component, so it pushes
		// the locked checkbox toward the bottom while the thumbprint list in row 9 grows.
		gridBagLayout.rowWeights = new double[] {0d,0d,0d,0d,0d,0d,0d,0d,0d,1d,1d,0d,0d,1d,0d,Double.MIN_VALUE};
		setLayout(gridBagLayout);
		SepLabel lblId = UIFactory.createSepLabel(I18n.get("Table.Column.Id"));
		GridBagConstraints gbc_lblId = new GridBagConstraints();
		gbc_lblId.fill = GridBagConstraints.BOTH;
		gbc_lblId.insets = new Insets(0, 0, 5, 5);
		gbc_lblId.gridx = 1;
		gbc_lblId.gridy = 1;
		add(lblId, gbc_lblId);
		GridBagConstraints gbc_tfId = new GridBagConstraints();
		gbc_tfId.fill = GridBagConstraints.BOTH;
		gbc_tfId.insets = new Insets(0, 0, 5, 5);
		gbc_tfId.gridx = 2;
		gbc_tfId.gridy = 1;
		add(getTfId(), gbc_tfId);
		GridBagConstraints gbc_cbxEnabled = new GridBagConstraints();
		gbc_cbxEnabled.fill = GridBagConstraints.BOTH;
		gbc_cbxEnabled.insets = new Insets(0, 0, 5, 5);
		gbc_cbxEnabled.gridx = 3;
		gbc_cbxEnabled.gridy = 1;
		// The id field spans only column 2, which leaves column 3 free for the enabled checkbox on
		// the same row.
		add(getCbxEnabled(), gbc_cbxEnabled);
		
		SepLabel lblName = UIFactory.createSepLabel(I18n.get("Label.Name"));;
		GridBagConstraints gbc_lblName = new GridBagConstraints();
		gbc_lblName.fill = GridBagConstraints.BOTH;
		gbc_lblName.insets = new Insets(0, 0, 5, 5);
		gbc_lblName.gridx = 1;
		gbc_lblName.gridy = 2;
		add(lblName, gbc_lblName);
		GridBagConstraints gbc_tfName = new GridBagConstraints();
		gbc_tfName.fill = GridBagConstraints.BOTH;
		gbc_tfName.insets = new Insets(0, 0, 5, 5);
		gbc_tfName.gridwidth = 2;
		gbc_tfName.gridx = 2;
		gbc_tfName.gridy = 2;
		add(getTfName(), gbc_tfName);
		SepLabel lblEmail = UIFactory.createSepLabel(I18n.get("Label.Mail"));
		GridBagConstraints gbc_lblEmail = new GridBagConstraints();
		gbc_lblEmail.fill = GridBagConstraints.BOTH;
		gbc_lblEmail.insets = new Insets(0, 0, 5, 5);
		gbc_lblEmail.gridx = 1;
		gbc_lblEmail.gridy = 3;
		add(lblEmail, gbc_lblEmail);

		GridBagConstraints gbc_tfEmail = new GridBagConstraints();
		gbc_tfEmail.fill = GridBagConstraints.BOTH;
		gbc_tfEmail.insets = new Insets(0, 0, 5, 5);
		gbc_tfEmail.gridwidth = 2;
		gbc_tfEmail.gridx = 2;
		gbc_tfEmail.gridy = 3;
		add(getTfUserEmail(), gbc_tfEmail);
		GridBagConstraints gbc_lblGroup = new GridBagConstraints();
		gbc_lblGroup.fill = GridBagConstraints.BOTH;
		gbc_lblGroup.insets = new Insets(0, 0, 5, 5);
		gbc_lblGroup.gridx = 1;
		gbc_lblGroup.gridy = 4;
		add(getLblGroup(), gbc_lblGroup);

		GridBagConstraints gbc_cbGroup = new GridBagConstraints();
		gbc_cbGroup.insets = new Insets(0, 0, 5, 5);
		gbc_cbGroup.fill = GridBagConstraints.BOTH;
		gbc_cbGroup.gridwidth = 2;
		gbc_cbGroup.gridx = 2;
		gbc_cbGroup.gridy = 4;
		add(getCbGroup(), gbc_cbGroup);
		GridBagConstraints gbc_lblUserComment = new GridBagConstraints();
		gbc_lblUserComment.fill = GridBagConstraints.BOTH;
		// The comment row gets a 5-pixel top inset, unlike its neighbours, to set it apart from
		// the group row above.
		gbc_lblUserComment.insets = new Insets(5, 0, 5, 5);
		gbc_lblUserComment.gridx = 1;
		gbc_lblUserComment.gridy = 5;
		add(getLblUserComment(), gbc_lblUserComment);

		GridBagConstraints gbc_tfUserComment = new GridBagConstraints();
		gbc_tfUserComment.fill = GridBagConstraints.BOTH;
		gbc_tfUserComment.insets = new Insets(5, 0, 5, 5);
		gbc_tfUserComment.gridwidth = 2;
		gbc_tfUserComment.gridx = 2;
		gbc_tfUserComment.gridy = 5;
		add(getTfUserComment(), gbc_tfUserComment);
		GridBagConstraints gbc_lblPassword = new GridBagConstraints();
		gbc_lblPassword.fill = GridBagConstraints.BOTH;
		gbc_lblPassword.insets = new Insets(0, 0, 5, 5);
		gbc_lblPassword.gridx = 1;
		gbc_lblPassword.gridy = 6;
		add(getLblPassword(), gbc_lblPassword);
		GridBagConstraints gbc_tfPassword = new GridBagConstraints();
		gbc_tfPassword.fill = GridBagConstraints.BOTH;
		gbc_tfPassword.insets = new Insets(0, 0, 5, 5);
		gbc_tfPassword.gridwidth = 2;
		gbc_tfPassword.gridx = 2;
		gbc_tfPassword.gridy = 6;
		add(getTfPassword(), gbc_tfPassword);
		GridBagConstraints gbc_lblRepeatPassword = new GridBagConstraints();
		gbc_lblRepeatPassword.fill = GridBagConstraints.BOTH;
		gbc_lblRepeatPassword.insets = new Insets(0, 0, 5, 5);
		gbc_lblRepeatPassword.gridx = 1;
		gbc_lblRepeatPassword.gridy = 7;
		add(getLblRepeatPassword(), gbc_lblRepeatPassword);
		GridBagConstraints gbc_tfRepeatPassword = new GridBagConstraints();
		gbc_tfRepeatPassword.fill = GridBagConstraints.BOTH;
		gbc_tfRepeatPassword.insets = new Insets(0, 0, 5, 5);
		gbc_tfRepeatPassword.gridwidth = 2;
		gbc_tfRepeatPassword.gridx = 2;
		gbc_tfRepeatPassword.gridy = 7;
		add(getTfRepeatPassword(), gbc_tfRepeatPassword);
		GridBagConstraints gbc_lblPasswordExpiration = new GridBagConstraints();
		gbc_lblPasswordExpiration.fill = GridBagConstraints.BOTH;
		gbc_lblPasswordExpiration.insets = new Insets(0, 0, 5, 5);
		gbc_lblPasswordExpiration.gridx = 1;
		gbc_lblPasswordExpiration.gridy = 8;
		add(getLblPasswordExpiration(), gbc_lblPasswordExpiration);

		tfPasswordExpiration = UIFactory.createDateComboBox();
		GridBagConstraints gbc_tfPasswordExpiration = new GridBagConstraints();
		gbc_tfPasswordExpiration.fill = GridBagConstraints.BOTH;
		gbc_tfPasswordExpiration.insets = new Insets(0, 0, 5, 5);
		// The expiry picker spans three columns (2 to 4), so it reaches further right than the
		// two-column editors.
		gbc_tfPasswordExpiration.gridwidth = 3;
		gbc_tfPasswordExpiration.gridx = 2;
		gbc_tfPasswordExpiration.gridy = 8;
		add(tfPasswordExpiration, gbc_tfPasswordExpiration);

		GridBagConstraints gbc_lblThumbprints = new GridBagConstraints();
		gbc_lblThumbprints.fill = GridBagConstraints.BOTH;
		gbc_lblThumbprints.insets = new Insets(0, 0, 5, 5);
		gbc_lblThumbprints.gridx = 1;
		gbc_lblThumbprints.gridy = 9;
		add(getLblThumbprints(), gbc_lblThumbprints);

		GridBagConstraints gbc_pnlThumbprints = new GridBagConstraints();
		gbc_pnlThumbprints.gridwidth = 2;
		// The 1-pixel bottom inset keeps the list close to its button row directly beneath it in
		// row 10.
		gbc_pnlThumbprints.insets = new Insets(0, 0, 1, 5);
		gbc_pnlThumbprints.fill = GridBagConstraints.BOTH;
		gbc_pnlThumbprints.gridx = 2;
		gbc_pnlThumbprints.gridy = 9;
		add(getPnlThumbprints(), gbc_pnlThumbprints);

		GridBagConstraints gbc_pnlTableButtons = new GridBagConstraints();
		gbc_pnlTableButtons.gridwidth = 2;
		gbc_pnlTableButtons.insets = new Insets(0, 0, 5, 5);
		gbc_pnlTableButtons.fill = GridBagConstraints.BOTH;
		gbc_pnlTableButtons.gridx = 2;
		gbc_pnlTableButtons.gridy = 10;
		add(getPnlListButtons(), gbc_pnlTableButtons);
		GridBagConstraints gbc_lblMfa = new GridBagConstraints();
		gbc_lblMfa.fill = GridBagConstraints.BOTH;
		gbc_lblMfa.insets = new Insets(0, 0, 0, 5);
		gbc_lblMfa.gridx = 1;
		gbc_lblMfa.gridy = 11;
		add(getLblMfa(), gbc_lblMfa);
		FlowLayout fl_panel = new FlowLayout();
		fl_panel.setAlignment(FlowLayout.LEADING);
		getPanel().setLayout(fl_panel);
		getPanel().add(getRdbnTableMfaNothing());
		getPanel().add(getRdbnTableMfaCertificate());
		getPanel().add(getRdbnTableMfaEmail());
		getPanel().add(getRdbnTableMfaOtp());
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.gridwidth = 2;
		gbc_panel.fill = GridBagConstraints.BOTH;
		// No right inset, unlike the other editors, so the radio row can use the full remaining
		// width.
		gbc_panel.insets = new Insets(0, 0, 5, 0);
		gbc_panel.gridx = 2;
		gbc_panel.gridy = 11;
		add(panel, gbc_panel);
		GridBagConstraints gbc_cbxResetOTP = new GridBagConstraints();
		gbc_cbxResetOTP.gridwidth = 2;
		gbc_cbxResetOTP.fill = GridBagConstraints.BOTH;
		gbc_cbxResetOTP.insets = new Insets(0, 0, 5, 0);
		gbc_cbxResetOTP.gridx = 2;
		gbc_cbxResetOTP.gridy = 12;
		add(getCbxResetOTP(), gbc_cbxResetOTP);
		GridBagConstraints gbc_cbxLocked = new GridBagConstraints();
		gbc_cbxLocked.fill = GridBagConstraints.BOTH;
		// The 10-pixel top inset separates the locked checkbox from the spacer row above it.
		gbc_cbxLocked.insets = new Insets(10, 0, 5, 5);
		gbc_cbxLocked.gridx = 1;
		gbc_cbxLocked.gridy = 14;
		add(getCbxLocked(), gbc_cbxLocked);
	}

	@Override
	public Component getInitialFocusComponent() {
		// Reads the field directly rather than through getTfName, so it is null if called before
		// the layout has been built.
		return tfName;
	}

	/**
	 * Returns null before doInitialize has run; see the field.
	 */
	public final DateComboBox getTfPasswordExpiration() {
		return tfPasswordExpiration;
	}

	@Override
	protected void initializeListener() {
		super.initializeListener();
		// Each button comes from its lazy getter, so the listeners and the button panel share the
		// same instances whichever of the two is built first.
		getButtonPlus().addActionListener(this::onButtonPlus_actionPerformed);
		getButtonMinus().addActionListener(this::onButtonMinus_actionPerformed);
		getButtonNew().addActionListener(this::onButtonNew_actionPerformed);
		getButtonGenerateApiKey().addActionListener(this::onButtonGenerateApiKey_actionPerformed);
		getButtonDeactivateApiKey().addActionListener(this::onButtonDeactivateApiKey_actionPerformed);
	}

	protected JTextField getTfId() {
		if (tfId == null) {
			tfId = UIFactory.createJTextField();
			tfId.setToolTipText(I18n.get("UserSettingsPanel.Tooltip.UserId"));
			// The id is shown but cannot be edited.
			tfId.setEditable(false);
		}
		return tfId;
	}

	protected JTextField getTfName() {
		if (tfName == null) {
			tfName = UIFactory.createJTextField();
			tfName.setToolTipText(I18n.get("UserSettingsPanel.Tooltip.UserName"));
		}
		return tfName;
	}

	protected JTextField getTfUserEmail() {
		if (tfUserEmail == null) {
			tfUserEmail = UIFactory.createJTextField();
			tfUserEmail.setToolTipText(I18n.get("UserSettingsPanel.Tooltip.UserEmail"));
		}
		return tfUserEmail;
	}

	protected SepLabel getLblMfa() {
		if (lblMfa == null) {
			lblMfa = UIFactory.createSepLabel(I18n.get("Label.Mfa"));
		}
		return lblMfa;
	}

	protected JPasswordField getTfPassword() {
		if (tfPassword == null) {
			tfPassword = UIFactory.createJPasswordField();
			tfPassword.setToolTipText(I18n.get("UserSettingsPanel.Tooltip.UserPassword"));
		}
		return tfPassword;
	}

	protected JPasswordField getTfRepeatPassword() {
		if (tfRepeatPassword == null) {
			tfRepeatPassword = UIFactory.createJPasswordField();
			tfRepeatPassword.setToolTipText(I18n.get("UserSettingsPanel.Tooltip.UserPasswordRepeat"));
		}
		return tfRepeatPassword;
	}

	protected JCheckBox getCbxEnabled() {
		if (cbxEnabled == null) {
			cbxEnabled = UIFactory.createJCheckBox(I18n.get("Table.Column.Enabled"));
		}
		return cbxEnabled;
	}

	protected JCheckBox getCbxLocked() {
		if (cbxLocked == null) {
			cbxLocked = UIFactory.createJCheckBox(I18n.get("Table.Column.Locked"));
		}
		return cbxLocked;
	}

	private JLabel getLblUserComment() {
		if (lblUserComment == null) {
			lblUserComment = UIFactory.createSepLabel(I18n.get("Label.Comment"));
		}
		return lblUserComment;
	}

	protected JTextField getTfUserComment() {
		if (tfUserComment == null) {
			tfUserComment = UIFactory.createJTextField();
			// Ten columns only set a preferred width; the BOTH fill in the grid still stretches
			// the field across its cells.
			tfUserComment.setColumns(10);
		}
		return tfUserComment;
	}

	protected JLabel getLblPassword() {
		if (lblPassword == null) {
			lblPassword = UIFactory.createSepLabel(I18n.get("Label.Password"));

		}
		return lblPassword;
	}

	protected JLabel getLblRepeatPassword() {
		if (lblRepeatPassword == null) {
			lblRepeatPassword = UIFactory.createSepLabel(I18n.get("ActivateAuthenticationDialog.Repeat_Password"));
		}
		return lblRepeatPassword;
	}


	LabelWithIcon getLblPasswordExpiration() {
		if (lblPasswordExpiration == null) {
			lblPasswordExpiration = UIFactory.createLabelWithIcon(I18n.get("Label.ExpirationDay"));
			lblPasswordExpiration.setToolTipText(I18n.get("UserSettingsDialog.PasswordExpiration.Tooltip"));
		}
		return lblPasswordExpiration;
	}

	protected JLabel getLblGroup() {
		if (lblGroup == null) {
			lblGroup = UIFactory.createSepLabel(I18n.get("Label.Group"));

		}
		return lblGroup;
	}

	protected SepComboBoxNew<Groups> getCbGroup() {
		if (cbGroup == null) {
			cbGroup = UIFactory.createSepComboBoxNew();
		}
		return cbGroup;
	}

	protected JEditorPane getLblMessage() {
		if (lblMessage == null) {
			lblMessage = UIFactory.createJEditorPane();
			// The minimum size and zero margin keep the pane readable yet tight when the layout
			// shrinks it.
			lblMessage.setMinimumSize(new Dimension(200, 30));
			lblMessage.setMargin(new Insets(0, 0, 0, 0));
			// HTML content, no editing, and the label background together make the pane look like
			// a label while allowing formatted text.
			lblMessage.setContentType("text/html");
			lblMessage.setEditable(false);
			lblMessage.setBackground(UIManager.getColor("Label.background"));
		}
		return lblMessage;
	}

	private SepLabel getLblThumbprints() {
		if (lblThumbprints == null) {
			lblThumbprints = UIFactory.createSepLabel(I18n.get("Label.Thumbprints"));
			// Top alignment keeps the caption beside the first list entry when row 9 grows taller
			// than the label.
			lblThumbprints.setVerticalAlignment(SwingConstants.TOP);
		}
		return lblThumbprints;
	}

	protected JList<String> getLstThumbprints() {
		if (lstThumbprints == null) {
			lstThumbprints = UIFactory.createJList(new DefaultListModel<>());
			// Multiple-interval selection lets the minus button remove several thumbprints in one
			// click.
			lstThumbprints.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		return lstThumbprints;
	}

    protected JScrollPane getPnlThumbprints() {
        if (pnlThumbprints == null) {
            pnlThumbprints = UIFactory.createJScrollPane();
            pnlThumbprints.setViewportView(getLstThumbprints());
            pnlThumbprints.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        }
        return pnlThumbprints;
    }

    private JPanel getPnlListButtons() {
        if (pnlListButtons == null) {
            // A flow with no horizontal gap and a 1-pixel vertical gap packs the buttons tightly
            // under the list.
            pnlListButtons = UIFactory.createJPanel(new FlowLayout(FlowLayout.LEADING, 0, 1));
            pnlListButtons.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            pnlListButtons.add(getButtonPlus());
            pnlListButtons.add(getButtonMinus());
            pnlListButtons.add(getButtonNew());
            // Separates the thumbprint buttons from the two API key buttons in the same row.
            pnlListButtons.add(new JSeparator());
            pnlListButtons.add(getButtonGenerateApiKey());
            pnlListButtons.add(getButtonDeactivateApiKey());
        }
        return pnlListButtons;
    }

    private JButton getButtonPlus() {
        if (btnPlus == null) {
            btnPlus = UIFactory.createJButton("+");
        }
        return btnPlus;
    }

    private JButton getButtonMinus() {
        if (btnMinus == null) {
            btnMinus = UIFactory.createJButton("-");
        }
        return btnMinus;
    }

    private JButton getButtonNew() {
        if (btnNew == null) {
            btnNew = UIFactory.createJButton(I18n.get("Button.New") + "...");
        }
        return btnNew;
    }

    public JButton getButtonGenerateApiKey() {
        if (btnGenApiKey == null) {
            btnGenApiKey = UIFactory.createJButton(I18n.get("Button.GenerateApiKey"));
        }
        return btnGenApiKey;
    }

    public JButton getButtonDeactivateApiKey() {
        if (btnDeactivateApiKey == null) {
            btnDeactivateApiKey = UIFactory.createJButton(I18n.get("Button.DeactivateApiKey"));
        }
        return btnDeactivateApiKey;
    }

    public JPanel getPanel() {
        return panel;
    }

    public JRadioButton getRdbnTableMfaNothing() {
        if (rdbnTableMfaNothing == null) {
            // Only this button is created with the true flag, and only it carries the shared MFA
            // tooltip.
            rdbnTableMfaNothing = UIFactory.createJRadioButton(I18n.get("Label.Mfa.Nothing"), true);
            rdbnTableMfaNothing.setToolTipText(I18n.get("UserSettingsPanel.Tooltip.Mfa"));
            buttonGroupForMfa.add(rdbnTableMfaNothing);
        }
        return rdbnTableMfaNothing;
    }

    public JRadioButton getRdbnTableMfaCertificate() {
        if (rdbnTableMfaCertificate == null) {
            rdbnTableMfaCertificate = UIFactory.createJRadioButton(I18n.get("Label.Mfa.Certificate"));
            buttonGroupForMfa.add(rdbnTableMfaCertificate);
        }
        return rdbnTableMfaCertificate;
    }

    public JRadioButton getRdbnTableMfaEmail() {
        if (rdbnTableMfaEmail == null) {
            rdbnTableMfaEmail = UIFactory.createJRadioButton(I18n.get("Label.Mfa.Email"));
            buttonGroupForMfa.add(rdbnTableMfaEmail);
        }
        return rdbnTableMfaEmail;
    }

    public JRadioButton getRdbnTableMfaOtp() {
        if (rdbnTableMfaOtp == null) {
            rdbnTableMfaOtp = UIFactory.createJRadioButton(I18n.get("Label.Mfa.Otp"));
            buttonGroupForMfa.add(rdbnTableMfaOtp);
        }
        return rdbnTableMfaOtp;
    }

    public JCheckBox getCbxResetOTP() {
        if (cbxResetOTP == null) {
            cbxResetOTP = UIFactory.createJCheckBox(I18n.get("Label.Mfa.ResetOTP"));
            // Starts disabled; this class never enables it.
            cbxResetOTP.setEnabled(false);
        }
        return cbxResetOTP;
    }

    private void onButtonPlus_actionPerformed(final ActionEvent e) {
        // A cancelled or blank entry gives null or whitespace, which the check below rejects.
        final String thumbprint = (String)JXOptionPane.showInputDialog(this,
                I18n.get("UserSettingsPanel.Message.AddThumbprint"),
                I18n.get("UserSettingsPanel.Title.AddThumbprint"),
                JOptionPane.INFORMATION_MESSAGE,
                null,
                null,
                null);

        if (StringUtils.isNotBlank(thumbprint)) {
            DefaultListModel<String> model = (DefaultListModel<String>) getLstThumbprints().getModel();
            assert model != null;
            // The entry is trimmed but kept as typed. It gets no uppercase or colon formatting
            // like generated thumbprints, and no duplicate check.
            model.addElement(StringUtils.trim(thumbprint));
        }
    }

    private void onButtonMinus_actionPerformed(final ActionEvent e) {
        final List<String> selected = getLstThumbprints().getSelectedValuesList();
        if (CollectionUtils.isNotEmpty(selected)) {
            DefaultListModel<String> model = (DefaultListModel<String>) getLstThumbprints().getModel();
            assert model != null;
            // removeElement drops the first equal entry for each selected value. If "A" appears
            // twice and both copies are selected, the selection holds "A" twice, so both copies
            // are removed.
            selected.forEach(model::removeElement);
        }
    }

    private void onButtonNew_actionPerformed(final ActionEvent e) {
        // The enclosing window is the owner for the file chooser and for every error dialog in
        // this flow.
        final Component parent = SwingUtilities.getWindowAncestor(this);

        JFileChooser dlg = UIFactory.createJFileChooser();
        assert dlg != null;
        // Only one directory can be chosen, because the file name is built later in
        // generateKeyWithCert.
        dlg.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        dlg.setMultiSelectionEnabled(false);
        dlg.setDialogTitle(I18n.get("FileDialog.Title.CertificateLocation"));

        int option = dlg.showSaveDialog(parent);
        if (JFileChooser.APPROVE_OPTION == option) {
            final File d = dlg.getSelectedFile();

            if (d != null) {
                // An unwritable directory is rejected before any server request is made.
                if (!d.canWrite()) {
                    JXOptionPane.showMessageDialog(parent,
                      I18n.get("UserSettingsPanel.Message.LocationReadOnly"),
                      I18n.get("Common.Title.Error"),
                      JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // The dialog is owned by the direct parent only when that parent is itself a
                // Window; otherwise the owner is null.
                ProgressDialog progress = new ProgressDialog(getParent() instanceof Window ? (Window) getParent() : null,
                  I18n.get("Common.Title.Generating"), I18n.get("UserSettingsPanel.Message.GenerateCertificates", getTfName().getText()));
                progress.setVisible(true);

                SwingWorker<String, Void> worker = new SwingWorker<String, Void>() {

                    @Override
                    protected String doInBackground() throws Exception {
                        // Runs off the event thread. It returns null whenever generateKeyWithCert
                        // stops early, and done treats that as nothing to add.
                        return generateKeyWithCert(parent, d, getTfName().getText());
                    }

                    @Override
                    protected void done() {
                        progress.setVisible(false);
                        String thumbprint = null;
                        try {
                            // get returns the background result, or throws an ExecutionException
                            // that wraps the failure thrown in doInBackground.
                            thumbprint = get();
                        } catch (ExecutionException | InterruptedException e) {
                            // Shows the wrapped cause's message when there is one, so the user
                            // sees the service or IO error rather than the wrapper. The thumbprint
                            // stays null, so the list is left unchanged.
                            String msg = e.getCause() != null ? e.getCause().getLocalizedMessage() : e.getLocalizedMessage();
                                  JXOptionPane.showMessageDialog(parent,
                                    I18n.get("UserSettingsPanel.Message.Failed", d.getAbsolutePath(), msg),
                                    I18n.get("Common.Title.Error"),
                                    JOptionPane.ERROR_MESSAGE);
                        }

                        if (StringUtils.isNotBlank(thumbprint)) {
                            DefaultListModel<String> model = (DefaultListModel<String>) getLstThumbprints().getModel();
                            assert model != null;
                            // The membership check uses the value as returned, while the entry
                            // added is the trimmed, formatted one.
                            if (!CollectionUtils.containsAny(Collections.list(model.elements()), thumbprint)) {
                                model.addElement(StringUtils.trim(format(thumbprint)));
                            }
                        }
                    }
                };
                // SwingWorker runs doInBackground on a worker thread and then calls done on the
                // event dispatch thread, which is why done may touch the list model.
                worker.execute();
            }
        }
    }

    private void onButtonGenerateApiKey_actionPerformed(final ActionEvent e) {
        // Uses the current, untrimmed text of the name field as the account to act on.
        final String username = getTfName().getText();
        Users user;
        try {
            // On ServiceException the error goes to the central handler and no key dialog appears.
            // On success, the key returned on the Users object is shown once in the message.
            user = connection.getAccess().getApiKeyService().generateAccessKey(username);
        } catch (ServiceException ex) {
            ExceptionHandler.handleException(ex);
            return;
        }

        JXOptionPane.showMessageDialog(this,
          I18n.get("UserSettingsPanel.Message.ApiKey", username, user.getApiAccessKey()),
          I18n.get("Common.Title.Information"),
          JOptionPane.INFORMATION_MESSAGE);
    }

    private void onButtonDeactivateApiKey_actionPerformed(final ActionEvent e) {
        final String username = getTfName().getText();
        try {
            // Same pattern as generation: a failure is handed to the handler and returns before
            // the success message is shown.
            connection.getAccess().getApiKeyService().removeAccessKey(username);
        } catch (ServiceException ex) {
            ExceptionHandler.handleException(ex);
            return;
        }

        JOptionPane.showMessageDialog(this, "SESAM API key for user " + username + " has been successfully deactivated.");
    }


    /**
     * Uppercases the text and puts a colon after every pair of characters. For "a1b2c3", a colon
     * goes in at index 2, giving "A1:B2C3". The index then moves by three, because the insert
     * shifted the text, and a colon goes in at 5, giving "A1:B2:C3". At index 8 the loop stops. An
     * odd length such as "abc" gives "AB:C".
     */
    private String format(final String thumbprint) {
        String upperCase = thumbprint.toUpperCase();
        StringBuilder result = new StringBuilder(upperCase);
        for (int i = 2; i < result.length(); i++, i+=2) {
            result.insert(i, ":");
        }
        return result.toString();
    }

    /**
     * Asks the server for user certificate data, decrypts the certificate body and the thumbprint,
     * and writes the body as a PEM-style .crt file in the chosen directory. It returns the
     * decrypted thumbprint, or null after showing an error dialog.
     */
    private String generateKeyWithCert(final Component parent, final File directory, final String user) throws ServiceException, IOException {
        assert directory != null;
        assert connection != null;

        // A blank name stops the run before any request is sent or any file is created.
        if (StringUtils.isBlank(user)) {
            JXOptionPane.showMessageDialog(parent,
              I18n.get("UserSettingsPanel.Message.EnterUsername"),
              I18n.get("Common.Title.Error"),
              JOptionPane.ERROR_MESSAGE);
            return null;
        }

        // The file name uses the trimmed user name plus a timestamp string from DateUtils, while
        // the request below sends the name untrimmed.
        final String basename = "user-certificate-" + StringUtils.trim(user) + "-" + DateUtils.dateToTimestampStr(new Date());
        File certFile = new File(directory, basename + ".crt");

        final GenerateUserCertificatesDto dto = GenerateUserCertificatesDto.builder()
          .withUsername(user)
          .build();
        final List<String> certificates = connection.getAccess().getUsersService().generateUserCertificates(dto);
        // isEmpty also covers a null list. At least three entries are required, because entries 1
        // and 2 are read below; entry 0 is never read.
        if (CollectionUtils.isEmpty(certificates) || CollectionUtils.size(certificates) < 3) {
            JXOptionPane.showMessageDialog(parent,
              I18n.get("UserSettingsPanel.Message.Failed", directory.getAbsolutePath(), I18n.get("UserSettingsPanel.Message.EmptyResult")),
              I18n.get("Common.Title.Error"),
              JOptionPane.ERROR_MESSAGE);
            return null;
        }

        // The decryption key is the user name wrapped in '#' characters. It is used for both
        // decrypted entries.
        final char[] secret = ("#" + user + "#").toCharArray();
        String pubKey = certificates.get(1);
        if (StringUtils.isNotBlank(pubKey)) {
            pubKey = EncryptUtils.getInstance().decrypt(secret, pubKey);
        }
        // This check covers both a blank entry and a blank decryption result; either way no file
        // is written.
        if (StringUtils.isBlank(pubKey)) {
            JXOptionPane.showMessageDialog(parent,
              I18n.get("UserSettingsPanel.Message.Failed", directory.getAbsolutePath(), I18n.get("UserSettingsPanel.Message.EmptyResult")),
              I18n.get("Common.Title.Error"),
              JOptionPane.ERROR_MESSAGE);
            return null;
        }
        String thumbprint = certificates.get(2);
        // A blank thumbprint is left as it is and still returned, and done then skips adding it to
        // the list.
        if (StringUtils.isNotBlank(thumbprint)) {
            thumbprint = EncryptUtils.getInstance().decrypt(secret, thumbprint);
        }

        // FileWriter replaces any existing file of that name. Try-with-resources closes it even if
        // a write fails, and the IOException then reaches the worker's done.
        try (final FileWriter writer = new FileWriter(certFile)) {
            writer.append("-----BEGIN CERTIFICATE-----\n");
            writer.append(pubKey);
            writer.append("\n-----END CERTIFICATE-----");
        }

        // The raw decrypted value is returned; colon formatting is applied only in done.
        return thumbprint;
    }
}
