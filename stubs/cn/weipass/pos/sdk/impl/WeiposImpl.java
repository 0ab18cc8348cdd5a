/*
 * Stand-in for cn.weipass.pos.sdk.impl.WeiposImpl, the POS terminal SDK entry point (a device; the
 * vendor jar is not served). The host is a POS terminal only when system property
 * "weipos.terminal" is "true": then init reports onInitOk and the modules open; otherwise init
 * reports onError and openPrinter fails, so the app falls back to its Bluetooth printer.
 */
package cn.weipass.pos.sdk.impl;

import android.content.Context;

import cn.weipass.pos.sdk.Printer;
import cn.weipass.pos.sdk.Scanner;
import cn.weipass.pos.sdk.ServiceManager;
import cn.weipass.pos.sdk.Sonar;
import cn.weipass.pos.sdk.Weipos;

public class WeiposImpl implements Weipos {

    private static final WeiposImpl INSTANCE = new WeiposImpl();

    private boolean ready;

    public static WeiposImpl as() {
        return INSTANCE;
    }

    public void init(Context context, OnInitListener listener) {
        ready = "true".equals(System.getProperty("weipos.terminal"));
        if (ready) {
            listener.onInitOk();
        } else {
            listener.onError("not a POS terminal");
        }
    }

    public Printer openPrinter() {
        check();
        return new Printer();
    }

    public Scanner openScanner() {
        check();
        return new Scanner();
    }

    public Sonar openSonar() {
        check();
        return new Sonar();
    }

    public ServiceManager openServiceManager() {
        check();
        return new ServiceManager();
    }

    private void check() {
        if (!ready) {
            throw new IllegalStateException("POS terminal not initialised");
        }
    }
}
