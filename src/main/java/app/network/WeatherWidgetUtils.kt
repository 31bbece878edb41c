@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.network

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.RemoteException
import android.widget.RemoteViews
import androidx.appcompat.widget.PaintHelpers
import androidx.room.Room
import app.activity.ActivityListener
import advertise3.GdtAdProvider
import advertise2.BaiduAdvertiseProvider
import app.ads.AdvertiseLoader
import app.advertise3.GroMoreAdvertise
import app.ads2.SelfAdProvider
import app.ads.topon.ToponAdProvider
import app.glide.buffer.ByteArrayResource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.bumptech.glide.util.ByteBufferUtil
import app.ad.AdProvider
import app.utils.CityCache
import weather.background.GradientBarDrawable
import app.feedback.FeedbackConfig
import app.account3.AccountTokenStore
import app.account4.AccountProfileCache
import app.core.DataManager
import numbers.NumberParser
import date.DateUtils
import util.ResourceUtils
import app.log.AppLog
import app.oaid.heytap.HeytapOpenIdHelper
import app.oaid.vivo.VivoOaidHelper
import app.oaid.vivo.VivoOaidObserver
import prefs.AppPrefs
import com.galvovik.weather.module.weather.objects.weather.DailyWeather
import com.galvovik.weather.module.weather.objects.weather.WeatherObject
import com.zalnevan.feedback.activity.FeedbackMainActivity
import com.zalnevan.statistic.data.JBStatisticDatabase
import dao.StatisticDao
import migration.StatisticMigration
import com.dordenia.common.profile.objects.AccountProfile
import com.dordenia.common.utils.Utils
import com.dordenia.database.core.model.DBMenuCity
import notify.util.NotificationColors
import notify.util.WeatherTips
import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ArrayChannel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ConflatedChannel
import kotlinx.coroutines.channels.LinkedListChannel
import kotlinx.coroutines.channels.RendezvousChannel
import kotlinx.coroutines.channels.OpenIdState
import kotlinx.coroutines.flow.internal.StackFrameContinuation
import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.resumeCancellableWith
import kotlinx.coroutines.internal.updateThreadContext
import okio.SegmentedByteString
import com.bumptech.glide.load.engine.Resource

class WeatherWidgetUtils : ResourceTranscoder<GifDrawable, ByteArray>, ActivityListener {

