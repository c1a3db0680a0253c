/*
 * Builds a read-only summary page for a restore wizard as a GridBagLayout grid of caption labels
 * beside non-editable text areas, plus a collapsible block of virtual-machine settings. Each
 * component is created on the first call to its getter and cached in a field, so initComponents
 * places the same instances that callers later reach through the public getters and fill with
 * text. The panel never sets the content of any text area itself. Many rows start hidden. The mode
 * methods at the end change captions and switch groups of rows on or off for one kind of restore,
 * and their caption changes stay in place when the flag is false.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.pane.CollapsiblePane;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyVetoException;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Holds each component in a lazily filled field; a getter called before or after initComponents
 * returns the same instance, so a caller may fetch and fill a text area at any time after
 * construction.
 */
public class SummaryPanel extends JPanel {

	private static final long serialVersionUID = 5864118897200633039L;
	RWComponents rwComponents = null;
	/**
	 * Content of cpVMSettings; built once by getVMSettingsPanel with its own two-column grid.
	 */
	private JPanel vmSettingsPanel = null;
	/**
	 * Collapsible wrapper placed in the main grid; while it is hidden, every VM row inside it is
	 * hidden with it, whatever their own visibility.
	 */
	private CollapsiblePane cpVMSettings = null;
	private SectionHeaderLabel lblHeaderSummary;
	private SectionHeaderLabel lblHeaderOptions;
	/**
	 * Captions and values for the VM block. Except the target-node pair, each starts hidden and
	 * only vSphereSummary or virtualType can show it.
	 */
	private SepLabel lblVC = null;
	private SepLabel lblDC = null;
	private SepLabel labelESX = null;
	private SepLabel lblDS = null;
	private SepLabel lblTargetNodeVM = null;
	private SepLabel lblNetwork = null;
	private SepLabel lblFolder = null;
	private SepLabel lblVirtualApp = null;
	private JTextArea taDC = null;
	private JTextArea taDS = null;
	private JTextArea taVC = null;
	private JTextArea taESX = null;
	private JTextArea taTargetNodeVM = null;
	private JTextArea taNetwork = null;
	private JTextArea taFolder = null;
	private JTextArea taVirtualApp = null;
	/**
	 * Full-width row at the bottom of the VM block; it starts hidden and none of the mode methods
	 * here shows it.
	 */
	private JTextArea taClusterVM = null;
	/**
	 * Captions and values of the main grid. Task name, restore type, source, target node and
	 * target are visible from the start; DB option, mail folder and relocation are not.
	 */
	private SepLabel lblTaskName = null;
	private SepLabel lblRestoreType = null;
	private SepLabel lblDBOption = null;
	private SepLabel lblSource = null;
	private SepLabel lblTargetNode = null;
	private SepLabel lblTarget = null;
	private SepLabel lblTargetMailFolder = null;
	private SepLabel lblRelocation = null;
	private SepLabel lblDataMover = null;
	private JTextArea taRestoreType = null;
	private JTextArea taDBOption = null;
	private JTextArea taSource = null;
	private JTextArea taTargetNode = null;
	private JTextArea taTarget = null;
	private JTextArea taTargetMailFolder = null;
	private JTextArea taRelocation = null;
	private JTextArea taOverwrite = null;

	/**
	 * Spans both caption and value columns under the options header and has no caption of its own.
	 */
	private JTextArea taOptions = null;
	private JTextArea taDataMover = null;
	/**
	 * Starts hidden, and none of the mode methods here changes that, so only a caller using
	 * getTaVMRecoverOptions can show it.
	 */
	private JTextArea taVMRecoverOptions = null;
	private JTextArea taTaskName = null;
	
	
	public SummaryPanel() {
		initComponents();
	}

