/*
 * Returns the constant "0" for any VastError, never inspecting the error.
 */
package com.renlarix.videoplayer.tracking

import com.renlarix.videoplayer.model.VastError

internal object ErrorMacroZero : (VastError) -> String {
    override fun invoke(error: VastError): String = "0"
}
