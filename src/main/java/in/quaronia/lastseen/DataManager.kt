package `in`.quaronia.lastseen

import android.content.Context

import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the emergency contacts in private preferences as a JSON array, in the order they were
 * added. That order is their priority.
 */
class DataManager(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getEmergencyContacts(): List<EmergencyContact> {
        val array = JSONArray(prefs.getString(KEY_CONTACTS, "[]"))
        return (0 until array.length()).map { index ->
            val item = array.getJSONObject(index)
            EmergencyContact(item.getString("name"), item.getString("phone"))
        }
    }

    fun addEmergencyContact(contact: EmergencyContact) {
        saveEmergencyContacts(getEmergencyContacts() + contact)
    }

    /**
     * position is 0-based, as in the list returned by getEmergencyContacts.
     */
    fun removeEmergencyContact(position: Int) {
        saveEmergencyContacts(getEmergencyContacts().filterIndexed { index, _ -> index != position })
    }

    private fun saveEmergencyContacts(contacts: List<EmergencyContact>) {
        val array = JSONArray()
        contacts.forEach { contact ->
            array.put(JSONObject().put("name", contact.name).put("phone", contact.phone))
        }
        prefs.edit().putString(KEY_CONTACTS, array.toString()).apply()
    }

    companion object {
        private const val PREFS_NAME = "emergency_data"
        private const val KEY_CONTACTS = "emergency_contacts"
    }
}
