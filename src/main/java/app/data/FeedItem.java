package app.data;

/**
 * An app on the home screen. The description holds what opening it uses: the package name of an
 * installed app, or the URL of a web app.
 */
public class FeedItem {
    private final String description;
    private final String imageUrl;
    private final String title;

    /**
     * Argument order is description, imageUrl, title, which differs from Article, so swapping two
     * strings here compiles silently.
     */
    public FeedItem(String description, String imageUrl, String title) {
        this.description = description;
        this.imageUrl = imageUrl;
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
