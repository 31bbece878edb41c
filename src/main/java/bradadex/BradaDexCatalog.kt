/*
 * Holds fixed guide entries, filled once when the object is first initialized. Each entry carries
 * an icon, a display name, an ordered list of image resources and a title. guides gets four
 * phone-brand entries and cleanerGuides gets five entries for cleaner or security apps. Both lists
 * are public and mutable, so a change made by any caller is seen by every other reader.
 */
package bradadex

import com.galvovik.weather.R
import com.galvovik.weather.module.widget.setting.objects.BradaDexData

object BradaDexCatalog {
    val guides: MutableList<BradaDexData> = arrayListOf()
    val cleanerGuides: MutableList<BradaDexData> = arrayListOf()

    /**
     * Runs once, on first access to the object; entries are appended in the order written, so list
     * indexes follow this order.
     */
    init {
        val oppoGuideData = BradaDexData()
        oppoGuideData.iconId = R.mipmap.widget_icon_oppo
        oppoGuideData.name = "oppo"
        // Images keep the order they are listed in, and the count varies per entry: eight here.
        oppoGuideData.imageId = arrayListOf(R.mipmap.widget_oppo_1, R.mipmap.widget_oppo_2, R.mipmap.widget_oppo_3, R.mipmap.widget_oppo_4, R.mipmap.widget_oppo_5, R.mipmap.widget_oppo_6, R.mipmap.widget_oppo_7, R.mipmap.widget_oppo_8)
        oppoGuideData.title = "解决方案-OPPO手机"
        guides.add(oppoGuideData)

        val vivoGuideData = BradaDexData()
        vivoGuideData.iconId = R.mipmap.widget_icon_vivo
        vivoGuideData.name = "vivo"
        vivoGuideData.imageId = arrayListOf(R.mipmap.widget_vivo_1, R.mipmap.widget_vivo_2, R.mipmap.widget_vivo_3, R.mipmap.widget_vivo_4, R.mipmap.widget_vivo_5, R.mipmap.widget_vivo_6, R.mipmap.widget_vivo_7, R.mipmap.widget_vivo_8)
        vivoGuideData.title = "解决方案-VIVO手机"
        guides.add(vivoGuideData)

        val huaweiGuideData = BradaDexData()
        huaweiGuideData.iconId = R.mipmap.widget_icon_huawei
        huaweiGuideData.name = "华为"
        // Five images, fewer than the two entries above, so code reading imageId must not assume a
        // fixed count.
        huaweiGuideData.imageId = arrayListOf(R.mipmap.widget_huawei_1, R.mipmap.widget_huawei_2, R.mipmap.widget_huawei_3, R.mipmap.widget_huawei_4, R.mipmap.widget_huawei_5)
        huaweiGuideData.title = "解决方案-华为手机"
        guides.add(huaweiGuideData)

        val miGuideData = BradaDexData()
        miGuideData.iconId = R.mipmap.widget_icon_mi
        miGuideData.name = "小米"
        miGuideData.imageId = arrayListOf(R.mipmap.widget_mi_1, R.mipmap.widget_mi_2, R.mipmap.widget_mi_3, R.mipmap.widget_mi_4, R.mipmap.widget_mi_5, R.mipmap.widget_mi_6)
        miGuideData.title = "解决方案-小米手机"
        guides.add(miGuideData)

        // The leading underscore is needed because a Kotlin identifier cannot start with a digit.
        val _360GuideData = BradaDexData()
        _360GuideData.iconId = R.mipmap.widget_icon_360
        // The embedded \n breaks the name onto two lines in a text view that shows it; every
        // cleaner entry's name has one and no brand name does.
        _360GuideData.name = "360\n手机卫士"
        _360GuideData.imageId = arrayListOf(R.mipmap.widget_360_1, R.mipmap.widget_360_2, R.mipmap.widget_360_3, R.mipmap.widget_360_4)
        _360GuideData.title = "解决方案-360手机卫士"
        cleanerGuides.add(_360GuideData)

        val baiduGuideData = BradaDexData()
        baiduGuideData.iconId = R.mipmap.widget_icon_baidu
        baiduGuideData.name = "百度\n手机卫士"
        baiduGuideData.imageId = arrayListOf(R.mipmap.widget_baidu_1, R.mipmap.widget_baidu_2, R.mipmap.widget_baidu_3, R.mipmap.widget_baidu_4)
        baiduGuideData.title = "解决方案-百度手机卫士"
        cleanerGuides.add(baiduGuideData)

        val lbeGuideData = BradaDexData()
        lbeGuideData.iconId = R.mipmap.widget_icon_lbe
        lbeGuideData.name = "LBE\n安全大师"
        lbeGuideData.imageId = arrayListOf(R.mipmap.widget_lbe_1, R.mipmap.widget_lbe_2, R.mipmap.widget_lbe_3)
        lbeGuideData.title = "解决方案-LBE安全大师"
        cleanerGuides.add(lbeGuideData)

        val yyGuideData = BradaDexData()
        yyGuideData.iconId = R.mipmap.widget_icon_yy
        yyGuideData.name = "猎豹\n清理大师"
        yyGuideData.imageId = arrayListOf(R.mipmap.widget_yy_1, R.mipmap.widget_yy_2, R.mipmap.widget_yy_3, R.mipmap.widget_yy_4)
        yyGuideData.title = "解决方案-猎豹清理大师"
        cleanerGuides.add(yyGuideData)

        val tencentGuideData = BradaDexData()
        tencentGuideData.iconId = R.mipmap.widget_icon_tencent
        tencentGuideData.name = "腾讯\n手机管家"
        tencentGuideData.imageId = arrayListOf(R.mipmap.widget_tencent_1, R.mipmap.widget_tencent_2, R.mipmap.widget_tencent_3, R.mipmap.widget_tencent_4, R.mipmap.widget_tencent_5)
        tencentGuideData.title = "解决方案-腾讯手机管家"
        cleanerGuides.add(tencentGuideData)
    }

    /**
     * Builds a new list on every call, so a caller may modify it without affecting other callers
     * or either shared list.
     */
    fun getIntroImageIds(): ArrayList<Int> {
        return arrayListOf(R.mipmap.widget_guide_control, R.mipmap.widget_guide_auto_city, R.mipmap.widget_guide_style, R.mipmap.widget_guide_color, R.mipmap.widget_guide_scale, R.mipmap.widget_guide_service)
    }
}
