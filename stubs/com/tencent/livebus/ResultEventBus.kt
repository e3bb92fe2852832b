// Stand-in for the livebus event library: the bus that carries results (a share's) to whoever waits.
package com.tencent.livebus

class ResultEventBus : LiveBus() {
    fun publish(event: Any) = post(event)

    companion object {
        @JvmField
        val instance = ResultEventBus()
    }
}
