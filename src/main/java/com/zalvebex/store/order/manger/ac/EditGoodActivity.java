/*
 * Edits a product with the same form flow as the add screen, plus a toggle that marks the product
 * as delisted. Views are bound in initView, clicks go to one onClick switch, and saving trims the
 * fields, shows the four values in a toast, and closes. The radio panel's field here is
 * lay_radgro_type.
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

public class EditGoodActivity extends BaseActivity  implements View.OnClickListener {

	private ImageView iv_topback, iv_up_down, iv_topadd, iv_over_date;
	private TextView tv_toptitle;

	private EditText ed_goodname, ed_goodprice;
	private RadioButton rd_rx1, rd_tj, rd_zp, rd_new, rd_rx2;
	private Button bt_sure_good;
	private LinearLayout lay_radgro_type, lay_good_type, lay_over_date;

	/**
	 * goodType starts empty, unlike on the add screen, so saving without picking a type gives
	 * "tea+++12+++" followed by "+++未下架". overdate starts as "未下架" to match a hidden check image.
	 */
	private String goodname = "", goodprice = "", goodType = "", overdate = "未下架";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editgood);
		initView();
		setListener();
	}

	private void initView() {
		iv_topback = (ImageView) findViewById(R.id.iv_topback);
		tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
		iv_topadd = (ImageView) findViewById(R.id.iv_topadd);
		tv_toptitle.setText("编辑商品");
		// Only the back arrow is made visible. The add icon and the delisted check image keep
		// their visibility from the layout.
		iv_topback.setVisibility(View.VISIBLE);

		ed_goodname = (EditText) findViewById(R.id.ed_goodname);
		ed_goodprice = (EditText) findViewById(R.id.ed_goodprice);

		lay_good_type = (LinearLayout) findViewById(R.id.lay_good_type);
		lay_radgro_type = (LinearLayout) findViewById(R.id.lay_radgro_type);
		rd_rx1 = (RadioButton) findViewById(R.id.rd_rx1);
		rd_tj = (RadioButton) findViewById(R.id.rd_tj);
		rd_zp = (RadioButton) findViewById(R.id.rd_zp);
		rd_new = (RadioButton) findViewById(R.id.rd_new);
		rd_rx2 = (RadioButton) findViewById(R.id.rd_rx2);

		// The over-date row is the click target, and iv_over_date is the check image whose
		// visibility the toggle reads as the delisted state.
		lay_over_date = (LinearLayout) findViewById(R.id.lay_over_date);
		iv_over_date = (ImageView) findViewById(R.id.iv_over_date);

		bt_sure_good = (Button) findViewById(R.id.bt_sure_good);

		iv_up_down = (ImageView) findViewById(R.id.iv_up_down);
		iv_up_down.setImageResource(R.drawable.down);
	}

	private void setListener() {
		iv_topback.setOnClickListener(this);

		rd_rx1.setOnClickListener(this);
		rd_tj.setOnClickListener(this);
		rd_zp.setOnClickListener(this);
		rd_new.setOnClickListener(this);
		rd_rx2.setOnClickListener(this);

		lay_good_type.setOnClickListener(this);
		bt_sure_good.setOnClickListener(this);
		// The over-date row is wired here, so the whole row flips the delisted state.
		lay_over_date.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_good_type:
			// Any state other than GONE counts as open, so the next click hides the panel and
			// shows the down arrow.
			if (lay_radgro_type.getVisibility() == View.GONE) {
				iv_up_down.setImageResource(R.drawable.up);
				lay_radgro_type.setVisibility(View.VISIBLE);
			} else {
				lay_radgro_type.setVisibility(View.GONE);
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
		case R.id.rd_rx2:
			// Gives the same value as rd_rx1.
			goodType = "热销";
			break;
		case R.id.lay_over_date:
			// The image's visibility is the only state this reads. If it is GONE, the image is
			// shown and the product is marked "已下架"; otherwise it is hidden and marked "未下架". Two
			// clicks return to where they started.
			if (iv_over_date.getVisibility() == View.GONE) {
				iv_over_date.setVisibility(View.VISIBLE);
				overdate = "已下架";
			} else {
				iv_over_date.setVisibility(View.GONE);
				overdate = "未下架";
			}
			break;
		case R.id.bt_sure_good:
			// Fields are trimmed, and blank input is passed through as an empty string.
			goodname = ed_goodname.getText().toString().trim();
			goodprice = ed_goodprice.getText().toString().trim();
			// The four values are joined with "+++", for example "tea+++12+++推荐+++已下架".
			Toast.makeText(this,
					goodname + "+++" + goodprice + "+++" + goodType + "+++" + overdate,
					Toast.LENGTH_SHORT).show();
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
