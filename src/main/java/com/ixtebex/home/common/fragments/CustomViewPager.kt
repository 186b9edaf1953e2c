package com.ixtebex.home.common.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A view pager whose swiping can be turned off. */
class CustomViewPager constructor(context: Context, attr: AttributeSet) :
    ViewPager(context, attr) {
    // This is used to enable/disable paging.
    private var swipingEnabled = true

    /**
     * When swiping is off, returning false here leaves touches to the child views.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // It is necessary to override both onInterceptTouchEvent() and onTouchEvent().
        return if (swipingEnabled) {
            super.onInterceptTouchEvent(event)
        } else false
    }

    /**
     * When swiping is off, returning false here stops the pager from handling drags itself.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (swipingEnabled) {
            super.onTouchEvent(event)
        } else false
    }

    /**
     * Read on every touch event, so a change applies from the next event.
     */
    fun setSwipingBehavior(enabled: Boolean) {
        swipingEnabled = enabled
    }
}
