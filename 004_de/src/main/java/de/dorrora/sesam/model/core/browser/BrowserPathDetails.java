/*
 * Serializable bean naming a browser location by client, backup type, path and view type, with a
 * flag for whether a view service was used; Lombok generates its accessors and no-argument
 * constructor.
 */
package de.dorrora.sesam.model.core.browser;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.BrowserViewType;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public final class BrowserPathDetails extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -2277555476993841712L;

	private String client;
	private BackupType backupType;
	private String path;
	private BrowserViewType viewType;
	private Boolean viewServiceUsed;
}
