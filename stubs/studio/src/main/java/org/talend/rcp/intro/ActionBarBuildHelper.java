package org.talend.rcp.intro;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PlatformUI;

/**
 * Stand-in for the studio's menu bar builder: a File menu that exits and a Help menu with the
 * product's about text.
 */
public class ActionBarBuildHelper {

    public void fillMenuBar(IMenuManager menuBar) {
        MenuManager file = new MenuManager("&File", IWorkbenchActionConstants.M_FILE);
        file.add(new Action("E&xit") {

            @Override
            public void run() {
                PlatformUI.getWorkbench().close();
            }
        });
        MenuManager help = new MenuManager("&Help", IWorkbenchActionConstants.M_HELP);
        help.add(new Action("&About") {

            @Override
            public void run() {
                MessageDialog.openInformation(null, getText(), Platform.getProduct().getProperty("aboutText"));
            }
        });
        menuBar.add(file);
        menuBar.add(help);
    }
}
