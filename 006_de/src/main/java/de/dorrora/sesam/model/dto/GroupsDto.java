/*
 * Transfer object that adds the group's users and roles as lists alongside the inherited group
 * fields, with Lombok accessors.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Roles;
import de.dorrora.sesam.model.Users;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class GroupsDto extends Groups{
	private static final long serialVersionUID = -7414336242405167349L;

	private List<Users> users;
	private List<Roles> roles;

}
