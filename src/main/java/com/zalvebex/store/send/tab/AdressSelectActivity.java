/*
 * Lets the user type an address, lists the places PlaceLookup finds for it, and returns the tapped
 * place's fields to the calling screen. Every text change runs search again, which refills the
 * shared places list and rebuilds the list adapter from it in the same order. The click handler
 * depends on that order, because it maps the tapped row's position straight back into places. The
 * back icon closes the screen without setting a result.
 */
package com.zalvebex.store.send.tab;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.order.manger.ac.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import placelookup.PlaceLookup;

/**
 * Receiver address picker: the places matching the typed text are listed, and the one tapped is
 * handed back with address, snippet, district, province, city, latitude and longitude.
 */
public class AdressSelectActivity extends BaseActivity {

	/**
	 * This list is kept in step with the rows on screen: row i is built from places.get(i).
	 * Changing the list without rebuilding the adapter would match taps to the wrong places.
	 */
	private List<PlaceLookup.Place> places = new ArrayList<PlaceLookup.Place>();
	private ListView lv_adress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adress_select);
		((TextView) findViewById(R.id.tv_toptitle)).setText("选择收货地址");
		findViewById(R.id.iv_topback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_adress = (ListView) findViewById(R.id.lv_adress);
		// position is used as an index into places directly; this works only because search
		// rebuilds the adapter after every change to the list.
		lv_adress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PlaceLookup.Place place = places.get(position);
				Intent data = new Intent();
				data.putExtra("address", place.address);
				data.putExtra("snippet", place.snippet);
				data.putExtra("district", place.district);
				data.putExtra("province", place.province);
				data.putExtra("city", place.city);
				data.putExtra("latitude", place.latitude);
				data.putExtra("longitude", place.longitude);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		((EditText) findViewById(R.id.edit_adress)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Because the text is trimmed, input made only of spaces searches nothing and
				// empties the list.
				search(s.toString().trim());
			}
		});
	}

	private void search(String text) {
		// The list is cleared first, so an empty query and a failed lookup both leave an empty
		// list instead of the previous results.
		places.clear();
		try {
			if (text.length() > 0) {
				places.addAll(PlaceLookup.search(text));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (PlaceLookup.Place place : places) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("address", place.address);
			row.put("snippet", place.snippet);
			rows.add(row);
		}
		// A new two-line adapter replaces the old one on every search, with the address on the
		// first line and the snippet on the second.
		lv_adress.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "address", "snippet" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
