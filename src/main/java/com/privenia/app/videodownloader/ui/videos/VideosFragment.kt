/*
 * Lists the device's videos with Promote entries mixed in, plays a tapped video and deletes one
 * after the user confirms. onViewCreated registers a MediaStore content observer, checks storage
 * permission and asks the view model for videos; its LiveData results feed the injected adapter,
 * and an empty state swaps in a retry view. On Android Q and later, deletion may ask for the
 * user's consent through an IntentSender launcher, and isShowExternalDialog on the activity-scoped
 * link view model is set while that system dialog is open. onDestroyView undoes the listeners,
 * adapter, binding and observer that onViewCreated set up.
 */
package com.privenia.app.videodownloader.ui.videos

import android.app.RecoverableSecurityException
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.privenia.app.videodownloader.MainActivity
import com.privenia.app.videodownloader.R
import com.privenia.app.videodownloader.adapters.VideosAdapter
import com.privenia.app.videodownloader.data.file.FileManager
import com.privenia.app.videodownloader.databinding.VideosFragmentBinding
import com.privenia.app.videodownloader.extensions.logScreenName
import com.privenia.app.videodownloader.extensions.storagePermission
import com.privenia.app.videodownloader.model.Promote
import com.privenia.app.videodownloader.model.Video
import com.privenia.app.videodownloader.ui.playing.VideoPlayer
import com.privenia.app.videodownloader.ui.quality.ExtractLinkViewModel
import com.privenia.app.videodownloader.utils.ErrorUtils
import com.privenia.app.videodownloader.utils.SdkUtils
import com.privenia.app.videodownloader.utils.StoreUtils
import com.vmadalin.easypermissions.EasyPermissions
import com.vmadalin.easypermissions.dialogs.SettingsDialog

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class VideosFragment : Hilt_VideosFragment(), EasyPermissions.PermissionCallbacks {
    /**
     * Scoped to this fragment, unlike extractLinkViewModel, which is shared with the activity and
     * the other screens using it.
     */
    val viewModel by viewModels<VideosViewModel>()
    private val extractLinkViewModel: ExtractLinkViewModel by activityViewModels()
    @Inject
    lateinit var videosAdapter: VideosAdapter

    @Inject
    lateinit var videoPlayer: VideoPlayer

    @Inject
    lateinit var fileManager: FileManager

    /**
     * Holds the binding only between onCreateView and onDestroyView, so the view can be released
     * while the fragment itself lives on.
     */
    private var _binding: VideosFragmentBinding? = null

    /**
     * Throws if read outside the view's lifetime, for example from a late callback after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Kept so the same instance registered in onViewCreated can be unregistered in onDestroyView.
     */
    private var tracksObserver: ContentObserver? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = VideosFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (requireActivity() as MainActivity).permissionReceivers.remove(this)
        videosAdapter.setOnItemClickListener(null)
        videosAdapter.setOnItemChildClickListener(null)
        // Detaching the adapter keeps the injected adapter, which may outlive this view, from
        // holding the old RecyclerView.
        binding.recyclerView.adapter = null
        _binding = null

        tracksObserver?.let {
            context?.contentResolver?.unregisterContentObserver(it)
        }
        tracksObserver = null
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Checks storagePermission itself rather than the denied perms list; the settings dialog
        // appears only when the user has blocked further prompts.
        val showRational = !EasyPermissions.permissionPermanentlyDenied(this, storagePermission)
        if (!showRational) {
            SettingsDialog.Builder(requireContext()).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        viewModel.getVideos()
    }

    override fun onResume() {
        Firebase.analytics.logScreenName("VideosFragment")
        super.onResume()
    }

    /**
     * Registered as a property initializer because registerForActivityResult must run before the
     * fragment is started. The flag is cleared whatever the user chose.
     */
    private val deleteVideoLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            extractLinkViewModel.isShowExternalDialog = false
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity() as MainActivity).permissionReceivers.add(this)

        // Built with a null Handler, so onChange is not posted to the main thread.
        tracksObserver = object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange, uri)
                viewModel.getVideos()
            }
        }

        // The true flag also reports changes to descendant URIs, such as a single video's entry,
        // so any insert or delete under the collection triggers a reload.
        requireContext().contentResolver.registerContentObserver(
            SdkUtils.getDeviceVideoContentUri(),
            true,
            tracksObserver!!
        )
        // Loaded once the observer is in place, so a change during the first load still reloads.
        requestPermissionOrGetVideos()

        binding.apply {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = videosAdapter
            // Promote items share the list with videos, so the item type decides between playback
            // and opening the store.
            videosAdapter.setOnItemClickListener { _, _, position ->
                val item = videosAdapter.getItem(position)
                if (item is Video) {
                    // Playback is stopped, the queue replaced, then the new link fetched (a link
                    // for another video than the player's is ignored).
                    videoPlayer.stop()

                    // The queue holds every Video in the adapter with Promote entries filtered
                    // out, starting from the tapped item.
                    videoPlayer.changeQueue(videosAdapter.data.filterIsInstance<Video>(), item)

                    extractLinkViewModel.getLink(item, true, false)
                } else if (item is Promote) {
                    StoreUtils.openStoreWithPackage(requireContext(), item.link)
                }
            }
            videosAdapter.setOnItemChildClickListener { _, view, position ->
                val item = videosAdapter.getItem(position)
                if (item is Video) {
                    when (view.id) {
                        R.id.btn_delete -> {
                            AlertDialog.Builder(requireContext())
                                .setTitle(R.string.delete)
                                .setMessage(R.string.message_delete)
                                .setNegativeButton(android.R.string.cancel) {
                                        dialogInterface, _ -> dialogInterface.dismiss()
                                }
                                .setPositiveButton(android.R.string.ok) {
                                        dialogInterface, _ ->
                                    viewModel.deleteDownload(item.url)
                                    // From Android R the system shows its own consent dialog.
                                    // Setting the flag before launch lets the shared view model
                                    // know an external dialog is showing.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        extractLinkViewModel.isShowExternalDialog = true
                                        // MediaStore.createDeleteRequest accepts only MediaStore
                                        // URIs, so item.url must hold a media content Uri here.
                                        val intentSender = MediaStore.createDeleteRequest(
                                            requireContext().contentResolver,
                                            listOf(Uri.parse(item.url))
                                        ).intentSender
                                        val intentSenderRequest = IntentSenderRequest
                                            .Builder(intentSender).build()
                                        deleteVideoLauncher.launch(intentSenderRequest)
                                    } else {
                                        try {
                                            fileManager.delete(Uri.parse(item.url))
                                        } catch (e: Exception) {
                                            // Scoped storage may need the user's consent before deleting
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                // Only a RecoverableSecurityException yields an
                                                // IntentSender. Any other exception, or any failure
                                                // below Q, leaves the file in place with no message.
                                                val intentSender =
                                                    (e as? RecoverableSecurityException)?.userAction
                                                        ?.actionIntent?.intentSender
                                                intentSender?.let { sender ->
                                                    extractLinkViewModel.isShowExternalDialog = true
                                                    deleteVideoLauncher.launch(
                                                        IntentSenderRequest
                                                            .Builder(sender).build()
                                                    )
                                                }
                                            }
                                        }
                                    }
                                    dialogInterface.dismiss()
                                }
                                .show()
                        }
                    }
                } else if (item is Promote) {
                    StoreUtils.openStoreWithPackage(requireContext(), item.link)
                }

            }
        }

        viewModel.videos.observe(viewLifecycleOwner) { res ->
            res.getContentIfNotHandled()?.let { videosWithAds ->
                videosAdapter.setNewInstance(videosWithAds.toMutableList())
            }
        }
        viewModel.uiState.observe(viewLifecycleOwner) {
            // States other than ContentState and EmptyState leave the list unchanged.
            when (it) {
                ContentState -> {
                    videosAdapter.removeEmptyView()
                }
                EmptyState -> {
                    showEmptyData()
                }
                else -> {}
            }
        }
    }

    /**
     * Clicking the empty view retries the permission check and the load, so a user who first
     * denied access can try again.
     */
    fun showEmptyData() {
        val view = ErrorUtils.getView(
            layoutInflater,
            R.string.no_items,
            R.drawable.ic_error_empty
        )
        view.setOnClickListener {
            requestPermissionOrGetVideos()
        }
        videosAdapter.setEmptyView(view)
        // Clearing the data makes the adapter show the empty view just set.
        videosAdapter.setNewInstance(null)
    }

    fun requestPermissionOrGetVideos() {
        // A detached fragment counts as not having permission, and then requireActivity below
        // throws.
        if (activity?.let { EasyPermissions.hasPermissions(it, storagePermission) } == true) {
            viewModel.getVideos()
        } else {
            val host = requireActivity()
            // The request is made on the host activity, and that activity's permissionReceivers
            // list is what holds this fragment. Request code 10 is not checked in either callback.
            EasyPermissions.requestPermissions(
                host,
                host.getString(R.string.message_permission),
                10,
                storagePermission
            )
        }
    }

    private val externalStoragePermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            extractLinkViewModel.isShowExternalDialog = false
            if (isGranted) {
                viewModel.getVideos()
            } else {
                showEmptyData()
            }
        }
}
