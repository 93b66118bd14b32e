/*
 * Shows a dialog whose single button opens this app's own listing in the Google Play Store app,
 * with the package id taken from BuildConfig. The view binding is created in onCreateView, used in
 * onViewCreated to wire the click, and cleared in onDestroyView, so it can only be read between
 * those two callbacks.
 */
package com.privenia.app.videodownloader.ui.republish

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.privenia.app.videodownloader.BuildConfig
import com.privenia.app.videodownloader.databinding.RepublishFragmentBinding

class RepublishFragment : DialogFragment() {

    private var _binding: RepublishFragmentBinding? = null
    /**
     * Non-null accessor that throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RepublishFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.btnUpdate.setOnClickListener {
            browseToGooglePlay()
        }
    }

    private fun browseToGooglePlay() {
        val playStoreLink = "https://play.google.com/store/apps/details?id=${BuildConfig.APPLICATION_ID}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(playStoreLink)).apply {
            // Sends the link only to the Play Store package, so no browser or other handler
            // receives it.
            setPackage("com.android.vending")
        }
        startActivity(intent)
    }
}
