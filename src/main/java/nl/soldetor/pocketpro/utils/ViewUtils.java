package nl.soldetor.pocketpro.utils;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import java.util.HashMap;
import java.util.Locale;

/**
 * View and text helpers shared by the adapters and models.
 */
public class ViewUtils {

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Picks the text for the device language, else English, else any entry. A null or empty map
     * gives null.
     */
    public static String localized(HashMap<String, String> texts) {
        if (texts == null || texts.isEmpty()) {
            return null;
        }
        String text = texts.get(Locale.getDefault().getLanguage());
        if (text == null) {
            text = texts.get("en");
        }
        return text != null ? text : texts.values().iterator().next();
    }
}
