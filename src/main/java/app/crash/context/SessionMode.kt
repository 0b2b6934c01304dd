/*
 * The constants carry no data; only their identity and their order matter.
 */
package app.crash.context

/**
 * Whether a session log is only sent, or sent and also kept as saved.
 */
enum class SessionMode {
    SEND,
    SEND_WITH_SAVE
}
