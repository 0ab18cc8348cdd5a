/*
 * Wraps a PopupWindow that holds an inflated catalog list and a tappable text view. The
 * constructor builds the view and window once. Callers then attach click listeners through the two
 * setters, show the popup either centred or above an anchor, and dismiss it. Both show methods
 * make the window focusable and outside-touchable only after showing it.
 */
package com.zalvebex.store.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.adapter.CatalogsAdapter;
import com.zalvebex.store.bean.CatalogsBean;

import java.util.List;

public class PopMenu {
    private Button btn_exit;
    private Button btn_jifen;
    private PopupWindow popupWindow;
    private Context context;
    private View view;
    private List<CatalogsBean> catalog_list;
    private CatalogsAdapter catalogsAdapter;
    private ListView lv_cata;
    private TextView tv_t;

    public PopMenu(Context context, List<CatalogsBean> catalog_list) {
        super();
        this.context = context;
        this.catalog_list = catalog_list;
        view = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
        lv_cata = (ListView) view.findViewById(R.id.lv_cata);
        tv_t = (TextView) view.findViewById(R.id.tv_t);
        // With a null list no adapter is set, so the ListView shows nothing.
        if (catalog_list != null) {
            catalogsAdapter = new CatalogsAdapter(context, catalog_list);
            lv_cata.setAdapter(catalogsAdapter);
        }
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void settv_t(View.OnClickListener onclick) {
        tv_t.setOnClickListener(onclick);
    }

    public void setonclick(AdapterView.OnItemClickListener onclick) {
        lv_cata.setOnItemClickListener(onclick);
    }

    /**
     * Despite its name, this centres the popup in the anchor's window instead of dropping it
     * below; the anchor only supplies the window to attach to.
     */
    public void showAsDropDown(View anchor) {
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        // These flags are changed after the window is already visible, so the update() call is
        // needed to apply them.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }
    // Shows the popup horizontally centred directly above the anchor view.
    public void showAslocation(View anchor) {
        int popupWidth = 0;
        int popupHeight = 0;
        // Passing 0 for both specs means UNSPECIFIED, so the view reports its natural size before
        // it is ever shown.
        view.measure(popupWidth, popupHeight);
        popupWidth = view.getMeasuredWidth();
        popupHeight = view.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // Example: an anchor at x=100, y=500 with width 200 and a popup of 120x80 gives
        // x=100+100-60=140 and y=500-80=420, so the popup's bottom edge meets the anchor's top.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0]+anchor.getWidth()/2-popupWidth/2,location[1]-popupHeight);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
