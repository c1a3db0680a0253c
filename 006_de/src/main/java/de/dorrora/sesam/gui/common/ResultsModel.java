/*
 * Adds a client, sesam date and start time to an origin-server, mtime-tracked entity.
 */
package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.model.Clients;

import java.util.Date;

public interface ResultsModel<PK> extends MultiServerMtimeEntity<PK> {
	Clients getClient();

	void setClient(Clients client);

	Date getSesamDate();

	Date getStartTime();
}