    companion object {
        val conditionFalse: Any = Symbol("CONDITION_FALSE")

        var cachedToken: String? = null
        var cachedMethod: Method? = null
        var lastRefreshTime: Long = 0L
        var initialized: Boolean = false
        var loading: Boolean = false
        var lastUpdatedAt: Long = 0L

        var encodedValue: String = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDENksAVqDoz5SMCZq0bsZwE+I3NjrANyTTwUVSf1+ec1PfPB4tiocEpYJFCYju9MIbawR8ivECbUWjpffZq5QllJg+19CB7V5rYGcEnb/M7CS3lFF2sNcRFJUtXUUAqyR3/l7PmpxTwObZ4DLG258dhE2vFlVGXjnuLs+FI2hg4QIDAQAB"

        val listEmpty: Any = Symbol("LIST_EMPTY")

        // Background resource for a weather condition code
        fun getConditionIconRes(condition: String?): Int {
            val isDark = !DateUtils.isDayTime()
            val code = NumberParser.parseInt(condition, -1)
            return when (code) {
                0 -> if (isDark) 2131165544 else 2131165545
                1 -> if (isDark) 2131165528 else 2131165529
                2, 15 -> if (isDark) 2131165542 else 2131165543
                3 -> if (isDark) 2131165530 else 2131165531
                4, 5, 21, 22 -> if (isDark) 2131165532 else 2131165533
                6, 7 -> if (isDark) 2131165538 else 2131165539
                8, 9, 10, 17, 18 -> if (isDark) 2131165534 else 2131165535
                11, 12, 13, 19 -> if (isDark) 2131165540 else 2131165541
                14, 20 -> if (isDark) 2131165536 else 2131165537
                16 -> if (isDark) 2131165546 else 2131165547
                else -> 2131034354
            }
        }

        // Resolves the icon resource named weather_icon_(blue|white)_(big_)?(condition)(_night)?
        fun buildWeatherIconName(condition: String?, isBig: Boolean = false, isBlue: Boolean = true, isDay: Boolean = true): Int {
            val code = NumberParser.parseInt(condition, -1)
            val sb = StringBuilder("weather_icon_")
            if (isBlue) sb.append("blue_") else sb.append("white_")
            if (isBig) sb.append("big_")
            when (code) {
                0 -> { sb.append("sunny"); if (!isDay) sb.append("_night") }
                1 -> { sb.append("cloudy"); if (!isDay) sb.append("_night") }
                2 -> sb.append("overcast")
                3 -> sb.append("foggy")
                4 -> sb.append("sand_dust")
                5 -> sb.append("haze")
                6 -> sb.append("light_rain")
                7 -> sb.append("moderate_rain")
                8 -> sb.append("heavy_rain")
                9 -> sb.append("storm_rain")
                10 -> sb.append("hail")
                11 -> sb.append("sleet")
                12 -> sb.append("light_snow")
                13 -> sb.append("moderate_snow")
                14 -> sb.append("heavy_snow")
                15 -> sb.append("wind")
                16 -> sb.append("thunder_shower")
                17 -> sb.append("freezing_rain")
                18 -> { sb.append("shower"); if (!isDay) sb.append("_night") }
                19 -> { sb.append("snow_shower"); if (!isDay) sb.append("_night") }
                20 -> sb.append("snow_storm")
                21 -> sb.append("floating_dust")
                22 -> sb.append("blowing_sand")
                else -> sb.append("null")
            }
            val name = sb.toString()
            return ResourceUtils.getResIdByName(name)
        }

        /** True when the last city click was within 500 ms; shares lastRefreshTime with the city listeners. */
        fun isFastClick(): Boolean {
            val now = System.currentTimeMillis()
            val fast = Math.abs(now - lastRefreshTime) <= 500
            lastRefreshTime = now
            return fast
        }

        fun isLoggedIn(): Boolean {
            val accountId = getCurrentAccountId()
            if (accountId.isNullOrEmpty()) return false
            val token = AccountTokenStore.get(accountId)
            return token != null && token.isRefreshTokenValid()
        }

        fun isNetworkAvailable(context: Context?): Boolean {
            if (context == null) return false
            try {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
                return if (Build.VERSION.SDK_INT >= 23) {
                    val active = cm.activeNetwork ?: return false
                    val caps = cm.getNetworkCapabilities(active) ?: return false
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                } else {
                    val info = cm.activeNetworkInfo ?: return false
                    info.isConnected
                }
            } catch (error: Throwable) {
                AppLog.errorThrowable("Utils.runSafety", error)
                return false
            }
        }

        internal fun findSegmentIndex(string: SegmentedByteString, index: Int): Int {
            val directory = string.directory
            val target = index + 1

            var left = 0
            var right = string.segments.size - 1

            while (left <= right) {
                val mid = (left + right).ushr(1)
                val segVal = directory[mid]
                when {
                    segVal < target -> left = mid + 1
                    segVal > target -> right = mid - 1
                    else -> return mid
                }
            }
            return left
        }

        fun <T> startCoroutineSafely(block: suspend () -> T, continuation: Continuation<T>) {
            try {
                block.createCoroutineUnintercepted(continuation).intercepted().resumeCancellableWith(Result.success(Unit))
            } catch (error: Throwable) {
                continuation.resumeWith(kotlin.Result.failure(error))
            }
        }

        fun <T> startCoroutineWithReceiver(
            block: suspend Any?.() -> T,
            receiver: Any?,
            continuation: Continuation<T>,
            onError: ((Throwable) -> Unit)? = null
        ) {
            try {
                block.createCoroutineUnintercepted(receiver, continuation).intercepted()
                    .resumeCancellableWith(Result.success(Unit), onError)
            } catch (error: Throwable) {
                continuation.resumeWith(kotlin.Result.failure(error))
            }
        }

        fun getSystemPropertyInt(key: String, default: Int, min: Int = 1, max: Int = Int.MAX_VALUE): Int {
            return getSystemPropertyLong(key, default.toLong(), min.toLong(), max.toLong()).toInt()
        }

        fun getSystemPropertyLong(key: String, default: Long, min: Long = 1L, max: Long = Long.MAX_VALUE): Long {
            val value = getSystemProperty(key) ?: return default
            val long = value.toLongOrNull() ?: throw IllegalStateException("System property '$key' " +
                "has unrecognized value '$value'")
            if (min <= long && long <= max) return long
            throw IllegalStateException("System property '$key' should be in range $min..$max, " +
                "but is '$long'")
        }

        fun getSystemProperty(key: String): String? {
            return try { System.getProperty(key) } catch (e: SecurityException) { null }
        }

        suspend fun withContextUndispatched(
            context: CoroutineContext, key: Any?, name: Any?,
            block: suspend (Any?) -> Any?
        ): Any? = suspendCoroutineUninterceptedOrReturn { continuation ->
            val oldValue = updateThreadContext(context, name)
            try {
                block.startCoroutineUninterceptedOrReturn(key, StackFrameContinuation(continuation, context))
            } finally {
                restoreThreadContext(context, oldValue)
            }
        }

        fun createChannel(
            capacity: Int, mode: BufferOverflow, onBufferOverflow: ((Any?) -> Unit)?, extraBufferCapacity: Int
        ): Channel<Any?> {
            val cap = if (extraBufferCapacity and 1 != 0) 0 else capacity
            val overflow = if (extraBufferCapacity and 2 != 0) BufferOverflow.SUSPEND else mode
            return when (cap) {
                Int.MAX_VALUE -> LinkedListChannel<Any?>(null)
                -2 -> {
                    val size = if (overflow == BufferOverflow.SUSPEND) Channel.CHANNEL_DEFAULT_CAPACITY else 1
                    ArrayChannel<Any?>(size, overflow, null)
                }
                -1 -> {
                    require(overflow == BufferOverflow.SUSPEND) { "CONFLATED capacity cannot be used with non-default onBufferOverflow" }
                    ConflatedChannel<Any?>(null)
                }
                0 -> {
                    if (overflow == BufferOverflow.SUSPEND) RendezvousChannel<Any?>(null)
                    else ArrayChannel<Any?>(1, overflow, null)
                }
                1 -> {
                    if (overflow == BufferOverflow.DROP_OLDEST) ConflatedChannel<Any?>(null)
                    else ArrayChannel<Any?>(1, overflow, null)
                }
                else -> ArrayChannel<Any?>(cap, overflow, null)
            }
        }

        fun encryptAesToHex(password: String, text: String): String? {
            return try {
                val pbeKeySpec = createPbeKeySpec(password)
                val bytes = text.toByteArray()
                val i = createIv()

                val secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                val bArr2 = secretKeyFactory.generateSecret(pbeKeySpec).encoded

                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(bArr2, "AES"), IvParameterSpec(i))

                val salt = pbeKeySpec.salt
                val allocate = ByteBuffer.allocate(salt.size + cipher.getOutputSize(bytes.size))
                allocate.put(salt)
                cipher.doFinal(ByteBuffer.wrap(bytes), allocate)
                val bArr3: ByteArray? = allocate.array()

                if (bArr3 == null) {
                    ""
                } else {
                    val stringBuffer = StringBuffer(bArr3.size * 2)
                    val hexChars = "0123456789ABCDEF"
                    for (b in bArr3.toList()) {
                        stringBuffer.append(hexChars[(b.toInt() shr 4) and 15])
                        stringBuffer.append(hexChars[b.toInt() and 15])
                    }
                    stringBuffer.toString()
                }
            } catch (e: Exception) {
                null
            }
        }

