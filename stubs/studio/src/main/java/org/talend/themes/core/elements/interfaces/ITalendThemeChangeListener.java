package org.talend.themes.core.elements.interfaces;

/**
 * Stand-in for the studio's theme listener.
 */
public interface ITalendThemeChangeListener {

    void onThemeChanging(String newThemeId, String oldThemeId);

    void onConnectionColorModeChanging();
}
