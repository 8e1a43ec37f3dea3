/*
 * Uses the emergency contacts screen as a user would and reads back what it shows. The add helper
 * fills in and confirms the add dialog. The rows helper turns each visible row into "priority name
 * phone", so an assertion checks order, numbering and content together. One test adds, deletes,
 * reopens and refreshes. The other checks that an empty or blank field is refused and that nothing
 * is saved.
 */
package `in`.quaronia.lastseen

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Job 9: the emergency contacts screen. */
@RunWith(RobolectricTestRunner::class)
class EmergencyContactsActivityTest {

    private fun start() = Robolectric.buildActivity(EmergencyContactsActivity::class.java).setup().get()

    /**
     * Opens the add dialog, types into its two fields and presses the positive button.
     */
    private fun EmergencyContactsActivity.add(name: String, phone: String) {
        findViewById<View>(R.id.btnAddContact).performClick()
        val dialog = latestDialog()
        dialog.findViewById<EditText>(R.id.etContactName)!!.setText(name)
        dialog.findViewById<EditText>(R.id.etContactPhone)!!.setText(phone)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(0)
    }

    /** Each shown row as "priority name phone". */
    private fun EmergencyContactsActivity.rows(): List<String> {
        val list = findViewById<RecyclerView>(R.id.recyclerContacts)
        // The activity hides the list when it is empty, so a hidden list counts as no rows.
        if (list.visibility != View.VISIBLE) return emptyList()
        idle(0)
        // Only laid-out children are read, which is enough for the few rows used here.
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            listOf(R.id.tvPriority, R.id.tvName, R.id.tvPhone).joinToString(" ") { row.findViewById<TextView>(it).text }
        }
    }

    @Test
    fun contactsAreAddedListedByPriorityDeletedAndKept() {
        val activity = start()
        assertEquals("Emergency Contacts", activity.supportActionBar!!.title)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyState).visibility)

        activity.add("Ann", "111")
        assertEquals("Contact added", ShadowToast.getTextOfLatestToast())
        activity.add("Bob", "222")
        assertEquals(listOf("1 Ann 111", "2 Bob 222"), activity.rows())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyState).visibility)

        // Presses delete on the first row, Ann, and confirms it in the dialog titled Delete.
        activity.findViewById<RecyclerView>(R.id.recyclerContacts).getChildAt(0).findViewById<View>(R.id.btnDelete).performClick()
        answerDialog("Delete", DialogInterface.BUTTON_POSITIVE)
        assertEquals("Contact removed", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("1 Bob 222"), activity.rows())
        // A new activity reads the same stored list, which shows that the deletion was saved.
        assertEquals(listOf("1 Bob 222"), start().rows())

        // Saved behind the open screen's back, so only the refresh below can show it.
        DataManager(app).addEmergencyContact(EmergencyContact("Cy", "333"))
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        swipe.isRefreshing = true
        // A swipe gesture is not simulated. The listener that the activity registered is called
        // directly through reflection.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertEquals(listOf("1 Bob 222", "2 Cy 333"), activity.rows())
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun anEmptyFieldIsRefusedAndSavesNothing() {
        val activity = start()
        activity.add("Ann", "")
        assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast())
        // The name is trimmed to empty, so it is refused like the empty phone number.
        activity.add("  ", "111")
        assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast())
        assertTrue(DataManager(app).getEmergencyContacts().isEmpty())
        assertEquals(emptyList<String>(), activity.rows())
    }
}
