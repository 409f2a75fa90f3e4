package app.util

/**
 * 预留类 不作处理 无任何功能
 */
class ReservedHolder
