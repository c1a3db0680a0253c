/*
 * Holds boolean flags with Lombok getters and setters, and all of them start as false. Most are
 * named as completion markers for run steps, and two choose whether to use the effective backup
 * level and whether to skip the on-demand object check step.
 */
package de.dorrora.sesam.vadp.core.state;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.io.Serial;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public final class RuntimeFlags extends AbstractSerializableObject {


	@JsonIgnore
	@Serial
	private static final long serialVersionUID = 897556001673877671L;

	private boolean attachVirtualDiskDone;
	private boolean checkSnapshotsLeftOverDone;
	private boolean configureVirtualDiskDone;
	private boolean createRemoteDatastoreDone;
	private boolean mountVirtualDiskDone;
	private boolean nvramUploadDone;
	private boolean restoreCbtStateDone;
	private boolean saveCbtChangeIdsDone;
	private boolean useEffectiveBackupLevel;
	private boolean skipOnDemandObjectCheckStep;

}
