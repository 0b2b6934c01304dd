/*
 * Stateless helpers the player uses for text, numbers and views. They check whether bytes look
 * like text, convert bitrates, gzip text, and pretty-print JSON or XML while falling back to the
 * input on any failure. Other helpers walk the Android view tree up through ViewParent links, or
 * down breadth-first or depth-first. The extension files in this package delegate to these
 * functions, so a change in behavior here reaches those callers too.
 */
package com.naver.prismplayer.util

import android.net.Uri
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.StringReader
import java.io.StringWriter
import java.util.Locale
import java.util.zip.GZIPOutputStream
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.stream.StreamResult
import javax.xml.transform.stream.StreamSource

/**
 * Text, number and view-tree helpers shared by the player.
 */
object TextUtils2 {

    /**
     * Uri.parse does not validate, so any text gives a Uri; malformed parts show only when they
     * are read.
     */
    @JvmStatic
    fun toUri(text: String): Uri = Uri.parse(text)

    /** Lower-cased and trimmed; null when nothing is left. */
    @JvmStatic
    fun normalize(text: String?): String? = text?.trim()?.lowercase(Locale.US)?.takeIf { it.isNotEmpty() }

    /**
     * Locale.US keeps the case mapping the same on every device locale; null stays null.
     */
    @JvmStatic
    fun toLowerCase(text: String?): String? = text?.lowercase(Locale.US)

    /**
     * The length check stops prefix and suffix from overlapping: "ab" is not wrapped by "ab" and
     * "b", although it starts and ends with them.
     */
    @JvmStatic
    fun isWrappedWith(text: String, prefix: String, suffix: String): Boolean =
        text.length >= prefix.length + suffix.length && text.startsWith(prefix) && text.endsWith(suffix)

    /**
     * Whether the first [length] bytes of [buffer] look like text: no NUL byte, and control
     * characters other than tab, line feed, form feed and carriage return make up at most 5%.
     * Bytes of 0x80 and above (UTF-8 sequences) count as text.
     */
    @JvmStatic
    fun isText(buffer: ByteArray, length: Int): Boolean {
        // A length past the array is capped at its size; a zero or negative length is never text.
        val end = minOf(length, buffer.size)
        if (end <= 0) return false
        var controls = 0
        for (i in 0 until end) {
            // Masking makes bytes 0x80 and above positive, so they never count as control bytes.
            val b = buffer[i].toInt() and 0xFF
            if (b == 0) return false
            if (b < 0x20 && b != 0x09 && b != 0x0A && b != 0x0C && b != 0x0D) controls++
        }
        // The limit is at most one byte in twenty: in 100 bytes, 5 control bytes pass and 6 fail.
        return controls * 20 <= end
    }

    /** kbps to bits per second. */
    @JvmStatic
    fun kbpsToBitrate(kbps: Double): Int = (kbps * 1000).toInt()

    /** Bits per second to kbps. */
    @JvmStatic
    fun bitrateToKbps(bitrate: Int): Double = bitrate / 1000.0

    /** Gzip, then base64 (no wrap): a compact form of a long text, e.g. logs to attach to a report. */
    @JvmStatic
    fun compress(text: String): String {
        val bytes = ByteArrayOutputStream()
        // use closes the gzip stream, which writes its trailer before the bytes are read out.
        GZIPOutputStream(bytes).use { it.write(text.toByteArray(Charsets.UTF_8)) }
        // NO_WRAP keeps the whole result on one line.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
    }

    /** Indented JSON; the text as it is when it is not JSON. */
    @JvmStatic
    fun prettyJson(text: String): String = runCatching {
        val trimmed = text.trim()
        // A leading "[" selects an array, and anything else is tried as an object. Either way the
        // indent is 2 spaces, and a parse failure returns the original text.
        if (trimmed.startsWith("[")) JSONArray(trimmed).toString(2) else JSONObject(trimmed).toString(2)
    }.getOrDefault(text)

    /** Indented XML; the text as it is when it is not XML. */
    @JvmStatic
    fun prettyXml(text: String): String = runCatching {
        val transformer = TransformerFactory.newInstance().newTransformer().apply {
            setOutputProperty(OutputKeys.INDENT, "yes")
            // The namespaced indent-amount property sets a two-space indent where the transformer
            // honours it.
            setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2")
        }
        val writer = StringWriter()
        // The transformer has no stylesheet, so it copies the parsed document and applies only the
        // output properties.
        transformer.transform(StreamSource(StringReader(text.trim())), StreamResult(writer))
        writer.toString()
    }.getOrDefault(text)

    /** The nearest parent of [view] that is a [type]. */
    @JvmStatic
    fun <T> findParentOfType(view: View, type: Class<T>): T? = findAncestorOfType(view, type)

    /** The nearest ancestor of [view] that is a [type]. */
    @JvmStatic
    fun <T> findAncestorOfType(view: View, type: Class<T>): T? {
        // The walk starts at the parent, so the view itself never matches; it ends when the
        // ViewParent chain runs out.
        var parent = view.parent
        while (parent != null) {
            if (type.isInstance(parent)) return type.cast(parent)
            parent = parent.parent
        }
        return null
    }

    /** The nearest ancestor of [view] that [predicate] accepts. */
    @JvmStatic
    fun findAncestor(view: View, predicate: (ViewGroup) -> Boolean): ViewGroup? {
        var parent = view.parent
        while (parent != null) {
            // Parents that are not ViewGroups, such as the view root, are skipped and never passed
            // to predicate.
            if (parent is ViewGroup && predicate(parent)) return parent
            parent = parent.parent
        }
        return null
    }

    /** The first view under [view] (breadth first, [view] itself included) that is a [type]. */
    @JvmStatic
    fun <T> findDescendantOfType(view: View, type: Class<T>): T? {
        // A FIFO queue checks every view of one depth before any deeper view, so the shallowest
        // match wins; among views at the same depth, the lower child index wins.
        val queue = ArrayDeque<View>().apply { add(view) }
        while (queue.isNotEmpty()) {
            val next = queue.removeFirst()
            if (type.isInstance(next)) return type.cast(next)
            if (next is ViewGroup) {
                for (i in 0 until next.childCount) queue.add(next.getChildAt(i))
            }
        }
        return null
    }

    /** Calls [action] for [view] and every view under it, parents first. */
    @JvmStatic
    fun traverseViews(view: View, action: (View) -> Unit) {
        // This is a recursive pre-order walk that takes one stack frame per tree level.
        action(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) traverseViews(view.getChildAt(i), action)
        }
    }
}
