/*
 * Contract for result entities tied to a client, with a date and a start time, plus the origin
 * server and mtime.
 */
package de.dorrora.sesam.common.core;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.core.interfaces.MultiServerMtimeEntity;

import java.util.Date;

public interface ResultsModel<PK> extends MultiServerMtimeEntity<PK>{
	
	Clients getClient();		
	void  setClient(Clients client);
		
	Date getSesamDate();	
	Date getStartTime();
	
}
