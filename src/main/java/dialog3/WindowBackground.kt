package dialog3

import androidx.annotation.StyleRes
import resources.AppResources2

/**
 * Each case carries its own style resource id; being sealed, only these two cases exist.
 */
sealed class WindowBackground(@StyleRes val styleRes: Int) {

    /**
     * Transparent window background. Overridden view should have background color.
     */
    data object Transparent : WindowBackground(AppResources2.Style.transparent)

    /**
     * Translucent window background. Don't need to add any additional styling to the layout.
     */
    data object Translucent : WindowBackground(AppResources2.Style.translucent)

}
