package app.obdelin

import android.view.View
import app.analytics.setViewVisibleFlag
import app.place.db.RecentPlacesDao

/*
 * RecentPlacesDao also holds the view bindings of the drag-the-pin screen: its 11-view constructor
 * is the screen's binding (layout fragment_booking_drag_and_search, built in
 * DragAndSearchFragment.onCreateView) and RecentPlacesDao.bindPanel(view) the binding of the
 * address sheet included in it (layout_drag_and_search_sheet). Both keep their views in the same
 * slots; these are the slots under the names the screen's code reads (screen view / sheet view).
 */
val RecentPlacesDao.root: Any? get() = database
/** Search field / confirm-location button. */
val RecentPlacesDao.etSearchAddress: Any? get() = searchedInsertAdapter
val RecentPlacesDao.primaryView: Any? get() = searchedInsertAdapter
/** Search-field group / the sheet itself. */
val RecentPlacesDao.groupSearchLocation: Any? get() = converter
val RecentPlacesDao.clBottomSheet: Any? get() = converter
/** Current-location button / address group. */
val RecentPlacesDao.ibCurrentLocation: Any? get() = travelledInsertAdapter
/** Back arrow / special-area group. */
val RecentPlacesDao.ivBackArrow: Any? get() = updateSearchedStatement
val RecentPlacesDao.groupSpecialLocationDetails: Any? get() = updateSearchedStatement
/** Pin in the middle of the map / add-to-favourites icon. */
val RecentPlacesDao.ivCurrentPosition: Any? get() = deleteSearchedStatement
val RecentPlacesDao.ivIcon: Any? get() = deleteSearchedStatement
/** Clear-search icon / special-area pickup points list. */
val RecentPlacesDao.ivClear: Any? get() = deleteOldestStatement
/** Search-field marker / "fetching location" text. */
val RecentPlacesDao.ivSearchMarker: Any? get() = clearSearchedStatement
val RecentPlacesDao.tvFetchingLocation: Any? get() = clearSearchedStatement
/** Search results list / the address text. */
val RecentPlacesDao.rvSearchPlaces: Any? get() = clearTravelledStatement
val RecentPlacesDao.tvLocationAddress: Any? get() = clearTravelledStatement
/** The sheet's binding / the special area's name. */
val RecentPlacesDao.specialPolygonBinding: Any? get() = updateTravelledStatement
val RecentPlacesDao.layoutAddress: Any? get() = updateTravelledStatement
/** Select-location hint / the sheet's divider. */
val RecentPlacesDao.tvSelectLocationHint: Any? get() = clearTravelledAllStatement

/** A slot that holds a view shows or hides it (FieldTextWatcher's search modes). */
fun Any?.setSlotVisibleFlag(visible: Boolean) = (this as View).setViewVisibleFlag(visible)
