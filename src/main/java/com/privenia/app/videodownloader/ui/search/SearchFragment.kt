/*
 * Shows the search entry screen: a hint box and a fixed row of suggestion chips, each of which
 * leads toward the search detail screen once storage access is settled. A click calls
 * checkPermission, which on Android 10 and later goes straight to goToDetail. Below that, it
 * checks WRITE_EXTERNAL_STORAGE with isGranted, may show a rationale dialog and launches the
 * request, whose callback calls goToDetail only on a grant. goToDetail reads a "package" value
 * from remote config and the disk cache and then calls either goByActivity or the detail
 * navigation, which carries the chip text held in suggest. Alongside this, the fragment swaps a
 * native ad into a child container when the ad manager emits, shows an open interstitial if it is
 * ready, and starts loading an in-app interstitial.
 */
package com.privenia.app.videodownloader.ui.search

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.CacheDiskStaticUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.google.android.material.chip.Chip
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.privenia.app.videodownloader.R
import com.privenia.app.videodownloader.ads.AppLovinAdManager
import com.privenia.app.videodownloader.ads.SearchMaxNativeAdFragment
import com.privenia.app.videodownloader.databinding.SearchFragmentBinding
import com.privenia.app.videodownloader.extensions.goByActivity
import com.privenia.app.videodownloader.extensions.logScreenName
import com.privenia.app.videodownloader.ui.playing.VideoPlayer
import com.privenia.app.videodownloader.ui.quality.ExtractLinkViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SearchFragment : Hilt_SearchFragment() {

    @Inject
    lateinit var appLovinAdManager: AppLovinAdManager

    @Inject
    lateinit var videoPlayer: VideoPlayer

    /**
     * Built in onCreate so the same instance exists before onViewCreated attaches it against
     * viewLifecycleOwner.
     */
    private lateinit var observerAppLovinSearchNativeAd: Observer<Any?>

    /**
     * Set in onCreateView and cleared in onDestroyView; binding asserts non-null, so it may only
     * be read between those two calls.
     */
    private var _binding: SearchFragmentBinding? = null
    private val binding get() = _binding!!
    private val searchViewModel by viewModels<SearchViewModel>()
    internal val extractLinkViewModel: ExtractLinkViewModel by activityViewModels()

    /**
     * isShowExternalDialog is set true just before each launch in checkPermission and reset here
     * whatever the outcome; a denial leaves the user on this screen.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            extractLinkViewModel.isShowExternalDialog = false
            if (isGranted) {
                goToDetail()
            }
        }

    /**
     * Text of the last clicked chip, passed as the detail screen argument. It is reset to null
     * only after navigate returns, so the hint box passes null unless an earlier chip click never
     * reached the detail screen.
     */
    private var suggest: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The emitted value is ignored. Each emission removes any fragment tagged
        // SearchNativeAdMaxFragment or SearchPromoteFragment and adds a fresh
        // SearchMaxNativeAdFragment in the same transaction, so the container holds at most one
        // fragment under either tag.
        observerAppLovinSearchNativeAd = Observer {
            binding.searchNativeAdContainer.visibility = View.VISIBLE
            childFragmentManager.commit {
                childFragmentManager.findFragmentByTag("SearchNativeAdMaxFragment")?.let { remove(it) }
                childFragmentManager.findFragmentByTag("SearchPromoteFragment")?.let { remove(it) }
                add(
                    R.id.search_native_ad_container,
                    SearchMaxNativeAdFragment(),
                    "SearchNativeAdMaxFragment"
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SearchFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the old view hierarchy be released while this fragment
        // instance stays alive.
        _binding = null
    }


    override fun onResume() {
        Firebase.analytics.logScreenName("SearchFragment")
        super.onResume()
    }


    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the ad manager has no search native ad, nothing is observed and the container keeps
        // the visibility set in its layout.
        appLovinAdManager.adSearchNative?.liveSearchNativeAd?.observe(
            viewLifecycleOwner,
            observerAppLovinSearchNativeAd
        )
        // Runs on every view creation; when the interstitial is ready, the player is paused before
        // showAd.
        appLovinAdManager.adOpenInterstitial?.let { openInterstitialAd ->
            if (openInterstitialAd.maxInterstitialAd?.isReady == true) {
                LogUtils.d("Show open interstitial ad")
                videoPlayer.exoPlayer.pause()
                openInterstitialAd.maxInterstitialAd?.showAd()
            } else {
                LogUtils.d("open interstitial ad is not ready, do nothing")
            }
        }
        appLovinAdManager.loadInAppInterstitialAd(requireActivity())


        binding.searchHintContainer.setOnClickListener {
            checkPermission()
        }

        listOf(
            "Beautiful Girl",
            "Sun Set",
            "Animal",
            "Flowers",
            "Night",
            "The Sky",
            "My Love",
            "This Is Me",
            "Fly To Sky",
            "Electric Music",
            "Remix Dance",
            "Nonstop EDM",
            "Hip Hop Music",
            "Rock and Roll",
        ).forEach {

            // Inflated with a null parent, so the XML root's layout params are dropped;
            // wrap-content width and a 33dp height are set explicitly below.
            val chip = LayoutInflater.from(requireContext())
                .inflate(R.layout.view_search_chip, null) as Chip


            chip.text = it
            chip.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                SizeUtils.dp2px(33f)
            )
            // Stores the chip text before the permission check, because goToDetail may run later
            // from the permission callback.
            chip.setOnClickListener { _ ->
                suggest = it
                checkPermission()
            }
            _binding!!.searchChipGroup.addView(chip)
        }

    }

    private fun checkPermission() {
        // On Q and above the write permission is never checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            goToDetail()
        } else {
            if (isGranted(WRITE_EXTERNAL_STORAGE)) {
                goToDetail()
            } else {
                // The rationale dialog appears only when the system says one should be shown; OK
                // marks the dialog flag and launches the request, Cancel only dismisses.
                if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder(requireContext())
                        .setTitle(R.string.permission)
                        .setMessage(R.string.message_permission)
                        .setNegativeButton(
                            android.R.string.cancel,
                            DismissDialogListener(0)
                        )
                        .setPositiveButton(
                            android.R.string.ok
                        ) { dialog, _ ->
                            extractLinkViewModel.isShowExternalDialog = true
                            requestPermissionLauncher.launch(
                                WRITE_EXTERNAL_STORAGE
                            )
                            dialog.dismiss()
                        }
                        .show()
                } else {
                    extractLinkViewModel.isShowExternalDialog = true
                    requestPermissionLauncher.launch(
                        WRITE_EXTERNAL_STORAGE
                    )
                }
            }
        }
    }

    // Granted only if every permission (or permission group) is declared in the manifest and granted at runtime
    private fun isGranted(vararg permissions: String): Boolean {
        // Each name is expanded to its group's members; a name counts as declared if at least one
        // member is in the manifest, and only those declared members are checked at runtime.
        // Example: WRITE_EXTERNAL_STORAGE listed in the manifest gives a one-element list whose
        // runtime grant decides the result.
        val declaredPermissions = mutableListOf<String>()
        val undeclaredPermissions = mutableListOf<String>()
        val packageName = Utils.getApp().packageName
        val packageManager = Utils.getApp().packageManager
        // A missing package or a null requestedPermissions gives an empty list, which makes every
        // name undeclared and the result false.
        val requestedPermissions: List<String> = try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
                .requestedPermissions?.asList() ?: emptyList()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            emptyList()
        }
        for (permission in permissions) {
            val group: Array<out String> = when (permission) {
                "LOCATION" -> PermissionConstants.getPermissions(PermissionConstants.LOCATION)
                "SENSORS" -> PermissionConstants.getPermissions(PermissionConstants.SENSORS)
                "STORAGE" -> PermissionConstants.getPermissions(PermissionConstants.STORAGE)
                "SMS" -> PermissionConstants.getPermissions(PermissionConstants.SMS)
                "PHONE" -> PermissionConstants.getPermissions(PermissionConstants.PHONE)
                "ACTIVITY_RECOGNITION" -> PermissionConstants.getPermissions(PermissionConstants.ACTIVITY_RECOGNITION)
                "CONTACTS" -> PermissionConstants.getPermissions(PermissionConstants.CONTACTS)
                "CALENDAR" -> PermissionConstants.getPermissions(PermissionConstants.CALENDAR)
                "MICROPHONE" -> PermissionConstants.getPermissions(PermissionConstants.MICROPHONE)
                "CAMERA" -> PermissionConstants.getPermissions(PermissionConstants.CAMERA)
                else -> arrayOf(permission)
            }
            var isDeclared = false
            for (groupPermission in group) {
                if (requestedPermissions.contains(groupPermission)) {
                    declaredPermissions.add(groupPermission)
                    isDeclared = true
                }
            }
            if (!isDeclared) {
                undeclaredPermissions.add(permission)
                Log.e("PermissionUtils", "U should add the permission of $permission in manifest.")
            }
        }
        // A single undeclared name makes the whole result false, even when the other names are
        // granted.
        if (undeclaredPermissions.isNotEmpty()) {
            return false
        }
        // Below Android 6 (M) a declared permission counts as granted. With no names passed, the
        // list is empty and all returns true.
        return declaredPermissions.all {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(Utils.getApp(), it) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun goToDetail() {
        val remoteConfig = Firebase.remoteConfig
        val packageRemoteConfig = remoteConfig.getString("package")
        val cachePackage = CacheDiskStaticUtils.getString("package", "")

        // A non-blank "package" from either remote config or the disk cache takes precedence and
        // calls goByActivity with the republish action instead of opening search detail.
        if (packageRemoteConfig.isNotBlank() || cachePackage.isNotBlank()) {
            goByActivity(R.id.action_home_to_republish)
        } else {
            try {
                // suggest is cleared only after navigate returns, so if navigate throws, the value
                // is kept for the next attempt.
                val action = SearchFragmentDirections.actionSearchToSearchDetail(suggest)
                findNavController().navigate(action)
                suggest = null
            } catch (ignored: Exception) {
            }
        }
    }
}
