package app.json

import com.google.gson.Gson

/**
 * Hands the app's Gson to the response converters.
 */
class GsonHolder(val gson: Gson)
