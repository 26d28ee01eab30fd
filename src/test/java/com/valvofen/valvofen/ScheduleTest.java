/*
 * Robolectric tests of the schedule screens, reached the way a user reaches them: the welcome
 * button, the ports screen, its fourth bottom bar item, then a tapped location. A local HTTPS
 * server, started before each test, serves SCHEDULES. The helpers wait for the list, or lay it
 * out, before tapping. The tests check which locations show and match a search, the extras a tap
 * sends, how the details lines are built and coloured, and the calendar event's times and text.
 */
package com.valvofen.valvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import dataapi.DataApiServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The schedule locations from the data API, their search, schedule details and add to calendar. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * The API's value for an unset date; the details lines and the calendar end are expected to
     * skip any field that holds it.
     */
    static final String UNSET = "0000-00-00 00:00:00";
    /**
     * Holds four locations. The one with an empty area must not be shown; the others set all four
     * places ("North Sea"), two ("Aegean") or three ("NORTH Africa").
     */
    static final String SCHEDULES = "{\"ports\": [], \"schedules\": ["
            + schedule("North Sea", "MV Alpha", "Rotterdam", "2017-11-04 10:00:00", "Mon-Thu",
                    "Hamburg", "2017-11-06 04:00:00", "Tue", "Piraeus", "2017-11-10 08:00:00",
                    "Limassol", "2017-11-12 09:00:00", "Haifa", "2017-11-14 06:00:00", "Alexandria", "2017-11-15 07:30:00")
            + "," + schedule("", "MV Nowhere", "Oslo", "2017-11-01 10:00:00", "", "", UNSET, "", "Bergen",
                    "2017-11-02 10:00:00", "", UNSET, "", UNSET, "", UNSET)
            + "," + schedule("Aegean", "MV Beta", "Piraeus", "2017-12-01 12:00:00", "Wed", "", UNSET, "",
                    "Heraklion", "2017-12-02 06:00:00", "Rhodes", "2017-12-03 07:00:00", "", UNSET, "", UNSET)
            + "," + schedule("NORTH Africa", "MV Gamma", "Valencia", "2017-10-02 09:00:00", "Fri",
                    "Genoa", "2017-10-03 09:00:00", "Sat", "Tunis", "2017-10-05 09:00:00",
                    "Algiers", "2017-10-07 09:00:00", "Tripoli", "2017-10-09 09:00:00", "", UNSET)
            + "]}";

    private DataApiServer server;

    /**
     * The fields must give the 14 values in the order of names; with fewer, the loop throws
     * ArrayIndexOutOfBoundsException. Values go in unescaped.
     */
    static String schedule(String area, String name, String... fields) {
        String[] names = {"sailing_ex1", "sailing_date1", "receiving1", "sailing_ex2", "sailing_date2", "receiving2",
                "place1", "eta1", "place2", "eta2", "place3", "eta3", "place4", "eta4"};
        StringBuilder json = new StringBuilder("{\"area\": \"" + area + "\", \"name\": \"" + name + "\"");
        for (int i = 0; i < names.length; i++) {
            json.append(", \"").append(names[i]).append("\": \"").append(fields[i]).append("\"");
        }
        return json.append("}").toString();
    }

    @Before
    public void startServer() throws Exception {
        // Started before any screen is built, because every test passes through screens that
        // request this document.
        server = new DataApiServer(SCHEDULES);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The locations screen as the bottom bar's Schedule item opens it, once its list is loaded. */
    static locationActivity openLocations() throws Exception {
        // The ports screen gets the same document, whose ports array is empty.
        portsActivity ports = PortsTest.startPorts();
        ViewGroup items = (ViewGroup) ((ViewGroup) ports.findViewById(R.id.navigationView)).getChildAt(0);
        // Item 3 is the Schedule item, in the order PortsTest checks.
        items.getChildAt(3).performClick();
        Intent intent = shadowOf(ports).getNextStartedActivity();
        locationActivity activity = Robolectric.buildActivity(locationActivity.class, intent).setup().get();
        Screens.await(() -> activity.listView.getAdapter() != null);
        return activity;
    }

    /** The details screen of the location at the shown position, after the search. */
    static scheduleDetailsActivity openSchedule(String search, int position) throws Exception {
        locationActivity locations = openLocations();
        ((SearchView) locations.findViewById(R.id.search)).setQuery(search, false);
        // Lays the filtered list out, because tapRow picks among the row views that exist after
        // layout.
        Screens.shownRows(locations.listView);
        Intent intent = Screens.tapRow(locations, locations.listView, position);
        return Robolectric.buildActivity(scheduleDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void locationsAreListedSearchedAndOpenTheirSchedule() throws Exception {
        locationActivity activity = openLocations();
        // The empty-area location is in the data but not shown; the order follows the document.
        assertEquals(Arrays.asList("North Sea", "Aegean", "NORTH Africa"), Screens.shownRows(activity.listView));
        assertTrue(activity.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);

        ((SearchView) activity.findViewById(R.id.search)).setQuery("north", false);
        assertEquals(Arrays.asList("North Sea", "NORTH Africa"), Screens.shownRows(activity.listView));
        // Position 1 among the rows matching "north" is "NORTH Africa", whose schedule is "MV
        // Gamma".
        Intent intent = Screens.tapRow(activity, activity.listView, 1);
        assertEquals(scheduleDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("MV Gamma", intent.getStringExtra("name"));
        assertEquals("Valencia", intent.getStringExtra("sailing_ex1"));
        assertEquals("Tripoli", intent.getStringExtra("place3"));
        // The unset marker reaches the extras unchanged.
        assertEquals(UNSET, intent.getStringExtra("eta4"));
    }

    @Test
    public void detailsShowNameAndSetLinesWithHeadingsOnGrey() throws Exception {
        // "aeg" leaves only "Aegean", so position 0 is its schedule, "MV Beta".
        scheduleDetailsActivity activity = openSchedule("aeg", 0);
        assertEquals("MV Beta", ((TextView) activity.findViewById(R.id.scheduleName)).getText().toString());

        ListView list = (ListView) activity.findViewById(R.id.listViewSchedule);
        ListAdapter adapter = list.getAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            lines.add((String) adapter.getItem(i));
        }
        // Empty fields and UNSET dates are left out, and dates show as dd/MM/yyyy: sailing_date1
        // "2017-12-01 12:00:00" becomes "01/12/2017", and "Receiving" heads the receiving1 value
        // "Wed".
        assertEquals(Arrays.asList("Sailing ex Piraeus", "01/12/2017", "Receiving", "Wed",
                "Heraklion", "02/12/2017", "Rhodes", "03/12/2017"), lines);

        // Item 4 is the place "Heraklion", a heading, which is expected on the grey background.
        View heading = adapter.getView(4, null, list);
        assertEquals(Color.parseColor("#DDDDDD"), ((ColorDrawable) heading.getBackground()).getColor());
        // Item 5 is that place's ETA line, which is expected in white text.
        View line = adapter.getView(5, null, list);
        assertEquals(Color.WHITE, ((TextView) line.findViewById(R.id.textViewName)).getCurrentTextColor());
    }

    @Test
    public void calendarEventRunsFromFirstSailingToLastSetEta() throws Exception {
        // Parses the expected times in the API's date pattern and the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The search, then the expected title, begin, end (the last set ETA) and voyage's ends
        String[][] cases = {{"aeg", "MV Beta", "2017-12-01 12:00:00", "2017-12-03 07:00:00", "Piraeus", "Rhodes"},
                {"sea", "MV Alpha", "2017-11-04 10:00:00", "2017-11-15 07:30:00", "Rotterdam", "Alexandria"}};
        // For "aeg" the end is Rhodes's eta2, because eta3 and eta4 are UNSET; for "sea" it is
        // Alexandria's eta4, the last of four set stops.
        for (String[] expected : cases) {
            scheduleDetailsActivity activity = openSchedule(expected[0], 0);
            activity.findViewById(R.id.calendarBtn).performClick();
            Intent event = shadowOf(activity).getNextStartedActivity();

            assertEquals(Intent.ACTION_EDIT, event.getAction());
            assertEquals("vnd.android.cursor.item/event", event.getType());
            // The begin time is the first sailing date in epoch millis; a missing extra reads as 0
            // and fails the assertion.
            assertEquals(format.parse(expected[2]).getTime(), event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
            assertEquals(format.parse(expected[3]).getTime(), event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
            assertEquals(expected[1], event.getStringExtra(CalendarContract.Events.TITLE));
            String description = event.getStringExtra(CalendarContract.Events.DESCRIPTION);
            // The description opens with the first sailing port and names the last set place
            // somewhere in it.
            assertTrue(description, description.startsWith("Sailing ex " + expected[4]));
            assertTrue(description, description.contains(expected[5]));
        }

        // A sailing date that can't be read opens no event and says so
        Intent unreadable = new Intent(openSchedule("aeg", 0).getIntent()).putExtra("sailing_date1", "");
        // Copies a real details intent with sailing_date1 emptied, so the unreadable begin time is
        // the only difference.
        scheduleDetailsActivity activity = Robolectric.buildActivity(scheduleDetailsActivity.class, unreadable).setup().get();
        activity.findViewById(R.id.calendarBtn).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
