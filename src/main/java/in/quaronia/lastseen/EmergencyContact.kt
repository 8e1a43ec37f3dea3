package `in`.quaronia.lastseen

/**
 * A person to alert in an emergency. Priority is not stored: it is the contact's position in
 * DataManager's list, 1 first.
 */
data class EmergencyContact(
    val name: String,
    val phone: String
)
