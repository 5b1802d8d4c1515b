package org.talend.core.runtime.util;

import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Shell;

/**
 * Stand-in for the studio's browser check: whether an SWT Browser can be created here, tried once.
 */
public class BrowserUtils {

    public static class BrowserSupport {

        public final boolean value;

        BrowserSupport(boolean value) {
            this.value = value;
        }
    }

    private static BrowserSupport support;

    public static synchronized BrowserSupport isSupportBrowser() {
        if (support == null) {
            Shell shell = new Shell();
            try {
                new Browser(shell, 0);
                support = new BrowserSupport(true);
            } catch (SWTError e) {
                support = new BrowserSupport(false);
            } finally {
                shell.dispose();
            }
        }
        return support;
    }
}
