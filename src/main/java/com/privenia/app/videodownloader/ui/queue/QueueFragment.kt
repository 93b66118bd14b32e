/*
 * Shows the player's queue as a list and keeps it in step with VideoPlayer both ways. The player's
 * queue and current-video LiveData repaint the adapter. A click restarts playback from that item,
 * and a finished drag pushes the reordered list back into the player.
 */
package com.privenia.app.videodownloader.ui.queue

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.privenia.app.videodownloader.adapters.QueueAdapter
import com.privenia.app.videodownloader.databinding.QueueFragmentBinding
import com.privenia.app.videodownloader.ui.playing.VideoPlayer
import com.privenia.app.videodownloader.ui.quality.ExtractLinkViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class QueueFragment : Hilt_QueueFragment() {

  private val queueViewModel by viewModels<QueueViewModel>()
  private val extractLinkViewModel by activityViewModels<ExtractLinkViewModel>()

  @Inject
  lateinit var videoPlayer: VideoPlayer

  @Inject
  lateinit var queueAdapter: QueueAdapter

  private var _binding: QueueFragmentBinding? = null

  // This property is only valid between onCreateView and
  // onDestroyView.
  private val binding get() = _binding!!

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {

    _binding = QueueFragmentBinding.inflate(inflater, container, false)
    return binding.root

  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Listeners and dragging are switched off first because their callbacks read binding, which is
    // set to null just below.
    queueAdapter.apply {
      setOnItemClickListener(null)
      setOnItemChildClickListener(null)
      with(draggableModule) {
        isDragEnabled = false
        setOnItemDragListener(null)
      }
    }

    binding.recyclerView.adapter = null
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding.recyclerView.apply {
      layoutManager = LinearLayoutManager(requireContext())
      adapter = queueAdapter
    }
    queueAdapter.apply {
      setOnItemClickListener { _, _, position ->
        // Playback stops, the queue is changed, then the link for the clicked item is requested
        // (a link for another video than the player's is ignored).
        videoPlayer.stop()
        val video = queueAdapter.getItem(position)

        // Hands the player the adapter's current order together with the clicked video; the drag
        // handler passes null here instead.
        videoPlayer.changeQueue(queueAdapter.data, video)
        extractLinkViewModel.getLink(video, true, false)
        // Posting defers the highlight change until the RecyclerView has finished handling the
        // current event.
        binding.recyclerView.post {
          queueAdapter.notifyChangePlayingIndex(position)
        }
      }
      with(draggableModule) {
        isDragEnabled = true
        setOnItemDragListener(object : OnItemDragListener {

          private var startIndex: Int = -1

          override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            startIndex = pos
          }

          override fun onItemDragMoving(
            source: RecyclerView.ViewHolder?, from: Int,
            target: RecyclerView.ViewHolder?, to: Int
          ) = Unit

          override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, toPos: Int) {
            // A drop at its start position changes nothing, so the player's queue is left as it
            // is.
            if (startIndex == toPos) return

            videoPlayer.changeQueue(queueAdapter.data, null)

            val playing = queueAdapter.playingIndex
            // The highlight follows only the row that was playing: if playing index 1 is dragged
            // to 4, index 4 is highlighted.
            if (playing != null && playing == startIndex) {
              binding.recyclerView.post {
                queueAdapter.notifyChangePlayingIndex(toPos)
              }
            }
          }
        })
      }
    }


    videoPlayer.also {
      // Each new queue replaces the adapter data with a mutable copy that the adapter can reorder.
      it.queue.observe(viewLifecycleOwner) { videos ->
        queueAdapter.setNewInstance(videos.toMutableList())
      }

      it.video.observe(viewLifecycleOwner) {
        // Finds the current video by equality in the player's queue. With no queue yet the update
        // is skipped, and a video not in the queue gives -1, which is still passed on.
        val index = videoPlayer.queue.value?.indexOf(it) ?: return@observe

        binding.recyclerView.post {
          queueAdapter.notifyChangePlayingIndex(index)
        }

      }
    }

  }
}
