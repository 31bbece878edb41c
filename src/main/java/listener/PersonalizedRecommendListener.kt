package listener

import android.widget.CompoundButton
import prefs.AppPrefs

/** Stores the personalized-recommendation switch. */
object PersonalizedRecommendListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        AppPrefs.putBoolean("sp_personalized_recommend_setting_key", isChecked)
    }
}
