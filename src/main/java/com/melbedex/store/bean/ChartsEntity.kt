package com.melbedex.store.bean

/** A chart (ranking list) and its entries, as /api/charts/list sends them. */
class ChartsEntity(
    val id: Long = 0,
    val chartsName: String = "",
    val chartsDetailsEntityList: List<ChartsDetailsEntity> = emptyList()
)
