/*
 * Holds five name-keyed string tables with a null-safe getter for each. indexLayers and
 * detailLayers have the same 21 keys, newLayers adds interaction_new to them, and shortLayers and
 * interactionLayers each keep three. Each getter returns null for a null or empty name and for a
 * name its table lacks, so a caller cannot tell those cases apart.
 */
package app.layer

object LayerConfig {

    @JvmField
    val indexLayers = hashMapOf(
        "kaiping" to "",
        "kaiping_2" to "",
        "baping" to "",
        "interaction" to "",
        "index_lowerLeft" to "",
        "index_below24hours" to "",
        "index_bottom" to "",
        "detail_above24hours" to "",
        "detail_bottom" to "",
        "air_above48hours" to "",
        "air_bottom" to "",
        "exit_dialog" to "",
        "index_text_chain" to "",
        "fifteen_above24hours" to "",
        "fifteen_bottom" to "",
        "index_abovelive" to "",
        "fifteen_left" to "",
        "forty_left" to "",
        "air_left" to "",
        "air_above15d" to "",
        "menu_bottom" to ""
    )

    /**
     * The same keys as indexLayers plus interaction_new, so getNewLayer finds that name while
     * getIndexLayer and getDetailLayer return null for it.
     */
    @JvmField
    val newLayers = hashMapOf(
        "kaiping" to "",
        "kaiping_2" to "",
        "baping" to "",
        "interaction" to "",
        "interaction_new" to "",
        "index_lowerLeft" to "",
        "index_below24hours" to "",
        "index_bottom" to "",
        "detail_above24hours" to "",
        "detail_bottom" to "",
        "air_above48hours" to "",
        "air_bottom" to "",
        "exit_dialog" to "",
        "index_text_chain" to "",
        "fifteen_above24hours" to "",
        "fifteen_bottom" to "",
        "index_abovelive" to "",
        "fifteen_left" to "",
        "forty_left" to "",
        "air_left" to "",
        "air_above15d" to "",
        "menu_bottom" to ""
    )

    @JvmField
    val detailLayers = hashMapOf(
        "kaiping" to "",
        "kaiping_2" to "",
        "baping" to "",
        "interaction" to "",
        "index_lowerLeft" to "",
        "index_below24hours" to "",
        "index_bottom" to "",
        "detail_above24hours" to "",
        "detail_bottom" to "",
        "air_above48hours" to "",
        "air_bottom" to "",
        "exit_dialog" to "",
        "index_text_chain" to "",
        "fifteen_above24hours" to "",
        "fifteen_bottom" to "",
        "index_abovelive" to "",
        "fifteen_left" to "",
        "forty_left" to "",
        "air_left" to "",
        "air_above15d" to "",
        "menu_bottom" to ""
    )

    /**
     * Only these three keys: getShortLayer("baping") returns null, although
     * getIndexLayer("baping") returns the stored value.
     */
    @JvmField
    val shortLayers = hashMapOf(
        "kaiping" to "",
        "kaiping_2" to "",
        "index_below24hours" to ""
    )

    /**
     * Three keys, sharing kaiping and kaiping_2 with shortLayers but holding interaction instead
     * of index_below24hours.
     */
    @JvmField
    val interactionLayers = hashMapOf(
        "kaiping" to "",
        "kaiping_2" to "",
        "interaction" to ""
    )

    fun getDetailLayer(name: String?): String? {
        if (name.isNullOrEmpty()) {
            return null
        }
        return detailLayers[name]
    }

    fun getNewLayer(name: String?): String? {
        if (name.isNullOrEmpty()) {
            return null
        }
        return newLayers[name]
    }

    fun getIndexLayer(name: String?): String? {
        if (name.isNullOrEmpty()) {
            return null
        }
        return indexLayers[name]
    }

    fun getInteractionLayer(name: String?): String? {
        if (name.isNullOrEmpty()) {
            return null
        }
        return interactionLayers[name]
    }

    fun getShortLayer(name: String?): String? {
        if (name.isNullOrEmpty()) {
            return null
        }
        return shortLayers[name]
    }
}
