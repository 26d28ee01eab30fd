package com.valvofen.valvofen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the tests share: moving from screen to screen as a user does, and reading a list as shown. */
class Screens {

    /** Clicks the view and returns the intent that the activity sent. */
    static Intent click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper, where Volley delivers, until the condition holds or 10 s have passed. */
    static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 s without throwing. The caller's assert then reports the failure.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Lets Volley's network threads run between drains of the main looper.
            Thread.sleep(20);
        }
    }

    /** Lays the list out as the screen would, recycling its rows, and returns the texts of the rows shown. */
    static List<String> shownRows(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        // Without a measure and layout the ListView has no children. 480x1600 is enough for every
        // row these tests load.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Skips rows that are not VISIBLE, such as those for empty names.
            if (row.getVisibility() == View.VISIBLE) {
                rows.add(((TextView) row.findViewById(R.id.textViewName)).getText().toString());
            }
        }
        return rows;
    }

    /** Taps the shown row at the position and returns the intent that the activity sent. */
    static Intent tapRow(Activity activity, ListView list, int position) {
        // Position is taken as both child index and adapter position. That holds only while the
        // first shown row is row 0.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        return shadowOf(activity).getNextStartedActivity();
    }
}
