/*
 * Shows one sailing's schedule, passed as string extras of the starting intent, as a list of
 * headings and values, and lets the user add it to a calendar. Date extras are read as "yyyy-MM-dd
 * HH:mm" text and shown as "dd/MM/yyyy". The text "0000-00-00 00:00:00" in sailing_date2 or eta2
 * to eta4 counts as no date. A date that is unset or fails to parse becomes an empty string. The
 * calendar button re-reads the same extras and opens an event editor spanning the first sailing to
 * the last set arrival.
 */
package com.valvofen.valvofen;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class scheduleDetailsActivity extends AppCompatActivity {

    private Button calButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_details);

        calButton = (Button) findViewById(R.id.calendarBtn);

        TextView scheduleName= (TextView)findViewById(R.id.scheduleName);

        final ListView scheduleList= (ListView)findViewById(R.id.listViewSchedule);

        scheduleName.setText("" +getIntent().getStringExtra("name"));

        // Parsing stops after the minutes and ignores trailing text, so "2017-11-06 04:00:00"
        // reads as 6 November 2017 at 04:00, which ndate then shows as "06/11/2017".
        SimpleDateFormat sdate = new SimpleDateFormat("yyyy-MM-dd HH:mm");//2017-11-06 04:00
        SimpleDateFormat ndate = new SimpleDateFormat("dd/MM/yyyy");//04/11/2017

        String name, sailingDate1, sailingEx2 , sailingDate2, receiving2, eta1, eta2, eta3, eta4;

        // Each of these strings stays empty unless its extra holds a usable value; an empty one is
        // later removed, so it gets no row.
        String sailingDate1Nice= "";
        String sailingDate2Nice = "";
        String etanice1 = "" , etanice2 = "", etanice3 = "", etanice4 = "";
        String sailingEx2Nice = "";
        String receiving2Nice = "";

        // Extras are read once here; sailing_ex2, receiving2, sailing_date2 and eta2 to eta4 must
        // be present, since equals is called on them below.
        name = getIntent().getStringExtra("name");
        sailingDate1 = getIntent().getStringExtra("sailing_date1");
        sailingEx2 = getIntent().getStringExtra("sailing_ex2");
        sailingDate2 = getIntent().getStringExtra("sailing_date2");
        receiving2 = getIntent().getStringExtra("receiving2");
        eta1 = getIntent().getStringExtra("eta1");
        eta2 = getIntent().getStringExtra("eta2");
        eta3 = getIntent().getStringExtra("eta3");
        eta4 = getIntent().getStringExtra("eta4");

        try {
            // There is no unset check for the first sailing date; a value that fails to parse
            // leaves sailingDate1Nice empty.
            sailingDate1Nice = ndate.format(sdate.parse(sailingDate1));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // An empty sailing_ex2 leaves sailingEx2Nice empty, so no second "Sailing ex" heading is
        // shown.
        if(!sailingEx2.equals("")){
            sailingEx2Nice = "Sailing ex " + sailingEx2;
        }

        try {
            // The zero timestamp text is checked before parsing, so an unset second sailing gives
            // an empty string rather than a parsed date.
            if (sailingDate2.equals("0000-00-00 00:00:00")){
                sailingDate2Nice = "";
            }
            else {
                sailingDate2Nice = ndate.format(sdate.parse(sailingDate2));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(!receiving2.equals("")){
            // Only the heading text is set here; the receiving2 value itself becomes a separate
            // row.
            receiving2Nice = "Receiving";
        }

        try {

            // Like the first sailing date, the first arrival has no unset check.
            etanice1 = ndate.format(sdate.parse(eta1));


        } catch (ParseException e) {
            e.printStackTrace();
        }
        // eta2 to eta4 follow the same rule as sailing_date2: the zero timestamp text or a value
        // that fails to parse gives an empty string.
        try {
            if (eta2.equals("0000-00-00 00:00:00")){
                etanice2 = "";

            }
            else {
                etanice2 = ndate.format(sdate.parse(eta2));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            if (eta3.equals("0000-00-00 00:00:00")){
                etanice3 = "";
            }
            else {
                etanice3 = ndate.format(sdate.parse(eta3));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            if (eta4.equals("0000-00-00 00:00:00")){
                etanice4 = "";
            }
            else {
                etanice4 = ndate.format(sdate.parse(eta4));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        calButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // Each tap re-reads the intent and redoes the formatting with its own formatters
                // and locals, which shadow those of onCreate; only name comes from the enclosing
                // method.
                SimpleDateFormat sdate = new SimpleDateFormat("yyyy-MM-dd HH:mm");//2017-11-06 04:00
                SimpleDateFormat ndate = new SimpleDateFormat("dd/MM/yyyy");//04/11/2017
                // Same pattern as sdate; it trims the begin and end texts to minutes and parses
                // them into Date values.
                SimpleDateFormat edate = new SimpleDateFormat("yyyy-MM-dd HH:mm");//2017-11-06 04:00
                String sailingDate1, sailingEx2 , sailingDate2, receiving2, eta1, eta2, eta3, eta4;

                String sailingDate1nice = "";
                String sailingDate2nice = "";
                String etanice1 = "";
                String etanice2 = "";
                String etanice3 = "";
                String etanice4 = "";
                String sailingEx2nice = "";
                String receiving2nice = "";

                String beginDate = "";
                String endDate = "";

                sailingDate1 = getIntent().getStringExtra("sailing_date1");
                sailingEx2 = getIntent().getStringExtra("sailing_ex2");
                sailingDate2 = getIntent().getStringExtra("sailing_date2");
                receiving2 = getIntent().getStringExtra("receiving2");
                eta1 = getIntent().getStringExtra("eta1");
                eta2 = getIntent().getStringExtra("eta2");
                eta3 = getIntent().getStringExtra("eta3");
                eta4 = getIntent().getStringExtra("eta4");

                try {

                    sailingDate1nice = ndate.format(sdate.parse(sailingDate1));


                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if(!sailingEx2.equals("")){
                    sailingEx2nice = "Sailing ex " + sailingEx2;
                }

                try {
                    if (sailingDate2.equals("0000-00-00 00:00:00")){
                        sailingDate2nice = "";
                    }
                    else {
                        sailingDate2nice = ndate.format(sdate.parse(sailingDate2));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if(!receiving2.equals("")){
                    receiving2nice = "Receiving";
                }

                try {
                    etanice1 = ndate.format(sdate.parse(eta1));

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The remaining arrivals use the same unset and parse rules as in onCreate.
                try {
                    if (eta2.equals("0000-00-00 00:00:00")){
                        etanice2 = "";

                    }
                    else {
                        etanice2 = ndate.format(sdate.parse(eta2));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                try {
                    if (eta3.equals("0000-00-00 00:00:00")){
                        etanice3 = "";
                    }
                    else {
                        etanice3 = ndate.format(sdate.parse(eta3));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                try {
                    if (eta4.equals("0000-00-00 00:00:00")){
                        etanice4 = "";
                    }
                    else {
                        etanice4 = ndate.format(sdate.parse(eta4));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                    try {
                        // The round trip through edate cuts the text to minutes, so "2017-11-06
                        // 04:00:00" becomes "2017-11-06 04:00"; a parse failure leaves beginDate
                        // empty.
                        beginDate = edate.format(edate.parse(getIntent().getStringExtra("sailing_date1")));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }



                // End at the last port that has a set arrival date
                if (!eta4.equals("0000-00-00 00:00:00")) {
                    try {
                        endDate = edate.format(edate.parse(getIntent().getStringExtra("eta4")));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else if (!eta3.equals("0000-00-00 00:00:00")){
                    try {
                        endDate = edate.format(edate.parse(getIntent().getStringExtra("eta3")));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else if (!eta2.equals("0000-00-00 00:00:00")){
                    try {
                        endDate = edate.format(edate.parse(getIntent().getStringExtra("eta2")));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else{
                    try {
                        endDate = edate.format(edate.parse(getIntent().getStringExtra("eta1")));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                Date d1 = null;
                Date d2 = null;

                try {
                    // An empty or unreadable beginDate makes this parse throw, which leaves d1
                    // null; the dates are read in the device's default time zone.
                    d1 = edate.parse(beginDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                try {
                    d2 = edate.parse(endDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // d1 or d2 stays null if parsing failed: no event is opened then.
                if (d1 == null || d2 == null) {
                    Toast.makeText(scheduleDetailsActivity.this, "The sailing dates can't be read", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Both times become epoch milliseconds, as the calendar extras expect; setTime
                // followed by getTimeInMillis gives the same value as Date.getTime.
                Calendar cal = Calendar.getInstance();
                cal.setTime(d1);
                long startTime = cal.getTimeInMillis();
                cal.setTime(d2);
                long endTime = cal.getTimeInMillis();

                // ACTION_EDIT with the event item type asks a calendar app to open a prefilled new
                // event, which the user still has to save. startActivity throws
                // ActivityNotFoundException if no app handles it.
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
                // The event is timed, so the hours and minutes of both dates count.
                intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
                // Uses the name read in onCreate, which the listener captures.
                intent.putExtra(CalendarContract.Events.TITLE, "" +name);
                // Unlike the on-screen list, the description keeps empty values, so an unset
                // second sailing or arrival leaves blank lines. The first "Sailing ex" and
                // "Receiving" headings are always written.
                intent.putExtra(CalendarContract.Events.DESCRIPTION, "Sailing ex " +getIntent().getStringExtra("sailing_ex1") + "\n" +
                                                                            sailingDate1nice + "\n" +
                                                                            "\n" + "Receiving" + "\n" +
                                                                            ""+getIntent().getStringExtra("receiving1") + "\n" +
                                                                            "\n" +
                                                                            sailingEx2nice + "\n" +
                                                                            sailingDate2nice + "\n"+
                                                                            "\n" +
                                                                            receiving2nice + "\n" +
                                                                            ""+getIntent().getStringExtra("receiving2") + "\n" +
                                                                            "\n" +
                                                                            ""+getIntent().getStringExtra("place1") + "\n" +
                                                                            etanice1 + "\n" +
                                                                            "\n" +
                                                                            ""+getIntent().getStringExtra("place2") + "\n" +
                                                                            etanice2 + "\n" +
                                                                            "\n" +
                                                                            ""+getIntent().getStringExtra("place3") + "\n" +
                                                                            etanice3 + "\n" +
                                                                            "\n" +
                                                                            ""+getIntent().getStringExtra("place4") + "\n" +
                                                                            etanice4 );
                startActivity(intent);
            }
        });


        // A transparent cache hint, so the row backgrounds set below show while scrolling.
        scheduleList.setCacheColorHint(Color.TRANSPARENT);


        // Rows come in heading and value pairs, in schedule order: first sailing, first receiving,
        // second sailing, second receiving, then the four places with their arrival dates.
        String[] dateArray = new String[] {"Sailing ex " +getIntent().getStringExtra("sailing_ex1"),
                        "" +sailingDate1Nice,
                        "Receiving",
                        "" +getIntent().getStringExtra("receiving1"),
                        "" +sailingEx2Nice,
                        "" +sailingDate2Nice,
                        ""+receiving2Nice,
                        "" +getIntent().getStringExtra("receiving2"),
                        "" +getIntent().getStringExtra("place1"),
                        "" +etanice1,
                        "" +getIntent().getStringExtra("place2"),
                        "" +etanice2,
                        "" +getIntent().getStringExtra("place3"),
                        "" +etanice3,
                        "" +getIntent().getStringExtra("place4"),
                        "" +etanice4
                    };

        List<String> values = new ArrayList<String>(Arrays.asList(dateArray));
        // Removes every empty entry, so an unset or unreadable date, or an empty second sailing or
        // receiving heading, takes no row and the remaining rows close up.
        values.removeAll(Arrays.asList("", null));

        // Each string goes into the textViewName view of list_item_details; the getView override
        // adds the heading colours.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item_details, R.id.textViewName, values) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter inflates or reuses the row and sets its text before the colours
                // are applied.
                View v = super.getView(position, convertView, parent);


                TextView textView = (TextView) v.findViewById(R.id.textViewName);

                // Headings (labels and place names) get a light background
                if (getItem(position).equals("Receiving") || getItem(position).contains("Sailing ex") ||
                    getItem(position).equals(getIntent().getStringExtra("place1")) || getItem(position).equals(getIntent().getStringExtra("place2")) ||
                    getItem(position).equals(getIntent().getStringExtra("place3")) || getItem(position).equals(getIntent().getStringExtra("place4")) ) {

                    v.setBackgroundColor(Color.parseColor( "#DDDDDD" ));
                    textView.setTextColor(Color.parseColor("#000000"));
                }else{
                    // Both branches set colours because a recycled row may still carry a heading's
                    // grey background and black text.
                    v.setBackgroundColor(Color.TRANSPARENT);
                    textView.setTextColor(Color.parseColor("#FFFFFF"));
                }

                return v;
            }
        };

        scheduleList.setAdapter(adapter);
    }
}
