/*
 * Builds the workbench products from branding values read through a DoubleResourceBunble over the
 * product resources, with the branding folder chosen as in BrandingService. The about text is a
 * MessageFormat pattern filled with product name, edition, major version, version qualifier and
 * licence expiry date. Each call to getProducts builds new product objects and may set the
 * hidden.repositories system property. It returns three products that share one application id and
 * differ in id and, for the lite product, in one extra property.
 */
package org.talend.rcp.branding.generic.product;

import java.text.MessageFormat;
import java.util.HashMap;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.IProductProvider;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.Version;
import org.talend.configurator.common.config.TalendConfiguratorManager;
import org.talend.configurator.common.utils.ConfiguratorHelper;
import org.talend.configurator.common.utils.Utils;
import org.talend.rcp.branding.generic.DoubleResourceBunble;
import org.talend.rcp.branding.generic.PluginConstant;

public class GenericProductProvider implements IProductProvider {

	private DoubleResourceBunble resourceBoundle;

	private static String HIDDEN_REPOSITORIES = "hidden.repositories";

	protected static final String CSS_THEME = "cssTheme";

	protected static final String APPLICATION_CSS_RESOURCES = "applicationCSSResources";

	public GenericProductProvider() {
		super();
		String productKey = System.getProperty("talend.license.branding");
		if (productKey == null || "".equals(productKey)) {
			productKey = "default";
		}
		// Values are read from brandings/<key>/product first, then from brandings/default/product.
		resourceBoundle = new DoubleResourceBunble("brandings/default/product", "brandings/" + productKey + "/product");
	}

	public String getName() {
		// The provider has no name of its own and returns null.
		return null;
	}

	public IProduct[] getProducts() {
		Bundle bundle = FrameworkUtil.getBundle(GenericProductProvider.class);
		HashMap properties = new HashMap();
		properties.put("aboutImage", resourceBoundle.getValue("aboutImage"));

		String aboutText = resourceBoundle.getValue("aboutText");
		// Pattern arguments are {0} name, {1} edition, {2} major version, {3} qualifier and {4}
		// expiry date. For example, "{0} {1} {2}" with name N, edition E and version 7.3.1.q gives
		// "N E 7".
		if (aboutText != null) {
			String proName = System.getProperty("talend.product.name");
			String edition = System.getProperty("talend.product.edition");
			String studioVersion = System.getProperty("studio.version");

			// Stays empty unless the configurator object file exists and a manager is available.
			String expiredDate = ""; //$NON-NLS-1$
			if (Utils.getObjectFile().exists()) {
				TalendConfiguratorManager manager = ConfiguratorHelper.getManager();
				if (manager != null) {
					expiredDate = manager.getDateValue();
				}
			}
			Version version = null;
			// The studio.version property overrides the bundle's own version. A badly formed value
			// makes the Version constructor throw IllegalArgumentException.
			if (studioVersion == null) {
				version = bundle.getVersion();
			} else {
				version = new Version(studioVersion);
			}
			aboutText = MessageFormat.format(aboutText, proName, edition, version.getMajor(), version.getQualifier(),
					expiredDate);
		}

		// A missing pattern stores null here.
		properties.put("aboutText", aboutText);

		String appName = resourceBoundle.getValue("appName");
		properties.put("appName", appName);
		properties.put("preferenceCustomization", resourceBoundle.getValue("preferenceCustomization"));
		properties.put("startupForegroundColor", resourceBoundle.getValue("startupForegroundColor"));
		properties.put("startupMessageRect", resourceBoundle.getValue("startupMessageRect"));
		properties.put("startupProgressRect", resourceBoundle.getValue("startupProgressRect"));
		properties.put("welcomePage", resourceBoundle.getValue("welcomePage"));
		properties.put("windowImages", resourceBoundle.getValue("windowImages"));
		properties.put("lifeCycleURI", resourceBoundle.getValue("lifeCycleURI"));
		properties.put(CSS_THEME, resourceBoundle.getValue(CSS_THEME));
        properties.put(APPLICATION_CSS_RESOURCES, resourceBoundle.getValue(APPLICATION_CSS_RESOURCES));

		String hiddenRep = resourceBoundle.getValue(HIDDEN_REPOSITORIES);
		if (hiddenRep != null) {
			// This sets a global side effect for other code. It is set only when the key exists
			// and is never cleared.
			System.setProperty(HIDDEN_REPOSITORIES, hiddenRep);
		}

		GenericProduct product = new GenericProduct(appName, "", PluginConstant.PRODUCT_ID, PluginConstant.APP_ID,
				properties, bundle);

		// Copies the map so the extra handler entry does not reach the main product. The lite CI
		// product shares the original map object with the main product.
		HashMap liteProps = new HashMap(properties);
		liteProps
				.put("modelResourceHandler",
						"bundleclass://org.talend.studiolite.p2.featmanage/org.talend.studiolite.p2.featmanage.workbench.LiteStudioResourceHandler");
		GenericProduct liteProduct = new GenericProduct(appName, "", "org.talend.rcp.branding.lite.product",
				PluginConstant.APP_ID, liteProps, bundle);

		GenericProduct liteCiProduct = new GenericProduct(appName, "", "org.talend.rcp.branding.lite.ci.product",
				PluginConstant.APP_ID, properties, bundle);

		return new IProduct[] { product, liteProduct, liteCiProduct };
	}
}
