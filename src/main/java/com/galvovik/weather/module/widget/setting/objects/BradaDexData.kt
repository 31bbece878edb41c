/*
 * Serializable holder for an integer icon id, a nullable list of integer image ids, a title and a
 * name.
 */
package com.galvovik.weather.module.widget.setting.objects

import java.io.Serializable
import java.util.ArrayList

/**
 * PackageName  com.galvovik.weather.module.widget.setting.objects
 * FileName     BradaDexData
 */
class BradaDexData : Serializable {

    var iconId: Int = 0

    var imageId: ArrayList<Int>? = null

    var title: String? = null

    var name: String? = null
}
