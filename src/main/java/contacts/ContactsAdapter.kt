package contacts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.ContactDetail
import layouts.ContactItemBinding

/**
 * The phone contacts of the contact picker. filteredContacts (displayItems) are the rows shown,
 * narrowed by the search text; a row click toggles the contact's selection (ClickListener kind 1).
 */
class ContactsAdapter(var contacts: List<ContactDetail>, val fragment: ContactSelectFragment) :
    RecyclerView.Adapter<ContactsAdapter.ContactViewHolder>() {

    var filteredContacts: List<ContactDetail> = contacts

    val displayItems: List<ContactDetail> get() = filteredContacts

    class ContactViewHolder(val binding: ContactItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = filteredContacts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder =
        ContactViewHolder(ContactItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact = filteredContacts[position]
        holder.binding.contactName.text = contact.name
        holder.binding.contactNumber.text = contact.number
        holder.binding.contactSelect.isChecked = contact.isSelected
        holder.binding.root.setOnClickListener(ClickListener(holder.binding, contact, this, 1))
    }
}
