/*
 * Fixed addresses for the store page and the Facebook page. The market scheme opens the store app,
 * and the web address opens the same page in a browser. The Facebook app URI wraps the page
 * address for the Facebook app.
 */
package dorrovik.deafnote.utils;

/**
 * The store page of the app (the id that RateAppFragment names) and its Facebook page.
 */
public class Links {
    public static final String MARKET_LINK = "market://details?id=com.example.deafnote";
    public static final String WEB_LINK = "https://play.google.com/store/apps/details?id=com.example.deafnote";
    public static final String FACEBOOK_PAGE_URL = "https://www.facebook.com/dorrovik.deafnote";
    public static final String FACEBOOK_APP_URI = "fb://facewebmodal/f?href=" + FACEBOOK_PAGE_URL;
}
