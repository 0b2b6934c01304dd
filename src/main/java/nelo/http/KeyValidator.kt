/*
 * Holds the fixed key sets and the pattern that attribute keys are checked against, plus the UUID
 * formatter that gives the install id its text.
 */
package nelo.http

import java.util.UUID

/**
 * Rules for attribute keys: reserved keys are filled by the library and can't be set by callers,
 * protected keys can't be removed, and a valid key is a letter followed by letters, digits or '_'.
 */
object KeyValidator {
    private val VALID_KEY = Regex("^[A-Za-z][A-Za-z0-9_]*$")

    private val PROTECTED_KEYS = setOf(
        "body", "logLevel", "logTime", "sendTime", "logSource", "logType",
        "project_token", "project_version", "NeloSDK"
    )

    /**
     * This set is the protected set plus more, so every protected key is also reserved.
     */
    private val RESERVED_KEYS = PROTECTED_KEYS + setOf(
        "Platform", "DeviceModel", "Carrier", "CountryCode", "Locale", "NeloInstallID",
        "SessionID", "processName", "Rooted", "host", "NetworkType", "Exception", "Cause",
        "Location", "DmpData", "UserId"
    )

    fun isProtected(key: String): Boolean = key in PROTECTED_KEYS

    fun isReserved(key: String): Boolean = key in RESERVED_KEYS

    /**
     * matches needs the whole key to fit: "user_1" passes, while "1user", "_user" and "" fail.
     */
    fun isValid(key: String): Boolean = VALID_KEY.matches(key)

    /**
     * The UUID's hex digits in its usual groups, joined by the separator.
     */
    fun uuidToString(uuid: UUID, separator: String): String =
        uuid.toString().split("-").joinToString(separator)
}
