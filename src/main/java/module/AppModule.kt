package module

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.module.GlideModule

/**
 * Base of the app's Glide module. With no annotation processor in the build, Glide finds it through
 * the manifest meta-data (value "GlideModule").
 */
abstract class AppModule : GlideModule {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
    }
}
