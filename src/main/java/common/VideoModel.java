package common;

/**
 * A video-status template of the catalogue.
 */
public class VideoModel {
    public String thumbUrl, highresUrl, videoName, webmUrl, thumbTitle, category;
}