	/**
	 * Lays out the whole page once, from the constructor. There are five columns: column 1 holds
	 * right-anchored captions and column 2 holds values, and weight 1.0 gives column 2 nearly all
	 * extra width. Column 4 carries only Double.MIN_VALUE, and columns 0 and 3 are filled only by
	 * the two headers that span four columns. Every insets value gives 5 pixels below a cell and,
	 * except on the headers, 5 to its right.
	 */
	private void initComponents() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0, 0, 0};
		// Minimum row heights: row 0 is a 10-pixel top spacer, rows 10 and 19 hold nothing, and
		// rows 12 and 18 are empty 5-pixel spacers. GridBagLayout ignores hidden components, so a
		// row whose items are all hidden shrinks to this minimum. For example, row 8 keeps 5
		// pixels while the mail-folder pair is hidden, and row 9 collapses to zero.
		gridBagLayout.rowHeights = new int[]{10, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 5, 5, 0, 0, 0, 0, 10, 5, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		// Every real row has weight 0 and the last has Double.MIN_VALUE, so leftover height goes
		// to that empty last row and the content stays pinned to the top instead of being centred.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		// The summary title spans all four columns in row 1 with no right inset, so it reaches the
		// panel edge.
		GridBagConstraints gbc_lblHeaderSummary = new GridBagConstraints();
		gbc_lblHeaderSummary.gridwidth = 4;
		gbc_lblHeaderSummary.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblHeaderSummary.insets = new Insets(0, 0, 5, 0);
		gbc_lblHeaderSummary.gridx = 0;
		gbc_lblHeaderSummary.gridy = 1;
		add(getLblHeaderSummary(), gbc_lblHeaderSummary);
		// Caption/value pairs follow one pattern: the caption sits in column 1, anchored EAST and
		// stretched vertically to the row height, and the value fills its cell in column 2 of the
		// same row.
		GridBagConstraints gbc_lblTaskName = new GridBagConstraints();
		gbc_lblTaskName.anchor = GridBagConstraints.EAST;
		gbc_lblTaskName.fill = GridBagConstraints.VERTICAL;
		gbc_lblTaskName.insets = new Insets(0, 0, 5, 5);
		gbc_lblTaskName.gridx = 1;
		gbc_lblTaskName.gridy = 2;
		add(getLblTaskName(), gbc_lblTaskName);
		GridBagConstraints gbc_taTaskname = new GridBagConstraints();
		gbc_taTaskname.insets = new Insets(0, 0, 5, 5);
		gbc_taTaskname.fill = GridBagConstraints.BOTH;
		gbc_taTaskname.gridx = 2;
		gbc_taTaskname.gridy = 2;
		add(getTaTaskName(), gbc_taTaskname);
		GridBagConstraints gbc_lblRestoreType = new GridBagConstraints();
		gbc_lblRestoreType.anchor = GridBagConstraints.EAST;
		gbc_lblRestoreType.fill = GridBagConstraints.VERTICAL;
		gbc_lblRestoreType.insets = new Insets(0, 0, 5, 5);
		gbc_lblRestoreType.gridx = 1;
		gbc_lblRestoreType.gridy = 3;
		add(getLblRestoreType(), gbc_lblRestoreType);
		GridBagConstraints gbc_taRestoreType = new GridBagConstraints();
		gbc_taRestoreType.fill = GridBagConstraints.BOTH;
		gbc_taRestoreType.insets = new Insets(0, 0, 5, 5);
		gbc_taRestoreType.gridx = 2;
		gbc_taRestoreType.gridy = 3;
		add(getTaRestoreType(), gbc_taRestoreType);
		// Row 4 holds the DB option pair, hidden until pathSummary or dbRecoverySummary shows it.
		GridBagConstraints gbc_lblDBOption = new GridBagConstraints();
		gbc_lblDBOption.anchor = GridBagConstraints.EAST;
		gbc_lblDBOption.fill = GridBagConstraints.VERTICAL;
		gbc_lblDBOption.insets = new Insets(0, 0, 5, 5);
		gbc_lblDBOption.gridx = 1;
		gbc_lblDBOption.gridy = 4;
		add(getLblDBOption(), gbc_lblDBOption);
		GridBagConstraints gbc_taDBOption = new GridBagConstraints();
		gbc_taDBOption.insets = new Insets(0, 0, 5, 5);
		gbc_taDBOption.fill = GridBagConstraints.BOTH;
		gbc_taDBOption.gridx = 2;
		gbc_taDBOption.gridy = 4;
		add(getTaDBOption(), gbc_taDBOption);
		GridBagConstraints gbc_lblSource = new GridBagConstraints();
		gbc_lblSource.anchor = GridBagConstraints.EAST;
		gbc_lblSource.fill = GridBagConstraints.VERTICAL;
		gbc_lblSource.insets = new Insets(0, 0, 5, 5);
		gbc_lblSource.gridx = 1;
		gbc_lblSource.gridy = 5;
		add(getLblSource(), gbc_lblSource);
		GridBagConstraints gbc__taSource = new GridBagConstraints();
		gbc__taSource.fill = GridBagConstraints.BOTH;
		gbc__taSource.insets = new Insets(0, 0, 5, 5);
		gbc__taSource.gridx = 2;
		gbc__taSource.gridy = 5;
		add(getTaSource(), gbc__taSource);
		// Row 6 is the target node. It shares no state with the VM block's own target-node row,
		// and callers must fill each one separately.
		GridBagConstraints gbc_lblTargetnode = new GridBagConstraints();
		gbc_lblTargetnode.anchor = GridBagConstraints.EAST;
		gbc_lblTargetnode.fill = GridBagConstraints.VERTICAL;
		gbc_lblTargetnode.insets = new Insets(0, 0, 5, 5);
		gbc_lblTargetnode.gridx = 1;
		gbc_lblTargetnode.gridy = 6;
		add(getLblTargetNode(), gbc_lblTargetnode);
		GridBagConstraints gbc_taTargetNode = new GridBagConstraints();
		gbc_taTargetNode.fill = GridBagConstraints.BOTH;
		gbc_taTargetNode.insets = new Insets(0, 0, 5, 5);
		gbc_taTargetNode.gridx = 2;
		gbc_taTargetNode.gridy = 6;
		add(getTaTargetNode(), gbc_taTargetNode);
		GridBagConstraints gbc_lblTarget = new GridBagConstraints();
		gbc_lblTarget.anchor = GridBagConstraints.EAST;
		gbc_lblTarget.fill = GridBagConstraints.VERTICAL;
		gbc_lblTarget.insets = new Insets(0, 0, 5, 5);
		gbc_lblTarget.gridx = 1;
		gbc_lblTarget.gridy = 7;
		add(getLblTarget(), gbc_lblTarget);
		GridBagConstraints gbc_taTarget = new GridBagConstraints();
		gbc_taTarget.fill = GridBagConstraints.BOTH;
		gbc_taTarget.insets = new Insets(0, 0, 5, 5);
		gbc_taTarget.gridx = 2;
		gbc_taTarget.gridy = 7;
		add(getTaTarget(), gbc_taTarget);
		// Row 8 holds the mail-folder pair, which mailSummary and dbRecoverySummary show or hide.
		GridBagConstraints gbc_lblTargetMailFolder = new GridBagConstraints();
		gbc_lblTargetMailFolder.anchor = GridBagConstraints.EAST;
		gbc_lblTargetMailFolder.fill = GridBagConstraints.VERTICAL;
		gbc_lblTargetMailFolder.insets = new Insets(0, 0, 5, 5);
		gbc_lblTargetMailFolder.gridx = 1;
		gbc_lblTargetMailFolder.gridy = 8;
		add(getLblTargetMailFolder(), gbc_lblTargetMailFolder);
		GridBagConstraints gbc_taTargetMailFolder = new GridBagConstraints();
		gbc_taTargetMailFolder.fill = GridBagConstraints.BOTH;
		gbc_taTargetMailFolder.insets = new Insets(0, 0, 5, 5);
		gbc_taTargetMailFolder.gridx = 2;
		gbc_taTargetMailFolder.gridy = 8;
		add(getTaTargetMailFolder(), gbc_taTargetMailFolder);
		// Row 9 holds the relocation pair, toggled only by dbRecoverySummary.
		GridBagConstraints gbc_lblRelocation = new GridBagConstraints();
		gbc_lblRelocation.anchor = GridBagConstraints.EAST;
		gbc_lblRelocation.fill = GridBagConstraints.VERTICAL;
		gbc_lblRelocation.insets = new Insets(0, 0, 5, 5);
		gbc_lblRelocation.gridx = 1;
		gbc_lblRelocation.gridy = 9;
		add(getLblRelocation(), gbc_lblRelocation);
		GridBagConstraints gbc_taRelocation = new GridBagConstraints();
		gbc_taRelocation.insets = new Insets(0, 0, 5, 5);
		gbc_taRelocation.fill = GridBagConstraints.BOTH;
		gbc_taRelocation.gridx = 2;
		gbc_taRelocation.gridy = 9;
		add(getTaRelocation(), gbc_taRelocation);
		// The VM settings pane takes row 11 across the caption and value columns. Its inner grid
		// has its own caption column, so its captions do not line up with column 1 here.
		GridBagConstraints gbc_vmSettingsPanel = new GridBagConstraints();
		gbc_vmSettingsPanel.gridwidth = 2;
		gbc_vmSettingsPanel.insets = new Insets(0, 0, 5, 5);
		gbc_vmSettingsPanel.fill = GridBagConstraints.BOTH;
		gbc_vmSettingsPanel.gridx = 1;
		gbc_vmSettingsPanel.gridy = 11;
		add(getCpVMSettings(), gbc_vmSettingsPanel);
		// The second header, in row 13, starts with the execution-options text; virtualType
		// replaces it with the VM restore-options text.
		GridBagConstraints gbc_lblHeaderOptions = new GridBagConstraints();
		gbc_lblHeaderOptions.gridwidth = 4;
		gbc_lblHeaderOptions.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblHeaderOptions.insets = new Insets(0, 0, 5, 0);
		gbc_lblHeaderOptions.gridx = 0;
		gbc_lblHeaderOptions.gridy = 13;
		add(getLblHeaderOptions(), gbc_lblHeaderOptions);
		GridBagConstraints gbc_lblDataMover = new GridBagConstraints();
		gbc_lblDataMover.fill = GridBagConstraints.VERTICAL;
		gbc_lblDataMover.anchor = GridBagConstraints.EAST;
		gbc_lblDataMover.insets = new Insets(0, 0, 5, 5);
		gbc_lblDataMover.gridx = 1;
		gbc_lblDataMover.gridy = 14;
		add(getLblDataMover(), gbc_lblDataMover);
		GridBagConstraints gbc_taDatamover = new GridBagConstraints();
		gbc_taDatamover.insets = new Insets(0, 0, 5, 5);
		gbc_taDatamover.fill = GridBagConstraints.BOTH;
		gbc_taDatamover.gridx = 2;
		gbc_taDatamover.gridy = 14;
		add(getTaDataMover(), gbc_taDatamover);
		// Rows 15 to 17 hold caption-less text areas that span columns 1 and 2, so their text
		// starts at the caption column.
		GridBagConstraints gbc_taTreestructure = new GridBagConstraints();
		gbc_taTreestructure.gridwidth = 2;
		gbc_taTreestructure.fill = GridBagConstraints.BOTH;
		gbc_taTreestructure.insets = new Insets(0, 0, 5, 5);
		gbc_taTreestructure.gridx = 1;
		gbc_taTreestructure.gridy = 15;
		add(getTaOptions(), gbc_taTreestructure);
		GridBagConstraints gbc_taVMRecoverOptions = new GridBagConstraints();
		gbc_taVMRecoverOptions.gridwidth = 2;
		gbc_taVMRecoverOptions.insets = new Insets(0, 0, 5, 5);
		gbc_taVMRecoverOptions.fill = GridBagConstraints.BOTH;
		gbc_taVMRecoverOptions.gridx = 1;
		gbc_taVMRecoverOptions.gridy = 16;
		add(getTaVMRecoverOptions(), gbc_taVMRecoverOptions);

		// Row 17 has a 10-pixel minimum, so a short overwrite text still leaves space before the
		// 5-pixel spacer in row 18.
		GridBagConstraints gbc_taOverwrite = new GridBagConstraints();
		gbc_taOverwrite.gridwidth = 2;
		gbc_taOverwrite.fill = GridBagConstraints.BOTH;
		gbc_taOverwrite.insets = new Insets(0, 0, 5, 5);
		gbc_taOverwrite.gridx = 1;
		gbc_taOverwrite.gridy = 17;
		add(getTaOverwrite(), gbc_taOverwrite);
	}

	/**
	 * This method initializes vmSettingsPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getVMSettingsPanel() {
		// Built only on the first call, which comes from getCpVMSettings. Later calls return the
		// same panel and do not add children twice.
		if (vmSettingsPanel == null) {
			vmSettingsPanel = UIFactory.createJPanel();

			GridBagLayout gbl_vmSettingsPanel = new GridBagLayout();
			// Two columns, caption and value, with the value column taking all extra width; row 0
			// gives a 10-pixel top gap.
			gbl_vmSettingsPanel.columnWidths = new int[] { 0, 0 };
			gbl_vmSettingsPanel.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 0,
					0, 0, 0 };
			gbl_vmSettingsPanel.columnWeights = new double[] { 0.0, 1.0 };
			gbl_vmSettingsPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0,
					0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
			vmSettingsPanel.setLayout(gbl_vmSettingsPanel);
			// Row 1 holds the VM target node. Its caption and area are never hidden, so showing
			// the collapsible pane always shows at least this row.
			GridBagConstraints gbc_targetNodeLabelVM = new GridBagConstraints();
			gbc_targetNodeLabelVM.fill = GridBagConstraints.VERTICAL;
			gbc_targetNodeLabelVM.anchor = GridBagConstraints.EAST;
			gbc_targetNodeLabelVM.insets = new Insets(0, 0, 5, 5);
			gbc_targetNodeLabelVM.gridx = 0;
			gbc_targetNodeLabelVM.gridy = 1;
			vmSettingsPanel.add(getLblTargetNodeVM(), gbc_targetNodeLabelVM);
			GridBagConstraints gbc_taTargetNodeVM = new GridBagConstraints();
			gbc_taTargetNodeVM.fill = GridBagConstraints.BOTH;
			gbc_taTargetNodeVM.insets = new Insets(0, 0, 5, 0);
			gbc_taTargetNodeVM.gridx = 1;
			gbc_taTargetNodeVM.gridy = 1;
			vmSettingsPanel.add(getTaTargetNodeVM(), gbc_taTargetNodeVM);
			// Rows 2 to 8 hold the server, data centre, ESX, datastore, network, folder and
			// resource-pool pairs, all hidden at creation.
			GridBagConstraints gbc_lblVC = new GridBagConstraints();
			gbc_lblVC.fill = GridBagConstraints.VERTICAL;
			gbc_lblVC.anchor = GridBagConstraints.EAST;
			gbc_lblVC.insets = new Insets(0, 0, 5, 5);
			gbc_lblVC.gridx = 0;
			gbc_lblVC.gridy = 2;
			vmSettingsPanel.add(getLblVC(), gbc_lblVC);
			GridBagConstraints gbc_taVC = new GridBagConstraints();
			gbc_taVC.fill = GridBagConstraints.BOTH;
			gbc_taVC.insets = new Insets(0, 0, 5, 0);
			gbc_taVC.gridx = 1;
			gbc_taVC.gridy = 2;
			vmSettingsPanel.add(getTaVC(), gbc_taVC);
			GridBagConstraints gbc_lblDC = new GridBagConstraints();
			gbc_lblDC.fill = GridBagConstraints.VERTICAL;
			gbc_lblDC.anchor = GridBagConstraints.EAST;
			gbc_lblDC.insets = new Insets(0, 0, 5, 5);
			gbc_lblDC.gridx = 0;
			gbc_lblDC.gridy = 3;
			vmSettingsPanel.add(getLblDC(), gbc_lblDC);
			GridBagConstraints gbc_taDC = new GridBagConstraints();
			gbc_taDC.fill = GridBagConstraints.BOTH;
			gbc_taDC.insets = new Insets(0, 0, 5, 0);
			gbc_taDC.gridx = 1;
			gbc_taDC.gridy = 3;
			vmSettingsPanel.add(getTaDC(), gbc_taDC);
			GridBagConstraints gbc_labelESX = new GridBagConstraints();
			gbc_labelESX.fill = GridBagConstraints.VERTICAL;
			gbc_labelESX.anchor = GridBagConstraints.EAST;
			gbc_labelESX.insets = new Insets(0, 0, 5, 5);
			gbc_labelESX.gridx = 0;
			gbc_labelESX.gridy = 4;
			vmSettingsPanel.add(getLblESX(), gbc_labelESX);
			GridBagConstraints gbc_taESX = new GridBagConstraints();
			gbc_taESX.fill = GridBagConstraints.BOTH;
			gbc_taESX.insets = new Insets(0, 0, 5, 0);
			gbc_taESX.gridx = 1;
			gbc_taESX.gridy = 4;
			vmSettingsPanel.add(getTaESX(), gbc_taESX);
			GridBagConstraints gbc_lblDS = new GridBagConstraints();
			gbc_lblDS.anchor = GridBagConstraints.EAST;
			gbc_lblDS.fill = GridBagConstraints.VERTICAL;
			gbc_lblDS.insets = new Insets(0, 0, 5, 5);
			gbc_lblDS.gridx = 0;
			gbc_lblDS.gridy = 5;
			vmSettingsPanel.add(getLblDS(), gbc_lblDS);
			GridBagConstraints gbc_taDS = new GridBagConstraints();
			gbc_taDS.fill = GridBagConstraints.BOTH;
			gbc_taDS.insets = new Insets(0, 0, 5, 0);
			gbc_taDS.gridx = 1;
			gbc_taDS.gridy = 5;
			vmSettingsPanel.add(getTaDS(), gbc_taDS);
			GridBagConstraints gbc_lblNetwork = new GridBagConstraints();
			gbc_lblNetwork.fill = GridBagConstraints.VERTICAL;
			gbc_lblNetwork.anchor = GridBagConstraints.EAST;
			gbc_lblNetwork.insets = new Insets(0, 0, 5, 5);
			gbc_lblNetwork.gridx = 0;
			gbc_lblNetwork.gridy = 6;
			vmSettingsPanel.add(getLblNetwork(), gbc_lblNetwork);
			GridBagConstraints gbc_taNetwork = new GridBagConstraints();
			gbc_taNetwork.fill = GridBagConstraints.BOTH;
			gbc_taNetwork.insets = new Insets(0, 0, 5, 0);
			gbc_taNetwork.gridx = 1;
			gbc_taNetwork.gridy = 6;
			vmSettingsPanel.add(getTaNetwork(), gbc_taNetwork);
			GridBagConstraints gbc_lblFolder = new GridBagConstraints();
			gbc_lblFolder.fill = GridBagConstraints.VERTICAL;
			gbc_lblFolder.anchor = GridBagConstraints.EAST;
			gbc_lblFolder.insets = new Insets(0, 0, 5, 5);
			gbc_lblFolder.gridx = 0;
			gbc_lblFolder.gridy = 7;
			vmSettingsPanel.add(getLblFolder(), gbc_lblFolder);
			GridBagConstraints gbc_taFolder = new GridBagConstraints();
			gbc_taFolder.fill = GridBagConstraints.BOTH;
			gbc_taFolder.insets = new Insets(0, 0, 5, 0);
			gbc_taFolder.gridx = 1;
			gbc_taFolder.gridy = 7;
			vmSettingsPanel.add(getTaFolder(), gbc_taFolder);
			GridBagConstraints gbc_lblVirtualApp = new GridBagConstraints();
			gbc_lblVirtualApp.fill = GridBagConstraints.VERTICAL;
			gbc_lblVirtualApp.anchor = GridBagConstraints.EAST;
			gbc_lblVirtualApp.insets = new Insets(0, 0, 0, 5);
			gbc_lblVirtualApp.gridx = 0;
			gbc_lblVirtualApp.gridy = 8;
			vmSettingsPanel.add(getLblVirtualApp(), gbc_lblVirtualApp);
			GridBagConstraints gbc_taVirtualApp = new GridBagConstraints();
			gbc_taVirtualApp.insets = new Insets(0, 0, 5, 0);
			gbc_taVirtualApp.fill = GridBagConstraints.BOTH;
			gbc_taVirtualApp.gridx = 1;
			gbc_taVirtualApp.gridy = 8;
			vmSettingsPanel.add(getTaVirtualApp(), gbc_taVirtualApp);

			// The cluster area spans both columns of row 9, so it has no caption beside it.
			GridBagConstraints gbc_taClusterVM = new GridBagConstraints();
			gbc_taClusterVM.gridwidth = 2;
			gbc_taClusterVM.insets = new Insets(0, 0, 5, 0);
			gbc_taClusterVM.fill = GridBagConstraints.BOTH;
			gbc_taClusterVM.gridx = 0;
			gbc_taClusterVM.gridy = 9;
			vmSettingsPanel.add(getTaClusterVM(), gbc_taClusterVM);
		}
		return vmSettingsPanel;
	}

	/**
	 * This method initializes lblDC
	 * 
	 * @return de.dorrora.swing.SepLabel
	 */
	public SepLabel getLblDC() {
		// Like the other lazy getters, this creates the component once and keeps it in its field.
		// The caption comes from I18n at creation and starts hidden until vSphereSummary(true).
		if (lblDC == null) {
			lblDC = UIFactory.createSepLabel(I18n
					.get("TargetVMPanelNB.Label_Datacenter"));
			lblDC.setVisible(false);
		}
		return lblDC;
	}

	/**
	 * Read-only value paired with lblDC; it is shown and hidden together with that caption by
	 * vSphereSummary.
	 */
	public JTextArea getTaDC() {

		if (taDC == null) {
			taDC = UIFactory.createJTextArea();
			taDC.setVisible(false);
			taDC.setEditable(false);
		}
		return taDC;
	}

	/**
	 * This method initializes lblDS
	 * 
	 * @return de.dorrora.swing.SepLabel
	 */
	public SepLabel getLblDS() {
		// The datastore caption and value are the only VM detail rows that virtualType toggles
		// directly, so they appear for every virtual restore type.
		if (lblDS == null) {
			lblDS = UIFactory.createSepLabel(I18n
					.get("TargetVMPanelNB.Label_Datastore"));
			lblDS.setVisible(false);
		}
		return lblDS;
	}

	/**
	 * This method initializes taDS
	 * 
	 * @return javax.swing.JTextArea
	 */
	public JTextArea getTaDS() {

		if (taDS == null) {
			taDS = UIFactory.createJTextArea();
			taDS.setVisible(false);
			taDS.setEditable(false);
		}
		return taDS;
	}

	/**
	 * Besides being anchored EAST by the grid, the text inside the label is aligned right.
	 */
	public SepLabel getLblVC() {
		if (lblVC == null) {
			lblVC = UIFactory.createSepLabel(I18n
					.get("TargetVMPanelNB.Panel_Server_type"));
			lblVC.setHorizontalAlignment(SwingConstants.RIGHT);
			lblVC.setVisible(false);

		}
		return lblVC;
	}

	/**
	 * This method initializes taVC
	 * 
	 * @return javax.swing.JTextArea
	 */
	public JTextArea getTaVC() {

		if (taVC == null) {
			taVC = UIFactory.createJTextArea();
			taVC.setVisible(false);
			taVC.setEditable(false);
		}
		return taVC;
	}

	public SepLabel getLblESX() {
		if (labelESX == null) {
			labelESX = UIFactory.createSepLabel(I18n
					.get("TargetVMPanelNB.Label_ESX_Server"));
			labelESX.setHorizontalAlignment(SwingConstants.RIGHT);
			labelESX.setVisible(false);

		}
		return labelESX;
	}

	/**
	 * This method initializes taESX
	 * 
	 * @return javax.swing.JTextArea
	 */
	public JTextArea getTaESX() {

		if (taESX == null) {
			taESX = UIFactory.createJTextArea();
			taESX.setVisible(false);
			taESX.setEditable(false);
		}
		return taESX;
	}

	/**
	 * This method initializes lblTargetNodeVM
	 * 
	 * @return de.dorrora.swing.SepLabel
	 */
	public SepLabel getLblTargetNodeVM() {
		// Never hidden itself, so its visibility depends only on cpVMSettings.
		if (lblTargetNodeVM == null) {
			lblTargetNodeVM = UIFactory.createSepLabel(I18n
					.get("RestoreWizard.Zielknoten"));
		}
		return lblTargetNodeVM;
	}

	/**
	 * This method initializes taTargetNodeVM
	 * 
	 * @return javax.swing.JTextArea
	 */
	public JTextArea getTaTargetNodeVM() {
		// Like every text area here, it is not editable, so the user cannot change the summary
		// text.
		if (taTargetNodeVM == null) {
			taTargetNodeVM = UIFactory.createJTextArea();
			taTargetNodeVM.setEditable(false);

		}
		return taTargetNodeVM;
	}

	/**
	 * This method initializes lblNetwork
	 * 
	 * @return de.dorrora.swing.SepLabel
	 */
	public SepLabel getLblNetwork() {
		// Shown only by vSphereSummary, not by virtualType, as are folder and resource pool.
		if (lblNetwork == null) {
			lblNetwork = UIFactory.createSepLabel(I18n
					.get("TargetVMPanelNB.Label_Network"));
			lblNetwork.setVisible(false);
		}
		return lblNetwork;
	}

	public JTextArea getTaNetwork() {

		if (taNetwork == null) {
			taNetwork = UIFactory.createJTextArea();
			taNetwork.setVisible(false);
			taNetwork.setEditable(false);
		}
		return taNetwork;
	}

	/**
	 * This method initializes lblFolder
	 * 
	 * @return de.dorrora.swing.SepLabel
	 */
	public SepLabel getLblFolder() {
		if (lblFolder == null) {
			lblFolder = UIFactory.createSepLabel(I18n
					.get("TargetVMPanelNB.Label_Folder"));
			lblFolder.setVisible(false);
		}
		return lblFolder;
	}

	public JTextArea getTaFolder() {
		if (taFolder == null) {
			taFolder = UIFactory.createJTextArea();
			taFolder.setVisible(false);
			taFolder.setEditable(false);
		}
		return taFolder;
	}

	public SepLabel getLblVirtualApp() {
		if (lblVirtualApp == null) {
			lblVirtualApp = UIFactory.createSepLabel(I18n
					.get("TargetVMPanelNB.Label.ResourcePool_vApp"));
			lblVirtualApp.setVisible(false);
		}
		return lblVirtualApp;
	}

	public JTextArea getTaVirtualApp() {
		if (taVirtualApp == null) {
			taVirtualApp = UIFactory.createJTextArea();
			taVirtualApp.setVisible(false);
			taVirtualApp.setEditable(false);
		}
		return taVirtualApp;
	}

	/**
	 * No mode method here shows this area; a caller needs the getter to display it.
	 */
	public JTextArea getTaClusterVM() {
		if (taClusterVM == null) {
			taClusterVM = UIFactory.createJTextArea();
			taClusterVM.setVisible(false);
			taClusterVM.setEditable(false);
		}
		return taClusterVM;
	}

	/**
	 * This method initializes cpVMSettings
	 * 
	 * @return com.jidesoft.pane.CollapsiblePane
	 */
	public CollapsiblePane getCpVMSettings() {
		// Creates the pane hidden, attaches the VM settings panel as its content, and then expands
		// it, so it appears open when virtualType or vSphereSummary makes it visible.
		if (cpVMSettings == null) {
			cpVMSettings = new CollapsiblePane(
					I18n.get("Label.VMSettings"));
			cpVMSettings.setVisible(false);
			cpVMSettings.setContentPane(getVMSettingsPanel());
			// setCollapsed can throw PropertyVetoException if a listener refuses the change. The
			// trace is printed and the getter still returns the pane, which may stay collapsed.
			try {
				cpVMSettings.setCollapsed(false);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
		}
		return cpVMSettings;
	}

	/**
	 * This method initializes lblHeaderSummary
	 * 
	 * @return de.dorrora.swing.SectionHeaderLabel
	 */
	private SectionHeaderLabel getLblHeaderSummary() {
		// The title caption is fixed at creation and no mode method changes it.
		if (lblHeaderSummary == null) {
			lblHeaderSummary = UIFactory.createSectionHeaderLabel(I18n
					.get("PageStrings.TITLE_SUMMARY_PAGE"));
		}
		return lblHeaderSummary;
	}

	/**
	 * This method initializes lblHeaderOptions
	 * 
	 * @return de.dorrora.swing.SectionHeaderLabel
	 */
	private SectionHeaderLabel getLblHeaderOptions() {
		// Private, but virtualType overwrites its text, so its caption depends on which mode
		// methods have run.
		if (lblHeaderOptions == null) {
			lblHeaderOptions = UIFactory.createSectionHeaderLabel(I18n
					.get("RestoreWizard.Title_Execution_options"));
		}
		return lblHeaderOptions;
	}

	/**
	 * This method initializes lblRestoreType
	 * 
	 * @return de.dorrora.swing.SepLabel
	 */
	private SepLabel getLblRestoreType() {
		// Always visible, so the restore type shows in every mode.
		if (lblRestoreType == null) {
			lblRestoreType = UIFactory.createSepLabel(I18n
					.get("RestoreWizard.Task_Type"));

		}
		return lblRestoreType;
	}

	/**
	 * This method initializes taRestoreType
	 * 
	 * @return javax.swing.JTextArea
	 */
	public JTextArea getTaRestoreType() {
		if (taRestoreType == null) {
			taRestoreType = UIFactory.createJTextArea();
			taRestoreType.setEditable(false);
		}
		return taRestoreType;
	}

	/**
	 * This method initializes lblTaskName
	 * 
	 * @return de.dorrora.swing.SepLabel
	 */
	private SepLabel getLblTaskName() {
		if (lblTaskName == null) {
			lblTaskName = UIFactory.createSepLabel(I18n
					.get("RestoreWizard.Label_RestoreTaskName"));
		}
		return lblTaskName;
	}

	public JTextArea getTaTaskName() {
		if (taTaskName == null) {
			taTaskName = UIFactory.createJTextArea();
			taTaskName.setEditable(false);
		}
		return taTaskName;
	}

	/**
	 * This method initializes lblDBOption
	 * 
	 * @return de.dorrora.swing.SepLabel
	 */
	private SepLabel getLblDBOption() {
		// Starts with the DB-option caption and hidden. pathSummary replaces the caption with the
		// restore-type text, and nothing here sets it back.
		if (lblDBOption == null) {
			lblDBOption = UIFactory.createSepLabel(I18n
					.get("RestoreWizard.Summary.DBOption"));
			lblDBOption.setVisible(false);
		}
		return lblDBOption;
	}

	/**
	 * This method initializes taDBOption
	 * 
	 * @return javax.swing.JTextArea
	 */
	public JTextArea getTaDBOption() {
		// Hidden until pathSummary or dbRecoverySummary; both toggle it together with its caption.
		if (taDBOption == null) {
			taDBOption = UIFactory.createJTextArea();
			taDBOption.setEditable(false);
			taDBOption.setVisible(false);
		}
		return taDBOption;
	}

	/**
	 * This method initializes lblSource
	 * 
	 * @return de.dorrora.swing.SepLabel
	 */
	public SepLabel getLblSource() {
		// Default caption is the source path; virtualType replaces it with the source-VM text.
		if (lblSource == null) {
			lblSource = UIFactory.createSepLabel(I18n
					.get("RestoreWizard.Summary.SourcePath"));
		}
		return lblSource;
	}

	/**
	 * This method initializes taSource
	 * 
	 * @return javax.swing.JTextArea
	 */
	public JTextArea getTaSource() {
		if (taSource == null) {
			taSource = UIFactory.createJTextArea();
			taSource.setEditable(false);
		}
		return taSource;
	}

	/**
	 * This method initializes lblTargetNode
	 * 
	 * @return de.dorrora.swing.SepLabel
	 */
	public SepLabel getLblTargetNode() {
		if (lblTargetNode == null) {
			lblTargetNode = UIFactory.createSepLabel(I18n
					.get("RestoreWizard.Summary.TargetNode"));
		}
		return lblTargetNode;
	}

	/**
	 * This method initializes taTargetNode
	 * 
	 * @return javax.swing.JTextArea
	 */
	public JTextArea getTaTargetNode() {
		if (taTargetNode == null) {
			taTargetNode = UIFactory.createJTextArea();
			taTargetNode.setEditable(false);
		}
		return taTargetNode;
	}

	/**
	 * This method initializes lblTarget
	 * 
	 * @return de.dorrora.swing.SepLabel
	 */
	public SepLabel getLblTarget() {
		// The target caption is rewritten by virtualType, dumpSummary and mailSummary, so the last
		// of those calls decides the text shown.
		if (lblTarget == null) {
			lblTarget = UIFactory.createSepLabel(I18n
					.get("RestoreWizard.Summary.TargetPath"));
		}
		return lblTarget;
	}

	/**
	 * This method initializes taTarget
	 * 
	 * @return javax.swing.JTextArea
	 */
	public JTextArea getTaTarget() {
		if (taTarget == null) {
			taTarget = UIFactory.createJTextArea();
			taTarget.setEditable(false);
		}
		return taTarget;
	}

	/**
	 * This method initializes lblTargetMailFolder
	 * 
	 * @return de.dorrora.swing.SepLabel
	 */
	private SepLabel getLblTargetMailFolder() {
		// The caption text is set here and replaced by dbRecoverySummary; mailSummary does not
		// reset it, so after both calls the mail row keeps the DB-recovery caption.
		if (lblTargetMailFolder == null) {
			lblTargetMailFolder = UIFactory.createSepLabel(I18n
					.get("RestoreWizard.Summary.TargetMailFolder"));
			lblTargetMailFolder.setVisible(false);
		}
		return lblTargetMailFolder;
	}

	/**
	 * This method initializes taTargetMailFolder
	 * 
	 * @return javax.swing.JTextArea
	 */
	public JTextArea getTaTargetMailFolder() {
		if (taTargetMailFolder == null) {
			taTargetMailFolder = UIFactory.createJTextArea();
			taTargetMailFolder.setEditable(false);
			taTargetMailFolder.setVisible(false);
		}
		return taTargetMailFolder;
	}

	/**
	 * This method initializes lblRelocation
	 * 
	 * @return de.dorrora.swing.SepLabel
	 */
	private SepLabel getLblRelocation() {
		// Hidden until dbRecoverySummary(true); no other mode method touches this pair.
		if (lblRelocation == null) {
			lblRelocation = UIFactory.createSepLabel(I18n
					.get("TargetDBRecoveryPanelNB.ChckbxNewCheckBoxWithRelocationText"));
			lblRelocation.setVisible(false);
		}
		return lblRelocation;
	}

	/**
	 * This method initializes taRelocation
	 * 
	 * @return javax.swing.JTextArea
	 */
	public JTextArea getTaRelocation() {
		if (taRelocation == null) {
			taRelocation = UIFactory.createJTextArea();
			taRelocation.setEditable(false);
			taRelocation.setVisible(false);
		}
		return taRelocation;
	}

	/**
	 * This method initializes taOptions
	 * 
	 * @return javax.swing.JTextArea
	 */
	public JTextArea getTaOptions() {
		if (taOptions == null) {
			taOptions = UIFactory.createJTextArea();
			taOptions.setEditable(false);
		}
		return taOptions;
	}

	/**
	 * Visible from the start, in row 17 below the VM recover options.
	 */
	public JTextArea getTaOverwrite() {
		if (taOverwrite == null) {
			taOverwrite = UIFactory.createJTextArea();
			taOverwrite.setEditable(false);
		}
		return taOverwrite;
	}

	/**
	 * Visible in every mode; its value area is filled by callers.
	 */
	public SepLabel getLblDataMover() {
		if (lblDataMover == null) {
			lblDataMover = UIFactory.createSepLabel(I18n
					.get("ClientDialog.Label.DataMover"));
		}
		return lblDataMover;
	}

	public JTextArea getTaDataMover() {
		if (taDataMover == null) {
			taDataMover = UIFactory.createJTextArea();
			taDataMover.setEditable(false);
		}
		return taDataMover;
	}

	public JTextArea getTaVMRecoverOptions() {
		if (taVMRecoverOptions == null) {
			taVMRecoverOptions = UIFactory.createJTextArea();
			taVMRecoverOptions.setEditable(false);
			taVMRecoverOptions.setVisible(false);
		}
		return taVMRecoverOptions;
	}

	/**
	 * Summary screen for Path
	 * @param visible
	 */
	public void pathSummary(boolean visible) {
		// The caption is replaced whatever the flag is, so pathSummary(false) still leaves the
		// restore-type text on this label while hiding the row.
		getLblDBOption().setText(I18n.get("RestoreWizard.Summary.RestoreType"));
		getLblDBOption().setVisible(visible);
		// The flag drives only the DB option row; all other rows keep their current visibility.
		getTaDBOption().setVisible(visible);
	}

	/**
	 * Summary screen for virtual restore type
	 * @param visible
	 */
	public void virtualType(boolean visible) {
		// Captions for source, target and the options header change on every call, even with
		// visible false. Only the datastore row and the VM pane follow the flag.
		getLblSource().setText(I18n.get("RestoreWizard.Summary.SourceVM"));
		getLblTarget().setText(I18n.get("RestoreWizard.Summary.TargetVM"));
		getLblDS().setVisible(visible);
		getTaDS().setVisible(visible);
		getLblHeaderOptions().setText(
				I18n.get("TargetPanel.Label.VMRestoreOptions"));
		// When shown, the pane reveals its always-visible target-node row and the datastore row
		// just enabled. The server, data centre, ESX, network, folder and resource-pool rows stay
		// hidden unless vSphereSummary runs.
		getCpVMSettings().setVisible(visible);
	}

	/**
	 * Summary screen for ESX/vSphere
	 * @param visible
	 */
	public void vSphereSummary(boolean visible) {
		// virtualType runs first, so captions change and the pane and datastore row follow the
		// flag. vSphereSummary(true) then shows the server, data centre, ESX, network, folder and
		// resource-pool pairs. With the datastore and target-node rows, eight VM rows show; the
		// cluster row stays hidden.
		virtualType(visible);
		getLblVC().setVisible(visible);
		getTaVC().setVisible(visible);
		getLblDC().setVisible(visible);
		getTaDC().setVisible(visible);
		getLblESX().setVisible(visible);
		getTaESX().setVisible(visible);
		getLblNetwork().setVisible(visible);
		getTaNetwork().setVisible(visible);
		getLblFolder().setVisible(visible);
		getTaFolder().setVisible(visible);
		getLblVirtualApp().setVisible(visible);
		getTaVirtualApp().setVisible(visible);
	}

	/**
	 * Summary screen for dump restore type
	 * @param visible
	 */
	public void dumpSummary(boolean visible) {
		// Only the target caption changes; the flag is unused, so dumpSummary(false) also sets the
		// dump-file caption.
		getLblTarget().setText(I18n.get("RestoreWizard.Summary.TargetDumpFile"));
	}

	/**
	 * Summary screen for DBRecovery
	 * @param visible
	 */
	public void dbRecoverySummary(boolean visible) {
		// Shows or hides the DB option, mail folder and relocation rows together. Unlike
		// pathSummary, it keeps the DB option caption as it stands.
		getLblDBOption().setVisible(visible);
		getTaDBOption().setVisible(visible);
		// The mail-folder caption is replaced on every call, whatever the flag, and stays replaced
		// for a later mailSummary.
		getLblTargetMailFolder().setText(
				I18n.get("TargetDBRecoveryPanelNB.chckbxNewCheckBox.text"));
		getLblTargetMailFolder().setVisible(visible);
		getTaTargetMailFolder().setVisible(visible);
		getLblRelocation().setVisible(visible);
		getTaRelocation().setVisible(visible);
	}

	/**
	 * Summary screen for mail restore type
	 * @param visible
	 */
	public void mailSummary(boolean visible) {
		// Shares the mail-folder row with dbRecoverySummary; whichever of the two runs last
		// decides whether that row is visible.
		getLblTarget().setText(I18n.get("RestoreWizard.Summary.TargetMailUser"));
		getLblTargetMailFolder().setVisible(visible);
		getTaTargetMailFolder().setVisible(visible);
	}

}
