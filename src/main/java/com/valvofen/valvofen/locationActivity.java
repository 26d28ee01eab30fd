package com.valvofen.valvofen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the schedule areas from the data API. The search filters them, and a tap opens that area's
 * schedule details.
 */
public class locationActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Static so locationAdapter can read and filter it; it is recreated empty on each onCreate.
     */
    public static List<locationData> locationList;
    private SearchView editsearch;
    locationAdapter adapter;

    // The schedule of each location, found by the location itself since filter() reorders the list
    private Map<locationData, JSONObject> schedules = new HashMap<>();

    // The extras that scheduleDetailsActivity reads, under the names the data API gives them
    private static final String[] SCHEDULE_FIELDS = {"name", "sailing_ex1", "sailing_date1", "receiving1",
            "sailing_ex2", "sailing_date2", "receiving2", "place1", "eta1", "place2", "eta2",
            "place3", "eta3", "place4", "eta4"};

    //the url where we will get data
    private static final String JSON_URL = "https://www.cargo-line.example/mobile-api/data_api.php";

    //ListView object to display locations in listview
    ListView listView;

    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location);
        //Initializing listview
        listView = (ListView) findViewById(R.id.listView);
        // A fresh list for each creation, so the response only ever appends to this screen's own
        // list.
        locationList = new ArrayList<>();
        //calling the method to load the json object
        loadLocationList();
    }

    //Method to get json object request where jsonurl is the url to get data from
    private void loadLocationList() {
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Only onResponse hides the bar, so it stays shown after a request error.
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, JSON_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.INVISIBLE);
                        try {
                            //the schedules array holds one location (area) each
                            JSONArray scheduleArray = new JSONObject(response).getJSONArray("schedules");
                            // A schedule without "area" throws and ends the loop. Earlier
                            // locations stay in the list, but no adapter, search listener or tap
                            // handler is set.
                            for (int i = 0; i < scheduleArray.length(); i++) {
                                JSONObject scheduleObject = scheduleArray.getJSONObject(i);
                                locationData location = new locationData(scheduleObject.getString("area"));
                                schedules.put(location, scheduleObject);
                                locationList.add(location);
                            }

                            //the adapter takes its snapshot of the list, so it is made once the list is filled
                            adapter = new locationAdapter(locationActivity.this);
                            listView.setAdapter(adapter);

                            // The search listener is set only once the adapter exists, since
                            // onQueryTextChange calls adapter.filter.
                            editsearch = (SearchView) findViewById(R.id.search);
                            editsearch.setOnQueryTextListener(locationActivity.this);
                            listView.setOnItemClickListener(
                                    new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Position is a shown row. It matches locationList
                                            // because filter() rewrites that list to the shown
                                            // rows: after the search "north", row 1 is "NORTH
                                            // Africa".
                                            JSONObject schedule = schedules.get(locationList.get(position));
                                            Intent intent = new Intent(locationActivity.this, scheduleDetailsActivity.class);
                                            for (String field : SCHEDULE_FIELDS) {
                                                // optString gives "" for a missing field, so every
                                                // extra is set. Unset dates such as "0000-00-00
                                                // 00:00:00" pass through unchanged.
                                                intent.putExtra(field, schedule.optString(field));
                                            }
                                            startActivity(intent);
                                        }
                                    }
                            );
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        //creating a request queue and adding the string request to it
        requestQueue = Volley.newRequestQueue(this);
        // A new queue for each load; onDestroy stops it.
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's threads; a response that comes after this is dropped.
        requestQueue.stop();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // False leaves submit to the SearchView, since filtering already ran on each change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Runs on every keystroke, including the empty query that brings all rows back.
        adapter.filter(newText);
        return false;
    }
}
