package org.talend.studio.application;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.talend.core.GlobalServiceRegister;
import org.talend.core.ui.branding.IBrandingConfiguration;
import org.talend.core.ui.branding.IBrandingService;
import org.talend.rcp.intro.ActionBarBuildHelper;
import org.talend.rcp.intro.starting.GetStartedBrowser;
import org.talend.rcp.intro.starting.WhatsNewBrowser;

/**
 * Stand-in for the studio's application: a workbench window titled and given its menu bar by the
 * branding service, which opens Get Started and What's New once the workbench is up.
 */
public class Application implements IApplication {

    @Override
    public Object start(IApplicationContext context) {
        return run(new Advisor());
    }

    public static Object run(WorkbenchAdvisor advisor) {
        Display display = PlatformUI.createDisplay();
        try {
            return PlatformUI.createAndRunWorkbench(display, advisor) == PlatformUI.RETURN_RESTART ? EXIT_RESTART : EXIT_OK;
        } finally {
            display.dispose();
        }
    }

    @Override
    public void stop() {
        // The workbench closes with its window.
    }

    public static class Advisor extends WorkbenchAdvisor {

        @Override
        public String getInitialWindowPerspectiveId() {
            return "org.talend.studio.application.perspective"; //$NON-NLS-1$
        }

        @Override
        public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
            IBrandingService branding = (IBrandingService) GlobalServiceRegister.getDefault().getService(IBrandingService.class);
            IBrandingConfiguration configuration = branding.getBrandingConfiguration();
            ActionBarBuildHelper helper = configuration == null ? new ActionBarBuildHelper() : configuration.getHelper();
            return new WorkbenchWindowAdvisor(configurer) {

                @Override
                public void preWindowOpen() {
                    getWindowConfigurer().setTitle(branding.getFullProductName());
                }

                @Override
                public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer actionBarConfigurer) {
                    return new ActionBarAdvisor(actionBarConfigurer) {

                        @Override
                        protected void fillMenuBar(IMenuManager menuBar) {
                            helper.fillMenuBar(menuBar);
                        }
                    };
                }
            };
        }

        @Override
        public void postStartup() {
            GetStartedBrowser.open();
            WhatsNewBrowser.open();
        }
    }
}
