/*
 * Holds one home-feed article as six final strings fixed by the constructor; ArticleGridAdapter
 * reads the title, description, source and image URL to fill a row, and getLink supplies the page
 * to open.
 */
package app.data;

/**
 * An article of the home feed.
 */
public class Article {
    private final String id;
    private final String title;
    private final String imageUrl;
    private final String description;
    private final String link;
    private final String source;

    /**
     * Arguments are stored as given, without checks, so null values reach the readers unchanged.
     */
    public Article(String id, String title, String imageUrl, String description, String link, String source) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.description = description;
        this.link = link;
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getSource() {
        return source;
    }

    /**
     * The article's URL, which the home screen opens.
     */
    public String getLink() {
        return link;
    }
}
