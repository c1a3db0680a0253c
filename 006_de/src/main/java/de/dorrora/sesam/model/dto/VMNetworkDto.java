package de.dorrora.sesam.model.dto;

import java.io.Serializable;

/**
 * A network of a vSphere host system, as v1 VMService getNetworks and MountService
 * retrieveVMNetworks list them.
 */
public class VMNetworkDto implements Serializable {

	private static final long serialVersionUID = 1L;
}
