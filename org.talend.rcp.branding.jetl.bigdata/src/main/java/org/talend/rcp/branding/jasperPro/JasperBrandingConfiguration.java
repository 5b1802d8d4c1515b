/*
 * Uses the default branding configuration unchanged and adds no behavior of its own.
 */
package org.talend.rcp.branding.jasperPro;

import org.talend.core.branding.DefaultBrandingConfiguration;

public class JasperBrandingConfiguration extends DefaultBrandingConfiguration {

}
