package de.dorrora.sesam.model.runtime.interfaces;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.core.interfaces.MultiServer;

import java.util.Date;

/**
 * Common accessors of the result entities (backup, restore, migration and media results).
 */
public interface IResultsModel<PK> extends MtimeEntity<PK>, MultiServer {
    String getClient();

    Long getClientId();

    void setClientId(Long clientId);

    Date getSesamDate();

    Date getStartTime();
}
