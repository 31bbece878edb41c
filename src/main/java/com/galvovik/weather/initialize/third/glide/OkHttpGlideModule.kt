package com.galvovik.weather.initialize.third.glide

import android.content.Context
import api.ApiConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import module.AppModule
import okhttp3.OkHttpClient
import java.io.InputStream

class OkHttpGlideModule : AppModule() {
    override fun registerComponents(
        context: Context, glide: Glide, registry: Registry
    ) {
        // Certificates and host names are checked by the platform defaults.
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()

        val client: OkHttpClient = builder.addInterceptor(ApiConfig.redirectInterceptor).build()
        // replace removes any GlideUrl-to-InputStream loaders already registered.
        // This loader then handles every GlideUrl.
        registry.replace(
            GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client)
        )
    }
}
