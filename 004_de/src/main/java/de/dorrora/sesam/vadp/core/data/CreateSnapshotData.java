package de.dorrora.sesam.vadp.core.data;

import de.dorrora.sesam.model.core.types.VssBackupType;

import lombok.Builder;
import lombok.Generated;
import lombok.Getter;

/**
 * The settings of a snapshot to create: name, description, whether memory is included and whether
 * the guest file system is quiesced (with retry without quiescence, timeout and VSS backup type).
 */
@Getter(onMethod_ = { @Generated })
@Builder(setterPrefix = "with")
public class CreateSnapshotData {

	private final String		name;
	private final String		description;
	private final Boolean		memory;
	private final Boolean		quiesce;
	private final Boolean		quiesceRetry;
	private final Integer		timeout;
	private final VssBackupType	vssBackupType;
}
