/*
 * Serializable holder for browser selection and capacity data, with Lombok-generated getters and
 * setters. Numbers start at -1, the selection strings empty, taskType NONE and credentialsId null.
 */
package de.dorrora.sesam.gui.client.browsernew;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.types.BackupType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BrowserDto extends AbstractSerializableObject {

	private static final long serialVersionUID = 4329815552133973676L;
	private BackupType taskType = BackupType.NONE;
	private String selectedElements = ""; //$NON-NLS-1$
	private String excludeElements = ""; //$NON-NLS-1$
	private boolean ok = false;
	private double total = -1;
	private double use = -1;
	private double free = -1;
	private int used = -1;
	private Long credentialsId;

}
