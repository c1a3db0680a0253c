/*
 * Implements a filter that hides media pools by category: datastore, tape, clone, snapshot and
 * readonly, each with its own lazily built checkbox. Every box starts selected, and clearing one
 * hides pools of that category. checkFiltered first tests the pool type against the clone,
 * snapshot and readonly boxes. Only if none of them hid the pool does it ask the media pool DAO
 * whether the pool is datastore media, and it treats every other pool as tape. The same five boxes
 * are saved to and restored from a JSON map keyed by short names, which setFilterValue and
 * getFilterValue also use.
 */
package de.dorrora.sesam.gui.client.mediapools.filter;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class MediaPoolTypeFilter extends AbstractFilter {

	private static final long serialVersionUID = 5447273500550728059L;

	/**
	 * Each checkbox field stays null until its getter creates it selected; callers go through the
	 * getters, never the fields.
	 */
	private JCheckBox cbDatastore;
	private JCheckBox cbTape;
	private JCheckBox cbClone;
	private JCheckBox cbSnapshot;
	private JCheckBox cbReadonly;

	public MediaPoolTypeFilter(final AbstractFilterPanel owner) {
		super(owner);
	}

	@Override
	protected JPanel getContentPane() {
		var panel = UIFactory.createJPanel();
		var gbl_panel = new GridBagLayout();
		// Two equal-weight content columns sit between fixed margins: datastore and tape go in row
		// 1, clone and snapshot in row 2, and readonly alone in row 3, column 1.
		gbl_panel.columnWidths = new int[] { 5, 0, 0, 10, 0 };
		gbl_panel.rowHeights = new int[] { 5, 0, 0, 10, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 1.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);

		var gbc_cbDatastore = new GridBagConstraints();
		gbc_cbDatastore.fill = GridBagConstraints.BOTH;
		gbc_cbDatastore.insets = new Insets(0, 0, 5, 5);
		gbc_cbDatastore.gridx = 1;
		gbc_cbDatastore.gridy = 1;
		panel.add(getCbDatastore(), gbc_cbDatastore);

		var gbc_cbTape = new GridBagConstraints();
		gbc_cbTape.fill = GridBagConstraints.BOTH;
		gbc_cbTape.insets = new Insets(0, 0, 5, 5);
		gbc_cbTape.gridx = 2;
		gbc_cbTape.gridy = 1;
		panel.add(getCbTape(), gbc_cbTape);

		var gbc_cbClone = new GridBagConstraints();
		gbc_cbClone.fill = GridBagConstraints.BOTH;
		gbc_cbClone.insets = new Insets(0, 0, 5, 5);
		gbc_cbClone.gridx = 1;
		gbc_cbClone.gridy = 2;
		panel.add(getCbClone(), gbc_cbClone);

		var gbc_cbSnapshot = new GridBagConstraints();
		gbc_cbSnapshot.fill = GridBagConstraints.BOTH;
		gbc_cbSnapshot.insets = new Insets(0, 0, 5, 5);
		gbc_cbSnapshot.gridx = 2;
		gbc_cbSnapshot.gridy = 2;
		panel.add(getCbSnapshot(), gbc_cbSnapshot);

		var gbc_cbReadonly = new GridBagConstraints();
		gbc_cbReadonly.fill = GridBagConstraints.BOTH;
		gbc_cbReadonly.insets = new Insets(0, 0, 5, 5);
		gbc_cbReadonly.gridx = 1;
		gbc_cbReadonly.gridy = 3;
		panel.add(getCbReadonly(), gbc_cbReadonly);
		return panel;
	}

	protected JCheckBox getCbDatastore() {
		if (cbDatastore == null) {
			cbDatastore = UIFactory.createJCheckBox(I18n.get("Label.DataStore"));
			cbDatastore.setSelected(true);
		}
		return cbDatastore;
	}

	protected JCheckBox getCbTape() {
		if (cbTape == null) {
			cbTape = UIFactory.createJCheckBox(I18n.get("Label.Tape"));
			cbTape.setSelected(true);
		}
		return cbTape;
	}

	protected JCheckBox getCbClone() {
		if (cbClone == null) {
			cbClone = UIFactory.createJCheckBox(I18n.get("Label.Clone"));
			cbClone.setSelected(true);
		}
		return cbClone;
	}

	protected JCheckBox getCbSnapshot() {
		if (cbSnapshot == null) {
			cbSnapshot = UIFactory.createJCheckBox(I18n.get("Label.Snapshot"));
			cbSnapshot.setSelected(true);
		}
		return cbSnapshot;
	}

	protected JCheckBox getCbReadonly() {
		if (cbReadonly == null) {
			cbReadonly = UIFactory.createJCheckBox(I18n.get("Label.Readonly"));
			cbReadonly.setSelected(true);
		}
		return cbReadonly;
	}

	@Override
	protected void initListener() {
		// The single listener from getItemListener is attached to all five boxes, so a change on
		// any of them reaches it.
		var listener = getItemListener();
		assert listener != null;
		var cb = getCbDatastore();
		assert cb != null;
		cb.addItemListener(listener);
		cb = getCbTape();
		assert cb != null;
		cb.addItemListener(listener);
		cb = getCbClone();
		assert cb != null;
		cb.addItemListener(listener);
		cb = getCbSnapshot();
		assert cb != null;
		cb.addItemListener(listener);
		cb = getCbReadonly();
		assert cb != null;
		cb.addItemListener(listener);
	}

	@Override
	public boolean isHandled(final IEntity<?> entity) {
		// Only MediaPools are claimed here; other types fall back to the base class, and
		// checkFiltered never hides them.
		return entity instanceof MediaPools ? true
				: super.isHandled(entity);
	}

	@Override
	public boolean checkFiltered(final LocalDBConns connection, final IEntity<?> entity) {
		assert connection != null;
		assert entity != null;
		if (!isHandled(entity)) {
			return false;
		}
		var filtered = false;
		if (entity instanceof MediaPools pool) {
			// The three type checks are independent and each only sets the flag, so a cleared box
			// hides pools of exactly its type.
			if (!getCbClone().isSelected() && MediaPoolType.CLONE.equals(pool.getType())) {
				filtered = true;
			}
			if (!getCbSnapshot().isSelected() && MediaPoolType.SNAP_NETAPP.equals(pool.getType())) {
				filtered = true;
			}
			if (!getCbReadonly().isSelected() && MediaPoolType.READ.equals(pool.getType())) {
				filtered = true;
			}
			// A pool not hidden by type still goes through the datastore/tape split. For example,
			// a CLONE pool with Clone checked, Tape cleared and no datastore media is hidden here.
			if (!filtered) {
				// Pools that are not datastore media are treated as tape pools
				var isDatastoreMedia = false;
				try {
					// A ServiceException, or a null or false answer, leaves isDatastoreMedia
					// false, so such pools are governed by the Tape box.
					isDatastoreMedia = Boolean.TRUE.equals(connection.getAccess().getMediaPoolsDao()
							.isDataStoreMedia(pool));
				} catch (ServiceException ignore) {

				}
				// Exactly one of these two checks can apply, since isDatastoreMedia picks either
				// the Datastore box or the Tape box.
				if (!getCbDatastore().isSelected() && isDatastoreMedia) {
					filtered = true;
				}
				if (!getCbTape().isSelected() && !isDatastoreMedia) {
					filtered = true;
				}
			}
		}

		return filtered;
	}

	@Override
	public boolean isActive() {
		// Active as soon as one category is excluded; with all five boxes checked, checkFiltered
		// hides nothing.
		return !getCbDatastore().isSelected()
				|| !getCbTape().isSelected()
				|| !getCbClone().isSelected()
				|| !getCbSnapshot().isSelected()
				|| !getCbReadonly().isSelected();
	}

	@Override
	public String getFilterConfigurationForPersistance() {
		Map<String, Boolean> config = new HashMap<>();
		// The key read holds the Readonly box. These five keys must match those read back in
		// setFilterConfigurationFromPersistance and those used in setFilterValue and
		// getFilterValue.
		config.put("datastore", getCbDatastore().isSelected());
		config.put("tape", getCbTape().isSelected());
		config.put("clone", getCbClone().isSelected());
		config.put("snapshot", getCbSnapshot().isSelected());
		config.put("read", getCbReadonly().isSelected());
		String s = null;
		try {
			s = JsonUtil.getString(config);
		} catch (IOException ignore) {
		}
		// A serialisation failure or a blank result returns null instead of an empty
		// configuration.
		return StringUtils.isNotBlank(s) ? s : null;
	}

	@Override
	public void setFilterConfigurationFromPersistance(final String value) {
		super.setFilterConfigurationFromPersistance(value);
		Map<String, Boolean> config = null;
		try {
			config = JsonUtil.read(value, Map.class);
		} catch (IOException ignore) {
		}
		// An unparsable value keeps the current boxes, while a parsed map clears every box whose
		// key is missing or not true; a map holding only tape=true, for example, leaves just Tape
		// checked.
		if (config != null) {
			getCbDatastore().setSelected(Boolean.TRUE.equals(config.get("datastore")));
			getCbTape().setSelected(Boolean.TRUE.equals(config.get("tape")));
			getCbClone().setSelected(Boolean.TRUE.equals(config.get("clone")));
			getCbSnapshot().setSelected(Boolean.TRUE.equals(config.get("snapshot")));
			getCbReadonly().setSelected(Boolean.TRUE.equals(config.get("read")));
		}
	}

	public void setFilterValue(final String filter, final Object value) {
		assert StringUtils.isNotBlank(filter);
		// A null value is ignored. Names are compared case-sensitively, a match sets its box to
		// whether the value is Boolean.TRUE, and an unknown name changes nothing.
		if (value == null) {
			return;
		}
		if (Strings.CS.equals("datastore", filter)) {
			getCbDatastore().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("tape", filter)) {
			getCbTape().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("clone", filter)) {
			getCbClone().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("snapshot", filter)) {
			getCbSnapshot().setSelected(Boolean.TRUE.equals(value));
		}
		if (Strings.CS.equals("read", filter)) {
			getCbReadonly().setSelected(Boolean.TRUE.equals(value));
		}
	}

	public Object getFilterValue(final String filter) {
		assert StringUtils.isNotBlank(filter);
		// Returns the selection of the box whose key matches, as a Boolean, or null for an unknown
		// name.
		Object value = null;
		if (Strings.CS.equals("datastore", filter)) {
			value = Boolean.TRUE.equals(getCbDatastore().isSelected());
		}
		if (Strings.CS.equals("tape", filter)) {
			value = Boolean.TRUE.equals(getCbTape().isSelected());
		}
		if (Strings.CS.equals("clone", filter)) {
			value = Boolean.TRUE.equals(getCbClone().isSelected());
		}
		if (Strings.CS.equals("snapshot", filter)) {
			value = Boolean.TRUE.equals(getCbSnapshot().isSelected());
		}
		if (Strings.CS.equals("read", filter)) {
			value = Boolean.TRUE.equals(getCbReadonly().isSelected());
		}
		return value;
	}

}
