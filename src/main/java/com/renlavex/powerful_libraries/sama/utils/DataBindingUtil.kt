/*
 * Declares an empty final class whose only member is Kotlin's implicit no-argument constructor.
 */
package com.renlavex.powerful_libraries.sama.utils

class DataBindingUtil
