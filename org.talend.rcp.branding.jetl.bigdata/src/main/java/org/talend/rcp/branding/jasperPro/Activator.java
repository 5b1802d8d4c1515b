package org.talend.rcp.branding.jasperPro;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator of this branding bundle. It gives imageDescriptorFromPlugin, from AbstractUIPlugin.
 */
public class Activator extends AbstractUIPlugin {

}
