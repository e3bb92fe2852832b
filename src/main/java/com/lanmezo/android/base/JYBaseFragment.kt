package com.lanmezo.android.base

import android.support.v4.app.Fragment

/**
 * Base of the app's fragments.
 */
open class JYBaseFragment : Fragment()
