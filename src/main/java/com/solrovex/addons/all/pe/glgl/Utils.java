/*
 * Static helpers: a check for the Play services package, a 300 ms linear fade of menu icons, and
 * paired tables of sort and category names. Each display-name array lines up index by index with
 * its key array, so getSortNames()[i] names getSort()[i]. The getters return the shared arrays
 * themselves, so writing into one changes it for every caller.
 */
package com.solrovex.addons.all.pe.glgl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class Utils {
    private static final String[] SORT_NAMES = {"Newest", "Most downloaded"};
    private static final String[] SORT = {"date", "downloads"};
    private static final String[] CAT_NAMES = {"All", "Maps", "Mods", "Skins", "Textures"};
    private static final String[] CAT = {"all", "maps", "mods", "skins", "textures"};

    /**
     * True when the Play services package is installed.
     */
    public static boolean checkGooglePlayServiceAvailability(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed; flag
            // 0 asks for no extra details.
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showMenuIcons(ImageView... icons) {
        fade(1f, icons);
    }

    public static void hideMenuIcons(ImageView... icons) {
        fade(0f, icons);
    }

    private static void fade(float alpha, ImageView... icons) {
        for (ImageView icon : icons) {
            // A new alpha animation starts from the icon's current alpha, so hiding during a show
            // reverses from where the fade is.
            icon.animate().alpha(alpha).setDuration(300).setInterpolator(new LinearInterpolator()).start();
        }
    }

    /**
     * Display names of the sort orders, in the order of getSort().
     */
    public static String[] getSortNames() {
        return SORT_NAMES;
    }

    public static String[] getSort() {
        return SORT;
    }

    /**
     * Display names of the categories, in the order of getCat().
     */
    public static String[] getCatNames() {
        return CAT_NAMES;
    }

    public static String[] getCat() {
        return CAT;
    }
}
