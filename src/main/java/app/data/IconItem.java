package app.data;

/**
 * A drawer entry. order tells the drawer's click handler which action the entry stands for.
 */
public class IconItem {
    public final String title;
    public final int iconResource;
    public final int order;

    /**
     * Public final fields: an entry is fixed once built.
     */
    public IconItem(String title, int iconResource, int order) {
        this.title = title;
        this.iconResource = iconResource;
        this.order = order;
    }
}
