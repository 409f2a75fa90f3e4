package com.melbedex.store.bean

/** The score row's item: the app's score as text and how many people rated it. */
data class ScoreShow(val score: String, val num: Int)
