/*
 * Builds tinted copies of bitmaps and resolves file and remote addresses. Each Bitmap extension
 * allocates a new bitmap with the same size and config, draws the original into it, then fills the
 * whole area with a gradient paint on top, leaving the receiver's pixels untouched.
 * getFileUriCompat returns a FileProvider content URI from SDK 24 on and a file URI before that,
 * and buildOssUrl appends the receiver to a fixed OSS host.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/**
 * 图片处理工具类
 */
fun Bitmap.applyMirrorGradient(colorStart: Int, colorEnd: Int): Bitmap {
    // The gradient runs vertically over half the height and MIRROR tiling reflects it, so for a
    // height of 200 the color goes from colorStart at y 0 to colorEnd at y 100 and back to
    // colorStart at y 200.
    val paint = Paint().apply {
        // 设置渐变，颜色可以根据需求调整
        shader = LinearGradient(
            0f, 0f, 0f, this@applyMirrorGradient.height.toFloat() / 2,
            colorStart, colorEnd, Shader.TileMode.MIRROR
        )
        strokeWidth = this@applyMirrorGradient.width.toFloat()
    }
    val bitmap = Bitmap.createBitmap(width, height, this.config)
    val canvas = Canvas(bitmap)
    // 全局设置Density
    setDensity(Bitmap.DENSITY_NONE)
    bitmap.density = Bitmap.DENSITY_NONE
    canvas.density = Bitmap.DENSITY_NONE

    // 绘制底层原图
    canvas.drawBitmap(this, 0f, 0f, paint)

    // 设置画板背景渐变
    canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    // 返回新的合成位图
    return bitmap
}

fun Bitmap.applyHorizontalGradient(colorStart: Int, colorEnd: Int): Bitmap {
    // 定义渐变的颜色
    val colors = intArrayOf(colorStart, colorStart, colorEnd) // 起始、中间、结束颜色
    // colorStart fills the first 40 percent of the width and then blends to colorEnd at the right
    // edge, so at a width of 100 the blend spans x 40 to 100.
    val positions = floatArrayOf(0f, 0.4f, 1f) // 渐变位置（0.0 to 1.0）

    // 初始化画笔
    val paint = Paint().apply {
        // 设置横向渐变
        shader = LinearGradient(
            0f, 0f, this@applyHorizontalGradient.width.toFloat(), 0f, // 横向渐变
            colors, positions,
            Shader.TileMode.CLAMP
        )
        strokeWidth = this@applyHorizontalGradient.width.toFloat()
    }

    // 创建一个新的Bitmap，宽度和高度与原图相同
    val bitmap = Bitmap.createBitmap(width, height, this.config)
    val canvas = Canvas(bitmap)
    // 设置Density
    setDensity(Bitmap.DENSITY_NONE)
    bitmap.density = Bitmap.DENSITY_NONE
    canvas.density = Bitmap.DENSITY_NONE

    // 在Canvas上绘制原始图像
    canvas.drawBitmap(this, 0f, 0f, null)

    // 设置画板背景渐变
    canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    return bitmap
}

fun Context.getFileUriCompat(file: File): Uri {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        FileProvider.getUriForFile(this, applicationInfo.packageName + ".provider", file)
    } else {
        Uri.fromFile(file)
    }
}

fun String.buildOssUrl(): String {
    // The receiver is appended without encoding, so slashes or spaces pass into the URL as they
    // are.
    return "https://oss.appstore.example/$this"
}
