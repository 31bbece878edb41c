// Stand-in for Umeng share's UMImage: a bitmap to share, with its format and thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public final Bitmap bitmap;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private UMImage thumb;

    public UMImage(Context context, Bitmap bitmap) { this.bitmap = bitmap; }

    public void setThumb(UMImage thumb) { this.thumb = thumb; }
    public UMImage getThumb() { return thumb; }
}
