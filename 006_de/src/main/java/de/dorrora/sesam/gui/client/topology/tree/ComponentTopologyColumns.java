/*
 * Supplies the localized header labels for the component topology table, built once per view mode
 * and cached in static fields. Each label's position in the list matches the index constant of the
 * same column in ComponentTopologyConstants, so the two must change together. For example,
 * position 44 holds Column.UpdateDate and updateDateCol is 44.
 */
package de.dorrora.sesam.gui.client.topology.tree;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ComponentTopologyColumns {

	/**
	 * Shared cache. Each rebuild replaces it with a new unmodifiable list, so callers holding an
	 * earlier list keep the old labels.
	 */
	private static List<String> columnNames;
	/**
	 * The mode the cached list was built for. It starts as false, but the first call still builds
	 * because the cache is null and counts as empty.
	 */
	private static boolean lastTreeMode = false;

	/**
	 * Synchronized on the class, so the check and the update of both fields happen together. Calls
	 * with true, true, false build the list, reuse it, then rebuild it.
	 */
	public synchronized static List<String> getColumnNames(final boolean treeMode) {
		if (CollectionUtils.isEmpty(columnNames) || treeMode != lastTreeMode) {
			lastTreeMode = treeMode;
			columnNames = new ArrayList<>();
			// Only this first label depends on the mode; the other 55 are the same in both. Labels
			// are resolved through I18n at build time, so a later language change shows only after
			// the next rebuild.
			columnNames.add(I18n.get(treeMode ? "Column.LocationClient" : "Column.Name"));
			columnNames.add(I18n.get("Column.Server"));
			columnNames.add(I18n.get("Column.Location"));
			columnNames.add(I18n.get("Column.OperatingSystem"));
			columnNames.add(I18n.get("Column.NetProt"));
			columnNames.add(I18n.get("Column.MacAddress"));
			columnNames.add(I18n.get("Column.AccessMode"));
			columnNames.add(I18n.get("Column.AccessState"));
			columnNames.add(I18n.get("Column.AccessTime"));
			columnNames.add(I18n.get("Column.AccessSuccess"));
			columnNames.add(I18n.get("Column.SepComment"));
			columnNames.add(I18n.get("Column.UserComment"));
			columnNames.add(I18n.get("Column.Permit"));
			columnNames.add(I18n.get("Column.WolFlag"));
			columnNames.add(I18n.get("Column.UpdateMode"));
			columnNames.add(I18n.get("Column.OsUser"));
			columnNames.add(I18n.get("Column.OsPassword"));
			columnNames.add(I18n.get("Column.UserName"));
			columnNames.add(I18n.get("Column.Password"));
			columnNames.add(I18n.get("Column.AccessOptions"));
			columnNames.add(I18n.get("Column.StpdPort"));
			columnNames.add(I18n.get("Column.StpdOptions"));
			columnNames.add(I18n.get("Column.StpdHttpPort"));
			columnNames.add(I18n.get("Column.StpdHttpOptions"));
			columnNames.add(I18n.get("Column.StpdHttpsPort"));
			columnNames.add(I18n.get("Column.StpdHttpsOptions"));
			columnNames.add(I18n.get("Column.SshdPort"));
			columnNames.add(I18n.get("Column.SshdOptions"));
			columnNames.add(I18n.get("Column.SbcVersion"));
			columnNames.add(I18n.get("Column.JarVersion"));
			columnNames.add(I18n.get("Column.JarVersionNumber"));
			columnNames.add(I18n.get("Column.JarAvailableVersion"));
			columnNames.add(I18n.get("Column.JarAvailableNumber"));
			columnNames.add(I18n.get("Column.JarUpdateDate"));
			columnNames.add(I18n.get("Column.SesamVersion"));
			columnNames.add(I18n.get("Column.AvailableVersion"));
			columnNames.add(I18n.get("Column.VersionNumber"));
			columnNames.add(I18n.get("Column.AvailableNumber"));
			columnNames.add(I18n.get("Column.ServicepackVersion"));
			columnNames.add(I18n.get("Column.ServicepackAvailableVersion"));
			columnNames.add(I18n.get("Column.GenPack"));
			columnNames.add(I18n.get("Column.InstallationDate"));
			columnNames.add(I18n.get("Column.ServicepackGenPack"));
			columnNames.add(I18n.get("Column.ServicepackDate"));
			columnNames.add(I18n.get("Column.UpdateDate"));
			columnNames.add(I18n.get("Column.UpdateState"));
			columnNames.add(I18n.get("Column.UpdateMessage"));
			columnNames.add(I18n.get("Column.ModuleVersion"));
			columnNames.add(I18n.get("Column.ExcludeType"));
			columnNames.add(I18n.get("Column.HwPlatform"));
			columnNames.add(I18n.get("Column.Cores"));
			columnNames.add(I18n.get("Column.DataMover"));
			columnNames.add(I18n.get("Column.VirtualizationServer"));
			columnNames.add(I18n.get("Column.VmName"));
			columnNames.add(I18n.get("Column.VmServerType"));
			columnNames.add(I18n.get("Column.LicenseLevel"));

			// Wrapping makes the returned list read-only: callers that add or remove entries get
			// UnsupportedOperationException.
			columnNames = Collections.unmodifiableList(columnNames);
		}
		return columnNames;
	}
}
