package de.dorrora.sesam.cli.server.util.exec;

import lombok.Getter;
import lombok.Setter;

/**
 * The session id of the current authentication, copied in by bean property.
 */
@Getter
@Setter
public class SessionContext {

    private String id;
}
