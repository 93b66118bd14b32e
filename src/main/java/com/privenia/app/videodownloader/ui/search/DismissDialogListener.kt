package com.privenia.app.videodownloader.ui.search

import android.content.DialogInterface

class DismissDialogListener(
    private val action: Int
) : DialogInterface.OnClickListener {

    /**
     * Every action only dismisses the dialog. A null dialog does nothing.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            1 -> {
                dialog?.dismiss()
            }

            2 -> {
                dialog?.dismiss()
            }

            else -> {
                dialog?.dismiss()
            }
        }
    }
}
