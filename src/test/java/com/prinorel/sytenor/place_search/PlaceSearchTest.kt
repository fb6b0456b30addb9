package com.prinorel.sytenor.place_search

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.booking.NearByCabsFragment
import com.prinorel.sytenor.R
import androidx.fragment.app.FragmentActivity
import app.ui.click.ServiceableRegionMapFragment
import com.google.gson.Gson
import com.prinorel.sytenor.booking.common.RTBookingActivity
import com.prinorel.sytenor.booking.confirm_booking.ConfirmScreen
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.prinorel.sytenor.repository.network.responses.RTLocalBookingCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.prinorel.sytenor.booking.custom_ui.RTMapFragment
import app.obdelin.DragAndSearchFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import start.AppStart
import start.Screens

/** Place search: from the home screen's fields to a place picked. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlaceSearchTest {


    /** The row of the place search list that shows [name] (with [prediction], a Google prediction's: it can be saved), once it shows. */
    private fun row(search: RTPlaceSearchActivity, name: String, prediction: Boolean = false): View {
        val list = search.placeSearchBinding.rvPlaces
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
            .filter { Screens.texts(it).contains(name) && (!prediction || it.findViewById<View>(R.id.ivAddFavourite).isShown) }
        Screens.idleUntil { rows().isNotEmpty() }
        return rows().last()
    }

    private fun pickupText(home: NearByCabsFragment) =
        home.bookingBinding.root.findViewById<TextView>(R.id.textPickupLocation).text.toString()

    @Test
    fun aPickupPickedOnTheSearchScreenIsValidatedAndSet() {
        Screens.locateDevice(12.9716, 77.5946)
        val dashboard = Screens.signedInStart("9708000031") as FragmentActivity
        val home = Screens.waitFor<NearByCabsFragment>(dashboard)
        // the pickup's cabs have come (their city's prominent places are offered on the search screen)
        Screens.idleUntil { pickupText(home).startsWith("Cubbon Park") && Screens.texts(home.bookingBinding.rvBookingType).contains("Ride now") }
        home.bookingBinding.root.findViewById<View>(R.id.viewPickupLocation).performClick()
        val search = AppStart.follow(dashboard) as RTPlaceSearchActivity
        // the city's prominent places are offered before anything is typed, under their heading
        row(search, "Kempegowda International Airport")
        assertTrue(Screens.texts(search.placeSearchBinding.rvPlaces).contains("Popular locations"))
        // a search that matches nothing, cleared, lists them again
        search.placeSearchBinding.etSearchAddress.setText("zq")
        Screens.idleUntil { search.placeSearchBinding.rvPlaces.run { adapter!!.itemCount == 0 && childCount == 0 } }
        search.placeSearchBinding.etSearchAddress.setText("")
        row(search, "Kempegowda International Airport")
        search.placeSearchBinding.etSearchAddress.setText("palace")
        // a place outside the served cities is refused: the served regions show instead
        val palace = row(search, "Mysuru Palace")
        // a heading whose places all fall out of the search goes with them
        assertFalse(Screens.texts(search.placeSearchBinding.rvPlaces).contains("Popular locations"))
        palace.performClick()
        Screens.waitFor<ServiceableRegionMapFragment>(search)
        assertFalse(search.isFinishing)
        search.onBackPressedDispatcher.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).resultCode)
        Screens.returnResult(search, dashboard)
        assertEquals("Cubbon Park, Kasturba Road, Bengaluru 560001", pickupText(home))
        // a prominent place of the city is taken
        home.bookingBinding.root.findViewById<View>(R.id.viewPickupLocation).performClick()
        val again = AppStart.follow(dashboard) as RTPlaceSearchActivity
        row(again, "Majestic Bus Station").performClick()
        Screens.idleUntil { again.isFinishing }
        Screens.returnResult(again, dashboard)
        Screens.idleUntil { pickupText(home) == "Majestic Bus Station" && home.toolbarBinding!!.cameraPosition.target.longitude == 77.5713 }
        // a prominent place picked as the drop: the booking screen offers the cabs with their fares
        home.bookingBinding.root.findViewById<View>(R.id.viewDropLocation).performClick()
        val drop = AppStart.follow(dashboard) as RTPlaceSearchActivity
        row(drop, "MG Road Metro Station").performClick()
        val confirm = Screens.waitFor<RTConfirmYourRideFragment>(AppStart.follow(drop) as RTBookingActivity)
        Screens.idleUntil { (confirm.cabsAdapter?.rides?.firstOrNull() as RTLocalBookingCabsDetail?)?.fareDetails != null }
    }

    @Test
    fun aPredictionIsSavedAsAFavouriteAndPickedAsTheDrop() {
        Screens.locateDevice(12.9716, 77.5946)
        val dashboard = Screens.signedInStart("9708000032") as FragmentActivity
        val home = Screens.waitFor<NearByCabsFragment>(dashboard)
        Screens.idleUntil { pickupText(home).startsWith("Cubbon Park") && Screens.texts(home.bookingBinding.rvBookingType).contains("Ride now") }
        home.bookingBinding.root.findViewById<View>(R.id.viewDropLocation).performClick()
        val search = AppStart.follow(dashboard) as RTPlaceSearchActivity
        ConfirmScreen.type(search, "metro")
        row(search, "Mahatma Gandhi Road, Bengaluru 560001", prediction = true).findViewById<View>(R.id.ivAddFavourite).performClick()
        val add = Screens.waitFor<favourites.AddFavouriteFragment>(search)
        add.binding!!.etFavouriteName.setText("Work")
        add.binding!!.btnSave.performClick()
        Screens.idleUntil { !add.isAdded }
        search.placeSearchBinding.etSearchAddress.setText("")
        // the saved place is listed under the favourites, and can be deleted (the heading goes with the last one)
        val list = search.placeSearchBinding.rvPlaces
        row(search, "Work")
        assertEquals(listOf("Favourites", "Work"), Screens.texts(list).filter { it.isNotBlank() }.take(2))
        row(search, "Work").findViewById<View>(R.id.ivPlaceDelete).performClick()
        Screens.idleUntil { search.viewModel.deletedFavouriteIds == listOf(1) && !Screens.texts(list).contains("Work") }
        assertFalse(Screens.texts(list).contains("Favourites"))
        // a prediction picked as the drop goes on to the booking screen
        search.placeSearchBinding.etSearchAddress.setText("metro")
        row(search, "Mahatma Gandhi Road, Bengaluru 560001", prediction = true).performClick()
        val booking = shadowOf(search).nextStartedActivity
        assertEquals(RTBookingActivity::class.java.name, booking.component!!.className)
        assertEquals("dropoff", booking.getStringExtra("location_type"))
        assertEquals("place-mg-road-metro-station", Gson().fromJson(booking.getStringExtra("search_place"), RTPlace::class.java).googlePlaceId)
    }

    @Test
    fun thePinDraggedOnTheMapIsThePickup() {
        Screens.locateDevice(12.9716, 77.5946)
        val dashboard = Screens.signedInStart("9708000033") as FragmentActivity
        val home = Screens.waitFor<NearByCabsFragment>(dashboard)
        Screens.idleUntil { pickupText(home).startsWith("Cubbon Park") }
        home.bookingBinding.root.findViewById<View>(R.id.viewPickupLocation).performClick()
        val search = AppStart.follow(dashboard) as RTPlaceSearchActivity
        search.placeSearchBinding.button.performClick()
        val drag = Screens.waitFor<DragAndSearchFragment>(search)
        val map = Screens.waitFor<RTMapFragment>(search)
        Screens.idleUntil { map.googleMap?.cameraPosition?.target?.longitude == 77.5946 }
        Screens.dragMap(map.binding!!.mapView as View, -570f)
        val sheet = drag.dialog!!.window!!.decorView
        Screens.idleUntil { Screens.texts(sheet).contains("MG Road Metro Station, Mahatma Gandhi Road, Bengaluru 560001") }
        ArrayList<View>().also { sheet.findViewsWithText(it, "Confirm Location", View.FIND_VIEWS_WITH_TEXT) }.first().performClick()
        Screens.idleUntil { search.isFinishing }
        Screens.returnResult(search, dashboard)
        Screens.idleUntil { pickupText(home) == "MG Road Metro Station, Mahatma Gandhi Road, Bengaluru 560001" }
    }

    @Test
    fun theBookedRidesPlacesAreOfferedAmongTheRecents() {
        val (dashboard, _, booking, confirm) = ConfirmScreen.open("9708000034")
        ConfirmScreen.bookLater(booking, confirm)
        // the places of the ride booked are kept in the app's database: the next search offers them first
        Screens.waitFor<NearByCabsFragment>(dashboard).bookingBinding.root.findViewById<View>(R.id.viewPickupLocation).performClick()
        val search = AppStart.follow(dashboard) as RTPlaceSearchActivity
        row(search, "Forum Mall")
        val texts = Screens.texts(search.placeSearchBinding.rvPlaces).filter { it.isNotBlank() }
        assertEquals("Recents", texts[0])
        assertEquals(setOf("Forum Mall", "Cubbon Park, Kasturba Road, Bengaluru 560001"), texts.subList(1, 3).toSet())
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
