/*
 * Fills one port's detail screen from the string extras of the intent that opened it. The name is
 * written as it is, and each other value goes after a label in its own text view.
 */
package com.valvofen.valvofen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class portsDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent extra reads as null, and the concatenations below then show "null" after the
        // label, so the sender has to put all seven keys.
        setContentView(R.layout.port_details);

        // The extras are the ones portsActivity puts for the tapped port
        ((TextView) findViewById(R.id.portName)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.portLongitude)).setText("Longitude: " + getIntent().getStringExtra("longitude"));
        ((TextView) findViewById(R.id.portLatitude)).setText("Latitude: " + getIntent().getStringExtra("latitude"));
        ((TextView) findViewById(R.id.portPhone)).setText("Phone: " + getIntent().getStringExtra("phone"));
        ((TextView) findViewById(R.id.portWebsite)).setText("Website: " + getIntent().getStringExtra("website"));
        ((TextView) findViewById(R.id.portEmail)).setText("Email: " + getIntent().getStringExtra("email"));
        ((TextView) findViewById(R.id.portMoreInfo)).setText("More info: " + getIntent().getStringExtra("moreinfo"));
    }
}
