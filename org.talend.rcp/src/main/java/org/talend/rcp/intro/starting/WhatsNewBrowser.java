/*
 * Shows a "what's new" page in an embedded browser editor. It first fetches the remote page at the
 * WhatsNewURL system property, or at the built-in base when the property is unset, with the theme
 * folder appended. On a non-200 status, a null parse result, or any exception such as a one-second
 * timeout, it uses the bundled copy instead, with that copy's images embedded as base64 data URIs.
 * Custom internationalization elements are then replaced by localized text before the DOM is
 * serialized and given to the browser. A theme change rebuilds the page, and open() activates an
 * editor already open with this ID or opens a new one.
 */
package org.talend.rcp.intro.starting;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.time.Duration;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.intro.impl.model.loader.IntroContentParser;
import org.eclipse.ui.part.EditorPart;
import org.osgi.framework.Bundle;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.ui.html.TalendHtmlModelUtil;
import org.talend.commons.ui.runtime.ITalendThemeService;
import org.talend.core.runtime.util.BrowserUtils;
import org.talend.rcp.Activator;
import org.talend.rcp.i18n.Messages;
import org.talend.themes.core.elements.interfaces.ITalendThemeChangeListener;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WhatsNewBrowser extends EditorPart implements ITalendThemeChangeListener {

    public static final String ID = "org.talend.rcp.intro.starting.WhatsNewBrowser"; //$NON-NLS-1$

    /**
     * Null when the platform has no browser support, which is why it is checked before use.
     */
    protected Browser browser;

    private Bundle bundle = Activator.getDefault().getBundle();

    private Image currentImage;

    private static Logger log = Logger.getLogger(WhatsNewBrowser.class);

    @Override
    public void onThemeChanging(final String newThemeId, final String oldThemeId) {
        if (browser != null) {
            browser.setText(getHtmlContent());
        }
    }

    private String getHtmlContent() {
        Document dom = null;
        try {
            String urlStr = System.getProperty("WhatsNewURL"); // Alternate URL from system property
            if (urlStr == null || urlStr.isEmpty()) {
                // The theme path is appended by plain concatenation, so a base value set through
                // the property must end with "/". For example, a base ending in "news/" becomes
                // "news/whatsnewpage_dark/whatsnew_page.html".
                urlStr = "https://updates.example/Studio/8/updates/news/";
            }
            urlStr += getThemePath("whatsnewpage_%s/whatsnew_page.html");

            // Both the connect timeout and the request timeout are one second. Redirect.NORMAL
            // follows redirects except those from HTTPS to HTTP.
            HttpClient client = HttpClient
                    .newBuilder()
                    .followRedirects(HttpClient.Redirect.NORMAL)
                    .connectTimeout(Duration.ofSeconds(1))
                    .build();

            HttpRequest request = HttpRequest.newBuilder()
                    .uri(URI.create(urlStr))
                    .timeout(Duration.ofSeconds(1))
                    .GET()
                    .build();

            // The response body is not used: the status only checks that the page is reachable,
            // and IntroContentParser then reads urlStr itself.
            HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());

            if (response.statusCode() == 200) {
                dom = new IntroContentParser(urlStr).getDocument();
                if (dom == null) {
                    dom = getLocalDom();
                }
            } else {
                dom = getLocalDom();
            }
        } catch (Exception e) {
            // Covers timeouts, malformed URLs, I/O errors and interrupts alike; every one of them
            // falls back to the bundled page.
            dom = getLocalDom();
        }

        if (dom == null) {
            // Both the remote and the local page failed, so the browser is given an empty page.
            return "";
        }

        // Runs on both the remote and the local DOM.
        resolveInternationalization(dom);

        return IntroContentParser.convertToString(dom);
    }

    /**
     * Reads the bundled page from resources/whatsnewpage_<theme>. If the entry cannot be turned
     * into a local file URL, it logs the error and returns null.
     */
    private Document getLocalDom() {
        URL url = bundle.getEntry(getThemePath("resources/whatsnewpage_%s/whatsnew_page.html"));
        String result;
        try {
            result = new File(FileLocator.toFileURL(url).getFile()).getCanonicalFile().toURI().toString();
        } catch (IOException e) {
            log.error("Can't find local what's new content", e);
            return null;
        }

        Document dom = new IntroContentParser(result).getDocument();
        // Embed local images as data URIs
        resolveImagesToDataUris(dom, url);
        return dom;
    }

    /**
     * Each <internationalization id="X"> element is replaced by a text node holding
     * Messages.getString("X"). The live NodeList is first copied to an array, because each
     * replacement removes an element from that list and would otherwise make the loop skip
     * entries.
     */
    private void resolveInternationalization(final Document dom) {
        NodeList internationals = dom.getElementsByTagNameNS("*", "internationalization");
        Node[] nodes = TalendHtmlModelUtil.getArray(internationals);

        for (Node node : nodes) {
            Element internationalElement = (Element) node;
            internationalElement.getParentNode().replaceChild(
                    dom.createTextNode(Messages.getString(internationalElement.getAttribute("id"))), internationalElement);
        }
    }

    /**
     * Rewrites each img src against the bundle folder plus resources/whatsnewpage_<theme>, using
     * getHtmlImageFileName on the resolved file URI.
     */
    private void resolveImagePath(final Document dom) throws IOException {
        File bundleFile = FileLocator.getBundleFileLocation(bundle).orElse(null);
        Path basePath = bundleFile.getCanonicalFile().toPath().resolve(getThemePath("resources/whatsnewpage_%s"));

        NodeList elements = dom.getElementsByTagNameNS("*", "img");
        for (int i = 0; i < elements.getLength(); i++) {
            Element element = (Element) elements.item(i);
            String path = TalendHtmlModelUtil.getHtmlImageFileName(basePath.resolve(element.getAttribute("src")).toUri().toString());
            element.setAttribute("src", path);
        }
    }

    /**
     * Resolves each non-empty img src against the canonical URI of the HTML file. For example,
     * "img/a.jpg" beside …/whatsnewpage_light/whatsnew_page.html maps to
     * …/whatsnewpage_light/img/a.jpg. When that file exists, its bytes are inlined as a base64
     * data URI, so the page needs no file path once it is passed as text. A missing file leaves
     * src as it is, and an error on one image is handled without stopping the others.
     */
    private void resolveImagesToDataUris(final Document dom, final URL htmlUrl) {
        NodeList imgs = dom.getElementsByTagName("img");
        for (int i = 0; i < imgs.getLength(); i++) {
            Element img = (Element) imgs.item(i);
            String src = img.getAttribute("src");
            if (src != null && !src.isEmpty()) {
                try {
                    URI htmlUri = new File(FileLocator.toFileURL(htmlUrl).getFile()).getCanonicalFile().toURI();
                    URI imgUri = htmlUri.resolve(src);
                    File imgFile = new File(imgUri);
                    if (imgFile.exists()) {
                        byte[] bytes = java.nio.file.Files.readAllBytes(imgFile.toPath());
                        String base64 = java.util.Base64.getEncoder().encodeToString(bytes);
                        img.setAttribute("src", "data:image/jpeg;base64," + base64);
                    }
                } catch (Exception e) {
                    ExceptionHandler.process(e);
                }
            }
        }
    }

    /**
     * Fills %s with "dark" or "light", reading the theme on every call so that a reload follows
     * theme changes.
     */
    private String getThemePath(final String pathExp) {
        return String.format(pathExp,
                ITalendThemeService.get().isDarkModeTheme() ? "dark" : "light");
    }

    /**
     * Left empty: the page is reloaded only on theme changes.
     */
    @Override
    public void onConnectionColorModeChanging() {
    }

    @Override
    public void doSave(final IProgressMonitor monitor) {
        // Nothing to save.
    }

    @Override
    public void doSaveAs() {
        // Not used.
    }

    @Override
    public void init(final IEditorSite site, final IEditorInput input) throws PartInitException {
        setSite(site);
        setInput(input);
        setPartName(input.getName());
        // The title image created here is owned by this editor and released in dispose.
        currentImage = input.getImageDescriptor().createImage();
        setTitleImage(currentImage);
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public boolean isSaveAsAllowed() {
        return false;
    }

    @Override
    public void createPartControl(final Composite parent) {
        if (!BrowserUtils.isSupportBrowser().value) {
            return;
        }

        browser = new Browser(parent, SWT.NONE);

        // The content is loaded, with a network attempt first, synchronously while the control is
        // being created.
        browser.setText(getHtmlContent());

        // Open links in native browser
        browser.addLocationListener(LocationListener.changingAdapter(e -> {
            // Navigation away from the current page
            if (!e.location.equals(browser.getUrl())) {
                // Navigation to any other location is opened by the system's program for it and
                // cancelled inside the embedded browser.
                Program.launch(e.location);
                e.doit = false;
            }
        }));
    }

    @Override
    public void dispose() {
        if (currentImage != null) {
            // Frees the title image from init before the superclass disposes the part.
            currentImage.dispose();
        }
        super.dispose();
    }

    @Override
    public void setFocus() {
        if (browser != null) {
            browser.setFocus();
        }
    }

    public static void open() {
        if (!BrowserUtils.isSupportBrowser().value) {
            return;
        }

        // The first editor with this ID on the active page is activated and restored if needed;
        // otherwise a new editor opens with a fresh input, and any failure goes to
        // ExceptionHandler.
        IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        for (IEditorReference editorRef : activePage.getEditorReferences()) {
          if (WhatsNewBrowser.ID.equals(editorRef.getId())) {
              activePage.activate(editorRef.getPart(true));
              return;
          }
        }
        try {
            activePage.openEditor(new WhatsNewEditorInput(), WhatsNewBrowser.ID, true, IWorkbenchPage.MATCH_IGNORE_SIZE);
        } catch (Exception e) {
            ExceptionHandler.process(e);
        }
    }

}
