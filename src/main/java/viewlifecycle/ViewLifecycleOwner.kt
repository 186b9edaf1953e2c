/*
 * Serves as the lifecycle, ViewModel store and saved-state owner for a view hierarchy, and
 * registers itself on the given decor view so that descendants find it through the view-tree
 * lookups. The lifecycle stays INITIALIZED until trackAttachment sees its input view attached,
 * then moves straight to RESUMED. Once that view detaches, the lifecycle is driven to DESTROYED
 * and the ViewModel store is cleared. Views passed to addView are held weakly and are only visited
 * during that teardown.
 */
package viewlifecycle

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import app.cleardata.Preconditions
import java.lang.ref.WeakReference

/** Allows using Android's Lifecycle Arch Components with [View] */
class ViewLifecycleOwner(decorView: View) : LifecycleOwner, ViewModelStoreOwner, SavedStateRegistryOwner {
    private val lifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }

    private val savedStateController by lazy {
        SavedStateRegistryController.create(this)
    }

    override val viewModelStore by lazy {
        ViewModelStore()
    }

    /**
     * Weak references let added views be collected, and entries whose view is gone are skipped
     * during teardown.
     */
    private val attachedViews = mutableListOf<WeakReference<View>>()

    /**
     * Restore runs here with no saved bundle because the controller accepts it only while the
     * lifecycle is still INITIALIZED, before any event is dispatched.
     */
    init {
        savedStateController.performRestore(null)
        decorView.setViewTreeLifecycleOwner(this)
        decorView.setViewTreeViewModelStoreOwner(this)
        decorView.setViewTreeSavedStateRegistryOwner(this)
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override val savedStateRegistry: SavedStateRegistry
        get() = savedStateController.savedStateRegistry

    fun addView(view: View) {
        attachedViews += WeakReference(view)
    }

    fun trackAttachment(inputView: View) {
        // An attached view brings the lifecycle from INITIALIZED to RESUMED at once; otherwise a
        // one-shot attach listener does the same on first attach.
        if (inputView.isAttachedToWindow) {
            dispatchEvent(Event.ON_CREATE)
            dispatchEvent(Event.ON_START)
            dispatchEvent(Event.ON_RESUME)
        } else {
            inputView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(p0: View) {
                    inputView.removeOnAttachStateChangeListener(this)

                    dispatchEvent(Event.ON_CREATE)
                    dispatchEvent(Event.ON_START)
                    dispatchEvent(Event.ON_RESUME)
                }

                override fun onViewDetachedFromWindow(p0: View) {}
            })
        }

        // Only a lifecycle that was up is taken down here; one still waiting to attach is not.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) && !inputView.isAttachedToWindow) {
            // This branch is reached when, for example, an earlier call already moved this owner
            // up and the view passed now is detached, so teardown happens at once instead of
            // waiting for a callback.
            dispatchEvent(Event.ON_PAUSE)
            dispatchEvent(Event.ON_STOP)
            dispatchEvent(Event.ON_DESTROY)
            // Clearing after ON_DESTROY lets each held ViewModel run onCleared once the owner is
            // gone.
            viewModelStore.clear()

            // Tracked views that are still attached get a one-shot detach listener; views already
            // detached are checked right away.
            for (it in attachedViews) {
                val view = it.get() ?: continue

                if (!view.isAttachedToWindow) {
                    Preconditions.checkNotNull(view, "View ${view.javaClass.simpleName} received View#onDetachedToWindow() callback")
                } else {
                    view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(p0: View) {}

                        override fun onViewDetachedFromWindow(p0: View) {
                            view.removeOnAttachStateChangeListener(this)
                            Preconditions.checkNotNull(p0, "View ${view.javaClass.simpleName} received View#onDetachedToWindow() callback")
                        }
                    })
                }
            }
        } else {
            // Both an attached view and one still waiting to attach end up here, so the teardown
            // below runs on the first detach after this call.
            inputView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(p0: View) {}

                override fun onViewDetachedFromWindow(p0: View) {
                    inputView.removeOnAttachStateChangeListener(this)

                    // The order matches the direct teardown: pause, stop, destroy, then clear the
                    // store and visit the tracked views.
                    dispatchEvent(Event.ON_PAUSE)
                    dispatchEvent(Event.ON_STOP)
                    dispatchEvent(Event.ON_DESTROY)
                    viewModelStore.clear()

                    for (it in attachedViews) {
                        val view = it.get() ?: continue

                        if (!view.isAttachedToWindow) {
                            Preconditions.checkNotNull(view, "View ${view.javaClass.simpleName} received View#onDetachedToWindow() callback")
                        } else {
                            view.addOnAttachStateChangeListener(object :
                                View.OnAttachStateChangeListener {
                                override fun onViewAttachedToWindow(p0: View) {}

                                override fun onViewDetachedFromWindow(p0: View) {
                                    view.removeOnAttachStateChangeListener(this)
                                    Preconditions.checkNotNull(p0, "View ${view.javaClass.simpleName} received View#onDetachedToWindow() callback")
                                }
                            })
                        }
                    }
                }
            })
        }
    }

    /**
     * All transitions go through LifecycleRegistry, which by default must be called on the main
     * thread.
     */
    private fun dispatchEvent(event: Event) {
        lifecycleRegistry.handleLifecycleEvent(event)
    }
}
