package com.navercorp.android.selective.livecommerceviewer.tools.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.media.ExifInterface
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import com.navercorp.android.selective.livecommerceviewer.tools.extension.then
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlin.math.min
import kotlin.math.roundToInt
import jp.wasabeef.glide.transformations.internal.FastBlur
import org.apache.commons.lang3.StringUtils

object ImageUtils {
    private val LOG_TAG = ImageUtils::class.java.simpleName

    /**
     * 회전 정보를 얻어 이미지 방향을 알아낸다.
     *
     *
     * @param exifOrientation Exif 방향
     * @return 각도
     */
    private fun exifOrientationToDegrees(exifOrientation: Int): Int {
        return when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }

    private fun shouldRotate(exifDegree: Int): Boolean {
        // The argument is a raw EXIF orientation constant, not a degree value, despite its name.
        return exifDegree == ExifInterface.ORIENTATION_ROTATE_90 || exifDegree == ExifInterface.ORIENTATION_ROTATE_270
    }

    /**
     * 이미지 파일의 EXIF 회전 정보를 읽는 메서드
     *
     *
     * @param imagePath 이미지 경로
     * @return EXIF 회전 값 (읽지 못하면 ORIENTATION_NORMAL)
     */
    @JvmStatic
    fun getExifDegree(imagePath: String): Int {
        return try {
            val exif = ExifInterface(imagePath)
            // Files without an orientation tag report ORIENTATION_NORMAL, the same value used when
            // reading fails.
            exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } catch (e: IOException) {
            e.printStackTrace()
            ExifInterface.ORIENTATION_NORMAL
        }
    }

    /**
     * 이미지의 정확한 비율을 알기 위해 실제 이미지의 너비,높이를 구한다.
     * (EXIF에 저장된 값을 회전해서 얻음)
     *
     * @param filePath 파일 전체 경로
     * @return 이미지 너비, 높이 배열 (이미지가 회전되어진 경우 변경사항 반영됨)
     */
    private fun getFileSize(filePath: String): IntArray {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // With inJustDecodeBounds only outWidth/outHeight are filled and no bitmap is allocated;
        // on an unreadable file they stay at -1.
        BitmapFactory.decodeFile(filePath, options)
        return getRotatedSize(filePath, options.outWidth, options.outHeight)
    }

