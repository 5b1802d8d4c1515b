/*
 * Tests the Get Started editor inside the running workbench. Each test opens it through its own
 * open method, finds the editor by its ID, and reads its private browser field by reflection.
 * waitForBody pumps the SWT event loop until the page holds a given text, because the page loads
 * asynchronously. Support.restore closes all editors after each test, so every test starts from a
 * fresh editor.
 */
package org.talend.rcp.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.browser.Browser;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceRegistration;
import org.talend.core.service.ITutorialsService;
import org.talend.rcp.intro.starting.GetStartedBrowser;

import com.fasterxml.jackson.databind.ObjectMapper;

/** The Get Started editor: its page, the tutorial functions, theme changes and links. */
class GetStartedTest extends Support {

    /**
     * Support.open also asserts that exactly one editor with this ID is open.
     */
    static GetStartedBrowser open() {
        return (GetStartedBrowser) open(GetStartedBrowser::open, GetStartedBrowser.ID);
    }

    /**
     * The light theme's folder shows up in both image paths, and the paths resolve to file: URLs.
     * A second open returns the same editor and keeps it active, instead of opening another one.
     */
    @Test
    void opensOnceWithTitleIconAndThemedPage() throws Exception {
        GetStartedBrowser editor = open();
        assertEquals("Get Started", editor.getTitle());
        assertNotNull(editor.getTitleImage());
        String body = waitForBody(browser(editor), "Tutorials");
        assertTrue(body.matches("(?s).*src=\"file:/\\S*/org.talend.rcp/content/getstartedpage_light/images/welcome.png\".*"), body);
        assertTrue(body.matches("(?s).*data-img-base=\"file:/\\S*/org.talend.rcp/content/getstartedpage_light/images/\".*"), body);
        assertEquals(editor, open());
        assertEquals(editor, page().getActiveEditor());
    }

    /**
     * getTutorialVideos returns JSON text, which is parsed here into a list of title and url maps.
     * Its order must match the titles below, with the url of the first entry and the last entry
     * pointing at mp4 files under resources/.
     */
    @Test
    void pageListsTutorialsAndOpensTheChosenOne() throws Exception {
        Browser browser = browser(open());
        waitForBody(browser, "Mapping");
        List<Map<String, String>> videos = new ObjectMapper().readValue((String) browser.evaluate("return getTutorialVideos();"), List.class);
        assertEquals(List.of("Create a job / Add input", "Create a Job flow", "Mapping", "Run job"),
                videos.stream().map(video -> video.get("title")).toList());
        assertTrue(videos.get(0).get("url").matches("file:/.*/resources/1_create_job.mp4"), videos.get(0).get("url"));
        assertTrue(videos.get(3).get("url").endsWith("/resources/4_run_job.mp4"));

        List<String> opened = new ArrayList<>();
        // A ranking of 100 puts this collecting service above services registered with OSGi's
        // default ranking of 0, so it is the one found when the page asks for the tutorials
        // service.
        Dictionary<String, Object> ranking = new Hashtable<>(Map.of(Constants.SERVICE_RANKING, 100));
        BundleContext context = FrameworkUtil.getBundle(getClass()).getBundleContext();
        ServiceRegistration<ITutorialsService> registration = context.registerService(ITutorialsService.class, opened::add, ranking);
        try {
            // The index reaches the service as the same string, "2". The unregister in the finally
            // block brings back the usual tutorials service even if the call throws.
            browser.evaluate("openTutorialVideo('2');");
        } finally {
            registration.unregister();
        }
        assertEquals(List.of("2"), opened);
    }

    /**
     * Shared with the What's New test through Support.assertThemeChangeAndLinks.
     */
    @Test
    void themeChangeRebuildsThePageAndLinksStayOut() throws Exception {
        GetStartedBrowser editor = open();
        assertThemeChangeAndLinks(editor, browser(editor), "Tutorials");
    }
}
