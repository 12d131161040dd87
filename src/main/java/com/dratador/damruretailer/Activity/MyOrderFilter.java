/*
 * Collects order-filter choices, a wholesaler and a from/to date range, and sends them to
 * MyOrderFilterList. The wholesaler row opens a MyOrderFilterDailog, whose selection callback
 * stores the id and name. Each date row opens a DatePickerDialog, whose listener formats the
 * picked date into fromdate or todate and displays it. The chosen values live only in fields until
 * Apply puts them into the intent as extras.
 */
package com.dratador.damruretailer.Activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.dratador.damruretailer.Fragment.FragmentDailogStateCity.StateDailogFragment;
import com.dratador.damruretailer.Fragment.MyOrderFilterFragment.MyOrderFilterDailog;
import com.dratador.damruretailer.R;

import java.util.Calendar;

public class MyOrderFilter extends AppCompatActivity {


    RelativeLayout wholesalename,fdate,tdate;
    private DatePickerDialog.OnDateSetListener mFromDateSetListener,mToDateSetListener;
    Button myorders_filter_apply;
    FragmentManager fm = getSupportFragmentManager();
    TextView txt_wholesaler_name, txt_from_date, txt_to_date;
    /**
     * These stay null until the user picks a value. Apply forwards whatever is set, so an
     * untouched choice is sent as a null extra. wholesaler_name is only displayed and is not
     * forwarded.
     */
    String wholesaler_name, fromdate, todate, wholesalerid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_filter_activity);


        txt_wholesaler_name = findViewById(R.id.txt_wholesaler_name);
        wholesalename = findViewById(R.id.wholesalename);
        wholesalename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog instance is created on each tap, and each callback writes to the
                // same fields, so the last selection wins.
                MyOrderFilterDailog myOrderFilterDailog = new MyOrderFilterDailog();
                myOrderFilterDailog.onItemsSelectedListner(new StateDailogFragment.ItemSelected() {
                    @Override
                    public void onSelcetd(String wholesaleriddialog, String wholesaler_name_dailog) {
                        wholesalerid = wholesaleriddialog;
                        wholesaler_name = wholesaler_name_dailog;
                        txt_wholesaler_name.setText(wholesaler_name);
                    }
                });
                myOrderFilterDailog.show(fm, "Dialog Fragment");
            }
        });

        txt_from_date = findViewById(R.id.txt_from_date);
        txt_to_date = findViewById(R.id.txt_to_date);
        fdate = findViewById(R.id.fdate);
        fdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the current date every time, not on a previously chosen
                // fromdate.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                // mFromDateSetListener is read when the click happens, after onCreate has assigned it
                // further down. That is why assigning it after this listener still works.
                DatePickerDialog dialog = new DatePickerDialog(MyOrderFilter.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mFromDateSetListener,
                        year,month,day);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        mFromDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence month+1, and the parts are not
                // zero-padded: month index 2 with day 5 gives the year followed by -3-5.
                fromdate = year+"-"+(month+1)+"-"+dayOfMonth;
                txt_from_date.setText(fromdate);
            }
        };

        tdate = findViewById(R.id.tdate);
        tdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                // Mirrors the from-date picker but reports through mToDateSetListener, which is
                // also assigned further down, after this listener.
                DatePickerDialog dialog = new DatePickerDialog(
                        MyOrderFilter.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mToDateSetListener,
                        year,month,day);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        mToDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Same formatting as fromdate: one added to the zero-based month and no padding.
                todate = year+"-"+(month+1)+"-"+dayOfMonth;
                txt_to_date.setText(todate);
            }
        };

        myorders_filter_apply = findViewById(R.id.myorders_filter_apply);
        myorders_filter_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each Apply starts a new MyOrderFilterList on top of this screen. This activity
                // is not finished, so its choices are still shown on return.
                Intent intent = new Intent(getApplicationContext(),MyOrderFilterList.class);
                intent.putExtra("fromdate",fromdate);
                intent.putExtra("todate",todate);
                intent.putExtra("wholesalerid",wholesalerid);
                startActivity(intent);
            }
        });
    }
}
