package de.dorrora.sesam.model.dto;

/**
 * The status delivered together with a {@link SavesetTree}.
 */
public class Status {

}
