/*
 * Holds booking constants that are built once when the class loads: a device description suffix,
 * two timeout lengths and a polling interval in milliseconds, and a table of RTBookingCity entries
 * keyed by lowercase slug. The class is abstract and has only static members, so it is read
 * through the class name and never instantiated.
 */
package app.booking3;

import android.os.Build;

import com.prinorel.sytenor.repository.network.responses.RTBookingCity;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class BookingConfig {
    /**
     * Begins with a comma and a space, so it reads as a continuation when appended to other text;
     * model, SDK level and brand are read from Build only once, at class initialisation.
     */
    public static final String deviceInfo = ", Device model: " + Build.MODEL
            + ", OS version: " + Build.VERSION.SDK_INT + ", App version: 2.7.11"
            + " , device-brand : " + Build.BRAND;

    /**
     * 30 seconds converted by TimeUnit, giving 30000 milliseconds.
     */
    public static final long longTimeoutMillis = TimeUnit.SECONDS.toMillis(30L);

    /**
     * 5 seconds, giving 5000 milliseconds; it has the same value as rideNowPollIntervalMillis but
     * is a separate constant.
     */
    public static final long shortTimeoutMillis = TimeUnit.SECONDS.toMillis(5L);

    // How often the confirm screen asks for a waiting ride-now booking's state.
    public static final long rideNowPollIntervalMillis = TimeUnit.SECONDS.toMillis(5L);
    /**
     * Keys are lowercase hyphenated slugs while display names are capitalised, so looking up
     * "Chennai" or plain "coimbatore" finds nothing; Coimbatore has two keys.
     */
    public static final Map<String, RTBookingCity> bookingCities;

    static {
        // Kotlin mapOf with several pairs returns a LinkedHashMap, so iteration follows this
        // listing and a repeated key would keep the last value. Each RTBookingCity gets a name, a
        // phone string and four coordinate doubles; the two Coimbatore entries share their first
        // three doubles.
        bookingCities = MapsKt.mapOf(
                new Pair<>(
                        "chennai",
                        new RTBookingCity(
                                "Chennai",
                                "044-44567890",
                                13.223098852647226,
                                80.33119959764377,
                                12.78269001215375,
                                79.99570898441192
                        )
                ),
                new Pair<>(
                        "coimbatore-go",
                        // last coordinate left to the constructor's default
                        new RTBookingCity(
                                "Coimbatore Go",
                                "0422-4455667",
                                11.36389,
                                77.312848,
                                10.767431,
                                null
                        )
                ),
                new Pair<>(
                        "coimbatore-red",
                        new RTBookingCity(
                                "Coimbatore Red",
                                "0422-4567890",
                                11.36389,
                                77.312848,
                                10.767431,
                                76.642559
                        )
                ),
                new Pair<>(
                        "erode",
                        new RTBookingCity(
                                "Erode",
                                "0424-4567890",
                                11.582859,
                                77.888045,
                                11.123998,
                                77.437454
                        )
                ),
                new Pair<>(
                        "madurai",
                        new RTBookingCity(
                                "Madurai",
                                "0452-4567890",
                                10.277007,
                                78.322463,
                                9.723128,
                                77.859658
                        )
                ),
                new Pair<>(
                        "salem",
                        new RTBookingCity(
                                "Salem",
                                "0427-4567890",
                                11.897932,
                                78.25933,
                                11.474755,
                                77.925963
                        )
                ),
                new Pair<>(
                        "tirupur",
                        new RTBookingCity(
                                "Tirupur",
                                "0421-4567890",
                                11.239609,
                                77.500995,
                                10.959312,
                                77.237511
                        )
                ),
                new Pair<>(
                        "trichy",
                        new RTBookingCity(
                                "Trichy",
                                "0431-4567890",
                                11.182199,
                                78.872251,
                                10.560948,
                                78.378467
                        )
                )
        );
    }
}
