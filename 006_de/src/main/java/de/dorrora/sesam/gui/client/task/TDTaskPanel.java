/*
 * Builds a task properties form: a header, task name and type, client, source and exclude editors,
 * exclude-mode radio buttons, a hidden Hyper-V exclude group, a notes area and an embedded
 * file-system options panel, all placed in one GridBagLayout. The constructor first runs
 * initialize(), which creates and places the components, and then customInit(), which joins the
 * radio buttons into two exclusive groups. Most components are created by a getter on its first
 * call and cached in a field, so the layout and outside callers share one instance. Many
 * package-private accessors only forward to sub-panels of TDFileSysPanel, and updateEnablement
 * switches every control on or off at once.
 */
package de.dorrora.sesam.gui.client.task;

import com.jidesoft.combobox.AbstractComboBox;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.LabelListCellRenderer;
import de.dorrora.swing.LabelWithIcon;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.components.SepMultilineStringComboBox;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * The panel uses a BorderLayout with a single centered child, so the inner grid panel receives all
 * of its space.
 */
public class TDTaskPanel extends JPanel {
	private static final long serialVersionUID = 6295623704671179487L;
	private SectionHeaderLabel header;
	/**
	 * The header labels, the Hyper-V panel and its three radio buttons are assigned only in
	 * initialize(), not lazily, so their getters return null until initialize() has run.
	 */
	private SectionHeaderLabel lblHyperVExclude;
	private JButton cbSnapshotShadow;
	private JButton btnHelpExclude;
	private JButton cliBroButton;
	private JComboBox<Clients> clientNameCB;
	private JPanel panelHyperVExclude;
	private JRadioButton rbHyperVExcludeClusteredVM;
	private JRadioButton rbHyperVExcludeLocalVM;
	private JRadioButton rbHyperVExcludeNone;
	private JRadioButton rbPatternExclude;
	private JRadioButton rbRegExpExclude;
	private JRadioButton rbRegExpSplitExclude;
	private JTextArea tfUserComment;
	private JTextField backupType;
	private JTextField taskTextField;
	private SepLabel backupTypeLabel;
	private SepLabel clientLabel;
	private SepLabel excludeListLabel;
	private SepLabel kommentLabel;
	private SepLabel sourceLabel;
	private SepLabel taskLabel;
	private SepMultilineStringComboBox exclude;
	private SepMultilineStringComboBox source;
	private TaskTypesComboBox typeCB;
	private TDFileSysPanel fileSysPanel;


	/**
	 * Create the panel.
	 */
	public TDTaskPanel() {
		// initialize() must come before customInit(), because customInit() groups the Hyper-V
		// radio buttons, whose fields are set only in initialize(); in the other order it would
		// pass null buttons to the group.
		initialize();
		customInit();
	}
	private void initialize() {
		// The minimum size goes through UIFactory.verifyDimension rather than being set directly
		// to 560x400.
		setMinimumSize(UIFactory.verifyDimension(new Dimension(560, 400)));
		BorderLayout borderLayout = new BorderLayout();
		borderLayout.setHgap(5);
		setLayout(borderLayout);


		JPanel mainPanel = UIFactory.createJPanel();
		add(mainPanel, BorderLayout.CENTER);

		GridBagLayout gbl_mainPanel = new GridBagLayout();
		// There are eight columns: column 0 and column 6 are 5 px margins, column 1 is a 15 px
		// indent, and column 5 is at least 10 px wide. Column 3 has the only non-zero weight
		// (1.0), so it takes all extra width and the input fields stretch with the dialog. The
		// trailing entry with weight Double.MIN_VALUE is an empty extra column.
		gbl_mainPanel.columnWidths = new int[]{5, 15, 0, 0, 0, 10, 5, 0};
		// There are thirteen rows; row 0 and row 11 are 5 px margins. Rows 1 to 10 hold the
		// header, the fields, the exclude options, the Hyper-V group, the notes and the
		// file-system panel. Every row weight is zero, so no row grows when the panel is taller
		// than needed.
		gbl_mainPanel.rowHeights = new int[]{5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0};
		gbl_mainPanel.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_mainPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 
				0.0, 0.0, 0.0, Double.MIN_VALUE};
		mainPanel.setLayout(gbl_mainPanel);

