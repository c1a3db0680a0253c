/*
 * Bundles everything one run shares: the owning MainImpl, the stepper, logger and output stream,
 * the trigger file, and the grouped configuration, path, exit code, flag, signal, thread and
 * object holders.
 */
package de.dorrora.sesam.vadp.core.state;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.vadp.core.MainImpl;
import de.dorrora.sesam.vadp.core.connection.RemoteSingleConnectionHandler;
import de.dorrora.sesam.vadp.core.log.Logger;
import de.dorrora.sesam.vadp.core.stepper.Stepper;

import java.io.File;
import java.io.PrintStream;

import lombok.Getter;
import lombok.Setter;

@Getter
public final class RuntimeState extends AbstractSerializableObject {
    @JsonIgnore
    private static final long serialVersionUID = 4233928750507210593L;

    /**
     * Transient fields, this one included, are left out by Java serialization.
     */
    private final transient MainImpl mainImpl;

    @Setter
    private transient Stepper stepper;

    @Setter
    private transient Logger logger;

    @Setter
    private transient PrintStream sysout;

    @Setter
    private File triggerFile;

    @Setter
    private long triggerFileLastModified;

    private final RuntimePaths paths = new RuntimePaths();
    /**
     * Receives the same RuntimePaths instance held in paths, so both views share one object.
     */
    private final RuntimeConfiguration configuration = new RuntimeConfiguration(paths);
    private final RuntimeExitCodes exitCodes = new RuntimeExitCodes();
    /**
     * Field initializers run before the constructor body, so the handler gets this object while
     * mainImpl is still unassigned.
     */
    private final transient RemoteSingleConnectionHandler connectionHandler = new RemoteSingleConnectionHandler(this);

    private final RuntimeFlags flags = new RuntimeFlags();

    private final RuntimeSignals signals = new RuntimeSignals();
    private final RuntimeThreads threads = new RuntimeThreads();
    private final RuntimeObjects objects = new RuntimeObjects();

    public RuntimeState(final MainImpl mainImpl) {
        // The assert only runs with assertions enabled; otherwise a null is stored silently.
        assert mainImpl != null;
        this.mainImpl = mainImpl;
    }
}
