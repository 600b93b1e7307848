/*
 * Calls onLoadMore when scrolling stops with the last item fully visible, but only if the latest
 * scroll moved down. onScrolled records the direction, and onScrollStateChanged checks the rest.
 */
package app.ui.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

//加载更多监听器
abstract class EndlessScrollListener : RecyclerView.OnScrollListener() {
    private var isScrollingDown = false
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // The list must use a LinearLayoutManager or a subclass, or this cast throws.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val lastVisibleItemPosition =
            layoutManager.findLastCompletelyVisibleItemPosition()
        val totalItemCount = layoutManager.itemCount
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == totalItemCount - 1 && isScrollingDown) {
            onLoadMore()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Each scroll event overwrites the flag, so the last dy before the idle state decides.
        isScrollingDown = dy > 0
    }

    abstract fun onLoadMore()
}
