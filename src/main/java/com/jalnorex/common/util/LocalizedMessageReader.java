package com.jalnorex.common.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Creates localized message Strings from a set of keys and an associated
 * localized message resource.
 */
public abstract class LocalizedMessageReader {
  private static final String RESOURCE_BUNDLE_SUBDIR = "localization";
  private static final String RESOURCE_BUNDLE_BASE_NAME = "LocalizedMessages";

  protected static ResourceBundle _resourceBundle;

  static {
    // Create the resource bundle
    Locale locale = Locale.getDefault();
    String baseName = RESOURCE_BUNDLE_SUBDIR + "." + RESOURCE_BUNDLE_BASE_NAME;
    // Runs once per class load; the bundle is fixed to the default locale at that moment.
    System.out.println("Configuring LocalizedMessageFactory with country '"
                       + locale.getDisplayCountry()
                       + "' and language '"
                       + locale.getDisplayLanguage()
                       + "' with bundle '" + baseName + "'");
    try {
      _resourceBundle = ResourceBundle.getBundle(baseName, locale);
    } catch (MissingResourceException mre) {
      // A missing bundle is not fatal here; every later lookup throws through checkResourceBundle
      // instead.
      _resourceBundle = null;
      System.out.println(mre.getMessage());
    }
  }

  private final static void checkResourceBundle(String key) {
    // Check to make sure we have a properly initialized resource bundle
    if (_resourceBundle == null) {
      Locale locale = Locale.getDefault();
      String baseName = RESOURCE_BUNDLE_SUBDIR + "." + RESOURCE_BUNDLE_BASE_NAME;
      throw new MissingResourceException("Can't find bundle for base name "
                                         + baseName
                                         + ", locale "
                                         + locale, baseName + "_" + locale,
                                         key);
    }
  }

  /**
   * Doubles each apostrophe so MessageFormat shows it literally: "don't {0}" becomes "don''t {0}".
   * Patterns therefore cannot use quoting to escape braces.
   */
  private static final String fixSingleQuotes(String in) {
    return in.replaceAll("\'", "\'\'");
  }

  private static final String applyArguments(String key,
                                             String message,
                                             Object[] objs) {
    String result;
    if (objs == null) {
      objs = new Object[0];
    }
    // A bar would clash with the separator used by LocalizedMessage.makeString.
    if (message.indexOf('|') >= 0) {
      throw new RuntimeException("Illegal character ('|') found within pattern; key='" +
                                 key + "' and pattern is " +
                                 message);
    }

    // Apply arguments to the resource and return
    message = fixSingleQuotes(message);
    result = MessageFormat.format(message, objs).toString();
    return result;
  }

  /**
   * Translate a localization key into a localized message
   *
   * @param key the localization key
   * @param objs optional array of objects to be inserted into the message.  If this is
   * NULL, then an empty array will be substituted.
   * @exception MissingResourceException indicates a resource was not found for the
   * given key
   */
  public final static String getMessage(String key,
                                        Object[] objs) {
    checkResourceBundle(key);

    // This text is used only as the log message when the key is missing.
    String message = "Key not found in resource: " + key;
    try {
      message = _resourceBundle.getString(key);
    } catch (MissingResourceException mre) {
      // Logging is enabled to be sure this problem is properly reported
      Logger.getLogger(LocalizedMessageReader.class).error (message, mre);
      throw mre;
    }
    return applyArguments(key, message, objs);
  }

  /**
   * Same as getMessage, but a missing key returns the "Key not found" text unformatted instead of
   * throwing. A missing bundle still throws.
   */
  public final static String getMessageUnchecked(String key,
                                                 Object[] objs) {
    checkResourceBundle(key);

    String message = "Key not found in resource: " + key;
    boolean exceptionReported = true;
    try {
      message = _resourceBundle.getString(key);
      exceptionReported = false;
    } catch (MissingResourceException mre) {
      // Logging is enabled to be sure this problem is properly reported
      Logger.getLogger(LocalizedMessageReader.class).error (message, mre);
    }
    if (!exceptionReported) {
      return applyArguments(key, message, objs);
    }
    return message;
  }
}
