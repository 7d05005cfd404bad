/*
 * Unlocks the developer screen through a hidden two-stage tap gesture. After start() arms it,
 * three preClick calls within one second enable the second stage. Six enterClick calls within one
 * second then open DeveloperActivity and finish the host activity.
 */
package com.dorvoza.constant

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import com.dorvoza.utils.ToastUtils

/**
 *
 * @Description:点击的时候显示开发者模式
 */
class DeveloperConfig(val activity: Activity) {

    private var mHits = LongArray(3)
    private var mEnterHits = LongArray(6)

    private var isPreDevClick = false
    private var isEnterDevClick = false

    fun start() {
        this.isPreDevClick = true
    }

    fun preClick() {
        if (!isPreDevClick) return
        // Shifts the timestamps left and writes the newest at the end, so mHits[0] holds the
        // third-latest tap. Slots not yet filled stay 0 and count as very old taps.
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
        //连续3次 间隔1000ms内
        if (mHits[0] >= SystemClock.uptimeMillis() - 1000) {
            mHits = LongArray(3)
            isEnterDevClick = true
            isPreDevClick = false
        }
    }

    fun enterClick() {
        if (!isEnterDevClick) return
        System.arraycopy(mEnterHits, 1, mEnterHits, 0, mEnterHits.size - 1)
        mEnterHits[mEnterHits.size - 1] = SystemClock.uptimeMillis()
        if (mEnterHits[0] >= SystemClock.uptimeMillis() - 1000) {
            ToastUtils.showToast(activity, "~~ 欢迎进入开发者中心 ~~")
            mEnterHits = LongArray(6)
            isEnterDevClick = false
            DeveloperActivity.launch(activity)
            activity.finish()
        }
    }
}
