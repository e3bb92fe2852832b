/*
 * Builds the launcher's pager from two fragments made once in onCreate: the home tab at index 0
 * and the message center at index 1. An adapter over the support fragment manager serves them in
 * that order.
 */
package com.lanmezo.android

import android.os.Bundle
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import com.lanmezo.android.base.messagecenter.MessageFragment
import com.lanmezo.android.base.newgames.NewGamesTabFragment

/**
 * The launcher: the home tab and the message center as the pages of one pager.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The list's order fixes each page's position in the pager.
        val pages = listOf(NewGamesTabFragment.createInstance(), MessageFragment.create())
        findViewById<ViewPager>(R.id.main_pager).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount() = pages.size

            override fun getItem(position: Int) = pages[position]
        }
    }
}
