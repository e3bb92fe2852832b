/*
 * Declares an empty ViewModel with no fields or methods of its own.
 */
package com.tencent.jygame.base.share

import android.arch.lifecycle.ViewModel

class ShareInfoViewModel : ViewModel()
