package common;

/**
 * One catalogue item (card, frame, sticker, background or theme) as the server lists it.
 */
public class BackgroundItem {
    public String id, category, title, fileName, type, url, thumbUrl, imageUrl;
}
