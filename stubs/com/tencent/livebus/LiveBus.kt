// Stand-in for the livebus event library, which no registry serves: a small event bus over LiveData,
// one LiveData per event class. An observer gets the events posted after it registers, not earlier ones.
package com.tencent.livebus

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.os.Looper
import java.util.concurrent.atomic.AtomicLong

open class LiveBus {
    private class Event(val number: Long, val payload: Any)

    private val channels = HashMap<Class<*>, MutableLiveData<Event>>()
    private val posted = AtomicLong()

    private fun channel(clazz: Class<*>) = synchronized(channels) { channels.getOrPut(clazz) { MutableLiveData() } }

    /** Delivers the events of [clazz] posted from now on to [observer] while [owner] is active. */
    @Suppress("UNCHECKED_CAST")
    fun <T> observe(owner: LifecycleOwner, observer: Observer<T>, clazz: Class<T>) {
        val after = posted.get()
        channel(clazz).observe(owner, Observer { event ->
            if (event != null && event.number > after) observer.onChanged(event.payload as T)
        })
    }

    /** Sends [event] to the observers of its class, on the main thread. */
    fun post(event: Any) {
        val wrapped = Event(posted.incrementAndGet(), event)
        if (Looper.myLooper() == Looper.getMainLooper()) channel(event.javaClass).value = wrapped
        else channel(event.javaClass).postValue(wrapped)
    }

    companion object {
        val instance = LiveBus()
    }
}
