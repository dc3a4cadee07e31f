/*
 * Loads typefaces from assets and keeps each one in a static map keyed by asset path, so repeated
 * requests reuse the same Typeface.
 */
package com.welvonex.batterywidget.view.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class TypefaceLoader {

    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    /**
     * Lookup and load happen under the map's lock, so two threads cannot both create the same
     * typeface. A failed load is logged and returns null without caching, so a later call tries
     * again.
     */
    public static Typeface getTypeface(Context context, String assetPath) {
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                try {
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                    cache.put(assetPath, typeface);
                } catch (Exception e) {
                    Log.e("TypefaceLoader", "Could not get typeface '"
                            + assetPath + "' because " + e.getMessage());
                    return null;
                }
            }
            return cache.get(assetPath);
        }
    }
}
