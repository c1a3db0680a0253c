/*
 * Subscribes to notifications on a SwingWorker thread, then starts a poller thread that fetches
 * pending notifications and passes each one to NotificationSubscriber. doInBackground() logs a
 * failed subscription but does not rethrow it, so done() starts the poller either way.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.notification.NotificationSubscriber;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.model.NotificationInfo;

import java.util.List;

import javax.swing.SwingWorker;

import org.apache.commons.collections.CollectionUtils;

public class NotificationWorker extends SwingWorker<String, Void> {

    private ContextLogger sesamLogger;
    private LocalDBConns localDbConns;

    public NotificationWorker(LocalDBConns connection) {
        sesamLogger = new ContextLogger(this.getClass(),
                        SesamComponent.SWINGUI);
        this.localDbConns = connection;
    }

    /**
     * Runs off the event thread. The result is always null, so callers can only wait for
     * completion, not read a value.
     */
    @Override
    protected String doInBackground() throws Exception {
        final String method = "doInBackground";
        sesamLogger.start(method);
        try {
            localDbConns.getAccess().subscribeNotification();
            sesamLogger.success(method);
        } catch (Exception e) {
            sesamLogger.error(method, LogGroup.ABORT,
                            ErrorMessages.EXCEPTION, e);
        }

        return null;
    }

    /**
     * Runs on the event thread after doInBackground() and starts a poller thread that never exits.
     * With nothing pending it waits 60 s. Otherwise it processes every notification in list order,
     * then waits 10 s.
     */
    @Override
    public void done() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                while (true) {
                    List<NotificationInfo> notifications = localDbConns.getAccess()
                                    .getNotifications();
                    // CollectionUtils.isEmpty treats a null list as empty, so a null result also
                    // waits the full minute.
                    if (CollectionUtils.isEmpty(notifications)) {
                        try {
                            Thread.sleep(60000);
                        } catch (InterruptedException e) {
                            // An interrupt is only printed and the loop goes on, so interrupting
                            // this thread does not stop it.
                            e.printStackTrace();
                        }
                        continue;
                    }
                    for (NotificationInfo notification : notifications) {
                        NotificationSubscriber.processNotification(notification);
                    }

                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        };

        thread.start();

    }

}
