package com.renlarix.videoplayer.tracking

import com.renlarix.sdk.exception.Either
import com.renlarix.sdk.rx.FlowCollector

// Ignores every emitted result of a tracking request.
internal object EmptyFlowCollector : FlowCollector<Either<*, *>> {
    /**
     * Each value is dropped whichever side it holds; nothing is rethrown.
     */
    override fun emit(it: Either<*, *>): Unit {}
}
