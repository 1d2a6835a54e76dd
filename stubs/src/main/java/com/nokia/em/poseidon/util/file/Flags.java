// Stand-in for the platform's Flags: file helpers.
package com.nokia.em.poseidon.util.file;

import java.io.Closeable;
import java.io.IOException;

public final class Flags {
    private Flags() {
    }

    /** Closes the stream if there is one, ignoring errors. */
    public static void closeQuietly(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // nothing to do
        }
    }
}
