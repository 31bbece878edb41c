package com.zalnevan.feedback.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** Spinner shown over a picture while it uploads. */
class ProgressLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs)
