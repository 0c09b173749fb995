package app.ui.home.data;

/**
 * A top card of the home feed: its image, and the action with the URL it acts on.
 */
public class CardItem {
    private final String url;
    private final String img;
    private final String action;

    /**
     * url is what action acts on; img is the picture CardGridAdapter loads.
     */
    public CardItem(String url, String img, String action) {
        this.url = url;
        this.img = img;
        this.action = action;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getAction() {
        return action;
    }
}
