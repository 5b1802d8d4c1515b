/*
 * Tests the product definition and the branded window of the running studio. The first test reads
 * the product that Platform launched and checks its about text. The second asks
 * GenericProductProvider for all of its products and checks the side effect it has on system
 * properties. The third reads the active workbench window and then stops and restarts a branding
 * bundle, so that the service lookup must change with the OSGi registry.
 */
package org.talend.rcp.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.talend.core.GlobalServiceRegister;
import org.talend.core.ui.branding.IBrandingService;
import org.talend.rcp.branding.generic.BrandingService;
import org.talend.rcp.branding.generic.product.GenericProductProvider;
import org.talend.rcp.branding.jasperPro.JasperBrandingService;

/** The product, and the start: the branded workbench window. */
class ProductTest extends Support {

    /**
     * The about text combines talend.product.name and talend.product.edition from the launch, so
     * the expected value is built from the same properties instead of fixed strings.
     */
    @Test
    void mainProductIsTheLaunchedOneWithItsAboutText() {
        IProduct product = Platform.getProduct();
        assertEquals("org.talend.rcp.branding.generic.product", product.getId());
        assertEquals("org.talend.rcp.branding.generic.application", product.getApplication());
        assertEquals("Studio", product.getName());
        // Name and edition from the launch, major version and qualifier of studio.version 7.3.1.test,
        // and no expiry date: the licence is refused.
        assertEquals(System.getProperty("talend.product.name") + " " + System.getProperty("talend.product.edition")
                + "\n\nVersion: 7 (build test)\nLicence expiry date: ", product.getProperty("aboutText"));
        assertNull(product.getProperty("modelResourceHandler"));
    }

    /**
     * hidden.repositories is cleared first so that its value after getProducts can only have come
     * from the provider. Support.restore puts back the earlier value after the test.
     */
    @Test
    void liteProductAloneHasTheModelHandlerAndBrandingPublishesHiddenRepositories() {
        set("talend.license.branding", "test");
        set("hidden.repositories", null);
        IProduct[] products = new GenericProductProvider().getProducts();
        // The products must come in this order, since the lines below check them by index.
        assertEquals(Arrays.asList("org.talend.rcp.branding.generic.product", "org.talend.rcp.branding.lite.product",
                "org.talend.rcp.branding.lite.ci.product"), Arrays.stream(products).map(IProduct::getId).toList());
        assertNull(products[0].getProperty("modelResourceHandler"));
        assertNotNull(products[1].getProperty("modelResourceHandler"));
        assertNull(products[2].getProperty("modelResourceHandler"));
        // Keys the test branding lacks come from brandings/default.
        assertEquals("Studio", products[1].getName());
        assertEquals("TEST_REPOSITORY", System.getProperty("hidden.repositories"));
    }

    /**
     * The title is the Jasper branding's name, because its service outranks the generic one. The
     * File and Help menus come from the branding's menu bar helper.
     */
    @Test
    void windowIsBrandedByTheHighestRankedBrandingService() throws Exception {
        Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        assertEquals(new JasperBrandingService().getFullProductName(), shell.getText());
        assertEquals(Arrays.asList("&File", "&Help"),
                Arrays.stream(shell.getMenuBar().getItems()).map(MenuItem::getText).toList());
        Bundle jasper = Platform.getBundle("org.talend.rcp.branding.jetl.bigdata");
        // Stopping a bundle unregisters its OSGi services, so the lookup falls back to the generic
        // BrandingService. The restart in finally registers the service again for the check below
        // and for later tests.
        jasper.stop();
        try {
            assertInstanceOf(BrandingService.class, GlobalServiceRegister.getDefault().getService(IBrandingService.class));
        } finally {
            jasper.start();
        }
        assertInstanceOf(JasperBrandingService.class, GlobalServiceRegister.getDefault().getService(IBrandingService.class));
    }
}
