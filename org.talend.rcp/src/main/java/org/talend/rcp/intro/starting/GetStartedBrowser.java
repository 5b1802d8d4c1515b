/*
 * Shows a "get started" page in an embedded SWT browser hosted as a workbench editor. The page is
 * an HTML file bundled with this plug-in, taken from a dark or light folder that matches the
 * current theme. Its relative image references are rewritten against the bundle's location on
 * disk, and the DOM is then serialized and given to the browser as text. The page can call two
 * JavaScript functions: one returns the tutorial videos of another bundle as JSON, and the other
 * asks the tutorials service to open one of them. A theme change rebuilds the page, and the static
 * open method either activates an editor already open with this ID or opens a new one.
 */
package org.talend.rcp.intro.starting;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.ProgressAdapter;
import org.eclipse.swt.browser.ProgressEvent;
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
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.ui.html.TalendHtmlModelUtil;
import org.talend.commons.ui.runtime.ITalendThemeService;
import org.talend.core.GlobalServiceRegister;
import org.talend.core.runtime.util.BrowserUtils;
import org.talend.core.service.ITutorialsService;
import org.talend.rcp.Activator;
import org.talend.themes.core.elements.interfaces.ITalendThemeChangeListener;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetStartedBrowser extends EditorPart implements ITalendThemeChangeListener {

    /**
     * Used by open() both to find an instance that is already open and to open a new one.
     */
    public static final String ID = "org.talend.rcp.intro.starting.GetStartedBrowser"; //$NON-NLS-1$

    /**
     * Symbolic name of the bundle whose resources folder holds the tutorial videos that
     * getTutorialVideos lists.
     */
    private static final String TUTORIALS_BUNDLE_ID = "org.talend.designer.tutorials";

    /**
     * Null until createPartControl runs, and it stays null when the platform has no browser
     * support, which is why onThemeChanging and setFocus check for null.
     */
    protected Browser browser;

    /**
     * This plug-in's bundle, which holds the get-started HTML and its images.
     */
    private Bundle bundle = Activator.getDefault().getBundle();

    /**
     * Created in init from the input's descriptor; this editor owns it and releases it in dispose.
     */
    private Image currentImage;

    /**
     * Titles are paired by position with the .mp4 files in sorted path order, so the first video
     * by path gets the first title, the second gets the second, and so on.
     */
    private static final String[] videoTitles = new String[] {
        "Create a job / Add input",
        "Create a Job flow",
        "Mapping",
        "Run job"
    };

    private static Logger log = Logger.getLogger(GetStartedBrowser.class);

    @Override
    public void onThemeChanging(final String newThemeId, final String oldThemeId) {
        // The whole page is rebuilt because getThemePath reads the theme on every call, so the
        // reload picks up the new dark or light folder.
        if (browser != null) {
            browser.setText(getHtmlContent());
        }
    }

    /**
     * Looks up the page entry in the bundle, turns it into a canonical local file URI, parses it,
     * rewrites the image paths and serializes the DOM. Any failure is logged and an empty string
     * is returned, which leaves the browser blank.
     */
    private String getHtmlContent() {
        try {
            URL url = bundle.getEntry(getThemePath("content/getstartedpage_%s/get_started_page.html"));
            // FileLocator.toFileURL gives a local file URL for a bundle entry so that the parser
            // can read it as a plain file.
            String result = new File(FileLocator.toFileURL(url).getFile()).getCanonicalFile().toURI().toString();

            Document dom = new IntroContentParser(result).getDocument();

            // The markup is passed to the browser as text, so relative image paths must be made
            // absolute before serializing or they would lose their folder.
            resolveImagePath(dom);

            return IntroContentParser.convertToString(dom);

        } catch (IOException e) {
            log.error("Can't find what's new content", e);
        } catch (Exception e) {
            log.error("Cant't get what's new content", e);
        }

        return "";
    }

    /**
     * The base path is the bundle's folder on disk plus the theme folder. For example, src
     * "images/a.png" in the dark theme resolves to
     * <bundle>/content/getstartedpage_dark/images/a.png as a file URI before it goes to
     * getHtmlImageFileName. The "*" namespace matches elements in any namespace.
     */
    private void resolveImagePath(final Document dom) throws IOException {
        File bundleFile = FileLocator.getBundleFileLocation(bundle).orElse(null);
        Path basePath = bundleFile.getCanonicalFile().toPath().resolve(getThemePath("content/getstartedpage_%s"));

        // Inner Images
        NodeList elements = dom.getElementsByTagNameNS("*", "img");
        for (int i = 0; i < elements.getLength(); i++) {
            Element element = (Element) elements.item(i);
            String path = TalendHtmlModelUtil.getHtmlImageFileName(basePath.resolve(element.getAttribute("src")).toUri().toString());
            element.setAttribute("src", path);
        }

        // Images referenced through the 'data-img-base' attribute
        NodeList all = dom.getElementsByTagNameNS("*", "*");
        for (int i = 0; i < all.getLength(); i++) {
            Element element = (Element) all.item(i);
            if (element.hasAttribute("data-img-base")) {
                String base = element.getAttribute("data-img-base");
                String resolved = TalendHtmlModelUtil.getHtmlImageFileName(basePath.resolve(base).toUri().toString());
                element.setAttribute("data-img-base", resolved);
            }
        }
    }

    /**
     * Fills %s with "dark" or "light". For example, "content/getstartedpage_%s" becomes
     * "content/getstartedpage_light" when the theme is not dark.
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
        // Part name and title image both come from the input; the image created here is disposed
        // in dispose.
        setSite(site);
        setInput(input);
        setPartName(input.getName());
        currentImage = input.getImageDescriptor().createImage();
        setTitleImage(currentImage);
    }

    @Override
    public boolean isDirty() {
        // There is nothing to edit, so the part is never dirty and the workbench never asks to
        // save it.
        return false;
    }

    @Override
    public boolean isSaveAsAllowed() {
        return false;
    }

    @Override
    public void createPartControl(final Composite parent) {
        // Without browser support no control is created at all and browser stays null.
        if (!BrowserUtils.isSupportBrowser().value) {
            return;
        }

        browser = new Browser(parent, SWT.NONE);

        // Register the BrowserFunctions now and once more when the page has finished loading.
        registerFunctions();
        browser.addProgressListener(new ProgressAdapter() {
            @Override
            public void completed(ProgressEvent event) {
                // The listener removes itself first, so later loads such as theme reloads do not
                // register the functions a third time.
                browser.removeProgressListener(this);
                registerFunctions();
            }
        });

        // The content is set only after the functions and the progress listener are in place, so
        // the first load reaches the completed callback.
        browser.setText(getHtmlContent());

        // Open links in native browser
        browser.addLocationListener(LocationListener.changingAdapter(e -> {
            // Navigation away from the current page
            if (!e.location.equals(browser.getUrl())) {
                // Any navigation to a location other than the current page is handed to the
                // system's program for that location, and doit = false cancels it inside the
                // embedded browser.
                Program.launch(e.location);
                e.doit = false;
            }
        }));
    }

    /**
     * Each call creates new BrowserFunction objects bound to the current browser.
     */
    private void registerFunctions() {
        // From Javascript, call 'getTutorialVideos' to retrieve a JSON array of objects.
        // The entries correspond to the .mp4 videos in the tutorial bundle's 'resources' directory, sorted by path:
        // * The 'url' is the video file location
        // * The 'title' is the corresponding title as defined in the 'videoTitles' field
        new BrowserFunction(browser, "getTutorialVideos") {

            @Override
            public Object function(Object[] arguments) {
                // If the direct lookup returns null, every installed bundle is scanned for the
                // symbolic name, and the first match is used.
                BundleContext ctx = FrameworkUtil.getBundle(GetStartedBrowser.class).getBundleContext();
                Bundle tutorialsBundle = ctx.getBundle(TUTORIALS_BUNDLE_ID);
                if (tutorialsBundle == null) {
                    for (Bundle b : ctx.getBundles()) {
                        if (TUTORIALS_BUNDLE_ID
                              .equals(b.getSymbolicName())) {
                            tutorialsBundle = b;
                            break;
                        }
                    }
                }

                if (tutorialsBundle == null) {
                    log.log(Level.WARN, "Could not get tutorials bundle");
                    // JavaScript receives null when the tutorials bundle is not installed, and
                    // also when the bundle has no resources entries.
                    return null;
                }

                // With recurse set to false, only files directly inside resources are returned,
                // and only names that contain a dot.
                Enumeration<URL> entries = tutorialsBundle.findEntries("resources", "*.*", false);
                if (entries == null) {
                    return null;
                }

                // Sort entries by path
                List<URL> sortedEntries = Collections.list(entries);
                // The sort is a plain string comparison of paths. For example, "resources/10.mp4"
                // sorts before "resources/2.mp4", and this order decides which title each video
                // gets.
                sortedEntries.sort((url1, url2) -> url1.getPath().compareTo(url2.getPath()));

                List<Map<String, String>> result = new ArrayList<>();
                // i counts only .mp4 entries and still increases when toFileURL fails, so a failed
                // video drops its own title instead of shifting the titles of the videos after it.
                int i = 0;
                for (URL url : sortedEntries) {
                    String path = url.getPath();
                    if (path.endsWith(".mp4")) {
                        try {
                            Map<String, String> map = new HashMap<>();
                            // The url value is the local file URL from FileLocator.toFileURL, not
                            // the bundle-internal URL.
                            map.put("url", FileLocator.toFileURL(url).toString());
                            map.put("title", videoTitles[i]);
                            result.add(map);
                        } catch (IOException e) {
                            ExceptionHandler.process(e);
                        }
                        i++;
                    }
                }

                try {
                    ObjectMapper objMapper = new ObjectMapper();
                    objMapper.configure(SerializationFeature.INDENT_OUTPUT, false);
                    // The output is a compact JSON array such as
                    // [{"url":"file:/…/a.mp4","title":"Mapping"}]; the key order inside each
                    // object is not fixed because of HashMap. If serialization fails, an empty
                    // string is returned.
                    return objMapper.writeValueAsString(result);
                } catch (JsonProcessingException e) {
                    ExceptionHandler.process(e);
                }

                return "";
            }
        };

        // From Javascript, call 'openTutorialVideo' with the video the user clicked on;
        // the Java code then opens the tutorials dialog through the ITutorialsService.
        new BrowserFunction(browser, "openTutorialVideo") {

            @Override
            public Object function(Object[] arguments) {
                // The first argument from JavaScript is cast to String and passed unchanged as the
                // index; JavaScript gets null back in every case.
                String index = (String) arguments[0];
                ITutorialsService service = (ITutorialsService) GlobalServiceRegister.getDefault().getService(ITutorialsService.class);
                if (service == null) {
                    log.log(Level.WARN, "Could not get ITutorialsService");
                    return null;
                } else {
                    service.openTutorialsDialog(index);
                }
                return null;
            }
        };

    }

    @Override
    public void dispose() {
        // Frees the title image created in init before the superclass disposes the part.
        if (currentImage != null) {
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

        // Editors on the active page are scanned by ID, and the first match is activated;
        // getPart(true) restores that part if it has not been created yet. Only when there is no
        // match is a new editor opened with a fresh input, and any failure goes to
        // ExceptionHandler.
        IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        for (IEditorReference editorRef : activePage.getEditorReferences()) {
          if (GetStartedBrowser.ID.equals(editorRef.getId())) {
              activePage.activate(editorRef.getPart(true));
              return;
          }
        }
        try {
            activePage.openEditor(new GetStartedEditorInput(), GetStartedBrowser.ID, true, IWorkbenchPage.MATCH_IGNORE_SIZE);
        } catch (Exception e) {
            ExceptionHandler.process(e);
        }
    }

}
