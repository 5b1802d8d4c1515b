package org.talend.core.ui.branding;

/**
 * Stand-in for the studio's base branding service: plain answers for what a branding leaves out.
 */
public abstract class AbstractBrandingService implements IBrandingService {

    @Override
    public boolean isPoweredbyTalend() {
        return false;
    }

    @Override
    public boolean isPoweredOnlyCamel() {
        return false;
    }

    @Override
    public boolean isCloudLicense() {
        return false;
    }

    @Override
    public String getStartingBrowserId() {
        return null;
    }

    @Override
    public String getUserManuals() {
        return null;
    }
}
