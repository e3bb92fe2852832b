// Stand-in for the livebus event library: marks a method that receives events, registered in the
// named lifecycle method.
package com.tencent.livebus

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Observe(val register: String)
