package app.wifi.core.utils

object NameUtils {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    /**
     * A scene without a name is never offered.
     */
    @JvmStatic
    fun isIgnoredScene(scene: String?): Boolean = scene.isNullOrBlank()
}
