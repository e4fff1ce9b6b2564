package com.renlavex.powerful_libraries.sama

import androidx.databinding.Observable

/**
 * Current value of this [Observable], read through the public no-argument `get()` that every
 * value holder (ObservableField, ObservableInt, ...) and a caller's own Observable have.
 */
internal fun Observable.get(): Any? = javaClass.getMethod("get").invoke(this)
