/*
 * Gson type token for reading a JSON array into a list of NewsChannel objects.
 */
package com.galvovik.weather.home.news.config

import com.galvovik.weather.home.news.objects.NewsChannel
import com.google.gson.reflect.TypeToken

class NewsChannelListType : TypeToken<List<NewsChannel>>() {
}
