// Stand-in for the maker's OFConfigurationLocator (omni.jts.ofweb.util), which no registry serves.
// getPath(key) gives the folder a setting names: the system property of that name, else the
// environment variable; the folder comes back ending with a file separator, since the callers
// append file names to it (sAppPath + "webdesktopconf"). Unset gives null.
package com.garlevel.omni.jts.ofweb.util;

import java.io.File;

public class OFConfigurationLocator {

    private static final OFConfigurationLocator reference = new OFConfigurationLocator();

    public static OFConfigurationLocator getReference() {
        return reference;
    }

    public String getPath(String key) {
        String path = System.getProperty(key);
        if (path == null || path.trim().length() == 0) {
            path = System.getenv(key);
        }
        if (path == null || path.trim().length() == 0) {
            return null;
        }
        path = path.trim();
        if (!path.endsWith("/") && !path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        return path;
    }
}
