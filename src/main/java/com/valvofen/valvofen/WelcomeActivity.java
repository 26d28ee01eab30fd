/*
 * Shows the welcome layout and wires its two buttons, each starting another screen by an explicit
 * intent from this activity: one opens the ports list, the other the twitter feed.
 */
package com.valvofen.valvofen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, since the button lookups below search it and would
        // return null without it.
        setContentView(R.layout.welcome);

        Button portsButton = (Button) findViewById(R.id.portsButton);
        portsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WelcomeActivity.this, portsActivity.class));
            }
        });

        Button twitterButton = (Button) findViewById(R.id.twitterButton);
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WelcomeActivity.this, twitterActivity.class));
            }
        });
    }
}
