// Stand-in for symantec.itools.net.RelativeURL (Symantec Visual Cafe runtime, not served by Maven Central): turns a
// file name relative to the working directory into a URL. Written from this project's callers.
package symantec.itools.net;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class RelativeURL {

	private RelativeURL() {
	}

	public static URL getURL(String name) throws MalformedURLException {
		File file = new File(name);
		if (!file.isAbsolute()) {
			file = new File(System.getProperty("user.dir"), name);
		}
		return file.toURI().toURL();
	}
}
