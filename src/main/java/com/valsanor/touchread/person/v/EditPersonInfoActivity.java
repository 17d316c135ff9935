/*
 * Sets its layout as content and does nothing more: no views are bound and no listeners are set.
 */
package com.valsanor.touchread.person.v;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valsanor.touchread.R;

public class EditPersonInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_person_info);
    }
}
