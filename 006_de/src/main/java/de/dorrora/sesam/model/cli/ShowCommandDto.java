/*
 * Holds the parameters of a CLI show request: command, verbosity, connect timeout, target server,
 * port and session, object names including a forced one, REST name, files, query parameters, log
 * level and a server file filter.
 */
package de.dorrora.sesam.model.cli;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class ShowCommandDto extends AbstractSerializableObject {
	private static final long serialVersionUID = 1931958408055026573L;

	private CliCommandType command;
	/**
	 * Boxed, so an unset verbosity stays null rather than 0.
	 */
	private Integer verbosity;
	private Integer connectTimeout;
	private List<ServerFileListDto> files;
	private Map<String, String> queryParams;
	private String obj;
	private String forceObj;
	private String restName;
	private String sessionId;
	private String session;
	private String server;
	private Integer port;
	private String logLevel;
	private ServerFileFilter filter;
}
