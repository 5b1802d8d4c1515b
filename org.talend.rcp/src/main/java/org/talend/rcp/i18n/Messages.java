package org.talend.rcp.i18n;

import java.util.ResourceBundle;

import org.talend.commons.i18n.MessagesCore;

/**
 * Messages of i18n <br>
 * 
 */
public class Messages extends MessagesCore{

	/**
	 * The one-argument getBundle uses the caller's class loader, so the messages files must be
	 * visible to this class. A missing bundle fails class initialisation.
	 */
	private static final String BUNDLE_NAME = "messages"; //$NON-NLS-1$

	private static final String PLUGIN_ID = "org.talend.rcp";

	/**
	 * Loaded once when the class is initialised, using the base name "messages".
	 */
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Getter for key.
	 * 
	 * @param key
	 * @return the string associate to the key
	 */
	public static String getString(String key) {
		return getString(key, resourceBundle);
	}
	
	/**
	 * Arguments are passed on with the plugin id so the core helper can format the looked-up text.
	 */
	public static String getString(String key, Object... args) {
		return MessagesCore.getString(key, PLUGIN_ID, resourceBundle, args);
	}


}
