package de.dorrora.sesam.model.dto;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Start options of an immediate restore: start time, delay and lifetime in minutes and the
 * follow-up command.
 */
@Getter
@Setter
@NoArgsConstructor
public class StartDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date startTime;

	private Long duration;

	private Long lifeTime;

	private String followUp;
}
