/*
 * Forwards calls to a wrapped JSON HTTP request after reading each given file whole into memory as
 * a named attachment. Both call and setKeepAlive use the request passed to the one-argument
 * constructor.
 */
package de.dorrora.sesam.cli.util;

import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CliRequest {

  private JsonHttpRequest request;

  public CliRequest() {
  }

  public CliRequest(JsonHttpRequest request) {
    this.request = request;
  }

  public JsonResult call(String server, int port, String object, String action,
      Object postObject, List<File> files) throws IOException {
    // the request takes the files to attach by file name, with their content
    Map<String, byte[]> attachments = null;
    // A null list sends null attachments, while an empty list sends an empty map.
    if (files != null) {
      // Insertion order follows the list. Two files with the same name keep the later file's bytes
      // in the earlier file's position.
      attachments = new LinkedHashMap<>();
      for (File f : files) {
        attachments.put(f.getName(), Files.readAllBytes(f.toPath()));
      }
    }
    return request.call(server, port, object, action, postObject, attachments);
  }

  public void setKeepAlive(boolean b) {
    request.setKeepAlive(b);
  }

}
