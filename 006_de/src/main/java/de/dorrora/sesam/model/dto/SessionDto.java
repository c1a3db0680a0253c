/*
 * Plain serializable holder of one session's fields, with Lombok getters, setters and a no-args
 * constructor, and no logic of its own.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.auth.SessionType;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One login session as v2/auth getSession and getSessions report it.
 */
@Getter
@Setter
@NoArgsConstructor
public class SessionDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String loginName;

	private SessionType sessionType;

	private String address;

	/**
	 * Kept as text rather than a Date, as is lastAccessed.
	 */
	private String created;

	private String lastAccessed;

	private List<String> roles;
}
