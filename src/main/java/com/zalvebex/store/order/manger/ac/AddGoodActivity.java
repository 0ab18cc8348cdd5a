/*
 * Collects a new product's name, price and type from a form, shows them in a short toast when
 * saved, and closes. onCreate inflates the layout, initView binds the views, and setListener
 * routes every click to the single onClick switch. The type starts as "推荐", and each radio click
 * overwrites it. Clicking the type row opens or closes the radio panel and flips its arrow icon.
 */
package com.zalvebex.store.order.manger.ac;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvebex.store.R;

public class AddGoodActivity extends BaseActivity  implements View.OnClickListener {
	private ImageView iv_topback, iv_up_down, iv_topadd;
	private TextView tv_toptitle;

	private EditText ed_goodname, ed_goodprice;
	private RadioButton rd_rx1, rd_tj, rd_zp, rd_new, rd_rx2;
	private Button bt_savegood;
	private LinearLayout lay_rdgro_type, lay_good_type;

	/**
	 * goodType has a default, so saving without touching any radio reports "推荐". Name and price
	 * are read from the fields only at save time.
	 */
	private String goodname = "", goodprice = "", goodType = "推荐";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addgood);
		initView();
		setListener();
	}

	private void initView() {
		// Only the back arrow is made visible here. The add icon is looked up but keeps whatever
		// visibility the layout gives it.
		iv_topback = (ImageView) findViewById(R.id.iv_topback);
		tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
		iv_topadd = (ImageView) findViewById(R.id.iv_topadd);
		tv_toptitle.setText("添加商品");
		iv_topback.setVisibility(View.VISIBLE);

		ed_goodname = (EditText) findViewById(R.id.ed_goodname);
		ed_goodprice = (EditText) findViewById(R.id.ed_goodprice);
		rd_rx1 = (RadioButton) findViewById(R.id.rd_rx1);
		rd_tj = (RadioButton) findViewById(R.id.rd_tj);
		rd_zp = (RadioButton) findViewById(R.id.rd_zp);
		rd_new = (RadioButton) findViewById(R.id.rd_new);
		rd_rx2 = (RadioButton) findViewById(R.id.rd_rx2);

		bt_savegood = (Button) findViewById(R.id.bt_savegood);

		lay_good_type = (LinearLayout) findViewById(R.id.lay_good_type);
		lay_rdgro_type = (LinearLayout) findViewById(R.id.lay_rdgro_type);
		iv_up_down = (ImageView) findViewById(R.id.iv_up_down);
		// The arrow starts as the down image, which matches the toggle in onClick treating a GONE
		// panel as closed.
		iv_up_down.setImageResource(R.drawable.down);
	}

	private void setListener() {
		iv_topback.setOnClickListener(this);
		rd_rx1.setOnClickListener(this);
		rd_tj.setOnClickListener(this);
		rd_zp.setOnClickListener(this);
		rd_new.setOnClickListener(this);
		rd_rx2.setOnClickListener(this);
		bt_savegood.setOnClickListener(this);

		// The whole type row, not just the arrow, is the toggle for the radio panel.
		lay_good_type.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_good_type:
			// The arrow follows the panel: up while the radios show, down while they are hidden.
			// Any visibility other than GONE, including INVISIBLE, counts as open and is hidden on
			// the next click.
			if (lay_rdgro_type.getVisibility() == View.GONE) {
				iv_up_down.setImageResource(R.drawable.up);
				lay_rdgro_type.setVisibility(View.VISIBLE);
			} else {
				lay_rdgro_type.setVisibility(View.GONE);
				iv_up_down.setImageResource(R.drawable.down);
			}
			break;
		case R.id.rd_rx1:
			goodType = "热销";
			break;
		case R.id.rd_tj:
			goodType = "推荐";
			break;
		case R.id.rd_zp:
			goodType = "追捧";
			break;
		case R.id.rd_new:
			goodType = "new";
			break;
		// rd_rx2 sets the same value as rd_rx1, so the two buttons give the same result.
		case R.id.rd_rx2:
			goodType = "热销";
			break;
		case R.id.bt_savegood:
			// Input is trimmed, so "  tea " becomes "tea". Empty input is not rejected and shows
			// up as an empty segment in the toast.
			goodname = ed_goodname.getText().toString().trim();
			goodprice = ed_goodprice.getText().toString().trim();
			// The values are joined with "+++", for example "tea+++12+++推荐".
			Toast.makeText(this, goodname + "+++" + goodprice + "+++" + goodType, Toast.LENGTH_SHORT).show();
			finish();
			break;
		case R.id.iv_topback:
			finish();
			break;
		default:
			break;
		}
	}
}
