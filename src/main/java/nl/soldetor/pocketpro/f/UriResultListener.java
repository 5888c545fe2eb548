package nl.soldetor.pocketpro.f;

import android.net.Uri;

/**
 * Receives content changes; uri may be null.
 */
public interface UriResultListener {

    void onResult(boolean selfChange, Uri uri);
}