		header = UIFactory.createSectionHeaderLabel(I18n.get("Label.Properties"));
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		// The header starts at column 1 and spans five columns (1 to 5), so it covers both the
		// label column and the field columns.
		gbc_lblNewLabel.gridwidth = 5;
		gbc_lblNewLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 1;
		gbc_lblNewLabel.gridy = 1;
		mainPanel.add(header, gbc_lblNewLabel);

		GridBagConstraints gbc_taskLabel = new GridBagConstraints();
		gbc_taskLabel.fill = GridBagConstraints.BOTH;
		gbc_taskLabel.insets = new Insets(5, 0, 5, 5);
		// The labels sit in column 2, and their fields start in column 3. Most fields span three
		// columns (3 to 5) and so share the right edge of column 5.
		gbc_taskLabel.gridx = 2;
		gbc_taskLabel.gridy = 2;
		mainPanel.add(getTaskLabel(), gbc_taskLabel);
		GridBagConstraints gbc_taskTextField = new GridBagConstraints();
		gbc_taskTextField.gridwidth = 3;
		gbc_taskTextField.fill = GridBagConstraints.BOTH;
		gbc_taskTextField.insets = new Insets(5, 0, 5, 5);
		gbc_taskTextField.gridx = 3;
		gbc_taskTextField.gridy = 2;
		mainPanel.add(getTaskTextField(), gbc_taskTextField);

		GridBagConstraints gbc_backupTypeLabel = new GridBagConstraints();
		gbc_backupTypeLabel.fill = GridBagConstraints.BOTH;
		gbc_backupTypeLabel.insets = new Insets(0, 0, 5, 5);
		gbc_backupTypeLabel.gridx = 2;
		gbc_backupTypeLabel.gridy = 3;
		mainPanel.add(getBackupTypeLabel(), gbc_backupTypeLabel);

		GridBagConstraints gbc_typeCB = new GridBagConstraints();
		gbc_typeCB.gridwidth = 3;
		gbc_typeCB.fill = GridBagConstraints.BOTH;
		gbc_typeCB.insets = new Insets(0, 0, 5, 5);
		gbc_typeCB.gridx = 3;
		gbc_typeCB.gridy = 3;
		mainPanel.add(getTypeCB(), gbc_typeCB);
		// The plain text field is placed in the same grid cell as the type combo box (column 3,
		// row 3, width 3).
		GridBagConstraints gbc_backupType = new GridBagConstraints();
		gbc_backupType.gridwidth = 3;
		gbc_backupType.fill = GridBagConstraints.BOTH;
		gbc_backupType.insets = new Insets(0, 0, 5, 5);
		gbc_backupType.gridx = 3;
		gbc_backupType.gridy = 3;
		mainPanel.add(getBackupType(), gbc_backupType);
		
		
		GridBagConstraints gbc_clientLabel = new GridBagConstraints();
		gbc_clientLabel.fill = GridBagConstraints.BOTH;
		gbc_clientLabel.insets = new Insets(0, 0, 5, 5);
		gbc_clientLabel.gridx = 2;
		gbc_clientLabel.gridy = 4;
		mainPanel.add(getClientLabel(), gbc_clientLabel);

		GridBagConstraints gbc_clientNameCB = new GridBagConstraints();
		gbc_clientNameCB.gridwidth = 3;
		gbc_clientNameCB.fill = GridBagConstraints.BOTH;
		gbc_clientNameCB.insets = new Insets(0, 0, 5, 5);
		gbc_clientNameCB.gridx = 3;
		gbc_clientNameCB.gridy = 4;
		mainPanel.add(getClientNameCB(), gbc_clientNameCB);

		GridBagConstraints gbc_sourceLabel = new GridBagConstraints();
		gbc_sourceLabel.fill = GridBagConstraints.BOTH;
		gbc_sourceLabel.insets = new Insets(0, 0, 5, 5);
		gbc_sourceLabel.gridx = 2;
		gbc_sourceLabel.gridy = 5;
		mainPanel.add(getSourceLabel(), gbc_sourceLabel);

