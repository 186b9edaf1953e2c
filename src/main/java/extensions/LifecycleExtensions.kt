package extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/** The scope of the fragment's own lifecycle, so work started here survives view changes. */
fun Fragment.safeLifecycleScope(): CoroutineScope = lifecycleScope
