/*
 * Robolectric tests of the ports screen, reached the way a user reaches it, through the welcome
 * button. A local HTTPS server serves PORTS, and openPorts starts it before the screen and then
 * waits until the list adapter is set. The tests check which rows show, case-blind search, the
 * details sent by a tap after filtering, that a second ports screen leaves the first list as it
 * was, and where the four bottom bar items lead.
 */
package com.valvofen.valvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import dataapi.DataApiServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The ports list from the data API, its search, port details and the bottom bar's screens. */
@RunWith(RobolectricTestRunner.class)
public class PortsTest {

    /**
     * Holds four ports in the API's JSON form, one of them with an empty name, and an empty
     * schedules array; the unnamed port must never appear as a shown row.
     */
    static final String PORTS = "{\"ports\": ["
            + port("Alpha Harbour", "1.5") + "," + port("", "2.5") + ","
            + port("Beta Port", "3.5") + "," + port("Gamma PORT", "4.5") + "], \"schedules\": []}";

    /**
     * Stays null in tests that never start a server, which is why stopServer checks it first.
     */
    private DataApiServer server;

    static String port(String name, String longitude) {
        return "{\"port_name\": \"" + name + "\", \"longitude\": \"" + longitude + "\", \"latitude\": \"40.1\","
                + " \"phone\": \"+30 210 555\", \"website\": \"www." + longitude + ".example\","
                + " \"email\": \"port@" + longitude + ".example\", \"more_info\": \"Berths for " + name + "\"}";
    }

    /** The ports screen as the welcome screen's button opens it. */
    static portsActivity startPorts() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Uses the intent the welcome button actually sent, so the test fails if that button
        // targets another screen.
        return Robolectric.buildActivity(portsActivity.class, Screens.click(welcome, R.id.portsButton)).setup().get();
    }

    /** The ports screen, once its list is loaded from the data API stand-in. */
    portsActivity openPorts() throws Exception {
        server = new DataApiServer(PORTS);
        portsActivity activity = startPorts();
        // A non-null adapter is the sign that the response was handled; await returns after 10 s
        // even if it is still null, and the assertions then fail.
        Screens.await(() -> activity.listView.getAdapter() != null);
        return activity;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void listShowsNamedPortsAndHidesProgress() throws Exception {
        portsActivity activity = openPorts();
        // The port with the empty name is in the data but must not be among the visible rows.
        assertEquals(Arrays.asList("Alpha Harbour", "Beta Port", "Gamma PORT"), Screens.shownRows(activity.listView));
        assertFalse(activity.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE);
    }

    @Test
    public void failedRequestShowsToast() throws Exception {
        // No server is started, so the request fails; the screen must report this with exactly one
        // toast and stay open.
        portsActivity activity = startPorts();
        Screens.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void searchFiltersByNameWhateverTheCase() throws Exception {
        portsActivity activity = openPorts();
        SearchView search = (SearchView) activity.findViewById(R.id.search);
        // Lays out the full list first, so the filtered layout below reuses row views that already
        // showed other ports.
        Screens.shownRows(activity.listView);

        // "pOrT" matches "Beta Port" and "Gamma PORT" but not "Alpha Harbour", which shows that
        // matching ignores case on both sides.
        search.setQuery("pOrT", false);
        assertEquals(Arrays.asList("Beta Port", "Gamma PORT"), Screens.shownRows(activity.listView));
        // An empty query must bring back every named row in the original order.
        search.setQuery("", false);
        assertEquals(Arrays.asList("Alpha Harbour", "Beta Port", "Gamma PORT"), Screens.shownRows(activity.listView));
    }

    @Test
    public void tapAfterSearchShowsThatPortsDetails() throws Exception {
        portsActivity activity = openPorts();
        ((SearchView) activity.findViewById(R.id.search)).setQuery("port", false);
        Screens.shownRows(activity.listView);
        // Position 1 of the filtered rows is "Gamma PORT", the fourth port in the data, so a tap
        // resolved against the unfiltered data would open another port.
        Intent details = Screens.tapRow(activity, activity.listView, 1);

        portsDetailsActivity port = Robolectric.buildActivity(portsDetailsActivity.class, details).setup().get();
        assertEquals("Gamma PORT", text(port, R.id.portName));
        assertEquals("Longitude: 4.5", text(port, R.id.portLongitude));
        assertEquals("Latitude: 40.1", text(port, R.id.portLatitude));
        assertEquals("Phone: +30 210 555", text(port, R.id.portPhone));
        assertEquals("Website: www.4.5.example", text(port, R.id.portWebsite));
        assertEquals("Email: port@4.5.example", text(port, R.id.portEmail));
        assertEquals("More info: Berths for Gamma PORT", text(port, R.id.portMoreInfo));
    }

    @Test
    public void portsOpenedFromTheirBottomBarLeaveTheEarlierListAsItWas() throws Exception {
        portsActivity first = openPorts();
        ((ViewGroup) ((ViewGroup) first.findViewById(R.id.navigationView)).getChildAt(0)).getChildAt(1).performClick();
        ActivityController<portsActivity> second =
                Robolectric.buildActivity(portsActivity.class, shadowOf(first).getNextStartedActivity()).setup();
        Screens.await(() -> second.get().listView.getAdapter() != null);
        ((SearchView) second.get().findViewById(R.id.search)).setQuery("beta", false);
        // The second screen is filtered and then fully torn down before the first list is laid out
        // again, so any filter state that outlives it would show here.
        second.pause().stop().destroy();
        assertEquals(Arrays.asList("Alpha Harbour", "Beta Port", "Gamma PORT"), Screens.shownRows(first.listView));
    }

    @Test
    public void bottomBarOpensAboutPortsGalleryAndSchedule() throws Exception {
        portsActivity activity = startPorts();
        // The menu view is taken to be the navigation view's first child, holding one child per
        // item in menu order.
        ViewGroup items = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.navigationView)).getChildAt(0);
        Class<?>[] screens = {aboutActivity.class, portsActivity.class, galleryActivity.class, locationActivity.class};
        Intent[] sent = new Intent[screens.length];
        for (int i = 0; i < screens.length; i++) {
            items.getChildAt(i).performClick();
            // getNextStartedActivity consumes each intent, so every click is checked against its
            // own intent.
            sent[i] = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), sent[i].getComponent().getClassName());
        }

        aboutActivity about = Robolectric.buildActivity(aboutActivity.class, sent[0]).setup().get();
        TextView aboutText = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.about_text), aboutText.getText().toString());

        galleryActivity gallery = Robolectric.buildActivity(galleryActivity.class, sent[2]).setup().get();
        // Goes from the content frame to the layout's root and then its first child, which must
        // hold exactly three image views, each with a drawable.
        ViewGroup pictures = (ViewGroup) ((ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(3, pictures.getChildCount());
        for (int i = 0; i < pictures.getChildCount(); i++) {
            assertNotNull(((ImageView) pictures.getChildAt(i)).getDrawable());
        }
    }

    /**
     * The cast fails if the id names a view that is not a TextView.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
