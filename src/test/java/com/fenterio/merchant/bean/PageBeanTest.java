/*
 * Checks how PageBean joins pages of a list and decides when the whole list is loaded, and how
 * Response.copyAndLinkResponse merges a next page into the first.
 */
package com.fenterio.merchant.bean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PageBeanTest {

    /**
     * A page claiming total items and holding size copies of 1.
     */
    private static PageBean<Integer> page(int total, int size) {
        PageBean<Integer> page = new PageBean<>();
        page.totalNum = total;
        page.list = new ArrayList<>(Collections.nCopies(size, 1));
        return page;
    }

    @Test
    public void pagesAddUpUntilLoaded() {
        assertFalse(new PageBean<Integer>().isLoaded());
        assertTrue(page(4, 4).isLoaded());

        PageBean<Integer> first = page(25, 10);
        assertFalse(first.isLoaded());
        // With 25 in total, 10 plus 10 gives 20 and is not loaded; adding 5 reaches 25 and is.
        first.addPageBean(page(25, 10));
        assertEquals(20, first.list.size());
        assertFalse(first.isLoaded());
        first.addPageBean(page(25, 5));
        assertEquals(25, first.list.size());
        assertTrue(first.isLoaded());

        // a page shorter than 10 ends the list below the total too
        PageBean<Integer> grown = page(30, 10);
        grown.addPageBean(page(30, 3));
        assertEquals(30, grown.totalNum);
        assertTrue(grown.isLoaded());
    }

    @Test
    public void nextPageResponseIsLinkedToTheFirst() {
        PageBean<Integer> firstPage = page(12, 10);
        Response<PageBean<Integer>> first = new Response<>(firstPage);
        Response<PageBean<Integer>> next = new Response<>(page(12, 2));
        // The next response is returned but now carries the first page object, whose list has
        // grown to 12; a null next returns the first response unchanged.
        Response<PageBean<Integer>> linked = first.copyAndLinkResponse(next);
        assertSame(next, linked);
        assertSame(firstPage, linked.getResponse());
        assertEquals(12, firstPage.list.size());
        assertTrue(firstPage.isLoaded());
        assertSame(first, first.copyAndLinkResponse(null));
    }
}
