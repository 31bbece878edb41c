/*
 * Holds what an image decode needs: header parsers, cache, array pool and content resolver. The
 * constructor sets each one once as a final field.
 */
package app.decode;

import android.content.ContentResolver;

import app.utils.Checks;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.util.List;

public class ImageDecoderContext {
    public final ImageCache cache;
    public final ArrayPool bitmapPool;
    public final ContentResolver resolver;
    public final Checks pool;
    public final List<ImageHeaderParser> parsers;
    public static final Checks DEFAULT_POOL = new Checks(1);

    public ImageDecoderContext(List<ImageHeaderParser> parsers, ImageCache cache, ArrayPool bitmapPool, ContentResolver resolver) {
        // This is not a constructor argument. Every instance gets the one static DEFAULT_POOL, so
        // all contexts share the same Checks object.
        this.pool = DEFAULT_POOL;
        this.cache = cache;
        this.bitmapPool = bitmapPool;
        this.resolver = resolver;
        this.parsers = parsers;
    }
}
