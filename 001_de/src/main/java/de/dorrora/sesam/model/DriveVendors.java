package de.dorrora.sesam.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A drive type of a vendor with its protection flags.
 */
@Getter
@Setter
public class DriveVendors implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String vendorType;
	private String protection;
}
