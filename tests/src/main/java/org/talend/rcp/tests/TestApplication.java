/*
 * Runs the branding tests inside a real workbench and returns an exit code based on their results.
 * Application.run blocks while the workbench runs, and the overridden postStartup queues the whole
 * JUnit run on the UI thread. When the tests end, that queued code closes the workbench, which
 * makes run return. Only then does start read the collected summary, print it, and choose the
 * code.
 */
package org.talend.rcp.tests;

import static org.junit.platform.engine.discovery.DiscoverySelectors.selectClass;

import java.io.PrintWriter;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.engine.JupiterTestEngine;
import org.junit.platform.launcher.core.LauncherConfig;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;
import org.junit.platform.launcher.listeners.SummaryGeneratingListener;
import org.junit.platform.launcher.listeners.TestExecutionSummary;
import org.talend.studio.application.Application;

/**
 * Starts the studio's workbench, runs the tests in it once it is up, prints "N passed, N failed" and
 * closes it.
 */
public class TestApplication implements IApplication {

    @Override
    public Object start(IApplicationContext context) {
        // Collects the results while the tests run; its summary is read only after the workbench
        // has closed.
        SummaryGeneratingListener listener = new SummaryGeneratingListener();
        Application.run(new Application.Advisor() {

            // Overriding without calling super means Get Started and What's New are not opened at
            // startup. The tests open them when they need them.
            @Override
            public void postStartup() {
                // asyncExec queues the run to the UI thread after startup, so the tests can call
                // SWT directly and pump the event loop themselves.
                Display.getCurrent().asyncExec(() -> {
                    // Turning off automatic engine registration and adding only the Jupiter engine
                    // makes exactly these five classes run.
                    LauncherFactory
                            .create(LauncherConfig.builder().enableTestEngineAutoRegistration(false)
                                    .addTestEngines(new JupiterTestEngine()).build())
                            .execute(LauncherDiscoveryRequestBuilder.request()
                                    .selectors(selectClass(ProductTest.class), selectClass(GenericBrandingTest.class),
                                            selectClass(JasperBrandingTest.class), selectClass(GetStartedTest.class),
                                            selectClass(WhatsNewTest.class))
                                    .build(), listener);
                    // Closing the workbench ends Application.run, so start goes on to the summary.
                    PlatformUI.getWorkbench().close();
                });
            }
        });
        TestExecutionSummary summary = listener.getSummary();
        // Prints each failure with at most 30 stack trace lines.
        summary.printFailuresTo(new PrintWriter(System.out, true), 30);
        long failed = summary.getTotalFailureCount();
        System.out.println(summary.getTestsSucceededCount() + " passed, " + failed + " failed");
        // A run with no passing test also fails: 0 passed and 0 failed gives 1, not EXIT_OK.
        // Launcher passes an Integer result on as the JVM's exit code.
        return failed == 0 && summary.getTestsSucceededCount() > 0 ? EXIT_OK : Integer.valueOf(1);
    }

    @Override
    public void stop() {
        // The run ends with the workbench.
    }
}
