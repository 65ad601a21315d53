/*
 * Holds the six string fields of one banner entry as AdConfig.getBanners parses them. Only the
 * banner image URL and the app link have getters, which the banner pager and the ads dialog read;
 * every field has a setter.
 */
package app.promo.core.model;

/**
 * One promo banner as the server lists it.
 */
public class BannerItem {
    private String bannerId;
    private String appIcon;
    private String appBanner;
    private String appLink;
    private String downloadClick;
    private String status;

    /**
     * The argument order follows the JSON keys banner_id, app_icon, app_banner, app_link,
     * download_click and status, as AdConfig passes them.
     */
    public BannerItem(String bannerId, String appIcon, String appBanner, String appLink, String downloadClick, String status) {
        this.bannerId = bannerId;
        this.appIcon = appIcon;
        this.appBanner = appBanner;
        this.appLink = appLink;
        this.downloadClick = downloadClick;
        this.status = status;
    }

    public String getAppBanner() {
        return appBanner;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppBanner(String appBanner) {
        this.appBanner = appBanner;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public void setDownloadClick(String downloadClick) {
        this.downloadClick = downloadClick;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
