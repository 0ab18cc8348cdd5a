/*
 * Stand-in for cn.weipass.pos.sdk.Weipos of the POS terminal SDK (a device; the vendor jar is not
 * served): the init callback the app implements. The terminal itself is impl.WeiposImpl.
 */
package cn.weipass.pos.sdk;

public interface Weipos {

    interface OnInitListener {
        void onInitOk();

        void onError(String message);
    }
}
