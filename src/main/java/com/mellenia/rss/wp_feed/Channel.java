/*
 * Holds a channel mapped from XML. Repeated item elements become Item objects seen through
 * ItemInterface, and demo elements become Demo objects, beside the title, build date and language.
 * The count methods go through the has-checks, so a null list counts as zero. The index and list
 * accessors hand back the underlying list without checking it.
 */
package com.mellenia.rss.wp_feed;

import com.mellenia.rss.AbstractRssObject;
import com.mellenia.rss.Demo;
import com.mellenia.rss.interfaces.ChannelInterface;
import com.mellenia.rss.interfaces.ItemInterface;

import java.util.List;

import org.xmappr.annotation.Element;

public class Channel extends AbstractRssObject implements ChannelInterface {
    @Element(targetType = Item.class)
    public List<ItemInterface> item;
    @Element(targetType = Demo.class)
    public List<Demo> demo;
    @Element
    public String title;
    @Element
    public String lastBuildDate;
    @Element
    public String language;

    public String toString() {
        return "channel:" + title + ":" + lastBuildDate + ":" + item;
    }

    @Override
    public boolean hasItems() {
        return item != null && item.size() > 0;
    }

    @Override
    public boolean hasDemos() {
        return demo != null && demo.size() > 0;
    }

    @Override
    public int itemCount() {
        return hasItems() ? item.size() : 0;
    }

    /**
     * This throws when item is null or row is out of range, so check itemCount first.
     */
    @Override
    public ItemInterface itemAtIndex(int row) {
        return item.get(row);
    }

    @Override
    public List<ItemInterface> items() {
        return item;
    }


    @Override
    public int demoCount() {
        return hasDemos() ? demo.size() : 0;
    }

    @Override
    public Demo demoAtIndex(int row) {
        return demo.get(row);
    }

    @Override
    public List<Demo> demos() {
        return demo;
    }
}
