/*
 * Root mapping for the feed document. It holds one channel and answers the RssInterface checks.
 * Each check tests channel for null before asking it anything, so a feed with no channel reports
 * no items and no demos instead of failing.
 */
package com.mellenia.rss.wp_feed;

import com.mellenia.rss.AbstractRssObject;
import com.mellenia.rss.interfaces.RssInterface;

import org.xmappr.annotation.Element;
import org.xmappr.annotation.RootElement;

@RootElement
public class Rss extends AbstractRssObject implements RssInterface {
    @Element
    public Channel channel;

    public Rss() {
    }

    @Override
    public String toString() {
        return "Rss:" + channel;
    }

    @Override
    public Channel getChannel() {
        return channel;
    }

    @Override
    public boolean hasChannelItems() {
        Channel c = getChannel();
        return c != null && c.hasItems();
    }

    @Override
    public boolean hasChannel() {
        return channel != null;
    }

    @Override
    public boolean hasDemoItems() {
        return hasChannel() && getChannel().hasDemos();
    }
}
