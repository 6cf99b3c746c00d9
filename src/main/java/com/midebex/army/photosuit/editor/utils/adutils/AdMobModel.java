/*
 * Gson target for the JSON stored under the "Admob_Id" remote-config key, holding the AdMob app id
 * and ad-unit ids. Keys absent from the JSON leave their fields null. AdLoader reads the app,
 * interstitial, banner and native ids.
 */
package com.midebex.army.photosuit.editor.utils.adutils;

import com.google.gson.annotations.SerializedName;

public class AdMobModel {

	@SerializedName("interstitial_ad_id")
	private String interstitial_ad_id;

	@SerializedName("native_ad_id")
	private String native_ad_id;

	@SerializedName("banner_ad_id")
	private String banner_ad_id;

	/**
	 * The JSON key must be spelled exactly "rewaded_ad_id" for Gson to fill this field.
	 */
	@SerializedName("rewaded_ad_id")
	private String rewaded_ad_id;

	@SerializedName("app_id")
	private String app_id;

	public String getInterstitial_ad_id() {
		return interstitial_ad_id;
	}

	public void setInterstitial_ad_id(String interstitial_ad_id) {
		this.interstitial_ad_id = interstitial_ad_id;
	}

	public String getNative_ad_id() {
		return native_ad_id;
	}

	public void setNative_ad_id(String native_ad_id) {
		this.native_ad_id = native_ad_id;
	}

	public String getBanner_ad_id() {
		return banner_ad_id;
	}

	public void setBanner_ad_id(String banner_ad_id) {
		this.banner_ad_id = banner_ad_id;
	}

	public String getRewaded_ad_id() {
		return rewaded_ad_id;
	}

	public void setRewaded_ad_id(String rewaded_ad_id) {
		this.rewaded_ad_id = rewaded_ad_id;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	/**
	 * Lists every field, null ones included, which is useful when logging the parsed config.
	 */
	@Override
	public String toString(){
		return 
			"ClassPojo [interstitial_ad_id = "+interstitial_ad_id+", native_ad_id = "+native_ad_id+", banner_ad_id = "+banner_ad_id+", rewaded_ad_id = "+rewaded_ad_id+", app_id = "+app_id+"]";
		}
}
