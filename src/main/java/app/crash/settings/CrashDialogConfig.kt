/*
 * Holds process-wide, mutable crash-report settings: the report mode, which starts as SILENT, and
 * a dialog title and text that start from the default constants.
 */
package app.crash.settings

import app.crash.context.CrashReportMode

object CrashDialogConfig {
    const val DEFAULT_CRASH_DIALOG_TITLE = "App has crashed."
    const val DEFAULT_CRASH_DIALOG_TEXT = "An unexpected error occurred forcing the application to stop. Please help us fix this by sending us error data, all you have to do is click OK."

    var crashReportMode: CrashReportMode = CrashReportMode.SILENT

    var crashDialogTitle: String = DEFAULT_CRASH_DIALOG_TITLE

    var crashDialogText: String = DEFAULT_CRASH_DIALOG_TEXT
}
