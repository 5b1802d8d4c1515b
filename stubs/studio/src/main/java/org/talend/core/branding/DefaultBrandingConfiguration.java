package org.talend.core.branding;

import org.talend.core.ui.branding.IBrandingConfiguration;
import org.talend.rcp.intro.ActionBarBuildHelper;

/**
 * Stand-in for the studio's default branding configuration: registration on, the plain menu bar.
 */
public class DefaultBrandingConfiguration implements IBrandingConfiguration {

    private boolean useProductRegistration = true;

    private ActionBarBuildHelper helper = new ActionBarBuildHelper();

    @Override
    public boolean isUseProductRegistration() {
        return useProductRegistration;
    }

    @Override
    public void setUseProductRegistration(boolean useProductRegistration) {
        this.useProductRegistration = useProductRegistration;
    }

    @Override
    public ActionBarBuildHelper getHelper() {
        return helper;
    }

    @Override
    public void setHelper(ActionBarBuildHelper helper) {
        this.helper = helper;
    }
}
