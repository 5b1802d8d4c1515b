package org.talend.designer.tutorials;

import java.net.URL;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.osgi.framework.FrameworkUtil;
import org.talend.core.service.ITutorialsService;

/**
 * Stand-in for the studio's tutorials service: names the chosen video of resources/ in a dialog.
 */
public class TutorialsService implements ITutorialsService {

    @Override
    public void openTutorialsDialog(String index) {
        List<URL> videos = Collections.list(FrameworkUtil.getBundle(TutorialsService.class).findEntries("resources", "*.mp4", false));
        videos.sort((url1, url2) -> url1.getPath().compareTo(url2.getPath()));
        String path = videos.get(Integer.parseInt(index)).getPath();
        MessageDialog.openInformation(null, "Tutorials", "Tutorial video: " + path.substring(path.lastIndexOf('/') + 1));
    }
}
