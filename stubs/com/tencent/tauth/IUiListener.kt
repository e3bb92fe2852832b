// Stand-in for the QQ open SDK (sign-in and share), which no registry serves: hears the result of a
// request that the QQ app handled.
package com.tencent.tauth

interface IUiListener {
    fun onComplete(response: Any?)
    fun onError(error: UiError)
    fun onCancel()
}
