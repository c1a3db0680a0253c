package de.dorrora.sesam.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A user allowed to restore the savesets of a task, with the path the restore may write to.
 */
@Getter
@Setter
public class RestoreUsers implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String task;
	private String path;
	private String usercomment;
}
