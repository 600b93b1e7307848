/*
 * Splits a vertical and a horizontal gap across grid cells, so gaps between rows and between
 * columns come out equal and outer edges get none. setSpacing must run first with a non-zero
 * rowCount, since top and bottom divide by it.
 */
package app.ui.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * 行数
     */
    private var rowCount: Int = 0

    /**
     * 列数
     */
    private var spanCount = 0

    /**
     * 垂直间距
     */
    private var spacingVertical = 0

    /**
     * 水平间距
     */
    private var spacingHorizontal = 0
    fun setSpacing(
        rowCount: Int,
        spanCount: Int,
        spacingVertical: Int,
        spacingHorizontal: Int
    ) {
        this.rowCount = rowCount
        this.spanCount = spanCount
        this.spacingVertical = spacingVertical
        this.spacingHorizontal = spacingHorizontal
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Items fill rows left to right. With spanCount 3, position 4 is row 1, column 1.
        val row = if (spanCount == 0) 0 else position / spanCount
        val column = if (spanCount == 0) 0 else position % spanCount
        //设置top,bottom
        outRect.top = spacingVertical * row / rowCount
        outRect.bottom = spacingVertical - spacingVertical * (row + 1) / rowCount
        //设置left,right
        if (spanCount != 0) {
            // Columns are split the same way. With spanCount 0, left and right are not set.
            outRect.left = spacingHorizontal * column / spanCount
            outRect.right = spacingHorizontal - spacingHorizontal * (column + 1) / spanCount
        }
    }
}
