/*
 * Serves pager pages from a list filled in call order through addFragment, so the page count is
 * the list size and each position indexes the list directly.
 */
package com.zennenix.sdk.core.events

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class FragmentsPagerAdapter(fragmentManager: FragmentManager) :
  FragmentStatePagerAdapter(
    fragmentManager
  ) {

  val fragments: ArrayList<Fragment> = ArrayList()

  fun addFragment(fragment: Fragment) = fragments.add(fragment)

  override fun getItem(position: Int): Fragment {
    return fragments[position]
  }

  override fun getCount(): Int {
    return fragments.size
  }

}
