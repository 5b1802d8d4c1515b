/*
 * Tests the generic branding service, each building a new BrandingService and checking its answers
 * against the system properties that the test sets. Support.set records each property's earlier
 * value, and Support.restore puts those values back after every test, so tests may change values
 * freely. Branding values are selected through talend.license.branding: clearing it gives the
 * defaults, and "test" layers a customer branding over them. The login images are checked by their
 * pixel width, which tells the vertical image (100) from the horizontal one (400).
 */
package org.talend.rcp.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.junit.jupiter.api.Test;
import org.talend.core.branding.DefaultBrandingConfiguration;
import org.talend.core.ui.branding.IBrandingConfiguration;
import org.talend.rcp.branding.generic.BrandingService;

/** The generic branding: names, values, login images, licence file and configuration. */
class GenericBrandingTest extends Support {

    /**
     * Builds a real SWT image to read its width, then disposes it because an SWT Image holds
     * native resources until then. Creating it needs a display, which the workbench run by
     * TestApplication provides.
     */
    static int width(ImageDescriptor descriptor) {
        Image image = descriptor.createImage();
        try {
            return image.getBounds().width;
        } finally {
            image.dispose();
        }
    }

    /**
     * The service is built once and the properties are changed after it, so the names must be read
     * at each call, not copied at construction. With name "Studio" and edition "Enterprise" the
     * full name is "Studio Enterprise". An empty or cleared edition gives "Studio" with no
     * trailing space. A cleared short name falls back to the product name, but an empty one stays
     * "".
     */
    @Test
    void namesComeFromSystemProperties() {
        set("talend.product.name", "Studio");
        set("talend.product.edition", "Enterprise");
        set("talend.product.shortName", null);
        set("talend.product.acronym", "st");
        BrandingService service = new BrandingService();
        assertEquals("Studio Enterprise", service.getFullProductName());
        assertEquals("Studio", service.getShortProductName());
        assertEquals("st", service.getAcronym());
        set("talend.product.edition", "");
        set("talend.product.shortName", "");
        assertEquals("Studio", service.getFullProductName());
        assertEquals("", service.getShortProductName());
        set("talend.product.edition", null);
        assertEquals("Studio", service.getFullProductName());
    }

    /**
     * With no branding chosen, every value comes from the default branding, and none of the three
     * flags is set.
     */
    @Test
    void defaultBrandingValues() {
        set("talend.license.branding", null);
        BrandingService service = new BrandingService();
        assertEquals("Studio Software", service.getCorporationName());
        assertFalse(service.isPoweredbyTalend() || service.isPoweredOnlyCamel() || service.isCloudLicense());
        assertEquals("org.talend.rcp.intro.starting.GetStartedBrowser", service.getStartingBrowserId());
        assertEquals("DI", service.getUserManuals());
        assertEquals(100, width(service.getLoginVImage()));
        assertEquals(400, width(service.getLoginHImage()));
    }

    /**
     * The "test" branding changes the corporation name and the powered-by flag. Keys it lacks,
     * such as the starting browser id and the vertical image, keep their default values.
     */
    @Test
    void customerBrandingWinsAndMissingKeysComeFromDefault() {
        set("talend.license.branding", "test");
        BrandingService service = new BrandingService();
        assertEquals("Test Corporation", service.getCorporationName());
        assertTrue(service.isPoweredbyTalend());
        assertFalse(service.isCloudLicense());
        assertEquals("org.talend.rcp.intro.starting.GetStartedBrowser", service.getStartingBrowserId());
        assertEquals(100, width(service.getLoginVImage()));
        // loginImageHigh is a platform: URL to the vertical image, not a path in the bundle.
        assertEquals(100, width(service.getLoginHImage()));
    }

    /**
     * A file: URL is needed so that the licence can be read as a plain java.io.File, as it is
     * here.
     */
    @Test
    void licenseFileIsAFile() throws Exception {
        URL url = new BrandingService().getLicenseFile();
        assertEquals("file", url.getProtocol());
        assertTrue(Files.readString(new File(url.getFile()).toPath()).contains("licence agreement"));
    }

    /**
     * assertSame shows that a second call returns the stored configuration rather than building a
     * new one.
     */
    @Test
    void brandingConfigurationIsTheFirstContributionCreatedOnce() {
        BrandingService service = new BrandingService();
        IBrandingConfiguration configuration = service.getBrandingConfiguration();
        assertInstanceOf(DefaultBrandingConfiguration.class, configuration);
        assertSame(configuration, service.getBrandingConfiguration());
    }
}
