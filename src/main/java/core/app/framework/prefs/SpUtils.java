package core.app.framework.prefs;

import app.core.framework.storage.SharedPrefHelper;

/**
 * The preferences under the name the home and web pages call.
 */
public class SpUtils extends SharedPrefHelper {
}
