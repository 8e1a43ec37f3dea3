/*
 * Shows the emergency contacts as a numbered list, adds them through a dialog and deletes them
 * after a confirmation. DataManager holds the list: every change is written there first, and then
 * loadContacts reads the whole list back into the adapter. Priority is never stored. It is the
 * row's position plus one, so deleting a contact renumbers every contact below it. Pulling to
 * refresh runs the same reload, which picks up contacts added elsewhere.
 */
package `in`.quaronia.lastseen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import `in`.quaronia.lastseen.databinding.ActivityContactsBinding

/**
 * Lists the emergency contacts in priority order, adds them through a dialog and removes them
 * after a confirmation. DataManager keeps them.
 */
class EmergencyContactsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityContactsBinding
    private lateinit var dataManager: DataManager
    /**
     * Made with the activity, before the binding exists. It starts with an empty list, which
     * loadContacts replaces.
     */
    private val adapter = ContactAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        dataManager = DataManager(this)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = getString(R.string.emergency_contacts)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The toolbar's up arrow only finishes this screen. The list is already saved, so nothing
        // is lost.
        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.recyclerContacts.layoutManager = LinearLayoutManager(this)
        binding.recyclerContacts.adapter = adapter

        // The reload is synchronous, so the spinner can be turned off as soon as loadContacts
        // returns.
        binding.swipeRefresh.setOnRefreshListener {
            loadContacts()
            binding.swipeRefresh.isRefreshing = false
        }

        binding.btnAddContact.setOnClickListener {
            showAddContactDialog()
        }

        loadContacts()
    }

    /**
     * Replaces the whole list on each call, so every row is rebound and renumbered. An empty list
     * hides the RecyclerView and shows the empty-state view instead.
     */
    private fun loadContacts() {
        adapter.contacts = dataManager.getEmergencyContacts()
        adapter.notifyDataSetChanged()

        val empty = adapter.contacts.isEmpty()
        binding.recyclerContacts.visibility = if (empty) View.GONE else View.VISIBLE
        binding.emptyState.visibility = if (empty) View.VISIBLE else View.GONE
    }

    private fun showAddContactDialog() {
        // Inflated without a parent, because the dialog hosts the view. The two fields are read
        // only when the positive button is pressed.
        val dialogView = layoutInflater.inflate(R.layout.dialog_add_contact, null)
        val etContactName = dialogView.findViewById<EditText>(R.id.etContactName)
        val etContactPhone = dialogView.findViewById<EditText>(R.id.etContactPhone)

        AlertDialog.Builder(this)
            .setTitle(R.string.add_contact)
            .setView(dialogView)
            .setPositiveButton(R.string.add) { _, _ ->
                val name = etContactName.text.toString().trim()
                val phone = etContactPhone.text.toString().trim()

                // Both values are trimmed first, so a name of only spaces counts as empty. The
                // dialog closes either way, so a refused entry has to be typed again.
                if (name.isEmpty() || phone.isEmpty()) {
                    Toast.makeText(this, R.string.fill_all_fields, Toast.LENGTH_SHORT).show()
                } else {
                    // Duplicates are not checked. A new contact always goes to the end of the
                    // list, which is the lowest priority.
                    dataManager.addEmergencyContact(EmergencyContact(name, phone))
                    Toast.makeText(this, R.string.contact_added, Toast.LENGTH_SHORT).show()
                    loadContacts()
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * position is an index into DataManager's list. removeEmergencyContact filters by index, so a
     * position outside the list, such as -1, removes nothing.
     */
    private fun confirmDelete(position: Int) {
        AlertDialog.Builder(this)
            .setTitle(R.string.delete)
            .setMessage(R.string.delete_contact_message)
            .setPositiveButton(R.string.delete) { _, _ ->
                dataManager.removeEmergencyContact(position)
                Toast.makeText(this, R.string.contact_removed, Toast.LENGTH_SHORT).show()
                // Reloading renumbers the rows. For example, deleting "1 Ann" from Ann and Bob
                // leaves "1 Bob".
                loadContacts()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * An inner class so that each row's delete button can call the activity's confirmDelete.
     */
    private inner class ContactAdapter : RecyclerView.Adapter<ContactAdapter.ViewHolder>() {

        /**
         * Replaced as a whole by loadContacts and never changed in place.
         */
        var contacts: List<EmergencyContact> = emptyList()

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvPriority: TextView = view.findViewById(R.id.tvPriority)
            val tvName: TextView = view.findViewById(R.id.tvName)
            val tvPhone: TextView = view.findViewById(R.id.tvPhone)
            val btnDelete: ImageButton = view.findViewById(R.id.btnDelete)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // attachToRoot is false because the RecyclerView adds the row itself.
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_contact, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val contact = contacts[position]
            // Position in the list is the contact's priority, 1 first.
            holder.tvPriority.text = (position + 1).toString()
            holder.tvName.text = contact.name
            holder.tvPhone.text = contact.phone
            // Reads the holder's position at the moment of the tap rather than the one captured at
            // bind time.
            holder.btnDelete.setOnClickListener { confirmDelete(holder.adapterPosition) }
        }

        override fun getItemCount(): Int = contacts.size
    }
}
