package com.fennotro.pro.Widget.Dlna.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.pro.R;

/**
 * The cast screen, opened by the player with the video's name, duration and address. Finding and
 * driving DLNA renderers is a device side that is not rebuilt here: this stand-in's search finds
 * no renderer and says so (README).
 */
public class UpnPActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upnp);
        ((TextView) findViewById(R.id.upnp_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.upnp_status)).setText(R.string.upnp_no_device);
    }
}
