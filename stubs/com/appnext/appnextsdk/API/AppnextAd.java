// Stand-in for an Appnext ad: title, description, button text, icon and wide image urls, and
// video urls ("" when none).
package com.appnext.appnextsdk.API;

public class AppnextAd {
    private final String title, description, buttonText, imageUrl, imageUrlWide, videoUrl;

    public AppnextAd(String title, String description, String buttonText, String imageUrl, String imageUrlWide, String videoUrl) {
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.imageUrl = imageUrl;
        this.imageUrlWide = imageUrlWide;
        this.videoUrl = videoUrl;
    }

    public String getAdTitle() { return title; }

    public String getAdDescription() { return description; }

    public String getButtonText() { return buttonText; }

    public String getImageURL() { return imageUrl; }

    public String getImageURLWide() { return imageUrlWide; }

    public String getVideoUrl() { return videoUrl; }

    /**
     * This and the two getters below always return an empty string, unlike the SDK's ad, which
     * carries its own 30-second and high-quality video urls.
     */
    public String getVideoUrl30Sec() { return ""; }

    public String getVideoUrlHigh() { return ""; }

    public String getVideoUrlHigh30Sec() { return ""; }
}
