package com.renlavex.powerful_libraries.sama.view

import android.os.Handler
import android.os.Looper

/** Handler bound to the main looper, created on first use. */
internal val mainThreadHandler by lazy { Handler(Looper.getMainLooper()) }
