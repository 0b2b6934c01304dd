/*
 * The constants carry no data; their declaration order sets ordinal and compareTo.
 */
package app.crash.context

/**
 * How a crash is reported: sent silently, sent after the user confirms a dialog, or not at all.
 */
enum class CrashReportMode {
    SILENT,
    DIALOG,
    NONE
}
