/*
 * Exposes two drawable resource IDs, a main icon and a small icon, through read-only getters.
 */
package com.talredor.compensa.presentation.base.constants

import com.talredor.compensa.R

object IconManager {
    val mainIconResource: Int
        get() = R.drawable.icono_grande_santalucia

    val smallIconResource: Int
        get() = R.drawable.icono_small_santalucia
}
