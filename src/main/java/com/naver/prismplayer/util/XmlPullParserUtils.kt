package com.naver.prismplayer.util

import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

object XmlPullParserUtils {

    /**
     * Strips any namespace prefix.
     *
     * @param name A tag or attribute name which may have a prefix.
     */
    private fun stripNamespacePrefix(name: String): String {
        val index = name.indexOf(':')
        // Only the text after the first ':' is kept, so "a:b:c" becomes "b:c".
        return if (index == -1) name else name.substring(index + 1)
    }

    /**
     * Gets an attribute value from the parser with the given name ignoring a namespace prefix.
     *
     * @param xpp The parser from which to get the attribute value.
     * @param attributeName The attribute name to compare when finding the value.
     * @return The attribute value.
     */
    fun getAttributeValue(xpp: XmlPullParser, attributeName: String): String? {
        val attributeCount = xpp.attributeCount
        for (i in 0 until attributeCount) {
            // The first attribute whose local name matches wins; names are compared exactly.
            if (stripNamespacePrefix(xpp.getAttributeName(i)) == attributeName) {
                return xpp.getAttributeValue(i)
            }
        }
        return null
    }

    /**
     * Check if the parser is at the end of tag.
     *
     * @param xpp The parser from which to check.
     * @return true if the parser is at the end of tag.
     */
    @Throws(XmlPullParserException::class)
    fun isEndTag(xpp: XmlPullParser) = xpp.eventType == XmlPullParser.END_TAG

    /**
     * Check if the parser is at the end of tag with the given name.
     *
     * @param xpp The parser from which to check.
     * @param name The tag name to compare when checking the end of tag.
     * @return true if the parser is at the end of tag.
     */
    @Throws(XmlPullParserException::class)
    fun isEndTagNamed(xpp: XmlPullParser, name: String) = isEndTag(xpp) && xpp.name == name

    /**
     * Check if the parser is at the start of tag.
     *
     * @param xpp The parser from which to check.
     * @return true if the parser is at the start of tag.
     */
    @Throws(XmlPullParserException::class)
    fun isStartTag(xpp: XmlPullParser) = xpp.eventType == XmlPullParser.START_TAG

    /**
     * Check if the parser is at the start of tag with the given name.
     *
     * @param xpp The parser from which to check.
     * @param name The tag name to compare when checking the start of tag.
     * @return true if the parser is at the start of tag.
     */
    @Throws(XmlPullParserException::class)
    fun isStartTagNamed(xpp: XmlPullParser, name: String) = isStartTag(xpp) && xpp.name == name

    /**
     * Check if the parser is at the start of tag with the given name ignoring any namespace
     * prefix.
     *
     * @param xpp The parser from which to check.
     * @param name The tag name to compare when checking the start of tag.
     * @return true if the parser is at the start of tag.
     */
    @Throws(XmlPullParserException::class)
    fun isStartTagWithLocalName(xpp: XmlPullParser, name: String) =
        isStartTag(xpp) && stripNamespacePrefix(xpp.name) == name

    /**
     * Read text until the end of the tag.
     *
     * @param xpp The parser from which to read the text. It is left at the end tag.
     * @param label The name of the end tag at which reading stops.
     * @return The last text read before the end tag, or an empty string if none was read.
     */
    @Throws(XmlPullParserException::class, IOException::class)
    fun readTextUntilEnd(xpp: XmlPullParser, label: String): String? {
        // Starts as an empty string, so a tag with no text yields "" rather than null.
        var result: String? = ""
        while (true) {
            // Advances before checking, so the start tag the parser is on is not read as text.
            xpp.next()
            if (xpp.eventType == XmlPullParser.TEXT) {
                // Only the last text event is kept; earlier text split by child tags is
                // overwritten.
                result = xpp.text
            } else {
                // Child elements are skipped whole, so their text and end tags are not mistaken
                // for the label's end.
                skipSubTree(xpp)
            }
            if (isEndTagNamed(xpp, label)) {
                break
            }
        }
        return result
    }

    /**
     * Advances the parser to the corresponding END_TAG event.
     *
     * @param parser A parser whose current event is START_TAG.
     */
    @Throws(XmlPullParserException::class, IOException::class)
    fun skipSubTree(parser: XmlPullParser) {
        // Any event other than a start tag leaves the parser where it is.
        if (parser.eventType != XmlPullParser.START_TAG) {
            return
        }
        // Depth counts open tags; reaching zero means the matching end tag is the current event.
        var depth = 1
        while (depth != 0) {
            when (parser.next()) {
                XmlPullParser.START_TAG -> {
                    depth++
                }
                XmlPullParser.END_TAG -> {
                    depth--
                }
            }
        }
    }
}
