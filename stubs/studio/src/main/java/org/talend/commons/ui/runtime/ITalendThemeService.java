package org.talend.commons.ui.runtime;

import org.eclipse.swt.widgets.Display;

/**
 * Stand-in for the studio's theme service: dark when the system theme is dark.
 */
public interface ITalendThemeService {

    boolean isDarkModeTheme();

    static ITalendThemeService get() {
        return Display::isSystemDarkTheme;
    }
}
