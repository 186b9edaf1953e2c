package com.ixtebex.common.ui.toolbar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar

/** The app's toolbar. */
class DeshToolbar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs)