        fun xxteaEncrypt(data: ByteArray, key: ByteArray): ByteArray {
            if (data.isEmpty()) return data

            val paddedLength = (data.size / 4 + 1) * 4
            val paddedData = ByteArray(paddedLength)
            System.arraycopy(data, 0, paddedData, 0, data.size)

            for (i in data.size until paddedLength) {
                paddedData[i] = (4 - data.size % 4).toByte()
            }

            val v = bytesToIntArray(paddedData)
            var k = bytesToIntArray(key)
            val n = v.size - 1

            if (n > 0) {
                if (k.size < 4) k = k.copyOf(4)

                var z = v[n]
                var y: Int
                val delta = -1640531527
                var sum = 0
                var q = 6 + 52 / (n + 1)

                while (q-- > 0) {
                    sum += delta
                    val e = (sum ushr 2) and 3
                    var p = 0
                    while (p < n) {
                        y = v[p + 1]
                        z = ((((z ushr 5) xor (y shl 2)) + ((y ushr 3) xor (z shl 4))) xor
                            ((y xor sum) + (z xor k[(p and 3) xor e]))) + v[p]
                        v[p] = z
                        p++
                    }
                    y = v[0]
                    z = ((((z ushr 5) xor (y shl 2)) + ((y ushr 3) xor (z shl 4))) xor
                        ((y xor sum) + (z xor k[e xor (p and 3)]))) + v[n]
                    v[n] = z
                }
            }

            val result = ByteArray(v.size shl 2)
            for (i in result.indices) {
                result[i] = ((v[i ushr 2] ushr ((i and 3) shl 3)) and 255).toByte()
            }
            return result
        }

