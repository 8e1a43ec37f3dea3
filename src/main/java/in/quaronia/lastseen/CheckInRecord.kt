/*
 * Holds one check-in: its time, optional coordinates and battery level, and sync flag.
 */
package `in`.quaronia.lastseen

data class CheckInRecord(
    val timestamp: Long,
    val latitude: Double?,
    val longitude: Double?,
    val batteryLevel: Int?,
    val synced: Boolean = false
)
