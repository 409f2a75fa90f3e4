package com.melbedex.store.bean

/** The "more" item at the end of a chart row; id is the chart's. */
class More(val id: Long = 0)
