/*
 * A BottomSheetBehavior that can be declared from layout attributes through its context and attrs
 * constructor. swipeEnabled reads and writes the library's isDraggable flag, so locking only
 * toggles dragging by the user.
 */
package com.privenia.app.videodownloader.ui.playing

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A bottom sheet behavior whose dragging can be switched off (the player in full screen).
 */
class LockableBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) :
    BottomSheetBehavior<V>(context, attrs) {

    var swipeEnabled: Boolean
        get() = isDraggable
        set(value) {
            isDraggable = value
        }
}
