/*
 * Holds product data that is fixed at construction and returns it through the Eclipse IProduct
 * interface. The properties map is kept by reference, so changes the caller makes to it later show
 * up in getProperty.
 */
package org.talend.rcp.branding.generic.product;

import java.util.HashMap;

import org.eclipse.core.runtime.IProduct;
import org.osgi.framework.Bundle;

public class GenericProduct implements IProduct {

	String name;

	String discription;

	String prodId;

	String appId;

	/**
	 * A raw map; getProperty casts each value to String, so values must be Strings or null.
	 */
	HashMap properites;

	Bundle bundle;

	public GenericProduct(String name, String discription, String prodId, String appId, HashMap properites,
			Bundle bundle) {
		this.name = name;
		this.discription = discription;
		this.prodId = prodId;
		this.appId = appId;
		this.properites = properites;
		this.bundle = bundle;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IProduct#getApplication()
	 */
	public String getApplication() {
		return appId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IProduct#getName()
	 */
	public String getName() {
		return name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IProduct#getDescription()
	 */
	public String getDescription() {
		return discription;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IProduct#getId()
	 */
	public String getId() {
		return prodId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IProduct#getProperty(java.lang.String)
	 */
	public String getProperty(String key) {
		// Returns null for a key that is not in the map.
		return (String) properites.get(key);
	}

	public Bundle getDefiningBundle(){
		return bundle;
	}
}
