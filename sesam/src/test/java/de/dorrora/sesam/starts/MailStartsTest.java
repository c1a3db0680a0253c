package de.dorrora.sesam.starts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import de.dorrora.sesam.gui.server.RemoteMail;
import de.dorrora.sesam.io.MailSender;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.server.Rest;
import de.dorrora.sesam.server.SesamServer;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The mail starts against a local SMTP server (GreenMail on port 25 of 127.0.0.1, the port the
 * getopt RemoteMail always uses): RemoteMail and RemoteEMail send from the command line, Mailer
 * sends through the server's mailer service (io.MailSender on the server).
 */
@ExtendWith(SesamServer.class)
class MailStartsTest {

    /**
     * Static, so the static helper received can reach it.
     */
    @RegisterExtension
    static final GreenMailExtension SMTP = new GreenMailExtension(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

    /**
     * Waits up to 30 s for at least one message, then returns the first one whose subject equals
     * the given one. A message whose subject cannot be read counts as no match. When none matches,
     * the AssertionError names the subject.
     */
    private static MimeMessage received(String subject) {
        assertTrue(SMTP.waitForIncomingEmail(30_000, 1), "no mail arrived");
        return Arrays.stream(SMTP.getReceivedMessages()).filter(m -> {
            try {
                return subject.equals(m.getSubject());
            } catch (Exception e) {
                return false;
            }
        }).findFirst().orElseThrow(() -> new AssertionError("no mail with subject " + subject));
    }

    @Test
    void remoteMailAndRemoteEMail() throws Exception {
        Path attachment = Files.createTempFile("mail-attach", ".txt");
        Files.write(attachment, "attached text".getBytes(StandardCharsets.UTF_8));
        // RemoteMail gets to, cc, from, host, subject, text and an attachment, but no port.
        Start.Run r = Start.run("de.dorrora.sesam.gui.server.RemoteMail", "-t", "to@localhost", "-c", "cc@localhost",
                "-f", "backup@localhost", "-h", "127.0.0.1", "-s", "remote mail", "-m", "mail text", "-a", attachment.toString());
        assertEquals(0, r.rc, r.toString());
        MimeMessage m = received("remote mail");
        // The sender reads back as the bare address, so no personal name was added to it.
        assertEquals("backup@localhost", m.getFrom()[0].toString());
        assertEquals("cc@localhost", m.getRecipients(Message.RecipientType.CC)[0].toString());
        String body = GreenMailUtil.getWholeMessage(m);
        // The attachment's file name must appear somewhere in the raw message, alongside the text.
        assertTrue(body.contains("mail text") && body.contains(attachment.getFileName().toString()), body);

        // Without the reset, waitForIncomingEmail would return at once on the earlier mail instead
        // of waiting for the next one.
        SMTP.reset();
        // TLS (mode 2) starts TLS only where the server offers it; it does not open an SSL connection.
        RemoteMail.doSend("to@localhost", null, null, "backup@localhost", "127.0.0.1", "tls mail", "text", null, null, null, "25", 2, false);
        // Only the arrival is checked. received fails if the TLS send delivered nothing within 30
        // s.
        received("tls mail");

        SMTP.reset();
        Path text = Files.createTempFile("mail-text", ".txt");
        Files.write(text, "text from a file".getBytes(StandardCharsets.UTF_8));
        // RemoteEMail takes a comma-separated to list, an explicit port with -P and the text from
        // a file with -M.
        r = Start.run("de.dorrora.sesam.gui.server.RemoteEMail", "-t", "to@localhost,other@localhost", "-f", "backup@localhost",
                "-h", "127.0.0.1", "-P", "25", "-s", "remote email", "-M", text.toString(), "-a", attachment.toString());
        assertEquals(0, r.rc, r.toString());
        m = received("remote email");
        // The comma list to@localhost,other@localhost becomes two TO recipients of one message.
        assertEquals(2, m.getRecipients(Message.RecipientType.TO).length);
        body = GreenMailUtil.getWholeMessage(m);
        assertTrue(body.contains("text from a file") && body.contains(attachment.getFileName().toString()), body);
        Files.delete(text);
        Files.delete(attachment);
    }

    @Test
    void mailerThroughTheServer(Rest rest) throws Exception {
        // The first -s is the server host for Mailer; the -s after the mail command is the
        // subject.
        Start.Run r = Start.run("de.dorrora.sesam.gui.client.Mailer", "-s", "localhost", "-p", String.valueOf(rest.port()), "mail",
                "-t", "to@localhost", "-b", "bcc@localhost", "-f", "backup@localhost", "-h", "127.0.0.1", "-P", "25",
                "-s", "mailer", "-m", "text through the server");
        assertEquals(0, r.rc, r.toString());
        MimeMessage m = received("mailer");
        assertTrue(GreenMailUtil.getBody(m).contains("text through the server"));
        // GreenMail keeps one received message per recipient, so one to and one bcc give two.
        assertEquals(2, SMTP.getReceivedMessages().length, "to and bcc");
        // Only to and bcc were given, so the mail has no CC header.
        assertEquals(null, m.getRecipients(Message.RecipientType.CC));
    }

    @Test
    void mailerReadsFilesWithoutLocationFromTheTempFolder(Rest rest) throws Exception {
        // a message file or attachment named without location is read from the temp folder only (gv_rw_tmp of
        // conf/sm.ini: <home>/var/tmp), by its name there
        Path tmp = SesamServer.smIni().getParent().getParent().resolve("tmp");
        // nanoTime in the names keeps parallel or repeated runs from reading each other's files.
        String text = "mail-text-" + System.nanoTime() + ".txt";
        Path inside = tmp.resolve("mail-inside-" + System.nanoTime() + ".txt");
        // This file lies in the system temp directory, not in the server's temp folder, and is
        // passed with its full path.
        Path outside = Files.createTempFile("mail-outside", ".txt");
        Files.write(tmp.resolve(text), "text from the temp folder".getBytes(StandardCharsets.UTF_8));
        Files.write(inside, "attached text".getBytes(StandardCharsets.UTF_8));
        Files.write(outside, "attached text".getBytes(StandardCharsets.UTF_8));
        try {
            // -M gives only a file name, and the attachments are a comma list of a bare name and
            // an absolute path.
            Start.Run r = Start.run("de.dorrora.sesam.gui.client.Mailer", "-s", "localhost", "-p", String.valueOf(rest.port()), "mail",
                    "-t", "to@localhost", "-f", "backup@localhost", "-h", "127.0.0.1", "-P", "25",
                    "-s", "mailer files", "-m", "text", "-M", text, "-a", inside.getFileName() + "," + outside);
            assertEquals(0, r.rc, r.toString());
            String body = GreenMailUtil.getWholeMessage(received("mailer files"));
            assertTrue(body.contains("text from the temp folder") && body.contains(inside.getFileName().toString()), body);
            // The file given with a location outside the temp folder must not be attached.
            assertFalse(body.contains(outside.getFileName().toString()), body);
        } finally {
            Files.deleteIfExists(tmp.resolve(text));
            Files.deleteIfExists(inside);
            Files.deleteIfExists(outside);
        }
    }

    @Test
    void aSendThatTimesOutIsNotStartedAgain() throws Exception {
        // an SMTP server that takes the connection and never greets: each wait of MailSender.send times out
        List<Socket> accepted = new CopyOnWriteArrayList<>();
        // Saved so that the finally block can restore the static timeout for other tests.
        long timeOut = MailSender.getTimeOut();
        // Port 0 picks a free port. Binding to loopback only and using a backlog of 50 accept the
        // single expected connection.
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Collects each connection without reading or writing, so the client waits for a
            // greeting that never comes. The loop ends when closing the server socket makes accept
            // throw.
            Thread acceptor = new Thread(() -> {
                try {
                    while (true) {
                        accepted.add(server.accept());
                    }
                } catch (Exception e) {
                    // closed
                }
            });
            // A daemon thread does not keep the test JVM alive if the socket were left open.
            acceptor.setDaemon(true);
            acceptor.start();
            Accounts account = new Accounts();
            account.setSmtpServer("127.0.0.1");
            account.setSmtpPort((long) server.getLocalPort());
            account.setSmtpEmailAddress("backup@localhost");
            account.setMailTo("to@localhost");
            // One second per wait keeps the test short.
            MailSender.setTimeOut(1000);
            MailSender.send(account, false, "timeout", "text", null, new File[0]);
            // Exactly one accepted connection shows that send did not connect a second time after
            // the timeout.
            assertEquals(1, accepted.size(), "the mail was sent again");
        } finally {
            MailSender.setTimeOut(timeOut);
            // Closing the accepted sockets ends the connections that the send is still holding.
            for (Socket s : accepted) {
                s.close();
            }
            // An interruption during the sleep is swallowed, so it does not fail the test.
            try {
                // the send ends and interrupts this thread
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // ended
            }
        }
    }
}
