package com.mellenia.rss;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmappr.annotation.Element;

/**
 * Abstract rss item that has a pubDate field in String rfc822 format
 * which is converted to a java.util.date with a simple date format
 */
public class ItemWithPudDate extends AbstractRssObject {
    /**
     * RFC 822 style pattern; the English locale lets day and month names parse whatever the
     * default locale is.
     */
    protected static final SimpleDateFormat RSS_DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);

    /**
     * ISO 8601 with a colon in the offset; XXX also accepts Z for UTC.
     */
    protected static final SimpleDateFormat YOUTUBE_FEED_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH);

    @Element
    public String pubDate;
    /**
     * Cached parse result; it stays null when parsing fails, so a failed parse is retried on every
     * call.
     */
    private Date _itemDate = null;


    /**
     * Converts the string date into a java.util.Date - AT need, so try not to call it until we really need it
     * @return the date of this item, in a java Date format
     */
    public Date pubDateAsDate() {
        if(_itemDate == null)   _itemDate = stringDateAsDate(pubDate);
        return _itemDate;
    }

    /**
     * @param date string
     * @return date formatted from string to Date using the RSS format
     */
    public static synchronized Date stringDateAsDate(String date) {
        // A missing date gives null; a non-matching string is logged and gives null. The formats
        // are shared, so parsing is synchronized.
        if(date == null) return null;
        try {
            return RSS_DATE_FORMAT.parse(date);
        } catch(ParseException ex) {
            Errln("Date conversion error: " + ex.getMessage());
        }
        return null;
    }


    /**
     * @param date formatted using youtube format
     * @return date from the string
     */
    public static synchronized Date youtubeStringDateAsDate(String date) {
        if(date == null) return null;
        try {
            return YOUTUBE_FEED_DATE_FORMAT.parse(date);
        } catch(ParseException ex) {
            Errln("Date conversion error: " + ex.getMessage());
        }
        return null;
    }

}