    /**
     * 실제 이미지 중심을 기준으로 EXIF 회전각도에 의한 폭, 높이 계산
     *
     * @param path full local path
     * @param srcW original width
     * @param srcH original height
     * @return 폭, 높이 배열
     */
    private fun getRotatedSize(path: String, srcW: Int, srcH: Int): IntArray {
        val size = intArrayOf(srcW, srcH)
        when (getExifDegree(path)) {
            ExifInterface.ORIENTATION_ROTATE_90,
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                size[0] = srcH
                size[1] = srcW
            }
        }
        return size
    }

    /**
     * 이미지의 가로, 세로 길이를 지정한 크기로 줄이기 위한 샘플링 비율을 계산하는 메서드.
     *
     * @param sourceWidth 원본 이미지 가로 길이
     * @param sourceHeight 원본 이미지 세로 길이
     * @param destWidth 축소하고자 하는 이미지의 가로 길이
     * @param destHeight 축소하고자 하는 이미지의 세로 길이
     * @return 샘플링 비율
     */
    private fun getSampleSize(sourceWidth: Int, sourceHeight: Int, destWidth: Float, destHeight: Float): Int {
        // If a destination size is zero the ratio becomes Infinity and the doubling loop never
        // ends, so destW and destH must be positive.
        val min = min(sourceWidth / destWidth.toDouble(), sourceHeight / destHeight.toDouble())
        var sizeMultiplier = 1f
        // Picks the largest power of two not above the smaller of the two shrink ratios, so
        // neither side decodes below the target. Example: 4000x3000 to 1000x1000 gives ratios 4.0
        // and 3.0, min 3.0, result 2.
        while (2 * sizeMultiplier <= min) {
            sizeMultiplier *= 2
        }
        return sizeMultiplier.toInt()
    }

    private fun openImageOutputStream(
        format: ImageFormatType,
        contentResolver: ContentResolver,
        fileName: String,
        directoryPath: String,
    ): OutputStream? {
        return runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.MIME_TYPE, format.mimeType)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, directoryPath)
                    put(MediaStore.MediaColumns.DISPLAY_NAME, "$fileName.${format.name.lowercase()}")
                }
                // On Q and above the file goes through MediaStore with a relative path; a null
                // insert or stream ends the whole function with null.
                val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
                contentResolver.openOutputStream(uri) ?: return null
            } else {
                val file = File(
                    Environment.getExternalStorageDirectory(),
                    "$directoryPath/$fileName.${format.name.lowercase()}"
                )
                require(file.parentFile != null) { "output dir not found. : ${file}" }
                // Creates the missing output directory before opening the stream, because
                // FileOutputStream fails when the parent does not exist.
                file.parentFile.takeIf { dir -> !dir.isDirectory }?.mkdirs()
                FileOutputStream(file)
            }
        }.getOrElse {
            ShoppingLiveViewerLogger.eWithNelo(ImageUtils::class.java.simpleName, "openImageOutputStream error", it)
            null
        }
    }

    fun saveBitmapToFile(
        bitmap: Bitmap,
        format: ImageFormatType,
        contentResolver: ContentResolver,
        fileName: String,
        directoryPath: String,
    ): Boolean {
        return runCatching {
            // A null stream makes the function return false right away; on that path the bitmap is
            // not recycled.
            val compressed = openImageOutputStream(format, contentResolver, fileName, directoryPath)?.use {
                bitmap.compress(format.compressFormat, 100, it)
            } ?: return false
            if (!compressed) throw IOException("bitmap compress failed")
            // The caller's bitmap is recycled after a successful write and also on error, so it
            // must not be used after this call.
            bitmap.recycle()
            true
        }.getOrElse {
            ShoppingLiveViewerLogger.eWithNelo(ImageUtils::class.java.simpleName, "saveBitmapToFile error", it)
            bitmap.recycle()
            false
        }
    }

    /**
     * 특정 경로에 있는 파일의 이미지 view 비율을 구함.
     *
     * @return H / W
     */
    @JvmStatic
    fun readHeightRatio(path: String): Float {
        val rect = readThumbnailSize(path)
        // Returns height divided by width in displayed orientation; a zero width gives Infinity or
        // NaN.
        return rect.height().toFloat() / rect.width()
    }

    /**
     * 이미지 경로로부터 이미지 Bitmap을 생성하는데, 샘플링한 이미지를 읽도록 설계되었다.
     *
     * @param imagePath 이미지 경로
     * @param destW 생성할 Bitmap 너비
     * @param destH 생성할 Bitmap 높이
     * @param bmConfig 생성할 Bitmap 비트맵 인코딩 방식(color)
     * @return 샘플링한 이미지 Bitmap(null 일 수 있음)
     */
    @Synchronized
    private fun readImageWithSampling(
        imagePath: String,
        destW: Float,
        destH: Float,
        bmConfig: Bitmap.Config,
    ): Bitmap? {
        // Sizes come from getFileSize, which already swaps width and height for rotated EXIF, so
        // sampling is computed on the displayed orientation while the decode itself uses stored
        // pixels.
        val size = getFileSize(imagePath)
        val sampleSize = getSampleSize(size[0], size[1], destW, destH)
        val options = BitmapFactory.Options().apply {
            inPreferredConfig = bmConfig
            inJustDecodeBounds = false
            inSampleSize = sampleSize
            inPurgeable = true
        }
        return try {
            val orgImage = BitmapFactory.decodeFile(imagePath, options)
            // Rotation happens after decoding; rotateBitmap recycles the decoded bitmap when a
            // rotated copy is made, so only the returned bitmap is valid.
            rotateBitmap(imagePath, orgImage)
        } catch(e: Exception) {
            Logger.e(LOG_TAG, "readImageWithExif - err : ${e.message}")
            null
        } catch (e: OutOfMemoryError) {
            Logger.e(LOG_TAG, "readImageWithSampling OutOfMemoryError : $e")
            null
        }
    }

    /**
     * 이미지 가로, 세로 비율대로 입력되는 비율에 맞게 축소해주는 메서드
     *
     * @param orgImage 처리 이미지
     * @param destW    축소를 위한 메서드 파라메터
     * @param destH    축소를 위한 메서드 파라메터
     * @return 축소된 Bitmap
     */
    private fun resizeBitmapImage(orgImage: Bitmap, destW: Float, destH: Float): Bitmap {
        var result = orgImage
        Logger.d(LOG_TAG, "resizeBitmap start")
        val width = result.width
        val height = result.height
        val newWidth: Float
        val newHeight: Float
        if (width > height) {
            // Assigns the larger destination side to the longer source side, so landscape and
            // portrait inputs keep their orientation. Example: a 1200x800 source with dest 300x400
            // becomes 400x300.
            newWidth = (destW > destH).then(destW) ?: destH
            newHeight = (destW > destH).then(destH) ?: destW
        } else {
            newWidth = (destW > destH).then(destH) ?: destW
            newHeight = (destW > destH).then(destW) ?: destH
        }
        Logger.d(LOG_TAG, "resizeBitmap width = $destW, height = $destH")
        Logger.d(LOG_TAG, "resizeBitmap end")
        result = Bitmap.createScaledBitmap(result, newWidth.roundToInt(), newHeight.roundToInt(), true)
        return result
    }

    private fun rotate(bitmap: Bitmap?, degrees: Int): Bitmap? {
        var rotatedBitmap: Bitmap? = null
        // Returns null when no rotation is needed or createBitmap runs out of memory; callers keep
        // the original in that case.
        if (degrees != 0 && bitmap != null) {
            val m = Matrix()
            // Rotating about the centre; createBitmap recomputes the bounds, so 90 and 270 degrees
            // give a bitmap with width and height swapped.
            m.setRotate(degrees.toFloat(), bitmap.width.toFloat() / 2, bitmap.height.toFloat() / 2)
            try {
                val converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
                if (converted != null) rotatedBitmap = converted
            } catch (e: OutOfMemoryError) {
                Logger.e(LOG_TAG, "rotate OutOfmemoryError : $e")
            }
        }
        return rotatedBitmap
    }

    /**
     * 회전된 이미지가 있다면 보정해주는 메서드
     *
     * @param orgImage 처리 이미지
     * @return 회전된 이미지
     */
    @JvmStatic
    fun rotateBitmap(imagePath: String, orgImage: Bitmap): Bitmap {
        var result = orgImage
        val imageDegree = exifOrientationToDegrees(getExifDegree(imagePath))
        Logger.d(LOG_TAG, "image orientation = $imageDegree")
        val rotated = rotate(result, imageDegree)
        if (rotated != null) {
            recycleImage(result)
            result = rotated
        }
        return result
    }

    /**
     * 메모리 해제 method
     *
     * @param bitmap image for avoiding to OutOfMemory
     */
    @JvmStatic
    fun recycleImage(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    private fun isJpeg(name: String): Boolean {
        return StringUtils.endsWithIgnoreCase(name, "jpg") || StringUtils.endsWithIgnoreCase(name, "jpeg")
    }

    private fun saveDataToFile(filePath: String, data: Bitmap?, compressFormat: CompressFormat, quality: Int) {
        // A null bitmap writes nothing and creates no file.
        if (data == null) {
            return
        }

        val file = File(filePath)
        var fos: OutputStream? = null
        try {
            fos = FileOutputStream(file)
            data.compress(compressFormat, quality, fos)
        } catch (e: Throwable) {
            Logger.e(LOG_TAG, "error while saveDataToFile, filePath : $filePath", e)
        } finally {
            try {
                // The stream is closed in every case, and a failure to close is only logged.
                fos?.close()
            } catch (e: java.io.IOException) {
                Log.e(LOG_TAG, e.message ?: "")
            }
        }
    }

    /**
     * Bitmap을 Jpeg 파일로 저장
     *
     * @param filePath 저장할 파일 경로
     * @param data 저장할 Bitmap
     * @param quality 압축 품질
     */
    @JvmStatic
    fun saveJpegDataToFile(filePath: String, data: Bitmap, quality: Int) {
        saveDataToFile(filePath, data, CompressFormat.JPEG, quality)
    }

    /**
     * 주어진 Bitmap을 이용해 blur 이미지를 생성한다.
     *
     * @param bitmap 원본 Bitmap
     * @param radius Blur 적용 정도
     * @param sampling Resampling 비율
     * @return Blur 적용 이미지 Bitmap (blur 실패 시 원본 또는 축소된 Bitmap)
     */
    fun blur(
        bitmap: Bitmap,
        radius: Int = 3,
        sampling: Int = 1,
    ): Bitmap {
        var tempBitmap = bitmap
        // Sampling of 1 or less skips the resize and blurs the original directly; otherwise the
        // downscaled copy is blurred.
        if (sampling > 1) {
            tempBitmap = resizeBitmapImage(bitmap, (bitmap.width / sampling).toFloat(), (bitmap.height / sampling).toFloat())
        }
        // When the blur call returns null, the unblurred (possibly downscaled) bitmap is returned
        // instead.
        return FastBlur.blur(tempBitmap, radius, true) ?: tempBitmap
    }

    @Throws(IOException::class)
    fun createNoMediaFileIfNotExist(dirPath: String) {
        val checkFile = File(dirPath, ".nomedia")
        if (!checkFile.exists()) {
            // Only creates the marker when it is missing; createNewFile throws IOException if the
            // directory does not exist.
            checkFile.createNewFile()
        }
    }

    /**
     * 이미지의 width, height 값을 구해서 Rect 형식으로 리턴하는 메서드
     *
     * @param path 경로
     * @return 너비, 높이 (Rect)
     */
    @JvmStatic
    fun readThumbnailSize(path: String): Rect {
        val size = getFileSize(path)
        return Rect(0, 0, size[0], size[1])
    }

    /**
     * 이미지의 너비, 높이를 구하기 위한 메서드
     *
     * @param path 경로
     * @return 너비, 높이 (Pair)
     */
    @JvmStatic
    fun readSize(path: String): Pair<Int, Int> {
        val size = getFileSize(path)
        return Pair(size[0], size[1])
    }

    /**
     * 이미지를 900으로 줄이는 메소드
     *
     * @param path 이미지 경로
     */
    fun resizeImagePath(path: String): String {
        try {
            val orgSize = ImageUtils.readThumbnailSize(path)
            val options: BitmapFactory.Options
            var bitmap: Bitmap?
            options = BitmapFactory.Options()
            // Integer division: any width under 900 gives 0, which is clamped to 1 because
            // inSampleSize must be at least 1.
            val tempSize = orgSize.width() / 900
            options.inSampleSize = if (tempSize <= 0) 1 else tempSize
            bitmap = BitmapFactory.decodeFile(path, options)
            var width = 900
            var height = 900
            // orgSize comes from readThumbnailSize and is already in displayed orientation, so for
            // 90/270 images the ratio is displayed width over displayed height.
            val ratio = orgSize.width().toFloat() / orgSize.height()
            when (getExifDegree(path)) {
                ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_ROTATE_270 -> {
                    height = 900
                    width = (height / ratio).toInt()
                }

                else -> height = (width / ratio).toInt()
            }
            // Scaling happens on the stored orientation before rotation; for 90/270 images the
            // target width and height are therefore set from the rotated ratio so that after
            // rotating the result is 900 wide.
            bitmap = Bitmap.createScaledBitmap(bitmap!!, width, height, false)
            // rotateBitmap recycles the scaled bitmap when it produces a rotated copy, so only
            // this returned bitmap may be used afterwards.
            bitmap = rotateBitmap(path, bitmap!!)
            if (bitmap != null) {
                // Overwrites the source file in place at quality 90; the original path is always
                // returned, even when decoding or saving failed.
                saveJpegDataToFile(path, bitmap, 90)
                recycleImage(bitmap)
            }
        } catch (e: OutOfMemoryError) {
            Logger.e(LOG_TAG, "error while reziseImagePath : ", e)
        } catch (e: Exception) {
            Logger.e(LOG_TAG, "error while reziseImagePath : ", e)
        }
        return path
    }

    /**
     * Exif 정보를 읽고 이미지를 Sampling 한 Image Size를 Rect 객체로 반환한다.
     *
     * @param imagePath 이미지 경로
     * @param reqWidth 요청 너비
     * @param reqHeight 요청 높이
     * @return 샘플링된 너비, 높이 (Rect)
     */
    @Throws(FileNotFoundException::class)
    fun sampledImageOutRect(imagePath: String, reqWidth: Int, reqHeight: Int): Rect {
        FileUtils.ensureFileExists(imagePath)
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(imagePath, options)

        // Calculate inSampleSize
        val degree = getExifDegree(imagePath)
        val inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight, degree)

        // Returns the sampled size in display orientation: for a 90 or 270 EXIF orientation the
        // decoded width and height are swapped, matching the swap done inside
        // calculateInSampleSize.
        return if (degree == ExifInterface.ORIENTATION_ROTATE_90 || degree == ExifInterface.ORIENTATION_ROTATE_270) {
            Rect(0, 0, options.outHeight / inSampleSize, options.outWidth / inSampleSize)
        } else {
            Rect(0, 0, options.outWidth / inSampleSize, options.outHeight / inSampleSize)
        }
    }

    /**
     * 이미지의 크기를 줄이기 위해 샘플링 비율을 구한다.
     * 이 함수는 리턴되는 값이 1, 2, 4, 8, 16, … 형태가 되도록 한다.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int,
        exifDegree: Int,
    ): Int {
        // Raw height and width of image
        val height = if (shouldRotate(exifDegree)) options.outWidth else options.outHeight
        // Dimensions are swapped for 90/270 orientations so the request is compared against the
        // image as displayed, not as stored.
        val width = if (shouldRotate(exifDegree)) options.outHeight else options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) { // 원본 이미지가 더 클 때만 처리.
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Double inSampleSize until both halved dimensions fall below the requested size.
            while (halfHeight / inSampleSize >= reqHeight || halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
