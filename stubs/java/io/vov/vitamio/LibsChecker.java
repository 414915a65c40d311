// Stand-in for Vitamio's LibsChecker: the player it guards is the platform one, always ready.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
    public static boolean checkVitamioLibs(Activity activity) {
        return true;
    }
}
