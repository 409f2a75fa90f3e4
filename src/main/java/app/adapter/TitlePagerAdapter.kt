package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.melbedex.store.bean.Title
import com.melbedex.store.fragment.ChannelFragment
import com.melbedex.store.fragment.InstalledFragment

/** The main screen's pages: 我的 (the first title) is the installed apps, every other title a channel page. */
@Suppress("DEPRECATION")
class TitlePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    private val titles = ArrayList<Title>()

    fun setTitles(list: List<Title>) {
        titles.clear()
        titles.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = titles.size

    override fun getItem(position: Int): Fragment =
        if (position == 0) InstalledFragment.newInstance() else ChannelFragment.newInstance(titles[position])
}
