/*
 * Gson target for a sponsor payload that holds separate Android and iOS banner objects under the
 * banner_android and banner_ios keys; either field stays null when its key is absent.
 */
package nl.soldetor.pocketpro.model;

import com.google.gson.annotations.SerializedName;

public class Sponsor {

    @SerializedName(value = "banner_android")
    private BannerAndroid bannerAndroid;

    @SerializedName(value = "banner_ios")
    private BannerIos bannerIos;

    public BannerAndroid getBannerAndroid() {
        return bannerAndroid;
    }

    public BannerIos getBannerIos() {
        return bannerIos;
    }

    public void setBannerAndroid(BannerAndroid bannerAndroid) {
        this.bannerAndroid = bannerAndroid;
    }

    public void setBannerIos(BannerIos bannerIos) {
        this.bannerIos = bannerIos;
    }
}
