/*
 * Declares an activity that adds nothing to AppCompatActivity: no layout, fields or overrides.
 */
package com.dratador.damruretailer.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class QuitAppActivity extends AppCompatActivity {
}
