package keyboard

import android.content.res.Resources

/** The resources the keyboard's theme is drawn from, renewed when the configuration changes. */
class ThemeResources(@JvmField val resources: Resources)
