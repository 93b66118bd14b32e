/*
 * Handles clicks on the search detail screen by action code: 1 runs searchVideos with the field's
 * current text, 2 hides the keyboard and pops the back stack, and any other code shows the
 * keyboard and clears the field.
 */
package com.privenia.app.videodownloader.ui.search

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.KeyboardUtils

/**
 * Every branch casts host to SearchDetailFragment before reading its binding and view model.
 */
class SearchDetailClickListener(
    private val action: Int,
    private val host: Fragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            1 -> {
                (host as SearchDetailFragment).let {
                    it.viewModel.searchVideos(it.binding.edtSearch.text.toString(), true)
                }
            }

            2 -> {
                (host as SearchDetailFragment).let {
                    KeyboardUtils.hideSoftInput(it.binding.edtSearch)
                    host.findNavController().popBackStack()
                }
            }

            else -> {
                (host as SearchDetailFragment).let {
                    KeyboardUtils.showSoftInput(it.binding.edtSearch)
                    it.binding.edtSearch.setText("")
                }
            }
        }
    }
}
