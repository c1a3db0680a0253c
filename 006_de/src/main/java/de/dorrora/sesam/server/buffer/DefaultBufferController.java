/*
 * Runs buffer manager startup and synchronization on one background thread, as a single shared
 * instance. initialize submits doInitialize once, which initializes DefaultBufferManager, fetches
 * the data provider bean from Spring and starts the manager with it. synchronize queues
 * onSynchronize on the same executor, so synchronization requests run after initialization and one
 * at a time, in submission order. shutdown stops the manager and kills the executor, and a later
 * initialize builds a new one.
 */
package de.dorrora.sesam.server.buffer;

import de.dorrora.sesam.buffer.DefaultBufferManager;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.interfaces.IContextLoggerProvider;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.Getter;

public final class DefaultBufferController implements IContextLoggerProvider {

    //#region Members

    private static final DefaultBufferController instance = new DefaultBufferController();

    /**
     * A single thread keeps initialization and synchronization tasks from overlapping.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    @Getter
    private final ContextLogger logger;

    private boolean initialized;

    //#endregion

    //#region Constructors

    private DefaultBufferController() {
        super();
        assert executor != null;
        logger = new ContextLogger(getClass());
        assert logger != null;
    }

    //#endregion

    //#region Getters and Setters

    public static DefaultBufferController getInstance() {
        assert instance instanceof DefaultBufferController;
        return instance;
    }

    public void initialize() {
        assert executor != null;
        if (initialized) {
            return;
        }
        // The flag is set before submitting, so a second call returns even while the first
        // initialization is still running.
        initialized = true;
        // After shutdown the old executor rejects tasks, so it is replaced to allow initialize to
        // run again.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
            assert executor != null;
        }
        executor.submit(this::doInitialize);
    }

    //#endregion

    //#region Others

    private void doInitialize() {
        final String method = "doInitialize";
        getLogger().debug(method, "Starting buffer controller and remote buffer initialization.");

        // initialize buffer manager
        DefaultBufferManager.getInstance().initialize();

        // initialize buffer list of supported virtual machines
        final DefaultBufferManagerDataProvider dataProvider =
                SpringUtils.getBean(DefaultBufferManagerDataProvider.class);
        assert dataProvider != null;
        // The manager starts only after its own initialize and after the provider bean is
        // obtained, so the provider's constructor has already loaded settings.
        DefaultBufferManager.getInstance().start(dataProvider);

        getLogger().debug(method, "Successfully completed buffer controller and remote buffer initialization.");
    }

    public void shutdown() {
        if (!initialized) {
            return;
        }
        initialized = false;
        DefaultBufferManager.getInstance().stop();
        // shutdownNow interrupts a running task and drops queued synchronization tasks.
        if (executor != null)
            executor.shutdownNow();
    }

    public void synchronize() {
        assert executor != null;
        // Once shut down, synchronize does nothing. The executor made with the instance is live,
        // so calls before initialize are still queued.
        if (executor == null || executor.isShutdown()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                onSynchronize();
            }
        });
    }

    private void onSynchronize() {
        final String method = "onSynchronize";
        getLogger().debug(method, "Start synchronization of the remote buffer.");

        // synchronize buffer list of supported virtual machines
        DefaultBufferManager.getInstance().synchronizeBuffer();

        getLogger().debug(method, "Successfully completed remote buffer synchronization.");
    }

    //#endregion

}
