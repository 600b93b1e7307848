/*
 * Saves the chosen language code in shared preferences and applies a matching Locale to a
 * context's resources; isLanguage reads the saved code back.
 */
package app.ui.language

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import com.solsalio.base.utilcode.SPUtils
import java.util.Locale

class ChangeLanguage {

    companion object {
        private val spUtils = SPUtils.getInstance()

        private fun saveLanguage(type: String) {
            spUtils.put("languageType", type)
        }


        /**
         * 判断应用的语言
         * @param type string 语言的类型 中文 zh  英文en
         */
        fun isLanguage(type: String): Boolean {
            // Same key that saveLanguage writes.
            val lagType = spUtils.getString("languageType")
            // An unset or blank saved code never matches, even when type is blank too.
            if (lagType.isBlank()) {
                return false
            }
            return lagType == type
        }

        /**
         * 设置应用的语言
         * @param context Context 上下文
         * @param type String 语言的类型 中文 zh  英文en
         */
        fun setLanguage(context: Context, type: String) {
            // Saved before mapping, so an unrecognised code is stored as given even though it is
            // applied as Locale.CHINESE.
            saveLanguage(type)

            // For example, "in" becomes Indonesian for Indonesia, while "fr" falls through to
            // Locale.CHINESE.
            val locale = when (type) {
                "en" -> Locale.US
                "zh" -> Locale.SIMPLIFIED_CHINESE
                "in" -> Locale("in", "ID")
                else -> Locale.CHINESE
            }
            val resources: Resources = context.resources
            val configuration: Configuration = resources.configuration
            val displayMetrics: DisplayMetrics = resources.displayMetrics
            configuration.locale = locale
            resources.updateConfiguration(configuration, displayMetrics)
        }
    }
}
