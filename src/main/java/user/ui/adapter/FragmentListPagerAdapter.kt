/*
 * Serves a fixed list of fragments to a pager, so the list order is the page order. By default
 * only the current fragment is resumed.
 */
package user.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import base.ui.BaseFragment

class FragmentListPagerAdapter(fm: FragmentManager,
                               private val fragmentList: List<BaseFragment>,
                               behavior: Int = FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) :
        FragmentPagerAdapter(fm
                , behavior) {


    override fun getCount(): Int {
        return fragmentList.size
    }

    /**
     * position must be in 0 until fragmentList.size, or the list lookup throws.
     */
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }
}
