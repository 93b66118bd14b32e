/*
 * Shows a video search screen: a query taken from the navigation args or typed into the search box
 * goes to SearchDetailViewModel.searchVideos, and the fragment renders the results from two
 * LiveData streams. videoList delivers one-shot result lists that replace the adapter's data.
 * uiState switches between the progress bar, the list, an empty or error view, and the adapter's
 * load-more footer states. Taps, child clicks and load-more requests go to SearchDetailListener,
 * which reads this fragment's viewModel, binding, adapter and player directly, so those members
 * are not private. Interstitial ads are shown and preloaded each time the view is created.
 */
package com.privenia.app.videodownloader.ui.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.privenia.app.videodownloader.adapters.SearchAdapter
import com.privenia.app.videodownloader.ads.AppLovinAdManager
import com.privenia.app.videodownloader.databinding.SearchDetailFragmentBinding
import com.privenia.app.videodownloader.extensions.logScreenName
import com.privenia.app.videodownloader.ui.playing.VideoPlayer
import com.privenia.app.videodownloader.ui.quality.ExtractLinkViewModel
import com.privenia.app.videodownloader.ui.views.LoadMoreView
import com.privenia.app.videodownloader.utils.ErrorUtils
import com.privenia.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SearchDetailFragment : Hilt_SearchDetailFragment() {
    /**
     * Scoped to this fragment, so the search results and paging state belong to this screen alone.
     */
    val viewModel: SearchDetailViewModel by viewModels()
    /**
     * Scoped to the host activity, so every fragment of that activity that asks for it gets the
     * same instance.
     */
    val extractLinkViewModel: ExtractLinkViewModel by activityViewModels()
    private val args: SearchDetailFragmentArgs by navArgs()

    @Inject
    lateinit var searchAdapter: SearchAdapter

    @Inject
    lateinit var videoPlayer: VideoPlayer

    @Inject
    lateinit var appLovinAdManager: AppLovinAdManager

    private var _binding: SearchDetailFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window, including
     * from a late listener callback, throws a NullPointerException.
     */
    val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SearchDetailFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive while
        // it is on the back stack.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so each return to this screen is counted again.
        Firebase.analytics.logScreenName("SearchDetailFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs on every view creation, so both ad calls repeat each time the view is rebuilt, for
        // example when coming back from the back stack.
        appLovinAdManager.run {
            showInAppInterstitialAd(requireActivity(), videoPlayer)
            loadDownloadInterstitialAd(requireActivity())
        }

        // A non-empty suggestion starts a first-page search at once; otherwise the keyboard is
        // opened so the user can type.
        if (!args.suggest.isNullOrEmpty()) {
            binding.edtSearch.setText(args.suggest)
            // Set by hand because the TextWatcher that normally toggles the clear button is only
            // attached after this setText call.
            binding.btnClear.visibility = View.VISIBLE
            viewModel.searchVideos(args.suggest!!, isFirstTime = true)
        } else {
            KeyboardUtils.showSoftInput(binding.edtSearch)
        }

        binding.btnBack.setOnClickListener(SearchDetailClickListener(2, this))

        binding.btnClear.setOnClickListener(SearchDetailClickListener(3, this))

        binding.edtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // INVISIBLE rather than GONE keeps the button's space in the layout, so the text
                // field does not shift as text comes and goes.
                binding.btnClear.visibility = if (s.isNullOrEmpty()) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            }
        })

        // Only the IME search action is consumed; any other action returns false and is left to
        // the system. Blank input still consumes the action but starts no search.
        binding.edtSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val inputText = binding.edtSearch.text.toString()
                if (inputText.isNotBlank()) {
                    KeyboardUtils.hideSoftInput(binding.edtSearch)
                    viewModel.searchVideos(inputText, isFirstTime = true)
                }
                return@setOnEditorActionListener true
            }
            false
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = searchAdapter
        searchAdapter.loadMoreModule.loadMoreView = LoadMoreView()
        // The same listener type serves load-more, item clicks and child clicks; each registration
        // gets its own instance, all bound to this fragment.
        searchAdapter.loadMoreModule.setOnLoadMoreListener(SearchDetailListener(this@SearchDetailFragment))
        searchAdapter.setOnItemClickListener(SearchDetailListener(this@SearchDetailFragment))
        searchAdapter.setOnItemChildClickListener(SearchDetailListener(this@SearchDetailFragment))
        // LiveData replays its last value to a new observer, for example after the view is
        // recreated, and the hasBeenHandled flag keeps that replay from resetting the adapter's
        // list a second time.
        viewModel.videoList.observe(viewLifecycleOwner) { result ->
            // Each event is consumed only once
            val videos = if (result.hasBeenHandled) {
                null
            } else {
                result.hasBeenHandled = true
                result.content
            }
            videos?.let { searchAdapter.setNewInstance(it.toMutableList()) }
        }

        viewModel.uiState.observe(viewLifecycleOwner) {
            when (it) {
                // First-page loading hides the list completely rather than showing the spinner
                // over old rows.
                LoadingState -> {
                    binding.recyclerView.visibility = View.GONE
                    binding.loadingProgress.visibility = View.VISIBLE
                }

                ContentState -> {
                    // Removes any empty or error view left from an earlier search before the new
                    // results are shown.
                    searchAdapter.removeEmptyView()
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.loadingProgress.visibility = View.GONE
                }

                ContentNextPageState -> {
                    // Next-page states only update the load-more footer and leave the visibility
                    // of the list and spinner as they are.
                    searchAdapter.loadMoreModule.loadMoreComplete()
                }

                EmptyState -> {
                    binding.loadingProgress.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                    searchAdapter.setEmptyView(
                        ErrorUtils.getView(
                            layoutInflater,
                            R.string.no_items,
                            R.drawable.ic_error_empty
                        )
                    )
                    // Clearing the data lets the empty view set just above replace any stale rows.
                    searchAdapter.setNewInstance(null)
                }

                EmptyNextPageState -> {
                    // Marks the end of the results, so the footer stops asking for more pages.
                    searchAdapter.loadMoreModule.loadMoreEnd()
                }

                is ErrorState -> {
                    binding.loadingProgress.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                    searchAdapter.setEmptyView(
                        ErrorUtils.getView(
                            layoutInflater,
                            R.string.something_wrong,
                            R.drawable.ic_error_other
                        ).apply {
                            // Tapping the error view only clears the search box; through the
                            // TextWatcher this also hides the clear button, and no new search
                            // starts.
                            setOnClickListener { binding.edtSearch.text.clear() }
                        })
                    searchAdapter.setNewInstance(null)
                }

                is ErrorNextPageState -> searchAdapter.loadMoreModule.loadMoreFail()
            }
        }
    }
}