		GridBagConstraints gbc_source = new GridBagConstraints();
		// The source editor spans only columns 3 and 4, which leaves column 5 free for the browse
		// button.
		gbc_source.gridwidth = 2;
		gbc_source.fill = GridBagConstraints.BOTH;
		gbc_source.insets = new Insets(0, 0, 5, 5);
		gbc_source.gridx = 3;
		gbc_source.gridy = 5;
		mainPanel.add(getCBSource(), gbc_source);

		GridBagConstraints gbc_cliBroButton = new GridBagConstraints();
		// The browse button spans rows 5 and 6 (gridheight 2) and fills vertically, so it stands
		// beside both the source and the exclude editors.
		gbc_cliBroButton.fill = GridBagConstraints.VERTICAL;
		gbc_cliBroButton.gridheight = 2;
		gbc_cliBroButton.insets = new Insets(0, 0, 5, 5);
		gbc_cliBroButton.gridx = 5;
		gbc_cliBroButton.gridy = 5;
		mainPanel.add(getCliBroButton(), gbc_cliBroButton);

		GridBagConstraints gbc_excludeListLabel = new GridBagConstraints();
		gbc_excludeListLabel.fill = GridBagConstraints.BOTH;
		gbc_excludeListLabel.insets = new Insets(0, 0, 5, 5);
		gbc_excludeListLabel.gridx = 2;
		gbc_excludeListLabel.gridy = 6;
		mainPanel.add(getExcludeListLabel(), gbc_excludeListLabel);

		GridBagConstraints gbc_exclude = new GridBagConstraints();
		// Like the source editor, the exclude editor spans two columns and shares column 5 with
		// the browse button above.
		gbc_exclude.gridwidth = 2;
		gbc_exclude.fill = GridBagConstraints.BOTH;
		gbc_exclude.insets = new Insets(0, 0, 5, 5);
		gbc_exclude.gridx = 3;
		gbc_exclude.gridy = 6;
		mainPanel.add(getCBExclude(), gbc_exclude);

		// The three exclude-mode radio buttons are laid out left to right in a leading-aligned
		// FlowLayout. This panel sits in column 3 of row 7, and the help button sits next to it in
		// column 4.
		JPanel panel = UIFactory.createJPanel();
		FlowLayout layout = new FlowLayout();
		layout.setAlignment(SwingConstants.LEADING);
		panel.setLayout(layout);

		panel.add(getRbPatternExclude());
		panel.add(getRbRegExpExclude());
		panel.add(getRbRegExpSplitExclude());

		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		// The left inset of 15 indents the radio button row and the help button relative to the
		// editors above them.
		gbc_panel.insets = new Insets(0, 15, 5, 5);
		gbc_panel.gridx = 3;
		gbc_panel.gridy = 7;
		mainPanel.add(panel, gbc_panel);
		GridBagConstraints gbc_help = new GridBagConstraints();
		gbc_help.fill = GridBagConstraints.BOTH;
		gbc_help.insets = new Insets(0, 15, 5, 5);
		gbc_help.gridx = 4;
		gbc_help.gridy = 7;
		mainPanel.add(getBtnHelpExclude(), gbc_help);
		
		// The Hyper-V exclude group is added in row 8 but hidden at once; getPanelHyperVExclude()
		// lets callers show it. It has its own grid: column 0 is a 15 px indent, column 4 takes
		// the extra width, the section header spans all five columns in row 0, and the radio
		// buttons occupy columns 1 to 3 of row 1.
		panelHyperVExclude = UIFactory.createJPanel();
		GridBagConstraints gbc_panelHyperVExclude = new GridBagConstraints();
		gbc_panelHyperVExclude.gridwidth = 3;
		gbc_panelHyperVExclude.fill = GridBagConstraints.BOTH;
		gbc_panelHyperVExclude.insets = new Insets(5, 0, 5, 5);
		gbc_panelHyperVExclude.gridx = 3;
		gbc_panelHyperVExclude.gridy = 8;
		mainPanel.add(panelHyperVExclude, gbc_panelHyperVExclude);
		panelHyperVExclude.setVisible(false);
		GridBagLayout gbl_panelHyperVExclude = new GridBagLayout();
		gbl_panelHyperVExclude.columnWidths = new int[]{15, 0, 0, 0, 0, 0};
		gbl_panelHyperVExclude.rowHeights = new int[]{0, 0, 0};
		gbl_panelHyperVExclude.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_panelHyperVExclude.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		panelHyperVExclude.setLayout(gbl_panelHyperVExclude);
		
