/*
 * Thread that drains one process stream into buffers, keeping every byte in bos and one char per
 * byte in outputBuffer. With streaming on, each completed line is sent to NotificationHandler as a
 * LOG notification from this host, and a final unterminated line goes through notifyClient to the
 * stored client session. The caller starts it, interrupts it when the process ends and joins it
 * before reading the buffers.
 */
package de.dorrora.sesam.io;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.remote.notification.NotificationHandler;
import de.dorrora.sesam.model.NotificationInfo;
import de.dorrora.sesam.model.type.NotificationsType;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;

class ThreadedStreamHandler extends Thread {

  InputStream inputStream;
  String adminPassword;
  OutputStream outputStream;
  PrintWriter printWriter;
  /**
   * Whole stream content, one char per byte read.
   */
  StringBuilder outputBuffer = new StringBuilder();
  StringBuilder errorBuffer = new StringBuilder();
  ByteArrayOutputStream bos = new ByteArrayOutputStream();
  private String clientSessionId = null;
  private boolean sudoIsRequested = false;
  private boolean streamOutput = false;

  /**
   * Used for stderr; streamErrorOutput turns per-line notifications on.
   */
  ThreadedStreamHandler(InputStream inputStream, boolean streamErrorOutput) {
    this.inputStream = inputStream;
    this.streamOutput = streamErrorOutput;
  }

  /**
   * Sudo variant: the password is written as the first line to the given stream when the thread
   * runs, and streaming stays off.
   */
  ThreadedStreamHandler(InputStream inputStream, OutputStream outputStream, String adminPassword) {
    this.inputStream = inputStream;
    this.outputStream = outputStream;
    this.printWriter = new PrintWriter(outputStream);
    this.adminPassword = adminPassword;
    this.sudoIsRequested = true;
  }

  public void run() {
    if (sudoIsRequested) {
      printWriter.println(adminPassword);
      printWriter.flush();
    }

    BufferedReader bufferedReader = null;
    StringBuilder outputLineBuffer = new StringBuilder();
    int countTries = 0;

    while (true) {
      try {

        // Resolved on each pass and used as the notification source; falls back to the loopback
        // name when the local host cannot be resolved.
        String serverName;
        try {
          serverName = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException uhe) {
          serverName = InetAddress.getLoopbackAddress().getHostName();
        }

        int c;
        while ((c = inputStream.read()) >= 0) {
          bos.write(c);
          outputBuffer.append((char) c);

          if (streamOutput) {
            // A newline completes the line; it is not kept in the line buffer and is added back to
            // the message.
            if (c == '\n') {
              StringBuffer sb = new StringBuffer();
              sb.append(outputLineBuffer.toString());
              outputLineBuffer.delete(0, outputLineBuffer.length());
              sb.append("\n");
              String line = sb.toString();
              NotificationInfo info = new NotificationInfo(serverName, NotificationsType.LOG, null);
              info.setMessage(line);
              NotificationHandler.add(info);
            } else {
              outputLineBuffer.append((char) c);
            }
          }
        }

        // Text after the last newline is sent here; the line buffer fills only with streaming on,
        // so this happens only then.
        if (outputLineBuffer.length() > 0) {
          notifyClient(outputLineBuffer.toString());
        }

        // The outer loop then runs again; the read on the closed stream is expected to throw and
        // end it.
        inputStream.close();
      } catch (InterruptedIOException e) {
        // Interrupted reads are retried after 10 ms, up to 5 times.
        SesamLogger.getInstance().info(e.getMessage());
        try {
          Thread.currentThread().sleep(10);
          countTries++;
          if (countTries == 5) {
            break;
          }
        } catch (InterruptedException e1) {
          e1.printStackTrace();
        }
      } catch (IOException ioe) {
        break;
      } catch (Throwable t) {
        break;
      }
    }
    SesamLogger.getInstance().info(outputBuffer.toString());
  }

  private void doSleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      // ignore
    }
  }

  public StringBuilder getOutputBuffer() {
    return outputBuffer;
  }

  public StringBuilder getErrorBuffer() {
    return errorBuffer;
  }

  /**
   * Unlike completed lines, this notification is addressed to the client session set through
   * setClientSessionId.
   */
  private void notifyClient(String line) throws UnknownHostException {
    String serverName = InetAddress.getLocalHost().getHostName();
    NotificationInfo info = new NotificationInfo(serverName, NotificationsType.LOG, null);
    info.setMessage(line);
    NotificationHandler.add(info, clientSessionId, null);
  }

  public void setClientSessionId(String clientSessionId) {
    this.clientSessionId = clientSessionId;
  }

}
