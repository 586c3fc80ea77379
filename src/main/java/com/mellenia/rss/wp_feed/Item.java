/*
 * Maps one article element, with its title, link, comments, description and a Guid-typed content
 * element, and serves it through ItemInterface. The Date form comes from the inherited lazy
 * parser, which gives null for a missing or unparsable pubDate.
 */
package com.mellenia.rss.wp_feed;

import com.mellenia.rss.Guid;
import com.mellenia.rss.ItemWithPudDate;
import com.mellenia.rss.interfaces.ItemInterface;

import java.util.Date;

import org.xmappr.annotation.Element;

public class Item extends ItemWithPudDate implements ItemInterface
{
	@Element
	public String title;
	@Element
	public String link;
	@Element
	public String comments;
	@Element
	public String description;
	@Element
	public Guid content;

	public Item()
	{
		super();
	}

	@Override
	public String toString()
	{
		return "item:" + title + ":" + link + ":" + pubDate;
	}

	@Override
	public boolean hasLink()
	{
		return link != null;
	}

	@Override
	public String getLink()
	{
		return link;
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	@Override
	public Date getPublicationDateAsDate()
	{
		return pubDateAsDate();
	}

	@Override
	public String getPublicationDate()
	{
		return pubDate;
	}
}
