/*
 * Keeps the blacklist, the repeat mode and the shuffle flag in one private preferences file,
 * reached through a single lazily created instance held by the companion. Callers get that
 * instance from getInstanceFor, which builds it from the first context it is given and returns the
 * same object on every later call. Each setter writes one key through an editor and applies it.
 * addToBlacklist reads the current set, joins the new paths into it and writes the whole set back.
 */
package ml.dcxo.x.obwei.cleanup;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Set;

/**
 * Shared preferences store for the blacklist, the repeat mode and the shuffle state.
 */
public final class SettingsStore {

    /**
     * The only companion object; every access to the shared instance goes through it.
     */
    public static final Companion companion = new Companion(null);

    private SharedPreferences preferences;

    /**
     * Null until getInstanceFor first runs, and written only through the companion's setInstance.
     */
    private static SettingsStore instance;

    public SettingsStore(Context context) {
        // Private mode, so only this app reads these preferences.
        preferences = context.getSharedPreferences("X_OBWEI_SETTINGS_X", Context.MODE_PRIVATE);
    }

    /**
     * Returns the blacklisted file paths; entries containing % are LIKE patterns.
     */
    public final Set<String> getBlacklist() {
        // With no stored value, the empty set is returned instead of null.
        return preferences.getStringSet("X_BLACKLIST_KEY_X", SetsKt.emptySet());
    }

    public final int getRepeatMode() {
        // 0 is returned when no repeat mode has been stored.
        return preferences.getInt("X_REPEAT_KEY_X", 0);
    }

    public final boolean isShuffle() {
        return preferences.getBoolean("X_SHUFFLE_KEY_X", false);
    }

    public final void setBlacklist(Set<String> value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet("X_BLACKLIST_KEY_X", value);
        // apply writes to disk in the background, but later reads through the same preferences see
        // the new value at once.
        editor.apply();
    }

    public final void setRepeatMode(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("X_REPEAT_KEY_X", value);
        editor.apply();
    }

    public final void setShuffle(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("X_SHUFFLE_KEY_X", value);
        editor.apply();
    }

    public final void addToBlacklist(List<String> paths) {

        Set<String> blacklist = this.getBlacklist();

        // A new set is built as the union of the stored entries and the given paths, so duplicates
        // collapse and the stored set is not changed in place; for example, {a} plus [a, b] stores
        // {a, b}.
        this.setBlacklist(SetsKt.plus(
                blacklist,
                paths
        ));

    }

    public static final class Companion {

        public final SettingsStore getInstance() {
            return SettingsStore.instance;
        }

        public final void setInstance(SettingsStore value) {
            SettingsStore.instance = value;
        }

        /**
         * On the first call a null context throws a NullPointerException; once an instance exists,
         * any context, even null, is ignored and the existing store is returned.
         */
        public final SettingsStore getInstanceFor(Context context) {
            if (this.getInstance() == null) {
                if (context == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                this.setInstance(new SettingsStore(context));
            }

            // The field is read again and checked before it is returned.
            SettingsStore store = this.getInstance();
            if (store == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            return store;
        }

        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
