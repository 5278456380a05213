/*
 * Gson target for the whole ad response: a status with an integer code, and a data object with the
 * items list.
 */
package com.fenlara.ad.self_support.b;

import java.util.List;

/**
 * 广告response对象~
 *
 */
public class AdResponse {
    /**
     * status : 广告状态
     * data : 广告数据
     */
    private AdStatus status;
    /**
     * The loaders read only this object's items. A JSON object with no items key leaves that list
     * null: the native path then reports an empty list, and the splash path reports CODE_EMPTY.
     */
    private AdList data;

    public AdStatus getStatus() {
        return status;
    }

    public void setStatus(AdStatus status) {
        this.status = status;
    }

    public AdList getData() {
        return data;
    }

    public void setData(AdList data) {
        this.data = data;
    }

    public static class AdStatus {

        /**
         * code : 返回码
         */
        private int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    public static class AdList {

        /**
         * Kept in JSON array order; the splash loader uses only the first entry.
         */
        private List<AdInfo> items;

        public List<AdInfo> getItems() {
            return items;
        }

        public void setItems(List<AdInfo> items) {
            this.items = items;
        }
    }

}
