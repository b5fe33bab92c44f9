// Stand-in for androidx.emoji.text (emoji 1.x is not served here): keeps the configuration that
// init was given; no emoji font is fetched, so text shows with the system font.
package androidx.emoji.text

import android.content.Context
import androidx.core.provider.FontRequest

open class EmojiCompatConfig

class FontRequestEmojiCompatConfig(val context: Context, val fontRequest: FontRequest) : EmojiCompatConfig()

class EmojiCompat private constructor(val config: EmojiCompatConfig) {
    companion object {
        @Volatile
        private var instance: EmojiCompat? = null

        @JvmStatic
        fun init(config: EmojiCompatConfig): EmojiCompat = EmojiCompat(config).also { instance = it }
    }
}
