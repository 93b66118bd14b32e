/*
 * Shows the download list, which mixes downloads with promotion entries, and turns taps on it into
 * actions. Those actions are playing a downloaded video, cancelling a download through
 * DownloadService, reopening the quality dialog, deleting a record and its file, or opening a
 * store page. Data flows from DownloadViewModel's downloads and uiState LiveData into the injected
 * DownloadAdapter. Clicks flow back out to that view model, the shared ExtractLinkViewModel, the
 * VideoPlayer and the service. The binding and adapter listeners live between onCreateView and
 * onDestroyView. The isShowExternalDialog flag is raised before a system delete prompt opens and
 * cleared when its result returns.
 */
package com.privenia.app.videodownloader.ui.download

import android.app.RecoverableSecurityException
import android.content.Intent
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
import com.privenia.app.videodownloader.R
import com.privenia.app.videodownloader.adapters.DownloadAdapter
import com.privenia.app.videodownloader.data.file.FileManager
import com.privenia.app.videodownloader.databinding.DownloadFragmentBinding
import com.privenia.app.videodownloader.downloader.DownloadService
import com.privenia.app.videodownloader.extensions.goByActivity
import com.privenia.app.videodownloader.extensions.logScreenName
import com.privenia.app.videodownloader.model.DownloadAndVideo
import com.privenia.app.videodownloader.model.ItemWithAds
import com.privenia.app.videodownloader.model.Promote
import com.privenia.app.videodownloader.model.Video
import com.privenia.app.videodownloader.ui.playing.VideoPlayer
import com.privenia.app.videodownloader.ui.quality.ExtractLinkViewModel
import com.privenia.app.videodownloader.ui.quality.QualityFragmentDirections
import com.privenia.app.videodownloader.utils.ErrorUtils
import com.privenia.app.videodownloader.utils.StoreUtils

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class DownloadFragment : Hilt_DownloadFragment() {
    /**
     * Backing field for the view binding, set only between onCreateView and onDestroyView and read
     * through binding.
     */
    private var _binding: DownloadFragmentBinding? = null

    /**
     * Scoped to this fragment, so its state survives configuration changes but not removal of the
     * fragment.
     */
    val viewModel: DownloadViewModel by viewModels()

    /**
     * Scoped to the host activity, so it outlives this fragment's view and is shared with any
     * other fragment of that activity using activityViewModels().
     */
    private val extractLinkViewModel: ExtractLinkViewModel by activityViewModels()

    /**
     * The adapter is held by the fragment across view re-creations, which is why onDestroyView
     * clears its listeners and detaches it from the RecyclerView.
     */
    @Inject
    lateinit var downloadAdapter: DownloadAdapter

    @Inject
    lateinit var videoPlayer: VideoPlayer

    @Inject
    lateinit var fileManager: FileManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = DownloadFragmentBinding.inflate(inflater, container, false)
        return binding.root

    }

    /**
     * Registered in a field initializer so it exists before the fragment starts, as the Activity
     * Result API requires. The result code is ignored: the flag is cleared whether the user
     * allowed or refused the deletion.
     */
    private val deleteVideoLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { _ ->
        extractLinkViewModel.isShowExternalDialog = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listeners capture this fragment, so they are dropped with the view rather than kept
        // by the longer-lived adapter.
        downloadAdapter.setOnItemClickListener(null)
        downloadAdapter.setOnItemChildClickListener(null)
        binding.recyclerView.run {
            adapter = null
        }
        // Cleared last because the lines above still read binding; any access after this throws
        // until the next onCreateView.
        _binding = null
    }

    /**
     * The launcher is registered once per fragment, so it is released with the fragment, not with
     * a view that may be created again.
     */
    override fun onDestroy() {
        super.onDestroy()
        deleteVideoLauncher.unregister()
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so each return to this screen counts as another screen view.
        Firebase.analytics.logScreenName("DownloadFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Called before the observers below are attached; LiveData delivers its latest value to
        // them once the view lifecycle is started.
        viewModel.restoreOldContent()
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            // The RecyclerView's own size does not depend on its items, so content changes do not
            // relayout the RecyclerView itself.
            setHasFixedSize(true)
            adapter = downloadAdapter
        }
        // Items that are not ItemWithAds are skipped by the safe cast. ItemWithAds subtypes other
        // than the two handled fall through the when with no effect.
        downloadAdapter.setOnItemClickListener { adapter, view, position ->
            (downloadAdapter.getItem(position) as? ItemWithAds)?.let { item ->
                when (item) {
                    is DownloadAndVideo -> {
                        val video = item.video
                        val download = item.download

                        // Stopped first so the previous video does not keep playing while the new
                        // link is fetched.
                        videoPlayer.stop()
                        // The queue holds only downloaded videos, in list order, so ads and
                        // promotions are skipped when moving between tracks. It is set before the
                        // link is fetched: a link for another video than the player's is ignored.
                        val listVideo = arrayListOf<Video>()
                        downloadAdapter.data.forEach {
                            if (it is DownloadAndVideo) {
                                listVideo.add(it.video)
                            }
                        }
                        videoPlayer.changeQueue(
                            listVideo,
                            video
                        )
                        // Passes the quality the file was downloaded in along with the video.
                        extractLinkViewModel.getLink(
                            video,
                            true,
                            false,
                            download.quality
                        )
                    }

                    is Promote -> {
                        // A promotion opens the store page for the package in item.link.
                        StoreUtils.openStoreWithPackage(requireContext(), item.link)
                    }
                }
            }
        }
        downloadAdapter.setOnItemChildClickListener { adapter, view, position ->
            (downloadAdapter.getItem(position) as? ItemWithAds)?.let { item ->
                when (item) {
                    is DownloadAndVideo -> {
                        val video = item.video
                        val download = item.download
                        when (view.id) {
                            R.id.btn_stop -> {
                                // Cancelling goes through the service, not the view model. A null
                                // file_uri is sent as a null string extra.
                                Intent(requireContext(), DownloadService::class.java).apply {
                                    putExtra("type", "cancel")
                                    putExtra("video", video)
                                    putExtra("quality", download.quality)
                                    putExtra("file_uri", download.file_uri?.toString())
                                }.also {
                                    requireActivity().startService(it)
                                }
                            }

                            R.id.btn_error -> {
                                // Reopens the quality dialog for this video with "download" as its
                                // second argument.
                                QualityFragmentDirections.actionGlobalQualityDialog(
                                    video,
                                    "download"
                                ).let {
                                    goByActivity(it)
                                }
                            }

                            // Removes only the record; no file is touched for a failed download.
                            R.id.btn_delete_error -> {
                                AlertDialog.Builder(
                                    requireContext()
                                ).run {
                                    setTitle(R.string.delete)
                                    setMessage(R.string.message_delete)
                                    setNegativeButton(android.R.string.cancel) { dialog, _ ->
                                        dialog.dismiss()
                                    }
                                    setPositiveButton(android.R.string.ok) { dialog, _ ->
                                        viewModel.deleteDownload(download)
                                        dialog.dismiss()
                                    }
                                    show()
                                }
                            }

                            // A finished download removes both the record and its file.
                            R.id.btn_delete -> {
                                AlertDialog.Builder(
                                    requireContext()
                                ).run {
                                    setTitle(R.string.delete)
                                    setMessage(R.string.message_delete)
                                    setNegativeButton(android.R.string.cancel) { dialog, _ ->
                                        dialog.dismiss()
                                    }
                                    setPositiveButton(android.R.string.ok) { dialog, _ ->
                                        viewModel.deleteDownload(download)
                                        // The record is deleted before the file, so a refused
                                        // system prompt leaves the file in place but the entry
                                        // removed. From Android 11, MediaStore.createDeleteRequest
                                        // asks the user to confirm, and file_uri must be set or
                                        // the !! throws.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                            extractLinkViewModel.isShowExternalDialog = true
                                            val intentSenderRequest =
                                                IntentSenderRequest.Builder(
                                                    MediaStore.createDeleteRequest(
                                                        requireContext().contentResolver,
                                                        listOf(download.file_uri!!)
                                                    ).intentSender
                                                ).build()
                                            deleteVideoLauncher.launch(intentSenderRequest)
                                        } else {
                                            // Below Android 11 the file is deleted directly. On
                                            // Android 10 a scoped-storage refusal can arrive as
                                            // RecoverableSecurityException, whose action intent
                                            // asks the user for access. Any other failure, or any
                                            // failure on older versions, ends here with nothing
                                            // shown.
                                            try {
                                                fileManager.delete(download.file_uri!!)
                                            } catch (e: Exception) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                    val intentSender =
                                                        (e as? RecoverableSecurityException)?.userAction?.actionIntent?.intentSender
                                                    intentSender?.let {
                                                        extractLinkViewModel.isShowExternalDialog = true
                                                        val intentSenderRequest =
                                                            IntentSenderRequest.Builder(it).build()
                                                        deleteVideoLauncher.launch(
                                                            intentSenderRequest
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                        // Dismissed right after the system prompt is launched; the
                                        // prompt opens over the activity, not this dialog.
                                        dialog.dismiss()
                                    }
                                    show()
                                }
                            }
                        }
                    }

                    is Promote -> {
                        StoreUtils.openStoreWithPackage(requireContext(), item.link)
                    }
                }
            }
        }
        viewModel.downloads.observe(viewLifecycleOwner) {
            // A null from getContentIfNotHandled leaves the adapter unchanged. Otherwise the list
            // is copied into a new mutable list that replaces the adapter's data.
            it.getContentIfNotHandled()?.let { list ->
                downloadAdapter.setNewInstance(list.toMutableList())
            }
        }
        viewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            when (uiState) {
                is ContentState -> {
                    // Content is shown, so any previously set empty view is removed.
                    downloadAdapter.removeEmptyView()
                }

                is EmptyState -> {
                    downloadAdapter.setEmptyView(
                        ErrorUtils.getView(
                            layoutInflater,
                            R.string.no_items,
                            R.drawable.ic_error_empty
                        )
                    )
                    // Clearing the data after setting the empty view makes the adapter show that
                    // empty view instead of stale rows.
                    downloadAdapter.setNewInstance(null)
                }
            }
        }
    }

    /**
     * Throws a NullPointerException if used outside the view's lifetime, before onCreateView or
     * after onDestroyView.
     */
    private val binding get() = _binding!!
}
