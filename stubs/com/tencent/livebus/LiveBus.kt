// Stand-in for the livebus event library, which no registry serves: a small event bus over LiveData,
// one LiveData per event class.
package com.tencent.livebus

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.os.Looper

open class LiveBus {
    private val channels = HashMap<Class<*>, MutableLiveData<Any>>()

    private fun channel(clazz: Class<*>) = synchronized(channels) { channels.getOrPut(clazz) { MutableLiveData() } }

    /** Delivers the events of [clazz] to [observer] while [owner] is active. */
    @Suppress("UNCHECKED_CAST")
    fun <T> observe(owner: LifecycleOwner, observer: Observer<T>, clazz: Class<T>) {
        channel(clazz).observe(owner, observer as Observer<Any>)
    }

    /** Sends [event] to the observers of its class, on the main thread. */
    fun post(event: Any) {
        if (Looper.myLooper() == Looper.getMainLooper()) channel(event.javaClass).value = event
        else channel(event.javaClass).postValue(event)
    }

    companion object {
        val instance = LiveBus()
    }
}
