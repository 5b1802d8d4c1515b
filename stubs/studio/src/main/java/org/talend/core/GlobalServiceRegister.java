package org.talend.core;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * Stand-in for the studio's service registry: the highest-ranked OSGi service of a type.
 */
public class GlobalServiceRegister {

    private static final GlobalServiceRegister INSTANCE = new GlobalServiceRegister();

    public static GlobalServiceRegister getDefault() {
        return INSTANCE;
    }

    public Object getService(Class<?> type) {
        BundleContext context = FrameworkUtil.getBundle(GlobalServiceRegister.class).getBundleContext();
        ServiceReference<?> reference = context.getServiceReference(type.getName());
        return reference == null ? null : context.getService(reference);
    }
}