		lblHyperVExclude = UIFactory.createSectionHeaderLabel(I18n.get("TDTaskBasePanel.HyperVExcludeBorder"));
		GridBagConstraints gbc_lblHyperVExclude = new GridBagConstraints();
		gbc_lblHyperVExclude.gridwidth = 5;
		gbc_lblHyperVExclude.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblHyperVExclude.insets = new Insets(0, 0, 5, 0);
		gbc_lblHyperVExclude.gridx = 0;
		gbc_lblHyperVExclude.gridy = 0;
		panelHyperVExclude.add(lblHyperVExclude, gbc_lblHyperVExclude);
		
		rbHyperVExcludeNone = UIFactory.createJRadioButton(I18n.get("TDTaskBasePanel.rdbtnNone.text"));
		// "None" is selected at the start. customInit() later makes the three Hyper-V buttons
		// mutually exclusive, so exactly one choice stays selected.
		rbHyperVExcludeNone.setSelected(true);
		GridBagConstraints gbc_rbHyperVExcludeNone = new GridBagConstraints();
		gbc_rbHyperVExcludeNone.fill = GridBagConstraints.HORIZONTAL;
		gbc_rbHyperVExcludeNone.insets = new Insets(0, 0, 0, 5);
		gbc_rbHyperVExcludeNone.gridx = 1;
		gbc_rbHyperVExcludeNone.gridy = 1;
		panelHyperVExclude.add(rbHyperVExcludeNone, gbc_rbHyperVExcludeNone);
		
		rbHyperVExcludeLocalVM = UIFactory.createJRadioButton(I18n.get("TDTaskBasePanel.rdbtnLocalVms.text"));
		GridBagConstraints gbc_rbHyperVExcludeLocalVM = new GridBagConstraints();
		gbc_rbHyperVExcludeLocalVM.fill = GridBagConstraints.HORIZONTAL;
		gbc_rbHyperVExcludeLocalVM.insets = new Insets(0, 0, 0, 5);
		gbc_rbHyperVExcludeLocalVM.gridx = 2;
		gbc_rbHyperVExcludeLocalVM.gridy = 1;
		panelHyperVExclude.add(rbHyperVExcludeLocalVM, gbc_rbHyperVExcludeLocalVM);
		
		rbHyperVExcludeClusteredVM = UIFactory.createJRadioButton(I18n.get("TDTaskBasePanel.rdbtnClusteredVms.text"));
		GridBagConstraints gbc_rbHyperVExcludeClusteredVM = new GridBagConstraints();
		gbc_rbHyperVExcludeClusteredVM.insets = new Insets(0, 0, 0, 5);
		gbc_rbHyperVExcludeClusteredVM.fill = GridBagConstraints.HORIZONTAL;
		gbc_rbHyperVExcludeClusteredVM.gridx = 3;
		gbc_rbHyperVExcludeClusteredVM.gridy = 1;
		panelHyperVExclude.add(rbHyperVExcludeClusteredVM, gbc_rbHyperVExcludeClusteredVM);

		GridBagConstraints gbc_kommentLabel = new GridBagConstraints();
		gbc_kommentLabel.fill = GridBagConstraints.BOTH;
		gbc_kommentLabel.insets = new Insets(5, 0, 5, 5);
		gbc_kommentLabel.gridx = 2;
		gbc_kommentLabel.gridy = 9;
		mainPanel.add(getKommentLabel(), gbc_kommentLabel);

		JScrollPane scrollPane = UIFactory.createJScrollPane();
		// The preferred width of 5 carries little weight, because fill BOTH in the weighted column
		// 3 stretches the scroll pane horizontally. The height of 60 sets the visible height of
		// the notes area.
		scrollPane.setPreferredSize(new Dimension(5, 60));
		scrollPane.setBorder(null);
		scrollPane.setViewportView(getTFUserComment());

		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.gridwidth = 3;
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.insets = new Insets(5, 0, 5, 5);
		gbc_scrollPane.gridx = 3;
		gbc_scrollPane.gridy = 9;
		mainPanel.add(scrollPane, gbc_scrollPane);
		
