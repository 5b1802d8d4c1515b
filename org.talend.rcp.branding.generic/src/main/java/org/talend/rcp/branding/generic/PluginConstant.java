/*
 * Holds the plug-in id and the product and application ids formed by adding suffixes to it.
 */
package org.talend.rcp.branding.generic;

public class PluginConstant {

	public PluginConstant() {
		super();
	}

	public static final String PLUGIN_ID = "org.talend.rcp.branding.generic";

	public static final String PRODUCT_ID = PLUGIN_ID + ".product";

	public static final String APP_ID = PLUGIN_ID + ".application";

}
