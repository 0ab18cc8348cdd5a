/*
 * Turns an order, or fixed sample data, into receipt lines and sends them to the printer.
 * printMyNote and printMyNoteTest only gather text: product rows, fee rows and header fields.
 * printReceipt then sends the printer commands in a fixed order: reset, centred store name,
 * left-aligned details, product rows between separators, fees and totals, and a final paper feed.
 * A null printer returns at once, so callers can pass getPrinter() straight in.
 */
package com.zalvebex.store.bluetooth;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.res.Resources;

import com.android.print.sdk.PrinterConstants;
import com.android.print.sdk.PrinterInstance;
import com.zalvebex.store.bean.OrderDetails;

/**
 * Receipts for the Bluetooth receipt printer. fontSize is the saved setting: 0 small, 1 medium,
 * 2 large; the store name prints one size larger. is58mm picks the paper width (32 or 48
 * characters) for the separator lines.
 */
public class PrintUtils {

    /** Prints the receipt of one order. Does nothing without a printer. */
    public static void printMyNote(Resources res, PrinterInstance printer, boolean is58mm,
            OrderDetails.InfoEntity.OrderEntity order, Context context, int fontSize) {
        if (printer == null || order == null) {
            return;
        }
        // Each product becomes one ready-made row of name, price and quantity. A missing product
        // list prints the column header with no rows under it.
        List<String> products = new ArrayList<String>();
        if (order.getOrder_products() != null) {
            for (OrderDetails.InfoEntity.OrderEntity.Order_productsEntity p : order.getOrder_products()) {
                products.add(p.getName() + "  ¥" + p.getPrice() + "  ×" + p.getQuantity());
            }
        }
        List<String> fees = new ArrayList<String>();
        // Fee rows come from price_infos when it is present. Only when that list is null does a
        // single shipping-fee row take its place, and an empty list prints no fee rows at all.
        if (order.getPrice_infos() != null) {
            for (OrderDetails.InfoEntity.OrderEntity.Price_infosEntity f : order.getPrice_infos()) {
                fees.add(f.getTitle() + "：¥" + f.getPrice());
            }
        } else {
            fees.add("运费：¥" + order.getShipping_fee());
        }
        // A missing store or address object prints as empty text, but a null field inside one of
        // them is joined into the line as the text null.
        OrderDetails.InfoEntity.OrderEntity.StoreEntity store = order.getStore();
        OrderDetails.InfoEntity.OrderEntity.Shipping_addressEntity to = order.getShipping_address();
        printReceipt(printer, is58mm, fontSize,
                store == null ? "" : store.getName(),
                store == null ? "" : store.getAddress(),
                order.getDisplay_id(),
                to == null ? "" : to.getName(),
                to == null ? "" : to.getTelephone(),
                to == null ? "" : to.getAddress(),
                products, fees,
                order.getOrder_payment() == null ? "" : order.getOrder_payment().getPayment_method(),
                order.getOrder_total(), order.getPlaced_date(), order.getComment());
    }

    /** Prints a sample receipt to try the printer. Does nothing without a printer. */
    public static void printMyNoteTest(Resources res, PrinterInstance printer, boolean is58mm,
            int fontSize) {
        if (printer == null) {
            return;
        }
        List<String> products = new ArrayList<String>();
        products.add("美式咖啡  ¥10  ×1");
        List<String> fees = new ArrayList<String>();
        fees.add("运费：¥5");
        printReceipt(printer, is58mm, fontSize, "打印测试", "示例路2号", "234234234", "张三",
                "13800000000", "示例路1号", products, fees, "货到付款", "15", "2014-07-07 12:00",
                null);
    }

    private static void printReceipt(PrinterInstance printer, boolean is58mm, int fontSize,
            String storeName, String storeAddress, String displayId, String consignee,
            String phone, String address, List<String> products, List<String> fees,
            String payment, String total, String placed, String comment) {
        StringBuilder line = new StringBuilder();
        // The separator has as many dashes as the paper holds characters, 32 on 58 mm paper and 48
        // otherwise, followed by a newline.
        for (int i = is58mm ? 32 : 48; i > 0; i--) {
            line.append('-');
        }
        line.append('\n');
        String separator = line.toString();

        // init() is sent before any other setting, and alignment and font are then set explicitly
        // for each receipt.
        printer.init();
        printer.setPrinter(PrinterConstants.Command.ALIGN, PrinterConstants.Command.ALIGN_CENTER);
        // The store name prints one width and height step above fontSize, so fontSize 2 (large)
        // sends 3. The fourth argument is 1 here and 0 for the body text.
        printer.setFont(0, fontSize + 1, fontSize + 1, 1, 0);
        printer.printText(storeName + "\n");
        // Alignment and font are set back before the details; otherwise the rest of the receipt
        // would stay centred and enlarged.
        printer.setPrinter(PrinterConstants.Command.ALIGN, PrinterConstants.Command.ALIGN_LEFT);
        printer.setFont(0, fontSize, fontSize, 0, 0);
        printer.printText("商户地址：" + storeAddress + "\n");
        printer.printText("订单编号：" + displayId + "\n");
        printer.printText("收货人：" + consignee + "\n");
        printer.printText("收货电话：" + phone + "\n");
        printer.printText("收货地址：" + address + "\n");
        printer.printText(separator);
        printer.printText("品名  价格  数量\n");
        for (String product : products) {
            printer.printText(product + "\n");
        }
        printer.printText(separator);
        for (String fee : fees) {
            printer.printText(fee + "\n");
        }
        printer.printText("付款方式：" + payment + "\n");
        printer.printText("合计应收：¥" + total + "\n");
        printer.printText("下单时间：" + placed + "\n");
        // The note line is left out for a null or empty comment. The sample receipt passes null,
        // so it never has a note.
        if (comment != null && comment.length() > 0) {
            printer.printText("备注：" + comment + "\n");
        }
        // The receipt ends with the paper-feed command and a count of 3 lines.
        printer.setPrinter(PrinterConstants.Command.PRINT_AND_WAKE_PAPER_BY_LINE, 3);
    }
}
