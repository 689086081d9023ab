package com.dalvalin.icatch.utils;

import android.net.Uri;

import com.evsalor.reliant.customer.type.ICatchFile;
import com.google.gson.Gson;

/** A camera file as a uri ("tutk://thumbnail/<file json>", "tutk://original/...") and back. */
public class TutkUriUtil {
    private static final Gson gson = new Gson();

    public static String getTutkThumbnailUri(ICatchFile file) {
        return "tutk://thumbnail/" + Uri.encode(gson.toJson(file));
    }

    public static String getTutkOriginalUri(ICatchFile file) {
        return "tutk://original/" + Uri.encode(gson.toJson(file));
    }

    /** Null for a uri that names no file. */
    public static ICatchFile getInfoOfUri(String uri) {
        if (uri == null || !uri.startsWith("tutk://")) {
            return null;
        }
        try {
            return gson.fromJson(Uri.decode(uri.substring(uri.indexOf('/', "tutk://".length()) + 1)), ICatchFile.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
