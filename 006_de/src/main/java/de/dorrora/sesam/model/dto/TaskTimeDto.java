package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.Tasks;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A task together with a time of its results (the latest stop time).
 */
@Getter
@Setter
@NoArgsConstructor
public class TaskTimeDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private Tasks task;

	private Date time;
}
