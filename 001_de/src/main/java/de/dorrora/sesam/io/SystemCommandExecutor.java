/*
 * Runs an external command given as an argument list and collects its output. executeCommand
 * optionally writes one line to the child's stdin and closes it, reads stdout on the calling
 * thread, and collects stderr on a ThreadedStreamHandler thread before waiting for the exit code.
 * Results stay in fields read afterwards through the getters, so the getters reflect the latest
 * run.
 */
package de.dorrora.sesam.io;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class SystemCommandExecutor {

  /**
   * Program and arguments, passed unchanged to ProcessBuilder.
   */
  private List<String> commandInformation;
  private String adminPassword;

  /**
   * Charset for writing stdin; replaced only when the constructor receives a non-empty value.
   */
  private String encoding = "UTF-8";
  private ThreadedStreamHandler errorStreamHandler;
  private InputStream inputStream;
  private InputStream errorStream;
  private StringBuilder output;
  /**
   * Handed to the stderr handler, which then sends stderr lines as notifications.
   */
  private boolean streamOutput = false;
  private String logToFile;
  private String sessionId;

  /**
   * Uses the default encoding, no streaming and no log file.
   */
  public SystemCommandExecutor(final List<String> commandInformation, String sessionId) {
    this(commandInformation, (String) null, false, null, sessionId);
  }

  public SystemCommandExecutor(final List<String> commandInformation, final String encoding, final boolean streamOutput, final String logToFile, String sessionId) {
    // A null command list is rejected at construction rather than when the process starts.
    if (commandInformation == null) {
      throw new NullPointerException("The commandInformation is required.");
    }
    this.commandInformation = commandInformation;
    this.adminPassword = null;

    this.streamOutput = streamOutput;
    this.logToFile = logToFile;

    this.sessionId = sessionId;
    if (encoding != null && !encoding.isEmpty()) {
      this.encoding = encoding;
    }
  }

  public int executeCommand() throws IOException, InterruptedException {
    return executeCommand(null);
  }

  public int executeCommand(String input) throws IOException, InterruptedException {
    // Returned unchanged when the process never reaches waitFor.
    int exitValue = -99;
    try {

      ProcessBuilder pb = new ProcessBuilder(commandInformation);
      Process process = pb.start();

      OutputStream stdOutput = process.getOutputStream();
      PrintWriter pwStdOut = new PrintWriter(new BufferedWriter(new OutputStreamWriter(stdOutput, encoding)));

      inputStream = process.getInputStream();
      errorStream = process.getErrorStream();

      if (input != null) {
        try {
          // Decoding here only builds the log text; the line written to stdin below is the
          // original input.
          String input_utf8 = new String(input.getBytes(), encoding);
          SesamLogger.getInstance().info("stdout (" + encoding + "): [" + input_utf8 + "]");
        } catch (UnsupportedEncodingException e) {
          SesamLogger.getInstance().info("Failed to encode (" + encoding + "): [" + input + "]");
          e.printStackTrace();
          throw e;
        }
        // println ends the input with the platform line separator.
        pwStdOut.println(input);
      }
      // Closing stdin before reading lets a child that reads to end of input go on.
      pwStdOut.close();
      // Stderr is drained on its own thread so a full stderr pipe cannot block the child while
      // this thread reads stdout.
      errorStreamHandler = new ThreadedStreamHandler(errorStream, streamOutput);
      errorStreamHandler.setClientSessionId(this.sessionId);
      errorStreamHandler.start();

      // Blocks until stdout ends.
      output = getOutputStreamOfCommand();

      // wait for the process to finish
      exitValue = process.waitFor();

      // after the process is finished, we interrupt the handler thread
      errorStreamHandler.interrupt();
      // Joining ensures the stderr buffer is complete before getStandardErrorFromCommand reads it.
      errorStreamHandler.join();

      process.destroy();

      return exitValue;

    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      throw e;
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } catch (InterruptedException e) {
      e.printStackTrace();
      throw e;
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
      // errors are swallowed, the last known exit value is returned
      return exitValue;
    }
  }

  /**
   * Null until executeCommand has read the output.
   */
  public StringBuilder getStandardOutputFromCommand() {
    return output;
  }

  /**
   * bos is never reset, so after a second run it holds the bytes of both runs.
   */
  public byte[] getStandardOutputAsByte() {
    return bos.toByteArray();
  }

  /**
   * Gives an empty builder when no command has run yet.
   */
  public StringBuilder getStandardErrorFromCommand() {
    return errorStreamHandler == null ? new StringBuilder() : errorStreamHandler.getOutputBuffer();
  }

  ByteArrayOutputStream bos = new ByteArrayOutputStream();

  /**
   * Reads stdout one byte at a time into bos and, cast to one char per byte, into the returned
   * builder, so multi-byte characters appear as several chars there. A normal end of stream does
   * not leave the outer loop by itself; the next pass reads the stream closed in finally and the
   * loop ends when that read throws. An InterruptedIOException sleeps 10 ms and retries, up to 5
   * times.
   */
  public StringBuilder getOutputStreamOfCommand() {
    StringBuilder outputBuffer = new StringBuilder();
    int countTries = 0;

    while (true) {
      try {

        int c;
        while ((c = inputStream.read()) >= 0) {
          bos.write(c);
          outputBuffer.append((char) c);
        }
      } catch (InterruptedIOException e) {
        int bytesTransferred = e.bytesTransferred;
        SesamLogger.getInstance().info("bytes transferred = " + String.valueOf(bytesTransferred));
        SesamLogger.getInstance().info(e.getMessage());
        try {
          Thread.currentThread().sleep(10);
          countTries++;
          SesamLogger.getInstance().info("countTries = " + String.valueOf(countTries));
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
      } finally {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    SesamLogger.getInstance().info(outputBuffer.toString());
    return outputBuffer;
  }

}
