/*
 * Lets the user browse, create, edit, save and delete credential records of one type through a
 * Swing form backed by the connection's access layer. doInitialize lays out a grid whose visible
 * fields are chosen by overridable has* hooks, and initializeListener wires combo boxes, text
 * documents and buttons. Every edit ends in checkValid, which recomputes validity and change flags
 * and then refreshes field and button enablement. fillPanel loads the records of the current type
 * into credentialsMap, keyed by display label, and refills the set combo. The modeNew/modeEdit
 * flags, original and lastSelected are shared state, and item listeners are detached while combos
 * are refilled so that programmatic changes do not run the handlers.
 */
package de.dorrora.sesam.gui.client.panel.credentials;

import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.panel.AbstractDataMessagePanel;
import de.dorrora.sesam.gui.client.panel.credentials.interfaces.ICredentialsPanelContainer;
import de.dorrora.sesam.model.core.interfaces.ICredentialsProvider;
import de.dorrora.sesam.model.core.interfaces.IOsCredentialsProvider;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import net.sf.oval.constraint.Length;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.text.WordUtils;

/**
 * Base for credential editors of a particular kind. Subclasses adapt it by overriding the has*
 * visibility hooks, the is*Valid checks, the fix* normalizers and the doFill* hooks rather than
 * touching the layout.
 */
public abstract class AbstractCredentialsPanel extends AbstractDataMessagePanel<ICredentialsPanelContainer> {

	private static final long serialVersionUID = -6666140924526329794L;

	/* Constants */
	protected static final int MAX_TYPE_LENGTH;
	protected static final int MAX_NAME_LENGTH;
	protected static final int MAX_HOSTNAME_LENGTH;
	protected static final int MAX_ACCESSNAME_LENGTH;
	protected static final int MAX_SECRET_LENGTH;
	protected static final int MAX_STORENAME_LENGTH;
	protected static final int MAX_PATH_LENGTH;

	static {
		// Each limit starts from a built-in default and is replaced by max() of the @Length
		// annotation on the Credentials field of the same name, so input limits follow the model's
		// validation. A missing field or a SecurityException keeps the default, for example 64 for
		// the type.
		int length = 64;
		try {
			Field f = Credentials.class.getDeclaredField("type");
			Length l = f.getAnnotation(Length.class);
			length = l.max();
		} catch (NoSuchFieldException | SecurityException e1) {
			// keep the default
		}
		MAX_TYPE_LENGTH = length;

		length = 255;
		try {
			Field f = Credentials.class.getDeclaredField("name");
			Length l = f.getAnnotation(Length.class);
			length = l.max();
		} catch (NoSuchFieldException | SecurityException e1) {
			// keep the default
		}
		MAX_NAME_LENGTH = length;

		length = 255;
		try {
			Field f = Credentials.class.getDeclaredField("hostname");
			Length l = f.getAnnotation(Length.class);
			length = l.max();
		} catch (NoSuchFieldException | SecurityException e1) {
			// keep the default
		}
		MAX_HOSTNAME_LENGTH = length;

		length = 255;
		try {
			Field f = Credentials.class.getDeclaredField("accessName");
			Length l = f.getAnnotation(Length.class);
			length = l.max();
		} catch (NoSuchFieldException | SecurityException e1) {
			// keep the default
		}
		MAX_ACCESSNAME_LENGTH = length;

		length = 2048;
		try {
			Field f = Credentials.class.getDeclaredField("secret");
			Length l = f.getAnnotation(Length.class);
			length = l.max();
		} catch (NoSuchFieldException | SecurityException e1) {
			// keep the default
		}
		MAX_SECRET_LENGTH = length;

		length = 255;
		try {
			Field f = Credentials.class.getDeclaredField("storeName");
			Length l = f.getAnnotation(Length.class);
			length = l.max();
		} catch (NoSuchFieldException | SecurityException e1) {
			// keep the default
		}
		MAX_STORENAME_LENGTH = length;

		length = 4096;
		try {
			Field f = Credentials.class.getDeclaredField("path");
			Length l = f.getAnnotation(Length.class);
			length = l.max();
		} catch (NoSuchFieldException | SecurityException e1) {
			// keep the default
		}
		MAX_PATH_LENGTH = length;
	}

	/* Members */
	private SectionHeaderLabel lblHeader;
	private SepLabel lblType;
	private SepLabel lblCredentialSet;
	private SepLabel lblHostname;
	private SepLabel lblPort;
	private JComboBox<String> cbType;
	/**
	 * Holds the labels produced by ModelUtils.getLabel for records of the current type, preceded
	 * by an empty entry that stands for "nothing selected".
	 */
	private JComboBox<String> cbCredentialSet;
	private JComboBox<String> cbHostname;
	private JCheckBox ckbxUseHttp;
	private SepLabel lblAccessName;
	private SepLabel lblStoreName;
	private SepLabel lblPath;
	private JTextField tfPort;
	private JTextField tfAccessName;
	private JTextField tfStoreName;
	private JTextField tfPath;
	private SepLabel lblSecret;
	private SepLabel lblVerifySecret;
	private JPasswordField tfSecret;
	private JPasswordField tfVerifySecret;
	private JTextArea taInfo;
	private JButton btnNew;
	private JButton btnEdit;
	private JButton btnSave;
	private JButton btnDelete;
	private JPanel pnlCustomWidgets;

	/**
	 * Listener instances are kept in fields so they can be removed and re-added around
	 * programmatic refills of their combos.
	 */
	private transient ItemListener cbTypeItemListener;
	private transient ItemListener cbCredentialSetItemListener;
	private transient ItemListener cbHostnameItemListener;

	/**
	 * Label to record, restricted to the currently selected type; rebuilt by fillPanel, extended
	 * by save and shrunk by delete. Labels that collide keep the last record put.
	 */
	private final Map<String, Credentials> credentialsMap = new HashMap<>();
	/**
	 * Ids persisted through this panel, each at most once; isChanged answers from this list.
	 */
	private final List<Long> savedCredentials = new ArrayList<>();
	/**
	 * Display label to raw type string, rebuilt by fillTypeCB and read by getCredentialsType and
	 * selectCredentialsById.
	 */
	private final Map<String, String> label2Type = new HashMap<>();

	/**
	 * btnNew sets both modeNew and modeEdit, and save and cancel clear both, so modeNew is only
	 * true while modeEdit is true.
	 */
	private boolean modeNew;

	private boolean modeEdit;
	/**
	 * Result of the last checkValid; Save is only enabled while it is true.
	 */
	private boolean valid = true;
	/**
	 * Record being edited, or null while creating. It supplies the id on save and is the baseline
	 * for change detection in checkValid.
	 */
	private Credentials original;
	/**
	 * Recomputed from false by each checkValid; in edit mode of an existing record, Save needs
	 * this or changedSecret.
	 */
	private boolean changed;
	/**
	 * OR-ed with changed during the secret check and not reset at the start of checkValid, unlike
	 * changed.
	 */
	private boolean changedSecret;

	/**
	 * Label to reselect after refills, cancel and save, updated by the set combo's item listener.
	 */
	private String lastSelected;

	/**
	 * Create the panel.
	 */
	public AbstractCredentialsPanel(final ICredentialsPanelContainer container) {
		super(container);
		initialize();
	}

