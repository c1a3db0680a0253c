/*
 * Adds two lists to everything Roles holds, so one object carries a role's entity fields plus its
 * groups and permissions; Lombok generates accessors for both.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Permissions;
import de.dorrora.sesam.model.Roles;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A role together with its groups and permissions.
 */
@Getter
@Setter
@NoArgsConstructor
public class RolesDto extends Roles {

	private static final long serialVersionUID = 1L;

	private List<Groups> groups;

	private List<Permissions> permissions;
}
