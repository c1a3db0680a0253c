/*
 * Server-side CalSheets DAO keyed by String; it adds no members to the interfaces it combines.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.CalSheets;

public interface CalSheetsDaoServer extends CalSheetsDao, IAclEnabledDao, IServerDao<CalSheets, String> {

}
