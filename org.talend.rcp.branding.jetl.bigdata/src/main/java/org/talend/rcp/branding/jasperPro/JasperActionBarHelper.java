/*
 * Fills the menu bar as the parent does, then publishes the license expiry date and display
 * version as JVM-wide system properties.
 */
package org.talend.rcp.branding.jasperPro;

import org.eclipse.jface.action.IMenuManager;
import org.talend.configurator.common.utils.Utils;
import org.talend.configurator.common.utils.VersionUtils;
import org.talend.rcp.intro.ActionBarBuildHelper;

public class JasperActionBarHelper extends ActionBarBuildHelper {

	@Override
	public void fillMenuBar(IMenuManager menuBar) {
		super.fillMenuBar(menuBar);
		String expiredDate = Utils.getExpiredDate();
		// setProperty throws NullPointerException on a null value, and by then the menus are
		// already built.
		System.setProperty("licenseExpiredDate", expiredDate);
        String qualifier = VersionUtils.getDisplayVersion();
        System.setProperty("patchLevel", qualifier);
	}
	
}
