package org.talend.core.ui.branding;

import org.talend.rcp.intro.ActionBarBuildHelper;

/**
 * Stand-in for the studio's branding configuration: product registration and the menu bar helper.
 */
public interface IBrandingConfiguration {

    boolean isUseProductRegistration();

    void setUseProductRegistration(boolean useProductRegistration);

    ActionBarBuildHelper getHelper();

    void setHelper(ActionBarBuildHelper helper);
}
