/*
 * Stand-in for cn.weipass.pos.sdk.IPrint of the POS terminal SDK (a device; the vendor jar is not
 * served): alignment of printed content and the printer's event callback.
 */
package cn.weipass.pos.sdk;

public interface IPrint {

    enum Gravity {
        LEFT, CENTER
    }

    interface OnEventListener {
        /** what: event code (0 = printed), in: its description. */
        void onEvent(int what, String in);
    }
}