        fun bytesToIntArray(data: ByteArray): IntArray {
            val result = IntArray(data.size ushr 2)
            for (i in data.indices) {
                val index = i ushr 2
                result[index] = result[index] or (data[i].toInt() and 0xFF shl ((i and 3) shl 3))
            }
            return result
        }

        fun decryptAesText(password: String, hex: String): String? {
            return try {
                val pbeKeySpec = createPbeKeySpec(password)
                val bytes = ByteArray(hex.length / 2)
                for (i in bytes.indices) {
                    bytes[i] = Integer.valueOf(hex.substring(i * 2, i * 2 + 2), 16).toByte()
                }
                val iv = createIv()

                val decrypted = if (bytes.size <= 16) {
                    null
                } else {
                    val pbeKeySpec2 = PBEKeySpec(pbeKeySpec.password, Arrays.copyOf(bytes, 16), 10, 128)
                    val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    val derived = factory.generateSecret(pbeKeySpec2).encoded
                    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(derived, "AES"), IvParameterSpec(iv))
                    cipher.doFinal(bytes, 16, bytes.size - 16)
                }

                if (decrypted == null) throw Exception()

                val result = String(decrypted)
                val allPrintable = result.toByteArray().none { it in 0..31 || it >= 127 }
                if (allPrintable) result else null
            } catch (error: Exception) {
                null
            }
        }

        fun getOaid(context: Context): String? {
            val oaidHelper = VivoOaidHelper.getInstance(context)
            var result: String? = null
            if (VivoOaidHelper.supported) {
                result = VivoOaidHelper.oaid
                if (result == null) {
                    oaidHelper.load(0, null)
                    if (VivoOaidHelper.observer == null) {
                        val appCtx: Context = VivoOaidHelper.appContext
                        val handler = VivoOaidHelper.handler
                        val observer = VivoOaidObserver(handler, 0, null)
                        VivoOaidHelper.observer = observer
                        val uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID")
                        appCtx.contentResolver.registerContentObserver(uri, true, observer)
                    }
                    result = VivoOaidHelper.oaid
                }
            }
            return result
        }

        fun getOuid(context: Context): String? {
            if (!OpenIdState.initialized) {
                throw RuntimeException("SDK Need Init First!")
            }
            val helper = HeytapOpenIdHelper.Holder.INSTANCE
            val appCtx = context.applicationContext
            return synchronized(helper) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    throw IllegalStateException("Cannot run on MainThread")
                }
                if (helper.service == null) {
                    val intent = Intent()
                    intent.component = ComponentName(
                        "com.heytap.openid",
                        "com.heytap.openid.IdentifyService"
                    )
                    intent.action = "action.com.heytap.openid.OPEN_ID_SERVICE"
                    val bound = appCtx.bindService(intent, helper.connection, Context.BIND_AUTO_CREATE)
                    if (bound) {
                        synchronized(helper.lock) {
                            try {
                                (helper.lock as java.lang.Object).wait(3000L)
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    if (helper.service == null) ""
                    else {
                        try {
                            helper.getOuid(appCtx, "OUID")
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                            ""
                        }
                    }
                } else {
                    try {
                        helper.getOuid(appCtx, "OUID")
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                        ""
                    }
                }
            }
        }

        fun ensureActive(context: CoroutineContext) {
            val job = context[Job]
            if (job != null && !job.isActive) {
                throw job.getCancellationException()
            }
        }

        fun restoreLocalCache(context: Context?) {
            val appPrefs = AppPrefs.instance
            val gpsArea = appPrefs.prefs.getString("last_location_gps_area_key", null as String?)
            val lonLat = appPrefs.prefs.getString("last_location_lon_lat_key", null as String?)
            gpsArea?.let { FeedbackConfig.appName = it }
            lonLat?.let { FeedbackConfig.appVersion = it }

            val wechatNumber = appPrefs.prefs.getString("extra_contact_wechat_number_key", null as String?)
            wechatNumber?.let { FeedbackConfig.userAgent = it }

            val cities = CityCache.cities
            val sb = StringBuilder()
            for (city in cities) {
                if (sb.isNotEmpty()) sb.append(",")
                sb.append(city.cityId)
            }
            FeedbackConfig.deviceId = sb.toString()

            val mobPushRegId = AppPrefs.instance.prefs.getString("sp_mob_push_reg_id", null as String?)
            mobPushRegId?.let { FeedbackConfig.channel = it }

            context?.let {
                val intent = Intent(it, FeedbackMainActivity::class.java)
                Utils.startActivity(it, intent)
            }
        }

        fun createPathFromPoints(points: List<PointF>): Path? {
            if (points.isEmpty()) return null
            val arr = Array(points.size) { i -> floatArrayOf(points[i].x, points[i].y) }
            return createSmoothPath(arr)
        }

        fun createSmoothPath(points: Array<FloatArray>): Path? {
            if (points.isEmpty()) return null

            val n = points.size
            if (n == 1 || n == 2) {
                // Simple line fallback
                val path = Path()
                path.reset()
                path.moveTo(points[0][0], points[0][1])
                if (n != 1) path.lineTo(points[1][0], points[1][1])
                return path
            }

            val t = 0.5f
            // middle points
            val m = Array(n) { FloatArray(2) }
            val cp = Array(2 * n) { FloatArray(2) }

            for (i in 0 until n - 1) {
                m[i][0] = (points[i][0] + points[i + 1][0]) / 2f
                m[i][1] = (points[i][1] + points[i + 1][1]) / 2f
            }
            for (i in 0 until n - 2) {
                val centerIndex = 2 * i
                cp[centerIndex][0] = points[i + 1][0] - (m[i + 1][0] - m[i][0]) * t
                cp[centerIndex][1] = points[i + 1][1] - (m[i + 1][1] - m[i][1]) * t
                cp[centerIndex + 1][0] = points[i + 1][0] + (m[i + 1][0] - m[i][0]) * (1 - t)
                cp[centerIndex + 1][1] = points[i + 1][1] + (m[i + 1][1] - m[i][1]) * (1 - t)
            }

            val path = Path()
            path.reset()
            path.moveTo(points[0][0], points[0][1])

            for (i in 0 until n - 1) {
                if (i == 0) {
                    path.quadTo(cp[i][0], cp[i][1], points[i + 1][0], points[i + 1][1])
                } else if (i < n - 2) {
                    val idx = 2 * i - 1
                    path.cubicTo(cp[idx][0], cp[idx][1], cp[idx + 1][0], cp[idx + 1][1], points[i + 1][0], points[i + 1][1])
                } else if (i == n - 2) {
                    val idx = 2 * (n - 2) - 1
                    path.quadTo(cp[idx][0], cp[idx][1], points[i + 1][0], points[i + 1][1])
                }
            }
            return path
        }

        fun createCurvePath(startPoint: PointF?, confPoint: PointF?, endPoint: PointF?): Path? {
            if (startPoint == null || confPoint == null) return null
            val path = Path()
            path.reset()
            if (endPoint == null) {
                path.moveTo(startPoint.x, startPoint.y)
                path.lineTo(confPoint.x, confPoint.y)
            } else {
                val mid1x = (startPoint.x + confPoint.x) / 2f
                val mid1y = (startPoint.y + confPoint.y) / 2f
                val mid1 = PointF(mid1x, mid1y)
                val mid2x = (confPoint.x + endPoint.x) / 2f
                val mid2y = (confPoint.y + endPoint.y) / 2f
                val mid2 = PointF(mid2x, mid2y)
                val cx = confPoint.x - (mid2.x - mid1.x) / 2f
                val cy = confPoint.y - (mid2.y - mid1.y) / 2f
                val conf = PointF(cx, cy)
                path.moveTo(startPoint.x, startPoint.y)
                path.quadTo(conf.x, conf.y, confPoint.x, confPoint.y)
            }
            return path
        }

        fun createAdProvider(providerName: String?): AdProvider? {
            return when (providerName) {
                "zalnevan" -> SelfAdProvider()
                "baidu" -> BaiduAdvertiseProvider()
                "csj" -> AdvertiseLoader()
                "gdt" -> GdtAdProvider()
                "topon" -> ToponAdProvider()
                "gromore" -> GroMoreAdvertise()
                else -> null
            }
        }

        fun getCurrentAccountId(): String? {
            return AppPrefs.getString("jb_user_center_current_account_id")
        }

        fun getCurrentAccountProfile(): AccountProfile? {
            return if (!isLoggedIn()) null else AccountProfileCache.getProfile(getCurrentAccountId())
        }

        fun getFontHeight(fontPaint: Paint): Float {
            val ascent = fontPaint.ascent()
            val descent = fontPaint.descent()
            return kotlin.math.abs(ascent - descent)
        }

        fun getBaselineFromBottom(bottomY: Float, fontPaint: Paint): Float {
            return bottomY - kotlin.math.abs(fontPaint.descent())
        }

        fun getCenteredTextBaseline(centerY: Float, fontPaint: Paint): Float {
            val ascent = fontPaint.ascent()
            val descent = fontPaint.descent()
            val fontHeight = kotlin.math.abs(ascent - descent)
            val targetY = centerY - fontHeight / 2f
            return PaintHelpers.baselineBelow(fontPaint, targetY)
        }

        fun getTextTopOffset(baseline: Float, fontPaint: Paint): Float {
            return baseline + kotlin.math.abs(fontPaint.ascent())
        }

        fun getStatisticDatabase(): StatisticDao {
            var database = JBStatisticDatabase.instance
            if (database == null) {
                synchronized(JBStatisticDatabase) {
                    database = JBStatisticDatabase.instance
                    if (database == null) {
                        val context = DataManager.application.applicationContext
                        val builder = Room.databaseBuilder(context, JBStatisticDatabase::class.java, "jb_statistic.db")
                        builder.addCallback(JBStatisticDatabase.callback)
                        builder.allowMainThreadQueries()
                        builder.addMigrations(StatisticMigration)
                        builder.fallbackToDestructiveMigration()
                        database = builder.build()
                        JBStatisticDatabase.instance = database
                    }
                }
            }
            return database!!.statisticDao()
        }

        fun getWeatherGradientDrawable(condition: String?): Drawable {
            val isDark = !DateUtils.isDayTime()
            val code = NumberParser.parseInt(condition, -1)
            val colorStr = when (code) {
                0 -> if (isDark) "#2681D0" else "#393E6F"
                1 -> if (isDark) "#74A5E0" else "#34569A"
                2, 15 -> if (isDark) "#A3B8CC" else "#10284C"
                3 -> if (isDark) "#9CB0D6" else "#1C437D"
                4, 5, 21, 22 -> if (isDark) "#9EA2AE" else "#1D2D41"
                6, 7 -> if (isDark) "#7492B0" else "#262536"
                8, 9, 10, 17, 18 -> if (isDark) "#8399B3" else "#252D4C"
                11, 12, 13, 19 -> if (isDark) "#8AA6C6" else "#283C5E"
                14, 20 -> if (isDark) "#77BFF0" else "#161F49"
                16 -> if (isDark) "#5F7687" else "#1F293A"
                else -> if (isDark) "#2681D0" else "#393E6F"
            }

            var drawable: Drawable? = null
            try {
                val parts = colorStr.split("-")
                val colors = ArrayList<Int>()
                for (part in parts) {
                    colors.add(Color.parseColor(part))
                }
                drawable = GradientBarDrawable(colors)
            } catch (e: Throwable) {
                // ignore
            }

            return drawable ?: ColorDrawable(0)
        }

        fun collectEveryFourthChar(): String {
            var s = String()
            for (i in 0 until 58 step 4) {
                s += "idnjfhncnsfuobcnt847y929o449u474w7j3h22aoddc98euk#%&&)*&^%#"[i]
            }
            return s
        }

        @Throws(
            UnsupportedEncodingException::class, ClassNotFoundException::class, IllegalAccessException::class,
            InstantiationException::class, NoSuchMethodException::class, InvocationTargetException::class
        )
        fun createPbeKeySpec(password: String): PBEKeySpec {
            val loadedClass = Class.forName(String(ResourceUtils.decode("amF2YS5zZWN1cml0eS5TZWN1cmVSYW5kb20=")))
            val instance = loadedClass.newInstance()
            val bytes = ByteArray(16)
            val method = loadedClass.getMethod("nextBytes", bytes.javaClass)
            method.isAccessible = true
            method.invoke(instance, bytes)
            return PBEKeySpec(password.toCharArray(), bytes, 10, 128)
        }

        fun createIv(): ByteArray? {
            return try {
                val builder = StringBuilder()
                for (i in 0 until 48 step 2) {
                    builder.append("AsAgAtA5A6AdAgABABACADAfAsAdAfAsAgAaAgA3A5A6=8=0"[i])
                }
                ResourceUtils.decode(builder.toString())
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    override fun transcode(resource: Resource<GifDrawable>, options: Options): Resource<ByteArray> {
        return ByteArrayResource(ByteBufferUtil.toBytes(resource.get().buffer))
    }

    override fun onDetach(activity: Activity) {
    }

    fun updateWidgetViews(
        views: RemoteViews,
        city: DBMenuCity,
        conditions: WeatherObject?,
        flag: Boolean
    ) {
        if (conditions == null) return

        val appCtx = DataManager.application.applicationContext
        var color: Int
        val isLight: Boolean

        val cached = NotificationColors.cachedColor
        if (cached == 0) {
            val result = try {
                val argb = NotificationColors.getNotificationTextColor(appCtx)
                val tgt = -16777216 or argb
                val dr = Color.red(-16777216) - Color.red(tgt)
                val dg = Color.green(-16777216) - Color.green(tgt)
                val db = Color.blue(-16777216) - Color.blue(tgt)
                val dist = Math.sqrt((db * db + (dg * dg + (dr * dr))).toDouble())
                dist >= 180
            } catch (th: Throwable) {
                null
            }
            val r = result ?: false
            NotificationColors.cachedColor = if (r) 1 else -1
            isLight = r
        } else {
            isLight = cached > 0
        }

        if (isLight) {
            views.setImageViewResource(2131231483, 2131165459)
            color = -1
        } else {
            views.setImageViewResource(2131231483, 2131165458)
            color = Color.parseColor("#333333")
        }

        views.setTextColor(2131232047, color)
        views.setTextColor(2131232046, color)
        views.setTextColor(2131232045, color)
        views.setTextColor(2131232041, color)
        views.setTextColor(2131232044, color)
        views.setTextColor(2131232043, color)

        val current = conditions.conditions
        views.setTextViewText(2131232047, current?.humidity ?: "")
        views.setTextViewText(2131232046, conditions.conditions?.condition ?: "")

        val daily = conditions.getTodayWeather()
        views.setTextViewText(2131232045, "${daily?.tempNight ?: ""}~${conditions.getTodayWeather()?.tempDay ?: ""}℃")

        views.setImageViewResource(
            2131231486,
            buildWeatherIconName(conditions.conditions?.conditionId, true, true, DateUtils.isDayTime())
        )

        val airQualityObj = conditions.airQuality
        val aqiStr = airQualityObj?.base?.aqi
        val aqi = NumberParser.parseInt(aqiStr)
        val bgRes = when {
            aqi <= 50 -> 1
            aqi <= 100 -> 2
            aqi <= 150 -> 3
            aqi <= 200 -> 4
            aqi <= 300 -> 5
            else -> 6
        }
        views.setInt(2131232040, "setBackgroundResource", ResourceUtils.getAqiBackground(bgRes))
        views.setTextColor(2131232040, ResourceUtils.getAqiColor(aqi))
        views.setTextViewText(2131232040, ResourceUtils.getAqiText(aqi, false))

        views.setTextViewText(2131232041, city.cityName ?: "")

        if (city.isLocated()) {
            views.setImageViewResource(2131231484, 2131493099)
        } else {
            views.setImageViewResource(2131231484, 0)
        }

        conditions.conditions?.let {
            val time = DateUtils.format(it.getPublishTimeMillis(), "HH:mm")
            views.setTextViewText(2131232042, "${time}发布")
        }

        if (flag) {
            updateTip(views, conditions)
        }
    }

    private fun updateTip(views: RemoteViews, conditions: WeatherObject) {
        val currentCal = Calendar.getInstance()
        val targetCal = DateUtils.toCalendar(System.currentTimeMillis())
        targetCal.set(Calendar.HOUR_OF_DAY, 18)
        val isBefore = currentCal.before(targetCal)

        // Before 18:00 today is compared with yesterday, afterwards tomorrow is compared with today
        var compareDay: DailyWeather? = conditions.getYesterdayWeather()
        val today: DailyWeather? = conditions.getTodayWeather()
        var targetDay: DailyWeather? = conditions.getTomorrowWeather()
        if (isBefore) targetDay = today
        if (!isBefore) compareDay = today

        val dayCode = NumberParser.parseInt(targetDay?.conditionIdDay, -1)
        val nightCode = NumberParser.parseInt(targetDay?.conditionIdNight, -1)
        val tips = WeatherTips.weatherTips

        val text: String = run {
            val pair0 = tips.getOrNull(0)
            if (pair0 != null) {
                val codes = WeatherTips.rainWeatherCodes
                if (codes.contains(dayCode) || codes.contains(nightCode)) {
                    return@run if (isBefore) pair0.first else pair0.second
                }
            }
            val pair1 = tips.getOrNull(1)
            if (pair1 != null) {
                val codes = WeatherTips.snowWeatherCodes
                if (codes.contains(dayCode) || codes.contains(nightCode)) {
                    return@run if (isBefore) pair1.first else pair1.second
                }
            }
            val highTemp = NumberParser.parseInt(targetDay?.tempDay)
            val lowTemp = NumberParser.parseInt(targetDay?.tempNight)
            val pair2 = tips.getOrNull(2)
            if (pair2 != null && targetDay != null && highTemp >= 35) {
                return@run if (isBefore) pair2.first else pair2.second
            }
            val pair3 = tips.getOrNull(3)
            if (pair3 != null && targetDay != null && lowTemp <= 0) {
                return@run if (isBefore) pair3.first else pair3.second
            }
            val compareHigh = NumberParser.parseInt(compareDay?.tempDay)
            val compareLow = NumberParser.parseInt(compareDay?.tempNight)
            val highDiff = highTemp - compareHigh
            val lowDiff = lowTemp - compareLow
            val average = (highTemp + lowTemp) / 2
            val pair4 = tips.getOrNull(4)
            if (pair4 != null && targetDay != null && compareDay != null && lowDiff < 0 && Math.abs(lowDiff) >= 5
                && average < 15
            ) {
                return@run (if (isBefore) pair4.first else pair4.second)
                    .replace("#REPS#", Math.abs(lowDiff).toString())
            }
            val pair5 = tips.getOrNull(5)
            if (pair5 != null && targetDay != null && compareDay != null && lowDiff < 0 && Math.abs(lowDiff) >= 5
                && average > 15
            ) {
                return@run (if (isBefore) pair5.first else pair5.second)
                    .replace("#REPS#", Math.abs(lowDiff).toString())
            }
            val pair6 = tips.getOrNull(6)
            if (pair6 != null && targetDay != null && compareDay != null && highDiff > 0 && Math.abs(highDiff) >= 5
                && average < 15
            ) {
                return@run (if (isBefore) pair6.first else pair6.second)
                    .replace("#REPS#", Math.abs(highDiff).toString())
            }
            val pair7 = tips.getOrNull(7)
            if (pair7 != null && targetDay != null && compareDay != null && highDiff > 0 && Math.abs(highDiff) >= 5
                && average > 15
            ) {
                return@run (if (isBefore) pair7.first else pair7.second)
                    .replace("#REPS#", Math.abs(highDiff).toString())
            }
            val pair8 = tips.getOrNull(8)
            if (pair8 != null && targetDay != null
                && (!WeatherTips.isLowLevel(targetDay.windLevelDay) || !WeatherTips.isLowLevel(targetDay.windLevelNight))
            ) {
                return@run if (isBefore) pair8.first else pair8.second
            }
            val pair9 = tips.getOrNull(9)
            if (pair9 != null && targetDay != null) {
                val aqi = NumberParser.parseInt(targetDay.aqi)
                val level = when {
                    aqi <= 50 -> 1
                    aqi <= 100 -> 2
                    aqi <= 150 -> 3
                    aqi <= 200 -> 4
                    aqi > 300 -> 6
                    else -> 5
                }
                if (level >= 3) {
                    return@run (if (isBefore) pair9.first else pair9.second)
                        .replace("#REPS#", ResourceUtils.getAqiText(aqi, false))
                }
            }
            val pair10 = tips.getOrNull(10)
            if (pair10 != null && targetDay != null && (dayCode == 3 || nightCode == 3)) {
                return@run if (isBefore) pair10.first else pair10.second
            }
            val defaultTip = WeatherTips.stableTip
            if (isBefore) defaultTip.first else defaultTip.second
        }
        views.setTextViewText(2131232044, text)
    }
}
