/*
 * Builds a Swing form for a media pool's main properties: a section header, label and field pairs
 * in a grid, an info button beside the retention spinner, and two checkboxes. Each component is
 * created on the first call to its getter and kept in a field, so later calls return the same
 * instance. The constructor runs initialize, which calls every getter once to place its component,
 * so all are built before the panel is shown. Several components start hidden or disabled; callers
 * switch the capacity and directory pairs on or off through showCapacityFields and
 * showDirectoryFields.
 */
package de.dorrora.sesam.gui.client.mediapools.properties;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.components.SepComboBoxNew;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

public class MediaPoolMainPanel extends JPanel {


	private static final long serialVersionUID = 2158013856919093878L;

	/**
	 * Upper bound on the pool name length, passed to the pool name field's document in
	 * getTFPoolName.
	 */
	public static final int MAX_MEDIAPOOL_LENGTH = 16;
	private SectionHeaderLabel header;
	private JTextField poolName;
	private SepLabel descLabel;
	private JTextField descript;
	private SepLabel drivegroupLabel;
	private SepComboBoxNew<DriveGroups> grpName;
	private SepLabel mediaStrgLabel;
	private SepLabel mediaChgLabel;
	private SepLabel eolLabel;
	private JSpinner eol;
	private SepLabel directoryLabel;
	private SepLabel capacityLabel;
	private JTextField directory;
	private JTextField capacity;
	private JTextField mediaChgTF;
	private JTextField mediaStrgTF;
	private SepLabel poolNameLabel;
	private JCheckBox useStoragePools;
	private SepLabel lblFailoverPool;
	private SepComboBoxNew<MediaPools> failoverPools;
	private JCheckBox inactive;
	private JButton lblRetentionTime;
	private JLabel lblType;
	private SepComboBoxNew<MediaPoolType> cbType;


