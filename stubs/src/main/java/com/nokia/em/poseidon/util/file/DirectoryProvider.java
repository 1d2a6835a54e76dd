// Stand-in for the platform's DirectoryProvider: hands out work folders under java.io.tmpdir.
package com.nokia.em.poseidon.util.file;

import java.io.File;

public final class DirectoryProvider {
    private DirectoryProvider() {
    }

    /** The work folder of that name, made if missing. */
    public static File getDirectory(String name) {
        File folder = new File(new File(System.getProperty("java.io.tmpdir"), "work"), name);
        folder.mkdirs();
        return folder;
    }
}
