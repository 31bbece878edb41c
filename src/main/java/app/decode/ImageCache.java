package app.decode;

import android.database.Cursor;
import android.net.Uri;

/**
 * Looks up the stored thumbnail of a media Uri.
 */
public interface ImageCache {
    Cursor query(Uri uri);
}
