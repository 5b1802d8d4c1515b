/*
 * Tests the What's New editor against a local HTTP server, started before each test on a free
 * port. The server records each requested path and answers with a fixed XHTML page, using the
 * status the test sets first. Each test points the WhatsNewURL setting at the server, so a 200
 * shows the remote page and a 404 leads to the bundled page.
 */
package org.talend.rcp.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.talend.rcp.intro.starting.WhatsNewBrowser;

import com.sun.net.httpserver.HttpServer;

/** The What's New editor: its page, theme changes and links, its remote location served on 127.0.0.1. */
class WhatsNewTest extends Support {

    /**
     * The internationalization tag lets the remote test check that the tag is replaced by text
     * rather than left in the body.
     */
    private static final String REMOTE_PAGE = "<html xmlns=\"http://www.w3.org/1999/xhtml\"><body>"
            + "<h1>Remote news</h1><p><internationalization id=\"WhatsNew.Text\"/></p></body></html>";

    private HttpServer server;

    /**
     * The handler reads this on each request, so a test must set it before opening the editor.
     */
    private int status;

    private String asked;

    @BeforeEach
    void serve() throws Exception {
        // Port 0 lets the system choose a free port, which is read back to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/news/", exchange -> {
            asked = exchange.getRequestURI().getPath();
            byte[] page = REMOTE_PAGE.getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count, not the string length.
            exchange.sendResponseHeaders(status, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        set("WhatsNewURL", "http://127.0.0.1:" + server.getAddress().getPort() + "/news/");
    }

    @AfterEach
    void stop() {
        // A delay of 0 stops the server at once, before the next test starts its own.
        server.stop(0);
    }

    static WhatsNewBrowser open() {
        return (WhatsNewBrowser) open(WhatsNewBrowser::open, WhatsNewBrowser.ID);
    }

    @Test
    void remotePageWhenItAnswers() throws Exception {
        status = 200;
        WhatsNewBrowser editor = open();
        assertEquals("What's New", editor.getTitle());
        String body = waitForBody(browser(editor), "Remote news");
        assertEquals("/news/whatsnewpage_light/whatsnew_page.html", asked);
        assertTrue(body.contains("Read about the latest features and improvements."), body);
        assertFalse(body.contains("internationalization"), body);
        // A second open must return the same editor, not a new one.
        assertEquals(editor, open());
    }

    @Test
    void bundledPageWithInlinedImageOtherwise() throws Exception {
        // A 404 makes the remote page fail, so the bundled page with its inlined image is
        // expected.
        status = 404;
        String body = waitForBody(browser(open()), "<img");
        assertTrue(body.contains("What's new in this release"), body);
        assertTrue(body.contains("src=\"data:image/jpeg;base64,/9j/"), body);
    }

    @Test
    void themeChangeRebuildsThePageAndLinksStayOut() throws Exception {
        status = 404;
        WhatsNewBrowser editor = open();
        assertThemeChangeAndLinks(editor, browser(editor), "What's new in this release");
    }
}
