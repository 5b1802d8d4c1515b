package org.talend.configurator.common.config;

/**
 * Stand-in for the licence component's manager: the licence expiry date.
 */
public interface TalendConfiguratorManager {

    String getDateValue();
}
