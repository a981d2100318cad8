package lib.app.framework.prefs;

import app.core.framework.storage.SharedPrefHelper;

/**
 * The preferences under the name the splash and account code call.
 */
public class PrefsHelper extends SharedPrefHelper {
}
