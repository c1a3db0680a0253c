/*
 * Holds the parameters of a CLI download request: target server and port, command, verbosity,
 * object name, selected files, query parameters, path and session data, plus an optional file
 * filter.
 */
package de.dorrora.sesam.model.cli;

import de.dorrora.sesam.model.dto.ServerFileListDto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DownloadCommandDto implements Serializable {
	private static final long serialVersionUID = -6815595153548225092L;

	private String server;

	private Integer port;

	private CliCommandType command;

	private Integer verbosity;

	private String obj;

	private List<ServerFileListDto> files;

	private Map<String, String> queryParams;

	private FileFilter fileFilter;

	private String path;

	private String sessionId;

	private String session;

	@Getter
	@Setter
	@AllArgsConstructor
	@NoArgsConstructor
	public static class FileFilter implements Serializable {
		private static final long serialVersionUID = -671237316254693080L;
		private String type;
		private String name;
	}
}
