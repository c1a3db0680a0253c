/*
 * Feeds each remaining element of an Enumeration, in order, to a Consumer.
 */
package de.dorrora.sesam.common.stream;

import java.util.Enumeration;
import java.util.function.Consumer;

public class StreamUtils {
	public static <T> void forEach(Enumeration<T> e, Consumer<? super T> c) {
		assert e != null;
		assert c != null;
		while (e.hasMoreElements()) {
			c.accept(e.nextElement());
		}
	}
}
