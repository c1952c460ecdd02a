/*
 * Returns "-1" for every VastError; the error argument is never read.
 */
package com.renlarix.videoplayer.tracking

import com.renlarix.videoplayer.model.VastError

internal object ErrorMacroNegativeOneAlt : (VastError) -> String {
    override fun invoke(error: VastError): String = "-1"
}
