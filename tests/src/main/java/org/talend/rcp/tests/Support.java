package org.talend.rcp.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.talend.themes.core.elements.interfaces.ITalendThemeChangeListener;

/**
 * Shared by the tests: system properties set by a test are restored after it; the workbench page and
 * the editors' browsers.
 */
abstract class Support {

    private final Map<String, String> saved = new HashMap<>();

    void set(String key, String value) {
        // putIfAbsent keeps the value from before the first set in a test, so setting a key twice
        // still restores the original; a key that was unset is saved as null.
        saved.putIfAbsent(key, System.getProperty(key));
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    @AfterEach
    void restore() {
        // Goes back through set, which clears a property saved as null. The keys are already
        // present, so putIfAbsent changes nothing during the iteration.
        saved.forEach(this::set);
        // false closes without asking to save, so no dialog blocks the next test.
        page().closeAllEditors(false);
    }

    static IWorkbenchPage page() {
        return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    }

    /** Opens an editor through its open() and returns it; it must be the only one with its id. */
    static IEditorPart open(Runnable open, String id) {
        open.run();
        IEditorReference[] editors = page().findEditors(null, id, IWorkbenchPage.MATCH_ID);
        // With more than one match, editors[0] would be an arbitrary one.
        assertEquals(1, editors.length);
        return editors[0].getEditor(true);
    }

    /** A theme change rebuilds the changed page, and a link leaves it in place. */
    static void assertThemeChangeAndLinks(ITalendThemeChangeListener editor, Browser browser, String text) {
        waitForBody(browser, text);
        // Replacing the body first means the text can only return if the theme change rebuilt the
        // page.
        browser.execute("document.body.innerHTML = 'changed';");
        editor.onThemeChanging("dark", "light");
        assertTrue(waitForBody(browser, text).contains(text));
        browser.execute("window.location.href = 'file:///elsewhere/page.html';");
        // The condition is never met, so the loop runs the full second and the navigation has time
        // to happen; the text must then still be there.
        pump(1000, () -> false);
        assertTrue(body(browser).contains(text));
    }

    static Browser browser(IEditorPart editor) throws ReflectiveOperationException {
        java.lang.reflect.Field field = editor.getClass().getDeclaredField("browser");
        field.setAccessible(true);
        return (Browser) field.get(editor);
    }

    /** Runs the event loop for the given time at most, or until the condition holds. */
    static void pump(long millis, BooleanSupplier done) {
        Display display = Display.getCurrent();
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                // The timer wakes sleep within 50 ms, so the deadline and condition are rechecked
                // even when no events arrive.
                display.timerExec(50, () -> { });
                display.sleep();
            }
        }
    }

    /** The page's body once it holds the given text, or after 20 seconds. */
    static String waitForBody(Browser browser, String text) {
        pump(20000, () -> body(browser).contains(text));
        return body(browser);
    }

    static String body(Browser browser) {
        // Before a document exists this yields ''. String.valueOf turns a null result into "null"
        // instead of throwing.
        return String.valueOf(browser.evaluate("return document.body ? document.body.innerHTML : '';"));
    }
}
