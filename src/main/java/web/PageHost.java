/*
 * Holds the activity that a page's JavaScript bridge acts for; MainInitExecutor passes itself.
 */
package web;

/**
 * What a page's JavaScript interface acts for: owner is the activity that shows the page.
 */
public final class PageHost {
    public final Object owner;

    public PageHost(Object owner) {
        this.owner = owner;
    }
}
