/*
 * Displays a static layout only; it attaches no listeners and reads no intent extras or shared
 * state.
 */
package com.jallaria.flamevpn.page;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jallaria.flamevpn.R;

public class FVNotInAreaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fvnot_in_area);
    }
}
