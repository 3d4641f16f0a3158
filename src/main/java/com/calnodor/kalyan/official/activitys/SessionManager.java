/*
 * Keeps the signed-in user's token, the chosen language, contact and download links, and the last
 * version code in a private SharedPreferences file named "UserSession". Each save goes through the
 * one editor made in the constructor and ends with apply(). apply() updates the in-memory values
 * at once and writes to disk in the background. Each getter has a default, and a null token is how
 * callers tell that no one is signed in. Callers make a new instance each time they need one, and
 * every instance reads the same file.
 */
package com.calnodor.kalyan.official.activitys;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    SharedPreferences prefs;
    /**
     * Made once and reused by every save method.
     */
    SharedPreferences.Editor editor;

    private static final String PREF_NAME = "UserSession";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_LANG = "lang";
    private static final String KEY_WHATSAPP = "whatsapp_number";
    private static final String KEY_TELEGRAM_LINK = "telegram_link";
    private static final String KEY_DOWNLOAD_LINK = "download_link";
    private static final String KEY_NEW_VERSION_LINK = "new_version_link";
    private static final String KEY_VERSION_CODE = "version_code";

    public SessionManager(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void saveToken(String token) {
        editor.putString(KEY_TOKEN, token);
        editor.apply();
    }

    public String getToken() {
        // Returns null when no token has been saved; SignupActivity treats any non-null value as
        // signed in.
        return prefs.getString(KEY_TOKEN, null);
    }

    public void saveLanguage(String lang) {
        editor.putString(KEY_LANG, lang);
        editor.apply();
    }

    public String getLanguage() {
        return prefs.getString(KEY_LANG, "en");
    }

    public void saveWhatsapp(String num) {
        editor.putString(KEY_WHATSAPP, num);
        editor.apply();
    }

    public String getWhatsapp() {
        return prefs.getString(KEY_WHATSAPP, "+910000000000");
    }

    public void saveTelegramLink(String link) {
        editor.putString(KEY_TELEGRAM_LINK, link);
        editor.apply();
    }

    public String getTelegramLink() {
        return prefs.getString(KEY_TELEGRAM_LINK, "https://t.me/+EXAMPLEGROUP");
    }

    public void saveDownloadLink(String link) {
        editor.putString(KEY_DOWNLOAD_LINK, link);
        editor.apply();
    }

    public String getDownloadLink() {
        return prefs.getString(KEY_DOWNLOAD_LINK, "http://app-download.example/app.apk");
    }

    public void saveNewVersionLink(String link) {
        editor.putString(KEY_NEW_VERSION_LINK, link);
        editor.apply();
    }

    public String getNewVersionLink() {
        return prefs.getString(KEY_NEW_VERSION_LINK, "http://app-download.example/app.apk");
    }

    public void saveLastVersionCode(int code) {
        editor.putInt(KEY_VERSION_CODE, code);
        editor.apply();
    }

    public int getLastVersionCode() {
        // Returns 0 when no version code has been saved yet.
        return prefs.getInt(KEY_VERSION_CODE, 0);
    }

    /**
     * Removes only the token, so the language and link values survive; clearSession below removes
     * every key, the language included.
     */
    public void logout() {
        editor.remove(KEY_TOKEN);
        editor.apply();
    }
    public void clearSession() {
        editor.clear();
        editor.apply();
    }
}
