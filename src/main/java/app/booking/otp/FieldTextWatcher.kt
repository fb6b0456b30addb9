/*
 * Reacts to edits in several unrelated text fields, with mode deciding how the two untyped owners
 * are cast and used. Mode 0 moves OTP focus after an edit. The search modes toggle a clear control
 * by whether the text is blank and run SearchFilter over the owner's adapter. Both owners must
 * match the casts of the chosen mode, or the first callback that uses them throws
 * ClassCastException.
 */
package app.booking.otp

import android.text.Editable
import android.text.TextWatcher
import app.analytics.setViewVisibleFlag
import app.databinding.ContentBinding
import app.obdelin.DragAndSearchFragment
import app.obdelin.setSlotVisibleFlag as setViewVisibleFlag
import app.place.db.RecentPlacesDao
import app.text.StringUtils
import databinding.NoteBinding
import com.prinorel.sytenor.place_search.RTPlaceSearchActivity
import com.prinorel.sytenor.widgets.RTEditTextNew
import contacts.ContactSelectFragment
import contacts.SearchFilter

class FieldTextWatcher(
    val mode: Int,
    val ownerA: Any,
    val ownerB: Any,
) : TextWatcher {

    private fun onEditableNoopC(s: Editable?) {}
    private fun onEditableNoopB(s: Editable?) {}
    private fun onEditableNoopA(s: Editable?) {}
    private fun onBeforeChangeNoopH(start: Int, count: Int, after: Int, s: CharSequence?) {}
    private fun onBeforeChangeNoopG(start: Int, count: Int, after: Int, s: CharSequence?) {}
    private fun onBeforeChangeNoopF(start: Int, count: Int, after: Int, s: CharSequence?) {}
    private fun onBeforeChangeNoopE(start: Int, count: Int, after: Int, s: CharSequence?) {}
    private fun onBeforeChangeNoopD(start: Int, count: Int, after: Int, s: CharSequence?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Mode 0 does nothing here and acts only in afterTextChanged, while the search modes act only
     * here.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> {}
            1 -> {
                // hasText is false for null or blank text and drives both the clear icon and the
                // choice of filtering.
                val hasText = !(s == null || StringUtils.isBlank(s))
                val searchBox = ownerA as ContentBinding
                searchBox.ivClearName.setViewVisibleFlag(hasText)

                val contactSelectFragment = ownerB as ContactSelectFragment
                contactSelectFragment.adapter?.let { contactAdapter ->
                    if (hasText) {
                        SearchFilter(contactAdapter, 0).filter(s.toString())
                    } else {
                        // Blank text refilters only when the phone has contacts, so an empty list
                        // is not filtered again; a search that matched none shows all again.
                        val contacts = contactAdapter.contacts
                        if (contacts.size > 0) {
                            SearchFilter(contactAdapter, 0).filter(s.toString())
                        }
                    }
                }
            }
            2 -> {
                val searchBox = ownerA as NoteBinding
                searchBox.ivClearAddress.setViewVisibleFlag(!(s == null || StringUtils.isBlank(s)))

                val searchActivity = ownerB as RTPlaceSearchActivity
                // Same rule as mode 1 for the place list: blank text refilters unless both the
                // list and the places to list are empty, while any other text always filters when
                // an adapter exists.
                if (s == null || StringUtils.isBlank(s)) {
                    searchActivity.placeSearchAdapter?.let { adapter ->
                        if (adapter.displayItems.size > 0 || adapter.allPlaces.size > 0) {
                            SearchFilter(adapter, 2).filter(s.toString())
                        }
                    }
                } else {
                    searchActivity.placeSearchAdapter?.let { adapter ->
                        SearchFilter(adapter, 2).filter(s.toString())
                    }
                }
            }
            else -> {
                // Any mode above 2 lands here, toggling the visibility flag of
                // updateSearchedStatement on ownerA.
                val searchBox = ownerA as RecentPlacesDao
                searchBox.updateSearchedStatement.setViewVisibleFlag(!(s == null || StringUtils.isBlank(s)))

                val dragAndSearchFragment = ownerB as DragAndSearchFragment
                // Blank text with a non-empty list refilters, while a missing adapter or an empty
                // list resets the search view instead.
                if (s == null || StringUtils.isBlank(s)) {
                    val adapter = dragAndSearchFragment.placeSearchAdapter
                    if (adapter != null) {
                        if (adapter.displayItems.size > 0) {
                            SearchFilter(adapter, 2).filter(s.toString())
                            s?.let {
                                val isBlank = StringUtils.isBlank(it)
                                if (!isBlank) {
                                    dragAndSearchFragment.collapseSearch()
                                }
                            }
                        } else {
                            dragAndSearchFragment.resetSearchView()
                        }
                    } else {
                        dragAndSearchFragment.resetSearchView()
                    }
                } else {
                    // Non-blank text filters when an adapter exists and collapses the search
                    // whether or not one does.
                    dragAndSearchFragment.placeSearchAdapter?.let { adapter ->
                        SearchFilter(adapter, 2).filter(s.toString())
                    }
                    dragAndSearchFragment.collapseSearch()
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (mode) {
            0 -> {
                // Only mode 0 acts after an edit: ownerA is the OTP screen and ownerB is the field
                // that changed.
                val screen = ownerA as OtpFragment
                val binding = screen.binding!!
                val field = ownerB as RTEditTextNew
                // The field is matched by view id to find the box after it; the sixth box passes
                // the first as next, and a field matching none of the six ids is ignored.
                when (field.id) {
                    binding.etOtpOne.id -> OtpFragment.configureOtpFocus(screen, field, binding.etOtpTwo as RTEditTextNew)
                    binding.etOtpTwo.id -> OtpFragment.configureOtpFocus(screen, field, binding.etOtpThree as RTEditTextNew)
                    binding.etOtpThree.id -> OtpFragment.configureOtpFocus(screen, field, binding.etOtpFour as RTEditTextNew)
                    binding.etOtpFour.id -> OtpFragment.configureOtpFocus(screen, field, binding.etOtpFive as RTEditTextNew)
                    binding.etOtpFive.id -> OtpFragment.configureOtpFocus(screen, field, binding.etOtpSix as RTEditTextNew)
                    binding.etOtpSix.id -> OtpFragment.configureOtpFocus(screen, field, binding.etOtpOne as RTEditTextNew)
                }
            }
        }
    }
}
