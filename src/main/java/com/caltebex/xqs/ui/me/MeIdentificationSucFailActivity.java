/*
 * Only shows the activity_me_identification_suc_fail layout; it reads no extras and has no logic
 * of its own.
 */
package com.caltebex.xqs.ui.me;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.caltebex.xqs.R;

public class MeIdentificationSucFailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_identification_suc_fail);
    }
}
