/*
 * Invoking it with a collector forwards to the owner's flowCollect. The suppressed visibility
 * errors let it use internal library members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

internal class CollectWithContextUndispatchedLambda<S, T>(
    private val owner: ChannelFlowOperator<S, T>,
) {

    suspend operator fun invoke(
        collector: FlowCollector<T>,
    ) {
        owner.flowCollect(collector)
    }
}
