package com.galvovik.weather.module.share

import android.Manifest
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import app.utils.CityCache
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.R
import com.galvovik.weather.home.HomePageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.AppRun
import testing.AppRun.find
import testing.AppRun.settle
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class ShareImageActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun forgetCities() = AppRun.saveCities()

    /** Home's share button opens the share screen with the city's weather image; then [item] is tapped. */
    private fun tapOnSharedWeather(item: String = "保存图片"): ShareImageActivity {
        AppDatabase.instance.getCityDao().insertCity(DBMenuCity("330100", "杭州", "杭州", "杭州", "浙江", "120.15", "30.27", attention = true))
        CityCache.reloadCities()
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        settle()
        home.findViewById<View>(R.id.share_button)!!.performClick()
        settle(500)
        val share = Robolectric.buildActivity(ShareImageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertNotNull(share.findViewById<ImageView>(R.id.share_image_view)?.drawable)
        (find(share.window.decorView, item)!!.parent as View).performClick()
        settle(500)
        return share
    }

    private fun answerPermissions(share: ShareImageActivity, result: Int) {
        val request = shadowOf(share).lastRequestedPermission
        val asked = request.requestedPermissions
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.last())
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(*asked) else shadowOf(app).denyPermissions(*asked)
        share.onRequestPermissionsResult(request.requestCode, asked, IntArray(asked.size) { result })
        settle(500)
    }

    @Test
    fun saveAsksStorageThenSavesPngToGallery() {
        // The gallery's provider is not in the host: its first new image takes the written bytes.
        val gallery = ByteArrayOutputStream()
        shadowOf(app.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), gallery)
        val share = tapOnSharedWeather()
        answerPermissions(share, PackageManager.PERMISSION_GRANTED)
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast())
        val saved = shadowOf(share.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        assertEquals("image/png", saved.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        assertEquals("PNG", String(gallery.toByteArray(), 1, 3))
    }

    @Test
    fun deniedStoragePermissionSavesNothing() {
        val share = tapOnSharedWeather()
        answerPermissions(share, PackageManager.PERMISSION_DENIED)
        assertEquals("请开启存储权限", ShadowToast.getTextOfLatestToast())
        assertEquals(0, shadowOf(share.contentResolver).insertStatements.size)
    }

    @Test
    fun wechatNeedsItsClientThenHandsTheImageToTheShareSdk() {
        assertFalse(tapOnSharedWeather("微信").isFinishing)
        assertEquals("未安装微信，无法分享", ShadowToast.getTextOfLatestToast())
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val share = Robolectric.buildActivity(ShareImageActivity::class.java).setup().get()
        (find(share.window.decorView, "朋友圈")!!.parent as View).performClick()
        assertEquals("正在分享…", ShadowToast.getTextOfLatestToast())
        settle(500)
        assertTrue(share.isFinishing) // the share SDK's answer (here its error: no WeChat to hand over to) closes the screen
    }
}
