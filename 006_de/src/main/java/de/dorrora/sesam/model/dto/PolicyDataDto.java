package de.dorrora.sesam.model.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One GUI access policy entry: a user, the client it applies to and the permission type.
 */
@Getter
@Setter
@NoArgsConstructor
public class PolicyDataDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String user;

	private String client;

	private String perm;
}
