package org.talend.configurator.common.utils;

import org.talend.configurator.common.config.TalendConfiguratorManager;

/**
 * Stand-in for the licence component, which always refuses: there is no licence manager.
 */
public class ConfiguratorHelper {

    public static TalendConfiguratorManager getManager() {
        return null;
    }
}
