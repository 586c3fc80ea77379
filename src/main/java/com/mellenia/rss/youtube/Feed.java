/*
 * Maps the root of a YouTube Atom feed through xmappr annotations into one object that serves as
 * both the RSS root and its channel. getChannel returns this same instance, so channel queries
 * read this object's own fields. Each entry element is bound as a YoutubeEntry into a list typed
 * by the item interface. Every demo query reports that there are none.
 */
package com.mellenia.rss.youtube;

import com.mellenia.rss.AbstractRssObject;
import com.mellenia.rss.Demo;
import com.mellenia.rss.interfaces.ChannelInterface;
import com.mellenia.rss.interfaces.ItemInterface;
import com.mellenia.rss.interfaces.RssInterface;

import java.util.List;

import org.xmappr.annotation.Element;
import org.xmappr.annotation.RootElement;

@RootElement
public class Feed extends AbstractRssObject implements RssInterface,ChannelInterface {
	@Element
	public String title;
	
	@Element
	public String published;
	
	@Element(targetType = YoutubeEntry.class)
	public List<ItemInterface> entry;

	@Override
	public ChannelInterface getChannel() {
		return this;
	}

	@Override
	public boolean hasChannel() {
		return true;
	}

	@Override
	public boolean hasChannelItems() {
		// Because hasChannel is always true here, this reduces to hasItems on this same object.
		return hasChannel() && getChannel().hasItems();
	}

	@Override
	public boolean hasDemoItems() {
		return false;
	}
	
	@Override
	public String toString() {
		return "channel:" + title + ":" + published + ":" + entry;
	}

	@Override
	public boolean hasItems() {
		// entry can still be null after mapping, so it is checked before size.
		return entry != null && entry.size() > 0;
	}

	@Override
	public int itemCount() {
		return hasItems() ? entry.size() : 0;
	}

	@Override
	public ItemInterface itemAtIndex(int row) {
		// Callers must keep row below itemCount(); List.get throws when it is out of range.
		return entry.get(row);
	}

	@Override
	public List<ItemInterface> items() {
		return entry;
	}

	@Override
	public boolean hasDemos() {
		return false;
	}

	@Override
	public int demoCount() {
		return 0;
	}

	@Override
	public Demo demoAtIndex(int row) {
		// demoCount is 0, so no index is valid.
		throw new IndexOutOfBoundsException("No demo in youtube rss channel");
	}

	@Override
	public Iterable<Demo> demos() {
		throw new UnsupportedOperationException("Not supported for youtube channel.");
	}


}
