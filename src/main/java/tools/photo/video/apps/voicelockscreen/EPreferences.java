/*
 * Wraps one private SharedPreferences file named voice_lock behind a process-wide singleton with
 * typed get and set calls. getInstance builds the instance on its first call from the Context it
 * receives and returns that same instance afterwards. Each setter writes a single key and commits
 * it synchronously.
 */
package tools.photo.video.apps.voicelockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class EPreferences {
    public static final String KEY_PREF_NAME = "voice_lock";
    public static final String KEY_BACKUP_CODE = "backup_code";
    public static final String KEY_LOCK_BG="lockbg";
    public static final String ISSOFTKEY="issoftkey";

    /**
     * Shared by all callers once it has been created.
     */
    static EPreferences pref;
    private SharedPreferences m_csPref = null;

    private EPreferences(Activity activity, String name,
                         int mode) {
        this.m_csPref = activity.getSharedPreferences(name, mode);
    }

    private EPreferences(Context context, String name, int mode) {
        this.m_csPref = context.getSharedPreferences(name, mode);
    }

    /**
     * Any context passed after the first call is ignored, because the cached instance keeps the
     * preferences opened the first time.
     */
    public static EPreferences getInstance(Context context) {
        if (pref == null)
            pref = new EPreferences(context, KEY_PREF_NAME, Context.MODE_PRIVATE);

        return pref;
    }

    /**
     * Removes every key in the file, including the backup PIN and the background setting.
     */
    public void clear() {
        this.m_csPref.edit().clear().commit();
    }

    public boolean getPreferencesBoolean(String key,
                                         boolean defValue) {
        return this.m_csPref.getBoolean(key, defValue);
    }

    public int getPreferencesInt(String key, int defValue) {
        return this.m_csPref.getInt(key, defValue);
    }

    public long getPreferencesLong(String key, long defValue) {
        return this.m_csPref.getLong(key, defValue);
    }

    /**
     * Returns defValue when the key is absent; BackupPinScreen passes the literal "null" here as
     * its no-PIN marker.
     */
    public String getPreferencesStr(String key,
                                    String defValue) {
        return this.m_csPref.getString(key, defValue);
    }

    /**
     * Each setter opens a fresh editor, writes one key and commits before returning. The return
     * value is always 0 and carries no status.
     */
    public int setPreferencesBoolean(String key,
                                           boolean value) {
        SharedPreferences.Editor editor = this.m_csPref.edit();
        editor.putBoolean(key, value);
        editor.commit();
        return 0;
    }

    public int setPreferencesInt(String key, int value) {
        SharedPreferences.Editor editor = this.m_csPref.edit();
        editor.putInt(key, value);
        editor.commit();
        return 0;
    }

    public int setPreferencesLong(String key, long value) {
        SharedPreferences.Editor editor = this.m_csPref.edit();
        editor.putLong(key, value);
        editor.commit();
        return 0;
    }

    public int setPreferencesStr(String key,
                                       String value) {
        SharedPreferences.Editor editor = this.m_csPref.edit();
        editor.putString(key, value);
        editor.commit();
        return 0;
    }

}
