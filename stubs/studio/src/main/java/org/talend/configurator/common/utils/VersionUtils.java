package org.talend.configurator.common.utils;

import org.osgi.framework.FrameworkUtil;

/**
 * Stand-in for the licence component's version: studio.version, else this bundle's version.
 */
public class VersionUtils {

    public static String getDisplayVersion() {
        String version = System.getProperty("studio.version");
        return version != null ? version : FrameworkUtil.getBundle(VersionUtils.class).getVersion().toString();
    }
}
