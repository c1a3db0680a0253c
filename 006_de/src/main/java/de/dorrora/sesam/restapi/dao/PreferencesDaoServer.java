/*
 * Joins the preferences DAO with server access keyed by the composite PreferencesKey and with
 * caching; no ACL and no added methods.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Preferences;
import de.dorrora.sesam.model.PreferencesKey;

public interface PreferencesDaoServer extends PreferencesDao, IServerDao<Preferences, PreferencesKey>,
		ICachableServerDao<Preferences> {


}
