package time

import app.retrofit.ServiceFactory
import com.google.gson.JsonObject
import prefs.AppPrefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Fetches the server time and stores it with the local time of the fetch, for SignatureInterceptor.
 */
object TimeSync {

    private interface TimeApi {
        @GET("https://tools.example/api/tools/time")
        fun time(): Call<JsonObject>
    }

    private val running = AtomicBoolean(false)

    /**
     * Starts one asynchronous fetch; a call while one is running does nothing.
     */
    @JvmStatic
    fun sync() {
        if (!running.compareAndSet(false, true)) return
        ServiceFactory.create(TimeApi::class.java).time().enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val seconds = response.body()?.get("time")?.asLong
                if (seconds != null) {
                    AppPrefs.putLong("common_server_time_saved_in_local_key", seconds * 1000)
                    AppPrefs.putLong("common_last_get_server_time_success_key", System.currentTimeMillis())
                }
                running.set(false)
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                running.set(false)
            }
        })
    }
}
