/*
 * Root of a parsed feed, with checks for its channel, articles and demos.
 */
package com.mellenia.rss.interfaces;

public interface RssInterface
{

    ChannelInterface getChannel();
    boolean hasChannelItems();
    boolean hasChannel();
    boolean hasDemoItems();

}
