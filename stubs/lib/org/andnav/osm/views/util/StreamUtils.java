/*
 * Stand-in for the old map library's StreamUtils, which no registry serves: only the members the
 * app calls. Compiled with the app.
 */
package org.andnav.osm.views.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

	/** Copies until the end of in; returns the number of bytes copied. */
	public static long copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		long total = 0;
		for (int n; (n = in.read(buffer)) != -1; total += n)
			out.write(buffer, 0, n);
		return total;
	}

	/** Closes a stream that may be null, ignoring any failure. */
	public static void closeStream(Closeable stream) {
		if (stream != null)
			try {
				stream.close();
			} catch (IOException e) {
			}
	}
}
