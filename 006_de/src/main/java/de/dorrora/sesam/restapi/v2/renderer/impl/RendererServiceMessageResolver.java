/*
 * Resolves translated messages for Rythm templates from one resource bundle per template, with
 * fallbacks. Bundles are loaded from a directory into a map keyed by base name, and one lock
 * guards that map for loading, unloading and lookup. getMessage takes the bundle name from the
 * file base name of the template's resource key and formats the bundle entry with the arguments.
 * If that yields nothing, it tries the global I18n messages and then formats the key itself. A
 * bundle must be loaded under the template's base name before its entries are used.
 */
package de.dorrora.sesam.restapi.v2.renderer.impl;

import de.dorrora.sesam.common.text.I18n;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.rythmengine.extension.II18nMessageResolver;
import org.rythmengine.internal.compiler.TemplateClass;
import org.rythmengine.resource.ITemplateResource;
import org.rythmengine.template.ITemplate;

/**
 * A message resolver with support for multiple resource bundles, each named after the base name of the template
 * resource key.
 */
public final class RendererServiceMessageResolver implements II18nMessageResolver {
	private final Map<String, ResourceBundle> bundles;
	private final ReentrantLock lock;

	public RendererServiceMessageResolver() {
		bundles = new HashMap<>();
		lock = new ReentrantLock();
	}

	public final void loadResourceBundle(final String root, final String baseName, final Locale locale) {
		assert root != null;
		assert baseName != null;

		lock.lock();
		try {
			// A base name that is already loaded is kept as it is, so a later call with another
			// root or locale has no effect until unloadResourceBundle removes it.
			if (bundles.containsKey(baseName)) {
				return;
			}

			final File rootFile = new File(root);
			try {
				final java.net.URL[] urls = new java.net.URL[]{rootFile.toURI().toURL()};
				@SuppressWarnings("resource")
				final ClassLoader urlClassLoader = new URLClassLoader(urls);
				Locale localeToUse = locale;
				if (localeToUse != null && "en".equalsIgnoreCase(localeToUse.getLanguage()) &&
						StringUtils.isBlank(localeToUse.getCountry()) && StringUtils.isBlank(localeToUse.getScript()) &&
						StringUtils.isBlank(localeToUse.getVariant()) && !localeToUse.equals(Locale.getDefault())) {
					// Use the root locale so the lookup does not fall back to the bundle of the default locale
					localeToUse = Locale.forLanguageTag("");
				}
				// A null locale means the JVM default locale. getBundle throws when no bundle
				// exists, and the catch below swallows that, so the name stays unloaded and
				// getMessage falls back.
				final ResourceBundle bundle = ResourceBundle.getBundle(baseName, localeToUse == null ? Locale.getDefault() : localeToUse, urlClassLoader);
				if (bundle != null) {
					bundles.put(baseName, bundle);
				}
			} catch (final Exception e) {
				// Ignore and continue
			}
		} finally {
			lock.unlock();
		}
	}

	public final void unloadResourceBundle(final String baseName) {
		assert baseName != null;

		lock.lock();
		try {
			bundles.remove(baseName);
		} finally {
			lock.unlock();
		}
	}

	@Override
	public String getMessage(final ITemplate template, final String key, final Object... args) {
		String message = null;

		if (template != null) {
			TemplateClass templateClass = template.__getTemplateClass(false);
			if (templateClass != null) {
				ITemplateResource templateResource = templateClass.getTemplateResource();
				if (templateResource != null) {
					final Object resourceKeyObject = templateResource.getKey();
					if (resourceKeyObject instanceof String && StringUtils.isNotBlank((String) resourceKeyObject)) {
						// For a key such as "templates/job.html" the bundle name is "job".
						final String bundleName = FilenameUtils.getBaseName((String) resourceKeyObject);
						assert bundleName != null;

						lock.lock();
						try {
							if (bundles.containsKey(bundleName)) {
								final ResourceBundle bundle = bundles.get(bundleName);
								if (bundle != null) {
									try {
										// A missing key throws and is swallowed below, so message
										// stays null; a blank entry is also skipped, and both
										// cases fall through to the global lookup.
										final String m = bundle.getString(key);
										if (StringUtils.isNotBlank(m)) {
											message = MessageFormat.format(m, args);
										}
									} catch (final Exception e) {
										// Ignore the exception and continue
									}
								}
							}
						} finally {
							lock.unlock();
						}
					}
				}
			}
		}

		if (StringUtils.isBlank(message)) {
			// Global resource bundle (I18n singleton)
			final String m = I18n.get(key, (Object[]) args);
			// A result of the form "!key!" is treated as not found.
			if (StringUtils.isNotBlank(m) && ! Strings.CS.equals(m, "!" + key + "!")) {
				message = m;
			}
		}
		// As a last resort the key itself is used as the pattern, so the key "Saved {0}" with the
		// argument 5 gives "Saved 5".
		return StringUtils.isNotBlank(message) ? message : MessageFormat.format(key, args);
	}
}
