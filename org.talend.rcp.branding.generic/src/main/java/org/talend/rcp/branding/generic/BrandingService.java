/*
 * Answers the workbench's branding queries from three sources. Product name, edition, short name
 * and acronym come from JVM system properties. Corporation name, flags, browser id and login image
 * paths come from a DoubleResourceBunble that reads the folder named by the
 * talend.license.branding property and falls back to the default folder. Image paths are resolved
 * inside this plug-in first, then as plain URLs. The branding configuration is built from the
 * first contribution to an extension point and cached in a field.
 */
package org.talend.rcp.branding.generic;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.osgi.framework.Bundle;
import org.talend.core.ui.branding.AbstractCommonBrandingService;
import org.talend.core.ui.branding.IBrandingConfiguration;

public class BrandingService extends AbstractCommonBrandingService {

    /**
     * Lookups read the chosen branding folder first; a key missing there is read from
     * brandings/default, and a key missing in both gives null.
     */
    private DoubleResourceBunble resourceBoundle;

    /**
     * Stays null until getBrandingConfiguration finds a contribution and creates it.
     */
    private IBrandingConfiguration brandingConfigure;

    public BrandingService() {
        // Picks the branding folder. A null or empty value means "default". For example, the value
        // xyz makes keys resolve in brandings/xyz/branding_service before
        // brandings/default/branding_service.
        String productKey = System.getProperty("talend.license.branding");
        if (productKey == null || "".equals(productKey)) {
            productKey = "default";
        }
        resourceBoundle = new DoubleResourceBunble("brandings/default/branding_service", "brandings/" + productKey
                + "/branding_service");
    }

    @Override
    public String getFullProductName() {
        // A null or empty edition returns the product name alone, which may itself be null. For
        // example, name "Name" and edition "Ed" give "Name Ed".
        String optionName = getOptionName();
        if (optionName == null || "".equals(optionName)) {
            return getProductName();
        } else {
            return getProductName() + " " + optionName;
        }
    }

    @Override
    public String getProductName() {
        return System.getProperty("talend.product.name");
    }

    @Override
    public String getOptionName() {
        return System.getProperty("talend.product.edition");
    }

    @Override
    public String getShortProductName() {
        // Only null falls back to the product name; an empty short name is returned as it is.
        String shortName = System.getProperty("talend.product.shortName");
        if (shortName == null) {
            return getProductName();
        }
        return shortName;
    }

    @Override
    public String getAcronym() {
        return System.getProperty("talend.product.acronym");
    }

    @Override
    public String getCorporationName() {
        return resourceBoundle.getValue("corporationName");
    }

    @Override
    public boolean isPoweredbyTalend() {
        // Boolean.valueOf gives false for a missing key (null) and for any text other than "true",
        // ignoring case; the two flags below behave the same way.
        return Boolean.valueOf(resourceBoundle.getValue("poweredbyTalend"));
    }

    @Override
    public boolean isPoweredOnlyCamel() {
        return Boolean.valueOf(resourceBoundle.getValue("poweredOnlyCamel"));
    }

    @Override
    public boolean isCloudLicense() {
        return Boolean.valueOf(resourceBoundle.getValue("isCloud"));
    }

    @Override
    public String getStartingBrowserId() {
        return resourceBoundle.getValue("startingBrowserId");
    }

    @Override
    public ImageDescriptor getLoginVImage() {
        // The key holds a path relative to this plug-in, or a full URL if the file is not packaged
        // in it.
        return imageDescriptorFromPlugin("org.talend.rcp.branding.generic", resourceBoundle.getValue("loginImageLeft")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public ImageDescriptor getLoginHImage() {
        return imageDescriptorFromPlugin("org.talend.rcp.branding.generic", resourceBoundle.getValue("loginImageHigh")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Returns an image descriptor for the image file at the given plug-in relative path.
     * 
     * @param pluginId the plug-in where the file is located
     * @param imageFilePath the relative path of the file
     * @return an image descriptor
     */
    private ImageDescriptor imageDescriptorFromPlugin(String pluginId, String imageFilePath) {
        // look in the bundle first, then check to see if the file is in the file system (with any protocol)
        Bundle bundle = Platform.getBundle(pluginId);
        // Looks inside the bundle first. If the bundle is absent or has no file at that path, the
        // path is parsed as a URL.
        URL fullPathString = null;
        if (bundle != null) {
            fullPathString = FileLocator.find(bundle, new Path(imageFilePath), null);
        }
        if (fullPathString == null) {
            try {
                // A string with no valid URL protocol ends here, so the caller gets a null
                // descriptor instead of an exception.
                fullPathString = new URL(imageFilePath);
            } catch (MalformedURLException e) {
                // not in the file system
                return null;
            }
        }
        return ImageDescriptor.createFromURL(fullPathString);
    }

    @Override
    public URL getLicenseFile() throws IOException {
        Bundle bundle = Platform.getBundle("org.talend.rcp.branding.generic"); // $NON-NLS-1$
        // FileLocator.toFileURL turns the bundle-relative URL into a file: URL the caller can open
        // as a local file; I/O failures are thrown as IOException.
        return FileLocator.toFileURL(FileLocator.find(bundle, new Path("resources/license.txt"), null));
    }

    @Override
    public IBrandingConfiguration getBrandingConfiguration() {
        try {
            // The cache is filled only on success. When nothing contributes to the extension
            // point, the field stays null and the registry is queried again on the next call.
            if (brandingConfigure == null) {
                IConfigurationElement[] configurationElements = Platform.getExtensionRegistry()
                        .getConfigurationElementsFor("org.talend.rcp.branding.generic.brandingConfig"); //$NON-NLS-1$
                if (configurationElements.length > 0) {
                    // Only the first contribution is used; any others are ignored.
                    brandingConfigure = (IBrandingConfiguration) configurationElements[0].createExecutableExtension("class"); //$NON-NLS-1$
                }
            }
        } catch (CoreException e) {
            // A failure to instantiate the contributed class gives null and leaves the cache
            // empty, so a later call tries again.
            return null;
        }

        return brandingConfigure;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.talend.core.ui.branding.IBrandingService#getUserManuals()
     */
    @Override
    public String getUserManuals() {
        // Fixed value; it does not depend on the branding folder.
        return "DI";
    }
}
