/*
 * Carries per-status order counts: a result string and int code on top, and an info object holding
 * a list of entries, each with status ids text, a status name and a count. All three classes are
 * Serializable and the inner two are non-static, so serializing an entry also writes the
 * InfoEntity and OrderCount that enclose it, through their hidden outer references.
 */
package com.zalvebex.store.bean;

import java.io.Serializable;
import java.util.List;

public class OrderCount implements Serializable {

    private String result;
    private int code;
    private InfoEntity info;

    public void setResult(String result) {
        this.result = result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public String getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public InfoEntity getInfo() {
        return info;
    }

    public class InfoEntity implements Serializable {
        private List<Order_countsEntity> order_counts;

        public void setOrder_counts(List<Order_countsEntity> order_counts) {
            this.order_counts = order_counts;
        }

        public List<Order_countsEntity> getOrder_counts() {
            return order_counts;
        }

        public class Order_countsEntity implements Serializable {

            /**
             * status_ids is kept as a single string and nothing here splits it; count is an int
             * and reads 0 when never set.
             */
            private String status_ids;
            private String status_name;
            private int count;

            public void setStatus_ids(String status_ids) {
                this.status_ids = status_ids;
            }

            public void setStatus_name(String status_name) {
                this.status_name = status_name;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getStatus_ids() {
                return status_ids;
            }

            public String getStatus_name() {
                return status_name;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
