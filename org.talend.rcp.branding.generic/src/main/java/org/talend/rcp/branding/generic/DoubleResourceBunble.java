package org.talend.rcp.branding.generic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Reads keys from a customer bundle and falls back to a default bundle. The fallback works by
 * adding marked candidate locales to the normal lookup chain.
 */
public class DoubleResourceBunble {

	static class DoubleResourceControl extends ResourceBundle.Control {

		private static final String VARIANT_FOR_DEFAULT_RESOURCE = "variant.for.default.resource"; //$NON-NLS-1$

		private String defaultBaseName;

		DoubleResourceControl(String defaultBaseName) {
			this.defaultBaseName = defaultBaseName;
		}

		@Override
		public List<Locale> getCandidateLocales(String baseName, Locale locale) {
			List<Locale> result = new ArrayList<Locale>();
			// The default candidates are appended after all normal ones. For en_US the order is
			// customer_en_US, customer_en, customer, default_en_US, default_en, default. Customer
			// values therefore win.
			List<Locale> candidateLocales = super.getCandidateLocales(baseName, locale);
			result.addAll(candidateLocales);
			// add candidate for default resource, which has variant "variant.for.default.resource"
			for (Locale candidate : candidateLocales) {
				result.add(new Locale(candidate.getLanguage(), candidate.getCountry(),
						VARIANT_FOR_DEFAULT_RESOURCE));
			}
			return result;
		}

		@Override
		public String toBundleName(String baseName, Locale locale) {
			String newBaseName = baseName;
			Locale newLocale = locale;
			// check the variant, if yes that means we need default resource, replace the base name
			if (VARIANT_FOR_DEFAULT_RESOURCE.equals(locale.getVariant())) {
				newBaseName = defaultBaseName;
				// remove the variant
				newLocale = new Locale(locale.getLanguage(), locale.getCountry());
			}
			return super.toBundleName(newBaseName, newLocale);
		}
	}

	ResourceBundle res;

	/**
	 * This is constructor need two parameter, one is the base name for default resource, the other is the base name
	 * for customer values. If some value is not existed in customer resource, will search it in default resource.
	 * 
	 * @param defaultBasename
	 * @param basename
	 */
	public DoubleResourceBunble(String defaultBasename, String basename) {
		// If no candidate bundle exists at all, getBundle throws MissingResourceException.
		res = ResourceBundle.getBundle(basename, new DoubleResourceControl(defaultBasename));
	}

	public String getValue(String key) {
		try{
			return res.getString(key);
		}catch (MissingResourceException e) {
			// A missing key yields null rather than an exception. Callers treat null as absent.
			return null;
		}
	}

	public Set<String> keySet() {
		return res.keySet();
	}
}
