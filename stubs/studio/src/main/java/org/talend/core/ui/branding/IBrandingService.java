package org.talend.core.ui.branding;

import java.io.IOException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Stand-in for the studio's branding service: the methods that the branding plug-ins implement. The
 * studio asks for it as an OSGi service.
 */
public interface IBrandingService {

    String getFullProductName();

    String getProductName();

    String getOptionName();

    String getShortProductName();

    String getAcronym();

    String getCorporationName();

    boolean isPoweredbyTalend();

    boolean isPoweredOnlyCamel();

    boolean isCloudLicense();

    String getStartingBrowserId();

    ImageDescriptor getLoginVImage();

    ImageDescriptor getLoginHImage();

    URL getLicenseFile() throws IOException;

    IBrandingConfiguration getBrandingConfiguration();

    String getUserManuals();

    String getJobLicenseHeader(String version);

    String getRoutineLicenseHeader(String version);
}
