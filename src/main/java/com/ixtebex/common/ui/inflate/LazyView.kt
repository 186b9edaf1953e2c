package com.ixtebex.common.ui.inflate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import java.util.function.Consumer

/**
 * A placeholder that creates its content on first use: the layout given as android:layout in
 * XML, or else a view of the class asked for. Callbacks registered with [doOnInflate] run once the
 * content exists.
 */
class LazyView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
  private val layoutRes = attrs?.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "layout", 0) ?: 0
  private var content: View? = null
  private val callbacks = mutableListOf<Pair<Class<*>, Consumer<Any>>>()

  @Suppress("UNCHECKED_CAST")
  fun <T : View> doOnInflate(cls: Class<T>, callback: Consumer<T>) {
    val view = content
    if (view != null && cls.isInstance(view)) callback.accept(view as T) else callbacks += cls to (callback as Consumer<Any>)
  }

  fun <T : View> setOnInflateListener(cls: Class<T>, callback: (T) -> Unit) = doOnInflate(cls) { callback(it) }

  @Suppress("UNCHECKED_CAST")
  fun <T : View> getIfInflated(cls: Class<T>): T? = content?.takeIf { cls.isInstance(it) } as T?

  @Suppress("UNCHECKED_CAST")
  fun <T : View> getOrInflate(cls: Class<T>): T {
    content?.let { return it as T }
    val view = if (layoutRes != 0) {
      LayoutInflater.from(context).inflate(layoutRes, this, false)
    } else {
      cls.getConstructor(Context::class.java, AttributeSet::class.java).newInstance(context, null)
    }
    content = view
    // Bound before it is added, so the view has what it needs once it is attached.
    callbacks.filter { it.first.isInstance(view) }.forEach { it.second.accept(view) }
    callbacks.clear()
    addView(view)
    return view as T
  }

  fun <T : View> inflate(cls: Class<T>): T = getOrInflate(cls)
}
