/*
 * Turns every VastError into the constant string "-1", whatever the error.
 */
package com.renlarix.videoplayer.tracking

import com.renlarix.videoplayer.model.VastError

internal object ErrorMacroNegativeOne : (VastError) -> String {
    override fun invoke(error: VastError): String = "-1"
}