		GridBagConstraints gbc_fileSysPanel = new GridBagConstraints();
		gbc_fileSysPanel.gridwidth = 3;
		// The top inset of 10 sets the file-system panel apart from the notes area above it.
		gbc_fileSysPanel.insets = new Insets(10, 0, 5, 5);
		gbc_fileSysPanel.fill = GridBagConstraints.BOTH;
		gbc_fileSysPanel.gridx = 3;
		gbc_fileSysPanel.gridy = 10;
		mainPanel.add(getFileSysPanel(), gbc_fileSysPanel);

	}

	/**
	 * Each ButtonGroup keeps at most one of its buttons selected. The local variable is reassigned
	 * for the second group; the first group still holds its buttons.
	 */
	private void customInit() {
		ButtonGroup group = new ButtonGroup();
		group.add(getRbPatternExclude());
		group.add(getRbRegExpExclude());
		group.add(getRbRegExpSplitExclude());
		
		group = new ButtonGroup();
		group.add(getRbHyperVExcludeNoneVM());
		group.add(getRbHyperVExcludeLocalVM());
		group.add(getRbHyperVExcludeClusteredVM());
	}

	/**
	 * The lazy getters below share one pattern: on the first call they build the component with
	 * UIFactory and localized text, then cache it. Every later call returns the same instance.
	 */
	private SepLabel getTaskLabel() {
		if (taskLabel==null) {
			taskLabel = UIFactory.createSepLabel(I18n.get("Label.TaskName"));
		}
		return taskLabel;
	}
	private SepLabel getBackupTypeLabel() {
		if (backupTypeLabel==null) {
			backupTypeLabel = UIFactory.createSepLabel(I18n.get("Label.TaskType"));
		}
		return backupTypeLabel;
	}

	private SepLabel getClientLabel() {
		if (clientLabel==null) {
			clientLabel = UIFactory.createSepLabel(I18n.get("TaskDialog.Label.Client"));
		}
		return clientLabel;
	}

	private SepLabel getSourceLabel() {
		if (sourceLabel==null) {
			sourceLabel = UIFactory.createSepLabel(I18n.get("Label.Source"));
		}
		return sourceLabel;
	}

	private SepLabel getExcludeListLabel() {
		if (excludeListLabel==null) {
			excludeListLabel = UIFactory.createSepLabel(I18n.get("TaskDialog.Label.ExcludeList"));
		}
		return excludeListLabel;
	}

	private SepLabel getKommentLabel() {
		if (kommentLabel==null) {
			kommentLabel = UIFactory.createSepLabel(I18n.get("ClientDialog.Label.Notes"));
			// Top alignment keeps the notes label level with the first line of the multi-line text
			// area next to it, rather than centered against the taller scroll pane.
			kommentLabel.setVerticalAlignment(SwingConstants.TOP);
		}
		return kommentLabel;
	}


	protected JTextField getBackupType() {
		if (backupType==null) {
			backupType = UIFactory.createJTextField();
		}
		return backupType;
	}

	/**
	 * The combo box's own renderer is wrapped in a LabelListCellRenderer, so each entry's display
	 * passes through that wrapper. The border is removed here as well.
	 */
	protected JComboBox<Clients> getClientNameCB() {
		if (clientNameCB==null) {
			clientNameCB = UIFactory.createJComboBox();
			clientNameCB.setBorder(null);
			clientNameCB.setRenderer(new LabelListCellRenderer<>(clientNameCB.getRenderer()));
		}
		return clientNameCB;
	}

	/**
	 * The field holds a SepMultilineStringComboBox, but callers receive it as JIDE's
	 * AbstractComboBox. It is built with localized text from the key TaskDialog.SourceListEditor.
	 */
	protected AbstractComboBox getCBSource() {
		if (source == null) {
			source = UIFactory.createSepMultilineStringComboBox(
					I18n.get("TaskDialog.SourceListEditor"));
		}
		return source;
	}

	protected AbstractComboBox getCBExclude() {
		if (exclude == null) {
			exclude = UIFactory.createSepMultilineStringComboBox(
					I18n.get( "TaskDialog.ExcludeListEditor"));
		}
		return exclude;
	}

	protected JButton getCliBroButton() {
		if(cliBroButton == null) {
			// The button has empty text and shows only an icon. The "arrowdown" icon shows at rest
			// and the "wait" icon while the button is pressed.
			cliBroButton = UIFactory.createToolbarButton("");
			cliBroButton.setMargin(new Insets(0, 0, 0, 0));
			// The fixed width is 25 px, and the height comes from the look-and-feel key
			// Sesam.Factory.minimumHeight. UIManager.getInt gives 0 when that key holds no
			// Integer.
			cliBroButton.setPreferredSize(new Dimension(25, UIManager.getInt("Sesam.Factory.minimumHeight")));
			cliBroButton.setBorder(BorderFactory.createLineBorder(UIManager.getColor("Sesam.Color.LightGray"), 1));
			cliBroButton.setToolTipText(I18n.get("TaskDialog.Tooltip.Browse"));
			cliBroButton.setIcon(ImageRegistry.getInstance().getImageIcon("arrowdown", 16));
			cliBroButton.setPressedIcon(ImageRegistry.getInstance().getImageIcon("wait", 16));
		}
		return cliBroButton;
	}

	protected JTextArea getTFUserComment() {
		if (tfUserComment==null) {
			tfUserComment = UIFactory.createJTextArea();
		}
		return tfUserComment;
	}

	protected TaskTypesComboBox getTypeCB() {
		if (typeCB==null) {
			// Unlike the other components, the type combo box is constructed directly rather than
			// through UIFactory.
			typeCB = new TaskTypesComboBox();
		}
		return typeCB;
	}

	protected JTextField getTaskTextField() {
		if (taskTextField==null) {
			taskTextField = UIFactory.createJTextField();
		}
		return taskTextField;
	}

	protected JRadioButton getRbPatternExclude() {
		if(rbPatternExclude == null) {
			rbPatternExclude= UIFactory.createJRadioButton(I18n.get("PanelSouth.Exclude.Pattern"));
			// Pattern mode starts selected, so the exclude-mode group begins with the first of its
			// three buttons checked.
			rbPatternExclude.setSelected(true);
		}
		return rbPatternExclude;
	}

	protected JRadioButton getRbRegExpExclude() {
		if(rbRegExpExclude == null) {
			rbRegExpExclude= UIFactory.createJRadioButton(I18n.get("PanelSouth.Exclude.Regexp"));
		}
		return rbRegExpExclude;
	}

	protected JRadioButton getRbRegExpSplitExclude() {
		if(rbRegExpSplitExclude == null) {
			rbRegExpSplitExclude = UIFactory.createJRadioButton(I18n.get("PanelSouth.Exclude.RegexpSplit"));
		}
		return rbRegExpSplitExclude;
	}
	/**
	 * These four getters only return fields assigned in initialize(). Because the constructor
	 * always runs initialize(), they are non-null on any fully constructed panel.
	 */
	public JPanel getPanelHyperVExclude() {
		return panelHyperVExclude;
	}
	public JRadioButton getRbHyperVExcludeNoneVM() {
		return rbHyperVExcludeNone;
	}
	public JRadioButton getRbHyperVExcludeLocalVM() {
		return rbHyperVExcludeLocalVM;
	}
	public JRadioButton getRbHyperVExcludeClusteredVM() {
		return rbHyperVExcludeClusteredVM;
	}
	/**
	 * Exactly five components are shown or hidden here: the exclude label, the exclude editor and
	 * the three mode radio buttons. The help button, the FlowLayout panel holding the radios and
	 * the Hyper-V group are left as they are.
	 */
	public void setExcludeVisible(boolean b) {
		getExcludeListLabel().setVisible(b);
		getCBExclude().setVisible(b);
		getRbRegExpExclude().setVisible(b);
		getRbRegExpSplitExclude().setVisible(b);
		getRbPatternExclude().setVisible(b);
	}

	public JButton getBtnHelpExclude() {
		if(btnHelpExclude == null) {
			// The info button is left-aligned within its grid cell, which fills BOTH.
			btnHelpExclude =  UIFactory.createInfoButton();
			btnHelpExclude.setHorizontalAlignment(SwingConstants.LEADING);
		}
		return btnHelpExclude;
	}

	/**
	 * The file-system panel is created on first use, which normally happens while initialize()
	 * lays it out. The accessors below reach its sub-panels through this getter.
	 */
	TDFileSysPanel getFileSysPanel() {
		if(fileSysPanel == null) {
			fileSysPanel = new TDFileSysPanel();
		}
		return fileSysPanel;
	}

	JCheckBox getFileSysCheckBox() {
		// Each of these checkbox accessors passes through getPanelMainOptions(), so they all
		// depend on the structure of TDFileSysPanel.
		return getFileSysPanel().getPanelMainOptions().getFileSysCheckBox();
	}

	JCheckBox getNfsMountCheckBox() {
		return getFileSysPanel().getPanelMainOptions().getNfsMountCheckBox();
	}

	public PanelVMOptions getPanelVMOptions() {
		return getFileSysPanel().getPanelVMOptions();
	}

	JCheckBox getCbSnapshot() {
		return getFileSysPanel().getPanelMainOptions().getCbSnapshot();
	}

	JButton getCbSnapshotShadow() {
		if (cbSnapshotShadow == null) {
			// This button is created lazily with empty text, like the other toolbar-style
			// controls.
			cbSnapshotShadow = UIFactory.createJButton("");
		}
		return cbSnapshotShadow;
	}

	JCheckBox getCbLVMModule() {
		return getFileSysPanel().getPanelMainOptions().getCbLVMModule();
	}

	JCheckBox getCbIgnoreError() {
		return getFileSysPanel().getPanelMainOptions().getCbIgnoreError();
	}

	public void setVSSOptionVisible(boolean b) {
		// VSS visibility is decided entirely inside TDFileSysPanel; this method only passes the
		// flag along.
		getFileSysPanel().setVSSOptionVisible(b);
	}

	public LabelWithIcon getLabelSnapshot() {
		return getFileSysPanel().getPanelMainOptions().getLabelSnapshot();
	}
	public PanelExchangeDagOptions getPanelExchangeDagOptions() {
		return getFileSysPanel().getPanelExchangeDagOptions();
	}
	/**
	 * The fields are read directly instead of through the getters, so this method depends on
	 * initialize() having created every one of them; the constructor ensures this. In Swing,
	 * disabling a container such as panelHyperVExclude does not disable its children, which is why
	 * each radio button is switched separately. The nested file-system panel handles its own
	 * controls through its own updateEnablement.
	 */
	public void updateEnablement(boolean enabled) {
		this.header.setEnabled(enabled);
        this.lblHyperVExclude.setEnabled(enabled);
        this.btnHelpExclude.setEnabled(enabled);
        this.cliBroButton.setEnabled(enabled);
        this.clientNameCB.setEnabled(enabled);
        this.panelHyperVExclude.setEnabled(enabled);
        this.rbHyperVExcludeClusteredVM.setEnabled(enabled);
        this.rbHyperVExcludeLocalVM.setEnabled(enabled);
        this.rbHyperVExcludeNone.setEnabled(enabled);
        this.rbPatternExclude.setEnabled(enabled);
        this.rbRegExpExclude.setEnabled(enabled);
        this.rbRegExpSplitExclude.setEnabled(enabled);
        this.tfUserComment.setEnabled(enabled);
        this.backupType.setEnabled(enabled);
        this.taskTextField.setEnabled(enabled);
        this.backupTypeLabel.setEnabled(enabled);
        this.clientLabel.setEnabled(enabled);
        this.excludeListLabel.setEnabled(enabled);
        this.kommentLabel.setEnabled(enabled);
        this.sourceLabel.setEnabled(enabled);
        this.taskLabel.setEnabled(enabled);
        this.exclude.setEnabled(enabled);
        this.source.setEnabled(enabled);
        this.typeCB.setEnabled(enabled);
        this.fileSysPanel.updateEnablement(enabled);
        
	}
}
