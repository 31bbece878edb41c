/*
 * Wraps any non-null object as a Glide Key: the disk-cache digest receives obj.toString() encoded
 * in Key.CHARSET, while equals and hashCode delegate to obj, so two keys match exactly when their
 * objects are equal.
 */
package app.cachekey;

import java.security.MessageDigest;
import java.util.Objects;

import com.bumptech.glide.load.Key;

public final class ObjectKey implements Key {
    public final Object obj;

    public ObjectKey(Object object) {
        // Rejecting null here means the later calls on obj need no null check.
        Objects.requireNonNull(object, "Argument must not be null");
        obj = object;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(obj.toString().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object object) {

        if (object instanceof ObjectKey) {
            return obj.equals(((ObjectKey) object).obj);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return obj.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ObjectKey{object=");
        sb.append(this.obj);
        sb.append('}');
        return sb.toString();
    }

}
