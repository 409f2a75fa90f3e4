package com.melbedex.store.bean

/** A score item of the score row; the row presenter only tells it apart by its class. */
class Score
