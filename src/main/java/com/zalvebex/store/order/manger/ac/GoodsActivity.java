/*
 * Lists goods and opens the add and edit screens. The add icon in the top bar starts
 * AddGoodActivity, and tapping any row starts EditGoodActivity.
 */
package com.zalvebex.store.order.manger.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.adapter.GoodsAdapter;
import com.zalvebex.store.bean.Good;

import java.util.List;

public class GoodsActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_topback, iv_topadd;
	private TextView tv_toptitle;

	private ListView list_good;
	private List<Good> lstGood;
	private GoodsAdapter goodAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodlist);
		initView();
		setListener();
	}

	private void initView() {
		iv_topback = (ImageView) findViewById(R.id.iv_topback);
		tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
		iv_topadd = (ImageView) findViewById(R.id.iv_topadd);
		tv_toptitle.setText("商品管理");
		// Only the add icon is shown. The back arrow keeps its visibility from the layout and has
		// no listener here.
		iv_topadd.setVisibility(View.VISIBLE);

		list_good = (ListView) findViewById(R.id.list_good);
		// The adapter gets the lstGood field and this activity.
		goodAdapter = new GoodsAdapter(lstGood, this);
		list_good.setAdapter(goodAdapter);
	}

	private void setListener() {
		iv_topadd.setOnClickListener(this);
		list_good.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The intent carries no extras, so the edit screen is not told which row was
				// tapped.
				Intent intent = new Intent(GoodsActivity.this, EditGoodActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topadd:
			// The add screen finishes itself after saving, so the user comes back to this list.
			startActivity(new Intent(this, AddGoodActivity.class));
			break;
		default:
			break;
		}
	}
}
