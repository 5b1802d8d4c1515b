package org.talend.configurator.common.utils;

import java.io.File;

/**
 * Stand-in for the licence component, which always refuses: no expiry date, and a licence file that
 * nothing here creates.
 */
public class Utils {

    public static File getObjectFile() {
        return new File(System.getProperty("user.home"), ".studio/license.obj");
    }

    public static String getExpiredDate() {
        return "";
    }
}
