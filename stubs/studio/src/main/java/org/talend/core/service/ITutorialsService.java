package org.talend.core.service;

/**
 * Stand-in for the studio's tutorials service: shows the tutorial video at an index.
 */
public interface ITutorialsService {

    void openTutorialsDialog(String index);
}
