/*
 * Draws the trailing footer of a paged list from ViewLoadMoreBinding, which holds four views:
 * load-more prompt, loading, failure and end. On each LoadState the bind step shows at most one of
 * them and hides the rest. Taps on the prompt or failure view hand control back to the base
 * adapter to load the next page or retry.
 */
package com.tang.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.tang.main.databinding.ViewLoadMoreBinding

class CustomLoadMoreAdapter : TrailingLoadStateAdapter<CustomLoadMoreAdapter.CustomVH>() {

    /**
     * Keeps the binding on the holder so bind can toggle the four views directly on each state
     * change.
     */
    class CustomVH(val viewBinding: ViewLoadMoreBinding) : RecyclerView.ViewHolder(viewBinding.root)

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): CustomVH {
        val viewBinding =
            ViewLoadMoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val vh = CustomVH(viewBinding)
        viewBinding.apply {
            // The listeners are set once, at creation. They call the adapter rather than reading
            // the holder, so they stay valid when the holder is rebound to another state.
            loadMoreLoadFailView.setOnClickListener {
                this@CustomLoadMoreAdapter.invokeFailRetry()
            }
            loadMoreLoadCompleteView.setOnClickListener {
                this@CustomLoadMoreAdapter.invokeLoadMore()
            }
        }


        return vh
    }

    override fun onBindViewHolder(holder: CustomVH, loadState: LoadState) {
        // Every branch writes all four visibilities, because a reused holder keeps whatever the
        // previous state left visible.
        when(loadState){
            is LoadState.NotLoading -> {
                // Not loading with the end of pagination reached shows the end view. Not loading
                // with pages left shows the prompt, whose tap calls invokeLoadMore.
                if (loadState.endOfPaginationReached){
                    holder.viewBinding.loadMoreLoadCompleteView.visibility = View.GONE
                    holder.viewBinding.loadMoreLoadingView.visibility = View.GONE
                    holder.viewBinding.loadMoreLoadFailView.visibility = View.GONE
                    holder.viewBinding.loadMoreLoadEndView.visibility = View.VISIBLE
                } else {
                    holder.viewBinding.loadMoreLoadCompleteView.visibility = View.VISIBLE
                    holder.viewBinding.loadMoreLoadingView.visibility = View.GONE
                    holder.viewBinding.loadMoreLoadFailView.visibility = View.GONE
                    holder.viewBinding.loadMoreLoadEndView.visibility = View.GONE
                }
            }
            is LoadState.Loading -> {
                holder.viewBinding.loadMoreLoadCompleteView.visibility = View.GONE
                holder.viewBinding.loadMoreLoadingView.visibility = View.VISIBLE
                holder.viewBinding.loadMoreLoadFailView.visibility = View.GONE
                holder.viewBinding.loadMoreLoadEndView.visibility = View.GONE
            }
            is LoadState.Error -> {
                holder.viewBinding.loadMoreLoadCompleteView.visibility = View.GONE
                holder.viewBinding.loadMoreLoadingView.visibility = View.GONE
                holder.viewBinding.loadMoreLoadFailView.visibility = View.VISIBLE
                holder.viewBinding.loadMoreLoadEndView.visibility = View.GONE
            }
            is LoadState.None -> {
                holder.viewBinding.loadMoreLoadCompleteView.visibility = View.GONE
                holder.viewBinding.loadMoreLoadingView.visibility = View.GONE
                holder.viewBinding.loadMoreLoadFailView.visibility = View.GONE
                holder.viewBinding.loadMoreLoadEndView.visibility = View.GONE
            }
        }
    }
}
