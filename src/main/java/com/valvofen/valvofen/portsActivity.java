package com.valvofen.valvofen;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class portsActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * This screen's own ports, which its portsAdapter reads and filters; made empty on onCreate.
     */
    public List<portData> portList;
    private SearchView editsearch;
    portsAdapter adapter;

    //the url where we will get data
    private static final String JSON_URL = "https://www.cargo-line.example/mobile-api/data_api.php";

    //ListView object to display ports in listview
    ListView listView;

    RequestQueue requestQueue;

    /**
     * available() is treated as the whole file size, and a single read() fills the buffer; null is
     * returned on any IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("mapLocations.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ports_main);
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigationView);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch(item.getItemId()) {
                    case R.id.navigation_about:

                        startActivity(new Intent(portsActivity.this , aboutActivity.class));
                        break;
                    case R.id.navigation_ports:

                        // Opening portsActivity from itself starts a new instance, which reloads
                        // the list from the network.
                        startActivity(new Intent(portsActivity.this , portsActivity.class));
                        break;
                    case R.id.navigation_gallery:
                        startActivity(new Intent(portsActivity.this , galleryActivity.class));
                        break;
                    case R.id.navigation_schedule:
                        startActivity(new Intent(portsActivity.this , locationActivity.class));
                        break;


                }
                // Returning false leaves the tapped item unselected in the bottom bar.
                return false;
            }
        });
        //Initializing listview
        listView = (ListView) findViewById(R.id.listView);
        portList = new ArrayList<>();
        //calling the method to load the json object
        loadPortList();
    }

    //Method to get json object request where jsonurl is the url to get data from
    private void loadPortList() {
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        //creating the string request with get method.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, JSON_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hidden at the start of onResponse, so it is hidden even if parsing then
                        // fails.
                        progressBar.setVisibility(View.INVISIBLE);
                        try {
                            //getting the whole json object from the response
                            JSONObject obj = new JSONObject(response);

                            //we have the array named ports inside the object
                            //so here we are getting that json array
                            JSONArray portArray = obj.getJSONArray("ports");

                            //now looping through all the elements of the json array
                            for (int i = 0; i < portArray.length(); i++) {
                                //getting the json object of the particular index inside the array
                                JSONObject portObject = portArray.getJSONObject(i);

                                //creating a port object and giving them the values from json object
                                portData port = new portData(portObject.getString("port_name")
                                        , portObject.getString("longitude")
                                        , portObject.getString("latitude")
                                        , portObject.getString("phone")
                                        , portObject.getString("website")
                                        , portObject.getString("email")
                                        , portObject.getString("more_info")
                                );

                                //adding the port to the port list
                                portList.add(port);
                                progressBar.setVisibility(View.INVISIBLE);
                            }

                            //creating custom adapter object
                            adapter = new portsAdapter(portsActivity.this);

                            //adding the adapter to listview
                            listView.setAdapter(adapter);

                            editsearch = (SearchView) findViewById(R.id.search);
                            // The search listener is attached only after the adapter exists;
                            // onQueryTextChange calls adapter.filter and would fail on a null
                            // adapter.
                            editsearch.setOnQueryTextListener(portsActivity.this);
                            //Binding clicklistener
                            listView.setOnItemClickListener(
                                    new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?>parent, View view, int position, long id) {
                                            //Creating the intent
                                            Intent intent = new Intent(portsActivity.this , portsDetailsActivity.class);
                                            //Putting details to intent
                                            intent.putExtra("name" , "" +portList.get(position).getName());
                                            intent.putExtra("longitude", "" +portList.get(position).getLongi());
                                            intent.putExtra("latitude" ,"" +portList.get(position).getLat());
                                            intent.putExtra("phone" , "" +portList.get(position).getPhone());
                                            intent.putExtra("website" , "" +portList.get(position).getWebsite());
                                            intent.putExtra("email" , "" +portList.get(position).getEmail());
                                            intent.putExtra("moreinfo" , "" +portList.get(position).getMoreinfo());

                                            //Starting intent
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
                        // A VolleyError message can be null, in which case the toast shows no
                        // text.
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        //creating a request queue
        requestQueue = Volley.newRequestQueue(this);

        //adding the string request to request queue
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
        // false lets the SearchView handle submit itself; filtering already happens on every text
        // change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.filter(newText);
        return false;
    }
}
