/*
 * Read-only view of a channel that gives counts, indexed access and full lists for both articles
 * and demos.
 */
package com.mellenia.rss.interfaces;

import com.mellenia.rss.Demo;

import java.util.List;

public interface ChannelInterface {
    boolean hasItems();

    boolean hasDemos();

    int itemCount();

    int demoCount();

    ItemInterface itemAtIndex(int row);

    List<ItemInterface> items();

    Demo demoAtIndex(int row);

    Iterable<Demo> demos();

}
