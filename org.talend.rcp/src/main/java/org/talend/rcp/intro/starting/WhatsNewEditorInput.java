/*
 * Describes the what's-new editor to the workbench: its title comes from the message bundle and
 * its icon from a PNG in this plug-in. Since exists() returns false and there is no persistable
 * element, the workbench does not restore the editor after a restart, and the path, tooltip and
 * adapter are all null.
 */
package org.talend.rcp.intro.starting;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.IPersistableElement;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.rcp.i18n.Messages;

public class WhatsNewEditorInput implements IPathEditorInput {

    @Override
    public boolean exists() {
        return false;
    }

    @Override
    public ImageDescriptor getImageDescriptor() {
        try {
            // The icon is a file inside the installed org.talend.rcp plug-in; a malformed URL is
            // handled and null is returned.
            return ImageDescriptor.createFromURL(new URL("platform:/plugin/org.talend.rcp/icons/whats_new.png"));
        } catch (MalformedURLException e) {
            // Log error
            ExceptionHandler.process(e);
        }

        return null;
    }

    @Override
    public String getName() {
        // The editor tab title, looked up by key in the rcp message bundle.
        return Messages.getString("WhatsNew.Title");
    }

    @Override
    public IPersistableElement getPersistable() {
        return null;
    }

    @Override
    public String getToolTipText() {
        return null;
    }

    @Override
    public <T> T getAdapter(Class<T> adapter) {
        return null;
    }

    @Override
    public IPath getPath() {
        return null;
    }

}
