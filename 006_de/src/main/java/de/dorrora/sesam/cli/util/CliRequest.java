package de.dorrora.sesam.cli.util;

import de.dorrora.sesam.client.rest.JsonHttpRequest;
import de.dorrora.sesam.client.rest.JsonResult;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Forwards calls to a JsonHttpRequest. The no-argument constructor sets none, so call and
 * setKeepAlive need the other constructor.
 */
public class CliRequest {

  private JsonHttpRequest request;

  public CliRequest() {
  }

  public CliRequest(JsonHttpRequest request) {
    this.request = request;
  }

  public JsonResult call(String server, int port, String object, String action,
      Object postObject, List<File> files) throws IOException {
    return request.call(server, port, object, action, postObject, files);
  }

  public void setKeepAlive(boolean b) {
    request.setKeepAlive(b);
  }

}
