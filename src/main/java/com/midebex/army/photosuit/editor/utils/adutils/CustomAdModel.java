/*
 * Gson target for the "more_apps" remote-config JSON, shaped as an object whose "addata" holds a
 * "NewApp" array of app entries. There are no @SerializedName annotations, so the Java field names
 * are the JSON keys. NewAppListAdapter renders the list.
 */
package com.midebex.army.photosuit.editor.utils.adutils;

import java.util.ArrayList;

class CustomAdModel {
    private Addata addata;

    public Addata getAddata() {
        return addata;
    }

    public void setAddata(Addata addata) {
        this.addata = addata;
    }

    @Override
    public String toString() {
        return "ClassPojo [addata = " + addata + "]";
    }

    /**
     * One promoted app. app_pk is used as the Play Store package id and as the cached image file
     * name, and url is the fallback image address.
     */
    public class NewApp {
        private String rating;

        private String title;

        private String app_id;

        private String app_pk;

        private String url;

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getApp_pk() {
            return app_pk;
        }

        public void setApp_pk(String app_pk) {
            this.app_pk = app_pk;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "ClassPojo [rating = " + rating + ", title = " + title + ", app_id = " + app_id + ", app_pk = " + app_pk + ", url = " + url + "]";
        }
    }


    public class Addata {
        /**
         * The capitalized field name is the JSON key "NewApp", so renaming it breaks parsing.
         */
        private ArrayList<NewApp> NewApp;

        public ArrayList<NewApp> getNewApp() {
            return NewApp;
        }

        public void setNewApp(ArrayList<NewApp> NewApp) {
            this.NewApp = NewApp;
        }

        @Override
        public String toString() {
            return "ClassPojo [NewApp = " + NewApp + "]";
        }
    }
}
