// Stand-in for the platform's TempFileProtectService: guards temporary files against the platform's clean-up.
package com.nokia.em.poseidon.util;

import java.io.File;

public class TempFileProtectService {
    /** Keeps file; the stand-in platform cleans up no temporary files, so nothing needs doing. */
    public void protect(File file) {
    }
}
