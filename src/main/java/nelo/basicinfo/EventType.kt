/*
 * The integer codes, not the ordinals, are what gets stored, so reordering the constants does not
 * change stored data.
 */
package nelo.basicinfo

/**
 * Kind of a stored log; the value is kept in the events table's log_type column.
 */
enum class EventType(val value: Int) {
    NORMAL(0),
    CRASH(1)
}