	@Override
	protected void doInitialize() {
		super.doInitialize();

		setMinimumSize(UIFactory.verifyDimension(new Dimension(550, 400)));

		final BorderLayout borderLayout = new BorderLayout();
		borderLayout.setHgap(5);
		setLayout(borderLayout);

		final JPanel panel = UIFactory.createJPanel();
		add(panel, BorderLayout.CENTER);

		final GridBagLayout gbl_panel = new GridBagLayout();
		// Columns 0 and 4 are 5px margins and column 3 has weight 1.0, so the input fields take
		// all extra width; the trailing zero width with Double.MIN_VALUE weight follows the usual
		// GridBagLayout pattern.
		gbl_panel.columnWidths = new int[] { 5, 15, 0, 0, 5, 0 }; // NOSONAR
		gbl_panel.rowHeights = new int[] { 5, 0, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0 }; // NOSONAR
		gbl_panel.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE }; // NOSONAR
		// Only row 17, which holds the custom widget panel, has weight, so it absorbs any extra
		// height.
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE }; // NOSONAR
		panel.setLayout(gbl_panel);

		lblHeader = UIFactory.createSectionHeaderLabel(getI18nText("AbstractCredentialsPanel.Label.Header"));
		final GridBagConstraints gbc_lblHeader = new GridBagConstraints();
		gbc_lblHeader.gridwidth = 3;
		gbc_lblHeader.fill = GridBagConstraints.BOTH;
		gbc_lblHeader.insets = new Insets(0, 0, 5, 5);
		gbc_lblHeader.gridx = 1;
		gbc_lblHeader.gridy = 1;
		panel.add(lblHeader, gbc_lblHeader);

		final GridBagConstraints gbc_lblMessage = new GridBagConstraints();
		gbc_lblMessage.gridwidth = 2;
		gbc_lblMessage.fill = GridBagConstraints.BOTH;
		gbc_lblMessage.insets = new Insets(0, 0, 5, 5);
		gbc_lblMessage.gridx = 2;
		gbc_lblMessage.gridy = 2;
		panel.add(getMessageComponent(), gbc_lblMessage);

		taInfo = UIFactory.createJTextArea();
		taInfo.setBorder(null);
		taInfo.setBackground(UIManager.getColor("Label.background"));
		// Sizing is done only when more than one row is requested. The minimum width is the pixel
		// width of a 20-digit string and the height is the font height times the rows; for
		// example, 3 rows at 15px give 45px.
		if (getInitialInfoAreasRows() > 1) {
			taInfo.setRows(getInitialInfoAreasRows());
			final FontMetrics fm = taInfo.getFontMetrics(taInfo.getFont());
			taInfo.setMinimumSize(new Dimension(SwingUtilities.computeStringWidth(fm, "01234567890123456789"), fm.getHeight() * taInfo.getRows()));
		}
		final GridBagConstraints gbc_taInfo = new GridBagConstraints();
		gbc_taInfo.gridwidth = 2;
		gbc_taInfo.fill = GridBagConstraints.BOTH;
		gbc_taInfo.insets = new Insets(0, 0, 5, 5);
		gbc_taInfo.gridx = 2;
		gbc_taInfo.gridy = 3;
		panel.add(taInfo, gbc_taInfo);
		taInfo.setVisible(hasTaInfo());

		/* COL:2 ROW:4 */
		lblType = UIFactory.createSepLabel(getI18nText("AbstractCredentialsPanel.Label.Type"));
		final GridBagConstraints gbc_lblType = new GridBagConstraints();
		gbc_lblType.fill = GridBagConstraints.BOTH;
		gbc_lblType.insets = new Insets(0, 0, 5, 5);
		gbc_lblType.gridx = 2;
		gbc_lblType.gridy = 4;
		panel.add(lblType, gbc_lblType);
		lblType.setVisible(hasCbType());

		cbType = UIFactory.createJComboBox();
		final GridBagConstraints gbc_cbType = new GridBagConstraints();
		gbc_cbType.insets = new Insets(0, 0, 5, 5);
		gbc_cbType.fill = GridBagConstraints.BOTH;
		gbc_cbType.gridx = 3;
		gbc_cbType.gridy = 4;
		panel.add(cbType, gbc_cbType);
		cbType.setVisible(hasCbType());

		/* COL:2 ROW:5 */
		lblCredentialSet = UIFactory.createSepLabel(getI18nText("AbstractCredentialsPanel.Label.Set"));
		final GridBagConstraints gbc_lblCredentialSet = new GridBagConstraints();
		gbc_lblCredentialSet.fill = GridBagConstraints.BOTH;
		gbc_lblCredentialSet.insets = new Insets(0, 0, 5, 5);
		gbc_lblCredentialSet.gridx = 2;
		gbc_lblCredentialSet.gridy = 5;
		panel.add(lblCredentialSet, gbc_lblCredentialSet);

		cbCredentialSet = UIFactory.createJComboBox();
		// The editor is only reachable once the combo is editable in new mode; the name typed
		// there becomes Credentials.name, so it is capped at MAX_NAME_LENGTH.
		if (cbCredentialSet.getEditor() != null
				&& cbCredentialSet.getEditor().getEditorComponent() instanceof JTextComponent) {
			((JTextComponent) cbCredentialSet.getEditor().getEditorComponent()).setDocument(new LimitedStringControlDocument(MAX_NAME_LENGTH));
		}
		final GridBagConstraints gbc_cbCredentialSet = new GridBagConstraints();
		gbc_cbCredentialSet.insets = new Insets(0, 0, 5, 5);
		gbc_cbCredentialSet.fill = GridBagConstraints.BOTH;
		gbc_cbCredentialSet.gridx = 3;
		gbc_cbCredentialSet.gridy = 5;
		panel.add(cbCredentialSet, gbc_cbCredentialSet);

		/* COL:2 ROW:6 */
		final JSeparator separator1 = UIFactory.createJSeparatorEx();
		final GridBagConstraints gbc_separator1 = new GridBagConstraints();
		gbc_separator1.fill = GridBagConstraints.BOTH;
		gbc_separator1.gridwidth = 2;
		gbc_separator1.insets = new Insets(0, 0, 5, 5);
		gbc_separator1.gridx = 2;
		gbc_separator1.gridy = 6;
		panel.add(separator1, gbc_separator1);

		/* COL:2 ROW:7 */
		lblHostname = UIFactory.createSepLabel(getI18nText("AbstractCredentialsPanel.Label.Hostname"));
		final GridBagConstraints gbc_lblHostname = new GridBagConstraints();
		gbc_lblHostname.fill = GridBagConstraints.BOTH;
		gbc_lblHostname.insets = new Insets(0, 0, 5, 5);
		gbc_lblHostname.gridx = 2;
		gbc_lblHostname.gridy = 7;
		panel.add(lblHostname, gbc_lblHostname);
		lblHostname.setVisible(hasCbHostname());

		cbHostname = UIFactory.createJComboBox();
		if (cbHostname.getEditor() != null
				&& cbHostname.getEditor().getEditorComponent() instanceof JTextComponent) {
			((JTextComponent) cbHostname.getEditor().getEditorComponent()).setDocument(new LimitedStringControlDocument(MAX_HOSTNAME_LENGTH));
		}
		final GridBagConstraints gbc_cbHostname = new GridBagConstraints();
		gbc_cbHostname.insets = new Insets(0, 0, 5, 5);
		gbc_cbHostname.fill = GridBagConstraints.BOTH;
		gbc_cbHostname.gridx = 3;
		gbc_cbHostname.gridy = 7;
		panel.add(cbHostname, gbc_cbHostname);
		cbHostname.setVisible(hasCbHostname());

		/* COL:2 ROW:8 */
		lblPort = UIFactory.createSepLabel(getI18nText("AbstractCredentialsPanel.Label.Port"));
		final GridBagConstraints gbc_lblPort = new GridBagConstraints();
		gbc_lblPort.fill = GridBagConstraints.BOTH;
		gbc_lblPort.insets = new Insets(0, 0, 5, 5);
		gbc_lblPort.gridx = 2;
		gbc_lblPort.gridy = 8;
		panel.add(lblPort, gbc_lblPort);
		lblPort.setVisible(hasTfPort());

		tfPort = UIFactory.createJTextField();
		// The pattern passed here matches digit strings that do not begin with zero.
		tfPort.setDocument(new LimitedStringControlDocument(-1, 0, "^[1-9][0-9]*"));
		final GridBagConstraints gbc_tfPort = new GridBagConstraints();
		gbc_tfPort.insets = new Insets(0, 0, 5, 5);
		gbc_tfPort.fill = GridBagConstraints.BOTH;
		gbc_tfPort.gridx = 3;
		gbc_tfPort.gridy = 8;
		panel.add(tfPort, gbc_tfPort);
		tfPort.setVisible(hasTfPort());

		/* COL:3 ROW:9 */
		ckbxUseHttp = UIFactory
				.createJCheckBox(getI18nText("AbstractCredentialsPanel.Label.UseHttp"));
		final GridBagConstraints gbc_ckbxUseHttp = new GridBagConstraints();
		gbc_ckbxUseHttp.insets = new Insets(0, 0, 5, 5);
		gbc_ckbxUseHttp.fill = GridBagConstraints.BOTH;
		gbc_ckbxUseHttp.gridx = 3;
		gbc_ckbxUseHttp.gridy = 9;
		panel.add(ckbxUseHttp, gbc_ckbxUseHttp);
		ckbxUseHttp.setVisible(hasCkbxUseHttp());

		/* COL:2 ROW:10 */
		lblAccessName = UIFactory.createSepLabel(getI18nText("AbstractCredentialsPanel.Label.AccessName"));
		final GridBagConstraints gbc_lblAccessName = new GridBagConstraints();
		gbc_lblAccessName.fill = GridBagConstraints.BOTH;
		gbc_lblAccessName.insets = new Insets(0, 0, 5, 5);
		gbc_lblAccessName.gridx = 2;
		gbc_lblAccessName.gridy = 10;
		panel.add(lblAccessName, gbc_lblAccessName);
		lblAccessName.setVisible(hasTfAccessName());

		tfAccessName = UIFactory.createJTextField();
		tfAccessName.setDocument(new LimitedStringControlDocument(MAX_ACCESSNAME_LENGTH));
		final GridBagConstraints gbc_tfAccessName = new GridBagConstraints();
		gbc_tfAccessName.insets = new Insets(0, 0, 5, 5);
		gbc_tfAccessName.fill = GridBagConstraints.BOTH;
		gbc_tfAccessName.gridx = 3;
		gbc_tfAccessName.gridy = 10;
		panel.add(tfAccessName, gbc_tfAccessName);
		tfAccessName.setVisible(hasTfAccessName());

		/* COL:2 ROW:11 */
		lblSecret = UIFactory.createSepLabel(getI18nText("AbstractCredentialsPanel.Label.Secret"));
		final GridBagConstraints gbc_lblSecret = new GridBagConstraints();
		gbc_lblSecret.fill = GridBagConstraints.BOTH;
		gbc_lblSecret.insets = new Insets(0, 0, 5, 5);
		gbc_lblSecret.gridx = 2;
		gbc_lblSecret.gridy = 11;
		panel.add(lblSecret, gbc_lblSecret);
		lblSecret.setVisible(hasTfSecret());

		tfSecret = UIFactory.createJPasswordField();
		// Forty columns sets the preferred width of both secret fields.
		tfSecret.setColumns(40);
		tfSecret.setDocument(new LimitedStringControlDocument(MAX_SECRET_LENGTH));
		final GridBagConstraints gbc_tfSecret = new GridBagConstraints();
		gbc_tfSecret.insets = new Insets(0, 0, 5, 5);
		gbc_tfSecret.fill = GridBagConstraints.BOTH;
		gbc_tfSecret.gridx = 3;
		gbc_tfSecret.gridy = 11;
		panel.add(tfSecret, gbc_tfSecret);
		tfSecret.setVisible(hasTfSecret());

		/* COL:2 ROW:12 */
		lblVerifySecret = UIFactory.createSepLabel(
				getI18nText("AbstractCredentialsPanel.Label.VerifySecret"));
		final GridBagConstraints gbc_lblVerifySecret = new GridBagConstraints();
		gbc_lblVerifySecret.fill = GridBagConstraints.BOTH;
		gbc_lblVerifySecret.insets = new Insets(0, 0, 5, 5);
		gbc_lblVerifySecret.gridx = 2;
		gbc_lblVerifySecret.gridy = 12;
		panel.add(lblVerifySecret, gbc_lblVerifySecret);
		lblVerifySecret.setVisible(hasTfSecret());

		tfVerifySecret = UIFactory.createJPasswordField();
		tfVerifySecret.setColumns(40);
		tfVerifySecret.setDocument(new LimitedStringControlDocument(MAX_SECRET_LENGTH));
		final GridBagConstraints gbc_tfVerifySecret = new GridBagConstraints();
		gbc_tfVerifySecret.insets = new Insets(0, 0, 5, 5);
		gbc_tfVerifySecret.fill = GridBagConstraints.BOTH;
		gbc_tfVerifySecret.gridx = 3;
		gbc_tfVerifySecret.gridy = 12;
		panel.add(tfVerifySecret, gbc_tfVerifySecret);
		tfVerifySecret.setVisible(hasTfSecret());

		/* COL:2 ROW:13 */
		lblStoreName = UIFactory.createSepLabel(
				getI18nText("AbstractCredentialsPanel.Label.StoreName"));
		final GridBagConstraints gbc_lblStoreName = new GridBagConstraints();
		gbc_lblStoreName.fill = GridBagConstraints.BOTH;
		gbc_lblStoreName.insets = new Insets(0, 0, 5, 5);
		gbc_lblStoreName.gridx = 2;
		gbc_lblStoreName.gridy = 13;
		panel.add(lblStoreName, gbc_lblStoreName);
		lblStoreName.setVisible(hasTfStoreName());

		tfStoreName = UIFactory.createJTextField();
		tfStoreName.setDocument(new LimitedStringControlDocument(MAX_STORENAME_LENGTH));
		final GridBagConstraints gbc_tfStoreName = new GridBagConstraints();
		gbc_tfStoreName.insets = new Insets(0, 0, 5, 5);
		gbc_tfStoreName.fill = GridBagConstraints.BOTH;
		gbc_tfStoreName.gridx = 3;
		gbc_tfStoreName.gridy = 13;
		panel.add(tfStoreName, gbc_tfStoreName);
		tfStoreName.setVisible(hasTfStoreName());

		/* COL:2 ROW:14 */
		lblPath = UIFactory.createSepLabel(getI18nText("AbstractCredentialsPanel.Label.Path"));
		final GridBagConstraints gbc_lblPath = new GridBagConstraints();
		gbc_lblPath.fill = GridBagConstraints.BOTH;
		gbc_lblPath.insets = new Insets(0, 0, 5, 5);
		gbc_lblPath.gridx = 2;
		gbc_lblPath.gridy = 14;
		panel.add(lblPath, gbc_lblPath);
		lblPath.setVisible(hasTfPath());

		tfPath = UIFactory.createJTextField();
		tfPath.setDocument(new LimitedStringControlDocument(MAX_PATH_LENGTH));
		final GridBagConstraints gbc_tfPath = new GridBagConstraints();
		gbc_tfPath.insets = new Insets(0, 0, 5, 5);
		gbc_tfPath.fill = GridBagConstraints.BOTH;
		gbc_tfPath.gridx = 3;
		gbc_tfPath.gridy = 14;
		panel.add(tfPath, gbc_tfPath);
		tfPath.setVisible(hasTfPath());

		/* COL:2 ROW:15 */
		final JSeparator separator2 = UIFactory.createJSeparatorEx();
		final GridBagConstraints gbc_separator2 = new GridBagConstraints();
		gbc_separator2.fill = GridBagConstraints.BOTH;
		gbc_separator2.gridwidth = 2;
		gbc_separator2.insets = new Insets(0, 0, 5, 5);
		gbc_separator2.gridx = 2;
		gbc_separator2.gridy = 15;
		panel.add(separator2, gbc_separator2);

		/* COL:3 ROW:16 */
		final JPanel buttonPanel = UIFactory.createJPanel();
		final GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.anchor = GridBagConstraints.NORTHEAST;
		gbc_buttonPanel.insets = new Insets(0, 0, 5, 5);
		gbc_buttonPanel.gridx = 3;
		gbc_buttonPanel.gridy = 16;
		panel.add(buttonPanel, gbc_buttonPanel);

		btnNew = UIFactory.createNewButton();
		buttonPanel.add(btnNew);

		btnEdit = UIFactory.createEditButton();
		buttonPanel.add(btnEdit);

		btnSave = UIFactory.createSaveButton();
		buttonPanel.add(btnSave);

		// This button doubles as Cancel: btnNew and btnEdit relabel it, and its action listener
		// branches on the label text.
		btnDelete = UIFactory.createDeleteButton();
		buttonPanel.add(btnDelete);

		/* COL:1 ROW:17 */
		pnlCustomWidgets = UIFactory.createJPanel(new BorderLayout(0, 0));
		final GridBagConstraints gbc_pnlCustomWidgets = new GridBagConstraints();
		gbc_pnlCustomWidgets.gridwidth = 3;
		gbc_pnlCustomWidgets.insets = new Insets(10, 0, 5, 5);
		gbc_pnlCustomWidgets.fill = GridBagConstraints.BOTH;
		gbc_pnlCustomWidgets.gridx = 1;
		gbc_pnlCustomWidgets.gridy = 17;
		panel.add(pnlCustomWidgets, gbc_pnlCustomWidgets);
		pnlCustomWidgets.setVisible(hasCustomWidgets());

		// The hook runs even when hasCustomWidgets is false; the panel is then only hidden.
		doInitializeCustomWidgets(pnlCustomWidgets);

		updateFieldEnablement();
		updateButtonEnablement();
	}

	/**
	 * Subclass hook for adding components to the BorderLayout panel in row 17; the default adds
	 * nothing.
	 */
	protected void doInitializeCustomWidgets(final JPanel panel) {
		assert panel != null;
		// do nothing
	}

	@Override
	protected void initializeListener() {
		// Stored so fillTypeCB can detach it while rebuilding the type list.
		cbTypeItemListener = this::onCredentialsTypeChanged;
		cbType.addItemListener(cbTypeItemListener);

		// Runs checkValid on every key release in the set name editor; the document listener added
		// below also fires for the same edit, so validation may run twice per keystroke.
		cbCredentialSet.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(final KeyEvent e) {
				checkValid();
			}
		});
		// Swing sends DESELECTED for the old item and then SELECTED for the new one, so
		// lastSelected ends up holding the new label. Labels and visibility are refreshed before
		// fillFields so the hooks see the new selection, and the container is notified last.
		cbCredentialSetItemListener = e -> {
			lastSelected = (String) e.getItem();
			updateFieldLabelsAndVisibility();
			fillFields();
			checkValid();

			// notify panel container
			((ICredentialsPanelContainer) getParentContainer())
					.onSelectedCredentialsSetChanged();
		};
		cbCredentialSet.addItemListener(cbCredentialSetItemListener);

		// Shared by all text inputs so any insertion, removal or attribute change revalidates the
		// form.
		final DocumentListener documentListener = new DocumentListener() {
			@Override
			public void removeUpdate(final DocumentEvent e) {
				checkValid();
			}

			@Override
			public void insertUpdate(final DocumentEvent e) {
				checkValid();
			}

			@Override
			public void changedUpdate(final DocumentEvent e) {
				checkValid();
			}
		};

		((JTextComponent) cbCredentialSet.getEditor().getEditorComponent()).getDocument().addDocumentListener(documentListener);

		if (hasCbHostname()) {
			cbHostnameItemListener = e -> {
				if (isAutoAddOtherHostname()) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						if (e.getItem() instanceof String) {
							final String otherLabel = getI18nText("AbstractCredentialsPanel.Label.Other");
							if (Strings.CS.equals(otherLabel, (String) e.getItem())) {
								SwingUtilities.invokeLater(() -> {
									final Object result = JXOptionPane.showInputDialog(this,
											getI18nText("AbstractCredentialsPanel.Text.PleaseEnterNameOrIP"),
											otherLabel, JXOptionPane.INFORMATION_MESSAGE, null, null, null);
									if (StringUtils.isNotBlank((String) result)) {
										final String hostname = StringUtils.left((String) result, 255);
										((JTextComponent) cbHostname.getEditor().getEditorComponent()).setText(hostname);
										if (hasCkbxUseHttp()) {
											ckbxUseHttp.setSelected(Strings.CI.startsWith(hostname, "http://"));
										}
									}
								});

								cbHostname.setSelectedIndex(-1);
							}
						}
					}
				}
				checkValid();
			};
			cbHostname.addItemListener(cbHostnameItemListener);

			// A non-editable hostname combo has no typed text, so only the item listener is needed
			// there.
			if (isHostnameEditable()) {
				((JTextComponent) cbHostname.getEditor().getEditorComponent()).getDocument().addDocumentListener(documentListener);
			}
		}

		// Document listeners are attached only for fields whose has* hook answers true at wiring
		// time.
		if (hasTfPort()) {
			tfPort.getDocument().addDocumentListener(documentListener);
		}

		if (hasTfAccessName()) {
			tfAccessName.getDocument().addDocumentListener(documentListener);
		}

		if (hasTfSecret()) {
			tfSecret.getDocument().addDocumentListener(documentListener);
			tfVerifySecret.getDocument().addDocumentListener(documentListener);
		}

		if (hasTfStoreName()) {
			tfStoreName.getDocument().addDocumentListener(documentListener);
		}

		if (hasTfPath()) {
			tfPath.getDocument().addDocumentListener(documentListener);
		}

		btnNew.addActionListener(this::btnNew_actionPerformed);
		btnEdit.addActionListener(this::btnEdit_actionPerformed);
		btnSave.addActionListener(this::btnSave_actionPerformed);
		// Chooses between Cancel and Delete by comparing the button text with the localized Cancel
		// label.
		btnDelete.addActionListener(e -> {
			if (btnDelete.getText().equals(getI18nText("Button.Cancel"))) {
				btnCancel_actionPerformed(e);
			} else {
				btnDelete_actionPerformed(e);
			}
		});
	}

	protected final JComboBox<String> getCbType() {
		return cbType;
	}

	/**
	 * Default hides the type row; getCredentialsType then yields null unless overridden.
	 */
	protected boolean hasCbType() {
		return false;
	}

	protected final JComboBox<String> getCbCredentialSet() {
		return cbCredentialSet;
	}

	protected final JComboBox<String> getCbHostname() {
		return cbHostname;
	}

	/**
	 * Default shows the hostname combo and validates it.
	 */
	protected boolean hasCbHostname() {
		return true;
	}

	protected boolean isHostnameEditable() {
		return true;
	}

	/**
	 * Hostname preselected when fields are cleared, a record is shown or a new set is started;
	 * null means none.
	 */
	protected String getDefaultHostname() {
		return null;
	}

	/**
	 * Default requires non-blank text; checkValid passes editor text or the selected item
	 * depending on isHostnameEditable.
	 */
	protected boolean isHostnameValid(final String hostname) {
		return StringUtils.isNotBlank(hostname);
	}

	/**
	 * Called on save with the already normalized access name, so subclasses can build the stored
	 * hostname from both.
	 */
	protected String fixHostname(final String hostname, final String accessKey) {
		return hostname;
	}

	/**
	 * When true, fillHostnameCB puts a localized "Other" entry first, and selecting it prompts for
	 * a free hostname.
	 */
	protected boolean isAutoAddOtherHostname() {
		return false;
	}

	protected final JTextField getTfPort() {
		return tfPort;
	}

	protected boolean hasTfPort() {
		return false;
	}

	/**
	 * Default accepts any text, including empty, which saves as a null port.
	 */
	protected boolean isPortValid(final String port) {
		return true;
	}

	/**
	 * Applied on save before the text is parsed with Long.decode.
	 */
	protected String fixPort(final String port) {
		return port;
	}

	protected final JCheckBox getCkbxUseHttp() {
		return ckbxUseHttp;
	}

	protected boolean hasCkbxUseHttp() {
		return false;
	}

	protected final JTextField getTfAccessName() {
		return tfAccessName;
	}

	protected boolean hasTfAccessName() {
		return true;
	}

	protected boolean isAccessNameValid(final String accessName) {
		return StringUtils.isNotBlank(accessName);
	}

	protected String fixAccessName(final String accessName) {
		return accessName;
	}

	protected final JPasswordField getTfSecret() {
		return tfSecret;
	}

	protected boolean hasTfSecret() {
		return true;
	}

	protected boolean isSecretValid(final String secret) {
		return StringUtils.isNotBlank(secret);
	}

	/**
	 * Encrypts the plain secret before it is stored; null passes through unchanged.
	 */
	protected String fixSecret(final String secret) {
		if (secret == null) {
			return null;
		}
		return EncryptUtils.getInstance().encrypt(secret);
	}

	/**
	 * Reverses fixSecret for display and comparison. If decryption yields null, the stored text is
	 * returned as is.
	 */
	protected String restoreSecret(final String secret) {
		if (secret == null) {
			return null;
		}
		final String decrypted = EncryptUtils.getInstance().decrypt(secret);
		return decrypted != null ? decrypted : secret;
	}

	protected final JPasswordField getTfVerifySecret() {
		return tfVerifySecret;
	}

	/**
	 * secret must not be null. checkValid always passes String.valueOf of the password array,
	 * which yields a string even when empty.
	 */
	protected boolean isVerifySecretValid(final String verifySecret, final String secret) {
		return StringUtils.isNotBlank(verifySecret) && secret.equals(verifySecret);
	}

	protected final JTextField getTfStoreName() {
		return tfStoreName;
	}

	protected boolean hasTfStoreName() {
		return true;
	}

	protected boolean isStoreNameValid(final String storeName) {
		return StringUtils.isNotBlank(storeName);
	}

	protected final JTextField getTfPath() {
		return tfPath;
	}

	protected boolean hasTfPath() {
		return true;
	}

	/**
	 * Default accepts an empty path, which btnSave stores as null.
	 */
	protected boolean isPathValid(final String path) {
		return true;
	}

	protected JTextArea getTaInfo() {
		return taInfo;
	}

	/**
	 * Values above 1 make doInitialize give the info area that many rows and a matching minimum
	 * size.
	 */
	protected int getInitialInfoAreasRows() {
		return 1;
	}

	protected boolean hasTaInfo() {
		return false;
	}

	protected final JButton getBtnNew() {
		return btnNew;
	}

	protected final JButton getBtnEdit() {
		return btnEdit;
	}

	protected final JButton getBtnSave() {
		return btnSave;
	}

	protected final JButton getBtnDelete() {
		return btnDelete;
	}

	protected final JPanel getPnlCustomWidgets() {
		return pnlCustomWidgets;
	}

	protected boolean hasCustomWidgets() {
		return false;
	}

	/**
	 * Shows the record with this id. If the type combo is in use and the record's type differs,
	 * only the type selection is switched: the label is found by reverse lookup in label2Type, or
	 * the raw type is used, and it is selected only if the model contains it. The resulting
	 * onCredentialsTypeChanged reselects only the container entity's own credentials, not
	 * necessarily this record. Otherwise the label is selected with the item listener detached, so
	 * the container is not notified, and fields and validation are refreshed by hand.
	 */
	public final void selectCredentialsById(final Long credentialId) {
		if (credentialId == null) {
			return;
		}

		final LocalDBConns connection = getConnection();
		assert connection != null;
		assert connection.getAccess() != null;
		final Credentials candidate = connection.getAccess().getCredential(credentialId);
		if (candidate != null) {
			if (hasCbType() && !Strings.CS.equals(candidate.getType(), getCredentialsType())
					&& getCbType().getModel() instanceof DefaultComboBoxModel<?>) {
				// change current view
				final Optional<String> label = label2Type.entrySet().stream()
						.filter(e -> Strings.CS.equals(e.getValue(), candidate.getType()))
						.map(Map.Entry::getKey)
						.findFirst();
				if (((DefaultComboBoxModel<String>) getCbType().getModel()).getIndexOf(label.orElseGet(candidate::getType)) != -1) {
					cbType.setSelectedItem(label.orElseGet(candidate::getType));
				}
			} else {
				final String label = ModelUtils.getLabel(candidate);
				if (credentialsMap.containsKey(label)) {
					lastSelected = label;
					cbCredentialSet.removeItemListener(cbCredentialSetItemListener);
					cbCredentialSet.setSelectedItem(lastSelected);
					cbCredentialSet.addItemListener(cbCredentialSetItemListener);

					fillFields();
					checkValid();
				}
			}
		}
	}

	/**
	 * Returns null for a blank selection, such as the leading empty entry, or for a label not in
	 * credentialsMap.
	 */
	public final Long getSelectedCredentialsId() {
		final String selectedCredentialSet = (String) cbCredentialSet.getSelectedItem();
		if (StringUtils.isNotBlank(selectedCredentialSet)) {
			final Credentials c = credentialsMap.get(selectedCredentialSet);
			if (c != null) {
				return c.getId();
			}
		}
		return null;
	}

	/**
	 * True only for ids persisted through this panel; a null id gives false.
	 */
	public final boolean isChanged(final Long credentialId) {
		if (credentialId != null) {
			return savedCredentials.contains(credentialId);
		}
		return false;
	}

	public final boolean isModeEditActive() {
		return modeEdit;
	}

	/**
	 * Translates the selected type label back to the raw type through label2Type, falling back to
	 * the label itself. Without a type combo it returns null, which callers such as fillPanel
	 * require not to happen.
	 */
	public String getCredentialsType() {
		final String label = hasCbType() && getCbType() != null ? (String) getCbType().getSelectedItem() : null;
		return StringUtils.isNotBlank(label) && StringUtils.isNotBlank(label2Type.get(label)) ? label2Type.get(label) : label;
	}

	/**
	 * Default null, so fillTypeCB adds no entries unless overridden.
	 */
	protected List<String> getCredentialsTypeList() {
		return null;
	}

	/**
	 * As an ItemListener this runs for both the deselect and the select event of one change. It
	 * reselects the container entity's credential id, taken from whichever provider interface the
	 * entity implements, when that record has the new type. Note that selectCredentialsById still
	 * consults credentialsMap from before fillPanel rebuilds it for the new type at the end.
	 */
	protected void onCredentialsTypeChanged(final ItemEvent e) {
		final String credentialsType = getCredentialsType();
		assert credentialsType != null;

		// notify panel container
		if (getParentContainer() != null) {
			// re-select the entity's credentials if they match the new type
			Long originalId = null;
			if (((ICredentialsPanelContainer) getParentContainer()).getEntity() instanceof ICredentialsProvider) {
				originalId = ((ICredentialsProvider) ((ICredentialsPanelContainer) getParentContainer()).getEntity()).getCredentialId();
			} else if (((ICredentialsPanelContainer) getParentContainer()).getEntity() instanceof IOsCredentialsProvider) {
				originalId = ((IOsCredentialsProvider) ((ICredentialsPanelContainer) getParentContainer()).getEntity()).getOsCredentialId();
			}
			if (originalId != null) {
				final LocalDBConns connection = getConnection();
				assert connection != null;
				assert connection.getAccess() != null;
				final Credentials c = connection.getAccess().getCredential(originalId);
				if (c != null
						&& Strings.CS.equals(credentialsType, c.getType())) {
					selectCredentialsById(originalId);
				}
			}
			getParentContainer().onSelectedCredentialsSetChanged();
		}

		updateFieldLabelsAndVisibility();
		fillPanel();
	}

	// IDataPanel
	@Override
	public void fillPanel() {
		super.fillPanel();

		final LocalDBConns connection = getConnection();
		assert connection != null;
		assert connection.getAccess() != null;

		if (!modeNew && !modeEdit) {
			lblType.setVisible(hasCbType());
			getCbType().setVisible(hasCbType());
			fillTypeCB();

			final String credentialsType = getCredentialsType();
			assert credentialsType != null;

			fillHostnameCB(credentialsType);

			final List<Credentials> credentials = connection.getAccess().getCredentials();
			if (credentials != null) {
				credentialsMap.clear();
				for (final Credentials candidate : credentials) {
					// Exact, case-sensitive type match; records of other types stay out of the map
					// and the combo.
					if (!credentialsType.equals(candidate.getType())) {
						continue;
					}
					credentialsMap.put(ModelUtils.getLabel(candidate), candidate);
				}
			}
			fillCredentialSetCB();
		}
	}

	/**
	 * Rebuilds the type list with its listener detached, so clearing and reselecting do not
	 * trigger onCredentialsTypeChanged. The prior selection is restored at the end if it was not
	 * blank.
	 */
	protected final void fillTypeCB() {
		if (hasCbType()) {
			final String selectedType = (String) cbType.getSelectedItem();

			cbType.removeItemListener(cbTypeItemListener);
			cbType.removeAllItems();
			label2Type.clear();

			final List<String> credentialTypes = getCredentialsTypeList();
			if (CollectionUtils.isNotEmpty(credentialTypes)) {
				credentialTypes.forEach(t -> {
					// Two specific type strings map to fixed short names; any other type
					// containing a space uses its last word, for example "FOO BAR" gives "BAR",
					// which capitalizeFully turns into the key suffix "Bar".
					final String type = switch (t) {
					case "IONOS S3" -> "Ionos";
					case "WASABI S3" -> "Wasabi";
					default -> Strings.CS.contains(t, " ") ? StringUtils.substringAfterLast(t, " ") : t;
					};

					String label = getI18nText("AbstractCredentialsPanel.Label." + WordUtils.capitalizeFully(type));
					// A blank translation, or one starting or ending with "!", is treated as
					// missing, and the raw type string is shown instead.
					label = StringUtils.isNotBlank(label)
							&& !Strings.CS.startsWith(label, "!")
							&& !Strings.CS.endsWith(label, "!") ? StringUtils.trim(label) : t;

					assert StringUtils.isNotBlank(label);
					label2Type.put(label, t);
					cbType.addItem(label);
				});
				// Selects the first type by default; the previous choice, if any, is reapplied
				// after the subclass hook.
				cbType.setSelectedIndex(0);
			}

			doFillTypeCB(cbType);

			if (StringUtils.isNotBlank(selectedType)) {
				cbType.setSelectedItem(selectedType);
			}

			cbType.addItemListener(cbTypeItemListener);
		}
	}

	protected void doFillTypeCB(final JComboBox<String> cbType) {
		assert cbType != null;
	}

	/**
	 * Rebuilds hostnames with the listener detached, putting the optional "Other" entry ahead of
	 * the subclass entries from doFillHostnameCB.
	 */
	protected final void fillHostnameCB(final String credentialsType) {
		assert StringUtils.isNotBlank(credentialsType);
		assert cbHostname != null;

		cbHostname.removeItemListener(cbHostnameItemListener);
		cbHostname.removeAllItems();
		if (isAutoAddOtherHostname()) {
			final String otherLabel = getI18nText("AbstractCredentialsPanel.Label.Other");
			cbHostname.addItem(otherLabel);
		}

		doFillHostnameCB(cbHostname, credentialsType);
		cbHostname.addItemListener(cbHostnameItemListener);
	}

	protected void doFillHostnameCB(final JComboBox<String> cbHostname, final String credentialsType) {
		assert StringUtils.isNotBlank(credentialsType);
		assert cbHostname != null;
	}

	/**
	 * Sorted labels are preceded by an empty entry. The empty entry bypasses
	 * onPreAddToCredentialSetCB, which has no record to inspect for it. lastSelected is restored
	 * if it is among the labels; otherwise the empty entry is selected and remembered. The
	 * listener is detached during the rebuild, so fields and validation are refreshed explicitly
	 * afterwards.
	 */
	protected void fillCredentialSetCB() {
		assert credentialsMap != null;
		assert cbCredentialSet != null;

		final List<String> labels = new ArrayList<>(credentialsMap.keySet());
		Collections.sort(labels);
		labels.add(0, "");

		cbCredentialSet.removeItemListener(cbCredentialSetItemListener);
		cbCredentialSet.removeAllItems();
		for (final String label : labels) {
			if ("".equals(label) || onPreAddToCredentialSetCB(credentialsMap.get(label))) {
				cbCredentialSet.addItem(label);
			}
		}

		if (StringUtils.isNotBlank(lastSelected)
				&& CollectionUtils.containsAny(labels, lastSelected)) {
			cbCredentialSet.setSelectedItem(lastSelected);
		} else if (CollectionUtils.isNotEmpty(labels)) {
			lastSelected = labels.get(0);
			cbCredentialSet.setSelectedItem(lastSelected);
		} else {
			lastSelected = null;
		}

		updateFieldLabelsAndVisibility();
		cbCredentialSet.addItemListener(cbCredentialSetItemListener);
		fillFields();
		checkValid();
	}

	/**
	 * Filter applied to each non-empty label before it is listed; the default keeps all.
	 */
	protected boolean onPreAddToCredentialSetCB(final Credentials c) {
		assert c != null;
		return true;
	}

	/**
	 * A blank selection clears every field and sets the default hostname or none. For a known
	 * record, an existing hostname item that isSameHostname matches is selected. Otherwise the
	 * stored hostname is trimmed and appended as a new item. An unknown label leaves the fields
	 * untouched.
	 */
	protected void fillFields() {
		final String selectedCredentialSet = (String) cbCredentialSet.getSelectedItem();

		if (StringUtils.isBlank(selectedCredentialSet)) {
			final String defaultHostname = getDefaultHostname();
			if (StringUtils.isNotBlank(defaultHostname)) {
				cbHostname.setSelectedItem(defaultHostname);
			} else {
				cbHostname.setSelectedItem(null);
			}
			tfPort.setText("");
			tfAccessName.setText("");
			tfSecret.setText("");
			tfVerifySecret.setText("");
			tfStoreName.setText("");
			tfPath.setText("");
		} else {
			final Credentials c = credentialsMap.get(selectedCredentialSet);

			if (c != null) {
				final String defaultHostname = getDefaultHostname();
				if (StringUtils.isNotBlank(defaultHostname)) {
					cbHostname.setSelectedItem(defaultHostname);
				}

				String hostname = c.getHostname();

				for (int i = 0; i < cbHostname.getItemCount(); i++) {
					final String candidate = cbHostname.getItemAt(i);
					assert candidate != null;
					if (isSameHostname(candidate, hostname)) {
						cbHostname.setSelectedItem(candidate);
						hostname = null;
						break;
					}
				}

				if (StringUtils.isNotBlank(hostname)) {
					hostname = Strings.CS.removeEnd(StringUtils.isNotBlank(c.getAccessName()) ? Strings.CS.removeEnd(hostname, StringUtils.trim(c.getAccessName())) : hostname, "/");
					cbHostname.addItem(hostname);
					cbHostname.setSelectedItem(hostname);
				}

				if (hasCkbxUseHttp() && StringUtils.isNotBlank(c.getHostname())) {
					ckbxUseHttp.setSelected(Strings.CI.startsWith(c.getHostname(), "http://"));
				}

				tfPort.setText(c.getPort() != null ? String.valueOf(c.getPort()) : "");
				tfAccessName.setText(c.getAccessName());
				// Both secret fields get the same decrypted value, so an unedited record passes
				// the verify check.
				tfSecret.setText(restoreSecret(c.getSecret()));
				tfVerifySecret.setText(restoreSecret(c.getSecret()));
				tfStoreName.setText(c.getStoreName());
				tfPath.setText(c.getPath());
			}
		}
	}

	/**
	 * Case-sensitive prefix test; for example candidate "alpha.one" matches stored "alpha".
	 */
	protected boolean isSameHostname(final String candidate, final String hostname) {
		return Strings.CS.startsWith(candidate, hostname);
	}

	/**
	 * Re-applies label texts and the visibility hooks on every selection change. Hostname and type
	 * visibility are not touched here; doInitialize and fillPanel set them.
	 */
	protected void updateFieldLabelsAndVisibility() {
		lblHeader.getLabel().setText(getI18nText("AbstractCredentialsPanel.Label.Header"));
		lblType.setText(getI18nText("AbstractCredentialsPanel.Label.Type"));
		lblCredentialSet.setText(getI18nText("AbstractCredentialsPanel.Label.Set"));
		lblHostname.setText(getI18nText("AbstractCredentialsPanel.Label.Hostname"));
		lblPort.setText(getI18nText("AbstractCredentialsPanel.Label.Port"));
		lblAccessName.setText(getI18nText("AbstractCredentialsPanel.Label.AccessName"));
		lblSecret.setText(getI18nText("AbstractCredentialsPanel.Label.Secret"));
		lblVerifySecret.setText(getI18nText("AbstractCredentialsPanel.Label.VerifySecret"));
		ckbxUseHttp.setVisible(hasCkbxUseHttp());
		lblPort.setVisible(hasTfPort());
		tfPort.setVisible(hasTfPort());
		lblAccessName.setVisible(hasTfAccessName());
		tfAccessName.setVisible(hasTfAccessName());
		lblSecret.setVisible(hasTfSecret());
		tfSecret.setVisible(hasTfSecret());
		lblVerifySecret.setVisible(hasTfSecret());
		tfVerifySecret.setVisible(hasTfSecret());
		lblStoreName.setText(getI18nText("AbstractCredentialsPanel.Label.StoreName"));
		lblStoreName.setVisible(hasTfStoreName());
		tfStoreName.setVisible(hasTfStoreName());
		lblPath.setText(getI18nText("AbstractCredentialsPanel.Label.Path"));
		lblPath.setVisible(hasTfPath());
		tfPath.setVisible(hasTfPath());
	}

	// IDataPanel
	@Override
	protected void updateFieldEnablement() {
		final int count = credentialsMap.keySet().size();

		boolean enabled = true;
		if (getParentContainer() != null) {
			enabled = getParentContainer().isEditable();
		}

		lblType.setEnabled(enabled);

		cbType.setEnabled(!modeEdit && hasCbType() && enabled);

		cbCredentialSet.setEditable(modeNew && enabled);
		cbCredentialSet.setEnabled(
				(count > 0 || modeNew)
				&& enabled);
		lblCredentialSet.setEnabled(cbCredentialSet.isEnabled());

		cbHostname.setEditable(modeEdit && isHostnameEditable() && enabled);
		cbHostname.setEnabled(modeEdit && enabled);
		lblHostname.setEnabled(enabled);
		ckbxUseHttp.setEnabled(cbHostname.isEnabled());

		tfPort.setEditable(modeEdit && enabled);
		tfPort.setEnabled(enabled);
		lblPort.setEnabled(tfPort.isEnabled());

		tfAccessName.setEditable(modeEdit && enabled);
		tfAccessName.setEnabled(enabled);
		lblAccessName.setEnabled(tfAccessName.isEnabled());

		tfSecret.setEditable(modeEdit && enabled);
		tfSecret.setEnabled(enabled);
		lblSecret.setEnabled(tfSecret.isEnabled());

		tfVerifySecret.setEditable(modeEdit && enabled);
		tfVerifySecret.setEnabled(enabled);
		lblVerifySecret.setEnabled(tfVerifySecret.isEnabled());

		tfStoreName.setEditable(modeEdit && enabled);
		tfStoreName.setEnabled(enabled);
		lblStoreName.setEnabled(tfStoreName.isEnabled());

		tfPath.setEditable(modeEdit && enabled);
		tfPath.setEnabled(enabled);
		lblPath.setEnabled(tfPath.isEnabled());
	}

	// IDataPanel
	@Override
	protected void updateButtonEnablement() {
		final LocalDBConns connection = getConnection();
		boolean enabled = true;
		if (getParentContainer() != null) {
			enabled = getParentContainer().isEditable();
		}

		if (!modeNew && !modeEdit) {
			/*
			 * Default Mode
			 */
			final int count = credentialsMap.keySet().size();
			final String selectedCredentialSet = (String) cbCredentialSet.getSelectedItem();

			btnNew.setEnabled(enabled);
			btnEdit.setEnabled(
					count > 0
							&& StringUtils.isNotBlank(selectedCredentialSet)
							&& enabled);
			btnSave.setEnabled(false);
			boolean canDelete = count > 0
					&& StringUtils.isNotBlank(selectedCredentialSet)
					&& enabled;
			if (canDelete) {
				final Credentials c = credentialsMap.get(selectedCredentialSet);
				if (c != null && c.getId() != null) {
					canDelete = onPreCredentialSetDelete(connection, c, false);
				}
			}
			btnDelete.setEnabled(canDelete);

			if (getParentContainer() != null
					&& getParentContainer().getButtonPanel() != null
					&& getParentContainer().getButtonPanel().getButtonOk() != null) {
				if (isContainerOkButtonStateValid()) {
					getParentContainer().getButtonPanel().getButtonOk()
							.setEnabled(isContainerOkButtonEnabled() && enabled);
					getParentContainer().getButtonPanel().getButtonApply()
							.setEnabled(getParentContainer().getButtonPanel().getButtonOk().isEnabled());
					getParentContainer().getButtonPanel().getButtonDelete()
							.setEnabled(getParentContainer().getButtonPanel().getButtonOk().isEnabled());
					getParentContainer().getButtonPanel().getButtonCreateNew()
							.setEnabled(getParentContainer().getButtonPanel().getButtonOk().isEnabled());
				}
			}
		} else {
			/*
			 * New/Edit Mode
			 */
			btnNew.setEnabled(!modeNew && enabled);
			btnEdit.setEnabled(!modeEdit && enabled);
			// New records may be saved as soon as they are valid; edits of existing records also
			// need a detected change.
			boolean btnSaveEnabled = valid && connection != null && connection.getAccess() != null && enabled;
			if (!modeNew && modeEdit) {
				btnSaveEnabled = btnSaveEnabled && (changed || changedSecret);
			}
			btnSave.setEnabled(btnSaveEnabled);
			btnDelete.setEnabled(enabled);

			if (getParentContainer() != null
					&& getParentContainer().getButtonPanel() != null
					&& getParentContainer().getButtonPanel().getButtonOk() != null) {
				getParentContainer().getButtonPanel().getButtonOk()
						.setEnabled(false);
				getParentContainer().getButtonPanel().getButtonApply()
						.setEnabled(getParentContainer().getButtonPanel().getButtonOk().isEnabled());
				getParentContainer().getButtonPanel().getButtonDelete()
						.setEnabled(getParentContainer().getButtonPanel().getButtonOk().isEnabled());
				getParentContainer().getButtonPanel().getButtonCreateNew()
						.setEnabled(getParentContainer().getButtonPanel().getButtonOk().isEnabled());
			}
		}
	}

	/**
	 * original is set to null, which makes save persist a record without an id and skip the save
	 * confirmation. The name editor is cleared after the combo becomes editable, store name and
	 * path take the container's suggestions, and Delete turns into Cancel.
	 */
	protected void btnNew_actionPerformed(final ActionEvent e) {
		modeNew = true;
		modeEdit = true;
		original = null;

		cbCredentialSet.setEditable(true);
		((JTextComponent) cbCredentialSet.getEditor().getEditorComponent()).setText("");

		final String defaultHostname = getDefaultHostname();
		if (StringUtils.isNotBlank(defaultHostname)) {
			cbHostname.setSelectedItem(defaultHostname);
		} else {
			((JTextComponent) cbHostname.getEditor().getEditorComponent()).setText("");
		}

		tfPort.setText("");
		tfAccessName.setText("");
		tfSecret.setText("");
		tfVerifySecret.setText("");
		final String bucketSuggestion = getParentContainer().getStoreNameSuggestion();
		tfStoreName.setText(StringUtils.isNotBlank(bucketSuggestion) ? bucketSuggestion : "");
		final String prefixSuggestion = getParentContainer().getPathSuggestion();
		tfPath.setText(StringUtils.isNotBlank(prefixSuggestion) ? prefixSuggestion : "");

		btnDelete.setText(getI18nText("Button.Cancel"));

		cbCredentialSet.requestFocus();
		checkValid();
	}

	/**
	 * modeNew stays false, so the set name is not editable and checkValid reads the selected item.
	 * original is the baseline for change detection. The caret is moved to 0 so the start of a
	 * long hostname is visible.
	 */
	protected void btnEdit_actionPerformed(final ActionEvent e) {
		modeEdit = true;

		original = credentialsMap.get(cbCredentialSet.getSelectedItem());
		assert original != null;

		btnDelete.setText(getI18nText("Button.Cancel"));

		cbHostname.requestFocus();
		((JTextComponent) cbHostname.getEditor().getEditorComponent()).setCaretPosition(0);
		checkValid();
	}

	/**
	 * Builds a fresh Credentials rather than changing original, taking the id from original, or
	 * null for a new record. The access name is normalized first because fixHostname receives it.
	 */
	protected void btnSave_actionPerformed(final ActionEvent e) {
		assert valid;

		final LocalDBConns connection = getConnection();
		assert connection != null;
		assert connection.getAccess() != null;

		Credentials c = new Credentials();
		c.setId(original != null ? original.getId() : null);
		c.setType(getCredentialsType());
		c.setName((String) cbCredentialSet.getSelectedItem());
		final String accessName = fixAccessName(tfAccessName.getText());
		final String hostname = fixHostname((String) cbHostname.getSelectedItem(), accessName);
		final String port = fixPort(tfPort.getText());
		Long p = null;
		if (StringUtils.isNotBlank(port)) {
			try {
				// Long.decode also accepts "0x" or "#" hex and leading-zero octal forms; for
				// example "8080" gives 8080. Unparsable text leaves the port null.
				p = Long.decode(port);
			} catch (final NumberFormatException ex) { // NOSONAR
				// do nothing
			}
		}
		c.setHostname(hostname);
		c.setPort(p);
		c.setAccessName(accessName);
		c.setSecret(fixSecret(String.valueOf(tfSecret.getPassword())));
		c.setStoreName(tfStoreName.getText());
		c.setPath(StringUtils.isNotBlank(tfPath.getText()) ? tfPath.getText() : null);

		// Only existing records ask for confirmation; declining returns with edit mode still
		// active.
		if (original != null) {
			final boolean canSave = onPreCredentialSetSave(connection, original, c, true);
			if (!canSave) {
				return;
			}
		}

		// The returned object is used from here on, so its label and id are what get stored in the
		// map and the saved list.
		c = connection.getAccess().persistCredentials(c);

		modeNew = false;
		modeEdit = false;
		original = null;

		btnDelete.setText(getI18nText("Button.Delete"));

		lastSelected = ModelUtils.getLabel(c);
		credentialsMap.put(lastSelected, c);

		if (c.getId() != null && !savedCredentials.contains(c.getId())) {
			savedCredentials.add(c.getId());
		}

		// Rebuilds the combo and reselects the saved label through lastSelected.
		fillCredentialSetCB();

		getParentContainer().onSelectedCredentialsSetChanged();
	}

	/**
	 * With showError true, a Yes/No dialog is shown and only an answer of 0, the Yes choice,
	 * permits saving; with false it returns true.
	 */
	protected boolean onPreCredentialSetSave(final LocalDBConns connection, final Credentials original,
			final Credentials c, final boolean showError) {
		assert connection != null;
		assert original != null;
		assert c != null;

		boolean canSave = true;
		if (showError) {
			final int answer = JXOptionPane.showConfirmDialog(getParent(),
					getI18nText("AbstractCredentialsPanel.Text.ConfirmSave",
							ModelUtils.getLabel(c)),
					getI18nText("Common.Title.Save"),
					JXOptionPane.YES_NO_OPTION);
			canSave = 0 == answer;
		}
		return canSave;
	}

	/**
	 * Re-selecting the same item fires no item event, so fields and validation are refreshed
	 * explicitly to discard the unsaved edits.
	 */
	protected void btnCancel_actionPerformed(final ActionEvent e) {
		modeNew = false;
		modeEdit = false;
		original = null;

		btnDelete.setText(getI18nText("Button.Delete"));

		cbCredentialSet.setSelectedItem(
				StringUtils.isNotBlank(lastSelected) ? lastSelected : null);
		fillFields();
		checkValid();
	}

	/**
	 * Only persisted records are removed, after two gates: the confirmation dialog, then the
	 * container's veto, which shows an error message. The map and combo change only when
	 * deleteCredentials returns TRUE. Index 0, the empty entry, is then selected so the fields
	 * clear. checkValid runs on every path to refresh the buttons.
	 */
	protected void btnDelete_actionPerformed(final ActionEvent e) {
		final LocalDBConns connection = getConnection();
		assert connection != null;
		assert connection.getAccess() != null;

		final String selectedCredentialSet = (String) cbCredentialSet.getSelectedItem();
		if (StringUtils.isNotBlank(selectedCredentialSet)) {
			final Credentials c = credentialsMap.get(selectedCredentialSet);
			if (c != null && c.getId() != null) {
				boolean canDelete = onPreCredentialSetDelete(connection, c, true);
				if (canDelete) {
					canDelete = getParentContainer().onSelectedCredentialsSetPreDelete();
					if (canDelete) {
						final Boolean result = connection.getAccess().deleteCredentials(c.getId());
						if (Boolean.TRUE.equals(result)) {
							credentialsMap.remove(selectedCredentialSet);
							cbCredentialSet.removeItem(selectedCredentialSet);
							cbCredentialSet.setSelectedIndex(0);
							lastSelected = (String) cbCredentialSet.getSelectedItem();

							fillFields();

							getParentContainer().onSelectedCredentialsSetChanged();
						}
					} else {
						JXOptionPane.showMessageDialog(this,
								getI18nText("AbstractCredentialsPanel.Text.DenyDelete",
										selectedCredentialSet),
								getI18nText("Common.Title.Error"),
								JXOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}

		checkValid();
	}

	/**
	 * updateButtonEnablement calls this with showError false, which returns true without a dialog;
	 * subclasses may override it to refuse deletion.
	 */
	protected boolean onPreCredentialSetDelete(final LocalDBConns connection, final Credentials c,
			final boolean showError) {
		assert connection != null;
		assert c != null;

		boolean canDelete = true;
		if (showError) {
			final int answer = JXOptionPane.showConfirmDialog(getParent(),
					getI18nText("AbstractCredentialsPanel.Text.ConfirmDelete",
							ModelUtils.getLabel(c)),
					getI18nText("Common.Title.Delete"),
					JXOptionPane.YES_NO_OPTION);
			canDelete = 0 == answer;
		}
		return canDelete;
	}

	/**
	 * Resets valid and changed, then, only in edit mode, checks name, uniqueness when new,
	 * hostname, port, access name, secret and verification, store name and path in that order.
	 * Each step runs only while still valid, so the first failure's message and icon are shown. It
	 * has no early return, so every call ends by updating the message and enablement.
	 */
	protected final void checkValid() {
		String message = null;
		Icon icon = null;
		valid = true;
		changed = false;

		if (modeEdit) {
			String credentialSetName;
			if (modeNew) {
				// In new mode the typed name is only in the editor and is not yet the selected
				// item.
				credentialSetName = ((JTextComponent) cbCredentialSet.getEditor().getEditorComponent()).getText();
			} else {
				credentialSetName = (String) cbCredentialSet.getSelectedItem();
			}
			valid = StringUtils.isNotBlank(credentialSetName);
			if (!valid) {
				message = getI18nText("AbstractCredentialsPanel.Text.PleaseEnterName");
				icon = ImageRegistry.getInstance().getImageIcon("info", "infoHelp");
			}
			if (valid && modeNew) {
				// Uniqueness is checked against the labels of the current type already in
				// credentialsMap.
				valid = !credentialsMap.containsKey(credentialSetName);
				if (!valid) {
					message = getI18nText("AbstractCredentialsPanel.Text.PleaseEnterNameUnique");
					icon = ImageRegistry.getInstance().getImageIcon("info", "infoHelp");
				}
			}

			if (valid && hasCbHostname()) {
				String hostname = null;
				if (isHostnameEditable()) {
					hostname = ((JTextComponent) cbHostname.getEditor().getEditorComponent()).getText();
				} else {
					hostname = (String) cbHostname.getSelectedItem();
				}
				valid = isHostnameValid(hostname);
				if (!valid) {
					message = getI18nText("AbstractCredentialsPanel.Text.PleaseEnterHostname");
					icon = ImageRegistry.getInstance().getImageIcon("info", "infoHelp");
				}
				if (valid && original != null) {
					changed |= !hostname.equals(original.getHostname());
				}
			}

			if (valid && hasTfPort()) {
				final String port = tfPort.getText();
				valid = isPortValid(port);
				if (!valid) {
					message = getI18nText("AbstractCredentialsPanel.Text.PleaseEnterPort");
					icon = ImageRegistry.getInstance().getImageIcon("info", "infoHelp");
				}
				if (valid && original != null) {
					Long p = null;
					if (StringUtils.isNotBlank(port)) {
						try {
							p = Long.decode(port);
						} catch (final NumberFormatException ex) { // NOSONAR
							// do nothing
						}
					}
					// Changed when a port appears or disappears, or the values differ; for example
					// original 443 and an empty field give p null, so changed.
					changed |= p == null && original.getPort() != null
							|| p != null && original.getPort() == null
							|| p != null && !p.equals(original.getPort());
				}
			}

			if (valid && hasTfAccessName()) {
				final String accessKey = tfAccessName.getText();
				valid = isAccessNameValid(accessKey);
				if (!valid) {
					message = getI18nText("AbstractCredentialsPanel.Text.PleaseEnterAccessName");
					icon = ImageRegistry.getInstance().getImageIcon("info", "infoHelp");
				}
				if (valid && original != null) {
					changed |= !accessKey.equals(original.getAccessName());
				}
			}

			if (valid && hasTfSecret()) {
				final String secret = String.valueOf(tfSecret.getPassword());
				valid = isSecretValid(secret);
				if (valid) {
					final String verifySecret = String.valueOf(tfVerifySecret.getPassword());
					valid = isVerifySecretValid(verifySecret, secret);
					if (!valid) {
						message = getI18nText("AbstractCredentialsPanel.Text.MismatchSecret");
						icon = ImageRegistry.getInstance().getImageIcon("error");
					}
					if (valid && original != null) {
						// The typed secret is compared with the decrypted stored secret, not the
						// encrypted form.
						changed |= !secret.equals(restoreSecret(original.getSecret()));
						changedSecret |= changed;
					}
				} else {
					message = getI18nText("AbstractCredentialsPanel.Text.PleaseEnterSecret");
					icon = ImageRegistry.getInstance().getImageIcon("info", "infoHelp");
				}
			}

			if (valid && hasTfStoreName()) {
				final String storeName = tfStoreName.getText();
				valid = StringUtils.isNotBlank(storeName);
				if (!valid) {
					message = getI18nText("AbstractCredentialsPanel.Text.PleaseEnterStoreName");
					icon = ImageRegistry.getInstance().getImageIcon("info", "infoHelp");
				}
				if (valid && original != null) {
					changed |= !storeName.equals(original.getStoreName());
				}
			}

			if (valid && hasTfPath()) {
				final String path = tfPath.getText();
				valid = isPathValid(path);
				if (!valid) {
					message = getI18nText("AbstractCredentialsPanel.Text.PleaseEnterPath");
					icon = ImageRegistry.getInstance().getImageIcon("info", "infoHelp");
				}
				if (valid && original != null) {
					final String prefix = original.getPath();
					// A blank stored path counts as unchanged while the field is also blank, so
					// null and "" compare as equal.
					if (StringUtils.isBlank(prefix)) {
						changed |= StringUtils.isNotBlank(tfPath.getText());
					} else {
						changed |= !prefix.equals(tfPath.getText());
					}
				}
			}
		}

		setMessage(message, icon);
		updateFieldEnablement();
		updateButtonEnablement();
	}

}
