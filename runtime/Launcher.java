import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * Started by run.sh as a source file: runs the framework and its application with the settings
 * given as system properties, then ends the JVM with the application's exit code (EclipseStarter's
 * own main leaves the JVM running once the application has returned).
 */
public class Launcher {

    public static void main(String[] args) throws Exception {
        // The application's result becomes the exit code, and anything but an Integer exits with
        // 1.
        Object result = EclipseStarter.run(args, null);
        System.exit(result instanceof Integer ? (Integer) result : 1);
    }
}