	/**
	 * Create the panel.
	 */
	public MediaPoolMainPanel() {
		// Creates and places all components at once, so each getter returns a component that is
		// already in the layout.
		initialize();
	}

	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 1 are 10 px of left indent, column 2 holds the labels, column 3 the
		// fields, column 4 the info button and column 5 a 5 px right margin; the seventh entry
		// only carries the trailing weight.
		gridBagLayout.columnWidths = new int[] { 10, 10, 0, 0, 0, 5, 0 };
		// Row 0 is a 10 px top margin, rows 1 to 13 hold components and row 14 is a 5 px bottom
		// margin.
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0 };
		// Only column 3 has a real weight, so extra width goes to the fields and the label column
		// stays at its preferred width.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
		// All real rows have zero weight and only the last one has Double.MIN_VALUE, so extra
		// height goes below the last row and the form stays at the top instead of being centred.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		{
			GridBagConstraints gbc_lblMediaPool = new GridBagConstraints();
			// Spans columns 1 to 4, so the header is wider than the label and field columns below
			// it.
			gbc_lblMediaPool.gridwidth = 4;
			gbc_lblMediaPool.fill = GridBagConstraints.BOTH;
			// Every cell uses this inset, leaving 5 px below and to the right of each component.
			gbc_lblMediaPool.insets = new Insets(0, 0, 5, 5);
			gbc_lblMediaPool.gridx = 1;
			gbc_lblMediaPool.gridy = 1;
			add(getHeaderLabel(), gbc_lblMediaPool);
		}
		{
			GridBagConstraints gbc_poolNameLabel = new GridBagConstraints();
			gbc_poolNameLabel.fill = GridBagConstraints.BOTH;
			gbc_poolNameLabel.insets = new Insets(0, 0, 5, 5);
			gbc_poolNameLabel.gridx = 2;
			gbc_poolNameLabel.gridy = 2;
			add(getLblPoolName(), gbc_poolNameLabel);
		}
		{
			GridBagConstraints gbc_poolName = new GridBagConstraints();
			gbc_poolName.fill = GridBagConstraints.BOTH;
			gbc_poolName.insets = new Insets(0, 0, 5, 5);
			gbc_poolName.gridx = 3;
			gbc_poolName.gridy = 2;
			add(getTFPoolName(), gbc_poolName);
		}
		{
			GridBagConstraints gbc_descLabel = new GridBagConstraints();
			gbc_descLabel.fill = GridBagConstraints.BOTH;
			gbc_descLabel.insets = new Insets(0, 0, 5, 5);
			gbc_descLabel.gridx = 2;
			gbc_descLabel.gridy = 3;
			add(getDescLabel(), gbc_descLabel);
		}
		{
			GridBagConstraints gbc_descript = new GridBagConstraints();
			gbc_descript.fill = GridBagConstraints.BOTH;
			gbc_descript.insets = new Insets(0, 0, 5, 5);
			gbc_descript.gridx = 3;
			gbc_descript.gridy = 3;
			add(getTFDescript(), gbc_descript);
		}
		{
			GridBagConstraints gbc_drivegroupLabel = new GridBagConstraints();
			gbc_drivegroupLabel.fill = GridBagConstraints.BOTH;
			gbc_drivegroupLabel.insets = new Insets(0, 0, 5, 5);
			gbc_drivegroupLabel.gridx = 2;
			gbc_drivegroupLabel.gridy = 4;
			add(getLblGrpName(), gbc_drivegroupLabel);
		}
		{
			GridBagConstraints gbc_grpName = new GridBagConstraints();
			gbc_grpName.fill = GridBagConstraints.BOTH;
			gbc_grpName.insets = new Insets(0, 0, 5, 5);
			gbc_grpName.gridx = 3;
			gbc_grpName.gridy = 4;
			add(getCBGrpName(), gbc_grpName);
		}
		{
			GridBagConstraints gbc_mediaStrgLabel = new GridBagConstraints();
			gbc_mediaStrgLabel.fill = GridBagConstraints.BOTH;
			gbc_mediaStrgLabel.insets = new Insets(0, 0, 5, 5);
			gbc_mediaStrgLabel.gridx = 2;
			gbc_mediaStrgLabel.gridy = 5;
			add(getLblMediaStrg(), gbc_mediaStrgLabel);
		}
		{
			GridBagConstraints gbc_mediaStrgTF = new GridBagConstraints();
			gbc_mediaStrgTF.fill = GridBagConstraints.BOTH;
			gbc_mediaStrgTF.insets = new Insets(0, 0, 5, 5);
			gbc_mediaStrgTF.gridx = 3;
			gbc_mediaStrgTF.gridy = 5;
			add(getTFMediaStrgTF(), gbc_mediaStrgTF);
		}
		{
			GridBagConstraints gbc_mediaChgLabel = new GridBagConstraints();
			gbc_mediaChgLabel.fill = GridBagConstraints.BOTH;
			gbc_mediaChgLabel.insets = new Insets(0, 0, 5, 5);
			gbc_mediaChgLabel.gridx = 2;
			gbc_mediaChgLabel.gridy = 6;
			add(getLblMediaChg(), gbc_mediaChgLabel);
		}
		{
			GridBagConstraints gbc_mediaChgTF = new GridBagConstraints();
			gbc_mediaChgTF.fill = GridBagConstraints.BOTH;
			gbc_mediaChgTF.insets = new Insets(0, 0, 5, 5);
			gbc_mediaChgTF.gridx = 3;
			gbc_mediaChgTF.gridy = 6;
			add(getTFMediaChgTF(), gbc_mediaChgTF);
		}
		{
			GridBagConstraints gbc_lblType = new GridBagConstraints();
			gbc_lblType.fill = GridBagConstraints.BOTH;
			gbc_lblType.insets = new Insets(0, 0, 5, 5);
			gbc_lblType.gridx = 2;
			gbc_lblType.gridy = 7;
			add(getLblType(), gbc_lblType);
		}
		{
			GridBagConstraints gbc_cbType = new GridBagConstraints();
			gbc_cbType.insets = new Insets(0, 0, 5, 5);
			gbc_cbType.fill = GridBagConstraints.BOTH;
			gbc_cbType.gridx = 3;
			gbc_cbType.gridy = 7;
			add(getCbType(), gbc_cbType);
		}
		{
			GridBagConstraints gbc_eolLabel = new GridBagConstraints();
			gbc_eolLabel.fill = GridBagConstraints.BOTH;
			gbc_eolLabel.insets = new Insets(0, 0, 5, 5);
			gbc_eolLabel.gridx = 2;
			gbc_eolLabel.gridy = 8;
			add(getLblEol(), gbc_eolLabel);
		}
		{
			GridBagConstraints gbc_eol = new GridBagConstraints();
			gbc_eol.fill = GridBagConstraints.BOTH;
			gbc_eol.insets = new Insets(0, 0, 5, 5);
			gbc_eol.gridx = 3;
			gbc_eol.gridy = 8;
			add(getSpinnerEol(), gbc_eol);
		}
		{
			GridBagConstraints gbc_lblRetentionTime = new GridBagConstraints();
			gbc_lblRetentionTime.fill = GridBagConstraints.BOTH;
			gbc_lblRetentionTime.insets = new Insets(0, 0, 5, 5);
			gbc_lblRetentionTime.gridx = 4;
			gbc_lblRetentionTime.gridy = 8;
			// Placed in column 4 of row 8, the same row as the retention spinner, so the button
			// sits just right of it.
			add(getLblRetentionTime(), gbc_lblRetentionTime);
		}
		{
			GridBagConstraints gbc_capacityLabel = new GridBagConstraints();
			gbc_capacityLabel.fill = GridBagConstraints.BOTH;
			gbc_capacityLabel.insets = new Insets(0, 0, 5, 5);
			gbc_capacityLabel.gridx = 2;
			gbc_capacityLabel.gridy = 9;
			add(getLblCapacity(), gbc_capacityLabel);
		}
		{
			GridBagConstraints gbc_capacity = new GridBagConstraints();
			gbc_capacity.fill = GridBagConstraints.BOTH;
			gbc_capacity.insets = new Insets(0, 0, 5, 5);
			gbc_capacity.gridx = 3;
			gbc_capacity.gridy = 9;
			add(getTFCapacity(), gbc_capacity);
		}
		{
			GridBagConstraints gbc_directoryLabel = new GridBagConstraints();
			gbc_directoryLabel.fill = GridBagConstraints.BOTH;
			gbc_directoryLabel.insets = new Insets(0, 0, 5, 5);
			gbc_directoryLabel.gridx = 2;
			gbc_directoryLabel.gridy = 10;
			add(getLblDirectory(), gbc_directoryLabel);
		}
		{
			GridBagConstraints gbc_directory = new GridBagConstraints();
			gbc_directory.fill = GridBagConstraints.BOTH;
			gbc_directory.insets = new Insets(0, 0, 5, 5);
			gbc_directory.gridx = 3;
			gbc_directory.gridy = 10;
			add(getTFDirectory(), gbc_directory);
		}
		{
			GridBagConstraints gbc_useStoragePools = new GridBagConstraints();
			gbc_useStoragePools.fill = GridBagConstraints.BOTH;
			gbc_useStoragePools.insets = new Insets(0, 0, 5, 5);
			// Checkboxes go in the field column with column 2 left empty, because they carry their
			// own text.
			gbc_useStoragePools.gridx = 3;
			gbc_useStoragePools.gridy = 11;
			add(getCBUseStoragePools(), gbc_useStoragePools);
		}
		{
			GridBagConstraints gbc_lblFailoverPool = new GridBagConstraints();
			gbc_lblFailoverPool.fill = GridBagConstraints.BOTH;
			gbc_lblFailoverPool.insets = new Insets(0, 0, 5, 5);
			gbc_lblFailoverPool.gridx = 2;
			gbc_lblFailoverPool.gridy = 12;
			add(getLblFailoverPool(), gbc_lblFailoverPool);
		}
		{
			GridBagConstraints gbc_failoverPool = new GridBagConstraints();
			gbc_failoverPool.fill = GridBagConstraints.BOTH;
			gbc_failoverPool.insets = new Insets(0, 0, 5, 5);
			gbc_failoverPool.gridx = 3;
			gbc_failoverPool.gridy = 12;
			add(getCBFailoverPools(), gbc_failoverPool);
		}
		{
			GridBagConstraints gbc_inactive = new GridBagConstraints();
			gbc_inactive.fill = GridBagConstraints.BOTH;
			gbc_inactive.insets = new Insets(0, 0, 5, 5);
			gbc_inactive.gridx = 3;
			gbc_inactive.gridy = 13;
			add(getCBInactive(), gbc_inactive);
		}
	}

	public JButton getLblRetentionTime() {
		if (lblRetentionTime == null) {
			lblRetentionTime = UIFactory.createInfoButton(getClass());
			// Removes any text on the button returned by the factory.
			lblRetentionTime.setText(null);
		}
		return lblRetentionTime;
	}

	public JLabel getLblDirectory() {
		if (directoryLabel == null) {
			directoryLabel = UIFactory.createSepLabel(I18n.get("Label.Directory"));
			// Starts hidden together with the directory field; showDirectoryFields shows or hides
			// both.
			directoryLabel.setVisible(false);
		}
		return directoryLabel;
	}

	public JLabel getLblCapacity() {
		if (capacityLabel == null) {
			// Visible by default, unlike the directory pair; showCapacityFields can hide it
			// together with its field.
			capacityLabel = UIFactory.createSepLabel(I18n.get("MediaPoolDialog.Label.CapacityMb"));
		}
		return capacityLabel;
	}

	public JLabel getLblPoolName() {
		if (poolNameLabel == null) {
			poolNameLabel = UIFactory.createSepLabel(I18n.get("Label.Name"));
		}
		return poolNameLabel;
	}

	public JTextField getTFPoolName() {
		if(poolName == null) {
			poolName = UIFactory.createJTextField();
			// The document gets MAX_MEDIAPOOL_LENGTH (16) and a pattern matching any character
			// other than ASCII letters, digits, underscore and hyphen. For example, in "pool 1"
			// only the space matches it.
			poolName.setDocument(new LimitedStringControlDocument(MAX_MEDIAPOOL_LENGTH, 0, "[^a-zA-Z0-9_-]"));
		}
		return poolName;
	}

	public JLabel getDescLabel() {
		if(descLabel == null) {
			descLabel = UIFactory.createSepLabel(I18n.get("Label.Description"));
		}
		return descLabel;
	}

	public JTextField getTFDescript() {
		if(descript == null) {
			descript = UIFactory.createJTextField();
		}
		return descript;
	}

	public JLabel getLblGrpName() {
		if(drivegroupLabel == null) {
			drivegroupLabel = UIFactory.createSepLabel(I18n.get("Label.DriveGroup") );
		}
		return drivegroupLabel;
	}

	public SepComboBoxNew<DriveGroups> getCBGrpName() {
		if(grpName == null) {
			grpName = UIFactory.createSepComboBoxNew(DriveGroups.sorter());
		}
		return grpName;
	}

	public JLabel getLblType() {
		if(lblType == null) {
			lblType = UIFactory.createJLabel(I18n.get("MediaPoolMainPanel.Label.Type"));
			// Disabled to match the type combo, which is also disabled.
			lblType.setEnabled(false);
		}
		return lblType;
	}

	public SepComboBoxNew<MediaPoolType> getCbType() {
		if(cbType == null) {
			// The combo is filled with every MediaPoolType constant, preset to NONE and disabled,
			// so the user can't change it. Another class can still set a value through getCbType.
			cbType = UIFactory.createSepComboBoxNew();
			cbType.setEnabled(false);
			cbType.setItems(Arrays.asList(MediaPoolType.values()));
			cbType.setSelectedItem(MediaPoolType.NONE);
		}
		return cbType;
	}

	public JLabel getLblEol() {
		if(eolLabel == null) {
			// This label sits in the same row as the spinner from getSpinnerEol, so the spinner
			// holds the retention time in days.
			eolLabel = UIFactory.createSepLabel(I18n.get("Label.RetentionTimeDays"));
		}
		return eolLabel;
	}

	public JSpinner getSpinnerEol() {
		if(eol == null) {
			// The spinner uses whatever model the factory gives it; this class sets no range or
			// step.
			eol = UIFactory.createJSpinner();
		}
		return eol;
	}

	/**
	 * Unlike the other getters this one is protected, so only subclasses and classes in the same
	 * package can reach the directory field directly.
	 */
	protected JTextField getTFDirectory() {
		if(directory == null) {
			directory = UIFactory.createJTextField();
			directory.setVisible(false);
		}
		return directory;
	}

	public JTextField getTFCapacity() {
		if(capacity == null) {
			capacity = UIFactory.createJTextField();
		}
		return capacity;
	}

	public JLabel getLblMediaChg() {
		if(mediaChgLabel == null) {
			mediaChgLabel = UIFactory.createSepLabel(I18n.get("MediaPoolDialog.Label.ChangeStrategy"));
			// This label and its field start hidden, and no method in this class shows them again,
			// so a caller must call setVisible on both through their getters.
			mediaChgLabel.setVisible(false);
		}
		return mediaChgLabel;
	}

	public JTextField getTFMediaChgTF() {
		if (mediaChgTF == null) {
			mediaChgTF = UIFactory.createJTextField();
			// Starts hidden along with the change strategy label.
			mediaChgTF.setVisible(false);
		}
		return mediaChgTF;
	}

	public JLabel getLblMediaStrg() {
		if(mediaStrgLabel == null) {
			mediaStrgLabel = UIFactory.createSepLabel(I18n.get("MediaPoolDialog.Label.MediaStrategy"));
			// Starts hidden; like the change strategy pair, only outside code can show this pair.
			mediaStrgLabel .setVisible(false);
		}
		return mediaStrgLabel;
	}

	public JTextField getTFMediaStrgTF() {
		if(mediaStrgTF == null) {
			mediaStrgTF = UIFactory.createJTextField();
			// Starts hidden along with the media strategy label.
			mediaStrgTF.setVisible(false);
		}
		return mediaStrgTF;
	}

	public JCheckBox getCBUseStoragePools() {
		if(useStoragePools == null) {
			useStoragePools = UIFactory.createJCheckBox(I18n.get("MediaPoolDialog.UseStoragePools"));
			// Starts hidden; no method here shows it again, so a caller must use the getter.
			useStoragePools.setVisible(false);
		}
		return useStoragePools;
	}

	public JLabel getLblFailoverPool() {
		if(lblFailoverPool == null) {
			lblFailoverPool = UIFactory.createSepLabel(I18n.get("Label.FailoverPool"));
		}
		return lblFailoverPool;
	}

	public SepComboBoxNew<MediaPools> getCBFailoverPools() {
		if(failoverPools == null) {
			failoverPools = UIFactory.createSepComboBoxNew(new MediaPools(""));
		}
		// The pool combo is filled by other code; this getter only creates it.
		return failoverPools;
	}

	public JCheckBox getCBInactive() {
		if(inactive == null) {
			inactive = UIFactory.createJCheckBox(I18n.get("MediaPoolDialog.InactivatePool"));
		}
		return inactive;
	}

	/**
	 * Sets the same visibility on the capacity label and field, so the pair never shows a label
	 * without its field or the reverse.
	 */
	public void showCapacityFields(final boolean show) {
		getTFCapacity().setVisible(show);
		getLblCapacity().setVisible(show);
	}


	/**
	 * Same as showCapacityFields for the directory pair, which starts hidden, so calling this with
	 * true is the only way in this class to show it.
	 */
	public void showDirectoryFields(final boolean show) {
		getLblDirectory().setVisible(show);
		getTFDirectory().setVisible(show);
	}

	private SectionHeaderLabel getHeaderLabel() {
		// Private, unlike the other getters, so outside code can't get at the header; it is placed
		// once in row 1.
		if(this.header == null) {
			this.header = UIFactory.createSectionHeaderLabel(I18n.get("Label.Properties")) ;
		}
		return this.header;
	}
}
